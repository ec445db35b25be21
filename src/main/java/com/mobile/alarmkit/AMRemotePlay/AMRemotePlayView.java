/*
 * Runs a playback screen as a custom view: it inflates its layout into itself, finds its surface,
 * labels and buttons, makes the video container a 16:9 box as wide as the screen, and forwards
 * clicks to a FaceAlarmPlayBackViewDelegate held in the inherited delegate field. The controller
 * updates the view through public setters for time labels, icons, status caption, splash animation
 * and capture thumbnail. initViews must run before addListener or any setter, because they use the
 * fields it fills. Buttons start unclickable until setViewClickable(true). A shown capture
 * thumbnail is hidden three seconds later by a Timer that posts back through the Handler.
 */
package com.mobile.alarmkit.AMRemotePlay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.R;
import com.mobile.support.common.widget.MaskableImageView;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.widget.MdlgShowCaptureView;
import com.mobile.support.common.widget.SplashView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as delegate for the splash view, hiding it when its animation ends, and for the
 * capture view, passing thumbnail taps on to this view's own delegate.
 */
public class AMRemotePlayView extends BaseView implements SplashView.MdlgSplashViewDelegate, MdlgShowCaptureView.MdlgShowPictureViewDelegate {

    /*底部视图 开始*/
    protected MaskableImageView stepImgBtn;//单帧
    /**
     * The LinearLayouts around each image button are the click targets; the MaskableImageViews
     * carry the icon and their own clickable state.
     */
    private LinearLayout stepLl;
    protected MaskableImageView playPauseImgBtn;//播放/暂停
    private LinearLayout playPauseLl;
    protected MaskableImageView catchPicureImgBtn;//抓拍
    private LinearLayout catchPicureLl;
    protected MaskableImageView soundImgBtn;//声音
    private LinearLayout soundLl;

    private SurfaceView surfaceView;//画面视图
    private RelativeLayout alarmPlayContentRl;//画面父容器
    private LinearLayout alarmTimeTextRl;
    private SplashView splashView;//闪现动画
    private TextView showFlowInfoLeft, showFlowInfoRight, playbackStatus;
    private ImageView backImg;
    private RelativeLayout backImgRl;
    private TextView playTxt;
    private MdlgShowCaptureView mdlgShowCaptureView;//抓拍图片显示
    /**
     * Holds the one pending hide of the capture thumbnail; showCaptureView cancels and replaces
     * it, so only the latest show decides when the hide happens.
     */
    private Timer showCaptureTimer;
    /**
     * True from showCaptureThumbnaiView until hidePopupWindow.
     */
    private boolean isShowCapture = false;

