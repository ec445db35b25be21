/*
 * Holds one vehicle image entry as a key and URL pair, used in CarRecordInfo's storageUrl1 and
 * storageUrl2 lists.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.bean;

import java.io.Serializable;

/**
 * 车辆图片信息
 */
public class FileInfo implements Serializable {
    private String key;
    private String vehicleUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVehicleUrl() {
        return vehicleUrl;
    }

    public void setVehicleUrl(String vehicleUrl) {
        this.vehicleUrl = vehicleUrl;
    }
}
