/*
 * Holds one key/value element together with three int settings, relatively, operators and
 * deviceType, each exposed by a plain getter and setter.
 */
package com.mobile.smartkit.deloymentmanagement.common.bean;

/**
 * Unlike the other beans here it does not implement Serializable; its int fields read 0 until set.
 */
public class ExtendList {

	private int relatively;
	private String sElementKey;
	private String sElementValue;
	private int operators;
	private int deviceType;

	public int getRelatively() {
		return relatively;
	}

	public void setRelatively(int relatively) {
		this.relatively = relatively;
	}

	/**
	 * The accessors write the field's lowercase s prefix as an uppercase S, so callers must use
	 * getSElementKey and setSElementKey exactly.
	 */
	public String getSElementKey() {
		return sElementKey;
	}

	public void setSElementKey(String sElementKey) {
		this.sElementKey = sElementKey;
	}

	public String getSElementValue() {
		return sElementValue;
	}

	public void setSElementValue(String sElementValue) {
		this.sElementValue = sElementValue;
	}

	public int getOperators() {
		return operators;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

}
