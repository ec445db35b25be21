/*
 * Runs a camera screen that streams preview frames to a platform and can also record, snap stills,
 * play clips back and upload them. onCreateFunc reads the stored capture profile, and initVideo
 * sizes the frame buffers and registers for surface callbacks. surfaceCreated then opens the
 * camera, and each preview frame goes through onPreviewFrame to mHandler, which rotates it, may
 * save it as a JPEG, compresses it with H264API and sends it through NetDeviceAPI. Platform JSON
 * notifications arrive in NetDeviceMainNotify and switch streaming and two-way talk on and off.
 * onPause tears everything down through closeView, and onResume reopens audio and the camera;
 * isCancel keeps notifications out in between.
 */
package com.mobile.widget.easy7.pt.videocollection;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.bean.AKUser;
import com.mobile.common.gpssdkjni.H264API;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.common.gpssdkjni.VideoHeader;
import com.mobile.common.po.PlayInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.CommomDialog;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.widget.easy7.common.util.FileSizeUtil;
import com.mobile.widget.easy7.common.util.KeyBoardUtils;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.common.VideoCollectionCameraData;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract.Easy7WebContract;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.control.Easy7WebManager;
import com.mobile.widget.easy7.pt.utils.CommomEditDialog;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the view's delegate, the camera's preview and surface callback and the receiver of
 * upload results; mHandler is where preview frames, talk prompts and playback progress are all
 * consumed.
 */
public class MfrmVideoCollectionController extends BaseController implements SurfaceHolder.Callback, Camera.PreviewCallback, MfrmVideoCollectionView.MfrmVideoCollectionViewDelegate, Easy7WebContract.VideoClooectionView {
    //摄像头使用参数
    /**
     * 前端采集摄像头存放地址
     */
    public Camera m_camera;

    /**
     * 摄像头参数变量
     */
    int m_iCameraWidth = 480;
    /**
     * Preview size requested from the camera, overwritten by initVideo. Because frames are turned
     * 90 degrees when direction is 0, the encoder, the stream header and the snapshot all use the
     * height as the width and the reverse.
     */
    int m_iCameraHeight = 320;
    private int m_iWidth = 480;
    private int m_iHeight = 320;
    /**
     * Defaults kept when the stored profile is none of 2001, 2002 or 2003; getVideoData replaces
     * the frame rate and bitrate per profile.
     */
    private int m_iFrameRate = 25;
    private int m_iBitrate = 2048;
    /**
     * Divided by the frame rate in initVideo; with the rates used here 25/15, 25/20 and 25/25 all
     * give 1, which is then raised to 2.
     */
    private int m_iIFrameInterval = 25;
    private int m_iSampleRateInHz = 8000;

    /**
     * Handle returned by CompressBegin; 0 means none exists yet, and surfaceCreated only creates
     * one while it is still 0.
     */
    private long encoder = 0L;
    /**
     * One-element out parameter that CompressBuffer fills with the type of the frame it produced;
     * it is read right after each call.
     */
    private int[] outType = new int[1];
    /**
     * Set on the platform's video header event and cleared on disconnect or when the screen
     * closes; closeYUVtoH264 keeps audio open while isRecord is set.
     */
    boolean isOpenVideo = false;
    /**
     * Tells surfaceCreated that a camera is already held and must be released before Camera.open
     * is called again.
     */
    private boolean isOpenCamera = false;

    //音频使用参数
    private int m_iChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int m_iAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Set by onSaveInstanceState and closeView. Once set, NetDeviceMainNotify ignores every
     * notification until onResume clears it.
     */
    private boolean isCancel = false;
    /**
     * Created in the constructor through initAudio; the null checks elsewhere recreate it before
     * audio is opened.
     */
    private AudioController audioController;

    private final static int TIMER_SECOND = 1000; // 1000ms
    private Timer timer;
    /**
     * Handle from sdkPlayOpenFile for local playback; -1 means nothing is open, and stopPlay
     * resets it to that.
     */
    private int playFd = -1;

    private final int QUERY_UPDATE_PIC = 0x01;
    private final int QUERY_UPDATE_VIDEO = QUERY_UPDATE_PIC + 1;

    /**
     * Never changed in this class, so it stays 0: the display is turned 90 degrees, every frame is
     * rotated and the encoder is opened with swapped sizes.
     */
    private int direction = 0;

    //声音呼叫
    public static final int MESS_UPDATE_PLAY_TIME = 0x02;
    private static final int CLOSE_TALK = 2001;
    private static final int OPEN_TALK_DIALOG = 1001;

