/*
 * Exposes alarm push-detail queries to other modules through ARouter at a fixed path: init stores
 * the context that each query passes to the AMAlarmWebModel singleton, and isLaunchedActivity
 * always reports false.
 */
package com.mobile.alarmkit.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.support.common.base.ARouterInterface;

@Route(path = "/common/ARouterInterfaceManager")
public class ARouterInterfaceManager implements ARouterInterface {

    private Context context;

    @Override
    public void queryPushAlarmDetailByARouter(String idc, String idx) {
        AMAlarmWebModel.getInstance().queryPushAlarmDetail(this.context, idc, idx);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLaunchedActivity() {
        return false;
    }
}
