/*
 * Holds the connection and channel details used to play back a recording from an easy7 device:
 * host and ms device addresses and ports, channel ids and captions, and a login pair. It is a
 * plain mutable bean with one getter and setter per field and no checks, so every field stays null
 * until it is set. All port values are kept as Strings, not numbers, and toString lists every
 * field in declaration order.
 */
package com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean;

/**
 * eas7录像回放设备信息
 */
public class Easy7DeviceVideoPlayInfo {

    private String chNum;
    private String msDevicePort;
    private String hostIp;
    /**
     * Holds the password that pairs with username; getPasswrod, setPasswrod and toString use the
     * field name as it stands.
     */
    private String passwrod;
    private String msDeviceId;
    private String chId;
    private String hostCaption;
    private String hostDeviceId;
    /**
     * Declared as Object, unlike the other fields, so a value of any type can be stored; toString
     * prints it through its own toString and without the single quotes the String fields get.
     */
    private Object hostType;
    private String chCaption;
    private String msDeviceIp;
    /**
     * The port is kept as text, so a caller that needs a number must parse it and handle null or
     * non-numeric values itself.
     */
    private String hostPort;
    private String devSupId;
    private String chDeviceId;
    private String username;
    private String hostSubType;

    public String getChNum() {
        return chNum;
    }

    public void setChNum(String chNum) {
        this.chNum = chNum;
    }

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

    @Override
    public String toString() {
        // Builds one line of every field in declaration order, with passwrod and username in plain
        // text, so the result carries those values wherever it is logged or shown; a null String
        // field prints inside quotes, for example chNum='null'.
        return "Easy7DeviceVideoPlayInfo{" +
                "chNum='" + chNum + '\'' +
                ", msDevicePort='" + msDevicePort + '\'' +
                ", hostIp='" + hostIp + '\'' +
                ", passwrod='" + passwrod + '\'' +
                ", msDeviceId='" + msDeviceId + '\'' +
                ", chId='" + chId + '\'' +
                ", hostCaption='" + hostCaption + '\'' +
                ", hostDeviceId='" + hostDeviceId + '\'' +
                ", hostType=" + hostType +
                ", chCaption='" + chCaption + '\'' +
                ", msDeviceIp='" + msDeviceIp + '\'' +
                ", hostPort='" + hostPort + '\'' +
                ", devSupId='" + devSupId + '\'' +
                ", chDeviceId='" + chDeviceId + '\'' +
                ", username='" + username + '\'' +
                ", hostSubType='" + hostSubType + '\'' +
                '}';
    }
}
