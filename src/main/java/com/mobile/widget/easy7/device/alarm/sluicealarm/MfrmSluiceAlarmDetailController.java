/*
 * Shows the detail of one gate pass record. The Alarm arrives in the launching intent, its id is
 * sent to the platform's queryPassRecordDetail endpoint, and the first parsed SluiceAlarm is
 * handed to MfrmSluiceAlarmDetailView. The NoHttp queue's callbacks drive the progress indicator,
 * and on a failed request, a nonzero ret or unparsable data they show a toast and close the
 * screen. onNewIntent repeats the request for a new Alarm on the same instance, and onDestroy
 * cancels and stops the queue.
 */
package com.mobile.widget.easy7.device.alarm.sluicealarm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mobile.common.po.Alarm;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出口报警详情  入口详情
 */
public class MfrmSluiceAlarmDetailController extends BaseController implements MfrmSluiceAlarmDetailView.MfrmSluiceAlarmDetailViewDelegate,OnResponseListener<String> {

	private MfrmSluiceAlarmDetailView mfrmSluiceAlarmDetailView;

	/**
	 * Request tag that routes NoHttp callbacks to the detail handling in onSucceed and onFailed.
	 */
	private static final int SLUICE_ALARM_DETAIL_URL = 10;
	private Alarm alarm;
	private int detailsFd = -1;
	/**
	 * Created in onCreateFunc with three concurrent slots; this screen's detail request goes
	 * through it.
	 */
	private RequestQueue queue;
	private Request<String> request;

	/**
	 * The logged-in platform user, whose IP and port form the request URL; null means not logged
	 * in.
	 */
	private PTUser user;

