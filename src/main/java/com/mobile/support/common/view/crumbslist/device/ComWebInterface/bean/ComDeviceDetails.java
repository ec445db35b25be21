package com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean;

import com.mobile.support.common.po.PT_DeviceDetails;

/**
 * Details of one device-tree entry as the crumbs list reads them: the same record as PT_DeviceDetails.
 */
public class ComDeviceDetails extends PT_DeviceDetails {
}
