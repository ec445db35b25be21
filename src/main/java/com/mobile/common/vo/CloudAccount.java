package com.mobile.common.vo;

import java.io.Serializable;

public class CloudAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String strHostId;
    private int[] channelsEnable;

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public int[] getChannelsEnable() {
        return channelsEnable;
    }

    public void setChannelsEnable(int[] channelsEnable) {
        this.channelsEnable = channelsEnable;
    }
}
