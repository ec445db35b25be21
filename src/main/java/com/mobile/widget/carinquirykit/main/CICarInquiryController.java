/*
 * Builds the car-inquiry screen as an activity: it reads the module permissions, turns them into
 * tab descriptors, makes one fragment per descriptor and hands both lists to CICarInquiryView.
 * getBundleData fills carInquirySigns, and onCreateFunc then inflates the layout, registers itself
 * as the view's delegate and calls showCarInquirySigns. The code expects getBundleData to run
 * before onCreateFunc, because carInquirySigns is only created in getBundleData and
 * showCarInquirySigns loops over it. Back presses come back from the view through onClickBack.
 */
package com.mobile.widget.carinquirykit.main;

import android.os.Bundle;

import com.mobile.bean.ProjectControlInfo;
import com.mobile.net.AMAppMacro;
import com.mobile.support.common.base.BaseFragmentActivity;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInquirySign;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆查询主页面实现业务逻辑代码
 */
public class CICarInquiryController extends BaseFragmentActivity implements CICarInquiryView.CICarInquiryViewDelegate {

    /**
     * Tab descriptors. The list stays empty when the permission map is null, lacks the
     * vehicle-query key, maps it to null, or marks the module as disabled.
     */
    private ArrayList<CarInquirySign> carInquirySigns;

    private CICarInquiryView cICarInquiryView;
    private ArrayList<TabCarInquiryFragment> mFragments;

    @Override
    protected void onStart() {
        super.onStart();
       // The watermark is drawn only when the module watermark setting returns true; 12 is passed
       // through to the watermark helper unchanged.
       if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        if (carInquirySigns == null) {
            carInquirySigns = new ArrayList<>();
        }
        // Three nested checks guard against a null map, a missing key and a null entry, so none of
        // these cases throws. Each of them leaves zero tabs.
        HashMap<String, ProjectControlInfo.ContentBean.MoudleListBean> suppotModels = AKUserUtils.getSuppotModels(this);
        if (suppotModels != null) {
            if (suppotModels.containsKey(AMAppMacro.TdPluginVehiclequery)) {
                if (suppotModels.get(AMAppMacro.TdPluginVehiclequery) != null) {
                    // 判断该模块是否可用
                    boolean isModuleEnable = suppotModels.get(AMAppMacro.TdPluginVehiclequery).isEnable();
                    // With the module enabled, exactly two signs are added: type TWO first, then
                    // type THREE. That insertion order becomes the tab order on screen.
                    if (isModuleEnable) {
                        carInquirySigns.add(new CarInquirySign(CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO, getResources().getString(R.string.carinquirykit_main_type_two)));
                        carInquirySigns.add(new CarInquirySign(CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE, getResources().getString(R.string.carinquirykit_main_type_three)));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.carinquirykit_activity_main_controller);
        cICarInquiryView = (CICarInquiryView) findViewById(R.id.cICarInquiryView);
        cICarInquiryView.setDelegate(this);
        showCarInquirySigns(carInquirySigns);
    }

    /**
     * Creates one fragment per sign at the same index, so fragment i always belongs to the tab
     * titled by sign i. New fragments are appended to any already held in mFragments.
     */
    private void showCarInquirySigns(ArrayList<CarInquirySign> carInquirySigns) {
        if (mFragments==null){
            mFragments = new ArrayList<>();
        }
        for (int i = 0; i < carInquirySigns.size(); i++) {
            mFragments.add(TabCarInquiryFragment.newInstance(carInquirySigns.get(i).getiType()));
        }
        cICarInquiryView.showCarInquirySigns(mFragments, carInquirySigns, getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void MessageNotify(final int window_container_id, final String notify_mode, final int notify_message_id, final int notify_id) {
    }

    /**
     * Invoked by the view's back button and closes the whole activity.
     */
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MainNotifyFun(int module_id, int notify_id, String notify_message, int window_container_id, Object notify_data) {
    }
}
