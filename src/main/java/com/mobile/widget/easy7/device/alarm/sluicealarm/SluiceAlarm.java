package com.mobile.widget.easy7.device.alarm.sluicealarm;

import java.io.Serializable;

/**
 * One vehicle pass at a sluice (barrier gate) as queryPassRecordDetail reports it: the pictures,
 * plate, device and time, and for an exit the entry record it pairs with (in...).
 */
public class SluiceAlarm implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sId;
    private String sRecordId;
    private int iType;
    private int iRecordType;
    private String sPicUrl1;
    private String sPicUrl2;
    private String sPlateNumber;
    private String sPlateColor;
    private String sDeviceId;
    private String sDeviceName;
    private String sParkId;
    private String dtPassTime;
    private String inRecordId;
    private String inDeviceId;
    private String inDeviceName;
    private String inPassTime;

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setsRecordId(String sRecordId) {
        this.sRecordId = sRecordId;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getiRecordType() {
        return iRecordType;
    }

    public void setiRecordType(int iRecordType) {
        this.iRecordType = iRecordType;
    }

    public String getsPicUrl1() {
        return sPicUrl1;
    }

    public void setsPicUrl1(String sPicUrl1) {
        this.sPicUrl1 = sPicUrl1;
    }

    public String getsPicUrl2() {
        return sPicUrl2;
    }

    public void setsPicUrl2(String sPicUrl2) {
        this.sPicUrl2 = sPicUrl2;
    }

    public String getsPlateNumber() {
        return sPlateNumber;
    }

    public void setsPlateNumber(String sPlateNumber) {
        this.sPlateNumber = sPlateNumber;
    }

    public void setsPlateColor(String sPlateColor) {
        this.sPlateColor = sPlateColor;
    }

    public void setsDeviceId(String sDeviceId) {
        this.sDeviceId = sDeviceId;
    }

    public String getsDeviceName() {
        return sDeviceName;
    }

    public void setsDeviceName(String sDeviceName) {
        this.sDeviceName = sDeviceName;
    }

    public void setsParkId(String sParkId) {
        this.sParkId = sParkId;
    }

    public String getDtPassTime() {
        return dtPassTime;
    }

    public void setDtPassTime(String dtPassTime) {
        this.dtPassTime = dtPassTime;
    }

    public void setInRecordId(String inRecordId) {
        this.inRecordId = inRecordId;
    }

    public void setInDeviceId(String inDeviceId) {
        this.inDeviceId = inDeviceId;
    }

    public String getInDeviceName() {
        return inDeviceName;
    }

    public void setInDeviceName(String inDeviceName) {
        this.inDeviceName = inDeviceName;
    }

    public String getInPassTime() {
        return inPassTime;
    }

    public void setInPassTime(String inPassTime) {
        this.inPassTime = inPassTime;
    }
}
