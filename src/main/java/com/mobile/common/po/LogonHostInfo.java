package com.mobile.common.po;

import java.io.Serializable;

public class LogonHostInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String nvs_ip;
    public int port;
    public int dns_server_port;
    public String username;
    public String password;
    public String account_name;
    public String account_passwd;
}
