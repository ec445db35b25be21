package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Host implements Serializable {

    private static final long serialVersionUID = 1L;

    private String strId;
    private String strCaption;
    private String strProductId;
    private String strOwnerId;
    private String address;
    private int iPort;
    private String username;
    private String password;
    private String serverUsername;
    private String serverPassword;
    private int iConnType;
    private int iSubConnType;
    private int iDevTypeId;
    private String strDevTypeCaption;
    private int iChannelCount;
    private int iAlarmInCount;
    private int isOnline;
    private String strAblity;
    private String strFuncList;
    private String strKernelVersion;
    private String strUIVersion;
    private String strIeVersion;
    private String wgVersion;
    private int uiType;
    private int ieType;
    private int wgType;
    private int devPMValue;
    private int lightEnable;
    private List<Channel> channels = new ArrayList<Channel>();
    private List<Integer> authority = new ArrayList<Integer>();
    private List<ExternalDeviceInfo> extDevInfos = new ArrayList<ExternalDeviceInfo>();
    private boolean choose;
    private boolean favouriteChoose;
    private boolean latestVersion;
    private boolean needUpdate;
    private boolean talkEnable;
    private boolean vcEnable;
    private String strQrcode;

    private boolean publicStatus;

    public boolean isPublic() {
        return publicStatus;
    }

    public void setPublicStatus(boolean publicStatus) {
        this.publicStatus = publicStatus;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getStrProductId() {
        return strProductId;
    }

    public void setStrProductId(String strProductId) {
        this.strProductId = strProductId;
    }

    public String getStrOwnerId() {
        return strOwnerId;
    }

    public void setStrOwnerId(String strOwnerId) {
        this.strOwnerId = strOwnerId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getiPort() {
        return iPort;
    }

    public void setiPort(int iPort) {
        this.iPort = iPort;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerUsername() {
        return serverUsername;
    }

    public void setServerUsername(String serverUsername) {
        this.serverUsername = serverUsername;
    }

    public String getServerPassword() {
        return serverPassword;
    }

    public void setServerPassword(String serverPassword) {
        this.serverPassword = serverPassword;
    }

    public int getiConnType() {
        return iConnType;
    }

    public void setiConnType(int iConnType) {
        this.iConnType = iConnType;
    }

    public int getiSubConnType() {
        return iSubConnType;
    }

    public void setiSubConnType(int iSubConnType) {
        this.iSubConnType = iSubConnType;
    }

    public int getiDevTypeId() {
        return iDevTypeId;
    }

    public void setiDevTypeId(int iDevTypeId) {
        this.iDevTypeId = iDevTypeId;
    }

    public String getStrDevTypeCaption() {
        return strDevTypeCaption;
    }

    public void setStrDevTypeCaption(String strDevTypeCaption) {
        this.strDevTypeCaption = strDevTypeCaption;
    }

    public int getiChannelCount() {
        return iChannelCount;
    }

    public void setiChannelCount(int iChannelCount) {
        this.iChannelCount = iChannelCount;
    }

    public int getiAlarmInCount() {
        return iAlarmInCount;
    }

    public void setiAlarmInCount(int iAlarmInCount) {
        this.iAlarmInCount = iAlarmInCount;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getStrAblity() {
        return strAblity;
    }

    public void setStrAblity(String strAblity) {
        this.strAblity = strAblity;
    }

    public String getStrFuncList() {
        return strFuncList;
    }

    public void setStrFuncList(String strFuncList) {
        this.strFuncList = strFuncList;
    }

    public String getStrKernelVersion() {
        return strKernelVersion;
    }

    public void setStrKernelVersion(String strKernelVersion) {
        this.strKernelVersion = strKernelVersion;
    }

    public String getStrUIVersion() {
        return strUIVersion;
    }

    public void setStrUIVersion(String strUIVersion) {
        this.strUIVersion = strUIVersion;
    }

    public String getStrIeVersion() {
        return strIeVersion;
    }

    public void setStrIeVersion(String strIeVersion) {
        this.strIeVersion = strIeVersion;
    }

    public String getWgVersion() {
        return wgVersion;
    }

    public void setWgVersion(String wgVersion) {
        this.wgVersion = wgVersion;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getIeType() {
        return ieType;
    }

    public void setIeType(int ieType) {
        this.ieType = ieType;
    }

    public int getWgType() {
        return wgType;
    }

    public void setWgType(int wgType) {
        this.wgType = wgType;
    }

    public int getDevPMValue() {
        return devPMValue;
    }

    public void setDevPMValue(int devPMValue) {
        this.devPMValue = devPMValue;
    }

    public int getLightEnable() {
        return lightEnable;
    }

    public void setLightEnable(int lightEnable) {
        this.lightEnable = lightEnable;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public List<Integer> getAuthority() {
        return authority;
    }

    public List<ExternalDeviceInfo> getExtDevInfos() {
        return extDevInfos;
    }

    public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos) {
        this.extDevInfos = extDevInfos;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isFavouriteChoose() {
        return favouriteChoose;
    }

    public void setFavouriteChoose(boolean favouriteChoose) {
        this.favouriteChoose = favouriteChoose;
    }

    public boolean isLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isTalkEnable() {
        return talkEnable;
    }

    public void setTalkEnable(boolean talkEnable) {
        this.talkEnable = talkEnable;
    }

    public boolean isVcEnable() {
        return vcEnable;
    }

    public void setVcEnable(boolean vcEnable) {
        this.vcEnable = vcEnable;
    }

    public String getStrQrcode() {
        return strQrcode;
    }

    public void setStrQrcode(String strQrcode) {
        this.strQrcode = strQrcode;
    }
}
