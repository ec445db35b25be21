/*
 * Hosts the help menu screen. It inflates the layout, finds the PT_MfrmHelpView, hides its
 * device-management, local-setting and remote-setting rows, and registers itself as the view's
 * delegate. Each delegate callback turns its topic into a number from 1 to 7 and opens
 * MfrmHelpContentController with that number. onStart adds a watermark when WaterMarkForModuleUtil
 * reports one is wanted.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.about.PT_MfrmHelpView;

public class MfrmHelpController extends BaseController implements MfrmHelpView.MfrmHelpViewDelegate	{

	private MfrmHelpView mfrmHelpView;
	private PT_MfrmHelpView ptmfrmHelpView;
	
	@Override
	protected void getBundleData() {
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(WaterMarkForModuleUtil.getWaterMaker(this)){	
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 12);
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.pt_fragment_help_controller);
		ptmfrmHelpView = (PT_MfrmHelpView) findViewById(R.id.pt_mainframe_helpabout_helpview);
		ptmfrmHelpView.hideDeviceManageRl();
		ptmfrmHelpView.hideLocalSettingRl();
		ptmfrmHelpView.hideRemoteSettingRl();
		// The cast result is kept under the base type too, and the delegate is set through it.
		// This compiles only because PT_MfrmHelpView is a subtype of MfrmHelpView.
		mfrmHelpView = ptmfrmHelpView;
		mfrmHelpView.setDelegate(this);
	}
	
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
		
	}

	@Override
	public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {
		
	}

	public void onClickBack(View view) {
		finish();
	}

	@Override
	public void onClickVideoPlayHelp() {
		startHelpContent(1);
		
	}

	@Override
	public void onClickRemotePlayHelp() {
		startHelpContent(2);
	}

	@Override
	public void onClickDeviceManageHelp() {
		startHelpContent(3);
	}

	@Override
	public void onClickFileManageHelp() {
		startHelpContent(4);
	}

	@Override
	public void onClickRemoteSettingHelp() {
		startHelpContent(5);
	}

	@Override
	public void onClickLocalSettingHelp() {
		startHelpContent(6);
	}

	@Override
	public void onClickAlarmManageHelp() {
		startHelpContent(7);
	}
	
	/**
	 * The numbers passed in match the switch cases in MfrmHelpContenterView.
	 */
	private void startHelpContent(int type){
		Intent intent = new Intent();
		intent.setClass(this,MfrmHelpContentController.class);
		// The topic travels as a string extra, so 3 becomes "3". The receiving screen has to read
		// it with a string getter, not as an int.
		intent.putExtra("helpType",type+"");
		startActivity(intent);
	}


	
	
}
