/*
 * Holds one advanced filter term: a key and value pair with a relation code, an operator code and
 * a device type. Unlike the other beans it does not implement Serializable, so it cannot be put in
 * a Bundle as a Serializable.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.bean;

/**
 * 高级选项
 */
public class ExtendList {
    /***
     * 条件关系
     */
    private int relatively;
    /**
     * 元素关键字
     */
    private String sElementKey;
    /**
     * 元素关键值
     */
    private String sElementValue;

    /**
     * 逻辑运算
     */
    private int operators;
    /**
     * 设备类型
     */
    private int deviceType;

    /**
     * int fields default to 0 when they are never set.
     */
    public int getRelatively() {
        return relatively;
    }

    public void setRelatively(int relatively) {
        this.relatively = relatively;
    }

    /**
     * Getter names use a capital S, but Gson maps by field name, so the JSON key stays
     * sElementKey.
     */
    public String getSElementKey() {
        return sElementKey;
    }

    public void setSElementKey(String sElementKey) {
        this.sElementKey = sElementKey;
    }

    public String getSElementValue() {
        return sElementValue;
    }

    public void setSElementValue(String sElementValue) {
        this.sElementValue = sElementValue;
    }

    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
