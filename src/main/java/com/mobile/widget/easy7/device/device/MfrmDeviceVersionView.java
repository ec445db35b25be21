/*
 * Shows the installed and newest firmware versions for one device, with a back image and an update
 * button. Clicks go straight to the delegate set by setDelegate. The update button first opens a
 * confirmation dialog, and only its positive button calls onClickUpdate. The progress bar is
 * public so the controller shows and hides it directly, and showVersionInfo fills the version
 * labels and the scrollable description.
 */
package com.mobile.widget.easy7.device.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.DeviceVersion;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class MfrmDeviceVersionView extends BaseView {

	private ImageView backImg;
	private Button updateImgBtn;
	private TextView devCoreVersionNumTxt, devPluginsVersionNumTxt, devNewCoreVersionNumTxt,
			devNewPluginsVersionNumTxt, devNewPluginsVersionInfoTxt;
	/**
	 * Public because the controller shows and hides it directly rather than through a method.
	 */
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Set by the controller through setDelegate; clicks call it without a null check, so it must
	 * be set before the buttons are used.
	 */
	private MfrmDeviceVersionDelegate delegate;
	private Dialog dialog;

	public interface MfrmDeviceVersionDelegate {
		void onClickBack();

		void onClickUpdate();
	}

	public MfrmDeviceVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_update, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.imgbtn_version_back);
		updateImgBtn = (Button) findViewById(R.id.btn_version_update);
		devCoreVersionNumTxt = (TextView) findViewById(R.id.txt_device_core_version_number);
		devPluginsVersionNumTxt = (TextView) findViewById(R.id.txt_device_plugins_version_number);
		devNewCoreVersionNumTxt = (TextView) findViewById(R.id.txt_device_new_core_number);
		devNewPluginsVersionNumTxt = (TextView) findViewById(R.id.txt_device_plugins_number);
		devNewPluginsVersionInfoTxt = (TextView) findViewById(R.id.txt_device_new_plugins_info);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device_version);
		// Lets a long update description scroll inside its own TextView.
		devNewPluginsVersionInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		updateImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imgbtn_version_back:
			delegate.onClickBack();
			break;

		case R.id.btn_version_update:
			// A new dialog is built on each click and kept in the field, so the negative button
			// can hide it.
			dialog = new AlertDialog.Builder(context).setTitle(R.string.device_detail_version_update)
					.setPositiveButton(R.string.normal_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delegate.onClickUpdate();
						}
					}).setNegativeButton(R.string.normal_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The outer dialog is named explicitly because this callback's
							// parameter shadows the field of the same name.
							MfrmDeviceVersionView.this.dialog.hide();
						}
					}).create();

			dialog.show();
			break;
		}
	}

	@Override
	public void initData(Object... arg0) {
	}

	/**
	 * The old version fills the installed core and plugin labels, and the new one also fills the
	 * description. A null argument leaves its labels with their previous text.
	 */
	public void showVersionInfo(String name, DeviceVersion objectOld, DeviceVersion objectNew) {
		if (objectOld != null) {
			devCoreVersionNumTxt.setText(objectOld.getVersion());
			devPluginsVersionNumTxt.setText(objectOld.getWgVersion());
		}
		if (objectNew != null) {
			devNewCoreVersionNumTxt.setText(objectNew.getVersion());
			devNewPluginsVersionNumTxt.setText(objectNew.getWgVersion());
			devNewPluginsVersionInfoTxt.setText(objectNew.getWgDescription());
		}
	}

	public void setDelegate(MfrmDeviceVersionDelegate delegate) {
		this.delegate = delegate;
	}
}
