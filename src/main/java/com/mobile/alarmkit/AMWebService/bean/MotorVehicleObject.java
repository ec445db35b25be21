package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The vehicle pass record of a car alarm, as the platform sends it.
 */
public class MotorVehicleObject implements Serializable {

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
    private String vehicleClass;
    private String vehicleColor;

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

    private SubImageList subImageList;

    public SubImageList getSubImageList() {
        return subImageList;
    }

    /**
     * The pictures of the pass record.
     */
    public static class SubImageList implements Serializable {
        private List<SubImageInfoObject> subImageInfoObject;

        public List<SubImageInfoObject> getSubImageInfoObject() {
            return subImageInfoObject;
        }
    }
}
