/*
 * Plays back a short recorded clip around a face-alarm time for one device. The device id and
 * alarm time come from the launching intent. onCreateFunc asks the platform for device details,
 * and the reply in MessageNotify builds the Channel and starts a recording-template query for that
 * day. That second reply picks the video type for startplay, which logs in and starts hardware
 * playback 30 seconds before the alarm. SDK events in MainNotifyFun mark the first frame and start
 * a 500 ms timer whose samples drive a 60-second countdown through InnerHandler; view callbacks
 * and lifecycle methods act on playFd.
 */
package com.mobile.widget.face.alarm;

import android.content.Context;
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

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.TimeShow;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.PT_LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_DeviceDetailsFormatUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_LogonFormatUtils;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmFaceAlarmPlayBackController extends BaseController implements MfrmFaceAlarmPlayBackView.FaceAlarmPlayBackViewDelegate {


    /**
     * Built from the device-details reply in MessageNotify; null until then, and every later
     * playback and capture step reads it.
     */
    private Channel channel;
    private MfrmFaceAlarmPlayBackView faceAlarmPlayBackView;
    /**
     * Task handles returned by BusinessController; -1 means no task is pending. MessageNotify
     * tells the two replies apart by comparing its fd with these values.
     */
    private int queryDetailsFd = -1;
    private int ptGetRecTemplateFd = -1;
    /**
     * Hardware playback handle from sdkHardplayStart, or -1 when nothing is playing.
     * sdkHardplayStop resets it to -1.
     */
    private int playFd = -1;
    private String pic_path;
    /**
     * Alarm time from the intent, parsed as "yyyy-MM-dd HH:mm:ss" by ptGetRecTemplate and
     * startplay.
     */
    private String deTime;
    private final int WHAT_UPDATE_TIME = 12;
    /**
     * Both hold the SDK play-time sample multiplied by 1000. startTime is the first non-zero
     * sample of a session and currentTime the latest one. A currentTime of 0 means no sample has
     * arrived yet. The timer thread writes them under the controller's lock.
     */
    private long startTime = 0;
    private long currentTime = 0;
    private boolean isPlaying = false;
    private boolean isSteping = false;
    private boolean isSoundOpen = false;
    private MediaPlayer mediaAudioPlayer = null;
    /**
     * Set when the first frame arrives (event 41) and cleared on stop. Step, play/pause, sound and
     * capture do nothing but show a toast until it is true.
     */
    private boolean frameHasBack = false;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    private boolean hasWaterMark = false;
    private String devId;
    /**
     * True after the countdown has stopped playback, so the next play/pause press calls startplay
     * again instead of sending a play command to a closed handle.
     */
    private boolean isStoping = false;
    /**
     * Video type picked from the template reply (1 or 132), kept so that a restart from
     * onClickPlayPause logs in the same way.
     */
    private int VIDEO_TYPE = 0;

    @Override
    protected void getBundleData() {
        // The "time" extra is expected in "yyyy-MM-dd HH:mm:ss" form, because later steps parse it
        // with that pattern.
        Intent intent = getIntent();
        if (intent == null) {
            T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
            return;
        }
        devId = intent.getStringExtra("strId");
        deTime = intent.getStringExtra("time");
        // A blank device id calls finish() but does not return, so onCreateFunc still runs and
        // sends the details query with it.
        if (devId == null || devId.trim().length() == 0) {
            T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pt_playback_controller);
        faceAlarmPlayBackView = (MfrmFaceAlarmPlayBackView) findViewById(R.id.mfrmPtPlayBackView);
        faceAlarmPlayBackView.setDelegate(this);
        // create is static, so it is reached through the class even though the field is still null
        // here. It preloads the shutter sound that playCatchPictureSound plays.
        mediaAudioPlayer = mediaAudioPlayer.create(this, R.raw.zhuatu);
        handler = new InnerHandler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers this controller for SDK events, which arrive in MainNotifyFun. It is set
        // before the details query so that no playback event can be missed.
        BusinessController.getInstance().setMainNotifyListener(this);
        // Starts the chain: details reply, then template query, then startplay.
        getDevDetailInfo(devId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从其他页面返回时 重新播放视频
        resetStarttPlayAllVideo();
    }

    private void resetStarttPlayAllVideo() {
        // On the first onResume playFd is still -1, so this only resumes a session that onPause
        // paused. The timer is restarted before the play command so the countdown samples again.
        if (playFd != -1) {
            initTimer();
            int nRet = BusinessController.getInstance().sdkHardplayControl(
                    playFd,
                    SDKMacro.PLAYER_PLAY, null, 0, null);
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
        //跳转到其他页面暂停视频
        resetStoptPlayAllVideo();
    }

    private void resetStoptPlayAllVideo() {
        // The timer is stopped even when there is no handle, so the countdown freezes while
        // another screen is shown.
        stopTimer();
        if (playFd != -1) {
            int nRet = BusinessController.getInstance().sdkHardplayControl(
                    playFd,
                    SDKMacro.PLAYER_PAUSE, null, 0, null);
            if (nRet != 0) {
                L.e("sdkHardplayControl_pause_fail");
                return;
            }
            isPlaying = false;
            faceAlarmPlayBackView.setVideoPlayState(false);
        }
    }


    private void getDevDetailInfo(String strId) {
        // Cancels an earlier details query so that only one reply matches queryDetailsFd.
        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
        }
        // The reply comes back through messageCallBack into MessageNotify. A -1 handle or a failed
        // start shows a toast and closes the screen.
        queryDetailsFd = BusinessController.getInstance().ptGetItemByIdEx(PT_LoginUtils.getUserInfo(this).getUserId(),
                strId, messageCallBack);
        if (queryDetailsFd != -1) {
            int ret = BusinessController.getInstance().startTask(queryDetailsFd);
            if (ret != 0) {
                T.showShort(MfrmFaceAlarmPlayBackController.this, R.string.face_alarmplay_get_channelinfo_failed);
                finish();
                return;
            }
            faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_check));

        } else {
            T.showShort(MfrmFaceAlarmPlayBackController.this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
        }
    }

    private boolean ptGetRecTemplate(Channel channel, String localTimeStr) {
        if (channel == null) {
            L.e("channel == null");
            return false;
        }
        // Widens the alarm time to the whole day. For example, 14:05:30 gives on_timeStr at
        // 00:00:00 and off_timeStr at 23:59:59 of the same day. If parsing fails, both bounds stay
        // equal to the raw string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String on_timeStr = localTimeStr;
        String off_timeStr = localTimeStr;
        try {
            long time = simpleDateFormat.parse(localTimeStr).getTime();
            Calendar start_calendar = Calendar.getInstance();
            start_calendar.setTimeInMillis(time);
            start_calendar.set(Calendar.HOUR_OF_DAY, 0);
            start_calendar.set(Calendar.SECOND, 0);
            start_calendar.set(Calendar.MINUTE, 0);
            on_timeStr = CommonUtil.CalendarToStringEx(start_calendar);
            start_calendar.set(Calendar.HOUR_OF_DAY, 23);
            start_calendar.set(Calendar.SECOND, 59);
            start_calendar.set(Calendar.MINUTE, 59);
            off_timeStr = CommonUtil.CalendarToStringEx(start_calendar);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (ptGetRecTemplateFd != -1) {
            BusinessController.getInstance().stopTask(ptGetRecTemplateFd);
            ptGetRecTemplateFd = -1;
        }
        String user_id = PT_LoginUtils.getUserInfo(this).getUserId();
        // A zero smart-platform port queries by the device id from the intent. Otherwise the query
        // goes through the Ex variant, which uses the channel id plus the channel's smart client
        // IP and port.
        if (channel.getSmartPlatformPort() == 0) {
            ptGetRecTemplateFd = BusinessController.getInstance().ptGetRecTemplate(devId, on_timeStr, off_timeStr, user_id, 1, messageCallBack);
        } else {
            ptGetRecTemplateFd = BusinessController.getInstance().ptGetRecTemplateEx(channel.getStrId(), on_timeStr, off_timeStr, user_id, 1, channel.getSmartClientSupIp(), channel.getSmartPlatformPort(), messageCallBack);
        }
        if (ptGetRecTemplateFd == -1) {
            return false;
        }
        // A false return only means the query could not be sent. The reply itself is handled in
        // the ptGetRecTemplateFd branch of MessageNotify.
        int iRet = BusinessController.getInstance().startTask(ptGetRecTemplateFd);
        if (iRet != 0) {
            return false;
        }
        return true;
    }

    private boolean startHardPlay(
            int videoType,
            Host host,
            Channel channel,
            Calendar startTime,
            SurfaceView surfaceView,
            int isHd) {
        L.i("");
        String str = null;

        if (host == null) {
            str = "host == null";

        } else if (channel == null) {
            str = "channel == null";

        } else {

            // Logs in to the device with the chosen video type. The returned handle is required by
            // sdkHardplayStart.
            int logonFd = PT_LogonController.getInstance().logonDevice(this, channel, videoType);
            if (logonFd != -1) {

                Calendar endTime = Calendar.getInstance();
                // The requested window is fixed at two minutes (120,000 ms). For example, a start
                // of 14:05:00 gives an end of 14:07:00, while the countdown in InnerHandler stops
                // playback after 60 seconds.
                long longTime = startTime.getTimeInMillis() + 2 * 60 * 1000;
                endTime.setTimeInMillis(longTime);
                // On success playFd holds the new session. Frames and state changes arrive later
                // through MainNotifyFun.
                playFd = sdkHardplayStart(logonFd, channel, isHd, startTime, endTime, surfaceView);
                if (playFd != -1) {
                    return true;
                }
                str = "sdkHardplayStart playFd == -1";
            } else {
                str = "logonFd == -1";
            }
        }

        L.e(str);
        return false;
    }


    private int sdkHardplayStart(
            int logonFd,
            Channel channel,
            int m_iStreamType,
            Calendar startTime,
            Calendar endTime,
            SurfaceView surfaceView) {
        String str = null;
        // A missing surface returns right away. The other missing inputs fall through to the
        // shared log line and return -1.
        if (surfaceView == null) {
            L.e("surface == null");
            return -1;
        } else if (startTime == null) {
            str = "startTime == null";
        } else if (endTime == null) {
            str = "endTime == null";
        } else {
            HardPlayInfo info = new HardPlayInfo();
            info.filename = "";
            info.factory_index = 1;
            // The SDK channel number is one-based, so channel index 0 is sent as 1.
            info.m_iChannel = channel.getiNum() + 1;
            info.m_iDecodeType = 1;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeStartStr = simpleDateFormat.format(startTime.getTime());

            String timeStopStr = simpleDateFormat.format(endTime.getTime());

            // 转换成client_DVR_TIME
            Client_DVR_TIME DVR_TIME_start = new Client_DVR_TIME(timeStartStr);
            Client_DVR_TIME DVR_TIME_stop = new Client_DVR_TIME(timeStopStr);

            info.m_iStarttime = DVR_TIME_start;
            info.m_iStoptime = DVR_TIME_stop;
            info.m_iType = 1;
            info.m_iAlarmType = 0;
            info.m_iVideoQuality = 0;
            info.m_iRetransmit = 0;
            info.m_iStreamType = m_iStreamType;
            // Falls back to an empty device id when the channel has no host or the host has no id.
            info.deviceId = channel.getHost() == null || channel.getHost().getStrId() == null ? "" : channel.getHost().getStrId();
            L.i("starTime=" + info.m_iStarttime.client_DVR_TIME_To_String() +
                    " stopTime=" + info.m_iStoptime.client_DVR_TIME_To_String());
            return BusinessController.getInstance().sdkHardplayStart(logonFd, info, surfaceView);
        }
        Log.e("TAG", str);

        return -1;
    }


    private int sdkHardplayStop(int fd) {
        if (fd == -1) {
            L.e("playfd == -1");
            return -1;
        }

        // All playback flags are reset and the sound icon is turned off whatever nRet is, so the
        // UI treats the session as ended even if the SDK call fails.
        int nRet = BusinessController.getInstance().sdkHardplayStop(fd);
        playFd = -1;
        isPlaying = false;
        isSteping = false;
        isSoundOpen = false;
        frameHasBack = false;
        faceAlarmPlayBackView.setSoundViewState(false);
        return nRet;
    }

    @Override
    public void MainNotifyFun(int nType, int nCmd, String jstring, int oValue, Object oParam) {
        switch (nCmd) {
            // playback stopped
            case 16:
                // Clears every flag that gates the controls, so they show the not-started toast
                // until a new first frame arrives.
                isPlaying = false;
                isSoundOpen = false;
                faceAlarmPlayBackView.setSoundViewState(false);
                isSteping = false;
                frameHasBack = false;
                faceAlarmPlayBackView.setVideoPlayState(false);
                break;
            // first frame arrived
            case 41:
                faceAlarmPlayBackView.hidePlaybackStatus();
                // frameHasBack must be set before onClickSound, which otherwise returns early.
                // isSoundOpen is forced to false so the toggle always opens audio on the first
                // frame.
                frameHasBack = true;
                isPlaying = true;
                isSoundOpen = false;
                onClickSound();
                isSteping = false;
                // The countdown starts only now, so time spent connecting is not counted against
                // the 60 seconds.
                initTimer();
                faceAlarmPlayBackView.setVideoPlayState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void MessageNotify(int fd, String strContent, int cmd, int wParam) {
        if (fd == queryDetailsFd) {
            try {
                if (strContent == null || strContent.trim().length() == 0) {
                    T.showShort(MfrmFaceAlarmPlayBackController.this, R.string.face_alarmplay_get_channelinfo_failed);
                    finish();
                    return;
                }
                JSONObject jsonRet = new JSONObject(strContent);
                int ret = jsonRet.optInt("ret", -1);
                if (ret == 0) {
                    JSONObject jsonContent = jsonRet.getJSONObject("content");
                    // The details JSON is first turned into device details and then into the
                    // Channel that playback uses. Any exception, including a missing "content",
                    // closes the screen.
                    channel = PT_LogonFormatUtils.formatDetailToChannel(this, PT_DeviceDetailsFormatUtils.formatDetailsFromJson(jsonContent));
                    ptGetRecTemplate(channel, deTime);
                } else {
                    T.showShort(MfrmFaceAlarmPlayBackController.this, R.string.face_alarmplay_get_channelinfo_failed);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(MfrmFaceAlarmPlayBackController.this, R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            }
        } else if (fd == ptGetRecTemplateFd) {
            try {
                // A reply of "null" or "[null]", an empty array, or a parse failure all choose
                // type 1. Only a non-empty array chooses type 132, and in that case the first
                // element's "dev_id" is stored on the channel before starting.
                if ("[null]".equals(strContent.trim()) || "null".equals(strContent.trim())) {
                    VIDEO_TYPE = 1;
                    startplay(1);
                    return;
                }
                JSONArray array = new JSONArray(strContent);
                if (array.length() == 0) {
                    VIDEO_TYPE = 1;
                    startplay(1);
                    return;
                }
                JSONObject jsonObject = array.getJSONObject(0);
                String devSupId = jsonObject.getString("dev_id");
                channel.setDevSupId(devSupId);
                VIDEO_TYPE = 132;
                startplay(132);
            } catch (Exception e) {
                // A null or unparsable reply also lands here, because strContent.trim() throws
                // inside the try. VIDEO_TYPE is set to 1 on this path too, so a later restart uses
                // type 1.
                e.printStackTrace();
                VIDEO_TYPE = 1;
                startplay(1);
            }
        }
    }

    private void startplay(int type) {
        isStoping = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentp2pTime = 0;
        try {
            // Playback begins 30 seconds before the alarm time. For example, an alarm at 14:05:30
            // starts the clip at 14:05:00. If parsing fails, the value stays 0.
            currentp2pTime = simpleDateFormat.parse(deTime).getTime() - 30 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When samples already exist, the start moves forward by the play time already seen. For
        // example, startTime 1,000,000 and currentTime 1,020,000 move it 20,000 ms later. After
        // the countdown stop currentTime is 0, so a restart begins at the alarm minus 30 seconds
        // again.
        if (currentTime != 0) {
            currentp2pTime = currentp2pTime + currentTime - startTime;
        }


        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentp2pTime);
        if (startHardPlay(
                type,
                channel.getHost(),
                channel,
                cal,
                faceAlarmPlayBackView.getSurface(),
                0)) {
            faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback));
        } else {
            faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback_failed));
        }
    }


    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATE_TIME) {
                // Remaining seconds are 60 minus the elapsed sample span. For example, startTime
                // 1,000,000 and currentTime 1,015,000 give 60 - 15 = 45.
                int time = (int) (60 - (currentTime - startTime) / 1000);
                faceAlarmPlayBackView.setPlayTime(time);
                if (time <= 0) {
                    stopTimer();
                    // Stops the session when the countdown reaches zero. isStoping is set only if
                    // the SDK stop succeeds, and only then does the play button restart playback.
                    int nRet = sdkHardplayStop(playFd);
                    if (nRet == 0) {
                        isStoping = true;
                    }
                    // Resetting currentTime makes the next session take a fresh startTime and
                    // makes startplay skip its offset.
                    currentTime = 0;
                    faceAlarmPlayBackView.setVideoPlayState(false);
                }
            }
        }
    }

    private void initTimer() {
        // Cancels any earlier timer so that only one task updates the samples.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                int pCurrentPlayTime[] = new int[1];
                int nRet = BusinessController.getInstance().sdkHardplayControl(
                        playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, pCurrentPlayTime);
                if (nRet != -1) {
                    // A zero sample is ignored, because zero is the "not started" value of
                    // currentTime.
                    if (pCurrentPlayTime[0] == 0) {
                        return;
                    }
                    synchronized (MfrmFaceAlarmPlayBackController.this) {
                        // A task already running when stopTimer cancelled it finds timerTask
                        // changed and drops its sample. Because stopTimer takes the same lock, no
                        // stale write can land after a stop.
                        if (timerTask != this) {
                            return;
                        }
                        if (currentTime == 0) {
                            startTime = pCurrentPlayTime[0] * 1000;
                        }
                        currentTime = pCurrentPlayTime[0] * 1000;
                    }
                    // The sample is read on the timer thread, but the UI is updated on the
                    // handler's thread.
                    handler.sendEmptyMessage(WHAT_UPDATE_TIME);
                }
            }
        };
        // Starts after 10 ms and repeats every 500 ms, so the countdown refreshes about twice a
        // second.
        timer.schedule(timerTask, 10, 500);
    }

    private void stopTimer() {
        // Holds the same lock as the timer task's sample block. Clearing timerTask is what makes
        // an in-flight run discard its result.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }
        }
    }

    @Override
    public void onClickStepping() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // isPlaying stays true while stepping. isSteping is what makes the next play/pause press
        // send PLAYER_PLAY instead of a pause.
        isSteping = true;
        faceAlarmPlayBackView.setVideoPlayState(false);
        int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null);
        if (nRet != 0) {
            T.showShort(this, getResources().getString(R.string.device_remoteplay_player_step_error));
        }
    }

    @Override
    public void onClickPlayPause() {
        // After the countdown stop there is no handle, so playback is restarted with the type
        // chosen earlier.
        if (isStoping) {
            startplay(VIDEO_TYPE);
            return;
        }
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // Pauses only during normal playback. While paused or stepping it sends play and clears
        // the step mode. On an SDK error the flags and icon stay as they were.
        if (isPlaying && !isSteping) {
            int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null);
            if (nRet != 0) {
                T.showShort(this, getResources().getString(R.string.device_remoteplay_player_pause_error));
                return;
            }
            isPlaying = false;
            faceAlarmPlayBackView.setVideoPlayState(false);
        } else {
            int nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
            if (nRet != 0) {
                T.showShort(this, getResources().getString(R.string.device_videoplay_play_video_failed));
                return;
            }
            isSteping = false;
            isPlaying = true;
            faceAlarmPlayBackView.setVideoPlayState(true);
        }
    }

    @Override
    public void onClickSound() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        int nRet;
        // Toggles audio. The flag and icon change only when the SDK call returns 0, so a failure
        // leaves the state unchanged.
        if (isSoundOpen) {
            nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
            if (nRet != 0) {
                return;
            }
            isSoundOpen = false;
            faceAlarmPlayBackView.setSoundViewState(false);
        } else {
            nRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
            if (nRet != 0) {
                return;
            }
            isSoundOpen = true;
            faceAlarmPlayBackView.setSoundViewState(true);
        }
    }

    @Override
    public void onClickCatchPicture(int isShared) {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // The animation, shutter sound and vibration run after CatchPicture returns, whatever the
        // outcome of the capture.
        CatchPicture();
        faceAlarmPlayBackView.showAnimation(isShared);
        playCatchPictureSound();
        FileUtils.setVibrator(this);
    }


    private void playCatchPictureSound() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The shutter sound plays only when the system stream volume is above zero. If it is
        // already playing, it restarts from the beginning instead of overlapping.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null && volume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    public void CatchPicture() {
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        Client_DVR_TIME currentTime = getCurrentTime();
        // The file name uses the phone's clock at the moment of capture, not the playback time.
        pic_path = getPictureName(getCurrentTime(), channel.getHost().getStrId(), channel.getStrId());
        if (pic_path.isEmpty()) {
            return;
        }
        String captureName = channel.getHost().getStrCaption() + "-" + channel.getStrCaption()
                + "(" + intFormat(currentTime.hour)
                + ":" + intFormat(currentTime.minute)
                + ":" + intFormat(currentTime.second) + ")";
        // The SDK writes the frame to pic_path. A file that is then missing or has size 0 is not
        // registered.
        int nRet = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, pic_path);
        if (nRet != 0) {
            T.showShort(this, R.string.device_videoplay_catchpicture_fail);
            return;
        }
        if (!FileUtils.isFileExists(pic_path)) {
            L.e("!isFileExists(pic_path)");
            return;
        }
        int fileSize = FileUtils.getFileSize(pic_path);
        if (fileSize <= 0) {
            return;
        }
        // Registers the capture in the SDK's record list with file type 1, using the same time for
        // start and end and the image path as its thumbnail.
        BusinessController.getInstance().addRecordFile(captureName,
                pic_path,
                currentTime,
                currentTime,
                fileSize,
                channel.getStrId(),
                1,
                pic_path);

        PTUser loginUserInfo = PT_LoginUtils.getUserInfo(this);
        if (loginUserInfo != null) {
            String user_name = loginUserInfo.getUserName();
            // The watermark with the logged-in user name is drawn onto the saved file only when
            // hasWaterMark is set.
            if (hasWaterMark) {
                PictureWaterMarker.createWaterMaker(pic_path,
                        getResources().getString(R.string.setting_login_device_user) + user_name);
            }
        }

        // Asks the media scanner to index the new file so that it shows up in gallery apps.
        Intent scannerImage = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerImage.setData(Uri.fromFile(new File(pic_path)));
        this.sendBroadcast(scannerImage);
    }


    private Client_DVR_TIME getCurrentTime() {
        TimeShow time = new TimeShow();
        Client_DVR_TIME timeV = new Client_DVR_TIME();
        timeV.day = time.getDay();
        // One is added to the month read from TimeShow before it is stored.
        timeV.month = time.getMonth() + 1;
        timeV.year = time.getYear();
        timeV.hour = time.getHour();
        timeV.minute = time.getMinute();
        timeV.second = time.getSecond();
        timeV.millisecond = time.getMilliSecond();
        return timeV;

    }

    private String getPictureName(Client_DVR_TIME time, String devId, String remoteId) {
        // Concatenates year, month, day, hour, minute, second and milliseconds, each padded by
        // intFormat. The result is CommonMacro.PICTURE_PATH + device id + "-" + channel id + "-" +
        // that string + "-h.jpg".
        String timeStr = time.year + intFormat(time.month) + intFormat(time.day)
                + intFormat(time.hour) + intFormat(time.minute) + intFormat(time.second)
                + intFormat(time.millisecond);
        StringBuffer sb = new StringBuffer();
        sb.append(CommonMacro.PICTURE_PATH);
        sb.append(devId + "-" + remoteId + "-" + timeStr);
        sb.append("-h.jpg");
        return sb.toString();
    }

    private String intFormat(int time) {
        // Pads to at least two digits: 7 gives "07", 12 gives "12", and 123 milliseconds stays
        // "123", so the millisecond part has two or three digits.
        if (time > 9) {
            return "" + time;
        }
        return "0" + time;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickToShowImageView() {
        ArrayList<RecodeFile> recordFileList = new ArrayList<>();
        RecodeFile file = new RecodeFile();
        // Passes a one-item list holding the most recent capture path to the "show_image" route,
        // opened at index 0.
        file.setStrImage(pic_path);
        file.setiFileType(1);
        recordFileList.add(file);
        Intent intent = TRouter.getIntent(this, "show_image");
        Bundle b = new Bundle();
        b.putSerializable("list", recordFileList);
        b.putInt("index", 0);
        b.putInt("tag", 0);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer, the pending queries and the shutter player, then stops playback.
        // sdkHardplayStop also resets the flags and the sound icon.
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
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
        if (playFd != -1) {
            sdkHardplayStop(playFd);
        }
    }
}
