/*
 * Gathers in one Serializable object a target type id, a start and end time, area and access-area
 * ids with captions, access mode and type, person text fields, an age range, face attribute codes
 * each with a display string, two id lists and a token. Every accessor stores or returns its field
 * unchanged, and no method checks one field against another, so ordering the times or the ages and
 * matching each code to its string are left to callers. toString prints every field, so the whole
 * object can be logged at once.
 */
package com.mobile.widget.personinquirykit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Default Java serialization covers every field; the ArrayList defaults are serializable, but a
 * list passed to a list setter must be serializable too or writing the object throws
 * NotSerializableException.
 */
public class PIPostPersonParam implements Serializable {

    private int iTargetTypeId;
    /**
     * starTime and endTime are kept as raw strings; nothing parses them or checks that the start
     * comes before the end.
     */
    private String starTime;
    private String endTime;
    private String sAccessAreaCaption;
    /**
     * The single sAccessAreaId and sAreaId strings are separate from sAccessAreaIdList and
     * sAreaIdList below; setting one does not add to or replace the other.
     */
    private String sAccessAreaId;
    private String sAreaCaption;
    private String sAreaId;
    /**
     * iAccessModeCaption and iAccessTypeCaption are Strings stored apart from their int ids, so a
     * caption can disagree with its id.
     */
    private String iAccessModeCaption;
    private int iAccessModeId;
    private String iAccessTypeCaption;
    private int iAccessTypeId;
    private String sPersonName;
    private String sPersonNumber;
    private String sPersonPhoneNum;
    private String sFamilyAccess;
    private String sPersonCard;
    /**
     * The age range defaults to 0 through 120 on a fresh instance; setters do not check smallAge
     * <= bigAge, so setting smallAge 50 and bigAge 30 is stored as is.
     */
    private int smallAge = 0;
    private int bigAge = 120;
    private String roadId;
    /**
     * gender has no initializer and starts at 0, unlike the face attribute codes below, which
     * start at -1.
     */
    private int gender;
    /**
     * genderStr, like each other *Str field, is a separate String; setGender does not update it,
     * so a caller that changes a code must also change its string if both are read.
     */
    private String genderStr;
    /**
     * race, smile, monthOpen, eyeopen, bread, eyeglasses and mask each start at -1 rather than
     * Java's default 0, so a fresh instance differs from one where 0 was set; each has a paired
     * String field that is set separately and never derived from the code.
     */
    private int race = -1;
    private String racerStr;
    private int smile = -1;
    private String smileStr;
    private int monthOpen = -1;
    private String monthOpenStr;
    private int eyeopen = -1;
    private String eyeopenStr;
    private int bread = -1;
    private String breadStr;
    private int eyeglasses = -1;
    private String eyeglassesStr;
    private int mask = -1;
    private String maskStr;
    /**
     * Both id lists start as empty ArrayLists, so a fresh instance can be added to without a null
     * check and prints as []; a setter replaces the list with the caller's reference, which may be
     * null.
     */
    private List<String> sAccessAreaIdList = new ArrayList<>();
    private List<String> sAreaIdList = new ArrayList<>();
    /**
     * token is stored and returned as given and is printed by toString like the other fields.
     */
    private String token;

    /**
     * Returns the live list, not a copy, so adding to the result changes this object's contents.
     */
    public List<String> getsAccessAreaIdList() {
        return sAccessAreaIdList;
    }

    public void setsAccessAreaIdList(List<String> sAccessAreaIdList) {
        this.sAccessAreaIdList = sAccessAreaIdList;
    }

    public List<String> getsAreaIdList() {
        return sAreaIdList;
    }

    public void setsAreaIdList(List<String> sAreaIdList) {
        this.sAreaIdList = sAreaIdList;
    }

    /**
     * Accessor names here put a lower-case letter after get or set (getiTargetTypeId, getsAreaId),
     * unlike PIAccessPersonInfo's getITargetTypeId; code that finds accessors by name must use
     * this spelling.
     */
    public int getiTargetTypeId() {
        return iTargetTypeId;
    }

    public void setiTargetTypeId(int iTargetTypeId) {
        this.iTargetTypeId = iTargetTypeId;
    }

    public String getStarTime() {
        return starTime;
    }

