package com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one device-tree entry: the channel (typeId 5) or host (typeId 4) fields, its host
 * (host_*) and the host's parent (sub_*), and the smart platform addresses.
 */
public class ComDeviceDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Integer> authority;
    private int cameraType;
    private String caption;
    private int ch;
    private int comPort;
    private String id;
    private String parentId;
    private int typeId;
    private String host_Caption;
    private String host_Id;
    private String host_Ip;
    private String host_ParentId;
    private String host_Username;
    private String host_Password;
    private int host_Port;
    private int host_TypeId;
    private String sub_Caption;
    private String sub_Id;
    private String sub_Ip;
    private String sub_ParentId;
    private int sub_Port;
    private int sub_TypeId;
    private String smartClientSupIp;
    private String smartClientSupId;
    private int smartClientSupPort;
    private int smartPlatformPort;
    private String smartOutClientSupIp;

    public List<Integer> getAuthority() {
        return authority;
    }

    public void setAuthority(List<Integer> authority) {
        this.authority = authority;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public int getComPort() {
        return comPort;
    }

    public void setComPort(int comPort) {
        this.comPort = comPort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getHost_Caption() {
        return host_Caption;
    }

    public void setHost_Caption(String host_Caption) {
        this.host_Caption = host_Caption;
    }

    public String getHost_Id() {
        return host_Id;
    }

    public void setHost_Id(String host_Id) {
        this.host_Id = host_Id;
    }

    public String getHost_Ip() {
        return host_Ip;
    }

    public void setHost_Ip(String host_Ip) {
        this.host_Ip = host_Ip;
    }

    public String getHost_ParentId() {
        return host_ParentId;
    }

    public void setHost_ParentId(String host_ParentId) {
        this.host_ParentId = host_ParentId;
    }

    public String getHost_Username() {
        return host_Username;
    }

    public void setHost_Username(String host_Username) {
        this.host_Username = host_Username;
    }

    public String getHost_Password() {
        return host_Password;
    }

    public void setHost_Password(String host_Password) {
        this.host_Password = host_Password;
    }

    public int getHost_Port() {
        return host_Port;
    }

    public void setHost_Port(int host_Port) {
        this.host_Port = host_Port;
    }

    public int getHost_TypeId() {
        return host_TypeId;
    }

    public void setHost_TypeId(int host_TypeId) {
        this.host_TypeId = host_TypeId;
    }

    public String getSub_Caption() {
        return sub_Caption;
    }

    public void setSub_Caption(String sub_Caption) {
        this.sub_Caption = sub_Caption;
    }

    public String getSub_Id() {
        return sub_Id;
    }

    public void setSub_Id(String sub_Id) {
        this.sub_Id = sub_Id;
    }

    public String getSub_Ip() {
        return sub_Ip;
    }

    public void setSub_Ip(String sub_Ip) {
        this.sub_Ip = sub_Ip;
    }

    public String getSub_ParentId() {
        return sub_ParentId;
    }

    public void setSub_ParentId(String sub_ParentId) {
        this.sub_ParentId = sub_ParentId;
    }

    public int getSub_Port() {
        return sub_Port;
    }

    public void setSub_Port(int sub_Port) {
        this.sub_Port = sub_Port;
    }

    public int getSub_TypeId() {
        return sub_TypeId;
    }

    public void setSub_TypeId(int sub_TypeId) {
        this.sub_TypeId = sub_TypeId;
    }

    public String getSmartClientSupIp() {
        return smartClientSupIp;
    }

    public void setSmartClientSupIp(String smartClientSupIp) {
        this.smartClientSupIp = smartClientSupIp;
    }

    public String getSmartClientSupId() {
        return smartClientSupId;
    }

    public void setSmartClientSupId(String smartClientSupId) {
        this.smartClientSupId = smartClientSupId;
    }

    public int getSmartClientSupPort() {
        return smartClientSupPort;
    }

    public void setSmartClientSupPort(int smartClientSupPort) {
        this.smartClientSupPort = smartClientSupPort;
    }

    public int getSmartPlatformPort() {
        return smartPlatformPort;
    }

    public void setSmartPlatformPort(int smartPlatformPort) {
        this.smartPlatformPort = smartPlatformPort;
    }

    public String getSmartOutClientSupIp() {
        return smartOutClientSupIp;
    }

    public void setSmartOutClientSupIp(String smartOutClientSupIp) {
        this.smartOutClientSupIp = smartOutClientSupIp;
    }
}
