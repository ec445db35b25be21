/*
 * Plays back recorded video from platform channels across several screen slots, keeping one
 * PlayStatus per slot in playStatusMap, keyed by screen index. A playback usually starts by asking
 * the web interface for the day's record template. It then starts a file-list query through
 * BusinessController; the JSON reply arrives in MessageNotify, which fills the time shaft and
 * starts hard playback on a play handle. MainNotifyFun reports when that playback begins or stops.
 * User actions from the two view delegates (seek, speed, pause, step, sound, capture, split,
 * stream) act on a slot's handles. FROM_WHERE_SWITCH records how the screen was entered or left,
 * and onPause and onResume use it to stop and later resume or re-query the slots.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.mobile.bean.AKUser;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmShowImageController;
import com.mobile.widget.easy7.pt.controller.PT_LogonController;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.RecTemplate;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract.Easy7WebContract;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.control.Easy7WebManager;
import com.mobile.widget.easy7.pt.device.PT_DeviceDetailsFormatUtils;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.widget.easy7.pt.remoteplay.PT_Easy7_MfrmRemotePlayView;
import com.mobile.widget.easy7.pt.utils.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as delegate for both the classic and the platform view interfaces. onCreateFunc points
 * mfrmRemotePlayView at the same platform view object, so both view fields refer to one view after
 * creation.
 */
