package com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean;

import java.io.Serializable;

/**
 * One node of the platform's organisation/device tree (content of queryTreeInfo); deviceType 5
 * is a channel, sTag "ROOT_IDS" marks a root. select is the list's check state.
 */
public class ComDevice implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String parentId;
    private String sId;
    private String sCode;
    private String sName;
    private String sTag;
    private String caption;
    private String label;
    private String typeId;
    private String typeName;
    private int deviceType;
    private String deviceId;
    private String orgId;
    private String userId;
    private int devOnLineCount;
    private int devSumCount;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getsId() {
        return sId;
    }

    public String getsCode() {
        return sCode;
    }

    public String getsName() {
        return sName;
    }

    public String getsTag() {
        return sTag;
    }

    public void setsTag(String sTag) {
        this.sTag = sTag;
    }

    public String getCaption() {
        return caption;
    }

    public String getLabel() {
        return label;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public int getDevOnLineCount() {
        return devOnLineCount;
    }

    public int getDevSumCount() {
        return devSumCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
