package com.mobile.bean;

import java.io.Serializable;

/**
 * Answer of /pangu/appmanage/getSystemInfo; appId is set by the client, not sent by the server.
 */
public class SystemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statusCode;
    private ContentBean content;
    private String appId;

    public String getStatusCode() {
        return statusCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public static class ContentBean implements Serializable {

        private String sysFlag;

        public String getSysFlag() {
            return sysFlag;
        }
    }
}
