/*
 * A serializable value holder for one deployment record: a target person's details, a time range,
 * and the responsible police contact and notes, each kept in a private field with a plain getter
 * and setter.
 */
package com.mobile.widget.face.deployment;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized under the old shape can no longer be read
 * back.
 */
public class DeploymentInfo implements Serializable{

    /**
     * No setter validates or converts, so each getter returns exactly what was last set, or null
     * for a string never set.
     */
    private String controlUnit;
    private String caseNum;
    private String targetPicPath;
    /**
     * Int fields read as 0 until set; the meaning of each code is decided by the code that sets
     * it.
     */
    private int targetType;
    private String targetCaption;
    private int sex;
    private String targetID;
    private String targetBirthDate;
    private String targetNativePlace;
    private String targetNation;
    private String targetPhoneNum;
    private String targetAddress;
    private String description;

    /**
     * timeType, startTime and endTime together describe the time range; the times are kept as
     * strings and are not parsed here.
     */
    private int timeType;
    private String startTime;
    private String endTime;


    /**
     * Contact and notes for the responsible police, stored and returned unchanged like the target
     * fields.
     */
    private String responsiblePolice;
    private String policePhoneNum;
    private String demployDescription;

    public String getControlUnit() {
        return controlUnit;
    }

    public void setControlUnit(String controlUnit) {
        this.controlUnit = controlUnit;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(String caseNum) {
        this.caseNum = caseNum;
    }

    public String getTargetPicPath() {
        return targetPicPath;
    }

    public void setTargetPicPath(String targetPicPath) {
        this.targetPicPath = targetPicPath;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetCaption() {
        return targetCaption;
    }

    public void setTargetCaption(String targetCaption) {
        this.targetCaption = targetCaption;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public String getTargetBirthDate() {
        return targetBirthDate;
    }

    public void setTargetBirthDate(String targetBirthDate) {
        this.targetBirthDate = targetBirthDate;
    }

    public String getTargetNativePlace() {
        return targetNativePlace;
    }

    public void setTargetNativePlace(String targetNativePlace) {
        this.targetNativePlace = targetNativePlace;
    }

    public String getTargetNation() {
        return targetNation;
    }

    public void setTargetNation(String targetNation) {
        this.targetNation = targetNation;
    }

    public String getTargetPhoneNum() {
        return targetPhoneNum;
    }

    public void setTargetPhoneNum(String targetPhoneNum) {
        this.targetPhoneNum = targetPhoneNum;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getResponsiblePolice() {
        return responsiblePolice;
    }

    public void setResponsiblePolice(String responsiblePolice) {
        this.responsiblePolice = responsiblePolice;
    }

    public String getPolicePhoneNum() {
        return policePhoneNum;
    }

    public void setPolicePhoneNum(String policePhoneNum) {
        this.policePhoneNum = policePhoneNum;
    }

    public String getDemployDescription() {
        return demployDescription;
    }

    public void setDemployDescription(String demployDescription) {
        this.demployDescription = demployDescription;
    }
}
