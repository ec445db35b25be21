/*
 * Plays one alarm-linked device channel live on a SurfaceView and offers snapshot, local
 * recording, two-way talk, sound and stream-quality controls in portrait and landscape layouts. On
 * create it asks AMAlarmWebModel for the device details that belong to the intent's strId. It
 * builds a Channel and Host from the reply, stores platform login data, logs on to the device and
 * starts the stream. The SDK then reports outcomes through MainNotifyFun, and only its success
 * notice enables the control buttons and starts the two-second bit-rate poll. Per-stream state
 * lives in playStatusMap under index 0 and logon handles in fdMaps keyed by Channel. onPause stops
 * recording, talk and playback and sets isFromBack so onResume logs on and plays again, while
 * onDestroy logs off and frees the shutter sound.
 */
package com.mobile.alarmkit.AMVideoPlay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.alarmkit.AMWebService.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.alarmkit.R;
import com.mobile.alarmkit.util.AM_LogonController;
import com.mobile.support.common.util.ClickUtils;
import com.mobile.support.common.widget.MaskableImageView;
import com.mobile.alarmkit.view.PressEffectImageView;
import com.mobile.alarmkit.view.PressEffectTextView;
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
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.PT_LogonController;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AMVideoPlayViewController extends BaseController implements View.OnClickListener, MdlgShowCaptureView.MdlgShowPictureViewDelegate, SplashView.MdlgSplashViewDelegate {

    /**
     * Message codes for MyHandler: HANDLE_GET_FLOW arrives from the flow timer every TIMER ms and
     * refreshes the bit-rate label; HANDLE_OPEN_SOUND, when received, opens sound for the stream
     * index carried in arg1.
     */
    private static final int HANDLE_GET_FLOW = 2;
    private static final int HANDLE_OPEN_SOUND = 4;

    /**
     * Device id read from the intent; getDeviceVideoPlayBySid sends it with akUser to fetch the
     * channel to play.
     */
    private String strId;
    private AKUser akUser;
    /**
     * Optional name from the intent that, when set, replaces the channel caption in the title.
     */
    private String channelName;

    private ImageView mBackImgBtn;
    private RelativeLayout mAlarmRemoteplayReturnRlRl;
    private RelativeLayout mAlarmPlayCloseLl;
    private SurfaceView surfaceview;
    private ImageView mAlarmPlayRedPointImg;
    private TextView mFaceAlarmPlaybackStatusText;
    private LinearLayout mAlarmFullRl;
    private RelativeLayout mAlarmPlayContentLayout;
    private MaskableImageView mAlarmPlayCaptureImg;
    private LinearLayout mAlarmPlayCaptureLin;
    private MaskableImageView mPlayPlayRecordAlarm;
    private LinearLayout mPlayPlayRecordLin;
    private TextView mAlarmPlayRecordTxt;
    private MaskableImageView mPlayTalkAlarm;
    private LinearLayout mPlayPlayTalkLin;
    private MaskableImageView mPlaySoundAlarm;
    private LinearLayout mPlayPlayVoiceLin;
    private ImageView mPlayStreamAlarm;
    private LinearLayout mPlayPlayStreamLin;
    private MdlgShowCaptureView dlgShowCaptureView;
    private TextView mPlayStreamTxtAlarm;
    private LinearLayout mVerViewLin;

    private LinearLayout mPlayHorBackLinVido;
    private PressEffectImageView mPlayHorCatctPicImgVido;
    private PressEffectImageView mPlayHorRecordImgVido;
    private PressEffectImageView mPlayHorTalkImgVido;
    private PressEffectImageView mPlayHorVoiceImgVido;
    private PressEffectTextView mPlayHorStreamTxtVido;
    private FrameLayout mPlayHorView;
    private RelativeLayout mBackRl;

    private TextView mAlarmRateTxt;
    private TextView mAlarmChannelNameTxt;

    private RelativeLayout mPlayRootAlarm;

    private SplashView flashView;

    private Timer timerFlow;
    private Timer showCaptureTimer;
    private Handler handler;
    /**
     * Stream type of the current choice: 0 when HD is chosen and 1 otherwise, as set by
     * onClickStream. ClickStream reads it to toggle, and onClickStream compares it with the
     * playing entry's type to decide whether to restart.
     */
    private int setStream = 0x00;
    /**
     * Set by onPause so the next onResume knows playback was torn down and must log on and start
     * again.
     */
    private boolean isFromBack = false;
    private MediaPlayer mediaAudioPlayer = null;

    private String pic_path;
    private String fileName;
    private String strStartDate;
    private String strStartTime;

    /**
     * Holds the single channel built from the web reply; getPtChannelDetails plays its first entry
     * and does nothing while it is null or empty.
     */
    private List<Channel> ptChannels = null;

    /**
     * Per-view play state keyed by view index; this screen uses only index 0, which startPlay
     * fills and onMoveUpDestroy removes.
     */
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
    /**
     * Logon handle per channel from the logon controllers; a stored -1 marks a failed logon, which
     * startPlay reports as an offline device.
     */
    private Map<Channel, Integer> fdMaps = new HashMap<>();

    private boolean hasWaterMark = false;

    private boolean isShowCapture = false;
    /**
     * Result of the last catchPicture call; reset to false at its start and set true only after
     * the file is confirmed non-empty and registered.
     */
    private boolean isCaptureSucceeded = false;
    /**
     * True while recording; setRecordState keeps it in step with the icons, and clickRecord and
     * onPause read it to choose start or stop.
     */
    private boolean isRecordState;
    /**
     * Mirrors the sound icon as set by setSoundViewState; clickSound flips it to build the next
     * request.
     */
    private boolean isSoundState = false;
    /**
     * True when the next talk click should start a session; setTalkViewState stores the inverse of
     * the talk state, so it starts true with no talk open.
     */
    private boolean isTalkState = true;

    /**
     * The task and timer below drive the ten-second auto-hide of the landscape overlay; every
     * restart cancels the previous timer first so only one hide is pending.
     */
    private LocalTimerTask task;
    private Timer timer;
    /**
     * Minimum gap in milliseconds between accepted sound clicks, used by checkTimeOfTheSoundClick;
     * the -1 start lets the first click through.
     */
    private static final long THE_SOUND_STATUS_TIMES = 500L;
    private long lastTimeOfTheSound = -1L;

    private LocalHandler localHandler;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Last snapped sensor angle (0, 90, 180 or 270) or ORIENTATION_UNKNOWN; the listener compares
     * the old and new values to detect a turn.
     */
    private int mOrientation;
    /**
     * True while the landscape layout is shown; taps on the video only bring back the overlay in
     * this state.
     */
    private boolean island;
    private int playFd;
    /**
     * Handle of the open talk session, or -1 when none; sdkStopTalk skips the SDK call for -1.
     */
    private int talkFd = -1;
    /**
     * isOpenSound records whether startTalkSDK left stream sound open; soundState saves its
     * earlier value so a failed talk start can restore it.
     */
    private boolean isOpenSound = false;
    private boolean soundState = false;
    /**
     * Pending timer from changeOrientationSet that hands the screen back to full-sensor rotation.
     */
    private Timer changeOrientationTimer;
    /**
     * WHAT_HIDE_VIEW is the LocalHandler message that hides the landscape overlay; DELAY_TIME is
     * its ten-second delay in milliseconds.
     */
    private final int WHAT_HIDE_VIEW = 1;
    private final int DELAY_TIME = 10 * 1000;

    /**
     * Runs on the thread that created it in onCreateFunc, so the overlay can be hidden on behalf
     * of a Timer; it also drops the finished timer so a later tap schedules a fresh one.
     */
    private class LocalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_HIDE_VIEW) {
                mPlayHorView.setVisibility(View.GONE);

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    task = null;
                }
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts WHAT_HIDE_VIEW and leaves the view
     * change to LocalHandler.
     */
    private class LocalTimerTask extends TimerTask {

        @Override
        public void run() {
            localHandler.sendEmptyMessage(WHAT_HIDE_VIEW);
        }
    }

    /**
     * Reads the logged-in alarm user and the intent extras; akUser supplies the credentials and
     * ports that getDeviceVideoPlayBySid copies into the channel and platform user.
     */
    @Override
    protected void getBundleData() {
        akUser = AKUserUtils.getUserInfo(this);
        strId = getIntent().getStringExtra("strId");
        channelName = getIntent().getStringExtra("channelName");
    }

    /**
     * Registers this activity for SDK notices before any play starts so MainNotifyFun receives the
     * outcome of the coming play request, and disables the action buttons until a success notice
     * arrives. handler is created before the web call because the flow and capture timers post to
     * it.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_play_view);
        BusinessController.getInstance().setMainNotifyListener(this);
        localHandler = new LocalHandler();
        initView();
        addListener();
        setViewClickable(false);

        handler = new MyHandler();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        getWaterMakerForModule();
        getDeviceVideoPlayBySid();
    }

    private void getDeviceVideoPlayBySid() {
        AMAlarmWebModel.getInstance().getDeviceVideoPlayBySid(akUser, strId, new NetCallback<BaseBean<Easy7DeviceVideoPlayInfo>>() {

            @Override
            public void onSuccessed(BaseBean<Easy7DeviceVideoPlayInfo> result) {
                // An empty content leaves the screen with its buttons disabled and nothing
                // playing; onFailed likewise does nothing.
                Easy7DeviceVideoPlayInfo content = result.getContent();
                if (content == null) {
                    return;
                }

                // The channel number arrives as a string and is parsed into both the channel
                // number and its index; startPlay later sends one more than this number to the
                // SDK.
                Channel channel = new Channel();
                Host host = new Host();
                host.setStrId(content.getHostDeviceId());
                host.setStrCaption(content.getHostCaption());
                host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
                channel.setHost(host);
                channel.setStrCaption(content.getChCaption());
                if (!TextUtil.isEmpty(content.getChNum())) {
                    channel.setiNum(Integer.parseInt(content.getChNum()));
                }
                channel.setStrCaption(content.getChCaption());
                channel.setStrId(content.getChDeviceId());
                channel.setClientSupId(akUser.getCmsId());
                channel.setClientSupIp(akUser.getPlatformIP());
                channel.setClientSupPort(akUser.getCmsPort());
                channel.setDevSupId(content.getDevSupId());
                if(!TextUtil.isEmpty(content.getChNum())) {
                    channel.setIndex(Integer.parseInt(content.getChNum()));
                }
                channel.setHostSubType(content.getHostSubType());

                // Fills the stored platform user from the alarm user so the platform logon code
                // finds current credentials; a port from the reply, when present, replaces the
                // platform port taken from akUser.
                PTUser userInfo = PT_LoginUtils.getUserInfo(AMVideoPlayViewController.this);
                if (userInfo == null) {
                    userInfo = new PTUser();
                }
                userInfo.setUserId(akUser.getUserId());
                userInfo.setLastLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                userInfo.setLogOut(false);
                userInfo.setPlatformId(akUser.getPlatformId());
                userInfo.setPtPort(akUser.getPlatformPort());
                userInfo.setPtIp(akUser.getPlatformIP());
                userInfo.setUserName(akUser.getUserName());
                userInfo.setPassword(akUser.getPassword());
                userInfo.setToken(akUser.getToken());
                userInfo.setCmsId(akUser.getCmsId());
                if (!TextUtil.isEmpty(content.getMsDevicePort())) {
                    userInfo.setPtPort(Integer.parseInt(content.getMsDevicePort()));
                }
                PT_LoginUtils.saveUserInfo(AMVideoPlayViewController.this, userInfo);

                // Builds a one-element channel list and starts logon and play before the title is
                // set.
                ptChannels = new ArrayList<>();
                ptChannels.add(channel);
                getPtChannelDetails();
                // Title rules: with a host caption, show it, a dash, then channelName if given,
                // otherwise the channel caption, or an empty title if that caption is empty.
                // Without a host caption, show channelName or the channel caption. Host caption
                // 'Hall' with channelName 'Door' gives 'Hall-Door'.
                if (!TextUtils.isEmpty(host.getStrCaption())){
                    if(!TextUtils.isEmpty(channelName)){
                        mAlarmChannelNameTxt.setText(host.getStrCaption() + "-" + channelName);
                        return;
                    }
                    mAlarmChannelNameTxt.setText(TextUtils.isEmpty(channel.getStrCaption()) ? "": host.getStrCaption() + "-" + channel.getStrCaption());
                    return;
                }
                if(!TextUtils.isEmpty(channelName)){
                    mAlarmChannelNameTxt.setText(channelName);
                    return;
                }
                mAlarmChannelNameTxt.setText(TextUtils.isEmpty(channel.getStrCaption()) ? "": channel.getStrCaption());
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    private void addListener() {
        // 方向传感器
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            // Snaps the sensor angle to 0, 90, 180 or 270 when it lies less than ten degrees from
            // one, keeping the last value for angles in between: 85 gives 90, while 60 leaves
            // mOrientation unchanged. When the system auto-rotate setting is 0 the method stops
            // after updating mOrientation; otherwise a changed bucket sets the requested
            // orientation to unspecified so the system can rotate.
            @Override
            public void onOrientationChanged(int rotation) {

                if (AMVideoPlayViewController.this.isFinishing()) {
                    return;
                }
                int tempOrientation = mOrientation;

                if (rotation == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }

                if (rotation > 350 || rotation < 10) {
                    mOrientation = 0;
                } else if (rotation > 80 && rotation < 100) {
                    mOrientation = 90;
                } else if (rotation > 170 && rotation < 190) {
                    mOrientation = 180;
                } else if (rotation > 260 && rotation < 280) {
                    mOrientation = 270;
                }
                // If the setting cannot be read, the exception is printed and the code goes on as
                // if auto-rotate were on.
                try {
                    int gravity_sensor = Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                    if (gravity_sensor == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                if (tempOrientation != mOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
        // The listener is only enabled on devices that can report orientation.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
        // Every control shares this activity as listener, and onClick dispatches by view id.
        mPlayHorTalkImgVido.setOnClickListener(this);
        mAlarmRemoteplayReturnRlRl.setOnClickListener(this);
        surfaceview.setOnClickListener(this);
        mAlarmFullRl.setOnClickListener(this);
        mAlarmPlayCaptureLin.setOnClickListener(this);
        mPlayPlayRecordLin.setOnClickListener(this);
        mPlayPlayTalkLin.setOnClickListener(this);
        mPlayPlayVoiceLin.setOnClickListener(this);
        mPlayPlayStreamLin.setOnClickListener(this);
        dlgShowCaptureView.setDelegate(this);
        mPlayHorBackLinVido.setOnClickListener(this);
        mPlayHorCatctPicImgVido.setOnClickListener(this);
        mPlayHorRecordImgVido.setOnClickListener(this);
        mPlayHorVoiceImgVido.setOnClickListener(this);
        mPlayHorStreamTxtVido.setOnClickListener(this);
    }

    /**
     * changeOrientationSet restores full-sensor rotation after two seconds. After a pause, onPause
     * has already stopped play and set the stored handle to -1, so the stop here only runs if a
     * handle is still held; getPtChannelDetails then logs on again and restarts play at stream
     * type 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeOrientationSet();
        if (isFromBack) {
            isFromBack = false;
            int fd = getPlayFd(0);

            if (fd != -1) {
                sdkRealplayStop(fd);
            }
            getPtChannelDetails();
        }
    }

    /**
     * Looks up all views; dlgShowCaptureView is created here rather than found, and flashView
     * reports its animation end through onSetAnimationEnd.
     */
    private void initView() {
        mBackImgBtn = (ImageView) findViewById(R.id.backImgBtn);
        mAlarmRemoteplayReturnRlRl = (RelativeLayout) findViewById(R.id.rl_alarm_remoteplay_return_rl);
        mAlarmPlayCloseLl = (RelativeLayout) findViewById(R.id.ll_alarm_play_close);
        surfaceview = (SurfaceView) findViewById(R.id.alarm_play_surfaceview);
        mAlarmPlayRedPointImg = (ImageView) findViewById(R.id.img_alarm_play_red_point);
        mFaceAlarmPlaybackStatusText = (TextView) findViewById(R.id.text_face_alarm_playback_status);
        mAlarmFullRl = (LinearLayout) findViewById(R.id.rl_alarm_full);
        mAlarmPlayContentLayout = (RelativeLayout) findViewById(R.id.layout_alarm_play_content);
        mAlarmPlayCaptureImg = (MaskableImageView) findViewById(R.id.img_alarm_play_capture);
        mAlarmPlayCaptureLin = (LinearLayout) findViewById(R.id.lin_alarm_play_capture);
        mPlayPlayRecordAlarm = (MaskableImageView) findViewById(R.id.alarm_play_play_record);
        mAlarmPlayRecordTxt = (TextView) findViewById(R.id.face_alarm_play_play_record_txt);
        mPlayPlayRecordLin = (LinearLayout) findViewById(R.id.lin_play_play_record);
        mPlayTalkAlarm = (MaskableImageView) findViewById(R.id.alarm_play_talk);
        mPlayPlayTalkLin = (LinearLayout) findViewById(R.id.lin_play_play_talk);
        mPlaySoundAlarm = (MaskableImageView) findViewById(R.id.alarm_play_sound);
        mPlayPlayVoiceLin = (LinearLayout) findViewById(R.id.lin_play_play_voice);
        mPlayStreamAlarm = (ImageView) findViewById(R.id.alarm_play_stream);
        mPlayPlayStreamLin = (LinearLayout) findViewById(R.id.lin_play_play_stream);

        dlgShowCaptureView = new MdlgShowCaptureView(this);
        mPlayStreamTxtAlarm = (TextView) findViewById(R.id.alarm_play_stream_txt);

        mVerViewLin = (LinearLayout) findViewById(R.id.lin_ver_View);
        mPlayHorBackLinVido = (LinearLayout) findViewById(R.id.vido_play_hor_back_lin);
        mPlayHorCatctPicImgVido = (PressEffectImageView) findViewById(R.id.vido_play_hor_catct_pic_img);
        mPlayHorRecordImgVido = (PressEffectImageView) findViewById(R.id.vido_play_hor_record_img);
        mPlayHorTalkImgVido = (PressEffectImageView) findViewById(R.id.vido_play_hor_talk_img);
        mPlayHorVoiceImgVido = (PressEffectImageView) findViewById(R.id.vido_play_hor_voice_img);
        mPlayHorStreamTxtVido = (PressEffectTextView) findViewById(R.id.vido_play_hor_stream_txt);
        mPlayHorView = (FrameLayout) findViewById(R.id.vido_play_hor_view);
        mBackRl = (RelativeLayout) findViewById(R.id.rl_back);

        mAlarmRateTxt = (TextView) findViewById(R.id.txt_alarm_rate);
        mAlarmChannelNameTxt = (TextView) findViewById(R.id.txt_alarm_video_channel);

        mPlayRootAlarm = (RelativeLayout) findViewById(R.id.alarm_play_root);

        flashView = (SplashView) findViewById(R.id.view_public_live_flash);
        flashView.setDelegate(this);
    }

    /**
     * Toggles the capture, record, talk and sound controls of the portrait bar; the stream control
     * and the landscape buttons are not changed, so they stay active before play starts.
     */
    private void setViewClickable(boolean clickable) {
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
     * Starts polling the receive rate. An earlier flow timer is cancelled so repeated success
     * notices do not stack pollers, and the new task posts HANDLE_GET_FLOW at once and then every
     * TIMER (2000) ms to MyHandler, which reads the rate on the handler's thread.
     */
    private void setFlowValue() {
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
            timerFlow = new Timer();
        } else {
            timerFlow = new Timer();
        }

        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = HANDLE_GET_FLOW;
                handler.sendMessage(message);
            }
        };

        timerFlow.schedule(task, 0, TIMER);
    }

    //是否需要水印
    private void getWaterMakerForModule() {
        // Read once at create; catchPicture and stopRecord stamp the user name on images only when
        // this is true.
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
    }

    /**
     * Flow poll period in milliseconds.
     */
    private final int TIMER = 2000;

    /**
     * Checks its arguments and plays with decode type 1; each null is logged and the call ignored.
     */
    public void onClickStartPlay(Host host, Channel channel, SurfaceView surface, int streamType) {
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
        startPlay(host, channel, surface, streamType, 1);
    }

    /**
     * Logs on to the first channel and stores the handle, even -1, in fdMaps so startPlay can
     * report an offline device. The layout is chosen from the current screen size before play
     * starts, and orientation is then handed back to the sensor.
     */
    public void getPtChannelDetails() {
        if (ptChannels == null || ptChannels.size() == 0) {
            return;
        }

        Channel channel = ptChannels.get(0);
        if (channel == null) {
            return;
        }

        Host host = channel.getHost();
        if (host == null) {
            L.e("host == null");
        }
        int fd = AM_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
        fdMaps.put(channel, fd);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        //竖屏
        if(screenWidth < screenHeight){
            toPort();
        }else{
            toLand();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // Play always starts with stream type 0, and the stream field and labels are reset to match.
        onClickStartPlay(host, channel, surfaceview, 0);
        setStream = 0x00;
        mPlayStreamTxtAlarm.setText("\u9ad8\u6e05");
        mPlayHorStreamTxtVido.setText("\u9ad8\u6e05");
        mPlayStreamAlarm.setImageResource(R.mipmap.alarm_play_hd);
    }

    /**
     * Looks up the channel's logon handle and asks the SDK to play, passing one more than the
     * channel number. The status line shows offline, failure or starting; the real outcome arrives
     * later through MainNotifyFun. Once the SDK has been called, the result, including a -1
     * handle, is written into the index 0 entry, creating it if absent, so later lookups see the
     * latest attempt.
     */
    private void startPlay(Host host, Channel channel, SurfaceView surface, int streamType, int decodeType) {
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

        int logonFd = fdMaps.get(channel);
        if (logonFd == -1) {
            L.e("logonFd == -1");
            setPlayStatusTest(true, R.string.alarm_play_player_unline);
            return;
        }

        int num = channel.getiNum();

        // 播放
        int play_fd = sdkRealplayStart(logonFd, num + 1, streamType, surface, decodeType);
        if (play_fd == -1) {
            L.e("playFd == -1 ");
            setPlayStatusTest(true, R.string.alarm_play_content_video_failed);
        } else {
            setPlayStatusTest(true, R.string.alarm_play_start_play);
        }
        int index = 0;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatus.setPlayFd(play_fd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
            playStatusMap.put(index, playStatus);
        } else {
            playStatus.setPlayFd(play_fd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
        }
    }

    /**
     * Shows or hides the status line; a stringId of -1 changes only the visibility and keeps the
     * previous text, as the success notice does.
     */
    private void setPlayStatusTest(boolean isShow, int stringId) {
        if (isShow) {
            mFaceAlarmPlaybackStatusText.setVisibility(View.VISIBLE);
        } else {
            mFaceAlarmPlaybackStatusText.setVisibility(View.GONE);
        }

        if (stringId != -1) {
            mFaceAlarmPlaybackStatusText.setText(stringId);
        }
    }

    /**
     * Fills a RealPlayInfo with the decode type as both factory index and decode type and the
     * surface's view id as window handle, and returns the SDK play handle; a missing surface or a
     * -1 logon handle returns -1 without calling the SDK.
     */
    private int sdkRealplayStart(int logonFd, int m_iChannel, int m_iStream_type, SurfaceView surface, int decodeType) {

        if (surface == null) {
            L.e("surface == null");
            return -1;
        }

        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        RealPlayInfo realStartInfo = new RealPlayInfo();
        realStartInfo.factory_index = decodeType;
        realStartInfo.m_iDecode_type = decodeType;
        realStartInfo.m_iStream_type = m_iStream_type;
        realStartInfo.m_lHwnd = surface.getId();
        realStartInfo.m_iChannel = m_iChannel;
        realStartInfo.m_count = 0;
        return BusinessController.getInstance().sdkRealplayStart(logonFd, realStartInfo, surface);
    }

    /**
     * Finds the entry whose play handle equals fd by scanning the map, since notices carry the
     * play handle rather than the index; -1 and unknown handles give null, which makes
     * MainNotifyFun ignore the notice.
     */
    private PlayStatus getPlayStatus(int fd) {
        if (fd == -1) {
            L.e("playFd == -1");
            return null;
        }
        Set<Integer> keys = playStatusMap.keySet();
        for (Integer key : keys) {
            PlayStatus playstatus = playStatusMap.get(key);
            if (fd == playstatus.getPlayFd()) {
                return playstatus;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no entry exists for the index, the same value used for a stopped or failed
     * play, so callers treat both alike.
     */
    private int getPlayFd(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return -1;
        }
        return playStatus.getPlayFd();
    }

    /**
     * Does nothing when the index has no entry; onPause uses it to mark the handle stopped.
     */
    private void setPlayFd(int index, int playFd) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }
        playStatus.setPlayFd(playFd);
    }

    /**
     * Returns -1 for a -1 handle without calling the SDK; otherwise the SDK result, where
     * onMoveUpDestroy treats non-zero as failure.
     */
    private int sdkRealplayStop(int fd) {

        if (fd == -1) {
            L.e("playFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkRealplayStop(fd);
    }


    /**
     * Refuses with a toast unless the index has an entry marked playing, which only happens after
     * the success notice. The preview and shutter sound follow only when catchPicture sets
     * isCaptureSucceeded.
     */
    public void onClickCatchPicture(int index) {
        if (playStatusMap == null) {
            L.e("playStatusMap ==  null");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        PlayStatus playStatus = playStatusMap.get(index);

        if (playStatus == null) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        if (!playStatus.isPlay()) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        catchPicture(index);
        if (!isCaptureSucceeded) {
            return;
        }
        showCaptureView(pic_path);
        playCatchPictureSound();
    }

    /**
     * Copies TimeShow's fields into a Client_DVR_TIME, adding one to its month, which
     * getRecordFileName takes back off when it builds a Date.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME stopTime = new Client_DVR_TIME();
        stopTime.day = timeShow.getDay();
        stopTime.month = timeShow.getMonth() + 1;
        stopTime.year = timeShow.getYear();
        stopTime.hour = timeShow.getHour();
        stopTime.minute = timeShow.getMinute();
        stopTime.second = timeShow.getSecond();
        stopTime.millisecond = timeShow.getMilliSecond();
        return stopTime;
    }

    //提供int至string的转化
    private String intFormat(int value) {
        // Pads with a zero only for values below ten: 7 becomes '07', 12 stays '12', and a
        // millisecond value of 123 stays three digits, so the names built from it are not fixed
        // width.
        return (value > 9 ? "" : "0") + value;
    }

    /**
     * Builds the snapshot path from PICTURE_PATH, host id, channel id, the year and the padded
     * month, day, hour, minute, second and millisecond, ending in '-v.jpg'. For hour 9, minute 5,
     * second 30 and millisecond 7 the time part reads '09053007'.
     */
    private String getPictureName(Client_DVR_TIME time, String platformDevId, String extCamIdx) {
        String end = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour) + intFormat(time.minute)
                + intFormat(time.second) + intFormat(time.millisecond);
        return CommonMacro.PICTURE_PATH + platformDevId + "-" + extCamIdx + "-" + end + "-v.jpg";
    }

    /**
     * Takes a still from the playing stream into pic_path and records the names and times that
     * onClickToShowImageView later shows. The SDK must return 0 and the file must exist with a
     * positive size; only then is it registered as file type 1, watermarked when enabled, flashed
     * on screen, announced to the media scanner and isCaptureSucceeded set.
     */
    public void catchPicture(int index) {
        isCaptureSucceeded = false;
        int fd = getPlayFd(index);
        if (fd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME recordStopTime = getCurrentTime();
        pic_path = getPictureName(recordStopTime, playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        if (pic_path.isEmpty()) {
            return;
        }

        // Display name is 'hostCaption-channelCaption(HH:mm:ss)', so the time above gives a suffix
        // of '(09:05:30)'.
        String start_time = intFormat(recordStopTime.hour) + ":" + intFormat(recordStopTime.minute)
                + ":" + intFormat(recordStopTime.second);
        fileName = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption()
                + "(" + start_time + ")";

        // Splits the formatted time at spaces into date and time; if fewer than two parts come
        // back, the values from the previous capture stay.
        String timeString = recordStopTime.client_DVR_TIME_To_String1();
        String mArray[] = timeString.split(" ");
        if (mArray.length >= 2) {
            strStartDate = mArray[0];
            strStartTime = mArray[1];
        }
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(fd, 0, pic_path);
        if (ret != 0) {
            T.showShort(this, R.string.device_videoplay_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
            return;
        }

        if (FileUtils.isFileExists(pic_path)) {
            int file_len = FileUtils.getFileSize(pic_path);
            if (file_len <= 0) {
                return;
            }
            // Start and stop time are the same capture instant, and the picture path doubles as
            // its own thumbnail.
            BusinessController.getInstance().addRecordFile(fileName, pic_path,
                    recordStopTime,
                    recordStopTime,
                    file_len,
                    playStatus.getChannel().getStrId(),
                    1,
                    pic_path);

            if (akUser != null && hasWaterMark) {
                String userName = akUser.getUserName();
                PictureWaterMarker.createWaterMaker(pic_path, getResources().getString(R.string.setting_login_device_user) + userName);
            }

            isCaptureSucceeded = true;
            showFlashViewAnimator();

            // The broadcast asks the media store to index the new file so it shows up in gallery
            // apps.
            Intent searchfile = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(new File(pic_path));
            searchfile.setData(uri);
            sendBroadcast(searchfile);
        } else {
            L.e("!isFileExists(pic_path)");
        }
    }

    /**
     * Places the thumbnail relative to surfaceview. In portrait the last argument is half the
     * screen height minus one eighth of its width, e.g. 1920 / 2 - 1080 / 8 = 825 px; in landscape
     * the two offsets are 70 dp and a quarter of the height plus two status bar heights.
     */
    public void showCaptureThumbnaiView(String pic_path) {
        if(ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)){
            int margin= ScreenUtils.getScreenHeight(this)/2-ScreenUtils.getScreenWidth(this)/8;
            dlgShowCaptureView.showCaptureView(pic_path, surfaceview, 0, margin);
        }else{
            dlgShowCaptureView.showCaptureView(pic_path, surfaceview, DensityUtil.dip2px(this,70), ScreenUtils.getScreenHeight(this)/4+2* ScreenUtils.getStatusHeight(this));
        }

        isShowCapture = true;
    }

    /**
     * Called from the capture timer through handler.post, so the popup is closed on the handler's
     * thread.
     */
    public void hidePopupWindow() {
        dlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    /**
     * Shows the thumbnail and hides it after 3000 ms; a still pending hide timer is cancelled
     * first so two quick captures do not close the newer preview early.
     */
    public void showCaptureView(String pic_path) {
        showCaptureThumbnaiView(pic_path);

        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }

        showCaptureTimer = new Timer();
        TimerTask task = new TimerTask() {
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

    /**
     * Skips a missing or released player; a sound still playing is rewound with seekTo(0) rather
     * than started a second time.
     */
    private void playCatchPictureSound() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mExternalVolume = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);

        // 当外部模式设置为零时，没有任何声音
        if (mediaAudioPlayer != null && mExternalVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * Runs on the thread that created it in onCreateFunc, which lets the timers update views
     * through it. On a flow tick it reads the receive rate of each entry with a live handle and
     * shows whole KB/s by integer division, e.g. 153600 bytes/s shows '150KB/s'; -1 from the SDK
     * leaves the label unchanged.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_OPEN_SOUND) {
                onClickSound(true, msg.arg1);
                return;
            }

            if (msg.what != HANDLE_GET_FLOW) {
                return;
            }
            Set<Integer> keys = null;
            keys = playStatusMap.keySet();
            for (Integer key : keys) {
                PlayStatus playStatus = playStatusMap.get(key);
                if (playStatus == null) {
                    continue;
                }
                int fd = playStatus.getPlayFd();
                if (fd == -1) {
                    continue;
                }
                int bytesPerSec = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(fd);
                if (bytesPerSec == -1) {
                    continue;
                }
                mAlarmRateTxt.setText(bytesPerSec / 1024 + "KB/s");
            }
        }
    }

    //点击快照截图
    @Override
    public void onClickToShowImageView() {
        ArrayList<RecodeFile> mRecodeFileList = new ArrayList<RecodeFile>();
        RecodeFile mRecodeFile = new RecodeFile();

        mRecodeFile.setStrImage(pic_path);
        mRecodeFile.setiFileType(1);
        mRecodeFile.setStrFileName(fileName);
        mRecodeFile.setStrStartDate(strStartDate);
        mRecodeFile.setStrStartTime(strStartTime);

        mRecodeFileList.add(mRecodeFile);
        Intent intent = TRouter.getIntent(this, "show_image");
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", mRecodeFileList);
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Requires a playing entry with a valid handle, then starts or stops recording as toRecord
     * says; icons change only inside startRecord and stopRecord.
     */
    public void onClickRecord(boolean toRecord, int index) {
        PlayStatus playStatus = playStatusMap.get(index);

        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        int fd = getPlayFd(index);
        if (fd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (toRecord) {
            startRecord(index);
            return;
        }
        stopRecord(index);
    }


    /**
     * Cover image path from IMAGE_PATH, host id, channel id and a yyyyMMddHHmmss stamp, ending in
     * '-r.jpg'.
     */
    private String getRecordFileImageName(String platformDevId, String extCamIdx) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d = new Date();
        String end = sdf.format(d);
        return CommonMacro.IMAGE_PATH + platformDevId + "-" + extCamIdx + "-" + end + "-r.jpg";
    }

    /**
     * Starts an SDK recording into a time-named .sdv file, where -1 means failure and puts the
     * icons back to idle. On success it grabs a cover still, leaving an empty path if that fails,
     * and stores path, file name and start time on the Channel, which stopRecord reads to finish
     * the entry.
     */
    private boolean startRecord(int index) {
        int fd = getPlayFd(index);
        if (fd == -1) {
            L.e("playFd == -1");
            return false;
        }
        int ret;
        PlayStatus playStatus = playStatusMap.get(index);
        String image_path;
        String file_name;

        Client_DVR_TIME recordStartTime = getCurrentTime();
        file_name = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        ret =  BusinessController.getInstance().sdkStartRecord(fd, file_name);
        if (ret == -1) {
            T.showLong(this, getResources().getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            setRecordState(false, index);
            return false;
        }

        playStatus.setRecordStatus(true);
        setRecordState(true, index);

        image_path = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());

        int captureRet = BusinessController.getInstance().sdkRealplayCapturePic(fd, 0, image_path);
        if (captureRet != 0) {
            L.e("sdkRealplayCapturePic failed");
            image_path = "";
        }
        Channel channel = playStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(image_path);
            channel.setRecordFileName(file_name);
            channel.setRecordStartTime(recordStartTime);
        }
        return true;
    }

    /**
     * Stops the SDK recording; a non-zero result keeps the recording state and icons. Otherwise it
     * reads what startRecord stored on the Channel and needs its start time to continue. A file of
     * 40 bytes or less is deleted with its cover and not registered; a larger one is registered as
     * file type 0 with start and stop times, and its cover is watermarked when enabled.
     */
    private boolean stopRecord(int index) {
        int fd = getPlayFd(index);
        if (fd == -1) {
            L.e("playFd == -1");
            return false;
        }
        int ret;
        PlayStatus playStatus = playStatusMap.get(index);
        String image_path = "";
        String file_name = "";
        String channel_id = "";
        String file_display_name = "";
        Client_DVR_TIME start_time = null;
        Client_DVR_TIME recordStopTime;

        ret = BusinessController.getInstance().sdkStopRecord(fd);
        if (ret != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(this, getResources().getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            setRecordState(true, index);
            return false;
        }

        playStatus.setRecordStatus(false);
        setRecordState(false, index);

        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            image_path = channel.getImagePath();
            file_name = channel.getRecordFileName();
            channel_id = channel.getStrId();
            start_time = channel.getRecordStartTime();

            if (start_time == null) {
                L.e("recordStartTime == null");
                return false;
            }
            String start_time_string = intFormat(start_time.hour) + ":" + intFormat(start_time.minute)
                    + ":" + intFormat(start_time.second);
            file_display_name = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() +
                    "(" + start_time_string + ")";
        }

        recordStopTime = getCurrentTime();
        if (!FileUtils.isFileExists(image_path)) {
            L.e("!isFileExists(imagePath)");
        }
        int file_len = FileUtils.getFileSize(file_name);

        if (file_len <= 40) {
            FileUtils.deleteFiles(file_name);
            FileUtils.deleteFiles(image_path);
            return true;
        }

        // Registration needs a non-empty channel id; when it is skipped, ret still holds the 0
        // from the stop call, so nothing is logged.
        if (channel_id != null && !channel_id.equals("")) {
            ret = BusinessController.getInstance().addRecordFile(file_display_name,
                    file_name,
                    start_time,
                    recordStopTime,
                    file_len,
                    channel_id,
                    0,
                    image_path);
        }

        if (akUser != null && hasWaterMark) {
            String userName = akUser.getUserName();
            PictureWaterMarker.createWaterMaker(image_path, getResources().getString(R.string.setting_login_device_user) + userName);
        }
        if (ret != 0) {
            L.e("addRecordFile failed");
        }
        return true;
    }

    /**
     * Rebuilds a Date from the time fields with the deprecated constructor, which takes years
     * since 1900 and a zero-based month, hence the two subtractions; the stamp is formatted
     * yyyyMMddHHmmss, dropping milliseconds, and the path ends in '.sdv'.
     */
    private String getRecordFileName(Client_DVR_TIME time, String platformDevId, String extCamIdx) {
        String end;
        Date date = new Date(time.year - 1900, time.month - 1, time.day,
                time.hour, time.minute, time.second);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        end = sdf.format(date);
        return CommonMacro.RECORDFILE_PATH + platformDevId + "-" + extCamIdx + "-" + end + ".sdv";
    }

    //录像状态
    public void setRecordState(boolean isRecordStatus, int index) {
        // Updates both bars' record icons, the red dot and the label together, then stores the
        // flag that clickRecord and onPause read.
        if (isRecordStatus) {
            mPlayPlayRecordAlarm.setImageResource(R.mipmap.alarm_play_record_ing);
            mPlayHorRecordImgVido.setImageResource(R.mipmap.alarm_hor_recording);
            mAlarmPlayRedPointImg.setVisibility(View.VISIBLE);
            mAlarmPlayRecordTxt.setText(getResources().getString(R.string.am_remoteplay_recording));
        } else {
            mPlayPlayRecordAlarm.setImageResource(R.mipmap.alarm_play_record);
            mPlayHorRecordImgVido.setImageResource(R.mipmap.alarm_hor_record);
            mAlarmPlayRecordTxt.setText(getResources().getString(R.string.am_remoteplay_record));
            mAlarmPlayRedPointImg.setVisibility(View.GONE);
        }
        isRecordState = isRecordStatus;
    }

    /**
     * Needs a playing entry with a valid handle. Opening first closes sound on every playing entry
     * so only one stream is heard, then opens this one; icon and PlayStatus follow the SDK result,
     * where 0 means success. A failed close leaves the icon as it was and keeps openSound true.
     */
    public void onClickSound(boolean toOpen, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        int fd = getPlayFd(index);
        if (fd == -1) {
            L.e("playFd == -1");
            return;
        }

        if (toOpen) {
            Set<Integer> keys = playStatusMap.keySet();
            Iterator itProduct = keys.iterator();

            while (itProduct.hasNext()) {
                int key = (Integer) itProduct.next();
                PlayStatus playstatus = playStatusMap.get(key);
                if (playstatus == null || !playstatus.isPlay()) {
                    continue;
                }

                BusinessController.getInstance().sdkRealplayCloseSound(playstatus.getPlayFd());
            }
            int openRet = BusinessController.getInstance().sdkRealplayOpenSound(fd);
            if (openRet != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
                return;
            }

            setSoundViewState(true);
            playStatus.setOpenSound(true);
            return;
        }

        int closeRet = BusinessController.getInstance().sdkRealplayCloseSound(fd);
        if (closeRet != 0) {
            L.e("audio close failed");
            playStatus.setOpenSound(true);
            return;
        }

        setSoundViewState(false);
        playStatus.setOpenSound(false);
    }

    /**
     * Accepts a click only if more than 500 ms passed since the previous call, and records the
     * time of every call, so steady tapping keeps being rejected: calls at 1000, 1300 and 1700 ms
     * accept only the first, since the later gaps are 300 and 400 ms.
     */
    private boolean checkTimeOfTheSoundClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTimeOfTheSound > THE_SOUND_STATUS_TIMES) {
            lastTimeOfTheSound = currentTime;
            return true;
        }
        lastTimeOfTheSound = currentTime;
        return false;
    }

    /**
     * Closing also makes the portrait sound control clickable again, and the stored flag lets
     * clickSound build the next request.
     */
    public void setSoundViewState(boolean isSoundStatus) {
        if (isSoundStatus) {
            mPlaySoundAlarm.setImageResource(R.mipmap.alarm_play_voice_open);
            mPlayHorVoiceImgVido.setImageResource(R.mipmap.alarm_hor_voice_open);
        } else {
            mPlaySoundAlarm.setImageResource(R.mipmap.alarm_play_voice_close);
            mPlaySoundAlarm.setViewClickable(true);
            mPlayHorVoiceImgVido.setImageResource(R.mipmap.alarm_hor_voice_close);
        }
        isSoundState = isSoundStatus;
    }

    /**
     * Switches both bars' talk icons and stores the inverse in isTalkState so ClickTalk knows
     * whether the next tap starts or stops talk.
     */
    public void setTalkViewState(boolean isTalk) {
        if (isTalk) {
            mPlayTalkAlarm.setImageResource(R.mipmap.alarm_play_talk_ing);
            mPlayHorTalkImgVido.setImageResource(R.mipmap.alarm_hor_talk_ing);
        } else {
            mPlayTalkAlarm.setImageResource(R.mipmap.alarm_play_talk);
            mPlayHorTalkImgVido.setImageResource(R.mipmap.alarm_hor_talk);
        }
        isTalkState = !isTalk;
    }

    /**
     * true asks to start talk on the index after checking that it plays with a valid handle and a
     * host; false tears talk down, returns audio to normal mode with the speaker off and clears
     * the talk flag, even when no session is open.
     */
    public void onClickTalk(int index, boolean isTalking) {
        if (isTalking) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(this, R.string.device_videoplay_nostartplay);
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

            startTalkSDK(index, -1);
        } else {
            sdkStopTalk(talkFd);
            talkFd = -1;
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            setTalkViewState(false);

            closeTalkPlayStatus();
        }
    }

    /**
     * Clears the talk flag on the index 0 entry only if one exists and is talking.
     */
    private void closeTalkPlayStatus() {
        int index = 0;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isTalk()) {
            return;
        }
        playStatus.setTalk(false);
    }

    /**
     * Opens a talk session on the channel's logon handle. The host sub type must be present; when
     * it parses to 1 the plain talk start is used, otherwise the channel number is passed as the
     * audio type, which sdkStartTalk treats like the plain start if it is -1. A handle above zero
     * counts as success.
     */
    public void startTalkSDK(int index, int audioType) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        Host mHost = playStatus.getHost();
        if (mHost == null) {
            L.e("host == null");
            return;
        }

        Channel mChannel = playStatus.getChannel();
        if (mChannel == null) {
            L.e("channel == null");
            return;
        }

        int fd = fdMaps.get(playStatus.getChannel());
        if (fd == -1) {
            L.e("logonFd == -1");
            return;
        }

        if (TextUtil.isEmpty(mChannel.getHostSubType())){
            T.showShort(this, getResources().getString(R.string.alarm_play_talk_failed));
            return;
        }
        talkFd = Integer.parseInt(mChannel.getHostSubType()) != 1 ? sdkStartTalk(fd, mChannel.getiNum()): sdkStartTalk(fd, -1);
        // soundState keeps the sound setting from before talk so the failure path below can put it
        // back.
        soundState = isOpenSound;
        if (talkFd > 0) { // success
            L.e("talkFd > 0");
            // On success the phone switches to communication mode with the speaker on. IP cameras,
            // or an audioType of 2, get stream sound opened and other devices get it closed;
            // onClickTalk passes -1, so from there only the device type decides.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);// 打开扬声器
            setTalkViewState(true);
            playStatus.setTalk(true);

            if (mHost.getiDevTypeId() == com.mobile.alarmkit.AMWebService.bean.Enum.DevType.IpCamera.getValue() || audioType == 2) {
                soundState = isOpenSound;
                onClickSound(true, index);
                isOpenSound = true;
            } else {
                onClickSound(false, index);
                isOpenSound = false;
            }
        } else {
            // On failure audio returns to normal mode, sound goes back to the setting saved before
            // talk, and the talk icon and flag are cleared.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            onClickSound(soundState, index);
            isOpenSound = soundState;
            setTalkViewState(false);
            playStatus.setTalk(false);
        }
    }

    /**
     * Asks for both capture and playback on factory index 1; an audioType other than -1 selects
     * the typed start. A -1 logon handle returns -1 without calling the SDK.
     */
    private int sdkStartTalk(int logonFd, int audioType) {
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;
        if (audioType != -1) {
            return BusinessController.getInstance().sdkStartTalkByType(logonFd, audioType, talkInfo, 0, null);
        }
        return BusinessController.getInstance().sdkStartTalk(logonFd, talkInfo, 0, null);
    }

    private int sdkStopTalk(int talkFd) {
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkStopTalk(talkFd);
    }

    /**
     * Full talk teardown used by the talk failure notice and onPause; with no session open
     * sdkStopTalk returns early, so the call then only resets the flag, icon and audio mode.
     */
    public void startTalkFailed() {
        closeTalkPlayStatus();
        setTalkViewState(false);
        sdkStopTalk(talkFd);
        talkFd = -1;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Stops play for the index if a handle is held, logs the channel off through
     * PT_LogonController when an entry exists, and drops both its logon handle and its PlayStatus,
     * so getPlayFd returns -1 until startPlay runs again.
     */
    public void onMoveUpDestroy(int index) {
        L.i("onMoveUpDestroy index=" + index);
        int playFd = getPlayFd(index);
        int ret;
        if (playFd != -1) {
            ret = sdkRealplayStop(playFd);
            if (ret != 0) {
                L.e("sdkRealplayStop failed");
                T.showLong(this, getResources().getString(R.string.alarm_play_stop_play_failed));
            }
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            PT_LogonController.getInstance().logoffDeviceForVideo(this, playStatus.getChannel());
            fdMaps.remove(playStatus.getChannel());
        }
        playStatusMap.remove(index);
    }

    /**
     * Updates the labels and icon for the chosen quality first, then restarts play only if the
     * chosen type differs from the playing entry's; with no entry only the labels change. The
     * restart tears the stream down, logs on again through PT_LogonController and starts with the
     * old entry's decoder type, and the new entry is not marked playing until the success notice
     * arrives.
     */
    public void onClickStream(int index, SurfaceView surface, boolean isHD) {
        if (isHD) {
            setStream = 0;
            mPlayStreamTxtAlarm.setText("\u9ad8\u6e05");
            mPlayHorStreamTxtVido.setText("\u9ad8\u6e05");
            mPlayStreamAlarm.setImageResource(R.mipmap.alarm_play_hd);
        } else {
            setStream = 1;
            mPlayStreamTxtAlarm.setText("\u7701\u6d41\u91cf");
            mPlayHorStreamTxtVido.setText("\u7701\u6d41\u91cf");
            mPlayStreamAlarm.setImageResource(R.mipmap.alarm_play_sd);
        }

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

        if (setStream != playStatus.getStreamType()) {
            onMoveUpDestroy(index);
            int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(this, channel);
            if (logonFd == -1) {
                L.e("fd == -1");
                return;
            }
            fdMaps.put(channel, logonFd);

            startPlay(host, channel, surface, setStream, playStatus.getDecoderType());
        }
    }

    /**
     * Receives SDK notices by iNotifyType; for play notices handle is the play handle, which
     * getPlayStatus maps back to its entry, and unknown handles end the call.
     */
    @Override
    public void MainNotifyFun(int handle, int iNotifyType, String p2, int iLen, Object p3) {
        switch (iNotifyType) {
            case 14:
                // 实时流播放失败
                PlayStatus playStatus = getPlayStatus(handle);
                if (playStatus == null) {
                    return;
                }
                // Clearing the play flag makes capture, record, sound and talk refuse with a toast
                // until a later success notice.
                playStatus.setPlay(false);
                setPlayStatusTest(true, R.string.device_videoplay_play_video_failed);
                break;
            case 17:
                // 对讲控制
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                break;
            case 18:
                // 对讲失败
                T.showShort(this, getResources().getString(R.string.alarm_play_talk_failed));
                startTalkFailed();
                break;
            case 21:
                // 无视频信号
                PlayStatus playStatus2 = getPlayStatus(handle);
                if (playStatus2 == null) {
                    return;
                }
                playStatus2.setPlay(false);
                setPlayStatusTest(true, R.string.alarm_play_no_video_signal);
                break;
            case 40:
                // 播放成功
                PlayStatus playStatus3 = getPlayStatus(handle);
                if (playStatus3 == null) {
                    return;
                }
                // Marking the entry playing is what the capture, record, sound and talk checks
                // wait for; the bit-rate poll, stream sound and the controls disabled at create
                // all start here, and the status line is hidden.
                playStatus3.setPlay(true);
                setFlowValue();
                onClickSound(true, 0);
                setViewClickable(true);
                setPlayStatusTest(false, -1);
                break;
            default:
                break;
        }
    }

    @Override
    public void MessageNotify(int dwType, String data, int arg1, int arg2) {
    }


    /**
     * Routes clicks by view id; the portrait and landscape buttons for the same action share one
     * handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_alarm_remoteplay_return_rl) {//返回
            finish();
        } else if (id == R.id.alarm_play_surfaceview) {
            // A tap on the video in landscape shows the overlay and restarts its ten-second hide
            // timer; in portrait the tap does nothing.
            if (island){
                mPlayHorView.setVisibility(View.VISIBLE);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    task = null;
                }
                timer = new Timer();
                task = new LocalTimerTask();
                timer.schedule(task, DELAY_TIME);
            }
        } else if (id == R.id.vido_play_hor_back_lin) {
            // Forces portrait, then changeOrientationSet hands rotation back to the sensor after
            // two seconds.
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            changeOrientationSet();
        } else if (id == R.id.rl_alarm_full) {
            onClickFullScreen();
        } else if (id == R.id.lin_alarm_play_capture || id == R.id.vido_play_hor_catct_pic_img) {
            onClickCatchPicture(0);
        } else if (id == R.id.lin_play_play_record || id == R.id.vido_play_hor_record_img) {
            clickRecord();
        } else if (id == R.id.lin_play_play_talk || id == R.id.vido_play_hor_talk_img) {
            ClickTalk();
        } else if (id == R.id.lin_play_play_voice || id == R.id.vido_play_hor_voice_img) {
            clickSound();
        } else if (id == R.id.lin_play_play_stream || (id == R.id.vido_play_hor_stream_txt && ClickUtils.isFastClick())) {
            ClickStream();
        }
    }

    /**
     * Toggles quality: when HD (0) is chosen it requests the other type, and any other value
     * requests HD.
     */
    public void ClickStream() {
        if (setStream == 0x00) {
            onClickStream(0, surfaceview, false);
        } else {
            onClickStream(0, surfaceview, true);
        }
    }

    /**
     * isTalkState is true while no talk is open, so the same button starts and stops talk.
     */
    public void ClickTalk() {
        onClickTalk(0, isTalkState);
    }

    /**
     * The flag is flipped before the debounce check, and a rejected click returns without calling
     * onClickSound; an accepted click asks for the flipped state, and setSoundViewState then
     * stores the actual result.
     */
    private void clickSound() {
        isSoundState = !isSoundState;
        if (!checkTimeOfTheSoundClick()) {
            return;
        }
        onClickSound(isSoundState, 0);
    }

    private void clickRecord() {
        // The request is the opposite of the current flag. setRecordState updates the flag once
        // start or stop has run.
        onClickRecord(!isRecordState, 0);
    }

    /**
     * In portrait it requests landscape; in landscape it only hides the overlay. Either way
     * changeOrientationSet releases the fixed orientation after two seconds.
     */
    public void onClickFullScreen() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        //竖屏
        if(screenWidth < screenHeight){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            mPlayHorView.setVisibility(View.GONE);
        }

        changeOrientationSet();
    }

    /**
     * Sets full-sensor orientation after two seconds from a Timer thread. A newer call cancels the
     * older timer, and the task clears the field only if it still holds its own timer, so a late
     * older task cannot cancel a newer one.
     */
    public synchronized void changeOrientationSet(){
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }

        final Timer orientationTimer = new Timer();
        changeOrientationTimer = orientationTimer;
        TimerTask task = new TimerTask() {
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                synchronized (AMVideoPlayViewController.this) {
                    if(changeOrientationTimer == orientationTimer){
                        changeOrientationTimer.cancel();
                        changeOrientationTimer = null;
                    }
                }
            }
        };

        changeOrientationTimer.schedule(task, 2*1000);
    }

    /**
     * Hides the flash overlay once the capture animation started by showFlashViewAnimator ends.
     */
    @Override
    public void onSetAnimationEnd(int anmationType) {
        flashView.setVisibility(View.GONE);
    }

    //竖屏
    private void toPort(){
        // Leaves fullscreen and sizes the player box and surface to the screen width at 16:9, e.g.
        // 1080 px wide gives 1080 * 9 / 16 = 607 px high by integer division; shows the portrait
        // bar and hides the landscape overlay.
        island = false;
        toggleFullscreen(false);
        RelativeLayout.LayoutParams out = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        out.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        out.width = ScreenUtils.getScreenWidth(this);
        mAlarmPlayContentLayout.setLayoutParams(out);

        RelativeLayout.LayoutParams inner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        inner.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        inner.width = ScreenUtils.getScreenWidth(this);
        surfaceview.setLayoutParams(inner);
        mPlayHorView.setVisibility(View.GONE);
        mVerViewLin.setVisibility(View.VISIBLE);
        mAlarmPlayCloseLl.setVisibility(View.VISIBLE);
        mAlarmFullRl.setVisibility(View.VISIBLE);
    }

    //横屏
    private void toLand(){
        // Goes fullscreen, fills the screen with the player box and surface, hides the portrait
        // bar and shows the overlay, then schedules its hide after DELAY_TIME, cancelling any hide
        // already pending.
        island = true;
        toggleFullscreen(true);
        mPlayHorView.setVisibility(View.VISIBLE);
        mAlarmPlayCloseLl.setVisibility(View.GONE);
        RelativeLayout.LayoutParams outParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        outParams.height = ScreenUtils.getScreenHeight(this);
        outParams.width = ScreenUtils.getScreenWidth(this);
        mAlarmPlayContentLayout.setLayoutParams(outParams);

        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        innerParams.height = ScreenUtils.getScreenHeight(this);
        innerParams.width = ScreenUtils.getScreenWidth(this);
        surfaceview.setLayoutParams(innerParams);
        mVerViewLin.setVisibility(View.GONE);
        mAlarmFullRl.setVisibility(View.GONE);

        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }

        timer = new Timer();
        task = new LocalTimerTask();
        timer.schedule(task, DELAY_TIME);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape is chosen if the new orientation is landscape, equals the
        // SCREEN_ORIENTATION_USER_LANDSCAPE value, or the screen is wider than tall; portrait only
        // when it equals the SCREEN_ORIENTATION_PORTRAIT value. Any other case leaves the layout
        // as it is.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE ||
                ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)){
            toLand();
        }else if(newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            toPort();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets or clears only FLAG_FULLSCREEN on the window attributes and writes them back so the
     * change takes effect.
     */
    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Stops an active recording first, while the play handle is still valid, so the file is closed
     * and registered; then tears down talk and stops play, marking the handle -1 so later calls
     * see no stream. isFromBack lets onResume restart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isRecordState) {
            isRecordState = false;
            onClickRecord(false, 0);
        }

        startTalkFailed();
        int playFd = getPlayFd(0);
        if (playFd != -1) {
            sdkRealplayStop(playFd);
            setPlayFd(0, -1);
        }
        isFromBack = true;
    }

    /**
     * Stops the flow poll, tears down and logs off the index 0 stream, stops orientation events
     * and releases the shutter sound player; nulling it makes playCatchPictureSound skip it
     * afterward.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        int index = 0;
        onMoveUpDestroy(index);
        mOrientationEventListener.disable();
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    /**
     * Made visible before the animation runs; onSetAnimationEnd hides it again.
     */
    public void showFlashViewAnimator() {
        flashView.setVisibility(View.VISIBLE);
        flashView.showAnimation(1);
    }

    /**
     * Returns true only when the host's authority list contains the value; a null host or a null
     * or empty list gives false.
     */
    public static boolean isHostAuthority(Host host, int authority) {
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (host.getAuthority() == null || host.getAuthority().size() == 0) {
            L.e("host.getAuthority() == null || host.getAuthority().size() == 0");
            return false;
        }

        for (Integer value : host.getAuthority()) {
            if (value == authority) {
                return true;
            }
        }
        return false;
    }
}
