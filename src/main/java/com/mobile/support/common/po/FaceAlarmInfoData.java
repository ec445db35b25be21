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

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getCaptureType() {
        return captureType;
    }

    public void setCaptureType(int captureType) {
        this.captureType = captureType;
    }

    public String getTargetcaption() {
        return targetcaption;
    }

    public void setTargetcaption(String targetcaption) {
        this.targetcaption = targetcaption;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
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

    public void setRegistsex(String registsex) {
        this.registsex = registsex;
    }

    public String getRegistage() {
        return registage;
    }

    public void setRegistage(String registage) {
        this.registage = registage;
    }

    public String getRegistcardid() {
        return registcardid;
    }

    public void setRegistcardid(String registcardid) {
        this.registcardid = registcardid;
    }

    public String getRegistbirthday() {
        return registbirthday;
    }

    public void setRegistbirthday(String registbirthday) {
        this.registbirthday = registbirthday;
    }

    public String getRegistnation() {
        return registnation;
    }

    public void setRegistnation(String registnation) {
        this.registnation = registnation;
    }

    public String getRegistbelongarea() {
        return registbelongarea;
    }

    public void setRegistbelongarea(String registbelongarea) {
        this.registbelongarea = registbelongarea;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(String caseNum) {
        this.caseNum = caseNum;
    }

    public String getControlUnit() {
        return controlUnit;
    }

    public void setControlUnit(String controlUnit) {
        this.controlUnit = controlUnit;
    }

    public String getLibrarycaption() {
        return librarycaption;
    }

    public void setLibrarycaption(String librarycaption) {
        this.librarycaption = librarycaption;
    }

    public String getPolicephonenum() {
        return policephonenum;
    }

    public void setPolicephonenum(String policephonenum) {
        this.policephonenum = policephonenum;
    }

    public String getResponsiblepolice() {
        return responsiblepolice;
    }

    public void setResponsiblepolice(String responsiblepolice) {
        this.responsiblepolice = responsiblepolice;
    }

    public String getTargetaddress() {
        return targetaddress;
    }

    public void setTargetaddress(String targetaddress) {
        this.targetaddress = targetaddress;
    }
}
