package com.mobile.common.po;

import java.io.Serializable;

public class Client_PTZ_Command implements Serializable {

    private static final long serialVersionUID = 1L;

    public int cmd;
    public int param;
    public int speed;
}
