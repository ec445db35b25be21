/*
 * Shared constants: orientation flags 0 and 1, quality codes in the 2001–2003 and 3001–3002
 * ranges, the area and cross markers 100 and 101, request and result codes 1 and 2, and a URL
 * scheme prefix with a REST path.
 */
package com.mobile.widget.easy7.pt.common;

/**
 * 定义常用常量
 *
 */
public class VC_Values {

    public static final int VIDEO_COLLECTION_PORTRAIT = 0; // 竖屏
    public static final int VIDEO_COLLECTION_LANDSCAPE = 1; // 横屏
    public static final int VIDEO_COLLECTION_HD = 2001; // 高清
    public static final int VIDEO_COLLECTION_SD = 2002; // 标清
    public static final int VIDEO_COLLECTION_FD = 2003; // 流畅
    public static final int VIDEO_COLLECTION_DEFULT_HD = 3001; // 高清
    public static final int VIDEO_COLLECTION_DEFULT_SD = 3002; // 标清

    /** 区域 */
    public final static int AREA = 100;
    /** 跨域 */
    public final static int CROSS = 101;

    public final static int CROSSREQUEST = 1;
    public final static int RESULTCODE = 2;

    public final static String HTTP = "http://";
    public final static String URL = "/Easy7/rest/obj/getAreaObj";
}
