/*
 * Hosts the local video playback screen: a surface for frames, transport buttons, a sound toggle,
 * title labels and a seek bar with time labels. No user action is acted on here; each is forwarded
 * to the delegate held by the base view, and only when that delegate implements
 * MfrmLocalPlayViewDelegate, otherwise the tap is ignored. Playback is requested when the surface
 * is created, through startPlayVideo. The host then pushes state back in through setVideoPlayState
 * or setVideoPlayBtnState, setVoiceBtnImg, setTitleInfo, updatePlayTime and refreshTimeShaft,
 * which only change icons, labels and the seek bar position.
 */
package com.mobile.widget.easy7.album.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CommonUtil;

import java.text.ParseException;
import java.util.List;

public class MfrmLocalPlayView extends BaseView implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {


    /**
     * Holds the opposite of the last value given to setVideoPlayState and is sent unchanged on a
     * play/pause tap: after setVideoPlayState(true) it is false, so the next tap reports false.
     * Starts as true.
     */
    private boolean isPlayState = true;

    private SurfaceView surfaceView;

    private AttributeSet attrs;

    private ImageButton catchPicureImgBtn;// 抓图
    private ImageButton stepImgBtn;//单帧
    private ImageButton fastQuickImgBtn;//quick慢
    private ImageButton fastForwardImgBtn;//forward快
    private ImageButton voiceBtn;//声音
    private ImageView playPauseImgBtn;//播放/暂停

    private ImageView titleBackImg;
    private RelativeLayout backRL;

    private TextView dateText;
    private TextView nameText;

    private TextView tv_left, tv_right;
    private SeekBar seekBar;
    /**
     * Last seek bar progress, updated both by user drags and by setProgress calls;
     * onStopTrackingTouch reports this value.
     */
    int pos;
    private Drawable thumb;

