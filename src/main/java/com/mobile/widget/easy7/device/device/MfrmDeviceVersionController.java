/*
 * Checks a device's firmware version and starts an update through a chain of BusinessController
 * tasks. On create it reads the current version over the device's login handle. If all three type
 * values are valid, it asks whether a newer version exists, fills newVersion from that reply and
 * shows both versions. Confirming an update sends newVersion to the device; when the device
 * accepts it, the version is recorded with modifyDeviceVersionEx, and that reply's success shows a
 * start message and closes the screen. Each step keeps its own task handle, MessageNotify routes
 * each reply by comparing msg with these handles, and leaving the screen stops any that remain.
 */
package com.mobile.widget.easy7.device.device;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.common.po.DeviceVersion;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备版本更新
 *
 */
public class MfrmDeviceVersionController extends BaseController implements MfrmDeviceVersionView.MfrmDeviceVersionDelegate {
	private MfrmDeviceVersionView mfrmDeviceVersion;
	private String devName;
	/**
	 * Passed with the read request and set from its reply in getNewVersion; shown as the installed
	 * version.
	 */
	private DeviceVersion curVersion = new DeviceVersion();// 当前固件版本
	/**
	 * Filled from the latest-version reply, then used both as the update payload and for
	 * modifyDeviceVersionEx.
	 */
	private DeviceVersion newVersion = new DeviceVersion();// 最新版本
	private int getDeviceVersionfd = -1;// 获取设备固件版本
	private int updatefd = -1;// 更新设备
	/**
	 * Handle of the task that records the new version after the device accepts the update, or -1.
	 */
	private int modifyDeviceVersionfd = -1;
	/**
	 * Handle of the query for the newest available version, or -1.
	 */
	private int getLatestVersionfd = -1;
	/**
	 * Device passed in the launch Bundle under "Host"; its id looks up the login handle and its
	 * caption is the device name.
	 */
	private Host host;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_update_controller);
		mfrmDeviceVersion = (MfrmDeviceVersionView) findViewById(R.id.deviceVersionMfrm);
		mfrmDeviceVersion.setDelegate(this);
		// Needs host, which getBundleData reads from the launch Bundle.
		getDeviceVersionInfo();// 获取当前设备固件版本信息
	}


	@Override
	public void MessageNotify(int msg, String arg2, int fd, int flag) {
		// Parse errors, missing keys and bad casts in any branch fall to the single catch below,
		// which only prints the trace. The spinner is already hidden by then, but no message is
		// shown.
		try{
			
		if (getDeviceVersionfd == msg) {// 获取当前设备固件版本信息返回
			if(mfrmDeviceVersion.circleProgressBarView != null){
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			if (arg2 != null && !"".equals(arg2)) {
				JSONObject jsonobject = new JSONObject(arg2);
				int ret = jsonobject.getInt("ret");
				if (ret == 0) {// 当前设备固件版本信息返回成功
					JSONObject object = (JSONObject) jsonobject.get("content");

					int ietype = object.getInt("ietype");
					int wgtype = object.getInt("wgtype");
					int uitype = object.getInt("uitype");
					// A value of -1 in any of the three types is treated as a failed read, so no
					// latest-version query is sent.
					if( ietype == -1 || wgtype == -1 || uitype == -1){
						T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
					}else{
						getNewVersion(object);// 获取最新设备固件版本
					}
				}else{
					T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
				}

			} else {
				L.e("MessageNotify buf == null");
			}
		} else if (updatefd == msg) {// 更新设备
			if(mfrmDeviceVersion.circleProgressBarView != null){
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			if (arg2 != null && !"".equals(arg2)) {
				JSONObject jsonobject = new JSONObject(arg2);
				int ret = jsonobject.getInt("ret");
				// The device accepted the new firmware settings. The version is now recorded, and
				// that reply comes back through the modifyDeviceVersionfd branch.
				if (ret == 0) {
					modifyDeviceVersionfd = BusinessController
							.getInstance()
							.modifyDeviceVersionEx(
									host.getStrId(),
									newVersion.getDev_type(),
									newVersion.getVersion(),
									newVersion.getIeType(),
									newVersion.getIeVersion(),
									newVersion.getWgType(),
									newVersion.getWgVersion(),
									newVersion.getUiType(),
									newVersion.getUiVersion(),
									messageCallBack);
					if (modifyDeviceVersionfd == -1) {
						T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
						return;
					}
					// A failed start is only logged; the spinner was already hidden above and no
					// message is shown.
					if (BusinessController.getInstance().startTask(modifyDeviceVersionfd) != 0) {
						L.e("!startTask");
					}
				} else{
					T.showShort(this, getResources().getString(R.string.device_update_failed));
				}

			} else {
				L.e("MessageNotify buf == null");
			}
		} else if (modifyDeviceVersionfd == msg) {
			if(mfrmDeviceVersion.circleProgressBarView != null){
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			if (arg2 != null && !"".equals(arg2)) {
				JSONObject jsonobject = new JSONObject(arg2);
				int ret = jsonobject.getInt("ret");
				if (ret == 0) {
					T.showShort(this, getResources().getString(R.string.device_update_start));
					// Leaving through onClickBack stops every remaining task before the screen
					// finishes.
					onClickBack();
				} else{
					T.showShort(this, getResources().getString(R.string.device_update_failed));
				}

			} else {
				L.e("MessageNotify buf == null");
			}
		} else if (getLatestVersionfd == msg) {
			if(mfrmDeviceVersion.circleProgressBarView != null){
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			if (arg2 != null && !"".equals(arg2)) {
				JSONObject jsonobject = new JSONObject(arg2);
				int ret = jsonobject.getInt("ret");
				if (ret == 0) {
					JSONObject object = (JSONObject) jsonobject.get("content");
					newVersion.setVersion(object.getString("kernel_version"));
					newVersion.setWgVersion(object.getString("wg_version"));
					newVersion.setIeVersion(object.getString("ie_version"));
					newVersion.setUiVersion(object.getString("ui_version"));
					newVersion.setIeType(object.getInt("ie_type"));
					newVersion.setWgType(object.getInt("wg_type"));
					newVersion.setUiType(object.getInt("ui_type"));
					newVersion.setDev_type(object.getInt("kernel_type"));
					// kernel_description takes priority over wg_description, and either one is
					// stored as the wg description shown on screen. Literal two-character "\n"
					// sequences become real line breaks, so "a\nb" displays on two lines.
					// optString yields an empty string when a key is absent.
					if (object.optString("kernel_description") != null
							&& !"".equals(object.optString("kernel_description"))) {
						newVersion.setWgDescription(object.optString("kernel_description").replaceAll("\\\\n", "\\\n"));
					} else if (object.optString("wg_description") != null
							&& !"".equals(object.optString("wg_description"))) {
						newVersion.setWgDescription(object.optString("wg_description").replaceAll("\\\\n", "\\\n"));
					}
					// Both versions are shown only after this reply, so the installed version
					// appears together with the newest one. A non-zero ret shows nothing and no
					// message.
					mfrmDeviceVersion.showVersionInfo(devName, curVersion, newVersion);
				}

			} else {
				L.e("MessageNotify buf == null");
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

	}

	@Override
	protected void getBundleData() {
		Bundle b = getIntent().getExtras();
		// Returns early when there are no extras, leaving host and devName unset.
		if(b == null){
			L.e("bundle == null");
			return;
		}
		host = (Host) b.getSerializable("Host");
		devName = host.getStrCaption();
	}

	/***
	 * 获取当前设备固件版本信息
	 */
	private void getDeviceVersionInfo() {
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		// -1 means the device has no login handle, so nothing can be read and the screen closes.
		if (logonFd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannot_get_info));
			onClickBack();
		}else {
			// Stops an earlier read, so only one reply can match getDeviceVersionfd.
			if (getDeviceVersionfd != -1) {
				BusinessController.getInstance().stopTask(getDeviceVersionfd);
				getDeviceVersionfd = -1;
			}
			mfrmDeviceVersion.circleProgressBarView.showProgressBar();
			getDeviceVersionfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 12,
					curVersion, messageCallBack);
			if (getDeviceVersionfd == -1) {
				if(mfrmDeviceVersion.circleProgressBarView != null){
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				// 初始化失败
				T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
				return;
			}

			if (BusinessController.getInstance().startTask(getDeviceVersionfd) != 0) {
				if(mfrmDeviceVersion.circleProgressBarView != null){
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
			}
		}
	}

	/**
	 * Copies the reported current version into curVersion, then asks BusinessController whether a
	 * newer build exists for these types and versions. The reply arrives in the getLatestVersionfd
	 * branch of MessageNotify.
	 */
	private void getNewVersion(JSONObject object) {
		if (getLatestVersionfd != -1) {
			BusinessController.getInstance().stopTask(getLatestVersionfd);
			getLatestVersionfd = -1;
		}

		try {
			curVersion.setDev_type(object.getInt("devtype"));
			curVersion.setIeType(object.getInt("ietype"));
			curVersion.setWgType(object.getInt("wgtype"));
			curVersion.setUiType(object.getInt("uitype"));
			curVersion.setVersion(object.getString("version"));
			curVersion.setWgVersion(object.getString("wg_version"));
			getLatestVersionfd = BusinessController.getInstance().haveNewVersion(object.getInt("devtype"),
					object.getString("version"), object.getInt("ietype"), object.getString("ie_version"),
					object.getInt("wgtype"), object.getString("wg_version"), object.getInt("uitype"),
					object.getString("ui_version"), messageCallBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a key was missing above, the handle is still -1, because the assignment never ran;
		// the failure message is then shown.
		if (getLatestVersionfd == -1) {
			T.showShort(this, getResources().getString(R.string.device_get_version_fail));
			return;
		}

		if (BusinessController.getInstance().startTask(getLatestVersionfd) != 0) {
			L.e("!startTask");
		}
	}

	/**
	 * Stops all four tasks with stopTaskEx and clears their handles before finishing. The back
	 * image, the back key and a successful update all end here.
	 */
	@Override
	public void onClickBack() {
		// 结束正在进行的更新
		if (getDeviceVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}
		if (updatefd != -1) {
			BusinessController.getInstance().stopTaskEx(updatefd);
			updatefd = -1;
		}
		if (modifyDeviceVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
			modifyDeviceVersionfd = -1;
		}
		if (getLatestVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
			getLatestVersionfd = -1;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * 更新设备
	 */
	@Override
	public void onClickUpdate() {
		updateDeviceVersion();
	}

	/**
	 * Follows the same steps as getDeviceVersionInfo but sends newVersion to the device; the reply
	 * is handled in the updatefd branch of MessageNotify.
	 */
	private void updateDeviceVersion() {
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannot_get_info));
			onClickBack();
		}else {
			if (updatefd != -1) {
				BusinessController.getInstance().stopTask(updatefd);
				updatefd = -1;
			}
			mfrmDeviceVersion.circleProgressBarView.showProgressBar();
			updatefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 13, newVersion, messageCallBack);
			if (updatefd == -1) {
				if(mfrmDeviceVersion.circleProgressBarView != null){
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				// 初始化失败
				T.showShort(this, getResources().getString(R.string.device_update_failed));
				return;
			}

			if (BusinessController.getInstance().startTask(updatefd) != 0) {
				if(mfrmDeviceVersion.circleProgressBarView != null){
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.device_update_failed));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Same cleanup as onClickBack, so tasks stop however the screen closes. Handles cleared by
		// an earlier onClickBack are already -1, so nothing is stopped twice.
		super.onDestroy();
		// 结束正在进行的更新
		if (getDeviceVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}
		if (updatefd != -1) {
			BusinessController.getInstance().stopTaskEx(updatefd);
			updatefd = -1;
		}
		if (modifyDeviceVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
			modifyDeviceVersionfd = -1;
		}
		if (getLatestVersionfd != -1) {
			BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
			getLatestVersionfd = -1;
		}
	}
}
