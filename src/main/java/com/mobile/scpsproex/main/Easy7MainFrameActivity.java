/*
 * Hosts the app's main screen: a three-tab bottom bar whose home, alarm and mine pages are
 * fragments stacked in one container and switched by hide/show, plus the entry points the home
 * page calls through its delegate to open feature screens or overlay fragments. On creation it
 * styles the status bar, selects the home tab, requests the watermark state, registers the device
 * with a DSM server (which leads on to the GPS permission and GPS sender thread) and starts the
 * RabbitMQ thread. A one-shot timer then fetches push settings and opens any alarm named in the
 * launching intent. Back goes to an open overlay first; otherwise two presses within two seconds
 * end the process.
 */
package com.mobile.scpsproex.main;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.alarmkit.AMAlarmManager.AMAlarmManageController;
import com.mobile.authkit.AKAuthManager;
import com.mobile.bean.AKUser;
import com.mobile.common.gpssdkjni.GpsSendThread;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.rabbitmq.PT_PushUtils;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.scpsproex.R;
import com.mobile.smartkit.deloymentmanagement.DeploymentManagementController;
import com.mobile.smartkit.facerecognition.FRFaceFormController;
import com.mobile.smartkit.facerecognition.webinterface.model.FRFaceRecognitionWebModel;
import com.mobile.smartkit.helpalarm.HelpAlarmController;
import com.mobile.smartkit.personcollection.PCTakeIdPhotosController;
import com.mobile.smartkit.statistics.StatisticsController;
import com.mobile.support.common.base.ARouterInterface;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.support.common.common.StatusBarUtils;
import com.mobile.support.common.po.Easy7MiddleWareInfo;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.GPSUtil;
import com.mobile.support.common.util.NotchTools;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.carinquirykit.main.CICarInquiryController;
import com.mobile.widget.dialog.AssAlertDialog;
import com.mobile.widget.dialog.PermissionGetDialog;
import com.mobile.widget.easy7.album.common.AppMacro;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.remoteplay.Easy7MfrmRemotePlayController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.common.VideoCollectionCameraData;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract.Easy7WebContract;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.control.Easy7WebManager;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;
import com.mobile.widget.easy7.pt.videocollection.MfrmVideoCollectionController;
import com.mobile.widget.face.deployment.MfrmFaceDeploymentController;
import com.mobile.widget.face.facecomparison.MfrmFaceComparisonController;
import com.mobile.widget.face.main.MfrmFaceRecognitionController;
import com.mobile.widget.face.persontrack.MfrmPersonTrackViewController;
import com.mobile.widget.personinquirykit.controllers.PIPersonInquiryController;
import com.mobile.wiget.util.L;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主框架 首页
 */
public class Easy7MainFrameActivity extends FragmentActivity implements View.OnClickListener, MainFrameHomeController.MainFrameHomeDelegete {
    /**
     * Tab indexes passed to setSelect; each matches one case of its switch and one bottom-bar
     * button in onClick.
     */
    private final static int HOME_PAGE_HOME = 0;
    private final static int HOME_PAGE_ALARM = 1;
    private final static int HOME_PAGE_MINE = 2;
    /**
     * Set from the "fromType" extra in onNewIntent and read once in onResume, where 21 opens
     * remote playback. It is reset to -1 there in both branches, so it affects only the next
     * resume. It is public and static, so code outside this class can also set it.
     */
    public static int SWITCH_FROM_TO_VIDEOPLAY = -1;
    /**
     * Time of the last Back press that showed the quit toast, compared in onKeyDown against
     * DOUBLE_CLICK_TIME_DELAY, which is in milliseconds.
     */
    private long lastCall_ACTION_BACT_Time = 0;
    private final long DOUBLE_CLICK_TIME_DELAY = 2000;

    /**
     * Overlay fragment shown above the tabs by gotoFaceComparsion or gotoPersonTrack. While it is
     * non-null, Back is handed to the overlay instead of the quit logic, and each overlay's close
     * callback sets it back to null.
     */
    private Fragment contentFragment;
    private Fragment faceComparisonFragment;
    private Fragment personTrackViewFragment;
    private Fragment remotePlayFragment;
    private Fragment videoCollectionFragment;
    private Fragment faceDeploymentFragment;
    private Fragment faceRecognitionFragment;

    private LinearLayout llTabHome;
    private ImageView imgTabHome;
    private TextView txtTabHome;

    private LinearLayout llTabAlarm;
    private ImageView imgTabAlarm;
    private TextView txtTabAlarm;

