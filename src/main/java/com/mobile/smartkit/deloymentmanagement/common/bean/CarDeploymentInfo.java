/*
 * Holds the details of one vehicle deployment record as plain fields, each reached through a
 * matching getter and setter with no validation, conversion or defaults beyond Java's own. Times,
 * identifiers and captions stay as strings, the status and notification kind are ints that read 0
 * until set, and the org, tollgate and receiver collections are lists that are stored and returned
 * by reference. The class is Serializable, so a whole record can be passed as one object. No
 * method depends on another or on call order.
 */
package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, so each element placed in the lists, including the
 * receivers list, must itself be serializable or writing the object fails.
 */
public class CarDeploymentInfo implements Serializable{

	/**
	 * This one field starts with a capital letter, and its setter assigns it without this because
	 * the parameter name differs only in case. Renaming the parameter to match would make the
	 * assignment a self-assignment, leaving the field null.
	 */
	private String ApplicantName;
	private String ApplicantOrg;
	private String alarmUserIds;
	private List<String> alarmUserOrgIds;
	private String alarmUsers;
	/**
	 * Begin and end times are kept as raw strings; nothing here parses them or checks that the
	 * begin time comes before the end time.
	 */
	private String beginTime;
	private String creatTime;
	/**
	 * dipositionType and dispositionType are separate fields with separate accessors, so setting
	 * one leaves the other unchanged.
	 */
	private String dipositionType;
	private String dispositionId;
	private String dispositionRemoveReason;
	/**
	 * Stays 0 until set, so a record whose status was never filled in cannot be told apart from
	 * one explicitly set to 0.
	 */
	private int dispositionStatus;
	private String dispositionType;
	private String endTime;
	private int notificationType;
	private List<String> orgIds;
	private String plateColor;
	private String plateNo;
	private String reason;
	private List<ReceivingPerson> receiversList;
	/**
	 * These daily window fields are kept apart from beginTime and endTime and are likewise stored
	 * unchecked.
	 */
	private String timePeriodBegin;
	private String timePeriodEnd;
	private String title;
	private List<String> tollgateCaption;
	private List<String> tollgateIds;
	private String usersName;
	private String vehicleClass;
	
	public String getApplicantName() {
		return ApplicantName;
	}
	public void setApplicantName(String applicantName) {
		ApplicantName = applicantName;
	}
	public String getApplicantOrg() {
		return ApplicantOrg;
	}
	public void setApplicantOrg(String applicantOrg) {
		ApplicantOrg = applicantOrg;
	}
	public String getAlarmUserIds() {
		return alarmUserIds;
	}
	public void setAlarmUserIds(String alarmUserIds) {
		this.alarmUserIds = alarmUserIds;
	}
	
	public List<String> getAlarmUserOrgIds() {
		return alarmUserOrgIds;
	}
	public void setAlarmUserOrgIds(List<String> alarmUserOrgIds) {
		this.alarmUserOrgIds = alarmUserOrgIds;
	}
	public String getAlarmUsers() {
		return alarmUsers;
	}
	public void setAlarmUsers(String alarmUsers) {
		this.alarmUsers = alarmUsers;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getDipositionType() {
		return dipositionType;
	}
	public void setDipositionType(String dipositionType) {
		this.dipositionType = dipositionType;
	}
	public String getDispositionType() {
		return dispositionType;
	}
	public void setDispositionType(String dispositionType) {
		this.dispositionType = dispositionType;
	}
	
	
	
	
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}
	public List<String> getOrgIds() {
		return orgIds;
	}
	public void setOrgIds(List<String> orgIds) {
		this.orgIds = orgIds;
	}
	public String getPlateColor() {
		return plateColor;
	}
	public void setPlateColor(String plateColor) {
		this.plateColor = plateColor;
	}
	public String getPlateNo() {
		return plateNo;
	}
	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this record; it is null until a list
	 * has been set.
	 */
	public List<ReceivingPerson> getReceiversList() {
		return receiversList;
	}
	public void setReceiversList(List<ReceivingPerson> receiversList) {
		this.receiversList = receiversList;
	}
	public String getTimePeriodBegin() {
		return timePeriodBegin;
	}
	public void setTimePeriodBegin(String timePeriodBegin) {
		this.timePeriodBegin = timePeriodBegin;
	}
	public String getTimePeriodEnd() {
		return timePeriodEnd;
	}
	public void setTimePeriodEnd(String timePeriodEnd) {
		this.timePeriodEnd = timePeriodEnd;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<String> getTollgateIds() {
		return tollgateIds;
	}
	public void setTollgateIds(List<String> tollgateIds) {
		this.tollgateIds = tollgateIds;
	}
	public String getUsersName() {
		return usersName;
	}
	public void setUsersName(String usersName) {
		this.usersName = usersName;
	}
	public String getVehicleClass() {
		return vehicleClass;
	}
	public void setVehicleClass(String vehicleClass) {
		this.vehicleClass = vehicleClass;
	}
	public String getDispositionId() {
		return dispositionId;
	}
	public void setDispositionId(String dispositionId) {
		this.dispositionId = dispositionId;
	}
	public int getDispositionStatus() {
		return dispositionStatus;
	}
	public void setDispositionStatus(int dispositionStatus) {
		this.dispositionStatus = dispositionStatus;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getDispositionRemoveReason() {
		return dispositionRemoveReason;
	}
	public void setDispositionRemoveReason(String dispositionRemoveReason) {
		this.dispositionRemoveReason = dispositionRemoveReason;
	}
	public List<String> getTollgateCaption() {
		return tollgateCaption;
	}
	public void setTollgateCaption(List<String> tollgateCaption) {
		this.tollgateCaption = tollgateCaption;
	}

	
}
