/*
 * Holds one alarm record as serializable data, with paging and search fields kept alongside the
 * alarm's own fields. Each field sits behind a getter and setter, and toString prints all of them.
 * The nested CellStyleMapBean is an empty serializable type used for the cellStyleMap field.
 */
package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;

public class AMNormalAlarmInfo implements Serializable {

    /**
     * Fields typed Object accept a value of any type; callers must cast what they read, and
     * toString prints them through their own toString.
     */
    private Object alarmTypeIdList;
    /**
     * Primitive boolean and int fields default to false and 0, so an unset value cannot be told
     * apart from a real false or 0, unlike the Object and String fields, which start null.
     */
    private boolean alarmTypeShow;
    private CellStyleMapBean cellStyleMap;
    /**
     * dtTime and excelTime are Strings, while startTime and endTime are Object; no time is parsed
     * or compared in this class.
     */
    private String dtTime;
    private Object endTime;
    private String excelTime;
    /**
     * Accessor names capitalize the first letter, including a one-letter prefix, so iDataType
     * pairs with getIDataType and setIDataType; keep both sides in step when renaming.
     */
    private int iDataType;
    private int iEvent;
    private int iEventSub;
    /**
     * page, pageNum, pageSize, searchAfter and timeSearchAfterString are stored as given; no
     * paging or range rule is applied here.
     */
    private boolean page;
    private int pageNum;
    private int pageSize;
    /**
     * The s-prefixed fields pair ids with names, e.g. sAlarmTypeId with sAlarmTypeName; nothing
     * here keeps an id and its name consistent.
     */
    private String sAlarmEventId;
    private String sAlarmEventName;
    private String sAlarmLevelId;
    private String sAlarmLevelName;
    private String sAlarmTypeId;
    private String sAlarmTypeName;
    private String sDeviceId;
    /**
     * sDeviceIdList is an Object held beside the single sDeviceId String, and the two are set
     * independently.
     */
    private Object sDeviceIdList;
    private String sDeviceName;
    private String sId;
    private String sObj;
    /**
     * sSnapPictures and sVideoFile are single Strings, stored unchanged.
     */
    private String sSnapPictures;
    private String sVideoFile;
    private boolean searchAfter;
    private Object startTime;
    private Object timeSearchAfterString;
    /**
     * updateField and updateFieldValue are two independent Strings; nothing here links the value
     * to the named field.
     */
    private String updateField;
    private String updateFieldValue;

    public Object getAlarmTypeIdList() {
        return alarmTypeIdList;
    }

    public void setAlarmTypeIdList(Object alarmTypeIdList) {
        this.alarmTypeIdList = alarmTypeIdList;
    }

    public boolean isAlarmTypeShow() {
        return alarmTypeShow;
    }

    public void setAlarmTypeShow(boolean alarmTypeShow) {
        this.alarmTypeShow = alarmTypeShow;
    }

    public CellStyleMapBean getCellStyleMap() {
        return cellStyleMap;
    }

