package com.mobile.common.po;

import java.io.Serializable;

public class ConfigBlackwhite implements Serializable {

    private static final long serialVersionUID = 1L;

    private int filter_type;
    private int ip_num;
    private String[] filter_ip;

    public int getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public int getIp_num() {
        return ip_num;
    }

    public void setIp_num(int ip_num) {
        this.ip_num = ip_num;
    }

    public String[] getFilter_ip() {
        return filter_ip;
    }

    public void setFilter_ip(String[] filter_ip) {
        this.filter_ip = filter_ip;
    }
}
