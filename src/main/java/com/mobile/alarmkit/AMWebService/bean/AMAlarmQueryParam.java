package com.mobile.alarmkit.AMWebService.bean;


/**
 * Filters and page of an alarm list query: time range, alarm type, page number and page size.
 */
public class AMAlarmQueryParam {

    private String sStartTime;
    private String sEndTime;
    private String sAlarmType;
    private int iCurrentPage;
    private int iPageSize;

    public String getsStartTime() {
        return sStartTime;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
    }

    public String getsEndTime() {
        return sEndTime;
    }

    public void setsEndTime(String sEndTime) {
        this.sEndTime = sEndTime;
    }

    public String getsAlarmType() {
        return sAlarmType;
    }

    public void setsAlarmType(String sAlarmType) {
        this.sAlarmType = sAlarmType;
    }

    public int getiCurrentPage() {
        return iCurrentPage;
    }

    public void setiCurrentPage(int iCurrentPage) {
        this.iCurrentPage = iCurrentPage;
    }

    public int getiPageSize() {
        return iPageSize;
    }

    public void setiPageSize(int iPageSize) {
        this.iPageSize = iPageSize;
    }
}
