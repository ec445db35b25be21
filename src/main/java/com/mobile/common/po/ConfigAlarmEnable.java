package com.mobile.common.po;

import java.io.Serializable;

public class ConfigAlarmEnable implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;

    private long enable;

    public Long getEnable() {
        return enable;
    }

    public void setEnable(long enable) {
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
