/*
 * Holds seven string attributes of one access mode, all set and read without conversion or checks;
 * iDisable is also kept as a String.
 */
package com.mobile.widget.personinquirykit.bean;

public class PIAccessModeParam {

    private String sCode;
    private String iDisable;
    private String label;
    private String sId;
    private String sTag;
    private String sValue;
    private String value;

    public String getSCode() {
        return sCode;
    }

    /**
     * The getSCode/setSCode pair here and the getsCode/setsCode pair below both read and write the
     * same sCode field, so either spelling sees the other's changes.
     */
    public void setSCode(String sCode) {
        this.sCode = sCode;
    }

    public String getiDisable() {
        return iDisable;
    }

    public void setiDisable(String iDisable) {
        this.iDisable = iDisable;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsTag() {
        return sTag;
    }

    public void setsTag(String sTag) {
        this.sTag = sTag;
    }

    public String getsValue() {
        return sValue;
    }

    public void setsValue(String sValue) {
        this.sValue = sValue;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints only sCode and value; for example sCode "A" with value unset gives
     * PIAccessModeParam{sCode='A', value='null'}, and the other five fields never appear.
     */
    @Override
    public String toString() {
        return "PIAccessModeParam{" +
                "sCode='" + sCode + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
