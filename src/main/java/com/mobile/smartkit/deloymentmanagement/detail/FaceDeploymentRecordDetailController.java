/*
 * Shows the detail of one face deployment application and lets the user revoke its targets.
 * getBundleData reads an ApplicationRecord from the launching Intent. onCreateFunc fills
 * FaceDeploymentRecordDetailView with that record and asks DeploymentManagementWebManager for the
 * record's pictures and targets, whose results arrive through queryControlTargetListSucess or
 * queryControlTargetListFailed. The view reports user actions through its delegate interface: back
 * finishes, a target tap opens the target detail screen, a picture tap opens a full-screen image
 * browser, and a confirmed revocation sends the chosen target ids to revokeApply, whose success
 * callback closes this screen.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.webinterface.contract.DeploymentManagementWebContract;
import com.mobile.smartkit.deloymentmanagement.webinterface.control.DeploymentManagementWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.widget.imagebrowserlibrary.ImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.engine.GlideImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸布控申請、撤銷詳情控制器
 * <p/>
 * 接收application對象
 * 1. 查詢接口： DeploymentManagementWebManager#queryControlTargetAndApplyPicList
 * 2. 徹底撤銷接口： DeploymentManagementWebManager#revokeApply
 */
public class FaceDeploymentRecordDetailController extends BaseController implements FaceDeploymentRecordDetailView.FaceDeploymentRecordDetailViewDelegate, DeploymentManagementWebContract.FaceDeploymentRecordDetailView {

    /**
     * Set in onCreateFunc; the result and progress callbacks check it for null before touching the
     * UI.
     */
    private FaceDeploymentRecordDetailView faceDeploymentRecordDetailView;
    /**
     * These three public browser settings are read on every preview, so changing them before a tap
     * changes how the next browser opens.
     */
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
    private ImageEngine imageEngine = new GlideImageEngine();
    private int openAnim = R.anim.carinquirykit_mn_browser_enter_anim;
    private int exitAnim = R.anim.carinquirykit_mn_browser_exit_anim;
    /**
     * Stays null when the Intent or its extras are missing, and then the detail query is skipped.
     */
    private ApplicationRecord applicationRecord;

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark is added only when the module flag returned by WaterMarkForModuleUtil is
        // set, and onStart checks this each time the screen starts.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }

