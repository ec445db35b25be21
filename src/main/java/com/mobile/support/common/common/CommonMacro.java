/*
 * Holds process-wide static values shared across the app: mutable globals such as storage paths,
 * login defaults and runtime flags, plus fixed codes for server paths, player states, node types,
 * gestures, alarm types and date patterns. The non-final fields are plain statics with no locking,
 * so any code may read or overwrite them. NetStateChangeReceiver, for example, reads and updates
 * PHONE_NET_STATE. Fields derived from APP_PATH take their value once, when the class is
 * initialized.
 */
package com.mobile.support.common.common;

import android.os.Build;

public class CommonMacro {
	
	//全局变量
	public static String APP_PATH;
	/**
	 * These path fields have no initializer and stay null until other code assigns them; nothing
	 * in this class sets them.
	 */
	public static String CRASH_MESSAGE_PATH;
	public static String CRASH_MESSAGE_BUSSINESS_PATH;
	public static String CRASH_MESSAGE_HWDECODE_PATH;
	public static String CRASH_MESSAGE_SWDECODE_PATH;
	public static String IMAGE_PATH;
	public static String DATABASE_PATH;
	public static String FACE_DEPLOMENT_PIC_PATH;
	/**
	 * Non-final defaults, so any code can overwrite these strings at runtime for the whole
	 * process.
	 */
	public static String Defaultname="Default";
	public static String Username="Admin";
	public static String HAS_PASSWORD="HasSetting";
	public static final String FROM="FROM";
	public static final String FROM_GESTUREPASSWORD="FROM_GESTUREPASSWORD";
	public static String UPDATE_ALARM="action_update_alarm";

	/**
	 * Pairs with HAS_PASSWORD as two distinct marker strings; compare stored values against these
	 * constants rather than literals.
	 */
	public static String NO_PASSWORD="NoSetting";
	public static boolean SIGN_QUERY_BYSERVER =false;
	/**
	 * Starts at -1 and keeps that value until some code assigns it.
	 */
	public static int FACE_PLAT_FORM_TYPE= -1;
	public static String CLOUD_CA_PATH;

	public static boolean IS_INTERCEPT_TOUCH = true;

	/**
	 * Each of these strings is concatenated once during class initialization from whatever
	 * APP_PATH holds at that moment, so a later assignment to APP_PATH does not update them.
	 */
	public static String QRCODE_IMAGE_PATH = CommonMacro.APP_PATH + "QRcodeImage/" ;
	public static String RECORDFILE_PATH = CommonMacro.APP_PATH + "RecordFile/" ;
	public static String LOG_MESSAGE_PATH = CommonMacro.APP_PATH + "LogMeaasge/";
	public static String ADVERTISING_PATH = CommonMacro.APP_PATH + "Advertising/" ;//广告路径
	public static String PICTURE_PATH = CommonMacro.APP_PATH + "Picture/" ;//图片缓存路径
	public static String FACE_PICTURE_PATH = CommonMacro.APP_PATH + "Face/" ;//大头贴缓存路径
	public static String TEMP_PATH =  CommonMacro.APP_PATH + "FaceComparison/" ;//临时图片路径（从相册选取的图片,相机拍摄的图片）
	public static final String  DATABASE_FILENAME = "easycloud.db";
	/**
	 * Read from Build.SERIAL once at class initialization and not refreshed afterwards.
	 */
	public static String APP_DEVICE_ID = android.os.Build.SERIAL;

	/**
	 * Non-final codes 1 and 2 that other code may compare against or overwrite.
	 */
	public static  int APP_E7 = 1;
	public static  int APP_SCPSPRO = 2;

	//本地布防与外网半幅的自定义返回码
	public static final int SERVER_INFO_MAINTAIN = 1;
	public static final int SERVER_INFO_UPGRADE = 2;

	//历史报警界面数据跳转到报警详情界面进行播放的标志位，区分是否为全是长连接报警类型的数据集合
	public static final int  RECEIVE_NOTIFY_ALARM_TYPE = 1;

	//文件类型的状态值 0 为录像文件 ，1为图片文件
	public static final int RECORD_FILE= 0;
	public static final int PICTURE_FILE = 1;

