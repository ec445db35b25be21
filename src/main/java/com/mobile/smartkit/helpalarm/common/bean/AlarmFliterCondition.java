/*
 * Holds the criteria for filtering the alarm list: a start and end time, an alarm type and an
 * alarm level, each code kept beside a caption for display. Every field is a plain mutable String,
 * null until set, and the class is Serializable so a filled-in condition can be passed whole
 * between components.
 */
package com.mobile.smartkit.helpalarm.common.bean;

import java.io.Serializable;

public class AlarmFliterCondition implements Serializable {
    /**
     * Times are kept as text; nothing here checks their format or that the start comes before the
     * end.
     */
    private String sStartTime;
    private String sEndTime;
    private String alarmType;
    private String alarmTypeCaption;
    private String alarmLevel;

    public String getAlarmLevelCaption() {
        return alarmLevelCaption;
    }

    public void setAlarmLevelCaption(String alarmLevelCaption) {
        this.alarmLevelCaption = alarmLevelCaption;
    }

    private String alarmLevelCaption;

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

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTypeCaption() {
        return alarmTypeCaption;
    }

    public void setAlarmTypeCaption(String alarmTypeCaption) {
        this.alarmTypeCaption = alarmTypeCaption;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }
}
