/*
 * Plays back the video recorded around one alarm, fetched from a platform through a
 * hardware-decoding SDK, with pause, step, sound and snapshot controls. It reads the serialized
 * AMRecord and dev_id from the intent, then asks the web model for the channel's playback info and
 * turns the reply into a Channel and Host. After that, startplay logs on to the device and opens a
 * two-minute playback window that begins 30 seconds before the alarm. SDK events arrive in
 * MainNotifyFun, where the first-frame event enables the controls and starts a 500 ms timer that
 * polls the play position; InnerHandler shows the elapsed seconds and stops playback once they
 * reach the record's duration. playFd, the play/step/sound/first-frame flags and the
 * startTime/currentTime pair are shared by the lifecycle callbacks, the SDK notifications and the
 * click handlers.
 */
package com.mobile.alarmkit.AMRemotePlay;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.alarmkit.AMWebService.bean.AMRecord;
import com.mobile.alarmkit.AMWebService.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.alarmkit.R;
import com.mobile.alarmkit.util.AM_LogonController;
import com.mobile.bean.AKUser;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.TimeShow;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_DeviceDetails;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 报警录像回放
 */

public class AMRemotePlayViewController extends BaseController implements AMRemotePlayView.FaceAlarmPlayBackViewDelegate {

    /**
     * The playback view; this controller is set as its delegate and receives every button click
     * from it.
     */
    private AMRemotePlayView faceAlarmPlayBackView;

    /**
     * Task handle; -1 means no task, and onDestroy stops the task only when the value differs from
     * -1.
     */
    private int queryDetailsFd = -1;

    private int ptGetRecTemplateFd = -1;
    /**
     * Handle returned by sdkHardplayStart for the current playback, or -1 when none is open;
     * sdkHardplayStop sets it back to -1, and the resume and pause paths skip the SDK entirely
     * while it is -1.
     */
    private int playFd = -1;
    private Timer timer;
    private TimerTask timerTask;

    private Channel channel;
    private String fileName;
    private Handler handler;
    /**
     * Message code the timer thread posts so that InnerHandler refreshes the play time.
     */
    private final int WHAT_UPDATE_TIME = 12;

    /**
     * Both hold SDK play positions in milliseconds (seconds × 1000): startTime is the first
     * nonzero sample taken while currentTime is 0, currentTime the latest one. For samples of 100
     * s and then 115 s, the handler shows (115000 − 100000) / 1000 = 15.
     */
    private long startTime = 0;
    private long currentTime = 0;

    /**
     * Date and time halves of the last snapshot's timestamp, passed to the image viewer in
     * onClickToShowImageView.
     */
    private String strStartDate;
    private String strStartTime;

    private boolean isPlaying = false;
    private boolean isSteping = false;
    /**
     * Tracks whether audio is open, so that onClickSound knows whether to send the close command
     * or the open command.
     */
    private boolean isSoundOpen = false;
    private MediaPlayer mediaAudioPlayer = null;
    private String pic_path;
    /**
     * True only after the SDK reports the first displayed frame (type 41); step, pause/play, sound
     * and snapshot all refuse to act while it is false.
     */
    private boolean frameHasBack = false;

    /**
     * Alarm start time from the record, in "yyyy-MM-dd HH:mm:ss" form; startplay parses it to
     * compute the playback window.
     */
    private String deTime;
    private boolean hasWaterMark = false;


