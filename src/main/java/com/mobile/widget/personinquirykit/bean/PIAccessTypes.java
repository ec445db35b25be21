/*
 * Pairs an access type's string with its int id, both stored and returned unchanged; the id starts
 * at 0 and the string at null until set.
 */
package com.mobile.widget.personinquirykit.bean;

public class PIAccessTypes {

    /**
     * accessType : string
     * accessTypeId : 0
     */

    private String accessType;
    private int accessTypeId;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public int getAccessTypeId() {
        return accessTypeId;
    }

    public void setAccessTypeId(int accessTypeId) {
        this.accessTypeId = accessTypeId;
    }
}
