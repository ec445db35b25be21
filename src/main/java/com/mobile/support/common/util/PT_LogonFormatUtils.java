package com.mobile.support.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_DeviceDetails;
import com.mobile.wiget.util.EnumUtil;

/**
 * 登录参数格式化：平台通道详情转为Channel，Channel转为设备登录参数
 */
public class PT_LogonFormatUtils {

    /**
     * 用户或通道为空时返回null；通道须带Host
     */
    public static LogonParaMsInfo formatParaMsFromDetailsList(PTUser user, Channel channel) {
        if (user == null || channel == null) {
            return null;
        }
        LogonParaMsInfo msInfo = new LogonParaMsInfo();
        msInfo.dev_id = channel.getHost().getStrId();
        msInfo.dev_sup_id = channel.getDevSupId();
        msInfo.client_sup_id = channel.getClientSupId();
        msInfo.client_sup_ip = channel.getClientSupIp();
        msInfo.client_sup_port = channel.getClientSupPort();
        return msInfo;
    }

    public static Channel formatDetailToChannel(Context context, PT_DeviceDetails details) {
        Channel channel = new Channel();
        Host host = new Host();
        host.setStrId(details.getHost_Id());
        host.setStrCaption(details.getHost_Caption());
        host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
        channel.setHost(host);
        channel.setStrCaption(details.getCaption());
        channel.setiNum(details.getCh());
        channel.setStrId(details.getId());
        if (context != null) {
            PTUser ptUser = PT_LoginUtils.getUserInfo(context);
            if (ptUser != null) {
                channel.setClientSupId(ptUser.getCmsId());
                channel.setClientSupIp(ptUser.getPtTrueIp());
            }
        }
        channel.setClientSupPort(details.getSub_Port());
        channel.setDevSupId(details.getHost_ParentId());
        channel.setAuthority(details.getAuthority());
        channel.setSmartClientSupId(details.getSmartClientSupId());
        // 有外网ip时优先使用外网ip
        channel.setSmartClientSupIp(TextUtils.isEmpty(details.getSmartOutClientSupIp()) ? details.getSmartClientSupIp() : details.getSmartOutClientSupIp());
        channel.setSmartClientSupPort(details.getSmartClientSupPort());
        channel.setSmartPlatformPort(details.getSmartPlatformPort());
        return channel;
    }
}
