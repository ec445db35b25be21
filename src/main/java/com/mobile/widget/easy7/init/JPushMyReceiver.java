/*
 * Handles JPush broadcasts by branching on the action string. A tapped notification is the only
 * branch with real work. After the same login check as the Alibaba push paths, it finds the JPush
 * extras entry and parses it as JSON. A HELP alarm goes straight to the help-alarm detail route;
 * every other type goes to the common ARouter interface. Message, notification-received and
 * connection actions are ignored or only logged, and any unlisted action is logged as unhandled.
 */
package com.mobile.widget.easy7.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.mobile.bean.AKUser;
import com.mobile.support.common.base.ARouterInterface;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushMyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            bundle.getString("cn.jpush.android.REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // A null or logged-out user gets a toast, and the tap is handled no further.
            AKUser user = AKUserUtils.getUserInfo(context);
            if (user == null) {
                T.showShort(context, context.getResources().getString(R.string.alarm_platform_login_status));
                return;
            } else {
                if (user.isLogOut()) {
                    T.showShort(context, context.getResources().getString(R.string.alarm_platform_login_status));
                    return;
                }
            }
            // Every extras key is scanned for the one carrying the JSON payload; Bundle keys are
            // unique, so at most one entry matches.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) {
                    String ext = bundle.getString(key);
                    try {
                        // Malformed JSON or a failed route lookup throws and is caught below, so
                        // the tap then only prints a stack trace.
                        JSONObject jsonObject = new JSONObject(ext);
                        String alarmId = jsonObject.optString("alarmId");
                        String alarmType = jsonObject.optString("alarmType");
                        // Example: extras of {"alarmId":"42","alarmType":"HELP"} open the help
                        // detail with only alarmId "42" in the bundle. Any other type, including
                        // an empty one from a missing key, goes to queryPushAlarmDetailByARouter
                        // with both values.
                        if ("HELP".equals(alarmType)) { // 报警求助
                            Intent intent1 = TRouter.getIntent(context, "smartkit_helpalarm_detail");
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("alarmId", alarmId);
                            intent1.putExtras(bundle1);
                            // A receiver's context is not an activity: the detail screen needs a task of its own.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);

                        } else {
                            // Non-HELP alarms use the same common ARouter route as the Alibaba
                            // receiver.
                            ARouterInterface mCommon = (ARouterInterface) ARouter.getInstance().build("/common/ARouterInterfaceManager").navigation();
                            mCommon.queryPushAlarmDetailByARouter(alarmId, alarmType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.d("富文本消息");

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            LogUtils.d("长连接状态改变");

            // Defaults to false when the intent carries no connection extra.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.d(TAG, "[MyReceiver]" + intent.getAction() + " connected:" + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
