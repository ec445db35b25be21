/*
 * Screen that hosts CommonListView. getBundleData reads the "infos" string list and the "fromView"
 * int from the intent extras into fields. onCreateFunc passes fromView to the view as the title
 * selector and infos as the rows. The screen acts as the view's delegate and closes itself when
 * back is tapped. On start it adds a watermark if WaterMarkForModuleUtil reports it is on.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.smartkit.R;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;

import java.util.List;

public class CommonListViewController extends BaseController implements CommonListView.CommonListViewDelegate {

    private CommonListView commonListView;
    private List<String> infos;
    private int fromView;

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark is added only when WaterMarkForModuleUtil returns true for this screen.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (null == intent) return;
        Bundle args = intent.getExtras();
        if (null == args) return;
        // A missing "infos" extra leaves null, which refreshData logs and ignores. A missing
        // "fromView" extra gives 0, which sets no title.
        infos = (List<String>) args.getSerializable("infos");
        fromView = args.getInt("fromView");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_common_list_controller);
        // The view is looked up after setContentView, because findViewById can only find it once
        // the layout is inflated.
        commonListView = (CommonListView) findViewById(R.id.commonListView);
        commonListView.setDelegate(this);
        commonListView.initData(fromView);
        commonListView.refreshData(infos);
    }


    /**
     * Both notify callbacks are left empty; this screen only shows the list it was given.
     */
    @Override
    public void MessageNotify(int nIdenty, String result, int requestType, int status) {

    }

    @Override
    public void MainNotifyFun(int what, int requestType, String result, int status, Object obj) {

    }

    /**
     * Back closes this screen with finish.
     */
    @Override
    public void onClickBack() {
        finish();
    }
}
