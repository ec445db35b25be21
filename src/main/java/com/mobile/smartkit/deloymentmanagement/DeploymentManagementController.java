/*
 * Activity for deployment management that shows two tabs, vehicle and person deployment, each
 * backed by a TabDeploymentFragment. getBundleData fills in the tab descriptions. onCreateFunc
 * inflates the layout and makes this activity the view's back delegate. showSigns then builds one
 * fragment per tab and hands both lists to the view.
 */
package com.mobile.smartkit.deloymentmanagement;

import android.os.Bundle;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.SignInfo;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.support.common.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * @ClassName: DeploymentManagementController
 * @Description: 布控管理功能模块控制类
 */
public class DeploymentManagementController extends BaseFragmentActivity implements DeploymentManagementView.DeploymentManagementViewDelegate {

    private DeploymentManagementView deploymentManagementView;

    private ArrayList<TabDeploymentFragment> mFragments;
    private ArrayList<SignInfo> signInfos;
    /**
     * 获取上个界面传递进来的数据
     */
    @Override
    protected void getBundleData() {

        if (signInfos == null) {
            signInfos = new ArrayList<>();
        }
        // Tabs appear in insertion order: vehicle first, then person. Each call appends two
        // entries, and the list is never cleared.
        signInfos.add(new SignInfo(DeploymentManagementMacro.SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL, getResources()
                .getString(R.string.smartkit_vehicle_deployment_and_withdrawal)));

        signInfos.add(new SignInfo(DeploymentManagementMacro.SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL, getResources()
                .getString(R.string.smartkit_person_deployment_and_withdrawal)));
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_deploymentmanagement_activity_main_controller);

        deploymentManagementView = (DeploymentManagementView) findViewById(R.id.deploymentManagementView);
        deploymentManagementView.setDelegate(this);

        // Reads signInfos, so getBundleData must already have filled it; a null list would fail
        // inside showSigns.
        showSigns(signInfos);
    }

    private void showSigns(ArrayList<SignInfo> signInfos) {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        for (int i = 0; i < signInfos.size(); i++) {

            // Fragment i is created from the type of signInfos[i]. This keeps both lists aligned
            // by index for the view, which takes tab titles from signInfos and pages from
            // mFragments.
            mFragments.add(TabDeploymentFragment.newInstance(signInfos.get(i).getiType()));

        }
        deploymentManagementView.showSigns(mFragments, signInfos, getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void MainNotifyFun(int iTypeNotify, int iTag, String strNotify, int iType, Object obj) {

    }

    @Override
    public void MessageNotify(int iTypeNotify, String strNotify, int iType, int iTag) {

    }

    /**
     * 返回
     */
    @Override
    public void onClickBack() {
        // The view calls this when its back image is clicked; finishing the activity closes the
        // screen.
        finish();
    }
}