    private int m_iTalkSampleRateInHz = 8000;
    private int m_iTalkChannel = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
    private int m_iTalkAudioFormat = 16;
    private AudioTrackUtil audioTrack;
    // Set by sureToTalk and cleared by closeTalk, so onResume only restarts a talk still going.
    private boolean isTalking = false;
    /**
     * Written on the progress timer's thread from sdkPlayGetPos and read by mHandler when
     * MESS_UPDATE_PLAY_TIME arrives.
     */
    private int pos;

    //平台回调命令类型
    public static final int EVENT_VIDEO_HEADER = 0;
    public static final int EVENT_AUDIO_DATA = 1;
    public static final int EVENT_ZOOM = 2;
    public static final int EVENT_LIGHT = 3;
    public static final int EVENT_DISCONNECT = 4;
    public static final int EVENT_AUDIO_CLOSE = 5;

    private CommomDialog commomDialog;

    public static final int ZOOM_SMALLER = 0;
    public static final int ZOOM_BIGGER = 1;
    public static final int LIGHT_CLOSE = 0;
    public static final int LIGHT_OPEN = 1;

    MfrmVideoCollectionView mfrmVideoCollectionView;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;

    /**
     * isRecord is true between startRecord and stopRecord; isFirstFrame marks that the next
     * compressed frame starts a new stream or recording.
     */
    private boolean isRecord = false;
    private boolean isFirstFrame = false;
    private String videoPath;
    private String picPath;
    int width;
    int height;
    int frameRate;
    int bitrate;
    int i_frame_interval;
    /**
     * yuv is the reusable target of rotateYUV420Degree90, sized at 1.5 bytes per pixel for NV21;
     * h264Data receives the encoder output.
     */
    byte[] yuv;
    byte[] h264Data;
    private CommomEditDialog dialog;
    /**
     * 0 for a picture and 1 for a video; set by updateFile so uploadSuccess knows which views to
     * reset.
     */
    private int fileType;
    /**
     * Time of the last capture or recording start, sent along with the upload.
     */
    private String startTime;
    /**
     * Set by onClickCapture; the next frame mHandler handles is saved as a JPEG, and the flag is
     * then cleared even if saving failed.
     */
    private boolean isCapture = false;

    /**
     * Created in a field initializer, so it uses the looper of the thread that constructs the
     * controller. Message 1 carries a preview frame; OPEN_TALK_DIALOG and CLOSE_TALK come from the
     * talk flow, and MESS_UPDATE_PLAY_TIME from the playback timer. Returning false lets
     * Handler.handleMessage see the message as well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    byte[] byteData = null;
                    byteData = msg.getData().getByteArray("messageYUVData");
                    // After this line byteData points at the shared yuv buffer, so the capture and
                    // the encoder below both get the rotated frame.
                    if (direction == 0) {
                        byteData = rotateYUV420Degree90(byteData, m_iCameraWidth, m_iCameraHeight);
                    }
                    if (isCapture) {
                        if (byteData != null) {
                            // The rotated frame is m_iCameraHeight wide and m_iCameraWidth tall,
                            // e.g. 320 by 480 for a 480 by 320 preview, so the JPEG comes out in
                            // portrait.
                            YuvImage image = new YuvImage(byteData, ImageFormat.NV21, m_iCameraHeight, m_iCameraWidth, null);
                            Rect rect = new Rect(0, 0, m_iCameraHeight, m_iCameraWidth);
                            // Each capture writes the same IMG_Film_transfer.jpg and replaces the
                            // last one; a null result means the directory could not be made, and
                            // it is reported the same way as a missing file.
                            File pictureFile = getOutputMediaFile(1);
                            try {
                                if (pictureFile == null) {
                                    throw new FileNotFoundException();
                                }
                                picPath = pictureFile.getPath();
                                FileOutputStream filecon = new FileOutputStream(pictureFile);
                                image.compressToJpeg(rect, 80, filecon);
                                filecon.close();
                                // startTime stamps the capture for updateFile; the watermark is
                                // drawn into the saved file only when a user is logged in and the
                                // watermark setting is on.
                                startTime = CommonUtil.stringFromData(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", false);
                                PTUser user = PT_LoginUtils.getUserInfo(MfrmVideoCollectionController.this);
                                boolean isWatreMarker = WaterMarkForModuleUtil.getWaterMaker(MfrmVideoCollectionController.this);
                                if (user != null) {
                                    if (isWatreMarker) {
                                        PictureWaterMarker.createWaterMaker(picPath, getResources().getString(R.string.setting_login_device_user) + user.getUserName());
                                    }
                                }
                                // In video mode the still serves as the recording's thumbnail, so
                                // the picture upload view is not shown.
                                if (!mfrmVideoCollectionView.getIsVideo()) {
                                    mfrmVideoCollectionView.showUploadPicView(picPath, true);
                                }
                            } catch (FileNotFoundException e) {
                                T.showShort(MfrmVideoCollectionController.this, R.string.device_videoplay_catchpicture_fail);
                                e.printStackTrace();
                            } catch (IOException e) {
                                T.showShort(MfrmVideoCollectionController.this, R.string.device_videoplay_catchpicture_fail);
                                e.printStackTrace();
                            }
                        }
                        isCapture = false;
                    }

                    // Each non-null frame is compressed and sent whether or not streaming or
                    // recording is on. The first frame after startYUVtoH264 or startRecord passes
                    // 2 as the frame-type argument and later ones pass -1; e.g. with isFirstFrame
                    // and isOpenVideo both true the call uses 2 and clears the flag.
                    if (byteData != null) {
                        int len = 0;
                        if ((isRecord && isFirstFrame) || isOpenVideo && isFirstFrame) {
                            len = H264API.GetInstance().CompressBuffer(encoder, 2, byteData, byteData.length, h264Data, outType);
                            isFirstFrame = false;
                        } else {
                            len = H264API.GetInstance().CompressBuffer(encoder, -1, byteData, byteData.length, h264Data, outType);
                        }
                        // An encoder type of 3 is passed on as 2; len is how many bytes of
                        // h264Data are sent.
                        if (outType[0] == 3) {
                            outType[0] = 2;
                        }
                        NetDeviceAPI.GetInstance().NetDevice_SendData(0, 0, outType[0], h264Data, len);
                    }
                    break;
                case OPEN_TALK_DIALOG:
                    showWhetherToTalkDialog();
                    break;
                case CLOSE_TALK:
                    if (commomDialog != null) {
                        commomDialog.dismiss();
                    }
                    mfrmVideoCollectionView.closeTalk();
                    break;
                case MESS_UPDATE_PLAY_TIME:
                    // A position of 100 or more ends playback: the player is stopped and the views
                    // go back to the recorded clip's thumbnail.
                    if (pos >= 100) {
                        mfrmVideoCollectionView.setVideoPlayState(false);
                        stopPlay();
                        mfrmVideoCollectionView.showUploadPicView(picPath, true);
                        mfrmVideoCollectionView.showUploadVideoView(false);
                        mfrmVideoCollectionView.setIsVideoImage(true);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * The audio record is created here, so it already exists when onCreateFunc starts the record
     * thread.
     */
    public MfrmVideoCollectionController() {
        initAudio();
    }

