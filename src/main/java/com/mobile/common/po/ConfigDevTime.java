package com.mobile.common.po;

import java.io.Serializable;

public class ConfigDevTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private int enable;
    private long time_zone;
    private Client_DVR_TIME time;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(long time_zone) {
        this.time_zone = time_zone;
    }

    public Client_DVR_TIME getTime() {
        return time;
    }

    public void setTime(Client_DVR_TIME time) {
        this.time = time;
    }
}
