/*
 * Bridges the statistics screen and StatisticsWebModel: each public method checks its inputs,
 * shows the view's progress dialog, starts one request on the model singleton, and in the callback
 * hides the dialog before routing the result to the matching success, failure or toast method of
 * StatisticsView. Invalid input returns before the dialog is shown, so no view callback fires at
 * all. Transport and parse failures report a string resource id, and the model's response code is
 * not used. The class holds no state besides its own singleton instance.
 */
package com.mobile.smartkit.statistics.webinterface.control;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.R;
import com.mobile.smartkit.statistics.common.bean.StatisticsInfo;
import com.mobile.smartkit.statistics.webinterface.contract.StatisticsWebContract;
import com.mobile.smartkit.statistics.webinterface.model.StatisticsWebModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class StatisticsManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private volatile static StatisticsManager sm;
    private StatisticsManager(){};
    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * callers from each creating one.
     */
    public static StatisticsManager getInstance(){
        if (sm == null) {
            synchronized (StatisticsManager.class) {
                if (sm == null) {
                    sm = new StatisticsManager();
                }
            }
        }
        return sm;
    }
    /**
     * Fetches vehicle statistics for the date range; the model appends day-start and day-end times
     * to sStartTime and sEndTime.
     */
    public void doVehicleStatisticsAPP(StatisticsWebContract.StatisticsView view, String sStartTime, String sEndTime, AKUser pUser){
        // A missing view, user or either date returns silently without showing the dialog or
        // calling back.
        if(view == null || pUser == null || TextUtils.isEmpty(sStartTime)){
            return;
        }
        if(TextUtils.isEmpty(sEndTime)){
            return;
        }
        // Shown before the call because the model may fail synchronously, for example on an empty
        // token, and onFailed then hides it at once.
        view.showMyProgressDialog();
        StatisticsWebModel.getInstance().doVehicleStatisticsAPP(pUser, sStartTime, sEndTime, new NetCallback<BaseBean<ArrayList<StatisticsInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<StatisticsInfo>> statisticsWebInfoBaseBean) {
                // Hidden first on every path so no branch below leaves the dialog open.
                view.hiddenProgressDialog();
                if(statisticsWebInfoBaseBean == null){
                    view.doVehicleStatisticsAPPFailed(R.string.smartkit_get_scenic_vehicles_fail);
                    return;
                }
                // Checks ret rather than isoK because the model for this request fills ret, count
                // and message but never sets oK.
                if(statisticsWebInfoBaseBean.getRet() == 0){
                    ArrayList<StatisticsInfo> pInfos;
                    // The model leaves content null when the reply's content array is missing or
                    // empty; that is shown as the server message plus an empty list, still
                    // reported as success.
                    if(statisticsWebInfoBaseBean.getContent() == null){
                        view.showToast(statisticsWebInfoBaseBean.getStatusMessage());
                        pInfos = new ArrayList<StatisticsInfo>();
                    }
                    else{
                        pInfos = statisticsWebInfoBaseBean.getContent();
                        if(pInfos == null){
                            return;
                        }
                    }
                    // The count passed on is the reply's count field, not the list size.
                    view.doVehicleStatisticsAPPSucess(pInfos, statisticsWebInfoBaseBean.getCount());
                }
                else {
                    // StatisticsWebModel only calls onSuccessed when ret is 0, so a non-zero ret
                    // reaches onFailed instead of this toast.
                    view.showToast(statisticsWebInfoBaseBean.getStatusMessage());
                }
            }

            @Override
            public void onFailed(int responseCode) {
                view.hiddenProgressDialog();
                // responseCode is ignored; every model failure passes -1.
                view.doVehicleStatisticsAPPFailed(R.string.smartkit_get_scenic_vehicles_fail);
            }
        });
    }
    /**
     * Fetches the vehicle flow entries, which the model returns sorted by count, largest first.
     */
    public void getflowtrendSum(StatisticsWebContract.StatisticsView view, String sStartTime, String sEndTime, AKUser pUser){
        if(view == null || pUser == null || TextUtils.isEmpty(sStartTime)){
            return;
        }
        if(TextUtils.isEmpty(sEndTime)){
            return;
        }
        view.showMyProgressDialog();
        StatisticsWebModel.getInstance().getflowtrendSum(pUser, sStartTime, sEndTime, new NetCallback<ArrayList<StatisticsInfo>>() {
            @Override
            public void onSuccessed(ArrayList<StatisticsInfo> statisticsInfos) {
                view.hiddenProgressDialog();
                // A null list only hides the dialog; no success or failure callback is made.
                if(statisticsInfos == null){
                    return;
                }
                view.getflowtrendSumSucess(statisticsInfos);
            }

            @Override
            public void onFailed(int responseCode) {
                view.hiddenProgressDialog();
                view.getflowtrendSumFiled(R.string.smartkit_get_bayonet_flow_fail);
            }
        });
    }

    /**
     * Fetches per-tollgate counts for the date range, reported with the reply's total count.
     */
    public void flowtrendSumCount(StatisticsWebContract.StatisticsView view, String sStartTime, String sEndTime, AKUser pUser){
        if(view == null || pUser == null || TextUtils.isEmpty(sStartTime)){
            return;
        }
        if(TextUtils.isEmpty(sEndTime)){
            return;
        }
        view.showMyProgressDialog();
        StatisticsWebModel.getInstance().flowtrendSumCount(pUser, sStartTime, sEndTime, new NetCallback<BaseBean<ArrayList<StatisticsInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<StatisticsInfo>> statisticsWebInfoBaseBean) {
                view.hiddenProgressDialog();
                if(statisticsWebInfoBaseBean == null){
                    view.flowtrendSumCountFailed(R.string.smartkit_get_bayonet_flow_fail);
                    return;
                }
                // isoK holds the reply's oK flag; the model calls onSuccessed only when it is
                // true.
                if(statisticsWebInfoBaseBean.isoK()){
                    if(statisticsWebInfoBaseBean.getContent() == null){
                        view.flowtrendSumCountFailed(R.string.smartkitkit_detail_car_no_data);
                    }
                    ArrayList<StatisticsInfo> pInfos = statisticsWebInfoBaseBean.getContent();
                    if(pInfos == null){
                        pInfos = new ArrayList<StatisticsInfo>();
                    }
                    view.flowtrendSumCountSucess(pInfos, statisticsWebInfoBaseBean.getCount());
                }
                else {
                    view.showToast(statisticsWebInfoBaseBean.getStatusMessage());
                }
            }

            @Override
            public void onFailed(int responseCode) {
                view.hiddenProgressDialog();
                view.flowtrendSumCountFailed(R.string.smartkit_get_bayonet_flow_fail);
            }
        });
    }
    /**
     * Fetches summary statistics; only the user is needed because the request body is empty.
     */
    public void getStatistics(StatisticsWebContract.StatisticsView view, AKUser pUser){
        if(view == null || pUser == null){
            return;
        }
        view.showMyProgressDialog();
        StatisticsWebModel.getInstance().getStatistics(pUser, new NetCallback<BaseBean<org.json.JSONObject>>() {
            @Override
            public void onSuccessed(BaseBean<org.json.JSONObject> statisticsWebInfoBaseBean) {
                view.hiddenProgressDialog();
                if(statisticsWebInfoBaseBean == null){
                    view.getStatisticsFailed(R.string.smartkit_get_statistics_fail);
                    return;
                }
                // The model sets oK to true whenever it calls onSuccessed, so this branch is taken
                // for model results.
                if(statisticsWebInfoBaseBean.isoK()){
                    // Content is null when the reply had no content object; the no-data message is
                    // shown and the return below skips the success callback.
                    if(statisticsWebInfoBaseBean.getContent() == null){
                        view.getStatisticsFailed(R.string.smartkitkit_detail_car_no_data);
                    }
                    JSONObject pInfos = statisticsWebInfoBaseBean.getContent();
                    if(pInfos == null){
                        return;
                    }
                    view.getStatisticsSucess(pInfos);
                }
                else {
                    view.showToast(statisticsWebInfoBaseBean.getStatusMessage());
                }
            }

            @Override
            public void onFailed(int responseCode) {
                view.hiddenProgressDialog();
                view.getStatisticsFailed(R.string.smartkit_get_statistics_fail);
            }
        });
    }
}
