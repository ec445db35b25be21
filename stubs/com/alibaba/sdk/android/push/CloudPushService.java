// Stand-in for the Aliyun push SDK's service interface (com.alibaba.sdk.android.push.CloudPushService):
// the calls the app makes to register, switch the channel and bind the account.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
