package com.mobile.common.vo;

import java.io.Serializable;

public class SystemConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public int alarm_push;
    public int split_snap;
    public int download_picture;
    public int disk_reserved_space;
    public int screenshots_number;

    public int getAlarm_push() {
        return alarm_push;
    }

    public void setAlarm_push(int alarm_push) {
        this.alarm_push = alarm_push;
    }

    public int getSplit_snap() {
        return split_snap;
    }

    public void setSplit_snap(int split_snap) {
        this.split_snap = split_snap;
    }

    public int getDownload_picture() {
        return download_picture;
    }

    public void setDownload_picture(int download_picture) {
        this.download_picture = download_picture;
    }

    public int getDisk_reserved_space() {
        return disk_reserved_space;
    }

    public void setDisk_reserved_space(int disk_reserved_space) {
        this.disk_reserved_space = disk_reserved_space;
    }

    public int getScreenshots_number() {
        return screenshots_number;
    }

    public void setScreenshots_number(int screenshots_number) {
        this.screenshots_number = screenshots_number;
    }
}
