package com.mobile.bean;

import java.io.Serializable;

/**
 * Answer of /pangu/appmanage/getJPushConfig: the push mode (1 = RabbitMQ, else vendor push) and alias.
 */
public class AlarmConfigInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statusCode;
    private String statusMessage;
    private ContentBean content;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {

        private int pushNetMode;
        private String jpushAlias;

        public int getPushNetMode() {
            return pushNetMode;
        }

        public void setPushNetMode(int pushNetMode) {
            this.pushNetMode = pushNetMode;
        }

        public String getJpushAlias() {
            return jpushAlias;
        }

        public void setJpushAlias(String jpushAlias) {
            this.jpushAlias = jpushAlias;
        }
    }
}
