package com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean;

/**
 * One entry of the queryDeviceOrgTreeTotal reply, filled by Gson: the online, offline and total
 * device counts under one tree node and its status. Entries come in the order of the devSidList sent.
 */
public class Easy7DeviceTotal {

    private int onNum;
    private int offNum;
    private int allNum;
    private int status;

    public int getOnNum() {
        return onNum;
    }

    public int getOffNum() {
        return offNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public int getStatus() {
        return status;
    }
}
