/*
 * Plain holder for four values named for an IP, a port, a user and a password. Each is exposed
 * through a getter and setter with no validation.
 */
package com.mobile.support.common.po;

/**
 * 平台服务地址
 */
public class Easy7MiddleWareInfo {
    /**
     * The port is a boxed Double, so it is null until set. Callers that need an int port must
     * convert it, which drops any fraction.
     */
    private Double iActiveModeDsmPort;

    private String sActiveModeDsmIp;

    private String sActiveModeDsmPwd;

    private String sActiveModeDsmUser;


    public Double getiActiveModeDsmPort() {
        return iActiveModeDsmPort;
    }

    public void setiActiveModeDsmPort(Double iActiveModeDsmPort) {
        this.iActiveModeDsmPort = iActiveModeDsmPort;
    }

    public String getsActiveModeDsmIp() {
        return sActiveModeDsmIp;
    }

    public void setsActiveModeDsmIp(String sActiveModeDsmIp) {
        this.sActiveModeDsmIp = sActiveModeDsmIp;
    }

    public String getsActiveModeDsmPwd() {
        return sActiveModeDsmPwd;
    }

    public void setsActiveModeDsmPwd(String sActiveModeDsmPwd) {
        this.sActiveModeDsmPwd = sActiveModeDsmPwd;
    }

    public String getsActiveModeDsmUser() {
        return sActiveModeDsmUser;
    }

    public void setsActiveModeDsmUser(String sActiveModeDsmUser) {
        this.sActiveModeDsmUser = sActiveModeDsmUser;
    }
}
