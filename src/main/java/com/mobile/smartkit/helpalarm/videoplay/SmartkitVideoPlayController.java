/*
 * Plays live video for a list of help-alarm channels handed over in the launching intent, one
 * channel at a time. Picking a channel sends its video id to HelpAlarmWebModel; the reply becomes
 * a platform Channel and Host, a login through SmartkitLogonController (fd kept in fdMaps) and a
 * real-play start through BusinessController, whose play fd is kept in a PlayStatus per window
 * index in playStatusMap. SDK callbacks reach MainNotifyFun keyed by that play fd, and opcode 40
 * is what marks the window as playing and enables capture, record, sound and talk. All button
 * actions work on the PlayStatus at currentPlayIndex. Orientation changes swap portrait and
 * landscape layouts, and pause/resume stop and restart the stream.
 */
package com.mobile.smartkit.helpalarm.videoplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bean.AKUser;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.TimeShow;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.R;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.smartkit.helpalarm.adapter.HelpAlarmChannelAdapter;
import com.mobile.smartkit.helpalarm.common.bean.ChannelInfo;
import com.mobile.smartkit.helpalarm.common.bean.SmartkitDeviceVideoPlayInfo;
import com.mobile.support.common.util.ClickUtils;
import com.mobile.support.common.widget.MaskableImageView;
import com.mobile.smartkit.helpalarm.common.utils.PressEffectImageView;
import com.mobile.smartkit.helpalarm.common.utils.PressEffectTextView;
import com.mobile.smartkit.helpalarm.common.utils.SmartkitLogonController;
import com.mobile.smartkit.helpalarm.webinterface.model.HelpAlarmWebModel;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.widget.MdlgShowCaptureView;
import com.mobile.support.common.widget.SplashView;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放控制器
 */
