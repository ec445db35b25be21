package com.mobile.common.vo;

import java.io.Serializable;

public class LogonStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private Host host;
    private int logonFd = -1;
    private int getHostInfoFd = -1;
    private int latestVersionfd = -1;
    private boolean logon;
    private boolean pwdError;
    private boolean getHostInfoSucess;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public int getLogonFd() {
        return logonFd;
    }

    public void setLogonFd(int logonFd) {
        this.logonFd = logonFd;
    }

    public int getGetHostInfoFd() {
        return getHostInfoFd;
    }

    public void setGetHostInfoFd(int getHostInfoFd) {
        this.getHostInfoFd = getHostInfoFd;
    }

    public int getLatestVersionfd() {
        return latestVersionfd;
    }

    public void setLatestVersionfd(int latestVersionfd) {
        this.latestVersionfd = latestVersionfd;
    }

    public boolean isLogon() {
        return logon;
    }

    public void setLogon(boolean logon) {
        this.logon = logon;
    }

    public boolean isPwdError() {
        return pwdError;
    }

    public void setPwdError(boolean pwdError) {
        this.pwdError = pwdError;
    }

    public boolean isGetHostInfoSucess() {
        return getHostInfoSucess;
    }

    public void setGetHostInfoSucess(boolean getHostInfoSucess) {
        this.getHostInfoSucess = getHostInfoSucess;
    }
}
