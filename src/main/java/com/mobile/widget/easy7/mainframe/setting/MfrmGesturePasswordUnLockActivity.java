/*
 * Checks a drawn gesture against the pattern stored in the private "pattern" preferences. On a
 * match it decides how to log in from the saved PT account. With no account, or an account that
 * has logged out, it opens the login screen. Otherwise it tries a one-tap platform login through
 * AKAuthManager, whose LoginView callbacks open the main view or fall back to the login screen. A
 * "from" extra of "RegeisterUnlockBridge" hides the forget-password link. Every key press is
 * swallowed, and pause and resume are forwarded to a RegeisterUnlockBridge.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.authkit.AKAuthManager;
import com.mobile.bean.AKUser;
import com.mobile.contract.AuthkitContract;
import com.mobile.support.common.base.RegeisterUnlockBridge;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * 密码界面
 */
public class MfrmGesturePasswordUnLockActivity extends Activity implements LockView.CallBack, View.OnClickListener, AuthkitContract.LoginView {
    /**
     * unLockStart is used as the message code and unLockEnd as the delay in milliseconds for the
     * delayed reset of the lock view in onFinish.
     */
    private int unLockStart = 0;
    private long unLockEnd = 200;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor mEditor;
    private String savedPattern;
    private LockView lockView;   /** 手势解锁view */
    private TextView tvSettingGestureText; /** 错误信息界面 */
    private TextView tvSettingGestureForget; /** 重新创建密码 */
    public static Activity instance; /** activity 实例化 */

    /**
     * 当前PT账户信息
     */
    PTUser ptUser;

    /**
     * 标记手势密码是从解锁入口来的
     */
    private boolean isFromUnlockBridge = false;
    /**
     * The bridge is built with this activity and receives its onPause and onResume calls.
     */
    private RegeisterUnlockBridge bridge = new RegeisterUnlockBridge(this);


    @Override
    protected void onStart() {
        super.onStart();
        if(WaterMarkForModuleUtil.getWaterMaker(this)) {
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password_unlock);
        //“from”值为解锁入口时，标记为从解锁入口进入
        String from = getIntent().getStringExtra("from");
        // The flag is reset first, so only an extra equal to exactly "RegeisterUnlockBridge" sets
        // it to true. A missing extra leaves it false.
        isFromUnlockBridge = false;
        if(from != null){
            if("RegeisterUnlockBridge".equals(from)){
                isFromUnlockBridge = true;
            }
        }
        // The static reference is replaced on each onCreate and cleared in onDestroy.
        instance = this;
        initVew();
        initOnClickListener();

    }

    @Override
    protected void onPause() {
        super.onPause();
        bridge.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume();

    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points at this activity, so a newer instance
        // that already replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initOnClickListener() {
        lockView.setCallBack(this);
        tvSettingGestureForget.setOnClickListener(this);
    }

    private void initVew() {
        sharedPreferences = getSharedPreferences("pattern", MODE_PRIVATE);
        mEditor = sharedPreferences.edit();
        lockView = (LockView) findViewById(R.id.lock_view);
        tvSettingGestureText = (TextView) findViewById(R.id.tv_setting_gesture_text);
        tvSettingGestureForget = (TextView) findViewById(R.id.tv_setting_gesture_forget);

        // This check relies on onCreate setting isFromUnlockBridge before initVew is called.
        if(isFromUnlockBridge){//是从解锁入口来的直接隐藏忘记密码
            tvSettingGestureForget.setVisibility(View.GONE);
        }
    }

    /**
     * The result is stored in the ptUser field because goToLogin's empty-list path and LoginFaild
     * both read the field rather than a parameter.
     */
    private void getPTUserInfo(){
        //获取PT账户信息

        ptUser = PT_LoginUtils.getUserInfo(this);

        Intent intent1 = TRouter.getIntent(this,"login");

        if(ptUser != null) {//登录过之后(有过一次或者多次登录的记录)
            // A logged-out account goes to the login screen with the user as a serializable
            // "PTUser" extra. This screen then finishes.
            if(ptUser.isLogOut()){//退登了，只用账户密码登录
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("PTUser", ptUser);
                intent1.putExtras(mBundle);
                startActivity(intent1);
                finish();
            }else{//没退登，一键登录
                goToLogin(ptUser);
            }

        }else{//第一次登录
            // No saved account at all: the login screen opens without extras and this screen
            // finishes.
            startActivity(intent1);
            finish();
        }
    }

