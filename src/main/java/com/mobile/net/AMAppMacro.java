/*
 * Holds string identifiers: one status value, the push platform name and the names of the
 * application-center plugins, most annotated in Chinese with the feature they belong to. Every
 * field is public static and not final, so any code can reassign one at run time and every later
 * reader then sees the new value.
 */
package com.mobile.net;

/**
 * Only static fields, no instance members, so there is nothing to construct or configure.
 */
public class AMAppMacro {

    /**
     * The value is the field name with underscores turned into hyphens.
     */
    public static String API_COMMON_INF_OK = "API-COMMON-INF-OK";

    /**
     * 应用中心插件名称
     */
    public static String TdPluginEasy7Main = "TdPluginEasy7Main";                  //easy7主应用


    /**
     * From here most plugin values equal their field name exactly; TdPluginHelpAlarm,
     * TdPluginStatistics, TdPluginDeploymentManagement and TdPluginWuGongShan are the exceptions.
     */
    public static String TdPluginVisitor = "TdPluginVisitor";                  //访客
    public static String TdPluginAlarmLinkage = "TdPluginAlarmLinkage";              //联动启动配置

    public static String TdPluginVehicleGateManager = "TdPluginVehicleGateManager";       //车辆布控
    public static String TdPluginVideoView = "TdPluginVideoView";               //视频预览
    public static String TdPluginFaceRecognition = "TdPluginFaceRecognition";          //人脸识别
    public static String TdPluginExeInteraction = "TdPluginExeInteraction";           //执法信息交互
    public static String TdPluginPersonManage = "TdPluginPersonManage";             //人员信息管理
    public static String TdPluginDownloadCenter = "TdPluginDownloadCenter";           //下载管理中心
    /**
     * The value differs from the field name, so code matching the literal string must use
     * helpCallPolice, not the identifier.
     */
    public static String TdPluginHelpAlarm = "helpCallPolice";               //一键报警
    public static String TdPluginDbbak = "TdPluginDbbak";
    public static String TdPluginFaceCollection = "TdPluginFaceCollection";           //人脸采集插件
    public static String TdPluginFaceAlarm = "TdPluginFaceAlarm";                 //人脸报警查询插件
    public static String TdPluginFaceSearch = "TdPluginFaceSearch";                //人脸查询插件
    public static String TdPluginRec = "TdPluginRec";                       //语音转写

    /**
     * The entries from here to TdPluginDeviceGis cover picking a car, an access point or a device
     * type, and each value equals its field name.
     */
    public static String TdPluginCar = "TdPluginCar";                                //选车
    public static String TdPluginAccess = "TdPluginAccess";                            //门禁选择
    public static String TdPluginDeviceAccess = "TdPluginDeviceAccess";                        //开关量
    public static String TdPluginDeviceAlarmColumn = "TdPluginDeviceAlarmColumn";                //报警立柱
    public static String TdPluginDeviceFileServer = "TdPluginDeviceFileServer";                //文件服务器
    public static String TdPluginDeviceAlarmHost = "TdPluginDeviceAlarmHost";                     //报警主机
    public static String TdPluginDeviceAlarmHostService = "TdPluginDeviceAlarmHostService";        //报警主机服务器
    public static String TdPluginDeviceBiomatrixPad = "TdPluginDeviceBiomatrixPad";               //门禁考勤
    public static String TdPluginDeviceZKAttPad = "TdPluginDeviceZKAttPad";                       //ZK中科门禁考勤
    public static String TdPluginDeviceMiddleware = "TdPluginDeviceMiddleware";                     //中间件选择
    public static String TdPluginDeviceTv = "TdPluginDeviceTv";                              //电视墙
    public static String TdPluginDeviceVehicle = "TdPluginDeviceVehicle";
    public static String TdPluginDeviceHost = "TdPluginDeviceHost";                              //台式主机
    public static String TdPluginDeviceGis = "TdPluginDeviceGis";                             //GIS地图服务器
    public static String TdPluginDomainLink = "TdPluginDomainLink";
    /**
     * Another value that differs from its field name: lower camel case with no TdPlugin prefix.
     */
    public static String TdPluginStatistics = "dataStatistics";
    public static String TdPluginSwitch = "TdPluginSwitch";
    public static String TdPluginAccessManage = "TdPluginAccessManage";                  //门禁管理插件
    public static String TdPluginVehiclequery = "TdPluginVehiclequery";                // 车辆查询

    /**
     * Not a plugin name; the note marks it as the push platform's name.
     */
    public static String PUSH_PLATFORM_NAME = "Easy7App";                 //推送平台名称
    /**
     * The field named plugin holds a hyphenated lowercase value, unlike the camel-case plugin
     * names around it.
     */
    public static String plugin = "scroe-plugin";
    public static String TdPluginLeave = "TdPluginLeave"; // 请假
    public static String TdPluginCalendar = "TdPluginCalendar";                  //值班日历
    /**
     * Field name and value diverge here: the value is ControlManagement.
     */
    public static String TdPluginDeploymentManagement = "ControlManagement";//布控管理
    /**
     * The value is the lowercase wugongshan rather than the field name.
     */
    public static String TdPluginWuGongShan = "wugongshan";   //五公山展厅版

    //布控任务单插件
    public static String TdPluginMonitorTask = "TdPluginMonitorTask";
    //mail 邮箱插件
    public static String TdPluginMail = "TdPluginMail";

}
