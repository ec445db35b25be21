package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * One library target a face alarm matched: the registered person and the similarity (percent).
 * captureType 1 = the target was caught.
 */
public class FaceAlarmInfoData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String targetId;
    private int captureType;
    private String targetcaption;
    private String similar;
    private String registpath;
    private String registsex;
    private String registage;
    private String registcardid;
    private String registbirthday;
    private String registnation;
    private String registbelongarea;
    private String caseNum;
    private String controlUnit;
    private String librarycaption;
    private String policephonenum;
    private String responsiblepolice;
    private String targetaddress;

    public String getTargetId() {
        return targetId;
    }

    public int getCaptureType() {
        return captureType;
    }

    public String getTargetcaption() {
        return targetcaption;
    }

    public String getSimilar() {
        return similar;
    }

    public String getRegistpath() {
        return registpath;
    }

    public void setRegistpath(String registpath) {
        this.registpath = registpath;
    }

    public String getRegistsex() {
        return registsex;
    }

    public String getRegistage() {
        return registage;
    }

    public String getRegistcardid() {
        return registcardid;
    }

    public String getRegistbirthday() {
        return registbirthday;
    }

    public String getRegistnation() {
        return registnation;
    }

    public String getRegistbelongarea() {
        return registbelongarea;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public String getControlUnit() {
        return controlUnit;
    }

    public String getLibrarycaption() {
        return librarycaption;
    }

    public String getPolicephonenum() {
        return policephonenum;
    }

    public String getResponsiblepolice() {
        return responsiblepolice;
    }

    public String getTargetaddress() {
        return targetaddress;
    }
}
