/*
 * Keeps one SDK login per distinct login parameter set and shares it among callers by reference
 * counting. Each logon call builds a LogonParaMsInfo key from the stored user info and the
 * channel, fills module_s and res_type, and looks it up in logonStatusMap: a live entry has its
 * count raised and its handle returned, otherwise BusinessController opens a new login and its
 * handle is stored. logoffDeviceForVideo lowers the count and, at zero, schedules a delayed logoff
 * that runs only if nobody logged on again meanwhile. logoffAllDevice closes every stored handle
 * and empties the map. All map access goes through methods synchronized on the singleton, and the
 * timer task locks the same object.
 */
package com.mobile.support.common.bussiness;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PT_LogonController {
    /**
     * Created lazily on the first getInstance call; every caller then shares this one object and
     * its map.
     */
    private static PT_LogonController instance;

    /**
     * Reuse depends on HashMap key equality: a freshly formatted LogonParaMsInfo finds an existing
     * entry only when its equals and hashCode match those of the stored key.
     */
    private Map<LogonParaMsInfo, LogonStatusHolder> logonStatusMap;

    private PT_LogonController() {
        logonStatusMap = new HashMap<LogonParaMsInfo, LogonStatusHolder>();
    }

    public static PT_LogonController getInstance() {
        if (instance == null) {
            instance = new PT_LogonController();
        }
        return instance;
    }

    /**
     * Returns a shared login handle for the channel's device under the given module, or -1 when
     * the SDK login fails; each successful call adds one to the entry's count.
     */
    public synchronized int logonDevice(Context context, Channel channel, int module_s) {
        int logonHandle = -1;
        LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(
                PT_LoginUtils.getUserInfo(context), channel);
        L.i("logonDevice module=" + module_s);
        // For module 132 the key and the SDK login use the channel's getDevSupId value as dev_id
        // instead of the value set by the formatter.
        if (module_s == 132) {
            logonParaMsInfo.dev_id = channel.getDevSupId();
        }
        logonParaMsInfo.module_s = module_s;
        logonParaMsInfo.res_type = 1;
        // module_s and res_type are set before the lookup because they are fields of the key
        // object, so the same device under another module gets a separate login.
        LogonStatusHolder statusHolder = logonStatusMap.get(logonParaMsInfo);
        if (statusHolder != null && statusHolder.fd != -1) {
            statusHolder.count += 1;
            logonHandle = statusHolder.fd;
        } else {
            logonHandle = BusinessController.getInstance()
                    .sdkLogonHostByType(logonParaMsInfo.dev_id, 2,
                            logonParaMsInfo);
            // On failure nothing is stored, so the next call for the same key tries the SDK login
            // again.
            if (logonHandle == -1) {
                return -1;
            } else {
                statusHolder = new LogonStatusHolder();
                statusHolder.fd = logonHandle;
                statusHolder.count += 1;
                logonStatusMap.put(logonParaMsInfo, statusHolder);
            }
        }

        return logonHandle;
    }

    /**
     * 登录通道所属设备(视频模块)，已登录则复用连接
     *
     * @param context Context 上下文
     * @param channel Channel
     */
    public synchronized int logonDeviceForVideo(Context context, Channel channel) {
        int logonHandle = -1;
        LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo
                (context), channel);
        logonParaMsInfo.module_s = 1;
        logonParaMsInfo.res_type = 1;
        LogonStatusHolder statusHolder = logonStatusMap.get(logonParaMsInfo);
        if (statusHolder != null && statusHolder.fd != -1) {
            statusHolder.count += 1;
            logonHandle = statusHolder.fd;
        } else {
            logonHandle = BusinessController.getInstance().sdkLogonHostByType(logonParaMsInfo.dev_id,
                    2, logonParaMsInfo);
            if (logonHandle == -1) {
                return -1;
            } else {
                statusHolder = new LogonStatusHolder();
                statusHolder.fd = logonHandle;
                statusHolder.count += 1;
                logonStatusMap.put(logonParaMsInfo, statusHolder);
            }
        }

        return logonHandle;
    }

    /**
     * 退出视频模块登录，引用计数归零10秒后注销
     */
    public synchronized void logoffDeviceForVideo(Context context, Channel channel) {
        LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(PT_LoginUtils.getUserInfo
                (context), channel);
        logonParaMsInfo.module_s = 1;
        logonParaMsInfo.res_type = 1;
        // Only entries whose key was built with module_s 1 and res_type 1 are found here; calling
        // with no matching entry does nothing.
        LogonStatusHolder statusHolder = logonStatusMap.get(logonParaMsInfo);
        if (statusHolder != null) {
            statusHolder.count -= 1;
            if (statusHolder.count <= 0) {
                // Clamped so extra logoff calls cannot push the count below zero and block the
                // later count == 0 check.
                statusHolder.count = 0;
                if (statusHolder.timer != null) {
                    statusHolder.timer.cancel();
                    statusHolder.timer = null;
                }
                // Each drop to zero replaces any pending timer, restarting the 10-second wait.
                // Example: two video logons give count 2; two logoffs bring it to 0 and schedule
                // the timer; a logon within 10 s raises it to 1, so the task finds count != 0 and
                // leaves the login open.
                statusHolder.timer = new Timer();
                statusHolder.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (PT_LogonController.this) {
                            // Both checks run under the controller lock: the count must still be
                            // zero and the map must still hold this same holder, not one that
                            // logoffAllDevice has cleared or that a new login has replaced.
                            if (statusHolder.count == 0
                                    && logonStatusMap.get(logonParaMsInfo) == statusHolder) {
                                BusinessController.getInstance().sdkLogoffHost(statusHolder.fd);
                                statusHolder.fd = -1;
                                if (statusHolder.timer != null) {
                                    statusHolder.timer.cancel();
                                    statusHolder.timer = null;
                                }
                                logonStatusMap.remove(logonParaMsInfo);
                            }
                        }
                    }
                }, 10 * 1000);
            }
        }
    }

    /**
     * Cancels every pending delayed logoff first, so no timer fires later against a handle already
     * closed here, then logs off each open handle and empties the map.
     */
    public synchronized void logoffAllDevice() {
        for (LogonStatusHolder status : logonStatusMap.values()) {
            if (status.timer != null) {
                status.timer.cancel();
                status.timer = null;
            }
            if (status.fd != -1) {
                BusinessController.getInstance().sdkLogoffHost(status.fd);
            }
        }
        logonStatusMap.clear();
    }

    /**
     * Per-key login state: fd is -1 while no handle is open, count is the number of callers
     * holding the login, and timer is the pending delayed logoff, if any.
     */
    public class LogonStatusHolder {
        private int fd = -1;
        private int count;
        private Timer timer;
    }


}
