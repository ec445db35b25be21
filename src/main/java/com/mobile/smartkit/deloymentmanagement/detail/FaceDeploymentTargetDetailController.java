/*
 * Hosts the face deployment detail screen: it reads a serialized FaceTarget from the launching
 * intent, inflates the layout, and hands the target to FaceDeploymentTargetDetailView, registering
 * itself as that view's delegate. The view calls back here for back navigation and for picture
 * previews. A preview opens an image browser at the tapped index, and a number indicator follows
 * the page. When the module watermark setting is on, a watermark view is added whenever the screen
 * starts.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.widget.imagebrowserlibrary.ImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.engine.GlideImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

/**
 * 人脸布控详情
 */
public class FaceDeploymentTargetDetailController extends BaseController implements FaceDeploymentTargetDetailView.FaceDeploymentTargetDetailViewDelegate {

    private FaceDeploymentTargetDetailView faceDeploymentTargetDetailView;
    private FaceTarget faceTarget;

    /**
     * Image browser settings applied to every preview opened from this screen; changing one here
     * changes all of them.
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
        // Checked in onStart, so it runs again each time the screen becomes visible and not only
        // once at creation.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        // A missing intent or missing extras leave faceTarget null; initViewData then returns at
        // once, and the screen keeps only its layout defaults.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The key must match the one the launching screen used. An absent key gives null, with the
        // same effect as missing extras, and a value of another type fails the cast.
        faceTarget = (FaceTarget) bundle.getSerializable("faceTarget");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_facetarget_detail_activity_controller);
        faceDeploymentTargetDetailView = findViewById(R.id.faceDeploymentTargetDetailView);
        // Registers this controller for back and preview callbacks. initData receives faceTarget
        // as its single vararg, so a null target arrives as a one-element array holding null, and
        // the view stops early.
        faceDeploymentTargetDetailView.setDelegate(this);
        faceDeploymentTargetDetailView.initData(faceTarget);
    }

    /**
     * Neither this notification nor MainNotifyFun is handled on this screen.
     */
    @Override
    public void MessageNotify(int a, String b, int c, int d) {

    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPreviewPic(int currIndex, ArrayList<String> picUrlsList) {

        // Rejects an index past the end: with two URLs, index 2 fails the 2 <= 2 test and nothing
        // opens.
        if (picUrlsList == null || picUrlsList.size() <= currIndex) {
            return;
        }

        //预览大图
        previewBigPic(currIndex, picUrlsList);
    }

    /**
     * The inflated "current/total" view is not attached to the browser, so setIndicatorHide(false)
     * keeps the browser's own number indicator as the page counter.
     */
    private void previewBigPic(int currIndex, ArrayList<String> picUrlsList) {
        View customView = LayoutInflater.from(this).inflate(R.layout.smartkit_layout_custom_view, null);
        TextView indicator = customView.findViewById(R.id.carinquirykit_tv_number_indicator);
        ImageView imageView = customView.findViewById(R.id.carinquirykit_imageView);
        // Page numbers shown are 1-based, so index 0 of three images reads "1/3".
        indicator.setText((currIndex + 1) + "/" + picUrlsList.size());
        MNImageBrowser.with(this)
                .setTransformType(transformType)
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)
                .setCurrentPosition(currIndex)
                .setImageEngine(imageEngine)
                .setImageList(picUrlsList)
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int currentPos) {
                        if (indicator != null) {
                            // Rewritten on each page change from the browser's own list; position
                            // 1 of three images reads "2/3".
                            indicator.setText((currentPos + 1) + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)
                .setActivityOpenAnime(openAnim)
                .setActivityExitAnime(exitAnim)
                .show(imageView);
    }
}
