/*
 * Runs the local settings screen: it builds the settings view, registers itself as the view's
 * delegate, and fills the view from the saved user, the per-platform device id, the stored camera
 * capture choices and the shared system config. Most clicks open a sub-screen with a request code;
 * onActivityResult sends each result back by request code and result code, then saves it through
 * BusinessController.setSystemConfig or VC_DeviceUtils and updates the matching label. The cached
 * sysConfig object is shared by every config setter and is fetched again lazily by hasSysConfig.
 * akUser is loaded in onCreateFunc and read later by the device id, logout and saveDeviceId paths.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.bean.AKUser;
import com.mobile.common.gpssdkjni.GpsSendThread;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.common.vo.SystemConfig;
import com.mobile.rabbitmq.PT_PushUtils;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.common.VideoCollectionCameraData;
import com.mobile.widget.easy7.pt.jpush.PT_JPushController;
import com.mobile.widget.easy7.pt.manager.PT_MfrmManagerController;
import com.mobile.widget.easy7.pt.setting.PT_MfrmLocalSettingView;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_SystemConfigUtils;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

/**
 * Implements both view delegate interfaces; onCreateFunc stores the single view it finds in both
 * view fields, so the two refer to the same object.
 */
public class MfrmLocalSettingController  extends BaseController implements MfrmLocalSettingView.MfrmLocalSettingViewDelegate, PT_MfrmLocalSettingView.PT_MfrmLocalSettingViewDelegate
{
	/**
	 * Cached config, null until getSysData or hasSysConfig fetches it; each config setter changes
	 * this object and then passes the whole object to setSystemConfig.
	 */
	private SystemConfig sysConfig = null;
    /**
     * Hold the last return codes of setSystemConfig, where -1 is treated as a failed save.
     */
    private int setScreenshots=-1;
    private int setdiskReservedSpace=-1;
    private int setSplitSnap=-1;


	/**
	 * Copies of the config values read in getSysData; zero leaves the screenshot and disk labels
	 * untouched and turns the switches off.
	 */
	private int  diskReservedSpace;
	private int  screenshotsNumber;
	private int  alarm_push;
	private int  splitSnap;
	private int  downLoadPicture;
	private Intent intent;
	private MfrmLocalSettingView mainFarmSettingView;
	private LocalSettingFrameDelegate frameDelegate;
	PT_MfrmLocalSettingView ptMainFarmSettingView;
	/**
	 * Opened and released only inside SaveVideoCameraData, and set back to null after release.
	 */
	public Camera m_camera;
	SharedPreferences sharedPreferences;
	AKUser akUser;
 
	/**
	 * May stay null; saveDeviceId checks for null before calling onRegistServer.
	 */
	public void setFrameDelegate(LocalSettingFrameDelegate frameDelegate) {
		this.frameDelegate = frameDelegate;
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// The layout must be set before findViewById, or the view lookup below has nothing to
		// search.
		setContentView(R.layout.pt_fragment_localsetting);
		
		ptMainFarmSettingView = (PT_MfrmLocalSettingView)this.findViewById(R.id.pt_mfrm_local_setting_view);
		ptMainFarmSettingView.setDelegate(this);
		// From here on either field reaches the same view, so later code uses them
		// interchangeably.
		mainFarmSettingView = ptMainFarmSettingView;
		
		// Must run before the device id block below, and before logout or saveDeviceId read
		// akUser.
		getPTUserInfo();
		
		// Device ids are stored per platform IP, so no lookup happens without a user and IP; a
		// null or empty id leaves the view's own text.
		if(akUser!=null
				&& !TextUtils.isEmpty(akUser.getPlatformIP())){
			//设置设备拟编号txt
			String deviceId = VC_DeviceUtils.getDeviceId(getApplicationContext(), akUser.getPlatformIP());
			if(null != deviceId && !"".equals(deviceId)){
				ptMainFarmSettingView.setDeviceIdTxt(deviceId);
			}
		}
		
		// Each stored capture choice is read and written straight back through saveSelectData or
		// saveSelectDefultData, which also sets the label, so the screen opens showing the stored
		// values.
		int videoCollectionSelect = VC_DeviceUtils.getVideoCollectionSelect(InitApplication.getInstance());
		saveSelectData(videoCollectionSelect);
		int videoCollectionDefultSelect = VC_DeviceUtils.getVideoCollectionDefultSelect(InitApplication.getInstance());
		
		saveSelectDefultData(videoCollectionDefultSelect);
		int videoCollectionDirection = VC_DeviceUtils.getVideoCollectionDirection(InitApplication.getInstance());
		ptMainFarmSettingView.setVideoCollectionDirectionTxt(videoCollectionDirection);
		// The gesture state is set here and again in onResume, because the gesture screens started
		// from this activity can add or remove the pattern.
		if(passwordIsSetting()){
			mainFarmSettingView.initData(CommonMacro.HAS_PASSWORD);//有记录手势
		}else{
			mainFarmSettingView.initData(CommonMacro.NO_PASSWORD);//无记录手势
		}
		// Runs last and returns early when no config is found, leaving the config labels as the
		// view set them.
		getSysData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//开启水印
		if(WaterMarkForModuleUtil.getWaterMaker(this)){
			WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
			waterMakerUtil.addWaterMarkView(this,12);
		}
	}

