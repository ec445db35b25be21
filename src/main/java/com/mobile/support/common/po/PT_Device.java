package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * One node of the platform device tree (area, host or channel: typeId 5), with its online counts;
 * items tells whether it has children, select is the list's check state.
 */
public class PT_Device implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String objId;
    private String parentId;
    private String caption;
    private String code;
    private String ref;
    private String domainId;
    private String ip;
    private int port;
    private int typeId;
    private int cameraType;
    private int status;
    private int treeType;
    private String inspectionStatus;
    private int devOffLineCount;
    private int devOnLineCount;
    private int devOnLineRate;
    private int devSumCount;
    private boolean items;
    private boolean offline;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTreeType(int treeType) {
        this.treeType = treeType;
    }

    public void setInspectionStatus(String inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    public int getDevOffLineCount() {
        return devOffLineCount;
    }

    public void setDevOffLineCount(int devOffLineCount) {
        this.devOffLineCount = devOffLineCount;
    }

    public int getDevOnLineCount() {
        return devOnLineCount;
    }

    public void setDevOnLineCount(int devOnLineCount) {
        this.devOnLineCount = devOnLineCount;
    }

    public void setDevOnLineRate(int devOnLineRate) {
        this.devOnLineRate = devOnLineRate;
    }

    public int getDevSumCount() {
        return devSumCount;
    }

    public void setDevSumCount(int devSumCount) {
        this.devSumCount = devSumCount;
    }

    public void setItems(boolean items) {
        this.items = items;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
