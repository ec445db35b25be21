/*
 * A screen that shows one help alarm, identified by the alarmId extra, and sends the user on to
 * media viewers. The alarm detail is requested from HelpAlarmWebManager for the logged-in user,
 * and the result comes back through getHelpInfoDetailForAppSucess. That callback fills
 * HelpAlarmDetailView and then builds video thumbnails on a worker thread, pushing each one back
 * on the UI thread. HelpAlarmDetailView reports clicks through HelpAlarmViewDelegate. These open
 * the channel video player, the full-screen image browser or VideoPlayActivity for a single clue
 * video.
 */
package com.mobile.smartkit.helpalarm.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.ChannelInfo;
import com.mobile.smartkit.helpalarm.common.bean.ClueVideo;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.smartkit.helpalarm.common.utils.VideoUtils;
import com.mobile.smartkit.helpalarm.videoplay.SmartkitVideoPlayController;
import com.mobile.smartkit.helpalarm.webinterface.contract.HelpAlarmWebContract;
import com.mobile.smartkit.helpalarm.webinterface.control.HelpAlarmWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.widget.imagebrowserlibrary.ImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.engine.GlideImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as by an explicit
 * Intent.
 */
@Route(path = "/widget_smartkit/HelpAlarmDetailController")
public class HelpAlarmDetailController extends BaseController implements HelpAlarmDetailView.HelpAlarmViewDelegate, HelpAlarmWebContract.HelpAlarmDetailView {

    private HelpAlarmDetailView helpAlarmDetailView;
    /**
     * Set from the "alarmId" extra on creation and replaced by each onNewIntent.
     */
    private String alarmId;
    /**
     * Read only in getBundleData, so it stays null when the launching intent has no extras.
     */
    private AKUser akUser;
    // The alarm whose details are currently shown; thumbnails of any other alarm are not pushed.
    private volatile HelpAlarmInfo shownAlarmInfo;

