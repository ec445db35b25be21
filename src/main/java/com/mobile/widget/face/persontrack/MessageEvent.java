package com.mobile.widget.face.persontrack;

import java.util.List;

/**
 * EventBus message between the person-track pages: FROM 100 carries a search's track points and
 * their groups to the map replay, FROM 200 carries one group's points to the track list.
 */
public class MessageEvent {

    private int FROM;
    private List<TrajectoryInfo> allTrajectoryInfoList;
    private List<GroupsInfo> groupsInfoList;

    public MessageEvent(int FROM, List<TrajectoryInfo> allTrajectoryInfoList, List<GroupsInfo> groupsInfoList) {
        this.FROM = FROM;
        this.allTrajectoryInfoList = allTrajectoryInfoList;
        this.groupsInfoList = groupsInfoList;
    }

    public MessageEvent(int FROM, List<TrajectoryInfo> allTrajectoryInfoList) {
        this(FROM, allTrajectoryInfoList, null);
    }

    public int getFROM() {
        return FROM;
    }

    public List<TrajectoryInfo> getAllTrajectoryInfoList() {
        return allTrajectoryInfoList;
    }

    public List<GroupsInfo> getGroupsInfoList() {
        return groupsInfoList;
    }
}
