/*
 * Activity-side controller for a device's user accounts. It relies on getBundleData having set
 * host and logonHostfd before onCreateFunc runs, because onCreateFunc wires the view as delegate,
 * requests the user list and reads the device type from host. The view calls
 * onClickUsersManageSave to add, delete or modify users, and each request becomes an asynchronous
 * SDK task whose handle is kept in a field. MessageNotify matches the callback's what against
 * those handles, parses the JSON reply and pushes the list back to the view. The list and sign
 * fields are shared between a save and its reply, so a reply is read using the values from the
 * most recent save.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.os.Bundle;

import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备远程设置-用户管理控制类
 * 
 */
public class MfrmRemoteSettingUsersManageController extends BaseController implements MfrmRemoteSettingUsersManageView.MfrmRemoteSettingUsersManageViewDelegate {

    private MfrmRemoteSettingUsersManageView usersManageView;

    /**
     * After a save this is the same list object the view holds; a get reply appends parsed users
     * to it.
     */
    private List<UserManagementParam> list = new ArrayList<UserManagementParam>();//用户列表

    private Host host = null;

    /**
     * -1 means no login handle was found for the host; both the get and save paths stop early on
     * it.
     */
    private int logonHostfd = -1;        // 设备登陆返回句柄

    /**
     * Handle of the pending set task, or -1; MessageNotify routes a callback here when its what
     * equals this value.
     */
    private int setUserMangefd = -1;     // 设置用户信息返回句柄

    /**
     * Handle of the pending get task, or -1; compared with what in MessageNotify and in its catch
     * block.
     */
    private int getUserManged = -1;      // 获取用户信息返回句柄