	@Override
	protected void getBundleData() {
	}

	/**
	 * Returns early for a user with a non-empty alias, so the push view is hidden only for a null
	 * user or an empty alias.
	 */
	private void setPTJPushViewGone() {
		if(akUser != null
				&& !TextUtils.isEmpty(akUser.getAlias())){
			return;
		}
		mainFarmSettingView.setPTJpushViewGone();
	}

	//判断手势记录
	private boolean passwordIsSetting() {
		// Also assigns the sharedPreferences field; a missing key reads as the empty default, and
		// any non-empty string counts as a recorded gesture.
		sharedPreferences = getSharedPreferences("pattern", Activity.MODE_PRIVATE);
		String value = sharedPreferences.getString("pattern", "");
		if (value != null && !"".equals(value)) {
			return true;
		}
		return false;
	}

	@Override
	public void onClickDiskReservedSpace() {
		intent = new Intent();
		intent.setClass(this, MfrmSettingDiskReservedSpaceController.class);
		// Request code 1 routes the result to the disk space branch of onActivityResult.
		startActivityForResult(intent, 1);

	}

	@Override
	public void onClickNumberOfScreenshots() {
		intent = new Intent();
		intent.setClass(this, MfrmNumberOfScreenshotsController.class);
		// Request code 0 is shared with the gesture screens, and onActivityResult reads every
		// code-0 result as a screenshot count, acting only on result codes 1 to 4.
		startActivityForResult(intent, 0);
	}

	/**
	 * With a recorded pattern the menu screen opens; otherwise the screen for drawing a new
	 * pattern opens; both use request code 0.
	 */
	@Override
	public void onClickLocalsettingPasswordButton(){
		//判断gesture是否记录了值
		if(passwordIsSetting()) {
			intent = new Intent();
			intent.setClass(this, MfrmGesturePasswordLockMenuActivity.class);
			startActivityForResult(intent, 0);		
		}else{
			intent = new Intent();
			intent.setClass(this, MfrmGesturePasswordLockPictureActivity.class);
			startActivityForResult(intent, 0);			
		}
	}

	@Override
	public void onClickLogout() {
	}


	@Override
	public void onResume() {
		super.onResume();

		if(passwordIsSetting()){
			mainFarmSettingView.initData(CommonMacro.HAS_PASSWORD);//有记录手势
		}else{
			mainFarmSettingView.initData(CommonMacro.NO_PASSWORD);//无记录手势	
		}

        // Refreshes the area label after MfrmAreaSet, which is started without a result and so
        // reports nothing back through onActivityResult.
        mainFarmSettingView.updateAreaSet();
    }


	/**
	 * 编辑收藏夹
	 */
	@Override
	public void onClickEditFavoriteGroup() {
		intent = new Intent(MfrmLocalSettingController.this,MfrmAdvEditFavoriteGroupController.class);
		startActivity(intent);
	}

	@Override
	public void onClickAreaSet() {
		intent = new Intent(MfrmLocalSettingController.this,MfrmAreaSet.class);
		startActivity(intent);
	}

