package com.mobile.widget.easy7.pt.po;

import com.mobile.support.common.po.PT_Device;

import java.util.List;

/**
 * Online state of one platform tree node (area, device or channel) as PT_DeviceOnLineFormatUtils
 * reads it from the platform: the node's fields with its counts of online, offline and all devices,
 * and the ids listed with it.
 */
public class PT_DeviceOnLine extends PT_Device {

	private static final long serialVersionUID = 1L;

	private List<String> ids;

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