    private LinearLayout llTabMine;
    private ImageView imgTabMine;
    private TextView txtTabMine;

    /**
     * Tab pages, all created together on the first setSelect call and afterwards only hidden or
     * shown. MyReceiver can also clear alarmFragment, so that the next setSelect builds a fresh
     * alarm page.
     */
    private MainFrameHomeController homeFragment;
    private Fragment alarmFragment;
    private Fragment mineFragment;
    /**
     * Latest created instance, returned by getInstanceActivity. onDestroy clears it only while it
     * still points at the instance being destroyed.
     */
    private static Easy7MainFrameActivity instanceActivity;
    private AudioManager audioManager;

    public static Easy7MainFrameActivity getInstanceActivity(){
        return instanceActivity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so code reached from the steps below can already look the
        // activity up.
        instanceActivity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content draw under the status bar. Together with the transparent colour and the
            // light-mode call (dark status bar text), this gives an edge-to-edge look.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);//设置颜色透明
            //状态栏字体颜色改为黑色
            StatusBarUtil.StatusBarLightMode(this);
            WindowManager.LayoutParams lp2 = this.getWindow().getAttributes();
            // On API 28 and above, the window may also extend into a display cutout on the short
            // edges.
            if (Build.VERSION.SDK_INT >= 28) {  // android p
                lp2.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            this.getWindow().setAttributes(lp2);
            getWindow().getDecorView().setSystemUiVisibility(

                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Notch height is measured only on API 26 and above, and is stored in the static
            // AppMacro.notchHeight for other code to read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                AppMacro.notchHeight = NotchTools.getFullScreenTools().getNotchHeight(getWindow());
            }

        }
        StatusBarUtils.with(this).init();

        // The layout must be set before initView looks up the tab views, and those views must
        // exist before setSelect recolours them.
        setContentView(R.layout.main_activity_mainframe);
        initView();
        setOnClickListener();
        // Selecting the home tab here is also what creates and adds all three tab pages.
        setSelect(HOME_PAGE_HOME);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // Both server calls need a stored user; without one, each only logs and returns.
        registServer();
        getWaterMaskState();

        // Background RabbitMQ thread; initRmqThread makes sure it is started at most once.
        initRmqThread();

        myHandler = new MyHandler();
        // Fires once, 1000 ms after creation. The task posts WHAT to myHandler so the push config
        // request runs on the main thread, and then checks the launch intent for an alarm to open
        // on the timer thread itself.
        timer = new Timer();
        task = new MyTimerTask();
        timer.schedule(task, 1000);
    }

    private Timer timer;
    private MyTimerTask task;
    private int WHAT = 1;

    /**
     * Created in onCreate, so it handles messages on the main thread. Only message WHAT is acted
     * on.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                getJPushConfig();
            }
        }
    }

    /**
     * Runs on the Timer's own thread, not the UI thread. It passes the push config work to
     * myHandler and calls gotoAlarmDetail directly.
     */
    private class MyTimerTask extends TimerTask {  //创建一个类，继承自TimerTask
        @Override
        public void run() {
            myHandler.sendEmptyMessage(WHAT);  //向Handler发送消息，
            gotoAlarmDetail(getIntent());
        }
    }

    private MyHandler myHandler;

    /**
     * Opens the detail of a pushed alarm only when the intent carries both a non-empty "alarmId"
     * and a non-empty "alarmType"; otherwise nothing happens. The query goes through an
     * ARouterInterface obtained by route path. It is called with the launch intent from the timer
     * and with later intents from onNewIntent.
     */
    private void gotoAlarmDetail(Intent intent){
        String alarmId = intent.getStringExtra("alarmId");
        String alarmType = intent.getStringExtra("alarmType");

        if (!TextUtil.isEmpty(alarmId)) {
            if (TextUtil.isEmpty(alarmType)) {
                return;
            }

            ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/common/ARouterInterfaceManager").navigation();
            arouterInterface.queryPushAlarmDetailByARouter(alarmId,alarmType);
        }
    }

    private void initRmqThread(){
        // Thread.start may only be called on a thread that was never started. The shared thread is
        // therefore started only while its state is NEW, so recreating this activity leaves an
        // already running thread alone. It is given the application context rather than this
        // activity.
        if (RabbitMQThread.getInstance().getState() == Thread.State.NEW) {
            RabbitMQThread.getInstance().setContext(InitApplication.getInstance());
            RabbitMQThread.getInstance().start();
        }
    }

