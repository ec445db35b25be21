/*
 * Holds one record of two string entries and three int codes behind plain getters and setters,
 * with no validation or derived state.
 */
package com.mobile.widget.personinquirykit.bean;

public class ExtendList {

    /**
     * Each int field keeps Java's default of 0 until its setter runs, so an unset code and an
     * explicit 0 look the same to callers; the strings stay null until set.
     */
    private int relatively;
    private String sElementKey;
    private String sElementValue;
    private int operators;
    private int deviceType;

    public int getRelatively() {
        return relatively;
    }

    public void setRelatively(int relatively) {
        this.relatively = relatively;
    }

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