	//URL
	public static final String  DEFUALT_IP = "127.0.0.1";
	public static final  int DEFUALT_PORT = 7000;
	/**
	 * Each server path starts with "/" and is meant to be appended to a host and port; some
	 * include a context prefix and some do not, so each path must be used as written.
	 */
	public static final String  UPDATE_FILE_URL= "/appmanage/uploadResourceFile";
	public static final String  TRANSMIT_URL = "/rest/resourceFromPhone/addPhoneResource";
	public static final String  GET_CMS_INFO_URL = "/Easy7/apps/WebService/GetCurrentCmsInfo.jsp";
	public static final String  GET_POLICE_LIST = "/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId";
	public static final String  SEND_POLICE = "/Easy7/rest/app/disposedAlarm";
	public static final String  GET_TARGET_LIBRARY_URL = "/FACSServer/rest/faceControl/queryAllCompareLibrary";
	/**
	 * Holds the same path string as REST_URL_FACE_PERSON_TRACK_URL.
	 */
	public static final String  QUERY_PIC_fOR_APP_URL= "/FACSServer/rest/technicalFaces/queryPicForAPP";
	public static final String  PT_SIGN =  "/apps/WebService/AddLog.jsp";
	public static final String  QUERY_PIC_ATTR_INFO =  "/FACSServer/rest/technicalFaces/queryPicAttrInfo";
	public static final String  UPLOAD_PIC_FILE_WHAT =  "/FACSServer/rest/file/uploadsMultiFile";
	public static final String  FACE_ALARM_DETAIL_URL =  "/Easy7/rest/log/queryLogById";
	public static final String  FACE_ALARM_DETAIL_URL2 =  "/Easy7/rest/log/queryInfoByparam";
	public static final String  SLUICE_ALARM_DETAIL_URL =  "/Easy7/rest/jsBrake/queryPassRecordDetail";
	public static final String  REST_URL_FACE_DEPLOMENT_REQUEST_SUBMIT_CONTROL =  "/FACSServer/rest/faceControl/submitControl";
	public static final String  REST_URL_FACE_DEPLOMENT_REQUEST_DELET_CONTROL =  "/FACSServer/rest/faceControl/deleteControl";
	public static final String  REST_URL_FACE_DEPLOMENT_REQUEST_ADD_DRAFT =  "/FACSServer/rest/faceControl/addDraft";
	public static final String  REST_URL_FACE_DEPLOMENT_REQUEST_ADD_CONTROL_TARGET =  "/FACSServer/rest/faceControl/addControlTarget";
	public static final String  REST_URL_FACE_DEPLOMENT_REQUEST_APPLICATON_PROOL =  "/FACSServer/rest/faceControl/uploadFile";
	public static final String  REST_URL_FACE_DEPLOMENT_REQUEST_UPLOAD_FILE =  "/FACSServer/rest/file/uploadFile";
	public static final String  REST_URL_FACE_PERSON_TRACK_URL =  "/FACSServer/rest/technicalFaces/queryPicForAPP";
	/**
	 * Already carries a query string (currentPage=1, needCount=false and a fixed table name), so
	 * any further parameters must be joined with "&", not "?".
	 */
	public static final String  REST_URL_FACE_DEPLOMENT_REQUEST_TARGET_TYPE =  "/Easy7/rest/workbook/queryDataByTypeEx?currentPage=1&needCount=false&tabname=TAB_FACE_CONTROL_TARGET_TYPE";
	public static final String  GET_SYSTEMINFO =  "/Easy7/rest/systemInfo/getSystemInfo";

	//人脸1:N相关参数
	public static final int ALARM_FACE_FROM_LIST = 0;//报警查询的人脸是否 从 查询数据列表中加载的 标识位
	public static final int ALARM_FACE_FROM_JPUSH_RMQ_HAS_DATA = 1;//报警查询的人脸是否 从 jpush或者rmq报警 加载 携带了报警数据的标识位
	public static final int ALARM_FACE_FROM_JPUSH_RMQ_NO_DATA = 2;//报警查询的人脸是否 从 jpush或者rmq报警 加载,没有携带报警数据的标识位

	//启动部分变量
	 public static int MAINACTIVY_MESSAGE_VERSION_N0= 1;
	 public static int MAINACTIVY_MESSAGE_VERSION_YES= 0;
	 public static int COUNTRY_AREA_VERSION= 0;//国别 ：0 为中国 1其他国，2：越南。。。。

	//接受PT报警服务发来的触发视频链接的服务的消息标识位
		public static final int RECEIVE_PT_VIDEO_CONNECTION = 101 ;
	 