    public MfrmLocalPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    public void initData(Object... object) {
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_filemanage_localplay1, this);
    }

    @Override
    protected void initViews() {
        initPortraitLocalPlayView();

        initTimeShaftViews();

        titleBackImg = (ImageView) view.findViewById(R.id.filemanage_localplay_img);
        backRL = (RelativeLayout) view.findViewById(R.id.rl_showimgview_titlemenu_back);

        surfaceView = (SurfaceView) view.findViewById(R.id.filemanage_localplay_surfaceview);

        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        tv_left = (TextView) view.findViewById(R.id.filemanage_tv_satrt_time);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        seekBar.setOnSeekBarChangeListener(this);
        // Replaces the seek bar thumb with the play image scaled to 12 and 20 dp, converted to
        // pixels for the screen density.
        thumb = BitmapZipUtils.getNewDrawable(context, R.mipmap.play, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
        seekBar.setThumb(thumb);
    }


    @Override
    protected void addListener() {
        stepImgBtn.setOnClickListener(this);
        fastQuickImgBtn.setOnClickListener(this);
        fastForwardImgBtn.setOnClickListener(this);
        playPauseImgBtn.setOnClickListener(this);
        catchPicureImgBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        titleBackImg.setOnClickListener(this);
        backRL.setOnClickListener(this);

        // Without this callback surfaceCreated never runs, so startPlayVideo is never requested.
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public SurfaceView getSurfaceView() {
        if (surfaceView == null) {
            return null;
        }
        return surfaceView;
    }

    /**
     * Callbacks the host implements to receive this view's actions; every forward first checks
     * that the delegate is of this type.
     */
    public interface MfrmLocalPlayViewDelegate {
        // 播放单帧
        void onClickStepping();

        void startPlayVideo();

        // 快退
        void onClickFastBackward();

        // 快进
        void onClickFastForward();

        void onClickPlayPause(boolean videoPlay);

        // 抓图
        void onClickCatchPicture();

        void onMoveTimeShaftChange(int moveX);


        void onClickSound(boolean status, boolean skipStartCheck);

        void onClickBack();

    }


    @Override
    protected void onClickListener(View v) {
        int id = v.getId();

        if (id == R.id.img_remoteplay_singleframeremoteplay) {
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickStepping();
            }
        } else if (id == R.id.img_remoteplay_rew) {
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickFastBackward();
            }
        } else if (id == R.id.img_remoteplay_speed) {
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickFastForward();
            }
        } else if (id == R.id.img_remoteplay_videoplay) {
            // 播放暂停
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickPlayPause(isPlayState);
            }
        } else if (id == R.id.img_bottom_localplay_partscreen_new) {
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickCatchPicture();
            }
        } else if (id == R.id.rl_showimgview_titlemenu_back || id == R.id.filemanage_localplay_img) {

            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickBack();
            }
        } else if(id == R.id.img_bottom_localplay_voice) {
            // The flag is flipped before the call, so the delegate receives the newly requested
            // state; the icon is not changed here and keeps its old image until setVoiceBtnImg is
            // called. This view always passes false as the second argument.
            isOpen = !isOpen;
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickSound(isOpen,false);
            }
        }
    }


    public boolean isPlayState() {
        return isPlayState;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Called each time the surface is created, including when it is recreated after being
        // destroyed, so playback is requested again each time.
        if(delegate instanceof MfrmLocalPlayViewDelegate){
            ((MfrmLocalPlayViewDelegate) delegate).startPlayVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    int time, percentage;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        pos = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking is reported once, when the finger lifts, with the final progress rather than on
        // every change during the drag.
        if(delegate instanceof MfrmLocalPlayViewDelegate){
            ((MfrmLocalPlayViewDelegate) delegate).onMoveTimeShaftChange(pos);
        }
    }

    private void initPortraitLocalPlayView() {

        stepImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay);//单帧
        fastQuickImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_rew);//quick慢
        fastForwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_speed);//forward快
        playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay);//播放暂停

        catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_localplay_partscreen_new);

        voiceBtn = (ImageButton) view.findViewById(R.id.img_bottom_localplay_voice);
    }

    /**
     * While playing, shows the pause image and enables fast backward and forward with their normal
     * images; while paused, shows the play image and disables both with their unable images.
     */
    public void setVideoPlayState(boolean isPlayState) {
        if (isPlayState) {
            playPauseImgBtn.setImageResource(R.mipmap.localstartpause); // 影片播放中, 下方的播放鍵要改成暂停鍵
            fastQuickImgBtn.setBackgroundResource(R.mipmap.img_localplay_back);
            fastQuickImgBtn.setClickable(true);
            fastForwardImgBtn.setBackgroundResource(R.mipmap.img_localplay_fast);
            fastForwardImgBtn.setClickable(true);
        } else {
            playPauseImgBtn.setImageResource(R.mipmap.img_local_startplay); // 影片暂停中, 下方的暂停鍵要改成播放鍵
            fastQuickImgBtn.setBackgroundResource(R.mipmap.localplayback_unable);
            fastQuickImgBtn.setClickable(false);
            fastForwardImgBtn.setBackgroundResource(R.mipmap.localplayfast_unable);
            fastForwardImgBtn.setClickable(false);
        }
        // Inverting here is what makes the next play/pause tap send the opposite of the current
        // state.
        MfrmLocalPlayView.this.isPlayState = !isPlayState;
    }

    /**
     * Sound state: flipped on each voice tap and overwritten by setVoiceBtnImg.
     */
    private boolean isOpen = false;

    public void setVoiceBtnImg(boolean isOpen) {
        if (isOpen) {
            voiceBtn.setBackgroundResource(R.mipmap.img_remoteplay_bottom_sound_open);
            this.isOpen = isOpen;
        } else {
            voiceBtn.setBackgroundResource(R.mipmap.img_remoteplay_bottom_sound_colse);
            this.isOpen = isOpen;
        }
    }

    /**
     * Makes the same icon and clickability changes as setVideoPlayState but leaves isPlayState
     * untouched, so the value sent on the next play/pause tap stays the same.
     */
    public void setVideoPlayBtnState(boolean isPlaying) {

        if(isPlaying){
            playPauseImgBtn.setImageResource(R.mipmap.localstartpause);
            fastQuickImgBtn.setBackgroundResource(R.mipmap.img_localplay_back);
            fastQuickImgBtn.setClickable(true);
            fastForwardImgBtn.setBackgroundResource(R.mipmap.img_localplay_fast);
            fastForwardImgBtn.setClickable(true);

        }else{

            playPauseImgBtn.setImageResource(R.mipmap.img_local_startplay);
            fastQuickImgBtn.setBackgroundResource(R.mipmap.localplayback_unable);
            fastQuickImgBtn.setClickable(false);
            fastForwardImgBtn.setBackgroundResource(R.mipmap.localplayfast_unable);
            fastForwardImgBtn.setClickable(false);

        }
    }

    private void initTimeShaftViews() {

        dateText = (TextView) findViewById(R.id.filemanage_localplay_time);

        nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
    }

    public void setTitleInfo(RecodeFile file) throws ParseException {
        if (file != null) {
            // A null file leaves both labels unchanged; the date label joins the start date and
            // start time with one space.
            dateText.setText(file.getStrStartDate()+" "+file.getStrStartTime());

            String strFileName = file.getStrFileName();
            // Keeps the text before the first "(", e.g. "abc(1).mp4" gives "abc". A name without
            // "(" is shown whole.
            int index = strFileName.indexOf("(");
            String substring = index >= 0 ? strFileName.substring(0, index) : strFileName;
            nameText.setText(substring);

        }
    }


    public void updatePlayTime(long curPlayTime, float progress, long tval) throws ParseException {
        // The cast truncates, e.g. a progress of 45.9 becomes 45.
        percentage = (int) progress;
        time = (int) curPlayTime;
        // The left label normally shows tval formatted by CommonUtil.timeToData; once the
        // percentage reaches 100 it is overwritten with curPlayTime instead.
        tv_left.setText("" + CommonUtil.timeToData(tval));
        if (percentage >= 100) {
            tv_left.setText("" + CommonUtil.timeToData(curPlayTime));
        }

        // When the value changes, moving the bar this way also updates pos through
        // onProgressChanged.
        seekBar.setProgress(percentage);

    }

    /**
     * Resets the left label to zero time and shows the total length fLen, formatted by
     * CommonUtil.timeToData, on the right.
     */
    public void refreshTimeShaft(List<HardPlayFile> hardPlayFiles, long fLen) {
        tv_left.setText("" + "00:00:00");
        tv_right.setText("" + CommonUtil.timeToData(fLen));
    }

}
