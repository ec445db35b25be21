/*
 * Custom view for the user-management screen. It shows users through
 * RemoteSettingUsersManageAdapter and reacts to the return, delete and add buttons, plus the
 * adapter's modify-password callback. The add and modify dialogs validate input and change the
 * shared list in place. They then hand the delegate the whole list, an operation code (0 add, 1
 * delete, 2 modify), the edited position and, for deletes, the selected users. The delegate sends
 * the request and later calls showUpdatelist, which swaps in the list and refreshes the adapter.
 * Dialog state passes through fields (userAuth, the typed passwords, position,
 * userManagementParam) that are set before a dialog's confirm handler reads them.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.common.po.UserManagementParam;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil.DevType;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备远程设置-用户管理
 * 
 */

public class MfrmRemoteSettingUsersManageView extends BaseView implements RemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate {

    private ImageView usersManageTopReturnImg;//返回按钮

    private ImageButton usersManageTopDelete;//删除按钮

    private Button usersManageTopAdd;//添加按钮

    private ImageView usersManageAddImg;//添加图标

    private ListView usersManageListView;//用户列表


    private RemoteSettingUsersManageAdapter adapter;

    /**
     * Set by onClickModifyUserPassword and passed on so the controller knows which entry to send.
     */
    private int position;// 选中的需要修改密码的用户在list中的位置

    /**
     * Replaced by showUpdatelist; add and delete read and change this list directly.
     */
    private List<UserManagementParam> list = new ArrayList<UserManagementParam>();

    /**
     * Entry picked for a password change; modifyUserPassword writes the new password straight into
     * it.
     */
    private  UserManagementParam userManagementParam;

    /**
     * Slots 0 to 3 are filled from the add dialog's layout, and slot 4 stays a plain ImageView
     * that is not in any layout. The selected slot i gives auth i+1.
     */
    private ImageView[] userTypes = new ImageView[5];

    public CircleProgressBarView circleProgressBarView;

    /**
     * Dialog fields are looked up again each time a dialog is built, so they always refer to the
     * latest dialog.
     */
    private EditText presiousPasswordEd, newPasswordEd, userNameEd, userPasswordEd;

    private String  userName, userPassword, presiousPassword, newPassword ;

    private int userAuth;

    private AlertDialog.Builder builder;		// 功能对话框

    private int sign;

    /**
     * Decides which user-count limit addUserManagementParam applies; it stays 0 until the
     * controller sets it.
     */
    private int devTypeId = 0;// 设备类型

    public MfrmRemoteSettingUsersManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_usersmanage_view, this);
    }


    /**
     * 更新列表
     */
    public void  showUpdatelist( List<UserManagementParam> newlist ){
        // The list is replaced before the adapter is touched, so delete and add work on what is
        // displayed.
        list = newlist;

        // The adapter is created on the first call; later calls reuse it and only notify it of the
        // change.
        if ( adapter == null ) {
            adapter = new RemoteSettingUsersManageAdapter(context, newlist );
            usersManageListView.setAdapter(adapter);
            adapter.setDelegate(this);
        }else {
            adapter.updataList( newlist );
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        usersManageTopReturnImg = (ImageView)findViewById( R.id.img_usersmanage_top_return );
        usersManageTopDelete = (ImageButton)findViewById( R.id.imgbtn_usersmanage_top_delete );
        usersManageTopAdd = (Button)findViewById( R.id.btn_usersmanage_add );
        usersManageAddImg = (ImageView)findViewById( R.id.img_usersmanage_add );
        usersManageListView = (ListView)findViewById( R.id.lv_remotesetting_usersmanage_list );
        circleProgressBarView = (CircleProgressBarView)findViewById( R.id.circleProgressBarView);

    }

    @Override
    protected void addListener() {
        usersManageTopReturnImg.setOnClickListener(this);
        usersManageTopDelete.setOnClickListener(this);
        usersManageTopAdd.setOnClickListener(this);
        usersManageAddImg.setOnClickListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void onClickListener(View v) {
        // 返回按钮
        if (v.getId() == R.id.img_usersmanage_top_return ) {
            if(delegate instanceof MfrmRemoteSettingUsersManageViewDelegate){
                ((MfrmRemoteSettingUsersManageViewDelegate)delegate).onClickUsersManageTopReturn();
            }
            // 删除按钮
        }else if (v.getId() == R.id.imgbtn_usersmanage_top_delete){
            showDeleteDialog();
             // 添加按钮
        }else if (v.getId() == R.id.btn_usersmanage_add || v.getId() == R.id.img_usersmanage_add){
           showAddRemoteSettingUsersDialog();
        }
    }

    /**
     * 删除选中的用户
     */

    private void deleteRemoteSettingUsers(){
        // Code 1 makes the controller delete the users and, on success, remove the selected rows.
        sign = 1;
        List<UserManagementParam> deleteList = new ArrayList<UserManagementParam>();

        // Collects the checked rows; showDeleteDialog has already ensured there is at least one.
        for (UserManagementParam user :list){
            if(user.isSelect()){
                deleteList.add(user);
            }
        }
        // The full list is passed as well, because the controller prunes it only after the device
        // confirms.
        if(delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
            ((MfrmRemoteSettingUsersManageViewDelegate)delegate).onClickUsersManageSave(list, sign, 0,deleteList);
        }
    }
    public void setDevTypeId(int devTypeId){
        this.devTypeId = devTypeId;
    }

    /**
     * 添加用户
     */
    private void addUserManagementParam(String newUserName, String newUserPassword, int newUserAuth ){

        // The account name held in CommonMacro.Username cannot be added again, compared without
        // regard to case.
        if (newUserName.toLowerCase().equals(CommonMacro.Username.toLowerCase())){
            T.showShort(context,context.getResources().getString(R.string.device_remotesetting_add_user_failed));
            return;
        }

        // Non-IP-camera devices allow at most 16 users and IP cameras allow 8. For example, an IP
        // camera that already lists 8 users rejects the ninth.
        if (list.size() >= 16 && devTypeId != DevType.IpCamera.getValue()){
            T.showShort(context,context.getResources().getString(R.string.device_remotesetting_users_count));
            return;
        }
        if (list.size() >= 8 && devTypeId == DevType.IpCamera.getValue()){
            T.showShort(context,context.getResources().getString(R.string.device_remotesetting_ipc_users_count));
            return;
        }

        UserManagementParam newUser = new UserManagementParam();
        newUser.setUsername(newUserName);
        newUser.setPassword(newUserPassword);
        newUser.setAuth(newUserAuth);
        newUser.setSelect(false);

        // The user is appended before the request because the controller reads the new user from
        // the last position.
        list.add(newUser);

        sign = 0;
        if(delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
            ((MfrmRemoteSettingUsersManageViewDelegate)delegate).onClickUsersManageSave(list,sign,0,null);
        }
    }


    /**
     *  修改用户密码
     * @param position
     */
    private void modifyUserPassword(int position){
        if(userManagementParam.getUsername().toLowerCase().equals(CommonMacro.Username.toLowerCase()) && userManagementParam.getPassword().equals("Admin")
                && ( presiousPassword.equals("admin") || presiousPassword.equals("Admin") || presiousPassword.equals("1111") )){
            userManagementParam.setPassword(newPassword);

            sign = 2;
            if(delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                ((MfrmRemoteSettingUsersManageViewDelegate)delegate).onClickUsersManageSave(list, sign  ,position,null);
            }
        }else if(userManagementParam.getPassword().equals(presiousPassword) ){
            userManagementParam.setPassword(newPassword);

            sign = 2;
            if(delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                ((MfrmRemoteSettingUsersManageViewDelegate)delegate).onClickUsersManageSave(list, sign , position,null);
            }
        }else{
            // On a mismatch only a message is shown, and neither the list nor the device is
            // changed.
            T.showShort(context,context.getResources().getString(R.string.device_remotesetting_presious_password));
            return;
        }
    }


    /**
     * 移除用户
     */
    private void showDeleteDialog(){

        // An empty list gets a message of its own instead of the generic no-selection message.
        if(list.size() == 0){
            T.showShort(context,context.getResources().getString(R.string.device_remotesetting_no_user_delete));
            return;
        }

        // Counts the checked rows to decide between a hint and the confirmation dialog.
        int count = 0;
        for (int i =0 ; i<list.size() ; i++){
            if (list.get(i).isSelect()){
                count++;
            }
        }

        if ( count == 0) {
            T.showShort(context, getResources().getString(R.string.device_remotesetting_delete_users));
            return;
        }else{
            AlertDialog.Builder ad = new AlertDialog.Builder(context);
            ad.setTitle(context.getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
            ad.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // The delete request is built only after the user confirms.
                    deleteRemoteSettingUsers();
                    dialog.dismiss();
                }
            });

            ad.setNegativeButton(context.getResources().getString(R.string.normal_cancel), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            ad.show();
        }
    }

    /**
     * 展示添加用户对话框
     */
    private void showAddRemoteSettingUsersDialog() {
        // A fresh builder and layout are created for each add, so earlier input is not kept.
        builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.device_remotesetting_usersmanage_adduser));

        // 添加view
        View view = View.inflate(context, R.layout.dlg_remotesetting_usermanage_addcontent, null);
        userNameEd = (EditText) view.findViewById(R.id.ed_dlg_username);
        userPasswordEd = (EditText) view.findViewById(R.id.ed_dlg_userpassword);
        // 初始化组件
        for (int i = 0; i < userTypes.length; i++) {
            userTypes[i] = new ImageView(context);
        }

        userTypes[0] = (ImageView) view.findViewById(R.id.img_remotesetting_usertype_normaluser);
        // Defaults to the first user type, with auth 1, and highlights its icon to match.
        userAuth = 1;
        userTypes[0].setImageResource(R.drawable.remotesetting_usertype_selected);

        userTypes[1] = (ImageView) view.findViewById(R.id.img_remotesetting_usertype_specialuser);
        userTypes[2] = (ImageView) view.findViewById(R.id.img_remotesetting_usertype_superuser);
        userTypes[3] = (ImageView) view.findViewById(R.id.img_remotesetting_usertype_admin);

        for (int i = 0; i < userTypes.length; i++) {
            // Every icon shares one handler, which compares view ids to find the tapped slot.
            userTypes[i].setOnClickListener(new OnClickUserType());
        }

        // 功能区
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The name and password are trimmed before they are checked, so a value of only
                // spaces counts as empty.
                userName = userNameEd.getText().toString().trim();
                userPassword = userPasswordEd.getText().toString().trim();

                // The name must also pass CheckInput.InputName before the empty check runs.
                if(!CheckInput.InputName(userName)){
                    T.showShort(context,context.getResources().getString(R.string.device_remotesetting_edittext_username));
                    return;
                }

                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
                    //添加用户到列表
                    addUserManagementParam(userName, userPassword, userAuth);
                    dialog.dismiss();
                }else{
                    T.showShort(context,context.getResources().getString(R.string.device_remotesetting_add_user));
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.show();
    }

    /**
     * 修改用户密码对话框
     */
    private void showModifyUserPasswordDialog() {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.device_remotesetting_usersmanage_moify_password));

        // 添加view
        View view = View.inflate(context, R.layout.dlg_remotesetting_usermanage_modifypassword, null);
        presiousPasswordEd = (EditText) view.findViewById(R.id.ed_dlg_presious_userpassword);
        newPasswordEd = (EditText) view.findViewById(R.id.ed_dlg_new_userpassword);

        // 功能区
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Unlike the add dialog, these passwords are not trimmed, so spaces count toward
                // the comparison.
                presiousPassword = presiousPasswordEd.getText().toString();
                newPassword = newPasswordEd.getText().toString();

                if (!TextUtils.isEmpty(presiousPassword) && !TextUtils.isEmpty(newPassword)) {
                    //修改用户密码
                    modifyUserPassword( position );
                    dialog.dismiss();
                }else{
                    T.showShort(context,context.getResources().getString(R.string.device_remotesetting_modify_password));
                }

            }

        });

        builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    @Override
    public void onClickModifyUserPassword(UserManagementParam userManagementParam, int position) {
        // Stores the entry and index so that the dialog's confirm handler can use them after it
        // opens.
        this.userManagementParam = userManagementParam;
        this.position = position;

        showModifyUserPasswordDialog();
    }


    /**
     * Highlights the tapped icon, resets every other icon, and sets userAuth to the slot index
     * plus 1. For example, tapping the third icon sets auth 3.
     */
    public class OnClickUserType implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < userTypes.length; i++) {
                if (v.getId() == userTypes[i].getId()) {
                    userTypes[i].setImageResource(R.drawable.remotesetting_usertype_selected);
                    userAuth = i + 1;
                } else {
                    userTypes[i].setImageResource(R.drawable.remotesetting_usertype_normal);
                }
            }
        }
    }


    /**
     * Implemented by the controller, which receives the return request and every save.
     */
    public interface MfrmRemoteSettingUsersManageViewDelegate {
        void onClickUsersManageTopReturn();
        void onClickUsersManageSave(List<UserManagementParam> list, int sign , int position ,List<UserManagementParam> deleteList);
    }
}