	@Override
	protected void onStart() {
		super.onStart();
		//添加水印
		if (WaterMarkForModuleUtil.getWaterMaker(this)) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 12);
		}
	}
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, alarm stays null, and getAlarmDetailInfo later logs this and returns
		// without sending a request.
		if (null == bundle) {
			L.e("intent == null");
			return;
		}
		alarm = (Alarm)bundle.getSerializable("alarm");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		alarm = (Alarm) intent.getSerializableExtra("alarm");
		getAlarmDetailInfo(alarm);
	}

	/*
	* 获取报警信息详情
	* */
	private void getAlarmDetailInfo(Alarm mAlarm) {
		if (user == null){
			T.showShort(this, R.string.yl_not_login);
			return;
		}
		if (null == mAlarm) {
			L.e("alarm == null");
			return;
		}
		final String recordId = mAlarm.getId();
		// The URL is built from the user's platform IP and port, and recordId is the alarm's id.
		request = NoHttp.createStringRequest("http://"+user.getPtIp()+":" + user.getPtPort()+
				"/Easy7/rest/jsBrake/queryPassRecordDetail");
		request.add("recordId", recordId);
		queue.add(SLUICE_ALARM_DETAIL_URL, request, this);
	}

	@Override
	protected void onCreateFunc(Bundle bundle) {
		setContentView(R.layout.activity_sluice_alarmdetail_controller);

		mfrmSluiceAlarmDetailView = (MfrmSluiceAlarmDetailView) findViewById(R.id.mfrmSluiceAlarmDetailView);
		mfrmSluiceAlarmDetailView.setDelegate(this);
		// The queue and user must exist before getAlarmDetailInfo runs, because it reads user and
		// adds to queue.
		queue = NoHttp.newRequestQueue(3);
		user = PT_LoginUtils.getUserInfo(this);
		getAlarmDetailInfo(alarm);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickAlarmPlay() {
		// Without a channel id there is nothing to play back, so only a toast is shown.
		if (TextUtils.isEmpty(alarm.getChannelId())) {
			T.showShort(this, R.string.face_nvr_alarm_no_remote_play);
			return;
		}
		Intent intent = TRouter.getIntent(this,"facealarm_playback");
		intent.putExtra("strId", alarm.getChannelId());
		intent.putExtra("time", alarm.getDtTime());
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	@Override
	public void onStart(int what) {
		mfrmSluiceAlarmDetailView.sluiceAlarmCircle.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		String json = null;
		JSONObject alarmInfo;

		try {
			json = response.get();
			alarmInfo = new JSONObject(json);
			switch (what) {
				case SLUICE_ALARM_DETAIL_URL:
					// A nonzero ret closes the screen after a toast.
					if (alarmInfo.optInt("ret") != 0) {
						T.showShort(this, R.string.get_alarm_details_failed);
						finish();
						return;
					}
					List<SluiceAlarm> sluiceAlarmList = analyzeSluiceAlarmDetailsInfo(alarmInfo);
					// A null result means the parser hit a JSONException; an empty list simply
					// leaves the view unfilled.
					if (sluiceAlarmList == null) {
						T.showShort(this, R.string.get_alarm_details_failed);
						finish();
						return;
					}
					if (sluiceAlarmList != null && sluiceAlarmList.size()>0) {
						// Only the first record is shown, even if content holds several.
						mfrmSluiceAlarmDetailView.initData(sluiceAlarmList.get(0));
					}
					break;
			}
		} catch (Exception e) {
			// Any other failure also closes the screen after the same toast, including a body that
			// is not valid JSON.
			e.printStackTrace();
			switch (what) {
				case SLUICE_ALARM_DETAIL_URL:
					T.showShort(this, R.string.get_alarm_details_failed);
					finish();
					break;
			}
		}
	}
	/**
	 * 解析车辆闸道的报警详情列表
	 */
	private List<SluiceAlarm> analyzeSluiceAlarmDetailsInfo(JSONObject alarmInfo) {
		List<SluiceAlarm> sluiceAlarms = new ArrayList<>();
		if (null == alarmInfo) {
			return sluiceAlarms;
		}
		try {
			// If content is absent, jsonArray is null and length() throws a NullPointerException.
			// It is not caught here but in onSucceed, with the same toast-and-close result.
			JSONArray jsonArray = alarmInfo.optJSONArray("content");;
			for (int count = 0; count < jsonArray.length(); count++) {
				SluiceAlarm sluiceAlarm = new SluiceAlarm();
				JSONObject sluiceAlarmJson = jsonArray.optJSONObject(count);
				sluiceAlarm.setsPicUrl2(sluiceAlarmJson.optString("SPicUrl2"));
				sluiceAlarm.setsPicUrl1(sluiceAlarmJson.optString("SPicUrl1"));
				sluiceAlarm.setsPlateColor(sluiceAlarmJson.optString("SPlateColor"));
				sluiceAlarm.setsPlateNumber(sluiceAlarmJson.optString("SPlateNumber"));
				sluiceAlarm.setsDeviceName(sluiceAlarmJson.optString("SDeviceName"));
				sluiceAlarm.setsDeviceId(sluiceAlarmJson.optString("SDeviceId"));
				sluiceAlarm.setDtPassTime(sluiceAlarmJson.optString("dtPassTime"));
				sluiceAlarm.setsParkId(sluiceAlarmJson.optString("SParkId"));
				// getInt throws if IRecordType is missing. The catch below then returns null.
				sluiceAlarm.setiRecordType(sluiceAlarmJson.getInt("IRecordType"));
				sluiceAlarm.setsId(sluiceAlarmJson.optString("SId"));
				sluiceAlarm.setiType(sluiceAlarmJson.optInt("IType"));
				sluiceAlarm.setsRecordId(sluiceAlarmJson.optString("SRecordId"));
				// SParam holds a nested JSON string whose inrecord_id, device and pass time fields
				// are copied to the in* properties. An unparsable value throws, and the whole
				// result becomes null.
				if (!TextUtils.isEmpty(sluiceAlarmJson.optString("SParam"))){
					JSONObject sParamJson = new JSONObject(sluiceAlarmJson.optString("SParam"));
					if (sParamJson != null){
						sluiceAlarm.setInRecordId(sParamJson.optString("inrecord_id"));
						sluiceAlarm.setInDeviceId(sParamJson.optString("device_id"));
						sluiceAlarm.setInDeviceName(sParamJson.optString("device_name"));
						sluiceAlarm.setInPassTime(sParamJson.optString("pass_time"));
					}
				}
				sluiceAlarms.add(sluiceAlarm);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return sluiceAlarms;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first hides the layer returned by getPicBgRl if it is visible, which consumes
			// the key; otherwise back acts normally.
			if(mfrmSluiceAlarmDetailView.getPicBgRl().getVisibility() == View.VISIBLE){
				mfrmSluiceAlarmDetailView.getPicBgRl().setVisibility(View.GONE);
				return true;
			}else {
				return  super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onFailed(int what, Response<String> response) {
		switch (what) {
			case SLUICE_ALARM_DETAIL_URL:
				T.showShort(this, R.string.get_alarm_details_failed);
				finish();
				break;
		}
	}

	@Override
	public void onFinish(int what) {
		// Hides the progress bar shown in onStart(int) once the request ends.
		mfrmSluiceAlarmDetailView.sluiceAlarmCircle.hideProgressBar();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests so their callbacks do not reach this finished screen, then
		// stops the queue.
		queue.cancelAll();
		queue.stop();
	}
	@Override
	public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

	}

	@Override
	public void MessageNotify(int i, String s, int i1, int i2) {

	}
}
