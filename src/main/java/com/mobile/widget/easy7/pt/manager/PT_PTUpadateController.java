/*
 * Screen that hosts PT_PTUpdateView for adding or editing one login configuration. The entry comes
 * from the intent's "loginInfo" extra and goes to the view's initData; null means add mode. On
 * save the entry is stored through PT_LoginUtils and the screen closes. A watermark layer is added
 * on start when the module setting asks for one.
 */
package com.mobile.widget.easy7.pt.manager;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.PT_LoginUtils;

/**
 * @Function: 巡视——新增或修改通过此页面完成
 */

public class PT_PTUpadateController extends BaseController implements PT_PTUpdateView.PT_UpdateViewDelegate {
    /**
     * The entry being edited, or null in add mode; onCreateFunc reads it, so getBundleData must
     * fill it first.
     */
    private PTLoginInfo ptLoginInfo;

    @Override
    protected void onStart() {
        super.onStart();
        // 判断是否有水印图层
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Missing extras or a missing "loginInfo" key leave this null, which the view handles as
        // add mode.
        ptLoginInfo = (PTLoginInfo) bundle.getSerializable("loginInfo");


    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pt_update_controller);
        PT_PTUpdateView updateView = (PT_PTUpdateView) findViewById(R.id.pt_updatet_view);
        updateView.setDelegate(this);
        updateView.initData(ptLoginInfo);
    }

    @Override
    public void MainNotifyFun(int message, int arg1, String userName, int id, Object object) {

    }

    @Override
    public void MessageNotify(int message, String data, int userid, int pwd) {

    }

    @Override
    public void onClickSave(PTLoginInfo ptLoginInfo) {
        // Stores the entry, marked by the view with type 0 for new or 1 for edited, then closes
        // the screen.
        PT_LoginUtils.addPTLoginInfo(ptLoginInfo,this);
        finish();
    }

    @Override
    public void onClickBack() {
        finish();
    }
}