public class Easy7MfrmRemotePlayController extends BaseController implements
        Easy7MfrmRemotePlayView.MfrmRemotePlayViewDelegate, PT_Easy7_MfrmRemotePlayView.PT_MfrmRemotePlayViewDelegate {
    /**
     * Marks a missing play, query or logon handle. The lookup helpers reject it up front, so an
     * idle slot holding -1 is never matched to an SDK callback.
     */
    private static final int INVALID_FD = -1;
    private static final int HAVE_AUTHORITY = 1;
    private static final int HAVE_NO_AUTHORITY = 0;
    /**
     * Period and first delay, in milliseconds, of the progress timer that polls the focused slot's
     * play time.
     */
    private static final int TIMER_SECOND = 1 * 1000;
    /**
     * Message codes for MyHandler. The handler acts on update-time, restart-all,
     * delayed-orientation and alarm-failure messages.
     */
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;
    private static final int MESS_DELAYED_TIME = 3;
    private static final int MESS_ALARM_PLAYBACK_SUCCESS = 4;
    private static final int MESS_ALARM_PLAYBACK_FAIL = 5;
    /**
     * Values stored in FROM_WHERE_SWITCH. onResume reads them: device list means return without
     * restarting, video play means query templates for ptChannels, and any other value, including
     * the pause marker, restarts every slot.
     */
    public static final int SWITCH_FROM_VIDEOPLAY = 6;
    public static final int FROM_ALARM = 1;
    private static final int SWITCH_FROM_DEVICELIST = 4;
    private static final int SWITCH_FROM_ONPAUSE = 3;
    public static final int SWITCH_FROM_ALARM = 5;
    private static final int CLOUD_PLAY_BACK = 1;
    private static final int P2P_PLAY_BACK = 0;
    private static final int PLAYBACK_TYPE_TIME = 1;
    /**
     * Holds the most recently constructed controller, because the constructor overwrites it each
     * time; getInstance only creates one when none exists yet.
     */
    private static Easy7MfrmRemotePlayController instance;
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;
    private int initHostTimerCount = 0;
    private Easy7MfrmRemotePlayView mfrmRemotePlayView;
    private Timer initHostTimer;
    private List<Host> hosts;
    private Timer timer;
    private int screenshotsNumber;
    private int curScreenIndex = 0;
    // 抓图提示音
    MediaPlayer mediaAudioPlayer = null;
    // 当前选中的主机
    private Host currentHost = null;
    private Alarm alarm = null;
    private Channel currentChannel = null;
    // 开启一窗口标记
    int oneScreenView = 1;
    // 回放类型
    private int remotePlayType = -1;
    private int logonFd = -1;
    private int cloudLogonfd = -1;
    /**
     * Speed steps indexed by PlayStatus play rate. Index 4 holds 0 and means normal play; each
     * step above or below sends the stored value as the PLAYER_FAST argument. For example, index 6
     * sends "2".
     */
    private int[] playRateArray = new int[]{-4, -3, -2, -1, 0, 1, 2, 3, 4};
    /**
     * Labels shown for each play-rate index, parallel to playRateArray. The platform build uses
     * this array, so index 2 is shown as "1/4" and index 7 as "8".
     */
    private String[] ptPlayRateShowShortArray = new String[]{"1/16", "1/8", "1/4", "1/2", "0", "2", "4", "8", "16"};
    private String[] playRateShowShortArray = new String[]{"16", "8", "4", "2", "0", "2", "4", "8", "16"};
    /**
     * Set after a pause or speed change. onClickStepping then restores speed 1 and plays once
     * before stepping, and clears the flag afterwards.
     */
    private boolean stepState;
    private Timer changeOrientationTimer;
    /**
     * Entry or exit marker read by onResume, onPause and the template callback; it holds one of
     * the SWITCH_FROM_ values, an alarm type, or -1 once consumed.
     */
    private int FROM_WHERE_SWITCH = -1;
    private int fromType;
    /**
     * Device details returned by the device list; onActivityResult converts them into ptChannels.
     */
    List<PT_DeviceDetails> deviceDetails = new ArrayList<>();
    /**
     * Channels waiting to be played, in slot order. getRecTemplate pairs element i with slot i, or
     * a single channel with the focused slot; new channels are inserted at the front.
     */
    private List<Channel> ptChannels = null;
    private List<PT_DeviceDetails> pt_ChannelsList = new ArrayList<>();
    private boolean isOpenSound = false;
    /**
     * Per-slot playback state. A slot's entry is created by a query, template lookup or start, and
     * removed by onMoveUpDestroy.
     */
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<>();
    private Handler handler;
    private PT_Easy7_MfrmRemotePlayView mfrmPtRemotePlayView;
    private Calendar calenda;
    private PT_DeviceDetails details;
    private int alarmType;
    private int alarmFromPlayBack;
    private int flag;
    private final int TIMER = 2000;
    /**
     * Storage mode picked in the view. Modes 0 and 1 look up a record template before searching
     * files, and mode 2 searches directly with storage type 1.
     */
    private int ptStorageModle = 0;
    private String strStartDate;
    private String strStartTime;
    private String fileName;
    private ArrayList<RecodeFile> recodeFileList;
    /**
     * Time used when templates are queried after returning to this screen; resumeFromPTAlarm moves
     * it one minute before the alarm.
     */
    private Calendar currentTime = Calendar.getInstance();
    private boolean isFromAlarm;
    private boolean isCloudPlayback;
    private boolean isRemotePlay;
    private Host playBackHost = null;
    private Channel playBackChannel = null;
    private Timer getChannelStatustimer = null;
    private Timer startAlarmPlayBackTimer = null;
    // 相差时间(单位 秒)
    private int lastTimeInterval;
    private String alarmTimeStr;
    private boolean hasWaterMark = false;
    /**
     * Handle of a device-detail query. MessageNotify checks replies against it before checking the
     * file-list handles, and onDestroy stops it if it is still set.
     */
    private int getItemDetailFromSmartFd = -1;
    private RemotePlayFrameDelegate frameDelegate;
    private RemoteAlarmPlayFrameDelegate alarmPlayFrameDelegate;
    private Calendar compareStartTime;
    private String pic_path;
    private Timer showCaptureTimer;
    // 定时器
    private Timer tmrOnMoveUpInterval;
    // 重置开始时间点标识符
    private boolean needResetCompare = true;
    /**
     * Set by onPause to 1 when the screen was wider than tall and to 2 otherwise; isfirst becomes
     * 1 at the same time.
     */
    private int island = -1;
    private int isfirst = -1;

    /**
     * Registers the new object as the shared instance returned by getInstance.
     */
    public Easy7MfrmRemotePlayController() {
        instance = this;
    }

    /**
     * Stores the title-bar delegate and alarm flag. When showScpsTitle is set, the view is asked
     * for its alternate title, so the view must already exist.
     */
    public void setFrameDelegate(boolean isFromAlarm, RemotePlayFrameDelegate frameDelegate,
                                 boolean showScpsTitle) {
        this.frameDelegate = frameDelegate;
        this.isFromAlarm = isFromAlarm;
        if (showScpsTitle) mfrmRemotePlayView.setScpsTitleView();
    }

    /**
     * Keeps the alarm context and applies it at once. resumeFromPTAlarm receives alarmType as its
     * flag, so FROM_WHERE_SWITCH takes the alarm type; onResume is then called directly to restart
     * or re-query the slots.
     */
    public void setAlarmPlayDelegate(Calendar calenda, PT_DeviceDetails details, int alarmType,
                                     int fromType, boolean isFromAlarm, RemoteAlarmPlayFrameDelegate alarmPlayFrameDelegate) {
        this.alarmPlayFrameDelegate = alarmPlayFrameDelegate;
        this.isFromAlarm = isFromAlarm;
        this.calenda = calenda;
        this.details = details;
        this.alarmType = alarmType;
        this.alarmFromPlayBack = fromType;
        resumeFromPTAlarm(details, alarmType, calenda);
        onResume();
    }

    /**
     * Returns the shared controller, creating a plain instance when none has been constructed yet.
     */
    public static Easy7MfrmRemotePlayController getInstance() {
        if (instance == null) {
            instance = new Easy7MfrmRemotePlayController();
        }
        return instance;
    }

    /**
     * Builds the platform view and makes it the delegate target, loads the capture sound, and
     * registers for SDK notifications. It keeps the screen on and sets a default time-shaft unit
     * of 300 unless fromType is the alarm value. The handler is created here, so it runs on the
     * thread that calls onCreateFunc.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // 添加不锁屏
        setContentView(R.layout.activity_pt_easy7_remoteplay_controller);
        compareStartTime = Calendar.getInstance();
        mfrmPtRemotePlayView = (PT_Easy7_MfrmRemotePlayView) findViewById(R.id.device_pt_remoteplay_view);
        mfrmPtRemotePlayView.setDelegate(this);
        mfrmRemotePlayView = mfrmPtRemotePlayView;
        mfrmPtRemotePlayView.setIsPtVersion(true);
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        BusinessController.getInstance().setMainNotifyListener(this);
        handler = new MyHandler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (fromType != FROM_ALARM) {
            // 设置默认的时间轴单位
            mfrmRemotePlayView.setTimeShaftScaleUnit(300);
        }
        getWaterMakerForModule();
    }

    // 水印
    private void getWaterMakerForModule() {
        // Reads whether captures must be watermarked; CatchPicture checks this flag before drawing
        // the user name onto a picture.
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
    }

    /**
     * Queues a channel at the front of ptChannels for the next onResume. That resume matches on
     * flag and runs getRecTemplate, and the storage mode is reset to 0 so the template path is
     * used.
     */
    public void videoPlay(int flag, Channel channel) {
        FROM_WHERE_SWITCH = flag;
        if (channel != null) {
            if (ptChannels == null) ptChannels = new ArrayList<>();
            ptChannels.add(0, channel);
        } else {
            L.e("channel == null");
        }
        ptStorageModle = 0;
    }

    /**
     * When a host and channel were handed in by videoPlayView, refreshes the channel list for that
     * host and remembers the focused slot. Otherwise it posts MESS_DELAYED_TIME 30 ms later so the
     * orientation check runs after the view has laid out.
     */
    private void videoPlay() {
        if (playBackHost != null && playBackChannel != null) {
            curScreenIndex = mfrmRemotePlayView.getScreenFocusIndex();
            mfrmRemotePlayView.initChannelListView(playBackHost);
            return;
        }
        handler.sendEmptyMessageDelayed(MESS_DELAYED_TIME, 30);
    }

    /**
     * Compares width and height to decide the layout: portrait shows the device list, and
     * landscape shows the right-hand menu.
     */
    private void isLandOrPort() {
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            mfrmRemotePlayView.showDeviceListView();
        } else {
            mfrmRemotePlayView.showRomotePlayHorRightMenu();
        }
    }

    /**
     * 横屏返回竖屏
     */
    @Override
    public void onClickRemotePlayHorBack() {
        // Forces portrait only if it is not already requested; changeOrientationSet then returns
        // control to the sensor two seconds later.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        changeOrientationSet();
    }

    private void changeOneScreen() {
        mfrmRemotePlayView.remotePlayHorSetpartScreen(oneScreenView);
    }

    /**
     * Records the orientation, then stops all slots unless the pause came from opening the device
     * list, so a device-list round trip keeps playing. FROM_WHERE_SWITCH is then set to the pause
     * marker, which makes the next onResume restart every slot.
     */
    @Override
    public void onPause() {
        super.onPause();
        CommonMacro.IS_INTERCEPT_TOUCH = true;
        if (ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            island = 1;
        } else {
            island = 2;
        }
        isfirst = 1;
        if (FROM_WHERE_SWITCH != SWITCH_FROM_DEVICELIST) {
            resetStoptPlayAllVideo();
        }
        FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        T.showShort(this, R.string.device_memory_insufficient);
    }

    /**
     * Re-registers for SDK notifications, because another screen may have taken the listener. It
     * then resolves FROM_WHERE_SWITCH once, resetting it to -1 for the device-list and video-play
     * cases, and finally applies the landscape or portrait layout that matches the current size.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusinessController.getInstance().setMainNotifyListener(this);
        changeOrientationSet();
        mfrmPtRemotePlayView.hideDateSelectBox();
        if (FROM_WHERE_SWITCH == SWITCH_FROM_DEVICELIST) {
            FROM_WHERE_SWITCH = -1;
        } else if (FROM_WHERE_SWITCH == SWITCH_FROM_VIDEOPLAY) {
            if (ptChannels != null) {
                getRecTemplate(currentTime);
            }
            FROM_WHERE_SWITCH = -1;
        } else {
            resetStarttPlayAllVideo();
        }
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            mfrmRemotePlayView.toLandView();
            toPort();
        } else {
            toLand();
        }
    }

    /**
     * 告警回放时以告警时间为起点绘制一分钟的时间轴
     */
    private void refreshAlarmFileTimeShaft(Calendar alarmTime) {
        // Copies the alarm time so the caller's Calendar is not moved by the one-minute add.
        // Fields are concatenated without zero padding: an alarm at 9:05:03.000 gives start
        // "9:5:3:0" and stop "9:6:3:0". Calendar.add rolls the stop date forward when the minute
        // crosses midnight.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarmTime.getTimeInMillis());
        List<HardPlayFile> list = new ArrayList<>();
        HardPlayFile file = new HardPlayFile();
        file.m_strStartDate = time.get(Calendar.YEAR) + "-" + (time.get(Calendar.MONTH) + 1) + "-" + time.get(Calendar.DAY_OF_MONTH);
        file.m_strStartTime = time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + ":" + time.get(Calendar.SECOND) + ":"
                + time.get(Calendar.MILLISECOND);
        time.add(Calendar.MINUTE, 1);
        file.m_strStopDate = time.get(Calendar.YEAR) + "-" + (1 + time.get(Calendar.MONTH)) + "-" + time.get(Calendar.DAY_OF_MONTH);
        file.m_strStopTime = time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + ":" + time.get(Calendar.SECOND) + ":"
                + time.get(Calendar.MILLISECOND);
        list.add(file);
        mfrmRemotePlayView.refreshTimeShaft(list, alarmTime);
    }

    /**
     * Cancels both timers and tears down slots 0 to 3 through onMoveUpDestroy. Any query handles
     * still recorded in remaining entries are then stopped, along with the device-detail query.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }

        for (int i = 0; i < 4; i++) {
            onMoveUpDestroy(i);
        }
        Iterator<Integer> iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (playStatus != null || playStatus.getGetHardPlayFileListfd() != -1) {
                BusinessController.getInstance().stopTaskEx(playStatus.getGetHardPlayFileListfd());
                playStatus.setGetHardPlayFileListfd(-1);
            }
            if (playStatus != null || playStatus.getPtGetRecTemplateFd() != -1) {
                BusinessController.getInstance().stopTask(playStatus.getGetHardPlayFileListfd());
                playStatus.setPtGetRecTemplateFd(-1);
            }
        }
        if (getItemDetailFromSmartFd != -1) {
            BusinessController.getInstance().stopTaskEx(getItemDetailFromSmartFd);
            getItemDetailFromSmartFd = -1;
        }
    }

    /**
     * 唤醒继续播放
     */
    private void resetStarttPlayAllVideo() {
        mfrmRemotePlayView.setButtonBackgroundStatusClose();
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        if (mfrmRemotePlayView == null) {
            L.e("mfrmRemotePlayView == null");
            return;
        }
        int screenNum = mfrmRemotePlayView.getScreenCount();
        int screenIndex = mfrmRemotePlayView.getScreenFocusIndex();
        if (screenNum <= 0) {
            L.e("screenNum <= 0 screenNum=" + screenNum);
        } else if (screenNum == 1) {
            if (screenIndex < 0) {
                return;
            }
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null || playStatus.getCurrentPlayTime() == null) {
                return;
            }
            if (playStatus.getSurface() == null) {
                return;
            }
            // Index 4 of playRateArray is normal speed, so a resumed slot never keeps its old fast
            // or slow rate.
            playStatus.setPlayRate(4);
            // 3.判断最后时间轴回放的时间，是否在所拥有的状态段在，如果在开始播放视频，如果不在，发送查表消息
            if (judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList())) {
                if (!playStatus.isPlay()) {
                    if (startHardPlay(playStatus.getIndex(), playStatus.getHost(),
                            playStatus.getChannel(), playStatus.getCurrentPlayTime(),
                            playStatus.getSurface(), playStatus.getStreamType()) == true) {
                        // The progress timer is only started in the single-screen case, where the
                        // restarted slot is the focused one.
                        startUpdateProgressTimer();
                    }
                }
            } else {
                selectRemotePlayOfModuleREC(playStatus.getIndex());
            }
        } else if (screenNum == 4) {
            for (int i = 0; i < screenNum; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null || playStatus.getCurrentPlayTime() == null
                        || playStatus.getSurface() == null) {
                    continue;
                }
                playStatus.setPlayRate(4);
                if (judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList())) {// 3.判断最后时间轴回放的时间，是否在所拥有的状态段在，如果在开始播放视频，如果不在，发送查表消息
                    if (!playStatus.isPlay()) {
                        startHardPlay(playStatus.getIndex(), playStatus.getHost(),
                                playStatus.getChannel(), playStatus.getCurrentPlayTime(),
                                playStatus.getSurface(), playStatus.getStreamType());
                    }
                } else {
                    selectRemotePlayOfModuleREC(playStatus.getIndex());
                }
            }
        }
    }

    /**
     * Tells whether any stored segment starts or ends within two hours either side of time. For
     * example, with time 10:00 the window is 08:00 to 12:00; a segment from 07:30 to 08:15 matches
     * on its end, while one from 06:00 to 07:00 does not. A segment that spans the whole window
     * without an end inside it is not matched. Null or empty lists give false.
     */
    private boolean judgeTimes(Calendar time, List<SearchFileTime> list) {
        if (list != null) {
            if (list.size() > 0) {
                Calendar timeSx = Calendar.getInstance();
                Calendar timeXx = Calendar.getInstance();
                timeSx.setTimeInMillis(time.getTimeInMillis() - 2 * 60 * 60 * 1000);
                timeXx.setTimeInMillis(time.getTimeInMillis() + 2 * 60 * 60 * 1000);
                for (int i = 0; i < list.size(); i++) {
                    SearchFileTime searchFileTime = list.get(i);
                    if (searchFileTime != null) {
                        if (searchFileTime.getStartTime().getTimeInMillis() >= timeSx.getTimeInMillis() &&
                                searchFileTime.getStartTime().getTimeInMillis() <= timeXx.getTimeInMillis()) {
                            return true;
                        }
                        if (searchFileTime.getEndTime().getTimeInMillis() >= timeSx.getTimeInMillis() &&
                                searchFileTime.getEndTime().getTimeInMillis() <= timeXx.getTimeInMillis()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 闲置(App不在前台运行)停止播放
     */
    private void resetStoptPlayAllVideo() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }

        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        for (int i = 0; i < 4; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            // A slot without a play handle is still waiting on a query; the time shaft position is
            // kept as its resume time.
            if (playStatus.getPlayFd() == INVALID_FD) {
                L.e("playStatus.getPlayFd() == -1");
                Calendar startTime = Calendar.getInstance();
                startTime = mfrmRemotePlayView.getCurTimeShaftTime();
                playStatus.setCurrentPlayTime(startTime);
            } else {
                resetViewBtnStatus(i);
                sdkHardplayStop(playStatus.getPlayFd());
                mfrmRemotePlayView.setPlayStatus(i, 0, "");
                // 通道置空,播放，提示
                mfrmRemotePlayView.setPlayChannelText(i, "");
                // The SDK is asked for the play position after sdkHardplayStop has been called on
                // the handle; if the call fails or returns 0, the time shaft position is used
                // instead.
                int[] p = new int[1];
                int result = BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(),
                        SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, p);
                Calendar startTime = Calendar.getInstance();
                if (result == -1 || p[0] == 0) {// 获取失败 以时间控件为准
                    startTime = mfrmRemotePlayView.getCurTimeShaftTime();
                } else {
                    // Takes the local offset from UTC (GMT0 has offset 0) and subtracts it from
                    // the reported seconds before treating them as epoch seconds. In a zone 8
                    // hours ahead, diff is 28800, so a reported value v becomes v - 28800 seconds.
                    Date now = new Date();
                    TimeZone timeZone = TimeZone.getDefault();
                    int offset = timeZone.getOffset(now.getTime());
                    TimeZone gminSeconds = TimeZone.getTimeZone("GMT0");
                    int min = gminSeconds.getOffset(now.getTime());
                    int diff = (offset - min) / 1000;
                    int ptime = p[0] - diff;
                    now.setTime((long) ptime * 1000);
                    startTime.setTime(now);
                }
                playStatus.setCurrentPlayTime(startTime);
                playStatus.setPlayFd(INVALID_FD);
                playStatus.setPlay(false);
                playStatus.setStopPlay(0);
                playStatus.setPlayRate(4);
                mfrmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
            }
        }
    }

    /**
     * 双击切换分屏
     */
    @Override
    public void onDoubleClickScreenView(int screenNum, int curIndexNum) {
        if (fromType == FROM_ALARM) {
            return;
        }
        L.i("screenNum=" + screenNum + " curIndexNum=" + curIndexNum);

        mfrmRemotePlayView.sv_onClickSplitBtn(screenNum);
        if (screenNum == 1) {
            for (int i = 0; i < 16; i++) {
                if (i == curIndexNum) {
                    continue;
                }
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                if (playStatus.isPlay()) {
                    // Stop-play value 1 means playing, 2 paused and 0 stopped; only slots that
                    // were actually playing are paused here.
                    if (playStatus.getStopPlay() == 1) {
                        onClickPlayPause(true, i);
                        playStatus.setStopPlay(1);
                    }
                }
            }
            if (playStatusMap.get(curIndexNum) != null) {
                if (playStatusMap.get(curIndexNum).isPlay()) {
                    onClickSound(playStatusMap.get(curIndexNum).isOpenSound(), curIndexNum);
                }
            }
        } else {
            for (int i = 0; i < screenNum; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                // 判断是否在该状态段
                if (!judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList())) {
                    selectRemotePlayOfModuleREC(playStatus.getIndex());
                } else {
                    if (playStatus.isPlay() && playStatus.getStopPlay() == 1) {
                        onClickPlayPause(false, i);
                    } else {
                        if (playStatus.isPlay() == false) {
                            if (playStatus.getPlayFd() != -1) {
                                sdkHardplayStop(playStatus.getPlayFd());
                                playStatus.setPlayFd(-1);
                            }
                            startHardPlay(playStatus.getIndex(), playStatus.getHost(),
                                    playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(),
                                    playStatus.getStreamType());
                        }
                    }
                }
            }
        }
    }

    /*******
     * 根据查表句柄获取播放状态
     *******/
    private PlayStatus getPlayStatusByGetFileListFd(int getHardPlayFileListfd) {
        if (getHardPlayFileListfd == INVALID_FD) {
            L.e("getHardPlayFileListfd == -1");
            return null;
        }
        Iterator<Integer> iter = playStatusMap.keySet().iterator();

        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (getHardPlayFileListfd == playStatus.getGetHardPlayFileListfd()) {
                return playStatus;
            }
        }
        return null;
    }

    /**
     * Finds the slot owning a play handle by linear scan; MainNotifyFun uses it to route
     * play-state callbacks to a screen.
     */
    private PlayStatus getPlayStatus(int playfd) {
        if (playfd == INVALID_FD) {
            L.e("playFd == -1");
            return null;
        }
        Iterator<Integer> iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (playfd == playStatus.getPlayFd()) {
                return playStatus;
            }
        }
        return null;
    }

    /**
     * Finds the slot whose template marker equals the given value by linear scan.
     */
    private PlayStatus getPlayStatusPtGetRecTemplateFd(int ptGetRecTemplateFd) {
        if (ptGetRecTemplateFd == INVALID_FD) {
            L.e("ptGetRecTemplateFd == -1");
            return null;
        }
        Iterator<Integer> iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (ptGetRecTemplateFd == playStatus.getPtGetRecTemplateFd()) {
                return playStatus;
            }
        }
        return null;
    }

    /**
     * Builds the capture path as PICTURE_PATH plus host id, channel id and a timestamp, ending in
     * "-h.jpg". Each part after the year is padded to two digits, so 9:05:07.042 becomes "090507"
     * followed by "42"; milliseconds of 100 or more keep three digits.
     */
    private String getPictureName(Client_DVR_TIME datetime, String hostID, String chID) {
        String fileName = "";
        String year = datetime.year + "";
        String mouth = intFormat(datetime.month);
        String day = intFormat(datetime.day);
        String hour = intFormat(datetime.hour);
        String minute = intFormat(datetime.minute);
        String second = intFormat(datetime.second);
        String mselToSecond = intFormat(datetime.millisecond);
        String date = year + mouth + day + hour + minute + second + mselToSecond;
        fileName = CommonMacro.PICTURE_PATH + hostID + "-" + chID + "-" + date + "-h.jpg";
        return fileName;
    }

    /**
     * Pads single digits with one zero: 7 gives "07", while 12 and 123 are left as they are.
     */
    private String intFormat(int number) {
        if (number > 9) {
            return number + "";
        }
        return "0" + number;
    }

    /**
     * Reads the phone's current local time into the SDK time structure, converting TimeShow's
     * month to a 1-based month.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow myTime = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = myTime.getDay();
        time.month = myTime.getMonth() + 1;
        time.year = myTime.getYear();
        time.hour = myTime.getHour();
        time.minute = myTime.getMinute();
        time.second = myTime.getSecond();
        time.millisecond = myTime.getMilliSecond();
        return time;
    }

    /**
     * Starts hard playback on the logged-on handle for the window from startTime to stopTime. It
     * returns the new play handle, or -1 when the surface or either time is missing.
     */
    private int sdkHardplayStart(int playfd, int getLogonFd, Channel channel, int streamType, Calendar startTime,
                                 Calendar stopTime, SurfaceView surface) {
        if (surface == null) {
            L.e("surface == null");
            return INVALID_FD;
        }
        if (startTime == null) {
            Log.e("TAG", "startTime == null");
            return INVALID_FD;
        }
        if (stopTime == null) {
            Log.e("TAG", "endTime == null");
            return INVALID_FD;
        }
        HardPlayInfo hardplayinfo = new HardPlayInfo();
        hardplayinfo.filename = "";
        hardplayinfo.factory_index = 1;
        // The SDK numbers channels from 1, while Channel numbers them from 0.
        hardplayinfo.m_iChannel = channel.getiNum() + 1;
        hardplayinfo.m_iDecodeType = 1;
        // Times are sent as local wall-clock text in yyyy-MM-dd HH:mm:ss form, parsed into the SDK
        // time structure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start = sdf.format(startTime.getTime());
        String stop = sdf.format(stopTime.getTime());
        Client_DVR_TIME startTs = new Client_DVR_TIME(start);
        Client_DVR_TIME stopTs = new Client_DVR_TIME(stop);
        hardplayinfo.m_iStarttime = startTs;
        hardplayinfo.m_iStoptime = stopTs;
        hardplayinfo.m_iType = 1;
        hardplayinfo.m_iAlarmType = 0;
        hardplayinfo.m_iVideoQuality = 0;
        hardplayinfo.m_iRetransmit = 0;
        hardplayinfo.m_iStreamType = streamType;
        // An empty device id is sent when the channel has no host or the host has no id.
        hardplayinfo.deviceId = channel.getHost() != null && channel.getHost().getStrId() != null ? channel.getHost().getStrId() : "";
        L.i("starTime=" + startTs.client_DVR_TIME_To_String() + " stopTime=" + stopTs.client_DVR_TIME_To_String());
        int getPlayFd = BusinessController.getInstance().sdkHardplayStart(getLogonFd, hardplayinfo,
                surface);
        return getPlayFd;
    }

    /**
     * 抓拍
     *
     * @param index 屏幕索引
     */
    public void CatchPicture(int index) {
        int playfd = this.getPlayFd(index);
        if (playfd == INVALID_FD) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME currentTime = getCurrentTime();
        pic_path = getPictureName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        if (pic_path.isEmpty()) {
            return;
        }
        fileName = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" + intFormat(currentTime.hour) + ":" + intFormat(currentTime.minute) + ":" + intFormat(currentTime.second) + ")";
        String[] dateTime = currentTime.client_DVR_TIME_To_String1().split(" ");
        strStartDate = dateTime[0];
        strStartTime = dateTime[1];
        int ret = BusinessController.getInstance().sdkHardplayCapturePic(playfd, 0, pic_path);
        if (ret != 0) {
            T.showShort(this, R.string.device_videoplay_catchpicture_fail);
        } else {
            if (FileUtils.isFileExists(pic_path)) {
                int size = FileUtils.getFileSize(pic_path);
                // Empty files are dropped without registering them or notifying the user.
                if (size <= 0) return;
                BusinessController.getInstance().addRecordFile(fileName, pic_path,
                        currentTime, currentTime, size,
                        playStatus.getChannel().getStrId(),
                        1, pic_path
                );
                AKUser userInfo = AKUserUtils.getUserInfo(this);
                if (userInfo != null && hasWaterMark) {
                    String userName = userInfo.getUserName();
                    PictureWaterMarker.createWaterMaker(pic_path, getResources().getString(R.string.setting_login_device_user) + userName);
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(pic_path));
                intent.setData(uri);
                sendBroadcast(intent);
            } else {
                L.e("!isFileExists(pic_path)");
            }
        }
    }

    /**
     * 显示最新的图片
     *
     * @param picPath 图片路径
     */
    public void showCaptureThumbnaiView(String picPath) {
        mfrmRemotePlayView.showCaptureThumbnaiView(picPath);
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    // The timer thread cannot touch views, so hiding is posted to the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mfrmRemotePlayView.hidePopupWindow();
                        }
                    });
                }
            }
        };
        showCaptureTimer.schedule(task, 3000);
    }

    /**
     * Guards the SDK stop call; -1 is returned without calling the SDK when there is no handle.
     */
    private int sdkHardplayStop(int playfd) {
        if (playfd == INVALID_FD) {
            L.e("playfd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkHardplayStop(playfd);
    }

    /**
     * Stops local recording on a slot. When the SDK stop fails, the slot stays marked as recording
     * so the UI and later cleanup still treat it as active. Returns false only when the slot has
     * no play handle.
     */
    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == INVALID_FD) {
            L.e("playFd == -1");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            String path = channel.getImagePath();
            String writenInto = channel.getRecordFileName();
            String recordFileSize = channel.getStrId();
            Client_DVR_TIME startTime = channel.getRecordStartTime();
        }
        if (BusinessController.getInstance().sdkStopRecord(playFd) != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(this, getResources().getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
        } else {
            playStatus.setRecordStatus(false);
        }
        return true;
    }

    /*******
     * 按一定格式获取录像文件名称
     ****/
    private String getRecordFileName(Client_DVR_TIME dateTime, String hostID, String chID) {
        String fileName = "";
        Date date = new Date(dateTime.year - 1900, dateTime.month - 1, dateTime.day, dateTime.hour,
                dateTime.minute, dateTime.second);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = df.format(date);
        fileName = CommonMacro.RECORDFILE_PATH + hostID + "-" + chID + "-" + name + ".sdv";
        return fileName;
    }

    /*******
     * 按一定格式获取录像文件图片名称
     *********/
    private String getRecordFileImageName(String hostID, String chID) {
        String fileName = "";
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = df.format(date);
        fileName = CommonMacro.IMAGE_PATH + hostID + "-" + chID + "-" + name + "-r.jpg";
        return fileName;
    }

    /*******
     * 设置声音开启标识
     ********/
    private void setSoundViewState(boolean isOpen) {
        mfrmRemotePlayView.setSoundViewState(isOpen);
    }

    /*******
     * 打开关闭音频SDK
     *****/
    @Override
    public void onClickSound(boolean isOpen, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        int playFd = getPlayFd(index);
        if (playFd == INVALID_FD) {
            L.e("playFd == -1");
            return;
        }
        if (isOpen) {
            Iterator<Integer> iter = playStatusMap.keySet().iterator();
            while (iter.hasNext()) {
                int key = iter.next();
                PlayStatus playStatus1 = playStatusMap.get(key);
                if (playStatus1 == null) {
                    continue;
                }
                if (playStatus1.isPlay()) {
                    BusinessController.getInstance().sdkRealplayCloseSound(playStatus1.getPlayFd());
                }
            }
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0,
                    null) != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            } else {
                setSoundViewState(true);
                playStatus.setOpenSound(true);
            }
        } else {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0,
                    null) != 0) {
                L.e("audio close failed");
                playStatus.setOpenSound(true);
            } else {
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            }
        }
    }

    /***********
     * 遥控快播
     *********/
    @Override
    public boolean onClickFastForward(int index) {
        if (fromType == FROM_ALARM) {
            T.showShort(this, R.string.device_videoplay_nonsupport_alarm_fast_forward);
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return false;
        }
        int playFd = getPlayFd(index);
        if (playFd == INVALID_FD) {
            return false;
        }
        String message;
        int screenSlowSpeed = playStatus.getPlayRate();
        if (screenSlowSpeed == 8) {
            message = ptPlayRateShowShortArray[screenSlowSpeed] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple);
        } else {
            screenSlowSpeed = playStatus.getPlayRate();
            if (screenSlowSpeed < 8) {
                screenSlowSpeed++;
            }
            int slowSpeed = playRateArray[screenSlowSpeed];
            int ret = -1;
            if (slowSpeed == 0) {
                if (playStatus.getHost().getiConnType() == com.mobile.wiget.util.EnumUtil.ConnType.P2P.getValue()) {
                    ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST,
                            String.valueOf(1), 0, null);
                }
                ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0,
                        null);
            } else {
                ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST,
                        String.valueOf(slowSpeed), 0, null);
                stepState = true;
            }
            if (ret != 0) {
                T.showShort(this, getResources().getString(R.string.device_remoteplay_player_fast_error));
                return false;
            } else {
                playStatus.setPlayRate(screenSlowSpeed);
                if (screenSlowSpeed == 4) {
                    message = getResources().getString(R.string.device_remoteplay_player_normal);
                } else {
                    message = ptPlayRateShowShortArray[screenSlowSpeed] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple);
                }
            }
        }
        T.showShort(this, message);
        return true;
    }

    /*******
     * 遥控慢播
     ******/
    @Override
    public boolean onClickFastBack(int index) {
        if (fromType == FROM_ALARM) {
            T.showShort(this, R.string.device_videoplay_nonsupport_alarm_fast_back);
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return false;
        }
        if (playStatus != null) {
            if (playStatus.getHost().getiConnType() == com.mobile.wiget.util.EnumUtil.ConnType.DDNS.getValue()) {
                T.showShort(this, R.string.device_videoplay_nonsupport_ddns);
                return false;
            }
        }

        String message;
        int playRate = playStatus.getPlayRate();
        if (playRate == 0) {
            message = ptPlayRateShowShortArray[playRate] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple);
        } else {
            int playFd = getPlayFd(index);
            if (playFd == INVALID_FD) {
                return false;
            }
            playRate = playStatus.getPlayRate();
            if (playRate > 0) {
                playRate--;
            }
            int speed = playRateArray[playRate];
            int ret = -1;
            if (speed == 0) {
                if (playStatus.getHost().getiConnType() == com.mobile.wiget.util.EnumUtil.ConnType.P2P.getValue()) {
                    ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST,
                            String.valueOf(1), 0, null);
                }
                ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0,
                        null);
            } else {
                ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST,
                        String.valueOf(speed), 0, null);
                stepState = true;
            }
            if (ret != 0) {
                T.showShort(this, getResources().getString(R.string.device_remoteplay_player_slow_error));
                return false;
            } else {
                playStatus.setPlayRate(playRate);
                if (playRate == 4) {
                    message = getResources().getString(R.string.device_remoteplay_player_normal);
                } else {
                    message = ptPlayRateShowShortArray[playRate] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple);
                }
            }
        }
        T.showShort(this, message);
        return true;
    }

    /*******
     * 遥控暂停与播放
     *******/
    @Override
    public boolean onClickPlayPause(boolean isOpen, int index) {
        L.i("isOpen=" + isOpen + " index=" + index);
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return false;
        }
        int playFd = getPlayFd(index);
        if (playFd == INVALID_FD) {
            L.e("playFd == -1");
            return false;
        }
        if (isOpen) {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null) != 0) {
                T.showShort(this, getResources().getString((R.string.device_remoteplay_player_pause_error)));
                return false;
            }
            stepState = true;
            playStatus.setStopPlay(2);
            playStatus.setPlayRate(4);
        } else {
            if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null) != 0) {
                T.showShort(this, getResources().getString((R.string.device_videoplay_play_video_failed)));
                return false;
            }
            playStatus.setStopPlay(1);
            playStatus.setPlayRate(4);
        }
        return true;
    }

    /*******
     * 遥控帧播
     ******/
    @Override
    public boolean onClickStepping(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return false;
        }
        int playFd = getPlayFd(index);
        if (playFd == INVALID_FD) {
            return false;
        }
        mfrmRemotePlayView.setVideoPlayState(false);
        if (stepState == true) {
            BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(1), 0,
                    null);
            int result = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0,
                    null);
            if (result != 0) {
                T.showShort(this, getResources().getString((R.string.device_remoteplay_player_step_error)));
                return false;
            }
            mfrmRemotePlayView.onClickStepSetVideoPlayState();
            stepState = !stepState;
        }
        if (BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null) != 0) {
            T.showShort(this, getResources().getString((R.string.device_remoteplay_player_step_error)));
            return false;
        }
        return true;
    }

    @Override
    public void onClickCatchPicture(int index) {
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            return;
        }
        boolean check = sysConfig.split_snap == 1 ? true : false;// 分屏抓拍/全屏抓拍

        int iPictureCount = 0;
        if (check) {// 分屏抓拍
            if (mfrmRemotePlayView.getScreenCount() != 1) {// 多屏幕抓拍
                for (int i = 0; i < mfrmRemotePlayView.getScreenCount(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        continue;
                    }
                    iPictureCount++;
                    CatchPicture(i);
                    mfrmRemotePlayView.showAnimation(i);
                }
                if (iPictureCount == 1) {
                    showCaptureThumbnaiView(pic_path);
                }

                if (iPictureCount != 0) {
                    playCatchPictureSound();
                    FileUtils.setVibrator(this);
                } else {
                    T.showShort(this, R.string.device_videoplay_nostartplay);
                }
            } else {// 单屏抓拍
                PlayStatus playStatus = playStatusMap.get(index);
                if (playStatus == null || !playStatus.isPlay()) {
                    L.e("playStatus == null || !playStatus.isPlay()");
                    T.showShort(this, R.string.device_videoplay_nostartplay);
                } else {
                    CatchPicture(index);
                    showCaptureThumbnaiView(pic_path);
                    mfrmRemotePlayView.showAnimation(index);
                    playCatchPictureSound();
                    FileUtils.setVibrator(this);
                }
            }
        } else {// 全屏抓拍
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(this, R.string.device_videoplay_nostartplay);
            } else {
                int screenshotsNumber = sysConfig.getScreenshots_number();
                for (int i = 0; i < screenshotsNumber; i++) {
                    CatchPicture(index);
                }
                if (screenshotsNumber == 1) {
                    showCaptureThumbnaiView(pic_path);
                }

                mfrmRemotePlayView.showAnimation(index);
                playCatchPictureSound();
                FileUtils.setVibrator(this);
            }
        }
    }

    /**
     * 抓拍客户端音效
     */
    private void playCatchPictureSound() {
        // Plays the capture sound only when the system stream volume is above zero; a sound still
        // playing is rewound to the start instead of being started again.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null && currentVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * 开启录像
     */
    @Override
    public void onClickRecord(boolean isOpen, int index) {
    }

    /**
     * 切换码流
     */
    @Override
    public void onClickSettingStream(int index, SurfaceView surface, int streamType) {
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host == null || channel == null) {
            return;
        }
        if (playStatus.getHost().getiConnType() == com.mobile.wiget.util.EnumUtil.ConnType.DDNS.getValue()
                && streamType == 1) {
            T.showShort(this, R.string.device_not_support);
            return;
        }
        if (streamType != playStatus.getStreamType()) {
            onMoveUpDestroy(index);
            if (surface == null) {
                return;
            }
            searchPlaybackFileList(index, host, channel, surface, playStatus.getCurrentPlayTime(), streamType);
        }
    }

    @Override
    public void onClickMenu() {
    }

    @Override
    public void onClickChangeToVideoPlay() {
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickHostChannelSelect() {
        // Refreshes the cached online host list; a null result is only logged.
        hosts = LogonController.getInstance().getOnlineHostList();
        if (hosts == null) {
            L.e("hosts == null");
        }
    }

    @Override
    public void onClickFullScreen() {
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        changeOrientationSet();
    }

    @Override
    public int[] getHostChannelsCloudEnable(Host host) {
        if (host == null) {
            return null;
        }
        CloudAccount hostCloudInfo = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
        if (hostCloudInfo == null) {
            return null;
        }
        return hostCloudInfo.getChannelsEnable();
    }

    @Override
    public void onClickHostItem(Host currentHost) {
        if (currentHost == null) {
            L.e("host == null");
            return;
        }
        this.currentHost = currentHost;
        if (getChannelStatustimer != null) {
            getChannelStatustimer.cancel();
            getChannelStatustimer = null;
        }
        getChannelStatustimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (LogonController.getInstance().getLogonFd(Easy7MfrmRemotePlayController.this.currentHost.getStrId()) == -1) {
                    L.e("logonFd == -1");
                }
            }
        };
        getChannelStatustimer.schedule(task, 0);
        Iterator<Integer> iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus = playStatusMap.get(key);
            for (int i = 0; i < currentHost.getChannels().size(); i++) {
                Channel channel = currentHost.getChannels().get(i);
                if (channel != null && playStatus.getChannel() != null && channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    playStatus.getPlayFd();
                }
            }
        }
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {
        switch (arg1) {
            case 14:
                T.showShort(this, R.string.device_remoteplay_player_stop);
                mfrmRemotePlayView.setButtonBackgroundStatusClose();
                PlayStatus playStatus = getPlayStatus(arg0);
                if (playStatus != null) {
                    playStatus.setPlay(false);
                    mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 3, getResources().getString(R.string.device_remoteplay_playback_failed));
                    if (fromType == FROM_ALARM) {
                        mfrmRemotePlayView.refreshTimeShaft(null, null);
                    }
                }
                break;
            case 30:
                if (this == null) {
                    T.showShort(this, R.string.device_remoteplay_connect_full);
                }
                break;
            case 3:
            case 20:
            case 15:
            case 23:
            case 24:
            case 19:
                break;
            case 41:
                // 开始播放
                PlayStatus playStatus1 = getPlayStatus(arg0);
                if (playStatus1 != null) {
                    playStatus1.setPlay(true);
                    playStatus1.setStopPlay(1);
                    if (playStatus1.getIndex() == mfrmRemotePlayView.getScreenFocusIndex()) {
                        mfrmRemotePlayView.setButtonBackgroundStatusOpen();
                    }
                    mfrmRemotePlayView.setPlayStatus(playStatus1.getIndex(), 2, "");
                    onClickSound(true, playStatus1.getIndex());
                    if (fromType == FROM_ALARM) {
                        // In alarm mode the time shaft shows one minute from the slot's play time.
                        refreshAlarmFileTimeShaft(playStatus1.getCurrentPlayTime());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {
        try {
            if (arg1 == null || arg1.equals("")) {
                L.e("MessageNotify buf == null");
                isRemotePlay = false;
                return;
            }
            if (getItemDetailFromSmartFd == arg0) {
                mfrmRemotePlayView.circleProgressBarView.hideProgressBar();
                Object object = new JSONTokener(arg1).nextValue();
                if (object instanceof JSONObject) {
                    JSONObject jsonOb = (JSONObject) object;
                    int ret = jsonOb.getInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonOb.getJSONObject("content");
                        PT_DeviceDetails details = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(content);
                        if (details == null) {
                            L.i("details == null");
                            T.showShort(this, R.string.device_remoteplay_query_failed);
                            return;
                        }
                        Channel channel = PT_LogonFormatUtils.formatDetailToChannel(this, details);
                        if (channel == null) {
                            T.showShort(this, R.string.device_remoteplay_query_failed);
                            return;
                        }
                        if (ptChannels == null) ptChannels = new ArrayList<>();
                        ptChannels.add(0, channel);
                        getRecTemplate(Calendar.getInstance());
                    } else {
                        // Code -50001 has its own message; every other non-zero code shows the
                        // generic query failure.
                        int stringId = ret == -50001 ? R.string.platform_no_id_channle : R.string.device_remoteplay_query_failed;
                        T.showShort(this, stringId);
                    }
                }
            }
            PlayStatus playStatus = getPlayStatusByGetFileListFd(arg0);
            if (playStatus != null) {// 正常查表消息
                isRemotePlay = true;
                List<HardPlayFile> allList = null;
                Object obj = new JSONTokener(arg1).nextValue();
                if (obj instanceof JSONObject) {
                    int ret = ((JSONObject) obj).getInt("ret");
                    // An object reply with ret -2 is shown as "query later"; an object with any
                    // other ret makes the JSONArray parse below throw, which the catch reports as
                    // a failure.
                    if (ret == -2) {// 频繁查表
                        mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_later));
                        return;
                    }
                }
                JSONArray array = new JSONArray(arg1);
                if (array.length() == 0) {
                    isRemotePlay = false;
                    mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_null));
                    return;
                }
                allList = parseJsonToHardPlayFileList(array, playStatus);
                if (allList == null || allList.size() == 0) {
                    mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_null));
                    return;
                }
                if (playStatus.getIndex() == curScreenIndex) {
                    L.i("refreshTimeShaft currentStartTime=" + CommonUtil.CalendarToString(playStatus.getCurrentPlayTime()));
                    mfrmRemotePlayView.refreshTimeShaft(allList, playStatus.getCurrentPlayTime());
                }
                // 3.设置时间段
                SearchFileTime time = new SearchFileTime();
                time.setStartTime(playStatus.getFileStartTimeTem());
                time.setEndTime(playStatus.getFileEndTimeTem());
                playStatus.getSearchFileTimeList().add(time);// 将查到的状态段添加到list上
                // Any earlier handle on the slot is stopped before the new playback replaces it.
                if (playStatus.getPlayFd() != -1) {
                    sdkHardplayStop(playStatus.getPlayFd());
                }
                if (startHardPlay(playStatus.getIndex(), playStatus.getHost(),
                        playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(),
                        playStatus.getStreamType()) == true) {
                    startUpdateProgressTimer();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlayStatus playStatus = getPlayStatusByGetFileListFd(arg0);
            if (playStatus != null) {
                mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5,
                        getResources().getString(R.string.device_remoteplay_query_failed));
            }
        }
    }

    /*****
     * 解析json数据为录像文件列表
     ********/
    private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray jsonArray, PlayStatus playStatus) {
        if (playStatus == null) {
            L.e("playStatus == null");
            return null;
        }
        List<HardPlayFile> allList = playStatus.getAllHardPlayFiles();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                HardPlayFile file = new HardPlayFile();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                file.setM_iSize(jsonObject.getInt("size"));
                // 过滤小于50KB的文件
                if (file.getM_iSize() >= 50 * 1024) {
                    file.setM_strfilename(jsonObject.getString("filename"));
                    file.setM_iType(jsonObject.getInt("filetype"));
                    file.setM_iChannel(jsonObject.getInt("ch"));
                    String start = jsonObject.getString("starttime").toString();
                    String[] startTimes = start.split("\\ ");
                    file.setM_strStartDate(startTimes[0]);
                    file.setM_strStartTime(startTimes[1]);
                    String stop = jsonObject.getString("endtime").toString();
                    String[] stopTimes = stop.split("\\ ");
                    file.setM_strStopDate(stopTimes[0]);
                    file.setM_strStopTime(stopTimes[1]);
                    allList.add(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 根据文件存储时间进行排序
        Collections.sort(playStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
            @Override
            public int compare(HardPlayFile file1, HardPlayFile file2) {
                String start1 = file1.m_strStartDate + " " + file1.m_strStartTime;
                String start2 = file2.m_strStartDate + " " + file2.m_strStartTime;
                Timestamp timestamp1 = Timestamp.valueOf(start1);
                Timestamp timestamp2 = Timestamp.valueOf(start2);
                return timestamp2.compareTo(timestamp1);
            }
        });
        return allList;
    }

    @Override
    public boolean isAlarmPlay() {
        return fromType == FROM_ALARM ? true : false;
    }

    /********
     * 设置当前设配通道的播放时间
     **********/
    @Override
    public void onMoveTimeShaftChange(Calendar time, int screenFocusIndex) {
        FROM_WHERE_SWITCH = -1;
        if (fromType == FROM_ALARM) {
            return;
        }
        if (time == null) {
            L.e("time == null");
            return;
        }
        lastTimeInterval = 0;
        needResetCompare = true;
        PlayStatus playStatus = playStatusMap.get(screenFocusIndex);
        if (timer != null && playStatus != null && playStatus.isPlay()) {
            timer.cancel();
            timer = null;
            playStatus.setPlayRate(4);
        }
        if (tmrOnMoveUpInterval != null) {
            tmrOnMoveUpInterval.cancel();
            tmrOnMoveUpInterval = null;
        }
        if (playStatus == null) {
            L.i("playStatus == null");
            return;
        }

        int playFd = getPlayFd(screenFocusIndex);
        if (playFd != INVALID_FD) {
            sdkHardplayStop(playFd);
            playStatus.setStopPlay(0);
            playStatus.setPlayFd(-1);
            playStatus.setPlay(false);
            mfrmRemotePlayView.setPlayStatus(screenFocusIndex, 0, "");
        }
        currentTime = time;
        playStatus.setCurrentPlayTime(time);
        if (fromType != FROM_ALARM) {
            // 2.判断要播放的时间段，是否已经在所拥有的状态段列表里面，如果在，直接去列表里面播放视频，如果不在，发送查表消息
            checkTimeFileList(screenFocusIndex, time);
        }
    }

    /**********
     * 判断时间段
     *********/
    private boolean checkTimeFileList(int index, Calendar currentStartTime) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        boolean isHasSearchFile = isHasSearchFile(currentStartTime,
                playStatus.getSearchFileTimeList());
        // 3.如果在播放就播放，不在播放，发送查表消息
        if (isHasSearchFile == true) {
            if (startHardPlay(playStatus.getIndex(), playStatus.getHost(),
                    playStatus.getChannel(), currentStartTime, playStatus.getSurface(),
                    playStatus.getStreamType()) == true) {
                startUpdateProgressTimer();
            }
        } else {
            searchPlaybackFileList(index, playStatus.getHost(), playStatus.getChannel(),
                    mfrmRemotePlayView.getCurSurfaceView(playStatus.getIndex()),
                    currentStartTime, 0);
        }
        return true;
    }

    /*******
     * 判断查表状态段// 是否在状态段在//如果在，直接播放//如果不在，从新查表
     ******/
    private boolean isHasSearchFile(Calendar startTime, List<SearchFileTime> searchFileTimeList) {
        boolean isHas = false;
        if (searchFileTimeList == null) {
            return isHas;
        }
        if (searchFileTimeList.size() <= 0) {
            return isHas;
        }
        for (int i = 0; i < searchFileTimeList.size(); i++) {
            SearchFileTime searchFileTime = searchFileTimeList.get(i);
            if (searchFileTime != null && searchFileTime.getStartTime() != null
                    && searchFileTime.getEndTime() != null) {
                // 当前播放时间在状态段中
                L.d("searchFileTime curTime" + CommonUtil.CalendarToString(startTime)
                        + " getStartTime=" + CommonUtil.CalendarToString(searchFileTime.getStartTime())
                        + " getEndTime=" + CommonUtil.CalendarToString(searchFileTime.getEndTime()));
                if (startTime.getTimeInMillis() <= searchFileTime.getEndTime().getTimeInMillis()
                        && startTime.getTimeInMillis() >= searchFileTime.getStartTime().getTimeInMillis()) {
                    isHas = true;
                    break;
                }
            }
        }
        L.d("isHas====" + isHas);
        return isHas;
    }

    @Override
    public void onMoveUpDestroy(int index) {
        if (index < 0 || index >= 16) {
            L.e("index < 0 || index >= CommonMacro.MAX_VIDEO_SCREEN_NUM" + " index=" + index);
            return;
        }
        resetViewBtnStatus(index);
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            int getHardPlayFileListfd = playStatus.getGetHardPlayFileListfd();
            if (getHardPlayFileListfd != -1) {
                BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
                playStatus.setGetHardPlayFileListfd(-1);
            }
            if (playStatus.getPlayFd() != INVALID_FD) {
                int result = sdkHardplayStop(playStatus.getPlayFd());
                if (result != 0 && mfrmRemotePlayView.getPlayStatus(index) != 3) {
                    L.e("sdkRealplayStop failed");
                    T.showLong(this, (getResources().getString(R.string.device_remoteplay_stop_playback_failed)));
                }
            }
            playStatus.setStopPlay(0);
            playStatus.setPlay(false);
            playStatus.setPlayFd(INVALID_FD);
            mfrmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
        }
        mfrmRemotePlayView.setPlayStatus(index, 0, "");
        mfrmRemotePlayView.setPlayChannelText(index, "");
        playStatusMap.remove(index);
        if (playStatusMap.size() <= 0 && timer != null) {
            timer.cancel();
            timer = null;
        }
        mfrmRemotePlayView.refreshTimeShaft(null, null);
    }

    private void resetViewBtnStatus(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        if (playStatus != null) {
            // 录像
            if (playStatus.isRecordStatus()) {
                onClickRecord(false, index);
            }
            // 声音
            if (playStatus.isOpenSound()) {
                onClickSound(false, index);
            }
        }
    }

    @Override
    public void onClickSelectTreeChannel() {
        Intent intent = new Intent();
        FROM_WHERE_SWITCH = SWITCH_FROM_DEVICELIST;
        intent.setClass(this, PT_Easy7MfrmDeviceListController.class);
        intent.putExtra("FROM", "FROM_REMOTEPLAY");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surfaceView, int remptePlayType,
                                 Calendar startTime, int streamType) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surfaceView == null) {
            L.e("surface == null");
            return;
        }
        remotePlayType = remptePlayType;
        Iterator<Integer> iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (host != playStatus.getHost() || channel != playStatus.getChannel()) {
                continue;
            }
            if (playStatus.getPlayFd() != INVALID_FD || playStatus.isPlay()) {
                L.i("host channel has played in current screen");
                return;
            } else {
                L.d("host channel has played backgroud, onMoveUpDestroy");
                onMoveUpDestroy(playStatus.getIndex());
                break;
            }
        }
        getPlayFd(index);
        onMoveUpDestroy(index);
        startTime.setTimeInMillis(startTime.getTimeInMillis() - 60 * 60 * 1000);
        searchPlaybackFileList(index, host, channel, surfaceView, startTime, streamType);
    }

    @Override
    public void onClickSplitScreen(int iScreenNum) {
        if (fromType == FROM_ALARM) {
            return;
        }
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        for (int i = 0; i < 16; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            sdkHardplayStop(playStatus.getPlayFd());
            playStatus.setPlayFd(-1);
            playStatus.setPlay(false);
        }
        int count = 0;
        Iterator<Integer> iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (playStatus == null) {
                continue;
            }

            Calendar time = Calendar.getInstance();
            if (playStatus.getCurrentPlayTime() != null) {
                time = playStatus.getCurrentPlayTime();
            } else {
                time.setTimeInMillis(time.getTimeInMillis() - 60 * 60 * 1000);
            }
            // 3.播放视频
            startHardPlay(playStatus.getIndex(), playStatus.getHost(),
                    playStatus.getChannel(), time, playStatus.getSurface(),
                    playStatus.getStreamType());
            count++;
            if (count >= iScreenNum) {
                break;
            }
        }
    }

    @Override
    public void onClickScreenView(int iScreenNum) {
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        if (fromType == FROM_ALARM) {
            return;
        }

        if (curScreenIndex == iScreenNum) {
            return;
        }
        curScreenIndex = iScreenNum;
        PlayStatus playStatus = playStatusMap.get(iScreenNum);
        if (playStatus != null) {
            mfrmRemotePlayView.refreshTimeShaft(playStatus.getAllHardPlayFiles(), null);
        } else {
            mfrmRemotePlayView.refreshTimeShaft(null, null);
        }
        if (playStatus != null) {
            mfrmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
        } else {
            mfrmRemotePlayView.setButtonBackgroundStatusClose();
        }
        if (playStatus != null && playStatus.isPlay() && timer == null) {
            startUpdateProgressTimer();
        }
        Iterator<Integer> iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            PlayStatus playStatus1 = playStatusMap.get(key);
            if (playStatus1 == null) {
                continue;
            }
            if (playStatus1.isPlay()) {
                BusinessController.getInstance().sdkHardplayControl(playStatus1.getPlayFd(),
                        SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
            }
        }
        if (getPlayFd(iScreenNum) != INVALID_FD && playStatus.isPlay()) {
            onClickSound(playStatus.isOpenSound(), iScreenNum);
        } else {
            setSoundViewState(false);
            if (playStatus == null) {
                return;
            }
            if (ptStorageModle == 1) {
                playStatus.setPtStorageType(132);
            } else if (ptStorageModle == 2) {
                playStatus.setPtStorageType(1);
            }
            onMoveTimeShaftChange(mfrmRemotePlayView.getCurTimeShaftTime(), iScreenNum);
        }
    }

    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }
        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }
        if (srcPlayStatus != null) {
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }
        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
        curScreenIndex = dstIndex;
    }

    @Override
    public void onClickDatePickWheelView(Calendar time, int index) {
        if (fromType == FROM_ALARM) {
            return;
        }
        onMoveTimeShaftChange(time, index);
        mfrmRemotePlayView.updatePlayTime(time);
    }

    @Override
    public int getCurrentIndexStreamType(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return -1;
        }
        return playStatus.getStreamType();
    }

    /**
     * 查找播放视频文件列表
     */
    private void searchPlaybackFileList(int index, Host host, Channel channel, SurfaceView surface, Calendar startTime, int streamType) {
        mfrmRemotePlayView.setButtonBackgroundStatusClose();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }

        Client_DVR_TIME start_time_ts = new Client_DVR_TIME();
        Client_DVR_TIME stop_time_ts = new Client_DVR_TIME();
        Calendar fileStartTime = Calendar.getInstance();
        fileStartTime.setTimeInMillis(startTime.getTimeInMillis() - 2 * 60 * 60 * 1000);
        start_time_ts.day = fileStartTime.get(Calendar.DAY_OF_MONTH);
        start_time_ts.month = fileStartTime.get(Calendar.MONTH) + 1;
        start_time_ts.year = fileStartTime.get(Calendar.YEAR);
        start_time_ts.hour = fileStartTime.get(Calendar.HOUR_OF_DAY);
        start_time_ts.minute = fileStartTime.get(Calendar.MINUTE);
        start_time_ts.second = fileStartTime.get(Calendar.SECOND);

        Calendar fileStopTime = Calendar.getInstance();
        fileStopTime.setTimeInMillis(startTime.getTimeInMillis() + 2 * 60 * 60 * 1000);
        stop_time_ts.day = fileStopTime.get(Calendar.DAY_OF_MONTH);
        stop_time_ts.month = fileStopTime.get(Calendar.MONTH) + 1;
        stop_time_ts.year = fileStopTime.get(Calendar.YEAR);
        stop_time_ts.hour = fileStopTime.get(Calendar.HOUR_OF_DAY);
        stop_time_ts.minute = fileStopTime.get(Calendar.MINUTE);
        stop_time_ts.second = fileStopTime.get(Calendar.SECOND);

        mfrmRemotePlayView.setPlayStatus(index, 5, getResources().getString(R.string.device_videoplay_player_search_file));
        mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        int fd = getPlaybackFileList(index, start_time_ts, stop_time_ts, host, channel, streamType);
        if (fd == INVALID_FD) {
            L.e("fd == -1 getPlaybackFileList failed");
            mfrmRemotePlayView.setPlayStatus(index, 5, getResources().getString(R.string.device_remoteplay_query_null));
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatusMap.put(index, playStatus);
        }
        playStatus.setFileStartTimeTem(CommonUtil.calendarFromString(start_time_ts.client_DVR_TIME_To_String()));
        playStatus.setFileEndTimeTem(CommonUtil.calendarFromString(stop_time_ts.client_DVR_TIME_To_String()));
        playStatus.setGetHardPlayFileListfd(fd);
        playStatus.setHost(host);
        playStatus.setChannel(channel);
        playStatus.setIndex(index);
        playStatus.setSurface(surface);
        playStatus.setStreamType(streamType);
        playStatus.setCurrentPlayTime(startTime);
    }

    /***********
     * 取得播放文件列表
     *
     * @param index 屏幕索引
     * @param start_time_vts 开始时间
     * @param stop_time_vts 结束时间
     * @param host 设备host唯一标识
     * @param channel 通道
     *********/
    private int getPlaybackFileList(int index, Client_DVR_TIME start_time_vts, Client_DVR_TIME stop_time_vts, Host host, Channel channel, int streamType) {
        if (host == null) {
            L.e("host == null");
            return INVALID_FD;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            int getHardPlayFileListfd = playStatus.getGetHardPlayFileListfd();
            if (getHardPlayFileListfd != -1) {
                BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
                playStatus.setGetHardPlayFileListfd(-1);
            }
        }
        FileInfo fileInfo = new FileInfo();
        fileInfo.startTime = start_time_vts;
        fileInfo.endTime = stop_time_vts;
        int iChannel = channel.getiNum();
        fileInfo.ch = iChannel + 1;
        fileInfo.dataType = 0;
        fileInfo.fileType = 0;
        fileInfo.size = 0;
        fileInfo.cardNum = "";
        fileInfo.devId = host.getStrId();
        fileInfo.fileName = "";
        L.i("buss_sdk_find_file start_time=" + start_time_vts.client_DVR_TIME_To_String()
                + " stop_time=" + stop_time_vts.client_DVR_TIME_To_String());
        LogonParaMsInfo stLogonPara =
                PT_LogonFormatUtils.formatParaMsFromDetailsList(AKUserUtils.getUserInfo(this), channel);
        if (playStatus != null) {
            if (playStatus.getPtStorageType() == 132) {
                stLogonPara.dev_id = channel.getNvrId();
                stLogonPara.dev_sup_id = channel.getNvrId();
            }
        }
        if (playStatus != null) stLogonPara.module_s = playStatus.getPtStorageType(); // 使用的模块类型
        stLogonPara.res_type = 1;// 默认使用录像类型
        int ret = BusinessController.getInstance().ptSdkFindFileEx(0, fileInfo, stLogonPara, messageCallBack);
        if (ret == -1) {
            return INVALID_FD;
        }
        int result = BusinessController.getInstance().startTask(ret);
        if (result != 0) {
            L.e("startTask ! 0");
            return INVALID_FD;
        }
        return ret;
    }

    /**********
     * 登录设备并启动回放取流
     *
     * @param host 设备host唯一标识
     ********/
    private boolean startHardPlay(int index, Host host, Channel channel, Calendar startTime, SurfaceView surface, int streamType) {
        L.i("");
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (channel == null) {
            L.e("channel == null");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        int logonFd = PT_LogonController.getInstance().logonDevice(getApplication(), channel, playStatus.getPtStorageType());
        if (logonFd == INVALID_FD) {
            L.e("logonFd == -1");
            mfrmRemotePlayView.setPlayStatus(index, 4, getResources().getString((R.string.device_videoplay_player_unline)));
            return false;
        }

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(startTime.getTimeInMillis() + 4 * 60 * 60 * 1000);
        L.i("sdkHardplayStart index=" + index + " logonFd=" + logonFd + " ch=" + channel.getiNum() + " streamType=" + streamType);
        int playFd = sdkHardplayStart(index, logonFd, channel, streamType, startTime, endTime, surface);
        boolean result = true;
        if (playFd == INVALID_FD) {
            L.e("sdkHardplayStart playFd == -1");
            mfrmRemotePlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_remoteplay_start_playback_failed));
            result = false;
        } else {
            mfrmRemotePlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_remoteplay_start_playback));
            mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            result = true;
        }
        PlayStatus playStatus1 = playStatusMap.get(index);
        if (playStatus1 == null) {
            playStatus1 = new PlayStatus();
            playStatus1.setPlayFd(playFd);
            playStatus1.setHost(host);
            playStatus1.setChannel(channel);
            playStatus1.setIndex(index);
            playStatus1.setSurface(surface);
            playStatusMap.put(index, playStatus1);
        } else {
            playStatus1.setPlayFd(playFd);
            playStatus1.setHost(host);
            playStatus1.setChannel(channel);
            playStatus1.setIndex(index);
            playStatus1.setSurface(surface);
        }
        playStatus1.setPlayRate(4);
        return result;
    }

    /*******
     * 定时获取当前回放时间并刷新时间轴
     *********/
    private void startUpdateProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                int playfd = getPlayFd(curScreenIndex);
                if (playfd == INVALID_FD) {
                    L.e("playfd == -1");
                    return;
                }
                int p[] = new int[1];
                int result = BusinessController.getInstance().sdkHardplayControl(playfd,
                        SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, p);
                if (result == -1 || p[0] == 0) {
                    L.e("error ret = " + result + " outValue=" + p[0]);
                } else {
                    Date now = new Date();
                    TimeZone timeZone = TimeZone.getDefault();
                    int offset = timeZone.getOffset(now.getTime());
                    TimeZone gminSeconds = TimeZone.getTimeZone("GMT0");
                    int min = gminSeconds.getOffset(now.getTime());
                    int diff = (offset - min) / 1000;
                    int ptime = p[0] - diff;
                    Calendar calendar = Calendar.getInstance();
                    now = new Date();
                    now.setTime((long) ptime * 1000);
                    calendar.setTime(now);
                    Message msg = new Message();
                    msg.what = MESS_UPDATE_PLAY_TIME;
                    msg.obj = calendar;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    } else {
                        L.e("handler = null");
                    }
                }
            }
        };
        timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
    }

    private void ptGetRecTemplate(Channel channel, String beginTime, String endTime, Easy7WebContract.RemotePlayView view) {
        // Turns the space between date and time into "T" and appends ".000Z", so "date 00:00:00"
        // becomes "dateT00:00:00.000Z" before the template request.
        String begin = beginTime.replace(" ", "T") + ".000Z";
        String end = endTime.replace(" ", "T") + ".000Z";
        Easy7WebManager.getInstance().getRecordTemplate(view, AKUserUtils.getUserInfo(this), channel.getStrId(), begin, end);
    }

    /**
     * 查询各通道当天的录像模板，再根据模板查表回放
     */
    private void getRecTemplate(final Calendar time) {
        mfrmRemotePlayView.setButtonBackgroundStatusClose();
        for (int i = 0; i < mfrmRemotePlayView.getScreenCount() && i < ptChannels.size(); i++) {
            final Channel channel = ptChannels.get(i);
            if (channel == null) {
                L.e("channel == null");
                continue;
            }
            if (ptChannels.size() == 1) {
                mfrmRemotePlayView.setPlayStatus(mfrmRemotePlayView.getScreenFocusIndex(), 5,
                        getResources().getString(R.string.device_videoplay_player_search_file));
                mfrmRemotePlayView.setPlayChannelText(mfrmRemotePlayView.getScreenFocusIndex(),
                        channel.getHost().getStrCaption() + "-" + channel.getStrCaption());
            } else {
                mfrmRemotePlayView.setPlayStatus(i, 5,
                        getResources().getString(R.string.device_videoplay_player_search_file));
                mfrmRemotePlayView.setPlayChannelText(i,
                        channel.getHost().getStrCaption() + "-" + channel.getStrCaption());
            }
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(time.getTimeInMillis());
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MINUTE, 0);
            Calendar overTime = Calendar.getInstance();
            overTime.setTimeInMillis(time.getTimeInMillis());
            overTime.set(Calendar.HOUR_OF_DAY, 23);
            overTime.set(Calendar.SECOND, 59);
            overTime.set(Calendar.MINUTE, 59);
            String beginTime = CommonUtil.CalendarToStringEx(start);
            String ovTime = CommonUtil.CalendarToStringEx(overTime);
            PlayStatus playStatus;
            if (ptChannels.size() == 1) {
                playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
                if (playStatus == null) {
                    playStatus = new PlayStatus();
                    playStatus.setGetHardPlayFileListfd(-1);
                    playStatus.setPtGetRecTemplateFd(-1);
                    playStatusMap.put(mfrmRemotePlayView.getScreenFocusIndex(), playStatus);
                }
                playStatus.setIndex(mfrmRemotePlayView.getScreenFocusIndex());
            } else {
                playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    playStatus = new PlayStatus();
                    playStatus.setGetHardPlayFileListfd(-1);
                    playStatus.setPtGetRecTemplateFd(-1);
                    playStatusMap.put(i, playStatus);
                }
                playStatus.setIndex(i);
            }
            final PlayStatus finalPlayStatus = playStatus;
            ptGetRecTemplate(channel, beginTime, ovTime, new Easy7WebContract.RemotePlayView() {
                // The first template decides the path. A template means storage type 132 with its
                // storage server as NVR id. Without one, mode 1 shows "no template" and mode 0
                // searches with storage type 1; other modes stop after the play time is set.
                @Override
                public void searchTemplate(List<RecTemplate> list) {
                    int templateFd = -1;
                    RecTemplate recTemplate = null;
                    if (list != null && !list.isEmpty()) {
                        recTemplate = list.get(0);
                        if (recTemplate == null) {
                            finalPlayStatus.setPtGetRecTemplateFd(-1);
                        } else {
                            finalPlayStatus.setPtGetRecTemplateFd(0);
                            templateFd = 0;
                        }
                    }
                    finalPlayStatus.setPtGetRecTemplateFd(templateFd);
                    finalPlayStatus.setChannel(channel);
                    finalPlayStatus.setHost(channel.getHost());
                    // Except for alarm playback, play starts one hour before the requested time.
                    // Alarm playback keeps currentTime, which resumeFromPTAlarm already set one
                    // minute before the alarm. Each screen gets its own copy, so time itself is
                    // never shifted.
                    Calendar playTime = Calendar.getInstance();
                    playTime.setTimeInMillis(time.getTimeInMillis());
                    if (FROM_WHERE_SWITCH != SWITCH_FROM_ALARM) {
                        playTime.setTimeInMillis(time.getTimeInMillis() - 60 * 60 * 1000);
                    }
                    finalPlayStatus.setCurrentPlayTime(playTime);
                    if (recTemplate == null) {
                        if (ptStorageModle == 1) {
                            finalPlayStatus.setPtStorageType(132);
                            if (finalPlayStatus.getAllHardPlayFiles() != null) {
                                finalPlayStatus.getAllHardPlayFiles().clear();
                            }
                            if (finalPlayStatus.getSearchFileTimeList() != null) {
                                finalPlayStatus.getSearchFileTimeList().clear();
                            }
                            mfrmRemotePlayView.setPlayStatus(finalPlayStatus.getIndex(), 5,
                                    getResources().getString(R.string.pt_device_remoteplay_null_video_template));
                            return;
                        }
                        if (ptStorageModle == 0) {
                            finalPlayStatus.setPtStorageType(1);
                            if (finalPlayStatus.getAllHardPlayFiles() != null) {
                                finalPlayStatus.getAllHardPlayFiles().clear();
                            }
                            if (finalPlayStatus.getSearchFileTimeList() != null) {
                                finalPlayStatus.getSearchFileTimeList().clear();
                            }
                            searchPlaybackFileList(finalPlayStatus.getIndex(), finalPlayStatus.getHost(),
                                    finalPlayStatus.getChannel(),
                                    mfrmRemotePlayView.getCurSurfaceView(finalPlayStatus.getIndex()),
                                    finalPlayStatus.getCurrentPlayTime(), 0);
                            return;
                        }
                    } else {
                        finalPlayStatus.setPtStorageType(132);
                        if (finalPlayStatus.getAllHardPlayFiles() != null) {
                            finalPlayStatus.getAllHardPlayFiles().clear();
                        }
                        if (finalPlayStatus.getSearchFileTimeList() != null) {
                            finalPlayStatus.getSearchFileTimeList().clear();
                        }
                        String storageServerId = recTemplate.getStorageServerId();
                        finalPlayStatus.getChannel().setNvrId(storageServerId);
                        searchPlaybackFileList(finalPlayStatus.getIndex(), finalPlayStatus.getHost(),
                                finalPlayStatus.getChannel(),
                                mfrmRemotePlayView.getCurSurfaceView(finalPlayStatus.getIndex()),
                                finalPlayStatus.getCurrentPlayTime(), 0);
                    }
                }

                @Override
                public void searchTemplateFaild() {
                }
            });
        }
    }

    public void setDevices(List<PT_DeviceDetails> deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    /**
     * 从设备列表界面返回后重新查表回放
     */
    @Override
    public void onActivityResult(int flag, int resultCode, Intent data) {
        if (resultCode == 20) {
            FROM_WHERE_SWITCH = SWITCH_FROM_DEVICELIST;
            if (deviceDetails != null)
                deviceDetails.clear();
            deviceDetails = (List<PT_DeviceDetails>) data.getSerializableExtra("deviceDetails");
            if (deviceDetails == null || deviceDetails.size() == 0) {
                L.e("deviceDetails == null");
                return;
            }

            if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
                toPort();
            } else {
                toLand();
            }
            changeOrientationSet();

            PT_LogonFormatUtils.setContext(this);
            ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(this, deviceDetails);
            if (ptChannels == null || ptChannels.size() < 1) {
                L.e("ptChannels == null || ptChannels.size() < 1");
                return;
            }
            if (ptChannels.size() > 1)
                mfrmRemotePlayView.remotePlayHorSetpartScreen(4);
            // 单个通道只清理当前屏，多个通道清理全部屏
            if (ptChannels.size() == 1) {
                onMoveUpDestroy(mfrmRemotePlayView.getScreenFocusIndex());
            } else {
                for (int i = 0; i < mfrmRemotePlayView.getScreenCount(); i++) {
                    onMoveUpDestroy(i);
                }
            }
            Calendar tempTime = Calendar.getInstance();
            mfrmRemotePlayView.updatePlayTime(tempTime);
            mfrmRemotePlayView.setDefaultItem();
            if (ptStorageModle == 0 || ptStorageModle == 1) {
                if (FROM_WHERE_SWITCH == SWITCH_FROM_ALARM) {
                    getRecTemplate(currentTime);
                } else {
                    getRecTemplate(tempTime);
                }
            } else {
                if (ptChannels.size() == 1) {
                    PlayStatus playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
                    if (playStatus == null) {
                        playStatus = new PlayStatus();
                        playStatusMap.put(mfrmRemotePlayView.getScreenFocusIndex(), playStatus);
                    }
                    if (ptStorageModle == 2) {
                        playStatus.setPtStorageType(1);
                    }
                    tempTime.setTimeInMillis(tempTime.getTimeInMillis() - 60 * 60 * 1000);
                    playStatus.setCurrentPlayTime(tempTime);
                    searchPlaybackFileList(mfrmRemotePlayView.getScreenFocusIndex(), ptChannels.get(0).getHost(), ptChannels.get(0), mfrmRemotePlayView.getCurSurfaceView(mfrmRemotePlayView.getScreenFocusIndex()), playStatus.getCurrentPlayTime(), 0);
                } else {
                    for (int i = 0; i < mfrmRemotePlayView.getScreenCount(); i++) {
                        if (i >= ptChannels.size())
                            break;
                        PlayStatus playStatus = playStatusMap.get(i);
                        if (playStatus == null) {
                            playStatus = new PlayStatus();
                            playStatusMap.put(i, playStatus);
                        }
                        if (ptStorageModle == 2) {
                            playStatus.setPtStorageType(1);
                        }
                        // Each screen gets its own start, one hour before now.
                        Calendar playTime = Calendar.getInstance();
                        playTime.setTimeInMillis(tempTime.getTimeInMillis() - 60 * 60 * 1000);
                        playStatus.setCurrentPlayTime(playTime);
                        searchPlaybackFileList(i, ptChannels.get(i).getHost(), ptChannels.get(i), mfrmRemotePlayView.getCurSurfaceView(i), playStatus.getCurrentPlayTime(), 0);
                    }
                }
            }
        }
        super.onActivityResult(flag, resultCode, data);
    }

    @Override
    protected void getBundleData() {
        int flag = getIntent().getIntExtra("flag", -1);
        if (flag != -1) {
            if (flag == SWITCH_FROM_VIDEOPLAY) {
                Channel channel = (Channel) getIntent().getSerializableExtra("channel");
                if (channel != null) {
                    videoPlay(flag, channel);
                }
            }
        }
    }

    /******
     * 是否横屏
     ******/
    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 强制释放改变方向定时器
     */
    public void cancelTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    /**
     * 改变屏幕的方向
     */
    public void changeOrientationSet() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        changeOrientationTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (Easy7MfrmRemotePlayController.this != null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (changeOrientationTimer != null) {
                    changeOrientationTimer.cancel();
                    changeOrientationTimer = null;
                }
            }
        }, 2000);
    }

    /***********
     * 查看抓拍图片
     ***********/
    @Override
    public void onClickToShowImageView() {
        recodeFileList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(pic_path);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(fileName);
        recodeFile.setStrStartDate(strStartDate);
        recodeFile.setStrStartTime(strStartTime);
        recodeFileList.add(recodeFile);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", recodeFileList);
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        intent.setClass(Easy7MfrmRemotePlayController.this, MfrmShowImageController.class);
        startActivity(intent);
    }

    /**
     * Pauses or resumes every playing slot among the first four.
     */
    private void startplay(boolean isOpen) {
        for (int i = 0; i < 4; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null || !playStatus.isPlay()) {
                continue;
            }
            onClickPlayPause(isOpen, i);
        }
    }

    /**
     * Runs on the thread that created it in onCreateFunc; timer tasks post here so view updates
     * happen on that thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_UPDATE_PLAY_TIME) {
                Calendar startTime = (Calendar) msg.obj;
                mfrmRemotePlayView.updatePlayTime(startTime);
            } else if (msg.what == MESS_REST_CONNECT_HOST_CHANNEL) {
                L.i("msg.what == MESS_REST_CONNECT_HOST_CHANNEL");
                resetStarttPlayAllVideo();
            } else if (msg.what == MESS_DELAYED_TIME) {
                isLandOrPort();
            } else if (msg.what == MESS_ALARM_PLAYBACK_FAIL) {
                mfrmRemotePlayView.setPlayStatus(mfrmRemotePlayView.getScreenFocusIndex(), 4,
                        getResources().getString((R.string.device_videoplay_player_unline)));
            }
        }
    }

    public void changeRedPointState(boolean isRefresh) {
        mfrmPtRemotePlayView.changeRedPointState(isRefresh);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mfrmRemotePlayView.toLandView();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mfrmRemotePlayView.toPortView();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the slot's play handle, or -1 when the slot has no state.
     */
    private int getPlayFd(int index) {
        int playfd = INVALID_FD;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return playfd;
        }
        return playStatus.getPlayFd();
    }

    /**
     * Scans keys 0 up to the map size minus one for a matching logon handle and returns that key,
     * or -1.
     */
    private int getIndex(int ptLogonFd) {
        for (int i = 0; i < playStatusMap.size(); i++) {
            if (playStatusMap.get(Integer.valueOf(i)).getPtLogonFd() == ptLogonFd) {
                return i;
            }
        }
        return -1;
    }

    public interface RemotePlayFrameDelegate {
        /**
         * 点击标题栏左侧按钮时处理内容
         */
        void onClickTitleLeftIcon();
    }

    public interface RemoteAlarmPlayFrameDelegate {
        void onClickAlarmTitleLeftIcon();
    }

    public void toLand() {
        mfrmRemotePlayView.toLandView();
        toggleFullscreen(true);
    }

    public void toPort() {
        mfrmRemotePlayView.toPortView();
        toggleFullscreen(false);
    }

    /**
     * 视频全屏
     *
     * @param flag 是否全屏
     */
    private void toggleFullscreen(boolean flag) {
        // Adds or clears FLAG_FULLSCREEN on the window attributes and applies them.
        if (this != null) {
            WindowManager.LayoutParams params = this.getWindow()
                    .getAttributes();
            if (flag) {
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            this.getWindow().setAttributes(params);
        }
    }

    @Override
    public void setStorageType(int storageModle) {
        if (ptStorageModle == storageModle) {
            return;
        }
        ptStorageModle = storageModle;
        PlayStatus playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
        if (playStatus != null) {
            reStartRemotePlay();
        }
    }

    /**
     * 切换云模块重新回放
     */
    private void reStartRemotePlay() {
        // Keeps the focused slot's state across onMoveUpDestroy, which removes the entry, and puts
        // it back so channel and time survive. The slot is then played again through the template
        // path for modes 0 and 1 or the direct path otherwise.
        if (ptChannels == null || ptChannels.size() < 1) {
            L.e("ptChannels == null || ptChannels.size() < 1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
        onMoveUpDestroy(mfrmRemotePlayView.getScreenFocusIndex());
        if (playStatus != null) {
            playStatusMap.put(mfrmRemotePlayView.getScreenFocusIndex(), playStatus);
            if (ptStorageModle == 1 || ptStorageModle == 0) {
                selectRemotePlayOfModuleREC(mfrmRemotePlayView.getScreenFocusIndex());
            } else {
                selectRemotePlayOfModuleVS(mfrmRemotePlayView.getScreenFocusIndex());
            }
        } else {
            L.e("playStatus == null");
        }
    }

    private void selectRemotePlayOfModuleVS(int screenFocusIndex) {
        // Restarts a slot without a template: clears old files and windows, uses storage type 1 in
        // mode 2, and queries from one hour before now.
        PlayStatus playStatus = playStatusMap.get(screenFocusIndex);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatusMap.put(screenFocusIndex, playStatus);
        } else {
            playStatus.getAllHardPlayFiles().clear();
            playStatus.getSearchFileTimeList().clear();
        }
        if (ptStorageModle == 2) {
            playStatus.setPtStorageType(1);
        }
        Calendar tempTime = Calendar.getInstance();
        tempTime.setTimeInMillis(tempTime.getTimeInMillis() - 60 * 60 * 1000);
        playStatus.setCurrentPlayTime(tempTime);
        searchPlaybackFileList(screenFocusIndex, playStatus.getHost(), playStatus.getChannel(), mfrmRemotePlayView.getCurSurfaceView(screenFocusIndex), playStatus.getCurrentPlayTime(), 0);// 根据当前屏播放视频
    }

    /**
     * Looks up the template for the day of the slot's current play time and keeps that time. A
     * template sets storage type 132 and its storage server as NVR id, then queries files. No
     * template shows a message, and a failed request shows "query null". Does nothing if the slot
     * has no state or channel.
     */
    private void selectRemotePlayOfModuleREC(final int screenFocusIndex) {
        PlayStatus playStatus = playStatusMap.get(screenFocusIndex);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        } else {
            if (playStatus.getChannel() == null) {// 没有通道
                L.e("playStatus == null");
                return;
            }
            playStatus.getAllHardPlayFiles().clear();
            playStatus.getSearchFileTimeList().clear();
        }
        mfrmRemotePlayView.setPlayStatus(screenFocusIndex, 5, getResources().getString(R.string.device_videoplay_player_search_file));
        mfrmRemotePlayView.setPlayChannelText(screenFocusIndex, playStatus.getChannel().getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption());
        // 查询当前播放时间所在当天的模板
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(playStatus.getCurrentPlayTime().getTimeInMillis());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MINUTE, 0);

        Calendar overTime = Calendar.getInstance();
        overTime.setTimeInMillis(playStatus.getCurrentPlayTime().getTimeInMillis());
        overTime.set(Calendar.HOUR_OF_DAY, 23);
        overTime.set(Calendar.SECOND, 59);
        overTime.set(Calendar.MINUTE, 59);
        String beginTime = CommonUtil.CalendarToStringEx(start);
        String ovTime = CommonUtil.CalendarToStringEx(overTime);

        final PlayStatus finalPlayStatus = playStatus;
        ptGetRecTemplate(playStatus.getChannel(), beginTime, ovTime, new Easy7WebContract.RemotePlayView() {
            @Override
            public void searchTemplate(List<RecTemplate> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    L.e("ptGetRecTemplate fd == -1");
                    PlayStatus playStatus1 = playStatusMap.get(screenFocusIndex);
                    if (playStatus1 == null || playStatus1.getChannel() == null) {
                        L.e("playStatus == null");
                        return;
                    }
                    mfrmRemotePlayView.setPlayStatus(screenFocusIndex, 5, getResources().getString(R.string.pt_device_remoteplay_null_video_template));
                    return;
                } else {
                    RecTemplate recTemplate = list.get(0);
                    finalPlayStatus.setIndex(screenFocusIndex);
                    finalPlayStatus.setPtGetRecTemplateFd(0);
                    finalPlayStatus.setPtStorageType(132);
                    finalPlayStatus.getChannel().setNvrId(recTemplate.getStorageServerId());
                    finalPlayStatus.setChannel(finalPlayStatus.getChannel());
                    finalPlayStatus.setHost(finalPlayStatus.getChannel().getHost());
                    finalPlayStatus.setCurrentPlayTime(finalPlayStatus.getCurrentPlayTime());
                    searchPlaybackFileList(finalPlayStatus.getIndex(), finalPlayStatus.getHost(), finalPlayStatus.getChannel(),
                            mfrmRemotePlayView.getCurSurfaceView(finalPlayStatus.getIndex()), finalPlayStatus.getCurrentPlayTime(), 0);// 根据当前屏播放视频
                }
            }

            @Override
            public void searchTemplateFaild() {
                mfrmRemotePlayView.setPlayStatus(screenFocusIndex, 5, getResources().getString(R.string.device_remoteplay_query_null));
            }

        });

    }

    /**
     * Sets the entry marker to the given flag and moves currentTime to one minute before the
     * alarm, so alarm playback shows the lead-up. The pending channel list is replaced with this
     * one device.
     */
    public void resumeFromPTAlarm(PT_DeviceDetails details, int flag, Calendar alarmTime) {
        FROM_WHERE_SWITCH = flag;
        if (currentTime != null && alarmTime != null) {
            currentTime.setTimeInMillis(alarmTime.getTimeInMillis() - 60 * 1000);
        }
        pt_ChannelsList.clear();
        pt_ChannelsList.add(details);
    }

    /**
     * Remembers the host and channel for the private videoPlay step and sets fromType to -1, which
     * keeps the alarm-only branches off.
     */
    public void videoPlayView(int flag, Host playBackHost, Channel playBackChannel) {
        FROM_WHERE_SWITCH = flag;
        fromType = -1;
        if (playBackHost != null) {
            this.playBackHost = playBackHost;
        } else {
            this.playBackHost = null;
        }
        if (playBackChannel != null) {
            this.playBackChannel = playBackChannel;
        } else {
            this.playBackChannel = null;
        }
    }

    /********
     * 从平台设备列表进入时设置回放通道
     * @param flag 来源
     * @param params 设备列表
     */
    public void setPTDeviceInfoFromPTDeviceListUI(int flag, List<PT_DeviceDetails> params) {
        // Converts the platform device list into ptChannels and starts the template lookup for
        // today at once. A null or empty list is ignored and leaves FROM_WHERE_SWITCH unchanged.
        if (params == null || params.size() < 1) {
            L.e("deviceDetails == null");
            return;
        }

        FROM_WHERE_SWITCH = flag;
        PT_LogonFormatUtils.setContext(this);
        ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(this, params);
        getRecTemplate(Calendar.getInstance());
    }
}
