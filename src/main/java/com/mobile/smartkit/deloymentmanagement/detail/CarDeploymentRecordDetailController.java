/*
 * Shows the detail of one vehicle deployment record and lets the user withdraw it. The
 * ApplicationRecord and DeploymentAllInfo read from the launching intent drive the screen.
 * onCreateFunc binds the detail view as delegate and requests the record by its disposition ID,
 * and the success callback hands the result plus DeploymentAllInfo to the view. The view reports
 * user actions through the delegate methods, which either call the web manager again (withdrawal)
 * or open CommonListViewController with a full list. Web results return through the contract
 * callbacks, which show toasts or drive the view's progress indicator.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.ReceivingPerson;
import com.mobile.smartkit.deloymentmanagement.webinterface.contract.DeploymentManagementWebContract;
import com.mobile.smartkit.deloymentmanagement.webinterface.control.DeploymentManagementWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车辆布控记录详情
 */
public class CarDeploymentRecordDetailController extends BaseController implements CarDeploymentRecordDetailView.DeploymentManagementRecordDetailViewDelegate, DeploymentManagementWebContract.CarDeploymentRecordDetailView {

    private CarDeploymentRecordDetailView carDeploymentRecordDetailView;
    private ApplicationRecord applicationRecord;
    private DeploymentAllInfo deploymentAllInfo;

    /**
     * Each time the activity starts, a watermark view is added if the module's watermark setting
     * is on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    /**
     * Either extra may stay null. A missing applicationRecord stops the detail request, while a
     * null deploymentAllInfo is passed to the view as it is.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        applicationRecord = (ApplicationRecord) bundle.getSerializable("applicationRecord");
        deploymentAllInfo = (DeploymentAllInfo)bundle.getSerializable("deploymentAllInfo");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_cardeployment_activity_record_detail_controller);

        carDeploymentRecordDetailView = (CarDeploymentRecordDetailView)findViewById(R.id.carDeploymentRecordDetailView);
        carDeploymentRecordDetailView.setDelegate(this);

        // Issued right after the view is bound, because the success callback writes into that
        // view.
        queryDispositionById();
    }

    /**
     * 查询车辆布控的详情
     */
    private void queryDispositionById() {
        // The request needs both the logged-in user and the record; without either it is skipped
        // silently and no callback follows.
        AKUser akUser = AKUserUtils.getUserInfo(this); // 拉取账户
        if(akUser == null) {
            return;
        }
        if(applicationRecord == null) {
            return;
        }
        DeploymentManagementWebManager.getInstance().queryDispositionById(this, akUser, applicationRecord.getDispositionId());
    }

    /**
     * 返回
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 撤控
     * @param dispositionId
     * @param remark
     */
    @Override
    public void onClickUndeploymented(String dispositionId, String remark) {
        // A blank ID or no logged-in user ends here without a message; otherwise the outcome comes
        // back through the batchUpdateDisposition callbacks.
        if(TextUtil.isEmpty(dispositionId)) {
            return;
        }
        AKUser akUser = AKUserUtils.getUserInfo(this); // 拉取账户
        if(akUser == null) {
            return;
        }
        DeploymentManagementWebManager.getInstance().batchUpdateDisposition(this, akUser, dispositionId, remark);
    }

    /**
     * 查看所有的接警人员
     * @param list
     */
    @Override
    public void onClickAllReceivers(List<ReceivingPerson> list) {
        if(list == null) {
            return;
        }
        if(list.size() <= 0) {
            return;
        }
        // Each receiver becomes one line in the form caption--phone, so caption A and phone 123
        // give A--123; null entries are dropped, and a null field prints as null.
        List<String> tempList = new ArrayList<>();
        for(ReceivingPerson receivingPerson : list) {
            if(receivingPerson == null) {
                continue;
            }
            tempList.add(receivingPerson.getCaption() + "--" + receivingPerson.getPhoneNum());
        }

        // fromView tags the list by its source: 1 here for receivers, 2 for alarm user codes and 3
        // for devices.
        jumpToCheckAllView(tempList, 1);
    }