    /**
     * 获取极光推送信息
     */
    private void getJPushConfig() {
        // Push settings are requested for the stored user; with no user, the call is skipped and
        // only logged.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        if (null == akUser) {
            L.e("ptUser == null");
            return;
        }

        AKAuthManager.getInstance().getJPushConfig(this, akUser);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the watermark flag is on, a new watermark view is added on every start of the
        // activity.
        if(WaterMarkForModuleUtil.getWaterMaker(this)){
            WaterMakerUtil mWaterMakerUtil = new WaterMakerUtil(this);
            mWaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras may be absent, in which case the flag keeps its value. When extras exist but lack
        // "fromType", getInt yields 0, which onResume treats like any other value that is not 21.
        Bundle data = intent.getExtras();
        if (null != data) {
            SWITCH_FROM_TO_VIDEOPLAY = data.getInt("fromType");
        }

        // Lets an alarm notification that arrives while this activity is already running open its
        // detail as well.
        gotoAlarmDetail(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(ScreenUtils.getScreenWidth(getApplicationContext()) > ScreenUtils.getScreenHeight(getApplicationContext())){
            island = 1;
        }else{
            island = 2;
        }
        isfirst = 1;
    }

    int isfirst = -1;
    int island = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: an intent delivered with fromType 21 makes the next resume open remote playback
        // once. The flag is reset afterwards, so a later resume does not reopen it.
        if (SWITCH_FROM_TO_VIDEOPLAY == 21) {
            gotoRemotePlay();
            SWITCH_FROM_TO_VIDEOPLAY = -1;
        }else{
            SWITCH_FROM_TO_VIDEOPLAY = -1;
        }
    }

    private void setOnClickListener() {
        llTabHome.setOnClickListener(this);
        llTabAlarm.setOnClickListener(this);
        llTabMine.setOnClickListener(this);
    }

    private void initView() {
        // 设备
        llTabHome = (LinearLayout) findViewById(R.id.ll_tab_home);
        imgTabHome = (ImageView) findViewById(R.id.img_tab_home);
        txtTabHome = (TextView) findViewById(R.id.txt_tab_home);
        // 告警
        llTabAlarm = (LinearLayout) findViewById(R.id.ll_tab_alarm);
        imgTabAlarm = (ImageView) findViewById(R.id.img_tab_alarm);
        txtTabAlarm = (TextView) findViewById(R.id.txt_tab_alarm);
        // 我的
        llTabMine = (LinearLayout) findViewById(R.id.ll_tab_mine);
        imgTabMine = (ImageView) findViewById(R.id.img_tab_mine);
        txtTabMine = (TextView) findViewById(R.id.txt_tab_mine);
    }

