/*
 * Custom view for the record configuration menu: it inflates its layout, takes the Host from
 * initData, and turns taps on the parameter row, the mode row and the back icon into calls on the
 * delegate held by BaseView. A tap is forwarded only when that delegate implements
 * MfrmRemoteSettingRecordConfigurationViewDelegate; otherwise it is ignored.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

/**
 * 录像配置主界面（参数配置，模式配置）
 * 
 */

public class MfrmRemoteSettingRecordConfigurationView extends BaseView {
	// 左上返回按钮
	private ImageView backImg;

	private RelativeLayout parameterRl;
	private RelativeLayout modeRl;

	private Host host;

	private MfrmRemoteSettingRecordConfigurationViewDelegate delegate;

	public MfrmRemoteSettingRecordConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate(){
	    // Inflates into this view itself, so the ids looked up in initViews come from this layout.
	    LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_settingrecordconfig_view, this);
	}
	@Override
	public void initData(Object... data) {
		
		// Expects at least one argument; a null first argument leaves any earlier host in place,
		// and a non-Host object fails the cast.
		if (data[0] != null) {
			host = (Host) data[0];
		}
	}


	// 定义控件监听回调方法
	public interface MfrmRemoteSettingRecordConfigurationViewDelegate {

		public void onClickParameConfig();

		public void onClickModeConfig();

		public void onClickBack();
	}

	@Override
	protected void initViews() {
		parameterRl = (RelativeLayout) findViewById(R.id.rl_parameterconfiguration);
		modeRl = (RelativeLayout) findViewById(R.id.rl_modeconfiguration);
		backImg = (ImageView) findViewById(R.id.img_remote_setting_config_back);
	}

	@Override
	protected void addListener() {
		parameterRl.setOnClickListener(this);
		modeRl.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		// This local shadows the field of the same name; the delegate actually called is the
		// superclass one, checked with instanceof before each cast.
		MfrmRemoteSettingRecordConfigurationViewDelegate delegate = null;
		
		if(id == R.id.rl_parameterconfiguration){
		    if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate)
                {
		        delegate = (MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate;
		        delegate.onClickParameConfig();
                }
		}else if(id ==R.id.rl_modeconfiguration){
		    if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate)
		    {
		        delegate = (MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate;
		        delegate.onClickModeConfig();
		    }
		}else if(id == R.id.img_remote_setting_config_back){
		    if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate)
	        {
	            delegate = (MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate;
	            delegate.onClickBack();
	        }
		}
		
	}
}
