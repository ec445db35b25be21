package com.mobile.common.po;

import java.io.Serializable;

public class ServerTimeRecordEnable implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private int storage_time;
    private TaskSchedule[] time_record;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStorage_time() {
        return storage_time;
    }

    public void setStorage_time(int storage_time) {
        this.storage_time = storage_time;
    }

    public TaskSchedule[] getTime_record() {
        return time_record;
    }

    public void setTime_record(TaskSchedule[] time_record) {
        this.time_record = time_record;
    }
}