    public void setCellStyleMap(CellStyleMapBean cellStyleMap) {
        this.cellStyleMap = cellStyleMap;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public String getExcelTime() {
        return excelTime;
    }

    public void setExcelTime(String excelTime) {
        this.excelTime = excelTime;
    }

    public int getIDataType() {
        return iDataType;
    }

    public void setIDataType(int iDataType) {
        this.iDataType = iDataType;
    }

    public int getIEvent() {
        return iEvent;
    }

    public void setIEvent(int iEvent) {
        this.iEvent = iEvent;
    }

    public int getIEventSub() {
        return iEventSub;
    }

    public void setIEventSub(int iEventSub) {
        this.iEventSub = iEventSub;
    }

    public boolean isPage() {
        return page;
    }

    public void setPage(boolean page) {
        this.page = page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSAlarmEventId() {
        return sAlarmEventId;
    }

    public void setSAlarmEventId(String sAlarmEventId) {
        this.sAlarmEventId = sAlarmEventId;
    }

    public String getSAlarmEventName() {
        return sAlarmEventName;
    }

    public void setSAlarmEventName(String sAlarmEventName) {
        this.sAlarmEventName = sAlarmEventName;
    }

    public String getSAlarmLevelId() {
        return sAlarmLevelId;
    }

    public void setSAlarmLevelId(String sAlarmLevelId) {
        this.sAlarmLevelId = sAlarmLevelId;
    }

    public String getSAlarmLevelName() {
        return sAlarmLevelName;
    }

    public void setSAlarmLevelName(String sAlarmLevelName) {
        this.sAlarmLevelName = sAlarmLevelName;
    }

    public String getSAlarmTypeId() {
        return sAlarmTypeId;
    }

    public void setSAlarmTypeId(String sAlarmTypeId) {
        this.sAlarmTypeId = sAlarmTypeId;
    }

    public String getSAlarmTypeName() {
        return sAlarmTypeName;
    }

    public void setSAlarmTypeName(String sAlarmTypeName) {
        this.sAlarmTypeName = sAlarmTypeName;
    }

    public String getSDeviceId() {
        return sDeviceId;
    }

    public void setSDeviceId(String sDeviceId) {
        this.sDeviceId = sDeviceId;
    }

    public Object getSDeviceIdList() {
        return sDeviceIdList;
    }

    public void setSDeviceIdList(Object sDeviceIdList) {
        this.sDeviceIdList = sDeviceIdList;
    }

    public String getSDeviceName() {
        return sDeviceName;
    }

    public void setSDeviceName(String sDeviceName) {
        this.sDeviceName = sDeviceName;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getSObj() {
        return sObj;
    }

    public void setSObj(String sObj) {
        this.sObj = sObj;
    }

    public String getSSnapPictures() {
        return sSnapPictures;
    }

    public void setSSnapPictures(String sSnapPictures) {
        this.sSnapPictures = sSnapPictures;
    }

    public String getSVideoFile() {
        return sVideoFile;
    }

    public void setSVideoFile(String sVideoFile) {
        this.sVideoFile = sVideoFile;
    }

    public boolean isSearchAfter() {
        return searchAfter;
    }

    public void setSearchAfter(boolean searchAfter) {
        this.searchAfter = searchAfter;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getTimeSearchAfterString() {
        return timeSearchAfterString;
    }

    public void setTimeSearchAfterString(Object timeSearchAfterString) {
        this.timeSearchAfterString = timeSearchAfterString;
    }

    public String getUpdateField() {
        return updateField;
    }

    public void setUpdateField(String updateField) {
        this.updateField = updateField;
    }

    public String getUpdateFieldValue() {
        return updateFieldValue;
    }

    public void setUpdateFieldValue(String updateFieldValue) {
        this.updateFieldValue = updateFieldValue;
    }

    /**
     * Strings print in single quotes and other fields print bare. cellStyleMap prints Object's
     * default class-name@hash text because CellStyleMapBean has no toString, or null when unset.
     * Example: a fresh instance prints alarmTypeShow=false, iDataType=0 and sId='null'.
     */
    @Override
    public String toString() {
        return "AMNormalAlarmInfo{" +
                "alarmTypeIdList=" + alarmTypeIdList +
                ", alarmTypeShow=" + alarmTypeShow +
                ", cellStyleMap=" + cellStyleMap +
                ", dtTime='" + dtTime + '\'' +
                ", endTime=" + endTime +
                ", excelTime='" + excelTime + '\'' +
                ", iDataType=" + iDataType +
                ", iEvent=" + iEvent +
                ", iEventSub=" + iEventSub +
                ", page=" + page +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", sAlarmEventId='" + sAlarmEventId + '\'' +
                ", sAlarmEventName='" + sAlarmEventName + '\'' +
                ", sAlarmLevelId='" + sAlarmLevelId + '\'' +
                ", sAlarmLevelName='" + sAlarmLevelName + '\'' +
                ", sAlarmTypeId='" + sAlarmTypeId + '\'' +
                ", sAlarmTypeName='" + sAlarmTypeName + '\'' +
                ", sDeviceId='" + sDeviceId + '\'' +
                ", sDeviceIdList=" + sDeviceIdList +
                ", sDeviceName='" + sDeviceName + '\'' +
                ", sId='" + sId + '\'' +
                ", sObj='" + sObj + '\'' +
                ", sSnapPictures='" + sSnapPictures + '\'' +
                ", sVideoFile='" + sVideoFile + '\'' +
                ", searchAfter=" + searchAfter +
                ", startTime=" + startTime +
                ", timeSearchAfterString=" + timeSearchAfterString +
                ", updateField='" + updateField + '\'' +
                ", updateFieldValue='" + updateFieldValue + '\'' +
                '}';
    }

    /**
     * Has no fields or methods; implementing Serializable matters because serializing an outer
     * instance whose cellStyleMap is set would otherwise fail with NotSerializableException.
     */
    public static class CellStyleMapBean implements Serializable {
    }
}
