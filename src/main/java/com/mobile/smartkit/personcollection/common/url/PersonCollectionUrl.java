/*
 * Endpoint paths for person collection, each appended after WEB_SERVICE_BASE and a host:port.
 * GETDICTIONARY ends in a slash, so a dictionary type is appended after it.
 */
package com.mobile.smartkit.personcollection.common.url;

public class PersonCollectionUrl {
    public static final String WEB_SERVICE_BASE = "http://";
    //搜索库
    public static final String SEARCHLIBSYNC = "/pangu/iip/iip-faceserver/app/pictureSearch/searchLibGetTop";
    //获取特征值
    public static final String GETPICFEATURE = "/pangu/iip/iip-faceserver/app/pictureSearch/getPicFeature";
    //保存采集记录
    public static final String SAVECOLLRECORD = "/pangu/iip/iip-faceserver/app/phoneColl/savaCollRecord";
    //上传图片
    public static final String UPLOADIMAGE = "/pangu/iip/iip-faceserver/file/uploadImage";
    //获取类型
    public static final String GETDICTIONARY = "/pangu/iip/iip-commonbusiness/dictionary/type/";
}
