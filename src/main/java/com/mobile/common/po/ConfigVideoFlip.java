package com.mobile.common.po;

import java.io.Serializable;

public class ConfigVideoFlip implements Serializable {

    private static final long serialVersionUID = 1L;

    private long flip;

    public long getFlip() {
        return flip;
    }

    public void setFlip(long flip) {
        this.flip = flip;
    }
}
