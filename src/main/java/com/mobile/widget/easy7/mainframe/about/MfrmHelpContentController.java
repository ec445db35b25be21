/*
 * Shows a help content page whose type comes from the string extra "helpType". getBundleData
 * parses it to an int, and onCreateFunc passes it to MfrmHelpContenterView.initData. Each time the
 * screen starts, it adds a watermark view if WaterMarkForModuleUtil reports the watermark as
 * enabled.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.os.Bundle;
import android.view.View;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

public class MfrmHelpContentController extends BaseController {

	private MfrmHelpContenterView mfrmHelpContenterView;
	private int helpType;
	private String helpTypeTmp;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_helpcontent_controller);
		mfrmHelpContenterView = (MfrmHelpContenterView)findViewById(R.id.mainframe_helpabout_helpcontenterview);
		mfrmHelpContenterView.setDelegate(this);
		initData();
	}

	@Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the watermark follows the current setting.
        if(WaterMarkForModuleUtil.getWaterMaker(this))
        {
            new WaterMakerUtil(MfrmHelpContentController.this);
            WaterMakerUtil.addWaterMarkView(MfrmHelpContentController.this, 12);
        }
    }

	@Override
	protected void getBundleData() {
		// A missing extra leaves helpType at 0, and a non-numeric one makes Integer.valueOf throw
		// NumberFormatException.
		helpTypeTmp = this.getIntent().getStringExtra("helpType");
		if(helpTypeTmp == null)
		{
			L.e("helpTypeTmp == null");
			return;
		}
		helpType = Integer.valueOf(helpTypeTmp);
	}

	private void initData() {
		mfrmHelpContenterView.initData(helpType);
	}

	/**
	 * Public and taking a View, matching the signature of a layout onClick handler; it closes the
	 * screen.
	 */
	public void onClickBack(View view){
		finish();
	}

	@Override
	public void MainNotifyFun(int notifyId, int errId, String extMsg,
                              int param, final Object obj) {

	}

	@Override
	public void MessageNotify(int fd, String buf, int result, int param) {

	}

}
