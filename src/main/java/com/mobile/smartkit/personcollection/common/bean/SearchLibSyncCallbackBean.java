/*
 * Carries one match result: a score, alarm and library ids, a library name, the target's image,
 * name, gender, birthday, ids, status and native place, a face id, and a list of library names.
 * Every field except that list is a String, so a numeric value such as score must be parsed by
 * whoever uses it. There is only a default constructor plus plain getters and setters with no
 * checks, so any field may be null. Being Serializable, it can be passed in an Intent or Bundle.
 */
package com.mobile.smartkit.personcollection.common.bean;

import java.io.Serializable;
import java.util.List;

public class SearchLibSyncCallbackBean implements Serializable {

    /**
     * Kept as text, not a number.
     */
    private String score;
    private String alarmId;
    private String libraryId;
    private String libraryName;
    private String targetImage;
    private String targetName;
    private String targetGender;
    private String targetBirthday;
    private String targetId;
    private String targetIdCard;
    private String targetStatus;
    private String faceId;
    private String targetNative;
    /**
     * Unlike libraryName, this holds several library names.
     */
    private List<String> allLibraryName;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetGender() {
        return targetGender;
    }

    public void setTargetGender(String targetGender) {
        this.targetGender = targetGender;
    }

    public String getTargetBirthday() {
        return targetBirthday;
    }

    public void setTargetBirthday(String targetBirthday) {
        this.targetBirthday = targetBirthday;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetIdCard() {
        return targetIdCard;
    }

    public void setTargetIdCard(String targetIdCard) {
        this.targetIdCard = targetIdCard;
    }

    public String getTargetStatus() {
        return targetStatus;
    }

    public void setTargetStatus(String targetStatus) {
        this.targetStatus = targetStatus;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean; returns null if
     * never set.
     */
    public List<String> getAllLibraryName() {
        return allLibraryName;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setAllLibraryName(List<String> allLibraryName) {
        this.allLibraryName = allLibraryName;
    }

    public String getTargetImage() {
        return targetImage;
    }

    public void setTargetImage(String targetImage) {
        this.targetImage = targetImage;
    }

    public String getTargetNative() {
        return targetNative;
    }

    public void setTargetNative(String targetNative) {
        this.targetNative = targetNative;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
}
