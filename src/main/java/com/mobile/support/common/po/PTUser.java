/*
 * Holds one platform login session as a serializable bean: account credentials, platform and CMS
 * addresses and ports, login level and time, a logout flag, a token and per-project deployment
 * flags. The long constructor fills every field except cmsIp and version, which only their setters
 * assign. All other access goes through plain getters and setters, with no checks or conversion.
 */
package com.mobile.support.common.po;

import java.io.Serializable;

public class PTUser implements Serializable{
	/**
	 * Declared explicitly so Java serialization does not work out a version from the class shape;
	 * changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String userName;
	private String password;
	private String ptIp;
	private String ptTrueIp;
	private int platformVersion;
	private String cmsId;
	private int cmsPort;
	private int ptPort;
	private String lastLoginTime;
	private int level;
	private boolean isLogOut;
	private String platformId;
	private String rfidIP;
	private String faceIp;
	private String cmsIp;
	private String version;
	private int platformType;// 区分连接类型
	/**
	 * Starts with four slots that are all null, not false, because the element type is boxed
	 * Boolean; unboxing an element before it is set throws a NullPointerException.
	 */
	private Boolean[] deployingProjectStatus = new Boolean[4];// 对应部署项目状态
	private String token;

	public PTUser() {
		super();
	}

	/**
	 * Argument order differs from field declaration order (ptPort comes before platformVersion,
	 * and cmsId comes after platformId), so positional calls must follow this signature exactly;
	 * the status array is stored as the caller's reference, not copied.
	 */
	public PTUser(String userId, String userName, String password,
				  String ptIp, String ptTrueIp, int ptPort, int platformVersion,
				  String lastLoginTime, int level, boolean isLogOut,
				  String platformId, String cmsId, int cmsPort, Boolean[] deployingProjectStatus,
				  int platformType, String rfidIP, String faceIp,String token) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.password = password;
		this.ptIp = ptIp;
		this.ptTrueIp = ptTrueIp;
		this.ptPort = ptPort;
		this.platformVersion = platformVersion;
		this.lastLoginTime = lastLoginTime;
		this.level = level;
		this.isLogOut = isLogOut;
		this.platformId = platformId;
		this.cmsId = cmsId;
		this.cmsPort = cmsPort;
		this.deployingProjectStatus = deployingProjectStatus;
		this.platformType = platformType;
		this.rfidIP = rfidIP;
		this.faceIp = faceIp;
		this.token = token;
	}

	public int getPlatformType() {
		return platformType;
	}
	
	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}
	
	/**
	 * Returns the stored array itself, so writing an element through the result changes this
	 * object's state.
	 */
	public Boolean[] getDeployingProjectStatus() {
		return deployingProjectStatus;
	}

	/**
	 * Replaces the whole array; a null or an array of another length is accepted as is.
	 */
	public void setDeployingProjectStatus(Boolean[] deployingProjectStatus) {
		this.deployingProjectStatus = deployingProjectStatus;
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public int getCmsPort() {
		return cmsPort;
	}

	public void setCmsPort(int cmsPort) {
		this.cmsPort = cmsPort;
	}

	/**
	 * The getter is isLogOut and the setter is setLogOut, so bean tools see the property under the
	 * name logOut.
	 */
	public boolean isLogOut() {
		return isLogOut;
	}

	public void setLogOut(boolean isLogOut) {
		this.isLogOut = isLogOut;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPtIp() {
		return ptIp;
	}

	public void setPtIp(String ptIp) {
		this.ptIp = ptIp;
	}

	public int getPtPort() {
		return ptPort;
	}

	public void setPtPort(int ptPort) {
		this.ptPort = ptPort;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public int getPlatformVersion() {
		return platformVersion;
	}

	public void setPlatformVersion(int platformVersion) {
		this.platformVersion = platformVersion;
	}

	public String getPtTrueIp() {
		return ptTrueIp;
	}

	public void setPtTrueIp(String ptTrueIp) {
		this.ptTrueIp = ptTrueIp;
	}

	public String getRfidIP() {
		return rfidIP;
	}

	public void setRfidIP(String rfidIP) {
		this.rfidIP = rfidIP;
	}

	public String getFaceIp() {
		return faceIp;
	}

	public void setFaceIp(String faceIp) {
		this.faceIp = faceIp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCmsIp() {
		return cmsIp;
	}

	public void setCmsIp(String cmsIp) {
		this.cmsIp = cmsIp;
	}


	/**
	 * Static accessor for the serialization constant; it does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
