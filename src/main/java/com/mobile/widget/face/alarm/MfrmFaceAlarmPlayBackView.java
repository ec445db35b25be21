/*
 * A playback screen for a face alarm. It finds the video surface, the splash animation, the bottom
 * control bar and the time labels, and turns taps on the controls into calls on
 * FaceAlarmPlayBackViewDelegate through the inherited delegate. The host drives the display
 * through public setters for play state, sound state, status text and elapsed time, and gets the
 * surface to draw video on through getSurface. showAnimation makes the splash visible and
 * onSetAnimationEnd hides it again, so the two run as a pair.
 */
package com.mobile.widget.face.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.widget.MdlgShowCaptureView;
import com.mobile.support.common.widget.SplashView;
import com.mobile.widget.face.R;

/**
 * Acts as delegate for both the splash view and the capture overlay built in initViews, so their
 * callbacks land in this class.
 */
public class MfrmFaceAlarmPlayBackView extends BaseView implements SplashView.MdlgSplashViewDelegate,MdlgShowCaptureView.MdlgShowPictureViewDelegate{

    /**
     * Bottom-bar image views filled by initBottomRemotePlayView; setVideoPlayState and
     * setSoundViewState swap their icons.
     */
    protected ImageView stepImgBtn,playPauseImgBtn, catchPicureImgBtn, soundImgBtn;
    private TextView showFlowInfoLeft,showFlowInfoRight,playbackStatus,playTxt;
    private SurfaceView surfaceView;
    private LinearLayout stepLl,playPauseLl, catchPicureLl, soundLl,alarmTimeTextRl;
    private SplashView splashView;
    private ImageView backImg;
    private RelativeLayout backImgRl,alarmPlayContentRl;
    private MdlgShowCaptureView mdlgShowCaptureView;
    public MfrmFaceAlarmPlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Implemented by the host; onClickListener and onClickToShowImageView cast the inherited
     * delegate to this type before calling it.
     */
    public interface FaceAlarmPlayBackViewDelegate{
        void onClickStepping();
        void onClickToShowImageView();
        void onClickPlayPause();
        void onClickSound();
        void onClickCatchPicture(int itype);
        void onClickBack();
    }

    @Override
    protected void setInflate() {
        view= LayoutInflater.from(context).inflate(R.layout.activity_pt_playback_view,this);
    }

