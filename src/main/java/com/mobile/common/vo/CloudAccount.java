package com.mobile.common.vo;

import java.io.Serializable;

public class CloudAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private int[] channelsEnable;

    public int[] getChannelsEnable() {
        return channelsEnable;
    }

    public void setChannelsEnable(int[] channelsEnable) {
        this.channelsEnable = channelsEnable;
    }
}