	/**
	 * 退出登录并跳转到登录页面
	 */
	@Override
	public void onClickExitLogin() {

		// With local push status 1 the status is only reset to 0; otherwise JPush is unregistered
		// and stopAliPush is called. RabbitMQ push is unregistered after either branch.
		if (PT_PushUtils.getPushLocalStatus(this) == 1) {
			PT_PushUtils.setPushLocalStatus(MfrmLocalSettingController.this,0);
		}else{
			PT_JPushController.getInstance(this).unregisterJPush();
			PT_PushUtils.stopAliPush();
		}
		//RabbitMQ推送停止
		PT_PushUtils.unRegistRabbitMQPush();
		// Clears the device list, cancels the GPS sender thread and cleans up the device SDK
		// before the login screen opens.
		BusinessControllerEx.getInstance().setDeviceList(null);
		GpsSendThread.getInstance().cancel();
		NetDeviceAPI.GetInstance().NetDevice_CleanUp();
		//关闭水印
		WaterMarkForModuleUtil.setWaterMaker(this,false);

		// The login intent comes from the router under the key "login".
		Intent intent = TRouter.getIntent(this,"login");

		// The logout flag is written to both saved user records, and the user goes to the login
		// screen as a serializable extra; with no user the intent carries no user bundle.
		if (akUser!=null){
			akUser.setLogOut(true);
			PTUser user = PT_LoginUtils.getUserInfo(this);
			user.setLogOut(true);
			PT_LoginUtils.saveUserInfo(this,user);
			AKUserUtils.saveUserInfo(this,akUser);

			Bundle bundle = new Bundle();
			bundle.putSerializable("AKUser", akUser);
			intent.putExtras(bundle);
		}


		NotificationManager notificationManager = (NotificationManager) InitApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(RabbitMQThread.NOTIFICATION_ID);
		// The login screen is started first and all activities are finished afterwards, so the
		// call is made from a screen that is still running.
		intent.putExtra("jumpFlag", 13);
		startActivity(intent);

		//关闭所有activity
		ActivityUtils.finishAllActivities();
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data)	{
		super.onActivityResult(requestCode, resultCode, data);
		// A sub-screen closed without a result intent returns here, and none of the branches below
		// runs, even those that read no extras.
		if (data == null) {
			L.e("data == null");
			return;
		}
		// Request codes: 0 screenshot count, 1 disk space, 3 capture quality, 4 capture direction,
		// 5 default quality; any other code is ignored.
		switch (requestCode) {
		case 0:
			//截图张数
			String screenshots="";
			// Result code n saves count n and shows the text from the matching extra; for example
			// result 3 saves 3 and shows "screenshotsThree". Other result codes change nothing.
			switch (resultCode) {
			case 1:
				screenshots = data.getStringExtra("screenshotsOne");
				setScreenshotsData(1);
				mainFarmSettingView.setScreenshotsNmber(screenshots);
				break;
			case 2:
				screenshots = data.getStringExtra("screenshotsTwo");
				setScreenshotsData(2);
				mainFarmSettingView.setScreenshotsNmber(screenshots);
				break;
			case 3:
				screenshots = data.getStringExtra("screenshotsThree");
				setScreenshotsData(3);
				mainFarmSettingView.setScreenshotsNmber(screenshots);
				break;
			case 4:
				screenshots = data.getStringExtra("screenshotsFour");
				setScreenshotsData(4);
				mainFarmSettingView.setScreenshotsNmber(screenshots);
				break;
			}
			break;
		case 1:
			//磁盘保留空间
			String diskReservedPace="";
			// Result codes 5 to 9 save 50, 100, 200, 500 and 1024; for example result 7 saves 200
			// and shows the text from "diskReservedPaceThree".
			switch (resultCode) {
			case 5:
				diskReservedPace = data.getStringExtra("diskReservedPaceOne");
				setDiskReservedSpaceData(50);
				mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
				break;
			case 6:
				diskReservedPace = data.getStringExtra("diskReservedPaceTwo");
				setDiskReservedSpaceData(100);
				mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
				break;
			case 7:
				diskReservedPace = data.getStringExtra("diskReservedPaceThree");
				setDiskReservedSpaceData(200);
				mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
				break;
			case 8:
				diskReservedPace = data.getStringExtra("diskReservedPaceFour");
				setDiskReservedSpaceData(500);
				mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
				break;
			case 9:
				diskReservedPace = data.getStringExtra("diskReservedPaceFive");
				setDiskReservedSpaceData(1024);
				mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
				break;

			}
			break;
		case 3://摄像头采集视频选择
			// The result code doubles as the extra's default, and saveVideoCollectionData drops
			// any value outside 2001 to 2003, so a bad extra is ignored.
			switch (resultCode) {
			case 2001:
				saveVideoCollectionData(data.getIntExtra("VideoCollectionHD", 2001));
				break;
			case 2002:
				saveVideoCollectionData(data.getIntExtra("VideoCollectionSD", 2002));
				break;
			case 2003:
				saveVideoCollectionData(data.getIntExtra("VideoCollectionFD", 2003));
				break;
			}
			break;

		case 4://摄像头采集视频默认方向选择
			// Result 1 stores direction 0 and result 2 stores direction 1; no extras are read, yet
			// data must still be non-null to reach this branch.
			switch (resultCode) {
				case 1:
					onClickVideoCollectionDirectionSelect(0);
					break;
				case 2:
					onClickVideoCollectionDirectionSelect(1);
					break;
				default:
					break;
			}
			break;

		case 5://摄像头采集视频默认选择
			// Same pattern as the quality branch, checked in saveVideoCollectionDefultData against
			// 3001 and 3002.
			switch (resultCode) {
			case 3001:
				saveVideoCollectionDefultData(data.getIntExtra("VideoCollectionDefultHD", 3001));
				break;
			case 3002:
				saveVideoCollectionDefultData(data.getIntExtra("VideoCollectionDefultSD", 3002));
				break;
			}
			break;
		default:
			break;
		}
	}
	
