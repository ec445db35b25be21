/*
 * Turns an alarm broadcast into navigation. The alarm id and type are read from the intent extras,
 * and the broadcast is dropped when either is empty. "HELP" alarms open the help-alarm detail
 * screen directly with the id. Every other type is passed to an ARouterInterface, resolved through
 * ARouter, to query the alarm detail.
 */
package com.mobile.rabbitmq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.support.common.base.ARouterInterface;
import com.mobile.support.common.router.TRouter;

public class IntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if ("".equals(bundle)) {
                return;
            }
            String alarmId = bundle.getString("alarmId");
            String alarmType = bundle.getString("alarmType");
            if (TextUtils.isEmpty(alarmId)) {
                return;
            }
            if (TextUtils.isEmpty(alarmType)) {
                return;
            }
            // Only the exact string "HELP" takes this branch. The new intent carries just alarmId,
            // because the detail screen needs only the id.
            if ("HELP".equals(alarmType)) {
                Intent i = TRouter.getIntent(context, "smartkit_helpalarm_detail");
                Bundle b = new Bundle();
                b.putString("alarmId", alarmId);
                i.putExtras(b);
                context.startActivity(i);
                return;
            }
            // The router path is looked up on each broadcast, and the result is cast to
            // ARouterInterface.
            ARouterInterface routerCommem = (ARouterInterface) ARouter.getInstance().build("/common/ARouterInterfaceManager").navigation();
            routerCommem.queryPushAlarmDetailByARouter(alarmId, alarmType);
        }
    }
}
