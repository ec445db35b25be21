/*
 * Converts platform device records into Channel objects and builds logon parameters from a channel
 * and the signed-in user. A channel takes its client server id and address from the stored user
 * when one exists, so conversions read user data from SharedPreferences through the passed
 * Context. Each channel carries both a standard and a smart-platform server triple.
 * formatParaMsFromDetailsList picks the smart triple whenever the channel's smart platform port is
 * nonzero. A static Context can also be stored and fetched.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.wiget.util.EnumUtil;

import java.util.ArrayList;
import java.util.List;

public class PT_LogonFormatUtils {
    private static Context context;

    public static void setContext(Context context) {
        PT_LogonFormatUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns null when either argument is null. device.getHost() must be non-null because its id
     * is read.
     */
    public static LogonParaMsInfo formatParaMsFromDetailsList(AKUser user, Channel device) {
        if (user == null)
            return null;
        LogonParaMsInfo ptParaMsInfo = new LogonParaMsInfo();
        if (device == null)
            return null;
        ptParaMsInfo.dev_id = device.getHost().getStrId();
        ptParaMsInfo.dev_sup_id = device.getDevSupId();
        ptParaMsInfo.client_sup_id = user.getCmsId();
        ptParaMsInfo.client_sup_ip = device.getClientSupIp();
        ptParaMsInfo.client_sup_port = user.getCmsPort();

        // A nonzero smart platform port switches all three server fields to the smart values.
        // Example: with port 0, the method keeps the user's CMS id and port together with the
        // channel's client IP.
        if(device.getSmartPlatformPort() != 0){
            ptParaMsInfo.client_sup_id = device.getSmartClientSupId();
            ptParaMsInfo.client_sup_ip = device.getSmartClientSupIp();
            ptParaMsInfo.client_sup_port = device.getSmartClientSupPort();
        }

        return ptParaMsInfo;
    }


    public static List<Channel> formatDetailsToChannels(Context ctx, List<PT_DeviceDetails> detail) {
        List<Channel> devices = new ArrayList<>();
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (detail != null && detail.size() >= 1) {
            int i = 0;
            Channel device;
            Host host;
            for (PT_DeviceDetails ptDeviceDetails : detail) {
                device = new Channel();
                host = new Host();
                host.setStrId(ptDeviceDetails.getHost_Id());
                host.setStrCaption(ptDeviceDetails.getHost_Caption());
                // Every converted host is marked as a platform connection.
                host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
                device.setHost(host);
                device.setStrCaption(ptDeviceDetails.getCaption());
                device.setiNum(ptDeviceDetails.getCh());
                device.setStrId(ptDeviceDetails.getStrId());
                // The detail's sub id is the fallback client id and is overwritten below when a
                // user is stored.
                device.setClientSupId(ptDeviceDetails.getSub_Id());
                // The user is read again for each detail. With a null Context no user is used, and
                // the client IP stays unset.
                AKUser user = ctx == null ? null : AKUserUtils.getUserInfo(ctx);
                if (user != null) {
                    device.setClientSupId(user.getCmsId());
                    // Prefers the user's CMS IP and falls back to the detail's sub IP when that IP
                    // is empty.
                    device.setClientSupIp(TextUtil.isEmpty(user.getCmsIP()) ? ptDeviceDetails.getSub_Ip() : user.getCmsIP());
                }
                device.setClientSupPort(ptDeviceDetails.getSub_Port());
                device.setDevSupId(ptDeviceDetails.getSub_Id());
                // Indexes run from 0 in input order.
                device.setIndex(i++);
                // The channel is added before the remaining setters run; those setters still apply
                // because the list holds the same object.
                devices.add(device);
                device.setAuthority(ptDeviceDetails.getAuthority());
                device.setSmartClientSupId(ptDeviceDetails.getSmartClientSupId());
                // The outer smart IP wins when it is non-empty; otherwise the inner one is used.
                device.setSmartClientSupIp(TextUtils.isEmpty(ptDeviceDetails.getSmartOutClientSupIp()) ? ptDeviceDetails.getSmartClientSupIp() : ptDeviceDetails.getSmartOutClientSupIp());
                device.setSmartClientSupPort(ptDeviceDetails.getSmartClientSupPort());
                device.setSmartPlatformPort(ptDeviceDetails.getSmartPlatformPort());
                device.setHostSubType(ptDeviceDetails.getHostSubType());
            }
        } else {
            devices = null;
        }
        return devices;
    }

    /**
     * Unlike the list version, this reads the PTUser saved by PT_LoginUtils, takes the id from
     * getId, uses the user's true IP, and sets no index or host subtype. detail must be non-null.
     */
    public static Channel formatDetailToChannel(Context context, PT_DeviceDetails detail) {
        Channel device = new Channel();
        Host host = new Host();
        host.setStrId(detail.getHost_Id());
        host.setStrCaption(detail.getHost_Caption());
        host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
        device.setHost(host);
        device.setStrCaption(detail.getCaption());
        device.setiNum(detail.getCh());
        device.setStrId(detail.getId());
        PTUser user = context == null ? null : PT_LoginUtils.getUserInfo(context);
        // Without a stored user, the client id and IP remain unset.
        if (user != null) {
            device.setClientSupId(user.getCmsId());
            device.setClientSupIp(user.getPtTrueIp());
        }
        device.setClientSupPort(detail.getSub_Port());
        device.setDevSupId(detail.getSub_Id());
        device.setAuthority(detail.getAuthority());
        device.setSmartClientSupId(detail.getSmartClientSupId());
        device.setSmartClientSupIp(TextUtils.isEmpty(detail.getSmartOutClientSupIp()) ? detail.getSmartClientSupIp() : detail.getSmartOutClientSupIp());
        device.setSmartClientSupPort(detail.getSmartClientSupPort());
        device.setSmartPlatformPort(detail.getSmartPlatformPort());
        return device;
    }

    public static List<Channel> formatDevices(List<Easy7Device> devices) {
        List<Channel> newDevices = new ArrayList<>();
        // Only the caption, the id and the position index are copied; null or empty input returns
        // null.
        if (devices != null && devices.size() >= 1) {
            int i = 0;
            Channel newDevice;
            for (Easy7Device device : devices) {
                newDevice = new Channel();
                newDevice.setStrCaption(device.getCaption());
                newDevice.setStrId(device.getsId());
                newDevice.setIndex(i++);
                newDevices.add(newDevice);
            }
        } else {
            newDevices = null;
        }
        return newDevices;
    }

}
