package com.mobile.alarmkit.AMWebService.bean;

/**
 * A car alarm: the notification (title, id, tollgate) with the fields of its vehicle pass record
 * copied onto it (those of MotorVehicleObject), and alarmType 0 for a violation or 1 for a control alarm.
 */
public class AMCarAlarmInfo extends MotorVehicleObject {

    private String title;
    private String notificationID;
    private String tollgateCaption;
    private String typeName;
    private String controlTaskName;
    private String storageUrl3;
    private MotorVehicleObject motorVehicleObject;
    private int alarmType;

    public String getTitle() {
        return title;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public String getTollgateCaption() {
        return tollgateCaption;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getControlTaskName() {
        return controlTaskName;
    }

    public void setControlTaskName(String controlTaskName) {
        this.controlTaskName = controlTaskName;
    }

    public String getStorageUrl3() {
        return storageUrl3;
    }

    public void setStorageUrl3(String storageUrl3) {
        this.storageUrl3 = storageUrl3;
    }

    public MotorVehicleObject getMotorVehicleObject() {
        return motorVehicleObject;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
}
