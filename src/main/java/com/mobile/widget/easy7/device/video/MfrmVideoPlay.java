/*
 * Implements the live preview screen as a compound view, with a 16:9 video area in portrait and
 * full-screen video with floating bars in landscape. VideoScreenView holds the split screens and
 * reports taps, drags and paging here. The middle menu and several popups also call back into this
 * class. Those callbacks are forwarded to an MfrmVideoPlayDelegate host along with the selected
 * screen index and surfaces. The host sends results back through setRecordState,
 * setSoundViewState, setTalkViewState, setVideoParam and setStreamTypeView, which overwrite the
 * toggle flags that clicks flip in advance. Popups and ViewStub panels are created on first use
 * and reused, and the orientation methods hide whatever belongs to the other orientation.
 */
package com.mobile.widget.easy7.device.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.dialog.AssAlertDialog;
import com.mobile.widget.dialog.PermissionGetDialog;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.AppMacro;
import com.mobile.widget.easy7.common.util.KeyBoardUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.ClickUtils;
import com.mobile.widget.easy7.pt.utils.CommomEditDialog;
import com.mobile.widget.easy7.pt.utils.PressEffectImageView;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import razerdp.basepopup.BasePopupWindow;

/**
 * 预览界面
 */
public class MfrmVideoPlay extends BaseView implements
        VideoScreenView.VideoScreenViewDelegate, MiddleMenuView.MiddleMenuDelegate,
        MdlgFavoriteView.MdlgFavoriteViewDelegate, VideoParamSettingView.VideoParamSettingViewDelegate,
        HorVideoParamSettingView.HorVideoParamSettingViewDelegate, MdlgTalkTypeView.MdlgTalkTypeViewDelegate,
        MdlgHorTalkTypeView.MdlgHorTalkTypeViewDelegate, MdlgShowCaptureView.MdlgShowPictureViewDelegate,
        RPMSplitView.RPMSplitDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMVerPTZView.PTZRockerViewDelegate,
        RPMPTZView.PTZRockerViewDelegate, MdlgHorFavoriteView.MdlgHorFavoriteViewDelegate {

    /**
     * Holds the inverse of the talking state, because setTalkViewState(true) stores false. While
     * it is true, a talk click starts the permission and talk flow. While it is false, the click
     * asks the delegate to stop with talk type -1.
     */
    private boolean isTalkState = true;//对讲的状态
    private boolean isSoundState = false;//声音状态
    /**
     * Flipped in advance by record clicks, then replaced by the state the host reports through
     * setRecordState.
     */
    private boolean isRecordState;//录制状态
    protected MdlgFavoriteView mdlgFavoriteView;
    private MdlgHorFavoriteView mdlgHorFavoriteView;
    protected List<FavouriteGroup> list;
    private Activity activity;
    private CommomEditDialog dialog;
    private VideoParamSettingView dlgShowVideoParamView;
    private HorVideoParamSettingView horVideoParamSettingView;
    private MdlgTalkTypeView dlgTalkTypeView;
    private MdlgHorTalkTypeView dlgHorTalkTypeView;
    private MdlgShowCaptureView dlgShowCaptureView;
    /**
     * True between showCaptureThumbnaiView and hidePopupWindow. setCaptureView repositions the
     * thumbnail only while this is set, so a rotation does not move a thumbnail that is already
     * closed.
     */
    private boolean isShowCapture = false;
    public CircleProgressBarView circleProgressBarView;
    protected AttributeSet attrs;

    /**
     * Each stub is inflated at most once, on first use. The inflated panel replaces the stub in
     * the layout, so the result is kept in a field and reused, and a stub cannot be inflated
     * twice.
     */
    private ViewStub mViewStub_ver_ptz;
    private ViewStub mViewStub_ver_favorite;
    private ViewStub mViewStub_ver_paramSetting;

    private RPMVerPTZView mRpmptzView;
    protected VideoScreenView videoScreenView;
    private MiddleMenuView middleMenuView;
    private RelativeLayout deleteChennalRL;
    private ImageView deleteChennalIV;
    private ImageView videoPlayBackImgBtn;
    private PressEffectImageView ptFavorite;
    private RelativeLayout layoutTitleMenu;
    private LinearLayout layoutMiddleMenuLl;
    protected RelativeLayout videoplayHrBottomMenu;
    private TextView textTV;
    private LinearLayout videoPlayTalkLl;
    private ImageView ptDeviceListImgBtn;

    private RPMSplitView mRpmSplitView;//RPMSplitView
    private RPMStreamTypeView mRpmStreamTypeView;//RPMStreamTypeView

    /**
     * Sound clicks less than 500 ms after the previous click are dropped by
     * checkTimeOfTheSoundClick. Because the last time starts at -1, the first click always passes.
     */
    private static final long THE_SOUND_STATUS_TIMES = 500L;
    private long lastTimeOfTheSound = -1;

    private LinearLayout linearlayout;
    private TextView horSaveStremTxt;
    private PressEffectImageView horCaptureImgBtn;

    private RelativeLayout horheadRL, horbottomRL;//隐藏显示
    private LinearLayout horRightLL;//横屏右侧布局
    /**
     * Time in milliseconds that the landscape header and bottom bars stay up before the timer in
     * changeLevitationView hides them.
     */
    private static final int TIME_HOR_LEVITATION = 10000;
    private Timer levitationBtnTimer;//自动隐藏定时器
    private RPMPTZView mRpmHorptzView;//横屏PTZ
    private RPMSplitView mRpmHorSplitView;//横屏RPMSplitView
    private RPMStreamTypeView mRpmHorStreamTypeView;//横屏RPMStreamTypeView
    /**
     * Last value passed to setSplitBtnState, stored even when no icon matches it.
     */
    private int splitState = 1;
    private PressEffectImageView horpartScreenImg;
    private PressEffectImageView recordImgBtn;
    private PressEffectImageView soundImgBtn;
    private PressEffectImageView playBackImgBtn;

    private PressEffectImageView talkImgBtn;
    private PressEffectImageView colorImgBtn;
    private PressEffectImageView ptzImgBtn;
    private PressEffectImageView ptDeviceListBtn;

    private ImageView backImg;
    private RelativeLayout titleMenuRL;

    private boolean isOpen;
    private boolean isUpdate = false;

    /**
     * The attribute set is kept so that initViews can pass it to the MiddleMenuView it builds in
     * code.
     */
    public MfrmVideoPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the root, so the layout's children attach here and the
        // findViewById calls in initViews resolve against them. An inflation exception is only
        // printed.
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            view = inflater.inflate(R.layout.fragment_videoplay, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // Created before initFavoriteCollection, which appends to it.
        list = new ArrayList<>();
        textTV = view.findViewById(R.id.txt_title_menu);
        textTV.setText(R.string.mainframe_main_livePreview);
        deleteChennalRL = (RelativeLayout) findViewById(R.id.title);
        deleteChennalIV = (ImageView) findViewById(R.id.img_videoplay_delete);
        // The drag-to-delete strip stays hidden until onMoveUpDestroy reports a drag.
        deleteChennalRL.setVisibility(View.GONE);

        linearlayout = (LinearLayout) findViewById(R.id.linear_videoplay);
        videoplayHrBottomMenu = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);
        videoPlayBackImgBtn = (ImageView) findViewById(R.id.img_title_back);
        layoutTitleMenu = (RelativeLayout) findViewById(R.id.layout_title_menu);


        // The middle menu is built in code rather than looked up. showMiddleMenuViews places it
        // into layoutMiddleMenuLl.
        middleMenuView = new MiddleMenuView(context, attrs);
        middleMenuView.setDelegate(this);
        layoutMiddleMenuLl = (LinearLayout) findViewById(R.id.layout_video_middle_menu);
        videoPlayTalkLl = (LinearLayout) findViewById(R.id.talk);
        ptDeviceListImgBtn = view.findViewById(R.id.pt_img_video_devicelist);
        ptFavorite = (PressEffectImageView) findViewById(R.id.pt_img_video_hor_favorite);

        // Both talk-type pickers and the capture thumbnail popup are created eagerly. This lets
        // showTalkType, hideTalkTypeView, setHorView and hidePopupWindow call them without null
        // checks.
        dlgTalkTypeView = new MdlgTalkTypeView(context);
        dlgTalkTypeView.setDelegate(this);
        dlgHorTalkTypeView = new MdlgHorTalkTypeView(context);
        dlgHorTalkTypeView.setDelegate(this);
        dlgShowCaptureView = new MdlgShowCaptureView(context);
        dlgShowCaptureView.setDelegate(this);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        mViewStub_ver_ptz = (ViewStub) findViewById(R.id.viewStub_ver_ptz);
        mViewStub_ver_favorite = (ViewStub) findViewById(R.id.viewStub_ver_favorite);
        mViewStub_ver_paramSetting = (ViewStub) findViewById(R.id.viewStub_ver_param_setting);

        //middle menu
        showMiddleMenuViews();
        //horizontal menu
        initFavoriteCollection();
        // Runs after showMiddleMenuViews, so horRightLL is still null during that first call,
        // which is why showMiddleMenuViews checks it. The buttons looked up here must exist before
        // addListener registers clicks on them.
        initHorMenuViews();

        horSaveStremTxt = (TextView) findViewById(R.id.tv_hor_save_stream);
        ptDeviceListBtn = (PressEffectImageView) findViewById(R.id.iv_rm_hor_devicelist);
        horCaptureImgBtn = (PressEffectImageView) findViewById(R.id.iv_rm_hor_capture);

        videoScreenView = (VideoScreenView) view.findViewById(R.id.device_video_videoscreenview);
        videoScreenView.setDelegate(this);
        // The portrait player is full width and 16:9 tall. A width of 1080 gives 1080*9/16 = 607
        // with integer division.
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 9 / 16);
        titleMenuRL = (RelativeLayout) findViewById(R.id.relativelay_title_menu);
    }

    @Override
    protected void addListener() {
        // Every button routes to onClickListener through this. The fields are assigned in
        // initViews and initHorMenuViews, so those must run first.
        horpartScreenImg.setOnClickListener(this);
        recordImgBtn.setOnClickListener(this);
        soundImgBtn.setOnClickListener(this);
        talkImgBtn.setOnClickListener(this);
        colorImgBtn.setOnClickListener(this);
        ptzImgBtn.setOnClickListener(this);
        playBackImgBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        layoutTitleMenu.setOnClickListener(this);
        horSaveStremTxt.setOnClickListener(this);
        ptDeviceListBtn.setOnClickListener(this);
        ptDeviceListImgBtn.setOnClickListener(this);
        ptFavorite.setOnClickListener(this);
        horCaptureImgBtn.setOnClickListener(this);
        // Replaces the empty listener set in initHorMenuViews, so a tap on the landscape header
        // exits full screen. horbottomRL keeps its empty listener, which consumes taps on the bar
        // so they do not fall through to the video.
        horheadRL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        boolean state;
        // Dispatches on the view id. The landscape popups are opened against the right edge of the
        // screen.
        int id = view.getId();

        if (id == R.id.img_video_hor_partscreen) {
            // The landscape split popup is built once, 100dp wide and as tall as the screen, and
            // reused afterwards.
            if (mRpmHorSplitView == null) {
                mRpmHorSplitView = new RPMSplitView(context, DensityUtil.dip2px(context, 100),
                        ScreenUtils.getScreenHeight(context), true, true);
                mRpmHorSplitView.setRPMTalkViewDelegate(this);
            }
            mRpmHorSplitView.delayInit();

            // The screen count is a perfect square, so its root is the side of the grid: 9 screens
            // give 3 and 16 give 4, and the popup highlights that button.
            int splitNum = (int) Math.sqrt(getScreenCount());
            mRpmHorSplitView.setScreenBtnState(splitNum);
            mRpmHorSplitView.setPopupGravity(Gravity.END);
            // The x offset is the screen width minus the popup width plus the notch height, which
            // puts the popup against the right edge. At a width of 2340 px and 100dp = 300 px, x =
            // 2040 + notch. The y offset is -45dp.
            mRpmHorSplitView.showPopupWindow(ScreenUtils.getScreenWidth(context)
                    - DensityUtil.dip2px(context, 100) + AppMacro.notchHeight, DensityUtil.dip2px(context, -45));
            // Toggles the floating bars. If they were visible, they are hidden and the auto-hide
            // timer is cancelled while the popup is open.
            changeLevitationView();
        } else if (id == R.id.iv_rm_hor_record) {
            // Sends the new desired state right away. The flag is later overwritten with the real
            // outcome by setRecordState.
            state = !isRecordState;
            isRecordState = state;
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState, videoScreenView.getCurSelectScreenNum());
            }
        } else if (id == R.id.iv_rm_hor_sound_open) {
            // Sound, colour and PTZ in landscape require getVideoplayOnline() to return 2. Any
            // other value shows the not-started toast. The stream branch below only needs a
            // nonzero value.
            if (videoScreenView.getVideoplayOnline() == 2) {
                // A debounced click returns before the flag flips, so the local sound state and
                // the delegate stay in step.
                if (!checkTimeOfTheSoundClick()) {
                    return;
                }
                isSoundState = !isSoundState;

                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
                }
            } else {
                T.showShort(context, R.string.device_videoplay_nostartplay);
            }
        } else if (id == R.id.iv_rm_hor_talk) {
            // While talking (flag false), the click asks the delegate to stop with talk type -1.
            // Otherwise it enters the permission flow with the landscape flag set.
            if (!isTalkState) {
                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState, -1);
                }
            } else {
                showGetAudioPremissionDialog(true);
            }
        } else if (id == R.id.img_video_hor_color) {
            if (videoScreenView.getVideoplayOnline() == 2) {
                showHorVideoParamSetting();
                // Marks colour adjustment on the screen view and tells the delegate the panel is
                // open. The dismiss listener installed in showHorVideoParamSetting clears the
                // delegate flag again.
                videoScreenView.setColorAdjustStatus(true);
                ((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(true);
            } else {
                T.showShort(context, R.string.device_videoplay_nostartplay);
            }
        } else if (id == R.id.img_video_hor_ptz) {
            if (videoScreenView.getVideoplayOnline() == 2) {
                //设置为1分屏
                setScreenNum(1);
                // PTZ works on one window, so the split is forced to 1 and the delegate is told
                // through onDoubleClickScreenView before the popup opens. showLivitationNoClose
                // keeps the overlay pinned while PTZ is open.
                onDoubleClickScreenView(1, videoScreenView.getCurSelectScreenNum());

                ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(true);
                videoScreenView.showLivitationNoClose();
                videoScreenView.closeZoomBig();
                showHorPTZView();
                changeLevitationView();

            } else {
                T.showShort(context, R.string.device_videoplay_nostartplay);
            }
        } else if (id == R.id.img_video_hor_playback) {
            ((MfrmVideoPlayDelegate) delegate).onHorClickRemotePlay();
        } else if (id == R.id.device_videoplay_hor_head) {
            ((MfrmVideoPlayDelegate) delegate).onClickExitFullScreen();
        } else if (id == R.id.layout_title_menu) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickMenuIcon();
            }
        } else if (id == R.id.tv_hor_save_stream) {
            // When ClickUtils.isFastClick returns false, this click is dropped.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            if (videoScreenView.getVideoplayOnline() != 0) {
                // The stream popup is created once. setColorText passes the current landscape
                // label so the popup can mark the active option.
                if (mRpmHorStreamTypeView == null) {
                    mRpmHorStreamTypeView = new RPMStreamTypeView(context, DensityUtil.dip2px(context, 100),
                            ScreenUtils.getScreenHeight(context), true, true);
                    mRpmHorStreamTypeView.setRPMStreamTypeDelegate(this);
                }
                mRpmHorStreamTypeView.delayInit();

                mRpmHorStreamTypeView.setColorText(getStreamBtnText());
                mRpmHorStreamTypeView.setPopupGravity(Gravity.END);
                mRpmHorStreamTypeView.showPopupWindow(ScreenUtils.getScreenWidth(context)
                        - DensityUtil.dip2px(context, 100) + AppMacro.notchHeight, DensityUtil.dip2px(context, -45));
            } else {
                T.showShort(context, R.string.device_videoplay_nostartplay);
            }
        } else if (id == R.id.iv_rm_hor_devicelist) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickPTDeviceList();
            }
        } else if (id == R.id.pt_img_video_hor_favorite) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                try {
                    // The favourite groups are fetched from the delegate on every click and
                    // replace list. Any exception while fetching or showing is printed, and the
                    // click ends there.
                    list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
                    if (mdlgHorFavoriteView == null) {
                        mdlgHorFavoriteView = new MdlgHorFavoriteView(context);
                    }
                    mdlgHorFavoriteView.setDelegate(this);
                    // Anchored to the landscape bottom menu, as tall as the screen, 256dp wide and
                    // offset -45dp vertically.
                    mdlgHorFavoriteView.showPopWindow(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context),
                            DensityUtil.dip2px(context, 256), DensityUtil.dip2px(context, -45), list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.pt_img_video_devicelist) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickPTDeviceList();
            }
        } else if (id == R.id.iv_rm_hor_capture) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(
                        videoScreenView.getCurSelectScreenNum());
            }
        }
    }

    /**
     * 检测是否允许录音
     */
    private void showGetAudioPremissionDialog(final boolean isHor) {
        // This flag is saved in onOk below once the user accepts the explanation dialog. After
        // that the dialog is skipped and the system permission is requested directly.
        if (AppUtils.isAudioPermission(context)) {
            requestAudioPermission(isHor);
            return;
        }
        String content = StringUtils.getString(R.string.tip_audio_permission_content);
        new PermissionGetDialog(context, new PermissionGetDialog.DialogListener() {

            @Override
            public void onOk() {
                AppUtils.saveAudioPermission(context, true);
                requestAudioPermission(isHor);
            }

            @Override
            public void onClickPrivate() {
                // Both links open the protocol page through ARouter, with tag 1 from the private
                // link callback and tag 0 from the user agreement callback.
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();

            }

            @Override
            public void onClickUserArgment() {
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 0)
                        .navigation();

            }
        }, content).show();
    }

    /**
     * 请求录音权限
     */
    private void requestAudioPermission(boolean isHor) {
        // If the microphone is already granted, the system request is skipped. If the user denies
        // it, a dialog offers to open the app settings.
        if (PermissionUtils.isGranted("MICROPHONE")) {
            onTalkGranted();
            return;
        }
        PermissionUtils.permission("MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        onTalkGranted();
                    }


                    @Override
                    public void onDenied() {
                        showSetAudioPermissionDialog();
                    }
                })
                .request();
    }

    /**
     * 设置录音权限
     */
    private void showSetAudioPermissionDialog() {
        // Only onOk acts, by opening the app details settings. Cancel just closes the dialog.
        new AssAlertDialog(context, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {

            }
        }, StringUtils.getString(R.string.cl_get_permission_request),
                StringUtils.getString(R.string.cl_audio_permission_request),
                StringUtils.getString(R.string.cl_public_cancel),
                StringUtils.getString(R.string.cl_permission_setting)).show();
    }

    private void onTalkGranted() {
        // For device type 1, talking starts at once with talk type 1. Other types need the current
        // screen to be playing, and then the user picks a type in showTalkType, whose callbacks
        // reach onClickTalkType and onClickHorTalkType.
        if (((MfrmVideoPlayDelegate) delegate).getCurTalkDeviceType(videoScreenView.getCurSelectScreenNum()) == 1) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState, 1);
            }
        } else {
            if (((MfrmVideoPlayDelegate) delegate).videoIsPlay(getCurScreenIndex())) {
                showTalkType();
            } else {
                T.showShort(context, R.string.device_videoplay_nostartplay);
            }
        }
    }

    /**
     * 横屏流畅度按钮
     */
    public String getStreamBtnText() {
        // The landscape label decides which option the stream popup highlights, and
        // setHorStreamTypeBtnState keeps it current.
        return horSaveStremTxt.getText().toString();
    }

    /**
     * 显示PTZ
     */
    public void showHorPTZView() {
        // Built and configured only once: 250dp wide, aligned to the right, and not dismissed by
        // outside touches. In this class it is closed only by onClickClose.
        if (mRpmHorptzView == null) {
            mRpmHorptzView = new RPMPTZView(context, DensityUtil.dip2px(context, 250),
                    ScreenUtils.getScreenHeight(context), true, true);
            mRpmHorptzView.setPTZRockerViewDelegate(this);

            mRpmHorptzView.delayInit();
            mRpmHorptzView.setPopupGravity(Gravity.END);
            mRpmHorptzView.setOutSideDismiss(false);
            mRpmHorptzView.setOutSideTouchable(true);
        }
        mRpmHorptzView.showPopupWindow();
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private boolean checkTimeOfTheSoundClick() {
        // Every call records the click time, including rejected ones. Taps at 0, 400 and 800 ms
        // therefore pass only the first, and a tap at 1400 ms passes because it is 600 ms after
        // 800.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTimeOfTheSound > THE_SOUND_STATUS_TIMES) {
            lastTimeOfTheSound = currentTime;
            return true;
        }
        lastTimeOfTheSound = currentTime;
        return false;
    }

    /**
     * 获取水平中间menu
     *
     * @return 高度
     */
    public int GetVideoPlayMiddleScrenViewHeight() {
        // getHeight returns 0 until the layout has been measured and laid out.
        return layoutMiddleMenuLl.getHeight();
    }

    /**
     * 声音状态
     *
     * @return 声音状态false关闭，true打开
     */
    public boolean isSoundOpen() {
        return isSoundState;
    }

    /**
     * 横屏参数设置popwindows
     */
    public void showHorVideoParamSetting() {
        // Created once, 256dp plus the notch wide. Every show re-initialises it and installs a
        // dismiss listener that clears the delegate's open flag.
        if (horVideoParamSettingView == null) {
            horVideoParamSettingView = new HorVideoParamSettingView(context, DensityUtil.dip2px(
                    context, 256) + AppMacro.notchHeight, ScreenUtils.getScreenHeight(context), true);
            horVideoParamSettingView.setDelegate(this);
        }
        horVideoParamSettingView.delayInit();
        horVideoParamSettingView.setPopupGravity(Gravity.END);
        horVideoParamSettingView.showPopupWindow(ScreenUtils.getScreenWidth(context)
                - DensityUtil.dip2px(context, 256) + AppMacro.notchHeight, DensityUtil.dip2px(context, -45));
        // After showing, the current screen's parameters are requested from the delegate. They
        // come back through setVideoParam, which routes them to this panel while width is not less
        // than height.
        horVideoParamSettingView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(false);
            }
        });
        ((MfrmVideoPlayDelegate) delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }


    public void setUpdate() {
        middleMenuView.setUpdate(true);
    }

    public void setHorView() {
        // Hides the portrait title, right panel and middle menu, stretches the video to the full
        // screen and sets FLAG_FULLSCREEN on the window. The bars are toggled unless PTZ is open,
        // in which case they are hidden.
        titleMenuRL.setVisibility(GONE);
        horRightLL.setVisibility(View.GONE);
        if (!videoScreenView.getIsPTZOpen()) {
            changeLevitationView();
        } else {
            videoScreenView.hideLevitation();
        }
        layoutMiddleMenuLl.setVisibility(GONE);
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoScreenView.changeFullScreenLevitation(false);
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.setVisibility(GONE);
        }
        dlgShowCaptureView.hidePopupWindow();
        showHorMiddleMenuViews();
    }

    /**
     * 设置抓拍图片动画
     *
     * @param index
     */
    public void showAnimation(int index) {
        // 0 to 15 covers the largest split of 16 windows. Other indexes are ignored.
        if (index >= 0 && index < 16) {
            videoScreenView.showAnimation(index);
        }
    }

    public void showCaptureThumbnaiView(final String filePath) {
        // Portrait means width less than height. The thumbnail goes at x 0 and y 50dp plus 3/16 of
        // the width, so a width of 1080 gives 202 px plus 50dp. In landscape it goes at x 70dp and
        // y a quarter of the height plus twice the status bar height.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgShowCaptureView.showCaptureView(filePath, videoScreenView, 0, DensityUtil.dip2px(context, 50)
                    + ScreenUtils.getScreenWidth(context) * 3 / 16);
        } else {
            dlgShowCaptureView.showCaptureView(filePath, videoScreenView, DensityUtil.dip2px(context, 70),
                    ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
        }
        isShowCapture = true;
    }

    public void setCaptureView() {
        // Applies the position again after a rotation, only while a thumbnail is shown. In
        // portrait this y also adds twice the status bar height, unlike showCaptureThumbnaiView.
        if (isShowCapture) {
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                dlgShowCaptureView.setCaptureSize(videoScreenView, 0, DensityUtil.dip2px(context, 50)
                        + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
            } else {
                dlgShowCaptureView.setCaptureSize(videoScreenView, DensityUtil.dip2px(context, 70),
                        ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
            }
        }
    }

    public void hidePopupWindow() {
        dlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    /**
     * 显示竖屏UI
     */
    public void setNomalView() {
        // Restores the portrait chrome and the 16:9 video. It then re-adds the middle menu, which
        // also dismisses the landscape popups.
        titleMenuRL.setVisibility(VISIBLE);
        layoutMiddleMenuLl.setVisibility(VISIBLE);
        horheadRL.setVisibility(View.GONE);
        horbottomRL.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 9 / 16);
        showMiddleMenuViews();
    }

    /**
     * 横屏参数设置
     * 点击设置
     */
    private void showHorRightView() {
        // Shrinks the video to two thirds of the width, for example 2340 to 1560 px, and brings
        // the right panel to the front over it.
        changeLevitationView();
        horRightLL.setVisibility(View.VISIBLE);
        horRightLL.bringToFront();
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(true);
    }

    public void hideHorRightView() {
        ((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(false);
        changeLevitationView();
        horRightLL.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(false);
    }

    /**
     * 点击屏幕显示
     */
    @Override
    public void onClickChangeLevitationView() {
        // With PTZ open, the overlay stays pinned. With the right panel visible, the tap is
        // ignored. Otherwise the bars toggle.
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        } else if (horRightLL.getVisibility() != View.VISIBLE) {
            changeLevitationView();
        }
    }

    /**
     * vm,sv,st,hor界面显示隐藏
     */
    private void changeLevitationView() {
        // The visibility of the bottom bar decides the direction, and both bars always switch
        // together. A pending timer is cancelled in either branch, so at most one auto-hide is
        // scheduled.
        if (horbottomRL.getVisibility() == View.VISIBLE) {
            hideLevitationView();
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
        } else {
            showLevitationView();
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            // The Timer runs on its own thread, so the body posts to the UI thread before touching
            // views. After 10 seconds it hides the bars only if they are still visible, then drops
            // the timer.
            levitationBtnTimer = new Timer();
            levitationBtnTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (horbottomRL.getVisibility() == View.VISIBLE) {
                                hideLevitationView();
                                levitationBtnTimer.cancel();
                                levitationBtnTimer = null;
                            }
                        }
                    });
                }
            }, TIME_HOR_LEVITATION);
        }
    }

    /**
     * 横屏显示UI
     */
    private void showLevitationView() {
        horbottomRL.setVisibility(View.VISIBLE);
        horheadRL.setVisibility(View.VISIBLE);
    }

    private void hideLevitationView() {
        horbottomRL.setVisibility(View.GONE);
        horheadRL.setVisibility(View.GONE);
    }

    /**
     * @return 当前选中的屏幕编号
     */
    public int getCurSelectScreenNum() {
        return videoScreenView.getCurSelectScreenNum();
    }

    /**
     * 设置窗口播放状态，如当前窗口“正在播放”，“正在缓冲”，或“无信号”等
     *
     * @param screenNum
     * @param playStatus 播放状态
     * @param text
     */
    public void setPlayStatus(int screenNum, int playStatus, String text) {
        if (videoScreenView != null)
            videoScreenView.setPlayStatus(screenNum, playStatus, text);
    }

    /**
     * 设置窗口顶部通道信息
     *
     * @param screenNum
     * @param text
     */
    public void setPlayChannelText(int screenNum, String text) {
        if (videoScreenView != null)
            videoScreenView.setChannelText(screenNum, text);
    }

    /**
     * 设置窗口流量信息
     *
     * @param screenNum
     * @param text
     */
    public void showFlow(int screenNum, String text) {
        if (videoScreenView != null)
            videoScreenView.showFlow(screenNum, text);
    }

    /**
     * 设置录象状态
     *
     * @param state     录像状态
     * @param screenNum
     */
    public void setRecordState(boolean state, int screenNum) {
        // Updates the landscape icon, the middle menu and the screen overlay together so both
        // orientations agree. The flag is set last to the confirmed state.
        if (state) {
            recordImgBtn.setImageResource(R.mipmap.rm_recording);
            middleMenuView.setRecordState(true);
            videoScreenView.setRecordStatus(state, screenNum);
        } else {
            recordImgBtn.setImageResource(R.mipmap.rm_hor_record);
            videoScreenView.setRecordStatus(state, screenNum);
            middleMenuView.setRecordState(false);
        }
        isRecordState = state;
    }

    @Override
    public void onMoveUpDestroy(int isMove, int screenNum) {
        // Drag codes from the screen view: 0 shows the strip in the title colour, and 1 shows it
        // in the delete colour. 2 hides it. 3 hides it and asks the delegate to remove screenNum.
        switch (isMove) {
            case 0:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
                break;
            case 1:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_delete_bg));
                break;
            case 2: {
                deleteChennalRL.setVisibility(View.GONE);
                break;
            }
            case 3: {
                deleteChennalRL.setVisibility(View.GONE);
                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onMoveUpDestroy(screenNum);
                }
                break;
            }
            default:
                break;
        }
    }

    private void showMiddleMenuViews() {
        // horRightLL is null on the first call from initViews, because initHorMenuViews runs
        // later.
        if (null != horRightLL) {
            horRightLL.removeAllViews();//params setting popview
        }
        // Clears the container before adding the menu. addView rejects a child that already has a
        // parent, so repeated calls would otherwise fail.
        layoutMiddleMenuLl.removeAllViews();
        layoutMiddleMenuLl.addView(middleMenuView);//middle menu
        middleMenuView.setQRandPBViewState();
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.setVisibility(GONE);//收藏界面
        }
        // Landscape-only popups are dismissed whenever the portrait menu is shown again.
        if (mRpmHorStreamTypeView != null) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (mRpmHorSplitView != null) {
            mRpmHorSplitView.dismiss();
        }
        if (horVideoParamSettingView != null) {
            horVideoParamSettingView.dismiss();
        }
        if(mdlgHorFavoriteView!=null){
            mdlgHorFavoriteView.hidePopWindow();
        }
    }

    private void showHorMiddleMenuViews() {
        // Hides the portrait favourites and parameter panels. It runs on entering landscape and on
        // every single or double tap on a screen.
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.setVisibility(View.GONE);//收藏界面
        }

        if (dlgShowVideoParamView != null) {
            dlgShowVideoParamView.setVisibility(View.GONE);
        }
    }

    public void onClickNumScreen(int screenNum) {
        videoScreenView.onClickNumSreccn(screenNum);
    }

    //--------------------------------------Hor menu view---------------------------
    private void initHorMenuViews() {
        // These fields are used by addListener and by the record, sound, talk and split state
        // setters.
        horpartScreenImg = (PressEffectImageView) findViewById(R.id.img_video_hor_partscreen);
        recordImgBtn = (PressEffectImageView) findViewById(R.id.iv_rm_hor_record);
        soundImgBtn = (PressEffectImageView) findViewById(R.id.iv_rm_hor_sound_open);
        talkImgBtn = (PressEffectImageView) findViewById(R.id.iv_rm_hor_talk);
        colorImgBtn = (PressEffectImageView) findViewById(R.id.img_video_hor_color);
        ptzImgBtn = (PressEffectImageView) findViewById(R.id.img_video_hor_ptz);
        playBackImgBtn = (PressEffectImageView) findViewById(R.id.img_video_hor_playback);

        backImg = (ImageView) findViewById(R.id.img_video_hor_back);
        horheadRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_head);
        // Placeholder listeners. The header's listener is replaced in addListener, while the
        // bottom bar keeps its empty one.
        horheadRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        horbottomRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);
        horbottomRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        horRightLL = (LinearLayout) findViewById(R.id.linear_hor_right);
    }

    /**
     * 收藏栏目列表
     */
    private void initFavoriteCollection() {
        // Seeds ten groups numbered 0 to 9, each with a channel count equal to its number. The
        // list is replaced once a favourites button fetches the real groups from the delegate.
        for (int n = 0; n < 10; n++) {
            FavouriteGroup item = new FavouriteGroup();
            item.setGroupName("循环栏" + n);
            item.setChannelCount(n);
            list.add(item);
        }
    }

    @Override
    public void initData(Object... params) {

    }

    public void setSoundViewState(boolean isOpen) {
        // Both branches differ only in the icon. The flag mirrors the state the host confirms.
        if (isOpen) {
            middleMenuView.setSoundState(isOpen);
            soundImgBtn.setImageResource(R.mipmap.rm_hor_sound_open);
            isSoundState = isOpen;
        } else {
            middleMenuView.setSoundState(isOpen);
            soundImgBtn.setImageResource(R.mipmap.rm_hor_no_sound);
            isSoundState = isOpen;
        }
    }

    public void setTalkViewState(boolean state) {
        // Stores the inverse of state in isTalkState, so a running talk leaves the flag false.
        if (state) {
            talkImgBtn.setImageResource(R.mipmap.rm_talking);
            middleMenuView.setPtTalkStateOPen();

            isTalkState = !state;
        } else {
            talkImgBtn.setImageResource(R.mipmap.rm_hor_talk);
            middleMenuView.setPtTalkStateClose();
            isTalkState = !state;
        }
    }

    @Override
    public void onClickFullScreen() {
        ((MfrmVideoPlayDelegate) delegate).onClickFullScreen();
    }

    /**
     * 竖屏参数设置
     */
    @Override
    public void onClickVideoParamSetting() {
        // The portrait parameter panel requires online state 2. The stub is inflated on first use,
        // and the parameters are requested after the panel is shown.
        if (videoScreenView.getVideoplayOnline() != 2) {
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        if (dlgShowVideoParamView == null) {
            dlgShowVideoParamView = (VideoParamSettingView) mViewStub_ver_paramSetting.inflate();
        }
        dlgShowVideoParamView.setVisibility(View.VISIBLE);
        dlgShowVideoParamView.setDelegate(this);
        layoutMiddleMenuLl.getHeight();
        ((MfrmVideoPlayDelegate) delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }

    @Override
    public void vm_onClickFullScreenBtn() {
        ((MfrmVideoPlayDelegate) delegate).onClickFullScreen();
    }

    /**
     * 竖屏PTZ
     */
    @Override
    public void onClickPtzControl() {
        // Portrait PTZ checks the delegate's videoIsPlay rather than the online state. It then
        // marks PTZ open, forces one window, clears the zoom and shows the stub panel.
        if (!((MfrmVideoPlayDelegate) delegate).videoIsPlay(getCurScreenIndex())) {
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(true);
        //设置为1分屏
        setScreenNum(1);
        onDoubleClickScreenView(1, videoScreenView.getCurSelectScreenNum());
        videoScreenView.closeZoomBig();
        if (mRpmptzView == null) {
            mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
        }
        mRpmptzView.setVisibility(View.VISIBLE);
        mRpmptzView.setPTZRockerViewDelegate(this);
    }

    @Override
    public void onClickHardwareDecode(boolean isOpen) {
        // Passes the selected screen and its surface so that the decoder switch applies to that
        // window only.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickHardwareDecode(videoScreenView.getCurSelectScreenNum(),
                    videoScreenView.getCurSurfaceView(), isOpen);
        }
    }

    @Override
    public void onClickScreenView(int screenNum) {
        // A tap on any screen hides the portrait favourites and parameter panels before being
        // forwarded.
        showHorMiddleMenuViews();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickScreenView(screenNum);
        }
    }

    @Override
    public void onClickSaveVideoParamSetting(VideoParam videoParam) {
        int curSelectScreenNum = videoScreenView.getCurSelectScreenNum();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSaveVideoParamSetting(curSelectScreenNum, videoParam);
        }
    }

    @Override
    public void onClickCloseParamSettingView() {
        if (dlgShowVideoParamView != null) {
            dlgShowVideoParamView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickHorSettingParamSave(VideoParam videoParam) {
        int curSelectScreenNum = videoScreenView.getCurSelectScreenNum();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSaveVideoParamSetting(curSelectScreenNum, videoParam);
        }
    }

    @Override
    public void onClickRemotePlay() {
        ((MfrmVideoPlayDelegate) delegate).onClickRemotePlay();
    }

    /**
     * 播放收藏的通道，按通道数选择分屏
     */
    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels) {
        // A null or empty channel list is logged and ignored.
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // Picks the smallest grid that fits all channels: 1 gives 1, 2 to 4 give 4, 5 to 9 give 9,
        // and more give 16. For example, 6 channels get a 9 grid.
        int size = channels.size();
        if (size == 1) {
            videoScreenView.setScreenNum(1);
        }
        if (size > 1 && size <= 4) {
            videoScreenView.setScreenNum(4);
        }
        if (size > 4 && size <= 9) {
            videoScreenView.setScreenNum(9);
        }
        if (size > 9) {
            videoScreenView.setScreenNum(16);
        }
        // With a single window, playback starts at the selected screen; with a grid it starts at
        // screen 0. The delegate also receives the selected screen and every shown surface.
        int currentScreen = videoScreenView.getScreenCount() == 1 ? videoScreenView.getCurSelectScreenNum() : 0;
        ((MfrmVideoPlayDelegate) delegate).onClickStartPlayFavoutite(channels, currentScreen,
                videoScreenView.getCurSelectScreenNum(), videoScreenView.getShowScreenSurfaceView());
    }

    /**
     * The contract the host implements. This view forwards user actions with screen indices and
     * surfaces through it, and asks it for favourite groups, play state, talk device type, PTZ
     * permission and whether to stay online.
     */
    public interface MfrmVideoPlayDelegate {

        /**
         * From this class, the split count passed is the current screen count, or 1 when the user
         * swipes between pages.
         */
        void onClickLeftRightScreen(int curScreenNum, int splitScreenCount, int showPageNum, Host host, SurfaceView[] surfaceViews);

        void onHorClickRemotePlay();//横屏远程

        void onClickExitFullScreen();//竖屏

        void onClickFullScreen();

        void onClickMenuIcon();//进入菜单

        void onClickRecord(boolean state, int screenNum);//录像

        void getVideoParam(int screenNum);

        void setPTZIsOpen(boolean isOpen);

        void setIsOpenVideoParam(boolean isOpen);

        void onClickSound(boolean state, int screenNum);

        void onClickSaveVideoParamSetting(int screenCurrent, VideoParam videoParam);

        /**
         * This class passes talk type -1 to stop a talk and 1 to start one on type-1 devices.
         */
        void onClickTalk(int screenCurrent, boolean isTalk, int talkType);//语音对讲

        void onClickTalkType(int screenCurrent, boolean isTalk, int talkType);

        boolean getPTZAuth(int screenNum);

        void onClickCatchPicture(int screenNum);//抓拍

        void onClickSettingStream(int screenNum, SurfaceView surfaceView, int streamType);

        void onClickDisconnection();

        void onClickHardwareDecode(int screenNum, SurfaceView surfaceView, boolean isOpen);

        void onClickSplitScreen(int splitNum);

        void onClickScreenView(int screenNum);

        void onDoubleClickScreenView(int chooseNum, int screenNum);

        void onMoveChangeScreenView(int currentScreen, int targetScreen);

        void onMoveUpDestroy(int screenNum);

        void onClickSaveGroupName(String name, int screenNum);

        void onClickStartPlay(int ret, Host host, Channel channel, SurfaceView surfaceView, int streamType);

        void onClickAddFavoriteGroupChannel(FavouriteGroup group, int position);

        void onClickToShowImageView();

        void onClickRemotePlay();//远程回放

        void onClickPTDeviceList();//设备列表

        boolean keepOnLine(int curSelectScreenNum);

        void onMoveEventPTZ(int currentScreen, int viewAngle, int speed);

        /**
         * Callers pass the start screen, then the selected screen, then all shown surfaces, in
         * that order.
         */
        void onClickStartPlayFavoutite(List<Channel> channels, int ret, int screenCount, SurfaceView[] surfaceViews);

        void onClickSaveGroupViewName(String groupName);

        List<FavouriteGroup> onClickFavouriteBtn();

        boolean videoIsPlay(int curScreenIndex);

        int getCurTalkDeviceType(int checkPosition);
    }

    /**
     * 获取指定窗口的SurfaceView
     *
     * @param screenNum
     */
    public SurfaceView getShowScreenSurfaceView(int screenNum) {
        return videoScreenView.getScreenSurfaceView(screenNum);
    }

    public void updateFavouriteView(List<FavouriteGroup> tempList) {
        // A null list is logged and ignored. Otherwise the list is pushed into whichever favourite
        // views already exist.
        if (tempList == null) {
            L.e("list == null");
            return;
        }
        if (mdlgHorFavoriteView != null) {
            mdlgHorFavoriteView.updateFavouriteView(tempList);
        }

        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.updateFavouriteView(tempList);
        }
    }

    @Override
    public void onClickAddFavoriteGroupChannel(FavouriteGroup item) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickAddFavoriteGroupChannel(item, videoScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void onClickFavoriteBtn() {
        // A new dialog is built on each click. The field only lets the callback dismiss it.
        dialog = new CommomEditDialog(context, R.style.dialog, new CommomEditDialog.OnCloseListener() {
            @Override
            public void onClick(EditText editText, String text) {
                KeyBoardUtils.closeKeybord(editText, context);
                // Removes every space, so "my group" becomes "mygroup". An empty result shows the
                // group-name toast, and more than 15 characters after removal is rejected.
                text = text.replaceAll(" ", "");
                if (text.length() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (text.length() > 15) {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinputname), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hides the soft keyboard through the window token before saving. The dialog is
                // dismissed only after a valid name, so the user can correct the input.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                ((MfrmVideoPlayDelegate) delegate).onClickSaveGroupName(text, videoScreenView.getCurSelectScreenNum());
                dialog.dismiss();
            }

            @Override
            public void onClickCancel(EditText editText) {
                KeyBoardUtils.closeKeybord(editText, context);
            }
        });
        dialog.setTitle(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput));
        dialog.setHint(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput));
        dialog.setNegativeButton(context.getResources().getString(R.string.cancel));
        dialog.setPositiveButton(context.getResources().getString(R.string.cl_public_sure));
        dialog.show();
    }

    @Override
    public void onClickFavoriteViewBtn() {
        // Uses the same validation as onClickFavoriteBtn, but saves through
        // onClickSaveGroupViewName without a screen index.
        dialog = new CommomEditDialog(context, R.style.dialog, new CommomEditDialog.OnCloseListener() {
            @Override
            public void onClick(EditText editText, String text) {
                KeyBoardUtils.closeKeybord(editText, context);
                text = text.replaceAll(" ", "");
                if (text.length() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (text.length() > 15 || text.length() <= 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinputname), Toast.LENGTH_SHORT).show();
                    return;
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                ((MfrmVideoPlayDelegate) delegate).onClickSaveGroupViewName(text);
                dialog.dismiss();
            }

            @Override
            public void onClickCancel(EditText editText) {
                KeyBoardUtils.closeKeybord(editText, context);
            }
        });
        dialog.setTitle(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput));
        dialog.setHint(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput));
        dialog.setNegativeButton(context.getResources().getString(R.string.cancel));
        dialog.setPositiveButton(context.getResources().getString(R.string.cl_public_sure));
        dialog.show();
    }

    @Override
    public void onClickCloseFavoriteView() {
        if (mdlgFavoriteView != null) {
            if (mdlgFavoriteView.getVisibility() == View.VISIBLE) {
                mdlgFavoriteView.setVisibility(View.GONE);
            }
        } else {
            return;
        }
    }

    public SurfaceView getCurSurfaceView() {
        return videoScreenView.getCurSurfaceView();
    }

    public void setScreenNum(int screenNum) {
        videoScreenView.setScreenNum(screenNum);
    }


    @Override
    public void onMoveChangeScreenView(int currentScreen, int targetScreen) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveChangeScreenView(currentScreen, targetScreen);
        }
    }

    @Override
    public void onMoveToLeftOrRightScreen(int showPageNum) {
        // A swipe passes a split count of 1 and the host currently held by the middle menu.
        Host host = middleMenuView.getHost();
        ((MfrmVideoPlayDelegate) delegate).onClickLeftRightScreen(videoScreenView.getCurSelectScreenNum(), 1, showPageNum,
                host, videoScreenView.getShowScreenSurfaceView());
    }

    @Override
    public void onClickLeftRightScreen(Host host, int curScreenNum) {
        // The start screen is the selected index only with a single window; grid paging starts
        // from 0. PTZ is closed before the delegate switches channels.
        int currentScreen = 0;
        if (videoScreenView.getScreenCount() == 1) {
            currentScreen = videoScreenView.getCurSelectScreenNum();
        }
        //切换的时候关闭ptz
        closedPtz();
        ((MfrmVideoPlayDelegate) delegate).onClickLeftRightScreen(currentScreen, videoScreenView.getScreenCount(),
                curScreenNum, host, videoScreenView.getShowScreenSurfaceView());
    }

    @Override
    public void onDoubleClickScreenView(int chooseNum, int screenNum) {
        showHorMiddleMenuViews();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(chooseNum, screenNum);
        }
    }

    public int getScreenCount() {
        return videoScreenView.getScreenCount();
    }

    public int getCurScreenIndex() {
        return videoScreenView.getCurSelectScreenNum();
    }

    public void setVideoParamCircleProgressBarViews(boolean state) {

        // Orientation picks the panel. It relies on that panel having been created already by
        // onClickVideoParamSetting or showHorVideoParamSetting.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            if (state) {
                dlgShowVideoParamView.circleProgressBarView.showProgressBar();
            } else {
                dlgShowVideoParamView.circleProgressBarView.hideProgressBar();
            }
        } else {
            if (state) {
                horVideoParamSettingView.circleProgressBarView.showProgressBar();
            } else {
                horVideoParamSettingView.circleProgressBarView.hideProgressBar();
            }
        }
    }

    public void toLand() {
        // On rotation to landscape: hides the portrait panels, keeps the overlay pinned if PTZ is
        // open, clears the zoom and moves a visible capture thumbnail.
        isUpdate = true;
        showHorMiddleMenuViews();
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        videoScreenView.closeZoomBig();
        setCaptureView();
    }

    public void toPort() {
        isUpdate = true;
        showMiddleMenuViews();
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        videoScreenView.closeZoomBig();
        setCaptureView();
        // Unlike toLand, also ends colour adjustment on the screen view.
        videoScreenView.setColorAdjustStatus(false);
    }

    @Override
    public boolean keepOnLine() {
        return ((MfrmVideoPlayDelegate) delegate).keepOnLine(videoScreenView.getCurSelectScreenNum());
    }

    public void setVideoParam(VideoParam videoParam) {
        // Same orientation rule and precondition as setVideoParamCircleProgressBarViews.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgShowVideoParamView.setVideoParam(videoParam);
        } else {
            horVideoParamSettingView.setVideoParam(videoParam);
        }
    }

    @Override
    public void setPTZIsOpen(boolean isOpen) {
        ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(isOpen);
    }

    @Override
    public void onClickDisconnection() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickDisconnection();
        }
        //关闭ptz
        closedPtz();
    }

    /**
     * 关闭PTZ
     */
    public void closedPtz() {
        onClickClose();
    }

    @Override
    public void onClickTalk() {
        // The portrait counterpart of the landscape talk branch, entering the permission flow with
        // the landscape flag cleared.
        if (!isTalkState) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState, -1);
            }
        } else {
            showGetAudioPremissionDialog(false);
        }
    }

    @Override
    public void onClickFavouriteBtn() {
        // Read before showing; the panel uses the menu height to place itself below the middle
        // menu.
        int height = layoutMiddleMenuLl.getHeight();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            if (mdlgFavoriteView == null) {
                mdlgFavoriteView = (MdlgFavoriteView) mViewStub_ver_favorite.inflate();
            }
            mdlgFavoriteView.setDelegate(this);
            list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
            mdlgFavoriteView.setVisibility(View.VISIBLE);
            mdlgFavoriteView.showPopWindow(videoScreenView, height, ScreenUtils.getScreenWidth(context), 0, list);
        }
    }

    @Override
    public void onClickCatchPicture() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void onClickRecord() {
        // The same in-advance toggle as the landscape record button.
        boolean state = !isRecordState;
        isRecordState = state;
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState, videoScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void onClickSound() {
        // The same state-2 requirement and debounce as the landscape sound button.
        if (videoScreenView.getVideoplayOnline() == 2) {
            if (!checkTimeOfTheSoundClick()) {
                return;
            }
            isSoundState = !isSoundState;
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
            }
        } else {
            T.showShort(context, R.string.device_videoplay_nostartplay);
        }
    }

    @Override
    public void vm_onClickSplitBtn(int splitNum) {
        // splitNum is not read. The current screen count decides the highlighted button, and the
        // popup opens above the middle menu's screens button.
        if (mRpmSplitView == null) {
            mRpmSplitView = new RPMSplitView(getContext(), false, false);
            mRpmSplitView.setRPMTalkViewDelegate(this);
        }

        int screenCount = getScreenCount();
        int num = (int) Math.sqrt(screenCount);
        mRpmSplitView.setScreenBtnState(num);
        //上下弹出
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP);
        mRpmSplitView.showPopupWindow(middleMenuView.getIvScreens());
    }

    @Override
    public void vm_onClickStreamTypeBtn(int streamType) {
        // Only online state 0 blocks this. Stream type 0 labels the popup with super definition,
        // and any other value with middle definition.
        if (videoScreenView.getVideoplayOnline() == 0) {
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        if (mRpmStreamTypeView == null) {
            mRpmStreamTypeView = new RPMStreamTypeView(getContext(), false);
            mRpmStreamTypeView.setRPMStreamTypeDelegate(this);

        }
        String content = context.getString(streamType == 0 ? R.string.device_videoplay_superdefinition : R.string.device_videoplay_middledefinition);
        mRpmStreamTypeView.setColorText(content);
        //上下弹出
        mRpmStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mRpmStreamTypeView.showPopupWindow(middleMenuView.getTvStream());
    }

    public boolean isPtzOpen() {
        return videoScreenView.getIsPTZOpen();
    }

    @Override
    public boolean getPTZAuth(int screenCurrent) {
        return ((MfrmVideoPlayDelegate) delegate).getPTZAuth(screenCurrent);
    }

    @Override
    public void onClickClosePtzChangeView() {

    }

    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        // Enables or disables the stream buttons in both menus together.
        middleMenuView.setStreamTypeBtnEnable(enable);
        horSaveStremTxt.setEnabled(enable);
    }

    @Override
    public void setSplitBtnNum(int splitNum) {
        // Keeps the portrait and landscape split icons in step.
        middleMenuView.setSplitBtnState(splitNum);
        setSplitBtnState(splitNum);
    }

    /**
     * 关闭拖动删除区域
     */
    public void closeDeleteChennalRL() {
        if (deleteChennalRL.getVisibility() != GONE) {
            deleteChennalRL.setVisibility(GONE);
        }
    }

    public void closeViedoScreen() {
        videoScreenView.closeViedoScreen();
    }

    /**
     * 显示对讲类型
     */
    public void showTalkType() {
        // In portrait the picker sits below the middle menu. In landscape it covers the right
        // third: a width of 2340 gives 780 px wide starting at x 1560, at y -50dp.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            int height = layoutMiddleMenuLl.getHeight();
            dlgTalkTypeView.showTalkTypeView(videoScreenView, height, -1, 0, 0);
        } else {
            dlgHorTalkTypeView.showTalkTypeView(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context),
                    ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) * 2 / 3, DensityUtil.dip2px(context, -50));
        }
    }

    /**
     * 竖屏对讲类型
     *
     * @param type 对讲类型
     */
    @Override
    public void onClickTalkType(int type) {
        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), isTalkState, type);
    }

    /**
     * 横屏对讲
     *
     * @param type 对讲类型
     */
    @Override
    public void onClickHorTalkType(int type) {
        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), isTalkState, type);
    }

    /**
     * 隐藏对讲
     */
    public void hideTalkTypeView() {
        dlgTalkTypeView.hidePopupWindow();
        dlgHorTalkTypeView.hidePopupWindow();
    }

    @Override
    public void onClickToShowImageView() {
        ((MfrmVideoPlayDelegate) delegate).onClickToShowImageView();
    }

    @Override
    public void sv_onClickSplitBtn(int splitNum) {
        // Both split popups are dismissed whichever one was used. Any split above 1 closes PTZ,
        // since PTZ needs a single window.
        if (mRpmHorSplitView != null) {
            mRpmHorSplitView.dismiss();
        }
        if (mRpmSplitView != null) {
            mRpmSplitView.dismiss();
        }
        if (null != middleMenuView) {
            middleMenuView.setSplitBtnState(splitNum);
        }
        setSplitBtnState(splitNum);
        if (splitNum > 1) {
            onClickClose();//关闭ptz
        }
        // Only 1, 4, 9 and 16 reach the delegate. Other values update only the icons and
        // splitState.
        if (splitNum == 1) {
            onClick1SplitScreen();
        } else if (splitNum == 4) {
            onClick4SplitScreen();
        } else if (splitNum == 9) {
            onClick9SplitScreen();
        } else if (splitNum == 16) {
            onClick16SplitScreen();
        }
    }

    public void setSplitBtnState(int splitNum) {
        splitState = splitNum;
        Drawable drawable = null;
        // Tints the chosen icon white with SRC_ATOP. An unmatched value leaves the current icon
        // unchanged.
        if (splitNum == 1) {
            drawable = getResources().getDrawable(R.mipmap.rm_hor_single_screen);
        } else if (splitNum == 4) {
            drawable = getResources().getDrawable(R.mipmap.rm_hor_four_screens);
        } else if (splitNum == 9) {
            drawable = getResources().getDrawable(R.mipmap.rm_hor_nine_screens_new);
        } else if (splitNum == 16) {
            drawable = getResources().getDrawable(R.mipmap.rm_hor_sixty_screens_new);
        }
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            horpartScreenImg.setImageDrawable(drawable);
        }
    }

    public void onClick1SplitScreen() {
        // Returning early when the count already matches keeps the delegate from being told twice.
        // A single window is reported through onDoubleClickScreenView rather than
        // onClickSplitScreen, and the zoom is not closed here.
        if (videoScreenView.getScreenCount() == 1) {
            return;
        }
        videoScreenView.setScreenNum(1);
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(1, videoScreenView.getCurSelectScreenNum());

        }
    }

    /**
     * 4分屏
     */
    public void onClick4SplitScreen() {
        // Multi-window splits close the zoom and then report the count through onClickSplitScreen.
        if (videoScreenView.getScreenCount() == 4) {
            return;
        }
        videoScreenView.setScreenNum(4);
        videoScreenView.closeZoomBig();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(4);
        }
    }

    /**
     * 9分屏
     */
    public void onClick9SplitScreen() {
        if (videoScreenView.getScreenCount() == 9) {
            return;
        }
        videoScreenView.setScreenNum(9);
        videoScreenView.closeZoomBig();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(9);
        }
    }

    /**
     * 16分屏
     */
    public void onClick16SplitScreen() {
        if (videoScreenView.getScreenCount() == 16) {
            return;
        }
        videoScreenView.setScreenNum(16);
        videoScreenView.closeZoomBig();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(16);
        }
    }

    @Override
    public void st_onClickStreamTypeBtn(int streamType) {
        // The delegate is asked to switch first; then both popups close and both labels show the
        // chosen type.
        onClickSettingStream(streamType);
        if (null != mRpmHorStreamTypeView) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (null != middleMenuView) {
            middleMenuView.setStreamTypeBtnState(streamType);
        }
        setHorStreamTypeBtnState(streamType);
        if (mRpmStreamTypeView != null) {
            mRpmStreamTypeView.dismiss();
        }
    }

    private void onClickSettingStream(int streamType) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSettingStream(videoScreenView.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(), streamType);
        }
    }

    public void setStreamTypeView(int streamType) {
        if (null != middleMenuView) {
            middleMenuView.setStreamTypeBtnState(streamType);
        }
        setHorStreamTypeBtnState(streamType);
    }

    /**
     * 设置横屏流畅度按钮的值
     *
     * @param streamType stream type
     */
    public void setHorStreamTypeBtnState(int streamType) {
        // Only types 0 and 1 change the label; other values leave it as it was.
        switch (streamType) {
            case 0:
                horSaveStremTxt.setText(R.string.device_videoplay_superdefinition);
                break;
            case 1:
                horSaveStremTxt.setText(R.string.device_videoplay_middledefinition);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickZoomUp(int viewAngle) {
        // Zoom and focus events pass 2 as the last argument, while rocker moves pass 5.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            int value = getCurScreenIndex();
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(value, viewAngle, 2);
        }
    }

    @Override
    public void onClickZoomDown(int viewAngle) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            int value = getCurScreenIndex();
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(value, viewAngle, 2);
        }
    }

    @Override
    public void onClickFocusUp(int viewAngle) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            int value = getCurScreenIndex();
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(value, viewAngle, 2);
        }
    }

    @Override
    public void onClickFocusDown(int viewAngle) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            int value = getCurScreenIndex();
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(value, viewAngle, 2);
        }
    }

    @Override
    public void onClickClose() {
        // Closes both the portrait and landscape PTZ views and clears the delegate's flag. The
        // visibility and isShowing checks let it run when neither view is open.
        setVerPTZViewGone();
        ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(false);

        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
        }
    }

    private void setVerPTZViewGone(){
        if (mRpmptzView != null && mRpmptzView.getVisibility() == VISIBLE) {
            mRpmptzView.setVisibility(GONE);
        }
    }

    @Override
    public void onMoveRockerEventPTZ(int viewAngle) {
        // Each rocker move sends the current screen and angle with 5 as the last argument.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            int value = getCurScreenIndex();
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(value, viewAngle, 5);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


}
