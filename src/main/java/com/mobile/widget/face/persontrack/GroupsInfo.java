package com.mobile.widget.face.persontrack;

import java.io.Serializable;
import java.util.List;

public class GroupsInfo implements Serializable {

    private String groupsName;
    private String crossCode;
    private String roadCaption;
    private int groupCapNum;
    private double latitude;
    private double longitude;
    private List<TrajectoryInfo> trajectoryInfoList;

    public String getGroupsName() {
        return groupsName;
    }

    public void setGroupsName(String groupsName) {
        this.groupsName = groupsName;
    }

    public void setCrossCode(String crossCode) {
        this.crossCode = crossCode;
    }

    public String getRoadCaption() {
        return roadCaption;
    }

    public void setRoadCaption(String roadCaption) {
        this.roadCaption = roadCaption;
    }

    public int getGroupCapNum() {
        return groupCapNum;
    }

    public void setGroupCapNum(int groupCapNum) {
        this.groupCapNum = groupCapNum;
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

    public List<TrajectoryInfo> getTrajectoryInfoList() {
        return trajectoryInfoList;
    }

    public void setTrajectoryInfoList(List<TrajectoryInfo> trajectoryInfoList) {
        this.trajectoryInfoList = trajectoryInfoList;
    }

}
