/*
 * Wraps the remote playback screen: it inflates one layout, finds the portrait controls (middle
 * buttons, bottom bar, vertical menu, time shaft, calendar popup) and the landscape controls (top,
 * right and bottom menus, control frame, storage selector), and forwards user actions to the
 * inherited delegate as a MfrmRemotePlayViewDelegate. Most forwarded calls carry the index of the
 * window currently selected in playbackScreenView. The host pushes state back through setters such
 * as setVideoPlayState, setPlayStatus, updatePlayTime and refreshTimeShaft. toLandView and
 * toPortView move the time shaft and date wheel between containers and resize the window grid. In
 * landscape, a Timer posts to LocalHandler so the floating menus hide after DELAY_TIME.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.widget.easy7.common.util.DatePickWheelViewUtil;
import com.mobile.widget.easy7.common.util.LanguageUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.remoteplay.common.PressEffectTextView;
import com.mobile.widget.easy7.device.remoteplay.hormenu.RemotePlayHorBottomMenu;
import com.mobile.widget.easy7.device.remoteplay.hormenu.RemotePlayHorRightMenu;
import com.mobile.widget.easy7.device.remoteplay.hormenu.RemotePlayHorTopMenu;
import com.mobile.widget.easy7.device.remoteplay.timeshaft.CWTimeShaft;
import com.mobile.widget.easy7.device.remoteplay.vermenu.CalendarWindow;
import com.mobile.widget.easy7.device.remoteplay.vermenu.RPMVerMenuDelegate;
import com.mobile.widget.easy7.device.remoteplay.vermenu.RemotePlayCalendar;
import com.mobile.widget.easy7.device.remoteplay.vermenu.RemotePlayVerMenu;
import com.mobile.widget.easy7.device.remoteplay.vermenu.popup.Easy7HorStorageTypeSelectView;
import com.mobile.widget.easy7.device.remoteplay.vermenu.popup.PLayBackSplitView;
import com.mobile.widget.easy7.device.remoteplay.vermenu.popup.PlayBackStreamTypeView;
import com.mobile.widget.easy7.device.video.MdlgShowCaptureView;
import com.mobile.widget.easy7.pt.remoteplay.PT_Easy7_MfrmRemotePlayView;
import com.mobile.wiget.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能：远程回放android view的封装类
 */
