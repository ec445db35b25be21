/*
 * Loads a device's IP filter setting (disabled, black list or white list, plus its addresses),
 * shows it for editing and writes it back. The activity reads the Host from its intent extras and
 * looks up the device's logon handle. It then starts a get-config task whose reply is matched by
 * task id in MessageNotify. The parsed addresses are appended to a list the view also holds, so
 * both sides edit the same entries. Saving builds a ConfigBlackwhite from that list and starts a
 * set-config task, and any task still outstanding is stopped on destroy.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.ConfigBlackwhite;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmRemoteSettingNetworkConfigurationController   extends BaseController
        implements MfrmRemoteSettingNetworkConfigurationView.MfrmRemoteSettingNetworkConfigurationViewDelegate{
    private MfrmRemoteSettingNetworkConfigurationView mfrmRemoteSettingNetworkConfigurationView;
    private Host host;
    /**
     * Logon handle for the device, filled in by getBundleData; -1 means no handle was found or no
     * extras were passed, and both loading and saving then refuse to run.
     */
    private int logonfd = -1;
    /**
     * The same object is handed to the view through initData, so entries added here by
     * getJsonContent and entries the user adds or deletes in the view live in one list.
     */
    private List<RemoteSettingNetwork> list;

    /**
     * Ids of the current save and get tasks, or -1 when none is outstanding; MessageNotify
     * compares incoming ids against these to tell a save reply from a load reply.
     */
    private int saveConfigBlackwhitefd = -1;
    private int getConfigBlackwhitefd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_network_configuration_controller);
        mfrmRemoteSettingNetworkConfigurationView = (MfrmRemoteSettingNetworkConfigurationView)findViewById(R.id.remote_setting_network_configuration_view);
        mfrmRemoteSettingNetworkConfigurationView.setDelegate((MfrmRemoteSettingNetworkConfigurationView.MfrmRemoteSettingNetworkConfigurationViewDelegate)this);
        list = new ArrayList<RemoteSettingNetwork>();
        // The view must receive the list before the load starts, because getJsonContent ends in
        // updateListViewType, which uses the adapter that initData creates.
        this.mfrmRemoteSettingNetworkConfigurationView.initData(list);
        getRemoteSettingNetworkInfo();

    }
    private void getRemoteSettingNetworkInfo(){
        // Without a logon handle there is no device to query, so the screen shows a message and
        // closes.
        if(-1 == logonfd){
            T.showShort(this, this.getResources().getString(R.string.device_detail_cannotSet));
            this.onClickBack();
            return;
        }

        // Once the stored id is replaced, a reply from the earlier task no longer matches
        // getConfigBlackwhitefd and MessageNotify ignores it.
        if (getConfigBlackwhitefd != -1) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);//先停掉之前的任务
            getConfigBlackwhitefd = -1;
        }
        mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();
        ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();
        // A return of -1 means the request could not be created; otherwise the task still has to
        // be started below, and its reply is matched by this id in MessageNotify.
        getConfigBlackwhitefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 39, configBlackwhite, messageCallBack);
        if (getConfigBlackwhitefd == -1) {//获取请求命令失败
            if (mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
                mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
            this.onClickBack();
        }else{
            // A non-zero result from startTask counts as failure and closes the screen; the id
            // stays stored, so onDestroy still stops that task.
            if (BusinessController.getInstance().startTask(getConfigBlackwhitefd) != 0) {//获取启动任务失败
                if (mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
                this.onClickBack();
            }
        }
    }

    @Override
    public void MainNotifyFun(int logonId, int whatInfo, String jsonInfo,
                              int arg1, Object obj) {
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        this.host = (Host) bundle.getSerializable("Host");
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        logonfd = fd;
    }

    @Override
    public void onClickSave(List<RemoteSettingNetwork> list,int type) {
        // A null list is ignored without any message, while an empty list is still sent with no
        // addresses, except in the case checked below.
        if(null == list){
            return;
        }

        if(-1 == logonfd){
            T.showShort(this, this.getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // An IP camera (device type equal to EnumUtil's IpCamera value) is not sent an empty white
        // list (type 2); an empty black list or the disabled type still goes through.
        if(list.size() == 0 && host.getiDevTypeId() == com.mobile.wiget.util.EnumUtil.DevType.IpCamera.getValue() && type == 2){
            T.showShort(this, this.getResources().getString(R.string.remote_setting_network_configuration_ipc_no_support_white_list_is_null));
            return;
        }

        if (saveConfigBlackwhitefd != -1) {
            BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);//先停掉之前的任务
            saveConfigBlackwhitefd = -1;
        }

        mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();
        ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();
        configBlackwhite.setFilter_type(type);
        if(list.size()>0){
            configBlackwhite.setIp_num(list.size());
            String [] filter_ip = new String[list.size()];
            for(int i = 0; i< list.size(); i++){
                filter_ip[i] = list.get(i).getIp();
            }
            configBlackwhite.setFilter_ip(filter_ip);
        }

        saveConfigBlackwhitefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 38, configBlackwhite, messageCallBack);
        // Unlike a failed load, a failed save only shows a message and leaves the screen open, so
        // the user can try again.
        if (saveConfigBlackwhitefd == -1) {//保存请求命令失败
            if (mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView == null){return;}
            mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
            T.showShort(this, this.getResources().getString(R.string.remote_setting_network_configuration_save_failed));
        }else{
            if (BusinessController.getInstance().startTask(saveConfigBlackwhitefd) != 0) {//保存启动任务失败
                if (mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
                    T.showShort(this, this.getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                }
                L.e("!startTask");
            }
        }
    }

    //获取Json数据IPC解析
    private void getJsonContent(JSONObject json){
        if(null == json || "".equals(json)){
            return;
        }
        ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();
        try {
            configBlackwhite.setFilter_type(json.getInt("filtertype"));
            JSONArray pIpEntity = json.getJSONArray("filterip");
            for (int i = 0; i < pIpEntity.length(); i++) {
                // Each element is cast to String, so a non-string element throws
                // ClassCastException; this catch does not handle that, and it reaches the catch in
                // MessageNotify instead.
                String filterip =(String) (pIpEntity.get(i));
                RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
                remoteSettingNetwork.setIp(filterip);
                remoteSettingNetwork.setType(json.getInt("filtertype"));
                remoteSettingNetwork.setSelect(false);
                list.add(remoteSettingNetwork);// 添加到列表查看
            }
            mfrmRemoteSettingNetworkConfigurationView.updateListViewType(json.getInt("filtertype"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void MessageNotify(int logonId, String jsonInfo, int arg1, int arg2) {
        try {
            // Replies are told apart by comparing this first argument with the stored task ids,
            // not with the logon handle.
            if (logonId == saveConfigBlackwhitefd) {
                // The spinner is hidden for every reply to this task, including an empty reply
                // that is then only logged.
                if (mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (null == jsonInfo || "".equals(jsonInfo)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(jsonInfo);
                // A ret of 0 is success and any other value is failure; a reply with no ret key
                // throws, and the catch below only prints it, so no message is shown.
                int result = json.getInt("ret");
                if(result ==0){
                    T.showShort(this, this.getResources().getString(R.string.remote_setting_network_configuration_save_successed));
                }else{
                    T.showShort(this, this.getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                }
            }else if (logonId == getConfigBlackwhitefd) {
                if (mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (null == jsonInfo || "".equals(jsonInfo)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(jsonInfo);
                int result = json.getInt("ret");
                // A successful load parses the "content" object into the list, while a failed load
                // closes the screen.
                if(result ==0){
                    JSONObject content = json.getJSONObject("content");
                    getJsonContent(content);
                }else{
                    T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
                    this.onClickBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any task still running for this screen and clears its id, so a late reply no
        // longer matches either stored id.
        if (getConfigBlackwhitefd != -1) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);//先停掉之前的任务
            getConfigBlackwhitefd = -1;
        }
        if (saveConfigBlackwhitefd != -1) {
            BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);//先停掉之前的任务
            saveConfigBlackwhitefd = -1;
        }
    }
}
