/*
 * Keeps every device host logged on and tracks each session, using a background loop, SDK events,
 * replies to asynchronous tasks and a picture-download thread. The loop thread started by startUp
 * copies the host list from BusinessController into a local list and logs each host on by P2P or
 * DDNS. It then retries the logon after about eleven passes of one second each. logonStatusMap
 * holds one LogonStatus per host id, with its logon handle and the handles of its host-info and
 * version-check tasks. SDK events in MainNotifyFun mark sessions logged on or off and, on success,
 * build channel lists, names and rights, partly on short Timer tasks. Task replies in
 * MessageNotify are matched by handle to host-info, version, alarm-list or picture requests, and
 * the DownloadImageTask Looper thread downloads alarm pictures one after another.
 */
package com.mobile.support.common.bussiness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.common.po.Alarm;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.DDNSPortNum;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SystemConfig;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AblitySplitUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.CommonUtil;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录各个设备
 */
public class LogonController
		implements
		MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener  {

	/**
	 * 用户名密码校验
	 */
	private final static int CHECK_USERNAME_PASSWORD = 5;
	/**
	 * 线程循环时间 1秒
	 */
	private final static int THREAD_LOOP_TIME = 1 * 1000;
	/**
	 * 线程循环次数
	 */
	private static int loopCount = 0;
	/**
	 * 线程循环的最大次数 10秒
	 */
	private final static int THREAD_LOOP_CHECK_MAX_COUNT = 10;
	/**
	 * Local copies of the hosts, refreshed from BusinessController.getAllHosts by updateHostList;
	 * the logon, lookup and logoff methods here read this list, not the remote one.
	 */
	private List<Host> hosts = new ArrayList<Host>();
	/**
	 * One LogonStatus per host id. An entry is created as soon as an SDK logon call returns a
	 * handle other than -1, before the login event confirms it, and is removed by a logoff. While
	 * an entry exists, logonAllHost does not start a new logon for that host.
	 */
	private Map<String, LogonStatus> logonStatusMap = new HashMap<String, LogonStatus>();
	/**
	 * Keeps the loop in startUp running; cleanUp clears it, and the loop ends after its current
	 * one-second sleep.
	 */
	private boolean isOpenThread = false;
	/**
	 * Loop state read on each pass by the startUp thread; see setThreadLoopType for the values.
	 */
	private int threadLoopType = 1;
	/**
	 * Created lazily by getInstance. The constructor is public, so other instances can exist, and
	 * each one starts its own download thread.
	 */
	private static LogonController mInstance;
	/**
	 * Length an address must have, along with being all digits and having no dot, for getAddress
	 * to treat it as a device id rather than an IP or host name.
	 */
	private int DEV_PRODUCT_ID_LENGTH = 22;

	public static LogonController getInstance() {
		if (mInstance == null) {
			mInstance = new LogonController();
		}
		return mInstance;
	}

	/**
	 * Passed to every asynchronous BusinessController task started here: host info, version check,
	 * alarm list and picture download. startUp sets its listener to this object, so their replies
	 * arrive in MessageNotify.
	 */
	private MessageCallBackController messageCallBack = new MessageCallBackController();

	/**
	 * 设置线程的循环类型
	 * 
	 * @param type
	 *            （0：空闲 1：更新hosts 2：登录 3：注销 4：正在执行 ）
	 */
	public void setThreadLoopType(int type) {
		// The loop thread also writes this field as it finishes each state. A value set while a
		// pass is running can therefore be overwritten by that pass; for example, a 1 set during
		// the logon step is turned into 4 when the step returns.
		this.threadLoopType = type;
		L.i("this.threadLoopType = " + this.threadLoopType);
	}

	public LogonController() {
		// Starting the download thread here gives its Looper time to come up.
		// DownloadImageTask.startTask and cancelTask do nothing until run has created the handler.
		downloadImageTask.start();
	}

	/**
	 * 开启线程和监听
	 */
	public void startUp() {
		 // Guard so that calls made while the loop is running neither register the listeners again
		 // nor start a second thread.
		 if(!isOpenThread){
	            //设置callBack
			 messageCallBack.setOnRefreshListenerFromLogonController(this);
			 // Routes SDK login events to MainNotifyFun; the line above routes task replies to
			 // MessageNotify.
			 BusinessController.getInstance().setMainNotifyListenerFromLogonController(this);
	            //获取报警列表
	            getAlarmList();
	            // A screen resumed before may have set state 2: the first pass reads the host list.
	            setThreadLoopType(1);
	            // Set before the thread starts so the while condition holds on its first check.
	            isOpenThread = true;
	            Thread thread = new Thread(new Runnable() {
	                
	                @Override
	                public void run() {
	                    // Each pass tests the states in the order 3, 1, 2, 4 with separate ifs, so
	                    // one pass can chain several steps. From state 1 it refreshes the hosts,
	                    // logs them all on and then starts counting in state 4, all in the same
	                    // pass. From state 3 it logs off and goes idle at 0, doing nothing more
	                    // until another state is set.
	                    while (isOpenThread) {
	                        if (threadLoopType == 3) {
	                            logoffAllHost();
	                            threadLoopType = 0;
	                        }
	                        if (threadLoopType == 1) {
	                            updateHostList();
	                            threadLoopType = 2;
	                            // Registers push tags for the refreshed host list before the logon
	                            // that follows in the same pass.
	                            BusinessControllerEx.getInstance().registJPushHostsTags();
	                        }
	                        if (threadLoopType == 2) {
	                            logonAllHost();
	                            threadLoopType = 4;
	                        }
	                        if (threadLoopType == 4) {
	                            // Retry counter: loopCount is compared before it is incremented,
	                            // so with a limit of 10 the logon retry runs on the eleventh pass
	                            // in state 4 (values 0 through 10), about eleven seconds apart.
	                            // loopCount is static and so is shared by every instance.
	                            if (loopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT) {
	                                logonAllHost();
	                                loopCount = 0;
	                            }
	                        }
	                        
	                        try {
	                            // This one-second sleep sets the pace of the retry count and how
	                            // quickly a newly set state is acted on.
	                            Thread.sleep(THREAD_LOOP_TIME);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                    }
	                }
	            });
	            thread.start();
		 }
	}
	
	public void cleanUp(){
		// Only stops the loop; listeners stay registered, sessions stay logged on and the download
		// thread keeps running.
		isOpenThread = false;
	}

	/**
	 * 更新（检测）主机
	 */
	private void updateHostList() {
		L.i("");

	    List<Host> remoteHosts = BusinessController.getInstance().getAllHosts();
	    
	    // Reconciles the local list with the remote one. It clears the local list, copies the
	    // remote list whole or merges the two by id, depending on which side is empty.
	    checkHostsInfo(remoteHosts);
	    
		// Only logs when the reconciled list is empty. The loop goes on to logonAllHost either
		// way, and that method returns early on an empty list.
		if (hosts == null || hosts != null && hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return;
		}
	}

	 private void checkHostsInfo(List<Host> remoteHosts){
		 /* 1  远程为空，本地不为空  2  远程 == 本地 3 远程 != 本地  4 远程不为空，本地为空*/
		 if(remoteHosts == null || remoteHosts != null && remoteHosts.size() <= 0){
			 clearCurHosts();
		 }else{
		     // With no local hosts yet, each remote host is copied into a new Host; otherwise the
		     // two lists are merged by id.
		     if(hosts == null || hosts != null && hosts.size() <= 0){
				    cloneHostsList(remoteHosts);
		     }else{
		    	 updateHostsInfo(remoteHosts);
			 }
		 }
	 }
	 
	 private void clearCurHosts(){
		 // When the local list is already empty, nothing is logged off and the status map is not
		 // cleared either.
		 if(hosts == null) return;
		 if(hosts != null && hosts.size() <= 0) return; 
		 // Logoff must come before clear, because logoffAllHost walks the local list to find each
		 // host's session.
		 logoffAllHost();
		 hosts.clear();
		 logonStatusMap.clear();
	 }
	 
	 private void cloneHostsList(List<Host> remoteHosts){
		    for (int i = 0; i < remoteHosts.size(); i++) {
				// Each remote host is copied field by field into a new object, so later changes to
				// channels or versions are made on the local copy.
				Host host = new Host();
				cloneHost(host, remoteHosts.get(i));
				hosts.add(host);
		 	 } 
	 }
	 
	 /**
	  * Copies the host fields from srcHost into destHost, then rebuilds destHost's channel list
	  * from srcHost. Rights already stored on destHost's channels are kept, matched by list
	  * position rather than by channel id.
	  */
	 private void cloneHost(Host destHost, Host srcHost){
		    destHost.setStrId(srcHost.getStrId());
			destHost.setStrCaption(srcHost.getStrCaption());
			destHost.setStrQrcode(srcHost.getStrQrcode());
			destHost.setStrDevTypeCaption(srcHost.getStrDevTypeCaption());
			destHost.setStrProductId(srcHost.getStrProductId());
			destHost.setStrFuncList(srcHost.getStrFuncList());
			destHost.setiAlarmInCount(srcHost.getiAlarmInCount());
			destHost.setStrKernelVersion(srcHost.getStrKernelVersion());
			destHost.setStrAblity(srcHost.getStrAblity());
			destHost.setPublicStatus(srcHost.isPublic());
			destHost.setStrOwnerId(srcHost.getStrOwnerId());
			destHost.setIsOnline(srcHost.getIsOnline());
			destHost.setiConnType(srcHost.getiConnType());
			destHost.setiSubConnType(srcHost.getiSubConnType());
			destHost.setAddress(srcHost.getAddress());
			destHost.setServerUsername(srcHost.getServerUsername());
			destHost.setServerPassword(srcHost.getServerPassword());
			destHost.setUsername(srcHost.getUsername());
			destHost.setPassword(srcHost.getPassword());
			destHost.setiPort(srcHost.getiPort());
			destHost.setWgVersion(srcHost.getWgVersion());
			destHost.setNeedUpdate(srcHost.isNeedUpdate());
			destHost.setVcEnable(srcHost.isVcEnable());		
			destHost.setTalkEnable(srcHost.isTalkEnable());			

			// A new list is built here; the old destHost list is still read below for its rights
			// and is replaced only at the end.
			List<Channel> chList = new ArrayList<Channel>();
			// Both branches copy the same channel fields and differ only in the order of the
			// setters.
			if(destHost.getiConnType() == EnumUtil.ConnType.DDNS.getValue()){
				for (int i = 0; i < srcHost.getChannels().size(); i++) {
					Channel  channel = new Channel ();
					Channel  srcChannel = srcHost.getChannels().get( i );
					channel.setStrId(srcChannel.getStrId());
					channel.setStrCaption(srcChannel.getStrCaption());
					channel.setStrThumbnailPath(srcChannel.getStrThumbnailPath());          
					channel.setIndex(srcChannel.getIndex());
					channel.setiNum(srcChannel.getiNum());
					// When destHost already has channels, source channels beyond its length are
					// skipped entirely, not just left without rights: a host holding 4 channels
					// whose source has 8 keeps 4. When destHost has none, as with a new Host from
					// cloneHostsList, every source channel is copied and the rights keep the
					// Channel defaults.
					if (destHost.getChannels() != null && destHost.getChannels().size() >0) {
						if(i >= destHost.getChannels().size()){
							continue;
						}
						Channel destChannel = destHost.getChannels().get( i );
						channel.setRmtVCAuth(destChannel.getRmtVCAuth());
						channel.setRmtHardplayAuth(destChannel.getRmtHardplayAuth());				
						channel.setRmtPtzcontrolAuth(destChannel.getRmtPtzcontrolAuth());
						channel.setRmtRealplayAuth(destChannel.getRmtRealplayAuth());
						channel.setRmtTalkAuth(destChannel.getRmtTalkAuth());
						channel.setRmtFrontTalkAuth(destChannel.getRmtFrontTalkAuth());				
					}					
					chList.add(channel );
				}
			}else{
				for (int i = 0; i < srcHost.getChannels().size(); i++) {
					Channel  channel = new Channel ();
					Channel  srcChannel = srcHost.getChannels().get( i );
					channel.setIndex(srcChannel.getIndex());
					channel.setStrId(srcChannel.getStrId());
					channel.setStrCaption(srcChannel.getStrCaption());
					channel.setStrThumbnailPath(srcChannel.getStrThumbnailPath());
					channel.setiNum(srcChannel.getiNum());
					// Same rule as the DDNS branch: extra source channels are dropped when
					// destHost already has channels, and rights carry over by index.
					if (destHost.getChannels() != null && destHost.getChannels().size() >0) {
                        if(i >= destHost.getChannels().size()){
                            continue;
                        }

                        Channel destChannel = destHost.getChannels().get( i );
                        channel.setRmtVCAuth(destChannel.getRmtVCAuth());
                        channel.setRmtHardplayAuth(destChannel.getRmtHardplayAuth());                
                        channel.setRmtPtzcontrolAuth(destChannel.getRmtPtzcontrolAuth());
                        channel.setRmtRealplayAuth(destChannel.getRmtRealplayAuth());
                        channel.setRmtTalkAuth(destChannel.getRmtTalkAuth());
                        channel.setRmtFrontTalkAuth(destChannel.getRmtFrontTalkAuth());             
					}

					chList.add(channel );
					
				}				
				
			}
			// The list is replaced only after it is fully built, so the rights copied above came
			// from the old channels.
			destHost.setChannels(chList);

			List<ExternalDeviceInfo> extDevInfoList = new ArrayList<ExternalDeviceInfo>();
			// The external device list is replaced only when the source has entries; a null or
			// empty source leaves destHost's previous list in place.
			if(srcHost.getExtDevInfos()!=null && srcHost.getExtDevInfos().size()>0){
				for (int i = 0; i < srcHost.getExtDevInfos().size(); i++) {
					ExternalDeviceInfo  extDevInfo= new ExternalDeviceInfo();
					ExternalDeviceInfo srcExtDevInfo = srcHost.getExtDevInfos().get(i);
					extDevInfo.setStrId(srcExtDevInfo.getStrId());
					extDevInfo.setiNum(srcExtDevInfo.getiNum());
					extDevInfo.setStrCaption(srcExtDevInfo.getStrCaption());
					extDevInfo.setIsDefault(srcExtDevInfo.getIsDefault());
					extDevInfo.setiModel(srcExtDevInfo.getiModel());
					extDevInfo.setiType(srcExtDevInfo.getiType());
					extDevInfoList.add(extDevInfo);
				}
				destHost.setExtDevInfos(extDevInfoList);
			}						 
	 }
	 
	 /**
	  * Merges remoteHosts into the local list by host id in three steps. It refreshes or marks
	  * each local host, removes the marked ones, then adds remote hosts whose ids are unknown.
	  */
	 private void updateHostsInfo(List<Host> remoteHosts){
		 List<Host> addHostList = new ArrayList<Host>();
		 List<Host> deleteHostList = new ArrayList<Host>();
		 for(Host host : hosts){
			 // Position counter: reaching the last remote host without a match (i equal to the
			 // list size) marks this local host as removed remotely.
			 int i = 1;
			 for ( Host remoteHost : remoteHosts ) {
				 	
					if(host.getStrId().equals(remoteHost.getStrId())){
						
                        // Same product id, user name and password: the fields are refreshed and
                        // the existing session is kept.
                        if(host.getStrProductId().equals(remoteHost.getStrProductId())
                                && host.getUsername().equals(remoteHost.getUsername())
                                && host.getPassword().equals(remoteHost.getPassword())){
                            
                            cloneHost(host, remoteHost);
                            
                        }else{
                            
                            // Changed product id or credentials: after the refresh the old session
                            // is logged off and its status removed, so the next logonAllHost call
                            // signs on with the new values.
                            cloneHost(host, remoteHost);
                            deleteCurHostStatus(host);
                            
                        }
							
						break;
					}else{
						if(i == remoteHosts.size()){
						  // Deletion is deferred to the loop below so the local list is not
						  // modified while this loop iterates over it.
						  deleteHostList.add(host);
						  break;
						} 
					}
				
				i++;
			}
		}
		 
		for(Host host : deleteHostList){
			deleteCurHost(host);
		}	 
		 
		 // Finds remote hosts whose id is not in the local list, using the same last-position test
		 // as the first pass.
		 for(Host remoteHost : remoteHosts){
				int i = 1;
				for(Host host : hosts){
					if(host.getStrId().equals(remoteHost.getStrId())){
						break;
					}else{
						if(i == hosts.size()){
							// The remote object itself is collected and added to the local list,
							// not a copy made by cloneHost.
							addHostList.add(remoteHost);
							break;
						} 
					}
					i++;
				}
				 
		 }
			for(Host host: addHostList){
				hosts.add(host);
			}
		 
	 }
	 
	 /**
	  * Removes every local host with the given id through the iterator and drops its session as
	  * well.
	  */
	 private void deleteCurHost( Host needDeleteHost){
		 
	        Iterator<Host> iter = hosts.iterator(); 
	        
	        while(iter.hasNext()){ 
	        	Host  tempHost = iter.next(); 
	            if(tempHost.getStrId().equals(needDeleteHost.getStrId())){
	            	iter.remove(); 
	                deleteCurHostStatus(needDeleteHost);
	            } 		        	
	        } 
	 }
	 
	 /**
	  * Logs off the session stored under the host's id, if there is one, and removes its entry
	  * through the iterator so the map is not changed behind the loop.
	  */
	 private void deleteCurHostStatus(Host needDeleteHost){
		 
	    	Iterator<Map.Entry<String, LogonStatus>> iter = logonStatusMap.entrySet().iterator();
	    	   while (iter.hasNext()) {
	    	        Map.Entry<String, LogonStatus> entry = iter.next();
	                //key
	                String hostId = entry.getKey();
	    	        LogonStatus logonStatus = entry.getValue();
	                if(needDeleteHost.getStrId().equals(hostId)){
	                	L.i("logonByP2P sdkLogoffHost hostId=" + hostId);
	                	int logonFd = logonStatus.getLogonFd();
	                	BusinessController.getInstance().sdkLogoffHost(logonFd);
	                	iter.remove();
	               }
	    	   }
	  }

	/**
	 * Returns the SDK logon handle only after the host's login event has arrived. A null id, an
	 * unknown host, or a session that is not or no longer logged on each give -1.
	 */
	public int getLogonFd( String hostId ) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			return -1;
		}

		if (!logonStatus.isLogon()) {
			return -1;
		}

		return logonStatus.getLogonFd();
	}
	
    /**
     * Collects hosts whose session is marked logged on and that are still in the local list;
     * sessions whose host has been removed are skipped.
     */
    public List<Host> getOnlineHostList() {
	   List<Host> onlineHosts = new ArrayList<Host>();
	   Set<String> hostIds = logonStatusMap.keySet();
	    for (String hostId : hostIds) {
	    	LogonStatus logonStatus = logonStatusMap.get(hostId);
	    	if (logonStatus.isLogon()) {
	    		Host host = getHostById(hostId);
	    		if (host != null) {
	    			onlineHosts.add(host);
	    		}
	    	}                	
	    }
	    
	    return onlineHosts;
	}

	/**
	 * Reports the password-error flag set by event 47 in MainNotifyFun; false when the id is null
	 * or no session exists.
	 */
	public boolean isPwdError( String hostId ) {
		if (hostId == null) {
			L.e("hostId == null");
			return false;
		}
		
		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if(logonStatus == null) return false;
		
		
		return logonStatus.isPwdError();
	}

	/**
	 * 通过id获取对应的hosts
	 * 
	 * @param hoststId
	 * @return
	 */
	public Host getHostById( String hoststId ) {
		// Linear search by id; null when the list is empty or no id matches.
		if (hosts == null || (hosts != null && hosts.size() == 0)) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}

		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i).getStrId().equals(hoststId)) {
				return hosts.get(i);
			}
		}

		return null;
	}

	/**
	 * 通过channelId获取Host
	 * 
	 * @param channelId
	 * @return
	 */
	public Host getHostByChannelId( String channelId ) {
		// Returns the first host that owns a channel with this id, scanning hosts and their
		// channels in list order.
		if (hosts == null || (hosts != null && hosts.size() == 0)) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}
		
		for (Host host : hosts) {
			for (Channel channel : host.getChannels()) {
				if (channel.getStrId().equals(channelId)) {
					return host;
				}
			}
		}
		return null;
	}

	/**
	 * 通过channelId获取channel
	 * 
	 * @param channelId
	 * @return
	 */
	public Channel getChannelByChannelId( String channelId ) {
		// Same scan as getHostByChannelId, but it returns the matching channel instead of its
		// host.
		if (hosts == null || (hosts != null && hosts.size() == 0)) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}
		Channel tempChannel;
		for (Host host : hosts) {
			for (int j = 0; j < host.getChannels().size(); j++) {
				tempChannel = host.getChannels().get(j);
				if (tempChannel.getStrId().equals(channelId)) {
					return tempChannel;
				}
			}
		}
		return null;
	}

	/**
	 * Starts a logon for each local host, choosing DDNS or P2P by connection type. Neither path
	 * logs on again a host that already has a session entry.
	 */
	private void logonAllHost() {
		L.i("logonAllHost threadLoopType =" + threadLoopType);
		if (hosts == null || (hosts != null && hosts.size() == 0)) {
			L.e("hosts == null || hosts.size() == 0");
			return;
		}

		if (logonStatusMap == null) {
			L.e("logonInfoMap == null ");
			return;
		}
		
		for (int i = 0; i < hosts.size(); i++) {
			Host host = hosts.get(i);
			if (host == null) {
				continue;
			}

			// Any connection type other than DDNS is handled as P2P.
			if (host.getiConnType() == EnumUtil.ConnType.DDNS.getValue()) {
				logonByDDNS(host);
			} else {
				logonByP2P(host);
			}

		}		
	}

	/**
	 * Logs off every local host that has a session and removes its status; the host list itself is
	 * left unchanged.
	 */
	public void logoffAllHost() {
		L.d("");
		
		if (hosts == null || (hosts != null && hosts.size() == 0)) {
			L.e("hosts == null || hosts.size() == 0");
			return;
		}

		if (logonStatusMap == null) {
			L.e("logonInfoMap == null ");
			return;
		}

		for (int i = 0; i < hosts.size(); i++) {
			Host host = hosts.get(i);
			if (host == null) {
				continue;
			}

			String hostId = host.getStrId();
			if (hostId == null || "".equals(hostId)) {
				continue;
			}

			LogonStatus logonStatus = logonStatusMap.get(hostId);
			if (logonStatus != null) {
				int logonFd = logonStatus.getLogonFd();
				BusinessController.getInstance().sdkLogoffHost(logonFd);
				logonStatus.setLogon(false);
				logonStatus.setLogonFd(-1);
				logonStatusMap.remove(hostId);
			}
		}
	}
	
	/**
	 * Reads the channel count and names with sdkGetChannelConfig and builds channels with random
	 * UUID ids. It registers them with addChannels and stores them on the host only if that call
	 * returns 0.
	 */
	private void getP2PChannels( int logonFd, Host host ) {
		if (host == null || "".equals(host)) {
			L.e("host == null");
			return;
		}
		
		// One-element arrays serve as out parameters filled by the SDK call; room is made for up
		// to 256 channel names.
		int[] chNum = new int[1];
		int[] chMask = new int[1];
		String[] strChPanme = new String[256];  
		int ia = BusinessController.getInstance().sdkGetChannelConfig(logonFd, 0, chNum, chMask, strChPanme);
		if(ia != 0) return;
		
		Channel[] channels = new Channel[chNum[0]];
		Channel channel;
		List<Channel> channelList = new ArrayList<Channel>();
		for (int i = 0; i < chNum[0]; i++) {              
		    channel = new Channel();
		    channel.setStrId(CommonUtil.getUUID());
		    // A missing name falls back to a one-based default, so index 0 becomes "Channel1".
		    if (strChPanme[i] != null) {
		    	channel.setStrCaption(strChPanme[i]);
			} else {
				channel.setStrCaption("Channel" + (i + 1));
			}      
		    channel.setiNum(i);
		    channel.setIndex(i);
		    channelList.add(channel);
		    channels[i] = channel;
		}
						
		// When zero channels are reported, nothing is registered and the host keeps its old list.
		if(channelList.size() == 0) return;
		
		int iret = BusinessController.getInstance().addChannels(host.getStrId(), channels);
		if (iret == 0) {
			host.setChannels(channelList);
		}
	
	}
	
	/**
	 * Builds the DDNS channel list from the count filled in by config request 15. Channel ids are
	 * the host id followed by the index, so host "h1" gets "h10", "h11" and so on. Each thumbnail
	 * path is CommonMacro.IMAGE_PATH plus the channel id plus "-c.jpg".
	 */
	private void getDDNSChannels( int logonFd, Host host ) {
		if (host == null || "".equals(host)) {
			L.e("host == null");
			return;
		}
		ChannelNum channelNum = new ChannelNum();
		BusinessController.getInstance().sdkGetConfig(logonFd, 0, 15, channelNum);
		
		List<Channel> channelList = new ArrayList<Channel>();
		Channel[] channels = new Channel[channelNum.num];
		for(int i=0;i<channels.length;i++){
			Channel channel = new Channel();
			channel.setStrCaption("Channel" + (i + 1));
			channel.setStrId(host.getStrId() + i);
			channel.setiNum(i);
			channel.setIndex(i);
			channel.setStrThumbnailPath(CommonMacro.IMAGE_PATH + channel.getStrId() + "-c.jpg" );
			channelList.add(channel);
			channels[i] = channel;
		}
		
		// The host's channel list is replaced only when registering the channels succeeds.
		int iret = BusinessController.getInstance().addChannels(host.getStrId(), channels);
		if (iret == 0) {
			host.setChannels(channelList);
		}
	}

	/**
	 * Reads each channel's name from the device on a Timer thread 100 ms later, after the login
	 * handler has built the channel list. It then stores the names on the host and registers the
	 * channels again.
	 */
	private void setDDNSChannelName( final int logonFd, final Host host ) {
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (host == null || "".equals(host)) {
					L.e("host == null");
					return;
				}
				List<Channel> channelList = host.getChannels();
				Channel[] channels = new Channel[channelList.size()];
				for(int i=0;i<channels.length;i++){
					Channel channel = channelList.get(i);
					ChannelCaption caption = new ChannelCaption();
					// Channel numbers in this request are one-based, so list index 0 asks for
					// channel 1.
					int ia = BusinessController.getInstance().sdkGetConfig(logonFd, i+1, 9, caption);
					if (caption.getCaptionByte() != null && ia == 0) {
					    try {
							String ch_name = null;
							
							// The decoding depends on the connection type: P2P names are UTF-8 and
							// all others GB2312, with blanks around the name trimmed.
							if (host.getiConnType() == EnumUtil.ConnType.P2P.getValue()) {
								ch_name = new String(
										caption.getCaptionByte(), "UTF-8")
										.trim();
							} else {
								ch_name = new String(
										caption.getCaptionByte(), "GB2312")
										.trim();
							}
							
							// An empty name keeps the default caption and leaves this slot of the
							// channels array null, because continue skips the two assignments
							// below.
							if (ch_name.equals("")) {
								continue;
							}
							
							channel.setStrCaption(ch_name);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					 // Also reached when decoding threw; in that case the channel keeps its
					 // previous caption.
					 channelList.set(i, channel);
					 channels[i] = channel;
					}
				}
				host.setChannels(channelList);
				BusinessController.getInstance().addChannels(host.getStrId(), channels);
			}
		};
		// The task runs once, 100 ms after scheduling, on the Timer's own thread rather than the
		// caller's.
		timer.schedule(timerTask, 100);
	}		
			
    /**
     * Sets per-channel rights from the host's ability flags on a Timer thread 10 ms later. Flag 0
     * sets video rights, flag 1 talk rights and flag 3 front-talk rights on every channel. Flag 2
     * decides whether play, playback and PTZ rights are read from the device or simply granted. A
     * flag missing from a short array leaves its rights unchanged.
     */
    private void getChannelAuth(final Host host , final int logonFd){
        
        Timer timer = new Timer();
        
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                try {
                    List<Channel> channels = host.getChannels();
                    
                    int[]  arrAblity= AblitySplitUtils.getAblity(host.getStrAblity());
                    //[0]监控视频  1监控对讲 2检查权限  
                    if(arrAblity.length > 0){
                        if(arrAblity[0] == 1){            
                            for(Channel channel : channels){
                            channel.setRmtVCAuth(1);
                        }
                        }else{
                            for(Channel channel : channels){
                                channel.setRmtVCAuth(0);
                            }
                        }
                    }
            
                    if(arrAblity.length > 1){
                        if(arrAblity[1] == 1){
                            for(Channel channel : channels){
                                channel.setRmtTalkAuth(1);
                            }
                        }else{
                            for(Channel channel : channels){
                                channel.setRmtTalkAuth(0);
                            }
                        }
                    }
                    
                    if(arrAblity.length > 2){
                        if(arrAblity[2] == 1){
                            
                            ChannelAuthority  authority = new ChannelAuthority();
                            authority.setUserName(host.getUsername());
                            
                            // Asks the device, with config request 50, for the rights of the
                            // host's user name, one entry per channel index.
                            int result =  BusinessController.getInstance().sdkGetConfig(logonFd, 0, 50, authority);
                            if(result == 0){
                                int i = 0;
                                for(Channel channel : channels){
                                    // Stops at the shorter of the channel list and the returned
                                    // rights array; channels beyond that keep their current
                                    // rights.
                                    if( authority.getRmtRealplayAuth().length  <= i) break;
                                    // A user named admin, compared case-insensitively after
                                    // trimming, gets all three rights whatever the device
                                    // returned.
                                    if(host.getUsername().toLowerCase().trim().equals("admin")){
                                        channel.setRmtRealplayAuth(1);
                                        channel.setRmtHardplayAuth(1);
                                        channel.setRmtPtzcontrolAuth(1);
                                    }else{
                                        channel.setRmtRealplayAuth(authority.getRmtRealplayAuth()[i]);
                                        channel.setRmtHardplayAuth(authority.getRmtHardplayAuth()[i]);
                                        channel.setRmtPtzcontrolAuth(authority.getRmtPtzcontrolAuth()[i]);
                                    }
                                    i++;
                                }
                            } else {
                                // When the device query fails, play, playback and PTZ rights are
                                // granted on every channel.
                                for(Channel channel : channels){
                                    channel.setRmtRealplayAuth(1);
                                    channel.setRmtHardplayAuth(1);
                                    channel.setRmtPtzcontrolAuth(1);
                                }
                            }
                        }else{
                            for(Channel channel : channels){
                                channel.setRmtRealplayAuth(1);
                                channel.setRmtHardplayAuth(1);
                                channel.setRmtPtzcontrolAuth(1);
                            }
                        }
                    }                
                                    
                    if(arrAblity.length > 3){
                        if(arrAblity[3] == 1){
                            for(Channel channel : channels){
                                channel.setRmtFrontTalkAuth(1);
                            }
                        }else{
                            for(Channel channel : channels){
                                channel.setRmtFrontTalkAuth(0);
                            }
                        }
                    } 
                } catch (Exception e) {
                    // Any exception ends the task and is only logged; rights set before it stay in
                    // place.
                    L.d("LogonController>>>getChannelAuth>>>Timer>>>Catch"+e.getMessage());
                }                

                
            }
        }, 10);

        
    }   

	/**
	 * P2P设备通道名称是UTF-8字符编码
	 * @param logonFd
	 * @param host
	 */
    private void setP2PChannelName( final int logonFd, final Host host) {
		// Works like setDDNSChannelName but always decodes UTF-8 without trimming, and an empty
		// name does overwrite the caption. MessageNotify calls it only for hosts whose firmware
		// date passes isP2PNewVersion.
		Timer timer = new Timer();


		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (host == null || "".equals(host)) {
					L.e("host == null");
					return;
				}
				List<Channel> channelList = host.getChannels();
				Channel[] channels = new Channel[channelList.size()];
        		for(int i=0;i<channels.length;i++){
        			Channel channel = channelList.get(i);
        			ChannelCaption caption = new ChannelCaption();
        			// One-based channel number again; a failed request leaves that slot of the
        			// channels array null before addChannels.
        			int ia = BusinessController.getInstance().sdkGetConfig(logonFd, i+1, 9, caption);
        			if(caption.getCaptionByte() != null && ia == 0){
					    try {
							channel.setStrCaption(new String(caption.getCaptionByte(),"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
        			channelList.set(i, channel);
        			channels[i] = channel;
        			}
        		}
        		host.setChannels(channelList);
        		BusinessController.getInstance().addChannels(host.getStrId(), channels);
			}
		};
		timer.schedule(timerTask, 100);
	}

	/**
	 * Starts a P2P logon by product id with mode CHECK_USERNAME_PASSWORD when the host has no
	 * session yet. For a host already marked logged on whose host info has not arrived, it repeats
	 * the host-info request instead. A session that exists but is not logged on is left alone.
	 */
	private void logonByP2P( Host host ) {
		if (host == null) {
			return;
		}

		LogonHostInfo logonInfo = new LogonHostInfo();
		logonInfo.type = host.getiSubConnType();
		logonInfo.username = host.getUsername();
		logonInfo.password = host.getPassword();
		
		String hostId = host.getStrId();
		// Hosts without an id or product id are skipped, and nothing is stored for them.
		if (hostId == null || "".equals(hostId)) {
			return;
		}
		
		L.i("logonByP2P logonInfo.username=" + logonInfo.username);

		LogonStatus logonStatus;
		
		String productId = host.getStrProductId();
		if (productId == null || "".equals(productId)) {
			return;
		}

		int logonFd;
		logonStatus = logonStatusMap.get(hostId);

		if (logonStatus == null) {
			L.i("logonByP2P sdkLogonHostByType productId=" + productId );
			// A returned handle only means the attempt has started. Success arrives later as a
			// login event in MainNotifyFun, which then sets isLogon.
			logonFd = BusinessController.getInstance().sdkLogonHostByType( productId, 
					CHECK_USERNAME_PASSWORD, logonInfo);
		
			if (logonFd != -1) {
				logonStatus = new LogonStatus();
				logonStatus.setLogonFd(logonFd);
				logonStatus.setHost(host);
				// Stored before success is known so MainNotifyFun can find this status by its
				// handle through getLogonStatus.
				logonStatusMap.put(hostId, logonStatus);
			}
		} else {

			if (logonStatus.isLogon()) {
				if (!logonStatus.isGetHostInfoSucess()) {
					getP2PHostInfo(host, logonStatus.getLogonFd());
				}
			}
		}

		if (logonStatus == null) {
			L.d("p2p LogonStstus hostId=" + hostId + ", logon failed");
		} else {
			L.d("p2p LogonStstus hostId=" + hostId
					+ " isLogon=" + logonStatus.isLogon()
					+ " logonFd=" + logonStatus.getLogonFd()
					+ " chSize=" + host.getChannels().size());
		}
	}

    /**
     * Turns a device id written in the address field into an IP. A 22-character all-digit string
     * is passed to getIpByHostId; an address containing a dot, or of any other length, is returned
     * as it is.
     */
    private String getAddress(Host host) {

        String address = host.getAddress();

        if (TextUtils.isDigitsOnly(address)
                && !address.contains(".")
                && address.length() == DEV_PRODUCT_ID_LENGTH) {
            address = BusinessController.getInstance().getIpByHostId(address);
        }
        return address;
    }

    /**
     * Starts a DDNS logon using the server account, port, address and device credentials. Unlike
     * logonByP2P, it does nothing more for a host that already has a session.
     */
    private void logonByDDNS(Host host) {
        if (host == null) {
            return;
        }

        LogonHostInfo logonInfo = new LogonHostInfo();
        logonInfo.type = host.getiSubConnType();
        logonInfo.account_name = host.getServerUsername();
        logonInfo.account_passwd = host.getServerPassword();
        // The host's single port is used both as the DNS server port and as the device port.
        logonInfo.dns_server_port = host.getiPort();
        logonInfo.port = host.getiPort();
        logonInfo.nvs_ip = getAddress(host);
        logonInfo.username = host.getUsername();
        logonInfo.password = host.getPassword();

        String hostId = host.getStrId();
        if (hostId == null || "".equals(hostId)) {
            return;
        }

        LogonStatus logonStatus;
        int logonFd;
        logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null) {
            // Logs on by host id with the host's own connection type; the handle is kept only when
            // it is not -1.
            logonFd = BusinessController.getInstance().sdkLogonHostByType(host.getStrId(), host.getiConnType(), logonInfo);

            if (logonFd != -1) {
                logonStatus = new LogonStatus();
                logonStatus.setLogonFd(logonFd);
                logonStatus.setHost(host);
                logonStatusMap.put(hostId, logonStatus);
            }
        }

        if (logonStatus == null) {
            L.d("ddns LogonStstus hostId=" + hostId + ", logon failed");
        } else {
            L.d("ddns LogonStstus hostId=" + hostId
                    + " isLogon=" + logonStatus.isLogon()
                    + " logonFd=" + logonStatus.getLogonFd()
                    + " chSize=" + host.getChannels().size());
        }
    }
    
	/**
	 * Reverse lookup from an SDK logon handle to its status by scanning the map. -1 is rejected at
	 * once, since logged-off statuses carry that value.
	 */
	private LogonStatus getLogonStatus( int logonFd ) {
		if (logonFd == -1) {
			L.e("logonFd == -1");
			return null;
		}
		
		Set<String> hostIds = logonStatusMap.keySet();
	    for (String hostId : hostIds) {
	    	LogonStatus logonStatus = logonStatusMap.get(hostId);
	    	if (logonFd == logonStatus.getLogonFd()) {
	    		return logonStatus;
	    	}       	
	    }
		
		return null;
	}
	
	/**
	 * Logs one host off and forgets its session, so the next logonAllHost pass starts a fresh
	 * logon for it. Empty ids and hosts without a session are ignored.
	 */
	public void logoffHost(String hostId) {
	    if (hostId == null || "".equals(hostId)) {
			L.e("hostId == null");
			return;
		}
	    if (logonStatusMap ==null || (logonStatusMap !=null  && logonStatusMap.size()==0 )) {
            return;
        }
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null || "".equals(logonStatus)) {
            return;
        }
        BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFd());
        logonStatus.setLogon(false);
        logonStatus.setLogonFd(-1);
        logonStatusMap.remove(hostId);
	}

	/**
	 * Starts an asynchronous host-info request for a P2P host. Any earlier request recorded on the
	 * status is stopped first. The new handle is stored only once the task starts, and
	 * MessageNotify uses it to match the reply to this status.
	 */
	private void getP2PHostInfo( Host host, int logonFd ) {
		LogonStatus logonStatus = getLogonStatus( logonFd ); 
		if (logonStatus == null) {
			L.e("logonStatus == null");
			return;
		}
		
		int hostInfoFd = logonStatus.getGetHostInfoFd();
		if (hostInfoFd != -1) {
			BusinessController.getInstance().stopTask(hostInfoFd);
		}

		hostInfoFd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
		if (hostInfoFd == -1) {
			return;
		}
		
		int ia = BusinessController.getInstance().startTask(hostInfoFd);
		if( ia != 0){
			return;
		}
		
		logonStatus.setGetHostInfoFd(hostInfoFd);
	}

	/**
	 * Applies a host-info reply to the host whose status recorded fd as its host-info handle.
	 * Fields are set in order, and a missing key throws JSONException, which is only printed.
	 * Fields read before the missing one are kept and the status is still returned. The channel
	 * list is rebuilt only when the reported count differs from the stored one.
	 */
	private LogonStatus saveHostInfo( JSONObject content, int fd ) {
		if (content == null || "".equals(content)) {
			return null;
		}

		Host host = null;
		LogonStatus logonStatus = null;
		
		Set<String> hostIds = logonStatusMap.keySet();
	    for (String hostId : hostIds) {
	    	logonStatus = logonStatusMap.get(hostId);
	    	// If no status matches, the loop ends with logonStatus pointing at the last entry but
	    	// host still null, so the method returns null below.
	    	if (fd == logonStatus.getGetHostInfoFd()) {
	    		host = logonStatus.getHost();
	    		break;
	    	}
	    }

		if (host == null) {
			return null;
		}

		try {
			host.setiDevTypeId(content.getInt("devTypeId"));
			host.setStrKernelVersion(content.getString("kernelVersion"));
			host.setWgVersion(content.getString("wgVersion"));
			host.setiAlarmInCount(content.getInt("alarmInCount"));
			host.setStrAblity(content.getString("ability"));
			host.setDevPMValue(content.getInt("devPMValue"));
			host.setStrIeVersion(content.getString("ieVersion"));
			host.setIeType(content.getInt("ieType"));
			host.setStrUIVersion(content.getString("uiVersion"));
			host.setUiType(content.getInt("uiType"));
			host.setWgType(content.getInt("wgType"));
			host.setStrKernelVersion(content.getString("kernelVersion"));

			// The updated host is saved through modifyLocalP2PHostEx; a failure is only logged and
			// the channel check still runs.
			int ia = BusinessController.getInstance().modifyLocalP2PHostEx(host);
			if ( ia != 0 ) {
				L.e("modifyLocalP2PHost === failed");
			} 

			int channelCount = content.getInt("channelCount");
			// Example: a host holding 0 channels with a reply of channelCount 4 gets four new
			// channels with UUID ids named Channel1 to Channel4, followed by a rights refresh.
			if (host.getChannels().size() != channelCount) {
				host.setiChannelCount(channelCount);
				Channel[] channels = new Channel[host.getiChannelCount()];            
				Channel channel;
				List<Channel> channelList = new ArrayList<Channel>();
				for (int i = 0; i < host.getiChannelCount(); i++) {              
				    channel = new Channel();
				    channel.setStrId(CommonUtil.getUUID());
				    channel.setStrCaption("Channel" + (i + 1));                
				    channel.setiNum(i);
				    channel.setIndex(i);
				    channelList.add(channel);
				    channels[i] = channel;
				 }
				
				// A reported count of 0 returns null here, so MessageNotify does not start a
				// version check for this reply.
				if(channelList.size() == 0) return null;
				
				ia = BusinessController.getInstance().addChannels(host.getStrId(), channels);
				if (ia == 0) {
					host.setChannels(channelList);
				}
				// Rights are refreshed even when addChannels failed; the Timer task then works on
				// whatever list the host holds at that point.
				getChannelAuth(host, logonStatus.getLogonFd());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return logonStatus;
	}

	/**
	 * Sets the host's alarm input count from config request 49; on failure the old count stays.
	 */
	private void getDDNSPortAlarmNum(int logonFd, Host host) {
		DDNSPortNum ddpnum = new DDNSPortNum();
		int ia = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 49,ddpnum);
		if (ia == 0) {
			host.setiAlarmInCount(ddpnum.getPortNum());
		}
	}


    /**
     * Handles SDK notifications by event type and logon handle fd. Only types 3, 4, 5 and 47
     * change session state; the others are only logged.
     */
    @Override
    public void MainNotifyFun(int fd, int eventType, String bufStr, int flag,
            Object obj) {
        LogonStatus logonStatus;
        Host host;
        switch (eventType) {
            case 1:
            case 2:
                AppLog("EVENT_SIP_REG_FAILED");
                break;

            case 0:
                AppLog("EVENT_SIP_REG_SUCCESS");
                break;


            case 3:
                L.i("EVENT_LOGIN_SUCCESS");
                
                // The status was stored when the logon started, so it can be found by the same
                // handle here.
                logonStatus =  getLogonStatus(fd);
                if (logonStatus == null ) {
                        L.e("logonStatus == null");
                        return;
                }
                
                host =  logonStatus.getHost();
                if (host == null) {
                    L.e("host == null");
                    return;
                }
                
                // DDNS hosts get their channel list, alarm count, names, rights and type info from
                // the device in this order. The name and rights tasks run 10 and 100 ms later on
                // Timer threads, after the list has been rebuilt here.
                if (host.getiConnType() == EnumUtil.ConnType.DDNS.getValue()) {
                    
                    int ddnslogonFd = logonStatus.getLogonFd();
                    if (ddnslogonFd != -1) {
                        getDDNSChannels(ddnslogonFd, host); 
                    }
                    
                    getDDNSPortAlarmNum(fd,host);
                    
                    setDDNSChannelName(ddnslogonFd, host); 
                    
                    // DDNS hosts are given this fixed ability string before getChannelAuth reads
                    // it.
                    host.setStrAblity("1:1:1:1");
                    
                    getChannelAuth(host,ddnslogonFd);
                                    
                    // bufStr may carry JSON with the product type, light flag and kernel version.
                    getDDNSType(host, bufStr);
                    

                } else {
                    
                    // P2P hosts that already have channels get their rights now. The host-info
                    // reply may later rebuild the channels and refresh the rights again.
                    if(host.getChannels().size()>0)
                        getChannelAuth(host, fd);
                    getP2PHostInfo(host, fd);
                }
                
                // Set only after the setup calls, so getLogonFd still returns -1 while they run.
                logonStatus.setLogon(true);      
                break;

            // Marks the session logged off but keeps its map entry.
            case 4:
                logonStatus = getLogonStatus(fd);
                if (logonStatus != null ) {
                    logonStatus.setLogon(false);
                }
                break;

            // A disconnect also keeps the entry, so the periodic logon pass does not sign this
            // host on again until the entry is removed.
            case 5:
                L.i(" jdy EVENT_LOGIN_DISCONNECT");
                
                logonStatus = getLogonStatus(fd);
                if (logonStatus != null ) {                        
                    logonStatus.setLogon(false);                                             
                }
                checkIsAllNewVersion();
                break;
                
            // Also sets the flag that isPwdError reports. It stays on this status object until the
            // entry is removed by a logoff or a host refresh.
            case 47:
                logonStatus =  getLogonStatus(fd);
                if (logonStatus != null ) {                        
                    logonStatus.setLogon(false);
                    logonStatus.setPwdError(true);                   
                }
                break;

            default:
                break;
        }

        
    }

    private void AppLog(String msg) {
        L.i(msg);
    }

	/**
	 * Walks the online hosts and stops at the first whose version check reported an update; it
	 * returns nothing and changes no state.
	 */
	private void checkIsAllNewVersion() {
		List<Host> hostList = getOnlineHostList();
		if(hostList == null || hostList != null && hostList.size() == 0){
             return;
		}
		for (int i = 0; i < hostList.size(); i++) {
			  if(!hostList.get(i).isLatestVersion()){
				  return;
			  }
		}
	}

	/**
	 * Each key is optional and read only when present; text that is not valid JSON is printed and
	 * leaves the remaining fields unchanged.
	 */
	private void getDDNSType(Host host , String bufStr){
		try {
			if(bufStr!=null){
			JSONObject content = new JSONObject(bufStr);
			if (content.has("product_type")) {
				host.setiDevTypeId(content.getInt("product_type"));
			}
			if (content.has("light_enable")) {				
				host.setLightEnable(content.getInt("light_enable"));
			}
			if (content.has("kernel_version")) {
				host.setStrKernelVersion(content.getString("kernel_version"));
			}

			}
			} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/********************报警系统********************/
	private DownloadImageTask downloadImageTask = new DownloadImageTask();// 创建一个下载图片的类     
	
	/**
	 * Alarm ids whose picture failed to download. next skips them until a new START_TASK or
	 * CANCEL_TASK clears the map.
	 */
	private Map<String, Alarm> faildAlarms = new HashMap<String, Alarm>();// 下载图片失败的集合
	/**
	 * Handle of the alarm-list request made by getAlarmList; MessageNotify compares incoming
	 * handles with it.
	 */
	private int getAlarmsFd = -1; // 获取报警信息的信号
	

	/**
	 * 下载报警图片的类
	 */
	public class DownloadImageTask extends Thread {
		private static final int CANCEL_TASK = 0xb;
		private static final int START_TASK = 0xc;

		/**
		 * Alarms of the current batch, replaced on each START_TASK.
		 */
		private List<Alarm> tempAlarms = new ArrayList<Alarm>();
		/**
		 * The alarm whose picture is being downloaded; MessageNotify uses it to record a failure.
		 */
		private Alarm lastAlarm;
		private Handler handler;
		/**
		 * Handle of the running picture download, or -1 when none is running. MessageNotify routes
		 * replies by comparing their handle with this value.
		 */
		public int downloadFd = -1;

		@Override
		public void run() {
			super.run();
			// The thread builds its own Looper so InnerHandler processes messages on this thread.
			// Until the handler field is set, startTask and cancelTask drop their requests.
			Looper.prepare();
			handler = new InnerHandler();// 创建消息处理器对象
			Looper.loop();// 进入loop中的消息循环
		}

		public Alarm getLastAlarm() {
			return lastAlarm;
		}

		/**
		 * 取消任务方法
		 */
		public void cancelTask() {
			if (handler != null) {
				handler.sendEmptyMessage(CANCEL_TASK);
			}
		}

		/**
		 * 开始任务方法
		 */
		public void startTask(List<Alarm> tempAlarms) {
			if (handler != null) {
				Message message = Message.obtain();
				message.what = START_TASK;
				message.obj = tempAlarms;
				handler.sendMessage(message);
			}
		}

		/**
		 * 准备下载下一个图片
		 */
		void next() {
			// Stops the finished or running download before choosing the next one.
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTask(downloadFd);
				downloadFd = -1;
			}
			// Scans the batch from the start each time and downloads the first alarm that has no
			// local picture and has not failed. Each completed download either writes its file or
			// lands in the failed map, so the scan moves forward. When no alarm is left, nothing
			// starts and lastAlarm keeps its old value.
			for (Alarm alarm : tempAlarms) {
				// 本地存在不下载
				if (isExist(alarm)) {
					continue;
				}

				// 下载图片失败的放在失败列表中不下载
				Alarm tempAlarm = faildAlarms.get(alarm.getStrId());
				if (tempAlarm != null) {
					continue;
				}

				lastAlarm = alarm;
				download(alarm);
				break;
			}
		}

		private boolean isExist(Alarm alarm) {
			// Pictures are stored as IMAGE_PATH plus the alarm id plus "-a.jpg", the same path
			// that download writes and analyzeJsonToAlarms assigns.
			File file = new File(CommonMacro.IMAGE_PATH + alarm.getStrId()
					+ "-a.jpg");
			if (file.exists() && file.isFile()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * 下载图片
		 * 
		 * @param alarm
		 */
		private void download(Alarm alarm) {
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTaskEx(downloadFd);
				downloadFd = -1;
			}
			// Without an alarm time no request can be built, so the alarm is marked failed. No
			// task is started, so no reply will arrive to move on; a later next call or START_TASK
			// skips this alarm.
			if (alarm.getDtTime() == null) {
				faildAlarms.put(alarm.getStrId(), alarm);
				return;
			}

			Client_DVR_TIME time = new Client_DVR_TIME(alarm.getDtTime());
			String save_image_path = CommonMacro.IMAGE_PATH + alarm.getStrId()
					+ "-a.jpg";
			// Requests the picture for the alarm's host, its channel number plus one, and its
			// alarm type at the alarm time, saved to save_image_path. The reply arrives in
			// MessageNotify.
			downloadFd = BusinessController.getInstance().sdkGetPicture(
					save_image_path, alarm.getStrHostId(),
					alarm.getiChannelNum() + 1, alarm.getiAlarmTypeId(), time,
					20, messageCallBack);

			if (downloadFd == -1) {
				faildAlarms.put(alarm.getStrId(), alarm);
				return;
			}

			// A task that fails to start is also marked failed.
			if (BusinessController.getInstance().startTask(downloadFd) != 0) {
				faildAlarms.put(alarm.getStrId(), alarm);
			}
		}

		private class InnerHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case CANCEL_TASK:// 取消任务方法
					// Cancelling also forgets earlier failures, so a later batch tries those
					// alarms again.
					faildAlarms.clear();
					if (downloadFd != -1) {
						BusinessController.getInstance()
								.stopTask(downloadFd);
						downloadFd = -1;
					}
					break;
				case START_TASK:// 开始任务方法
					List<Alarm> tempAlarms = (List<Alarm>) msg.obj;
					// 是否下载图片
					SystemConfig systemConfig = BusinessController
							.getInstance().getSystemConfig();
					// Downloads are skipped when the system config sets download_picture to 0; a
					// missing config allows them.
					if (systemConfig != null
							&& systemConfig.getDownload_picture() == 0) {
						// 不允许下载图片
						return;
					}
					// Replaces the batch and forgets old failures before starting the first
					// download.
					DownloadImageTask.this.tempAlarms = tempAlarms;
					faildAlarms.clear();
					next(); // 下载第一张图片
					break;
				}
			}
		}

	}




    /**
     * Dispatches task replies by handle: picture download first, then alarm list, then each
     * session's host-info and version-check handles. The download branch returns by itself. The
     * others fall through to the session scan, which returns at its first matching handle.
     */
    @Override
    public void MessageNotify(int fd, String buf, int size, int type) {
    
        if (fd == downloadImageTask.downloadFd) {
            try {
                // An empty reply counts as a failed download and moves on to the next alarm.
                if (buf == null || buf.equals("")) {
                    Log.e("MessageNotify","buf == null || buf.equals('')");
                    faildAlarms.put(downloadImageTask.getLastAlarm()
                            .getStrId(), downloadImageTask.getLastAlarm());
                    downloadImageTask.next();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                // ret 0 means the picture was saved, and any other value marks the alarm failed.
                // In both cases, and after a parse error, next runs below.
                if (ret == 0) {
                    // 获取图片文件路径
                    JSONObject content = jsonObject.getJSONObject("content");
                    content.getString("pic_path");
                } else {
                    faildAlarms.put(downloadImageTask.getLastAlarm()
                            .getStrId(), downloadImageTask.getLastAlarm());
                    Log.d("MessageNotify", "faild");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    
            downloadImageTask.next();
            return;
        }
        if (fd == getAlarmsFd) {
            try {
                if (buf == null || buf.equals("")) {
                    Log.e("MessageNotify","buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // A successful alarm list starts a new download batch on the download thread.
                    List<Alarm> tempAlarms = analyzeJsonToAlarms(buf);
                    
                    getDownloadImageTask().startTask(tempAlarms); 
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
            // Runs for every reply not consumed above, including alarm-list replies.
            Set<String> hostIds = logonStatusMap.keySet();
            for (String hostId : hostIds) {
                LogonStatus logonStatus = logonStatusMap.get(hostId);
                if (fd == logonStatus.getGetHostInfoFd()) {
                    if (buf == null || "".equals(buf)) {
                        L.e("buf == null ");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.getInt("ret");
                        if (ret != 0) return;
                        
                                JSONObject content = jsonObject.getJSONObject("content");
                                // Host info is applied first, and a version check is requested
                                // only when saveHostInfo returned a status.
                                LogonStatus savedStatus = saveHostInfo(content, fd);
                                if (savedStatus != null) {
                                    getNewVersion(savedStatus);
                                }
                                // Marked as fetched even when saveHostInfo returned null, so
                                // logonByP2P stops asking for host info for this host.
                                logonStatus.setGetHostInfoSucess(true);
                             // Channel names are read from the device only for firmware dated on
                             // or after 20161215.
                             if(isP2PNewVersion(logonStatus.getHost(), "20161215")){
                                   setP2PChannelName(logonStatus.getLogonFd(), logonStatus.getHost());
                             }                           
                        return;
                    } catch (JSONException e) {
                    	L.e("JSONException e error ");
                        e.printStackTrace();
                        return;
                    }
                    
                } else if (fd == logonStatus.getLatestVersionfd()) {
                    if (buf == null || "".equals(buf)) {
                        L.e("buf == null ");
                        return;
                    }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret != 0) return;
                
                JSONObject content = jsonObject.getJSONObject("content");
                // Updates the host's latest-version flag from the version-check reply.
                analysisVersion(content, logonStatus);
                return;

            } catch (JSONException e) {
            	L.e("JSONException e error ");
                e.printStackTrace();
                return;
            }
        
            }

        }
           
    }

    /**
     * An update value of 1 marks the host as not latest and any other value marks it latest; a
     * missing key leaves the flag as it was.
     */
    private void analysisVersion(JSONObject content , LogonStatus logonStatus){
		if(content == null || "".equals(content)) return;
		try {
			if(content.has("update")){
				if(content.getInt("update") ==1){
						logonStatus.getHost().setLatestVersion(false);
				}else{
					logonStatus.getHost().setLatestVersion(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

    }

    /**
     * Stops an earlier version check for this status, then starts one built from the host's
     * versions and types. The handle is stored even when it is -1, and a task that fails to start
     * is only logged.
     */
    private void getNewVersion(LogonStatus logonStatus){
		if(logonStatus.getLatestVersionfd() != -1){
			BusinessController.getInstance().stopTask(logonStatus.getLatestVersionfd());
			logonStatus.setLatestVersionfd(-1);
		}

		 DeviceVersion version =  new DeviceVersion();
		 Host host = logonStatus.getHost();
		 int latestfd = BusinessController.getInstance().haveNewVersion(host.getDevPMValue(), 
				                                                                    host.getStrKernelVersion(), 
				                                                                    host.getIeType(), 
				                                                                    host.getStrIeVersion(),
				                                                                    host.getWgType(), 
				                                                                    host.getWgVersion(), 
				                                                                    host.getUiType(),
				                                                                    host.getStrUIVersion(), 
				                                                                   messageCallBack);	
		logonStatus.setLatestVersionfd(latestfd);
		
		if(latestfd == -1) return;
		
        int ia = BusinessController.getInstance().startTask(latestfd);
		if(ia != 0) L.e("!startTask");
		
    }
    /**
     * Compares the last eight characters of wgVersion, read as yyyyMMdd, with setVersion, and
     * returns true for an equal or later date. "V2.0.20170301" becomes 20170301, which is after
     * 20161215, so it passes. A missing version counts as 20160101, which is earlier; text that
     * does not parse gives false.
     */
    private boolean isP2PNewVersion(Host host, String setVersion) {
        // 版本号末尾8位为yyyyMMdd格式的日期
        String wgVersion = host.getWgVersion();
        if (wgVersion == null || "".equals(wgVersion)) {
            wgVersion = "20160101";
        } else {
            wgVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        try {
            Date d1 = sdf.parse(wgVersion);
            Date d2 = sdf.parse(setVersion);
            long diff = d1.getTime() - d2.getTime();
            if (diff < 0) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

	/**
	 * 解析获取报警信息的json
	 * 
	 * @param json
	 */
	private List<Alarm> analyzeJsonToAlarms(String json) {
		// Returns an empty list for null input. Entries that are not objects are skipped; a
		// missing key in any entry throws, which ends the loop and returns the alarms parsed up to
		// that point.
		List<Alarm> alms = new ArrayList<Alarm>();

		if (json == null) {
			return alms;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray content = jsonObject.getJSONArray("content");
			Alarm alm;
			for (int i = 0; i < content.length(); i++) {
				JSONObject obj = content.optJSONObject(i);
				if (obj == null) {
					continue;
				}

				alm = new Alarm();
				alm.setiAlarmStatus(obj.getInt("alarmStatus"));
				alm.setStrId(obj.getString("sid"));
				alm.setId(obj.getString("id"));
				alm.setStrHostId(obj.getString("hostId"));
				alm.setiHaveRead(obj.getInt("haveRead"));
				alm.setStrAlarmType(obj.getString("alarmType"));
				alm.setiAlarmTypeId(obj.getInt("alarmTypeId"));
				alm.setStrDescription(obj.getString("description"));
				alm.setStrParam(obj.getString("param"));
				alm.setiChannelNum(obj.getInt("channel"));
				alm.setRetryTime(obj.getInt("retryTime"));
				alm.setDtTime(obj.getString("dtTime"));
				alm.setChannelCaption(obj.getString("channelCaption"));
				alm.setChannelId(obj.getString("channelId"));
				alm.setHostCaption(obj.getString("hostCaption"));
				// This image path matches where DownloadImageTask saves the picture.
				alm.setStrImage(CommonMacro.IMAGE_PATH + alm.getStrId()
						+ "-a.jpg");
				alms.add(alm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return alms;
	}

	/**
	 * 获取报警数据
	 */
	private void getAlarmList() {
		// 获取列表
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		// Reads the remote list directly, since startUp calls this before the loop's first
		// refresh; with no hosts no request is made.
		if (hosts == null || hosts.size() < 1) {
			return;
		}

		// Requests the alarms of all hosts through messageCallBack; the reply in MessageNotify
		// starts the picture downloads.
		getAlarmsFd = BusinessController.getInstance().getAlarmInfoByHostList(
				hosts, 0, 20, messageCallBack);
		if (getAlarmsFd == -1) {
			return;
		}
		BusinessController.getInstance().startTask(getAlarmsFd);
	}
	
	public DownloadImageTask getDownloadImageTask() {
		return downloadImageTask;
	}

}
