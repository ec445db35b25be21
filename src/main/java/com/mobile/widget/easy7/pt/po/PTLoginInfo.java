package com.mobile.widget.easy7.pt.po;

import java.io.Serializable;

/**
 * One saved platform login (name, address, account); type 0 = new entry, 1 = edit of the entry
 * with the same id; use marks the entry in use.
 */
public class PTLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String strName;
    private String serverIP;
    private Integer port;
    private String userName;
    private String password;
    private Integer type;
    private boolean use;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
