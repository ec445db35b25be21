/*
 * Carries one access record as 27 flat fields, 5 int codes and 22 strings, each behind a getter
 * and setter that store and return the value unchanged. It implements Serializable and overrides
 * toString to print every field, so the object can be passed whole through Java serialization or
 * logged in one call. No method validates, converts or links fields, so every value stays exactly
 * as the caller supplied it.
 */
package com.mobile.widget.personinquirykit.bean;

import java.io.Serializable;

/**
 * Default Java serialization writes every non-transient field; all current fields are String or
 * int, so a new field must also be serializable or writing the object will throw
 * NotSerializableException.
 */
public class PIAccessPersonInfo implements Serializable {

    /**
     * dtTime and sPartitionTime are kept as raw strings; no code here parses them or checks their
     * format or order.
     */
    private String dtTime;
    /**
     * The int fields start at 0 and keep it until set, so an unset id cannot be told apart from an
     * explicit 0.
     */
    private int iAccessModeId;
    private int iAccessTypeId;
    private int iPersonSex;
    /**
     * iTargetTypeId and targetTypeId, declared last, are separate fields with separate accessors;
     * setting one leaves the other unchanged.
     */
    private int iTargetTypeId;
    /**
     * String fields start null, and their getters then return null, not an empty string.
     */
    private String sAccessAreaCaption;
    private String sAccessAreaId;
    private String sAccessOrg;
    private String sAreaCaption;
    private String sAreaId;
    private String sCustomExtension;
    private String sDeviceCaption;
    /**
     * sDeviceId and sDeviceCaption are set independently; nothing keeps a caption in step with its
     * id, and the same holds for the area and access-area pairs.
     */
    private String sDeviceId;
    private String sFamilyAccess;
    private String sFamilyOrg;
    private String sId;
    private String sPartitionTime;
    private String sPersonCard;
    private String sPersonName;
    private String sPersonNation;
    private String sPersonNativePlace;
    private String sPersonNumber;
    private String sPersonPhoneNum;
    /**
     * sPersonPicUrl and sUrl are stored as plain strings and never parsed into URL objects, so a
     * malformed value is kept as is.
     */
    private String sPersonPicUrl;
    private String sTargetId;
    private String sUrl;
    private int targetTypeId;

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    /**
     * Accessor names capitalise the letter after the prefix (getIAccessModeId), unlike
     * PIPostPersonParam's getiAccessModeId; any code that finds accessors by name must use this
     * spelling.
     */
    public int getIAccessModeId() {
        return iAccessModeId;
    }

    public void setIAccessModeId(int iAccessModeId) {
        this.iAccessModeId = iAccessModeId;
    }

    public int getIAccessTypeId() {
        return iAccessTypeId;
    }

    public void setIAccessTypeId(int iAccessTypeId) {
        this.iAccessTypeId = iAccessTypeId;
    }

    public int getIPersonSex() {
        return iPersonSex;
    }

    public void setIPersonSex(int iPersonSex) {
        this.iPersonSex = iPersonSex;
    }

    public int getITargetTypeId() {
        return iTargetTypeId;
    }

    public void setITargetTypeId(int iTargetTypeId) {
        this.iTargetTypeId = iTargetTypeId;
    }

    public String getSAccessAreaCaption() {
        return sAccessAreaCaption;
    }

    public void setSAccessAreaCaption(String sAccessAreaCaption) {
        this.sAccessAreaCaption = sAccessAreaCaption;
    }

    public String getSAccessAreaId() {
        return sAccessAreaId;
    }

    public void setSAccessAreaId(String sAccessAreaId) {
        this.sAccessAreaId = sAccessAreaId;
    }

    public String getSAccessOrg() {
        return sAccessOrg;
    }

    public void setSAccessOrg(String sAccessOrg) {
        this.sAccessOrg = sAccessOrg;
    }

    public String getSAreaCaption() {
        return sAreaCaption;
    }

    public void setSAreaCaption(String sAreaCaption) {
        this.sAreaCaption = sAreaCaption;
    }

    public String getSAreaId() {
        return sAreaId;
    }

    public void setSAreaId(String sAreaId) {
        this.sAreaId = sAreaId;
    }

    public String getSCustomExtension() {
        return sCustomExtension;
    }

    public void setSCustomExtension(String sCustomExtension) {
        this.sCustomExtension = sCustomExtension;
    }

    public String getSDeviceCaption() {
        return sDeviceCaption;
    }

