/*
 * Reference-counts SDK device logons so that callers building the same logon parameters share one
 * handle. logonDevice and logonDeviceForVideo build a LogonParaMsInfo from the user info and the
 * channel, look it up in logonStatusMap, and either raise the count of the stored handle or log on
 * through BusinessController and store a new holder. logoffDeviceForVideo lowers the count and, at
 * zero, schedules a logoff 10 seconds later that goes ahead only if the count is still zero by
 * then. logoffAllDevice cancels pending timers, logs off every open handle and empties the map.
 * Public methods synchronize on the controller, and the delayed task takes the same lock.
 */
package com.mobile.widget.easy7.pt.controller;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.pt.utils.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 登陆管理器
 *
 */
public class PT_LogonController {

    private static PT_LogonController instance;
    /**
     * Keyed by the formatted logon parameters, so whether two calls share a handle depends on
     * LogonParaMsInfo's equals and hashCode.
     */
    private Map<LogonParaMsInfo, LogonStatusHolder> logonStatusMap = new HashMap<LogonParaMsInfo, PT_LogonController.LogonStatusHolder>();

    private PT_LogonController() {

    }

    public static PT_LogonController getInstance() {
        if (instance == null) {
            instance = new PT_LogonController();
        }
        return instance;
    }

    /**
     * For module 132, dev_id comes from the NVR id when it is non-empty (copied into dev_sup_id as
     * well), otherwise from the client sup id. Other modules only override dev_sup_id, and only
     * with a non-empty value. Returns the handle, or -1 when the SDK logon fails.
     */
    public synchronized int logonDevice(Context context, Channel channel, int module_s) {
        LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(AKUserUtils.getUserInfo(context), channel);
        
        L.i("logonDevice module=" + module_s);
        if (module_s == 132) {
            if(channel.getNvrId() == null || "".equals(channel.getNvrId())) {
                logonParaMsInfo.dev_id = channel.getClientSupId();
            } else {
                logonParaMsInfo.dev_id = channel.getNvrId();
                logonParaMsInfo.dev_sup_id = channel.getNvrId();
            }
        } else {
            if(channel.getDevSupId() != null && !"".equals(channel.getDevSupId())) {
                logonParaMsInfo.dev_sup_id = channel.getDevSupId();
            }
        }
        // Set before the lookup so the key looked up and stored carries the same values that a
        // later call with the same arguments builds.
        logonParaMsInfo.module_s = module_s;
        logonParaMsInfo.res_type = 1;
        LogonStatusHolder holder = logonStatusMap.get(logonParaMsInfo);
        // Reuse path: two calls with the same parameters return one fd and leave count at 2, so
        // two logoffs are needed before the delayed release.
        if (holder != null && holder.fd != -1) {
            holder.count++;
            return holder.fd;
        }

        int fd = BusinessController.getInstance().sdkLogonHostByType(logonParaMsInfo.dev_id, 2, logonParaMsInfo);
        // A failed logon stores nothing, so the next call with the same parameters tries the SDK
        // again.
        if (fd == -1) {
            return -1;
        }
        holder = new LogonStatusHolder();
        holder.fd = fd;
        holder.count++;
        logonStatusMap.put(logonParaMsInfo, holder);
        return fd;
    }

    /**
     * Builds its key exactly as logoffDeviceForVideo does (module 1, res_type 1, no dev id
     * override), which lets the two calls pair up on the same map entry.
     */
    public synchronized int logonDeviceForVideo(Context context, Channel channel) {
        LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(AKUserUtils.getUserInfo(context), channel);
        logonParaMsInfo.module_s = 1;
        logonParaMsInfo.res_type = 1;
        LogonStatusHolder holder = logonStatusMap.get(logonParaMsInfo);
        if (holder != null && holder.fd != -1) {
            holder.count++;
            return holder.fd;
        }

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

    public synchronized void logoffDeviceForVideo(Context context, Channel channel) {
        LogonParaMsInfo logonParaMsInfo = PT_LogonFormatUtils.formatParaMsFromDetailsList(AKUserUtils.getUserInfo(context), channel);
        logonParaMsInfo.module_s = 1;
        logonParaMsInfo.res_type = 1;
        LogonStatusHolder holder = logonStatusMap.get(logonParaMsInfo);
        if (holder != null) {
            holder.count--;
            // Clamped to zero so that extra logoffs cannot push the count negative and keep a
            // later logon from reaching zero again.
            if (holder.count <= 0) {
                holder.count = 0;

                // 如果存在定时器，先停掉
                if(holder.timer != null){
                    holder.timer.cancel();
                    holder.timer = null;
                }
                holder.timer = new Timer();
                // Release runs 10000 ms later on the Timer's own thread, which is why it takes the
                // controller lock before touching shared state.
                holder.timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        synchronized (PT_LogonController.this) {
                            // Re-checked under the lock: if a logon raised count from 0 to 1
                            // during the delay, the handle stays open and only the timer is
                            // dropped.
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
                }, 10000);
            }
        }
    }
    /***
     * 注销所用设备
     */
    public synchronized void logoffAllDevice() {
        // Pending release timers are cancelled first, so none of them can run later against a
        // holder that has already been cleared.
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

    /**
     * fd is -1 while no handle is held, count is the number of outstanding logons, and timer is
     * the pending delayed release, if any.
     */
    public class LogonStatusHolder {
        private int fd = -1;
        private int count;
        private Timer timer;
    }

}
