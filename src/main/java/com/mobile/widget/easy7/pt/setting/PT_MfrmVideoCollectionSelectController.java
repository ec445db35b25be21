/*
 * Hosts PT_MfrmVideoCollectionSelectView as a full-width picker and finishes with result code
 * 2001, 2002 or 2003 for HD, SD or default. These codes are the ones
 * PT_MfrmLocalSettingView.setVideoCollectionSelectTxt maps to labels. A touch that reaches the
 * activity itself closes it without setting a result, and a watermark is added each time it starts
 * if the module setting asks for one.
 */
package com.mobile.widget.easy7.pt.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;

public class PT_MfrmVideoCollectionSelectController extends BaseController
        implements PT_MfrmVideoCollectionSelectView.MfrmVideoCollectionSelectDalegate {

    private PT_MfrmVideoCollectionSelectView videoCollectionSelectView;

    // 是否需要添加水印
    private boolean hasWaterMark = false;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_collection_select_controller);
        videoCollectionSelectView = (PT_MfrmVideoCollectionSelectView) findViewById(R.id.mfrm_video_collection_selection_view);
        // The view forwards its option clicks here only because this activity implements its
        // delegate interface.
        videoCollectionSelectView.setDelegate(this);
        setViewStyle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked in onStart rather than onCreate, so the setting is read again each time the
        // activity becomes visible.
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        if (hasWaterMark) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    private void setViewStyle() {
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // A factor of 1.0 makes the window as wide as the display; for example, a 1080 px wide
        // display gives a 1080 px wide window.
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);   //设置生效
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MessageNotify(int requestCode, String header, int len, int result) {

    }

    @Override
    public void MainNotifyFun(int nType, int nEventID, String szEventName, int len, Object pContext) {

    }

    @Override
    public void onClickVideoHD() {
        Intent intentVideoHD = new Intent();
        Bundle b = new Bundle();
        // Each option stores the same number as its result code, but under a different extra key,
        // so the caller must read either the result code or the matching key.
        b.putInt("VideoCollectionHD", 2001);
        intentVideoHD.putExtras(b);
        setResult(2001, intentVideoHD);
        finish();
    }

    @Override
    public void onClickVideoSD() {
        Intent intentVideoSD = new Intent();
        Bundle b = new Bundle();
        b.putInt("VideoCollectionSD", 2002);
        intentVideoSD.putExtras(b);
        setResult(2002, intentVideoSD);
        finish();
    }

    @Override
    public void onClickVideoFD() {
        Intent intentVideoSD = new Intent();
        Bundle b = new Bundle();
        b.putInt("VideoCollectionFD", 2003);
        intentVideoSD.putExtras(b);
        setResult(2003, intentVideoSD);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes arrive here, so tapping outside the options
        // closes the picker and the caller gets the default cancelled result.
        finish();
        return true;
    }
}