    /**
     * 查看所有告警人员
     * @param alarmUserCode
     */
    @Override
    public void onClickAllAlarmUsers(String alarmUserCode) {
        if(TextUtils.isEmpty(alarmUserCode)) {
            return;
        }
        // Codes are comma-separated. u1,u2, yields two entries because split drops trailing empty
        // strings, while u1,,u2 yields three, one of them empty.
        String[] codeArray = alarmUserCode.split(",");
        if(codeArray == null || codeArray.length <=0) {
            return;
        }

        jumpToCheckAllView(Arrays.asList(codeArray),2);
    }

    /**
     * 查看所有设备
     * @param tollgateCaptionList
     */
    @Override
    public void onClickAllTollgateCaption(List<String> tollgateCaptionList) {
        if(tollgateCaptionList == null) {
            return;
        }
        if(tollgateCaptionList.size() <= 0) {
            return;
        }
        jumpToCheckAllView(tollgateCaptionList, 3);
    }

    /**
     * 跳转到查看全部信息界面
     */
    private void jumpToCheckAllView(List<String> infoAlarmMsgList, int fromView) {
        if(infoAlarmMsgList == null) {
            return;
        }
        if(infoAlarmMsgList.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, CommonListViewController.class);
        Bundle bundle = new Bundle();
        // The cast to Serializable holds for the ArrayList and Arrays.asList lists built above;
        // the device list is passed on as received.
        bundle.putSerializable("infos", (Serializable) infoAlarmMsgList);
        bundle.putInt("fromView", fromView);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 查询车辆布控根据ID 成功回调
     * @param carDeploymentInfo
     */
    @Override
    public void queryDispositionByIdSucess(CarDeploymentInfo carDeploymentInfo) {
        // Each callback checks the view first because it is only assigned in onCreateFunc.
        if(carDeploymentRecordDetailView == null) {
            return;
        }
        carDeploymentRecordDetailView.refreshData(carDeploymentInfo, deploymentAllInfo);
    }

    /**
     * 查询车辆布控根据ID 失败回调
     * @param resId
     */
    @Override
    public void queryDispositionByIdFailed(int resId) {
        if(carDeploymentRecordDetailView == null) {
            return;
        }
        T.showShort(this, resId);
    }

    /**
     * 车辆布撤控撤控管理失败
     * @param resId
     */
    @Override
    public void batchUpdateDispositionFailed(int resId) {
        if(carDeploymentRecordDetailView == null) {
            return;
        }
        T.showShort(this, resId);
    }

    /**
     * 车辆布撤控撤控管理成功
     * @param resId
     */
    @Override
    public void batchUpdateDispositionSucess(int resId) {
        if(carDeploymentRecordDetailView == null) {
            return;
        }
        T.showShort(this, resId);
        // RESULT_OK reports the withdrawal to a screen that started this one for a result, and
        // this screen then closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showMyProgressDialog() {
        if(carDeploymentRecordDetailView == null) {
            return;
        }
        // The progress view comes from the detail view's layout and may be absent, so both objects
        // are checked.
        if(carDeploymentRecordDetailView.circleProgressBarView == null) {
            return;
        }
        carDeploymentRecordDetailView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        if(carDeploymentRecordDetailView == null) {
            return;
        }
        if(carDeploymentRecordDetailView.circleProgressBarView == null) {
            return;
        }
        carDeploymentRecordDetailView.circleProgressBarView.hideProgressBar();
    }


    /**
     * Both notification overrides have empty bodies, so such messages have no effect on this
     * screen.
     */
    @Override
    public void MainNotifyFun(int what, int arg1, String obj, int from, Object extra) {

    }

    @Override
    public void MessageNotify(int msgType, String message, int success, int extra) {

    }
}
