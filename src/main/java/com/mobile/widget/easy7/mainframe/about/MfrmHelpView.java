/*
 * Shows the help menu as seven rows, each with an arrow image, and forwards taps to a delegate.
 * initViews binds the rows and arrows, and addListener registers this view as the click listener
 * for all fourteen views. onClickListener maps the clicked id to one MfrmHelpViewDelegate
 * callback. The device-management, remote-setting and local-setting rows are protected rather than
 * private, so subclasses can reach those three rows directly.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public class MfrmHelpView			extends BaseView {
	
	private RelativeLayout videoplayRL;
	private ImageView videoplayImg;
	private RelativeLayout remoteplayRL;
	private ImageView remoteplayImg;
	private RelativeLayout alarmManageRL;
	private ImageView alarmManageImg;
	
	protected RelativeLayout devicemanageRL;
	private ImageView devicemanageImg;
	private RelativeLayout filemanageRL;
	private ImageView filemanageImg;
	protected RelativeLayout remotesettingRL;
	private ImageView remotesettingImg;
	protected RelativeLayout localsettingRL;
	private ImageView localsettingImg;
	
	public MfrmHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_help, this);
	}

	/**
	 * The menu is fixed by the layout, so any arguments are ignored.
	 */
	@Override
	public void initData(Object... data) {
		
	}

	@Override
	protected void initViews() {
		videoplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_videoplay);
		videoplayImg = (ImageView) findViewById(R.id.img_help_videoplay_arrow);
		remoteplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_remoteplay);
		remoteplayImg = (ImageView) findViewById(R.id.img_help_remoteplay_arrow);
		devicemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_devicemanage);
		devicemanageImg = (ImageView) findViewById(R.id.img_help_devicemanage_arrow);
		filemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_filemanage);
		filemanageImg = (ImageView) findViewById(R.id.img_help_filemanage_arrow);
		remotesettingRL =(RelativeLayout) findViewById(R.id.relativelayout_help_remotesetting);
		remotesettingImg =(ImageView) findViewById(R.id.img_help_remotesetting_arrow);
		localsettingRL =(RelativeLayout) findViewById(R.id.relativelayout_help_localsetting);
		localsettingImg =(ImageView) findViewById(R.id.img_help_localsetting_arrow);
		alarmManageRL =(RelativeLayout) findViewById(R.id.relativelayout_help_alarm);
		alarmManageImg =(ImageView) findViewById(R.id.img_help_alarmmanage_arrow);
	}

	@Override
	protected void addListener() {
		// Both the row and its arrow are registered, so tapping either one opens the same topic. A
		// new row needs its ids in initViews, here and in onClickListener.
		videoplayRL.setOnClickListener(this);
		videoplayImg.setOnClickListener(this);
		remoteplayRL.setOnClickListener(this);
		remoteplayImg.setOnClickListener(this);
		devicemanageRL.setOnClickListener(this);
		devicemanageImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		filemanageImg.setOnClickListener(this);
		remotesettingRL.setOnClickListener(this);
		remotesettingImg.setOnClickListener(this);
		localsettingRL.setOnClickListener(this);
		localsettingImg.setOnClickListener(this);
		alarmManageRL.setOnClickListener(this);
		alarmManageImg.setOnClickListener(this);
		
	}

	@Override
	protected void onClickListener(View v) {
		// Each branch checks the delegate with instanceof, which is false for null. With no
		// delegate set, or a delegate of another type, taps are ignored.
		int id = v.getId();
		if (id == R.id.relativelayout_help_videoplay || id == R.id.img_help_videoplay_arrow) {
			if(delegate instanceof MfrmHelpViewDelegate)
				((MfrmHelpViewDelegate)delegate).onClickVideoPlayHelp();
		} else if (id == R.id.relativelayout_help_remoteplay || id == R.id.img_help_remoteplay_arrow) {
			if(delegate instanceof MfrmHelpViewDelegate)
				((MfrmHelpViewDelegate)delegate).onClickRemotePlayHelp();
		} else if (id == R.id.relativelayout_help_devicemanage || id == R.id.img_help_devicemanage_arrow) {
			if(delegate instanceof MfrmHelpViewDelegate)
				((MfrmHelpViewDelegate)delegate).onClickDeviceManageHelp();
		} else if (id == R.id.relativelayout_help_filemanage || id == R.id.img_help_filemanage_arrow) {
			if(delegate instanceof MfrmHelpViewDelegate)
				((MfrmHelpViewDelegate)delegate).onClickFileManageHelp();
		} else if (id == R.id.relativelayout_help_remotesetting || id == R.id.img_help_remotesetting_arrow) {
			if(delegate instanceof MfrmHelpViewDelegate)
				((MfrmHelpViewDelegate)delegate).onClickRemoteSettingHelp();
		} else if (id == R.id.relativelayout_help_localsetting || id == R.id.img_help_localsetting_arrow) {
			if(delegate instanceof MfrmHelpViewDelegate)
				((MfrmHelpViewDelegate)delegate).onClickLocalSettingHelp();
		} else if (id == R.id.relativelayout_help_alarm || id == R.id.img_help_alarmmanage_arrow) {
			if(delegate instanceof MfrmHelpViewDelegate)
				((MfrmHelpViewDelegate)delegate).onClickAlarmManageHelp();
		}
		
	}



	/**
	 * Has one callback per help topic. MfrmHelpController implements it and turns each callback
	 * into a topic number from 1 to 7.
	 */
	public interface MfrmHelpViewDelegate	{
		public void onClickVideoPlayHelp();
		public void onClickRemotePlayHelp();
		public void onClickDeviceManageHelp();
		public void onClickFileManageHelp();
		public void onClickRemoteSettingHelp();
		public void onClickLocalSettingHelp();
		public void onClickAlarmManageHelp();
		
	}
}
