package com.mobile.support.common.po;

import java.io.Serializable;
import java.util.List;

/**
 * A face capture alarm: the capture (path, bigpath), when and where, and the matched targets.
 */
public class FaceAlarmInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String path;
    private String bigpath;
    private String constructiondate;
    private String datatype;
    private String faceroadcaption;
    private String strDescription;
    private List<FaceAlarmInfoData> targetData;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBigpath() {
        return bigpath;
    }

    public void setBigpath(String bigpath) {
        this.bigpath = bigpath;
    }

    public String getConstructiondate() {
        return constructiondate;
    }

    public void setConstructiondate(String constructiondate) {
        this.constructiondate = constructiondate;
    }

    public String getDatatype() {
        return datatype;
    }

    public String getFaceroadcaption() {
        return faceroadcaption;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public List<FaceAlarmInfoData> getTargetData() {
        return targetData;
    }
}
