package com.mobile.smartkit.collectionrecord.common.bean;

/**
 * Request of my collection records.
 */
public class SearchCollRecordBean {
    private String name;
    private int pageNum;
    private int pageSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
