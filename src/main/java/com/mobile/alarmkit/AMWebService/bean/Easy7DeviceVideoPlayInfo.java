/*
 * Holds sixteen values as one record, all set together by the constructor and then read or
 * replaced one at a time through paired getters and setters. Nothing here validates, converts or
 * relates the values: ports and IPs are kept as the Strings given, and hostType stays an untyped
 * Object. The only way to create one is the full constructor, so callers must have every value at
 * hand before building it.
 */
package com.mobile.alarmkit.AMWebService.bean;

public class Easy7DeviceVideoPlayInfo {
	
	private String chNum;
	private String msDevicePort;
	private String hostIp;
	private String passwrod;
	private String msDeviceId;
	private String chId;
	private String hostCaption;
	private String hostDeviceId;
	/**
	 * Declared as Object, so it returns exactly what was stored. A reader must check its runtime
	 * type before casting, because a wrong cast fails only at that point, with a
	 * ClassCastException.
	 */
	private Object hostType;
	private String chCaption;
	private String msDeviceIp;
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

	/**
	 * Declaring this constructor removes Java's implicit no-arg one, so every instance needs all
	 * sixteen arguments in this exact order. Fifteen of them are Strings, so swapping two, for
	 * example hostIp and hostPort, still compiles and silently stores each value in the other's
	 * field. Null is accepted for any argument.
	 */
	public Easy7DeviceVideoPlayInfo(String chNum, String msDevicePort, String hostIp, String passwrod, String msDeviceId, String chId, String hostCaption, String hostDeviceId, Object hostType, String chCaption, String msDeviceIp, String hostPort, String devSupId, String chDeviceId, String username, String hostSubType) {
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
