/*
 * Form screen for submitting a vehicle deployment (布控) request. getBundleData unpacks the
 * serialized DeploymentAllInfo into three option lists, and onCreateFunc passes them to the
 * layout's AddCarDeploymentApplicationView and registers itself as that view's delegate. When the
 * view reports a save, the request is stamped with the logged-in user's name and sent through the
 * DeploymentManagementWebManager singleton, which reports back through the addDisposition
 * callbacks and the progress methods. A successful save returns RESULT_OK to the caller and closes
 * the screen; on destroy the deployment range and push-user lists held in BusinessControllerEx are
 * cleared.
 */
package com.mobile.smartkit.deloymentmanagement.upload.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.webinterface.contract.DeploymentManagementWebContract;
import com.mobile.smartkit.deloymentmanagement.webinterface.control.DeploymentManagementWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;

/**
 * 功能：布控申请界面
 */
public class AddCarDeploymentApplicationController extends BaseController implements
        DeploymentManagementWebContract.AddCarDeploymentApplicationView,
        AddCarDeploymentApplicationView.AddCarDeploymentApplicationViewDelegate
{
    /**
     * Set in onCreateFunc and null before then, which is why the progress and destroy callbacks
     * check it first.
     */
    private AddCarDeploymentApplicationView addCarDeploymentApplicationView;
    /**
     * These three lists stay null when the intent lacks a "deploymentAllInfo" extra, and are
     * handed to the view as they are.
     */
    private ArrayList<DeploymentInfo> deploymentTypes; // 布控类型
    private ArrayList<DeploymentInfo>  carPlateColors; // 车牌颜色
    private ArrayList<DeploymentInfo> carTypes; // 车辆类型

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark overlay is added on every start whenever the module setting asks for it.
        boolean ismark = WaterMarkForModuleUtil.getWaterMaker(this);

       if(ismark){
          WaterMakerUtil waterMakerUtil =  new WaterMakerUtil(this);
           waterMakerUtil.addWaterMarkView(this,12);

        }
    }

    @Override
    protected void getBundleData() {

        // A missing intent, missing extras or missing "deploymentAllInfo" object each end the
        // method early and leave all three option lists null.
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }

        DeploymentAllInfo deploymentAllInfo = (DeploymentAllInfo) bundle.getSerializable("deploymentAllInfo");
        if(deploymentAllInfo == null){
            return;
        }
        carPlateColors = deploymentAllInfo.getCarPlateColors();
        deploymentTypes = deploymentAllInfo.getDeploymentTypes();
        carTypes = deploymentAllInfo.getCarTypes();
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_addcardeployment_application_activity_controller);
        // The cast holds only if the view with this id in the layout is an
        // AddCarDeploymentApplicationView.
        addCarDeploymentApplicationView = (AddCarDeploymentApplicationView) findViewById(R.id.addCarDeploymentApplicationView);
        addCarDeploymentApplicationView.setDelegate(this);
        addCarDeploymentApplicationView.setCarPlateColors(carPlateColors);
        addCarDeploymentApplicationView.setDeploymentTypes(deploymentTypes);
        addCarDeploymentApplicationView.setCarTypes(carTypes);
    }

    /**
     * 添加布控申请
     * @param user
     * @param carDeploymentInfo
     */
    private void addDisposition(AKUser user, CarDeploymentInfo carDeploymentInfo){
        if(user == null){
            return;
        }

        // The web manager receives this controller as its view, so its result comes back through
        // addDispositionSucess or one of the addDispositionFailed overloads.
        DeploymentManagementWebManager.getInstance().addDisposition(this, user, carDeploymentInfo);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSave(CarDeploymentInfo carDeploymentInfo) {
        // Nothing is sent when the form yields no info or no user is logged in, and no message is
        // shown in either case.
        if(carDeploymentInfo == null){
            return;
        }
        AKUser user = AKUserUtils.getUserInfo(this);
        if(user == null){
            return;
        }
        carDeploymentInfo.setApplicantName(user.getUserName()); // 申请人名称
        addDisposition(user, carDeploymentInfo);
    }

    @Override
    protected void onDestroy() {
        // The two shared selection lists are cleared even when the view was never created, so the
        // next request screen starts with empty selections.
        super.onDestroy();

        // 清空勾选的布控地图数据
        BusinessControllerEx.getInstance().clearDeploymentRangeList();
        // 清空消息推送用户数据
        BusinessControllerEx.getInstance().clearMsgPushUsers();

        if(addCarDeploymentApplicationView == null){
            return;
        }

        addCarDeploymentApplicationView.clearWindows();
    }

    // ------------------------- AddCarDeploymentApplicationView ---------------------------------

    /**
     * 添加布控成功
     * @param resId
     */
    @Override
    public void addDispositionSucess(int resId) {
        T.showShort(this, resId);

        // RESULT_OK tells the screen that opened this one that a request was added.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 添加布控申请失败
     * @param resId
     */
    @Override
    public void addDispositionFailed(int resId) {
        T.showShort(this, resId);
    }

    /**
     * Shows a ready text message instead of a string resource.
     */
    @Override
    public void addDispositionFailed(String errorMsg) {
        T.showShort(this, errorMsg);
    }

    // -------------------------- ProgressDialogView ---------------------------------------------

    @Override
    public void showMyProgressDialog() {
        if(addCarDeploymentApplicationView == null){
            return;
        }
        addCarDeploymentApplicationView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        if(addCarDeploymentApplicationView == null){
            return;
        }
        addCarDeploymentApplicationView.circleProgressBarView.hideProgressBar();
    }

    // ------------------------------ Notify -----------------------------------------------------
    @Override
    public void MainNotifyFun(int eventcode, int param1, String param2, int param3, Object param4) {

    }

    /**
     * Neither notification hook does anything on this screen.
     */
    @Override
    public void MessageNotify(int bModule, String param1, int param2, int param3) {

    }
}
