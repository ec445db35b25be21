/*
 * Groups one MqInfoBean with lists of ChannelInfoBean and SrcInfoBean plus a type string; all are
 * plain getter and setter beans with no logic. The three nested classes are static, so each can be
 * built on its own and filled independently. Entries are linked only by shared id strings, such as
 * ChannelInfoBean.mqId beside MqInfoBean.id, and the channelId found in both channel and source
 * entries. Nothing here checks that those ids match.
 */
package com.mobile.support.common.po;

import java.util.List;

/**
 * PGMQ基础信息类
 */

public class PGMQInfo {

    /**
     * Null until setMqInfo is called. The getter returns the stored reference, so changes made
     * through it show up here.
     */
    private MqInfoBean mqInfo;
    private String type;
    /**
     * The lists are stored as given, not copied. A caller that later adds to or clears the list it
     * passed in changes what getChannelInfo and getSrcInfo return.
     */
    private List<ChannelInfoBean> channelInfo;
    private List<SrcInfoBean> srcInfo;

    public MqInfoBean getMqInfo() {
        return mqInfo;
    }

    public void setMqInfo(MqInfoBean mqInfo) {
        this.mqInfo = mqInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ChannelInfoBean> getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(List<ChannelInfoBean> channelInfo) {
        this.channelInfo = channelInfo;
    }

    public List<SrcInfoBean> getSrcInfo() {
        return srcInfo;
    }

    public void setSrcInfo(List<SrcInfoBean> srcInfo) {
        this.srcInfo = srcInfo;
    }

    /**
     * One entry holding an ip string, three int ports, a user name and password, plus a name,
     * type, connection name and id. Ints default to 0 and strings to null.
     */
    public static class MqInfoBean {

        private String ip;
        private int iEnableDeleteFlg;
        private int port;
        private String id;
        private String sName;
        private String mqType;
        private String mqConnName;
        private String userName;
        private String passWord;
        private int controllerPort;
        private int iChannelMaxLength;
        /**
         * Ports are plain ints with no range check, and an unset port reads as 0.
         */
        private int webPort;

        public String getPassWord() {
            return passWord;
        }

        public void setPassWord(String passWord) {
            this.passWord = passWord;
        }

        /**
         * iChannelMaxLength also appears in ChannelInfoBean. The two are separate fields, and
         * nothing copies one into the other.
         */
        public int getIChannelMaxLength() {
            return iChannelMaxLength;
        }

        public void setIChannelMaxLength(int iChannelMaxLength) {
            this.iChannelMaxLength = iChannelMaxLength;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public int getIEnableDeleteFlg() {
            return iEnableDeleteFlg;
        }

        public void setIEnableDeleteFlg(int iEnableDeleteFlg) {
            this.iEnableDeleteFlg = iEnableDeleteFlg;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getControllerPort() {
            return controllerPort;
        }

        public void setControllerPort(int controllerPort) {
            this.controllerPort = controllerPort;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMqType() {
            return mqType;
        }

        public void setMqType(String mqType) {
            this.mqType = mqType;
        }

        public String getMqConnName() {
            return mqConnName;
        }

        public void setMqConnName(String mqConnName) {
            this.mqConnName = mqConnName;
        }

        public int getWebPort() {
            return webPort;
        }

        public void setWebPort(int webPort) {
            this.webPort = webPort;
        }
    }

    /**
     * One channel entry. Its mqId is kept as a string and is not resolved to an MqInfoBean here.
     */
    public static class ChannelInfoBean {
        /**
         * iMessagettl and iPriority are ints with no range checks; any value set is returned
         * unchanged.
         */
        private int iMessagettl;
        private int iPriority;
        /**
         * isDurable is an int rather than a boolean, so values other than 0 and 1 are kept as they
         * are; its getter is getIsDurable.
         */
        private int isDurable;
        private String channelId;
        private String sConnFlgConsumer;
        private String sConnFlgProduct;
        /**
         * mode and modeType are stored separately; setting one does not change the other.
         */
        private int modeType;
        private String channelName;
        private String mode;
        private String mqId;
        private int iChannelMaxLength;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public int getModeType() {
            return modeType;
        }

        public void setModeType(int modeType) {
            this.modeType = modeType;
        }

        public int getIChannelMaxLength() {
            return iChannelMaxLength;
        }

        public void setIChannelMaxLength(int iChannelMaxLength) {
            this.iChannelMaxLength = iChannelMaxLength;
        }

        public String getSConnFlgProduct() {
            return sConnFlgProduct;
        }

        public void setSConnFlgProduct(String sConnFlgProduct) {
            this.sConnFlgProduct = sConnFlgProduct;
        }

        public int getIMessagettl() {
            return iMessagettl;
        }

        public void setIMessagettl(int iMessagettl) {
            this.iMessagettl = iMessagettl;
        }

        public String getSConnFlgConsumer() {
            return sConnFlgConsumer;
        }

        public void setSConnFlgConsumer(String sConnFlgConsumer) {
            this.sConnFlgConsumer = sConnFlgConsumer;
        }

        public int getIPriority() {
            return iPriority;
        }

        public void setIPriority(int iPriority) {
            this.iPriority = iPriority;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public int getIsDurable() {
            return isDurable;
        }

        public void setIsDurable(int isDurable) {
            this.isDurable = isDurable;
        }

        public String getMqId() {
            return mqId;
        }

        public void setMqId(String mqId) {
            this.mqId = mqId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

    }

    /**
     * One source entry, tied to a channel only through its channelId string.
     */
    public static class SrcInfoBean {

        private String channelId;
        private String srcId;
        private String srcName;
        /**
         * routingKeys is a single string and is not split into separate keys here.
         */
        private String routingKeys;
        /**
         * status and srcType are ints with no checks, and they default to 0 until set.
         */
        private int status;
        private int srcType;

        public String getSrcName() {
            return srcName;
        }

        public void setSrcName(String srcName) {
            this.srcName = srcName;
        }

        public String getSrcId() {
            return srcId;
        }

        public void setSrcId(String srcId) {
            this.srcId = srcId;
        }

        public String getRoutingKeys() {
            return routingKeys;
        }

        public void setRoutingKeys(String routingKeys) {
            this.routingKeys = routingKeys;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public int getSrcType() {
            return srcType;
        }

        public void setSrcType(int srcType) {
            this.srcType = srcType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
