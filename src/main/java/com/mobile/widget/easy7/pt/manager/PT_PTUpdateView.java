/*
 * Form for adding or editing one login configuration: setting name, server IP, port, user name and
 * password. initData decides the mode: a null entry means add, otherwise the fields are filled
 * from it. Save checks each field in turn, writes the values into a new or the existing
 * PTLoginInfo, and rejects a name used by another stored entry. Only then does it hand the entry
 * to the PT_UpdateViewDelegate. The eye icon toggles whether the password is shown.
 */
package com.mobile.widget.easy7.pt.manager;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.PT_LoginUtils;

import java.util.List;
import java.util.UUID;

/**
 * @Function: 巡视——列表_修改View
 */

public class PT_PTUpdateView extends BaseView {

    private EditText editUserName, editPwd, editIp, editPort, editSetting;
    private ImageView imgShowPwd;
    private Button btnLogin;
    private RelativeLayout rlBack;
    // 判读是否要显示密码
    private boolean isNewPasswordOpen = false;
    //标题
    private TextView txtTitle;
    /**
     * The entry being edited; in add mode save replaces it with a new object.
     */
    private PTLoginInfo ptLoginInfo;
    /**
     * Set only by initData; it picks between a new object (type 0) and the existing one (type 1)
     * on save.
     */
    private boolean isAdd;

    public PT_PTUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_pt_update, this);
    }

    @Override
    public void initData(Object... params) {
        // params must hold at least one element, and txtTitle and the edit fields must be bound by
        // initViews before this runs.
        ptLoginInfo = (PTLoginInfo) params[0];
        if (ptLoginInfo == null) {
            isAdd = true;
            txtTitle.setText(R.string.configuration_add);

            return;
        }
        isAdd = false;
        txtTitle.setText(R.string.configuration_edit);
        editSetting.setText(ptLoginInfo.getStrName());
        editIp.setText(ptLoginInfo.getServerIP());
        // The int port is turned into text by concatenation, e.g. 8080 becomes "8080".
        editPort.setText(ptLoginInfo.getPort() + "");
        editUserName.setText(ptLoginInfo.getUserName());
        editPwd.setText(ptLoginInfo.getPassword());
    }

    @Override
    protected void initViews() {
        editUserName = (EditText) view.findViewById(R.id.edit_user_name);
        editPwd = (EditText) view.findViewById(R.id.edit_password);
        editIp = (EditText) view.findViewById(R.id.edit_ip);
        editPort = (EditText) view.findViewById(R.id.edit_port);
        editSetting = (EditText) view.findViewById(R.id.edit_setting);
        btnLogin = (Button) findViewById(R.id.btn_save);
        txtTitle = (TextView) findViewById(R.id.text_title);
        imgShowPwd = (ImageView) view.findViewById(R.id.img_show_pwd);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    }

    @Override
    protected void addListener() {
        btnLogin.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        imgShowPwd.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
         if (view.getId() == R.id.btn_save) { //不同情况下点击保存的逻辑
            // Values are trimmed, so a field holding only spaces counts as empty in the checks
            // below.
            String userName = editUserName.getText().toString().trim();
            String pwd = editPwd.getText().toString().trim();
            String ip = editIp.getText().toString().trim();
            String port = editPort.getText().toString().trim();
            String settingName = editSetting.getText().toString().trim();
            // Checks run in a fixed order (name, IP, port, user name, password) and only the first
            // empty field is reported.
            if (TextUtils.isEmpty(settingName)) {
                T.showShort(context,context.getResources().getString(R.string.pt_input_setting_name));
                return;
            }

            if (TextUtils.isEmpty(ip)) {
                T.showShort(context,context.getResources().getString(R.string.pt_uesr_login_ptip_not_empty));
                return;
            }
            if (TextUtils.isEmpty(ip)) {
                T.showShort(context,context.getResources().getString(R.string.pt_uesr_login_ptip_not_empty));
                return;
            }
            if (TextUtils.isEmpty(port)) {
                T.showShort(context,context.getResources().getString(R.string.pt_uesr_login_ptport_not_empty));
                return;
            }
            if (TextUtils.isEmpty(userName)) {
                T.showShort(context,context.getResources().getString(R.string.pt_uesr_login_username_empty));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                T.showShort(context,context.getResources().getString(R.string.pt_uesr_login_password_empty));
                return;
            }
            // 非数字或超出int范围的端口按非法端口处理
            int portNumber;
            try {
                // Non-numeric input, or a number too large for an int such as "99999999999",
                // throws and becomes -1.
                portNumber = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                portNumber = -1;
            }
            // Valid ports run from 1 to 65535: "8080" passes, while "0", "70000" and "abc" (-1)
            // all show the port error.
            if (portNumber < 1 || portNumber > 65535) {
                T.showShort(context,context.getResources().getString(R.string.pt_user_login_Port_error));
                return;
            }
            //给PTLoginInfo对象赋值，并保存
            if (isAdd) {
                //新增的逻辑
                ptLoginInfo = new PTLoginInfo();
                //区分是新增还是更新
                ptLoginInfo.setType(0);
                // A new entry gets a random UUID, so the duplicate loop below never skips a stored
                // entry for it.
                ptLoginInfo.setId(UUID.randomUUID().toString());


            } else {
                //设置更改的逻辑
                ptLoginInfo.setType(1);
            }
            // Values are written into the entry before the name check, so the check compares the
            // newly typed name.
            ptLoginInfo.setPassword(pwd);
            ptLoginInfo.setUserName(userName);
            ptLoginInfo.setPort(portNumber);
            ptLoginInfo.setServerIP(ip);
            ptLoginInfo.setStrName(settingName);

            // Every stored entry is compared by name, except the one with the same id, which is
            // the entry being edited.
            List<PTLoginInfo> ptLoginInfos = PT_LoginUtils.getAllPTLoginInfos(context);
            for (PTLoginInfo loginInfo : ptLoginInfos) {
                // 如果是更新
                if (loginInfo.getId().equals(ptLoginInfo.getId())) {
                    continue;
                }
                // 判断是否已经存在
                if (loginInfo.getStrName().equals(ptLoginInfo.getStrName())) {
                    T.showShort(context,R.string.device_videoplay_favoritecolection_group_name_is_existed);
                    return;
                }
            }

            //保存，点击保存的逻辑
            if (delegate instanceof PT_UpdateViewDelegate) {
                ((PT_UpdateViewDelegate) delegate).onClickSave(ptLoginInfo);
            }
        } else if (view.getId() == R.id.rl_back) { //点击返回结束界面
            if (delegate instanceof PT_UpdateViewDelegate) {
                ((PT_UpdateViewDelegate) delegate).onClickBack();
            }
        } else if (view.getId() == R.id.img_show_pwd) {//眼睛显示输入的密码
            // isNewPasswordOpen tracks the current state; HideReturnsTransformationMethod shows
            // the password as plain text and PasswordTransformationMethod masks it.
            if (isNewPasswordOpen) {
                // 隐藏密码
                editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isNewPasswordOpen = false;
                imgShowPwd.setImageResource(R.drawable.img_eye_gray);
            } else {
                // 显示密码明文
                editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isNewPasswordOpen = true;
                imgShowPwd.setImageResource(R.drawable.img_eye_green);
            }
        }
    }

    /**
     * @Function: 巡视——更新View委托
     */
    public interface PT_UpdateViewDelegate {

        void onClickSave(PTLoginInfo ptLoginInfo);

        void onClickBack();
    }
}
