/*
 * Shares one device logon handle per set of logon parameters, counting how many callers hold it
 * and logging off only after the last release plus a delay. Every public method is synchronized on
 * the single instance, and the delayed task locks the same object, so the map and each holder's
 * count and timer change under one lock. Callers log on with logonDevice or logonDeviceForVideo,
 * release video logons with logoffDeviceForVideo, and logoffAllDevice ends every session at once.
 */
package com.mobile.smartkit.helpalarm.common.utils;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SmartkitLogonController {
    /**
     * Lookup uses LogonParaMsInfo's equals and hashCode, so a handle is reused only when a freshly
     * built key compares equal to the stored one.
     */
    private Map<LogonParaMsInfo, LogonStatusHolder> logonStatusMap = new HashMap<>();

    private SmartkitLogonController() {

    }

    private static SmartkitLogonController instance;

    public static SmartkitLogonController getInstance() {
        if (instance == null) {
            instance = new SmartkitLogonController();
        }
        return instance;
    }

    /**
     * An fd of -1 means no live session, count is the number of current holders, and timer is the
     * pending delayed logoff, if any.
     */
    public class LogonStatusHolder {
        private int fd = -1;
        private int count;
        private Timer timer;
    }

    public synchronized int logonDevice(Context context, Channel channel, int module_s, String dev_id) {
        // Needs a logged-in user and a non-null channel, because the formatter returns null
        // otherwise.
        LogonParaMsInfo paraMsInfo = SmartkitLogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo(context), channel);
        L.i("logonDevice module=" + module_s);
        // For module 132 the device id becomes the channel's superior id; a non-empty dev_id
        // argument then overrides both ids.
        if (module_s == 132) {
            paraMsInfo.dev_id = channel.getDevSupId();
        }if (!TextUtil.isEmpty(dev_id)){
            paraMsInfo.dev_id =dev_id;
            paraMsInfo.dev_sup_id=dev_id;
        }
        // module_s and res_type are set before the lookup so the key carries them.
        paraMsInfo.module_s = module_s;
        paraMsInfo.res_type = 1;
        LogonStatusHolder logonStatusHolder = logonStatusMap.get(paraMsInfo);
        // A live handle is reused even while its delayed logoff is pending: raising count from 0
        // to 1 makes that task skip the logoff.
        if (logonStatusHolder != null && logonStatusHolder.fd != -1) {
            logonStatusHolder.count = logonStatusHolder.count + 1;
            return logonStatusHolder.fd;
        }
        int fd = BusinessController.getInstance().sdkLogonHostByType(paraMsInfo.dev_id, 2, paraMsInfo);
        // A failed logon stores nothing, so the next call tries again.
        if (fd == -1) {
            return -1;
        }
        logonStatusHolder = new LogonStatusHolder();
        logonStatusHolder.fd = fd;
        logonStatusHolder.count = logonStatusHolder.count + 1;
        logonStatusMap.put(paraMsInfo, logonStatusHolder);
        return fd;
    }

    public synchronized int logonDeviceForVideo(Context context, Channel channel) {
        LogonParaMsInfo paraMsInfo = SmartkitLogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo(context), channel);
        paraMsInfo.module_s = 1;
        paraMsInfo.res_type = 1;
        LogonStatusHolder logonStatusHolder = logonStatusMap.get(paraMsInfo);
        if (logonStatusHolder != null && logonStatusHolder.fd != -1) {
            logonStatusHolder.count = logonStatusHolder.count + 1;
            return logonStatusHolder.fd;
        }
        int fd = BusinessController.getInstance().sdkLogonHostByType(paraMsInfo.dev_id, 2, paraMsInfo);
        if (fd == -1) {
            return -1;
        }
        logonStatusHolder = new LogonStatusHolder();
        logonStatusHolder.fd = fd;
        logonStatusHolder.count = logonStatusHolder.count + 1;
        logonStatusMap.put(paraMsInfo, logonStatusHolder);
        return fd;
    }

    public synchronized void logoffDeviceForVideo(Context context, Channel channel) {
        LogonParaMsInfo paraMsInfo = SmartkitLogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo(context), channel);
        paraMsInfo.module_s = 1;
        paraMsInfo.res_type = 1;
        LogonStatusHolder logonStatusHolder = logonStatusMap.get(paraMsInfo);
        if (logonStatusHolder != null) {
            logonStatusHolder.count = (logonStatusHolder.count - 1);
            // Clamping at 0 keeps extra logoffs from driving the count negative.
            if (logonStatusHolder.count <= 0) {
                logonStatusHolder.count = 0;
                if (logonStatusHolder.timer != null) {
                    logonStatusHolder.timer.cancel();
                    logonStatusHolder.timer = null;
                }
                // 延迟登出，期间若再次登录则保持连接
                final Timer delayTimer = new Timer();
                logonStatusHolder.timer = delayTimer;
                logonStatusHolder.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (SmartkitLogonController.this) {
                            // Cancelling ends this timer's own thread; the identity check drops a
                            // task whose timer was replaced, or cleared by logoffAllDevice, while
                            // it waited for the lock.
                            delayTimer.cancel();
                            if (logonStatusHolder.timer != delayTimer) {
                                return;
                            }
                            logonStatusHolder.timer = null;
                            if (logonStatusHolder.count == 0) {
                                BusinessController.getInstance().sdkLogoffHost(logonStatusHolder.fd);
                                logonStatusHolder.fd = -1;
                                logonStatusMap.remove(paraMsInfo);
                            }
                        }
                    }
                }, 10 * 1000);
            }
        }
    }


    public synchronized void logoffAllDevice() {
        // Cancelling the timers first means no pending task logs off a handle again after the map
        // is cleared.
        for (LogonStatusHolder logonStatusHolder : logonStatusMap.values()) {
            if (logonStatusHolder.timer != null) {
                logonStatusHolder.timer.cancel();
                logonStatusHolder.timer = null;
            }
            if (logonStatusHolder.fd != -1) {
                BusinessController.getInstance().sdkLogoffHost(logonStatusHolder.fd);
            }
        }
        logonStatusMap.clear();
    }


}
