/*
 * Maps one node of a device tree that is read from JSON with Gson. The node carries its own id,
 * code, name, address and port, its device type, its parent's id, name, address and extend info,
 * and its organization and middleware. Gson binds JSON keys to the field names, not to the getter
 * names, so renaming a field changes which key it reads. The getters and setters pass values
 * through with no checks. When a key is absent, int and boolean fields read as 0 or false, while
 * String and Object fields stay null.
 */
package com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean;

import com.google.gson.annotations.SerializedName;

public class Easy7SubNode {

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a list or a map,
     * and numbers inside it become Double; callers must check the runtime type before casting.
     */
    private Object sOrgIdArray;
    private String dbExtendInfo;
    /**
     * The JSON key is private, a reserved word in Java, so this annotation binds that key to
     * privateX; without it the private key would no longer reach this field.
     */
    @SerializedName("private")
    private boolean privateX;
    private int iProjectControl;
    /**
     * Kept as text rather than as a flag or number, so any comparison against it must use the
     * exact string value.
     */
    private String onlineStatus;
    /**
     * Also typed as Object, so the same runtime type checks apply before it is read as a list.
     */
    private Object bayonetNumList;
    private String sParentExtendInfo;
    private String sParentDeviceId;
    private String sMiddlewareName;
    private String sOrgName;
    private String sDeviceId;
    private String sMiddlewareId;
    /**
     * An int, so a missing key reads as 0, which cannot be told apart from a real type code of 0.
     */
    private int iDeviceType;
    private int iIpType;
    private String sDomainType;
    private String sParentId;
    private String sParentName;
    /**
     * Read from its own JSON key usrIpSegment and, like the other booleans, false when that key is
     * absent; iPSegment is a separate String field.
     */
    private boolean usrIpSegment;
    /**
     * Its getter and setter are named getIPSegment and setIPSegment, but the field name, not
     * these, decides the JSON key.
     */
    private String iPSegment;
    private String sDescription;
    /**
     * The port is a number, unlike sIp and sParentIp, which are Strings; a missing key leaves it
     * at 0.
     */
    private int iPort;
    private String sDeviceTypeName;
    private String sName;
    private String sOrgId;
    private String sParentIp;
    private boolean addData;
    /**
     * sExtendInfo, sDeviceInfo, dbExtendInfo and sParentExtendInfo are held as raw strings, so any
     * structure inside them is left for the caller to parse.
     */
    private String sExtendInfo;
    private String sDeviceInfo;
    /**
     * sId and sDeviceId are separate fields bound to separate keys, and nothing here keeps them in
     * step.
     */
    private String sId;
    private String sCode;
    private String sIp;

    public Object getSOrgIdArray() {
        return sOrgIdArray;
    }

    public void setSOrgIdArray(Object sOrgIdArray) {
        this.sOrgIdArray = sOrgIdArray;
    }

    public String getDbExtendInfo() {
        return dbExtendInfo;
    }

    public void setDbExtendInfo(String dbExtendInfo) {
        this.dbExtendInfo = dbExtendInfo;
    }

    public boolean isPrivateX() {
        return privateX;
    }

    public void setPrivateX(boolean privateX) {
        this.privateX = privateX;
    }

    public int getIProjectControl() {
        return iProjectControl;
    }

