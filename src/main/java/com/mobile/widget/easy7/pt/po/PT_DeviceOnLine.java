package com.mobile.widget.easy7.pt.po;

import java.io.Serializable;
import java.util.List;

/**
 * Online state of one platform tree node (area, device or channel) as PT_DeviceOnLineFormatUtils
 * reads it from the platform: its counts of online, offline and all devices, and its own status.
 */
public class PT_DeviceOnLine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String caption;
	private String code;
	private int devOffLineCount;
	private int devOnLineCount;
	private int devOnLineRate;
	private int devSumCount;
	private String domainId;
	private String id;
	private List<String> ids;
	private String ip;
	private String objId;
	private String parentId;
	private int port;
	private int status;
	private int typeId;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getDevOffLineCount() {
		return devOffLineCount;
	}

	public void setDevOffLineCount(int devOffLineCount) {
		this.devOffLineCount = devOffLineCount;
	}

	public int getDevOnLineCount() {
		return devOnLineCount;
	}

	public void setDevOnLineCount(int devOnLineCount) {
		this.devOnLineCount = devOnLineCount;
	}

	public void setDevOnLineRate(int devOnLineRate) {
		this.devOnLineRate = devOnLineRate;
	}

	public int getDevSumCount() {
		return devSumCount;
	}

	public void setDevSumCount(int devSumCount) {
		this.devSumCount = devSumCount;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
