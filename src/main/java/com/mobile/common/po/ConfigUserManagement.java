package com.mobile.common.po;

import java.io.Serializable;

public class ConfigUserManagement implements Serializable {

    private static final long serialVersionUID = 1L;

    public int sign;
    public UserManagementParam[] users;

    public ConfigUserManagement(int sign, UserManagementParam[] users) {
        this.sign = sign;
        this.users = users;
    }
}
