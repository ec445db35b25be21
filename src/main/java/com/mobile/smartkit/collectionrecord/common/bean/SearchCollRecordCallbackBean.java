package com.mobile.smartkit.collectionrecord.common.bean;

/**
 * One of my collection records.
 */
public class SearchCollRecordCallbackBean {
    private String name;
    private String idCard;
    private String collTime;
    private String imageUrl;

    public String getName() {
        return name;
    }
    public String getIdCard() {
        return idCard;
    }
    public String getCollTime() {
        return collTime;
    }
    public String getImageUrl() {
        return imageUrl;
    }
}
