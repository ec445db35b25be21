/*
 * Holds one car search result as Gson reads it from a response, and is Serializable so it can be
 * passed in a Bundle. It has two groups of fields: s/i-prefixed ones such as dtTime and sCarName,
 * and camelCase ones such as passTime and plateColor. The code does not say which group a given
 * response fills, so a caller should expect either group to be null.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆搜索结果
 */
public class CarRecordInfo implements Serializable {

    /**
     * 通行时间
     */
    private String dtTime;
    private String sCarPersonName;
    private String sCarPhoneNum;
    /**
     * Accepts either sCarName or plateNo from JSON, and is always written back as sCarName.
     */
    @SerializedName(value = "sCarName", alternate = {"plateNo"})
    private String sCarName;
    /**
     * Stored as an int here, while FliterCondition keeps the access mode and type ids as Strings,
     * so moving values between the two needs a conversion.
     */
    private int iAccessModeId;
    private int iAccessTypeId;
    private String sAccessAreaCaption;
    private String sAreaCaption;
    private String sDeviceCaption;
    private String sUrl;

    /**
     * 用于存储微卡口图片
     */
    private ArrayList<String> imgUrls;
    /**
     * Kept alongside dtTime; the two time fields are independent and neither is derived from the
     * other.
     */
    private String passTime;
    private String motorVehicleID;
    private String tollgateID;
    private String tollgateName;
    /**
     * Colour code, held next to plateColorName for display; the two are not checked against each
     * other.
     */
    private String plateColor;
    private String plateColorName;
    private String vehicleColor;
    private String vehicleColorName;
    private String vehicleClass;
    private String vehicleClassName;
    private String directionName;
    /**
     * Lists of FileInfo key and URL pairs; null when the response omits them.
     */
    private ArrayList<FileInfo> storageUrl1;
    private ArrayList<FileInfo> storageUrl2;
    private String vehicleBrandName;

    /**
     * Returns the raw string exactly as received; no date parsing is done here.
     */
    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public String getsCarPersonName() {
        return sCarPersonName;
    }

    public void setsCarPersonName(String sCarPersonName) {
        this.sCarPersonName = sCarPersonName;
    }

    public String getsCarPhoneNum() {
        return sCarPhoneNum;
    }

    public void setsCarPhoneNum(String sCarPhoneNum) {
        this.sCarPhoneNum = sCarPhoneNum;
    }

    public String getsCarName() {
        return sCarName;
    }

    public void setsCarName(String sCarName) {
        this.sCarName = sCarName;
    }

    public int getiAccessModeId() {
        return iAccessModeId;
    }

    public void setiAccessModeId(int iAccessModeId) {
        this.iAccessModeId = iAccessModeId;
    }

    public int getiAccessTypeId() {
        return iAccessTypeId;
    }

    public void setiAccessTypeId(int iAccessTypeId) {
        this.iAccessTypeId = iAccessTypeId;
    }

    public String getsAccessAreaCaption() {
        return sAccessAreaCaption;
    }

    public void setsAccessAreaCaption(String sAccessAreaCaption) {
        this.sAccessAreaCaption = sAccessAreaCaption;
    }

    public String getsAreaCaption() {
        return sAreaCaption;
    }

    public void setsAreaCaption(String sAreaCaption) {
        this.sAreaCaption = sAreaCaption;
    }

    public String getsDeviceCaption() {
        return sDeviceCaption;
    }

    public void setsDeviceCaption(String sDeviceCaption) {
        this.sDeviceCaption = sDeviceCaption;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * record.
     */
    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getMotorVehicleID() {
        return motorVehicleID;
    }

    public void setMotorVehicleID(String motorVehicleID) {
        this.motorVehicleID = motorVehicleID;
    }

    public String getTollgateID() {
        return tollgateID;
    }

    public void setTollgateID(String tollgateID) {
        this.tollgateID = tollgateID;
    }

    public String getTollgateName() {
        return tollgateName;
    }

    public void setTollgateName(String tollgateName) {
        this.tollgateName = tollgateName;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getPlateColorName() {
        return plateColorName;
    }

    public void setPlateColorName(String plateColorName) {
        this.plateColorName = plateColorName;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getVehicleColorName() {
        return vehicleColorName;
    }

    public void setVehicleColorName(String vehicleColorName) {
        this.vehicleColorName = vehicleColorName;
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

    /**
     * Same as for imgUrls: the caller gets the held list and may see null.
     */
    public ArrayList<FileInfo> getStorageUrl1() {
        return storageUrl1;
    }

    public void setStorageUrl1(ArrayList<FileInfo> storageUrl1) {
        this.storageUrl1 = storageUrl1;
    }

    public ArrayList<FileInfo> getStorageUrl2() {
        return storageUrl2;
    }

    public void setStorageUrl2(ArrayList<FileInfo> storageUrl2) {
        this.storageUrl2 = storageUrl2;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    /**
     * Null when the response does not carry a brand.
     */
    public String getVehicleBrandName() {
        return vehicleBrandName;
    }

    public void setVehicleBrandName(String vehicleBrandName) {
        this.vehicleBrandName = vehicleBrandName;
    }
}