	//摄像头拍摄视频清晰度
	private void saveVideoCollectionData(int level){
		// Only these three levels are stored and shown; any other value is neither saved nor
		// displayed.
		if(level == 2003 || level == 2002 || level == 2001){
			VC_DeviceUtils.saveVideoCollectionSelect(InitApplication.getInstance(), level);
			ptMainFarmSettingView.setVideoCollectionSelectTxt(level);
		}
	}
	//摄像头拍摄视频默认清晰度
	private void saveVideoCollectionDefultData(int level){
		if(level == 3001 || level == 3002){
			VC_DeviceUtils.saveVideoCollectionDefultSelect(InitApplication.getInstance(), level);
			ptMainFarmSettingView.setVideoCollectionDefultSelectTxt(level);	
		}
	}

	/**
	 * Fetches the config, copies each value into a field, and then pushes the fields into the
	 * view.
	 */
	private void getSysData(){
		sysConfig = BusinessController.getInstance().getSystemConfig();
		if(sysConfig == null){
			L.e("sysConfig == null");
			return;
		}
		diskReservedSpace = sysConfig.getDisk_reserved_space();
		screenshotsNumber = sysConfig.getScreenshots_number();
		alarm_push = sysConfig.getAlarm_push();
		splitSnap = sysConfig.getSplit_snap();
		downLoadPicture = sysConfig.getDownload_picture();
		// For example a stored count of 2 shows "2", while 0 keeps the view's existing text.
		if(screenshotsNumber != 0){
			mainFarmSettingView.setScreenshotsNmber(screenshotsNumber+"");
		} 
		if(diskReservedSpace != 0){
			mainFarmSettingView.setDiskReservedSpace(diskReservedSpace+"");
		}
		
		if(alarm_push == 0)
			mainFarmSettingView.setAlarmMessageEnable(false);
		else
			mainFarmSettingView.setAlarmMessageEnable(true);
		
		if(splitSnap == 0){//0为不分屏， 1为分屏
			mainFarmSettingView.setSplitSnapEnable(false);
		}else{
			mainFarmSettingView.setSplitSnapEnable(true);
		}
		
		// State and enable are always set to the same value here.
		if(downLoadPicture == 0)
		{
			mainFarmSettingView.setDownLoadPictureState(false);
			mainFarmSettingView.setDownLoadPictureEnable(false);
		}
		else
		{
			mainFarmSettingView.setDownLoadPictureState(true);
			mainFarmSettingView.setDownLoadPictureEnable(true);
		}

        // Read from PT_SystemConfigUtils, not sysConfig, but reached only when sysConfig was
        // found; if it was null, the traceless switch keeps the view's state.
        deviceListIncognito = PT_SystemConfigUtils.getIncognito(this);
        if(!deviceListIncognito){
            ptMainFarmSettingView.setDevTracelessState(false);
        }else{
            ptMainFarmSettingView.setDevTracelessState(true);
        }
    }

