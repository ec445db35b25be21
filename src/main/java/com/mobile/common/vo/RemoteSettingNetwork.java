package com.mobile.common.vo;

import java.io.Serializable;

public class RemoteSettingNetwork implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ip;
    private int type;
    private boolean select;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
