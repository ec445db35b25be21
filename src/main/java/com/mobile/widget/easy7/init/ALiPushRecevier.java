/*
 * Receives Alibaba push callbacks; only onNotificationOpened does any work, and every other
 * callback is empty. After checking that a stored user exists and is not logged out, it parses the
 * extras string as JSON. It then passes alarmId and alarmType to queryPushAlarmDetailByARouter on
 * the common ARouter interface. Unlike the popup activity, it does not first check whether the
 * main frame is running.
 */
package com.mobile.widget.easy7.init;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.mobile.bean.AKUser;
import com.mobile.support.common.base.ARouterInterface;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;

import java.util.Map;

import org.json.JSONObject;

public class ALiPushRecevier extends MessageReceiver {
    public static final String REC_TAG = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Same login gate as the popup path: a null or logged-out user gets a toast and the tap is
        // dropped.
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
        try {
            // The extras arrive here as one JSON string rather than a map. Malformed text throws
            // JSONException, which is caught below, so the tap only prints a stack trace.
            JSONObject jsonObject = new JSONObject(extraMap);
            String alarmId = jsonObject.optString("alarmId");
            String alarmType = jsonObject.optString("alarmType");
            // The route is called directly whatever state the app is in. A failed lookup throws
            // inside the try, and the catch absorbs it.
            ARouterInterface mCommon = (ARouterInterface) ARouter.getInstance().build("/common/ARouterInterfaceManager").navigation();
            mCommon.queryPushAlarmDetailByARouter(alarmId, alarmType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
    }
}
