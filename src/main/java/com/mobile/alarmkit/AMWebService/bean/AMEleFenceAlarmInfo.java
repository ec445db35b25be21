/*
 * Holds one fence-alarm record as plain serializable data: eleven private fields, each with a
 * getter and setter, plus a toString that lists them all.
 */
package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;

public class AMEleFenceAlarmInfo implements Serializable {

    private String alarmdescribe;
    /**
     * Integer rather than int, so alarmnum and delflag can be null when never set; unboxing either
     * one into an int while it is null throws NullPointerException.
     */
    private Integer alarmnum;
    /**
     * createtime and yearmonthday are kept as text; nothing here parses or checks their format.
     */
    private String createtime;
    private Integer delflag;
    private String deviceid;
    private String devicename;
    /**
     * id is a plain String; nothing here requires it to be set or unique.
     */
    private String id;
    private String orgid;
    private String tollgateid;
    private String tollgatename;
    private String yearmonthday;

    public String getAlarmdescribe() {
        return alarmdescribe;
    }

    public void setAlarmdescribe(String alarmdescribe) {
        this.alarmdescribe = alarmdescribe;
    }

    public Integer getAlarmnum() {
        return alarmnum;
    }

    public void setAlarmnum(Integer alarmnum) {
        this.alarmnum = alarmnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Integer getDelflag() {
        return delflag;
    }

    public void setDelflag(Integer delflag) {
        this.delflag = delflag;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getTollgateid() {
        return tollgateid;
    }

    public void setTollgateid(String tollgateid) {
        this.tollgateid = tollgateid;
    }

    public String getTollgatename() {
        return tollgatename;
    }

    public void setTollgatename(String tollgatename) {
        this.tollgatename = tollgatename;
    }

    public String getYearmonthday() {
        return yearmonthday;
    }

    public void setYearmonthday(String yearmonthday) {
        this.yearmonthday = yearmonthday;
    }

    /**
     * String fields print in single quotes and the two Integer fields print without them; nulls
     * print as null, e.g. alarmnum=null and devicename='null'.
     */
    @Override
    public String toString() {
        return "AMEleFenceAlarmInfo{" +
                "alarmdescribe='" + alarmdescribe + '\'' +
                ", alarmnum=" + alarmnum +
                ", createtime='" + createtime + '\'' +
                ", delflag=" + delflag +
                ", deviceid='" + deviceid + '\'' +
                ", devicename='" + devicename + '\'' +
                ", id='" + id + '\'' +
                ", orgid='" + orgid + '\'' +
                ", tollgateid='" + tollgateid + '\'' +
                ", tollgatename='" + tollgatename + '\'' +
                ", yearmonthday='" + yearmonthday + '\'' +
                '}';
    }
}