     //PT连接成功后播放需要服务器返回相关信息做处理
     public static final int PLAYER_NO_VIDEO = 0;
     public static final int PLAYER_START_PLAY = 1;
     public static final int PLAYER_PLAY_SUCESS = 2;
     public static final int PLAYER_PLAY_FAILED = 3; //播放失败
     public static final int PLAYER_UNLINE = 4; //设备放离线
     public static final int PLAYER_MESSAGE = 5; 
     public static final int PLAYER_PT_SEARCH = 6; //头部PT服务器发送的数据

    public static final int SPLIT_SNAP = 1;//截图分享不一样的东西，拼接信息发布的分享图片
    public static final int NOT_SPLIT_SNAP = 0;


	public static final int HAVE_CHANGED = 1; //部件或质检项的状态值，1：有改变，0：无改变
	public static final int UN_CHANGER = 0; //部件或质检项的状态值，1：有改变，0：无改变

	
	 //通道默认权限
    public static final String  AUTH_ABILITY_DEFAULT = "1:1:0:0";
    //三个参数的默认值
    public static final boolean  AUTH_DEFAULT_REALPLAY = true;//实时视频
    public static final boolean  AUTH_DEFAULT_PTZ = true;//云台控制
    public static final boolean  AUTH_DEFAULT_TALK = true;//语音对讲

    //操作权限默认设置
    public static final boolean  AUTH_DEFAULT_VC = true;//车头状态
    public static final boolean  AUTH_DEFAULT_FRONTTALK = false;//车前对讲
    public static final boolean  AUTH_DEFAULT_HARDPLAY = true;//车载硬盘回放

    
    //视频终端状态
    public static final int PT_NODE_TYPE_ORGANIZATION = 100 ;
	public static final int  PT_NODE_TYPE_CROSS = 101 ;
	public static final int PT_NODE_TYPE_ROOT = 56;
	public static final int PT_NODE_TYPE_GATEWAY = 57;
	public static final int PT_NODE_TYPE_DEVICE = 5;
	
	//视频流链接方式
	public static final String PT_TYPE_EASY7 = "Easy7" ;
	public static final String PT_TYPE_NETVIDEO = "NetVideo" ;
	

	public static final int VIDEO_COLLECTION_PORTRAIT = 0; //采集视频方向 竖屏
	public static final int VIDEO_COLLECTION_LANDSCAPE = 1; //采集视频方向 横屏

	
	/**
	 * The quality codes 2001 to 2003 sit apart from the sound code 3 and from the orientation
	 * codes 0 and 1.
	 */
	public static final int VIDEO_COLLECTION_HD = 2001;
	public static final int VIDEO_COLLECTION_SD = 2002;
	public static final int VIDEO_COLLECTION_FD = 2003;
	public static final int VIDEO_COLLECTION_SOUND = 3;
	

	//video screen类型方向
	public static final int VIDEO_SCREEN_ONE = 1; //一个屏幕
	public static final int VIDEO_SCREEN_FOUR = 4; //四个屏幕
	public static final int VIDEO_SCREEN_NINE = 9; //九个屏幕
	public static final int VIDEO_SCREEN_SIXTEEN = 16; //十六个屏幕
	/**
	 * Equals VIDEO_SCREEN_SIXTEEN, the largest of the split-screen counts.
	 */
	public static final int MAX_VIDEO_SCREEN_NUM = 16 ;
	
	public static final int MFRAMVIDEOPLAY  = 0 ; //跳转到 VideoPlayActivity 的标识位
	public static final int MFRAMFIEL_MANAGER  = 1 ; //跳转到 FieldManager 的标识位
	//界面跳转来源标识
	 public static final int SWITCH_FROM_ALARM_TO_VIDEOPLAY = 0;
	 public static final int SWITCH_FROM_ALARM_TO_PLAYBACK = 21;
	 public static final int SWITCH_FROM_ONKEYDOWN = 22;
	 public static final int SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY = 4;
	 public static final int SWITCH_FROM_PT_DEVICE_TO_PLAYBACK = 20;
  
