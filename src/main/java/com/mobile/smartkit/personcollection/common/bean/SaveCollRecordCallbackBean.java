package com.mobile.smartkit.personcollection.common.bean;

/**
 * Answer of saving a collection record.
 */
public class SaveCollRecordCallbackBean {
    private String recordId;
    private String archiveId;

    public String getRecordId() {
        return recordId;
    }
    public String getArchiveId() {
        return archiveId;
    }
}