    public void setStarTime(String starTime) {
        this.starTime = starTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getsAccessAreaCaption() {
        return sAccessAreaCaption;
    }

    public void setsAccessAreaCaption(String sAccessAreaCaption) {
        this.sAccessAreaCaption = sAccessAreaCaption;
    }

    public String getsAccessAreaId() {
        return sAccessAreaId;
    }

    public void setsAccessAreaId(String sAccessAreaId) {
        this.sAccessAreaId = sAccessAreaId;
    }

    public String getsAreaCaption() {
        return sAreaCaption;
    }

    public void setsAreaCaption(String sAreaCaption) {
        this.sAreaCaption = sAreaCaption;
    }

    public String getsAreaId() {
        return sAreaId;
    }

    public void setsAreaId(String sAreaId) {
        this.sAreaId = sAreaId;
    }

    public String getiAccessModeCaption() {
        return iAccessModeCaption;
    }

    public void setiAccessModeCaption(String iAccessModeCaption) {
        this.iAccessModeCaption = iAccessModeCaption;
    }

    public int getiAccessModeId() {
        return iAccessModeId;
    }

    public void setiAccessModeId(int iAccessModeId) {
        this.iAccessModeId = iAccessModeId;
    }

    public String getiAccessTypeCaption() {
        return iAccessTypeCaption;
    }

    public void setiAccessTypeCaption(String iAccessTypeCaption) {
        this.iAccessTypeCaption = iAccessTypeCaption;
    }

    public int getiAccessTypeId() {
        return iAccessTypeId;
    }

    public void setiAccessTypeId(int iAccessTypeId) {
        this.iAccessTypeId = iAccessTypeId;
    }

    public String getsPersonName() {
        return sPersonName;
    }

    public void setsPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

    public String getsPersonNumber() {
        return sPersonNumber;
    }

    public void setsPersonNumber(String sPersonNumber) {
        this.sPersonNumber = sPersonNumber;
    }

    public String getsPersonPhoneNum() {
        return sPersonPhoneNum;
    }

    public void setsPersonPhoneNum(String sPersonPhoneNum) {
        this.sPersonPhoneNum = sPersonPhoneNum;
    }

    public String getsFamilyAccess() {
        return sFamilyAccess;
    }

    public void setsFamilyAccess(String sFamilyAccess) {
        this.sFamilyAccess = sFamilyAccess;
    }

    public String getsPersonCard() {
        return sPersonCard;
    }

    public void setsPersonCard(String sPersonCard) {
        this.sPersonCard = sPersonCard;
    }

    public int getSmallAge() {
        return smallAge;
    }

    public void setSmallAge(int smallAge) {
        this.smallAge = smallAge;
    }

    public int getBigAge() {
        return bigAge;
    }

    public void setBigAge(int bigAge) {
        this.bigAge = bigAge;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public void setGenderStr(String genderStr) {
        this.genderStr = genderStr;
    }

    public int getRace() {
        return race;
    }

    public void setRace(int race) {
        this.race = race;
    }

    public String getRacerStr() {
        return racerStr;
    }

    public void setRacerStr(String racerStr) {
        this.racerStr = racerStr;
    }

    public int getSmile() {
        return smile;
    }

    public void setSmile(int smile) {
        this.smile = smile;
    }

    public String getSmileStr() {
        return smileStr;
    }

    public void setSmileStr(String smileStr) {
        this.smileStr = smileStr;
    }

    public int getMonthOpen() {
        return monthOpen;
    }

    public void setMonthOpen(int monthOpen) {
        this.monthOpen = monthOpen;
    }

    public String getMonthOpenStr() {
        return monthOpenStr;
    }

    public void setMonthOpenStr(String monthOpenStr) {
        this.monthOpenStr = monthOpenStr;
    }

    public int getEyeopen() {
        return eyeopen;
    }

    public void setEyeopen(int eyeopen) {
        this.eyeopen = eyeopen;
    }

    public String getEyeopenStr() {
        return eyeopenStr;
    }

    public void setEyeopenStr(String eyeopenStr) {
        this.eyeopenStr = eyeopenStr;
    }

    public int getBread() {
        return bread;
    }

    public void setBread(int bread) {
        this.bread = bread;
    }

    public String getBreadStr() {
        return breadStr;
    }

    public void setBreadStr(String breadStr) {
        this.breadStr = breadStr;
    }

    public int getEyeglasses() {
        return eyeglasses;
    }

    public void setEyeglasses(int eyeglasses) {
        this.eyeglasses = eyeglasses;
    }

    public String getEyeglassesStr() {
        return eyeglassesStr;
    }

    public void setEyeglassesStr(String eyeglassesStr) {
        this.eyeglassesStr = eyeglassesStr;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public String getMaskStr() {
        return maskStr;
    }

    public void setMaskStr(String maskStr) {
        this.maskStr = maskStr;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints all 38 fields in declaration order; a fresh instance shows gender=0, race=-1,
     * smallAge=0, bigAge=120, sAccessAreaIdList=[] and starTime='null', since a null String
     * concatenates as the text null.
     */
    @Override
    public String toString() {
        return "PIPostPersonParam{" +
                "iTargetTypeId=" + iTargetTypeId +
                ", starTime='" + starTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", sAccessAreaCaption='" + sAccessAreaCaption + '\'' +
                ", sAccessAreaId='" + sAccessAreaId + '\'' +
                ", sAreaCaption='" + sAreaCaption + '\'' +
                ", sAreaId='" + sAreaId + '\'' +
                ", iAccessModeCaption='" + iAccessModeCaption + '\'' +
                ", iAccessModeId=" + iAccessModeId +
                ", iAccessTypeCaption='" + iAccessTypeCaption + '\'' +
                ", iAccessTypeId=" + iAccessTypeId +
                ", sPersonName='" + sPersonName + '\'' +
                ", sPersonNumber='" + sPersonNumber + '\'' +
                ", sPersonPhoneNum='" + sPersonPhoneNum + '\'' +
                ", sFamilyAccess='" + sFamilyAccess + '\'' +
                ", sPersonCard='" + sPersonCard + '\'' +
                ", smallAge=" + smallAge +
                ", bigAge=" + bigAge +
                ", roadId='" + roadId + '\'' +
                ", gender=" + gender +
                ", genderStr='" + genderStr + '\'' +
                ", race=" + race +
                ", racerStr='" + racerStr + '\'' +
                ", smile=" + smile +
                ", smileStr='" + smileStr + '\'' +
                ", monthOpen=" + monthOpen +
                ", monthOpenStr='" + monthOpenStr + '\'' +
                ", eyeopen=" + eyeopen +
                ", eyeopenStr='" + eyeopenStr + '\'' +
                ", bread=" + bread +
                ", breadStr='" + breadStr + '\'' +
                ", eyeglasses=" + eyeglasses +
                ", eyeglassesStr='" + eyeglassesStr + '\'' +
                ", mask=" + mask +
                ", maskStr='" + maskStr + '\'' +
                ", sAccessAreaIdList=" + sAccessAreaIdList +
                ", sAreaIdList=" + sAreaIdList +
                ", token='" + token + '\'' +
                '}';
    }
}