    @Override
    public void uploadSuccess() {
        if (dialog != null) {
            dialog.circleProgressBarView.hideProgressBar();
            dialog.dismiss();
        }
        if (fileType == 0) {
            mfrmVideoCollectionView.showUploadPicView(null, false);
        } else {
            if (mfrmVideoCollectionView.isPlay) {
                stopPlay();
            }
            mfrmVideoCollectionView.showUploadVideoView(false);
            mfrmVideoCollectionView.showUploadPicView(null, false);
            mfrmVideoCollectionView.setIsVideoImage(false);
            mfrmVideoCollectionView.setRecordTimeState(true);
            mfrmVideoCollectionView.resertTime();
        }
        T.showShort(MfrmVideoCollectionController.this, R.string.video_update_succeed);
    }

    @Override
    public void uploadFailed(String errorMsg) {
        if (dialog != null) {
            dialog.circleProgressBarView.hideProgressBar();
        }
        if (TextUtil.isEmpty(errorMsg)) {
            T.showShort(MfrmVideoCollectionController.this, R.string.video_update_fail);
        } else {
            T.showShort(MfrmVideoCollectionController.this, errorMsg);
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_video_collection_controller);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        mfrmVideoCollectionView = (MfrmVideoCollectionView) findViewById(R.id.video_collectionView);
        mfrmVideoCollectionView.setDelegate(this);
        mfrmVideoCollectionView.setCollectionView(direction);
        surfaceView = mfrmVideoCollectionView.getSurfaceView();
        NetDeviceAPI.GetInstance().NetClient_SetNotifyFunction(MfrmVideoCollectionController.this);
        audioController = AudioController.getInstance();
        audioController.createRecordThread();
        int selcet = VC_DeviceUtils.getVideoCollectionSelect(InitApplication.getInstance());
        getVideoData(selcet);
    }

