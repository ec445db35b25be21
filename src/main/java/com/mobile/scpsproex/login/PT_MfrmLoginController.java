/*
 * Runs the platform login screen: it wires the login view, loads the stored account and refills
 * the saved entry list on each resume. A login click copies the typed address, port and
 * credentials into the account object. If the address is a numeric IP, login starts at once; if
 * not, a background Timer resolves the host name first. AKAuthManager reports back through
 * LoginSuccess, LoginMessage or LoginFaild. On success, the account and chosen entry are stored
 * and the main frame opens. The screen also handles exit on a double back press and hides the
 * keyboard when the user taps outside a text field.
 */
package com.mobile.scpsproex.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.authkit.AKAuthManager;
import com.mobile.bean.AKUser;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.contract.AuthkitContract;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.scpsproex.R;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.SoftHideKeyBoardUtil;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class PT_MfrmLoginController extends BaseController implements PT_MfrmLoginView.PT_MfrmLoginViewDelegate, AuthkitContract.LoginView {
    private PT_MfrmLoginView pt_MfrmLoginView;
    private PTUser ptUser;
    /**
     * Set by getBundleData only from a non-empty FROM extra; the value FROM_GESTUREPASSWORD makes
     * jumpToMainView clear the stored pattern.
     */
    private String from = null;


    public final static String FROM = "FROM";
    public final static String FROM_GESTUREPASSWORD = "FROM_GESTUREPASSWORD";

    private PTLoginInfo info;
    /**
     * The entry passed to onClickLogin; savePTUserInfo marks it in use and stores it, so it must
     * be set before LoginSuccess arrives.
     */
    private PTLoginInfo ptLoginInfo;

    private int jumpFlag = 0;


    /**
     * Time of the last back press that did not exit; at 0 the first press is always far outside
     * the window, so it only shows the prompt.
     */
    private long lastCall_ACTION_BACT_Time = 0;

    private final static int LOGIN_RET_USERNAME_ERROR = -11;
    private final static int LOGIN_RET_PASSWORD_ERROR = -12;
    private final static int ONCLICKBACK = 0x000E;

    private AKUser akUser;
    /**
     * Window in milliseconds: a second back press within 2000 ms of the first exits the app.
     */
    private final long DOUBLE_CLICK_TIME_DELAY = 2000;

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_pt_login_controller);
        pt_MfrmLoginView = (PT_MfrmLoginView) findViewById(R.id.pt_userlogin_pt_mfrmloginview);
        pt_MfrmLoginView.setDelegate(this);
        // Falls back to an empty account so the setters in onClickLogin always have a target.
        akUser = AKUserUtils.getUserInfo(this);
        if (akUser == null) {
            akUser = new AKUser();
        }

        if (getIntent().hasExtra("jumpFlag")) {
            jumpFlag = getIntent().getIntExtra("jumpFlag", 0);
        }
        SoftHideKeyBoardUtil.assistActivity(this);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so the list shows what is stored now.
        List<PTLoginInfo> ptLoginInfos = PT_LoginUtils.getAllPTLoginInfos(this);
        pt_MfrmLoginView.reloadPTListView(ptLoginInfos);

    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        info = (PTLoginInfo) bundle.getSerializable("PTLoginInfo");
        String _from = intent.getStringExtra(FROM);
        if (_from != null) {
            // An empty FROM extra leaves from unchanged; info has already been read by this point.
            if ("".equals(_from)) {
                return;
            }
            from = _from;
        }
    }

    /**
     * 配置 平台模块参数
     */
    private int loginConfigModule(PTUser user) {
        if (user == null) {
            return -1;
        }
        LogonParaMsInfo msInfo = new LogonParaMsInfo();
        msInfo.module_s = 135;
        msInfo.res_type = 0x8009;
        if (user.getCmsId() != null) {
            msInfo.dev_id = user.getCmsId();
            msInfo.client_sup_id = user.getCmsId();
            msInfo.dev_sup_id = user.getCmsId();
            msInfo.client_sup_ip = user.getCmsIp();
            msInfo.client_sup_port = user.getCmsPort();
        }
        return BusinessController.getInstance().sdkLogonHostByType(msInfo.dev_id, 2, msInfo);
    }


    private void startJPushBySysConfig() {
        SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
        // A missing system config is logged, and the method stops there.
        if (systemConfig == null || "".equals(systemConfig)) {
            L.e("sysConfig == null");
            return;
        }
        systemConfig.getAlarm_push();
    }


    @Override
    public void onClickLogin(PTUser ptUser, PTLoginInfo ptLoginInfo) {
        // The network check comes first, so no progress bar appears while offline.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, getResources().getString(R.string.pt_uesr_login_network_error));
            return;
        }
        if (ptUser == null) {
            L.e("ptUser == null");
            return;
        }
        pt_MfrmLoginView.circleProgressBarView.showProgressBar();
        akUser.setPlatformIP(ptUser.getPtIp());
        akUser.setPlatformPort(ptUser.getPtPort());
        akUser.setUserName(ptUser.getUserName());
        akUser.setPassword(ptUser.getPassword());
        this.ptLoginInfo = ptLoginInfo;
        // ptLoginInfo must be non-null here, since its name is read right away.
        akUser.setStrName(ptLoginInfo.getStrName());

        // A value that CheckInput does not accept as an IP is treated as a host name. It is
        // resolved off the UI thread, so the progress bar is hidden now and shown again once the
        // lookup succeeds.
        if (!CheckInput.CheckIP(ptUser.getPtIp())) {
            inetAddressTimer();
            pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
        } else {
            akUser.setPlatformIP(ptUser.getPtIp());
            AKAuthManager.getInstance().loginPT(InitApplication.getInstance(), akUser, this);
        }


    }


    private void inetAddressTimer() {
        // Cancels any earlier pending lookup, so repeated clicks do not start two logins.
        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
            timerTask = null;
        }
        if (akUser == null) {
            L.e("akUser == null");
            return;
        }
        final Timer timer = new Timer();
        inetAddressTimer = timer;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs once, so its Timer thread ends when the task returns.
                timer.cancel();
                try {
                    // getByName may block on DNS, which is why this runs on the Timer thread. The
                    // resolved address replaces the host name, so loginPT receives a numeric IP.
                    // On failure a toast shows and no login starts.
                    InetAddress inetAddress = InetAddress.getByName(akUser.getPlatformIP());
                    String ip = inetAddress.getHostAddress().toString();
                    if (TextUtil.isEmpty(ip)) {
                        ToastUtils.showShort(R.string.pt_user_login_ip_domain_error);
                        return;
                    }
                    akUser.setPlatformIP(ip);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.pt_user_login_ip_domain_error);
                    return;
                }
                // The progress bar is a view, so it is shown through the UI thread rather than
                // from this Timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pt_MfrmLoginView.circleProgressBarView.showProgressBar();
                    }
                });

                AKAuthManager.getInstance().loginPT(InitApplication.getInstance(), akUser, PT_MfrmLoginController.this);
            }
        };
        // A delay of 0 runs the lookup at once on the Timer's own thread.
        inetAddressTimer.schedule(timerTask, 0);

    }

    /**
     * Kept so a later click or onDestroy can cancel a lookup that is still pending.
     */
    private Timer inetAddressTimer;
    private TimerTask timerTask;


    public void jumpToMainView() {
        // Arriving from the gesture screen clears the saved pattern and confirms the login with a
        // toast.
        if (from != null && from.equals(FROM_GESTUREPASSWORD)) {
            clearGesturePassword();
            T.showShort(this, R.string.setting_login_device_login_success_tip);
        }

        startActivity(new Intent(PT_MfrmLoginController.this, Easy7MainFrameActivity.class));
        // finish removes the login screen, so back from the main frame does not return here.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The result code is set on every back press. For example, a press at 10000 ms stores the
        // time, and a press at 11500 ms (1500 ≤ 2000) exits. A press at 12500 ms (2500) would only
        // prompt again and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(ONCLICKBACK);
            boolean flag = System.currentTimeMillis()
                    - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY;
            if (flag) {
                // Exit path: close all activities, pass the key-down switch to the video
                // controller, set the logon loop type to 3 and cancel the RabbitMQ notification
                // before the process is killed.
                InitApplication.getInstance().removeALLActivity();
                MfrmVideoPlayController.getInstance().setonKeyDownFlag(CommonMacro.SWITCH_FROM_ONKEYDOWN);
                MfrmVideoPlayController.getInstance().onResumeEx();
                LogonController.getInstance().setThreadLoopType(3);
                NotificationManager notificationManager = (NotificationManager)
                        InitApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(RabbitMQThread.NOTIFICATION_ID);
                }
                ExitApp();
                return false;
            } else {
                T.showShort(this, R.string.mainframe_whethertoquit);
                lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                // Returning true consumes the key, so the first press does not close the screen.
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Kills the app's own process after 500 ms on a Timer thread, which gives the exit steps in
     * onKeyDown time to run first.
     */
    private void ExitApp() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        timer.schedule(task, 500);
    }

    /**
     * Clears the whole "pattern" preference file; commit writes synchronously.
     */
    private void clearGesturePassword() {
        SharedPreferences localPassword = getSharedPreferences("pattern",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = localPassword.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending lookup, so it cannot start a login after the screen is destroyed.
        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
            timerTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void MainNotifyFun(int msgType, int lParam1, String lParam2,
                              int lParam3, Object lParam4) {
    }

    @Override
    public void MessageNotify(int msgType, String str1, int int1, int int2) {
    }


    @Override
    public void LoginSuccess() {
        if (pt_MfrmLoginView.circleProgressBarView != null) {
            pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
        }
        // This local copy, read back from storage, hides the field; savePTUserInfo uses the stored
        // copy, including its id and token.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        savePTUserInfo(akUser);
        jumpToMainView();
    }

    @Override
    public void LoginMessage(String message) {
        if (pt_MfrmLoginView.circleProgressBarView != null) {
            pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
        }

        T.showShort(this, message);
    }

    @Override
    public void LoginFaild(int statusCode) {
        if (pt_MfrmLoginView.circleProgressBarView != null) {
            pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
        }
        T.showShort(this, R.string.login_faild);
    }


    @Override
    public void updatePtCacheFail() {
        ToastUtils.showShort(R.string.update_pt_cache);
    }

    /**
     * Stores a PTUser built from the account, with the current local time as yyyy-MM-dd HH:mm:ss
     * and logOut false. If no entries are stored, the chosen entry is just added. If entries
     * exist, every one is cleared of its use flag and saved, and then the entry is added, so it is
     * the only one marked in use.
     */
    private void savePTUserInfo(AKUser akUser) {
        PTUser ptUser = new PTUser();
        ptUser.setUserId(akUser.getUserId());
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ptUser.setLastLoginTime(startTime);
        ptUser.setLogOut(false);
        ptUser.setPlatformId(akUser.getPlatformId());
        ptUser.setPtPort(akUser.getPlatformPort());
        ptUser.setPtIp(akUser.getPlatformIP());
        ptUser.setUserName(akUser.getUserName());
        ptUser.setPassword(akUser.getPassword());
        ptUser.setToken(akUser.getToken());
        PT_LoginUtils.saveUserInfo(this, ptUser);

        ptLoginInfo.setUse(true);
        // Entries of type 0 get a fresh random UUID as their id on each successful login.
        if (ptLoginInfo.getType().intValue() == 0) {

            ptLoginInfo.setId(UUID.randomUUID().toString());
        }
        List<PTLoginInfo> ptLoginInfoList = PT_LoginUtils.getAllPTLoginInfos(this);
        if (ptLoginInfoList == null || ptLoginInfoList.size() == 0) {
            PT_LoginUtils.addPTLoginInfo(ptLoginInfo, this);
        } else {
            for (PTLoginInfo info : ptLoginInfoList) {
                info.setUse(false);

            }
            PT_LoginUtils.savePTLoginInfos(ptLoginInfoList, this);
            PT_LoginUtils.addPTLoginInfo(ptLoginInfo, this);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the tap still reaches
        // its target after the keyboard hides.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch with the focused EditText's window bounds, using strict bounds so that a
     * touch on an edge counts as outside. For example, a field at left 40, top 200, width 300 and
     * height 60: a touch at (100, 230) keeps the keyboard, while (100, 300) hides it. A focus that
     * is not an EditText never hides it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null token or a missing input service is skipped; HIDE_NOT_ALWAYS keeps a keyboard the
     * user opened explicitly.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
