package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;

/**
 * A person who receives the control notice by SMS.
 */
public class ReceivingPerson implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String caption;
    private String phoneNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
