package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;

/**
 * A car alarm: the notification (title, id, tollgate) with the fields of its vehicle pass record copied onto it, and alarmType 0 for a violation or 1 for a control alarm.
 */
public class AMCarAlarmInfo implements Serializable {

    private String title;
    private String notificationID;
    private String tollgateCaption;
    private String typeName;
    private String controlTaskName;
    private String appearTime;
    private String deviceID;
    private String direction;
    private String disappearTime;
    private String drivingStatusCode;
    private String illegalCode;
    private String laneNo;
    private String motorVehicleID;
    private String passTime;
    private String plateClass;
    private String plateColor;
    private String plateNo;
    private int speed;
    private String storageUrl1;
    private String storageUrl2;
    private String storageUrl3;
    private String vehicleClass;
    private String vehicleColor;
    private MotorVehicleObject motorVehicleObject;
    private int alarmType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getTollgateCaption() {
        return tollgateCaption;
    }

    public void setTollgateCaption(String tollgateCaption) {
        this.tollgateCaption = tollgateCaption;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getControlTaskName() {
        return controlTaskName;
    }

    public void setControlTaskName(String controlTaskName) {
        this.controlTaskName = controlTaskName;
    }

    public String getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(String appearTime) {
        this.appearTime = appearTime;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(String disappearTime) {
        this.disappearTime = disappearTime;
    }

    public String getDrivingStatusCode() {
        return drivingStatusCode;
    }

    public void setDrivingStatusCode(String drivingStatusCode) {
        this.drivingStatusCode = drivingStatusCode;
    }

    public String getIllegalCode() {
        return illegalCode;
    }

    public void setIllegalCode(String illegalCode) {
        this.illegalCode = illegalCode;
    }

    public String getLaneNo() {
        return laneNo;
    }

    public void setLaneNo(String laneNo) {
        this.laneNo = laneNo;
    }

    public String getMotorVehicleID() {
        return motorVehicleID;
    }

    public void setMotorVehicleID(String motorVehicleID) {
        this.motorVehicleID = motorVehicleID;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getPlateClass() {
        return plateClass;
    }

    public void setPlateClass(String plateClass) {
        this.plateClass = plateClass;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getStorageUrl1() {
        return storageUrl1;
    }

    public void setStorageUrl1(String storageUrl1) {
        this.storageUrl1 = storageUrl1;
    }

    public String getStorageUrl2() {
        return storageUrl2;
    }

    public void setStorageUrl2(String storageUrl2) {
        this.storageUrl2 = storageUrl2;
    }

    public String getStorageUrl3() {
        return storageUrl3;
    }

    public void setStorageUrl3(String storageUrl3) {
        this.storageUrl3 = storageUrl3;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public MotorVehicleObject getMotorVehicleObject() {
        return motorVehicleObject;
    }

    public void setMotorVehicleObject(MotorVehicleObject motorVehicleObject) {
        this.motorVehicleObject = motorVehicleObject;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
}
