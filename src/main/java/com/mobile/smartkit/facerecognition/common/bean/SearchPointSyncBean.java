package com.mobile.smartkit.facerecognition.common.bean;

import java.util.List;

/**
 * Request of the tollgate trail search by photo.
 */
public class SearchPointSyncBean {
    private String beginTime;
    private String endTime;
    private List<String> imageList;
    private List<String> tollgateIds;
    private int limitNum;
    private String score;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
    public List<String> getTollgateIds() {
        return tollgateIds;
    }
    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
