/*
 * Drives a login form for a PT server in which the user enters a profile name, server IP, port,
 * user name and password, or picks a saved profile from a drop-down list. A saved-profile list
 * handed in through reloadPTListView becomes the source for the drop-down and preselects the entry
 * flagged as in use. Choosing an entry, or reloading, copies its values into the fields and makes
 * it the current profile held in ptLoginInfo. On login, the fields are validated, compared with
 * the current profile and the stored profiles to decide whether the entry is new (type 0) or an
 * existing one (type 1), and then passed with a fresh PTUser to the delegate.
 */
package com.mobile.scpsproex.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scpsproex.R;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.ClickUtils;
import com.mobile.support.common.util.PT_LoginUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PT_MfrmLoginView extends BaseView implements PTLoginInfoAdapter.PTLoginAdapterDelege {

    private RelativeLayout         prSettingRl;
    private ImageView               imgSelectSetting;
    private Button btnLogin;
    /**
     * Rebuilt on every successful validation in getUserInfo and handed to the delegate; it is not
     * read anywhere else in this view.
     */
    private PTUser ptUser;
    private EditText                editUserName;
    private EditText                editPwd;
    private EditText                editIp;
    private EditText                editPort;
    private EditText                editSetting;
    private LinearLayout            llEye;
    private ImageView               ivEye;
    public CircleProgressBarView circleProgressBarView;//进度条

    /**
     * Inclusive bounds for the port check in getUserInfo, so "0" and "70000" are both rejected
     * while "1" and "65535" pass.
     */
    private int                     PortMax           = 65535;
    private int                     PortMin           = 1;

    private PopupWindow             ptLoginPopupWindow;
    /**
     * The profile currently being edited or logged in with; it stays null until a reload finds an
     * in-use entry, an item is picked or a login creates one, and getUserInfo may replace or
     * restore it.
     */
    private PTLoginInfo             ptLoginInfo;
    private ListView                listView;
    /**
     * Last non-empty list given to reloadPTListView; the drop-down refuses to open while it is
     * null or empty.
     */
    private List<PTLoginInfo>       loginInfoList;
    private PTLoginInfoAdapter      ptLoginInfoAdapter;
    private TextView                textAppId;

    /**
     * True while the password is shown as plain text; toggled by the eye button.
     */
    private boolean                 isOpenEye         = false;

    /**
     * Leaves the label's layout text untouched when no id is available, so an empty id never
     * produces a bare "App id: " line.
     */
    public void initShowAppId(){
        String appid = AppUtils.getSipUserId(context);
        if (!TextUtil.isEmpty(appid))
            textAppId.setText(context.getString(R.string.easy7_app_id) + ": " + appid);
    }

    public interface PT_MfrmLoginViewDelegate {
        void onClickLogin(PTUser recordBean, PTLoginInfo ptLoginInfo);
    }

    public PT_MfrmLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.pt_login, this);
    }

    @Override
    protected void initViews() {
        // Uses the view inflated in setInflate, so these lookups depend on setInflate having run
        // first.
        editUserName = (EditText) view.findViewById(R.id.edit_user_name);
        editPwd = (EditText) view.findViewById(R.id.edit_password);
        editIp = (EditText) view.findViewById(R.id.edit_ip);
        editPort = (EditText) view.findViewById(R.id.edit_port);
        btnLogin = (Button) findViewById(R.id.btn_login);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        prSettingRl = (RelativeLayout) findViewById(R.id.rl_pt_setting);
        imgSelectSetting = (ImageView) findViewById(R.id.img_seelct_pt_setting);
        editSetting = (EditText) findViewById(R.id.edit_setting);
        llEye = (LinearLayout) findViewById(R.id.ll_eye);
        ivEye = (ImageView) findViewById(R.id.iv_eye);
        textAppId = (TextView)findViewById(R.id.text_app_id);
        // The popup is built here once and reused, so every later showPopupWindow call only
        // resizes and shows it.
        initShowAppId();
        initPopupWindow();
    }

    @Override
    protected void addListener() {
        btnLogin.setOnClickListener(this);
        imgSelectSetting.setOnClickListener(this);
        llEye.setOnClickListener(this);
        editIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(editIp != null) {
                    String ip = editIp.getText().toString().trim();

                    if (null != ptLoginInfo) {

                        ptLoginInfo.setUse(TextUtils.equals(ptLoginInfo.getServerIP(), ip));

                    }
                }
            }
        });

    }

    @Override
    public void initData(Object... data) {

    }

    /**
     * An empty or null list is ignored, leaving both the previous list and the current profile as
     * they were.
     */
    public void reloadPTListView(List<PTLoginInfo> loginInfoList) {

        if (loginInfoList == null || loginInfoList.size() == 0) {
            return;
        }

        this.loginInfoList = loginInfoList;

        // Only the first entry flagged in use is taken; if none is flagged, ptLoginInfo keeps its
        // earlier value, which may be null.
        for (PTLoginInfo loginInfo : loginInfoList) {

            if (loginInfo.isUse()) {
                this.ptLoginInfo = loginInfo;
                break;
            }
        }
        // Resolves to the PTLoginInfo overload below rather than the empty varargs one, because
        // Java prefers the more specific fixed-arity method.
        initData(ptLoginInfo);
    }

    /**
     * @param : @param recordBean
     * @return : void
     * @Description: 初始化数据
     */
    public void initData(PTLoginInfo recordBean) {

        if (null == recordBean) {
            return;
        }

        editSetting.setText(recordBean.getStrName());
        editUserName.setText(recordBean.getUserName());
        // Setting the IP fires the watcher, which compares the text against ptLoginInfo, so on the
        // reload path the in-use entry stays flagged true.
        editIp.setText(recordBean.getServerIP());
        editPort.setText(recordBean.getPort() + "");

    }

    /**
     * @return : void
     * @Description: 初始化popUpwindow
     */
    private void initPopupWindow() {
        RelativeLayout popLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_select_ptlogin_info_view, null);
        listView = (ListView) popLayout.findViewById(R.id.ptlogin_select_info_list);

        ptLoginPopupWindow = new PopupWindow(popLayout);
        ptLoginPopupWindow.setFocusable(true);
        ptLoginPopupWindow.setOutsideTouchable(false);
        ptLoginPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pt_list_bg));
        // Width is the screen width minus 60 dp; the height set here is only a default, recomputed
        // each time the popup is shown.
        ptLoginPopupWindow.setWidth(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 60));
        ptLoginPopupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 5);

        ptLoginPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with the icon set in showPopupWindow, so the arrow flips back however the
                // popup closes.
                imgSelectSetting.setImageResource(R.drawable.img_pt_arraw_dowm);
            }
        });

    }

    /**
     * @return : void
     * @Description: 获取PT服务器登陆信息
     */
    private void getUserInfo() {
        String username = editUserName.getText().toString().trim();
        String password = editPwd.getText().toString().trim();
        String ip = editIp.getText().toString().trim();
        String port = editPort.getText().toString().trim();
        String setting = editSetting.getText().toString().trim();

        // The timestamp is taken before validation, so it marks the moment the button was pressed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastLoginTime = formatter.format(new Date());

        // Checks run in this order and stop at the first failure, showing one toast each: profile
        // name, IP, port, user name, password, then port range.
        if (TextUtils.isEmpty(setting)) {
            T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_ptname_not_empty));

            return;
        }

        if (TextUtils.isEmpty(ip)) {
            T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_ptip_not_empty));

            return;

        }
        if (TextUtils.isEmpty(port)) {
            T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_ptport_not_empty));

            return;
        }
        if (TextUtils.isEmpty(username)) {
            T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_username_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_password_empty));
            return;
        }

        if (Integer.parseInt(port) < PortMin||Integer.parseInt(port) > PortMax) {
            T.showShort(context, context.getResources().getString(R.string.pt_user_login_Port_error));
            return;
        }

        this.ptUser = new PTUser();
        ptUser.setUserName(username);
        ptUser.setPassword(password);
        ptUser.setPtIp(ip);
        ptUser.setPtPort(Integer.parseInt(port));
        ptUser.setLastLoginTime(lastLoginTime);

        // Kept so the current profile can be put back if the name clash check below rejects the
        // login.
        PTLoginInfo previousLoginInfo = this.ptLoginInfo;
        if(this.ptLoginInfo == null){
            this.ptLoginInfo = new PTLoginInfo();
            ptLoginInfo.setType(0);
        }else{

            boolean ipstatus = this.ptLoginInfo.getServerIP().equals(ip);
            boolean portstatus = this.ptLoginInfo.getPort().equals(Integer.valueOf(port));
            boolean usernamestatus = this.ptLoginInfo.getUserName().equals(username);
            boolean pwdstatus = this.ptLoginInfo.getPassword().equals(password);
            boolean settingstatus = this.ptLoginInfo.getStrName().equals(setting);

            // Type 0 (treated as new) only when the profile name changed and at least one of IP,
            // port, user name or password also changed; otherwise an entry that has a stored id
            // becomes type 1, and one without an id keeps its previous type.
            if(!settingstatus && !(ipstatus && portstatus && usernamestatus && pwdstatus)) {//都不符合
                ptLoginInfo.setType(0);//信息不一致设置type 0
            }else  if(!TextUtils.isEmpty(ptLoginInfo.getId())){//保证ptlogininfo在数据库中有数据 修改设置type 1
                ptLoginInfo.setType(1);
            }
        }

        if(ptLoginInfo.getType() == 0) {

            List<PTLoginInfo> list = PT_LoginUtils.getAllPTLoginInfos(context);
            if (null != list && list.size() > 0) {
                for (PTLoginInfo info: list) {
                    if(info.getStrName().equals(setting) && TextUtils.equals(info.getServerIP(),ip) && info.getPort().equals(Integer.valueOf(port))){
                        this.ptLoginInfo = info;
                        this.ptLoginInfo.setType(1);
                        break;
                    }else if(info.getStrName().equals(setting)){
                        T.showShort(context, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                        this.ptLoginInfo = previousLoginInfo;
                        return;
                    }
                }
            }
        }


        // The form values overwrite whichever profile was chosen above and mark it in use before
        // it is passed on.
        ptLoginInfo.setPassword(password);
        ptLoginInfo.setUserName(username);
        ptLoginInfo.setPort(Integer.parseInt(port));
        ptLoginInfo.setServerIP(ip);
        ptLoginInfo.setStrName(setting);
        ptLoginInfo.setUse(true);
        ptLoginInfo.setId(ptLoginInfo.getId());



        // The callback fires only when the inherited delegate implements this view's delegate
        // interface.
        if (delegate instanceof PT_MfrmLoginViewDelegate) {
            ((PT_MfrmLoginViewDelegate) delegate).onClickLogin(ptUser, ptLoginInfo);
        }

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // getUserInfo runs only when ClickUtils.isFastClick() returns true.
                if (ClickUtils.isFastClick()) {
                    getUserInfo();
                }

                break;

            case R.id.img_seelct_pt_setting:
                if (loginInfoList == null || loginInfoList.size() == 0) {

                    T.showShort(context, context.getResources().getString(R.string.please_input_ptsetting));
                    break;
                }

                // The adapter is created once, with this view as its item-click delegate; later
                // opens only push the current list into it.
                if (null == ptLoginInfoAdapter) {
                    ptLoginInfoAdapter = new PTLoginInfoAdapter(context, loginInfoList);
                    listView.setAdapter(ptLoginInfoAdapter);
                    ptLoginInfoAdapter.setDelegate(this);
                } else {
                    ptLoginInfoAdapter.update(loginInfoList);
                }

                ptLoginInfoAdapter.notifyDataSetChanged();
                showPopupWindow(prSettingRl);

                break;
            case R.id.ll_eye:
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                if (isOpenEye) {
                    isOpenEye = false;
                    ivEye.setImageResource(R.drawable.img_eye_gray);
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isOpenEye = true;
                    ivEye.setImageResource(R.drawable.img_eye_green);
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                break;
        }

    }

    /**
     * @param : @param popUpView
     * @return : void
     * @Description: 显示popUpwindow
     */
    public void showPopupWindow(View popUpView) {

        imgSelectSetting.setImageResource(R.drawable.img_showing);
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) listView.getLayoutParams();

        // The list's layout height is used while it is under half the screen, otherwise a fifth:
        // on a 1920 px screen, a height of 600 is kept, while 1200 becomes 384.
        if (para.height < ScreenUtils.getScreenHeight(context) / 2) {
            ptLoginPopupWindow.setHeight(para.height);
        } else {
            ptLoginPopupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 5);
        }

        // Drops the popup directly below the given anchor with no offset; the click handler
        // anchors it to the settings row.
        ptLoginPopupWindow.showAsDropDown(popUpView, 0, 0);

    }

    @Override
    public void onItemClick(PTLoginInfo recordBean) {

        // Assigned before the fields are filled so that the IP watcher, fired by setText, compares
        // against this entry and leaves it flagged in use.
        this.ptLoginInfo = recordBean;
        editSetting.setText(recordBean.getStrName());
        editIp.setText(recordBean.getServerIP());
        editPort.setText(recordBean.getPort() + "");
        // As with initData, the password field is left as it is, so the user enters the password
        // for the chosen profile.
        editUserName.setText(recordBean.getUserName());

        if (null != ptLoginPopupWindow) {
            ptLoginPopupWindow.dismiss();
        }
    }

}
