package com.mobile.widget.personinquirykit.bean;

import java.io.Serializable;

/**
 * One entry of the face dictionary (dictionary/init content lists): code, id, name and type.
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

    public void setType(int type) {
        this.type = type;
    }
}
