/*
 * Groups sixteen values about a host, an ms device and a channel: addresses, ports, captions,
 * device ids, host type and sub-type, the channel number and id, a devSupId, and a username and
 * passwrod. An instance is built through the sixteen-argument constructor and can be changed
 * afterwards through its setters. Unlike the other beans beside it, this class is not
 * Serializable, so it cannot be stored in a Bundle or Intent as a Serializable.
 */
package com.mobile.smartkit.helpalarm.common.bean;

public class SmartkitDeviceVideoPlayInfo {
    private String chNum;

    public String getChNum() {
        return chNum;
    }

    public void setChNum(String chNum) {
        this.chNum = chNum;
    }

    /**
     * Ports are kept as Strings, so callers must parse them before any numeric use, and a
     * non-numeric value is not rejected here.
     */
    public String getMsDevicePort() {
        return msDevicePort;
    }

    public void setMsDevicePort(String msDevicePort) {
        this.msDevicePort = msDevicePort;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getPasswrod() {
        return passwrod;
    }

    public void setPasswrod(String passwrod) {
        this.passwrod = passwrod;
    }

    public String getMsDeviceId() {
        return msDeviceId;
    }

    public void setMsDeviceId(String msDeviceId) {
        this.msDeviceId = msDeviceId;
    }

    public String getChId() {
        return chId;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public String getHostCaption() {
        return hostCaption;
    }

    public void setHostCaption(String hostCaption) {
        this.hostCaption = hostCaption;
    }

    public String getHostDeviceId() {
        return hostDeviceId;
    }

    public void setHostDeviceId(String hostDeviceId) {
        this.hostDeviceId = hostDeviceId;
    }

    /**
     * hostType is the one field typed Object, so it accepts any value and callers must check its
     * type before casting.
     */
    public Object getHostType() {
        return hostType;
    }

    public void setHostType(Object hostType) {
        this.hostType = hostType;
    }

    public String getChCaption() {
        return chCaption;
    }

    public void setChCaption(String chCaption) {
        this.chCaption = chCaption;
    }

    public String getMsDeviceIp() {
        return msDeviceIp;
    }

    public void setMsDeviceIp(String msDeviceIp) {
        this.msDeviceIp = msDeviceIp;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getDevSupId() {
        return devSupId;
    }

    public void setDevSupId(String devSupId) {
        this.devSupId = devSupId;
    }

    public String getChDeviceId() {
        return chDeviceId;
    }

    public void setChDeviceId(String chDeviceId) {
        this.chDeviceId = chDeviceId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHostSubType() {
        return hostSubType;
    }

    public void setHostSubType(String hostSubType) {
        this.hostSubType = hostSubType;
    }

    private String msDevicePort;
    private String hostIp;
    private String passwrod;
    private String msDeviceId;
    private String chId;
    private String hostCaption;
    private String hostDeviceId;
    private Object hostType;
    private String chCaption;
    private String msDeviceIp;
    private String hostPort;
    private String devSupId;
    private String chDeviceId;
    private String username;
    private String hostSubType;

    /**
     * Parameters follow the field declaration order; fifteen of them are Strings, so swapping two
     * neighbouring arguments still compiles and silently stores values in the wrong fields.
     * Nothing is checked or defaulted, so a null argument leaves that field null.
     */
    public SmartkitDeviceVideoPlayInfo(String chNum, String msDevicePort, String hostIp, String passwrod, String msDeviceId, String chId, String hostCaption, String hostDeviceId, Object hostType, String chCaption, String msDeviceIp, String hostPort, String devSupId, String chDeviceId, String username, String hostSubType) {
        this.chNum = chNum;
        this.msDevicePort = msDevicePort;
        this.hostIp = hostIp;
        this.passwrod = passwrod;
        this.msDeviceId = msDeviceId;
        this.chId = chId;
        this.hostCaption = hostCaption;
        this.hostDeviceId = hostDeviceId;
        this.hostType = hostType;
        this.chCaption = chCaption;
        this.msDeviceIp = msDeviceIp;
        this.hostPort = hostPort;
        this.devSupId = devSupId;
        this.chDeviceId = chDeviceId;
        this.username = username;
        this.hostSubType = hostSubType;
    }


}
