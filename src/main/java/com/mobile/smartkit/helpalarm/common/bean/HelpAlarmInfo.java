/*
 * Carries one help alarm: its level (code, colour and name), the event text, status and type codes
 * with a type name, the time, an id, a plan name and description, and lists of related channels,
 * picture strings and clue videos. Every member is a plain field with a getter and setter, so the
 * bean holds whatever it is given and checks nothing.
 */
package com.mobile.smartkit.helpalarm.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HelpAlarmInfo implements Serializable {

    private String alarmLevel;
    private String alarmLevelColor;
    private String alarmLevelName;
    private String helpEvent;
    /**
     * Status and type are numeric codes; helpTypeName holds the matching text, and nothing here
     * keeps the two in step.
     */
    private int helpStatus;
    private String helpTime;
    private int helpType;
    private String helpTypeName;
    private String id;
    /**
     * The lists are null until set; the setters store the caller's list and the getters hand back
     * that same object, so changes made through either side show up in the bean.
     */
    private ArrayList<ChannelInfo> channelInfo;
    private ArrayList<String> cluePicture;
    /**
     * Serializing the bean succeeds only if every element in clueVideo is itself serializable.
     */
    private ArrayList<ClueVideo> clueVideo;

    public String getPlanDesc() {
        return planDesc;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    private String planDesc;
    private String planName;

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getAlarmLevelColor() {
        return alarmLevelColor;
    }

    public void setAlarmLevelColor(String alarmLevelColor) {
        this.alarmLevelColor = alarmLevelColor;
    }

    public String getAlarmLevelName() {
        return alarmLevelName;
    }

    public void setAlarmLevelName(String alarmLevelName) {
        this.alarmLevelName = alarmLevelName;
    }

    public String getHelpEvent() {
        return helpEvent;
    }

    public void setHelpEvent(String helpEvent) {
        this.helpEvent = helpEvent;
    }

    public int getHelpStatus() {
        return helpStatus;
    }

    public void setHelpStatus(int helpStatus) {
        this.helpStatus = helpStatus;
    }

    public String getHelpTime() {
        return helpTime;
    }

    public void setHelpTime(String helpTime) {
        this.helpTime = helpTime;
    }

    public int getHelpType() {
        return helpType;
    }

    public void setHelpType(int helpType) {
        this.helpType = helpType;
    }

    public String getHelpTypeName() {
        return helpTypeName;
    }

    public void setHelpTypeName(String helpTypeName) {
        this.helpTypeName = helpTypeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<ChannelInfo> getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ArrayList<ChannelInfo> channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ArrayList<String> getCluePicture() {
        return cluePicture;
    }

    public void setCluePicture(ArrayList<String> cluePicture) {
        this.cluePicture = cluePicture;
    }

    public ArrayList<ClueVideo> getClueVideo() {
        return clueVideo;
    }

    public void setClueVideo(ArrayList<ClueVideo> clueVideo) {
        this.clueVideo = clueVideo;
    }
}
