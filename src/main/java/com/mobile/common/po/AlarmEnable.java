package com.mobile.common.po;

import java.io.Serializable;

public class AlarmEnable implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private int enable;
    private String alarmType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }
}
