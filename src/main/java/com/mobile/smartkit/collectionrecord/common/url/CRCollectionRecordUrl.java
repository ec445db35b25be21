package com.mobile.smartkit.collectionrecord.common.url;

/**
 * @ClassName: CRCollectionRecordUrl
 * @Description: 采集记录接口
 */
public class CRCollectionRecordUrl {

    /**
     * 前缀
     */
    public static final String WEB_SERVICE_BASE = "http://";

    /**
     * 查询采集记录
     */
    public static final String SEARCHCOLLRECORD = "/pangu/iip/iip-faceserver/app/phoneColl/searchCollRecord";
}
