/*
 * Carries seven values as a plain record: one camera identifier, an int dataType, a String named
 * recDownFileTemplateVos and four values for a storage server. Getters and setters pass each value
 * through unchanged, and toString prints them all.
 */
package com.mobile.alarmkit.AMWebService.bean;

public class RecTemplate {
	
	private String cameraId;
	
	private int dataType;
	
	private String recDownFileTemplateVos;
	
	private String storageServerId;
	
	private String storageServerIp;
	
	/**
	 * An int that stays 0 until set, so a value of 0 reads the same as no port given.
	 */
	private int storageServerPort;
	
	private String storageServerSid;

	public String getCameraId() {
		return cameraId;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRecDownFileTemplateVos() {
		return recDownFileTemplateVos;
	}

	public void setRecDownFileTemplateVos(String recDownFileTemplateVos) {
		this.recDownFileTemplateVos = recDownFileTemplateVos;
	}

	public String getStorageServerId() {
		return storageServerId;
	}

	public void setStorageServerId(String storageServerId) {
		this.storageServerId = storageServerId;
	}

	public String getStorageServerIp() {
		return storageServerIp;
	}

	public void setStorageServerIp(String storageServerIp) {
		this.storageServerIp = storageServerIp;
	}

	public int getStorageServerPort() {
		return storageServerPort;
	}

	public void setStorageServerPort(int storageServerPort) {
		this.storageServerPort = storageServerPort;
	}

	public String getStorageServerSid() {
		return storageServerSid;
	}

	public void setStorageServerSid(String storageServerSid) {
		this.storageServerSid = storageServerSid;
	}

	@Override
	public String toString() {
		// String fields are quoted, so a null storageServerIp prints as storageServerIp='null'.
		// dataType and storageServerPort print bare, for example storageServerPort=0.
		return "RecTemplate{" +
				"cameraId='" + cameraId + '\'' +
				", dataType=" + dataType +
				", recDownFileTemplateVos='" + recDownFileTemplateVos + '\'' +
				", storageServerId='" + storageServerId + '\'' +
				", storageServerIp='" + storageServerIp + '\'' +
				", storageServerPort=" + storageServerPort +
				", storageServerSid='" + storageServerSid + '\'' +
				'}';
	}
}
