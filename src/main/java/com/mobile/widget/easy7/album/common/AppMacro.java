/*
 * Collects process-wide constants: storage directories under the app's external files folder, file
 * names, server addresses and REST paths, share targets, and integer codes for screens and
 * verification modes. All values are static fields set during class initialization, which calls
 * InitApplication.getInstance(), so the application instance must exist before any field here is
 * first read. A few fields are not final and can be reassigned at run time.
 */
package com.mobile.widget.easy7.album.common;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.mobile.widget.easy7.init.InitApplication;

public class AppMacro {
    /** 项目包名 */
    public static String PAGERNAME = "com.mobile.E7";

    /**
     * Resolved once from getExternalFilesDir(null) with a trailing slash appended, so the
     * directory constants below only concatenate a folder name; for example APP_PATH + "Image/"
     * yields the Image folder with its own trailing slash. Static fields initialize in textual
     * order, so this line must stay above every field that uses it.
     */
    public static final String APP_PATH = InitApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";
    /** 图片存储的路径 */
    public static final String IMAGE_PATH = APP_PATH + "Image/";
    /** 崩溃信息存储的路径 */
    public static String CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";
    /**
     * Declared without an initializer, so it stays null until code elsewhere assigns it; the same
     * holds for the two crash-log paths that follow.
     */
    public static String CRASH_MESSAGE_SWDECODE_PATH;
    /** 业务相关的crash日志 */
    public static String CRASH_MESSAGE_BUSSINESS_PATH;
    /** 硬解码解码崩溃相关的crash日志 */
    public static String CRASH_MESSAGE_HWDECODE_PATH;
    /** 收集日志存储的文件名称*/
    public static final String COLLECT_LOG_FILE_NAME = "easylive.txt";
    /** 收集日志存放的文件夹 */
    public static final String LOG_MESSAGE_PATH = APP_PATH + "LogMeaasge/";
	/** 截图的存储路径 */
	public static String  PICTURE_PATH = APP_PATH + "Picture/";
    /** 录像文件存储的路径 */
    public static String RECORDFILE_PATH = APP_PATH + "RecordFile/";
    /** 软件频道下所有设备图片存放的路径 */
    public static final String CHANNEL_IMAGE_PATH = APP_PATH + "ChannelImage/";
    /** 数据库文件存储的路径 */
	public static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/" + PAGERNAME + "/";
    /**
     * DATABASE_PATH above is built from PAGERNAME under the system data directory, not from
     * APP_PATH; it is computed when the class initializes, so later reassigning the non-final
     * PAGERNAME does not change it.
     */
    public static final String DATABASE_FILENAME = "easycloud.db";
    /** 人脸图片保存的路径 */
    public static final String FACE_PATH = APP_PATH + "Face/";
    /** 启动图片存储的路径 */
    public static final String START_IMAGE_PATH = APP_PATH + "StartPicture/";

    /** 广告图片存储的路径 */
    public static final String AD_IMAGE_PATH = APP_PATH + "AdvertisementPicture/";

    /** 二维码图片存储的路径*/
    public static final String QRCODE_IMAGE_PATH = APP_PATH + "QRcodeImage/";
    /** 额外需要缓存的文件 */
    public static final String APP_CACAHE_DIRNAME = APP_PATH + "CacheDirPath/";
    /** 二维码存储的文件名称 */
    public static final String QRCODE_IMAGE_FILE_NAME = "qrcode.bmp";
    /** 设备变化广播过滤字段 */
    public static final String ACTION_DEVICE_CHANGE_MESSAGE = "tiandy.intent.action.DEVICE_CHANGE_MESSAGE";
    /** 设备唯一ID，用来区别其他手机 */
    @SuppressLint({"NewApi", "HardwareIds"}) public static final String APP_DEVICE_ID = Build.UNKNOWN.equals(Build.SERIAL)
            ? Settings.Secure.getString(InitApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID)
            : Build.SERIAL;

    /** 启动图   **/
    public static final String START_PICTURE = "startPicture-";
    /** 启动图过渡页正常图 **/
    public static final String START_PICTURE_NORMAL_CN = "ios-normal-cn";
    /**
     * English variant of the normal transition image name; the CN and EN pairs, the prefixes and
     * the suffixes below are kept as separate fragments and are not joined anywhere in this class.
     */
    public static final String START_PICTURE_NORMAL_EN = "ios-normal-en";
    /** 启动图过渡页全屏图 **/
    public static final String START_PICTURE_FULL_CN = "ios-full-cn";
    public static final String START_PICTURE_FULL_EN = "ios-full-en";
    /** 启动图jpg  **/
    public static final String START_PICTURE_END_JPG = ".jpg";
    /**
     * GIF suffix, the alternative to START_PICTURE_END_JPG for a start image.
     */
    public static final String START_PICTURE_END_GIF = ".gif";
    /** 启动图中文  **/
    public static final String START_PICTURE_END_CN = "-cn";
    /** 启动图英文  **/
    public static final String START_PICTURE_END_EN = "-en";
    /** 广告图   **/
    public static final String AD_PICTURE = "adPicture-";

