/*
 * Application subclass that sets up process-wide services and keeps a list of live activities.
 * onCreate initialises utilities, JPush, NoHttp, the crash handler and two TRouter routes. Only
 * when AKUserUtils reports the user as authorised does it also run initThirdSDK, which covers
 * location, maps, Alibaba cloud push with the Xiaomi and Huawei channels, and an Android O
 * notification channel. doInit, given a raw resource id, fills the CommonMacro paths, then creates
 * folders, copies the bundled database if absent, and starts the business layer and native
 * library. It finishes by registering the activity callbacks; the paths it sets must exist before
 * FilePathInit or DBInit run.
 */
package com.mobile.widget.easy7.init;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.BaidDuLocation;
import com.mobile.util.AKUserUtils;
import com.mobile.support.common.util.NetUtils;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmShowImageController;
import com.mobile.widget.easy7.mainframe.setting.MfrmGesturePasswordUnLockActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InitApplication extends Application {
    private static final String TAG = "JPush";

    /**
     * Set in onCreate; null until the Application object has been created.
     */
    private static InitApplication instance;

    /**
     * Process-wide flag reached only through the static accessors; it starts as false in each new
     * process.
     */
    private static boolean isAlreadyLogin = false;

    public static InitApplication getInstance() {
        return instance;
    }

    public static boolean isIsAlreadyLogin() {
        return isAlreadyLogin;
    }

    public static void setIsAlreadyLogin(boolean isLogin) {
        isAlreadyLogin = isLogin;
    }

    /**
     * Full path of easycloud.db, set by DBInit.
     */
    private String dbPath = null;

    /**
     * Activities that have been created and not yet destroyed, kept by the callbacks registered in
     * initBackgroundCallBack. It stays empty until doInit has run.
     */
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        Log.d(TAG, "[InitApplication] onCreate");
        super.onCreate();
        Utils.init(this);
        // From here on getInstance returns this object rather than null.
        instance = this;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        Logger.setDebug(true);// 开启调试模式
        Logger.setTag("NoHttp>>>");// 全局TAG
        NoHttp.initialize(this);
        CrashHandler.getInstance().init(getApplicationContext());
        TRouter.register("show_image", MfrmShowImageController.class);
        TRouter.register("unlock_gesture_password", MfrmGesturePasswordUnLockActivity.class);
        // Third-party SDKs start only for an authorised user; otherwise they stay off until
        // initThirdSDK is called.
        boolean isAuth = AKUserUtils.isAuth(this);
        if (isAuth) {
            initThirdSDK();
        }
    }

    /**
     * No flag guards this method, so each call re-runs every initialiser and registration below.
     */
    public void initThirdSDK() {
        BaidDuLocation.initContext(this);
        SDKInitializer.initialize(getApplicationContext());
        initCloudChannel(this);
        initNotifyChannel();
        //初始化其他平台推送
        initOtherALiPush();
    }

    /**
     * 初始化其他平台推送
     */
    private void initOtherALiPush() {
        // 注册小米推送
        MiPushRegister.register(this, "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
        // 注册华为推送
        HuaWeiRegister.register(this);
    }

    private void initNotifyChannel() {
        // 通知渠道的id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one; Android
            // updates only its name and description.
            String id = "1";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "notification channel";
            // 用户可以看到的通知渠道的描述
            String description = "notification description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // Entries alternate off and on durations in milliseconds: wait 100, vibrate 200, wait
            // 300, vibrate 400, and so on across nine entries.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        // PushServiceFactory.init must come before getCloudPushService, which returns the service
        // set up by that call.
        PushServiceFactory.init(applicationContext);

        // Registration is asynchronous. Both callbacks only log, so a failure leaves cloud push
        // unregistered, with no retry and no message to the user.
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                L.d("AliPush", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                L.d("AliPush", "init cloudchannel onFailed  code : " + errorCode + " -- errorMessage : " + errorMessage);
            }
        });
    }

    public void doInit(Application application, int id) {
        // Every app folder below sits directly inside the app-specific external files directory,
        // for example that directory plus "RecordFile/".
        String destDir = application.getExternalFilesDir(null).getAbsolutePath();
        CommonMacro.APP_PATH = destDir + "/";
        // With a data directory of /data and package p, this yields /data/data/p/. The CA bundle
        // and easycloud.db live there.
        CommonMacro.DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/" + application.getPackageName() + "/";
        CommonMacro.CLOUD_CA_PATH = CommonMacro.DATABASE_PATH + "ca-bundle.crt";
        CommonMacro.RECORDFILE_PATH = CommonMacro.APP_PATH + "RecordFile/";
        CommonMacro.PICTURE_PATH = CommonMacro.APP_PATH + "Picture/";
        CommonMacro.IMAGE_PATH = CommonMacro.APP_PATH + "Image/";
        CommonMacro.QRCODE_IMAGE_PATH = CommonMacro.APP_PATH + "QRcodeImage/";
        CommonMacro.LOG_MESSAGE_PATH = CommonMacro.APP_PATH + "LogMeaasge/";
        CommonMacro.ADVERTISING_PATH = CommonMacro.APP_PATH + "Advertising/";
        CommonMacro.CRASH_MESSAGE_PATH = CommonMacro.APP_PATH + "CrashMeaasge/";
        CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH = CommonMacro.APP_PATH + "BusinessJNI/";
        CommonMacro.CRASH_MESSAGE_SWDECODE_PATH = CommonMacro.APP_PATH + "SWDecodeJNI/";
        CommonMacro.CRASH_MESSAGE_HWDECODE_PATH = CommonMacro.APP_PATH + "HWDecodeJNI/";
        CommonMacro.FACE_PICTURE_PATH = CommonMacro.APP_PATH + "Face/"; // 人脸识别抓拍图片路径
        CommonMacro.TEMP_PATH = CommonMacro.APP_PATH + "FaceComparison/"; // 特征值路径
        CommonMacro.FACE_DEPLOMENT_PIC_PATH = CommonMacro.APP_PATH + "FacedEmploy/"; // 待布控人脸图片路径
        // Both failures are only logged, and setup continues with the business layer regardless.
        if (!FilePathInit()) {
            Log.e(TAG, "!FilePathInit()");

        }
        if (!DBInit(id)) {
            Log.e(TAG, "!DBInit()");
        }
        // ptInit receives the same easycloud.db path that DBInit just filled, so DBInit has to run
        // first.
        BusinessController.getInstance().ptInit(CommonMacro.DATABASE_PATH + "easycloud.db", CommonMacro.APP_PATH, CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH);
        // The network type is read once here; nothing in this class refreshes PHONE_NET_STATE
        // later.
        CommonMacro.PHONE_NET_STATE = NetUtils.getAPNType(this);
        LoadLib(application);
        // The callbacks are registered last, so activities created before doInit never enter
        // activityList.
        initBackgroundCallBack();
    }

    public void LoadLib(Application application) {
        // For package p, the library is expected at /data/data/p/lib/libNetDevice.so.
        String strLibPath = Environment.getDataDirectory().getAbsolutePath() + "/data/" + application.getPackageName() + "/lib/libNetDevice.so";
        NetDeviceAPI.GetInstance().InitSDK(strLibPath);
    }

    public boolean FilePathInit() {
        // Folders are made with mkdir, not mkdirs, so each parent must already exist. APP_PATH is
        // created first because every other folder sits directly inside it. mkdir's result is
        // ignored, so only an exception makes this method return false.
        try {
            File file = new File(CommonMacro.APP_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.RECORDFILE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.PICTURE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.IMAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.QRCODE_IMAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.LOG_MESSAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.CRASH_MESSAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.CRASH_MESSAGE_SWDECODE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.CRASH_MESSAGE_HWDECODE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.TEMP_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(CommonMacro.FACE_DEPLOMENT_PIC_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();

            return false;
        }
    }

    /**
     * ARouter's build(...).navigation() calls, used by the push handlers, need ARouter.init to
     * have run first.
     */
    public static void initRouter(Application application) {
        ARouter.init(application);
    }

    /**
     * The database is copied only when easycloud.db is missing, so an existing database file is
     * left as it is.
     */
    private boolean DBInit(int id) {
        File file;
        dbPath = CommonMacro.DATABASE_PATH + "easycloud.db";
        if (!(file = new File(dbPath)).exists()) {
            file = new File(CommonMacro.DATABASE_PATH);
            // mkdir's result is ignored. If the folder cannot be made, FileOutputStream throws
            // FileNotFoundException and the method returns false.
            file.mkdir();
            InputStream inputStream = getResources().openRawResource(id);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dbPath);
                // Copies in 2048-byte chunks until read returns -1 at end of stream. For example,
                // a 5000-byte resource read in full chunks is written as 2048, 2048 and 904 bytes.
                byte[] buffer = new byte[2048];
                int count = 0;
                while ((count = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Java runs this finally block before the try's return takes effect, so an
                // IOException while closing turns a successful copy's true into false.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    inputStream.close();
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 注册APP生命周期
     */
    private void initBackgroundCallBack() {
        // Only creation and destruction are tracked, so the list holds activities that are alive,
        // not just those in the foreground.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    private void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有Activity
     */
    public void removeALLActivity() {
        // Iterator.remove drops entries during the loop without a ConcurrentModificationException.
        // finish only schedules destruction, so the later onActivityDestroyed call reaches
        // removeActivity for an entry already gone, and its contains check skips it.
        for (Iterator<Activity> iterator = activityList.iterator(); iterator.hasNext(); ) {
            iterator.next().finish();
            iterator.remove();
        }
    }

    private void removeActivity(Activity activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }
}
