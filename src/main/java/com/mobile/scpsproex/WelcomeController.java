/*
 * Shows a splash screen and then runs startup in a fixed order: consent, permissions, login
 * routing. If consent is already recorded, a Timer fires after 1500 ms and posts to a main-thread
 * Handler, which shows the permission dialog. Otherwise a protocol dialog with clickable links
 * comes first, and accepting it starts that same timer. Once permissions are settled, doLoginCheck
 * sends the user to gesture unlock, the login screen or an automatic login. The LoginView
 * callbacks then open the main frame or fall back to the login screen, and onDestroy cancels the
 * timer, the task and pending handler messages.
 */
package com.mobile.scpsproex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.authkit.AKAuthManager;
import com.mobile.bean.AKUser;
import com.mobile.contract.AuthkitContract;
import com.mobile.net.AMAppMacro;
import com.mobile.scpsproex.login.PT_MfrmLoginController;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.util.startupCountUtil;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PermissionUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.dialog.PermissionGetDialog;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.authority.LoadHtmlActivity;
import com.mobile.widget.easy7.mainframe.setting.MfrmGesturePasswordUnLockActivity;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.util.L;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements LoginView so that AKAuthManager.loginPT, called with this activity, can report back
 * through LoginSuccess, LoginMessage, LoginFaild and updatePtCacheFail.
 */
public class WelcomeController extends BaseController implements AuthkitContract.LoginView {
    private SharedPreferences sharedPreferences;
    private LinearLayout welcomeViewRL; // 内容布局
    private ImageView imgWelcome;
    private Timer timer;

    /**
     * checkPermissions overwrites this array with the array PermissionUtil.checkFirst returns, so
     * each later check works from that result rather than from these five entries.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private MyHandler myHandler;

    private MyTimerTask task;
    /**
     * Message code shared by MyTimerTask, which sends it, and MyHandler, which reacts only to this
     * value.
     */
    private int WHAT = 1;
    /**
     * alarmId and alarmType are null when the launch intent lacks the extras, and they are passed
     * unchanged to the main frame.
     */
    private String alarmId;
    private String alarmType;

