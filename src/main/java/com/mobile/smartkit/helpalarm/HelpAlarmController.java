/*
 * Lists help alarms for the current user, filtered by a condition that defaults to today's
 * full-day window. On creation it loads the user, seeds the filter and fires three requests
 * through the shared HelpAlarmWebManager: alarm types, alarm levels and the first page of the
 * list. Each request passes this controller, so results come back through the success and failure
 * callbacks, which fill the view or show a short toast. Later list requests come from the view
 * through its delegate methods, and finishRefresh hands the current isLoadMore flag back so the
 * view knows which kind of load ended.
 */
package com.mobile.smartkit.helpalarm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliter;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliterCondition;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.smartkit.helpalarm.detail.HelpAlarmDetailController;
import com.mobile.smartkit.helpalarm.webinterface.contract.HelpAlarmWebContract;
import com.mobile.smartkit.helpalarm.webinterface.control.HelpAlarmWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 求助报警列表页面
 */
public class HelpAlarmController extends BaseController implements HelpAlarmWebContract.HelpAlarmView, HelpAlarmView.HelpAlarmViewDelegate {
    private HelpAlarmView helpAlarmView;
    private AKUser akUser;      //用户信息
    private AlarmFliterCondition fliterCondition;
    /**
     * Set just before each list request and read by finishRefresh, so it reflects the most
     * recently started request: false for a fresh first page, true for an appended page.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onStart() {
        super.onStart();

        // The watermark is added only when the module setting enables it, and since this is
        // onStart it runs each time the screen becomes visible.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            //初始化水印
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_helpalarm_activity_controller);

        helpAlarmView = (HelpAlarmView) findViewById(R.id.helpAlarmView);
        helpAlarmView.setDelegate(this);

        // May be null, in which case every request method below returns without calling the web
        // manager, so no callback fires and the screen stays without types, levels or list data.
        akUser = AKUserUtils.getUserInfo(this);

        fliterCondition = new AlarmFliterCondition();

        //初始化UI
        initValue();
        // The filter passed here already carries today's start and end times, set by initValue
        // just above.
        helpAlarmView.initData(fliterCondition);

        //获取求助报警类型
        queryHelpAlarmInfoList();

        //获取报警等级
        getAlarmLevel();

        //请求列表数据
        queryHelpInfoListForApp(isLoadMore, fliterCondition);

        //再次用搜索条件初始化UI
        helpAlarmView.initData(fliterCondition);
    }

    /**
     * 初始化搜索条件时间（当天）
     */
    private void initValue() {
        // Both bounds are built from the same yyyy-MM-dd day string, giving a range from 00:00:00
        // to 23:59:59 of the current day.
        String startTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
        String endTime = DateUtils.format(new Date(), "yyyy-MM-dd") +" 23:59:59";

        //设置搜索条件时间
        fliterCondition.setsStartTime(startTime);
        fliterCondition.setsEndTime(endTime);
    }

    @Override
    protected void getBundleData() {
    }

    /**
     * 查询所有的报警类型
     */
    private void queryHelpAlarmInfoList(){
        if (akUser == null) return;
        HelpAlarmWebManager.getInstance().queryHelpAlarmInfoList(this, akUser);
    }

    /**
     * 获取报警等级
     */
    private void getAlarmLevel(){
        if (akUser == null) return;
        HelpAlarmWebManager.getInstance().getAlarmLevel(this, akUser);
    }

    /**
     * 获取报警事件列表
     */
    private void queryHelpInfoListForApp(boolean isLoadMore, AlarmFliterCondition alarmFliterCondition){
        if (akUser == null) return;
        // The flag and condition are handed to the manager unchanged, together with this
        // controller as the callback target.
        HelpAlarmWebManager.getInstance().queryHelpInfoListForApp(this, akUser, isLoadMore, alarmFliterCondition);
    }

    @Override
    public void queryHelpAlarmInfoListSucess(ArrayList<AlarmFliter> helpAlarmPlans) {
        if (helpAlarmView == null) return;

        helpAlarmView.setAlarmTypes(helpAlarmPlans);
    }

    @Override
    public void queryHelpAlarmInfoListFailed(int errorType) {
        // The int error code goes straight to T.showShort, the same path that showToast uses.
        T.showShort(this, errorType);
    }

    @Override
    public void getAlarmLevelSucess(ArrayList<AlarmFliter> alarmLevels) {
        if (helpAlarmView == null) return;
        helpAlarmView.setAlarmLevels(alarmLevels);
    }

    @Override
    public void getAlarmLevelFailed(int errorType) {
        T.showShort(this, errorType);
    }

    @Override
    public void queryHelpInfoListForAppSucess(ArrayList<HelpAlarmInfo> helpAlarmInfos) {
        if (helpAlarmView == null) return;
        helpAlarmView.showData(helpAlarmInfos);
    }

    @Override
    public void queryHelpInfoListForAppFailed(int errorType) {
        T.showShort(this, errorType);
    }

    @Override
    public void MessageNotify(int mtype, String info, int sessionID, int size) {

    }
    @Override
    public void MainNotifyFun(int msgType, int sessionID, String msgContent, int arg1, Object msgExt) {

    }

    @Override
    public void showToast(int info) {
        T.showShort(this, info);
    }

    @Override
    public void showMyProgressDialog() {
        if (helpAlarmView == null) return;
        helpAlarmView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        if (helpAlarmView == null) return;
        helpAlarmView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void finishRefresh() {
        if (helpAlarmView == null) return;
        // Passes the flag of the last started request so the view can end either the
        // pull-to-refresh or the load-more state.
        helpAlarmView.finishRefresh(isLoadMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (helpAlarmView == null) return;

        helpAlarmView.clearWindows();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void queryHelpInfoListForApp(AlarmFliterCondition alarmFliterCondition) {
        if (alarmFliterCondition == null) return;

        // A filter search always restarts from the first page, just like onRefresh.
        isLoadMore = false;
        queryHelpInfoListForApp(isLoadMore, alarmFliterCondition);
    }

    @Override
    public void onItemClick(HelpAlarmInfo helpAlarmInfo) {
        if (helpAlarmInfo == null || TextUtils.isEmpty(helpAlarmInfo.getId())) return;

        Intent intent = new Intent(this, HelpAlarmDetailController.class);
        Bundle bd = new Bundle();
        // The detail screen receives only the alarm id, under the "alarmId" key, and items with a
        // null or empty id open nothing.
        bd.putString("alarmId", helpAlarmInfo.getId());
        intent.putExtras(bd);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(AlarmFliterCondition alarmFliterCondition) {
        if (alarmFliterCondition == null) return;

        // Marks the coming results as an appended page; the condition comes from the view, not
        // from the fliterCondition field, which is only used for the initial load.
        isLoadMore = true;
        queryHelpInfoListForApp(isLoadMore, alarmFliterCondition);
    }

    @Override
    public void onRefresh(AlarmFliterCondition alarmFliterCondition) {
        if (alarmFliterCondition == null) return;

        isLoadMore = false;
        queryHelpInfoListForApp(isLoadMore, alarmFliterCondition);
    }
}
