/*
 * Runs the main screen: a sliding left menu beside a content pane, plus the platform requests made
 * on start. onCreate builds the menu fragment and an initial content fragment chosen from the
 * first visible left-menu type. It then registers the device with the platform and, only if that
 * succeeds, starts the GPS permission and sending chain. All HTTP calls share one NoHttp queue and
 * are told apart by their what codes. onStart, onSucceed, onFailed and onFinish switch on that
 * code: the system-info reply sets the watermark flag, push settings and face platform type, and
 * sign replies set CommonMacro.SIGN_QUERY_BYSERVER. registJPush is called only from the watermark
 * request's result handlers.
 */
package com.mobile.scpsproex.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.bean.AKUser;
import com.mobile.common.gpssdkjni.GpsSendThread;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.common.po.Alarm;
import com.mobile.rabbitmq.PT_PushUtils;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.MenuRightView;
import com.mobile.scpsproex.util.SlidingMenuUtil;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.GPSUtil;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmManageController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmFileManageController;
import com.mobile.widget.easy7.pt.jpush.PT_JPushController;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;
import com.mobile.widget.face.main.MfrmFaceAlarmDetailsController;
import com.mobile.widget.face.util.SoftKeyboardUtils;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFrameActivity extends Activity implements OnResponseListener<String> {

	/**
	 * 滑动菜单
	 */
	private SlidingPaneFramework slidingPaneLayout;
	/**
	 * 左侧菜单项
	 */
	private MenuFragment menuFragment;
	/**
	 * 中间要显示的内容部分
	 */
	public static Fragment contentFragment;
	/**
	 * 当前右侧栏要显示的界面类型
	 */
	public static int currentType;
	/**
	 * Filled at the start of onCreate; only heightPixels is read, to derive maxMargin.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * One tenth of the screen height, set in onCreate; for example, a 1920 px tall display gives
	 * 192.
	 */
	private int maxMargin = 0;
	/**
	 * Reset to false whenever the pane finishes opening or closing, so the first onPanelSlide of
	 * each drag requests portrait orientation once.
	 */
	private boolean firstTag = false;
	private LinearLayout llRight;
	/**
	 * True after the pane opens and false after it closes; being static, it can be read without
	 * the activity instance.
	 */
	public static boolean slidOpen;
	/**
	 * Set from the "fromType" extra in onNewIntent; onResume puts it back to -1 on its close-menu
	 * path.
	 */
	public static int  SWITCH_FROM_TO_VIDEOPLAY=-1;
	/**
	 * switchContent hides this fragment instead of removing it, and shows it again when it is
	 * switched back to. While it is null, the second branch of switchContent is the one taken when
	 * no content fragment exists yet.
	 */
	private Fragment mfrmVideoPlayFragment = null;
	/**
	 * Cleared in onStop when no foreground process of this package remains.
	 */
	private static boolean isActive;
	private AudioManager audioManager;
	/**
	 * Cancelled together with task in onDestroy; the task calls getSignState on each run.
	 */
	private Timer timer;
	private MyTimerTask task;
    /**
     * Created in onCreate on the UI thread, so the messages it handles can touch menuFragment
     * directly.
     */
    private Handler maictivyHandler; 	  
	private FrameLayout frameLayout;
	private MenuRightView menuRightView;

	/**
	 * One queue for every request sent here; it is stopped in onDestroy.
	 */
	private RequestQueue queue;

	/**
	 * Request codes passed to queue.add and matched in the response callbacks, so they must stay
	 * distinct.
	 */
	private static final int GET_PALTFORM_WATER_MARK = 3;


	private final int SIGN = 2;
	private final int QUERY_SIGN_STATE = 1;

	/**
	 * Time of the last back press that showed the quit hint; a second press within
	 * DOUBLE_CLICK_TIME_DELAY exits.
	 */
	private long lastCall_ACTION_BACT_Time = 0;
	private final long DOUBLE_CLICK_TIME_DELAY = 2000; // 双击间隔
	/**
	 * Unregistered in onDestroy only when non-null.
	 */
	private MyReceiver receiver=null;

	/**
	 * When true, onResume opens the menu pane and then clears this flag.
	 */
	public static boolean isFromMenuEdit;
	
	/**
	 * Sent as they stand in the sign-state query.
	 */
	private double latitude;
	private double longitude;

	/**
	 * Both are set in onPause: island becomes 1 when the screen is wider than it is tall and 2
	 * otherwise, and isfirst becomes 1.
	 */
	int isfirst=-1;
	int island=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The metrics must be read before maxMargin is computed at the end of this method.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		setContentView(R.layout.activity_main_frame);
		slidingPaneLayout = (SlidingPaneFramework) findViewById(R.id.slidingpanellayout);
		slidingPaneLayout.setActivity(this);
		frameLayout= (FrameLayout) findViewById(R.id.slidingpane_content);
		menuRightView= (MenuRightView) findViewById(R.id.menu_view);

		menuFragment = new MenuFragment();
		menuFragment.setListener(this);
		maictivyHandler = new MaictivyHandler();
		// The handler receives the version-check messages and sets the menu's device-update flag.
		BusinessControllerEx.getInstance().checkAreaSet(this, maictivyHandler);
		//初始化右侧界面
		List<Integer> leftMenuShow =SlidingMenuUtil.getLeftMenuShow(this);
		// Only the first visible left-menu type picks the content. For types that initFragment
		// skips, the static contentFragment keeps whatever it held before, possibly null.
		if (leftMenuShow != null && leftMenuShow.size() > 0) {
			currentType = leftMenuShow.get(0);
			initFragment(leftMenuShow.get(0));
		}
		// The menu and the content go in one transaction, and the content only when a fragment
		// exists.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.slidingpane_menu, menuFragment);
		if (contentFragment != null) {
			transaction.replace(R.id.slidingpane_content, contentFragment);
		}
		transaction.commit();

		maxMargin =  displayMetrics.heightPixels/10;
		slidingPaneLayout.setPanelSlideListener(new MyPanelSlideListener());
		// Locks the screen to portrait, and onPanelSlide requests it again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// GPS is set up only when registServer finds a user, a platform IP and a device id, and
		// the register call returns 0.
		if (registServer()) {
			checkGPSPermission();
		}

		// The queue must exist before getWaterMaskState, because that method adds a request to it.
		queue = NoHttp.newRequestQueue();
		getWaterMaskState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Uses the watermark flag stored by an earlier reply; onFinish adds the view again once a
		// fresh reply arrives.
		if (WaterMarkForModuleUtil.getWaterMaker(this)) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 12);
		}
	}

	/**
	 * 初始化右侧
	 */
	private void initFragment(int i) {
		// Only 1005 and 1006 build a content fragment here; every other type leaves
		// contentFragment untouched.
		switch (i) {
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1007:
			case 1008:
			case 1011:
				break;
			case 1005:
				contentFragment = new MfrmAlarmManageController();
				((MfrmAlarmManageController) contentFragment).setFrameDelegate(new MfrmAlarmManageController.AlarmFrameDelegate() {
					@Override
					public void onClickTitleLeftIcon() {
						if (getSlidingPaneLayout().isOpen()) {
							getSlidingPaneLayout().closePane();
						} else {
							getSlidingPaneLayout().openPane();
						}
					}

					@Override
					public void onClickAlarmDetall(Alarm alarm,int index) {
						Intent intent = new Intent();
						intent.setClass(MainFrameActivity.this, MfrmFaceAlarmDetailsController.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("alarm", alarm);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				PTUser ptUser = PT_LoginUtils.getUserInfo(this);
				// The alarm fragment is kept even without user info; only a message is shown.
				if (ptUser == null){
					T.show(MainFrameActivity.this, getResources().getString(R.string.alarm_user_not_found), Toast.LENGTH_SHORT);
					break;
				}
				// A null or empty platform id also only warns and does not undo the fragment.
				if (ptUser.getPlatformId() == null || "".equals(ptUser.getPlatformId())) {
					T.show(MainFrameActivity.this, getResources().getString(R.string.alarm_platform_not_support), Toast.LENGTH_SHORT);
				}
				break;
			case 1006:
				contentFragment = new MfrmFileManageController();
				((MfrmFileManageController) contentFragment).setFrameDelegate(new MfrmFileManageController.FileManagerFrameDelegate() {
					@Override
					public void onClickTitleLeftIcon() {
						if (getSlidingPaneLayout().isOpen()) {
							getSlidingPaneLayout().closePane();
						} else {
							getSlidingPaneLayout().openPane();
						}
					}
				},false);
				break;			
			default:
				break;
		}
	}

	private void getWaterMaskState(){
		PTUser et7User = PT_LoginUtils.getUserInfo(this);
		if (et7User == null) {
			L.e("ptUser == null");
			return ;
		}

		// Built from the stored platform IP and port. When there is no user, nothing is sent, so
		// push registration is never reached through this path.
		String url = "http://" + et7User.getPtIp() + ":" + et7User.getPtPort() + "/Easy7/rest/systemInfo/getSystemInfo";
		Request<String> request = NoHttp.createStringRequest(url);
		request.add("systemId", "app_water_mark_config");
		queue.add(GET_PALTFORM_WATER_MARK, request, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if(bundle!=null) {
			// Bundle.getInt returns 0 when "fromType" is absent, so any extras without it set the
			// value to 0.
			SWITCH_FROM_TO_VIDEOPLAY = bundle.getInt("fromType");
		}

	}

	/**
	 * 屏幕变化
	 */
	@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }

	/**
	 * 获取签到状态
	 */
	public void getSignState() {
		AKUser akUser = AKUserUtils.getUserInfo(this);
		// Nothing is sent without a user, a platform IP and a non-empty device id.
		if (null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())) {
			L.e("null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())");
			return;
		}
		String deviceId = VC_DeviceUtils.getDeviceId(this, akUser.getPlatformIP());
		if (deviceId == null || "".equals(deviceId)) {
			L.e("getSignState >>>> deviceId == null");
			return;
		}
		String url = "http://" + akUser.getPlatformIP()
				+ ":" + akUser.getPlatformPort()
				+ "/" + "Easy7/rest/sign/queryTimingSignInfo";
		Request<String> request = NoHttp.createStringRequest(url);
		request.add("signUser", akUser.getUserName());
		request.add("longtitude", longitude);
		request.add("latitude", latitude);
		request.add("appId", deviceId);
		// The reply arrives in onSucceed or onFailed under QUERY_SIGN_STATE.
		queue.add(QUERY_SIGN_STATE, request, this);
	}

	/**
	 * Returns true only after the native layer starts and the register call returns 0; any other
	 * return value counts as failure.
	 */
	public boolean registServer() {
		AKUser akUser = AKUserUtils.getUserInfo(this);
		if (null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())) {
			L.e("null == akUser || TextUtils.isEmpty(akUser.getPlatformIP())");
			return false;
		}
		String deviceId = VC_DeviceUtils.getDeviceId(this, akUser.getPlatformIP());
		if (deviceId == null || "".equals(deviceId)) {
			T.showShort(MainFrameActivity.this, R.string.yl_plese_input_device_id_first);
			return false;
		}
		NetDeviceAPI.GetInstance().NetDevice_StartUp();
		int ret = NetDeviceAPI.GetInstance().NetDevice_SetRegistServer(akUser.getPlatformIP(), 6004, deviceId, "QQQQ", "QQ");
		if (ret != 0) {
			L.e("NetDevice_SetRegistServer ret != 0");
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the orientation at pause time: 1 for landscape and 2 otherwise.
		if(ScreenUtils.getScreenWidth(getApplicationContext())>ScreenUtils.getScreenHeight(getApplicationContext())){
			island = 1;
		}else{
			island = 2;
		}
			isfirst = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// fragmentIsHidden runs first on every resume because of short-circuiting, and it may make
		// menuRightView visible. Both inner paths close the menu and reset
		// SWITCH_FROM_TO_VIDEOPLAY to -1.
		if (!fragmentIsHidden() && !isFromMenuEdit) {
			menuFragment.closeMenu();
			if(SWITCH_FROM_TO_VIDEOPLAY == 21){
				SWITCH_FROM_TO_VIDEOPLAY = -1;
				return;
			}
			SWITCH_FROM_TO_VIDEOPLAY = -1;
			return;
		}
		// Reached when the current type is an unselected menu item or when returning from menu
		// editing.
		slidingPaneLayout.openPane();
		isFromMenuEdit = false;
	}

	public void checkGPSPermission() {
		if (GPSUtil.checkGPSPermission(this)) {
			disposeGPSRequest();
		} else {
			// Above API 22 location access is asked for at runtime with request code 1, and the
			// answer comes back in onRequestPermissionsResult. Older versions proceed straight
			// away.
			if (Build.VERSION.SDK_INT > 22) {
				String[] perms = {android.Manifest.permission.ACCESS_COARSE_LOCATION};
				requestPermissions(perms, 1);
			} else {
				disposeGPSRequest();
			}
		}
	}
	
	/**
	 * Without GPS hardware nothing happens. When GPS is already on, the sender starts at once.
	 */
	private void disposeGPSRequest() {
		if (!GPSUtil.hasGPSDevice(this)) {
			return;
		}
		if (!GPSUtil.isGPSOPen(this)) {
			// On API 23 and above, the location settings screen is opened and the sender is not
			// started on this path. Older versions try to switch GPS on and start only if that
			// works.
			if (Build.VERSION.SDK_INT >= 23) {
				if (!GPSUtil.lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(gpsIntent, 0);
				}
			}else{
				if (GPSUtil.openGPS(this)) {
					startGpsServer();
				}	
			}
		}else{
			startGpsServer();
		}
	}
	
	/**
	 * The same singleton is cancelled before it gets this context and is started again.
	 */
	public void startGpsServer() {
		GpsSendThread.getInstance().cancel();
		GpsSendThread.getInstance().setContext(this);
		GpsSendThread.getInstance().start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer and task are assigned together, so checking timer alone covers both.
		if (timer != null) {
			timer.cancel();
			task.cancel();
			timer = null;
			task = null;
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		if (queue != null) {
			queue.stop();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults can be empty when the request is interrupted. A denial leaves GPS
		// unstarted.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			disposeGPSRequest();
		}
	}

	/**
	 * 注册推送
	 */
	private void registJPush() {
		PTUser et7User = PT_LoginUtils.getUserInfo(this);
		if (et7User == null) {
			L.e("ptUser == null");
			return ;
		}

		// Registers only when push is switched on and both the platform id and the user id are
		// present.
		if (PT_PushUtils.getPushOpenStatus() && et7User.getPlatformId() != null && et7User.getUserId() != null) {
			PT_JPushController.getInstance(this).registerJPush(et7User.getPlatformId(), et7User.getUserId());
		}
	}

	/**
	 * Maps the two version-result codes to the menu's update flag and ignores every other code.
	 */
	private class MaictivyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CommonMacro.MAINACTIVY_MESSAGE_VERSION_YES) {
				menuFragment.setDevUpdateFlag(true);
			} else if (msg.what == CommonMacro.MAINACTIVY_MESSAGE_VERSION_N0) {
				menuFragment.setDevUpdateFlag(false);
			}
		}
	}


	@Override
	public void onStart(int what) {
		// The progress bar is shown only for the sign requests, and onFinish hides it for the same
		// codes.
		switch (what) {
			case QUERY_SIGN_STATE:
			case SIGN:
				if (menuFragment != null) {
					menuFragment.circleProgressBarView.showProgressBar();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
			case QUERY_SIGN_STATE:
			case SIGN:
				try {
					// An unsuccessful response is reported before any parsing, and the sign flag
					// stays as it was.
					if (!response.isSucceed()) {
						T.showShort(this, R.string.pt_getsignin_failed);
						return;
					}
					JSONObject obj = new JSONObject(response.get().toString());
					// For SIGN, a ret of 0 only shows success. For QUERY_SIGN_STATE,
					// content.signStatus of 1 sets the flag true and any other value sets it
					// false.
					if (obj.has("ret") && obj.getInt("ret") == 0) {
						switch (what) {
							case SIGN:
								T.showShort(this, R.string.pt_signin_success);
								break;
							case QUERY_SIGN_STATE:
								JSONObject obj2 = obj.getJSONObject("content");
								int status = obj2.getInt("signStatus");
								if (status == 1) {
									CommonMacro.SIGN_QUERY_BYSERVER = true;
								} else {
									CommonMacro.SIGN_QUERY_BYSERVER = false;
								}
								break;
							default:
								break;
						}
					} else {
						// A missing or non-zero ret shows the sign-in failure text for both codes
						// and clears the flag.
						T.showShort(this, R.string.pt_signin_failed);
						CommonMacro.SIGN_QUERY_BYSERVER = false;
					}
					// Returning here skips the catch path below.
					return ;
				} catch (JSONException e1) {
					if (what == QUERY_SIGN_STATE) {
						T.showShort(this, R.string.pt_getsignin_failed);
					} else if (what == SIGN) {
						T.showShort(this, R.string.pt_signin_failed);
					}
					CommonMacro.SIGN_QUERY_BYSERVER = false;
					e1.printStackTrace();
				}
				break;
			case GET_PALTFORM_WATER_MARK:
				try {
					// A 404 turns the watermark off and still registers push. Response codes other
					// than 404 and 200 change nothing and do not register push.
					if (404 == response.responseCode()) {
						WaterMarkForModuleUtil.setWaterMaker(this, false);
						registJPush();
					}else {
						if (response.responseCode() == 200) {
							JSONObject jsObj = new JSONObject(response.get());
							// optInt gives 0 when "ret" is missing, so a reply without it is
							// treated as success.
							if (jsObj.optInt("ret") == 0) {
								JSONObject content = jsObj.optJSONObject("content");
								if (content == null) {
									L.e("content == null");
									WaterMarkForModuleUtil.setWaterMaker(this, false);
									registJPush();
									return;
								}
								// A missing "sParam" yields an empty string. new JSONObject("")
								// then throws, and the catch turns the watermark off and registers
								// push.
								String param = content.optString("sParam");
								if (param == null) {
									L.e("param == null");
									WaterMarkForModuleUtil.setWaterMaker(this, false);
									registJPush();
									return;
								}

								JSONObject paramObj = new JSONObject(param);
								// 0 turns the watermark off and 1 turns it on; any other value
								// leaves the stored flag unchanged. A missing localNetwork is read
								// as 0.
								int waterMark = paramObj.optInt("watermark");
								if (waterMark == 0) {
									WaterMarkForModuleUtil.setWaterMaker(this, false);
								} else if (waterMark == 1) {
									WaterMarkForModuleUtil.setWaterMaker(this, true);
								}
								int localNetwork = paramObj.optInt("localNetwork");
								PT_PushUtils.setPushLocalStatus(getApplicationContext(), localNetwork);
								registJPush();
								PT_PushUtils.reStartJPushBySysConfig(getApplicationContext());
								// With no "platFormType" key the face platform type is set to -1.
								if(!paramObj.has("platFormType")){
									CommonMacro.FACE_PLAT_FORM_TYPE = -1;
								}else {
									CommonMacro.FACE_PLAT_FORM_TYPE = paramObj.getInt("platFormType");
								}
							} else {
								WaterMarkForModuleUtil.setWaterMaker(this, false);
								registJPush();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					WaterMarkForModuleUtil.setWaterMaker(this, false);
					registJPush();
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// A failed sign request clears the flag. A failed watermark request registers push and
		// turns the watermark off.
		if (what == QUERY_SIGN_STATE) {
			T.showShort(this, R.string.pt_getsignin_failed);
			CommonMacro.SIGN_QUERY_BYSERVER = false;
		} else if (what == SIGN) {
			T.showShort(this, R.string.pt_signin_failed);
			CommonMacro.SIGN_QUERY_BYSERVER = false;
		} else if(what == GET_PALTFORM_WATER_MARK) {
			registJPush();
			WaterMarkForModuleUtil.setWaterMaker(this, false);
		}
	}

	@Override
	public void onFinish(int what) {
		switch (what) {
			case QUERY_SIGN_STATE:
			case SIGN:
				if (menuFragment != null) {
					menuFragment.circleProgressBarView.hideProgressBar();
				}
				break;
			case GET_PALTFORM_WATER_MARK:
				// NoHttp calls onFinish after onSucceed or onFailed, so the flag read here is the
				// one just stored.
				if (WaterMarkForModuleUtil.getWaterMaker(this)) {
					new WaterMakerUtil(this);
					WaterMakerUtil.addWaterMarkView(this, 12);
				}
				break;
			default:
				break;

		}
	}

	/**
	 * 设置当前类型
	 */
	public void setCurrentType(int type) {
		MainFrameActivity.currentType = type;
	}
	
	public SlidingPaneLayout getSlidingPaneLayout() {
		return slidingPaneLayout;
	}

	/**
	 * 判断当前的fragment是否为可以不显示
	 * @return true 可以不显示  false:需要显示
	 */
	private boolean fragmentIsHidden(){
		// Returns true when the current type matches a menu item that is not selected, and shows
		// menuRightView as a side effect. No items or no match gives false.
		int i = MainFrameActivity.currentType;
		List<Menu> menuList = SlidingMenuUtil.getLeftMenuAllItems(this);
		if (menuList != null && menuList.size() > 0) {
			for (Menu m : menuList) {
				if ((m.getType() == i)
						&& !m.isSelect()) {
					menuRightView.setVisibility(View.VISIBLE);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 切换内容
	 * @param to 切换内容要显示的Fragment
	 */
	public void switchContent(Fragment to) {
		// Switching to the fragment already shown does nothing.
		if (contentFragment == to) {
			L.e("contentFragment == to");
			return;
		}
		menuRightView.setVisibility(View.GONE);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		//对于以下几个的fragment就是做隐藏的或者显示功能
		if (mfrmVideoPlayFragment == to ){
			if (to.isAdded()){
				transaction.remove(contentFragment);
				transaction.show(to);
				transaction.commit();
			}else {
				transaction.add(R.id.slidingpane_content, to);
				transaction.commit();
			}
		}else if (contentFragment == mfrmVideoPlayFragment){
			if (contentFragment != null) {
				transaction.hide(contentFragment);
			}
			transaction.add(R.id.slidingpane_content, to);
			transaction.commit();
		}else {
			// In every other case the old content is removed and the new one added.
			transaction.remove(contentFragment);
			transaction.add(R.id.slidingpane_content, to);
			transaction.commit();
		}
		// The static reference is updated after the commit is scheduled, so the next call compares
		// against this fragment.
		contentFragment = to;
	}

	public void toggleMenu(View v) {
		if (slidingPaneLayout.isOpen()) {
			slidingPaneLayout.closePane();
		} else {
			slidingPaneLayout.openPane();
		}
	}

    private class MyPanelSlideListener implements SlidingPaneLayout.PanelSlideListener {
	
		@Override
		public void onPanelOpened(View panel) {
			if (SoftKeyboardUtils.isSoftShowing(MainFrameActivity.this)) {
				SoftKeyboardUtils.hideSoftKeyboard(MainFrameActivity.this);
			}
			firstTag = false;
			// This cast requires every content fragment to be a BaseFragmentController; any other
			// type throws ClassCastException.
			if (contentFragment != null) {
				((BaseFragmentController)contentFragment).onSliding();
			}
			slidOpen = true;
			
		}
	
		@Override
		public void onPanelClosed(View panel) {
			firstTag = false;
			slidOpen = false;
			
		}
	
		@Override
		public void onPanelSlide(View panel, float slideOffset) {
			if(!firstTag){
				//防止划到最左侧手机被横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				firstTag = true;
			}
			// The content shrinks as the menu opens, pivoting at the left edge's middle: an offset
			// of 0 gives scale 1.0, 0.5 gives 0.9 and a fully open pane gives 0.8.
			float scaleFactor = 0.2f;
			float scale = 1 - scaleFactor * slideOffset ;
			panel.setPivotX(0);//设置X轴
			panel.setPivotY(panel.getHeight() / 2.0f);//设置Y轴,居中.
			panel.setScaleX(scale);
			panel.setScaleY(scale);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isActive is cleared only when no process of this package is in the foreground.
		if (!isAppOnForeground()) {
			L.d("isActive false");
			isActive = false;
		}
	}

	public void onClickSign() {
		PTUser et7User = PT_LoginUtils.getUserInfo(this);
		if (et7User == null) {
			T.showShort(this, R.string.pt_not_login);
			return;
		}
		// The flag is set true before sending; a failed or unparsable reply in the callbacks sets
		// it back to false.
		CommonMacro.SIGN_QUERY_BYSERVER = true;
		String url = "http://" + et7User.getPtIp() + ":" + et7User.getPtPort() + "/" + "Easy7/apps/WebService/AddLog.jsp";
		Request<String> request = NoHttp.createStringRequest(url);
		request.add("CurrentUserId", et7User.getUserId());
		request.add("UserId", et7User.getUserId());
		request.add("ObjId", et7User.getUserId());
		request.add("Type", 402);
		// The description is the user name, a space and the localized sign text.
		request.add("Description", et7User.getUserName() + " " + getResources().getString(R.string.pt_sign));
		queue.add(SIGN, request, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The volume keys adjust the music stream, showing the volume UI with a sound, and are
			// consumed.
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			case KeyEvent.KEYCODE_BACK:
				// Only the first event of a press counts, so holding Back does nothing here.
				// Presses at 10000 and 11500 ms (1500 apart) exit. Presses at 10000 and 12500 ms
				// show the hint again and restart the window.
				if (event.getRepeatCount() == 0 ) {
					long thisTime = System.currentTimeMillis();
					if(thisTime - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY ){
						// 清除所有的Activity,并且释放资源
						InitApplication.getInstance().removeALLActivity();
						MfrmVideoPlayController.getInstance().setonKeyDownFlag(CommonMacro.SWITCH_FROM_ONKEYDOWN);
						MfrmVideoPlayController.getInstance().onResumeEx();

						LogonController.getInstance().setThreadLoopType(3);
						// 取消消息通知
						NotificationManager nm = (NotificationManager)InitApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
						if (nm != null) {
							nm.cancel(RabbitMQThread.NOTIFICATION_ID);
						}
						ExitApp();
						return false;
					}else{
						Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.mainframe_whethertoquit), Toast.LENGTH_SHORT).show();
						lastCall_ACTION_BACT_Time = System.currentTimeMillis();
						return true;
					}
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 退出应用程序 */
	private void ExitApp() {
		// Uses a local Timer, not the field, and kills the process after 500 ms on the Timer's own
		// thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() { // 延迟500毫秒关闭应用
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 500);
	}
	/**
	 * 判断当前应用是否在前台
	 */
	public  boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		// A null process list gives false. The result is true only for a process named as this
		// package with IMPORTANCE_FOREGROUND.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	public class MyReceiver extends BroadcastReceiver {   

        @Override  
        public void onReceive(Context context, Intent intent) { 
        	// Any broadcast received restarts push from the system config; the intent's contents
        	// are not read.
        	PT_PushUtils.reStartJPushBySysConfig(getApplicationContext());
        }  
    }

	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread and only enqueues the sign-state request.
			getSignState();
		}
	}

}
