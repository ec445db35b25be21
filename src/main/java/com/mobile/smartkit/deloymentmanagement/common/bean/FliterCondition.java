/*
 * Carries a set of filter values: car number, title, applicant id, code and name, status id,
 * application type id, start and end times, a car area with its id, and a flag for limiting
 * results to the user's own applications. Every value except the flag is a string that stays null
 * until set. Each value has its own getter and setter, so a filter can be built up field by field
 * in any order.
 */
package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;

/**
 * Serializable, so a filled-in filter can be passed whole; all of its fields are strings or a
 * boolean.
 */
public class FliterCondition implements Serializable {
	private String sCarNum;
	private String sDeploymentTitle;
	private String sApplicationPersonId;
	private String sApplicationCode;
	private String sApplicationPersonName;
	private String sDeploymentStatusId;
	private boolean myApplication;
	private String carAreaId;
	private String carArea;
	private String sStartTime;
	private String sEndTime;
	private String sApplicationTypeId;
	
	/**
	 * The accessors keep the fields' lowercase s prefix right after get and set, as in
	 * getsStartTime, so callers must use these exact names.
	 */
	public String getsStartTime() {
		return sStartTime;
	}

	public void setsStartTime(String sStartTime) {
		this.sStartTime = sStartTime;
	}


	public String getsEndTime() {
		return sEndTime;
	}

	public void setsEndTime(String sEndTime) {
		this.sEndTime = sEndTime;
	}
	
	

	public String getsApplicationTypeId() {
		return sApplicationTypeId;
	}

	public void setsApplicationTypeId(String sApplicationTypeId) {
		this.sApplicationTypeId = sApplicationTypeId;
	}

	public String getsCarNum() {
		return sCarNum;
	}

	public void setsCarNum(String sCarNum) {
		this.sCarNum = sCarNum;
	}

	public String getsDeploymentTitle() {
		return sDeploymentTitle;
	}

	public void setsDeploymentTitle(String sDeploymentTitle) {
		this.sDeploymentTitle = sDeploymentTitle;
	}

	public String getsApplicationPersonId() {
		return sApplicationPersonId;
	}

	public void setsApplicationPersonId(String sApplicationPersonId) {
		this.sApplicationPersonId = sApplicationPersonId;
	}

	public String getsApplicationCode() {
		return sApplicationCode;
	}

	public void setsApplicationCode(String sApplicationCode) {
		this.sApplicationCode = sApplicationCode;
	}

	public String getsApplicationPersonName() {
		return sApplicationPersonName;
	}

	public void setsApplicationPersonName(String sApplicationPersonName) {
		this.sApplicationPersonName = sApplicationPersonName;
	}

	public String getsDeploymentStatusId() {
		return sDeploymentStatusId;
	}

	public void setsDeploymentStatusId(String sDeploymentStatusId) {
		this.sDeploymentStatusId = sDeploymentStatusId;
	}

	/**
	 * The flag is false until set.
	 */
	public boolean isMyApplication() {
		return myApplication;
	}

	public void setMyApplication(boolean myApplication) {
		this.myApplication = myApplication;
	}

	public String getCarArea() {
		return carArea;
	}

	public void setCarArea(String carArea) {
		this.carArea = carArea;
	}

	public String getCarAreaId() {
		return carAreaId;
	}

	public void setCarAreaId(String carAreaId) {
		this.carAreaId = carAreaId;
	}
}
