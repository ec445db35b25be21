package com.mobile.common.vo;

import java.io.Serializable;

public class ExternalDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String strId;
    private String strCaption;
    private int iNum;
    private int iType;
    private int iModel;
    private int isDefault;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getiModel() {
        return iModel;
    }

    public void setiModel(int iModel) {
        this.iModel = iModel;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
