/*
 * Serializable record for one result of the point (tollgate) search, with the same seven string
 * fields as the recognition result. The face model delivers a list of these inside a BaseBean to
 * the manager, which passes it unchanged to the view. Java serialization lets an instance be
 * written whole, for example into an Android Bundle. It declares Comparable, but every instance
 * compares equal to every other.
 */
package com.mobile.smartkit.facerecognition.common.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class SearchPointSyncCallbackBean implements Serializable , Comparable{

    private String appearTime;

    private String bigPicUrl;

    private String faceId;

    /**
     * Text rather than a number, so ordering by score needs a parse at the caller.
     */
    private String score;

    private String targetImage;

    private String tollgateId;

    private String tollgateName;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTollgateId() {
        return tollgateId;
    }

    public void setTollgateId(String tollgateId) {
        this.tollgateId = tollgateId;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getTollgateName() {
        return tollgateName;
    }

    public void setTollgateName(String tollgateName) {
        this.tollgateName = tollgateName;
    }

    public String getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(String appearTime) {
        this.appearTime = appearTime;
    }

    public String getTargetImage() {
        return targetImage;
    }

    public void setTargetImage(String targetImage) {
        this.targetImage = targetImage;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    /**
     * Reports every pair as equal and reads no field, score included. A stable sort such as
     * Collections.sort therefore leaves a list in the order the server returned it.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }
}
