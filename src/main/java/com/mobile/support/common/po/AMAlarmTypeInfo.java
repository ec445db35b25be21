package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * One entry of an alarm type or dictionary list: code, id, name and the dictionary type.
 */
public class AMAlarmTypeInfo implements Serializable {

    private String code;
    private String id;
    private String name;
    private int type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
