/*
 * Lets the user pick an area. A tap opens DlgAreaSelectInfo for a result, and the returned
 * "country,continents" text is shown in the view. AlREADYCLICK blocks a second launch of the
 * dialog until onActivityResult clears it. Commit closes the screen only once some area text is
 * present.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.SaveMessage;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

/**
 * 地区的逻辑控制类
 */
public class MfrmAreaSelectController extends BaseController implements
		MfrmAreaSelectView.MfrmAreaSelectDelegate {

	private MfrmAreaSelectView areaSelectView;
	/**
	 * Sent as the request code, which is always 0.
	 */
	private int resultNum = 0;
	/**
	 * Saved through SaveMessage each time the dialog is opened.
	 */
	private final String MSG = "HAD";
	private int AlREADYCLICK = 0;
	private SaveMessage saveMessage;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_area_select_controller);
		areaSelectView = (MfrmAreaSelectView) findViewById(R.id.mainframe_main_areaSelectViewWfrm);
		areaSelectView.setDelegate(this);
		saveMessage = new SaveMessage(MfrmAreaSelectController.this);
	}

	@Override
	protected void getBundleData() {
	}

	@Override
	public void MainNotifyFun(int fun, int arg1, String msg, int resultCode,
			Object objArray) {
	}

	@Override
	public void MessageNotify(int requestCode, String amsg, int bmsg,
			int resultCode) {
	}

	@Override
	public void onClickAreaSelect() {
		// 0 means no dialog is pending, and 1 ignores taps until a result comes back.
		if (AlREADYCLICK == 0) {
			Intent intent = new Intent();
			intent.setClass(MfrmAreaSelectController.this,
					DlgAreaSelectInfo.class);
			startActivityForResult(intent, resultNum);
			saveMessage.saveMsg(MSG);
			AlREADYCLICK = 1;
		}

	}

	@Override
	public void onClickConmit() {
		// getTextViewInfo returns the text's toString, so an empty string is the case that shows
		// the toast.
		if (areaSelectView.getTextViewInfo() == null
				|| "".equals(areaSelectView.getTextViewInfo())) {
			T.showShort(this, getResources().getString(
					R.string.mainframe_areaselect_not_chose));
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result also clears the guard, so the dialog can be opened again.
		if (data == null) {
			L.i("data == null");
			AlREADYCLICK = 0;
			return;
		}
		// Only codes 0 and 1 are handled. Code 0 with data carries the choice: country "France"
		// and continents "Europe" show "France,Europe".
		switch (resultCode) {
		case 0:
			String continents = data.getStringExtra("continents");
			String country = data.getStringExtra("country");
			String contry = country + "," + continents;
			areaSelectView.setTextViewInfo(contry);
			AlREADYCLICK = 0;
			break;
		case 1:
			AlREADYCLICK = 0;
			break;
		}

	}


}
