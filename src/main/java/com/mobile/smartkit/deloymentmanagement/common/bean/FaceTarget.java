/*
 * Describes one face target, with identity details such as name, card id, birthday, sex, nation
 * and address, and the case and responsible officer. It also holds a list of PicInfo pictures, a
 * time window with a time type, and two flags. Every field is read and written through its own
 * getter and setter with no checks, and the accessors are independent, so they can be called in
 * any order. The class is Serializable, so a target and its pictures can travel as one object.
 */
package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FaceTarget implements Serializable{

	private String birthday;
	private String cardId;
	private String caseNum;
	private String controlUnit;
	private String description;
	/**
	 * The field is named isSelected while its accessors are isSelected() and setSelected(). The
	 * setter parameter shadows the field, which is why the setter assigns through this.
	 */
	private boolean isSelected;
	private String nation;
	private String nativePlace;
	/**
	 * The list is stored and returned by reference and is null until set. PicInfo is Serializable,
	 * so the list serializes along with the target.
	 */
	private ArrayList<PicInfo> picList;
	private String policePhoneNum;
	private String responsiblePolice;
	/**
	 * Boolean fields default to false, and int fields such as sex and timeType default to 0 when
	 * never set, so 0 also covers the unset case.
	 */
	private boolean revoked;
	private int sex;
	private String targetAddress;
	private String targetId;
	private String targetName;
	private String timePeriodBegin;
	private String timePeriodEnd;
	private int timeType;
 
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCaseNum() {
		return caseNum;
	}

	public void setCaseNum(String caseNum) {
		this.caseNum = caseNum;
	}

	public String getControlUnit() {
		return controlUnit;
	}

	public void setControlUnit(String controlUnit) {
		this.controlUnit = controlUnit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public ArrayList<PicInfo> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<PicInfo> picList) {
		this.picList = picList;
	}

	public String getPolicePhoneNum() {
		return policePhoneNum;
	}

	public void setPolicePhoneNum(String policePhoneNum) {
		this.policePhoneNum = policePhoneNum;
	}

	public String getResponsiblePolice() {
		return responsiblePolice;
	}

	public void setResponsiblePolice(String responsiblePolice) {
		this.responsiblePolice = responsiblePolice;
	}

	public boolean isRevoked() {
		return revoked;
	}

	public void setRevoked(boolean revoked) {
		this.revoked = revoked;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