    //点击截图张数
    public void setScreenshotsData(int param) {
    	// Relies on sysConfig loaded by getSysData, or loaded here if that failed. The whole object
    	// is written back, so every field it holds is saved again, not only this one.
    	if(!hasSysConfig()){
    		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.cloud_account_management_save_failed));
    		return;
    	}
    	sysConfig.setScreenshots_number(param);
    	setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
    	if(setScreenshots == -1){
    		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.cloud_account_management_save_failed));
    	}
	}
    //设置磁盘预留空间
    public  void setDiskReservedSpaceData(int param){
    	// Receives the mapped value (50 to 1024) from onActivityResult and saves it the same way
    	// setScreenshotsData does.
    	if(!hasSysConfig()){
    		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.cloud_account_management_save_failed));
    		return;
    	}
    	sysConfig.setDisk_reserved_space(param);
    	setdiskReservedSpace = BusinessController.getInstance().setSystemConfig(sysConfig);
        if(setdiskReservedSpace == -1){
            T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.cloud_account_management_save_failed));
        }
    }
    
    //获取云眼帐号信息
    private void getPTUserInfo() {
        akUser = AKUserUtils.getUserInfo(this);
	}

    /**
     * Retries the fetch so a failed load in getSysData does not block later saves; returns true
     * only when a config object is now held.
     */
    private boolean hasSysConfig() {
        if(sysConfig == null){
            sysConfig = BusinessController.getInstance().getSystemConfig();
        }
        return sysConfig != null;
    }
    //点击报警消息开关
    @Override
	public void onClickAlarmMessageSwitch(Boolean status) {
    	// The config save and the push service change separately: push is started or stopped below
    	// even when the save fails.
    	int switchStatus = 0;//0为关闭状态，1为开启
    	if(status){
    		switchStatus = 1;
    	}else{
    		switchStatus = 0;
    	}
    	if(hasSysConfig()){
    		sysConfig.setAlarm_push(switchStatus);
    		setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
    	}else{
    		setScreenshots = -1;
    	}
    	if(setScreenshots == -1){
    		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.cloud_account_management_save_failed));
		}

		// When enabling, local status 1 registers RabbitMQ push and starts its alarm, any other
		// status resumes JPush; the keep-alive server starts in both cases.
		if (status){
			//开启推送
			if (PT_PushUtils.getPushLocalStatus(this) == 1) {
				PT_PushUtils.registRabbitMQPush(getApplicationContext());
				RabbitMQThread.getInstance().startRmqAlarm();
			}else {
				JPushInterface.resumePush(this);
			}

			AppUtils.startKeepAliveServer(InitApplication.getInstance());
		}else{

			// When disabling, local status 1 cancels the RabbitMQ alarm, any other status stops
			// JPush and calls stopAliPush.
			if (PT_PushUtils.getPushLocalStatus(this) == 1) {
				//关闭RabbitMQ推送
				RabbitMQThread.getInstance().cancelAlarm();
			}else {
				//停止极光推送和阿里推送
				JPushInterface.stopPush(InitApplication.getInstance());
				PT_PushUtils.stopAliPush();
			}

			//清除之前发的通知
			NotificationManager manager = (NotificationManager)InitApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			// The same notification that logout cancels.
			manager.cancel(RabbitMQThread.NOTIFICATION_ID);
		}
	}
    //点击分屏
    @Override
	public boolean onClickSplitSnap(Boolean status) {
    	// Returns false when there is no config or the save returns -1, and true only after a save
    	// that did not fail.
    	int switchStatus = 0;//0为不分屏，1为分屏
    	if(status){
    		switchStatus = 1;
    	}else{
    		switchStatus = 0;
    	}
    	if(!hasSysConfig()){
    		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.cloud_account_management_save_failed));
    		return false;
    	}
    	sysConfig.setSplit_snap(switchStatus);
    	setSplitSnap = BusinessController.getInstance().setSystemConfig(sysConfig);
    	if(setSplitSnap == -1){
    		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.cloud_account_management_save_failed));
    		return false;
    	}
    	return true;
	}
    
	//点击下载图片
    @Override
	public void onClickDownLoadPicture(Boolean status) {
    	// On any failure the switch is set back to the opposite of the requested state;
    	// downLoadPicture is then reused for the save return code, replacing the 0 or 1 read in
    	// getSysData.
    	if(!hasSysConfig()){
    		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.device_vodeoplay_videoparamset_fail));
    		mainFarmSettingView.setDownLoadPictureState(!status);
    		return;
    	}
    	if(status)
    	{
        	sysConfig.setDownload_picture(1);
        	downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
        	if(downLoadPicture == -1){
        		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.device_vodeoplay_videoparamset_fail));
        		mainFarmSettingView.setDownLoadPictureState(false);
    		}
        	else
        	{
        		mainFarmSettingView.setDownLoadPictureState(true);
        	}
    	}
    	else
    	{
        	sysConfig.setDownload_picture(0);
        	downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
        	if(downLoadPicture == -1){
        		T.showShort(MfrmLocalSettingController.this, getResources().getString(R.string.device_vodeoplay_videoparamset_fail));
        		mainFarmSettingView.setDownLoadPictureState(true);
    		}
        	else
        	{
        		mainFarmSettingView.setDownLoadPictureState(false);
        	}
    	}
	}
    

    //摄像头拍摄视频质量—设置
    private void SaveVideoCameraData(){
    	// Opens the camera and, for each of three target areas, picks the preview size whose pixel
    	// count is nearest, then stores the picks under levels 2001, 2002 and 2003.
    	Camera.Parameters param;       
    	m_camera = Camera.open();
        param = m_camera.getParameters();     
        List<Camera.Size> mSupportedPreviewSizes = param.getSupportedPreviewSizes(); 
        Camera.Size mPreviewSize = null;
		Camera.Size size = null;
		Camera.Size size0 = null;
        for (Camera.Size size1 : mSupportedPreviewSizes) {
        	if(null == mPreviewSize){
        		mPreviewSize = size1;
        	} 
        	if(null == size){
        		size = size1;
        	} 
        	if(null == size0){
        		size0 = size1;
        	} 
        	//HD 1280x720 
			long code = Math.abs(size1.width * size1.height - 1280 * 720);
	            // Pixel area alone is compared, so aspect ratio is ignored; with <= the later of
	            // two equally close sizes wins. With 1280x720, 960x720 and 640x480 listed, the
	            // 480x320 target (153600) picks 640x480, which is 153600 away.
	            if(code <= Math.abs(mPreviewSize.width * mPreviewSize.height - 1280 * 720)){
	            	mPreviewSize = size1;
	            }
	            
			//SD 640x480
            long code_size = Math.abs(size1.width * size1.height - 640 * 480);
            	   if(code_size <= Math.abs(size.width * size.height - 640 * 480)){
            		   size = size1;
            	   }
            	   
    		//FD 480x320
			long code_size0 = Math.abs(size1.width * size1.height - 480 * 320);
                   if(code_size0 <= Math.abs(size0.width * size0.height - 480 * 320)){
                	   size0 = size1;
                   }
		}
        
        // These levels are the same codes that saveVideoCollectionData accepts from the selection
        // screen.
        VideoCollectionCameraData HD = new VideoCollectionCameraData();
        VideoCollectionCameraData SD = new VideoCollectionCameraData();
        VideoCollectionCameraData FD = new VideoCollectionCameraData();
        
        HD.setLevel(2001);
        HD.setWidth(mPreviewSize.width);
        HD.setHeight(mPreviewSize.height);
        SD.setLevel(2002);
        SD.setWidth(size.width);
        SD.setHeight(size.height);
        FD.setLevel(2003);
        FD.setWidth(size0.width);
        FD.setHeight(size0.height);
        
        VC_DeviceUtils.saveVideoCollectionData(InitApplication.getInstance(), 2001, HD);
        VC_DeviceUtils.saveVideoCollectionData(InitApplication.getInstance(), 2003, FD);
        VC_DeviceUtils.saveVideoCollectionData(InitApplication.getInstance(), 2002, SD);
        // Preview is stopped and the camera released so it can be opened again, here or elsewhere.
        if(m_camera != null){
        	m_camera.stopPreview();
        	m_camera.release();
        	m_camera = null;
        }         
	}

	/**
	 * Unlike saveVideoCollectionData it does no range check; onCreateFunc uses it to write the
	 * stored value back and show it.
	 */
	private void saveSelectData(int level){
		VC_DeviceUtils.saveVideoCollectionSelect(InitApplication.getInstance(), level);
		ptMainFarmSettingView.setVideoCollectionSelectTxt(level);
	}
	
	private void saveSelectDefultData(int level){
		VC_DeviceUtils.saveVideoCollectionDefultSelect(InitApplication.getInstance(), level);
		ptMainFarmSettingView.setVideoCollectionDefultSelectTxt(level);
	}
	
	@Override
	public void onClickVideoCollectionSelect() {
		intent = new Intent();
		intent.setClass(this, MfrmVideoCollectionSelectActivity.class);
		// Request code 3 leads to the capture quality branch of onActivityResult.
		startActivityForResult(intent, 3);
	}
	
	@Override
	public void onClickVideoCollectionDefaultSelect() {
		intent = new Intent();
		intent.setClass(this, MfrmVideoCollectionDefultSelectActivity.class);
		// Request code 5 leads to the default quality branch.
		startActivityForResult(intent, 5);
	}

	@Override
	public void onClickShowPtManage() {
		Intent intent = new Intent(this,PT_MfrmManagerController.class);
		startActivity(intent);
		
	}
	
	@Override
	public void onClickVideoCollectionDirection() {
		intent = new Intent();
		intent.setClass(this, MfrmVideoCollectionDirectionActivity.class);
		// Request code 4 leads to the direction branch, which maps result codes to 0 or 1.
		startActivityForResult(intent, 4);
	}
	
	/**
	 * Also called from onActivityResult with 0 or 1; stores the direction and updates the label.
	 */
	public void onClickVideoCollectionDirectionSelect(int level) {
		VC_DeviceUtils.saveVideoCollectionDirection(InitApplication.getInstance(), level);
		ptMainFarmSettingView.setVideoCollectionDirectionTxt(level);
	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public boolean saveDeviceId(String deviceId) {
		// Returns false and saves nothing for an empty id, a null user, an empty alias or an empty
		// platform IP; "".equals lets a null alias through, but TextUtils.isEmpty blocks a null
		// IP. On success it shows a tip, saves the id for that IP and asks the frame delegate to
		// register with the server.
		boolean flag = true;
		if(null == deviceId || "".equals(deviceId)|| akUser == null	|| "".equals(akUser.getAlias())
				|| TextUtils.isEmpty(akUser.getPlatformIP())){
			flag = false;
		}else{
			T.showShort(this,R.string.tip_modify_device_id);
			VC_DeviceUtils.saveDeviceId(getApplicationContext(),deviceId,akUser.getPlatformIP());
			VC_DeviceUtils.getDeviceId(getApplicationContext(),akUser.getPlatformIP());
			//注册服务器
			if(null != frameDelegate){
				frameDelegate.onRegistServer();
			}
		}
		return flag;
	}

    /**
     * Set in getSysData and shown in the traceless switch; the click handler saves the new value
     * without updating this field.
     */
    private boolean deviceListIncognito;

    //点击瞬间无痕开关
    @Override
    public void onClickSetDevTracelessSwitch(boolean isOpen) {
        // Both branches save the value through PT_SystemConfigUtils and set the switch to match.
        if(isOpen){
            PT_SystemConfigUtils.setIncognito(this,isOpen);
            ptMainFarmSettingView.setDevTracelessState(true);
        }else{
            PT_SystemConfigUtils.setIncognito(this,isOpen);
            ptMainFarmSettingView.setDevTracelessState(false);
        }
    }

    /**
     * Notification callbacks from the base controller are left empty on this screen.
     */
    @Override
    public void MessageNotify(int type, String strPubID, int MessageId, int value) {

    }
    
    @Override
	public void MainNotifyFun(int type, int MessageId, String strSn, int iChn, Object param) {
	
	}

    /**
     * Implemented by the host; saveDeviceId calls onRegistServer after storing a new device id.
     */
    public interface LocalSettingFrameDelegate{
		void onClickTitleLeftIcon();
		void onRegistServer();
	}

}