    private void goToLogin(PTUser ptUser){
        if(ptUser == null){
            L.e("ptUser == null");
            return;
        }

        AKUser akUser = new AKUser();
        akUser.setPlatformIP(ptUser.getPtIp());
        akUser.setPlatformPort(ptUser.getPtPort());
        akUser.setUserName(ptUser.getUserName());
        akUser.setPassword(ptUser.getPassword());


        List<PTLoginInfo> ptLoginInfoList = PT_LoginUtils.getAllPTLoginInfos(this);
        // If there are no stored PT login entries, the login screen opens for result 12 without
        // calling the auth manager, and this activity is not finished.
        if(ptLoginInfoList == null || ptLoginInfoList.isEmpty()){
            jump2LoginController(this.ptUser);
        }else{
            // Each entry with isUse true overwrites strName, so the last in-use entry in list
            // order wins. With none in use, strName is left unset.
            for (PTLoginInfo ptLoginInfo:ptLoginInfoList) {
                if(ptLoginInfo.isUse()){
                    akUser.setStrName(ptLoginInfo.getStrName());
                }
            }
            //登录pt
            AKAuthManager.getInstance().loginPT(this,akUser, this);
        }

    }

    @Override
    public void LoginSuccess() {
        // After a successful platform login the main view opens and the unlock screen finishes.
        Intent intent = TRouter.getIntent(this,"main_view");
        startActivity(intent);
        finish();
    }

    @Override
    public void LoginFaild(int i) {
        // The failure code is ignored. The user is sent to the login screen with the saved account
        // taken from the field.
        jump2LoginController(ptUser);
    }

    @Override
    public void updatePtCacheFail() {
        ToastUtils.showShort(R.string.update_pt_cache);
    }

    @Override
    public void LoginMessage(String s) {

    }

    private void jump2LoginController(PTUser ptUser){
        Intent intent = TRouter.getIntent(this,"login");
        intent.putExtra("PTUser",ptUser);
        startActivityForResult(intent,12);
    }

    //屏蔽所有按键，禁止返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, back included. The screen can only be left through
        // the navigation this class starts itself.
        return true;
    }
    @Override
    public void onFinish(String pattern) {
        // The stored pattern is read again on each gesture, so a pattern saved elsewhere since
        // creation is picked up.
        savedPattern = sharedPreferences.getString("pattern", null);
        // Patterns shorter than 3 characters are rejected before any comparison: the view shows
        // its error state and a toast is shown.
        if (pattern.length() < 3) {
            //少于三个点不做判断
            lockView.setError();
            Toast.makeText(MfrmGesturePasswordUnLockActivity.this, this.getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
        } else if (savedPattern != null) {
            //取出手势的字符判断
            if (savedPattern.equals(pattern)) {
                //成功，登录
                getPTUserInfo();
            } else {//密码错误，提示文字变红
                // A wrong pattern only turns the hint text red and shows a toast. There is no
                // attempt counter here.
                tvSettingGestureText.setTextColor(this.getResources().getColor(R.color.setting_gesture_rederror));
                Toast.makeText(MfrmGesturePasswordUnLockActivity.this, this.getResources().getString(R.string.setting_gesture_password_erropasswordtip), Toast.LENGTH_SHORT).show();
            }
        } else {
            //没有设置密码
            Toast.makeText(MfrmGesturePasswordUnLockActivity.this, this.getResources().getString(R.string.setting_gesture_password_ussetpassword), Toast.LENGTH_SHORT).show();
        }
        // This runs for every outcome, success included: 200 ms later the lock view is reset
        // through a Handler message.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                lockView.resetView();
                return false;
            }
        }).sendEmptyMessageDelayed(unLockStart, unLockEnd);  //延时重置手势视图
    }

    @Override
    public void onClick(View v) {
        // The forget link sends the user to the login screen tagged "FROM_GESTUREPASSWORD" and
        // closes this screen. The link is hidden when entry came from the unlock bridge.
        if (v.getId() == R.id.tv_setting_gesture_forget) {
            //重新创建密码，跳转到账号登陆界面
            Intent intent = TRouter.getIntent(this,"login");
            intent.putExtra("FROM","FROM_GESTUREPASSWORD");
            startActivity(intent);

            finish();
        }
    }
}