        // The key "applicationRecord" must match the key the launching screen used, otherwise this
        // stays null.
        applicationRecord = (ApplicationRecord)bundle.getSerializable("applicationRecord");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_facedeployment_activity_record_detail_controller);
        faceDeploymentRecordDetailView = (FaceDeploymentRecordDetailView) findViewById(R.id.faceDeploymentRecordDetailView);
        // The delegate is set before initData so that clicks on the filled view already reach this
        // controller.
        faceDeploymentRecordDetailView.setDelegate(this);
        faceDeploymentRecordDetailView.initData(applicationRecord);
        // The query runs after initData, so the header fields show first and the picture and
        // target sections fill in when the reply arrives.
        queryControlTargetAndApplyPicList();
    }

    /**
     * 人脸布控申請/撤銷詳情查詢
     */
    private void queryControlTargetAndApplyPicList() {
        // Without a logged-in user or a record, the method returns without a request and the
        // picture and target sections stay as inflated.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        if (null == akUser) {
            return;
        }

        if (null == applicationRecord) {
            return;
        }

        // Passing this as the contract view routes the reply back to queryControlTargetListSucess
        // or queryControlTargetListFailed.
        DeploymentManagementWebManager.getInstance().queryControlTargetAndApplyPicList(this, akUser, applicationRecord.getId());
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickUndeploymented(ApplicationRecord applicationRecord, ArrayList<FaceTarget> targets) {
        // The record comes from the view, which passes back the one it received in refreshData.
        if (null == applicationRecord) {
            return;
        }

        // Only non-null targets with a non-empty id are sent, so three targets where one has an
        // empty id give two ids. If every target is skipped, revokeApply is still called with an
        // empty list.
        List<String> mListIds = new ArrayList<>();
        for (FaceTarget bean : targets) {
            if (null == bean) {
                continue;
            }

            if (TextUtils.isEmpty(bean.getTargetId())) {
                continue;
            }

            mListIds.add(bean.getTargetId());
        }

        AKUser akUser = AKUserUtils.getUserInfo(this);
        if (null == akUser) {
            return;
        }

        DeploymentManagementWebManager.getInstance().revokeApply(this, akUser, mListIds, applicationRecord);
    }

    @Override
    public void onClickPreViewPic(int position, ArrayList<String> list) {
        if (null == list) {
            return;
        }

        // The position must index into the list, so with three URLs a position of 3 is ignored.
        if (list.size() <= position) {
            return;
        }

        previewBigPic(position, list);
    }

    @Override
    public void onItemClick(FaceTarget target) {
        if (null == target) {
            return;
        }

        // The target detail screen receives the tapped target under the key "faceTarget".
        Intent intent = new Intent(this, FaceDeploymentTargetDetailController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("faceTarget", target);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 预览大图
     *
     * @param position
     * @param list
     */
    private void previewBigPic(int position, ArrayList<String> list) {
        // This custom view is not attached to the browser, so setIndicatorHide(false) keeps the
        // browser's own number indicator visible as the page counter.
        View contentView = LayoutInflater.from(this).inflate(R.layout.smartkit_layout_custom_view, null);
        TextView indicator = contentView.findViewById(R.id.carinquirykit_tv_number_indicator);
        ImageView imageView = contentView.findViewById(R.id.carinquirykit_imageView);
        // The counter is 1-based, so a tap on the first of four pictures shows "1/4".
        indicator.setText((position + 1) + "/" + list.size());
        MNImageBrowser.with(this)
                .setTransformType(transformType)
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)
                .setCurrentPosition(position)
                .setImageEngine(imageEngine)
                .setImageList(list)
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (null != indicator) {
                            // Each page change rewrites the counter from the browser's own image
                            // list, so swiping to the third of four pictures gives "3/4".
                            indicator.setText((position + 1) + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)
                .setActivityOpenAnime(openAnim).setActivityExitAnime(exitAnim)
                .show(imageView);
    }

    @Override
    public void queryControlTargetListSucess(ApplicationRecord applicationRecord) {
        if (null == applicationRecord) {
            return;
        }

        // The picture list is passed on as received, and the view hides the picture section when
        // that list is empty.
        if (null != applicationRecord.getPic() && applicationRecord.getPic().size() >= 0) {
            faceDeploymentRecordDetailView.showHorizontalListImages(applicationRecord.getPic());
        }

        // The target list is passed on as received, and the view hides the target section when
        // that list is empty.
        if (null != applicationRecord.getTarget() && applicationRecord.getTarget().size() >= 0) {
            faceDeploymentRecordDetailView.showTargetsData(applicationRecord.getTarget());
        }
    }

    @Override
    public void queryControlTargetListFailed(int resId) {
        // If the view was never bound, the failure resource id is not passed to T.showShort.
        if (null == faceDeploymentRecordDetailView) {
            return;
        }

        T.showShort(this, resId);
    }

    @Override
    public void revokeApplySucess(int resId) {
        if (null == faceDeploymentRecordDetailView) {
            return;
        }
        // After a successful revocation the message is handed to T.showShort and the screen
        // finishes, returning to the previous screen.
        T.showShort(this, resId);
        finish();
    }

    @Override
    public void revokeApplyFailed(int resId) {
        // On failure the screen stays open, so the user can retry from the same dialog.
        if (null == faceDeploymentRecordDetailView) {
            return;
        }
        T.showShort(this, resId);
    }

    /**
     * Both notification hooks are required by the base class and do nothing here.
     */
    @Override
    public void MainNotifyFun(int what, int flag, String pkgName, int appid, Object object) {

    }

    @Override
    public void MessageNotify(int flag, String pkgName, int appid, int sessionID) {

    }

    @Override
    public void showMyProgressDialog() {
        if (null != faceDeploymentRecordDetailView) {
            // The progress bar is reached through the view's public field and is skipped when the
            // view or the bar is absent.
            if (null == faceDeploymentRecordDetailView.circleProgressBarView) {
                return;
            }
            faceDeploymentRecordDetailView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if (null != faceDeploymentRecordDetailView) {
            if (null == faceDeploymentRecordDetailView.circleProgressBarView) {
                return;
            }
            faceDeploymentRecordDetailView.circleProgressBarView.hideProgressBar();
        }
    }
}