    public void setSDeviceCaption(String sDeviceCaption) {
        this.sDeviceCaption = sDeviceCaption;
    }

    public String getSDeviceId() {
        return sDeviceId;
    }

    public void setSDeviceId(String sDeviceId) {
        this.sDeviceId = sDeviceId;
    }

    public String getSFamilyAccess() {
        return sFamilyAccess;
    }

    public void setSFamilyAccess(String sFamilyAccess) {
        this.sFamilyAccess = sFamilyAccess;
    }

    public String getSFamilyOrg() {
        return sFamilyOrg;
    }

    public void setSFamilyOrg(String sFamilyOrg) {
        this.sFamilyOrg = sFamilyOrg;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getSPartitionTime() {
        return sPartitionTime;
    }

    public void setSPartitionTime(String sPartitionTime) {
        this.sPartitionTime = sPartitionTime;
    }

    public String getSPersonCard() {
        return sPersonCard;
    }

    public void setSPersonCard(String sPersonCard) {
        this.sPersonCard = sPersonCard;
    }

    public String getSPersonName() {
        return sPersonName;
    }

    public void setSPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

    public String getSPersonNation() {
        return sPersonNation;
    }

    public void setSPersonNation(String sPersonNation) {
        this.sPersonNation = sPersonNation;
    }

    public String getSPersonNativePlace() {
        return sPersonNativePlace;
    }

    public void setSPersonNativePlace(String sPersonNativePlace) {
        this.sPersonNativePlace = sPersonNativePlace;
    }

    public String getSPersonNumber() {
        return sPersonNumber;
    }

    public void setSPersonNumber(String sPersonNumber) {
        this.sPersonNumber = sPersonNumber;
    }

    public String getSPersonPhoneNum() {
        return sPersonPhoneNum;
    }

    public void setSPersonPhoneNum(String sPersonPhoneNum) {
        this.sPersonPhoneNum = sPersonPhoneNum;
    }

    public String getSPersonPicUrl() {
        return sPersonPicUrl;
    }

    public void setSPersonPicUrl(String sPersonPicUrl) {
        this.sPersonPicUrl = sPersonPicUrl;
    }

    public String getSTargetId() {
        return sTargetId;
    }

    public void setSTargetId(String sTargetId) {
        this.sTargetId = sTargetId;
    }

    public String getSUrl() {
        return sUrl;
    }

    public void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    /**
     * Reads the later targetTypeId field, not iTargetTypeId.
     */
    public int getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    /**
     * Lists all 27 fields in declaration order, with strings quoted and ints bare; a fresh
     * instance prints dtTime='null', iAccessModeId=0 and so on, because concatenating a null
     * String yields the text null. A new field appears here only if added by hand.
     */
    @Override
    public String toString() {
        return "PIAccessPersonInfo{" +
                "dtTime='" + dtTime + '\'' +
                ", iAccessModeId=" + iAccessModeId +
                ", iAccessTypeId=" + iAccessTypeId +
                ", iPersonSex=" + iPersonSex +
                ", iTargetTypeId=" + iTargetTypeId +
                ", sAccessAreaCaption='" + sAccessAreaCaption + '\'' +
                ", sAccessAreaId='" + sAccessAreaId + '\'' +
                ", sAccessOrg='" + sAccessOrg + '\'' +
                ", sAreaCaption='" + sAreaCaption + '\'' +
                ", sAreaId='" + sAreaId + '\'' +
                ", sCustomExtension='" + sCustomExtension + '\'' +
                ", sDeviceCaption='" + sDeviceCaption + '\'' +
                ", sDeviceId='" + sDeviceId + '\'' +
                ", sFamilyAccess='" + sFamilyAccess + '\'' +
                ", sFamilyOrg='" + sFamilyOrg + '\'' +
                ", sId='" + sId + '\'' +
                ", sPartitionTime='" + sPartitionTime + '\'' +
                ", sPersonCard='" + sPersonCard + '\'' +
                ", sPersonName='" + sPersonName + '\'' +
                ", sPersonNation='" + sPersonNation + '\'' +
                ", sPersonNativePlace='" + sPersonNativePlace + '\'' +
                ", sPersonNumber='" + sPersonNumber + '\'' +
                ", sPersonPhoneNum='" + sPersonPhoneNum + '\'' +
                ", sPersonPicUrl='" + sPersonPicUrl + '\'' +
                ", sTargetId='" + sTargetId + '\'' +
                ", sUrl='" + sUrl + '\'' +
                ", targetTypeId=" + targetTypeId +
                '}';
    }
}
