/*
 * Converts platform device records into Channel objects, and a Channel plus the logged-in user
 * into the LogonParaMsInfo used to log on. Channels built from device details carry a Host marked
 * with the platform connection type, plus the superior ids, addresses and ports needed to connect
 * later. A static Context can be stored and read back; none of the conversions shown use it.
 */
package com.mobile.smartkit.helpalarm.common.utils;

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

public class SmartkitLogonFormatUtils {
	
	private static Context context;

	public static void setContext(Context context) {
		SmartkitLogonFormatUtils.context = context;
	}

	public static Context getContext() {
		return context;
	}
	
	/**
	 * 格式化ParaMs
	 * @param userInfo
	 * @param channel
	 * @return
	 */
	public static LogonParaMsInfo formatParaMsFromDetailsList(PTUser userInfo, Channel channel){
		// Returns null unless both user and channel are non-null; the user is only checked, never
		// read, and the channel must have a Host.
		if(userInfo!=null){
			LogonParaMsInfo mParaMsInfo = new LogonParaMsInfo();
			if(channel!=null){
				mParaMsInfo.dev_id=channel.getHost().getStrId();
				mParaMsInfo.dev_sup_id=channel.getDevSupId();
				mParaMsInfo.client_sup_id=channel.getClientSupId();
				mParaMsInfo.client_sup_ip=channel.getClientSupIp();
				mParaMsInfo.client_sup_port=channel.getClientSupPort();
				return mParaMsInfo;
			}
		}
		return null;
	}

	/**这里返回的list中的每个Channel对象，具有ConnType，以便后续连接
	 * @param context
	 * @param details
	 * @return
	 */
	public static List<Channel> formatDetailsToChannels(Context context, List<PT_DeviceDetails> details){

		int index = 0;
		List<Channel> channels = new ArrayList<Channel>();

		// Null or empty input yields null rather than an empty list.
		if (null == details || details.size() < 1){
			return null;
		}
		
		for (PT_DeviceDetails d : details) {
			Channel channel = new Channel();
			Host host = new Host();
			host.setStrId(d.getHost_Id());
			host.setStrCaption(d.getHost_Caption());
			host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());

			channel.setHost(host);
			channel.setStrCaption(d.getCaption());
			channel.setiNum(d.getCh());
			channel.setStrId(d.getId());
			channel.setClientSupId(d.getSub_Id());
			// With a context, the user's CMS id replaces the Sub_Id set just above and the user's
			// true IP is added; with a null context the Sub_Id stays and no IP is set.
			if(context!=null){
				PTUser ptUser = PT_LoginUtils.getUserInfo(context);
				channel.setClientSupId(ptUser.getCmsId());
				channel.setClientSupIp(ptUser.getPtTrueIp());
			}
			channel.setClientSupPort(d.getSub_Port());
			channel.setDevSupId(d.getHost_ParentId());
			
			// Indexes run from 0 in input order.
			channel.setIndex(index++);
			channels.add(channel);
			channel.setAuthority(d.getAuthority());
			channel.setSmartClientSupId(d.getSmartClientSupId());
            // Prefers the outer smart client IP when it is non-empty, otherwise the inner one.
            channel.setSmartClientSupIp(TextUtils.isEmpty(d.getSmartOutClientSupIp())?d.getSmartClientSupIp():d.getSmartOutClientSupIp());
			channel.setSmartClientSupPort(d.getSmartClientSupPort());
			channel.setSmartPlatformPort(d.getSmartPlatformPort());
		}

		return channels;
	}
	/**
	 * Same mapping for one non-null detail, with no index; with a null context the client superior
	 * id stays unset because Sub_Id is not copied here.
	 */
	public static Channel formatDetailToChannel(Context context, PT_DeviceDetails d){

		Channel channel = new Channel();
		Host host = new Host();
		host.setStrId(d.getHost_Id());
		host.setStrCaption(d.getHost_Caption());
		host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());

		channel.setHost(host);
		channel.setStrCaption(d.getCaption());
		channel.setiNum(d.getCh());
		channel.setStrId(d.getId());
		if(context!=null){
			PTUser ptUser = PT_LoginUtils.getUserInfo(context);
			channel.setClientSupId(ptUser.getCmsId());
			channel.setClientSupIp(ptUser.getPtTrueIp());
		}
		channel.setClientSupPort(d.getSub_Port());
		channel.setDevSupId(d.getHost_ParentId());

		channel.setAuthority(d.getAuthority());
		channel.setSmartClientSupId(d.getSmartClientSupId());
        channel.setSmartClientSupIp(TextUtils.isEmpty(d.getSmartOutClientSupIp())?d.getSmartClientSupIp():d.getSmartOutClientSupIp());
		channel.setSmartClientSupPort(d.getSmartClientSupPort());
		channel.setSmartPlatformPort(d.getSmartPlatformPort());

		return channel;
	}
	
	/**
	 * 将设备列表转换为Channel列表
	 * @param response
	 * @return
	 */
	public static List<Channel> formatDevices(List<PT_Device> response){
		int index = 0;
		List< Channel > channels = new ArrayList<Channel>();
		
		// Null or empty input yields null, as in formatDetailsToChannels.
		if (null == response || response.size() < 1){
			return null;
		}
		
		for (PT_Device d : response) {
			Channel channel = new Channel();
			// Only caption, id and index are filled, and no Host is set on these channels.
			channel.setStrCaption(d.getCaption());
			channel.setStrId(d.getObjId());
			channel.setIndex(index++);
			channels.add(channel);
		}

		return channels;
	}

}