    /**
     * Maps the stored selection to a capture profile: 2001 gives 15 fps at bitrate 600, 2002 gives
     * 20 fps at 400 and 2003 gives 25 fps at 300, each with the stored width and height. Any other
     * value keeps the 480 by 320, 25 fps, 2048 defaults. With no stored data initVideo is skipped,
     * so no surface callback is registered and the buffers stay unallocated.
     */
    private void getVideoData(int selcet) {
        VideoCollectionCameraData collectionCameraData = VC_DeviceUtils.getVideoCollectionData(InitApplication.getInstance(), selcet);
        if (collectionCameraData == null) {
            return;
        }
        if (selcet == 2001) {
            m_iWidth = collectionCameraData.getWidth();
            m_iHeight = collectionCameraData.getHeight();
            m_iFrameRate = 15;
            m_iBitrate = 600;
        } else if (selcet == 2002) {
            m_iWidth = collectionCameraData.getWidth();
            m_iHeight = collectionCameraData.getHeight();
            m_iFrameRate = 20;
            m_iBitrate = 400;
        } else if (selcet == 2003) {
            m_iWidth = collectionCameraData.getWidth();
            m_iHeight = collectionCameraData.getHeight();
            m_iFrameRate = 25;
            m_iBitrate = 300;
        }
        initVideo(surfaceView, m_iWidth, m_iHeight, m_iFrameRate, m_iBitrate, m_iIFrameInterval);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on a copy of the window attributes; the change takes effect
     * only when setAttributes writes them back.
     */
    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Records the sizes, allocates the buffers and registers for surface callbacks; the camera
     * itself opens later in surfaceCreated. For 480 by 320, yuv is 230400 bytes and h264Data is
     * 1228800 bytes.
     */
    public void initVideo(SurfaceView sv_surface, int iWidth, int iHeight, int iFrameRate, int iBitRate, int iIFrameInterval) {
        m_iCameraWidth = iWidth;
        m_iCameraHeight = iHeight;
        this.surfaceView = sv_surface;
        width = iWidth;
        height = iHeight;
        frameRate = iFrameRate;
        bitrate = iBitRate;
        // Integer division, e.g. 25 / 25 = 1; any result of 1 or less, including 0 when the frame
        // rate exceeds the interval, becomes 2.
        i_frame_interval = iIFrameInterval / iFrameRate;
        if (i_frame_interval <= 1) {
            i_frame_interval = 2;
        }
        yuv = new byte[m_iCameraWidth * m_iCameraHeight * 3 / 2];
        h264Data = new byte[width * height * 8];
        //屏幕视频全屏
        int layoutHeight = width * ScreenUtils.getScreenWidth(this) / height;
        mfrmVideoCollectionView.setViewLayoutParams(ScreenUtils.getScreenWidth(this), layoutHeight);

        surfaceHolder = this.surfaceView.getHolder();
        // 采集预览大小在surfaceHolder这里设置
        surfaceHolder.setFixedSize(width, height);
        // Registering makes surfaceCreated and surfaceChanged run as the surface appears and
        // changes.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /**
     * Called on the platform's video header event: sets the stream header first, then turns
     * streaming on with the next frame marked as first, and opens audio if it is closed.
     */
    public void startYUVtoH264() {
        sendVideoHead();
        isOpenVideo = true;
        isFirstFrame = true;
        if (audioController == null) {
            initAudio();
        }
        if (!audioController.isAudioOpen()) {
            audioController.startOpenAudio();
        }
    }

    /**
     * Stops streaming; audio stays open while isRecord is set, since a recording is still running.
     */
    public void closeYUVtoH264() {
        isOpenVideo = false;
        if (audioController == null) {
            return;
        } else {
            if (!isRecord) {
                audioController.closeAudio();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isCancel = true;
        lightControl(false);
        closeYUVtoH264();
        if (audioTrack != null) {
            audioTrack.StopAudio();
        }
        if (m_camera != null) {
            m_camera.setPreviewCallback(null);
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
    }

    /**
     * Width and height are swapped to match the rotated frames; audio is declared mono unless the
     * channel config is stereo, with 16-bit samples at m_iSampleRateInHz.
     */
    public void sendVideoHead() {
        VideoHeader xva = new VideoHeader();
        xva.ChannelNO = 0; // 通道号
        xva.StreamNO = 0; // 码流
        xva.Width = m_iCameraHeight;
        xva.Height = m_iCameraWidth;
        xva.FrameRate = frameRate;
        xva.Mode = 21;
        xva.IsAudio = 1;
        if (m_iChannelConfig == AudioFormat.CHANNEL_IN_STEREO)
            xva.AChannels = 2;
        else
            xva.AChannels = 1;
        xva.BitsPerSample = 16;
        xva.SamplesPerSec = m_iSampleRateInHz;
        NetDeviceAPI.GetInstance().NetDevice_SetVideoHeader(xva);
    }

    /**
     * Notifications that arrive while isCancel is set are dropped. Username and Param are read
     * only to require them: a missing Username throws before Type is read, so type stays -1 and
     * nothing happens, while a missing Param throws after Type and the dispatch still runs. Only
     * types 0, 1, 4 and 5 act; the rest are ignored.
     */
    public void NetDeviceMainNotify(String strJson) {
        if (isCancel) {
            return;
        }
        int type = -1;
        try {
            JSONTokener jsonParser = new JSONTokener(strJson);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            person.getString("Username");
            type = person.getInt("Type");
            person.getInt("Param");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (type == EVENT_VIDEO_HEADER) {
            startYUVtoH264();
        } else if (type == EVENT_DISCONNECT) {
            closeYUVtoH264();
        } else if (type == EVENT_AUDIO_DATA) {
            sendOpenTalkToHandler();
        } else if (type == EVENT_AUDIO_CLOSE) {
            // The toast goes through runOnUiThread and the talk prompt through mHandler, so this
            // method touches no view directly.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.showShort(MfrmVideoCollectionController.this, R.string.platform_stop_talk);
                }
            });
            closeTalk();
        }
    }

    /**
     * Posts instead of showing the dialog at once, so the dialog is built inside mHandler's
     * callback.
     */
    public void sendOpenTalkToHandler() {
        Message msg = new Message();
        msg.what = OPEN_TALK_DIALOG;
        mHandler.sendMessage(msg);
    }

    /**
     * Accepting a talk routes incoming audio into audioTrack's buffer, enables playback and starts
     * it at 8000 Hz, then closes audioController's audio while the talk runs. An exception is only
     * logged, and it leaves isTalking false if thrown before that line.
     */
    public void sureToTalk() {
        try {
            if (audioTrack == null) {
                audioTrack = AudioTrackUtil.getInstance();
            }
            //设置语音回调
            NetDeviceAPI.GetInstance().SetAudioHandle(audioTrack, audioTrack.m_audio_bytes);
            //设置声音播放
            NetDeviceAPI.GetInstance().NetClient_audio_control(0, 1);
            audioTrack.init(m_iTalkSampleRateInHz, m_iTalkChannel, m_iTalkAudioFormat);
            audioTrack.PlayAudio();
            isTalking = true;
            audioController.closeAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the talk at the device; used both when the user declines the prompt and inside
     * closeTalk.
     */
    public void cancelTalk() {
        NetDeviceAPI.GetInstance().NetDevice_EndTalk();
    }

    /**
     * Ends the talk, stops playback, reopens audioController's audio and posts CLOSE_TALK, so the
     * dialog is dismissed and the view updated in mHandler.
     */
    public void closeTalk() {
        try {
            cancelTalk();
            isTalking = false;
            if (audioTrack != null) {
                audioTrack.StopAudio();
            }
            if (audioController != null) {
                audioController.startOpenAudio();
            }
            Message msg = new Message();
            msg.what = CLOSE_TALK;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if a controller already exists; otherwise it creates the audio record as mono,
     * 16-bit, 8000 Hz.
     */
    public void initAudio() {
        if (audioController != null) {
            return;
        }
        audioController = AudioController.getInstance();
        audioController.createAudioRecord(m_iSampleRateInHz, m_iChannelConfig, m_iAudioFormat);
    }

    /**
     * Used after a failed open in surfaceCreated; unlike closeView it does not clear the preview
     * callback first.
     */
    private void releaseCamera() {
        if (m_camera != null) {
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built fresh on every OPEN_TALK_DIALOG message; the positive button accepts the talk and
     * marks the view as talking, and the left button only ends the talk.
     */
    public void showWhetherToTalkDialog() {
        commomDialog = new CommomDialog(MfrmVideoCollectionController.this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.video_collection_if_open_talk));
        commomDialog.setPositiveName(getResources().getString(R.string.video_collection_sure));
        commomDialog.setNegativeName(getResources().getString(R.string.video_collection_cancel));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                sureToTalk();
                mfrmVideoCollectionView.setTalkFlag(true);
            }
        });
        commomDialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                cancelTalk();
            }
        });
    }

    /**
     * Rotates an NV21 frame 90 degrees clockwise into the shared yuv buffer and returns that
     * buffer, so the result is valid only until the next call. The output is imageHeight wide and
     * imageWidth tall.
     */
    private byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        int index = 0;
        // 将y摆正
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[index++] = data[imageWidth * y + x];
            }
        }
        // Each interleaved chroma pair is one sample. Filling from the end while walking columns
        // from the right keeps each pair's byte order; for 480 by 320, offset is 153600 and
        // writing starts at index 230399.
        int offset = imageWidth * imageHeight; // 从y跳到uv
        // uv数据从末尾倒序写入
        index = offset * 3 / 2 - 1;
        // 一步跨两个，因为uv交错放在一起
        for (int x = imageWidth - 1; x > 0; x -= 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[index--] = data[offset + y * imageWidth + x];
                yuv[index--] = data[offset + y * imageWidth + (x - 1)];
            }
        }
        return yuv;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        } else if (data.length == 0) {
            return;
        }
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putByteArray("messageYUVData", data);
        msg.setData(b);
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (isOpenCamera) {
            try {
                m_camera.setPreviewCallback(null);
                m_camera.stopPreview();
                m_camera.release();//释放摄像头资源
                m_camera = null;
                isOpenCamera = false;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            m_camera = Camera.open();
            m_camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = m_camera.getParameters();
            // If the device does not support this preview size, setParameters throws, the catch
            // releases the camera and isOpenCamera stays false.
            parameters.setPreviewSize(m_iCameraWidth, m_iCameraHeight);
            parameters.setPreviewFormat(ImageFormat.NV21);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            m_camera.setParameters(parameters);
            if (direction == 0) {
                m_camera.setDisplayOrientation(90);
            }
            m_camera.setPreviewCallback(MfrmVideoCollectionController.this);
            if (encoder != 0L) {
                // The encoder from an earlier open is kept, since the frame size does not change.
            } else if (direction == 0) {
                // With direction 0 the encoder is opened for the rotated size, height by width, to
                // match what rotateYUV420Degree90 produces.
                encoder = H264API.GetInstance().CompressBegin(m_iCameraHeight, m_iCameraWidth, m_iFrameRate, m_iBitrate);
            } else {
                encoder = H264API.GetInstance().CompressBegin(m_iCameraWidth, m_iCameraHeight, m_iFrameRate, m_iBitrate);
            }
            m_camera.startPreview();
            m_camera.cancelAutoFocus();
            m_camera.lock();
            // Set only once the preview is running; any exception above leaves it false.
            isOpenCamera = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            return;
        }
    }

    /**
     * 灯光控制
     */
    public void lightControl(boolean b) {
        if (m_camera == null) {
            return;
        }
        try {
            Camera.Parameters mParameters = m_camera.getParameters();
            if (b) {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            m_camera.setParameters(mParameters);
            mfrmVideoCollectionView.setLight(b);
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (m_camera != null) {
            m_camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                    }
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPause() {
        super.onPause();
        closeView();
    }

    @Override
    public void onClickBack() {
        closeTalk();
        if (audioController != null) {
            audioController.destroyRecordThread();
            audioController.closeAudio();
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        isCancel = false;
        if (audioController == null) {
            initAudio();
        }
        if (!audioController.isAudioOpen()) {
            audioController.startOpenAudio();
        }
        if (audioTrack != null && isTalking) {
            audioTrack.PlayAudio();
            audioController.closeAudio();
        }
        surfaceCreated(surfaceHolder);
    }

    /**
     * Probes the camera by opening it, round-tripping its parameters and releasing it; returns
     * true only when no exception was thrown. It uses the m_camera field for the probe.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = false;
        try {
            m_camera = Camera.open();
            Camera.Parameters parameters = m_camera.getParameters();
            m_camera.setParameters(parameters);
            isCanUse = true;
        } catch (Exception e) {
            isCanUse = false;
        }
        if (m_camera != null) {
            try {
                m_camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * 关闭摄像头，停止录音、录像及播放等一系列资源
     */
    private void closeView() {
        isCancel = true;
        lightControl(false);
        closeYUVtoH264();
        if (mfrmVideoCollectionView.isPlay) {
            stopPlay();
            mfrmVideoCollectionView.setVideoPlayState(false);
            mfrmVideoCollectionView.showUploadPicView(picPath, true);
            mfrmVideoCollectionView.showUploadVideoView(false);
            mfrmVideoCollectionView.setIsVideoImage(true);
        }
        if (isRecord) {
            mfrmVideoCollectionView.showUploadPicView(picPath, true);
            mfrmVideoCollectionView.setIsVideoImage(true);
            mfrmVideoCollectionView.stopTime();
            mfrmVideoCollectionView.setRecordTimeState(true);
            mfrmVideoCollectionView.setVideoPlayState(false);
            stopRecord();
        }
        if (audioController != null) {
            audioController.closeAudio();
        }
        if (audioTrack != null) {
            audioTrack.StopAudio();
        }
        closeTimer();
        mfrmVideoCollectionView.stopTime();
        isOpenCamera = false;
        if (m_camera != null) {
            m_camera.setPreviewCallback(null);
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
    }

    @Override
    public void onClickLight(boolean lightState) {
        lightControl(lightState);
    }

    @Override
    public void onClickCapture() {
        // Only raises the flag; the next preview frame that reaches mHandler becomes the picture.
        isCapture = true;
    }

    @Override
    public void onClickRecord() {
        videoPath = CommonMacro.RECORDFILE_PATH + "video_Film_transfer.mp4";
        if (audioController == null) {
            initAudio();
        }
        if (isRecord) {
            mfrmVideoCollectionView.showUploadPicView(picPath, true);
            mfrmVideoCollectionView.setIsVideoImage(true);
            mfrmVideoCollectionView.stopTime();
            mfrmVideoCollectionView.setRecordTimeState(true);
            mfrmVideoCollectionView.setVideoPlayState(false);
            stopRecord();
        } else {
            if (!audioController.isAudioOpen()) {
                audioController.startOpenAudio();
            }
            onClickCapture();
            startRecord();
            startTime = CommonUtil.stringFromData(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", false);
            mfrmVideoCollectionView.startTime();
            mfrmVideoCollectionView.setRecordState(true);
        }
    }

    @Override
    public void onClickStopRecord() {
        stopRecord();
    }

    /**
     * Registers the surface with BusinessController under the view id, opens the file at videoPath
     * with that id as window handle, opens its audio and starts playing; playFd is kept for
     * stopPlay and the progress timer.
     */
    private void sdkStartPlay(SurfaceView surfaceView) {
        SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
        surfaceViewEx.setSurfaceView(surfaceView);
        surfaceViewEx.setX(0);
        surfaceViewEx.setY(0);
        surfaceViewEx.setWidth(surfaceView.getWidth());
        surfaceViewEx.setHeight(surfaceView.getHeight());
        BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewEx);
        PlayInfo info = new PlayInfo();
        info.Hwnd = surfaceView.getId();
        String filename = videoPath;
        playFd = BusinessController.getInstance().sdkPlayOpenFile(1, info, filename);
        int voiceFd = BusinessController.getInstance().sdkPlayOpenAudio(playFd);
        BusinessController.getInstance().sdkPlayPlay(playFd);
        if (voiceFd != 0) {
            L.e("voiceFd != 0");
        }
    }

    /*更新进度条*/
    private void startUpdateProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                pos = BusinessController.getInstance().sdkPlayGetPos(playFd);
                Message msg = new Message();
                msg.what = MESS_UPDATE_PLAY_TIME;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                } else {
                    L.e("mHandler = null");
                }
            }
        };
        timer.schedule(timerTask, TIMER_SECOND, TIMER_SECOND);
    }

    /**
     * Stops playback and closes the audio and file for playFd, then resets it to -1 and cancels
     * the timer; return codes are only logged.
     */
    private void stopPlay() {
        if (playFd != -1) {
            L.e("playFd != -1");
        }
        int voiceFd = BusinessController.getInstance().sdkPlayStop(playFd);
        int iRet = BusinessController.getInstance().sdkPlayCloseAudio(playFd);
        if (iRet != 0) {
            L.e("voiceFd != 0");
        }
        if (voiceFd == -1) {
            L.e("iRet == -1");
        }
        iRet = BusinessController.getInstance().sdkPlayCloseFile(playFd);
        if (iRet != 0) {
            L.e("iRet != 0 ");
        }
        playFd = -1;
        closeTimer();
    }

    @Override
    public void onClickUpdate(final boolean isVideo) {
        dialog = new CommomEditDialog(this, R.style.dialog, "", new CommomEditDialog.OnCloseListener() {
            @Override
            public void onClick(EditText editText, String string) {
                if (TextUtil.isEmpty(string)) {
                    ToastUtils.showShort(R.string.msg_conllection_up_info);
                    return;
                }
                KeyBoardUtils.closeKeybord(editText, MfrmVideoCollectionController.this);
                updateFile(isVideo ? 1 : 0, string);
            }

            @Override
            public void onClickCancel(EditText editText) {
                KeyBoardUtils.closeKeybord(editText, MfrmVideoCollectionController.this);
            }
        });
        dialog.setHint(getResources().getString(R.string.dialog_please_input_info)).setTitle(getResources().getString(R.string.dialog_please_input_info));
        dialog.show();
    }

    @Override
    public void onClickStopPlay() {
        stopPlay();
    }

    @Override
    public void onClickPlayPause() {
        mfrmVideoCollectionView.setRecordTimeState(false);
        if (mfrmVideoCollectionView.isPlay) {
            mfrmVideoCollectionView.setVideoPlayState(false);
            stopPlay();
            mfrmVideoCollectionView.showUploadPicView(picPath, true);
            mfrmVideoCollectionView.showUploadVideoView(false);
            mfrmVideoCollectionView.setIsVideoImage(true);
        } else {
            mfrmVideoCollectionView.setVideoPlayState(true);
            sdkStartPlay(mfrmVideoCollectionView.showVideoViewSurface);
            mfrmVideoCollectionView.showUploadPicView(null, false);
            mfrmVideoCollectionView.showUploadVideoView(true);
            mfrmVideoCollectionView.setCameraSurfaceState();
            mfrmVideoCollectionView.setIsVideoImage(true);
            mfrmVideoCollectionView.setOtherViewState(true);
            mfrmVideoCollectionView.setLight(false);
            startUpdateProgressTimer();
        }
    }

    @Override
    public void onClickEndTalk() {
        closeTalk();
    }

    @Override
    public boolean getRecordState() {
        return isRecord;
    }

    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Pauses only when a playback handle is open.
     */
    private void playPause() {
        if (playFd == -1) {
            L.d("playFd == -1");
            return;
        }
        BusinessController.getInstance().sdkPlayPause(playFd);
    }

    /**
     * Marks recording on and the next frame as first, then starts recording with a header built
     * the same way as in sendVideoHead.
     */
    private void startRecord() {
        isRecord = true;
        isFirstFrame = true;
        VideoHeader xva = new VideoHeader();
        xva.ChannelNO = 0; // 通道号
        xva.StreamNO = 0; // 码流
        // Width and height are swapped to match the rotated frames, as in sendVideoHead.
        xva.Width = m_iCameraHeight;
        xva.Height = m_iCameraWidth;
        xva.FrameRate = frameRate;
        xva.Mode = 21;
        xva.IsAudio = 1;
        if (m_iChannelConfig == AudioFormat.CHANNEL_IN_STEREO) {
            xva.AChannels = 2;
        } else {
            xva.AChannels = 1;
        }
        xva.BitsPerSample = 16;
        xva.SamplesPerSec = m_iSampleRateInHz;
        NetDeviceAPI.GetInstance().NetDevice_StartRecord(videoPath, xva);
    }

    private void stopRecord() {
        // The flag is cleared before the recording ends, so a later closeYUVtoH264 is free to
        // close audio.
        isRecord = false;
        NetDeviceAPI.GetInstance().NetDevice_EndRecord();
    }

    /**
     * Sets JPEG rotation to 90 through both setRotation and the raw "rotation" key, then takes a
     * picture whose bytes arrive in mPicture.
     */
    private void tackPicture() {
        if (m_camera == null) {
            return;
        }
        Camera.Parameters parameters = m_camera.getParameters();
        parameters.setRotation(90);     // rotate to portrait mode  90  270
        // 设置映射方向 即：将手机视为坐标系
        parameters.set("rotation", 90);  // rotate to portrait mode
        m_camera.setParameters(parameters);
        m_camera.takePicture(null, null, mPicture);
    }

    /**
     * Posts the JPEG bytes to mHandler as message 2, with the data in obj.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Needs a logged-in user and a non-empty device id for that user's platform address; otherwise
     * it stops with a toast or a log. fileType is stored before the upload so the result callbacks
     * reset the right views. Type 0 uploads picPath and any other value uploads videoPath, each
     * with its size and startTime.
     */
    public void updateFile(int type, String title) {
        AKUser aUser = AKUserUtils.getUserInfo(this);
        if (aUser == null) {
            T.showShort(MfrmVideoCollectionController.this, R.string.pt_not_login);
            return;
        }
        String deviceId = VC_DeviceUtils.getDeviceId(MfrmVideoCollectionController.this, aUser.getPlatformIP());
        if (deviceId == null || "".equals(deviceId)) {
            L.e("deviceId == null");
            return;
        }
        this.fileType = type;
        if (dialog != null) {
            dialog.circleProgressBarView.showProgressBar();
        }
        int size = 0;
        if (type == 0) {
            size = (int) FileSizeUtil.getFileOrFilesSize(picPath, 1);
            Easy7WebManager.getInstance().updatePicAndVideo(MfrmVideoCollectionController.this, aUser, picPath, deviceId, type, title, size, startTime);
        } else {
            size = (int) FileSizeUtil.getFileOrFilesSize(videoPath, 1);
            Easy7WebManager.getInstance().updatePicAndVideo(MfrmVideoCollectionController.this, aUser, videoPath, deviceId, type, title, size, startTime);
        }
    }

    /**
     * Create a File for saving an image
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(CommonMacro.PICTURE_PATH);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                L.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        return new File(mediaStorageDir.getPath() + File.separator
                + "IMG_Film_transfer.jpg");
    }

    @Override
    public void onLongClickTalk(boolean start) {
        try {
            if (start) {
                audioController.startOpenAudio();
                audioTrack.StopAudio();
            } else {
                audioController.closeAudio();
                audioTrack.PlayAudio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void MessageNotify(int type, String information, int param1, int param2) {

    }

    @Override
    public void MainNotifyFun(int robot, int command, String jsonResultString, int nRequest, Object obj) {

    }
}