public class Easy7MfrmRemotePlayView extends BaseView implements PlaybackScreenView.PlaybackScreenViewDelegate,
        DatePickWheelViewUtil.OnWheelScrollListener, HorRemotePlayView.HorRemotePlayViewDelegate,
        MdlgRemoteSettingStreamView.MfrmRemoteSettingStreamViewDelegate,
        MdlgShowCaptureView.MdlgShowPictureViewDelegate, RPMVerMenuDelegate, PLayBackSplitView.RPMSplitDelegate,
        PlayBackStreamTypeView.RPMStreamTypeDelegate, CWTimeShaft.TimeShaftViewDelegate,
        RemotePlayCalendar.onCalendarClickListener, RemotePlayHorRightMenu.PBMHorRightMenuDelegate,
        RemotePlayHorTopMenu.PBMHorTopMenuDelegate, RemotePlayHorBottomMenu.PBMHorBottomMenuDelegate,
        Easy7HorStorageTypeSelectView.HorStorageTypeSelectViewDelegate {

    /**
     * Callback contract that the hosting screen implements; the view casts the generic delegate
     * field to this type. Boolean results from the stepping, fast and play/pause calls tell
     * whether the action was accepted; only onClickPlayPause's result is used here, to decide
     * whether the button state changes. getCurrentIndexStreamType's value is passed straight to
     * the stream popup's highlighting.
     */
    public interface MfrmRemotePlayViewDelegate {

        /** 全屏 */
        public void onClickFullScreen();

        /** 返回 */
        public void onClickBack();

        /** 抓拍 */
        public void onClickCatchPicture(int screenIndex);

        /** 录像 */
        public void onClickRecord(boolean isRecord, int screenIndex);

        /** 声音 */
        public void onClickSound(boolean isSoundOn, int screenIndex);

        /**
         * 步进
         * 
         * @param index
         *            通道index
         * @return 返回是否可以进行步进
         */
        public boolean onClickStepping(int index);

        /**
         * 快退
         * 
         * @param index
         *            通道index
         * @return
         */
        public boolean onClickFastBack(int index);

        /**
         * 快进
         * 
         * @param index
         *            通道index
         * @return
         */
        public boolean onClickFastForward(int index);

        /**
         * 播放/暂停
         * 
         * @param play
         * @param index
         *            通道index
         * @return
         */
        public boolean onClickPlayPause(boolean play, int index);

        /**
         * 清晰度
         * 
         * @param screenIndex
         * @param surfaceView
         * @param streamType
         */
        public void onClickSettingStream(int screenIndex, SurfaceView surfaceView, int streamType);

        /** 返回 */
        public void onClickRemotePlayHorBack();

        /** 选择窗口 */
        public void onClickScreenView(int screenIndex);

        /** 点击开始播放 */
        public void onClickStartPlay(int streamType, Host host, Channel channel, SurfaceView view, int playState,
                Calendar CalendarViewDateTemp, int index);

        /** 滑动快进 */
        public void onMoveTimeShaftChange(Calendar timeShaftTime, int curSelectScreenNum);

        /** 向下滑动关闭视频 */
        public void onMoveUpDestroy(int screenIndex);

        /** 拖动窗口 */
        public void onMoveChangeScreenView(int fromIndex, int toIndex);

        /**
         * Called with the new window count (1 or 4 from the title buttons, or the split popup's
         * number) and the selected window index, after the grid has already been changed locally.
         */
        public void onDoubleClickScreenView(int state, int index);

        /** 选择主机 */
        public void onClickHostItem(Host host);

        /**
         * 分屏
         * 
         * @param index
         */
        public void onClickSplitScreen(int index);

        public void onClickChangeToVideoPlay();

        public void onClickMenu();

        public void onClickHostChannelSelect();

        public void onClickSelectTreeChannel();

        /**
         * Called only through setHorStorageType, which casts the delegate to the PT delegate type
         * rather than this interface.
         */
        public void setStorageType(int storagerType);

        /** 显示图片 */
        public void onClickToShowImageView();

        /**
         * 获取时间轴上的指定时间点录像
         * 
         * @param calendar
         * @param curScreenIndex
         */
        public void onClickDatePickWheelView(Calendar calendar, int curScreenIndex);

        /**
         * 获取窗口通道码流
         * 
         * @param index
         * @return 0代表主子码流都不支持， 1表示都支持，2表示之支持主码流， 3此支持子码流
         */
        public int getCurrentIndexStreamType(int index);

        /**
         * 是否是报警播放
         * 
         * @return true：是，false：否
         */
        public boolean isAlarmPlay();

        /**
         * 获取设备通道的云存储状态
         * 
         * @param host
         * @return
         */
        public int[] getHostChannelsCloudEnable(Host host);
    }

    /**
     * Title-bar back arrow; addListener registers it and onClickListener forwards its click to
     * onClickBack.
     */
    private ImageView backImg;
    private TextView backPauseAndPlayTV;
    protected ImageButton catchPicureImgBtn;
    private TextView dateText;
    /**
     * Thirty date strings for the date wheel; index 0 is today and each following index is one day
     * earlier, so the wheel's item index maps straight into this array.
     */
    private String[] dateTimeArray;
    private DatePickWheelViewUtil.ArrayWheelAdapter<String> dateViewAdapter;
    protected DatePickWheelViewUtil dateViewPickWheel;
    private RelativeLayout dateViewPickWheelBoxRl;
    /**
     * Bar looked up from the title id and reused by onMoveUpDestroy as the coloured drop target
     * while a window is dragged.
     */
    private RelativeLayout deleteChennalRL;
    protected ImageButton fastForwardImgBtn;
    protected ImageButton fastQuickImgBtn;
    protected ImageView foldImg;
    /**
     * Landscape control frame; it hosts horRemotePlayView and, in landscape, takes over the time
     * shaft and date wheel views.
     */
    protected HorRemotePlayCtrlFrame horCtrlFrame;
    protected HorRemotePlayView horRemotePlayView;
    protected LinearLayout hostChannelListBtnLl;
    protected ImageButton hostChannelListImgBtn;
    private List<Host> hosts;
    protected ImageView imageView;
    /**
     * Flipped together with isDeviceLayoutState each time the device list is opened in portrait.
     */
    protected boolean isStorageTypeLayoutState;
    /**
     * Root of the portrait time-shaft strip; clicking it shows or hides the date wheel, and
     * toLandView moves it into horCtrlFrame.
     */
    protected LinearLayout layoutTimeShaft;
    protected RelativeLayout layoutTimeShaftBox;
    private MdlgRemoteSettingStreamView mdlgRemoteSettingStreamView;
    private MdlgShowCaptureView mdlgShowCaptureView;
    protected ImageButton playPauseImgBtn;
    /**
     * Grid of playback windows; its selected index is the target of nearly every delegate call.
     */
    protected PlaybackScreenView playbackScreenView;
    private LinearLayout remotePlayBottomMenuLL;
    protected RelativeLayout remotePlayHorButtoLayout;
    protected LinearLayout remotePlayHorRightLL;
    private RelativeLayout remotePlayTitleMenuRL;
    private RelativeLayout remoteplayMiddleView;
    protected LinearLayout replayDeviceListLL;
    protected ImageButton soundImgBtn;
    protected ImageButton stepImgBtn;
    protected StorageTypeSelectView storageTypeSelectView;
    private TextView timeText;
    private TextView titleTxt;

    /**
     * Stores attrs and creates the handler. The no-argument Handler constructor binds to the
     * current thread's Looper, so this view must be built on a thread that has one, normally the
     * UI thread, or the auto-hide message cannot update the menus.
     */
    public Easy7MfrmRemotePlayView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        this.localHandler = new LocalHandler();
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as root and attaches the layout, so the findViewById calls in
        // initViews search the inflated tree.
        view = LayoutInflater.from(context).inflate(R.layout.activity_easy7_remoteplay, this);
    }

    /**
     * Makes the title-bar back arrow visible for callers that need a way back from this screen.
     */
    public void setScpsTitleView() {
        this.backImg.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up and wires every child view. The order matters: initPlaybackType reads titleTxt and
     * horRemotePlayView, so it runs after the title lookup and after initHorRemotePlayCtrlFrame
     * has created horRemotePlayView.
     */
    @Override
    protected void initViews() {
        // Each initialisation starts in device playback mode, so initPlaybackType shows the normal
        // title, not the cloud one.
        isCloudPlayback = false;
        titleTxt = (TextView) findViewById(R.id.txt_relativelay_title_menu);
        deleteChennalRL = (RelativeLayout) findViewById(R.id.title);
        backImg = (ImageView) findViewById(R.id.img_relativelay_title_back);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // 回放界面功能
        initMiddleRemotePlayView();
        // addListener dereferences the buttons found by these init calls, so these lookups must
        // have happened before listeners are attached.
        initBottomRemotePlayView();
        initPlaybackScreenView();
        initTimeShaftViews();
        initHorRemotePlayCtrlFrame();
        initPlaybackType();

        remotePlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_title_menu);
        remotePlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_include_remoteplay_bottommenu);
        remoteplayMiddleView = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);
        // The stream-quality and capture-thumbnail popups are created once here and reused; both
        // report back to this view as their delegate.
        mdlgRemoteSettingStreamView = new MdlgRemoteSettingStreamView(context);
        mdlgRemoteSettingStreamView.setDelegate(this);
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        mdlgShowCaptureView.setDelegate(this);

        // 竖屏下菜单的初始化操作
        playbackTop = (LinearLayout) findViewById(R.id.linearlayout_toptittle_menu);
        backPauseAndPlayTV = (TextView) findViewById(R.id.play_back_pause_tv);
        playbackVerMenu = (RemotePlayVerMenu) findViewById(R.id.play_back_ver_menu);
        // The vertical menu reports its clicks to the vm_ methods below.
        playbackVerMenu.setRPMVerMenuDelegate(this);
        // 时间轴的初始化
        initTimeShaft();
        // 横屏下的顶部菜单的初始化
        initHorTopMenu();
        // 横屏下的底部菜单
        initHorBottomMenu();
        // 横屏下的右侧边菜单
        initHorRightMenu();
        // 横屏下的存储类型选择
        initStore();
    }


    /**
     * Finds the landscape storage-type selector; its choices come back through setHorStorageType
     * and hideHorStorageTypeListView.
     */
    public void initStore() {
        playBackStoraView = (Easy7HorStorageTypeSelectView) findViewById(R.id.pbm_hor_store_menu);
        playBackStoraView.setDelegate(this);
    }

    /**
     * Sets up the portrait time shaft. Its drags arrive in onMoveTimeShaftChange while moving and
     * in onMoveTimeShaftChangeUp on release; tapping the date label opens the portrait calendar.
     */
    private void initTimeShaft() {
        mRlContentTime = (RelativeLayout) findViewById(R.id.rl_content_time);
        mTimeShaft = (CWTimeShaft) findViewById(R.id.time_shaft);
        // Starting scale unit for the shaft; callers can change it later through
        // setTimeShaftScaleUnit.
        mTimeShaft.setScaleUnit(300);
        mTvDate = (PressEffectTextView) findViewById(R.id.tv_date);
        mTvSeconds = (TextView) findViewById(R.id.tv_seconds);
        mTimeShaft.setDelegate(this);
        mTvDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarView();
            }
        });
    }

    /**
     * Chooses the title text from isCloudPlayback and mirrors the same flag into the landscape
     * view's cloud icon, so the two orientations agree; onClickCloudStatus calls it again after
     * each toggle.
     */
    private void initPlaybackType() {
        if (isCloudPlayback) {
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
        } else {
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_title));
        }

        horRemotePlayView.setCloudImageStatus(isCloudPlayback);
    }


    /**
     * Builds the landscape control frame: HorRemotePlayView becomes the frame's adapter and
     * reports back through the HorRemotePlayViewDelegate methods. bringToFront keeps the frame
     * drawn above its sibling views.
     */
    protected void initHorRemotePlayCtrlFrame() {
        horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);
        replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);
        horRemotePlayView = new HorRemotePlayView(context);
        horCtrlFrame.setAdapter(horRemotePlayView);
        horRemotePlayView.setHorRemotePlayViewDelegate(this);
        horCtrlFrame.bringToFront();
        remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);
        imageView = horCtrlFrame.getRightSuspendView();
        // Gives the frame's right floating view a fixed id so onClickListener can recognise it as
        // the landscape capture button.
        imageView.setId(R.id.remote_play_imgview_id);
        imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);
        remotePlayHorButtoLayout = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);
    }

    /**
     * Only ids 0 to 15 reach the screen view; for example 16 or -1 is dropped without any effect.
     */
    public void showAnimation(int animationId) {
        if (animationId >= 0 && animationId < 16) {
            this.playbackScreenView.showAnimation(animationId);
        }
    }

    /**
     * Places the capture thumbnail popup after a snapshot. Portrait is detected as width smaller
     * than height. In portrait the vertical offset is 50dp plus three sixteenths of the width plus
     * twice the status bar height: at width 1080, density 3 and a 72 px status bar that gives 150
     * + 202 + 144 = 496. In landscape the popup sits 70dp from the right and a quarter of the
     * screen height plus the status bar from the top.
     */
    public void showCaptureThumbnaiView(String picturePath) {
        /** 图片抓拍完成后的显示动画 */
        // 竖屏
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            int showMarginRight = 0;
            int captureY = DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16
                    + ScreenUtils.getStatusHeight(context) * 2;
            mdlgShowCaptureView.showCaptureView(picturePath, playbackScreenView, showMarginRight, captureY);

        } else {
            int playMarginRight = DensityUtil.dip2px(context, 70);
            int playMarginTop = ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context);
            mdlgShowCaptureView.showCaptureView(picturePath, playbackScreenView, playMarginRight, playMarginTop);
        }
        // Remembering that the thumbnail is shown lets setCaptureView re-place it when the
        // orientation changes.
        isShowCapture = true;
    }

    /**
     * Re-applies the same geometry as showCaptureThumbnaiView to an already visible thumbnail; it
     * does nothing when no capture is showing. toLandView and toPortView call it after resizing
     * the grid.
     */
    public void setCaptureView() {
        if (isShowCapture) {
            int marginRight = 0;
            // 竖屏
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                int captureY = ScreenUtils.getScreenWidth(context) * 3 / 16 + DensityUtil.dip2px(context, 50)
                        + ScreenUtils.getStatusHeight(context) * 2;
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, marginRight, captureY);
            } else {
                marginRight = DensityUtil.dip2px(context, 70);
                int playMarginTop = ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context);
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, marginRight, playMarginTop);
            }
        }
    }


    /**
     * Closing the popup also clears the flag, so later orientation changes no longer try to
     * re-place it.
     */
    public void hidePopupWindow() {
        mdlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }


    /**
     * Registers this view as click listener on the buttons found in initViews; the ids these views
     * carry are the ones matched in onClickListener.
     */
    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        stepImgBtn.setOnClickListener(this);
        fastQuickImgBtn.setOnClickListener(this);
        fastForwardImgBtn.setOnClickListener(this);
        playPauseImgBtn.setOnClickListener(this);
        hostChannelListImgBtn.setOnClickListener(this);
        catchPicureImgBtn.setOnClickListener(this);
        soundImgBtn.setOnClickListener(this);
        layoutTimeShaft.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * Pushes the sound state to the landscape view, the top menu and the vertical menu, and stores
     * it in isSoundState, so the next toggle from any menu starts from this value.
     */
    public void setSoundViewState(boolean sound) {
        if (sound) {
            horRemotePlayView.setSoundState(sound);
            playBackHorTopMenu.setSoundBtnState(sound);
            isSoundState = sound;
        } else {
            horRemotePlayView.setSoundState(sound);
            playBackHorTopMenu.setSoundBtnState(sound);
            isSoundState = sound;
        }

        playbackVerMenu.setSoundBtnState(sound);
    }

    /**
     * Passes the open flag through to the portrait time shaft only; the landscape bottom menu's
     * shaft is not touched here.
     */
    public void setIsControlTimeShaft(boolean open) {
        mTimeShaft.setIsOpen(open);
    }

    public void setTimeShaftScaleUnit(int scaleUnit) {
        mTimeShaft.setScaleUnit(scaleUnit);
    }

    /**
     * 初始化时间轴
     *
     */
    private void initTimeShaftViews() {
        // Finds the legacy time-shaft strip and the date wheel, then fills the wheel with the last
        // thirty days.
        layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_frame_box);
        layoutTimeShaft = (LinearLayout) findViewById(R.id.linear_remoteplay_timeshaft_root);
        foldImg = (ImageView) findViewById(R.id.img_remoteplay_timeshaft_fold);
        dateText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_date);
        timeText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_time);
        dateViewPickWheelBoxRl = (RelativeLayout) findViewById(R.id.layout_dateview_remoteplay_timeshaft_box);
        dateViewPickWheel = (DatePickWheelViewUtil) findViewById(R.id.dateview_remoteplay_timeshaft_pick);
        // The dates are built without zero padding, as year, month plus one (Calendar months start
        // at 0) and day: the ninth day of the third month becomes year-3-9. The lenient numeric
        // parsing in onScrollingFinished still accepts this form.
        Calendar calendar = Calendar.getInstance();
        dateTimeArray = new String[30];
        for (int i = 0; i < 30; i++) {
            String tempString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DATE);
            dateTimeArray[i] = tempString;
            calendar.add(Calendar.DATE, -1);
        }
        // The adapter is an inner class of the wheel, so it is created through the wheel instance.
        dateViewAdapter = dateViewPickWheel.new ArrayWheelAdapter<String>(context, dateTimeArray);
        dateViewPickWheel.setViewAdapter(dateViewAdapter);
        // Starts on item 0, which is today.
        setDefaultItem();
        // The wheel stays hidden until the time-shaft strip is clicked; the scroll listener
        // reports the chosen day in onScrollingFinished.
        dateViewPickWheel.setVisibility(View.GONE);
        dateViewPickWheel.addScrollingListener(this);
    }

    /**
     * Item 0 is today in dateTimeArray.
     */
    public void setDefaultItem() {
        dateViewPickWheel.setCurrentItem(0);
    }

    /**
     * Finds the portrait step, rewind, fast-forward and play/pause buttons; their enabled state
     * and images are driven by the setButtonBackgroundStatus and setVideoPlayState methods.
     */
    private void initMiddleRemotePlayView() {
        stepImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay);
        fastQuickImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_rew);
        fastForwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_speed);
        playPauseImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_videoplay);
    }

    /**
     * 用录像回放(0)/报警回放(1)/停止播放(2)更新控制中间按钮状态文字按钮背景
     *
     * @param remotePlayState
     */
    public void setMiddleRemotePlayView(int remotePlayState) {
        // 0 shows the "no" images for all four buttons but leaves them enabled, 1 shows the active
        // images, 2 applies the paused look through setVideoPlayState(false); any other value
        // changes nothing.
        switch (remotePlayState) {
            case 0:
                this.setButtonBackgroundStatusClose();
                break;
            case 1:
                this.setButtonBackgroundStatusOpen();
                break;
            case 2:
                this.setVideoPlayState(false);
                break;

            default:
                break;
        }
    }

    /**
     *
     * @Description 初始化远程回放等的底部状态栏视图
     */
    private void initBottomRemotePlayView() {
        // Finds the bottom bar's device-list, capture and sound buttons.
        hostChannelListBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_devicelist);
        hostChannelListImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_devicelist);
        catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_partscreen);
        soundImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_sound);
    }

    /**
     * Sizes the grid to the full screen width with a 16:9 height, for example 1080 px wide gives
     * 1080 * 9 / 16 = 607 px after integer division.
     */
    public void initPlaybackScreenView() {
        playbackScreenView = (PlaybackScreenView) findViewById(R.id.devie_remote_playscreen);
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 9 / 16);
        playbackScreenView.setDelegate(this);
    }

    /**
     * Switches to landscape: hides the portrait title, bottom and middle views, moves the
     * time-shaft strip and date wheel into horCtrlFrame, makes the grid full screen and shows the
     * landscape menus.
     */
    public void toLandView() {
        replayDeviceListLL.setVisibility(View.GONE);
        isDeviceLayoutState = false;
        horCtrlFrame.onUse();
        remotePlayTitleMenuRL.setVisibility(View.GONE);
        remotePlayBottomMenuLL.setVisibility(View.GONE);
        remoteplayMiddleView.setVisibility(View.GONE);
        // Both views are removed from their portrait parents before being handed to the frame,
        // because Android throws if a view that already has a parent is added to another.
        layoutTimeShaftBox.removeView(layoutTimeShaft);
        dateViewPickWheelBoxRl.removeView(dateViewPickWheel);
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();
        horCtrlFrame.resetTimeShaftLeftView(layoutTimeShaft);
        horCtrlFrame.resetDatePickLeftView(dateViewPickWheel);
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenHeight(context));
        // Any open stream popup is closed since its anchor position belongs to the old
        // orientation, and a visible capture thumbnail is re-placed.
        mdlgRemoteSettingStreamView.dissMissStream();
        setCaptureView();
        playbackTop.setVisibility(View.GONE);
        hideHorMenus(false);

        /** 开始计时 */
        if (timer != null) {
            // An earlier timer is cancelled first so that only one hide task is pending; the new
            // one fires once, DELAY_TIME later.
            timer.cancel();
            timer = null;
            task = null;
        }
        timer = new Timer();
        task = new LocalTimerTask();
        timer.schedule(task, DELAY_TIME);
    }

    /**
     * Switches back to portrait: restores the portrait bars, returns the grid to a 16:9 strip,
     * takes the date wheel back from horCtrlFrame and hides every landscape menu and the storage
     * selector.
     */
    public void toPortView() {
        remotePlayHorRightLL.setVisibility(View.GONE);
        remotePlayTitleMenuRL.setVisibility(View.VISIBLE);
        remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
        remoteplayMiddleView.setVisibility(View.VISIBLE);
        replayDeviceListLL.getVisibility();

        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 9 / 16);
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();
        // Removing first means the following addView never finds the wheel already attached to
        // this box.
        dateViewPickWheelBoxRl.removeView(dateViewPickWheel);
        dateViewPickWheelBoxRl.addView(dateViewPickWheel);
        mdlgRemoteSettingStreamView.dissMissStream();
        setCaptureView();
        playbackTop.setVisibility(View.VISIBLE);
        hideHorMenus(true);
        playBackStoraView.setVisibility(View.GONE);
    }

    /**
     * Dispatches clicks by view id. Several branches check that the delegate implements
     * MfrmRemotePlayViewDelegate before calling it; the rest cast it directly and therefore
     * require it.
     */
    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_remoteplay_singleframeremoteplay) {
            onClickStep();
        } else if (id == R.id.img_remoteplay_rew) {
            onClickFastBack();
        }
        // 快进
        else if (id == R.id.img_remoteplay_speed) {
            onClickFastForward();
        } else if (id == R.id.img_remoteplay_videoplay) {
            if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
                this.showRemotePlayVideoPlay();
            }
        }
        // 显示设备列表
        else if (id == R.id.img_bottom_remoteplay_devicelist) {
            // The device list is already open, so the click is ignored; otherwise
            // showDeviceListView would flip its state flags back.
            if (this.isDeviceLayoutState) {
                return;
            }
            this.showDeviceListView();
        }
        // 抓拍
        else if (id == R.id.img_bottom_remoteplay_partscreen) {
            if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
            }
        }
        // 声音
        else if (id == R.id.img_bottom_remoteplay_sound) {

        } else if (id == R.id.img_relativelay_title_onepartscreen) {
            // Already in single-window mode, so nothing changes and the delegate is not told.
            if (playbackScreenView.getScreenCount() == 1) {
                return;
            }
            playbackScreenView.setScreenNum(1);
            this.onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
        }
        // 四分割
        else if (id == R.id.img_relativelay_title_fourpartscreen) {
            if (playbackScreenView.getScreenCount() == 4) {
                return;
            }

            // In alarm playback the grid is not split; the click is ignored.
            if (!((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
                playbackScreenView.setScreenNum(4);
                this.onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
            }
        }
        // 显示/隐藏日期选择
        else if (id == R.id.linear_remoteplay_timeshaft_root) {
            // Toggles the date wheel and swaps the fold icon between the light and deep
            // backgrounds to match.
            if (dateViewPickWheel.getVisibility() == View.VISIBLE) {
                dateViewPickWheel.setVisibility(View.GONE);
                foldImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_timeshaft_light_bg));
            } else {
                foldImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_timeshaft_deep_bg));
                dateViewPickWheel.setVisibility(View.VISIBLE);
            }
        }
        // 横屏下的抓拍
        else if (id == R.id.remote_play_imgview_id) {
            if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
            }
        }
        // 云存储
        else if (id == R.id.imgbtn_relativelay_title_cloud) {
            onClickCloudStatus();
        }
        // 返回
        else if (id == R.id.img_relativelay_title_back) {
            if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickBack();
            }

        }

    }

    /**
     * Relays the new window count and selected index from the screen view to the delegate.
     */
    @Override
    public void onDoubleClickScreenView(int state, int index) {
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onDoubleClickScreenView(state, index);
        }

    }

    /**
     * 显示下一帧
     */
    private void onClickStep() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickStepping(playbackScreenView.getCurSelectScreenNum());
    }

    /**
     * 快退
     */
    private void onClickFastBack() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastBack(playbackScreenView.getCurSelectScreenNum());
    }

    /**
     * 快进
     */
    public void onClickFastForward() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastForward(playbackScreenView.getCurSelectScreenNum());
    }


    /**
     * Opens the portrait device list unless alarm playback is active, in which case only a toast
     * is shown. It also clears the landscape right panel, hides the date wheel and gives the list
     * button its pressed background.
     */
    public void showDeviceListView() {
        // 如果是在报警回放下时不能切换IPC观看历史录像
        if (((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
            T.showShort(context, R.string.device_videoplay_nonsupport_alarm_change_video);
            return;
        }
        remotePlayHorRightLL.removeAllViews();
        if (isFirstSelectHost) {
            isFirstSelectHost = false;
        }
        // Both layout flags flip on each opening; onClickListener skips this method while
        // isDeviceLayoutState is already true.
        isDeviceLayoutState = !isDeviceLayoutState;
        isStorageTypeLayoutState = !isStorageTypeLayoutState;
        replayDeviceListLL.setVisibility(View.VISIBLE);
        // 竖屏下日历控件不显示
        dateViewPickWheel.setVisibility(View.GONE);
        hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_btn_hostlist_press));
    }

    /**
     * Guarded so that status updates arriving before the grid exists are dropped rather than
     * crashing.
     */
    public void setPlayStatus(int index, int state, String errorText) {
        if (playbackScreenView != null) {
            playbackScreenView.setPlayStatus(index, state, errorText);
        }
    }

    public void setPlayChannelText(int index, String title) {
        if (playbackScreenView != null) {
            playbackScreenView.setPlayChannelText(index, title);
        }
    }

    /**
     * Unlike setPlayStatus this has no null check, so it needs initPlaybackScreenView to have run.
     */
    public int getPlayStatus(int index) {
        return playbackScreenView.getPlayStatus(index);
    }

    @Override
    public void initData(Object... data) {
    }

    /**
     * Only marks that a host has been selected; the host argument is not read.
     */
    public void initChannelListView(Host host) {

        isFirstSelectHost = false;
    }

    @Override
    public void onClickHardwareDecode() {
    }

    /**
     * Opens the landscape device panel: the frame is locked so it does not auto-hide, the grid
     * shrinks to two thirds of the width (2400 px becomes 1600 px) and switches to floating
     * full-screen mode. Alarm playback blocks it with a toast.
     */
    @Override
    public void showRomotePlayHorRightMenu() {
        // 如果是在报警回放下时不能切换IPC观看历史录像
        if (((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
            T.showShort(context, R.string.device_videoplay_nonsupport_alarm_change_video);
            return;
        }

        horCtrlFrame.setFrameLockOnHide();
        remotePlayHorRightLL.removeAllViews();
        if (isFirstSelectHost) {
            isFirstSelectHost = false;
        }

        isDeviceLayoutState = !isDeviceLayoutState;
        remotePlayHorRightLL.setVisibility(View.VISIBLE);
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3,
                ScreenUtils.getScreenHeight(context));
        playbackScreenView.changeFullScreenLevitation(true);
        horRemotePlayView.setUpdate(true);

    }

    /**
     * 码流按钮被点击：隐藏日期选择，当前窗口在线时显示码流选择框并高亮当前码流
     */
    @Override
    public void OnClickSetStream() {
        // The date wheel is hidden first so it cannot overlap the stream popup.
        dateViewPickWheel.setVisibility(View.GONE);
        // The popup is shown only when getVideoplayOnline reports a nonzero value. It is anchored
        // to the landscape bottom bar and given the screen height, one third and two thirds of the
        // width (800 and 1600 at 2400 px) and an offset of minus the bar's height.
        if (playbackScreenView.getVideoplayOnline() != 0) {
            mdlgRemoteSettingStreamView.showStream(remotePlayHorButtoLayout,
                    ScreenUtils.getScreenHeight(context),
                    ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) * 2 / 3,
                    -remotePlayHorButtoLayout.getHeight());
            mdlgRemoteSettingStreamView.setTextHighlighting(((MfrmRemotePlayViewDelegate) delegate)
                    .getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum()));
        }
    }

    /**
     * 更新时间轴显示时间
     *
     * @param date
     */
    public void updatePlayTime(Calendar date) {
        // Both the portrait shaft and the landscape bottom menu get the time, so whichever
        // orientation is shown stays in step; a missing one is only logged.
        if (mTimeShaft != null) {
            mTimeShaft.updatePlayTime(date);
        } else {
            L.e("mTimeShaft == null");
        }

        if (playBackHorBottomMenu != null) {
            playBackHorBottomMenu.updatePlayTime(date);
        } else {
            L.e("playBackHorBottomMenu == null");
        }
    }

    /**
     * Loads the recording list for the given day into both shafts; each is checked for null
     * independently.
     */
    public void refreshTimeShaft(List<HardPlayFile> files, Calendar date) {
        if (mTimeShaft != null) {
            L.e("mTimeShaft == nul");
            mTimeShaft.refreshTimeShaft(files, date);
        } else {
            L.e("mTimeShaft == nul");
        }

        if (playBackHorBottomMenu != null) {
            playBackHorBottomMenu.refreshTimeShaft(files, date);
        } else {
            L.e("playBackHorBottomMenu == null");
        }
    }

    /**
     * 视频播放状态更新为播放
     */
    public void setButtonBackgroundStatusOpen() {
        // Playing look: all three transport buttons use their active images and are enabled, and
        // play/pause shows the pause image and label. The landscape right menu and the landscape
        // view receive the same state.
        stepImgBtn.setBackgroundResource(R.mipmap.play_back_step);
        stepImgBtn.setEnabled(true);

        fastQuickImgBtn.setBackgroundResource(R.mipmap.play_back_slow);
        fastQuickImgBtn.setEnabled(true);

        fastForwardImgBtn.setBackgroundResource(R.mipmap.play_back_fast);
        fastForwardImgBtn.setEnabled(true);

        playPauseImgBtn.setBackgroundResource(R.mipmap.play_back_pause);
        if (playBackHorRightMenu != null) {
            playBackHorRightMenu.setPlayPauseBtnState(true);
        }
        backPauseAndPlayTV.setText(R.string.pm_play_pause);

        horRemotePlayView.setButtonBackgroundStatusOpen();
    }

    /**
     * 视频播放状态更新为停止
     */
    public void setButtonBackgroundStatusClose() {
        // Stopped look: the "no" images are shown, but the three transport buttons stay enabled;
        // play/pause shows the play image and label.
        stepImgBtn.setBackgroundResource(R.mipmap.play_back_no_step);
        stepImgBtn.setEnabled(true);

        fastQuickImgBtn.setBackgroundResource(R.mipmap.play_back_no_slow);
        fastQuickImgBtn.setEnabled(true);

        fastForwardImgBtn.setBackgroundResource(R.mipmap.play_back_no_fast);
        fastForwardImgBtn.setEnabled(true);

        playPauseImgBtn.setBackgroundResource(R.mipmap.play_back_no_play);

        if (playBackHorRightMenu != null) {
            playBackHorRightMenu.setPlayPauseBtnState(false);
        }

        backPauseAndPlayTV.setText(R.string.pm_play);

        horRemotePlayView.setButtonBackgroundStatusClose();
    }

    /**
     * 步进操作视频播放按钮状态
     */
    public void onClickStepSetVideoPlayState() {
        // After a single-frame step the stream is treated as paused. isPlayState is forced to
        // true, the value setVideoPlayState(false) leaves, so the next play/pause click sends
        // false and resumes. Rewind and fast-forward are disabled until play resumes.
        if (!this.isPlayState) {
            this.isPlayState = !this.isPlayState;
        }
        fastQuickImgBtn.setBackgroundResource(R.mipmap.play_back_no_slow);
        fastQuickImgBtn.setEnabled(false);
        fastForwardImgBtn.setBackgroundResource(R.mipmap.play_back_no_fast);
        fastForwardImgBtn.setEnabled(false);
        playPauseImgBtn.setBackgroundResource(R.mipmap.play_back_play);
        if (playBackHorRightMenu != null) {
            playBackHorRightMenu.setPlayPauseBtnState(false);
        }
    }

    /**
     * isPlayState is stored inverted: it holds the value the next play/pause click will flip
     * before sending. While paused, the step button stays enabled but rewind and fast-forward are
     * disabled.
     */
    public void setVideoPlayState(boolean playState) {
        this.isPlayState = !playState;
        // 播放
        if (playState) {
            playPauseImgBtn.setBackgroundResource(R.mipmap.play_back_pause);
            if (playBackHorRightMenu != null) {
                playBackHorRightMenu.setPlayPauseBtnState(true);
            }
            fastQuickImgBtn.setBackgroundResource(R.mipmap.play_back_slow);
            fastQuickImgBtn.setEnabled(true);
            fastForwardImgBtn.setBackgroundResource(R.mipmap.play_back_fast);
            fastForwardImgBtn.setEnabled(true);
            stepImgBtn.setBackgroundResource(R.mipmap.play_back_step);
            stepImgBtn.setEnabled(true);
            backPauseAndPlayTV.setText(R.string.pm_play_pause);

            horRemotePlayView.setVideoPlayState(playState);
        } else {
            playPauseImgBtn.setBackgroundResource(R.mipmap.play_back_play);
            if (playBackHorRightMenu != null) {
                playBackHorRightMenu.setPlayPauseBtnState(false);
            }
            fastQuickImgBtn.setBackgroundResource(R.mipmap.play_back_no_slow);
            fastQuickImgBtn.setEnabled(false);
            fastForwardImgBtn.setBackgroundResource(R.mipmap.play_back_no_fast);
            fastForwardImgBtn.setEnabled(false);
            stepImgBtn.setBackgroundResource(R.mipmap.play_back_step);
            stepImgBtn.setEnabled(true);
            backPauseAndPlayTV.setText(R.string.pm_play);

            horRemotePlayView.setVideoPlayState(playState);
        }
    }

    /**
     * @Description 获取当前选中窗口的SurfaceView。
     */
    public SurfaceView getCurSurfaceView() {
        // Returns the surface of the selected window; the overload takes an explicit window index.
        return playbackScreenView.getCurSurfaceView();
    }

    public SurfaceView getCurSurfaceView(int index) {
        return playbackScreenView.getCurSurfaceView(index);
    }

    /**
     * 时间轴拖动结束
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar date) {
        // Called when a drag on either shaft is released. The delegate is asked to seek the
        // selected window to the released time.
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveTimeShaftChange(date,
                    playbackScreenView.getCurSelectScreenNum());
        }

        // The released day is kept as yyyy-MM-dd in currentDayString, which onDayClick compares
        // against to skip reloading the same day. Any calendar already created is moved to that
        // month and day.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
        currentDayString = dateStr;
        if (mCalendarWindow != null) {
            // 更新日历控件
            mCalendarWindow.setMonth(dateStr);
            mCalendarWindow.setSelectedDay(date);
        }

        if (mCalendarHorWindow != null) {
            // 更新日历控件
            mCalendarHorWindow.setMonth(dateStr);
            mCalendarHorWindow.setSelectedDay(date);
        }
    }

    @Override
    public void onMoveUpDestroy(int state, int index) {
        // State codes come from the screen view during a window drag. 0 shows the bar in the title
        // colour, 1 turns it red, 2 hides it, and 3 hides it, asks the delegate to close that
        // window and clears the portrait shaft; any other code is ignored.
        switch (state) {
            case 0:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
                break;
            case 1:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(Color.RED);
                break;
            case 2:
                deleteChennalRL.setVisibility(View.GONE);
                break;
            case 3:
                deleteChennalRL.setVisibility(View.GONE);
                if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onMoveUpDestroy(index);
                    mTimeShaft.resetTimeShaft();
                }
                break;
        }
    }

    @Override
    public void onMoveTimeShaftChange(Calendar date) {
        // Runs continuously during a drag and only rewrites the date and seconds labels in both
        // orientations; seeking waits for onMoveTimeShaftChangeUp.
        mTvDate.setText(LanguageUtil.date2DateStr(date.getTime()));
        mTvSeconds.setText(LanguageUtil.date2timeStr(date.getTime()));

        playBackHorBottomMenu.setDateText(LanguageUtil.date2DateStr(date.getTime()));
        playBackHorBottomMenu.setSecondsText(LanguageUtil.date2timeStr(date.getTime()));

    }

    /**
     * Formats with the fixed yyyy-MM-dd pattern in the default locale.
     */
    private String date2DateStr(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Formats the 24-hour time of day, for example 13:05:09.
     */
    private String date2timeStr(Date date) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        return timeFormat.format(date);
    }

    /**
     * Passes the full-screen request from the screen view on to the delegate.
     */
    @Override
    public void onClickFullScreen() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFullScreen();
    }

    @Override
    public void onClickSetDefinition() {
        // The stream popup is anchored to the grid and sized by the height of the middle button
        // area; the current window's stream type picks the highlighted entry.
        int tempTimeheight = remoteplayMiddleView.getHeight();
        mdlgRemoteSettingStreamView.showStream(playbackScreenView, tempTimeheight, -1, 0, 0);
        mdlgRemoteSettingStreamView.setTextHighlighting(((MfrmRemotePlayViewDelegate) delegate)
                .getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum()));
    }

    @Override
    public void onClickScreenView(int index) {
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickScreenView(index);
        }
    }

    /**
     * Sends the chosen stream type together with the selected window's index and surface, so the
     * delegate can restart that window's stream.
     */
    @Override
    public void onClickSettingStream(int streamType) {
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(
                    playbackScreenView.getCurSelectScreenNum(),
                    playbackScreenView.getCurSurfaceView(), streamType);
        }
    }

    @Override
    public void onMoveChangeScreenView(int drogPos, int lastPos) {
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveChangeScreenView(drogPos, lastPos);
        }
    }

    @Override
    public void remotePlayHorBack() {
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRemotePlayHorBack();
        }
    }

    @Override
    public void remotePlayHorSetpartScreen(int partScreenNum) {
        if (((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
            return;
        }
        playbackScreenView.setScreenNum(partScreenNum);
    }

    @Override
    public void showRemotePlayHorRecord() {
        // The flag flips before the delegate is called and is not restored afterwards, so each
        // click alternates start and stop requests.
        isRecordState = !isRecordState;
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState,
                    playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void showRemotePlayHorSound() {
        // Same toggle as the other sound buttons; all of them share isSoundState.
        isSoundState = !isSoundState;
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState,
                    playbackScreenView.getCurSelectScreenNum());
        }

    }

    @Override
    public void showRemotePlayHorStep() {
        onClickStep();
    }

    @Override
    public void showRemotePlayHorFastQuick() {
        onClickFastBack();

    }

    @Override
    public void showRemotePlayHorFastForward() {
        onClickFastForward();
    }

    @Override
    public void showRemotePlayVideoPlay() {
        // Example: while playing, isPlayState is false. A click flips it to true and sends true.
        // If the delegate accepts, setVideoPlayState(false) shows the paused look and leaves
        // isPlayState at true; the next click then sends false to resume.
        this.isPlayState = !this.isPlayState;
        if (((MfrmRemotePlayViewDelegate) delegate).onClickPlayPause(this.isPlayState,
                playbackScreenView.getCurSelectScreenNum())) {
            // On refusal the flag is flipped back, so the button keeps its previous state.
            this.setVideoPlayState(!this.isPlayState);
        } else {
            // 点击播放暂停失败就设置为原状态
            this.isPlayState = !this.isPlayState;
        }
    }

    @Override
    public void showRemotePlayHorHardwarDecode() {
    }

    @Override
    public void updateChannelLayout() {

    }

    public void setRemotePlayView() {
    }

    public void setAlarmRemotePlayView() {
    }

    /**
     * Returns -1 when the grid does not exist yet; vm_onClickSplitBtn takes the square root of
     * this value.
     */
    public int getScreenCount() {
        if (playbackScreenView == null) {
            return -1;
        }
        return playbackScreenView.getiScreenNum();
    }

    public int getScreenFocusIndex() {
        if (playbackScreenView == null) {
            return -1;
        }
        return playbackScreenView.getiIndexNum();
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message; LocalHandler then hides the
     * menus on the handler's thread.
     */
    private class LocalTimerTask extends TimerTask {
        @Override
        public void run() {
            localHandler.sendEmptyMessage(WHAT_HIDE_VIEW);
        }
    }

    @Override
    public void onScrollingStarted(DatePickWheelViewUtil datePick) {
    }

    @Override
    public void onScrollingFinished(DatePickWheelViewUtil datePick) {
        // The wheel supplies the day and timeText supplies the time, so changing the day keeps the
        // same time of day. For example, year-3-9 plus 08:15:00 becomes the ninth day of the third
        // month at 08:15:00. If parsing fails, the stack trace is printed and the delegate is not
        // called.
        try {
            // 通过 日期选择的date 和时间轴上的time 合并生产 一个可以转化成long的格式
            Date date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").parse(dateTimeArray[datePick.getCurrentItem()] + "-"
                    + timeText.getText().toString().trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            ((MfrmRemotePlayViewDelegate) delegate).onClickDatePickWheelView(calendar,
                    playbackScreenView.getCurSelectScreenNum());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解锁
     */
    public void unLockFrm() {
        // Releases the lock that showRomotePlayHorRightMenu puts on the landscape frame.
        horCtrlFrame.setFrameUnlock();
    }

    /**
     * 是否是云存储回放
     */
    private boolean isCloudPlayback;
    /**
     * 设备列表布局状态
     */
    protected boolean isDeviceLayoutState;

    /**
     * Delivers WHAT_HIDE_VIEW from the timer thread back to the thread that created this view.
     */
    private LocalHandler localHandler;
    /**
     * 最初是播放 ，声音为关闭状态
     */
    private boolean isSoundState = false;
    /**
     * Toggled by showRemotePlayHorRecord; nothing here resets it.
     */
    private boolean isRecordState = false;
    /** 是否播放状态,默认是false 停止播放 */
    private boolean isPlayState = false;


    private Date date = new Date();

    /**
     * 横屏菜单自动隐藏定时器
     */
    private Timer timer;

    /**
     * The pending hide task; it is cleared together with timer whenever the timer is cancelled.
     */
    private LocalTimerTask task;

    // 可见及 无视频 播放状态
    // 1 为播放 2为 停止播放 0为 无视频
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;

    /**
     * Set to false by the device-list methods and by initChannelListView.
     */
    private boolean isFirstSelectHost = true;

    /**
     * Progress indicator found in initViews; it is public so the host can drive it.
     */
    public CircleProgressBarView circleProgressBarView;// 圆形进度


    /** 远程回放的拍照效果 */
    private boolean isShowCapture = false;


    /**
     * Last day loaded, as yyyy-MM-dd, starting with today. onDayClick uses it to skip reloading
     * the same day, and the landscape calendar's dismiss listener restores the date labels from
     * it.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");

    /**
     * Flips between device and cloud playback and refreshes the title and the landscape cloud icon
     * to match.
     */
    @Override
    public void onClickCloudStatus() {
        isCloudPlayback = !isCloudPlayback;
        initPlaybackType();
    }

    protected AttributeSet attrs;

    //点击横屏布局切换，底部menu显示和隐藏10秒逻辑处理
    private final int WHAT_HIDE_VIEW = 1;
    /**
     * 10 * 1000 ms, the 10 seconds the landscape menus stay visible after being shown.
     */
    private final int DELAY_TIME = 10 * 1000;

    /**
     * Toggles the landscape menus on a tap. The storage selector is closed first and the device
     * list is hidden, since they overlap the menus.
     */
    @Override
    public void onClickChangeLevitationView() {
        //切换布局之前先隐藏存储空间选择框
        hideHorStorageTypeListView();
        if (replayDeviceListLL != null && replayDeviceListLL.getVisibility() == View.VISIBLE) {
            //横屏下设备和通道列表不显示
            replayDeviceListLL.setVisibility(View.GONE);
        }

        // Any one of the three menus being gone counts as hidden, so all three are shown together
        // and a new 10-second hide timer starts. Otherwise all three are hidden and the timer is
        // cancelled.
        if (playBackHorTopMenu.getVisibility() == View.GONE || playBackHorRightMenu.getVisibility() == View.GONE || playBackHorBottomMenu.getVisibility() == View.GONE) {
            playBackHorTopMenu.setVisibility(View.VISIBLE);
            playBackHorRightMenu.setVisibility(View.VISIBLE);
            playBackHorBottomMenu.setVisibility(View.VISIBLE);
            /** 开始计时 */
            timer = new Timer();
            task = new LocalTimerTask();
            timer.schedule(task, DELAY_TIME);
        } else {
            playBackHorTopMenu.setVisibility(View.GONE);
            playBackHorRightMenu.setVisibility(View.GONE);
            playBackHorBottomMenu.setVisibility(View.GONE);

            if (timer != null) {
                timer.cancel();
                timer = null;
                task = null;
            }
        }
    }

    /**
     * Receives the timer's message and hides the three landscape menus, then drops the timer so
     * the next show schedules a new one.
     */
    private class LocalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_HIDE_VIEW:
                    playBackHorTopMenu.setVisibility(View.GONE);
                    playBackHorRightMenu.setVisibility(View.GONE);
                    playBackHorBottomMenu.setVisibility(View.GONE);

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        task = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClickToShowImageView() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickToShowImageView();
    }

    /**
     * Lets the screen view ask whether double-click zoom is allowed; it returns the delegate's
     * alarm playback flag.
     */
    @Override
    public boolean isAlarmPlayForDoubleClick() {
        return ((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay();
    }

    @Override
    public void vm_onClickSoundBtn(boolean on) {
        // The on argument is not read; the result comes from flipping isSoundState, which
        // setSoundViewState keeps in step with the real sound state.
        isSoundState = !isSoundState;
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState,
                    playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void vm_onClickSplitBtn(int state) {
        // The split popup is created on first use and reused afterwards.
        if (playbackVerSplitView == null) {
            playbackVerSplitView = new PLayBackSplitView(getContext(), false, false);
            playbackVerSplitView.setmRPMSplitDelegate(this);
        }
        // Converts the window count to windows per side for the popup buttons: 4 gives 2, 1 gives
        // 1, and -1 (no grid) gives NaN, which casts to 0.
        int splitCount = (int) Math.sqrt(getScreenCount());
        playbackVerSplitView.setScreenBtnState(splitCount);
        playbackVerSplitView.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP);
        playbackVerSplitView.showPopupWindow(playbackVerMenu.getIvScreens());
    }

    @Override
    public void vm_onClickFullScreenBtn(boolean videoPortTitleView) {
        // Tells the delegate first, then switches this view to landscape and hides the portrait
        // top bar.
        onClickFullScreen();
        toLandView();
        playbackTop.setVisibility(View.GONE);
    }



    @Override
    public void vm_onClickStreamTypeBtn(int streamType) {
        // The portrait stream popup is created on first use; it calls back
        // st_onClickStreamTypeBtn.
        if (playBackVerStreamTypeView == null) {
            playBackVerStreamTypeView = new PlayBackStreamTypeView(getContext(), false);
            playBackVerStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        // Type 0 shows the high-quality label and any other value the save-stream label, marking
        // the current choice.
        playBackVerStreamTypeView.setColorText(StringUtils.getString(streamType == 0 ? R.string.rm_high_quality : R.string.rm_save_stream));
        playBackVerStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        playBackVerStreamTypeView.showPopupWindow(playbackVerMenu.getTvStream());
    }



    @Override
    public void sv_onClickSplitBtn(int num) {
        // The popup is closed and the menu's split icon is updated even in alarm playback, where
        // the grid itself is left unchanged.
        if (playbackVerSplitView != null) {
            playbackVerSplitView.dismiss();
        }
        if (playbackVerMenu != null) {
            playbackVerMenu.setSplitBtnState(num);
        }

        if (((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
            return;
        }
        // Choosing the count already shown changes nothing and does not notify the delegate.
        if (num != playbackScreenView.getScreenCount()){
            playbackScreenView.setScreenNum(num);
            this.onDoubleClickScreenView(num, playbackScreenView.getCurSelectScreenNum());
        }

    }



    @Override
    public void st_onClickStreamTypeBtn(int streamType) {
        // Both orientations' stream popups are dismissed and both menus get the new type, so
        // either one shows the current choice after a rotation.
        onClickSettingStream(streamType);
        if (playBackHorStreamTypeView != null) {
            playBackHorStreamTypeView.dismiss();
        }
        if (playBackHorTopMenu != null) {
            playBackHorTopMenu.setStreamTypeBtnState(streamType);
        }
        if (playBackVerStreamTypeView != null) {
            playBackVerStreamTypeView.dismiss();
        }
        if (playbackVerMenu != null) {
            playbackVerMenu.setStreamTypeBtnState(streamType);
        }
    }

    /**
     * Portrait and landscape calendars, each created lazily by its own show method and kept in
     * sync by the time-shaft and month handlers.
     */
    private CalendarWindow mCalendarWindow, mCalendarHorWindow;//竖屏,横屏

    private RemotePlayVerMenu playbackVerMenu;
    /**
     * Lazily created popups; each is reused on later clicks.
     */
    private PLayBackSplitView playbackVerSplitView;
    private Easy7HorStorageTypeSelectView playBackStoraView;
    private PlayBackStreamTypeView playBackHorStreamTypeView;
    private PlayBackStreamTypeView playBackVerStreamTypeView;

    /**
     * Portrait top bar, hidden in landscape by toLandView and vm_onClickFullScreenBtn.
     */
    private LinearLayout playbackTop;
    /** 时间 */
    private PressEffectTextView mTvDate;
    private TextView mTvSeconds;
    private CWTimeShaft mTimeShaft;
    private RelativeLayout mRlContentTime;
    /**
     * The three landscape menus; hideHorMenus, onClickChangeLevitationView and LocalHandler show
     * and hide them as a group.
     */
    private RemotePlayHorRightMenu playBackHorRightMenu;
    private RemotePlayHorTopMenu playBackHorTopMenu;
    private RemotePlayHorBottomMenu playBackHorBottomMenu;
    @Override
    public void onLeftRowClick() {
        // Both calendars page back one month together, so they still agree if the user later
        // switches orientation.
        if (mCalendarWindow != null) {
            mCalendarWindow.monthChange(-1);
        }

        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.monthChange(-1);
        }
        CalendarWindow calendarWindow = mCalendarWindow != null ? mCalendarWindow : mCalendarHorWindow;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarWindow.getCurrentMonth());
        calendar.add(Calendar.MONTH, 1);

    }


    @Override
    public void onRightRowClick() {
        // Both calendars page forward one month together, mirroring onLeftRowClick.
        if (mCalendarWindow != null) {
            mCalendarWindow.monthChange(1);
        }

        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.monthChange(1);
        }
        CalendarWindow calendarWindow = mCalendarWindow != null ? mCalendarWindow : mCalendarHorWindow;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarWindow.getCurrentMonth());
        calendar.add(Calendar.MONTH, 1);
    }

    @Override
    public void onWeekClick(int week, String weekString) {
    }

    @Override
    public void onDayClick(int day, String tvDateString) {
        // The calendar closes and the label shows the tapped day at once; if that day is already
        // loaded, nothing more happens.
        removeCalendarView();
        mTvDate.setText(tvDateString);
        if (TextUtils.equals(currentDayString, tvDateString)){
            return;
        }
        // The picked day is joined with the seconds label, so the new day starts at the same time
        // of day as before. A parse failure leaves date at the moment of the call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        Date date = new Date();
        try {
            date = sdf.parse(tvDateString + "-" + mTvSeconds.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Recorded before notifying the delegate, so a second tap on the same day returns early.
        currentDayString = tvDateString;
        ((MfrmRemotePlayViewDelegate) delegate).onClickDatePickWheelView(calendar,
                playbackScreenView.getCurSelectScreenNum());
    }

    @Override
    public void onTitleClick(String monthTitle, Date currentDate) {
    }

    /**
     * Closes whichever calendar popups exist and are showing.
     */
    public void removeCalendarView() {
        if (mCalendarWindow != null && mCalendarWindow.isShowing()) {
            mCalendarWindow.dismiss();
        }

        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    /**
     * The bottom menu's embedded time shaft also reports its drags here, the same as the portrait
     * shaft.
     */
    private void initHorBottomMenu() {
        playBackHorBottomMenu = (RemotePlayHorBottomMenu) findViewById(R.id.pbm_hor_bottom_menu);
        playBackHorBottomMenu.setPBMHorBottomMenuDelegate(this);
        playBackHorBottomMenu.setTimeShaftDelegate(this);
    }


    private void initHorRightMenu() {
        playBackHorRightMenu = (RemotePlayHorRightMenu) findViewById(R.id.pbm_hor_right_menu);
        playBackHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        playBackHorTopMenu = (RemotePlayHorTopMenu) findViewById(R.id.pbm_hor_top_menu);
        playBackHorTopMenu.setPBMHorTopMenuDelegate(this);
    }

    /**
     * true hides all three landscape menus and false shows them; the hide timer is not touched
     * here.
     */
    public void hideHorMenus(boolean hideMenus) {
        playBackHorBottomMenu.setVisibility(hideMenus ? View.GONE : View.VISIBLE);
        playBackHorRightMenu.setVisibility(hideMenus ? View.GONE : View.VISIBLE);
        playBackHorTopMenu.setVisibility(hideMenus ? View.GONE : View.VISIBLE);
    }


    /**
     * Opens the portrait calendar below the vertical menu and preselects the day parsed from the
     * date label.
     */
    private void showCalendarView() {
        if (mCalendarWindow == null) {
            mCalendarWindow = new CalendarWindow(getContext(), false);
            mCalendarWindow.setBackground(0);
            mCalendarWindow.setDelegate(this);
            Calendar calendar = Calendar.getInstance();
        }

        mCalendarWindow.setPopupGravity(Gravity.BOTTOM);
        mCalendarWindow.showPopupWindow(playbackVerMenu);
        String dateStr = mTvDate.getText().toString();
        mCalendarWindow.setSelectedDay(CommonUtil.calendarFromStringEx(dateStr));
    }

    /**
     * Opens a 250dp-wide, full-height calendar at the screen's end edge, preselected from the date
     * label.
     */
    private void showHorCalendarView() {
        if (mCalendarHorWindow == null) {
            mCalendarHorWindow = new CalendarWindow(getContext(), SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true, true);
            mCalendarHorWindow.delayInit();
            mCalendarHorWindow.setPopupGravity(Gravity.END);
            mCalendarHorWindow.setDelegate(this);
            Calendar calendar = Calendar.getInstance();
        }
        mCalendarHorWindow.showPopupWindow();
        String dateStr = mTvDate.getText().toString();
        mCalendarHorWindow.setSelectedDay(CommonUtil.calendarFromStringEx(dateStr));
        // On close, both date labels go back to currentDayString, so a day that was tapped but not
        // loaded is not left on screen.
        mCalendarHorWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvDate.setText(currentDayString);
                playBackHorBottomMenu.setDateText(currentDayString);
            }
        });
    }

    /**
     * Opens a 100dp-wide, full-height stream popup at the end edge and highlights the label
     * currently shown on the top menu's stream button.
     */
    private void showHorStreamView() {
        if (playBackHorStreamTypeView == null) {
            playBackHorStreamTypeView = new PlayBackStreamTypeView(getContext(), SizeUtils.dp2px(100), ScreenUtils.getScreenHeight(getContext()), true, true);
            playBackHorStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        playBackHorStreamTypeView.delayInit();
        playBackHorStreamTypeView.setColorText(playBackHorTopMenu.getStreamBtnText());
        playBackHorStreamTypeView.setPopupGravity(Gravity.END);
        playBackHorStreamTypeView.showPopupWindow();
    }



    /**
     * The landscape bottom menu's date button opens the landscape calendar.
     */
    @Override
    public void hbm_onCalendarClick() {
        showHorCalendarView();
    }

    @Override
    public void hrm_onClickRecordBtn() {

    }

    /**
     * Captures from the selected window, the same as the portrait capture buttons.
     */
    @Override
    public void hrm_onClickCatchPictureBtn() {
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void hrm_onClickPlayPauseBtn() {
        // Shares the portrait play/pause toggle, so both orientations use the same isPlayState.
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            this.showRemotePlayVideoPlay();
        }
    }

    /**
     * Asks the delegate to open its channel tree selection.
     */
    @Override
    public void htm_onClickChannelListBtn() {
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSelectTreeChannel();
        }
    }

    @Override
    public void htm_onClickStreamTypeBtn() {
        if (playBackStoraView != null){
            playBackStoraView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void htm_onClickSoundBtn() {
        isSoundState = !isSoundState;
        if (this.delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState,
                    playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void htm_onClickVideoFrontBtn() {
        // The top menu's forward button maps to fast-forward and its back button to rewind, with
        // the same delegate calls as the portrait buttons.
        onClickFastForward();
    }

    @Override
    public void htm_onClickVideoBackBtn() {
        onClickFastBack();
    }

    @Override
    public void htm_onClickStepBtn() {
        onClickStep();
    }

    @Override
    public void htm_onClickBack() {
        remotePlayHorBack();
    }

    /**
     * Reads the time under the portrait shaft's cursor.
     */
    public Calendar getCurTimeShaftTime() {
        return mTimeShaft.getCurTimeShaftTime();
    }

    @Override
    public void hideHorStorageTypeListView() {
        if (playBackStoraView != null){
            playBackStoraView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHorStorageType(int storageType) {
        if (delegate != null){
            ((PT_Easy7_MfrmRemotePlayView.PT_MfrmRemotePlayViewDelegate)delegate).setStorageType(storageType);
        }
    }

}
