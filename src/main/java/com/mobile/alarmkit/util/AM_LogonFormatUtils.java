/*
 * Converts platform device records into Channel objects and builds the LogonParaMsInfo that
 * AM_LogonController uses as a logon key. The list and single-detail converters copy host,
 * caption, ids and smart-client fields from PT_DeviceDetails. When a context is given, they fill
 * the client sup id and ip from the logged-in user. formatDevices makes bare channels holding only
 * caption, id and index.
 */
package com.mobile.alarmkit.util;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.po.PT_DeviceDetails;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.util.EnumUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆工具类：接受PTDevice，转换为LogonParaMa对象
 */

public class AM_LogonFormatUtils {

    /**
     * Static and shared by all callers; it is set through setContext and not read by the
     * conversion methods, which take their own context.
     */
    private static Context context;

    public static void setContext(Context context) {
        AM_LogonFormatUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns null when either the user or the channel is null; the user is only checked, and none
     * of its fields are copied. The ids and the client address all come from the channel and its
     * host.
     */
    public static LogonParaMsInfo formatParaMsFromDetailsList(PTUser user, Channel channel) {
        LogonParaMsInfo msInfo = null;
        if (user != null) {
            if (channel != null) {
                msInfo = new LogonParaMsInfo();
                msInfo.dev_id = channel.getHost().getStrId();
                msInfo.dev_sup_id = channel.getDevSupId();
                msInfo.client_sup_id = channel.getClientSupId();
                msInfo.client_sup_ip = channel.getClientSupIp();
                msInfo.client_sup_port = channel.getClientSupPort();
            }
        }
        return msInfo;
    }

    public static List<Channel> formatDetailsToChannels(Context context, List<PT_DeviceDetails> ptDeviceDetailsList) {
        List<Channel> channels = new ArrayList<Channel>();
        // A null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (ptDeviceDetailsList == null || ptDeviceDetailsList.size() < 1) {
            channels = null;
        } else {
            Channel channel;
            Host host;
            int index = 0;
            for (PT_DeviceDetails details : ptDeviceDetailsList) {
                channel = new Channel();
                host = new Host();
                host.setStrId(details.getHost_Id());
                host.setStrCaption(details.getHost_Caption());
                host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
                channel.setHost(host);
                channel.setStrCaption(details.getCaption());    /** 已注册服务器的名称 **/
                channel.setiNum(details.getCh());       /** 已注册服务器的名称 后面连接线的id **/
                channel.setStrId(details.getId());       /** 已注册服务器的Id **/
                // The sub id set here is replaced by the user's CMS id when a context is given;
                // without a context it stays, and the client ip is left unset.
                channel.setClientSupId(details.getSub_Id());
                if (context != null) {
                    PTUser ptUser = PT_LoginUtils.getUserInfo(context);
                    channel.setClientSupId(ptUser.getCmsId());
                    channel.setClientSupIp(ptUser.getPtTrueIp());
                }
                channel.setClientSupPort(details.getSub_Port());
                channel.setDevSupId(details.getHost_ParentId()); //拥有者Id

                // Indexes run 0, 1, 2 in input order. The channel is added before the remaining
                // setters run; they still take effect because the list holds the same object.
                channel.setIndex(index++);
                channels.add(channel);

                channel.setAuthority(details.getAuthority());

                channel.setSmartClientSupId(details.getSmartClientSupId());
                // 有外网ip时优先使用外网ip
                channel.setSmartClientSupIp(TextUtils.isEmpty(details.getSmartOutClientSupIp()) ? details.getSmartClientSupIp() : details.getSmartOutClientSupIp());
                channel.setSmartClientSupPort(details.getSmartClientSupPort());
                channel.setSmartPlatformPort(details.getSmartPlatformPort());


            }
        }
        return channels;
    }

    /**
     * Single-record form of the list conversion: it sets no index, and without a context the
     * client sup id stays unset instead of falling back to the sub id.
     */
    public static Channel formatDetailToChannel(Context context, PT_DeviceDetails details) {
        Channel channel = new Channel();
        Host host = new Host();
        host.setStrId(details.getHost_Id());
        host.setStrCaption(details.getHost_Caption());
        host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
        channel.setHost(host);
        channel.setStrCaption(details.getCaption());    /** 已注册服务器的名称 **/
        channel.setiNum(details.getCh());       /** 已注册服务器的名称 后面连接线的id **/
        channel.setStrId(details.getId());       /** 已注册服务器的Id **/
        if (context != null) {
            PTUser ptUser = PT_LoginUtils.getUserInfo(context);
            channel.setClientSupId(ptUser.getCmsId());
            channel.setClientSupIp(ptUser.getPtTrueIp());
        }
        channel.setClientSupPort(details.getSub_Port());
        channel.setDevSupId(details.getHost_ParentId()); //拥有者Id

        channel.setAuthority(details.getAuthority());

        channel.setSmartClientSupId(details.getSmartClientSupId());
        // 有外网ip时优先使用外网ip
        channel.setSmartClientSupIp(TextUtils.isEmpty(details.getSmartOutClientSupIp()) ? details.getSmartClientSupIp() : details.getSmartOutClientSupIp());
        channel.setSmartClientSupPort(details.getSmartClientSupPort());
        channel.setSmartPlatformPort(details.getSmartPlatformPort());

        return channel;
    }

    /**
     * Only caption, object id and index are filled, so these channels carry no host or logon data;
     * a null or empty input gives null.
     */
    public static List<Channel> formatDevices(List<PT_Device> ptDevices) {
        List<Channel> channels = new ArrayList<Channel>();
        if (ptDevices == null || ptDevices.size() < 1) {
            channels = null;
        } else {
            Channel channel;
            int index = 0;
            for (PT_Device ptDevice : ptDevices) {
                channel = new Channel();
                channel.setStrCaption(ptDevice.getCaption());
                channel.setStrId(ptDevice.getObjId());
                channel.setIndex(index++);
                channels.add(channel);
            }
        }
        return channels;
    }
}
