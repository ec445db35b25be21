// Stand-in for the Aliyun push SDK's Xiaomi channel (com.alibaba.sdk.android.push.register.MiPushRegister).
// There is no Xiaomi push service on this host, so registering only records the call.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {
    public static boolean register(Context context, String appId, String appKey) {
        Log.d("MiPushRegister", "no Xiaomi push service here; channel not opened for app " + appId);
        return false;
    }
}
