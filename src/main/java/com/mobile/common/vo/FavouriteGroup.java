package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavouriteGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    private int channelCount;
    private boolean select;
    private List<Channel> channels = new ArrayList<Channel>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }
}
