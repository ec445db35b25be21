/*
 * Collects the relative server paths the client calls, plus a scheme prefix. Every path begins
 * with a slash, so it can follow a host directly. Most paths sit under /pangu, split by backend
 * module: appmanage, iip submodules, alarmserver, vehiclequeryserver, auth and access management.
 * The two paths just above PT_EASY7_URL_GETVideoCodeByCode do not have that prefix.
 */
package com.mobile.net;

public class AMAppURL {

    /**
     * Scheme only, with no host or port; a host and then one of the paths below must follow it to
     * form a full URL.
     */
    public static final String WEB_SERVICE_BASE = "http://";

    /**
     * 登录IIP接口地址
     */
    public static final String LOGIN = "/pangu/appmanage/login";
    /**
     * Unlike the appmanage paths around it, this one goes through the iip commonbusiness module.
     */
    public static final String UPDATE_PT_CACHE = "/pangu/iip/iip-commonbusiness/commoninit/appLogin";//更新缓存接口地址

    /**
     * Device tree group: the tree itself, its totals and device details, all under appmanage.
     */
    public static final String QUERY_TREEINFO = "/pangu/appmanage/queryTreeInfo";
    public static final String QUERY_DEVICE_ORGTREE_TOTAL = "/pangu/appmanage/queryDeviceOrgTreeTotal";
    public static final String QUERY_DEVICE_INFO = "/pangu/appmanage/queryDeviceInfo";
    // 人员架构树查询
    public static final String QUERY_PERSON_ORG_INFO = "/pangu/device/queryDeviceOrgTree";
    /**
     * Not final, unlike its neighbours, so it can be reassigned at run time and every later reader
     * gets the new path.
     */
    public static String QUERY_PUSHALARM_DETAIL = "/pangu/appmanage/getAlarmParticulars";

    //按名称查询设备列表
    public static final String QUERY_DEVICE_ORGTREE_BYNAME = "/pangu/appmanage/queryDeviceOrgTreeByName";
    // 按设备id查询设备详情
    public static final String QUERY_DEVICE_BYID = "/pangu/device/queryDeviceById";



    //************ 视频播放 ************
    // 回看点播接口
    public static final String QUERY_DEVICEINFO_FOR_VIDEOPLAY = "/pangu/appmanage/queryDeviceInfoForVideoPlay";


    //权限列表地址
    public static final String GET_AUTH_LIST="/pangu/auth/authCtrl/getAuthList";

    /**
     * Same path as PT_EASY7_URL_GET_FaceAlarmType below; both point at the face dictionary init
     * endpoint.
     */
    public static final String GETFACEPERSONPARAMLIST="/pangu/iip/iip-facebase/dictionary/init";
    public static final String GETFACEPERSONLIST="/pangu/iip/iip-facesearch/faceSystemData/getFaceNormal";

    /**
     * Access control group: people records, area records, and dictionary values fetched by type,
     * the last one in the settings module.
     */
    public static final String GETACCESPERSONLIST="/pangu/accessManage/getRecord";
    public static final String GETACCESSAREAS="/pangu/accessAreaManage/getRecord";
    public static final String GETACCESMODES="/pangu/setting/dictController/getDictValuesByType";

    /**
     * System and display configuration: system info, two watermark sources (appmanage and the
     * confserver module), message bus resources by type, middleware found by phone serial number,
     * and push configuration.
     */
    public static final String GET_SYSTEMINFO="/pangu/appmanage/getSystemInfo"; //系统信息
    public static final String GET_WATERSTATE="/pangu/appmanage/queryAppWaterMark";
    public static final String GET_SCPS_WATERSTATE="/pangu/iip/iip-confserver/handleWaterMark/queryWaterMarkInfo";
    public static final String GET_MQ_INFO="/pangu/appmanage/queryDataBusResourceByType";
    public static final String GET_CMSINFO_BY_DEVICEID="/pangu/appmanage/queryMiddleWareInfoByPhoneSerialNumber";
    public static final String GET_JPUSH_CONFIG="/pangu/appmanage/getJPushConfig";  //获取极光推送配置信息
    //录像模板获取
    public static final String GET_REC_TEMPLATE = "/pangu/appmanage/getRecTemplate";
    public static final String GET_CURRENT_LOGININFO="/pangu/appmanage/getCurrentLoginInfo";  //当前登录信息

    //视频剪藏
    public static final String VIDEO_COLLECTION_UPDATE = "/pangu/appmanage/uploadResourceFile";

    //人脸插件模块分别用的的基本接口
    //——————————————人脸抓拍
    public static final String PT_EASY7_URL_GET_FaceAlarm="/pangu/iip/iip-facealarm/faceSystemData/getFaceAlarms";
    /**
     * Duplicates GETFACEPERSONPARAMLIST as a separate constant, so editing one leaves the other
     * unchanged.
     */
    public static final String PT_EASY7_URL_GET_FaceAlarmType="/pangu/iip/iip-facebase/dictionary/init";

    //——————————————报警事件
    public static final String PT_EASY7_URL_GET_AlarmEvent="/pangu/alarmserver/alarm/getAlarmEvent";
    //——————————————布控报警
    public static final String PT_EASY7_URL_GET_QueryNotificationList="/pangu/iip/iip-controlalarm/disposition/queryNotificationList";
    /**
     * The ById variant of the notification list above, in the same controlalarm disposition
     * module.
     */
    public static final String PT_EASY7_URL_GET_QueryNotificationListById="/pangu/iip/iip-controlalarm/disposition/queryNotificationListById";
    //——————————————报警
    public static final String PT_EASY7_URL_GET_NormalAlarm="/pangu/alarmserver/alarm/getAlarmInfo";
    //——————————————电子围栏
    public static final String PT_EASY7_URL_GET_EleFenceAlarm="/pangu/iip/iip-ticketserver/electrical/searchMobileInfoAlarm";
    //——————————————车辆布控记录
    public static final String PT_EASY7_URL_GET_CarDispositionRecord="/pangu/vehiclequeryserver/dispositionnotification/queryDispositionRecordListPage";
    //——————————————车辆违法
    public static final String PT_EASY7_URL_GET_CarIllegalRecord="/pangu/vehiclequeryserver/illegalRecord/queryIllegalRecordListPage";
    //——————————————录像模板
    public static final String PT_EASY7_URL_GETRecordTemplcate="/appmanage/getRecTemplate";
    //——————————————视频播放
    public static final String PT_EASY7_URL_GETVideoPlayInfo="/appmanage/queryDeviceInfoForVideoPlay";
    /**
     * The two entries just above start at /appmanage without the /pangu prefix, so on the same
     * host they resolve to different URLs than GET_REC_TEMPLATE and
     * QUERY_DEVICEINFO_FOR_VIDEOPLAY; this one is under /pangu like the rest.
     */
    public static final String PT_EASY7_URL_GETVideoCodeByCode="/pangu/iip/iip-commonbusiness/commonbusiness/queryVideoCodeByCode";

}