    @Override
    public void onClick(View v) {
        // Each tab button maps to its page index; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.ll_tab_home:
                setSelect(HOME_PAGE_HOME);
                break;
            case R.id.ll_tab_alarm:
                setSelect(HOME_PAGE_ALARM);
                break;
            case R.id.ll_tab_mine:
                setSelect(HOME_PAGE_MINE);
                break;
            default:
                break;
        }
    }

    /**
     * 改变tab下用户组件的图片
     */
    private void resetImg() {
        // Puts all three tab icons back to their unselected image; setSelect then sets the hover
        // image on the chosen tab only.
        imgTabHome.setImageResource(R.mipmap.img_main_home);
        imgTabAlarm.setImageResource(R.mipmap.img_main_alarm);
        imgTabMine.setImageResource(R.mipmap.img_main_mine);
    }

    /**
     * 改变tab下用户的颜色
     */
    private void resetTextColor() {
        // Same reset for the labels, done before setSelect highlights the chosen one with
        // main_lite.
        txtTabHome.setTextColor(getResources().getColor(R.color.main_default));
        txtTabAlarm.setTextColor(getResources().getColor(R.color.main_default));
        txtTabMine.setTextColor(getResources().getColor(R.color.main_default));
    }


    /**
     * 隐藏页面
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides whichever tab pages exist; the null checks cover pages not yet created.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (alarmFragment != null) {
            transaction.hide(alarmFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 设置选中状态
     *
     * @param i
     */
    public void setSelect(int i) {
        // Without a user the alarm tab is not selected, so the current page and tab state stay.
        if (i == HOME_PAGE_ALARM && PT_LoginUtils.getUserInfo(this) == null) {
            T.showShort(this, R.string.alarm_user_not_found);
            return;
        }
        resetImg();
        resetTextColor();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启事物
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // On the first call, all three pages are created and added in this same transaction. Later
        // calls only hide and show them, so each page keeps its state across tab switches. A new
        // instance is not yet added, so the add runs here.
        if (homeFragment == null) {
            homeFragment = new MainFrameHomeController();
            // The home page calls back into this activity's goto methods through this delegate.
            homeFragment.setDelegete(this);
            if (!homeFragment.isAdded()) {
                transaction.add(R.id.pu_frame_content, homeFragment);
            }
        }
        if (alarmFragment == null) {
            alarmFragment = new AMAlarmManageController();
            if (!alarmFragment.isAdded()) {
                transaction.add(R.id.pu_frame_content, alarmFragment);
            }
        }
        if (mineFragment == null) {
            mineFragment = new MainFrameMineController();
            if (!mineFragment.isAdded()) {
                transaction.add(R.id.pu_frame_content, mineFragment);
            }
        }

        // 隐藏所有页面，只显示被点击的页面
        hideFragment(transaction);
        // After every page is hidden, only the selected one is shown. The null branches below add
        // a page only if it was not created by the block above.
        switch (i) {
            // 首页
            case HOME_PAGE_HOME:
                if (homeFragment == null) {
                    homeFragment = new MainFrameHomeController();
                    if (!homeFragment.isAdded()) {
                        transaction.add(R.id.pu_frame_content, homeFragment);
                    }
                } else {
                    transaction.show(homeFragment);
                }
                txtTabHome.setTextColor(getResources().getColor(
                        R.color.main_lite));
                imgTabHome.setImageResource(R.mipmap.img_main_home_hover);
                break;
            // 告警
            case HOME_PAGE_ALARM:
                if (alarmFragment == null) {
                    alarmFragment = new AMAlarmManageController();
                    if (!alarmFragment.isAdded()) {
                        transaction.add(R.id.pu_frame_content, alarmFragment);
                    }
                } else {
                    // 隐藏首页
                    transaction.hide(homeFragment);
                    transaction.show(alarmFragment);
                }
                txtTabAlarm.setTextColor(getResources().getColor(
                        R.color.main_lite));
                imgTabAlarm.setImageResource(R.mipmap.img_main_alarm_hover);
                break;
            case HOME_PAGE_MINE:
                if (mineFragment == null) {
                    mineFragment = new MainFrameMineController();
                    if (!mineFragment.isAdded()) {
                        transaction.add(R.id.pu_frame_content, mineFragment);
                    }
                } else {
                    transaction.show(mineFragment);
                }
                txtTabMine.setTextColor(getResources().getColor(
                        R.color.main_lite));
                imgTabMine.setImageResource(R.mipmap.img_main_mine_hover);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, where commit would throw. A change made at that point is simply not restored
        // later.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference. Clearing it only when
        // it is still this one keeps that newer instance reachable.
        if (instanceActivity == this) {
            instanceActivity = null;
        }

        // The check means unregistering works whether or not this activity was registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if(receiver !=null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first event of a held key is handled; repeats fall through to the
                // default handling at the end.
                if (event.getRepeatCount() == 0) {
                    // An open overlay consumes Back. Face comparison and person track each get
                    // onClickMenu, and the key is reported as handled either way.
                    if (contentFragment != null) {
                        if (contentFragment instanceof MfrmFaceComparisonController) {
                            MfrmFaceComparisonController faceComparisonController = (MfrmFaceComparisonController) contentFragment;
                            faceComparisonController.onClickMenu();
                            return true;
                        } else if (contentFragment instanceof MfrmPersonTrackViewController) {
                            MfrmPersonTrackViewController controller = (MfrmPersonTrackViewController) contentFragment;
                            controller.onClickMenu();
                        }
                        return true;
                    } else {
                        // First press, or a press more than 2000 ms after the last one, shows the
                        // quit toast and records the time. Example: presses at 10000 and 11500 ms
                        // are 1500 apart, which is not more than 2000, so the second press exits.
                        // Presses at 10000 and 12500 are 2500 apart, so the second only shows the
                        // toast again.
                        if (System.currentTimeMillis()
                                - lastCall_ACTION_BACT_Time > DOUBLE_CLICK_TIME_DELAY) {
                            T.showShort(getInstanceActivity(),
                                    R.string.mainframe_whethertoquit);
                            lastCall_ACTION_BACT_Time = System
                                    .currentTimeMillis();
                            return true;
                        } else {
                            // Exit path: closes every activity tracked by the application, gives
                            // the video player a key-down flag and resumes it, and changes the
                            // logon loop type. It then removes the RabbitMQ notification and
                            // schedules the process kill. Returning false leaves the key
                            // unconsumed.
                            InitApplication.getInstance().removeALLActivity();

                            MfrmVideoPlayController.getInstance().setonKeyDownFlag(CommonMacro.SWITCH_FROM_ONKEYDOWN);
                            MfrmVideoPlayController.getInstance().onResumeEx();

                            LogonController.getInstance()
                                    .setThreadLoopType(3);

                            NotificationManager manager = (NotificationManager) InitApplication
                                    .getInstance().getSystemService(
                                            Context.NOTIFICATION_SERVICE);
                            if (manager != null) {
                                manager.cancel(RabbitMQThread.NOTIFICATION_ID);
                            }
                            ExitApp();
                            return false;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys adjust the music stream, showing the system volume UI and playing a
                // sound. Both keys are consumed.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The kill runs on a timer thread after a 500 ms delay, so the key handler that calls this
     * returns first.
     */
    private void ExitApp() {
        Timer timer = new Timer();
        TimerTask exit = new TimerTask() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        };
        timer.schedule(exit, 500);
    }


    /**
     * 注册服务器 连接dsm
     * */
    public boolean registServer() {
        // Requires a stored user with a platform IP and a device ID derived from that IP;
        // otherwise it returns false without sending anything. A true result only means the CMS
        // lookup was sent. Registration itself happens later in the listener.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        if (null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())) {
            L.e( "null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())");
            return false;
        }
        String deviceId = VC_DeviceUtils.getDeviceId(this,akUser.getPlatformIP());
        if(null == deviceId || "".equals(deviceId)){
            return false;
        }
        Easy7WebManager.getInstance().getCmsInfoByDeviceId(new Easy7WebContract.GetCmsInfoListener() {
            @Override
            public void getCmsinfoSuccess(final Easy7MiddleWareInfo model) {
                if(null == model){
                    return;
                }
                // The CMS reply supplies the DSM address, port and credentials used for
                // registration.
                int port = model.getiActiveModeDsmPort().intValue();
                String ip = model.getsActiveModeDsmIp();
                String userName = model.getsActiveModeDsmUser();
                String password = model.getsActiveModeDsmPwd();
                // The device SDK is started before the register-server call on each successful
                // reply. Registration returning 0 counts as success and is the only path into the
                // GPS steps.
                NetDeviceAPI.GetInstance().NetDevice_StartUp();
                //NET DEVICE
                int flag = NetDeviceAPI.GetInstance().NetDevice_SetRegistServer(ip, port, userName, password, deviceId);
                if(flag != 0){
                    L.e( "NetDevice_SetRegistServer ret != 0");
                }else{
                    checkGPSPermission();
                }
            }

            @Override
            public void getCmsinfoFailed(String errorCode) {
                L.e( "getCmsinfoFailed" + errorCode);
            }
        }, akUser, deviceId);
        return true;
    }

    /**
     * 检查gps时候打开
     */
    public void checkGPSPermission(){
        // If permission is already granted, GPS handling starts at once. Otherwise, on API 23 and
        // above, coarse location is requested with request code 1, which
        // onRequestPermissionsResult matches. Below that, permissions are granted at install, so
        // handling continues directly.
        if(GPSUtil.checkGPSPermission(this)){
            disposeGPSRequest();
        }else{
            if(Build.VERSION.SDK_INT > 22){
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                }, 1);
            }else{
                disposeGPSRequest();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only for request code 1 with the first result granted. A denial or an empty
        // result (a cancelled request) stops the GPS set-up without any message.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            disposeGPSRequest();
        }
    }

    private void disposeGPSRequest(){
        // Devices without GPS hardware skip location sending entirely.
        if(!GPSUtil.hasGPSDevice(this)){
            return;
        }

        // If GPS is off: on API 23 and above, the location settings screen is opened and the
        // sender is not started here. Older versions try to turn GPS on in code and start the
        // sender only if that succeeds.
        if(!GPSUtil.isGPSOPen(this)){
            if(Build.VERSION.SDK_INT >= 23){
                if(!GPSUtil.lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,0);
                }
            }else{
                if(GPSUtil.openGPS(this)){
                    startGpsServer();
                }
            }
        }else{
            startGpsServer();
        }
    }

    public void startGpsServer(){
        // The shared sender is cancelled first, then given this activity as context and started.
        GpsSendThread.getInstance().cancel();
        GpsSendThread.getInstance().setContext(this);
        GpsSendThread.getInstance().start();
    }

    /**
     * 查询水印状态
     */
    private void getWaterMaskState() {
        // The watermark state is requested for the stored user; with no user, it only logs and
        // returns.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        if(null == akUser){
            L.e("ptUser == null");
            return;
        }

        AKAuthManager.getInstance().getScpsWaterMaskState(this,akUser);
    }


    /**
     * 进入实况观看
     */
    @Override
    public void gotoVideoPlay() {
        Intent intent = new Intent(this,MfrmVideoPlayController.class);
        startActivity(intent);
    }

    /**
     * 进入远程回放观看
     */
    @Override
    public void gotoRemotePlay() {
        // Also reached from onResume when SWITCH_FROM_TO_VIDEOPLAY is 21.
        Intent intent = new Intent(this,Easy7MfrmRemotePlayController.class);
        startActivity(intent);
    }

    /**
     * 摄像机远程采集
     */
    @Override
    public void gotoVideoCollection() {
        // Camera collection needs a stored user with a platform IP (silent return otherwise) and a
        // configured device ID (otherwise a toast asks for one) before the permission flow starts.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        if(null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())){
            L.e("null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())");
            return;
        }
        String deviceId = VC_DeviceUtils.getDeviceId(this,akUser.getPlatformIP());
        if(deviceId == null || "".equals(deviceId)){
            T.showShort(this,R.string.yl_plese_input_device_id_first);
            return;
        }

        showGetCameraPermissionDialog();
    }

    /**
     * 显示权限dialog
     */
    private void showGetCameraPermissionDialog() {
        // Once the user has accepted the explanation dialog, that choice is saved, so later calls
        // skip the dialog and request permissions directly.
        if (AppUtils.isCameraPermission(this)) {
            requestCameraPremission();
            return;
        }
        String content = getResources().getString(R.string.tip_camera_record_permission_content);
        PermissionGetDialog permissionGetDialog = new PermissionGetDialog(this,
                new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveCameraPermission(getApplicationContext(),true);
                        requestCameraPremission();
                    }

                    @Override
                    public void onClickPrivate() {
                        // Both links open the same protocol route; the privacy link passes tag 1
                        // and the agreement link passes tag 0.
                        ARouter.getInstance()
                                .build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        ARouter.getInstance()
                                .build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 0).navigation();
                    }
                },
                content);
        permissionGetDialog.show();
    }

    /**
     * 显示去设置权限对话框
     */
    private void showSetPermissionDialog() {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                // Opens this app's system settings page so the user can grant the refused
                // permissions by hand; cancel does nothing.
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {
            }
        }, getString(R.string.cl_get_permission_request), getString(R.string.cl_camera_record_permission_request), getString(R.string.cl_public_cancel), getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }


    /**
     * 申请拍照权限
     */
    private void requestCameraPremission() {
        // Asks for the camera and microphone groups together. The collection screen opens only
        // when both are granted, and any denial leads to the go-to-settings dialog.
        PermissionUtils.permission("CAMERA","MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // With the camera granted, stores the preview sizes the collection screen reads.
                cameraIsCanUse();
                Intent intent = new Intent(Easy7MainFrameActivity.this, MfrmVideoCollectionController.class);
                startActivity(intent);
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog();
            }
        }).request();
    }

    /**
     * 人脸识别
     */
    @Override
    public void gotoFaceRecognition() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmFaceRecognitionController.class);
        startActivity(intent);
    }

    /**
     * 人脸比对
     */
    @Override
    public void gotoFaceComparsion() {
        // Face comparison is shown as an overlay in R.id.rl_home, not in the tab container. The
        // instance is kept and re-added after a previous close removed it. Recording it in
        // contentFragment routes Back to its menu.
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if(faceComparisonFragment == null) {
            faceComparisonFragment = new MfrmFaceComparisonController();
        }
        if(!faceComparisonFragment.isAdded()){
            transaction.add(R.id.rl_home, faceComparisonFragment);
        }

        contentFragment = faceComparisonFragment;
        transaction.show(faceComparisonFragment);
        transaction.commitAllowingStateLoss();
        ((MfrmFaceComparisonController) faceComparisonFragment).setFrameDelegate(new MfrmFaceComparisonController.FaceComparisonFrameDelegate() {
            @Override
            public void onClickTitleLeftIcon() {
                contentFragment = null;
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(faceComparisonFragment);
                transaction.commitAllowingStateLoss();
            }
        },false);
    }

    /**
     * 人脸布控
     */
    @Override
    public void gotoFaceControl() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmFaceDeploymentController.class);
        startActivity(intent);
    }

    /**
     * 目标跟踪
     */
    @Override
    public void gotoPersonTrack() {
        // Same overlay pattern as gotoFaceComparsion, used here for the person track view.
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if(personTrackViewFragment == null) {
            personTrackViewFragment = new MfrmPersonTrackViewController();
        }
        if(!personTrackViewFragment.isAdded()){
            transaction.add(R.id.rl_home, personTrackViewFragment);
        }

        contentFragment = personTrackViewFragment;
        transaction.show(personTrackViewFragment);
        transaction.commitAllowingStateLoss();
        ((MfrmPersonTrackViewController) personTrackViewFragment).setFrameDelegate(new MfrmPersonTrackViewController.PersonTrackViewControllerDelegate() {
            @Override
            public void onClickTitleLeftIcon() {
                contentFragment = null;
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(personTrackViewFragment);
                transaction.commitAllowingStateLoss();
            }
        },false);
    }

    /**
     * 人员查询
     */
    @Override
    public void gotoPersonInquiry() {
        Intent intent = new Intent();
        intent.setClass(this, PIPersonInquiryController.class);
        startActivity(intent);
    }

    /**
     * 车辆查询
     */
    @Override
    public void gotoCarInquiry() {
        Intent intent = new Intent();
        intent.setClass(this, CICarInquiryController.class);
        startActivity(intent);
    }


    /**
     * 一键救助
     */
    @Override
    public void gotoHelpAlarm() {
        Intent intent = new Intent();
        intent.setClass(this, HelpAlarmController.class);
        startActivity(intent);
    }


    /**
     * 布控管理
     */
    @Override
    public void gotoDeploymentManagement() {
        Intent intent = new Intent();
        intent.setClass(this, DeploymentManagementController.class);
        startActivity(intent);
    }

    /**
     * 统计分析
     */
    @Override
    public void gotoStatistics() {
        Intent intent = new Intent();
        intent.setClass(this,StatisticsController.class);
        startActivity(intent);
    }


    /**
     * 老人识别
     */
    @Override
    public void gotoFaceRecognitionNew() {
        // Same user and device ID checks as gotoVideoCollection, followed by a camera probe that
        // also stores preview sizes, before the server is asked for the ID to use.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        if(null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())){
            L.e( "null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())");
            return;
        }
        String deviceId = VC_DeviceUtils.getDeviceId(this,akUser.getPlatformIP());
        if(deviceId == null || "".equals(deviceId)){
            T.showShort(this,R.string.yl_plese_input_device_id_first);
            return;
        }

        boolean cameraCanUse = cameraIsCanUse();
        if(!cameraCanUse){
            T.showShort(this,R.string.can_not_take_photo);
            return;
        }

        final AKUser finalAkUser = akUser;
        // The server maps the local device ID to the value the form uses. Only non-null content
        // opens the form; a missing value and a failed request both show the same toast asking to
        // check the device identifier configuration.
        FRFaceRecognitionWebModel.getInstance().getDeviceId(finalAkUser, deviceId, new NetCallback<BaseBean<String>>() {

            @Override
            public void onSuccessed(BaseBean<String> result) {
                if(null != result && null != result.getContent()) {
                    toFaceRecognition(finalAkUser, result.getContent());
                } else{
                    T.showShort(getApplication(), "请检查设备唯一标识是否配置正确");
                }
            }

            @Override
            public void onFailed(int errorCode) {
                T.showShort(getApplication(), "请检查设备唯一标识是否配置正确");
            }
        });
    }

    /**
     * 跳转老人识别
     */
    private void toFaceRecognition(AKUser akUser,String content){
        // The ID returned by the server, not the local one, is passed as the "deviceId" extra.
        Intent intent = new Intent();
        intent.setClass(this,FRFaceFormController.class);
        intent.putExtra("deviceId",content);
        startActivity(intent);
    }

    /**
     * 人员采集
     */
    @Override
    public void gotoFaceCollection() {
        // Mirrors gotoFaceRecognitionNew, but opens the ID photo collection screen through
        // toCollection.
        AKUser akUser = AKUserUtils.getUserInfo(this);
        if(null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())){
            L.e( "null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())");
            return;
        }
        String deviceId = VC_DeviceUtils.getDeviceId(this,akUser.getPlatformIP());
        if(deviceId == null || "".equals(deviceId)){
            T.showShort(this,R.string.yl_plese_input_device_id_first);
            return;
        }

        boolean cameraCanUse = cameraIsCanUse();
        if(!cameraCanUse){
            T.showShort(this,R.string.can_not_take_photo);
            return;
        }

        final AKUser finalAkUser = akUser;
        FRFaceRecognitionWebModel.getInstance().getDeviceId(finalAkUser, deviceId, new NetCallback<BaseBean<String>>() {

            @Override
            public void onSuccessed(BaseBean<String> result) {
                if(null != result && null != result.getContent()) {
                    toCollection(finalAkUser,result.getContent());
                }else{
                    T.showShort(getApplication(), "请检查设备唯一标识是否配置正确");
                }
            }

            @Override
            public void onFailed(int errorCode) {
                T.showShort(getApplication(), "请检查设备唯一标识是否配置正确");
            }
        });
    }

    /**
     * 跳转老人采集
     */
    private void toCollection(AKUser akUser,String content){
        Intent intent = new Intent();
        intent.setClass(this,PCTakeIdPhotosController.class);
        intent.putExtra("deviceId",content);
        startActivity(intent);
    }

    /**
     * 打开相机并保存视频采集参数，结果始终为可用
     *
     * @return
     */
    public boolean cameraIsCanUse() {
        // Opens the default camera, writes its parameters back unchanged and saves preview sizes
        // from them. Any failure while opening or reading is swallowed. The camera is released
        // whenever it was opened, and the method returns true in every case.
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            //保存视频采集的相关参数信息
            SaveVideoCameraData(mParameters);
        } catch (Exception e) {
            // 相机打开失败时忽略
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 保存视频采集的相关参数信息
     *
     * @param mParameters
     */
    private void SaveVideoCameraData(Camera.Parameters mParameters) {
        Camera.Size big = null;
        Camera.Size middle = null;
        Camera.Size small = null;
        // For each of three target pixel counts, keeps the supported preview size whose area is
        // nearest to it. The first size seeds all three picks, and with <= a later size wins a
        // tie. Example: with 1920x1080 (2073600 px) and 1280x720 (921600 px), the distances to the
        // big target are 1152000 and 0, so 1280x720 becomes big.
        for (Camera.Size size : mParameters.getSupportedPreviewSizes()) {
            if (big == null) {
                big = size;
            }
            if (middle == null) {
                middle = size;
            }
            if (small == null) {
                small = size;
            }
            if (Math.abs(size.width * size.height - 921600L) <= Math.abs(big.width * big.height - 921600L)) {
                big = size;
            }
            if (Math.abs(size.width * size.height - 307200L) <= Math.abs(middle.width * middle.height - 307200L)) {
                middle = size;
            }
            if (Math.abs(size.width * size.height - 153600L) <= Math.abs(small.width * small.height - 153600L)) {
                small = size;
            }
        }
        // Each pick is saved under the same number used as its level: 2001 for big, 2002 for
        // middle and 2003 for small.
        VideoCollectionCameraData vccdBig = new VideoCollectionCameraData();
        VideoCollectionCameraData vccdMiddle = new VideoCollectionCameraData();
        VideoCollectionCameraData vccdSmall = new VideoCollectionCameraData();
        vccdBig.setLevel(2001);
        vccdBig.setWidth(big.width);
        vccdBig.setHeight(big.height);
        vccdMiddle.setLevel(2002);
        vccdMiddle.setWidth(middle.width);
        vccdMiddle.setHeight(middle.height);
        vccdSmall.setLevel(2003);
        vccdSmall.setWidth(small.width);
        vccdSmall.setHeight(small.height);
        VC_DeviceUtils.saveVideoCollectionData(InitApplication.getInstance(), 2001, vccdBig);
        VC_DeviceUtils.saveVideoCollectionData(InitApplication.getInstance(), 2003, vccdSmall);
        VC_DeviceUtils.saveVideoCollectionData(InitApplication.getInstance(), 2002, vccdMiddle);
    }

    /**
     * 广播监听订阅通知
     */
    private MyReceiver receiver =null;
    /**
     * On the alarm-update action, the alarm page reference is dropped so the next setSelect builds
     * a new page. Every broadcast it receives, whatever its action, restarts push from the system
     * config.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(CommonMacro.UPDATE_ALARM)){
                alarmFragment = null;
            }

            PT_PushUtils.reStartJPushBySysConfig(getApplicationContext());
        }

    }
}
