/*
 * Gathers the user's car search filters into one Serializable object that can travel in a Bundle.
 * Every field, including times, ids and codes, is a String, and nothing validates formats or
 * checks that startTime comes before endTime. Any field left unset stays null.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.bean;

import java.io.Serializable;

/**
 * 查询过滤记录
 */
public class FliterCondition implements Serializable {
    /**
     * 起始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 车牌号
     */
    private String carNum;
    /**
     * 归属地
     */
    private String carArea;
    /**
     * 归属地编号
     */
    private String carAreaId;
    /**
     * 车牌颜色
     */
    private String plateColor;
    /**
     * 车辆类型
     */
    private String vehicleClass;
    /**
     * 车辆类型名称
     */
    private String vehicleClassName;
    /**
     * 车辆颜色
     */
    private String vehicleColor;
    /**
     * 通行区域
     */
    private String sAccessAreaId;
    /**
     * Display caption paired with sAccessAreaId; the two are set separately and not kept in sync.
     */
    private String sAccessAreaCaption;
    /**
     * 卡口ID
     */
    private String tollgateID;
    /**
     * 卡口名称
     */
    private String tollgateCaption;
    /**
     * 通行方式
     */
    private String iAccessModeId;
    /**
     * 通行方向
     */
    private String iAccessTypeId;

    /**
     * 车主姓名
     */
    private String carUserName;

    /**
     * 车主电话
     */
    private String carUserPhone;
    /**
     * Separate from tollgateID; each is set through its own setter.
     */
    private String tollgateSid;

    /**
     * Returned exactly as stored; no date format is enforced anywhere in this class.
     */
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

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarArea() {
        return carArea;
    }

    public void setCarArea(String carArea) {
        this.carArea = carArea;
    }

    /**
     * Area code, set separately from the carArea caption.
     */
    public String getCarAreaId() {
        return carAreaId;
    }

    public void setCarAreaId(String carAreaId) {
        this.carAreaId = carAreaId;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getVehicleClassName() {
        return vehicleClassName;
    }

    public void setVehicleClassName(String vehicleClassName) {
        this.vehicleClassName = vehicleClassName;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    /**
     * Id of the access area, held apart from sAccessAreaCaption below.
     */
    public String getsAccessAreaId() {
        return sAccessAreaId;
    }

    public void setsAccessAreaId(String sAccessAreaId) {
        this.sAccessAreaId = sAccessAreaId;
    }

    public String getsAccessAreaCaption() {
        return sAccessAreaCaption;
    }

    public void setsAccessAreaCaption(String sAccessAreaCaption) {
        this.sAccessAreaCaption = sAccessAreaCaption;
    }

    public String getTollgateID() {
        return tollgateID;
    }

    public void setTollgateID(String tollgateID) {
        this.tollgateID = tollgateID;
    }

    public String getTollgateCaption() {
        return tollgateCaption;
    }

    public void setTollgateCaption(String tollgateCaption) {
        this.tollgateCaption = tollgateCaption;
    }

    /**
     * Returns the String form, so a caller comparing against CarRecordInfo's int value must
     * convert first.
     */
    public String getiAccessModeId() {
        return iAccessModeId;
    }

    public void setiAccessModeId(String iAccessModeId) {
        this.iAccessModeId = iAccessModeId;
    }

    public String getiAccessTypeId() {
        return iAccessTypeId;
    }

    public void setiAccessTypeId(String iAccessTypeId) {
        this.iAccessTypeId = iAccessTypeId;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public String getTollgateSid() {
        return tollgateSid;
    }

    /**
     * Stored as given; null clears it.
     */
    public void setTollgateSid(String tollgateSid) {
        this.tollgateSid = tollgateSid;
    }
}
