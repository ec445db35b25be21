package com.mobile.common.po;

import java.io.Serializable;

public class DDNSPortNum implements Serializable {

    private static final long serialVersionUID = 1L;

    private int portNum;

    public int getPortNum() {
        return portNum;
    }

    public void setPortNum(int portNum) {
        this.portNum = portNum;
    }
}