public class SmartkitVideoPlayController extends BaseController implements View.OnClickListener ,MdlgShowCaptureView.MdlgShowPictureViewDelegate,SplashView.MdlgSplashViewDelegate,
        HelpAlarmChannelAdapter.ItemClickListener {
    /**
     * Message code for the 2000 ms flow timer; MyHandler answers it by reading the receive rate of
     * each play handle and showing it in mAlarmRateTxt.
     */
    private static final int HANDLE_GET_FLOW = 2;
    /**
     * Message code that MyHandler answers by calling onClickSound(true, msg.arg1), so arg1 must
     * hold a window index.
     */
    private static final int HANDLE_OPEN_SOUND = 4;
    /** 有效点击的时间间隔 */
    private static final long THE_SOUND_STATUS_TIMES = 500;
    /**
     * Returns true when value appears in the host's authority list. A null host, or a null or
     * empty list, gives false and logs the reason. Each entry is compared by value after unboxing.
     */
    public static boolean isHostAuthority(Host host, int value) {
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (host.getAuthority() == null || host.getAuthority().size() == 0) {
            L.e("host.getAuthority() == null || host.getAuthority().size() == 0");
            return false;
        }
        for (Integer authority : host.getAuthority()) {
            if (authority == value) {
                return true;
            }
        }
        return false;
    }
    private ImageView mBackImgBtn;
    //加载
    private CircleProgressBarView circleProgressBarView;
    //返回
    private RelativeLayout mAlarmRemoteplayReturnRlRl;
    //关闭图片布局
    private RelativeLayout mAlarmPlayCloseLl;
    //播放画面
    private SurfaceView surfaceview;
    /**
     * Red dot beside the picture, made visible by setRecordState(true) and hidden again by
     * setRecordState(false).
     */
    private ImageView mAlarmPlayRedPointImg;
    /**
     * Status text over the picture (connecting, failed, offline, no signal), driven by
     * setPlayStatusTest and hidden once opcode 40 reports playback.
     */
    private TextView mFaceAlarmPlaybackStatusText;
    //全屏
    private LinearLayout mAlarmFullRl;
    /** android:id="@+id/layout_alarm_play_content" */
    private RelativeLayout mAlarmPlayContentLayout;
    /** 截图 */
    private MaskableImageView mAlarmPlayCaptureImg;
    /**
     * Capture button container; it is not clickable until setViewClickable(true) runs after
     * playback starts.
     */
    private LinearLayout mAlarmPlayCaptureLin;
    /** 录像 */
    private MaskableImageView mPlayPlayRecordAlarm;
    /** 录像文字 */
    private TextView mAlarmPlayRecordTxt;
    private LinearLayout mPlayPlayRecordLin;
    /** 对讲 */
    private MaskableImageView mPlayTalkAlarm;
    private LinearLayout mPlayPlayTalkLin;
    /** 语音 */
    private MaskableImageView mPlaySoundAlarm;
    private LinearLayout mPlayPlayVoiceLin;
    /** 流量 */
    private LinearLayout mPlayPlayStreamLin;
    /**
     * Portrait stream-quality icon, switched between the HD and saver images by
     * getPtChannelDetails and onClickStream.
     */
    private ImageView mPlayStreamAlarm;
    /**
     * Portrait stream-quality label, "高清" for the main stream (setStream 0) or "省流量" for the saver
     * stream (setStream 1).
     */
    private TextView mPlayStreamTxtAlarm;

    /**
     * Popup that shows the last capture as a thumbnail; tapping it reaches onClickToShowImageView
     * through the delegate, and showCaptureView hides it after 3 seconds.
     */
    private MdlgShowCaptureView dlgShowCaptureView;

    //--------------------横屏--------------------
    //竖屏布局
    private LinearLayout mVerViewLin;
    //横屏返回
    private LinearLayout mPlayHorBackLinVido;
    /** 抓图 */
    private PressEffectImageView mPlayHorCatctPicImgVido;
    /** 录制 */
    private PressEffectImageView mPlayHorRecordImgVido;
    /** 对讲 */
    private PressEffectImageView mPlayHorTalkImgVido;
    /** 声音 */
    private PressEffectImageView mPlayHorVoiceImgVido;
    /** 流量 */
    private PressEffectTextView mPlayHorStreamTxtVido;
    //图标区
    private FrameLayout mPlayHorView;
    /** android:id="@+id/rl_back" */
    private RelativeLayout mBackRl;
    /** 码率 */
    private TextView mAlarmRateTxt;
    /** 通道名 */
    private TextView mAlarmChannelNameTxt;
    /** android:id="@+id/alarm_play_root" */
    private RelativeLayout mPlayRootAlarm;

    /**
     * Shutter sound loaded from a raw resource in onCreateFunc, played by playCatchPictureSound
     * and released in onDestroy.
     */
    private MediaPlayer mediaAudioPlayer = null;
    /** 数据源 */
    private List<Channel> ptChannels = null;
    //-----------------平台视频播放-----------
    // 记录每个窗口的播放状态
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<>();
    //每个通道的登录句柄
    private Map<Channel, Integer> fdMaps = new HashMap<>();
    /**
     * Set from WaterMarkForModuleUtil at creation; when true and akUser is present, capture images
     * and record thumbnails get a user-name watermark written into the file.
     */
    private boolean hasWaterMark = false;
    /**
     * True while the capture thumbnail popup is showing; showCaptureThumbnaiView sets it and
     * hidePopupWindow clears it.
     */
    private boolean isShowCapture = false;
    /**
     * Wanted sound state. clickSound flips it before calling onClickSound, and setSoundViewState
     * overwrites it with the state actually reached.
     */
    private boolean isSoundState = false;
    /**
     * Holds the inverse of "talking": setTalkViewState stores !isTalking, so ClickTalk passes true
     * (start talk) when no talk is active and false (stop) while one is.
     */
    private boolean isTalkState = true;
    /**
     * Timer that hides the landscape control panel DELAY_TIME ms after it was shown; toLand, a
     * surface tap and LocalHandler cancel or replace it.
     */
    private Timer timer;
    /**
     * The pending hide task for timer; cleared together with timer so no stale task is kept.
     */
    private LocalTimerTask task;
    /**
     * Time of the last sound-button press in ms. Starting at -1 makes the first press pass the 500
     * ms check.
     */
    private long lastTimeOfTheSound = -1;
    /**
     * Handle returned by sdkStartTalk; -1 means no talk. A value above 0 counts as a started talk,
     * and opcode 17 uses it for sdkTalkControl.
     */
    private int talkFd = -1;
    //对讲标志位
    private boolean isOpenSound = false;
    //防止对讲时产生按钮声音
    private boolean soundState = false;
    //主码流
    private int setStream = 0;
    /** 流量刷新间隔 */
    private final int TIMER = 2000;
    /**
     * Repeating timer that posts HANDLE_GET_FLOW every TIMER ms; setFlowValue replaces it and
     * onDestroy cancels it.
     */
    private Timer timerFlow;
    /**
     * MyHandler instance, created on the main thread, so timer threads post through it to touch
     * views.
     */
    private Handler handler;
    /**
     * Set by onPause so the next onResume stops any leftover stream and logs on and plays again.
     */
    private boolean isFromBack = false;
    /** 视频列表 */
    private ArrayList<ChannelInfo> channelInfos;
    /** 隐藏播放控制view */
    private final int WHAT_HIDE_VIEW = 1;
    /** 延时时间 */
    private final int DELAY_TIME = 10000;
    /**
     * Receives WHAT_HIDE_VIEW from LocalTimerTask on the main thread and hides the landscape
     * control panel.
     */
    private LocalHandler localHandler;
    //判断竖屏还是横屏
    private boolean island = false;
    /**
     * One-shot timer that hides the capture thumbnail 3000 ms after showCaptureView; a new capture
     * cancels and replaces it.
     */
    private Timer showCaptureTimer;
    private int playFd;
    /**
     * Window index used as the key into playStatusMap for every button action; it starts at 0 and
     * onItemClick sets it to the adapter position of the picked channel.
     */
    private int currentPlayIndex;
    private String channelName;//通道名字
    /**
     * Channel list, laid out vertically; showData re-binds it with or without the landscape flag.
     */
    private RecyclerView recyclerView;
    private HelpAlarmChannelAdapter adapter;
    /**
     * Flash overlay played after a successful capture and hidden again in onSetAnimationEnd.
     */
    private SplashView flashView;
    /**
     * Display name of the last capture, "HostCaption-ChannelCaption(HH:mm:ss)", reused when the
     * thumbnail is tapped.
     */
    private String fileName;
    /**
     * Full path of the last capture file, built by catchPicture and shown by the thumbnail and
     * image viewer.
     */
    private String pic_path;
    /**
     * Date part of the last capture time, taken from the text before the first space of
     * client_DVR_TIME_To_String1.
     */
    private String strStartDate;
    /**
     * Time part of the last capture time, taken from the text after the first space.
     */
    private String strStartTime;
    /**
     * Device rotation snapped to 0, 90, 180 or 270, or -1 when unknown; angles outside the snap
     * windows keep the previous value.
     */
    private int mOrientation;
    /**
     * One-shot timer that puts the requested orientation back to FULL_SENSOR 2000 ms after a
     * forced rotation.
     */
    private Timer changeOrientationTimer;
    /**
     * True while recording is on; clickRecord flips it, setRecordState stores the outcome and
     * onPause stops recording when it is set.
     */
    private boolean isRecordState;
    private OrientationEventListener mOrientationEventListener = null;
    /**
     * Logged-in app user, loaded with the channel list; its platform address, ids and credentials
     * fill the platform channel and the saved PTUser.
     */
    private AKUser akUser;
    /**
     * Landscape button that shows the channel list panel.
     */
    private TextView alarmChannel;
    /**
     * Channel list panel: below the portrait controls in portrait, a right-hand third-of-screen
     * column in landscape.
     */
    private LinearLayout portChannelInfoLl;
    private TextView portChannelInfoTxt;
    /**
     * Container of the video area; its top margin is 80dp in portrait and 0 in landscape.
     */
    private RelativeLayout videoPlayRl;
    /**
     * Channel most recently requested from the web model; opcode 40 compares list entries with its
     * video id to mark which one is playing.
     */
    private ChannelInfo playChannel;
    /**
     * Close button of the channel panel; toLand and toPort both hide it.
     */
    private ImageView videoChannelClose;

    public SmartkitVideoPlayController() {
    }
    /**
     * Reads the serializable channel list and the app user from the intent. If the intent or its
     * extras are missing, both fields stay null and onCreateFunc plays nothing.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }
        channelInfos = (ArrayList<ChannelInfo>) bundle.getSerializable("channelInfos");
        akUser = AKUserUtils.getUserInfo(this);
    }

    /**
     * Setup order matters: initView (which creates the adapter) must run before addListener, which
     * attaches listeners to those views and the adapter. Playback controls start disabled and
     * opcode 40 enables them. The handler and shutter sound exist before the first channel request
     * so later callbacks can use them.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_activity_video_play_view);
        // Registers this screen for SDK notifications, which arrive in MainNotifyFun and
        // MessageNotify.
        BusinessController.getInstance().setMainNotifyListener(this);
        localHandler = new LocalHandler();
        initView();
        addListener();
        setViewClickable(false);
        handler = new MyHandler();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.smartkit_zhuatu);
        getWaterMakerForModule();
        // With a non-empty list, binds it to the adapter and starts with the first channel; window
        // index stays at its initial 0.
        if(channelInfos != null &&
                channelInfos.size() > 0){
            showData(channelInfos);
            getDeviceVideoPlayBySid(channelInfos.get(0));
        }
    }

    /**
     * Asks the web model for the play details of one channel and, on success, builds a platform
     * Channel, saves the platform user and starts playback through getPtChannelDetails. A null
     * channel or an empty video id does nothing.
     */
    private void getDeviceVideoPlayBySid(final ChannelInfo channelInfo) {
        if(channelInfo == null){
            return;
        }
        if(TextUtils.isEmpty(channelInfo.getVideoChannelId())){
            return;
        }
        // Stored before the request so the opcode 40 handler can match list entries against this
        // channel.
        playChannel = channelInfo;
        HelpAlarmWebModel.getInstance().getDeviceVideoPlayBySid(akUser, channelInfo.getVideoChannelId(),
                new NetCallback<BaseBean<SmartkitDeviceVideoPlayInfo>>(){
            @Override
            public void onSuccessed(BaseBean<SmartkitDeviceVideoPlayInfo> model) {
                // A reply with no content stops here: nothing is logged on and the title is
                // unchanged.
                SmartkitDeviceVideoPlayInfo info = model.getContent();
                if(info == null){
                    return;
                }
                // The channel number text is parsed twice, as iNum and as index; startPlay later
                // opens SDK channel iNum + 1, so chNum "3" plays SDK channel 4. With no chNum both
                // keep their defaults.
                Channel channel = new Channel();
                Host host = new Host();
                host.setStrId(info.getHostDeviceId());
                host.setStrCaption(info.getHostCaption());
                // Marks the host as a platform connection, which is the kind of host this screen
                // builds.
                host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
                channel.setHost(host);
                channel.setStrCaption(info.getChCaption());
                if(!TextUtil.isEmpty(info.getChNum())){
                    channel.setiNum(Integer.parseInt(info.getChNum()));
                }
                channel.setStrCaption(info.getChCaption());
                channel.setStrId(info.getChDeviceId());
                // Client-side platform id, address and port come from the logged-in app user, not
                // from the web reply.
                channel.setClientSupId(akUser.getCmsId());
                channel.setClientSupIp(akUser.getPlatformIP());
                channel.setClientSupPort(akUser.getCmsPort());
                channel.setDevSupId(info.getDevSupId());
                if(!TextUtil.isEmpty(info.getChNum())){
                    channel.setIndex(Integer.parseInt(info.getChNum()));
                }
                channel.setHostSubType(info.getHostSubType());
                // Reuses a saved platform user if one exists, refreshes it from akUser and saves
                // it before getPtChannelDetails logs on.
                PTUser ptUser = PT_LoginUtils.getUserInfo(SmartkitVideoPlayController.this);
                if(ptUser == null){
                    ptUser = new PTUser();
                }
                ptUser.setUserId(akUser.getUserId());
                ptUser.setLastLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));//重新设置上次登录时间
                ptUser.setLogOut(false);
                ptUser.setPlatformId(akUser.getPlatformId());
                ptUser.setPtPort(akUser.getPlatformPort());
                ptUser.setPtIp(akUser.getPlatformIP());
                ptUser.setUserName(akUser.getUserName());
                ptUser.setPassword(akUser.getPassword());
                ptUser.setToken(akUser.getToken());
                ptUser.setCmsId(akUser.getCmsId());
                // A non-empty msDevicePort in the reply overrides the platform port taken from
                // akUser, for example "7100" replaces the user's port.
                if (!TextUtil.isEmpty(info.getMsDevicePort())) {
                    ptUser.setPtPort(Integer.parseInt(info.getMsDevicePort()));
                }
                PT_LoginUtils.saveUserInfo(SmartkitVideoPlayController.this,ptUser);
                // A new single-entry list replaces any earlier channel; getPtChannelDetails and
                // later restarts use entry 0.
                ptChannels = new ArrayList<Channel>();
                ptChannels.add(channel);
                getPtChannelDetails();
                // Title rules: with host caption "Gate" and channel caption "Cam1", the title is
                // "Gate-Cam1"; with no host caption it is "Cam1"; an empty channel caption gives
                // an empty title. A non-empty channelName takes the place of the channel caption.
                if (!TextUtils.isEmpty(host.getStrCaption())) {
                    if (!TextUtils.isEmpty(channelName)) {
                        mAlarmChannelNameTxt.setText(host.getStrCaption() + "-" + channelName);
                    } else {
                        mAlarmChannelNameTxt.setText(TextUtils.isEmpty(channel.getStrCaption()) ? "" : host.getStrCaption() + "-" + channel.getStrCaption());
                    }
                } else {
                    if (!TextUtils.isEmpty(channelName)) {
                        mAlarmChannelNameTxt.setText(channelName);
                    } else {
                        mAlarmChannelNameTxt.setText(TextUtils.isEmpty(channel.getStrCaption()) ? "" : channel.getStrCaption());
                    }
                }
            }

            // A failed request changes nothing on screen and keeps the previous playback state.
            @Override
            public void onFailed(int errorCode) {
            }
        });
    }

    /**
     * Sets up the orientation sensor listener and every click listener; views and adapter must
     * already exist.
     */
    private void addListener(){
        // Rate 3 is the sensor delay constant passed to OrientationEventListener.
        this.mOrientationEventListener = new OrientationEventListener(this, 3) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Events arriving while the screen is finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                int preOrientation = mOrientation;
                // -1 is OrientationEventListener's unknown orientation; it is recorded and nothing
                // else happens.
                if (orientation == -1) {
                    mOrientation = -1;
                    return;
                } else {
                    // Snaps readings within 10 degrees of a right angle; for example 85 becomes 90
                    // and 355 becomes 0, while 45 leaves mOrientation as it was, so the snapped
                    // value does not change.
                    if ((orientation > 350) || (orientation < 10)) {
                        mOrientation = 0;
                    } else if ((orientation > 80) &&
                            (orientation < 100)) {
                        mOrientation = 90;
                    } else if ((orientation > 170) &&
                            (orientation < 190)) {
                        mOrientation = 180;
                    } else if ((orientation > 260) &&
                            (orientation < 280)) {
                        mOrientation = 270;
                    }
                }

                // When the system auto-rotate setting is 0 the forced orientation is left in
                // place. If the setting is missing, the stack trace is printed and the code goes
                // on.
                try {
                    int e = Settings.System.getInt(getContentResolver(), "accelerometer_rotation");
                    if (e == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // A real change of snapped angle releases any forced orientation so the system can
                // rotate, which then reaches onConfigurationChanged.
                if (preOrientation != mOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
        // Sensor events are enabled only when the device can report orientation.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else mOrientationEventListener.disable();
        mPlayHorTalkImgVido.setOnClickListener(this);      //对讲
        mAlarmRemoteplayReturnRlRl.setOnClickListener(this);
        surfaceview.setOnClickListener(this);
        mAlarmFullRl.setOnClickListener(this);
        mAlarmPlayCaptureLin.setOnClickListener(this);  //抓拍
        mPlayPlayRecordLin.setOnClickListener(this);    //录像
        mPlayPlayTalkLin.setOnClickListener(this);      //对讲
        mPlayPlayVoiceLin.setOnClickListener(this);     //语音
        mPlayPlayStreamLin.setOnClickListener(this);    //流量
        dlgShowCaptureView.setDelegate(this);          //截图缩略图
        mPlayHorBackLinVido.setOnClickListener(this);     //横屏返回
        mPlayHorCatctPicImgVido.setOnClickListener(this); //横屏截图
        mPlayHorRecordImgVido.setOnClickListener(this);   //横屏录像
        mPlayHorVoiceImgVido.setOnClickListener(this);   //横屏声音
        mPlayHorStreamTxtVido.setOnClickListener(this);   //横屏流量
        alarmChannel.setOnClickListener(this);   //显示通道信息
        videoChannelClose.setOnClickListener(this);   //关闭通道信息
        // 视频item点击事件
        adapter.setRecyclerViewOnItemClickListener(this);
    }

    /***************************************************重写方法*******************************************************/
    @Override
    protected void onResume() {
        super.onResume();
        changeOrientationSet();//界面恢复后，切换横竖屏效果
        if(isFromBack){
            isFromBack = false;
            // onPause already sets the handle to -1 after stopping it, so this stop only runs when
            // a handle remains.
            int fd = getPlayFd(currentPlayIndex);
            if (fd != -1) {
                sdkRealplayStop(fd);
            }
            getPtChannelDetails();
        }

    }

    /**************************************************初始化View******************************************************/
    private void initView(){
        mBackImgBtn = (ImageView) findViewById(R.id.backImgBtn);
        circleProgressBarView= (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        mAlarmRemoteplayReturnRlRl= (RelativeLayout) findViewById(R.id.rl_alarm_remoteplay_return_rl);
        mAlarmPlayCloseLl = (RelativeLayout)findViewById(R.id.ll_alarm_play_close);
        surfaceview =(SurfaceView)findViewById(R.id.alarm_play_surfaceview);
        mAlarmPlayRedPointImg= (ImageView) findViewById(R.id.img_alarm_play_red_point);
        mFaceAlarmPlaybackStatusText= (TextView) findViewById(R.id.text_face_alarm_playback_status);
        mAlarmFullRl= (LinearLayout) findViewById(R.id.rl_alarm_full);
        mAlarmPlayContentLayout= (RelativeLayout) findViewById(R.id.layout_alarm_play_content);
        mAlarmPlayCaptureImg= (MaskableImageView) findViewById(R.id.img_alarm_play_capture);
        mAlarmPlayCaptureLin= (LinearLayout) findViewById(R.id.lin_alarm_play_capture);

        mPlayPlayRecordAlarm= (MaskableImageView) findViewById(R.id.alarm_play_play_record);
        mAlarmPlayRecordTxt = (TextView) findViewById(R.id.face_alarm_play_play_record_txt);
        mPlayPlayRecordLin = (LinearLayout) findViewById(R.id.lin_play_play_record);
        mPlayTalkAlarm= (MaskableImageView) findViewById(R.id.alarm_play_talk);
        mPlayPlayTalkLin = (LinearLayout) findViewById(R.id.lin_play_play_talk);
        mPlaySoundAlarm= (MaskableImageView) findViewById(R.id.alarm_play_sound);
        mPlayPlayVoiceLin= (LinearLayout) findViewById(R.id.lin_play_play_voice);
        mPlayStreamAlarm= (ImageView) findViewById(R.id.alarm_play_stream);
        mPlayPlayStreamLin = (LinearLayout) findViewById(R.id.lin_play_play_stream);
        // The capture popup is created in code, not found in the layout, so it exists before
        // addListener sets its delegate.
        dlgShowCaptureView = new MdlgShowCaptureView(this);
        mPlayStreamTxtAlarm= (TextView) findViewById(R.id.alarm_play_stream_txt);
        //----------------------------------横屏--------------------------------
        mVerViewLin= (LinearLayout) findViewById(R.id.lin_ver_View);
        ///横屏布局
        mPlayHorBackLinVido= (LinearLayout) findViewById(R.id.vido_play_hor_back_lin);
        mPlayHorCatctPicImgVido= (PressEffectImageView) findViewById(R.id.vido_play_hor_catct_pic_img);
        mPlayHorRecordImgVido= (PressEffectImageView) findViewById(R.id.vido_play_hor_record_img);
        mPlayHorTalkImgVido= (PressEffectImageView) findViewById(R.id.vido_play_hor_talk_img);
        mPlayHorVoiceImgVido= (PressEffectImageView) findViewById(R.id.vido_play_hor_voice_img);
        mPlayHorStreamTxtVido= (PressEffectTextView) findViewById(R.id.vido_play_hor_stream_txt);
        //图标区
        mPlayHorView= (FrameLayout) findViewById(R.id.vido_play_hor_view);
        mBackRl = (RelativeLayout) findViewById(R.id.rl_back);
        mAlarmRateTxt= (TextView) findViewById(R.id.txt_alarm_rate);
        mAlarmChannelNameTxt= (TextView) findViewById(R.id.txt_alarm_video_channel);
        mPlayRootAlarm= (RelativeLayout) findViewById(R.id.alarm_play_root);

        recyclerView = (RecyclerView) findViewById(R.id.smartkit_recyclerview);
        flashView = (SplashView) findViewById(R.id.view_public_live_flash);
        alarmChannel = (TextView) findViewById(R.id.vido_play_hor_channel_txt);
        portChannelInfoLl = (LinearLayout) findViewById(R.id.smartkit_port_channelinfo_ll);
        portChannelInfoTxt = (TextView) findViewById(R.id.smartkit_port_channelinfo_txt);
        videoPlayRl = (RelativeLayout) findViewById(R.id.rl_alarm_videoplay_view);
        videoChannelClose = (ImageView) findViewById(R.id.smartkit_img_alarmchannel_close);
        // Lets onSetAnimationEnd hide the flash overlay when its animation finishes.
        flashView.setDelegate(this);
        // The adapter is created here, which addListener and showData depend on.
        initFresh();
    }

    /**
     * 初始化通道列表
     */
    private void initFresh(){
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new HelpAlarmChannelAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the list to the adapter and refreshes it. The update is skipped only when the list is
     * both not idle and computing layout, because the condition is "idle OR not computing layout".
     */
    public void showData(ArrayList<ChannelInfo> channelInfoList){
        if(channelInfoList != null && channelInfoList.size() >= 0){
            if(adapter != null){
                if(recyclerView.getScrollState()==0 || !recyclerView.isComputingLayout()){
                    adapter.setData(channelInfoList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Enables or disables the capture, record, talk and sound controls together; stream and
     * landscape buttons are not affected. Called with false at start and with true by opcode 40.
     */
    private void setViewClickable(boolean clickable){
        mAlarmPlayCaptureImg.setViewClickable(clickable);
        mAlarmPlayCaptureLin.setClickable(clickable);

        mPlayPlayRecordAlarm.setViewClickable(clickable);
        mPlayPlayRecordLin.setClickable(clickable);

        mPlayTalkAlarm.setViewClickable(clickable);
        mPlayPlayTalkLin.setClickable(clickable);

        mPlaySoundAlarm.setViewClickable(clickable);
        mPlayPlayVoiceLin.setClickable(clickable);
    }

    /**
     * Starts a fresh repeating timer, cancelling any earlier one so only one is running. It posts
     * HANDLE_GET_FLOW at once and then every 2000 ms, and MyHandler reads the rate on the main
     * thread.
     */
    private void setFlowValue(){
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
            timerFlow = new Timer();
        } else {
            timerFlow = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = HANDLE_GET_FLOW;
                handler.sendMessage(message);
            }
        };
        timerFlow.schedule(task, 0, TIMER);
    }

    /**
     * Reads whether captures and record thumbnails get a watermark.
     */
    private void getWaterMakerForModule(){
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
    }

    /**
     * 播放按钮事件处理
     *
     * @param index        对应窗口BOX的数组下标
     * @param host
     * @param channel
     * @param surface
     * @param streamType   主辅码流
     */
    public void onClickStartPlay(int index, Host host,
                                 Channel channel, SurfaceView surface,
                                 int streamType) {

        // Checks the channel, host and surface and then starts playback with decoder type 1.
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
        startPlay(index, host, channel, surface, streamType, 1);
    }

    /**
     * 获取设备通道信息
     */
    public void getPtChannelDetails() {
        // Logs on to the first channel in ptChannels and starts its main stream (stream type 0) in
        // window currentPlayIndex. A null or empty list, or a null first entry, does nothing.
        if (ptChannels == null) {
            return;
        }
        // 如果没有通道，直接返回
        if (ptChannels.size() == 0) {
            return;
        }
        Channel channel = ptChannels.get(0);
        if (channel == null)
            return;

        Host host = channel.getHost();
        if (host == null) {
            L.e("host == null");
        }
        // The login handle is stored per Channel even when it is -1; startPlay then reads it and
        // shows the offline message.
        int fd = SmartkitLogonController.getInstance().logonDeviceForVideo(getApplication(),channel);
        fdMaps.put(channel, fd);
        //设置屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        //开始播放
        onClickStartPlay(currentPlayIndex, host, channel, surfaceview, 0);// 0是高清检测其他是流畅模式
        // The portrait label and icon are reset to HD to match stream type 0; the landscape label
        // is not changed here.
        mPlayStreamTxtAlarm.setText("高清");
        mPlayStreamAlarm.setImageResource(R.mipmap.smartkit_alarm_play_hd);

    }

    //开始播放
    private void startPlay(int index, Host host,
                           Channel channel,
                           SurfaceView surface, int streamType, int decoderType)
    {
        // Looks up the login handle for the channel, opens the stream and records the resulting
        // play handle with its host, channel, surface and stream type under the window index.
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }
        // Channel is the HashMap key, so the lookup relies on the same Channel object placed by
        // getPtChannelDetails or onClickStream.
        int fd = fdMaps.get(channel);
        // A failed login shows the offline message and leaves playStatusMap untouched.
        if (fd == -1) {
            L.e("logonFd == -1");
            setPlayStatusTest(true, R.string.smartkit_alarm_play_player_unline);
            return;
        }

        int playFd;
        // The SDK channel number is iNum + 1, so iNum 0 opens channel 1.
        playFd = sdkRealplayStart(fd, channel.getiNum() + 1, streamType, surface, decoderType);

        // Shows "start play" when a handle came back and the failure text when it is -1; either
        // way the text stays visible until opcode 40 hides it.
        int resId = R.string.smartkit_alarm_play_content_video_failed;
        if (playFd == -1) {
            L.e("playFd == -1 ");
        } else {
            resId = R.string.smartkit_alarm_play_start_play;
        }
        setPlayStatusTest(true, resId);
        // The status is stored or updated even for a play handle of -1, so getPlayFd later returns
        // -1 and the actions stop there.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
            playStatusMap.put(index, playStatus);
        } else  {
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
        }
    }

    /**
     * 设置播放状态
     *
     * @param isVisible
     * @param strResId
     */
    private void setPlayStatusTest(boolean isVisible, int strResId) {
        // Shows or hides the status text. A resource id of -1 changes only visibility and keeps
        // the current text.
        mFaceAlarmPlaybackStatusText
                .setVisibility((isVisible) ? View.VISIBLE : View.GONE);
        if (strResId != -1)
            mFaceAlarmPlaybackStatusText.setText(strResId);
    }

    /**
     * 音视频播放处理
     * @param fd
     * @param chnNo 通道号
     * @param dwLinkMode 码流类型
     * @param surface
     * @param factoryIndex 设置其他厂家参数区分
     * @return
     */
    private int sdkRealplayStart(int fd, int chnNo, int dwLinkMode, SurfaceView surface, int factoryIndex) {
        // Fills a RealPlayInfo and asks BusinessController to start the stream. factoryIndex is
        // used both as factory index and decode type, the surface view id is the window handle,
        // and the return value is the play handle or -1.
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (fd == -1) {
            L.e("logonFd == -1");
            return -1;
        }
        RealPlayInfo param = new RealPlayInfo();
        param.factory_index = factoryIndex;
        param.m_iDecode_type = factoryIndex;
        param.m_iStream_type = dwLinkMode;
        param.m_lHwnd = surface.getId();
        param.m_iChannel = chnNo;
        param.m_count = 0;
        return BusinessController.getInstance().sdkRealplayStart(fd,param,surface);
    }

    /**
     * Finds the window whose play handle matches an SDK callback handle by scanning all entries;
     * -1 or an unknown handle returns null.
     */
    private PlayStatus getPlayStatus(int playFd) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        // 播放库的播放通道
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(key);
            if (playFd == playStatus.getPlayFd()) {
                return playStatus;
            }
        }
        return null;
    }

    /**
     * Play handle of a window, or -1 when the window has no status.
     */
    private int getPlayFd(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return -1;
        }
        return playStatus.getPlayFd();
    }

    /**
     * Overwrites the stored play handle; onPause sets it to -1 so the stopped stream is not
     * stopped again. A missing window is ignored.
     */
    private void setPlayFd(int index, int playFd){
        PlayStatus playStatus = playStatusMap.get(index);
        if ( playStatus == null ) {
            return;
        }
        playStatus.setPlayFd(playFd);
    }

    /**
     * 关闭播放
     *
     * @param fd fd 设备句柄
     * @return 0：成功  -1：失败
     */
    private int sdkRealplayStop(int fd) {
        // Stops a real-play handle and returns the SDK result, or -1 for an absent handle.
        if (fd == -1) {
            L.e("playFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkRealplayStop(fd);
    }



    /**截图 **/
    public void onClickCatchPicture(int index) {
        // Capture needs a window whose isPlay flag was set by opcode 40; otherwise a "not playing"
        // toast is shown. catchPicture reports its own failures, and the thumbnail and shutter
        // sound follow using pic_path.
        int resId = R.string.smartkit_videoplay_nostartplay;
        boolean isNullPlay = false ;
        if (playStatusMap == null) {
            isNullPlay = true;
            L.e("playStatusMap ==  null");
        } else {
            PlayStatus playstatus = playStatusMap.get(index);
            if (playstatus == null) {
                isNullPlay = true;
            } else if (!playstatus.isPlay()) {
                isNullPlay = true;
            } else {
                catchPicture(index);
                showCaptureView(pic_path);
                playCatchPictureSound();
                return;
            }
        }
        if (isNullPlay) {
            T.showShort(this, resId);
        }
    }

    /**
     * 获取当前时间
     * @return
     */
    private Client_DVR_TIME getCurrentTime(){
        // Takes the current time from TimeShow. The month is shifted by one here, and
        // getRecordFileName subtracts it again when building a Date.
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }
    /**
     * Pads values below 10 with one zero: 7 gives "07" and 12 gives "12". Milliseconds are not
     * padded to three digits, so 5 gives "05" and 345 gives "345".
     */
    private String intFormat(int value) {
        return (value > 9 ? "" : "0") + value;
    }

    /** 获取图片名称 */
    private String getPictureName(Client_DVR_TIME time, String deviceNo,
                                  String chnNo) {
        // Builds PICTURE_PATH + device id + "-" + channel id + "-" + date-time digits + "-v.jpg".
        // For example, hour 9, minute 5, second 7 and millisecond 45 add "090507" + "45" after the
        // date digits.
        String strYear = intFormat(time.year);
        String strMonth = intFormat(time.month);
        String strDay = intFormat(time.day);
        String strHour = intFormat(time.hour);
        String strMinute = intFormat(time.minute);
        String strSecond = intFormat(time.second);
        String strMSecond = intFormat(time.millisecond);
        String timeString = strYear + strMonth + strDay + strHour +
                strMinute + strSecond + strMSecond;
        return CommonMacro.PICTURE_PATH + deviceNo + "-" + chnNo + "-" + timeString + "-v.jpg";
    }
    //截图
    public void catchPicture(int index) {
        // Captures a frame to a timestamped file, records it as a picture, watermarks it when
        // enabled, plays the flash and asks the media scanner to index it. Each failure step
        // returns without a record being written.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playstatus = playStatusMap.get(index);
        Client_DVR_TIME time = getCurrentTime();
        pic_path = getPictureName(time, playstatus.getHost().getStrId(),
                playstatus.getChannel().getStrId());
        if(pic_path.isEmpty()){
            return;
        }
        // Display name used by the record list and image viewer, for example
        // "Gate-Cam1(09:05:07)".
        fileName = playstatus.getHost().getStrCaption() + "-"
                + playstatus.getChannel().getStrCaption() + "("
                + intFormat(time.hour) + ":"
                + intFormat(time.minute) + ":"
                + intFormat(time.second) + ")";
        // Splits the formatted time at the space into date and time for the viewer; fewer than two
        // parts keeps the previous values.
        String timeString = time.client_DVR_TIME_To_String1();
        String[] timeStrings = timeString.split(" ");
        if(timeStrings.length >= 2) {
            strStartDate = timeStrings[0];
            strStartTime = timeStrings[1];
        }
        // The SDK writes the frame to pic_path; any non-zero result counts as failure.
        int result = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (result != 0) {
            T.showShort(this,
                    R.string.smartkit_videoplay_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
            return;
        }
        // The file is checked after the SDK call and a missing or empty file is not recorded.
        if (!FileUtils.isFileExists(pic_path))
        {
            L.e("!isFileExists(pic_path)");
            return;
        }
        int size = FileUtils.getFileSize(pic_path);
        if (size <= 0) {
            return;
        }
        //保存截屏文件记录，1为图片类型
        BusinessController.getInstance().addRecordFile(fileName, pic_path, time, time, size,
                playstatus.getChannel().getStrId(),
                1, pic_path);

        // The watermark is drawn into the saved file after its record was added, using the "user"
        // label plus the app user's name.
        if (this.akUser != null && this.hasWaterMark) {
            String userName = akUser.getUserName();
            PictureWaterMarker.createWaterMaker(pic_path,
                    this.getResources().getString(R.string.smartkit_login_device_user) + userName);
        }
        showFlashViewAnimator();
        // Broadcasts the new file to the media scanner so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(pic_path)));
        sendBroadcast(intent);
    }

    /**
     * 显示截图缩略图
     * @param imagePath
     */
    public void showCaptureThumbnaiView(String imagePath) {
        // Places the thumbnail against the surface. In portrait it passes 0 and screenHeight/2 -
        // screenWidth/8 (1080x1920 gives 960 - 135 = 825). In landscape it passes 70dp and
        // screenHeight/4 + 2 × status bar height (1920x1080 with a 60px bar gives 270 + 120 =
        // 390).
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (screenWidth < screenHeight) {
            dlgShowCaptureView.showCaptureView(
                    imagePath,
                    surfaceview,
                    0,
                    screenHeight / 2 - screenWidth / 8);
        } else {
            dlgShowCaptureView.showCaptureView(
                    imagePath,
                    surfaceview,
                    DensityUtil.dip2px(this, 70),
                    screenHeight / 4 + 2 * ScreenUtils.getStatusHeight(this));
        }
        this.isShowCapture = true;
    }

    /**
     * Hides the thumbnail popup and clears its flag; called from the 3 second timer through the
     * main-thread handler.
     */
    public void hidePopupWindow() {
        dlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    /**
     * Shows the thumbnail and schedules it to hide after 3000 ms. The hide is posted through
     * handler because the Timer task runs off the main thread. A new capture cancels the pending
     * hide.
     */
    public void showCaptureView(String imagePath) {
        showCaptureThumbnaiView(imagePath);
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
            showCaptureTimer = new Timer();
        } else {
            showCaptureTimer = new Timer();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(task, 3000);
    }
    //播放拍照声音
    private void playCatchPictureSound() {
        // The shutter sound plays only when the system stream volume is above 0; if it is still
        // playing it is rewound to the start instead of started again.
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null && volume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }



    /**
     * Opens the image viewer route "show_image" with a one-entry list built from the last
     * capture's path, name, date and time, at position 0.
     */
    @Override
    public void onClickToShowImageView() {
        List<RecodeFile> recodeFileList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(pic_path);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(fileName);
        recodeFile.setStrStartDate(strStartDate);
        recodeFile.setStrStartTime(strStartTime);
        recodeFileList.add(recodeFile);
        Intent intent = TRouter.getIntent(this,
                "show_image");
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable)recodeFileList);
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /** 录像 */
    public void onClickRecord(boolean isRecord, int index) {
        // Record actions need a window that opcode 40 marked as playing and a valid play handle;
        // isRecord picks start or stop.
        PlayStatus playStatus = playStatusMap.get(index);
        if ((playStatus == null) || (!playStatus.isPlay())) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.smartkit_videoplay_nostartplay);
            return;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (isRecord) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }

    /**
     * Thumbnail path for a recording: IMAGE_PATH + device id + "-" + channel id + "-" +
     * yyyyMMddHHmmss + "-r.jpg", so two recordings started in the same second share a name.
     */
    private String getRecordFileImageName(String devId, String chnId) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeString = simpleDateFormat.format(date);
        String filePath = CommonMacro.IMAGE_PATH +
                devId + "-" + chnId + "-" + timeString + "-r.jpg";
        return filePath;
    }

    /**
     * 开始录像
     *
     * @param index BOX对应的下表
     */
    private boolean startRecord(int index) {
        // Starts recording to an .sdv file; any result other than -1 counts as success. The icons
        // then switch, a frame is captured as the thumbnail, and the thumbnail path, file name and
        // start time are stored on the Channel for stopRecord.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME time = getCurrentTime();
        String fileName = getRecordFileName(getCurrentTime(),
                playStatus.getHost().getStrId(),
                playStatus.getChannel().getStrId());// 录像文件
        int result = BusinessController.getInstance().sdkStartRecord(playFd,
                fileName);
        if (result != -1) {
            playStatus.setRecordStatus(true);
            setRecordState(true, index);
            String picStr = getRecordFileImageName(playStatus.getHost().getStrId(),
                    playStatus.getChannel().getStrId());
            result = BusinessController.getInstance().sdkRealplayCapturePic(playFd,0,picStr);
            // A failed thumbnail capture leaves an empty image path, which stopRecord then treats
            // as a missing image.
            if (result != 0) {
                L.e("sdkRealplayCapturePic failed");
                picStr = "";
            }
            Channel channel = playStatus.getChannel();
            if(channel != null) {
                channel.setImagePath(picStr);
                channel.setRecordFileName(fileName);
                channel.setRecordStartTime(time);
            }
        } else {
            // On failure the icons and isRecordState go back to "not recording", undoing the flip
            // made by clickRecord.
            T.showLong(this, getResources().getString(R.string.smartkit_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            setRecordState(false, index);
            return false;
        }
        return true;
    }

    /**
     * 停止录像
     *
     * @param index BOX对应的下表
     */
    private boolean stopRecord(int index) {
        // Stops recording and saves a record entry with the thumbnail, start and end times and
        // file size. If the SDK stop fails, the recording state stays on so the user can try
        // again.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        String imageFile = "";
        String saveFile = "";
        String devId = "";
        Client_DVR_TIME startTime = null;
        String saveInfo = "";
        PlayStatus playStatus = playStatusMap.get(index);
        int result = BusinessController.getInstance().sdkStopRecord(playFd);
        if (result != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(this,
                    getResources().getString(R.string.smartkit_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            setRecordState(true, index);
            return false;
        }

        // From here the screen shows "not recording" even when a later step returns early.
        playStatus.setRecordStatus(false);
        setRecordState(false, index);

        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            imageFile = channel.getImagePath();
            saveFile = channel.getRecordFileName();
            devId = channel.getStrId();
            startTime = channel.getRecordStartTime();
            // Without a stored start time nothing is saved and the method returns false.
            if(startTime == null){
                L.e("recordStartTime == null");
                return false;
            }
            saveInfo = playStatus.getHost().getStrCaption() + "-"
                    + playStatus.getChannel().getStrCaption() + "("
                    + intFormat(startTime.hour) + ":"
                    + intFormat(startTime.minute) + ":"
                    + intFormat(startTime.second) + ")";
        }

        Client_DVR_TIME endTime = getCurrentTime();
        if (!FileUtils.isFileExists(imageFile)) {
            L.e("!isFileExists(imagePath)");
        }
        // Files of 40 bytes or less are treated as empty recordings: the video and thumbnail are
        // deleted and true is returned without a record.
        int size = FileUtils.getFileSize(saveFile);
        if (size <= 40) // 当视频文件大小没超过40字节的时候，将视频文件和图片删除，不保存录像记录文件
        {
            FileUtils.deleteFiles(saveFile);
            FileUtils.deleteFiles(imageFile);
            return true;
        }
        // 0为录像类型
        if (devId != null && !"".equals(devId))
            result = BusinessController.getInstance().addRecordFile(saveInfo,
                    saveFile,
                    startTime,
                    endTime,
                    size,
                    devId,
                    0,
                    imageFile);

        // The record thumbnail gets the same user-name watermark as captures.
        if (this.akUser != null && this.hasWaterMark) {
            String userName = akUser.getUserName();
            PictureWaterMarker.createWaterMaker(imageFile,
                    this.getResources().getString(R.string.smartkit_login_device_user) + userName);
        }

        // result holds the addRecordFile return, or the stop call's 0 when devId was empty and no
        // record was added.
        if (result != 0) {
            L.e("addRecordFile failed");
        }

        T.showLong(this,
                getResources().getString(R.string.smartkit_videoplay_stop_record_save));
        return true;
    }

    private String getRecordFileName(Client_DVR_TIME time, String strDeviceNo,
                                     String strChannelNo) {
        // The Date constructor takes years since 1900 and a zero-based month, so 1900 and 1 are
        // subtracted. The path is RECORDFILE_PATH + device id + "-" + channel id + "-" +
        // yyyyMMddHHmmss + ".sdv".
        Date date = new Date(time.year - 1900, time.month - 1,
                time.day, time.hour, time.minute, time.second);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeString = simpleDateFormat.format(date);
        String filePath = CommonMacro.RECORDFILE_PATH +
                strDeviceNo + "-" + strChannelNo + "-" + timeString + ".sdv";
        return filePath;
    }


    //录像
    public void setRecordState(boolean isRecordState,int index) {
        // Switches the portrait and landscape record icons, the label and the red dot, and stores
        // the flag that clickRecord and onPause read.
        if (isRecordState) {
            //视频录像
            mPlayPlayRecordAlarm.setImageResource(R.mipmap.smartkit_alarm_play_record_ing);
            mPlayHorRecordImgVido.setImageResource(R.mipmap.smartkit_alarm_hor_recording);
            mAlarmPlayRedPointImg.setVisibility(View.VISIBLE);
            mAlarmPlayRecordTxt.setText(getResources().getString(R.string.smartkit_am_remoteplay_recording));
        } else {
            mPlayPlayRecordAlarm.setImageResource(R.mipmap.smartkit_alarm_play_record);
            mPlayHorRecordImgVido.setImageResource(R.mipmap.smartkit_alarm_hor_record);
            mAlarmPlayRecordTxt.setText(getResources().getString(R.string.smartkit_am_remoteplay_record));
            mAlarmPlayRedPointImg.setVisibility(View.GONE);
        }
        this.isRecordState = isRecordState;
    }


    /**
     * 声音
     *
     * @param soundState true表示打开声音，false表示关闭声音
     * @param index      窗口索引
     */
    public void onClickSound(boolean soundState, int index) {
        // Opens or closes sound on a playing window and updates the icons to the state actually
        // reached.
        PlayStatus playStatus = playStatusMap.get(index);
        if ((playStatus == null) || (!playStatus.isPlay())) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(this, R.string.smartkit_videoplay_nostartplay);
            return;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (soundState)  ///打开声音
        {
            // Before opening, sound is closed on every playing window, so at most one window is
            // heard at a time.
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus playstatus = playStatusMap.get(key);
                if ((playstatus != null) && (playstatus.isPlay())) {
                    BusinessController.getInstance().sdkRealplayCloseSound(
                            playstatus.getPlayFd());
                }
            }
            // If opening fails, the icons show "off" and the window is marked silent.
            int result = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (result != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
                return;
            }
            setSoundViewState(true);
            playStatus.setOpenSound(true);

        } else   ///关闭声音
        {
            // If closing fails, the window stays marked as open and the icons are not touched.
            int result = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (result != 0) {
                L.e("audio close failed");
                playStatus.setOpenSound(true);
                return;
            }
            setSoundViewState(false);
            playStatus.setOpenSound(false);
        }
    }

    /**
     * 防止声音按钮在短时间内重复触发
     *
     * @return
     */
    private boolean checkTimeOfTheSoundClick() {
        // Debounces the sound button. The stored time updates even when a press is rejected, so
        // presses kept under 500 ms apart are all rejected: presses at 0, 300 and 700 ms pass,
        // fail and fail, and one at 1300 ms passes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTimeOfTheSound > THE_SOUND_STATUS_TIMES) {
            lastTimeOfTheSound = currentTime;
            return true;
        } else {
            lastTimeOfTheSound = currentTime;
            return false;
        }
    }

    /**
     * Switches the portrait and landscape sound icons and stores the state in isSoundState. The
     * "off" path also makes the portrait sound image clickable again.
     */
    public void setSoundViewState(boolean isSound) {
        if (isSound) {
            this.mPlaySoundAlarm
                    .setImageResource(R.mipmap.smartkit_alarm_play_voice_open);
            mPlayHorVoiceImgVido.setImageResource(R.mipmap.smartkit_alarm_hor_voice_open);
            this.isSoundState = isSound;

        } else {
            mPlaySoundAlarm
                    .setImageResource(R.mipmap.smartkit_alarm_play_voice_close);
            mPlaySoundAlarm.setViewClickable(true);
            mPlayHorVoiceImgVido.setImageResource(R.mipmap.smartkit_alarm_hor_voice_close);
            this.isSoundState = isSound;
        }
    }

    /**
     * 设置对讲图标状态
     *
     * @param isTalking true表示正在对讲，false表示对讲已停止
     */
    public void setTalkViewState(boolean isTalking) {
        // Switches both talk icons; the stored isTalkState is the inverse of isTalking, which
        // ClickTalk passes back in.
        if (isTalking) {
            mPlayTalkAlarm
                    .setImageResource(R.mipmap.smartkit_alarm_play_talk_ing);
            mPlayHorTalkImgVido.setImageResource(R.mipmap.smartkit_alarm_hor_talk_ing);
        } else {
            mPlayTalkAlarm
                    .setImageResource(R.mipmap.smartkit_alarm_play_talk);
            mPlayHorTalkImgVido.setImageResource(R.mipmap.smartkit_alarm_hor_talk);
        }
        this.isTalkState = !isTalking;
    }


    /**
     * 开始/停止对讲
     *
     * @param index    窗口索引
     * @param isTalkSdk true表示请求对讲，false表示停止对讲
     */
    public void onClickTalk(int index, boolean isTalkSdk) {
        // A start request checks that the window plays and has a host, then calls startTalkSDK in
        // default mode (-1). A stop request ends the talk handle, resets it to -1, puts audio back
        // to normal mode with the speaker off and clears the talk state.
        if (isTalkSdk)  ///请求对讲
        {
            PlayStatus playStatus = playStatusMap.get(index);
            if ((playStatus == null) || (!playStatus.isPlay())) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(this, R.string.smartkit_videoplay_nostartplay);
                return;
            }
            if (playStatus.getPlayFd() == -1) {
                L.e("playFd == -1 index=" + index);
                return;
            }
            Host host = playStatus.getHost();
            if (host == null) {
                L.e("host == null");
                return;
            }
            startTalkSDK(index,-1);
            return;
        }
        //停止对讲
        sdkStopTalk(this.talkFd);
        this.talkFd = -1;
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(false);
        setTalkViewState(false);
        closeTalkPlayStatus();
    }

    /**
     * Clears the talk flag of the window at currentPlayIndex, if it has one and is talking.
     */
    private void closeTalkPlayStatus(){
        PlayStatus playStatus = playStatusMap.get(currentPlayIndex);
        if(playStatus != null){
            if(!playStatus.isTalk()){
                return;
            }
            playStatus.setTalk(false);
        }
    }

    /**
     * 连接设备请求对讲
     *
     * @param index
     * @param flag  flag=-1为默认对讲模式,flag=2为主机模拟讲话
     */
    public void startTalkSDK(final int index, final int flag) {
        // Starts two-way talk for a playing window. Host sub type "1" talks to the device as a
        // whole (channel -1); any other number talks to channel iNum, without the +1 that real
        // play adds. A missing sub type shows the talk-failed toast.
        PlayStatus playStatus = playStatusMap.get(index);
        if ((playStatus == null) || (!playStatus.isPlay())) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.smartkit_videoplay_nostartplay);
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        final Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int fd = fdMaps.get(playStatus.getChannel());
        if (fd == -1) {
            L.e("logonFd == -1");
            return;
        }
        if (TextUtil.isEmpty(channel.getHostSubType())) {
            T.showShort(this,
                    getResources().getString(R.string.smartkit_alarm_play_talk_failed));
            return;
        }
        int iChn = -1;
        if (Integer.parseInt(channel.getHostSubType()) != 1) {
            iChn = channel.getiNum();
        }
        // soundState saves the sound state from before the talk so it can be restored if starting
        // fails.
        talkFd = sdkStartTalk(fd, iChn);
        soundState = isOpenSound;
        // A handle above 0 means talk started: audio switches to communication mode with the
        // speaker on. IP cameras, or flag 2, keep sound open during talk; other devices have sound
        // closed.
        if (talkFd > 0) {
            L.e("talkFd > 0");
            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
            setTalkViewState(true);
            //打开当前的对讲状态
            playStatus.setTalk(true);
            //在进行对讲时，强制关闭已打开的声音，等停止对讲后再恢复之前的状态
            if (((host.getiDevTypeId() == EnumUtil.DevType.IpCamera.getValue()) || (flag == 2))) {
                soundState = isOpenSound;
                onClickSound(true, index);
                isOpenSound = true;
            } else {
                // 如果在播放视频的时候，开始进行对讲，将当前的播放声音关闭
                onClickSound(false, index);
                isOpenSound = false;
            }

        } else {
            // On failure, audio goes back to normal mode and sound returns to the saved state.
            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
            onClickSound(soundState, index);
            isOpenSound = soundState;
            setTalkViewState(false);
            playStatus.setTalk(false);
        }
    }

    /**
     * Requests a talk session with capture and playback both on (1) and factory index 1. Channel
     * -1 uses the device-wide call, and any other value the per-channel call.
     */
    private int sdkStartTalk(int fd, int chnNo) {
        if (fd == -1) {
            L.e("logonFd == -1");
            return -1;
        }
        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index =  1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;
        if (chnNo != -1) {
            return BusinessController.getInstance().sdkStartTalkByType(fd, chnNo, talkInfo, 0, null);
        } else {
            return BusinessController.getInstance().sdkStartTalk(fd, talkInfo, 0, null);
        }
    }

    /**
     * Ends a talk handle and returns the SDK result; -1 is skipped and returns -1.
     */
    private int sdkStopTalk(int talkFd) {
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkStopTalk(talkFd);
    }

    /**
     * Used for SDK opcode 18 and on pause: clears the talk flag and icons and stops the current
     * talk handle.
     */
    public void startTalkFailed(){
        closeTalkPlayStatus();
        setTalkViewState(false);
        sdkStopTalk(this.talkFd);
    }

    /**
     * 停止播放
     */
    public void onMoveUpDestroy(int index) {
        // Stops playback in a window, logs the channel off, and drops both its login handle and
        // its PlayStatus, so getPlayFd returns -1 afterwards. A failed stop shows a toast and the
        // cleanup still runs.
        int playFd = getPlayFd(index);
        if (playFd != -1) {
            int result = sdkRealplayStop(playFd);
            if (result != 0) {
                L.e("sdkRealplayStop failed");
                T.showLong(this,
                        getResources().getString(R.string.smartkit_alarm_play_stop_play_failed));
            }
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if(playStatus != null) {
            SmartkitLogonController.getInstance().logoffDeviceForVideo(this,playStatus.getChannel());
            fdMaps.remove(playStatus.getChannel());
        }
        playStatusMap.remove(index);
    }
    //流量
    public void onClickStream(int index, SurfaceView surface, boolean isHd) {
        // Sets the wanted stream (0 main/HD, 1 saver) and updates both labels first. If the window
        // already plays that stream it stops there. Otherwise it stops and logs off, logs on again
        // and restarts with the new stream and the same decoder type.
        if (isHd) {
            //高清
            setStream = 0;
            mPlayStreamTxtAlarm.setText("高清");
            mPlayHorStreamTxtVido.setText("高清");
            mPlayStreamAlarm
                    .setImageResource(R.mipmap.smartkit_alarm_play_hd);
        } else {
            //流畅
            setStream = 1;
            mPlayStreamTxtAlarm.setText("省流量");
            mPlayHorStreamTxtVido.setText("省流量");
            mPlayStreamAlarm.setImageResource(R.mipmap.smartkit_alarm_play_sd);
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host == null) {
            return;
        }

        if (channel == null) {
            return;
        }

        // For example, the window plays stream 0 and ClickStream asks for saver: setStream becomes
        // 1, differs from 0, so the stream restarts.
        if (setStream == playStatus.getStreamType())
            return;
        // playStatus is kept in the local variable after this removes it from the map, so its
        // decoder type can still be read below.
        onMoveUpDestroy(index);
        int fd = SmartkitLogonController.getInstance().logonDeviceForVideo(this,channel);
        if (fd != -1) {
            fdMaps.put(channel, fd);
            startPlay(index, host, channel, surface, setStream, playStatus.getDecoderType());
        } else {
            L.e("fd == -1");
        }
    }


    private void toLand() {
        // Switches to landscape: full-screen window flag, control panel visible, surface sized to
        // the whole screen, and the channel list moved to a right-hand column. The panel hides
        // itself after DELAY_TIME ms.
        island = true;

        toggleFullscreen(true);
        mPlayHorView.setVisibility(View.VISIBLE);
        mAlarmPlayCloseLl.setVisibility(View.GONE);
        //视屏播放布局
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) videoPlayRl.getLayoutParams();
        params1.topMargin = DensityUtil.dip2px(this, 0);
        videoPlayRl.setLayoutParams(params1);
        //播放点布局
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = ScreenUtils.getScreenHeight(this);
        params.width = ScreenUtils.getScreenWidth(this);
        mAlarmPlayContentLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params2.height = ScreenUtils.getScreenHeight(this);
        params2.width = ScreenUtils.getScreenWidth(this);
        surfaceview.setLayoutParams(params2);
        //通道信息布局
        mVerViewLin.setVisibility(View.GONE);
        mAlarmFullRl.setVisibility(View.GONE);
        portChannelInfoLl.setVisibility(View.GONE);
        videoChannelClose.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) portChannelInfoLl.getLayoutParams();
        // BELOW with anchor 0 clears the rule toPort sets, so the panel can span the full height
        // on the right.
        params3.addRule(RelativeLayout.ALIGN_PARENT_END);
        params3.addRule(RelativeLayout.BELOW,0);
        params3.topMargin = DensityUtil.dip2px(this, 0);
        // The landscape panel is one third of the screen width; 1920 wide gives 640.
        params3.width = ScreenUtils.getScreenWidth(this) / 3;
        params3.height = ScreenUtils.getScreenHeight(this);
        portChannelInfoLl.setLayoutParams(params3);
        portChannelInfoLl.setBackgroundResource(R.color.smartkit_videoplay_bg);
        portChannelInfoTxt.setTextColor(getResources().getColor(R.color.smartkit_white));
        if(adapter != null &&
                channelInfos != null &&
                channelInfos.size() > 0){
            // Re-binds the list with the landscape flag so the adapter can style rows for that
            // layout.
            showData(channelInfos,island);
        }
        //开始定时
        if(timer != null){
            timer.cancel();
            timer = null;
            task = null;
        }
        // Starts the 10 second auto-hide of the landscape control panel, replacing any pending
        // one.
        timer = new Timer();
        task = new LocalTimerTask();
        timer.schedule(task, DELAY_TIME);
    }

    //竖屏并且显示控制界面
    private void toPort() {
        // Switches to portrait: the video area moves down 80dp and is sized to 16:9 of the screen
        // width, and the channel panel goes below the portrait controls at full width.
        island = false;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) videoPlayRl.getLayoutParams();
        params1.topMargin = DensityUtil.dip2px(this, 80);
        videoPlayRl.setLayoutParams(params1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Height is width × 9 / 16 in integer math, so 1080 gives 607.
        params.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        params.width = ScreenUtils.getScreenWidth(this);
        mAlarmPlayContentLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        params2.width = ScreenUtils.getScreenWidth(this);
        surfaceview.setLayoutParams(params2);
        mPlayHorView.setVisibility(View.GONE);
        mVerViewLin.setVisibility(View.VISIBLE);
        mAlarmPlayCloseLl.setVisibility(View.VISIBLE);
        mAlarmFullRl.setVisibility(View.VISIBLE);
        portChannelInfoLl.setVisibility(View.VISIBLE);
        videoChannelClose.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) portChannelInfoLl.getLayoutParams();
        params3.addRule(RelativeLayout.BELOW,R.id.lin_ver_View);
        params3.width = ScreenUtils.getScreenWidth(this);
        params3.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        portChannelInfoLl.setLayoutParams(params3);
        portChannelInfoLl.setBackgroundResource(R.color.smartkit_white);
        portChannelInfoTxt.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
        if(adapter != null &&
                channelInfos != null &&
                channelInfos.size() > 0){
            showData(channelInfos,island);
        }
    }

    /**
     * Same as showData(list) but also passes the landscape flag to the adapter; the same
     * idle-or-not-computing condition applies.
     */
    public void showData(ArrayList<ChannelInfo> channelInfoList,boolean island){
        if(channelInfoList != null && channelInfoList.size() >= 0){
            if(adapter != null){
                if(recyclerView.getScrollState()==0 || !recyclerView.isComputingLayout()){
                    adapter.setData(channelInfoList,island);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void toggleFullscreen(boolean fullscreen)
    {
        // Sets or clears FLAG_FULLSCREEN on the window attributes and applies them.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen)
        {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        else
        {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * 全屏按钮点击响应
     */
    public void onClickFullScreen() {
        // In portrait, forces landscape; when already landscape, it only hides the control panel.
        // Either way the 2 second timer then puts orientation back to FULL_SENSOR.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if(screenWidth < screenHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mPlayHorView.setVisibility(View.GONE);
        }
        //全屏后界面还原为自动旋转2秒
        changeOrientationSet();
    }
    /**
     * 全屏后界面还原为自动旋转2秒
     */
    public void changeOrientationSet() {
        // Replaces any pending timer with one that, after 2000 ms, sets the requested orientation
        // back to FULL_SENSOR and clears itself. It runs on a Timer thread.
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        TimerTask changeOrientationTimerTask = new TimerTask() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                if(changeOrientationTimer != null){
                    changeOrientationTimer.cancel();
                    changeOrientationTimer = null;
                }
            }
        };
        changeOrientationTimer.schedule(changeOrientationTimerTask,
                2000);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape, or a screen wider than tall, selects the landscape layout; portrait selects
        // the portrait layout. Other values change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            toLand();
        } else if ((ScreenUtils.getScreenWidth(this)) > ScreenUtils.getScreenHeight(this)) {
            toLand();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toPort();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Cancels every timer, stops the orientation listener, releases the shutter sound, and
        // finally stops and logs off the current window.
        super.onDestroy();

        if(timerFlow != null){
            timerFlow.cancel();
            timerFlow = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
            task = null;
        }
        if(showCaptureTimer != null){
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        // The field is copied to a local before cancelling because the timer task also sets
        // changeOrientationTimer to null.
        Timer orientationTimer = changeOrientationTimer;
        if(orientationTimer != null){
            orientationTimer.cancel();
            changeOrientationTimer = null;
        }
        if(mOrientationEventListener != null){
            mOrientationEventListener.disable();
        }
        if(mediaAudioPlayer != null){
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }

        //停止播放
        onMoveUpDestroy(currentPlayIndex);
    }

    @Override
    public void MessageNotify(int what, String objInfo, int param1, int param2) {

    }

    @Override
    public void MainNotifyFun(int fd, int opcode, String svrip, int clientId, Object userData) {
        int resId;
        switch (opcode){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 13:
            case 22:
            case 25:
            case 26:
            case 27:
            case 29:
            case 32:
            case 42:
            case 43:
            case 44:
                break;
            case 14:  //连接流媒体失败
                PlayStatus playStatus = getPlayStatus(fd);
                if (playStatus != null) {
                    playStatus.setPlay(false);
                    resId = R.string.smartkit_videoplay_play_video_failed;
                    setPlayStatusTest(true, resId);
                }
                break;
            case 21: // 当前监控已断开连接
                PlayStatus playstatus = getPlayStatus(fd);
                if (playstatus != null) {
                    playstatus.setPlay(false);
                    resId = R.string.smartkit_alarm_play_no_video_signal;
                    setPlayStatusTest(true, resId);
                }
                break;
            case 40:
                PlayStatus playStatus2 = getPlayStatus(fd);
                if (playStatus2 != null) {
                    // Playback confirmed: the flow timer starts, sound opens on the current
                    // window, controls are enabled and the status text is hidden.
                    playStatus2.setPlay(true);
                    setFlowValue();
                    onClickSound(true,currentPlayIndex);
                    setViewClickable(true);
                    setPlayStatusTest(false, -1);
                    if(channelInfos != null &&
                            channelInfos.size() > 0){
                        // Marks the list entry whose video id equals playChannel's as playing and
                        // all others as not; entries with no id keep their flag.
                        for (int i = 0; i< channelInfos.size(); i++){
                            if(channelInfos.get(i) != null &&
                                    !TextUtils.isEmpty(channelInfos.get(i).getVideoChannelId())){
                                if(channelInfos.get(i).getVideoChannelId().equals(playChannel.getVideoChannelId())){
                                    channelInfos.get(i).setPlaying(true);
                                }else{
                                    channelInfos.get(i).setPlaying(false);
                                }
                            }
                        }
                        if(adapter != null) {
                            adapter.setData(channelInfos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 18:
                T.showShort(this, getResources().getString(R.string.smartkit_alarm_play_talk_failed));
                startTalkFailed();
                break;
            case 17:  //可通话
                // Enables talk on the current talk handle with both parameters set to 1.
                BusinessController.getInstance().sdkTalkControl(talkFd,  1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Routes all clicks. Tapping the surface matters only in landscape, where it shows the
        // control panel, restarts its 10 second hide and hides the channel list. After capture,
        // record, talk, sound or stream actions the channel list is hidden in landscape.
        int id = v.getId();
        if (id == R.id.alarm_play_surfaceview) {//点击surfaceview显示控制面板
            if(!island){
                return;
            }
            mPlayHorView.setVisibility(View.VISIBLE);
            if(timer != null){
                timer.cancel();
                timer = null;
                task = null;
            }
            timer = new Timer();
            task = new LocalTimerTask();
            timer.schedule(task, DELAY_TIME);
            portChannelInfoLl.setVisibility(View.GONE);

        } else if (id == R.id.rl_alarm_remoteplay_return_rl) {//返回
            finish();

        } else if (id == R.id.vido_play_hor_back_lin) {//横屏返回
            // Forces portrait, and 2 seconds later orientation goes back to FULL_SENSOR so the
            // sensor can rotate again.
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            changeOrientationSet();

        } else if (id == R.id.rl_alarm_full) {        //全屏
            onClickFullScreen();

        } else if (id == R.id.lin_alarm_play_capture      //抓拍
                || id == R.id.vido_play_hor_catct_pic_img) {      //横屏抓拍
            onClickCatchPicture(currentPlayIndex);
            if(!island){
                return;
            }
            portChannelInfoLl.setVisibility(View.GONE);

        } else if (id == R.id.lin_play_play_record        //录像
                || id == R.id.vido_play_hor_record_img) {        //横屏录像
            clickRecord();
            if(!island){
                return;
            }
            portChannelInfoLl.setVisibility(View.GONE);

        } else if (id == R.id.lin_play_play_talk
                || id == R.id.vido_play_hor_talk_img) {          //横屏对话
            ClickTalk();
            if(!island){
                return;
            }
            portChannelInfoLl.setVisibility(View.GONE);

        } else if (id == R.id.lin_play_play_voice
                || id == R.id.vido_play_hor_voice_img) {         //横屏语音
            clickSound();
            if(!island){
                return;
            }
            portChannelInfoLl.setVisibility(View.GONE);

        } else if (id == R.id.lin_play_play_stream//流量
                || id == R.id.vido_play_hor_stream_txt) {//横屏流量
            // The landscape stream button goes ahead only when ClickUtils.isFastClick returns
            // true; the portrait button has no such check.
            if (id == R.id.vido_play_hor_stream_txt && !ClickUtils.isFastClick()) {
                return;
            }
            ClickStream();
            if (!island) {
                return;
            }
            portChannelInfoLl.setVisibility(View.GONE);

        } else if (id == R.id.vido_play_hor_channel_txt) {                 //显示通道信息
            portChannelInfoLl.setVisibility(View.VISIBLE);

        } else if (id == R.id.smartkit_img_alarmchannel_close) {         //横屏模式关闭通道信息
            portChannelInfoLl.setVisibility(View.GONE);
        }
    }

    public void ClickStream(){
        // Requests the other stream: from main (0) it asks for saver, from saver it asks for HD.
        if (setStream == 0) {
            onClickStream(currentPlayIndex, surfaceview, false);
        } else {
            onClickStream(currentPlayIndex, surfaceview, true);
        }
    }
    public void ClickTalk(){
        // isTalkState true asks to start talk, false asks to stop.
        onClickTalk(currentPlayIndex, isTalkState);
    }
    /**
     * Only if the 500 ms check passes, flips the wanted state and applies it.
     */
    private void clickSound(){
        if (!checkTimeOfTheSoundClick()) {
            return;
        }
        // The flip happens before onClickSound; if opening fails, setSoundViewState(false) puts
        // isSoundState back to off.
        isSoundState = !isSoundState;
        onClickSound(isSoundState, currentPlayIndex);
    }
    private void clickRecord(){
        // Flipped first; startRecord and stopRecord store the real state through setRecordState
        // when they fail.
        isRecordState = !isRecordState;
        onClickRecord(isRecordState,currentPlayIndex);

    }

    @Override
    public void onSetAnimationEnd(int animationType) {
        // Hides the flash overlay once its animation ends.
        flashView.setVisibility(View.GONE);
    }

    public void showFlashViewAnimator() {
        // Shows the overlay and runs animation type 1; onSetAnimationEnd hides it.
        flashView.setVisibility(View.VISIBLE);
        flashView.showAnimation(1);
    }

    /**
     * item点击事件
     * @param info
     * @param position
     */
    @Override
    public void onItemClick(ChannelInfo info, int position) {
       // Tapping the channel already playing is ignored. Otherwise the current window is stopped
       // and logged off, the index moves to the tapped position, every playing flag is cleared
       // until opcode 40 sets the new one, and the new channel is requested.
       if(info.isPlaying()){
           return;
       }
        onMoveUpDestroy(currentPlayIndex);
        currentPlayIndex = position;
        if(channelInfos != null &&
                channelInfos.size() > 0){
            for (int i = 0; i< channelInfos.size(); i++){
                if(channelInfos.get(i) != null &&
                        !TextUtils.isEmpty(channelInfos.get(i).getVideoChannelId())){
                    channelInfos.get(i).setPlaying(false);
                }
            }
            if(adapter != null) {
                adapter.setData(channelInfos);
                adapter.notifyDataSetChanged();
            }
        }
        if(circleProgressBarView != null){
            circleProgressBarView.showProgressBar();
        }
        // The spinner hides after a fixed 1000 ms on the UI thread, whether or not playback has
        // started by then.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(circleProgressBarView != null){
                            circleProgressBarView.hideProgressBar();
                        }
                    }
                });
            }
        },1000);
        getDeviceVideoPlayBySid(info);
    }

    @Override
    protected void onPause() {
        // Stops an active recording (clearing the flag first so onClickRecord stops rather than
        // starts) and ends any talk. It then stops the stream, marks its handle -1 so onResume
        // does not stop it twice, and sets isFromBack so onResume restarts it.
        super.onPause();

        if(isRecordState){
            isRecordState = false;
            onClickRecord(false,currentPlayIndex);
        }
        startTalkFailed();
        int fd = getPlayFd(currentPlayIndex);
        if(fd != -1){
            sdkRealplayStop(fd);
            setPlayFd(currentPlayIndex,-1);
        }
        isFromBack = true;
    }

    /**
     * 主线程刷新UI
     */
    private class MyHandler extends Handler {

        /**
         * For HANDLE_GET_FLOW, reads bytes per second for each window with a valid handle and
         * shows it in KB/s with integer division, so 153600 gives "150KB/s". Every window writes
         * the same text view, so the last one read is shown.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_OPEN_SOUND) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == HANDLE_GET_FLOW) {
                for (Integer key : playStatusMap.keySet()) {
                    PlayStatus playstatus = playStatusMap.get(key);
                    if (playstatus == null) {
                        continue;
                    }
                    int playFd = playstatus.getPlayFd();
                    if (playFd == -1) {
                        continue;
                    }
                    int flux = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
                    if (flux == -1) {
                        continue;
                    }
                    mAlarmRateTxt.setText(flux / 1024 + "KB/s");
                }
            }
        }
    }

    /**
     * Runs on the main thread: hides the landscape control panel and clears the hide timer so a
     * new one can be scheduled.
     */
    private class LocalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_HIDE_VIEW){
                mPlayHorView.setVisibility(View.GONE);
                if(timer != null){
                    timer.cancel();
                    timer = null;
                    task = null;
                }
            }
        }
    }
    /**
     * Timer task for the panel auto-hide; it runs off the main thread, so it only sends
     * WHAT_HIDE_VIEW to localHandler.
     */
    private class LocalTimerTask extends TimerTask{
        @Override
        public void run() {
            localHandler.sendEmptyMessage(WHAT_HIDE_VIEW);
        }
    }


}
