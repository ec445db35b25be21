// Stand-in for the Aliyun push SDK's Huawei channel (com.alibaba.sdk.android.push.huawei.HuaWeiRegister).
// There is no Huawei push service on this host, so registering only records the call.
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static boolean register(Context context) {
        Log.d("HuaWeiRegister", "no Huawei push service here; channel not opened");
        return false;
    }
}
