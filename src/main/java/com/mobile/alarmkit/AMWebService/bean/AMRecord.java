/*
 * Holds one recording's playback details as serializable data: a source code, length, NVR id, file
 * name, channel and start time, plus a rec flag, each with a getter and setter.
 */
package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;

public class AMRecord implements Serializable {
    /**
     * Values for the from field; a new record's from is 0, the same as FROM_NOMAL, until setFrom
     * is called.
     */
    public static int FROM_NOMAL = 0;
    public static int FROM_FACE = 1;

    private int from;
    /**
     * recordTime is an int and defaults to 0; startTime is kept as text and never parsed.
     */
    private int recordTime;
    private String nvrId;
    private String fileName;
    private String startTime;
    private String channelId;
    private boolean rec;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isRec() {
        return rec;
    }

    public void setRec(boolean rec) {
        this.rec = rec;
    }

    public String getNvrId() {
        return nvrId;
    }

    public void setNvrId(String nvrId) {
        this.nvrId = nvrId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
