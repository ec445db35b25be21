/*
 * Counts logons per device key so that repeated callers share one SDK handle, and the device is
 * logged off only after the last user leaves. logonDevice and logonDeviceForVideo build a
 * LogonParaMsInfo key from the current user and channel. They then either raise the count on the
 * existing holder or log on through BusinessController and store a new holder.
 * logoffDeviceForVideo lowers the count and, at zero, schedules a logoff ten seconds later, so a
 * quick re-logon reuses the open handle. The public logon and logoff methods and the timer task
 * all lock the controller, and logoffAllDevice cancels every timer and closes every open handle.
 */
package com.mobile.alarmkit.util;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现设备的登陆控制，防止出现多次登陆和多次登出的现象
 */

public class AM_LogonController {

    private static AM_LogonController instance;
    /**
     * Keyed by the built parameter object; a holder leaves the map only after its handle is logged
     * off, either by the delayed task or by logoffAllDevice.
     */
    private Map<LogonParaMsInfo, LogonStatusHolder> logonStatusMap = new HashMap<>();

    private AM_LogonController() {

    }

    public static AM_LogonController getInstance() {
        if (instance == null) {
            instance = new AM_LogonController();
        }
        return instance;
    }

    public synchronized int logonDevice(Context context, Channel channel, int module, String platformId) {
        PTUser ptUser = PT_LoginUtils.getUserInfo(context);
        LogonParaMsInfo logonParaMsInfo = AM_LogonFormatUtils.formatParaMsFromDetailsList(ptUser, channel);
        LogonStatusHolder holder;
        L.i("logonDevice module=" + module);
        // For module 132 the device id is taken from the channel's sup id instead of the host id;
        // a non-empty platformId then overrides both ids.
        if (module == 132) {

            logonParaMsInfo.dev_id = channel.getDevSupId();

        }
        if (!TextUtil.isEmpty(platformId)) {
            logonParaMsInfo.dev_id = platformId;
            logonParaMsInfo.dev_sup_id = platformId;
        }
        logonParaMsInfo.module_s = module;
        logonParaMsInfo.res_type = 1;
        holder = logonStatusMap.get(logonParaMsInfo);
        // A holder whose fd is -1 counts as absent, so a fresh logon replaces it; a failed logon
        // (-1) stores nothing and changes no count.
        if (holder != null && holder.fd != -1) {
            holder.count++;
            return holder.fd;
        } else {
            int fd = BusinessController.getInstance().sdkLogonHostByType(logonParaMsInfo.dev_id, 2, logonParaMsInfo);
            if (fd == -1) {
                return -1;
            }
            holder = new LogonStatusHolder();
            holder.fd = fd;
            holder.count++;
            logonStatusMap.put(logonParaMsInfo, holder);
            return fd;
        }
    }

    /**
     * Same sharing as logonDevice, but always with module 1 and no id overrides, which is the key
     * that logoffDeviceForVideo rebuilds to release it.
     */
    public synchronized int logonDeviceForVideo(Context context, Channel channel) {
        PTUser ptUser = PT_LoginUtils.getUserInfo(context);
        LogonParaMsInfo logonParaMsInfo = AM_LogonFormatUtils.formatParaMsFromDetailsList(ptUser, channel);
        LogonStatusHolder holder;
        logonParaMsInfo.module_s = 1;
        logonParaMsInfo.res_type = 1;
        holder = logonStatusMap.get(logonParaMsInfo);
        if (holder != null && holder.fd != -1) {
            holder.count++;
            return holder.fd;
        } else {
            int fd = BusinessController.getInstance().sdkLogonHostByType(logonParaMsInfo.dev_id, 2, logonParaMsInfo);
            if (fd == -1) {
                return -1;
            }
            holder = new LogonStatusHolder();
            holder.fd = fd;
            holder.count++;
            logonStatusMap.put(logonParaMsInfo, holder);
            return fd;
        }
    }

    public synchronized void logoffDeviceForVideo(Context context, Channel channel) {
        PTUser ptUser = PT_LoginUtils.getUserInfo(context);
        LogonParaMsInfo logonParaMsInfo = AM_LogonFormatUtils.formatParaMsFromDetailsList(ptUser, channel);
        LogonStatusHolder holder;
        logonParaMsInfo.module_s = 1;
        logonParaMsInfo.res_type = 1;
        holder = logonStatusMap.get(logonParaMsInfo);
        if (holder != null) {
            holder.count--;
            // Example: two video logons give count 2. The first logoff leaves 1, and the second
            // reaches 0 and arms the timer. If a logon comes within ten seconds, the count returns
            // to 1 and the task below skips the logoff.
            if (holder.count <= 0) {
                holder.count = 0;
                // A timer that is already armed is cancelled, so only one pending logoff exists
                // per holder.
                if (holder.timer != null) {
                    holder.timer.cancel();
                    holder.timer = null;
                }
                holder.timer = new Timer();
                holder.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer's own thread, so it takes the controller lock
                        // and rechecks the count before closing the handle.
                        synchronized (AM_LogonController.this) {
                            if (holder.count == 0 && holder.fd != -1) {
                                BusinessController.getInstance().sdkLogoffHost(holder.fd);
                                holder.fd = -1;
                                logonStatusMap.remove(logonParaMsInfo);
                            }
                            if (holder.timer != null) {
                                holder.timer.cancel();
                                holder.timer = null;
                            }
                        }
                    }
                }, 10 * 1000); //10s钟
            }
        }
    }

    public synchronized void logoffAllDevice() {
        for (LogonStatusHolder holder : logonStatusMap.values()) {
            if (holder.timer != null) {
                holder.timer.cancel();
                holder.timer = null;
            }
            if (holder.fd != -1) {
                BusinessController.getInstance().sdkLogoffHost(holder.fd);
                holder.fd = -1;
            }
        }
        logonStatusMap.clear();
    }

    public class LogonStatusHolder {
        private int fd = -1;
        private int count;
        private Timer timer;

        public LogonStatusHolder() {
            super();
        }
    }

}