    public void setIProjectControl(int iProjectControl) {
        this.iProjectControl = iProjectControl;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Object getBayonetNumList() {
        return bayonetNumList;
    }

    public void setBayonetNumList(Object bayonetNumList) {
        this.bayonetNumList = bayonetNumList;
    }

    public String getSParentExtendInfo() {
        return sParentExtendInfo;
    }

    public void setSParentExtendInfo(String sParentExtendInfo) {
        this.sParentExtendInfo = sParentExtendInfo;
    }

    public String getSParentDeviceId() {
        return sParentDeviceId;
    }

    public void setSParentDeviceId(String sParentDeviceId) {
        this.sParentDeviceId = sParentDeviceId;
    }

    public String getSMiddlewareName() {
        return sMiddlewareName;
    }

    public void setSMiddlewareName(String sMiddlewareName) {
        this.sMiddlewareName = sMiddlewareName;
    }

    public String getSOrgName() {
        return sOrgName;
    }

    public void setSOrgName(String sOrgName) {
        this.sOrgName = sOrgName;
    }

    public String getSDeviceId() {
        return sDeviceId;
    }

    public void setSDeviceId(String sDeviceId) {
        this.sDeviceId = sDeviceId;
    }

    public String getSMiddlewareId() {
        return sMiddlewareId;
    }

    public void setSMiddlewareId(String sMiddlewareId) {
        this.sMiddlewareId = sMiddlewareId;
    }

    public int getIDeviceType() {
        return iDeviceType;
    }

    public void setIDeviceType(int iDeviceType) {
        this.iDeviceType = iDeviceType;
    }

    public int getIIpType() {
        return iIpType;
    }

    public void setIIpType(int iIpType) {
        this.iIpType = iIpType;
    }

    public String getSDomainType() {
        return sDomainType;
    }

    public void setSDomainType(String sDomainType) {
        this.sDomainType = sDomainType;
    }

    public String getSParentId() {
        return sParentId;
    }

    public void setSParentId(String sParentId) {
        this.sParentId = sParentId;
    }

    public String getSParentName() {
        return sParentName;
    }

    public void setSParentName(String sParentName) {
        this.sParentName = sParentName;
    }

    public boolean isUsrIpSegment() {
        return usrIpSegment;
    }

    public void setUsrIpSegment(boolean usrIpSegment) {
        this.usrIpSegment = usrIpSegment;
    }

    public String getIPSegment() {
        return iPSegment;
    }

    public void setIPSegment(String iPSegment) {
        this.iPSegment = iPSegment;
    }

    public String getSDescription() {
        return sDescription;
    }

    public void setSDescription(String sDescription) {
        this.sDescription = sDescription;
    }

    public int getIPort() {
        return iPort;
    }

    public void setIPort(int iPort) {
        this.iPort = iPort;
    }

    public String getSDeviceTypeName() {
        return sDeviceTypeName;
    }

    public void setSDeviceTypeName(String sDeviceTypeName) {
        this.sDeviceTypeName = sDeviceTypeName;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSOrgId() {
        return sOrgId;
    }

    public void setSOrgId(String sOrgId) {
        this.sOrgId = sOrgId;
    }

    public String getSParentIp() {
        return sParentIp;
    }

    public void setSParentIp(String sParentIp) {
        this.sParentIp = sParentIp;
    }

    public boolean isAddData() {
        return addData;
    }

    public void setAddData(boolean addData) {
        this.addData = addData;
    }

    public String getSExtendInfo() {
        return sExtendInfo;
    }

    public void setSExtendInfo(String sExtendInfo) {
        this.sExtendInfo = sExtendInfo;
    }

    public String getSDeviceInfo() {
        return sDeviceInfo;
    }

    public void setSDeviceInfo(String sDeviceInfo) {
        this.sDeviceInfo = sDeviceInfo;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getSCode() {
        return sCode;
    }

    public void setSCode(String sCode) {
        this.sCode = sCode;
    }

    public String getSIp() {
        return sIp;
    }

    public void setSIp(String sIp) {
        this.sIp = sIp;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. String fields are wrapped in single quotes while
        // int, boolean and Object fields print bare, so a null String shows as 'null' and a null
        // Object shows as null.
        return "Easy7SubNode{" +
                "sOrgIdArray=" + sOrgIdArray +
                ", dbExtendInfo='" + dbExtendInfo + '\'' +
                ", privateX=" + privateX +
                ", iProjectControl=" + iProjectControl +
                ", onlineStatus='" + onlineStatus + '\'' +
                ", bayonetNumList=" + bayonetNumList +
                ", sParentExtendInfo='" + sParentExtendInfo + '\'' +
                ", sParentDeviceId='" + sParentDeviceId + '\'' +
                ", sMiddlewareName='" + sMiddlewareName + '\'' +
                ", sOrgName='" + sOrgName + '\'' +
                ", sDeviceId='" + sDeviceId + '\'' +
                ", sMiddlewareId='" + sMiddlewareId + '\'' +
                ", iDeviceType=" + iDeviceType +
                ", iIpType=" + iIpType +
                ", sDomainType='" + sDomainType + '\'' +
                ", sParentId='" + sParentId + '\'' +
                ", sParentName='" + sParentName + '\'' +
                ", usrIpSegment=" + usrIpSegment +
                ", iPSegment='" + iPSegment + '\'' +
                ", sDescription='" + sDescription + '\'' +
                ", iPort=" + iPort +
                ", sDeviceTypeName='" + sDeviceTypeName + '\'' +
                ", sName='" + sName + '\'' +
                ", sOrgId='" + sOrgId + '\'' +
                ", sParentIp='" + sParentIp + '\'' +
                ", addData=" + addData +
                ", sExtendInfo='" + sExtendInfo + '\'' +
                ", sDeviceInfo='" + sDeviceInfo + '\'' +
                ", sId='" + sId + '\'' +
                ", sCode='" + sCode + '\'' +
                ", sIp='" + sIp + '\'' +
                '}';
    }
}
