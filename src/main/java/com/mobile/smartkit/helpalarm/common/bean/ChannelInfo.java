/*
 * Pairs a video channel's id and name with a flag saying whether that channel is playing; it is
 * Serializable so it can travel inside HelpAlarmInfo.
 */
package com.mobile.smartkit.helpalarm.common.bean;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    private String videoChannelId;

    public String getVideoChannelId() {
        return videoChannelId;
    }

    public void setVideoChannelId(String videoChannelId) {
        this.videoChannelId = videoChannelId;
    }

    public String getVideoChannelName() {
        return videoChannelName;
    }

    public void setVideoChannelName(String videoChannelName) {
        this.videoChannelName = videoChannelName;
    }

    private String videoChannelName;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * False until setPlaying is called; nothing here changes it on its own.
     */
    private boolean isPlaying;
}
