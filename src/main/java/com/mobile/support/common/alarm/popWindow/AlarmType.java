package com.mobile.support.common.alarm.popWindow;

import java.io.Serializable;

/**
 * One entry of an alarm-type filter: its id (code), shown name and check state.
 */
public class AlarmType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String alarmTypeId;
    private String alarmType;
    private boolean select;

    public AlarmType(String alarmTypeId, String alarmType, boolean select) {
        this.alarmTypeId = alarmTypeId;
        this.alarmType = alarmType;
        this.select = select;
    }

    public String getAlarmTypeId() {
        return alarmTypeId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
