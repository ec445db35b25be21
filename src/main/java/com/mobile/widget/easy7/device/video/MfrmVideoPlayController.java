/*
 * Drives a live-video activity that plays platform channels in a split-screen grid and handles
 * snapshots, recording, sound, two-way talk, PTZ control, favourites and picture-parameter tasks.
 * Per-screen state lives in playStatusMap, keyed by screen index, and fdMaps links each Channel to
 * the logon fd from PT_LogonController. A channel is played in a fixed order: a web lookup by sid
 * (getBundleData or getPtChannelDetails) is answered in getPlayInfoSuccess, which builds the
 * Channel, logs on, stores the fd and calls onClickStartPlay and then startPlay. Native
 * notifications in MainNotifyFun mark a stream as playing or failed, and MessageNotify completes
 * the asynchronous parameter set and get tasks. onPauseEx stops all streams but keeps their
 * entries with playFd -1, and onResumeEx restarts them according to FROM_WHERE_SWITCH.
 */
package com.mobile.widget.easy7.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.mobile.bean.AKUser;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.AppMacro;
import com.mobile.wiget.util.EnumUtil.DevType;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.remoteplay.Easy7MfrmRemotePlayController;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmShowImageController;
import com.mobile.widget.easy7.pt.controller.PT_LogonController;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7SubNode;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract.Easy7WebContract;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.control.Easy7WebManager;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.widget.easy7.pt.utils.PT_AuthUtils;
import com.mobile.widget.easy7.pt.utils.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view delegate for MfrmVideoPlay and as the web-contract view that receives
 * getPlayInfoSuccess. All screen, timer and audio state is held in instance fields and changed
 * from UI callbacks, the Handler and Timer tasks.
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseController implements MfrmVideoPlay.MfrmVideoPlayDelegate, Easy7WebContract.VideoePlayView {
    /**
     * The constructor overwrites this with the most recently created activity. getInstance only
     * builds a new one when no instance has been constructed yet.
     */
    private static MfrmVideoPlayController instance = null;
    private MfrmVideoPlay videoPlayView;
    private Timer timer;
    /**
     * Fixed speed used for focus, zoom and unrecognised orientation codes in onMoveEventPTZ.
     */
    private final int PTZ_SPEED = 2;
    private final int TIMER = 2000;
    private Timer tmrPTZInterval;
    /**
     * Set to true every 200 ms by the tmrPTZInterval task and cleared by each PTZControl call. As
     * a result, non-stop PTZ commands go out at most once per tick while the PTZ panel is open.
     */
    private boolean sendPtzCmd;
    private Timer showCaptureTimer;
    private Timer changeOrientationTimer;
    private String pic_path;// 拍照时保存的图片名称
    /**
     * Holds at most one entry per screen. startPlay creates or updates an entry, onMoveUpDestroy
     * removes it, and onMoveChangeScreenView swaps two of them. An entry with playFd -1 is a
     * stopped screen that the reset methods restart.
     */
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
    /**
     * Value that onPauseEx stores in FROM_WHERE_SWITCH so that the next onResumeEx reconnects
     * every stopped screen.
     */
    private static final int SWITCH_FROM_ONPAUSE = 3;
    private Timer timerFlow;
    private static final int HANDLE_GET_FLOW = 2;
    private static final int HANDLE_OPEN_SOUND = 4;
    private static final int HANDLE_REST_CONNECT_HOST_CHANNEL = 6;
    private static final int HANDLE_REST_CONNECT_PT_CHANNEL = 7;
    /**
     * Created in onCreateFunc and set to null in onDestroy. Timer tasks check it for null before
     * posting, so tasks that fire after destruction do nothing.
     */
    private Handler handler;
    /**
     * Stays -1 while no talk session is open. startTalkSDK sets it and the stop branch of
     * onClickTalk resets it.
     */
    private int talkFd = -1;
    MediaPlayer mediaAudioPlayer = null; // 播放拍照声音
    private boolean isOpenSound = false;
    /**
     * startTalkSDK copies isOpenSound here before a talk starts, so a failed talk can put the
     * sound back the way it was.
     */
    private boolean soundState = false; // 如果之前仅仅开了声音,那么关闭通话以后,再开声音,保持原来的声音状态

    /**
     * Task fd of the pending parameter-set request. MessageNotify matches incoming results against
     * it, and isParamSetting blocks a second request until the result arrives.
     */
    private int videoParamSettingFd = -1;
    private boolean isParamSetting;
    /**
     * Holds -1 when idle, SWITCH_FROM_ONPAUSE after a pause, and 4 after onClickPTDeviceList,
     * setPtDeviceList or getPlayInfoSuccess. onPauseEx and onResumeEx both branch on it.
     */
    private int FROM_WHERE_SWITCH = -1;//切换的来路
    private int selectDeviceIndex;//选择第几个设备
    private int selectDeviceNumber;//传递进来的设备数量
    /**
     * Each Channel's index is set to its position when it is inserted. ptLeftRightScreen and
     * getPlayInfoSuccess rely on index and position being equal.
     */
    private List<Channel> ptChannels = null;
    private AKUser akUser;
    private String strStartDate;
    private String strStartTime;
    private ArrayList<RecodeFile> recodeFileList;
    private String fileName;

    public MfrmVideoPlayController() {
        instance = this;
    }

    public static MfrmVideoPlayController getInstance() {
        if (instance == null) {
            instance = new MfrmVideoPlayController();
        }
        return instance;
    }


    /**
     * Runs on the thread that created it in onCreateFunc, so the view updates below happen off the
     * Timer threads.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_GET_FLOW) {
                for (Integer i : playStatusMap.keySet()) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null)
                        continue;
                    int playFd = playStatus.getPlayFd();
                    if (playFd == -1) {
                        continue;
                    }
                    // Bytes per second are shown as whole kilobytes by integer division, e.g.
                    // 153600 becomes "150KB/s". Streams for which the SDK returns -1 are left
                    // unchanged.
                    int rx = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
                    if (rx == -1)
                        continue;
                    videoPlayView.showFlow(playStatus.getIndex(), (rx / 1024) + "KB/s");
                }
            } else if (msg.what == HANDLE_OPEN_SOUND) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                resetStartPlayAllVideo();
            } else if (msg.what == HANDLE_REST_CONNECT_PT_CHANNEL) {
                resetPtStartPlayAllVideo();
            }
        }
    }

    private void getWaterMakerForModule() {
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
    }

    /**
     * Rebuilds screens from saved JSON. A single Host is shared by every entry, and each
     * PlayStatus is keyed by its array position. Only entries saved with a playFd other than -1
     * are started, on their saved screen index and with decoder type 1. The method returns true
     * only when the host object and a non-empty array are present; a missing key throws
     * JSONException and gives false.
     */
    private boolean startPlayLastHost(JSONObject lastJsonHostObject) {
        try {
            JSONObject hostObject = (JSONObject) lastJsonHostObject.get("LastShowHost");
            JSONArray playStatusArray = lastJsonHostObject.getJSONArray("PlayStatusMapArray");
            if (hostObject != null && playStatusArray != null && playStatusArray.length() > 0) {
                Host host = new Host();
                host.setStrId(hostObject.getString("strId"));
                host.setStrCaption(hostObject.getString("strCaption"));
                host.setStrProductId(hostObject.getString("strProductId"));
                host.setiDevTypeId(Integer.valueOf(hostObject.getString("iDevTypeId")));
                Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
                for (int j = 0; j < playStatusArray.length(); j++) {
                    JSONObject jObject = new JSONObject(playStatusArray.getString(j));
                    PlayStatus playStatus = new PlayStatus();
                    playStatus.setPlayFd(jObject.getInt("playFd"));
                    playStatus.setPlay(jObject.getBoolean("isPlay"));
                    playStatus.setIndex(jObject.getInt("index"));
                    playStatus.setStreamType(jObject.getInt("streamType"));
                    JSONObject jobjectCh = jObject.getJSONObject("channel");
                    Channel channel = new Channel();
                    channel.setIndex(jobjectCh.getInt("index"));
                    channel.setiNum(jobjectCh.getInt("iNum"));
                    channel.setStrId(jobjectCh.getString("strId"));
                    channel.setStrCaption(jobjectCh.getString("strCaption"));
                    playStatus.setChannel(channel);
                    playStatus.setHost(host);
                    playStatusMap.put(j, playStatus);
                }

                // A saved count of 0 leaves the current grid layout as it is.
                int screenNum = (Integer) lastJsonHostObject.get("LastScreenCount");
                if (screenNum != 0) {
                    videoPlayView.setScreenNum(screenNum);
                }
                for (Map.Entry<Integer, PlayStatus> entry : playStatusMap.entrySet()) {
                    PlayStatus playStatus = entry.getValue();
                    if (playStatus.getPlayFd() != -1) {
                        startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()), playStatus.getStreamType(), 1);
                    }
                }

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeEx();
    }

    /**
     * Re-registers this activity as the main notify listener and locks portrait before the
     * orientation is re-evaluated. changeOrientationSet at the end hands orientation back to the
     * sensor after two seconds.
     */
    public void onResumeEx() {
        L.i("this.FROM_WHERE_SWITCH=" + this.FROM_WHERE_SWITCH);
        BusinessController.getInstance().setMainNotifyListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22) {
            if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getStatusHeight(this))
                toLand();
            else
                toPort();
        }

        // The pause stopped every stream and set isPlay to false. The status text is updated
        // first, then resetPtStartPlayAllVideo logs on again and restarts each entry whose playFd
        // is -1.
        switch (FROM_WHERE_SWITCH) {
            case SWITCH_FROM_ONPAUSE:
                if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this))
                    toPort();
                else
                    toLand();
                if (playStatusMap != null && playStatusMap.size() > 0) {
                    for (Integer screenIndex : playStatusMap.keySet()) {
                        PlayStatus playStatus = playStatusMap.get(screenIndex);
                        if (playStatus != null) {
                            if (playStatus.isPlay()) {
                                videoPlayView.setPlayStatus(playStatus.getIndex(), 5, "");
                            } else
                                videoPlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_videoplay_is_reconnect));
                        }
                    }

                }
                resetPtStartPlayAllVideo();
                break;
            // Returning from the device list with a selection. If no user is logged in, the list
            // is empty or the device count is zero, the switch flag goes back to -1 and nothing is
            // played.
            case 4:
                akUser=AKUserUtils.getUserInfo(this);
                if (akUser == null) {
                    FROM_WHERE_SWITCH = -1;
                } else {

                    if (ptChannels == null || ptChannels.size() < 1) {
                        FROM_WHERE_SWITCH = -1;
                        break;
                    }
                    // One device replaces only the selected screen. Several devices clear every
                    // screen first.
                    if (selectDeviceNumber == 1) {
                        onMoveUpDestroy(videoPlayView.getCurSelectScreenNum());
                    } else if (selectDeviceNumber <= 0) {
                        FROM_WHERE_SWITCH = -1;
                        break;
                    } else {
                        int deviceNum = selectDeviceNumber;
                        int currentScreenNum = videoPlayView.getScreenCount();
                        for (int i = 0; i < currentScreenNum; i++) {
                            onMoveUpDestroy(i);
                        }
                        // Picks the smallest grid of 4, 9 or 16 that holds the selection, only
                        // when the layout differs. For example, 6 devices on a 4-screen layout
                        // switch it to 9. More than 16 devices leave the layout unchanged.
                        if (deviceNum <= 4 && currentScreenNum != 4) {
                            videoPlayView.setScreenNum(4);
                        } else if (deviceNum > 4 && deviceNum <= 9 && currentScreenNum != 9) {
                            videoPlayView.setScreenNum(9);
                        } else if (deviceNum > 9 && deviceNum <= 16 && currentScreenNum != 16) {
                            videoPlayView.setScreenNum(16);
                        }
                    }
                    videoPlayAllChannel(ptChannels);
                    FROM_WHERE_SWITCH = -1;
                }
                break;
        }

        changeOrientationSet();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toLand();
        } else {
            toPort();
        }
    }

    /**
     * Clears the pending lookups, then records screen index to sub-node for each channel queried.
     * getPlayInfoSuccess later finds the screen by matching the returned channel id against these
     * entries. In single mode the lookup is stored under key 0, while the searching text is shown
     * on the current screen.
     */
    public void getPtChannelDetails() {
        queryDetailsFds.clear();
        int currentIndex = 0;
        if (selectDeviceNumber == 1) {
            if (ptChannels.size() <= 0) {
                return;
            }
            Channel channelInfo = ptChannels.get(selectDeviceIndex);
            if (channelInfo == null) {
                return;
            }
            Easy7SubNode easy7SubNode = new Easy7SubNode();
            easy7SubNode.setSId(channelInfo.getStrId());
            queryDetailsFds.put(0, easy7SubNode);
            Easy7WebManager.getInstance().getDeviceVideoPlayBySid(this, akUser, easy7SubNode);
            videoPlayView.setPlayStatus(videoPlayView.getCurScreenIndex(), 6, getResources().getString(R.string.device_videoplay_pt_search));
            currentIndex = videoPlayView.getCurScreenIndex();
            videoPlayView.onClickNumScreen(currentIndex);
        } else {
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {

                if (ptChannels.size() > i) {
                    Channel channel = ptChannels.get(i);
                    if (channel != null) {
                        Easy7SubNode easy7SubNode = new Easy7SubNode();
                        easy7SubNode.setSId(channel.getStrId());
                        queryDetailsFds.put(i, easy7SubNode);
                        Easy7WebManager.getInstance().getDeviceVideoPlayBySid(this, akUser, easy7SubNode);
                        videoPlayView.setPlayStatus(i, 6, getResources().getString(R.string.device_videoplay_pt_search));
                        currentIndex = i;
                    }
                }
            }
            videoPlayView.onClickNumScreen(currentIndex);
        }

    }


    /**
     * Keyed by the Channel object itself. onMoveUpDestroy removes the entry, so a channel must be
     * logged on again and put back before startPlay reads it.
     */
    private Map<Channel, Integer> fdMaps = new HashMap<Channel, Integer>();
    private Map<Integer, Easy7SubNode> queryDetailsFds = new HashMap<>();


    /**
     * Logs on and starts each channel directly, without a web lookup. In single mode the channel
     * at selectDeviceIndex goes to the current screen. Otherwise channel i goes to screen i for as
     * many screens as the grid has. A channel without a host ends the whole loop, so later screens
     * are not started.
     */
    private void videoPlayAllChannel(List<Channel> channelList) {
        if (channelList.size() <= 0) {
            return;
        }
        int currentIndex = 0;
        if (selectDeviceNumber == 1) {
            Channel channel = channelList.get(selectDeviceIndex);
            if (channel == null) {
                return;
            }
            Host host = channel.getHost();
            if (host == null) {
                L.e("host == null");
                return;
            }

            int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
            fdMaps.put(channel, logonFd);
            if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
                toPort();
            } else {
                toLand();
            }

            if (videoPlayView != null)
                videoPlayView.setStreamTypeView(1);
            // Orientation was forced by toPort or toLand, so it is released to the sensor again
            // before playback starts.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            onClickStartPlay(videoPlayView.getCurScreenIndex(), host, channel, videoPlayView.getShowScreenSurfaceView(videoPlayView.getCurScreenIndex()), 1);
            currentIndex = videoPlayView.getCurScreenIndex();
            videoPlayView.onClickNumScreen(currentIndex);
        } else {
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {

                if (channelList.size() > i) {
                    Channel channel = channelList.get(i);
                    if (channel != null) {
                        Host host = channel.getHost();
                        if (host == null) {
                            L.e("host == null");
                            return;
                        }
                        int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
                        fdMaps.put(channel, logonFd);
                        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
                            toPort();
                        } else {
                            toLand();
                        }
                        if (videoPlayView != null)
                            videoPlayView.setStreamTypeView(1);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        currentIndex = i;
                        onClickStartPlay(i, host, channel, videoPlayView.getShowScreenSurfaceView(i), 1);
                    }
                }

            }
            videoPlayView.onClickNumScreen(currentIndex);
        }


    }

    /**
     * Cancels the flow timer, then drops every entry whose host id is no longer in
     * BusinessController's host list. The iterator's own remove is used so the map can shrink
     * during the walk.
     */
    public void resetplayStatusMap() {
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        Iterator<Integer> iterator = playStatusMap.keySet().iterator();

        List<Host> hostList = BusinessController.getInstance().getAllHosts();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            boolean isExist = false;

            for (Host host : hostList) {
                if (host == null) {
                    continue;
                }

                if (host.getStrId().equals(playStatusMap.get(key).getHost().getStrId())) {
                    isExist = true;
                    break;
                }
            }
            if (isExist == false) {
                iterator.remove();
            }
        }
    }

    /**
     * While the device list is open (flag 4) the streams are kept. Otherwise every stream is
     * stopped and PTZ is closed. The flag always ends as SWITCH_FROM_ONPAUSE; onActivityResult
     * runs before onResume, so setPtDeviceList can set it back to 4.
     */
    public void onPauseEx() {
        if (FROM_WHERE_SWITCH != 4) {
            resetStoptPtPlayAllVideo();
            videoPlayView.closedPtz();
        }
        FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;

    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseEx();

    }

    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }// isScreenOriatationPortrait
    private boolean hasWaterMark = false;

    /**
     * Reads the channel sid passed in the intent and queries it under screen key 0.
     * getPlayInfoSuccess then plays the result on screen 0.
     */
    @Override
    protected void getBundleData() {
        akUser = AKUserUtils.getUserInfo(this);
        Intent intent = getIntent();
        String strId = intent.getStringExtra("strId");
        Easy7SubNode easy7SubNode = new Easy7SubNode();
        easy7SubNode.setSId(strId);
        queryDetailsFds.put(0, easy7SubNode);
        Easy7WebManager.getInstance().getDeviceVideoPlayBySid(this, akUser, easy7SubNode);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_pt_videoplay_controller);
        videoPlayView = (MfrmVideoPlay) findViewById(R.id.device_video_ptvideoplayview);
        videoPlayView.setDelegate(this);
        videoPlayView.setActivity(this);
        akUser = AKUserUtils.getUserInfo(this);
        //注册监听
        BusinessController.getInstance().setMainNotifyListener(this);
        //设置屏幕长亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Prepared once here and released in onDestroy. playCatchPictureSound rewinds it instead
        // of creating a new player.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        handler = new MyHandler();

        getWaterMakerForModule();
        AppMacro.notchHeight = ScreenUtils.getStatusHeight(this);
        LogUtils.d(AppMacro.notchHeight);

    }


    /**
     * First drops entries whose host has disappeared, then restarts only stopped entries (playFd
     * -1). Each screen is torn down before startPlay, so startPlay creates a fresh entry. A
     * single-screen layout restarts only the current screen and keeps its stream type; a grid
     * restarts every stopped screen with stream type 1.
     */
    private void resetStartPlayAllVideo() {
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        List<Host> hostList = BusinessController.getInstance().getAllHosts();

        Iterator<Integer> iterator = playStatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer scr = iterator.next();
            boolean isExist = false;
            for (int i = 0; i < hostList.size(); i++) {
                if (playStatusMap.get(scr) != null && playStatusMap.get(scr).getHost() != null
                        && playStatusMap.get(scr).getHost().getStrId().equals(hostList.get(i).getStrId())) {
                    isExist = true;
                    break;
                }
            }
            if (isExist == false) {
                iterator.remove();
            }
        }


        if (videoPlayView.getScreenCount() == 1) {
            PlayStatus palyStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (palyStatus == null) {
                return;
            }

            if (palyStatus.getPlayFd() != -1)
                return;

            onMoveUpDestroy(palyStatus.getIndex());
            startPlay(palyStatus.getIndex(), palyStatus.getHost(), palyStatus.getChannel(), palyStatus.getSurface(), palyStatus.getStreamType(), palyStatus.getDecoderType());
        } else {
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null)
                    continue;
                if (playStatus.getPlayFd() != -1)
                    continue;

                onMoveUpDestroy(playStatus.getIndex());
                startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, playStatus.getDecoderType());

            }
        }
    }

    /**
     * Same restart as resetStartPlayAllVideo, but each channel is logged on again and its fd
     * stored before play, because onMoveUpDestroy logged it off. A logon that returns -1 leaves
     * the screen empty. In a grid, focus goes to the last screen that was restarted, or 0 if none
     * was.
     */
    private void resetPtStartPlayAllVideo() {
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        int screenNum = videoPlayView.getScreenCount();
        int focusIndex = videoPlayView.getCurSelectScreenNum();
        int fd = -1;
        if (screenNum <= 0) {
            L.e("screenNum <= 0 screenNum=" + screenNum);
            return;
        }
        if (screenNum != 1) {
            int curIndex = 0;
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                if (playStatus.getPlayFd() != -1)
                    continue;

                onMoveUpDestroy(playStatus.getIndex());
                Channel channel = playStatus.getChannel();

                fd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
                if (fd != -1) {
                    fdMaps.put(channel, fd);
                    onClickStartPlay(playStatus.getIndex(), channel.getHost(), channel, playStatus.getSurface(), playStatus.getStreamType());
                    curIndex = playStatus.getIndex();
                }
            }
            videoPlayView.onClickNumScreen(curIndex);//在连接完所有之后,再进行设置点击，但是这样可能会出现问题：由于连接需要时间， 从选择界面返回之后，可能发现无法选中
        } else {
            if (focusIndex < 0) {
                L.e("focusIndex <= 0 focusIndex=" + focusIndex);
                return;
            }
            PlayStatus playStatus = playStatusMap.get(focusIndex);
            if (playStatus == null) {
                L.e("value == null ");
                return;
            }
            if (playStatus.getPlayFd() != -1) {
                L.e("value.getPlayFd() != -1");
                return;
            }
            onMoveUpDestroy(playStatus.getIndex());
            Channel channel = playStatus.getChannel();

            fd = PT_LogonController.getInstance().logonDeviceForVideo(this, channel);
            if (fd != -1) {
                fdMaps.put(channel, fd);
                onClickStartPlay(playStatus.getIndex(), channel.getHost(), channel, playStatus.getSurface(), playStatus.getStreamType());
            } else {
                L.e("fd == -1");
            }
        }
    }

    /**
     * Controls that depend on the stream (record, talk, sound) are closed before the stream
     * itself. Entries stay in the map with playFd -1 and isPlay false, so onResumeEx can find and
     * restart them. Logons and fdMaps entries are not touched here.
     */
    private void resetStoptPtPlayAllVideo() {

        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null) {
                resetViewBtnStatus(i);
                sdkRealplayStop(playStatus.getPlayFd());
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
                videoPlayView.setPlayStatus(i, 0, "");
                videoPlayView.setPlayChannelText(i, "");
                videoPlayView.showFlow(i, "");
            }

        }
        videoPlayView.closeViedoScreen();
    }

    public void setonKeyDownFlag(int flag) {
        this.FROM_WHERE_SWITCH = flag;
    }


    /**
     * A single device either replaces the channel shown on the current screen at the same list
     * position, or is appended when that screen is empty. For example, with three channels and an
     * empty current screen, the new channel gets index 3 and selectDeviceIndex 3. Several devices
     * replace the list.
     */
    public void setPTDeviceInfoFromPTDeviceListUI(int flag, List<PT_DeviceDetails> deviceDetails) {
        if (deviceDetails == null || deviceDetails.size() < 1) {
            L.e("deviceDetails == null");
            return;
        }
        FROM_WHERE_SWITCH = flag;
        PT_LogonFormatUtils.setContext(this);
        if (ptChannels == null) {
            ptChannels = new ArrayList<>();
        }
        selectDeviceNumber = deviceDetails.size();
        List<Channel> spnadsChannels = PT_LogonFormatUtils.formatDetailsToChannels(this, deviceDetails);
        if (selectDeviceNumber == 1) {
            Channel spndsChannel = null;
            List<Channel> channels = null;
            if (playStatusMap.get(videoPlayView.getCurScreenIndex()) == null) {
                selectDeviceIndex = ptChannels.size();
                spndsChannel = spnadsChannels.get(0);
                spndsChannel.setIndex(ptChannels.size());
                channels = ptChannels;
            } else {
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel channel = ptChannels.get(i);
                    Channel xgdsChannel = playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel();
                    // A match needs both the same id and the same index, so a duplicate id at
                    // another position is not replaced.
                    if (channel.getStrId().equals(xgdsChannel.getStrId()) && channel.getIndex() == xgdsChannel.getIndex()) {//TODO 只处理了是同一个Channel的情况，没有处理是Host的IP主机断开链接的情况
                        ptChannels.remove(i);
                        spndsChannel = spnadsChannels.get(0);
                        spndsChannel.setIndex(i);
                        selectDeviceIndex = i;
                        channels = ptChannels;
                        break;
                    }
                }
                // 当前画面的通道不在列表中
                if (channels == null) {
                    return;
                }
            }

            // In the replace case the old channel was removed at i and the new one is inserted at
            // i, which keeps every other channel at its position.
            channels.add(selectDeviceIndex, spndsChannel);
        } else {
            ptChannels.clear();
            ptChannels = spnadsChannels;
        }
    }

    /**
     * Returns -1 both for a screen with no entry and for a stopped one.
     */
    private int getPlayFd(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null)
            return -1;
        return playStatus.getPlayFd();
    }

    /**
     * Linear search of every screen for the entry that owns the play fd. Native notifications,
     * which carry only the fd, use this to find their screen.
     */
    private PlayStatus getPlayStatus(int fd) {
        if (fd == -1) {
            L.e("playFd == -1");
            return null;
        }
        for (Integer screenIndex : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus == null)
                continue;
            if (fd == playStatus.getPlayFd()) {
                return playStatus;
            }
        }
        return null;
    }

    /**
     * The name is the timestamp with each part padded by intFormat, joined as
     * host-channel-stamp-v.jpg under PICTURE_PATH. Padding is to two digits only, so a millisecond
     * value of 5 becomes "05" while 123 stays "123".
     */
    private String getPictureName(Client_DVR_TIME startTime, String hostId, String channelId) {
        String fileName = startTime.year + intFormat(startTime.month) + intFormat(startTime.day) +
                intFormat(startTime.hour) + intFormat(startTime.minute) + intFormat(startTime.second)
                + intFormat(startTime.millisecond);

        return CommonMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + fileName + "-v.jpg";
    }

    /**
     * Adds one to the month from TimeShow. getRecordFileName subtracts it again for
     * java.util.Date, whose month is zero-based.
     */
    private Client_DVR_TIME getCurrentTime() {
        Client_DVR_TIME client_DVR_TIME = new Client_DVR_TIME();
        TimeShow ts = new TimeShow();
        client_DVR_TIME.day = ts.getDay();
        client_DVR_TIME.month = ts.getMonth() + 1;
        client_DVR_TIME.year = ts.getYear();
        client_DVR_TIME.hour = ts.getHour();
        client_DVR_TIME.minute = ts.getMinute();
        client_DVR_TIME.second = ts.getSecond();
        client_DVR_TIME.millisecond = ts.getMilliSecond();
        return client_DVR_TIME;
    }

    /**
     * Values from 0 to 9 get a leading zero, e.g. 7 becomes "07"; larger values are unchanged, so
     * 12 stays "12".
     */
    private String intFormat(int var) {
        String tmp = "";
        if (var > 9) {
            tmp += var;
        } else {
            tmp = tmp + 0 + var;
        }

        return tmp;
    }

    private String getRecordFileName(Client_DVR_TIME startTime, String hostId, String channelId) {

        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, which
        // is why both offsets are applied before formatting to yyyyMMddHHmmss.
        Date date_start = new Date(startTime.year - 1900, startTime.month - 1, startTime.day, startTime.hour, startTime.minute, startTime.second);
        SimpleDateFormat sdf_start = new SimpleDateFormat("yyyyMMddHHmmss");
        String date_start_string = sdf_start.format(date_start);

        return CommonMacro.RECORDFILE_PATH + hostId + "-" + channelId + "-" + date_start_string + ".sdv";
    }

    private String getRecordFileImageName(String hostId, String channelId) {

        Date date_start = new Date();
        SimpleDateFormat sdf_start = new SimpleDateFormat("yyyyMMddHHmmss");
        String date_start_string = sdf_start.format(date_start);

        return CommonMacro.IMAGE_PATH + hostId + "-" + channelId + "-" + date_start_string + "-r.jpg";

    }

    /**
     * Starts recording to a timestamped .sdv file and grabs a thumbnail of the same stream. If the
     * capture fails, the image path stays empty. The file name, image path and start time are
     * saved on the Channel because stopRecord reads them back from there. If the record call
     * fails, the state is put back to not recording.
     */
    private boolean startRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME currentTime = getCurrentTime();
        String fileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        int ret = BusinessController.getInstance().sdkStartRecord(playFd, fileName);

        if (ret == -1) {
            T.showLong(this, getResources().getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
            return false;
        } else {
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            String imageFileName = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
            ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, imageFileName);
            if (ret != 0) {
                L.e("sdkRealplayCapturePic failed");
                imageFileName = "";
            }

            Channel channel = playStatus.getChannel();
            if (channel != null) {
                channel.setImagePath(imageFileName);
                channel.setRecordFileName(fileName);
                channel.setRecordStartTime(currentTime);
            }
            return true;
        }
    }

    /**
     * If the stop fails, recording is still considered on, so the button keeps that state. After a
     * good stop the file is measured: 40 bytes or less is treated as empty and deleted together
     * with its thumbnail without being registered. Otherwise it is registered as file type 0 and
     * the thumbnail is watermarked when required.
     */
    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        int ret = BusinessController.getInstance().sdkStopRecord(playFd);
        if (ret != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(this, getResources().getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return false;
        } else {
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
        }

        String imagePath = "";
        String recordFileName = "";
        String filename = "";
        String devId = "";
        Client_DVR_TIME recordStartTime = null;
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            imagePath = channel.getImagePath();
            recordFileName = channel.getRecordFileName();
            devId = channel.getStrId();
            recordStartTime = channel.getRecordStartTime();
            // Without a saved start time the clip cannot be registered, so the method returns even
            // though recording has already stopped.
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            }
            filename = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption()
                    + "(" + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":" + intFormat(recordStartTime.second) + ")";
        }

        Client_DVR_TIME recordStopTime = getCurrentTime();
        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }

        int fileSize = FileUtils.getFileSize(recordFileName);
        if (fileSize <= 40) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return true;
        }

        if (devId != null && !"".equals(devId)) {
            ret = BusinessController.getInstance().addRecordFile(filename, recordFileName, recordStartTime, recordStopTime, fileSize, devId, 0, imagePath);
        }
        // 给照片和录像添加水印
        if (akUser != null && hasWaterMark) {
            String userName = akUser.getUserName();
            PictureWaterMarker.createWaterMaker(imagePath, getResources().getString(R.string.setting_login_device_user) + userName);
        }
        if (ret != 0) {
            L.e("addRecordFile failed");
        }
        return true;
    }

    /**
     * The same decodeType fills both the factory index and the decode type. The surface's view id
     * serves as the window handle and the surface is passed as well. The result is a play fd, or
     * -1 when the surface or logon fd is missing.
     */
    private int sdkRealplayStart(int index, int fd, int channelId, int streamType, SurfaceView surface, int decodeType) {

        if (surface == null) {
            L.e("surface == null");
            return -1;
        }

        if (fd == -1) {
            L.e("logonFd == -1");
            return -1;
        }
        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.factory_index = decodeType;
        realPlayInfo.m_iDecode_type = decodeType;
        realPlayInfo.m_iStream_type = streamType;
        realPlayInfo.m_lHwnd = surface.getId();
        realPlayInfo.m_iChannel = channelId;
        realPlayInfo.m_count = 0;
        return BusinessController.getInstance().sdkRealplayStart(fd, realPlayInfo, surface);
    }

    private int sdkRealplayStop(int playFd) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return -1;
        }

        return BusinessController.getInstance().sdkRealplayStop(playFd);
    }

    /**
     * Throttle: a non-stop command is dropped unless the timer has set sendPtzCmd since the last
     * call, while a stop always passes. For hosts with connection type 0, speeds 5 and 7 are
     * remapped to 3 and 4. Nothing is sent while isHaveHigherLevelUser is set; the stop branch of
     * onMoveEventPTZ clears it.
     */
    private boolean PTZControl(int playFd, int channelNum, int cmd, int param1, int param2) {
        if (sendPtzCmd == false && cmd != SDKMacro.PTZ_CMD_STOP)
            return false;
        sendPtzCmd = false;

        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        Client_PTZ_Command ptz_cmd = new Client_PTZ_Command();
        ptz_cmd.cmd = cmd;
        PlayStatus playStatus = getPlayStatus(playFd);
        if(playStatus!=null){
            Host host = playStatus.getHost();
            if(host!=null) {

            if(host.getiConnType() == 0) {
                switch (param1) {
                    case 5:
                        param1 = 3;
                        break;
                    case 7:
                        param1 = 4;
                        break;
                    default:
                        break;
                }
            }
            }
        }
        ptz_cmd.speed = param1;
        ptz_cmd.param = param2;
        AKUser userInfo = AKUserUtils.getUserInfo(this);
        int mLevel = userInfo.getLevel();
        if (this.isHaveHigherLevelUser == true) {
            return false;
        }
        int ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_cmd, mLevel);
        if (ret == 0)
            return true;
        L.e("sdkPTZControl return -1");
        return false;
    }

    /**
     * Capture and playback are both enabled. startTalkSDK passes the channel number only for talk
     * type 2 and -1 otherwise.
     */
    private int sdkStartTalk(int fd, int channel) {
        if (fd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;

        return BusinessController.getInstance().sdkStartTalkByType(fd, channel, talkInfo, 0, null);
    }

    private int sdkStopTalk(int fd) {
        if (fd == -1) {
            L.e("QQQQQQQQQQQQQQQ - sdkStopTalk talkFd == -1");
            L.e("talkFd == -1");
            return -1;
        }
        L.e("QQQQQQQQQQQQQQQ - sdkStopTalk 111");
        return BusinessController.getInstance().sdkStopTalk(fd);
    }

    /**
     * Stays silent when the system stream volume is 0. A click that comes while the sound is
     * playing restarts it from the beginning.
     */
    private void playCatchPictureSound() {
        AudioManager mSoundAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int nSoundVolume = mSoundAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null && nSoundVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    private void setSoundViewState(boolean state) {
        videoPlayView.setSoundViewState(state);
    }

    private void setTalkViewState(boolean state) {
        videoPlayView.setTalkViewState(state);
    }

    /**
     * Closes recording, talk and sound for one screen through their normal handlers. Every stop
     * path calls this before the stream is stopped, because these features use that screen's
     * stream.
     */
    private void resetViewBtnStatus(int index) {

        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        if (palyStatus.isRecordStatus()) {
            onClickRecord(false, index);
        }

        if (palyStatus.isTalk()) {
            onClickTalk(index, false, -1);
        }
        if (palyStatus.isOpenSound()) {
            onClickSound(false, index);
        }
    }

    /**
     * Captures the current frame of one screen. pic_path, fileName, strStartDate and strStartTime
     * keep the latest capture for the thumbnail and onClickToShowImageView. The file must exist
     * and be non-empty before it is registered as type 1 with itself as the image, then
     * watermarked and announced through a media-scanner broadcast.
     */
    public void catchPicture(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME currentTime = getCurrentTime();
        pic_path = getPictureName(currentTime, playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());

        if (pic_path.isEmpty())
            return;
        fileName = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "("
                + intFormat(currentTime.hour) + ":" + intFormat(currentTime.minute) + ":" + intFormat(currentTime.second) + ")";
        // The formatted time string is split on a space: the first part is kept as the date and
        // the second as the time.
        String[] datetime = currentTime.client_DVR_TIME_To_String1().split(" ");
        strStartDate = datetime[0];
        strStartTime = datetime[1];
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (ret != 0) {
            T.showShort(this, R.string.device_videoplay_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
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

        ret = BusinessController.getInstance().addRecordFile(fileName, pic_path, currentTime, currentTime, fileSize,
                playStatus.getChannel().getStrId(), 1, pic_path);
        if (akUser != null && hasWaterMark) {
            String userName = akUser.getUserName();
            PictureWaterMarker.createWaterMaker(pic_path, getResources().getString(R.string.setting_login_device_user) + userName);

        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(pic_path));
        intent.setData(uri);
        sendBroadcast(intent);
    }// catchPicture

    /**
     * When split_snap is 1, a grid captures every playing screen, and the thumbnail appears only
     * when exactly one screen was captured; with three playing screens there is no thumbnail, but
     * the sound and vibration happen once. Otherwise the selected screen is captured
     * screenshots_number times, and the thumbnail is shown only for a single shot.
     */
    @Override
    public void onClickCatchPicture(int index) {
        SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
        if (systemConfig == null) {
            L.e("sysConfig == null");
            return;
        }
        if (systemConfig.split_snap == 1) {
            int count = 0;
            if (videoPlayView.getScreenCount() == 1) {
                PlayStatus playStatus = playStatusMap.get(index);
                if (playStatus == null || !playStatus.isPlay()) {
                    L.e("playStatus == null || !playStatus.isPlay()");
                    T.showShort(this, R.string.device_videoplay_nostartplay);
                    return;
                }
                catchPicture(index);
                showCaptureThumbnaiView(pic_path);
                videoPlayView.showAnimation(index);
                playCatchPictureSound();
                FileUtils.setVibrator(this);
            } else {
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        continue;
                    }
                    catchPicture(i);
                    videoPlayView.showAnimation(i);
                    count++;
                }
                if (count == 1) {
                    showCaptureThumbnaiView(pic_path);
                }
                if (count == 0) {
                    T.showShort(this, R.string.device_videoplay_nostartplay);
                } else {
                    playCatchPictureSound();
                    FileUtils.setVibrator(this);
                }
            }
        } else {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(this, R.string.device_videoplay_nostartplay);
                return;
            }

            int snapNum = systemConfig.getScreenshots_number();
            for (int i = 0; i < snapNum; i++) {
                catchPicture(index);
            }
            if (snapNum == 1) {
                showCaptureThumbnaiView(pic_path);
            }
            videoPlayView.showAnimation(index);
            playCatchPictureSound();
            FileUtils.setVibrator(this);
        }
    }

    /**
     * Any pending hide timer is cancelled, so a new capture restarts the three-second window. The
     * hide runs through the handler so the popup is touched on the UI thread.
     */
    public void showCaptureThumbnaiView(String path) {
        videoPlayView.showCaptureThumbnaiView(path);

        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }

        showCaptureTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoPlayView.hidePopupWindow();
                        }
                    });

                }
            }
        };
        showCaptureTimer.schedule(task, 3000);
    }

    @Override
    public void onClickRecord(boolean start, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        if (start) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }

    /**
     * Needs a logon fd already stored in fdMaps for the channel. The SDK channel number is iNum +
     * 1. If starting fails, the entry is still stored with playFd -1 so the reset methods retry it
     * later. isPlay is not set here; notification 40 in MainNotifyFun sets it.
     */
    private void startPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType) {
        Log.e("tag", "startPlay: "+channel);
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

        int fd = fdMaps.get(channel);
        if (fd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            return;
        }

        L.i("logonFd=" + fd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());
        int playFd = sdkRealplayStart(index, fd, channel.getiNum() + 1, streamType, surface, decoderType);
        if (playFd == -1) {
            L.e("playFd == -1 ");
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
        } else {
            videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_start_play));
            videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            // Restarts the shared flow timer. onMoveUpDestroy on any screen cancels it for all
            // screens.
            setFlowValue();
        }
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            palyStatus = new PlayStatus();
            palyStatus.setPlayFd(playFd);
            palyStatus.setHost(host);
            palyStatus.setChannel(channel);
            palyStatus.setIndex(index);
            palyStatus.setSurface(surface);
            palyStatus.setStreamType(streamType);
            playStatusMap.put(index, palyStatus);
        } else {
            palyStatus.setPlayFd(playFd);
            palyStatus.setHost(host);
            palyStatus.setChannel(channel);
            palyStatus.setIndex(index);
            palyStatus.setSurface(surface);
            palyStatus.setStreamType(streamType);
        }
        palyStatus.setDecoderType(decoderType);
    }

    /**
     * Always uses decoder type 1. onClickHardwareDecode is the only path here that plays with
     * another decoder.
     */
    @Override
    public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType) {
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
     * Stopping closes the single global talk session, returns the audio to normal mode with the
     * speaker off, and clears the talk flag on every screen. A talk started on one screen is ended
     * the same way from any screen.
     */
    @Override
    public void onClickTalk(int index, boolean start, int talkType) {
        if (start) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(this, R.string.device_videoplay_nostartplay);
                return;
            }

            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                L.e("playFd == -1 index=" + index);
                return;
            }

            Host host = playStatus.getHost();
            if (host == null) {
                L.e("host == null");
                return;
            }

            startTalkSDK(index, talkType);
        } else {

            sdkStopTalk(talkFd);
            L.e("QQQQQQQQQQQQQQQ - stoptalk fd : " + talkFd);
            talkFd = -1;
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
            setTalkViewState(false);
            closeTalkPlayStatus();
        }
    }

    private void closeTalkPlayStatus() {
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null && playStatus.isTalk()) {
                playStatus.setTalk(false);
            }
        }
    }

    /**
     * Clears the flags and the button and stops the talk fd. talkFd itself is not reset here.
     */
    public void startTalkFailed() {
        closeTalkPlayStatus();
        setTalkViewState(false);
        sdkStopTalk(talkFd);
        L.e("QQQQQQQQQQQQQQQ - sdkStopTalk startTalkFailed talkFd : " + talkFd);
    }

    /**
     * Switches to in-call audio mode and, only when the speakerphone is off, turns it on and sets
     * the voice-call stream to its maximum volume. The flags value 0 shows no volume UI.
     */
    public void OpenSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Full teardown of one screen: closes its controls, stops the stream, clears its labels, logs
     * the channel off, drops its logon fd and removes the entry. The flow timer shared by all
     * screens is also cancelled, so flow figures stop updating until setFlowValue runs again.
     */
    @Override
    public void onMoveUpDestroy(int index) {
        L.i("onMoveUpDestroy index=" + index);
        resetViewBtnStatus(index);

        int playFd = getPlayFd(index);
        if (playFd != -1) {
            if (sdkRealplayStop(playFd) != 0) {
                L.e("sdkRealplayStop failed");
                T.showLong(this, getResources().getString(R.string.device_videoplay_stop_play_failed));
            }
        }

        videoPlayView.setPlayStatus(index, 0, "");
        videoPlayView.setPlayChannelText(index, "");
        videoPlayView.showFlow(index, "");
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            PT_LogonController.getInstance().logoffDeviceForVideo(this, playStatus.getChannel());
            fdMaps.remove(playStatus.getChannel());
        }
        playStatusMap.remove(index);
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
    }

    /**
     * Wraps the last capture in a one-element list and opens the image viewer at position 0.
     */
    @Override
    public void onClickToShowImageView() {
        recodeFileList = new ArrayList<RecodeFile>();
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
        intent.setClass(MfrmVideoPlayController.this, MfrmShowImageController.class);
        startActivity(intent);
    }

    @Override
    public void onClickRemotePlay() {
        // The channel is null when the current screen is empty, and the remote-play screen
        // receives it as it is, with flag 6.
        Channel channel = ((playStatusMap.get(videoPlayView.getCurScreenIndex()) == null) ? null : playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel());
        Intent intent = new Intent(getBaseContext(), Easy7MfrmRemotePlayController.class);
        intent.putExtra("flag", 6);
        intent.putExtra("channel", channel);
        startActivity(intent);

    }

    /**
     * Callers must make sure the current screen has an entry; otherwise the lookup gives null and
     * the dereference throws.
     */
    private Host getCurrentHost() {
        return playStatusMap.get(videoPlayView.getCurScreenIndex()).getHost();
    }

    private Channel getCurrentChannel() {
        return playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel();
    }

    /**
     * Checks only that the current screen has an entry, not whether it is actually playing.
     */
    private boolean currentIsPlay() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus == null)
            return false;
        return true;
    }

    /**
     * Only one screen plays audio at a time: opening sound first closes sound on every playing
     * screen. If closing fails, the screen's flag stays on but the button is not changed.
     */
    @Override
    public void onClickSound(boolean start, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        int ret = -1;
        if (start) {
            for (Integer i : playStatusMap.keySet()) {
                PlayStatus playStatus2 = playStatusMap.get(i);
                if (playStatus2 != null && playStatus2.isPlay()) {
                    ret = BusinessController.getInstance().sdkRealplayCloseSound(playStatus2.getPlayFd());
                }
            }
            ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (ret != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            } else {
                setSoundViewState(true);
                playStatus.setOpenSound(true);
            }
        } else {
            ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (ret != 0) {
                L.e("audio close failed");
                playStatus.setOpenSound(true);
            } else {
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            }
        }
    }

    /**
     * Orientation codes 0 to 8 map to stop and the eight move directions, and 10 is ignored. Codes
     * 105 to 108 are focus and zoom at PTZ_SPEED. Any other code sends a stop at PTZ_SPEED. After
     * a stop, a later refusal notification can warn again.
     */
    @Override
    public void onMoveEventPTZ(int index, int oritation, int speed) {
        L.i("index=" + index + " oritation=" + oritation);
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus.getChannel() == null) {
            L.e("channel == null");
            return;
        }

        int cmd = SDKMacro.PTZ_CMD_STOP;
        switch (oritation) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 10:
                return;
            case 105:
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                speed = PTZ_SPEED;
                break;
            case 106:
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                speed = PTZ_SPEED;
                break;
            case 107:
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                speed = PTZ_SPEED;
                break;
            case 108:
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                speed = PTZ_SPEED;
                break;

            default:
                speed = PTZ_SPEED;
                break;
        }

        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, cmd, speed, 0);
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            this.isHaveHigherLevelUser = false;
        }
    }

    /**
     * The bounds check lets MAX_VIDEO_SCREEN_NUM itself through. Selecting a screen mutes every
     * stream and then reopens sound only if the chosen screen's flag is on, so audio follows the
     * selection.
     */
    @Override
    public void onClickScreenView(int iScreenNum) {
        if (iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        PlayStatus playStatus = playStatusMap.get(iScreenNum);

        if (playStatus != null) {

            videoPlayView.setRecordState(playStatus.isRecordStatus(), iScreenNum);
        } else {
            videoPlayView.setRecordState(false, iScreenNum);
        }
        if (playStatus != null && isOpenVideoParam && playStatus.isPlay()) {
            videoPlayView.showHorVideoParamSetting();
        }

        for (Integer i : playStatusMap.keySet()) {
            PlayStatus playStatus2 = playStatusMap.get(i);
            if (playStatus2 != null && playStatus2.isPlay()) {
                BusinessController.getInstance().sdkRealplayCloseSound(playStatus2.getPlayFd());
            }
        }

        if (getPlayFd(iScreenNum) != -1) {
            onClickSound(playStatus.isOpenSound(), iScreenNum);
        } else
            setSoundViewState(false);
    }

    /**
     * Every stream is stopped first. Then entries on the first iScreenNum screens restart at
     * stream type 1 and decoder 1, and entries beyond that stay stopped in the map. Sound for the
     * current screen is applied again only if at least one screen restarted.
     */
    @Override
    public void onClickSplitScreen(int iScreenNum) {
        if (iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        // 释放大屏时的视频

        for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null) {
                resetViewBtnStatus(i);
                sdkRealplayStop(playStatus.getPlayFd());
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
        }

        // 重新开启成原始数量画面的视频
        int curIndex = -1;
        for (int i = 0; i < iScreenNum; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null) {
                startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, 1);
                curIndex = i;
            }
        }


        // 改变声音的后继状态
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus == null) {
            setSoundViewState(false);
            return;
        }

        if (videoPlayView != null)
            videoPlayView.setStreamTypeView(1);
        if (curIndex != -1) {
            onClickSound(playStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
        }
    }

    /**
     * Does nothing unless the stream type actually changes. The teardown logs the channel off, so
     * it must log on and store the new fd before startPlay can read it. The old decoder type is
     * kept.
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

        if (host == null)
            return;
        if (channel == null)
            return;

        if (streamType != playStatus.getStreamType()) {
            onMoveUpDestroy(index);
            int fd = PT_LogonController.getInstance().logonDeviceForVideo(this, channel);
            if (fd == -1) {
                L.e("fd == -1");
                return;
            }
            fdMaps.put(channel, fd);
            startPlay(index, host, channel, surface, streamType, playStatus.getDecoderType());
        }
    }

    /**
     * Clears every screen, adopts the favourite list as ptChannels and resolves each channel
     * through the web lookup. The index, group id and surfaces are not used further.
     */
    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels, int mFavouriteMapIndex, int mCollectionGroupID, SurfaceView surfaceViews[]) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }

        for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {

            onMoveUpDestroy(i);
        }
        ptChannels = channels;
        ptStartPlayFavouriteGroup(channels, mFavouriteMapIndex, mCollectionGroupID, surfaceViews);
    }

    private void ptStartPlayFavouriteGroup(List<Channel> channels, int mFavouriteMapIndex, int mCollectionGroupID, SurfaceView[] surfaceViews) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }

        // Forces the multi-device branch of getPtChannelDetails so each channel is assigned to its
        // own screen.
        selectDeviceNumber = 2;//手动附上值

        getPtChannelDetails();
    }

    @Override
    public List<FavouriteGroup> onClickFavouriteBtn() {

        AKUser info = AKUserUtils.getUserInfo(this);
        if (info == null)
            return null;
        // The tag joins platform IP, port and user name with no separator, so favourites are kept
        // per account and platform.
        String GroupTag = info.getPlatformIP() + info.getPlatformPort() + info.getUserName();
        return BusinessController.getInstance().getFavoriteGroupByGroupTagEx(GroupTag);
    }

    public boolean getPlayState(int index) {
        int nPlayState = getPlayFd(index);
        if (nPlayState == -1) {
            L.e("playFd == -1 index=" + index);
            return false;
        }
        return true;
    }

    public void updateFavouriteView() {
        AKUser info = AKUserUtils.getUserInfo(MfrmVideoPlayController.this);
        if (info == null)
            return;
        String GroupTag = info.getPlatformIP() + info.getPlatformPort() + info.getUserName();
        List<FavouriteGroup> list = BusinessController.getInstance().getFavoriteGroupByGroupTagEx(GroupTag);
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    @Override
    public void onClickAddFavoriteGroupChannel(FavouriteGroup fvlg, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || fvlg == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            return;
        }
        // Duplicates are found by channel id only, whatever the screen index.
        if (ChannelIsExists(fvlg.getChannels(), playStatus.getChannel())) {
            T.showShort(this, getResources().getString(R.string.device_videoplay_favoritecolection_add_channel_is_existed));
            return;
        }
        int nRet = BusinessController.getInstance().addFavouriteGroupWithIDAndIndex(fvlg.getGroupId(),
                playStatus.getChannel().getStrId(), playStatus.getIndex(), playStatus.getChannel().getStrCaption());
        if (nRet == 0) {
            updateFavouriteView();
            T.showShort(this, getResources().getString(R.string.device_videoplay_favoritecolection_add_channel_successed));
        }
    }

    private boolean ChannelIsExists(List<Channel> channels, Channel newChannel) {
        for (Channel channel : channels) {
            if (channel.getStrId().equals(newChannel.getStrId()))
                return true;
        }
        return false;
    }

    /**
     * Needs a live stream on the screen. The group is created with that one channel as JSON, and a
     * result of -30 shows the name-already-exists message.
     */
    @Override
    public void onClickSaveGroupName(String strGroupName, int index) {

        if (getPlayState(index)) {
            PlayStatus palyStatus = playStatusMap.get(index);
            if (palyStatus == null || TextUtils.isEmpty(strGroupName)) {
                L.e("playStatus == null || !playStatus.isPlay() || TextUtils.isEmpty(name)");
                return;
            }
            String chnnelId = getCurrentChannel(palyStatus);
            AKUser info = AKUserUtils.getUserInfo(this);
            if (info == null)
                return;
            String GroupTag = info.getPlatformIP() + info.getPlatformPort() + info.getUserName();
            int nRet = BusinessController.getInstance().addFavoriteGroupExWithTag(GroupTag, strGroupName, chnnelId);
            if (nRet == 0) {
                updateFavouriteView();
            }
            if (nRet == -30) {
                T.showShort(this, getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
                return;
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.device_videoplay_favoritecolection_keepopen), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the group from every screen in the map, playing or not. An empty map gives null and
     * shows the keep-open message.
     */
    @Override
    public void onClickSaveGroupViewName(String groupName) {

        String chnnelId = getChannelIDArr();
        if (groupName == null || "".equals(groupName)) {
            Toast.makeText(this, getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinputname), Toast.LENGTH_SHORT).show();
            return;
        }

        if (chnnelId == null || "".equals(chnnelId)) {
            Toast.makeText(this, getResources().getString(R.string.device_videoplay_favoritecolection_keepopen), Toast.LENGTH_SHORT).show();
            return;
        }

        AKUser info = AKUserUtils.getUserInfo(this);
        if (info == null)
            return;
        String GroupTag = info.getPlatformIP() + info.getPlatformPort() + info.getUserName();
        int nRet = BusinessController.getInstance().addFavoriteGroupExWithTag(GroupTag, groupName, chnnelId);
        if (nRet == 0) {
            updateFavouriteView();
        }
        if (nRet == -30) {
            T.showShort(this, getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
            return;
        }

    }

    /**
     * Produces {"channel_ids":[...]} in the map's key order, or null when the map is empty.
     */
    private String getChnnelId() {
        try {
            if (playStatusMap == null)
                return null;
            JSONArray chnArray = new JSONArray();

            for (Integer index : playStatusMap.keySet()) {
                chnArray.put(playStatusMap.get(index).getChannel().getStrId());
            }
            if (chnArray == null || chnArray.length() == 0)
                return null;
            JSONObject jObject = new JSONObject();

            jObject.put("channel_ids", chnArray);

            return jObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Produces the parallel arrays "channel_captions" and "channel_ids" in the map's key order.
     * Every entry must have a Channel.
     */
    private String getChannelIDArr() {
        try {
            if (playStatusMap == null)
                return null;
            JSONArray chnIDArray = new JSONArray();
            JSONArray chnNameArray = new JSONArray();
            for (Integer index : playStatusMap.keySet()) {
                PlayStatus playStatus = playStatusMap.get(index);

                String chnID = playStatus.getChannel().getStrId();
                String chnName = playStatus.getChannel().getStrCaption();

                chnIDArray.put(chnID);
                chnNameArray.put(chnName);
            }
            if (chnIDArray == null || chnIDArray.length() == 0)
                return null;
            if (chnNameArray == null || chnNameArray.length() == 0)
                return null;
            JSONObject jObject = new JSONObject();

            jObject.put("channel_captions", chnNameArray);
            jObject.put("channel_ids", chnIDArray);

            return jObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Same JSON shape as getChannelIDArr, but for one given entry.
     */
    private String getCurrentChannel(PlayStatus playStatus) {
        try {
            if (playStatusMap == null)
                return null;

            JSONArray chnIDArray = new JSONArray();
            JSONArray chnNameArray = new JSONArray();


            String chnID = playStatus.getChannel().getStrId();
            String chnName = playStatus.getChannel().getStrCaption();
            chnIDArray.put(chnID);
            chnNameArray.put(chnName);


            if (chnIDArray == null || chnIDArray.length() == 0)
                return null;
            if (chnNameArray == null || chnNameArray.length() == 0)
                return null;
            JSONObject jObject = new JSONObject();

            jObject.put("channel_captions", chnNameArray);
            jObject.put("channel_ids", chnIDArray);

            return jObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public void onClickLeftRightScreen(int currentIndex, int total, int flag, Host host, SurfaceView[] surfaces) {
        ptLeftRightScreen(currentIndex, total, flag, host, surfaces);
    }

    /**
     * Pages through ptChannels: flag 0 moves to lower channel indices, flag 1 to higher ones.
     * First, screens outside the window from currentIndex to currentIndex + total are cleared. The
     * new page is then logged on and played on screens starting at currentIndex.
     */
    public void ptLeftRightScreen(int currentIndex, int total, int flag, Host host, SurfaceView[] surfaces) {
        if (ptChannels == null || ptChannels.size() < 1) {
            L.e("ptChannels == null && ptChannels.size() < 1");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }

        if (surfaces == null || surfaces.length < 1) {
            L.e("surface == null");
            return;
        }

        if (videoPlayView == null) {
            L.e("videoPlayView == null");
            return;
        }


        for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null && (playStatus.getIndex() < currentIndex || playStatus.getIndex() >= currentIndex + total)) {
                onMoveUpDestroy(i);
                videoPlayView.setPlayStatus(i, 0, "");
                videoPlayView.setPlayChannelText(i, "");
                videoPlayView.showFlow(i, "");
            }
        }

        if (flag == 0) {
            List<Channel> needShowChannels = new ArrayList<>();
            Channel maxIndexChannel = null;
            int maxIndex = ptChannels.size();
            // Finds the lowest channel index among the screens shown. maxIndex starts at the list
            // size, so any existing index is lower.
            for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus != null) {
                    int tempindex = playStatus.getChannel().getIndex();
                    if (tempindex <= maxIndex) {
                        maxIndex = tempindex;
                        maxIndexChannel = playStatus.getChannel();

                    }
                }
            }

            if (maxIndexChannel != null) {
                if (maxIndexChannel.getIndex() <= 0) {
                    T.showToast(this, getResources().getString(R.string.device_movetofirst), 1000L);
                    return;
                }

                // Collects up to total channels below the lowest one, walking downwards, and tops
                // up from it upwards if there are too few. For example, with 10 channels, total 4
                // and lowest index 6, this collects 5, 4, 3 and 2, which the reverse below turns
                // into 2, 3, 4, 5.
                for (int i = maxIndexChannel.getIndex() - 1; i >= 0; i--) {
                    Channel channel = ptChannels.get(i);
                    if (channel != null) {
                        if (needShowChannels.size() < total) {
                            needShowChannels.add(channel);
                        } else
                            break;
                    }
                }

                if (needShowChannels.size() < total) {
                    for (int i = maxIndexChannel.getIndex(); i < ptChannels.size(); i++) {
                        Channel channel = ptChannels.get(i);
                        if (channel != null) {
                            if (needShowChannels.size() < total) {
                                needShowChannels.add(channel);
                            } else
                                break;
                        }
                    }

                }
            } else {
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel channel = ptChannels.get(i);
                    if (channel != null) {
                        if (needShowChannels.size() < total) {
                            needShowChannels.add(channel);
                        } else
                            break;
                    }
                }
            }


            // All screens are torn down before the new page is logged on, so no old logon remains.
            for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
                onMoveUpDestroy(i);
            }
            Collections.reverse(needShowChannels);
            akUser = AKUserUtils.getUserInfo(this);
            if (akUser == null) {
                return;
            }
            if (needShowChannels.size() < 1) {
                return;
            }
            for (int m = 0; m < videoPlayView.getScreenCount(); m++) {
                // Stops once the new page has fewer channels than the grid has screens.
                if (needShowChannels.size() <= m) {//防止本次重新进行连接的数量小于之前连接的数量,导致下面代码溢出
                    return;
                }
                Channel channel = needShowChannels.get(m);
                if (channel != null) {
                    int i = m + currentIndex;
                    videoPlayView.setPlayStatus(i, 6, getResources().getString(R.string.device_videoplay_pt_search));
                    int fd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
                    fdMaps.put(channel, fd);

                    if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
                        toPort();
                    } else {
                        toLand();
                    }
                    onClickStartPlay(i, channel.getHost(), channel, videoPlayView.getShowScreenSurfaceView(i), 1);
                }

            }

        } else if (flag == 1) {
            List<Channel> needShowChannels = new ArrayList<>();
            Channel maxIndexChannel = null;
            int maxIndex = 0;
            // Finds the highest channel index shown; a page already at the last channel only shows
            // a message.
            for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus != null) {
                    int tempindex = playStatus.getChannel().getIndex();
                    if (tempindex >= maxIndex) {
                        maxIndex = tempindex;
                        maxIndexChannel = playStatus.getChannel();

                    }
                }
            }

            if (maxIndexChannel != null) {

                if (maxIndexChannel.getIndex() >= (ptChannels.size() - 1)) {
                    T.showToast(this, getResources().getString(R.string.device_movetolast), 1000L);
                    return;
                }

                // Collects up to total channels above the highest one; if there are too few, it
                // fills from that channel downwards. For example, with 10 channels, total 4 and
                // highest index 3, this collects 4, 5, 6 and 7. The list is not reversed in this
                // direction.
                for (int i = maxIndexChannel.getIndex() + 1; i < ptChannels.size(); i++) {
                    Channel channel = ptChannels.get(i);
                    if (channel != null) {
                        if (needShowChannels.size() < total) {
                            needShowChannels.add(channel);
                        } else
                            break;
                    }
                }

                if (needShowChannels.size() < total) {
                    for (int i = maxIndexChannel.getIndex(); i >= 0; i--) {
                        Channel channel = ptChannels.get(i);
                        if (channel != null) {
                            if (needShowChannels.size() < total) {
                                needShowChannels.add(channel);
                            } else
                                break;
                        }
                    }

                }
            } else {
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel channel = ptChannels.get(i);
                    if (channel != null) {
                        if (needShowChannels.size() < total) {
                            needShowChannels.add(channel);
                        } else
                            break;
                    }
                }
            }


            for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
                onMoveUpDestroy(i);
            }
            akUser = AKUserUtils.getUserInfo(this);
            if (akUser == null) {
                return;
            }
            if (needShowChannels.size() < 1) {
                return;
            }
            for (int m = 0; m < videoPlayView.getScreenCount(); m++) {
                if (needShowChannels.size() <= m) {
                    return;
                }
                Channel channel = needShowChannels.get(m);
                if (channel != null) {
                    int i = m + currentIndex;
                    videoPlayView.setPlayStatus(i, 6, getResources().getString(R.string.device_videoplay_pt_search));
                    int fd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), channel);
                    fdMaps.put(channel, fd);

                    if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
                        toPort();
                    } else {
                        toLand();
                    }
                    onClickStartPlay(i, channel.getHost(), channel, videoPlayView.getShowScreenSurfaceView(i), 1);
                }

            }

        }
    }

    /**
     * Only one set request runs at a time: isParamSetting blocks new calls until MessageNotify
     * receives the result, and a stale task fd is stopped first. The flag is cleared again when
     * creating or starting the task fails. The SDK channel number is iNum + 1.
     */
    @Override
    public void onClickSaveVideoParamSetting(int index, VideoParam param) {
        if (isParamSetting)
            return;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        if (param == null) {
            L.e("param == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        int logonFd = fdMaps.get(playStatus.getChannel());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }

        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel =  null");
            return;
        }
        if (videoParamSettingFd != -1) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }
        isParamSetting = true;
        videoParamSettingFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, 29, param, messageCallBack);
        if (videoParamSettingFd == -1) {
            L.e("videoParamSettingFd == -1");
            isParamSetting = false;
            return;
        }
        int ret = BusinessController.getInstance().startTask(videoParamSettingFd);
        if (ret != 0) {
            L.e("!startTask");
            isParamSetting = false;
            return;
        }
    }


    /**
     * In portrait it forces landscape, and onConfigurationChanged then calls toLand. In landscape
     * it hides the right-hand panel. Either way the sensor takes over again after two seconds.
     */
    @Override
    public void onClickFullScreen() {

        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 说明此时屏幕是竖屏的

        else {
            videoPlayView.hideHorRightView();
        }
        changeOrientationSet();
    }

    /**
     * Set by the view, reset to false by toPort, and read by onClickScreenView to decide whether
     * to reopen the parameter panel.
     */
    public boolean isOpenVideoParam;

    @Override
    public void setIsOpenVideoParam(boolean isOpenVideoParam) {
        this.isOpenVideoParam = isOpenVideoParam;
    }


    @Override
    public void onClickMenuIcon() {
        finish();
    }

    @Override
    public boolean videoIsPlay(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            return false;
        }
        return true;
    }


    /**
     * Returns the channel's host sub-type as a number, or -1 when the screen is not playing or the
     * sub-type is empty.
     */
    @Override
    public int getCurTalkDeviceType(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            return -1;
        } else if (playStatus.getChannel() != null) {
            if (!TextUtil.isEmpty(playStatus.getChannel().getHostSubType()))
                return Integer.parseInt(playStatus.getChannel().getHostSubType());
            return -1;
        }
        return -1;
    }

    @Override
    public void onClickExitFullScreen() {

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        changeOrientationSet();
    }


    /**
     * 两秒后将屏幕方向交还给传感器控制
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
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 2000);
    }

    /**
     * Entering fullscreen also forces landscape. Leaving only clears the flag and leaves
     * orientation to the caller.
     */
    private void toggleFullscreen(boolean isFullscreen) {

        Window window = getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();

        if (isFullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        window.setAttributes(attrs);

    }

    /**
     * Swaps two screens' entries and updates their stored index. If only the source exists, it
     * simply moves; for example, an entry on 0 dragged to an empty 2 ends up keyed and indexed as
     * 2. Only the map changes here.
     */
    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        if ((srcIndex < 0 || srcIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM)
                || (dstIndex < 0 || dstIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM)) {
            L.e("srcIndex < 0 || srcIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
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
    }

    @Override
    public void onHorClickRemotePlay() {
        onClickRemotePlay();
    }

    /**
     * Returns the saved JSON, or the literal "Get" when nothing has been saved.
     */
    public static String getLastHostStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences("LastHostStatus", Context.MODE_PRIVATE);
        String GET_LAST_HOST_STATUS_JSON = "Get";
        return settings.getString("LastHostStatus", GET_LAST_HOST_STATUS_JSON);
    }

    /**
     * Collapsing to one screen stops all other streams but keeps their entries, then reapplies
     * recording and sound on the chosen screen. Expanding restarts entries at stream type 1: a
     * running stream with a non-zero stream type is left alone, a running type-0 stream is stopped
     * and restarted, and stopped entries are started.
     */
    @Override
    public void onDoubleClickScreenView(int screenCount, int index) {

        if (screenCount == 1) { // 左右双击变成单个画面
            for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (i == index || playStatus == null) {
                    continue;
                }
                resetViewBtnStatus(i);
                sdkRealplayStop(playStatus.getPlayFd());
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }

            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus != null) {
                if (playStatus.isRecordStatus())
                    onClickRecord(true, index);
                onClickSound(playStatus.isOpenSound(), index);
            }
        } else {
            videoPlayView.onClickClose();
            if (videoPlayView != null)
                videoPlayView.setStreamTypeView(1);

            for (int i = 0; i < screenCount; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }

                if (playStatus.getPlayFd() != -1) {
                    if (playStatus.getStreamType() != 0)
                        continue;
                    resetViewBtnStatus(i);
                    sdkRealplayStop(playStatus.getPlayFd());
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
                startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, 1);
            }
            if (videoPlayView != null)
                videoPlayView.setStreamTypeView(1);
        }
    }

    /**
     * Completes the asynchronous parameter tasks by comparing the task fd. The payload is JSON
     * with "ret" and, for a read, a "content" object. A read whose four values are all 0 is
     * ignored, so the view keeps what it showed.
     */
    @Override
    public void MessageNotify(int nfd, String buf, int ret, int iNotifyType) {
        if (buf == null || "".equals(buf)) {
            L.e("MessageNotify buf == null");
            return;
        }
        try {
            if (videoParamSettingFd == nfd) {
                isParamSetting = false;
                JSONObject j = new JSONObject(buf);
                if (j.getInt("ret") == 0) {
                    T.showToast(this, this.getString(R.string.device_vodeoplay_videoparamset_success), 500L);
                } else {
                    T.showToast(this, this.getString(R.string.device_vodeoplay_videoparamset_fail), 500L);
                    L.e("videoParamSetting ret !=0");
                    return;
                }
            } else if (videoParamGettingfd == nfd) {
                getVideoParamFlag = false;
                videoPlayView.setVideoParamCircleProgressBarViews(false);
                JSONObject j = new JSONObject(buf);
                if (j.getInt("ret") == 0) {
                    VideoParam param = new VideoParam();
                    JSONObject jContent = j.getJSONObject("content");
                    if (jContent == null)
                        return;
                    if (jContent.getInt("brightness") == 0 && jContent.getInt("chroma") == 0
                            && jContent.getInt("contrast") == 0 && jContent.getInt("saturability") == 0) {
                        return;
                    }
                    param.setiVideoBrightness(jContent.getInt("brightness"));
                    param.setiVideoChroma(jContent.getInt("chroma"));
                    param.setiVideoConrtas(jContent.getInt("contrast"));
                    param.setiVideoSaturability(jContent.getInt("saturability"));
                    videoPlayView.setVideoParam(param);
                } else {
                    T.showShort(this, getResources().getString(R.string.device_vodeoplay_videoparamget_fail));
                    getVideoParamFlag = false;
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when notification 44 first arrives, with a single warning. While set, PTZControl sends
     * nothing; a stop from onMoveEventPTZ clears it.
     */
    private boolean isHaveHigherLevelUser; //是否有更高级别用户使用了PTZ

    /**
     * The listed types are ignored. 14 and 21 mark the stream as not playing and show the failure
     * text. 40 marks it as playing and restarts the flow timer. 17 and 18 control or end the talk
     * session. 22 and 44 only give feedback.
     */
    @Override
    public void MainNotifyFun(int nfd, int iNotifyType, String strNoifyMessage, int ret, Object opera) {

        PlayStatus palyStatus = null;
        switch (iNotifyType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 13:
            case 25:
            case 26:
            case 27:
            case 29:
            case 32:
            case 42:
            case 43:
                break;
            case 22:
                T.showShort(this, getResources().getString(R.string.device_remoteplay_connect_full));
                break;
            case 17:
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                break;
            case 18:
                T.showShort(this, getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                break;
            case 14:
                palyStatus = getPlayStatus(nfd);
                if (palyStatus != null)
                    palyStatus.setPlay(false);
                else
                    return;
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_play_video_failed));
                break;
            case 21:
                palyStatus = getPlayStatus(nfd);
                if (palyStatus != null)
                    palyStatus.setPlay(false);
                else
                    return;
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_no_video_signal));
                break;
            case 40:
                palyStatus = getPlayStatus(nfd);
                if (palyStatus != null)
                    palyStatus.setPlay(true);
                else
                    return;

                videoPlayView.setPlayStatus(palyStatus.getIndex(), 2, "");
                setFlowValue();
                // After half a second on the UI thread, sound opens if this screen is the current
                // one. Otherwise only the flag is set, and onClickScreenView applies it when the
                // screen is selected.
                final PlayStatus playStatus = palyStatus;
                Timer timer = new Timer();
                final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (playStatus.getIndex() == videoPlayView.getCurScreenIndex())
                                    onClickSound(true, videoPlayView.getCurScreenIndex());
                                else
                                    playStatus.setOpenSound(true);
                            }
                        });
                    }
                };
                timer.schedule(task, 500);

                break;
            case 44:
                if (isHaveHigherLevelUser == false) {
                    T.showShort(this, getResources().getString(R.string.device_videoplay_ptz_lower));
                    isHaveHigherLevelUser = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always replaces the shared timer. The first tick posts immediately and the following ones
     * every 2000 ms, and each tick asks the handler to refresh the flow text of all screens.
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
            @Override
            public void run() {
                Message message = new Message();
                message.what = HANDLE_GET_FLOW;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        };

        timerFlow.schedule(task, 0, 2000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * softDecode true maps to 0 and false to 1. The stream is restarted only when the type
     * changes, and the logon fd kept in fdMaps is reused.
     */
    @Override
    public void onClickHardwareDecode(int index, SurfaceView surface, boolean softDecode) {
        int newDecoderType = 0;
        newDecoderType = softDecode ? 0 : 1;
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        if (host == null)
            return;
        if (channel == null)
            return;

        if (newDecoderType != playStatus.getDecoderType()) {
            sdkRealplayStop(playStatus.getPlayFd());
            startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), playStatus.getStreamType(), newDecoderType);
            playStatus.setDecoderType(newDecoderType);
        }
    }


    private boolean getVideoParamFlag;

    /**
     * One read at a time: getVideoParamFlag blocks further calls until MessageNotify or a failure
     * clears it. The spinner is shown before the task starts and hidden by MessageNotify.
     */
    @Override
    public void getVideoParam(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (getVideoParamFlag)
            return;
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (videoParamGettingfd != -1) {
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            videoParamGettingfd = -1;
        }
        VideoParam videoParam = new VideoParam();
        if (playStatus.getHost() == null) {
            L.e("host == null");
            return;
        }
        int logonFd = fdMaps.get(playStatus.getChannel());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }
        getVideoParamFlag = true;
        videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 48, videoParam, messageCallBack);
        videoPlayView.setVideoParamCircleProgressBarViews(true);
        if (videoParamGettingfd == -1) {
            getVideoParamFlag = false;
            videoPlayView.setVideoParamCircleProgressBarViews(false);
            T.showLong(this, this.getString(R.string.device_vodeoplay_videoparamget_fail));
            return;
        }

        int ret = BusinessController.getInstance().startTask(videoParamGettingfd);
        if (ret != 0){
            L.e("videoParamfd != 0");
            getVideoParamFlag = false;
            return;
        }
    }

    private int videoParamGettingfd = -1;

    /**
     * Tears down every screen slot, then cancels the timers. Removing the handler's callbacks and
     * nulling it makes any timer task that fires later post nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
            onMoveUpDestroy(i);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    /**
     * Switches the view to its landscape layout and enters fullscreen, which also forces landscape
     * orientation.
     */
    private void toLand() {
        videoPlayView.setHorView();
        videoPlayView.toLand();
        videoPlayView.hideTalkTypeView();
        toggleFullscreen(true);
    }

    /**
     * Switches the view to portrait, closes the parameter panel flag and leaves fullscreen.
     */
    private void toPort() {

        videoPlayView.setNomalView();
        videoPlayView.toPort();
        videoPlayView.hideTalkTypeView();
        this.isOpenVideoParam = false;
        toggleFullscreen(false);

    }

    @Override
    public boolean keepOnLine(int index) {
        int nPlayState = getPlayFd(index);
        if (nPlayState == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;

    }

    /**
     * While PTZ is open, a timer sets sendPtzCmd after 100 ms and then every 200 ms, which sets
     * the pace of PTZControl. Closing PTZ cancels the timer, and from then on only stop commands
     * pass.
     */
    @Override
    public void setPTZIsOpen(boolean isOpen) {
        if (isOpen) {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
            tmrPTZInterval = new Timer();
            tmrPTZInterval.schedule(new TimerTask() {

                @Override
                public void run() {
                    sendPtzCmd = true;

                }
            }, 100, 200);
        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }
    }

    public void cancelTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    @Override
    public void onClickPTDeviceList() {
        Intent intent = new Intent();
        // Flag 4 makes onPauseEx keep the streams running while the device list is in front.
        FROM_WHERE_SWITCH = 4;
        intent.setClass(MfrmVideoPlayController.this, PT_Easy7MfrmDeviceListController.class);
        intent.putExtra("FROM", "FROM_VIDEOPLAY");
        startActivityForResult(intent, 4);
    }

    /**
     * Tears down each screen that has an entry, then clears the map and the channel list, so
     * paging and favourites start again from empty.
     */
    @Override
    public void onClickDisconnection() {
        int screenCount = videoPlayView.getScreenCount();
        for (int i = 0; i < CommonMacro.MAX_VIDEO_SCREEN_NUM; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null) {
                onMoveUpDestroy(playStatus.getIndex());
            }
        }
        videoPlayView.closeDeleteChennalRL();
        if (playStatusMap != null) {
            playStatusMap.clear();
        }
        if (ptChannels != null) {
            ptChannels.clear();
        }
    }

    /**
     * Works like setPTDeviceInfoFromPTDeviceListUI, but each single-device Channel is built from
     * the device caption and sid only, with no host. An empty list sets selectDeviceNumber to 0,
     * which onResumeEx then treats as nothing to play.
     */
    public void setPtDeviceList(int flag, List<Easy7Device> list) {
        FROM_WHERE_SWITCH = flag;
        if (ptChannels == null) {
            ptChannels = new ArrayList<>();
        }
        if (list == null || list.size() <= 0) {
            selectDeviceNumber = 0;
            L.e("list == null");
            return;
        }
        selectDeviceNumber = list.size();
        if (selectDeviceNumber == 1) {
            Channel spndsChannel = null;
            List<Channel> channels = null;
            if (playStatusMap.get(videoPlayView.getCurScreenIndex()) == null) {
                selectDeviceIndex = ptChannels.size();
                Easy7Device easy7Device = list.get(0);
                spndsChannel = new Channel();
                spndsChannel.setStrCaption(easy7Device.getCaption());
                spndsChannel.setStrId(easy7Device.getsId());
                spndsChannel.setIndex(ptChannels.size());
                channels = ptChannels;
            } else {
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel channel = ptChannels.get(i);
                    Channel xgdsChannel = playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel();
                    if (channel.getStrId().equals(xgdsChannel.getStrId()) && channel.getIndex() == xgdsChannel.getIndex()) {//TODO 此处只处理了Channel是同一个的情况,没有处理是Host的IP主机断开的情况
                        ptChannels.remove(i);

                        Easy7Device easy7Device = list.get(0);
                        spndsChannel = new Channel();
                        spndsChannel.setStrCaption(easy7Device.getCaption());
                        spndsChannel.setStrId(easy7Device.getsId());
                        spndsChannel.setIndex(i);
                        selectDeviceIndex = i;
                        channels = ptChannels;
                        break;
                    }
                }
                // 当前画面的通道不在列表中
                if (channels == null) {
                    return;
                }
            }

            channels.add(selectDeviceIndex, spndsChannel);
        } else {
            ptChannels.clear();
            ptChannels = PT_LogonFormatUtils.formatDevices(list);
        }
    }


    @Override
    public boolean getPTZAuth(int index) {
        if (playStatusMap != null && (index >= 0 && index <= CommonMacro.MAX_VIDEO_SCREEN_NUM)) {
            PlayStatus playStatus = this.playStatusMap.get(index);
            boolean isHaveAuth = playStatus == null ? false : PT_AuthUtils.isHaveAuthority(playStatus.getChannel(), 5);
            return isHaveAuth;
        }
        return false;
    }

    /**
     * The talk session is opened on the channel's logon fd from fdMaps, not on the play fd. Only a
     * returned fd greater than 0 counts as success. On success, IP cameras and talk type 2 keep
     * device sound on and other devices mute it. On failure, the audio mode and the sound state
     * saved in soundState are put back.
     */
    public void startTalkSDK(int index, int talkType) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        int playFd = fdMaps.get(playStatus.getChannel());
        if (playFd == -1) {
            L.e("logonFd == -1");
            return;
        }

        talkFd = sdkStartTalk(playFd, talkType == 2 ? channel.getiNum() : -1);
        L.e("QQQQQQQQQQQQQQQ - talk fd : " + talkFd);
        soundState = isOpenSound;
        if (talkFd > 0) {
            L.e("talkFd > 0");
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
            setTalkViewState(true);
            playStatus.setTalk(true);
            if (host.getiDevTypeId() == DevType.IpCamera.getValue() || (talkType == 2)) {
                soundState = isOpenSound;
                onClickSound(true, index);
                isOpenSound = true;
            } else {
                onClickSound(false, index);
                isOpenSound = false;
            }
        } else {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
            onClickSound(soundState, index);
            isOpenSound = soundState;
            setTalkViewState(false);
            playStatus.setTalk(false);
        }
    }

    @Override
    public void onClickTalkType(int index, boolean start, int talkType) {
        onClickTalk(index, start, talkType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The device list is identified by the result code 4, not by the request code. The extra
        // is cast unchecked to a list of Easy7Device.
        if (resultCode == 4) {
            setPtDeviceList(4, (List<Easy7Device>) data.getSerializableExtra("devicelist"));
        }
    }

    /**
     * Turns the web lookup result into a single PT_DeviceDetails with type 5 and the logged-in
     * user's credentials. Port and channel strings that fail to parse are skipped and keep their
     * defaults. The formatted channel is then played on every pending screen whose queried sid
     * matches: that screen is torn down, logged on again and started.
     */
    @Override
    public void getPlayInfoSuccess(Easy7DeviceVideoPlayInfo getDeviceVideoPlayBySidResultInfo) {
        PT_DeviceDetails deviceDetails = new PT_DeviceDetails();
        deviceDetails.setTypeId(5);
        deviceDetails.setStrId(getDeviceVideoPlayBySidResultInfo.getChId());
        deviceDetails.setId(getDeviceVideoPlayBySidResultInfo.getChDeviceId());
        deviceDetails.setHost_Id(getDeviceVideoPlayBySidResultInfo.getHostDeviceId());
        deviceDetails.setCaption(getDeviceVideoPlayBySidResultInfo.getChCaption());
        deviceDetails.setParentId(getDeviceVideoPlayBySidResultInfo.getChDeviceId());
        deviceDetails.setSub_Id(getDeviceVideoPlayBySidResultInfo.getDevSupId());
        try {
            if (!TextUtil.isEmpty(getDeviceVideoPlayBySidResultInfo.getMsDevicePort()))
                deviceDetails.setSub_Port(Integer.parseInt(getDeviceVideoPlayBySidResultInfo.getMsDevicePort()));
            if (!TextUtil.isEmpty(getDeviceVideoPlayBySidResultInfo.getHostPort()))
                deviceDetails.setHost_Port(Integer.parseInt(getDeviceVideoPlayBySidResultInfo.getHostPort()));
            if (!TextUtil.isEmpty(getDeviceVideoPlayBySidResultInfo.getChNum()))
                deviceDetails.setCh(Integer.parseInt(getDeviceVideoPlayBySidResultInfo.getChNum()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        deviceDetails.setSub_Ip(getDeviceVideoPlayBySidResultInfo.getMsDeviceIp());
        deviceDetails.setHost_Caption(getDeviceVideoPlayBySidResultInfo.getHostCaption());
        deviceDetails.setHost_ParentId(getDeviceVideoPlayBySidResultInfo.getHostDeviceId());
        deviceDetails.setHost_Username(akUser.getUserName());
        deviceDetails.setHost_Password(akUser.getPassword());
        List<PT_DeviceDetails>  pt_deviceDetails=new ArrayList<>();
        pt_deviceDetails.add(deviceDetails);
        FROM_WHERE_SWITCH=4;
        PT_LogonFormatUtils.setContext(this);
        List<Channel>spnadsChannels= PT_LogonFormatUtils.formatDetailsToChannels(this, pt_deviceDetails);
        if(spnadsChannels==null){
            return;
        }
        Channel spndsChannel = spnadsChannels.get(0);
        for(Integer mfd :queryDetailsFds.keySet()){
            Easy7SubNode easy7SubNode = queryDetailsFds.get(mfd);
            if(easy7SubNode.getSId().equals(getDeviceVideoPlayBySidResultInfo.getChId())){
                for(int j = 0; ptChannels != null && j< ptChannels.size(); j++){
                    if(easy7SubNode.getSId().equals(ptChannels.get(j).getStrId())){
                        spndsChannel.setIndex(ptChannels.get(j).getIndex());
                        // Replaces the list element at the old channel's own index, which assumes
                        // index and position are equal.
                        ptChannels.set(ptChannels.get(j).getIndex(), spndsChannel);
                    }
                }
                if(spndsChannel == null) {
                    L.e("ptChannel==null");
                    continue;
                }
                Host host=spndsChannel.getHost();
                if (host == null) {
                    L.e("host == null");
                    continue;
                }
                onMoveUpDestroy(mfd);
                int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(getApplication(), spndsChannel);
                fdMaps.put(spndsChannel, logonFd);
                if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
                    toPort();
                } else {
                    toLand();
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                onClickStartPlay(mfd, host, spndsChannel, videoPlayView.getShowScreenSurfaceView(mfd), 1);
            }
        }
        if (ptChannels == null || ptChannels.size() < 1) {
            FROM_WHERE_SWITCH = -1;
        }
        else if (selectDeviceNumber == 1) {
            int index1 = this.videoPlayView.getCurScreenIndex();
            this.videoPlayView.onClickNumScreen(index1);
        }
        else if (selectDeviceNumber <= 0) {
            FROM_WHERE_SWITCH = -1;
        }
        else{
            // The loop leaves index2 at the last screen index, e.g. 3 on a 4-screen grid, or 0
            // when there are no screens.
            int index2 = 0;
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                index2 = i;
            }
            videoPlayView.onClickNumScreen(index2);
        }
        FROM_WHERE_SWITCH = -1;
    }

}