    /** 初始化成功 上传广告图消息发送成功**/
    public static int MAINACTIVY_MESSAGE_UPLOAD_AD_PICTURE_SUC = 7;


    /** 搜索设备类型 */
    public final static int SMART_DEV_SEARCH_COMMON = 0;
    /**
     * Search-mode codes: 0 for a common search, 1 for a search started from a QR code.
     */
    public final static int SMART_DEV_SEARCH_QRCODE = 1;

    /**
     * Server-info codes start at 1, so 0 matches neither maintenance nor upgrade.
     */
    public final static int SERVER_INFO_MAINTAIN = 1;
    public final static int SERVER_INFO_UPGRADE = 2;
    /** notch高度，默认值为0 */
    public static int notchHeight = 0;

    /**
     * Mutable flag, false until set; being static, it is shared by every caller in the process.
     */
    public static boolean blCleanDeviceList = false;
    /** p2p服务器IP从 web端获取到的IP地址（手机登陆后可以直接获取到）*/
    public static String WEB_SERVICE_URL = "http://service.example:7000";
    /** 默认的WEB服务器IP地址默认进程启动后为p2p 启动登录后使用web端获取到的*/
    public static final String WEB_SERVICE_URL_P2P = "http://service.example:7000";

    /**
     * Not final, like WEB_SERVICE_URL, so it can be replaced at run time; it points to port 7090,
     * while both web-service URLs above default to port 7000.
     */
    public static String WEN_HTTPD_URL = "http://service.example:7090";

    /** 修改密码 **/
    public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";

    /** 分享图保存的路径 */
    public static final String SHARE_IMAGE_PATH = APP_PATH + "ShareImage/";

    /** 分享二维码图片URL **/
    public static final String CHANNEL_SHARE_IAMGE_URL = "/wsp2p/rest/public/shareChannelForPt";

    /** 获取分享类型信息 **/
    public static final String GET_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/getShareTypeList";
    /** 获取属性 */
    public static final String GET_AREA_CONFIG = "/wsp2p/rest/system/getAreaConfig";

    /**
     * Share-target codes 0 to 2 line up with the WeChat chat, WeChat timeline and QQ package and
     * activity names below.
     */
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_FRIEND = 1;
    public static final int SHARE_WECHAT_QQ = 2;

    /** 微信包名*/
    public static final String PACKAGE_WETCHAT = "com.tencent.mm";
    /** 微信Activity名*/
    public static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    /** 微信朋友圈Activity名*/
    public static final String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /** QQ包名*/
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    /** QQActivity名*/
    public static final String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";

    /******************************************
     *音频录制上报时指令
     *******************************************/

    public static final int AUDIO_RECORDING_USER = 0x01;

    /***********************************
     * 最多一次性登录设备个数
     **********************************/

    public static final int MAX_LOGIN_ONE_TIME = 20;

    /** 共享添加的主机默认的ownerId */
    public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";

    /** 区分两个注册界面 */
    public static final int USER_REGISTE_PHONE = 0;
    public static final int USER_REGISTE_EMAIL = 1;

    /** 区分两个界面,手机注册与找回密码 */
    public static final int TO_REGISTER = 0;
    public static final int TO_FIND_PASSWORD = 1;

    /** 登录界面判断来源 */

    public static final int FROM_WELCOME_TO_LOGIN = 1;

    /**
     * Login-source codes run from 1 to 6, so 0 matches no listed source.
     */
    public static final int FROM_MENU_TO_LOGIN = 2;

    public static final int FROM_MINE_TO_LOGIN = 3;

    public static final int FROM_LOGINVERIFY_TO_LOGIN = 4;

    public static final int FROM_CHECK_GESTURE_TO_LOGIN = 5;
    
    public static final int FROM_MAIN_TO_LOGIN = 6;


    /**
     * MIME wildcard patterns for any file, any image and any video.
     */
    public static final String FILE_FORMAT_FILE = "*/*";
    public static final String FILE_FORMAT_IMAGE = "image/*";
    public static final String FILE_FORMAT_VIDEO = "video/*";


    //得到验证码需要用的模式，0:注册; 1:找回密码，2:同步设备，3：CheckVerify验证
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0;
	/**
	 * Phone-mode codes differ from the e-mail-mode codes below: sync is 2 here but 0 for e-mail,
	 * and register is 0 here but 1 for e-mail, so each request must use the constant for its own
	 * channel.
	 */
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_CHECK_IDENTIFY = 3;


    //0:同步设备; 1:注册; 2:找回密码; 3:邮箱验证
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;

    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER =1;

    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD =2;

    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_CHECK_IDENTIFY = 3;

    // 语言类型 0:中文；其他:英文
    public static final int GET_IDENTIFY_LANGUAGE_TYPE = 0;
    /**
     * Language labels sent with verification-code requests: the default one and an OEM one.
     */
    public static final String GET_IDENTIFY_LANGUAGE = "中国";
    public static final String GET_OEM_IDENTIFY_LANGUAGE = "英语";

    // 发送给服务器的软件种类
    public static final int GET_IDENTIFY_SOFT_TYPE = 10;

}
