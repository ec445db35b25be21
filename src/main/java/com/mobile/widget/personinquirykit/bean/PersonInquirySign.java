/*
 * Serializable holder that pairs an integer type with a caption string; the constructor sets both,
 * and plain getters and setters read or replace each one.
 */
package com.mobile.widget.personinquirykit.bean;

import java.io.Serializable;

public class PersonInquirySign implements Serializable {
    /**
     *type
     */
    private int iType;
    /**
     *名字
     */
    private  String mCaption;

    /**
     * Stores both arguments as given, with the name argument becoming the caption.
     */
    public PersonInquirySign(int type,String name){
        this.iType = type;
        this.mCaption = name;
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
