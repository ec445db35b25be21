/*
 * Hosts the cross search screen: it inflates the layout containing MfrmCrossSearchView, acts as
 * that view's delegate and runs area searches through a NoHttp request queue. Each text change
 * cancels pending requests and queues a new string request carrying the typed caption. The queue's
 * callbacks on this controller then toggle the spinner, parse the JSON array reply into FaceArea
 * items held in crossAreaList, and hand that list to the view. Picking a single item, or
 * confirming a multi-selection, puts the chosen list into the launching intent under the key
 * Devices, sets result code 2001 and finishes. The queue is created in onCreateFunc and stopped in
 * onDestroy.
 */
package com.mobile.widget.face.persontrack.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.face.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmCrossSearchController extends BaseController
		implements MfrmCrossSearchView.YL_MfrmCrossSearchViewDelegate, OnResponseListener<String> {

	/**
	 * 成员变量....................................................................................
	 */
	private MfrmCrossSearchView mfrmDeviceSearchView;

	/**
	 * 搜索标志
	 */
	private RequestQueue queue;
	/**
	 * The what code under which search requests are queued; the callbacks receive it but do not
	 * check it.
	 */
	private final int SEARCH_ROAD = 1001;

	private String roadCaption = "";
	/**
	 * Results of the latest non-empty search; the same list object is handed to the view's
	 * adapter, so clearing it also empties the adapter's data.
	 */
	private List<FaceArea> crossAreaList;
	/**
	 * Logged-in user read once at creation; onListItemClick does nothing while it is null.
	 */
	private PTUser user;

	/**
	 * 构造函数与生命周期............................................................................
	 */

	public MfrmCrossSearchController() {
		crossAreaList = new ArrayList<FaceArea>();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Adds a watermark overlay only when the module setting asks for one.
		if (WaterMarkForModuleUtil.getWaterMaker(this)) {

			WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 12);
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cross_search_controller);
		mfrmDeviceSearchView = (MfrmCrossSearchView) findViewById(R.id.activity_yl_cross_search_view);
		mfrmDeviceSearchView.setDelegate(this);
		// The queue lives for the whole activity and is stopped in onDestroy.
		queue = NoHttp.newRequestQueue();
		user = PT_LoginUtils.getUserInfo(this);
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
	}

	@Override
	public void onTextChange(String searchString) {

		// User info is read again on each change, so a missing login shows a message instead of
		// sending a request.
		PTUser userInfo = PT_LoginUtils.getUserInfo(this);
		if (userInfo == null) {
			T.showShort(this, R.string.yl_not_login);
			return;
		}

		// One request is queued per text change, and earlier requests are cancelled.
		roadCaption = searchString;
		queue.cancelAll();

		Request<String> searchRequest = NoHttp
				.createStringRequest("http://" + userInfo.getPtIp() + ":" + userInfo.getPtPort() + "/Easy7/"
						+ "rest/obj/querySearchCMSAreaTree");
		searchRequest.add("currentUserId", userInfo.getUserId());
		searchRequest.add("needPage", "false");
		searchRequest.add("currentPage", 1);
		searchRequest.add("pageSize", 10);
		searchRequest.add("caption", roadCaption);
		// The same type value is the only one onListItemClick accepts for a single pick.
		searchRequest.add("type", 20015);
		queue.add(SEARCH_ROAD, searchRequest, this);
	}

	@Override
	public void MainNotifyFun(int iMessage, int iResult, String String, int iDevID, Object obj) {

	}

	@Override
	public void MessageNotify(int iMessage, String iParam, int iResult, int lParam) {

	}

	@Override
	public void OnClickBack() {

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first leaves multi-select mode if it is active; only a second press closes the
			// screen.
			if (mfrmDeviceSearchView.isCheckOpen()) {

				mfrmDeviceSearchView.cancelLongClick();
				return true;
			} else {

				OnClickBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	@Override
	public void onListItemClick(FaceArea cameraEntities) {
		if (user == null) {
			return;
		}
		int itemType = cameraEntities.getTypeId();

		// Items of any other type are ignored on a single click.
		if (itemType == 20015) {
			List<FaceArea> selectResult = new ArrayList<FaceArea>();
			selectResult.add(cameraEntities);
			selectFinish(selectResult);
		}
	}

	@Override
	public void onClickClear() {
		// The view detaches its adapter itself; this only empties the stored results.
		crossAreaList.clear();

	}

	@Override
	public void onClickSelect(List<FaceArea> selectCameraList) {

		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		// The list is cast to Serializable, so callers pass an ArrayList such as the one
		// getAllSelectItemList builds.
		bundle.putSerializable("Devices", (Serializable) selectCameraList);
		intent.putExtras(bundle);
		this.setResult(2001, intent);
		this.finish();
		selectFinish(selectCameraList);
	}

	private void selectFinish(List<FaceArea> selectResult) {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Devices", (Serializable) selectResult);
		intent.putExtras(bundle);
		this.setResult(2001, intent);
		this.finish();
	}

	private FaceArea dealJsonToCross(JSONObject jsonData) {
		// Missing keys become empty strings or 0 through the opt getters, so a partial object
		// still yields a FaceArea.
		FaceArea cameraEntities = new FaceArea();
		cameraEntities.setId(jsonData.optString("id"));
		cameraEntities.setParentId(jsonData.optString("parentId"));
		cameraEntities.setDomainId(jsonData.optString("domainId"));
		cameraEntities.setGaysId(jsonData.optString("gaysId"));
		cameraEntities.setTypeId(jsonData.optInt("typeId"));
		cameraEntities.setCaption(jsonData.optString("caption"));
		cameraEntities.setObjId(jsonData.optString("objId"));

		return cameraEntities;
	}

	@Override
	public void onStart(int what) {
		// Called when a request begins: the message is hidden and the spinner shown; onFinish
		// hides the spinner again after success or failure.
		mfrmDeviceSearchView.hideTextOnScreen();
		mfrmDeviceSearchView.showLoadingView(true);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {

		try {
			// A response the library marks as unsuccessful shows the no-device-list message
			// instead of parsing.
			if (!response.isSucceed()) {

				mfrmDeviceSearchView.setTextOnScreen(getString(R.string.face_person_track_no_device_list));
				return;
			}

			String resultString = response.get();
			JSONArray jsonArray = new JSONArray(resultString);

			// The previous results are replaced only when at least one item came back; an empty
			// array keeps the old list and shows the no-data message over it.
			if (jsonArray.length() > 0) {

				mfrmDeviceSearchView.hideTextOnScreen();
				crossAreaList.clear();

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject deviceChildren = jsonArray.optJSONObject(i);
					FaceArea cameraEntities = dealJsonToCross(deviceChildren);
					this.crossAreaList.add(cameraEntities);
				}

				mfrmDeviceSearchView.updateData(crossAreaList);
			} else {

				mfrmDeviceSearchView.setTextOnScreen(getString(R.string.face_person_track_no_data));
			}
		} catch (JSONException e) {

			// A body that is not a JSON array is treated like a missing device list.
			mfrmDeviceSearchView.setTextOnScreen(getString(R.string.face_person_track_no_device_list));
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		mfrmDeviceSearchView.setTextOnScreen(getString(R.string.face_person_track_no_device_list));

	}

	@Override
	public void onFinish(int what) {
		mfrmDeviceSearchView.showLoadingView(false);
	}

}
