package com.mobile.support.common.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务：被系统回收后重新启动，使推送所在进程保持运行
 */
public class KeepAliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
