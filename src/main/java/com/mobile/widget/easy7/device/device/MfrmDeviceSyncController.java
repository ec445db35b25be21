/*
 * Drives the device sync screen. The view hands over an account and password, this controller
 * starts a BusinessController task for them, and the task's reply arrives in MessageNotify.
 * Replies are matched by comparing msg with the stored handle in syncFd. A JSON reply with ret 0
 * shows success, sets result code 10 and closes the screen; -11 shows a login failure, and any
 * other value, an empty reply or a parse error shows a general failure.
 */
package com.mobile.widget.easy7.device.device;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONObject;

/**
 *  设备同步
 *
 */
public class MfrmDeviceSyncController extends BaseController implements MfrmDeviceSyncView.MfrmDeviceSyncViewDelegate{
	private MfrmDeviceSyncView mfrmDeviceSyncView;
	/**
	 * Result code returned to the calling screen after a successful sync.
	 */
	private static final int ACTIVITY_RESULT_SUCCESS = 10;
	/**
	 * Handle of the running sync task, or -1 when none is held; MessageNotify compares it with msg
	 * to pick out this task's reply.
	 */
	private int syncFd = -1;
	@Override
	protected void getBundleData() {
	}
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_sync_controller);
        mfrmDeviceSyncView = (MfrmDeviceSyncView) findViewById(R.id.device_device_mfrmDevicesyncview);
        mfrmDeviceSyncView.setDelegate(this);
	}
	@Override
	public void MainNotifyFun(int msg, int arg1, String arg2, int fd, Object obj) {
	}
	@Override
	public void MessageNotify(int msg, String arg2, int fd, int flag) {
		if(syncFd == msg){//获取所有设备回调
			// The spinner is hidden before parsing, so it stops on every outcome of this reply.
			mfrmDeviceSyncView.showLoadingView(false);
			if (arg2 != null && !"".equals(arg2)) {
				try {
					JSONObject json = new JSONObject(arg2);
					int result = json.getInt("ret");
					if(result == 0){
						T.showShort(this, R.string.device_sync_success);
						setResult(ACTIVITY_RESULT_SUCCESS);
						finish();
					}else{
						T.showShort(this,
								result == -11 ? R.string.device_sync_loginfail : R.string.device_sync_failed);
					}
				} catch (Exception e) {
					T.showShort(this, R.string.device_sync_failed);
					e.printStackTrace();
				}
				
			} else {
				L.e("MessageNotify buf == null");
				T.showShort(this, R.string.device_sync_failed);
			}
		}
		
	}
	@Override
	public void onClickSync(String account,String password) {
		// Stops a sync that is still in flight, so only the newest request's reply can match
		// syncFd.
		if(syncFd != -1){
			BusinessController.getInstance().stopTask(syncFd);
			syncFd = -1;
		}
		syncFd = BusinessController.getInstance().getAllDeiviceForSync(account, password, messageCallBack);
		if(syncFd != -1){
			int ret = -1;
			ret = BusinessController.getInstance().startTask(syncFd);
			if(ret == 0){
				// The spinner shows only when the task really started; MessageNotify hides it
				// again when the reply comes.
				mfrmDeviceSyncView.showLoadingView(true);
				return;
			}else{
				T.showShort(this, R.string.device_sync_failed);
			}
		}else{
			T.showShort(this, R.string.device_sync_failed);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		mfrmDeviceSyncView.closeSoftKB();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a sync that is still pending when the screen goes away.
		if(syncFd != -1){
			BusinessController.getInstance().stopTask(syncFd);
		}
	}
	@Override
	public void onClickBack() {
		finish();
	}
	
}
