package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * One police terminal an alarm can be sent to (entry of the police list); select is the dialog's
 * check state.
 */
public class Police implements Serializable {
    private static final long serialVersionUID = 1L;
    private int appType;
    private int cameraNum;
    private String caption;
    private String code;
    private String id;
    private String ip;
    private String parentCaption;
    private String parentId;
    private String password;
    private String port;
    private String productId;
    private String type;
    private String typeId;
    private String username;
    private boolean select;

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCameraNum(int cameraNum) {
        this.cameraNum = cameraNum;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setParentCaption(String parentCaption) {
        this.parentCaption = parentCaption;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
