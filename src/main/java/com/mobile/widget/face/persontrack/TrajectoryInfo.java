package com.mobile.widget.face.persontrack;

import java.io.Serializable;

public class TrajectoryInfo implements Serializable {

    private String id;
    private String roadCaption;
    private String path;
    private String crossCode;
    private String capTime;
    private String bigPic;
    private double score;
    private double latitude;
    private double longitude;

    public void setId(String id) {
        this.id = id;
    }

    public String getRoadCaption() {
        return roadCaption;
    }

    public void setRoadCaption(String roadCaption) {
        this.roadCaption = roadCaption;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCrossCode() {
        return crossCode;
    }

    public void setCrossCode(String crossCode) {
        this.crossCode = crossCode;
    }

    public String getCapTime() {
        return capTime;
    }

    public void setCapTime(String capTime) {
        this.capTime = capTime;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
