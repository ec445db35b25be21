/*
 * Shows the device sync form: an account field, a password field, a back image, a sync button and
 * a circular progress bar. Back and sync clicks reach onClickListener and go on to the inherited
 * delegate, but only when it implements MfrmDeviceSyncViewDelegate. The sync click trims both
 * fields and refuses to call the delegate when either is empty, showing an error instead. The
 * controller drives the spinner through showLoadingView and hides the keyboard through
 * closeSoftKB.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

/**
 * 设备同步界面
 *
 */
public class MfrmDeviceSyncView extends BaseView {

	private EditText numEdit,passwordEdit;
	private ImageView backImg;
	private Button syncBtn;
	private CircleProgressBarView circleProgressBarView;

	/**
	 * Callbacks the hosting controller implements; onClickSync always receives a trimmed,
	 * non-empty account and password.
	 */
	public interface MfrmDeviceSyncViewDelegate {
		void onClickBack();
		void onClickSync(String number,String password);
	}

	public MfrmDeviceSyncView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_sync_view, this);
	}

	@Override
	protected void initViews() {
		numEdit = (EditText) findViewById(R.id.edit_device_number);
		passwordEdit = (EditText) findViewById(R.id.edit_device_password);
		backImg = (ImageView) findViewById(R.id.img_device_back);
		syncBtn = (Button) findViewById(R.id.btn_sync);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device_sync);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		syncBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_device_back:
			// The inherited delegate is a general field, so its type is checked before the cast; a
			// delegate of another type makes the click do nothing.
			if(delegate instanceof MfrmDeviceSyncViewDelegate){
				((MfrmDeviceSyncViewDelegate)delegate).onClickBack();
			}
			break;
		case R.id.btn_sync:
			if(delegate instanceof MfrmDeviceSyncViewDelegate){
				String account = numEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				// Because the text is trimmed first, a field holding only spaces, e.g. "  ",
				// counts as empty and blocks the sync.
				if("".equals(account) || "".equals(password)){
					T.showShort(context, R.string.device_sync_empty_error);
					return;
				}
				((MfrmDeviceSyncViewDelegate)delegate).onClickSync(account,password);
			}
			break;
		}
	}

	@Override
	public void initData(Object... arg0) {
	}


	/**
	 * true shows the circular progress bar and false hides it; the controller calls this around
	 * the sync task.
	 */
	public void showLoadingView(boolean show) {
		if (show) {
			circleProgressBarView.showProgressBar();
		} else {
			circleProgressBarView.hideProgressBar();
		}
	}
	/**
	 * The keyboard is dismissed through both fields because either one may hold focus; the
	 * controller calls this from onPause.
	 */
	public void closeSoftKB() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(numEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}
}
