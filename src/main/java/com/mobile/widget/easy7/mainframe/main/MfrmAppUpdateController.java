/*
 * Shows the prompt for a new app version and acts on the user's choice. onCreateFunc loads the
 * stored version info and passes it to the view, and the view calls back onClickConfirm,
 * onClickCancel or onClickIngore. The ignore flag, toggled by the view's checkbox, is read by both
 * confirm and cancel: when it is set, either one records the new version as the ignored version
 * and saves it before closing. Confirm queues an APK download with the system DownloadManager and
 * stores the download id in preferences, unless the downloads provider is disabled.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.AppVersionInfoUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;
import com.mobile.wiget.util.L;

import java.io.File;

/**
 * 
 * App升级
 * 
 * 支持忽略
 * 
 */
public class MfrmAppUpdateController extends BaseController implements MfrmAppUpdateView.MfrmAppUpdateViewDelegate {

	/**
	 * MFRM version view
	 */
	private MfrmAppUpdateView  mfrmAppUpdateView;
	/**
	 * app version Info
	 */
	private AppVersionInfo appVersionInfo = null;
	/**
	 * ignore state
	 */
	private boolean ignoreState = false;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_update_controller);
		mfrmAppUpdateView = (MfrmAppUpdateView) findViewById(R.id.mfrm_app_update_view);
		mfrmAppUpdateView.setDelegate(this);
		// May be null. Confirm and cancel then log and return, and initData on the view logs and
		// shows nothing.
		appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
		mfrmAppUpdateView.initData(appVersionInfo);
	}


	@Override
	protected void getBundleData() {

	}

	@Override
	public void MainNotifyFun(int fun, int arg1, String msg, int resultCode, Object objArray) {
	}

	@Override
	public void MessageNotify(int requestCode, String amsg, int bmsg, int resultCode) {

	}

	@Override
	public void onClickConfirm() {
		if(appVersionInfo == null) {
			L.e("appVersionInfo == null");
			return;
		}
		// This shared static flag is set before the provider check, so it is set even when no
		// download is queued.
		CommonMacro.IS_FIRST_ENTER = true;
		DownloadManager     mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		String path =  appVersionInfo.getFilePath();
		Uri parse = Uri.parse(path);
		DownloadManager.Request request = new DownloadManager.Request(parse);
		File file = new File("download");
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		// The saved file name is the last segment of the download URL, so ".../pkg/update.apk"
		// becomes "update.apk".
		String[] split = path.split("/");
		//指定位置，需要提前创建
		request.setDestinationInExternalPublicDir("download", split[split.length - 1]);
		request.setDescription(""+ getResources().getString(R.string.mainframe_helpabout_new_versions_download));
		//状态栏显示下载
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		//类型为apk
		request.setMimeType("application/vnd.android.package-archive");
		//允许使用媒体扫描器扫描到该文件
		request.allowScanningByMediaScanner();
		//在Downloads的UI中找到这个下载项。
		request.setVisibleInDownloadsUi(true);

		// If the system downloads provider is disabled in any of these three ways, nothing is
		// queued. A toast is shown and the screen stays open, so the user can choose again.
		int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
				state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
			T.showShort(this, getResources().getString(R.string.mainframe_helpabout_auto_update));
		}else {
			//加入下载队列
			//将下载请求放入队列
			long refernece = mDownloadManager.enqueue(request);

			//进行存储
			SharedPreferences sPreferences = this.getSharedPreferences("downloadcomplete", 0);
			// commit writes synchronously, so the stored id is saved before finish closes the
			// screen.
			sPreferences.edit().putLong("refernece", refernece).commit();
			// Confirm and cancel handle ignore the same way, so the checkbox takes effect
			// whichever button closes the dialog.
			if (ignoreState) {
				appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
				AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
			}
			finish();
		}
	}


	@Override
	public void onClickCancel() {

		if(appVersionInfo == null) {
			L.e("appVersionInfo == null");
			return;
		}
		if(ignoreState) {
			appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
			AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
		}
		finish();
	}


	@Override
	public void onClickIngore() {
		// The view only swaps the checkbox image. The flag here is the state that confirm and
		// cancel read.
		if(ignoreState) {
			ignoreState = false;
			mfrmAppUpdateView.setIgnoreUpdateState(ignoreState);
		} else {
			ignoreState = true;
			mfrmAppUpdateView.setIgnoreUpdateState(ignoreState);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without saving the ignore choice, even if it is ticked. A repeat count of 0
		// limits this to the first press when the key is held.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
