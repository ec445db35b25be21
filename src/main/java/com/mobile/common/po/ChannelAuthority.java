package com.mobile.common.po;

import java.io.Serializable;

public class ChannelAuthority implements Serializable {

    private static final long serialVersionUID = 1L;

    private int[] rmtRealplayAuth;
    private int[] rmtHardplayAuth;
    private int[] rmtPtzcontrolAuth;
    private String userName;

    public int[] getRmtRealplayAuth() {
        return rmtRealplayAuth;
    }

    public int[] getRmtHardplayAuth() {
        return rmtHardplayAuth;
    }

    public int[] getRmtPtzcontrolAuth() {
        return rmtPtzcontrolAuth;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