    /**
     * Created in initViews on the thread that runs it; timer callbacks post through it, so the
     * thumbnail is hidden on that thread rather than the Timer's. MyHandler adds nothing to
     * Handler and is used only for post.
     */
    private Handler handler;
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public AMRemotePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout's views to this view, so the
        // findViewById calls in initViews can find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_am_pt_playback_view, this);
    }

    @Override
    protected void initViews() {
        // Must exist before any showCaptureView timer fires, because the timer task posts through
        // it.
        handler = new MyHandler();
        surfaceView = (SurfaceView) findViewById(R.id.alarm_play_surfaceview);
        alarmPlayContentRl = (RelativeLayout) findViewById(R.id.layout_alarm_play_content);
        splashView = (SplashView) findViewById(R.id.view_alarm_play_flash);
        alarmTimeTextRl = (LinearLayout) findViewById(R.id.rl_alarm_show_time);
        stepLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_singleframe);
        playPauseLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_play_andpause);
        catchPicureLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_capture);
        soundLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_sound);
        showFlowInfoLeft = (TextView) findViewById(R.id.tv_alarm_remoteplay_time_left);
        showFlowInfoLeft.setTextColor(getResources().getColor(R.color.colorwhite));
        showFlowInfoRight = (TextView) findViewById(R.id.tv_alarm_remoteplay_time_right);
        playbackStatus = (TextView) findViewById(R.id.text_face_alarm_playback_status);
        backImg = (ImageView) findViewById(R.id.backImgBtn);
        backImgRl = (RelativeLayout) findViewById(R.id.rl_alarm_remoteplay_return_rl);
        playTxt = (TextView) findViewById(R.id.face_alarm_play_back_play_txt);
        splashView.setDelegate(this);
        //图片显示
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        mdlgShowCaptureView.setDelegate(this);
        // 初始化底部播放功能布局
        initBottomRemotePlayView();
        //初始化播放框
        initPlayView();
    }

    //显示闪现动画
    public void showAnimation(int typeAnim) {
        if (splashView != null) {
            splashView.setVisibility(VISIBLE);
            splashView.showAnimation(typeAnim);
        }
    }

    /**
     * 设置录像回放当前状态
     * @param caption 状态说明
     */
    public void setPlaybackStatus(String caption){
        playbackStatus.setVisibility(VISIBLE);
        playbackStatus.setText(caption);
    }

    public void hidePlaybackStatus(){
        playbackStatus.setVisibility(GONE);
    }

    //视频回放视图
    private void initPlayView() {
        RelativeLayout.LayoutParams paramsPlayweb = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
        paramsPlayweb.width = ScreenUtils.getScreenWidth(context);
        // Height follows width at 16:9 with integer division, e.g. a screen 1080 px wide gives
        // 1080*9/16 = 607.
        paramsPlayweb.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
        paramsPlayweb.topMargin = DensityUtil.dip2px(context, 0);
        alarmPlayContentRl.setLayoutParams(paramsPlayweb);
    }

    //底部播放视图
    private void initBottomRemotePlayView() {
        stepImgBtn = (MaskableImageView) findViewById(R.id.imgbtn_bottom_alarm_play_singleframe);
        playPauseImgBtn = (MaskableImageView) findViewById(R.id.imgbtn_bottom_alarm_play_play_andpause);
        catchPicureImgBtn = (MaskableImageView) findViewById(R.id.img_bottom_alarm_play_capture);
        soundImgBtn = (MaskableImageView) findViewById(R.id.img_bottom_alarm_play_sound);
    }

    /**
     * Switches each icon and its container together; the containers are the views that receive the
     * clicks.
     */
    public void setViewClickable(boolean clickable) {
        stepImgBtn.setViewClickable(clickable);//单帧
        stepLl.setClickable(clickable);
        playPauseImgBtn.setViewClickable(clickable);//播放/暂停
        playPauseLl.setClickable(clickable);
        catchPicureImgBtn.setViewClickable(clickable);//抓拍
        catchPicureLl.setClickable(clickable);
        soundImgBtn.setViewClickable(clickable);//音源
        soundLl.setClickable(clickable);
    }


    @Override
    protected void addListener() {
        surfaceView.setOnClickListener(this);
        stepLl.setOnClickListener(this);//单帧播放
        playPauseLl.setOnClickListener(this);//播放/暂停
        catchPicureLl.setOnClickListener(this);//抓拍
        soundLl.setOnClickListener(this);//音源
        backImg.setOnClickListener(this);
        backImgRl.setOnClickListener(this);
        // Controls start disabled; the delegate side must call setViewClickable(true) before the
        // bottom buttons respond.
        setViewClickable(false);
    }

    /**
     * Press icon while sound is on, normal icon otherwise.
     */
    public void setSoundViewState(boolean isPlay) {
        if (isPlay) {
            soundImgBtn.setImageResource(R.mipmap.video_img_sound_press);
        } else {
            soundImgBtn.setImageResource(R.mipmap.video_img_sound_normal);
        }
    }

    /**
     * While playing, the button shows the alarm_play_back_pouse label; otherwise it shows the play
     * icon and the alarm_play_back_play label.
     */
    public void setVideoPlayState(boolean isPlay){
        if (isPlay) {
            playPauseImgBtn.setImageResource(R.mipmap.ys_play_trajectory_play);
            playTxt.setText(R.string.alarm_play_back_pouse);
        } else {
            playPauseImgBtn.setImageResource(R.mipmap.remoteplay_btn_play_normal);
            playTxt.setText(R.string.alarm_play_back_play);
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Each container or back-button id maps to one delegate callback, and capture always
        // passes state 0. A surface view click matches no branch and does nothing.
        int id = v.getId();
        if (id == R.id.ll_bottom_alarm_play_singleframe) {// 单帧回放
            // 点击单帧
            ((FaceAlarmPlayBackViewDelegate) delegate).onClickStepping();
        } else if (id == R.id.ll_bottom_alarm_play_play_andpause) {//播放/暂停
            if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                ((FaceAlarmPlayBackViewDelegate) delegate).onClickPlayPause();
            }
        } else if (id == R.id.ll_bottom_alarm_play_sound) {
            //声音
            if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                ((FaceAlarmPlayBackViewDelegate) delegate).onClickSound();
            }
        } else if (id == R.id.ll_bottom_alarm_play_capture) {
            if (delegate instanceof FaceAlarmPlayBackViewDelegate) {//抓拍
                ((FaceAlarmPlayBackViewDelegate) delegate).onClickCatchPicture(0);
            }
        } else if (id == R.id.backImgBtn || id == R.id.rl_alarm_remoteplay_return_rl) {
            if (delegate instanceof FaceAlarmPlayBackViewDelegate) {
                ((FaceAlarmPlayBackViewDelegate) delegate).onClickBack();
            }
        }
    }

    /**
     * Callbacks a controller implements to receive this view's button taps; onClickToShowImageView
     * arrives through the capture view's delegate callback, not through a click handled here.
     */
    public interface FaceAlarmPlayBackViewDelegate {
        void onClickSound();
        void onClickPlayPause();
        void onClickStepping();
        void onClickCatchPicture(int state);
        void onClickBack();
        void onClickToShowImageView();
    }

    /**
     * Shows the thumbnail, then schedules its hiding 3000 ms later. Example: calls at t=0 and t=1s
     * cancel the first timer, so the thumbnail stays until t=4s.
     */
    public void showCaptureView(final String imagHttpUrl) {
        showCaptureThumbnaiView(imagHttpUrl);
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread; posting moves the hide onto the
                // handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(timerTask, 3000);
    }

    @Override
    public void onSetAnimationEnd(int nType) {
        splashView.setVisibility(GONE);
    }

    @Override
    public void onClickToShowImageView() {
        ((FaceAlarmPlayBackViewDelegate) delegate).onClickToShowImageView();
    }

    public SurfaceView getSurface() {
        return surfaceView;
    }

    @Override
    public void initData(Object... objects) {

    }

    /**
     * Formats seconds as mm:ss, padding values below 10 with a zero, e.g. 75 gives 01:15 and 605
     * gives 10:05; minutes past 99 print in full, so 6000 gives 100:00.
     */
    public void setPlayTime(int curpostion) {
        int minute = curpostion / 60;
        int second = curpostion % 60;
        String showleft = ((minute > 9) ? minute : "0" + minute) + ":" + ((second > 9) ? second : "0" + second);
        showFlowInfoLeft.setText(showleft);
    }

    /**
     * Uses the same mm:ss format for the total length but builds the padded seconds separately,
     * e.g. 59 gives 00:59.
     */
    public void setDutionTime(int duration) {
        int m_minute = duration / 60;
        int m_sencond = duration % 60;
        String t_second = String.valueOf(m_sencond);
        if(m_sencond<10){
            t_second = "0"+m_sencond;
        }
        String showRight = ((m_minute > 9) ? m_minute : "0" + m_minute) + ":" + t_second;
        showFlowInfoRight.setText(showRight);
    }

    public void showCaptureThumbnaiView(final String showPath) {
        // 横竖屏区别
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {//竖屏
            mdlgShowCaptureView.showCaptureView(showPath, surfaceView, 0, ScreenUtils.getScreenHeight(context)/2- ScreenUtils.getScreenWidth(context)/8);
        } else {//横屏
            mdlgShowCaptureView.showCaptureView(showPath, surfaceView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context));
        }
        isShowCapture = true;
    }

    /**
     * Hides the thumbnail; this also runs from the showCaptureView timer through the handler.
     */
    public void hidePopupWindow() {
        mdlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

}