    /**
     * Kept so the set reply knows whether to drop the selected rows from the list (only when it is
     * 1).
     */
    private int sign;      // 0为添加， 1为删除， 2为修改

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remotesetting_usersmanage_controller);
        // The view must be found before getUsersManageListData, which shows its progress bar and
        // hands it the list.
        usersManageView = (MfrmRemoteSettingUsersManageView)findViewById( R.id.remotesetting_usersmanage_view );
        usersManageView.setDelegate(this);

        getUsersManageListData();
        // host comes from getBundleData; it is only assigned when the intent carries extras.
        usersManageView.setDevTypeId(host.getiDevTypeId());
    }

    /**
     * 获取用户列表接口
     */
    private void getUsersManageListData(){

        // Without a login handle the screen cannot work, so it shows a message and closes the
        // activity.
        if ( logonHostfd == -1 ){
            T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.device_detail_cannotSet));
            onClickUsersManageTopReturn();
            return;
        }
        /*************************** 获取用户信息**************************/
        if ( getUserManged != -1 ) {
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }

        usersManageView.circleProgressBarView.showProgressBar();
        // On the first call the list is empty, so the request carries a zero-length array and the
        // users arrive in the reply instead.
        UserManagementParam[] user = new UserManagementParam[list.size()];
        // Operation code 3 is distinct from the 0, 1 and 2 that onClickUsersManageSave sends.
        ConfigUserManagement configUserManagement = new ConfigUserManagement(3,user);
        getUserManged = BusinessController.getInstance().sdkGetConfigEx(logonHostfd,
                        0,
                        36,
                        configUserManagement,
                        messageCallBack);

        // -1 means the SDK could not create the task; the screen is closed because it has no data
        // to show.
        if (getUserManged == -1) {
            if (usersManageView.circleProgressBarView != null) {
                usersManageView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.remote_setting_get_param_failed));
            onClickUsersManageTopReturn();
            return;
        }

        // A non-zero result from startTask is treated as failure.
        if ( BusinessController.getInstance().startTask(getUserManged) != 0) {
            if (usersManageView.circleProgressBarView != null) {
                usersManageView.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.remote_setting_get_param_failed));
            onClickUsersManageTopReturn();
        }else {
            // Shows the current list while the reply is pending; MessageNotify refreshes the view
            // once users arrive.
            usersManageView.showUpdatelist(list);
        }
    }


    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if( bundle != null ){
            if ("".equals(bundle)){
                return;
            }
            host = (Host)bundle.getSerializable("Host");
            // The login handle is looked up by the host's string id; it stays -1 if the bundle was
            // absent.
            logonHostfd = LogonController.getInstance().getLogonFd( host.getStrId() );
        }
    }

    /**
     * Nothing is handled here; request replies arrive through MessageNotify.
     */
    @Override
    public void MainNotifyFun(int what , int lParam , String wParam , int msgType, Object param) {

    }

    /**
     * 返回按钮
     */
    @Override
    public void onClickUsersManageTopReturn() {
        finish();
    }


    /**
     * 保存按钮
     * @param list
     * @param position
     */
    @Override
    public void onClickUsersManageSave(List<UserManagementParam> list, int sign, int position, List<UserManagementParam> deleteList) {

        // Both fields are stored before any check, so they reflect this call even if it returns
        // early.
        this.list = list;
        this.sign = sign;

        // Nothing is sent for an empty list; for deletes the view has already checked that users
        // are selected.
        if(  list == null || list.size() <= 0 ){
            L.e("list == null || list.size() <= 0");
            return;
        }

        if ( logonHostfd == -1 ){
            T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // Stops a still-running save; a late reply carrying the old handle no longer matches
        // setUserMangefd and is ignored.
        if ( setUserMangefd != -1 ) {
            BusinessController.getInstance().stopTask( setUserMangefd );
            setUserMangefd = -1;
        }

        usersManageView.circleProgressBarView.showProgressBar();
        UserManagementParam[] user;
        ConfigUserManagement configUserManagement;

        // For an add, the view has just appended the new user, so it is the last element. For
        // example, with three existing users the new one is at index 3, which is size minus 1.
        if(sign==0){
            user = new UserManagementParam[1];
            UserManagementParam userParam = new UserManagementParam();

            String userName = list.get(list.size()-1).getUsername();
            String userPassword = list.get(list.size()-1).getPassword();
            int userAuth  = list.get(list.size()-1).getAuth();

            userParam.setUsername(userName);
            userParam.setPassword(userPassword);
            userParam.setAuth(userAuth);

            user[0] = userParam;
        }else if(sign == 1){
            user = new UserManagementParam[deleteList.size()];
            for (int i=0 ; i < deleteList.size() ; i++){

                UserManagementParam userParam = new UserManagementParam();

                String userName = deleteList.get(i).getUsername();
                String userPassword = deleteList.get(i).getPassword();
                int userAuth  = deleteList.get(i).getAuth();

                userParam.setUsername(userName);
                userParam.setPassword(userPassword);
                userParam.setAuth(userAuth);

                user[i] = userParam;
            }
        }else if (sign == 2){
            user = new UserManagementParam[1];
            UserManagementParam userParam = new UserManagementParam();

            String userName = list.get(position).getUsername();
            String userPassword = list.get(position).getPassword();
            int userAuth  = list.get(position).getAuth();

            userParam.setUsername(userName);
            userParam.setPassword(userPassword);
            userParam.setAuth(userAuth);

            user[0] = userParam;
        }else{
            return;
        }

        // sign doubles as the operation code in the request.
        configUserManagement = new ConfigUserManagement(sign, user);
        setUserMangefd = BusinessController.getInstance().
                sdkSetconfigEx(logonHostfd, 0, 35, configUserManagement,messageCallBack);

        // If the task cannot be created, the progress bar is hidden and no message is shown.
        if (setUserMangefd == -1) {
            if (usersManageView.circleProgressBarView != null) {
                usersManageView.circleProgressBarView.hideProgressBar();
            }
            return;
        }

        if (BusinessController.getInstance().startTask(setUserMangefd) != 0) {
            if (usersManageView.circleProgressBarView != null) {
                usersManageView.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
        }
    }

    @Override
    public void MessageNotify(int what, String msg, int arg1, int arg2) {
        // JSON parsing errors land in the catch block, which uses the same handle matching to
        // choose the error message.
        try{
            JSONObject json;
            int ret = 0;

            /**************************设置用户信息***************************/
            if( setUserMangefd == what ){

                if (usersManageView.circleProgressBarView != null) {
                    usersManageView.circleProgressBarView.hideProgressBar();
                }

                // An empty reply only hides the progress bar and leaves the list unchanged.
                if(msg == null || "".equals(msg)){
                    L.e("MessageNotify buf == null");
                    return;
                }
                json = new JSONObject(msg);
                // A ret of 0 means success; any other value is reported as a failed save.
                ret = json.getInt("ret");
                if ( 0 != ret ){
                    T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.device_remotesetting_save_failed));
                    return;
                }else{
                    T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.device_remotesetting_save_successed));

                    // After a successful delete, the selected rows are dropped from the list.
                    // Using iterator.remove avoids a ConcurrentModificationException. For example,
                    // users [a, b*, c*] with b and c selected become [a].
                    if (sign==1){
                        Iterator<UserManagementParam> iterator = list.iterator();

                        while(iterator.hasNext()){
                            UserManagementParam user = iterator.next();
                            if(user.isSelect()){
                                iterator.remove();
                            }
                        }

                    }

                    usersManageView.showUpdatelist( list );
                }


            /**************************获取用户信息***************************/
            }else if ( getUserManged == what ) {
                if (usersManageView.circleProgressBarView != null) {
                    usersManageView.circleProgressBarView.hideProgressBar();
                }
                if(msg == null || "".equals(msg)){
                    L.e("MessageNotify buf == null");
                    return;
                }
                // getInt and getJSONObject throw if a key is missing, which sends control to the
                // catch block and closes the screen.
                json = new JSONObject(msg);
                ret = json.getInt("ret");
                if ( 0 != ret ) {
                    T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.remote_setting_get_param_failed));
                    onClickUsersManageTopReturn();
                    return;
                }else{
                    JSONObject content = json.getJSONObject("content");
                    // Each UserInfo entry supplies name, password and auth. Select is reset so
                    // that no row starts checked.
                    JSONArray userArray =  content.getJSONArray("UserInfo");

                    for (int i=0 ; i<userArray.length() ; i++) {
                        UserManagementParam userParam = new UserManagementParam();

                        JSONObject userObj = (JSONObject) userArray.get(i);
                        userParam.setUsername(userObj.getString("name"));
                        userParam.setPassword(userObj.getString("password"));
                        userParam.setAuth(userObj.getInt("auth"));
                        userParam.setSelect(false);

                        // Parsed users are appended to the existing list rather than replacing it.
                        list.add(userParam);
                    }

                    usersManageView.showUpdatelist( list );
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            // A parse failure on the get reply closes the screen; on the set reply it only shows
            // the save-failed message.
            if ( getUserManged == what ) {
                T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.remote_setting_get_param_failed));
                onClickUsersManageTopReturn();
            } else if ( setUserMangefd == what ) {
                T.showShort(MfrmRemoteSettingUsersManageController.this,getResources().getString(R.string.device_remotesetting_save_failed));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops outstanding tasks so that no reply is processed for a destroyed activity.
        if ( getUserManged != -1 ) {
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }
        if ( setUserMangefd != -1 ) {
            BusinessController.getInstance().stopTask( setUserMangefd );
            setUserMangefd = -1;
        }
    }
}