    @Override
    protected void onStart() {
        super.onStart();
        // Once the module's watermark setting has been read, an overlay is added to the screen,
        // and hasWaterMark later decides whether snapshots receive a text watermark.
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        if (hasWaterMark) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    private String devId;
    private AMRecord record;
    private String dev_id;
    private AKUser user;


    @Override
    protected void getBundleData() {
        // With no intent the screen cannot play anything, so it shows a toast and closes.
        Intent intent = getIntent();
        if (intent == null) {
            T.showShort(AMRemotePlayViewController.this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
            return;
        }
        record = (AMRecord) intent.getSerializableExtra("record");
        // A missing record returns early, which leaves devId, deTime and dev_id unset.
        if (record == null) {
            return;
        }
        devId = record.getChannelId();
        deTime = record.getStartTime();
        dev_id = intent.getStringExtra("dev_id");
        // Records of type FROM_NOMAL need dev_id for the device logon; when it is empty the method
        // shows a toast and returns, and the devId check below is then skipped.
        if (record.getFrom() == AMRecord.FROM_NOMAL) {
            if (TextUtil.isEmpty(dev_id)) {
                ToastUtils.showShort(R.string.msg_dat_device_faild);
                return;
            }
        }

        // The channel id is the key for the playback-info request, so a null or blank id closes
        // the screen.
        if (devId == null || devId.trim().length() == 0) {
            T.showShort(AMRemotePlayViewController.this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
        }
    }

    /**
     * Set once playback has been stopped at the end of the record; onClickPlayPause then starts a
     * fresh playback instead of sending a play command to a closed handle.
     */
    private boolean isStoping = false;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_playback_controller);
        user = AKUserUtils.getUserInfo(this);
        faceAlarmPlayBackView = findViewById(R.id.mfrmPtPlayBackView);
        faceAlarmPlayBackView.setDelegate(this);
        // Snapshot shutter sound; the other methods null-check it because MediaPlayer.create
        // returns null on failure.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        handler = new InnerHandler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers this controller so that SDK events reach MainNotifyFun.
        BusinessController.getInstance().setMainNotifyListener(this);

        // Asynchronous request; playback starts only in its success callback, so playFd is still
        // -1 during the first onResume.
        getDevDetailInfo(devId);
        if (record == null) {
            return;
        }
        faceAlarmPlayBackView.setDutionTime(record.getRecordTime());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes a playback that onPause paused; it does nothing while no playback is open.
        resetStarttPlayAllVideo();
    }

    // 重新开启
    private void resetStarttPlayAllVideo() {
        if (playFd != -1) {
            // The timer is restarted before the play command is sent; if the command fails the
            // flags stay as they were, but the timer keeps polling.
            initTimer();
            int nRet = BusinessController.getInstance()
                    .sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
            if (nRet != 0) {
                L.e("sdkHardplayControl_play_fail");
                return;
            }
            isSteping = false;
            isPlaying = true;
            faceAlarmPlayBackView.setVideoPlayState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resetStoptPlayAllVideo();
    }

    private void resetStoptPlayAllVideo() {
        // The timer is stopped first, so position polling stops even when there is no playback to
        // pause.
        stopTimer();
        if (playFd != -1) {
            int nRet = BusinessController.getInstance()
                    .sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null);
            if (nRet != 0) {
                L.e("sdkHardplayControl_pause_fail");
                return;
            }
            isPlaying = false;
            faceAlarmPlayBackView.setVideoPlayState(false);
        }
    }


    private void getDevDetailInfo(String devId) {
        // Every failure path (a null response, null content, or onFailed) shows the same toast and
        // closes the screen; only a reply with content leads on to playback.
        AMAlarmWebModel.getInstance().getDeviceVideoPlayBySid(user, devId,
                new NetCallback<BaseBean<Easy7DeviceVideoPlayInfo>>() {
                    @Override
                    public void onSuccessed(BaseBean<Easy7DeviceVideoPlayInfo> responce) {
                        if (responce != null) {
                            if (responce.getContent() != null) {
                                Easy7DeviceVideoPlayInfo content = responce.getContent();
                                channel = new Channel();
                                Host host = new Host();
                                host.setStrId(content.getHostDeviceId());
                                host.setStrCaption(content.getHostCaption());
                                // Marks the host as a platform connection for the logon step.
                                host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
                                channel.setHost(host);
                                channel.setStrCaption(content.getChCaption());
                                // chNum fills both iNum and index; sdkHardplayStart later sends
                                // iNum + 1, so chNum "0" becomes channel 1.
                                if (!TextUtil.isEmpty(content.getChNum())) {
                                    channel.setiNum(Integer.parseInt(content.getChNum()));
                                }
                                channel.setStrId(content.getChId());
                                channel.setClientSupId(user.getCmsId());
                                channel.setClientSupIp(user.getCmsIP());
                                channel.setClientSupPort(user.getCmsPort());
                                channel.setDevSupId(content.getDevSupId());
                                if (!TextUtil.isEmpty(content.getChNum())) {
                                    channel.setIndex(Integer.parseInt(content.getChNum()));
                                }

                                if (channel != null) {
                                    // 开始回放
                                    getRecTemplate();
                                } else {
                                    T.showShort(AMRemotePlayViewController.this, R.string.face_alarmplay_get_channelinfo_failed);

                                    finish();
                                }
                            } else {
                                T.showShort(AMRemotePlayViewController.this, R.string.face_alarmplay_get_channelinfo_failed);

                                finish();
                            }
                        } else {
                            T.showShort(AMRemotePlayViewController.this, R.string.face_alarmplay_get_channelinfo_failed);

                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        T.showShort(AMRemotePlayViewController.this, R.string.face_alarmplay_get_channelinfo_failed);

                        finish();
                    }
                });


    }


    /**
     * VIDEO_TYPE is set from the record's isRec (132 or 1), and a later replay after a stop uses
     * that value, as this first start does.
     */
    private void getRecTemplate() {
        String startTime = deTime.replace(" ", "T");
        String endTime = startTime + ".000Z";
        // The record's isRec flag picks video type 132 or 1, which then goes to the device logon.
        VIDEO_TYPE = record.isRec() ? 132 : 1;
        if (record.isRec()) {
            startplay(132);
        } else {
            startplay(1);
        }

    }

    /**
     * Copies the playback info into a PT_DeviceDetails of type id 5, filling credentials from the
     * current user. The three numeric parses share one try block, so a bad MsDevicePort (e.g.
     * "abc") prints the stack trace and also leaves the host port and channel number unset.
     */
    private PT_DeviceDetails changeModelWith(Easy7DeviceVideoPlayInfo btPlayInfo) {
        PT_DeviceDetails deviceDetails = new PT_DeviceDetails();
        deviceDetails.setTypeId(5);
        deviceDetails.setId(btPlayInfo.getChId());
        deviceDetails.setHost_Id(btPlayInfo.getHostDeviceId());

        deviceDetails.setCaption(btPlayInfo.getChCaption());
        deviceDetails.setParentId(btPlayInfo.getChDeviceId());

        deviceDetails.setSub_Id(btPlayInfo.getMsDeviceId());
        try {
            if (!TextUtil.isEmpty(btPlayInfo.getMsDevicePort()))
                deviceDetails.setSub_Port((Integer.parseInt(btPlayInfo.getMsDevicePort())));
            if (!TextUtil.isEmpty(btPlayInfo.getHostPort()))
                deviceDetails.setHost_Port((Integer.parseInt(btPlayInfo.getHostPort())));
            if (!TextUtil.isEmpty(btPlayInfo.getChNum()))
                deviceDetails.setCh(Integer.parseInt(btPlayInfo.getChNum()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        deviceDetails.setSub_Ip(btPlayInfo.getMsDeviceIp());
        deviceDetails.setHost_Caption(btPlayInfo.getHostCaption());
        deviceDetails.setHost_ParentId(btPlayInfo.getHostDeviceId());
        deviceDetails.setHost_Username(user.getUserName());
        deviceDetails.setHost_Password(user.getPassword());
        return deviceDetails;

    }


    /**
     * Returns false when the host or channel is null, when the logon handle is -1, or when the SDK
     * start fails; on success playFd holds the new playback handle.
     */
    private boolean startHardPlay(int videoType, Host host, Channel channel, Calendar startTime, SurfaceView surfaceView, int iStreamType) {
        L.i("");
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (channel == null) {
            L.e("channel == null");
            return false;
        }

        int logonFd = AM_LogonController.getInstance().logonDevice(this, channel, videoType, dev_id);

        if (logonFd == -1) {
            L.e("logonFd == -1");
            return false;
        }

        // Fixed two-minute window: a start of 09:59:30 gives a stop of 10:01:30.
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTimeInMillis(startTime.getTimeInMillis() + 2 * 60 * 1000);

        playFd = sdkHardplayStart(logonFd, channel, iStreamType, startTime, stopTime, surfaceView);
        if (playFd == -1) {
            L.e("sdkHardplayStart playFd == -1");
            return false;

        }
        return true;

    }

    /**
     * 启动视频播放
     *
     * @param fd
     * @param channel
     * @param iStreamType
     * @param startTime
     * @param stopTime
     * @param surface
     * @return
     */
    private int sdkHardplayStart(int fd, Channel channel, int iStreamType, Calendar startTime, Calendar stopTime,
                                 SurfaceView surface) {
        // Builds the SDK request; a null surface or time makes it return -1 without calling the
        // SDK.
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (startTime == null) {
            Log.e("TAG", "startTime == null");
            return -1;
        }
        if (stopTime == null) {
            Log.e("TAG", "endTime == null");
            return -1;
        }
        HardPlayInfo hpi = new HardPlayInfo();
        hpi.factory_index = 1;
        hpi.m_iChannel = channel.getiNum() + 1;
        hpi.m_iDecodeType = 1;

        // Both ends are formatted to text and then wrapped in Client_DVR_TIME, which is the form
        // the SDK request takes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strStartTime = sdf.format(startTime.getTime());
        String strStopTime = sdf.format(stopTime.getTime());

        Client_DVR_TIME starTime = new Client_DVR_TIME(strStartTime);
        Client_DVR_TIME endTime = new Client_DVR_TIME(strStopTime);

        // A record whose file name ends in ".mp4" is played as that file (type 2); any other
        // record is played by time range (type 1) with an empty file name.
        if (record != null && !TextUtil.isEmpty(record.getFileName()) && record.getFileName().endsWith(".mp4")) {
            hpi.filename = record.getFileName();
            hpi.m_iType = 2;
        } else {
            hpi.filename = "";
            hpi.m_iType = 1;
        }

        hpi.m_iStarttime = starTime;
        hpi.m_iStoptime = endTime;
        hpi.m_iAlarmType = 0;
        hpi.m_iVideoQuality = 0;
        hpi.m_iRetransmit = 0;
        hpi.m_iStreamType = iStreamType;
        // Falls back to an empty device id when the host or its id is missing.
        if (channel.getHost() != null && channel.getHost().getStrId() != null) {
            hpi.deviceId = channel.getHost().getStrId();
        } else {
            hpi.deviceId = "";
        }

        L.i("starTime=" + starTime.client_DVR_TIME_To_String() + " stopTime=" + endTime.client_DVR_TIME_To_String());
        return BusinessController.getInstance().sdkHardplayStart(fd, hpi, surface);
    }


    /**
     * 停止硬解码
     *
     * @param fd
     * @return
     */
    private int sdkHardplayStop(int fd) {
        // Apart from the -1 guard, playFd and every playback flag are reset whatever the SDK
        // returns, and the view is switched back to a stopped, clickable state.
        if (fd == -1) {
            L.e("playfd == -1");
            return -1;
        }
        int nRet = BusinessController.getInstance().sdkHardplayStop(fd);
        playFd = -1;

        isPlaying = false;
        isSteping = false;
        isSoundOpen = false;
        frameHasBack = false;

        faceAlarmPlayBackView.setSoundViewState(false);
        faceAlarmPlayBackView.setVideoPlayState(false);
        faceAlarmPlayBackView.setViewClickable(true);

        return nRet;
    }


    /**
     * Video type used both for the first start and for the restart triggered from
     * onClickPlayPause.
     */
    private int VIDEO_TYPE = 0;

    /**
     * @param sdkFd        sdk对象id
     * @param type         消息类型
     * @param strNotifyMsg json字符串
     * @param len          json字符串长度，包含\0结束的长度
     * @param obj          保留参数
     */
    @Override
    public void MainNotifyFun(int sdkFd, int type, String strNotifyMsg, int len, Object obj) {
        // Type 41 (first frame) forces isSoundOpen to false and then calls onClickSound, so audio
        // is opened each time video begins; it also starts the position timer. Type 16 (playback
        // stopped) clears the flags but leaves playFd and the timer as they are.
        switch (type) {
            // 画面开始显示
            case 41:
                faceAlarmPlayBackView.hidePlaybackStatus();
                frameHasBack = true;
                isPlaying = true;
                isSoundOpen = false;
                onClickSound();
                isSteping = false;

                initTimer();
                faceAlarmPlayBackView.setVideoPlayState(true);
                faceAlarmPlayBackView.setViewClickable(true);
                break;
            // 播放停止
            case 16:
                isPlaying = false;
                isSoundOpen = false;
                faceAlarmPlayBackView.setSoundViewState(false);
                isSteping = false;
                frameHasBack = false;
                faceAlarmPlayBackView.setVideoPlayState(false);
                break;
            case 15:
                break;
        }

    }

    /**
     * 开始回放
     *
     * @param mVideoType
     */
    private void startplay(int mVideoType) {
        // Start time = alarm time − 30 s, for example 10:00:00 → 09:59:30. If deTime fails to
        // parse, TimeData stays 0 and the subtraction is skipped.
        isStoping = false;
        long TimeData = 0;
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(deTime);
            TimeData = date.getTime();
            TimeData = TimeData - 1000 * 30;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A nonzero currentTime moves the start forward by the elapsed playback time; 09:59:30
        // with 20 s elapsed becomes 09:59:50.
        if (currentTime != 0) {
            TimeData = TimeData + (currentTime - startTime);
        }

        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(TimeData);

        // Requests stream type 0 and shows a status text for success or failure; the view hides
        // this text when the first frame arrives.
        boolean isStartSuccess = startHardPlay(mVideoType, channel.getHost(), channel, startTime, faceAlarmPlayBackView.getSurface(), 0);
        if (isStartSuccess) {
            faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback));
        } else {
            faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback_failed));
        }

    }

    private void initTimer() {
        // Any previous timer is cancelled first, so two timers never poll at the same time. The
        // first poll comes after 10 ms and later polls every 500 ms.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                int[] playTime = new int[1];
                int nRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                        SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, playTime);
                // A -1 return or a zero position is ignored, so startTime is only captured from a
                // real position.
                if (nRet != -1) {
                    if (playTime[0] == 0) {
                        return;
                    }

                    if (currentTime == 0) {
                        startTime = playTime[0] * 1000;
                    }

                    currentTime = playTime[0] * 1000;
                    // The timer runs on its own thread, so it posts to the handler rather than
                    // touching the view directly.
                    handler.sendEmptyMessage(WHAT_UPDATE_TIME);
                }
            }
        };
        timer.schedule(timerTask, 10, 500);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_TIME:
                    // The handler stops playback only when the elapsed seconds exactly equal the
                    // record time; for a 60 s record that is when (currentTime − startTime) / 1000
                    // == 60.
                    int time = (int) ((currentTime - startTime) / 1000);
                    faceAlarmPlayBackView.setPlayTime(time);

                    if (time == record.getRecordTime()) {
                        stopTimer();
                        int nRet = sdkHardplayStop(playFd);
                        if (nRet == 0) {
                            isStoping = true;
                        }
                        // Clearing currentTime makes the next timer run capture a fresh startTime,
                        // and it keeps startplay from adding an offset on restart.
                        currentTime = 0;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the timer, the two task handles, the playback and the shutter sound;
        // sdkHardplayStop also resets the view.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
        }

        if (ptGetRecTemplateFd != -1) {
            BusinessController.getInstance().stopTask(ptGetRecTemplateFd);
            ptGetRecTemplateFd = -1;
        }

        if (playFd != -1) {
            sdkHardplayStop(playFd);
        }

        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }

    }

    /**
     * 步进
     */
    @Override
    public void onClickStepping() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // isSteping is set before the step command, so the next play/pause press sends PLAY rather
        // than PAUSE, even if the step itself fails.
        isSteping = true;
        faceAlarmPlayBackView.setVideoPlayState(false);
        int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0,
                null);
        if (nRet != 0) {
            T.showShort(this,
                    getResources().getString(R.string.device_remoteplay_player_step_error));
            return;
        }

    }

    /**
     * 暂停/播放
     */
    @Override
    public void onClickPlayPause() {
        // After an automatic stop, this press starts a new playback with the stored video type and
        // skips the first-frame check.
        if (isStoping) {
            startplay(VIDEO_TYPE);
            return;
        }

        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        // Pauses only while playing and not stepping; in every other state, including a paused or
        // stepped playback, it sends PLAY, and the flags change only when the SDK returns 0.
        if (isPlaying && !isSteping) {
            int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null,
                    0, null);
            if (nRet != 0) {
                T.showShort(this,
                        getResources().getString(R.string.device_remoteplay_player_pause_error));
                return;
            }
            isPlaying = false;
            faceAlarmPlayBackView.setVideoPlayState(false);
        } else {
            int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0,
                    null);
            //停止播放 的时候fd 也是 -1
            if (nRet != 0) {
                T.showShort(this,
                        getResources().getString(R.string.device_videoplay_play_video_failed));
                return;
            }
            isSteping = false;
            isPlaying = true;
            faceAlarmPlayBackView.setVideoPlayState(true);
        }

    }

    @Override
    public void onClickSound() {
        // Toggles audio through the SDK; on a nonzero result it returns quietly and leaves
        // isSoundOpen and the icon as they were.
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        if (isSoundOpen) {
            int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0,
                    null);
            if (nRet != 0) {
                return;
            }
            isSoundOpen = false;
            faceAlarmPlayBackView.setSoundViewState(false);
        } else {
            int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0,
                    null);
            if (nRet != 0) {
                return;
            }
            isSoundOpen = true;
            faceAlarmPlayBackView.setSoundViewState(true);
        }
    }

    @Override
    public void onClickCatchPicture(int colCount) {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        // CatchPicture sets pic_path; the animation, shutter sound and vibration happen only when
        // that file exists on disk.
        CatchPicture();
        if (TextUtil.isEmpty(pic_path) || !FileUtils.isFileExists(pic_path)) {
            return;
        }

        faceAlarmPlayBackView.showAnimation(colCount);
        faceAlarmPlayBackView.showCaptureView(pic_path);
        //播放抓拍音效
        playCatchPictureSound();
        FileUtils.setVibrator(this);
    }

    /**
     * 系统音量大于0时播放抓拍音效
     */
    private void playCatchPictureSound() {
        // The shutter sound plays only when the system stream volume is above 0; a sound already
        // playing is rewound with seekTo(0) instead of being started a second time.
        AudioManager audiomanage = (AudioManager) getSystemService(AUDIO_SERVICE);
        int curValue = audiomanage.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null && curValue > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * Takes a snapshot of the current frame into a timestamped JPEG, registers it as a record file
     * and asks the media scanner to index it; without a playback handle it does nothing.
     */
    public void CatchPicture() {
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        Client_DVR_TIME time = getCurrentTime();

        // The file name is built from a second getCurrentTime call, so it can differ by
        // milliseconds from the time stored in `time`.
        pic_path = getPictureName(getCurrentTime(), channel.getHost().getStrId(), channel.getStrId());

        if (pic_path.isEmpty()) {
            return;
        }

        // The display name has the form "HostCaption-ChannelCaption(HH:mm:ss)".
        fileName = channel.getHost().getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(time.hour) + ":"
                + intFormat(time.minute) + ":" + intFormat(time.second) + ")";

        String[] fristTime = time.client_DVR_TIME_To_String1().split(" ");
        // Date and time are kept only when the formatted timestamp splits into at least two parts
        // at a space.
        if (fristTime.length >= 2) {
            strStartDate = fristTime[0];
            strStartTime = fristTime[1];
        }

        int nRet = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, pic_path);

        if (nRet != 0) {
            T.showShort(AMRemotePlayViewController.this, R.string.device_videoplay_catchpicture_fail);
            return;
        }

        if (FileUtils.isFileExists(pic_path)) {
            int fileSize = FileUtils.getFileSize(pic_path);
            // An empty file is not registered and gets no watermark or media-scanner broadcast.
            if (fileSize <= 0) {
                return;
            }

            // The snapshot is registered with file type 1, the same type onClickToShowImageView
            // passes to the image viewer.
            BusinessController.getInstance().addRecordFile(fileName, pic_path, time, time, fileSize, channel.getStrId(),
                    1, pic_path);

            PTUser ptUser = PT_LoginUtils.getUserInfo(this);
            if (ptUser != null) {
                // The watermark text is the device-user label plus the platform user's name, and
                // it is drawn onto the saved file.
                if (hasWaterMark == true) {

                    String uname = ptUser.getUserName();
                    String mWatermarkText = getResources().getString(R.string.setting_login_device_user) + uname;
                    PictureWaterMarker.createWaterMaker(pic_path, mWatermarkText);

                }
            }

            // 通知系统刷新相册
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBc.setData(Uri.fromFile(new File(pic_path)));
            sendBroadcast(intentBc);

        } else {
            L.e("!isFileExists(pic_path)");
        }

    }

    /**
     * Fills a Client_DVR_TIME from TimeShow, adding 1 to its month value.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeshow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeshow.getDay();
        time.month = timeshow.getMonth() + 1;
        time.year = timeshow.getYear();
        time.hour = timeshow.getHour();
        time.minute = timeshow.getMinute();
        time.second = timeshow.getSecond();
        time.millisecond = timeshow.getMilliSecond();

        return time;
    }

    /**
     * Produces PICTURE_PATH + "host-channel-timestamp-h.jpg"; for 09:05:03 with millisecond 7 the
     * time part ends in "090503" + "07". Milliseconds of 100 or more are written in full, e.g.
     * "123".
     */
    private String getPictureName(Client_DVR_TIME time, String strHostId, String strDevIndex) {
        String strTime = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour)
                + intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
        return CommonMacro.PICTURE_PATH + strHostId + "-" + strDevIndex + "-" + strTime + "-h" + ".jpg";
    }

    private String intFormat(int n) {
        // Pads a single-digit value to two digits: 5 → "05", 12 → "12".
        return n > 9 ? "" + n : "0" + n;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickToShowImageView() {
        // Opens the image viewer at index 0 with a one-item list describing the last snapshot;
        // before any snapshot the path, name and date fields are null.
        ArrayList<Object> list = new ArrayList<Object>();
        RecodeFile file = new RecodeFile();
        file.setStrImage(pic_path);
        file.setiFileType(1);
        file.setStrFileName(fileName);
        file.setStrStartDate(strStartDate);
        file.setStrStartTime(strStartTime);
        list.add(file);
        Intent intent = TRouter.getIntent(this, "show_image");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("list", list);
        mBundle.putInt("index", 0);
        mBundle.putInt("tag", 0);
        intent.putExtras(mBundle);
        startActivity(intent);
    }


    @Override
    public void MessageNotify(int sdk, String nofityMsg, int what, int obj) {

    }
}
