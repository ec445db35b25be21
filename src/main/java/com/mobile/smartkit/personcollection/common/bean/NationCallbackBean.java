package com.mobile.smartkit.personcollection.common.bean;

/**
 * An ethnic group of the nation list.
 */
public class NationCallbackBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
