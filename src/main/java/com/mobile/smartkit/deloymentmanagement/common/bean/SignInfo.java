/*
 * Pairs an int type with a caption string.
 */
package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;

public class SignInfo implements Serializable {
	private int iType;
	private String sCaption;

	/**
	 * This is the only constructor and it takes both values, so every instance starts with a type
	 * and a caption; the setters can replace them later.
	 */
	public SignInfo(int iType, String sCaption) {
		this.iType = iType;
		this.sCaption = sCaption;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	public String getsCaption() {
		return sCaption;
	}

	public void setsCaption(String sCaption) {
		this.sCaption = sCaption;
	}

}