    @Override
    protected void getBundleData() {
        alarmId = getIntent().getStringExtra("alarmId");
        alarmType = getIntent().getStringExtra("alarmType");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pt_welcome);
        // The window and status-bar setup only runs on KitKat and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION); //去掉透明的
            // Lets content lay out behind the status and navigation bars, and the status bar is
            // then made transparent with light-mode icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //由窗口绘制系统栏背景
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }

        welcomeViewRL = (LinearLayout) findViewById(R.id.rl_pt_welcomeview);
        imgWelcome = (ImageView) findViewById(R.id.img_pt_welcome);
        setBackgroundImg();
        // A recorded consent skips the protocol dialog and goes straight to the delayed permission
        // dialog; otherwise showDialog must be accepted first.
        if(AKUserUtils.isAuth(this)){
            myHandler = new MyHandler();
            timer = new Timer();
            task = new MyTimerTask();
            // Fires once after 1500 ms on the Timer's own thread, which is why MyTimerTask hands
            // off to myHandler instead of showing UI itself.
            timer.schedule(task, 1500);
        }else {
            showDialog();
        }
    }

    /**
     * Confirming the dialog starts checkPermissions, and the two link callbacks open
     * LoadHtmlActivity with tag 1 and tag 0 respectively.
     */
    private void showGetPremissionDialog() {
        String content = getResources().getString(R.string.tip_welcome_permission_content);
        PermissionGetDialog permissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
            @Override
            public void onOk() {
                checkPermissions();
            }

            @Override
            public void onClickPrivate() {
                Intent intent = new Intent(WelcomeController.this, LoadHtmlActivity.class);
                intent.putExtra("tag",1);
                startActivity(intent);
            }

            @Override
            public void onClickUserArgment() {
                Intent intent = new Intent(WelcomeController.this, LoadHtmlActivity.class);
                intent.putExtra("tag",0);
                startActivity(intent);
            }
        } ,content);
        permissionGetDialog.show();
    }

    /**
     * Sets the splash drawable and makes the content layout fill its parent, centred.
     */
    private void setBackgroundImg() {
        imgWelcome.setBackgroundResource(R.drawable.img_welcome);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        welcomeViewRL.setLayoutParams(layoutParams);
    }



    /**
     * Clearing messages first stops an already queued WHAT message from opening a dialog on a
     * destroyed activity. Nulling myHandler makes a late-running MyTimerTask skip sending, and
     * cancelling the task and timer stops any pending run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns true only when the "pattern" preferences file holds a non-empty "pattern" string; a
     * missing key reads as "" and gives false.
     */
    private boolean getGesturePassword() {//有手势密码的话
        sharedPreferences = getSharedPreferences("pattern", Context.MODE_PRIVATE);
        return !TextUtils.isEmpty(sharedPreferences.getString("pattern", ""));
    }

    /**
     * A stored gesture pattern takes priority and hands off to the unlock screen. Without one, a
     * missing or logged-out user, or an empty saved PT login list, goes to the login screen;
     * otherwise auto-login and the watermark request both start.
     */
    private void doLoginCheck() {
        if (!getGesturePassword()) {
            AKUser user = AKUserUtils.getUserInfo(this);
            if (user != null && !user.isLogOut()) {
                List<PTLoginInfo> ptLoginInfos = PT_LoginUtils.getAllPTLoginInfos(this);
                if (ptLoginInfos == null || ptLoginInfos.size() == 0) {
                    jump2LoginController();
                } else {
                    doAutoLogin(user);
                    // Called right after doAutoLogin without waiting for its result, so the
                    // watermark request runs alongside the login.
                    getWaterMaskState(user);
                }
            } else { // 用户已经退出登录
                jump2LoginController();
            }
        } else { // 已经设置 手势解锁
            startActivity(new Intent(this, MfrmGesturePasswordUnLockActivity.class));
            finish();
        }
    }

    /**
     * 获取水印
     */
    private void getWaterMaskState(AKUser user) {
        if (null == user) {
            L.e("user == null");
            return;
        }
        AKAuthManager.getInstance().getScpsWaterMaskState(this, user);
    }

    /**
     * Copies the name from the first saved login info marked in use into user and then logs in. If
     * no entry is marked, the user's existing name is kept. The list is read again here, so an
     * empty list still falls back to the login screen.
     */
    private void doAutoLogin(AKUser user) {
        if (null == user) {
            L.e("user == null");
            return;
        }

        List<PTLoginInfo> ptLoginInfos = PT_LoginUtils.getAllPTLoginInfos(this);
        if (ptLoginInfos != null && !ptLoginInfos.isEmpty()) {
            for (PTLoginInfo info : ptLoginInfos) {
                if (info.isUse()) {
                    user.setStrName(info.getStrName());
                    break;
                }
            }
            AKAuthManager.getInstance().loginPT(InitApplication.getInstance(), user, this);
        } else {
            jump2LoginController();
        }

    }

    /**
     * loginUser is not read; only the alarm extras are forwarded before this screen finishes, and
     * LoginSuccess passes null.
     */
    private void jump2MainPreviewController(PTUser loginUser) {//这里是终端主页
        Intent intent = new Intent(this, Easy7MainFrameActivity.class);
        intent.putExtra("alarmId", alarmId);
        intent.putExtra("alarmType", alarmType);
        startActivity(intent);
        finish();
    }

    private void jump2LoginController() {
        // Request code 12; in onActivityResult a resultCode of 14 finishes this screen, and no
        // other branch matches request 12.
        startActivityForResult(new Intent(this, PT_MfrmLoginController.class), 12);
    }

    /**
     * An empty array from checkFirst counts as nothing left to request, and login routing
     * continues. Otherwise the system request is raised and onRequestPermissionsResult continues
     * the flow.
     */
    private void checkPermissions() {
        permissions = PermissionUtil.checkFirst(WelcomeController.this, permissions);
        if (permissions.length == 0) {
            doLoginCheck();
        } else {
            PermissionUtil.request(WelcomeController.this, permissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 14 finishes this screen whatever the request code. Otherwise request 10
        // re-runs the permission check and request 11 bumps the startup count before login
        // routing.
        if (resultCode == 14) {
            finish();
        } else {
            if (requestCode == 10) {
                checkPermissions();
            } else if (requestCode == 11) {
                startupCountUtil.startUpTimesAdd(WelcomeController.this);
                doLoginCheck();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.Result result = PermissionUtil.dealResult(WelcomeController.this, permissions, grantResults);
        // Only the "don't ask again" case stops startup, with a toast and finish. Both other
        // branches call doLoginCheck, so login proceeds even if some permissions stay denied.
        if (result.notAskAgain) {
            T.showShort(WelcomeController.this, "请放行必要的权限");
            finish();
        } else {
            if (result.permissions.length == 0) {
                doLoginCheck();
            } else {
                doLoginCheck();
            }

        }
    }

    @Override
    public void LoginSuccess() {
        jump2MainPreviewController(null);
    }

    @Override
    public void LoginMessage(String msg) {
        // The OK code is ignored here because success arrives through LoginSuccess; any other
        // message is shown and sends the user to the login screen.
        if (!msg.equals(AMAppMacro.API_COMMON_INF_OK)) {
            ToastUtils.showShort(msg);
            jump2LoginController();
        }
    }

    @Override
    public void LoginFaild(int code) {
        jump2LoginController();
    }

    @Override
    public void updatePtCacheFail() {
        ToastUtils.showShort(R.string.update_pt_cache);
    }

    /**
     * Builds the consent dialog: the OK button records consent, initialises third-party SDKs and
     * starts the splash timer, while the cancel button records refusal and exits the app.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_protocol, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is customised, and setContentView replaces the
        // AlertDialog's own layout with dlg_protocol.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dlg_bg);
        alertDialog.getWindow().setContentView(view);

        // Sizes the dialog from the screen. For example, on a 1080 × 1920 screen the width is 1080
        // * 4 / 5 = 864 and the height is 1920 / 1.7 ≈ 1129.41, truncated to 1129.
        int width = ScreenUtils.getScreenWidth(this) * 4 / 5;
        int height = new Double(ScreenUtils.getScreenHeight(this) / 1.7).intValue();
        alertDialog.getWindow().setLayout(width, height);

        TextView contentTxt = (TextView) view.findViewById(R.id.dlg_txt_content);
        TextView okTxt = (TextView) view.findViewById(R.id.dlg_text_sure);
        TextView cancelTxt = (TextView) view.findViewById(R.id.dlg_text_cancel);

        // Pieces two, four and six are later found inside this text to place the links, so their
        // order and presence here fix where the spans land.
        String sContent = getResources().getString(R.string.tips_content_one) + getResources().getString(R.string.tips_content_two)
                + getResources().getString(R.string.tips_content_three) + getResources().getString(R.string.tips_content_four)
                + getResources().getString(R.string.tips_content_five) + getResources().getString(R.string.tips_content_six)
                + getResources().getString(R.string.tips_content_seven) + "\n\n" + getResources().getString(R.string.tips_content_eight)
                + "\n\n" + getResources().getString(R.string.tips_content_nine);

        String sClick1 = getResources().getString(R.string.tips_content_two);

        String sClick2 = getResources().getString(R.string.tips_content_four);

        String sClick3 = getResources().getString(R.string.tips_content_six);

        // indexOf returns the first occurrence, so if a link's text also appears earlier, for
        // example inside piece one, the span lands on that earlier spot. If pieces one and two are
        // 10 and 6 characters long, the first link covers 10 to 16.
        int clickStart1 = sContent.indexOf(sClick1);
        int clickStart2 = sContent.indexOf(sClick2);
        int clickStart3 = sContent.indexOf(sClick3);

        int clickEnd1 = clickStart1 + sClick1.length();
        int clickEnd2 = clickStart2 + sClick2.length();
        int clickEnd3 = clickStart3 + sClick3.length();

        SpannableStringBuilder spannableInfo = new SpannableStringBuilder(sContent);
        // The three links open LoadHtmlActivity with tags 0, 1 and 2, in the order of pieces two,
        // four and six.
        spannableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent1 = new Intent(WelcomeController.this, LoadHtmlActivity.class);
                intent1.putExtra("tag", 0);
                startActivity(intent1);
            }
        }, clickStart1, clickEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent1 = new Intent(WelcomeController.this, LoadHtmlActivity.class);
                intent1.putExtra("tag", 1);
                startActivity(intent1);
            }
        }, clickStart2, clickEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent1 = new Intent(WelcomeController.this, LoadHtmlActivity.class);
                intent1.putExtra("tag", 2);
                startActivity(intent1);
            }
        }, clickStart3, clickEnd3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same three ranges blue so the clickable text stands out.
        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_area_blue)), clickStart1, clickEnd1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_area_blue)), clickStart2, clickEnd2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_area_blue)), clickStart3, clickEnd3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置可点击
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());

        contentTxt.setText(spannableInfo);

        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before the SDKs are initialised, and the timer set up here
                // matches the consented path in onCreateFunc.
                AKUserUtils.saveAuth(WelcomeController.this,true);
                alertDialog.dismiss();
                initThirdSDK();
                myHandler = new MyHandler();
                timer = new Timer();
                task = new WelcomeController.MyTimerTask();
                timer.schedule(task, 1500);

            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal is stored as false, and the whole app exits instead of only this
                // activity.
                AKUserUtils.saveAuth(WelcomeController.this,false);
                alertDialog.dismiss();
                AppUtils.exitApp();
            }
        });

        // Consumes back-key events whose repeat count is 0, and with
        // setCanceledOnTouchOutside(false) the user has to choose a button.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Notification callbacks are ignored on this screen.
     */
    @Override
    public void MainNotifyFun(int intMsg, int intType, String jsonString, int length, Object obj) {

    }

    @Override
    public void MessageNotify(int intType, String biaoShi, int arg1, int arg2) {

    }

    public void initThirdSDK() {
        InitApplication.getInstance().initThirdSDK();
    }


    /**
     * Created on the main thread, so handleMessage runs there and can safely show the permission
     * dialog.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                showGetPremissionDialog();
            }
        }
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Reads myHandler once into a local variable so that onDestroy nulling the field
            // between the check and the send cannot cause a null dereference.
            MyHandler handler = myHandler;
            if (handler != null) {
                handler.sendEmptyMessage(WHAT);
            }
        }
    }

}
