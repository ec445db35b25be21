/*
 * Picks and drives the alarm push channel from two inputs: a stored status flag and the system
 * config's alarm_push switch. When the flag is 1, the RabbitMQ path starts or cancels the
 * RabbitMQThread singleton; any other value uses the cloud path, which binds or turns off Aliyun
 * push and stops or resumes JPush. startJPushBySysConfig stores the static context that
 * registerJPush and the alias handler read, so JPush alias calls made before it do nothing.
 * SharedPreferences also hold the status flag, a generated queue name and the serialized MQ info
 * list.
 */
package com.mobile.rabbitmq;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.vo.SystemConfig;
import com.mobile.support.common.po.PGMQInfo;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PT_PushUtils {
    private static final int MSG_SET_ALIAS = 1001;
    private static Context mContent;

    private static Gson gson = new Gson();
    private static Callback callback = new Callback();

    /**
     * Returns 0 when the flag was never saved, so a fresh install follows the non-RabbitMQ
     * branches.
     */
    public static int getPushLocalStatus(Context mContext) {
        int def = 0;
        SharedPreferences prefs = mContext.getSharedPreferences("localNetwork", Context.MODE_PRIVATE);
        return prefs.getInt("pt_local_network", def);
    }

    public static void setPushLocalStatus(Context mContext, int value) {
        SharedPreferences prefs = mContext.getSharedPreferences("localNetwork", Context.MODE_PRIVATE);
        prefs.edit().putInt("pt_local_network", value).apply();
    }

    /**
     * Creates the queue name lazily. If the stored value is empty, "Android-" plus a UUID is
     * generated and saved, and later calls return that same value. Because of this, callers never
     * get an empty string back.
     */
    public static String getRabbitMQQueueName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("queueName", Context.MODE_PRIVATE);
        String defVal = "";
        String queueName = prefs.getString("rabbitmq_queuename", defVal);
        if ("".equals(queueName)) {
            queueName = "Android-" + CommonUtil.getUUID();
            setRabbitMQQueueName(context, queueName);
        }
        return queueName;
    }

    public static void setRabbitMQQueueName(Context context, String queueName) {
        SharedPreferences prefs = context.getSharedPreferences("queueName", Context.MODE_PRIVATE);
        prefs.edit().putString("rabbitmq_queuename", queueName).apply();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // mContent is set only by startJPushBySysConfig, so alias messages that arrive
                    // before that call are dropped.
                    if (mContent == null) {
                        return;
                    }
                    JPushInterface.setAlias(mContent, (String) msg.obj, callback);
                    break;
            }
        }
    };

    /**
     * 注册极光
     *
     * @param alias 别名
     */
    public static void registerJPush(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        if (mContent == null) {
            return;
        }

        // When an earlier stopPush has paused JPush, push is resumed and stale notifications are
        // cleared before the alias is set.
        if (JPushInterface.isPushStopped(mContent)) {
            JPushInterface.resumePush(mContent);
            JPushInterface.clearAllNotifications(mContent);
        }

        L.d("registerJPush>>>alias=" + alias);
        // The alias is set through the handler, so setAlias runs on mHandler's looper thread
        // rather than on the caller's thread.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * 注册阿里推送
     */
    public static void registerALiPush(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        // Turning on the channel and binding the account are started back to back without waiting
        // for each other. Both results are only logged.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                L.d("registerALiPush turnOnPushChannel success");
            }

            @Override
            public void onFailed(String s, String s1) {
                L.d("registerALiPush turnOnPushChannel onFailed");
            }
        });
        pushService.bindAccount(alias, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                L.d("registerALiPush onSuccess");
            }

            @Override
            public void onFailed(String s, String s1) {
                L.e("registerALiPush onFailed s:" + s + "--s1 : " + s1);
            }
        });
    }

    /**
     * Saves the context for JPush, then decides. With no config, or alarm_push 0, the channel
     * chosen by the flag is stopped. Otherwise, flag 1 starts the RabbitMQ thread, its alarm loop
     * and the keep-alive service; any other flag binds Aliyun push to SDKMacro.jpushAlias and
     * starts keep-alive.
     */
    public static void startJPushBySysConfig(final Context mContent) {
        PT_PushUtils.mContent = mContent;
        int pt_localNetWork_status = PT_PushUtils.getPushLocalStatus(mContent);
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            if (1 == pt_localNetWork_status) {
                PT_PushUtils.unRegistRabbitMQPush();
            } else {
                PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                    }
                });
            }
            return;
        }
        if (0 == sysConfig.getAlarm_push()) {//不接受推送
            if (1 == pt_localNetWork_status) {
                PT_PushUtils.unRegistRabbitMQPush();
            } else {
                PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                    }
                });
                // JPush is stopped only when alarm_push is 0; the null-config branch above turns
                // off the Aliyun channel only.
                JPushInterface.stopPush(mContent);
            }

        } else {
            if (1 == pt_localNetWork_status) {
                PT_PushUtils.registRabbitMQPush(mContent);
                RabbitMQThread.getInstance().startRmqAlarm();
                AppUtils.startKeepAliveServer(mContent);
            } else {
                PT_PushUtils.registerALiPush(SDKMacro.jpushAlias);
                AppUtils.startKeepAliveServer(mContent);
            }
        }
    }

    /**
     * Follows the same decision as startJPushBySysConfig but does not store mContent. On the cloud
     * side it only stops or resumes JPush; it never touches the Aliyun channel or the keep-alive
     * service.
     */
    public static void reStartJPushBySysConfig(Context mContent) {
        int pt_localNetWork_status = PT_PushUtils.getPushLocalStatus(mContent);
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            if (1 == pt_localNetWork_status) {
                PT_PushUtils.unRegistRabbitMQPush();
            } else {
                JPushInterface.stopPush(mContent);
            }
            return;
        }
        if (0 == sysConfig.getAlarm_push()) {//不接受推送
            if (1 == pt_localNetWork_status) {
                PT_PushUtils.unRegistRabbitMQPush();
            } else {
                JPushInterface.stopPush(mContent);
            }

        } else {
            if (1 == pt_localNetWork_status) {
                PT_PushUtils.registRabbitMQPush(mContent);
            } else {
                JPushInterface.resumePush(mContent);
            }
        }
    }

    /**
     * 判断推送是否已打开
     *
     * @return true 打开，false，关闭
     */
    public static boolean getPushOpenStatus() {
        // A missing config counts as closed, and any nonzero alarm_push counts as open.
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            return false;
        } else {
            return 0 != sysConfig.getAlarm_push();
        }

    }

    /**
     * Handles JPush alias results. Code 0 logs success. Code 6002 schedules another alias message
     * one minute later. Code 6012 returns without logging, and every other code is logged with its
     * value.
     */
    private static class Callback implements TagAliasCallback {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "JPushController>>>TagAliasCallback>>>gotResult>>>responseCode==0,register success!";
                    break;
                case 6002:
                    // 设置别名超时，一分钟后重试
                    new Handler().sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    return;
                case 6012:
                    return;
                default:
                    logs = "JPushController>>>TagAliasCallback>>>gotResult>>>responseCode=" + code;
                    break;
            }
            L.d(logs);
        }
    }

    /**
     * Starts the RabbitMQ thread only when all of these hold: the flag is 1, the queue name is
     * non-empty, a user is stored and not logged out, and push is open. Any failed check returns
     * without doing anything.
     */
    public static void checkLocalNetWorkPush(Context mContext) {
        int localNetwork = getPushLocalStatus(mContext);
        if (1 != localNetwork) {
            return;
        }
        String queueName = PT_PushUtils.getRabbitMQQueueName(mContext);
        if (queueName == null) {
            return;
        }

        if ("".equals(queueName)) {
            return;
        }

        PTUser user = PT_LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return;
        }

        if (user.isLogOut()) {
            return;
        }

        if (PT_PushUtils.getPushOpenStatus()) {
            // A Thread can be started only once, so the NEW-state check keeps repeated calls from
            // throwing IllegalThreadStateException. A thread that has already finished is not
            // restarted here.
            if (Thread.State.NEW == RabbitMQThread.getInstance().getState()) {
                RabbitMQThread.getInstance().setContext(mContext);
                RabbitMQThread.getInstance().start();
            }
        }
    }

    public static void registRabbitMQPush(Context context) {
        // Same start-once guard as checkLocalNetWorkPush, but with no login or config checks. The
        // context is set before start so the thread has it from its first run.
        if (Thread.State.NEW == RabbitMQThread.getInstance().getState()) {
            RabbitMQThread.getInstance().setContext(context);
            RabbitMQThread.getInstance().start();
        }
    }

    public static void unRegistRabbitMQPush() {
        RabbitMQThread.getInstance().cancel();
    }

    public static void saveMQInfo(Context context, List<PGMQInfo> pgmqInfos) {
        SharedPreferences sp = context.getSharedPreferences("ak_user_login",
                Context.MODE_PRIVATE);

        // commit writes synchronously, so the list is saved before the method returns.
        sp.edit().putString("pgmqInfo", gson.toJson(pgmqInfos)).commit();

    }

    public static List<PGMQInfo> getMQInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ak_user_login",
                Context.MODE_PRIVATE);

        // When nothing has been saved, the null string reaches Gson, which returns null; callers
        // then get null rather than an empty list.
        String pgmqInfoStr = sp.getString("pgmqInfo", null);

        // The anonymous TypeToken subclass keeps the generic ArrayList<PGMQInfo> type, so Gson
        // builds PGMQInfo objects.
        Type typeStr = new TypeToken<ArrayList<PGMQInfo>>() {
        }.getType();
        return gson.fromJson(pgmqInfoStr, typeStr);

    }

    /**
     * 停止阿里推送
     */
    public static void stopAliPush() {
        // Only the Aliyun channel is turned off; JPush and the RabbitMQ thread keep their state.
        // Both callback outcomes are ignored.
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
    }
}
