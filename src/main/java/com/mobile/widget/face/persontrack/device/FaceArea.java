package com.mobile.widget.face.persontrack.device;

import java.io.Serializable;

public class FaceArea implements Serializable {

    private String id;
    private String parentId;
    private String domainId;
    private String gaysId;
    private String deptId;
    private String cameraType;
    private String caption;
    private String objId;
    private int typeId;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setGaysId(String gaysId) {
        this.gaysId = gaysId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
