package com.mobile.smartkit.personcollection.common.bean;

import java.util.List;

/**
 * Request of the library search by photo.
 */
public class SearchLibSyncBean {
    private List<String> imageList;
    private List<String> libIds;
    private int limitNum;
    private int enableAlarm;
    private int score;
    private String deviceId;

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
    public List<String> getLibIds() {
        return libIds;
    }
    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }
    public int getEnableAlarm() {
        return enableAlarm;
    }

    public void setEnableAlarm(int enableAlarm) {
        this.enableAlarm = enableAlarm;
    }
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
