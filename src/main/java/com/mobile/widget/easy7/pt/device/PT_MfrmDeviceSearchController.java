/*
 * Runs a device search screen: text typed in the view becomes a paged name search for type-5
 * channels, and the results pile up in datas until a first page resets them. Picking one channel,
 * or a set of channels to play, sends one play-info request per channel sId and records those sIds
 * in nodeList. Each reply arrives at getPlayInfoSuccess, which waits until the reply count matches
 * nodeList. It then puts the replies back in request order, adds a host subtype to each, converts
 * them to PT_DeviceDetails and opens the video or remote playback screen chosen by the FROM extra,
 * then closes this screen.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.bean.AKUser;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.Easy7MfrmRemotePlayController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7SubNode;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract.Easy7WebContract;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.control.Easy7WebManager;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.widget.easy7.pt.po.PT_DeviceOnLine;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PT_MfrmDeviceSearchController
		extends
			BaseController
		implements
			PT_MfrmDeviceSearchView.PT_MfrmDeviceSearchViewDelegate,
			Easy7WebContract.DeviceSearchView {
	private PT_MfrmDeviceSearchView mfrmDeviceSearchView;
	private AKUser user;
	private Map<Integer, Integer> queryAllChannelFds;// 设备id;
	private List<Easy7Device> channelsForWaitPlay;
	private List<PT_DeviceDetails> channelsDetailsWaitForPlay;
	private Map<String, List<Easy7Device>> map;
	/**
	 * Search results from every page loaded so far; page 1 empties it and later pages append, so
	 * the view always gets the full list.
	 */
	private List<Easy7Device> datas = new ArrayList<>();
	private Map<Integer, Integer> queryAllDetailsFds;
	private List<PT_DeviceOnLine> deviceOffLines;
	private int queryFd = -1;// 所有设备;
	private int queryAllDetailsFdCountFinal = 0; // 最少需要的queryAllDetailsFDCount;
	private int queryAllDetailsFdCount = 0; // 当前queryAllDetailsFDCount;
	private int queryDetailsFd = -1;// 通道details;
	private int offlineFd = -1;
	/**
	 * Set from the FROM intent extra and stays "" when the extra is missing or empty, in which
	 * case neither the video-play nor the remote-play branch below matches.
	 */
	private String from = "";
	public final static String FROM = "FROM";
	public final static String FROM_VIDEOPLAY = "FROM_VIDEOPLAY";
	public final static String FROM_REMOTEPLAY = "FROM_REMOTEPLAY";
	public final static String FROM_FAVORATE = "FROM_FAVORATE";
	private Map<String, PT_DeviceOnLine> offlineMap;

	/**
	 * One node per channel sId whose play info has been requested, in request order; its size is
	 * the number of replies getPlayInfoSuccess waits for.
	 */
	private List<Easy7SubNode> nodeList = new ArrayList<>();
	/**
	 * Replies to the requests in nodeList, in arrival order, with a null placeholder for each
	 * empty reply so that failed channels still count toward completion.
	 */
	private List<Easy7DeviceVideoPlayInfo> playInfoList = new ArrayList<>();
	private int orgNumber = 0;
	/**
	 * Devices behind the current play request, read by setHostSubType to find each channel's
	 * parent extend info.
	 */
	private List<Easy7Device> easy7Devices = new ArrayList<>();
	private int queryAllChannelFdCountFinal = 0;
	private int queryAllChannelFdCount = 0;

	@Override
	protected void onStart() {
		super.onStart();
		if (WaterMarkForModuleUtil.getWaterMaker(this)) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 12);
		}
	}

	@Override
	protected void onCreateFunc(Bundle bundle) {
		setContentView(R.layout.activity_pt_device_search_controller);
		mfrmDeviceSearchView = (PT_MfrmDeviceSearchView) findViewById(R.id.activity_pt_device_search_view);
		mfrmDeviceSearchView.setDelegate(this);
		user = AKUserUtils.getUserInfo(this);
		map = new HashMap<>();
		queryAllChannelFds = new HashMap<>();
		channelsForWaitPlay = new ArrayList<>();
		queryAllDetailsFds = new HashMap<>();
		channelsDetailsWaitForPlay = new ArrayList<>();
		deviceOffLines = new ArrayList<>();
	}

	/**
	 * Stops any task still held in offlineFd before starting a new device tree query, so only one
	 * runs at a time; -1 marks no task, and a -1 from the query means nothing is started.
	 */
	private void initOfflineData() {
		if (user == null) {
			return;
		}
		if (offlineFd != -1) {
			BusinessController.getInstance().stopTaskEx(offlineFd);
			offlineFd = -1;
		}
		offlineFd = BusinessController.getInstance()
				.ptQueryDevTree(user.getUserId(), messageCallBack);
		if (offlineFd == -1) {
			return;
		}
		BusinessController.getInstance().startTask(offlineFd);
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// A missing or empty extra leaves from unchanged.
		String fromString = intent.getStringExtra(FROM);
		if (fromString != null) {
			if ("".equals(fromString)) {
				return;
			}
			from = fromString;
		}
	}

	@Override
	public void OnClickBack() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		switch (keyCode) {
			// Key code 4 is KEYCODE_BACK. Back first leaves the long-press check mode, then lets
			// the view handle it (for example going up a level), and closes the screen only when
			// neither applies. Returning true stops super from handling back as well.
			case 4 : {
				if (mfrmDeviceSearchView.isCheckOpen()) {
					mfrmDeviceSearchView.cancelLongClick();
				} else if (mfrmDeviceSearchView.onClickBack()) {
				} else {
					OnClickBack();
				}
				break;
			}
			default :
				bRet = super.onKeyDown(keyCode, event);
				break;
		}
		return bRet;
	}

	@Override
	public void MessageNotify(int fd, String url, int nServiceType,
			int nResult) {
	}

	@Override
	public void MainNotifyFun(int aFd, int aMsgId, String aPDataBuf,
			int aSize0Succ, Object aObj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackTo(Easy7Device easy7Device) {
		// Shows the list cached in map under this device's id.
		List<Easy7Device> easy7Devices = map.get(easy7Device.getId());
		mfrmDeviceSearchView.updateList(easy7Devices);
	}

	@Override
	public void onListItemClick(Easy7Device easy7Device) {
		if (user == null) {
			return;
		}
		if (mfrmDeviceSearchView.circleProgressBarView != null) {
			mfrmDeviceSearchView.circleProgressBarView.showProgressBar();
		}
		// Replaces the device context with just the clicked device so setHostSubType can match it.
		easy7Devices.clear();
		easy7Devices.add(easy7Device);
		if (easy7Device.getDeviceType() == 5) {// 通道设备;
			// Only a channel opened from a playback screen starts a request. nodeList and
			// playInfoList are reset first, so the one reply completes the count.
			if (from.equals(FROM_VIDEOPLAY) || from.equals(FROM_REMOTEPLAY)) {
				List<String> typeIds = new ArrayList<>();
				typeIds.add("5");
				Easy7SubNode easy7SubNode = new Easy7SubNode();
				easy7SubNode.setSId(easy7Device.getsId());
				nodeList.clear();
				playInfoList.clear();
				nodeList.add(easy7SubNode);
				Easy7WebManager.getInstance().getSearchDeviceVideoPlayBySid(this,user,easy7SubNode);
			}
		} else if (easy7Device.getTypeId() != null && easy7Device.getTypeId().equals("0")) {
		} else if (easy7Device.getTypeId() != null && easy7Device.getTypeId().equals("1")) {
		} else if (easy7Device.getTypeId() != null && easy7Device.getTypeId().equals("4")) {
		}
	}

	@Override
	public void onClickPlay(List<Easy7Device> easy7Devices) {
		if (user == null) {
			return;
		}
		// A null or empty selection does nothing and leaves the progress bar hidden.
		if (easy7Devices == null || easy7Devices.size() < 1) {
			return;
		}
		mfrmDeviceSearchView.circleProgressBarView.showProgressBar();
		getAllDeviceDetailsForPlay(easy7Devices);
	}

	private void getAllDeviceDetailsForPlay(List<Easy7Device> easy7Devices) {
		if (user == null) {
			return;
		}
		if (easy7Devices == null || easy7Devices.size() < 1) {
			return;
		}
		// Clears the previous device list, then keeps a reference to the caller's list rather than
		// a copy.
		this.easy7Devices.clear();
		this.easy7Devices = easy7Devices;
		channelsDetailsWaitForPlay.clear();
		nodeList.clear();
		playInfoList.clear();
		List<Easy7DeviceVideoPlayInfo> reqForVideoPlays = new ArrayList<>();
		for (int i = 0; i < easy7Devices.size(); i++) {
			Easy7Device easy7Device = easy7Devices.get(i);
			// Only entries with device type 5 become nodes; other selected items are skipped and
			// send no request.
			if (easy7Device.getDeviceType() == 5) {
				Easy7SubNode easy7SubNode = new Easy7SubNode();
				easy7SubNode.setSId(easy7Device.getsId());
				nodeList.add(easy7SubNode);
 			}
		}
		// Every node is in nodeList before any request goes out, so no reply can be counted
		// against a partial list.
		for (int i = 0; i < nodeList.size(); i++) {
			Easy7SubNode easy7SubNode = nodeList.get(i);
			Easy7WebManager.getInstance().getSearchDeviceVideoPlayBySid(this,user,easy7SubNode);
		}
	}

	@Override
	public void onTextChange(String text, int page) {
		if (user == null) {
			return;
		}
		// Empty text sends no request; it clears the list and shows the no-result message instead.
		if (text == null || "".equals(text)) {
			if (mfrmDeviceSearchView.circleProgressBarView != null) {
				mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
			}
			mfrmDeviceSearchView.clearList();
			mfrmDeviceSearchView
					.setTextOnScreen(getString(R.string.pt_device_search_null));
			return;
		}
		if (mfrmDeviceSearchView.circleProgressBarView != null) {
			mfrmDeviceSearchView.circleProgressBarView.showProgressBar();
		}
		if(page==1){
			datas.clear();
			mfrmDeviceSearchView.clearList();
		}
		{
			List<String> typeIds = new ArrayList<>();
			typeIds.add("5");
			// Asks for one page of 20 results, limited to type id "5".
			Easy7WebManager.getInstance().getDeviceBySearchName(this,user,text,page,20,typeIds);
		}
	}

	@Override
	public void searchDeviceSuccess(List<Easy7Device> easy7Devices) {
		if (mfrmDeviceSearchView.circleProgressBarView != null) {
			mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
			mfrmDeviceSearchView.endRefreshLayout();
		}
		mfrmDeviceSearchView.hideTextOnScreen();
		// Adds the new page to what was already loaded and redisplays the whole list.
		this.datas.addAll(easy7Devices);
		mfrmDeviceSearchView.updataDatas(this.datas);
	}

	@Override
	public void searchFaild() {
		if (mfrmDeviceSearchView.circleProgressBarView != null) {
			mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
			mfrmDeviceSearchView.endRefreshLayout();
		}
		mfrmDeviceSearchView.setTextOnScreen(
				getString(R.string.device_remoteplay_query_failed));
	}

	@Override
	public void searchNodata() {
		if (mfrmDeviceSearchView.circleProgressBarView != null) {
			mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
			mfrmDeviceSearchView.endRefreshLayout();
		}
		mfrmDeviceSearchView
				.setTextOnScreen(getString(R.string.pt_device_search_null));
	}

	@Override
	public void getSearchDeviceInfoSuccess(List<Easy7DeviceVideoPlayInfo> playInfos) {
		// Receives the whole play-info list in one call and goes straight to playback without the
		// counting done in getPlayInfoSuccess.
		if (mfrmDeviceSearchView.circleProgressBarView != null) {
			mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
		}
		jumpToVideoView(changeModelWith(playInfos));
	}

	@Override
	public void gettSearchSubNodeSuccess(List<Easy7SubNode> nodeList) {

	}

	@Override
	public void getPlayInfoSuccess(Easy7DeviceVideoPlayInfo playInfo) {
		// A null reply adds a null placeholder only while requests are outstanding, so a stray
		// null with nodeList empty is not counted.
		if(playInfo!=null){
			playInfoList.add(playInfo);
		}else{
			if(!nodeList.isEmpty()){
				playInfoList.add(null);
			}
		}
		if(!playInfoList.isEmpty()){
			// Waits until every request has answered. Example: with nodes A, B and C, the third
			// reply makes both sizes 3 and triggers the jump even if one reply was null.
			if(playInfoList.size()==nodeList.size()){
				mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
				// Sorting removes the null placeholders, so setHostSubType never reads a null
				// entry, and channels whose reply failed are left out of playback.
				playInfoList = sortById();
				setHostSubType();
				jumpToVideoView(changeModelWith(playInfoList));
			}
		}
	}

	/**
	 * Rebuilds the replies in nodeList order. For each node it takes the first non-null reply
	 * whose chId equals the node's sId. Example: nodes [A, B] and replies [B, A] give [A, B]; a
	 * node with no reply adds nothing.
	 */
	private List<Easy7DeviceVideoPlayInfo> sortById(){
		List<Easy7DeviceVideoPlayInfo> playInfos = new ArrayList<>();
		for (int i = 0; i < nodeList.size(); i++) {
			for (Easy7DeviceVideoPlayInfo playInfo: playInfoList) {
				if(playInfo!=null){
					if(playInfo.getChId().equals(nodeList.get(i).getSId())){
						playInfos.add(playInfo);
						break;
					}
				}
			}
		}
		return playInfos;
	}

	/**
	 * For each reply, uses the first device with the same sId whose parent extend info parses as
	 * JSON. A parse failure is logged and the search moves on to the next device.
	 */
	private void setHostSubType() {
		for (Easy7DeviceVideoPlayInfo playInfo : playInfoList) {
			for (Easy7Device easy7Device : easy7Devices) {
				if(easy7Device!=null&&playInfo.getChId().equals(easy7Device.getsId())){
					try {
						JSONObject jo = new JSONObject(easy7Device.getsParentExtendInfo());
						// optString gives "" when the key is absent.
						playInfo.setHostSubType(jo.optString("hostSubType"));
						break;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void jumpToVideoView(List<PT_DeviceDetails> playDeviceList){
		Intent intent = new Intent();
		// Video play gets the list through its singleton before the activity starts. Remote play
		// first closes the device list screen and then gets the list through its own singleton.
		// This screen finishes in both cases.
		if (from.equals(FROM_VIDEOPLAY)) {
			MfrmVideoPlayController.getInstance().setPTDeviceInfoFromPTDeviceListUI(4, playDeviceList);
			intent.setClass(this, MfrmVideoPlayController.class);
		} else if (from.equals(FROM_REMOTEPLAY)) {
			PT_Easy7MfrmDeviceListController.getInstance().finish();
			intent.setClass(this, Easy7MfrmRemotePlayController.class);
			Easy7MfrmRemotePlayController.getInstance().setPTDeviceInfoFromPTDeviceListUI(20, playDeviceList);
		}
		startActivity(intent);
		this.finish();
	}

	/**
	 * Returns null for a null or empty list. Otherwise it maps each reply to a type-5 device
	 * detail, taking the host login from the current user.
	 */
	List<PT_DeviceDetails> changeModelWith(List<Easy7DeviceVideoPlayInfo> playInfos){
		if (playInfos == null||playInfos.isEmpty()) {
			return null;
		}
		List<PT_DeviceDetails> deviceDetails = new ArrayList<>();
		for (int i = 0; i < playInfos.size(); i++) {
			Easy7DeviceVideoPlayInfo playInfo = playInfos.get(i);
			PT_DeviceDetails deviceDetail = new PT_DeviceDetails();
			deviceDetail.setTypeId(5);
			deviceDetail.setStrId(playInfo.getChId());
			deviceDetail.setId(playInfo.getChDeviceId());
			deviceDetail.setHost_Id(playInfo.getHostDeviceId());
			deviceDetail.setCaption(playInfo.getChCaption());
			deviceDetail.setParentId(playInfo.getChDeviceId());
			deviceDetail.setSub_Id(playInfo.getDevSupId());
			// The port, host port and channel number come as strings, so Integer.parseInt throws
			// NumberFormatException if any of them is not a whole number.
			deviceDetail.setSub_Port(Integer.parseInt(playInfo.getMsDevicePort()));
			deviceDetail.setSub_Ip(playInfo.getMsDeviceIp());
			deviceDetail.setHost_Port(Integer.parseInt(playInfo.getHostPort()));
			deviceDetail.setHost_Caption(playInfo.getHostCaption());
			deviceDetail.setHost_ParentId(playInfo.getHostDeviceId());
			deviceDetail.setHost_Username(user.getUserName());
			deviceDetail.setHost_Password(user.getPassword());
			deviceDetail.setCh(Integer.parseInt(playInfo.getChNum()));
			deviceDetails.add(deviceDetail);
		}
		return deviceDetails;
	}

}