    @Override
    protected void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.alarm_play_surfaceview);//播放的view
        alarmPlayContentRl = (RelativeLayout)findViewById(R.id.layout_alarm_play_content);//播放的view的父容器,为了更改layout的宽高
        splashView = (SplashView)findViewById(R.id.view_alarm_play_flash);//闪动的动画
        alarmTimeTextRl = (LinearLayout) findViewById(R.id.rl_alarm_show_time);
        stepLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_singleframe);//步进控件
        playPauseLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_play_andpause);//播放控件
        catchPicureLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_capture);//抓拍控件
        soundLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_sound);//声音控件
        showFlowInfoLeft = (TextView) findViewById(R.id.tv_alarm_remoteplay_time_left);//视频的时长（左边）
        showFlowInfoRight = (TextView) findViewById(R.id.tv_alarm_remoteplay_time_right);//视频的时长（右边）
        playbackStatus=(TextView)findViewById(R.id.text_face_alarm_playback_status);
        backImg = (ImageView)findViewById(R.id.backImgBtn);//返回功能
        backImgRl = (RelativeLayout)findViewById(R.id.rl_alarm_remoteplay_return_rl);//返回功能的父容器
        playTxt = (TextView)findViewById(R.id.face_alarm_play_back_play_txt);//开始播放和暂停的text
        splashView.setDelegate(this);
        // The capture overlay is created in code rather than found in the layout, and reports back
        // to this view.
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        mdlgShowCaptureView.setDelegate(this);
        // Both helpers run after the lookups above because they use the found views; initPlayView
        // needs alarmPlayContentRl to be set first.
        initBottomRemotePlayView();
        initPlayView();
    }
    /**
     * SplashView闪动的动画
     * @param type
     */
    public void showAnimation(int type){
        // Does nothing if the splash view was not found; once shown, it stays visible until
        // onSetAnimationEnd hides it.
        if(splashView!=null){
            splashView.setVisibility(View.VISIBLE);
            splashView.showAnimation(type);
        }
    }
    /**
     * hidePlaybackStatus uses GONE, so the label takes no space until this method shows it again.
     */
    public void setPlaybackStatus(String status){
        playbackStatus.setVisibility(VISIBLE);
        playbackStatus.setText(status);
    }
    public void hidePlaybackStatus(){
        playbackStatus.setVisibility(GONE);

    }
    private void initPlayView(){
        // The cast needs the container's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        // Keeps a 4:3 frame at full screen width, e.g. a 1080-pixel screen gives 810 pixels of
        // height; integer division drops any remainder.
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        layoutParams.topMargin = DensityUtil.dip2px(context, 0);
        alarmPlayContentRl.setLayoutParams(layoutParams);
    }
    private void initBottomRemotePlayView() {
        stepImgBtn = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_play_singleframe);
        playPauseImgBtn = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_play_play_andpause);
        catchPicureImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_capture);
        soundImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_sound);
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void addListener() {
        // The back image and its container are both registered and share one branch in
        // onClickListener, so a tap on either one goes back.
        surfaceView.setOnClickListener(this);
        stepLl.setOnClickListener(this);
        playPauseLl.setOnClickListener(this);
        catchPicureLl.setOnClickListener(this);
        soundLl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        backImgRl.setOnClickListener(this);
    }
    public SurfaceView getSurface() {
        return surfaceView;
    }
    public void setSoundViewState(boolean soundViewState) {
        if(soundViewState){
            soundImgBtn.setImageResource(R.mipmap.video_img_sound_press);
        }else{
            soundImgBtn.setImageResource(R.mipmap.video_img_sound_normal);
        }
    }
    public void setVideoPlayState(boolean playState){
        // true means playing, so the button shows the pause label 暂停; false shows the play label
        // 播放, so the label offers the other action.
        if(playState){
            playPauseImgBtn.setImageResource(R.mipmap.ys_play_trajectory_play);
            playTxt.setText("暂停");
        }else{
            playPauseImgBtn.setImageResource(R.mipmap.remoteplay_btn_play_normal);
            playTxt.setText("播放");
        }
    }
    @Override
    protected void onClickListener(View v) {
        // Dispatches by view id; the capture branch always passes 0 as the type.
        int vId = v.getId();
        if (vId == R.id.ll_bottom_alarm_play_singleframe) {
            ((FaceAlarmPlayBackViewDelegate)delegate).onClickStepping();
        } else if (vId == R.id.ll_bottom_alarm_play_play_andpause) {
            if(delegate instanceof FaceAlarmPlayBackViewDelegate){
                ((FaceAlarmPlayBackViewDelegate)delegate).onClickPlayPause();
            }
        } else if (vId == R.id.ll_bottom_alarm_play_sound) {
            if(delegate instanceof FaceAlarmPlayBackViewDelegate){
                ((FaceAlarmPlayBackViewDelegate)delegate).onClickSound();
            }
        } else if (vId == R.id.ll_bottom_alarm_play_capture) {
            if(delegate instanceof FaceAlarmPlayBackViewDelegate){
                ((FaceAlarmPlayBackViewDelegate)delegate).onClickCatchPicture(0);
            }
        }else if (vId == R.id.backImgBtn || vId == R.id.rl_alarm_remoteplay_return_rl) {
            if(delegate instanceof FaceAlarmPlayBackViewDelegate){
                ((FaceAlarmPlayBackViewDelegate)delegate).onClickBack();
            }
        }
    }
    /**
     * Empty: this view takes no data through initData.
     */
    @Override
    public void initData(Object... datas) {

    }

    @Override
    public void onSetAnimationEnd(int type) {
        // Ends the pair started by showAnimation; GONE removes the splash from layout until the
        // next call.
        splashView.setVisibility(View.GONE);
    }

    /**
     * Forwarded straight to the host delegate.
     */
    @Override
    public void onClickToShowImageView() {
        ((FaceAlarmPlayBackViewDelegate)delegate).onClickToShowImageView();
    }
    /**
     * 播放时长的设置
     * @param playTime
     */
    public void setPlayTime(int playTime){
        // The value is split into minutes and seconds, e.g. 7 gives "00:07" and 75 gives "01:15". Zero
        // and negative values give "00:00".
        if(playTime<=0){
            showFlowInfoLeft.setText("00:00");
        }else if(playTime>0&&playTime<10){
            showFlowInfoLeft.setText("00:0"+playTime);
        }else{
            // Minutes are not capped at 59, so 3600 seconds gives "60:00".
            int minutes = playTime / 60, seconds = playTime % 60;
            showFlowInfoLeft.setText((minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
        }
    }
}
