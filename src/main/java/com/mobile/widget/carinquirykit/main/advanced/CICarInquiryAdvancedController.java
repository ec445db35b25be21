/*
 * Runs the advanced filter screen for passing-car queries and returns the chosen filter to the
 * screen that opened it. getBundleData reads the inquiry type and the previous filter from the
 * intent extras, and onCreateFunc hands both to CICarInquiryAdvancedView, which reports back
 * through the delegate methods. For type two it also asks the CICarWebManager singleton for plate
 * colors, with this activity receiving the result callbacks. Each success callback puts an extra
 * first entry in front of a non-empty list before passing it to the view, and each failed or null
 * callback shows the error id as a short toast. A search sends the filter back as the activity
 * result and finishes.
 */
package com.mobile.widget.carinquirykit.main.advanced;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.bean.AKUser;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.FliterCondition;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.contract.CICarWebContract;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.control.CICarWebManager;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;

import java.util.ArrayList;

/**
 * 车辆过车查询--高级筛选车辆信息
 */

public class CICarInquiryAdvancedController extends BaseController
    implements CICarInquiryAdvancedView.CICarInquiryAdvancedViewDelegate, CICarWebContract.CICarInquiryAdvancedView {
    
    private int iType;
    /**
     * Filter read from the extras and handed to the view in initData; stays null when there are no
     * extras.
     */
    private FliterCondition fliterTemp;
    private ArrayList<CarInfo> carAccessAreas;
    private CICarInquiryAdvancedView carInquiryAdvancedView;
    
    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every onStart, so the watermark is added each time the screen starts while
        // getWaterMaker returns true.
        if (WaterMarkForModuleUtil.getWaterMaker(this) == true) {
            //数据显示
            new WaterMakerUtil(this);
            //设置页面的所有的打印水印
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }
    
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // getInt yields 0 when the key is absent; with no intent or no extras both fields keep
        // their defaults, 0 and null.
        iType = bundle.getInt("iType");
        fliterTemp = (FliterCondition) bundle.getSerializable("fliterCondition");
    }
    
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.carinquirykit_activity_advanced_controller);
        carInquiryAdvancedView =
            (CICarInquiryAdvancedView) findViewById(R.id.cICarInquiryAdvancedView);
        carInquiryAdvancedView.setDelegate(this);
        // Uses iType and fliterTemp exactly as getBundleData left them.
        carInquiryAdvancedView.initData(iType, fliterTemp);
        
        //获取用户数据
        AKUser akUser = AKUserUtils.getUserInfo(this);
        //查询车辆信息
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            // Type one requests nothing from the server here; only type two starts a query, and
            // any other type also requests nothing.
            return;
        }
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO) {
            queryCarLicensePlateColors(akUser);
        }
    }
    
    /**
     * 编码、内容都是相同的
     */
    private ArrayList<CarInfo> carInfoArrayList(int ArrayId) {
        // Turns each string of the given array resource into one CarInfo whose caption is that
        // string; an empty array gives an empty list.
        ArrayList<CarInfo> mCarInfos = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(ArrayId);
        if (stringArray == null) {
            return mCarInfos;
        }
        //循环
        for (int index = 0; index < stringArray.length; index++) {
            CarInfo carInfo = new CarInfo();
            carInfo.setCarinquirykitCommonCaption(stringArray[index]);
            // Ids are the index as text except for the last entry, which gets "-1": for three
            // strings the ids are "0", "1" and "-1".
            carInfo.setCarinquirykitCommonId(index == (stringArray.length - 1) ? "-1" : index + "");
            mCarInfos.add(carInfo);
        }
        return mCarInfos;
    }
    
    /**
     * 查询车辆通行路口
     */
    private void queryCarAccessAreas(AKUser akUser) {
        // With no user data no request is made, so none of the callbacks below run for this query.
        if (akUser == null) {
            return;
        }
        
        // The request gets this activity, which implements the
        // CICarWebContract.CICarInquiryAdvancedView callbacks below.
        CICarWebManager.getInstance().queryCarAccessAreas(this, akUser);
    }
    
    /**
     * 查询车辆颜色
     */
    public void queryCarColors(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryCarColors(this, akUser);
    }
    
    
    /**
     * 查询车牌颜色
     */
    public void queryCarLicensePlateColors(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryCarLicensePlateColors(this, akUser);
    }
    
    /**
     * 查询车辆类别
     */
    public void queryMotorCarTypes(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryMotorCarTypes(this, akUser);
    }
    
    /**
     * 查询车辆信息回调（）
     * @param carInfos
     */
    @Override
    public void queryCarColorsSucess(ArrayList<CarInfo> carInfos) {
        if (carInquiryAdvancedView == null) {
            return;
        }
        
        //添加不限选项
        if (carInfos != null && !carInfos.isEmpty()) {
            // The entry is inserted at index 0 of the received list, changing that list itself.
            // For a result of two colors the view gets three entries, the first with id "unknow"
            // followed by the two from the server. A null or empty list goes to the view as is.
            CarInfo infoTemp = new CarInfo();
            infoTemp.setCarinquirykitCommonCaption(
                getResources().getString(R.string.carinquirykit_accress_type_nuknown));
            infoTemp.setCarinquirykitCommonId("unknow");
            carInfos.add(0, infoTemp);
        }
        
        //显示结果
        carInquiryAdvancedView.setCarColors(carInfos);
    }
    
    @Override
    public void queryCarColorsFailed(int iErrorId) {
        //失败了
        T.showShort(this, iErrorId);
    }
    
    @Override
    public void queryCarColorsNull(int iErrorId) {
        //没有数据了
        T.showShort(this, iErrorId);
    }
    
    /**
     * 车牌颜色
     * @param carInfos
     */
    @Override
    public void queryCarLicensePlateColorsSucess(ArrayList<CarInfo> carInfos) {
        if (carInquiryAdvancedView == null) {
            return;
        }
        
        //添加不限选项
        if (carInfos != null && !carInfos.isEmpty()) {
            // Same insertion rule as in queryCarColorsSucess, here before the plate colors are set
            // on the view.
            CarInfo infoTemp = new CarInfo();
            infoTemp.setCarinquirykitCommonCaption(
                getResources().getString(R.string.carinquirykit_accress_type_nuknown));
            infoTemp.setCarinquirykitCommonId("unknow");
            carInfos.add(0, infoTemp);
        }
        
        //显示结果
        carInquiryAdvancedView.setCarLicensePlateColors(carInfos);
    }
    
    @Override
    public void queryCarLicensePlateColorsFailed(int iErrorId) {
        //失败了
        T.showShort(this, iErrorId);
    }
    
    @Override
    public void queryCarLicensePlateColorsNull(int iErrorId) {
        //没有数据了
        T.showShort(this, iErrorId);
    }
    
    /**
     * 车辆类别
     * @param carInfos
     */
    @Override
    public void queryCarTypesSucess(ArrayList<CarInfo> carInfos) {
        if (carInquiryAdvancedView == null) {
            return;
        }
        
        //添加不限选项
        if (carInfos != null && !carInfos.isEmpty()) {
            // Same insertion rule as in queryCarColorsSucess, here before the vehicle types are
            // set on the view.
            CarInfo infoTemp = new CarInfo();
            infoTemp.setCarinquirykitCommonCaption(
                getResources().getString(R.string.carinquirykit_accress_type_nuknown));
            infoTemp.setCarinquirykitCommonId("unknow");
            carInfos.add(0, infoTemp);
        }
        
        //显示结果
        carInquiryAdvancedView.setCarColorTypes(carInfos);
    }
    
    @Override
    public void queryCarTypesFailed(int iErrorId) {
        //失败了
        T.showShort(this, iErrorId);
    }
    
    @Override
    public void queryCarTypesNull(int iErrorId) {
        //没有数据了
        T.showShort(this, iErrorId);
    }
    
    /**
     * 车辆通行路口信息
     * @param carInfos
     */
    @Override
    public void queryCarAccessAreasSucess(ArrayList<CarInfo> carInfos) {
        if (carInquiryAdvancedView == null) {
            return;
        }
        
        //添加不限选项
        if (carInfos != null && !carInfos.isEmpty()) {
            // Same insertion rule as in queryCarColorsSucess, here before the access areas are set
            // on the view.
            CarInfo infoTemp = new CarInfo();
            infoTemp.setCarinquirykitCommonCaption(
                getResources().getString(R.string.carinquirykit_accress_type_nuknown));
            infoTemp.setCarinquirykitCommonId("unknow");
            carInfos.add(0, infoTemp);
        }
        
        //显示结果
        carInquiryAdvancedView.setCarAccessAreas(carInfos);
    }
    
    @Override
    public void queryCarAccessAreasFailed(int iErrorId) {
        //失败了
        T.showShort(this, iErrorId);
    }
    
    @Override
    public void queryCarAccessAreasNull(int iErrorId) {
        //没有数据了
        T.showShort(this, iErrorId);
    }
    
    //提示框/隐藏提示框
    @Override
    public void showMyProgressDialog() {
        if (carInquiryAdvancedView == null) {
            return;
        }
        // Both checks skip the call instead of throwing when the view or its circleProgressBarView
        // is null.
        if (carInquiryAdvancedView.circleProgressBarView == null) {
            return;
        }
        carInquiryAdvancedView.circleProgressBarView.showProgressBar();
    }
    
    @Override
    public void hiddenProgressDialog() {
        if (carInquiryAdvancedView == null) {
            return;
        }
        if (carInquiryAdvancedView.circleProgressBarView == null) {
            return;
        }
        carInquiryAdvancedView.circleProgressBarView.hideProgressBar();
    }
    
    @Override
    public void onClickBack() {
        this.finish();
    }
    
    @Override
    public void onClickSearch(FliterCondition fliter) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The filter is returned under the same "fliterCondition" key that getBundleData reads,
        // with result code 2, and the activity finishes right after.
        bundle.putSerializable("fliterCondition", fliter);
        bundle.putInt("from", 1);//高级的
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the view field was never set.
        if (carInquiryAdvancedView != null) {
            carInquiryAdvancedView.clearWindows();
        }
    }
    
    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int iErrorNo, Object arg4) {
    
    }
    
    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {
    
    }
}
