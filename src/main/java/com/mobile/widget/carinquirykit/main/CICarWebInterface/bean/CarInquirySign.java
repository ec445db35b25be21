/*
 * Pairs a tab type code with its caption. The controller creates one per tab; the type picks the
 * fragment and the caption becomes the tab title.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.bean;

import java.io.Serializable;

/**
 * 车辆查询标识类
 */
public class CarInquirySign implements Serializable {

    /**
     * 类型
     */
    private int iType;
    /**
     * 名字
     */
    private String mCaption;

    /**
     * Both values are stored as given, with no check on the type range or a null caption.
     */
    public CarInquirySign(int iType, String mCaption) {
        this.iType = iType;
        this.mCaption = mCaption;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getmCaption() {
        return mCaption;
    }

    public void setmCaption(String mCaption) {
        this.mCaption = mCaption;
    }
}
