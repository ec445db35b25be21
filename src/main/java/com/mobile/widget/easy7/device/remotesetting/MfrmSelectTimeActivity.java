/*
 * Dialog-style activity that offers up to five interval choices and returns the one tapped to its
 * caller. onCreate reads "type" and "devType" from the intent extras and fills the interval values
 * for that type. It then binds and labels the rows, wires their clicks and widens the window to
 * the full screen width. Tapping row n finishes with result code n and puts the value under a key
 * for that row. A touch that no row consumes finishes with code 6 and no data.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil;

/**
 * 
 * 功能描述： 选择布撤防间隔
 */
public class MfrmSelectTimeActivity extends Activity implements View.OnClickListener {

	private int timeOne;
	private int timeTwo;
	private int timeThree;
	private int timeFour;
	private int timeFive;
	private LinearLayout llSelectTimeOne;
	private LinearLayout llSelectTimeTwo;
	private LinearLayout llSelectTimeThree;
	private LinearLayout llSelectTimeFour;
	private LinearLayout llSelectTimeFive;
	private TextView timeOneTxt;
	private TextView timeTwoTxt;
	private TextView timeThreeTxt;
	private TextView timeFourTxt;
	private TextView timeFiveTxt;

	/**
	 * Without extras, getBundleData returns early, so type and devType stay 0 and initViews takes
	 * the type-0 layout.
	 */
	private int type = 0;
	private int devType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlg_select_param_time);
		// Must come before initViews, which reads type, devType and the interval values this call
		// sets.
		getBundleData();
		initViews();
		addLinstener();
		setViewStyle();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取页面引导传过来的数据
	 */
	private void getBundleData() {
		Bundle bundle = MfrmSelectTimeActivity.this.getIntent().getExtras();
		if (bundle != null && !"".equals(bundle)) {
			// Bundle.getInt returns 0 for a missing key, so an absent "type" is treated as type 0.
			type = bundle.getInt("type");
			devType = bundle.getInt("devType");
			initTime(type);
		} else {
			return;
		}
	}

	/**
	 * 功能描述：初始化出入防区间隔时间
	 * @param type 传过来的数据对象
	 */
	private void initTime(int type) {
		// Type 0 gives 5, 10, 15 and 60 seconds. Any other type gives 10, 15, 30, 60 and 600
		// seconds.
		if (type == 0) {
			timeOne = 5;
			timeTwo = 10;
			timeThree = 15;
			timeFour = 60;
		} else {
			timeOne = 10;
			timeTwo = 15;
			timeThree = 30;
			timeFour = 60;
			timeFive = 600;
		}

	}

	/**
	 * 功能描述：设置页面尺寸
	 */
	private void setViewStyle() {
		Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The factor 1.0 keeps the full width: a 1080 px wide display gives a 1080 px dialog.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕
		this.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * 功能描述：初始化页面控件
	 */
	private void initViews() {

		llSelectTimeOne = (LinearLayout) this.findViewById(R.id.ll_settingtime_one);
		llSelectTimeTwo = (LinearLayout) this.findViewById(R.id.ll_settingtime_two);
		llSelectTimeThree = (LinearLayout) this.findViewById(R.id.ll_settingtime_three);
		llSelectTimeFour = (LinearLayout) this.findViewById(R.id.ll_settingtime_four);
		llSelectTimeFive = (LinearLayout) this.findViewById(R.id.ll_settingtime_five);

		timeOneTxt = (TextView) this.findViewById(R.id.txt_settingtime_one);
		timeTwoTxt = (TextView) this.findViewById(R.id.txt_settingtime_two);
		timeThreeTxt = (TextView) this.findViewById(R.id.txt_settingtime_three);
		timeFourTxt = (TextView) this.findViewById(R.id.txt_settingtime_four);
		timeFiveTxt = (TextView) this.findViewById(R.id.txt_settingtime_five);

		// Type 0 never shows row five. An IP camera also loses row four, leaving 5s, 10s and 15s.
		if (type == 0) {
			llSelectTimeFive.setVisibility(View.GONE);
			
			if(devType == EnumUtil.DevType.IpCamera.getValue())
				llSelectTimeFour.setVisibility(View.GONE);
			
			timeOneTxt.setText(timeOne + "s");
			timeTwoTxt.setText(timeTwo + "s");
			timeThreeTxt.setText(timeThree + "s");
			timeFourTxt.setText(timeFour + "s");
		} else {
			// Other types show row five unless the device is an IP camera, which is left with 10s,
			// 15s, 30s and 60s.
			llSelectTimeFive.setVisibility(View.VISIBLE);
			
			if(devType == EnumUtil.DevType.IpCamera.getValue())
				llSelectTimeFive.setVisibility(View.GONE);
			
			timeOneTxt.setText(timeOne + "s");
			timeTwoTxt.setText(timeTwo + "s");
			timeThreeTxt.setText(timeThree + "s");
			timeFourTxt.setText(timeFour + "s");
			timeFiveTxt.setText(timeFive + "s");
		}
	}

	/**
	 * 功能描述：初始化点击事件
	 */
	private void addLinstener() {
		llSelectTimeOne.setOnClickListener(this);
		llSelectTimeTwo.setOnClickListener(this);
		llSelectTimeThree.setOnClickListener(this);
		llSelectTimeFour.setOnClickListener(this);
		llSelectTimeFive.setOnClickListener(this);

	}

	/**
	 * 功能描述：实现页面通用点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each row uses its own result code (1 to 5) and its own key, so the caller must read the
		// key that matches the code it gets back.
		int id = v.getId();
		if (id == R.id.ll_settingtime_one) {
			Intent intent1 = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("ONEQUANTUM", timeOne);
			intent1.putExtras(bundle);
			setResult(1, intent1);
			finish();
		} else if (id == R.id.ll_settingtime_two) {
			Intent intent2 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("TWOQUANTUM", timeTwo);
			intent2.putExtras(bundle2);
			setResult(2, intent2);
			finish();
		} else if (id == R.id.ll_settingtime_three) {
			Intent intent3 = new Intent();
			Bundle bundle3 = new Bundle();
			bundle3.putInt("THREEQUANTUM", timeThree);
			intent3.putExtras(bundle3);
			setResult(3, intent3);
			finish();
		} else if (id == R.id.ll_settingtime_four) {
			Intent intent4 = new Intent();
			Bundle bundle4 = new Bundle();
			bundle4.putInt("FOURQUANTUM", timeFour);
			intent4.putExtras(bundle4);
			setResult(4, intent4);
			finish();
		} else if (id == R.id.ll_settingtime_five) {
			Intent intent5 = new Intent();
			Bundle bundle5 = new Bundle();
			bundle5.putInt("FIVEQUANTUM", timeFive);
			intent5.putExtras(bundle5);
			setResult(5, intent5);
			finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishing with code 6 and no intent lets the caller tell a dismissal apart from a
		// choice.
		setResult(6);
		finish();
		return true;
	}

}
