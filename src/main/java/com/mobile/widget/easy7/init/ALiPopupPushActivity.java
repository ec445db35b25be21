/*
 * Opens an alarm when the user taps a system notification delivered through the Alibaba push popup
 * activity. onSysNoticeOpened checks the stored user first, then reads alarmId and alarmType from
 * the extras. If the main frame obtained through ARouter is null or reports it is not launched, it
 * rebuilds a back stack and starts the "ali_push" route with both values. Otherwise it hands them
 * to the common ARouter interface. The activity finishes itself after dispatching, and again on
 * every pause.
 */
package com.mobile.widget.easy7.init;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.mobile.bean.AKUser;
import com.mobile.support.common.base.ARouterInterface;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.Map;

import org.json.JSONObject;

public class ALiPopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause keeps this transient screen out of the back stack once the
        // target screen covers it.
        finish();
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        L.e(TAG + "  onSysNoticeOpened , title: " + title + ", content: " + summary + ", extMap: " + extMap);
        AKUser user = AKUserUtils.getUserInfo(getApplicationContext());
        // A null or logged-out user gets only a toast, and nothing is opened.
        if (user == null) {
            T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.alarm_platform_login_status));
            return;
        } else {
            if (user.isLogOut()) {
                T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.alarm_platform_login_status));
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(extMap);
            // optString returns an empty string for a missing key, so absent extras are passed on
            // as empty values instead of failing.
            String alarmId = jsonObject.optString("alarmId");
            String alarmType = jsonObject.optString("alarmType");
            // navigation returns the main frame as an ARouterInterface. A null result, or one not
            // yet launched, means the app's screens must be started from scratch.
            ARouterInterface mfrm = (ARouterInterface) ARouter.getInstance().build("/scpsproex/Easy7MainFrameActivity").navigation();
            if (mfrm == null || !mfrm.isLaunchedActivity()) {
                Intent intent = TRouter.getIntent(ALiPopupPushActivity.this, "ali_push");
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmType", alarmType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // TaskStackBuilder places the parent activities declared for the target component
                // ahead of it, so Back from the alarm screen leads into the app.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(ALiPopupPushActivity.this);
                stackBuilder.addParentStack(intent.getComponent());
                stackBuilder.addNextIntent(intent);
                stackBuilder.startActivities();
            } else {
                ARouterInterface mCommon = (ARouterInterface) ARouter.getInstance().build("/common/ARouterInterfaceManager").navigation();
                mCommon.queryPushAlarmDetailByARouter(alarmId, alarmType);
            }
            // finish is skipped if anything above throws, which leaves onPause to close the
            // activity.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
