package com.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /pangu/appmanage/getCurrentLoginInfo: the plugins the user may use and the
 * platform's front devices (the first names the CMS the client logs on through).
 */
public class ProjectControlInfo implements Serializable {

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

        private List<MoudleListBean> moudleList;
        private List<DevlistBean> devlist;

        public List<MoudleListBean> getMoudleList() {
            return moudleList;
        }

        public void setMoudleList(List<MoudleListBean> moudleList) {
            this.moudleList = moudleList;
        }

        public List<DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DevlistBean> devlist) {
            this.devlist = devlist;
        }

        public static class MoudleListBean implements Serializable {

            private String pluginId;
            private boolean enable;

            public String getPluginId() {
                return pluginId;
            }

            public void setPluginId(String pluginId) {
                this.pluginId = pluginId;
            }

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }

        public static class DevlistBean implements Serializable {

            private String id;
            private int port;
            private String middlewareIp;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getPort() {
                return port;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public String getMiddlewareIp() {
                return middlewareIp;
            }

            public void setMiddlewareIp(String middlewareIp) {
                this.middlewareIp = middlewareIp;
            }
        }
    }
}
