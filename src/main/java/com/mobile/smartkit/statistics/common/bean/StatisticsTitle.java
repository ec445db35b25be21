/*
 * Mutable holder pairing an integer type code with a caption string; both are set by the
 * constructor and can be read or replaced later.
 */
package com.mobile.smartkit.statistics.common.bean;

public class StatisticsTitle {
    private int iType;
    private String sCaption;
    public StatisticsTitle(int iType, String sCaption) {
        this.iType = iType;
        this.sCaption = sCaption;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getsCaption() {
        return sCaption;
    }

    public void setsCaption(String sCaption) {
        this.sCaption = sCaption;
    }
}
