package com.mobile.common.po;

import java.io.Serializable;

public class ConfigDeviceState implements Serializable {

    private static final long serialVersionUID = 1L;

    private int deal;

    public int getDeal() {
        return deal;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }
}
