/*
 * Lets the user tick weekdays to copy a day's recording schedule to, and returns the choice to the
 * calling activity. Tapping a row flips that day's check box. Save collects the ticked days and
 * finishes with result code 30 and two lists in the result intent, Cancel finishes with 31, and a
 * touch no child view consumes finishes with 1. The window is widened to the full display width on
 * creation.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式配置 日计划表-复制
 * 
 */
public class MfrmRemoteSettingRecordModeConfigrationCopyToSelect extends
        Activity implements View.OnClickListener {
	// 选择要设置的计划时间
	private RelativeLayout copyToMondayRl;
	private RelativeLayout copyToTuesdayRl;
	private RelativeLayout copyToWednesdaRl;
	private RelativeLayout copyToThursdayRl;
	private RelativeLayout copyToFridayRl;
	private RelativeLayout copyToSaturdayRl;
	private RelativeLayout copyToSundayRl;
	private CheckBox cbCopytoMonday;
	private CheckBox cbCopytoTuesday;
	private CheckBox cbCopytoWednesday;
	private CheckBox cbCopytoThursday;
	private CheckBox cbCopytoFriday;
	private CheckBox cbCopytoSaturday;
	private CheckBox cbCopytoSunday;

	private Button btnRemoteSettingRecordModeSave;
	private Button btnRemoteSettingRecordModeCancel;


	/**
	 * Result codes the caller receives; they differ from Activity.RESULT_OK (-1) and
	 * RESULT_CANCELED (0), so the caller must compare against these exact numbers.
	 */
	private int COPY_TO_SAVE = 30;
	private int COPY_TO_BACK = 31;
	private int CLICK_BACK = 1;
	// 用来保存选中的日计划表名称
	List<String> copyTo = new ArrayList<String>();
	// 用来保存选中的日计划表数字
	List<Integer> copyToNum = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_setting_record_mode_select_copyto);

		initViews();
		addLinstener();
		setViewStyle();
	}

	private void initViews() {
		cbCopytoMonday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_monday);
		cbCopytoTuesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_tuesday);
		cbCopytoWednesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_wednesday);
		cbCopytoThursday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_thursday);
		cbCopytoFriday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_friday);
		cbCopytoSaturday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_saturday);
		cbCopytoSunday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_sunday);

		copyToMondayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_monday);
		copyToTuesdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_tuesday);
		copyToWednesdaRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_wednesday);
		copyToThursdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_thursday);
		copyToFridayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_friday);
		copyToSaturdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_saturday);
		copyToSundayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_sunday);

	
		btnRemoteSettingRecordModeSave = (Button) findViewById(R.id.btn_remote_setting_record_mode_save);
		btnRemoteSettingRecordModeCancel = (Button) findViewById(R.id.btn_remote_setting_record_mode_cancel);
	}

	private void addLinstener() {

		copyToMondayRl.setOnClickListener(this);
		copyToTuesdayRl.setOnClickListener(this);
		copyToWednesdaRl.setOnClickListener(this);
		copyToThursdayRl.setOnClickListener(this);
		copyToFridayRl.setOnClickListener(this);
		copyToSaturdayRl.setOnClickListener(this);
		copyToSundayRl.setOnClickListener(this);
		btnRemoteSettingRecordModeSave.setOnClickListener(this);
		btnRemoteSettingRecordModeCancel.setOnClickListener(this);
	}

	private void setViewStyle() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Factor 1.0 makes the window as wide as the display; height and the other attributes keep
		// their current values.
		layoutParams.width = (int) (display.getWidth() * 1.0);
		getWindow().setAttributes(layoutParams);
	}

	// 判断多选是否选中
	public void isChecked() {
		// 1.monday
		if (cbCopytoMonday.isChecked()) {
			// Days are appended in fixed order from Monday to Sunday, pairing each ticked box's
			// text with an index from 0 (Monday) to 6 (Sunday). Example: Monday and Thursday
			// ticked give two texts and indexes [0, 3]. The lists are never cleared, so each call
			// appends again; onClick calls it once, just before finish.
			copyTo.add(cbCopytoMonday.getText().toString());
			copyToNum.add(0);
		}
		// 2.Tuesday
		if (cbCopytoTuesday.isChecked()) {
			copyTo.add(cbCopytoTuesday.getText().toString());
			copyToNum.add(1);
		}
		// 3.Wednesday
		if (cbCopytoWednesday.isChecked()) {
			copyTo.add(cbCopytoWednesday.getText().toString());
			copyToNum.add(2);
		}
		// 4.Thursday
		if (cbCopytoThursday.isChecked()) {
			copyTo.add(cbCopytoThursday.getText().toString());
			copyToNum.add(3);
		}
		// 5.Friday
		if (cbCopytoFriday.isChecked()) {
			copyTo.add(cbCopytoFriday.getText().toString());
			copyToNum.add(4);
		}
		// 6.Saturday
		if (cbCopytoSaturday.isChecked()) {
			copyTo.add(cbCopytoSaturday.getText().toString());
			copyToNum.add(5);
		}
		// 7.Sunday
		if (cbCopytoSunday.isChecked()) {
			copyTo.add(cbCopytoSunday.getText().toString());
			copyToNum.add(6);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each row tap inverts the matching day's check box; nothing is returned until Save is
		// pressed.
		if (id == R.id.rl_remote_setting_record_mode_copyto_monday) {
			if (cbCopytoMonday.isChecked()) {
				cbCopytoMonday.setChecked(false);
			} else {
				cbCopytoMonday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_tuesday) {
			if (cbCopytoTuesday.isChecked()) {
				cbCopytoTuesday.setChecked(false);
			} else {
				cbCopytoTuesday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_wednesday) {
			if (cbCopytoWednesday.isChecked()) {
				cbCopytoWednesday.setChecked(false);
			} else {
				cbCopytoWednesday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_thursday) {
			if (cbCopytoThursday.isChecked()) {
				cbCopytoThursday.setChecked(false);
			} else {
				cbCopytoThursday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_friday) {
			if (cbCopytoFriday.isChecked()) {
				cbCopytoFriday.setChecked(false);
			} else {
				cbCopytoFriday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_saturday) {
			if (cbCopytoSaturday.isChecked()) {
				cbCopytoSaturday.setChecked(false);
			} else {
				cbCopytoSaturday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_sunday) {
			if (cbCopytoSunday.isChecked()) {
				cbCopytoSunday.setChecked(false);
			} else {
				cbCopytoSunday.setChecked(true);
			}
		} else if (id == R.id.btn_remote_setting_record_mode_save) {
			// Collects the ticked days just before building the result; with none ticked, both
			// lists are sent empty.
			this.isChecked();
			Intent intent = new Intent();
			// The casts hold because both fields are created as ArrayList; the keys "CopyTo"
			// (texts) and "CopyToNum" (indexes 0 to 6) must match what the caller reads.
			intent.putStringArrayListExtra("CopyTo", (ArrayList<String>) copyTo);
			intent.putIntegerArrayListExtra("CopyToNum",(ArrayList<Integer>) copyToNum);
			setResult(COPY_TO_SAVE, intent);
			finish();
		} else if (id == R.id.btn_remote_setting_record_mode_cancel) {
			// Cancel returns no data intent.
			setResult(COPY_TO_BACK);
			finish();
		}
	}

	// 监听Touch.Event屏幕触摸事件  点击整个手机屏幕返回
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏事件
		setResult(CLICK_BACK);
		// Reached only by touches no child view consumed; the first such event, even a press,
		// closes the page with CLICK_BACK and no data.
		finish();
		return true;
	}

}