	 //手指滑动的几种方向 
	 public static final int TO_LEFT = 1;
	 public static final int TO_UP= 2;
	 public static final int TO_RIGHT= 3;
	 public static final int TO_DOWN= 4;
	 public static final int TO_LEFTUP= 5;
	 public static final int TO_RIGHTUP= 6;
	 public static final int TO_RIGHTDOWN= 7;
	 public static final int TO_LEFTDOWN= 8;
	 public static final int TO_CLICK= 9;
	 public static final int TO_All= 10;
	 //视频分屏之间的画布转换3种动作标识
	 public static final int CHANNEL_MOVE= 0;//画布各自独立改变
	 public static final int CHANNEL_MOVE_IN= 1;//被放入新窗口的通道
	 public static final int CHANNEL_MOVE_OUT= 2;//被移出其所在窗口的通道
	 public static final int CHANNEL_MOVE_DELETE = 3;//画布删除
	//PT设备控制标识
	 public static final int ORIENTATION_RIGHT = 0;
	 public static final int ORIENTATION_LEFT = 1;
	 public static final int CUSTOM = 3;
	 public static final int CLEAN_ORITATION = 0;
	 //PT设备遮盖层控制标识
	 public static final int NOMAL_ALPHA = 12;
	 public static final int DEEP_ALPHA = 25;
	 //报警消息动画标识
	 public static final int ALARM_TIME_OUT_RECEIVE_SOUND = 1 ;
	 public static final int ALARM_RECEIVE_SOUND = 2 ;
     public static final int ALARM_DEVIDE_OBJID = 5 ;

	 
	 //PT屏幕质检时 视频播放的质量，比例
	 public static final int LOW_DEFINITION = 0 ;
	 public static final int MIDDLE_DEFINITION = 1 ;
	 public static final int SUPER_DEFINITION = 2 ;
	 
	 //PT登录线程操作类型
	 public static final int LOGON_THREAD_NO_OPT = 0 ;
	 public static final int LOGON_THREAD_UPDATE_HOST = 1 ;
	 public static final int LOGON_THREAD_LOGON_HOST = 2 ;
	 public static final int LOGON_THREAD_LOGOFF_HOST = 3 ;
	 public static final int LOGON_THREAD_CHECK_LOGON_STATUS = 4 ;

  public static final int BAIDU_TYPE=  1 ;
  public static final int DROPBOX_TYPE=  2 ;
  public static final int  ONEDRIVER_TYPE =3;

  /**
   * SimpleDateFormat-style patterns where HH is the 24-hour clock; FORMAT_DATE stops at minutes
   * and FORMAT_DATE2 adds seconds.
   */
  public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm";//格式化日期

  public static final String FORMAT_DATE2 = "yyyy-MM-dd HH:mm:ss";//格式化日期

  // zoom control
  public static final int LARGEN = 105;
  public static final int SHORTEN = 106;
  public static final int FOCUS_NEAR = 107;
  public static final int FOCUS_FAR = 108;

  /**
   * Non-final, unlike most codes here; top is 1 and bottom is 2.
   */
  public static int CI_XPOPUP_SHOW_DIRECTION_BOTTOM = 2;
	public static int CI_XPOPUP_SHOW_DIRECTION_TOP = 1;

  //判断 程序是否存活
  public static boolean aliveFlag = false;
  //判断 程序是否第一次进入
  public static boolean IS_FIRST_ENTER = true;
  //判断 手机网络状态是否已经更改
  public static int PHONE_NET_STATE = 0;

  //面部识别，遮阳板对应的报警的 streamId
  public static final int TYPE_ALARMPORT_ALARM = 5;  //警源id
  //面部识别，遮阳板 RMQ推送消息 开启报警标识的 类型
  public static final int TYPE_ALARM_PUSH_ENABLE = 0;

  //面部识别_设置 接口类型
  public static final int SET_ALARM_ENABLE = 1;//开启报警接收ALARM_PUSH相关推送
  public static final int GET_ALARM_ENABLE = 2;//查询是否开启报警接收ALARM_PUSH相关推送
  /**
   * Distinct from SET_ALARM_ENABLE and GET_ALARM_ENABLE, which are request kinds rather than alarm
   * types.
   */
  public static final int FACE_ALARM_TYPE = 30;

  //面部识别_红外对射 类型(连接事件类型),因为红外对射连接请求接口等等设置，都在连接事件内
  public static final int SLUICE_ALARM_TYPE = 10228;

  public static final int SLUICE_EXCEPTION_ALARM_TYPE = 10229;

  //头车 连接事件类型(连接事件类型)
  public static final int PRESON_TYPE_ALARM = 1001;
  //头车 连接事件类型(连接事件类型)
  public static final int CAR_TYPE_ALARM = 1000;

  //YL 连接事件类型(连接事件类型)
  public static final int YL_TYPE_ALARM = 999;
	 
}
