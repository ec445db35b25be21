/*
 * Groups six lists of AMAlarmTypeInfo, one per category field, each read and replaced whole
 * through its own getter and setter pair. Nothing here creates, copies or checks the lists.
 */
package com.mobile.widget.personinquirykit.bean;

import com.mobile.support.common.po.AMAlarmTypeInfo;

import java.util.List;

public class FacePersomParam {

    /**
     * Every list stays null until its setter runs, so callers must check for null before
     * iterating; setters store the passed reference, so later changes to that list show through
     * the getter.
     */
    private List<AMAlarmTypeInfo> alarm;
    private List<AMAlarmTypeInfo> eyeGlass;
    private List<AMAlarmTypeInfo> other;
    private List<AMAlarmTypeInfo> race;
    private List<AMAlarmTypeInfo> sex;
    private List<AMAlarmTypeInfo> smile;

    public List<AMAlarmTypeInfo> getAlarm() {
        return alarm;
    }

    public void setAlarm(List<AMAlarmTypeInfo> alarm) {
        this.alarm = alarm;
    }

    public List<AMAlarmTypeInfo> getSex() {
        return sex;
    }

    public void setSex(List<AMAlarmTypeInfo> sex) {
        this.sex = sex;
    }

    public List<AMAlarmTypeInfo> getEyeGlass() {
        return eyeGlass;
    }

    public void setEyeGlass(List<AMAlarmTypeInfo> eyeGlass) {
        this.eyeGlass = eyeGlass;
    }

    public List<AMAlarmTypeInfo> getRace() {
        return race;
    }

    public void setRace(List<AMAlarmTypeInfo> race) {
        this.race = race;
    }

    public List<AMAlarmTypeInfo> getSmile() {
        return smile;
    }

    public void setSmile(List<AMAlarmTypeInfo> smile) {
        this.smile = smile;
    }

    public List<AMAlarmTypeInfo> getOther() {
        return other;
    }

    public void setOther(List<AMAlarmTypeInfo> other) {
        this.other = other;
    }

}
