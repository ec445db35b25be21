/*
 * Groups six lists of AMAlarmTypeInfo under separate names, each set and read as a whole through
 * its own getter and setter, with no checks.
 */
package com.mobile.alarmkit.AMWebService.bean;

import com.mobile.support.common.po.AMAlarmTypeInfo;

import java.util.List;

public class FacePersomParam {
	
	/**
	 * Each list starts null until its setter runs. The getters return the stored list itself, so a
	 * caller that adds to or clears it changes what every later reader sees.
	 */
	private List<AMAlarmTypeInfo> alarm;
	
	private List<AMAlarmTypeInfo> sex;
	
	private List<AMAlarmTypeInfo> eyeGlass;
	
	private List<AMAlarmTypeInfo> race;
	
	private List<AMAlarmTypeInfo> smile;
	
	private List<AMAlarmTypeInfo> other;

	public List<AMAlarmTypeInfo> getAlarm() {
		return alarm;
	}

	public void setAlarm(List<AMAlarmTypeInfo> alarm) {
		this.alarm = alarm;
	}

	public List<AMAlarmTypeInfo> getSex() {
		return sex;
	}

	public void setSex(List<AMAlarmTypeInfo> sex) {
		this.sex = sex;
	}

	public List<AMAlarmTypeInfo> getEyeGlass() {
		return eyeGlass;
	}

	public void setEyeGlass(List<AMAlarmTypeInfo> eyeGlass) {
		this.eyeGlass = eyeGlass;
	}

	public List<AMAlarmTypeInfo> getRace() {
		return race;
	}

	public void setRace(List<AMAlarmTypeInfo> race) {
		this.race = race;
	}

	public List<AMAlarmTypeInfo> getSmile() {
		return smile;
	}

	public void setSmile(List<AMAlarmTypeInfo> smile) {
		this.smile = smile;
	}

	public List<AMAlarmTypeInfo> getOther() {
		return other;
	}

	public void setOther(List<AMAlarmTypeInfo> other) {
		this.other = other;
	}
	
}
