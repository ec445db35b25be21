// Stand-in for the Aliyun push SDK's factory (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory).
// There is no Aliyun server here: the service keeps the channel switch and bound account in
// memory and answers each call on the main thread. Registering gives the device a random id,
// kept for the process. No pushes arrive through it.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static final LocalPushService SERVICE = new LocalPushService();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class LocalPushService implements CloudPushService {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String deviceId;
        private boolean channelOn = true;
        private String account;

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            if (appContext == null) {
                answer(callback, null, "PushServiceFactory.init was not called");
                return;
            }
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            answer(callback, deviceId, null);
        }

        @Override
        public synchronized void turnOnPushChannel(CommonCallback callback) {
            channelOn = true;
            answer(callback, "on", null);
        }

        @Override
        public synchronized void turnOffPushChannel(CommonCallback callback) {
            channelOn = false;
            answer(callback, "off", null);
        }

        @Override
        public synchronized void bindAccount(String newAccount, CommonCallback callback) {
            if (deviceId == null) {
                answer(callback, null, "not registered");
                return;
            }
            account = newAccount;
            answer(callback, account, null);
        }

        private void answer(final CommonCallback callback, final String result, final String error) {
            if (callback == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed("-1", error);
                    }
                }
            });
        }
    }
}
