/*
 * Builds the local file playback screen: it inflates a layout holding a video SurfaceView,
 * playback buttons, a time axis and date and time labels, and reports user actions to a delegate.
 * addListener uses the buttons found by initViews, so it only works after initViews has run.
 * Button clicks, capture-thumbnail taps and the time axis's onMoveTimeShaftChangeUp callback are
 * forwarded only when the inherited delegate implements MfrmLocalPlayViewDelegate; otherwise they
 * are dropped. The isPlayState flag is shared by the click handler and setVideoPlayState, which
 * inverts it on every call, so successive play/pause clicks alternate the value sent to the
 * delegate.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.MdlgShowCaptureView;
import com.mobile.wiget.util.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The type Mfrm local play view.
 */
public class MfrmLocalPlayView extends BaseView implements LocalPlayTimeShaftView.LocalPlayTimeShaftViewDelegate,
        MdlgShowCaptureView.MdlgShowPictureViewDelegate {
    private RelativeLayout localPlayTitleMenuRL;//标题菜单按钮
    private RelativeLayout localplayMiddleView;//视频视图
    private LinearLayout localPlayBottomMenuLL;//底部菜单按钮
    private RelativeLayout layoutTimeShaftBox;
    private LinearLayout layoutTimeShaft;
    private TextView dateText;
    private TextView timeText;
    private String[] dateTimeArray;
    private boolean isShowCapture = false;//是否显示截图视图。
    private MdlgShowCaptureView mdlgShowCaptureView;
    private ImageButton stepImgBtn;
    private ImageButton fastQuickImgBtn;
    private ImageButton fastForwardImgBtn;
    private ImageButton playPauseImgBtn;
    private ImageButton catchPicureImgBtn;
    /**
     * Starts true, and each setVideoPlayState call stores the opposite of its argument, so it
     * holds the value the next play/pause click will send.
     */
    private boolean isPlayState = true;     //是否为播放状态
    private AttributeSet attrs;
    private LinearLayout videoViewLl;
    SurfaceView surfaceView;
    private LocalPlayTimeShaftView timeShaft;  //时间轴值
    /**
     * One instance is reused for every time-axis move, so the labels are formatted from it without
     * allocating a new Date each time.
     */
    private Date date = new Date();     //时间轴控件使用控制

    /**
     * Instantiates a new Mfrm local play view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MfrmLocalPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the root, so the later findViewById lookups resolve inside
        // this layout.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.activity_filemanage_localplay, this);
    }

    @Override
    protected void initViews() {
        // These lookups must come first, because addListener and the public state setters
        // dereference the fields they fill.
        initPortraitLocalPlayView();
        initTimeShaftViews();
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        // Registers this view so that a tap reported by the capture view reaches
        // onClickToShowImageView below.
        mdlgShowCaptureView.setDelegate(this);
        videoViewLl = (LinearLayout) findViewById(R.id.linearlayout_filemanage_localplayview);
        surfaceView = (SurfaceView) findViewById(R.id.filemanage_localplay_surfaceview);
        //设置surfaceView的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 9 / 16);
        // The SurfaceView spans the screen width at 16:9; a 1080px wide screen gives a height of
        // 1080 * 9 / 16 = 607 after integer division.
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    protected void addListener() {
        // Every button routes to onClickListener, which dispatches on the view id.
        this.stepImgBtn.setOnClickListener(this);
        this.fastQuickImgBtn.setOnClickListener(this);
        this.fastForwardImgBtn.setOnClickListener(this);
        this.playPauseImgBtn.setOnClickListener(this);
        this.catchPicureImgBtn.setOnClickListener(this);
    }

    @Override
    public void initData(Object... dataObj) {

    }

    @Override
    protected void onClickListener(View paramButton) {
        // Each branch forwards only if the delegate implements MfrmLocalPlayViewDelegate; a null
        // or other delegate makes the click do nothing.
        int i = paramButton.getId();
        if (i == R.id.img_remoteplay_singleframeremoteplay) {// 单帧播放
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickStepping();
            }
        } else if (i == R.id.img_remoteplay_rew) {// 快退
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickFastBackward();
            }
        } else if (i == R.id.img_remoteplay_speed) {// 快进
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickFastForward();
            }
        } else if (i == R.id.img_remoteplay_videoplay) {// 播放暂停
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickPlayPause(isPlayState);
                // The current flag is sent first, and then setVideoPlayState redraws the buttons
                // and inverts it. Starting from true, the first click sends true and leaves false,
                // and the second sends false and leaves true. No swap happens without a matching
                // delegate.
                setVideoPlayState(isPlayState);
            }
        } else if (i == R.id.img_bottom_localplay_partscreen) { // 截图
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickCatchPicture();
            }
        }
    }

    /**
     * 显示截图缩略图
     */
    public void showCaptureThumbnaiView(String path) {
        // The offset adds 50dp in pixels, three sixteenths of the screen width and twice the
        // status bar height. For example, with 50dp as 150px, a 1080px screen and a 75px status
        // bar, y = 150 + 202 + 150 = 502.
        int y = DensityUtil.dip2px(context, 50.0F) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2;
        mdlgShowCaptureView.showCaptureView(path, surfaceView, 0, y);

        isShowCapture = true;
    }

    /**
     * 隐藏截图PopupWindow窗口
     */
    public void hidePopupWindow() {
        mdlgShowCaptureView.hidePopupWindow();
        // The flag stays true from showCaptureThumbnaiView until this call resets it.
        isShowCapture = false;
    }

    public boolean isPlayState() {
        return isPlayState;
    }

    /**
     * 截图显示动画
     */
    public void showAnimation(int w) {
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        // Fades the video from fully opaque to transparent over one second. Because fill-after is
        // off, the SurfaceView returns to full opacity when the animation ends, giving a single
        // flash.
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(alphaAnimation);
        surfaceView.startAnimation(animationSet);
    }

    @Override
    public void onClickToShowImageView() {
        // Relays the tap reported by MdlgShowCaptureView to this view's delegate under the same
        // type check as the buttons.
        if (delegate instanceof MfrmLocalPlayViewDelegate) {
            ((MfrmLocalPlayViewDelegate) delegate).onClickToShowImageView();
        }
    }

    /**
     * Each lookup casts, so the layout must hold views of exactly these types under these ids or
     * initViews throws.
     */
    private void initPortraitLocalPlayView() {
        this.localPlayTitleMenuRL
                = ((RelativeLayout) findViewById(R.id.relativelayout_filemanage_localplay_title_menu));
        this.localplayMiddleView
                = ((RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view));
        this.stepImgBtn = ((ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay));
        this.fastQuickImgBtn = ((ImageButton) findViewById(R.id.img_remoteplay_rew));
        this.fastForwardImgBtn = ((ImageButton) findViewById(R.id.img_remoteplay_speed));
        this.playPauseImgBtn = ((ImageButton) findViewById(R.id.img_remoteplay_videoplay));
        this.localPlayBottomMenuLL = ((LinearLayout) findViewById(R.id.linearlayout_filemanage_localplay_bottommenu));
        this.catchPicureImgBtn = ((ImageButton) findViewById(R.id.img_bottom_localplay_partscreen));
    }

    /**
     * 设置视频播放相关按钮状态:播放、暂停、快进、单帧
     *
     * @param playState 播放状态
     */
    public void setVideoPlayState(boolean playState) {
        // With true, play/pause gets the pressed drawable, fast reverse and fast forward become
        // clickable and single-frame is disabled; false does the reverse. In both cases
        // isPlayState ends as the inverse of playState.
        if (playState) { // 视频播放状态
            playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);

            fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse);
            fastQuickImgBtn.setClickable(true);

            fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward);
            fastForwardImgBtn.setClickable(true);
            isPlayState = false;

            stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_unable);
            // This uses setEnabled, while setSteppingState only changes clickability. A disabled
            // button ignores taps even when clickable, so the enabled flag set here still decides
            // whether stepping works.
            stepImgBtn.setEnabled(false);
        } else { // 视频暂停状态
            playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);

            fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
            fastQuickImgBtn.setClickable(false);

            fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
            fastForwardImgBtn.setClickable(false);
            isPlayState = true;

            stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe);
            stepImgBtn.setEnabled(true);
        }
    }

    /**
     * 设置视频播放暂停按钮状态。
     */
    public void setVideoPlayBtnState(boolean playState) {
        // Draws play/pause and the two fast buttons exactly as setVideoPlayState does, but leaves
        // isPlayState and the single-frame button untouched, so the value the next click sends
        // does not change.
        if (playState) { // 视频播放状态
            playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);

            fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse);
            fastQuickImgBtn.setClickable(true);

            fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward);
            fastForwardImgBtn.setClickable(true);
        } else { // 视频暂停状态
            playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);

            fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
            fastQuickImgBtn.setClickable(false);

            fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
            fastForwardImgBtn.setClickable(false);
        }
    }

    /**
     * 设置单帧按钮状态。
     *
     * @param chooseUnPlaySteppingBtnState 是否播放暂停后，单帧按钮可选。
     */
    public void setSteppingState(boolean chooseUnPlaySteppingBtnState) {
        // True shows single-frame as unavailable and false as available. Only the drawable and
        // clickability change, not the enabled flag.
        if (chooseUnPlaySteppingBtnState) {
            stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_unable);
            stepImgBtn.setClickable(false);
        } else {
            stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe);
            stepImgBtn.setClickable(true);
        }
    }

    /**
     * 设置时间轴视图辅助控件:时间轴刻度尺、时间轴游标、录像时间段和录像类型、对应时间显示控件等
     */
    private void initTimeShaftViews() {
        timeShaft = (LocalPlayTimeShaftView) findViewById(R.id.localplay_timeshaft);
        layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_localplay_timeshaft_frame_box);
        layoutTimeShaft = (LinearLayout) findViewById(R.id.linear_localplay_timeshaft_root);
        dateText = (TextView) findViewById(R.id.text_localplay_timeshaft_date);
        timeText = (TextView) findViewById(R.id.text_localplay_timeshaft_time);

        // The axis reports back through two callbacks: onMoveTimeShaftChange updates the labels
        // here, and onMoveTimeShaftChangeUp forwards to the outer delegate.
        timeShaft.setDelegate(this);
        timeShaft.setScaleUnit(4320);
    }

    @Override
    public void onMoveTimeShaftChangeUp(Calendar c) {
        // Unlike onMoveTimeShaftChange below, which only updates the labels, this callback passes
        // the calendar on to the outer delegate's onMoveTimeShaftChange.
        if (delegate instanceof MfrmLocalPlayViewDelegate) {
            ((MfrmLocalPlayViewDelegate) delegate).onMoveTimeShaftChange(c);
        }
    }

    @Override
    public void onMoveTimeShaftChange(Calendar c) {
        // Copies the calendar's instant into the shared date and shows it as a date and a time.
        // Nothing is sent to the delegate here.
        date.setTime(c.getTimeInMillis());
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));
    }

    private String date2DateStr(Date date) {
        // A new formatter is built on each call with the default locale and time zone, so the
        // calendar's own time zone is not used for display.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String date2timeStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    /**
     * 刷新回放时间，在这里指回放到的时间点。
     *
     * @param calendar 回放时间日历对象。
     */
    public void updatePlayTime(Calendar calendar) {
        // timeShaft is assigned in initTimeShaftViews; a call before that logs and returns instead
        // of throwing.
        if (timeShaft == null) {
            L.e("timeShaft == null");
            return;
        }
        timeShaft.updatePlayTime(calendar);
    }

    /**
     * 刷新时间轴
     *
     * @param timeSegmentList 要显示的录像时间段列表
     * @param date            当前日期的日历对象
     */
    public void refreshTimeShaft(List<HardPlayFile> timeSegmentList, Calendar date) {
        // Same guard as updatePlayTime; the segment list and date are passed to the axis
        // unchanged.
        if (timeShaft == null) {
            L.e("timeshaft == nul");
            return;
        }
        timeShaft.refreshTimeShaft(timeSegmentList, date);
    }


    /**
     * The interface Mfrm local play view delegate.
     */
    public interface MfrmLocalPlayViewDelegate {
        /**
         * On click catch picture.
         */
        void onClickCatchPicture();

        /**
         * On click stepping.
         */
        void onClickStepping();

        /**
         * On click fast forward.
         */
        void onClickFastForward();

        /**
         * On click fast backward.
         */
        void onClickFastBackward();

        /**
         * On click play pause.
         *
         * @param play the play
         */
        void onClickPlayPause(boolean play);

        /**
         * On click to show image view.
         */
        void onClickToShowImageView();

        /**
         * On move time shaft change.
         */
        void onMoveTimeShaftChange(Calendar c);
    }
}
