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
    private ContentBean content;

    public String getStatusCode() {
        return statusCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private List<MoudleListBean> moudleList;
        private List<DevlistBean> devlist;

        public List<MoudleListBean> getMoudleList() {
            return moudleList;
        }

        public List<DevlistBean> getDevlist() {
            return devlist;
        }

        public static class MoudleListBean implements Serializable {

            private String pluginId;
            private boolean enable;

            public String getPluginId() {
                return pluginId;
            }

            public boolean isEnable() {
                return enable;
            }
        }

        public static class DevlistBean implements Serializable {

            private String id;
            private int port;
            private String middlewareIp;

            public String getId() {
                return id;
            }

            public int getPort() {
                return port;
            }

            public String getMiddlewareIp() {
                return middlewareIp;
            }
        }
    }
}
