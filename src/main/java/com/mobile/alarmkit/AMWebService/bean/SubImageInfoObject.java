package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;

/**
 * One picture of a vehicle pass record: its kind (type) and where it is stored.
 */
public class SubImageInfoObject implements Serializable {

    private String type;
    private String storagePath;

    public String getType() {
        return type;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