    /**
     * The image browser settings below are passed unchanged to MNImageBrowser by previewBigPic.
     */
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
    private ImageEngine imageEngine = new GlideImageEngine();
    private int openAnim = R.anim.carinquirykit_mn_browser_enter_anim;
    private int exitAnim = R.anim.carinquirykit_mn_browser_exit_anim;

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark overlay is added only when WaterMarkForModuleUtil reports it enabled for
        // this screen, and again on each onStart.
        if(WaterMarkForModuleUtil.getWaterMaker(this)){
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this,12);
        }
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    /**
     * With no intent or no extras, both fields stay null, and queryHelpAlarmInfoList then sends no
     * request.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        alarmId = bundle.getString("alarmId");
        akUser = AKUserUtils.getUserInfo(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only alarmId is replaced here, and akUser is kept from the first launch. If the new
        // extras lack "alarmId", the request is still sent, with a null id.
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        alarmId = bundle.getString("alarmId");
        queryHelpAlarmInfoList(alarmId);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_helpalarm_detail_activity_controller);
        helpAlarmDetailView = (HelpAlarmDetailView) findViewById(R.id.helpAlarmDetailView);
        helpAlarmDetailView.setDelegate(this);
        queryHelpAlarmInfoList(alarmId);
    }

    /**
     * Nothing is sent without a user, so a screen opened without extras stays empty.
     */
    private void queryHelpAlarmInfoList(String alarmId) {
        if (akUser == null) {
            return;
        }
        HelpAlarmWebManager.getInstance().getHelpInfoDetailForApp(this, akUser, alarmId);
    }

    @Override
    public void getHelpInfoDetailForAppSucess(final HelpAlarmInfo alarmInfo) {
        if (helpAlarmDetailView == null) {
            return;
        }
        // This is recorded before refreshing, so thumbnail threads still running for an earlier
        // alarm stop redrawing the list.
        shownAlarmInfo = alarmInfo;
        helpAlarmDetailView.refreshData(alarmInfo);
        setVideoDefaultPic(alarmInfo);
    }

    /**
     * Does nothing when the alarm has no clue videos. Otherwise it fills in each ClueVideo's
     * bitmap and redraws the video list after each one.
     */
    private void setVideoDefaultPic(final HelpAlarmInfo alarmInfo) {
        if (alarmInfo == null) {
            return;
        }
        final ArrayList<ClueVideo> clueVideos = alarmInfo.getClueVideo();
        if (clueVideos == null || clueVideos.size() <= 0) {
            return;
        }
        //自适应屏幕宽高缩放
        int width = ScreenUtils.getScreenWidth(this);
        // Three thumbnails fit across the screen after a 44dp margin, and each is 4:3. For
        // example, a 1080 px screen at density 3 gives 44dp = 132 px, (1080 − 132) / 3 = 316 px
        // wide and 316 × 3 / 4 = 237 px high, using integer division.
        final int picWidth = (width - DensityUtil.dip2px(this, 44f)) / 3;
        final int picHeight = picWidth * 3 / 4;
        // One worker thread handles the videos one after another, keeping thumbnail decoding off
        // the UI thread. Entries that are null or have an empty URL are skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final ClueVideo temp : clueVideos) {
                    if (temp == null || TextUtils.isEmpty(temp.getVideoUrl())) {
                        continue;
                    }
                    final Bitmap bitmap = VideoUtils.createVideoThumbnail(temp.getVideoUrl(),
                            picWidth, picHeight);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is stored on the ClueVideo even when this alarm is no
                            // longer shown. The list is redrawn in full once per finished
                            // thumbnail.
                            temp.setBitmap(bitmap);
                            if (alarmInfo != shownAlarmInfo) {
                                return;
                            }
                            helpAlarmDetailView.showHorizontalListVideos(alarmInfo.getClueVideo());
                        }
                    });

                }
            }
        }).start();
    }

    @Override
    public void getHelpInfoDetailForAppFailed(int errorCode) {
        // The raw error code is handed to T.showShort as is.
        T.showShort(this, errorCode);
    }

    @Override
    public void showToast(String msg) {
        T.showShort(this, msg);
    }

    @Override
    public void showMyProgressDialog() {
        if (this.helpAlarmDetailView == null) return;
        // The progress bar belongs to the detail view, so these calls do nothing before the view
        // is found.
        helpAlarmDetailView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        if (helpAlarmDetailView == null) return;
        helpAlarmDetailView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickVideoPlay(HelpAlarmInfo alarmInfo) {
        if (alarmInfo == null) {
            return;
        }
        // The live video button needs at least one channel, and without one a "no video" toast is
        // shown instead.
        ArrayList<ChannelInfo> channelInfos = alarmInfo.getChannelInfo();
        if (channelInfos == null || channelInfos.size() <= 0) {
            T.showShort(this, R.string.smartkit_no_video);
            return;
        }
        gotoVideoPlayController(channelInfos);
    }

    private void gotoVideoPlayController(ArrayList<ChannelInfo> channelInfos) {
        Intent intent = new Intent(this, SmartkitVideoPlayController.class);
        Bundle bundle = new Bundle();
        // The whole channel list goes to SmartkitVideoPlayController as one Serializable extra
        // under "channelInfos".
        bundle.putSerializable("channelInfos", channelInfos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickPreViewPic(int position, ArrayList<String> imgUrls) {
        // Null or empty lists are logged and ignored.
        if (imgUrls == null || imgUrls.size() <= 0 || position > imgUrls.size()) {
            L.e("imgUrls == null || imgUrls.size() <= 0 || position > imgUrls.size()");
            return;
        }
        previewBigPic(position, imgUrls);
    }

    @Override
    public void onClickPreViewVideo(ClueVideo clueVideo) {
        if(clueVideo == null) {
            return;
        }
        Intent intent = new Intent(this,VideoPlayActivity.class);
        // VideoPlayActivity reads this back with getParcelableExtra under the same "clueVideo"
        // key, including any thumbnail bitmap already set on it.
        intent.putExtra("clueVideo",clueVideo);
        startActivity(intent);
    }

    /**
     * Opens the full-screen browser at position. The custom layout is not attached to the browser,
     * so the browser's own number indicator shows the page as "n/total".
     */
    private void previewBigPic(int position, ArrayList<String> imgUrls) {
        View view = LayoutInflater.from(this).inflate(R.layout.smartkit_layout_custom_view, null);
        final TextView indicator = (TextView) view.findViewById(R.id.carinquirykit_tv_number_indicator);
        ImageView imageView = (ImageView) view.findViewById(R.id.carinquirykit_imageView);
        // The text is 1-based, so position 0 of 5 images reads "1/5".
        indicator.setText(position + 1 + "/" + imgUrls.size());
        MNImageBrowser.with(HelpAlarmDetailController.this)
                .setTransformType(transformType)
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)
                .setCurrentPosition(position)
                .setImageEngine(imageEngine)
                .setImageList(imgUrls)
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (indicator != null) {
                            // The total comes from the browser's static image list rather than
                            // from imgUrls.
                            indicator.setText(position + 1 + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)
                .setActivityOpenAnime(openAnim)
                .setActivityExitAnime(exitAnim)
                .show(imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
