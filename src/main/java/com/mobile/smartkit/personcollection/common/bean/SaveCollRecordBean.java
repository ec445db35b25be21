package com.mobile.smartkit.personcollection.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request that saves one person collection record.
 */
public class SaveCollRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private int gender;
    private String birthday;
    private String idCard;
    private String nation;
    private String nativePlace;
    private String phoneNumber;
    private String address;
    private Integer checkType;
    private String collPoint;
    private String targetImage;
    private String idPhoto;
    private String deviceId;
    private String faceId;
    private String alarmId;
    private List<String> relationIds;
    private List<String> archiveIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public Integer getCheckType() {
        return checkType;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }
    public String getCollPoint() {
        return collPoint;
    }

    public void setCollPoint(String collPoint) {
        this.collPoint = collPoint;
    }
    public String getTargetImage() {
        return targetImage;
    }

    public void setTargetImage(String targetImage) {
        this.targetImage = targetImage;
    }
    public String getIdPhoto() {
        return idPhoto;
    }

    public void setIdPhoto(String idPhoto) {
        this.idPhoto = idPhoto;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
    public List<String> getRelationIds() {
        return relationIds;
    }

    public void setRelationIds(List<String> relationIds) {
        this.relationIds = relationIds;
    }
    public List<String> getArchiveIds() {
        return archiveIds;
    }

    public void setArchiveIds(List<String> archiveIds) {
        this.archiveIds = archiveIds;
    }
}
