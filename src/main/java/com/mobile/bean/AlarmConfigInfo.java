package com.mobile.bean;

import java.io.Serializable;

/**
 * Answer of /pangu/appmanage/getJPushConfig: the push mode (1 = RabbitMQ, else vendor push) and alias.
 */
public class AlarmConfigInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private int pushNetMode;
        private String jpushAlias;

        public int getPushNetMode() {
            return pushNetMode;
        }

        public String getJpushAlias() {
            return jpushAlias;
        }
    }
}
