/*
 * Shows the detail screen for one car record and opens its pictures in a full-screen image
 * browser. getBundleData reads the record type and the serialized CarRecordInfo from the launching
 * intent. onCreateFunc hands both to the detail view and registers this controller as its
 * delegate. The view reports two things back: a back tap, which closes the screen, and a picture
 * tap with the tapped index and URL list. A picture tap is checked and then shown through
 * MNImageBrowser with a page counter. When the module watermark flag is on, a watermark is added
 * each time the screen starts.
 */
package com.mobile.widget.carinquirykit.main.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.widget.imagebrowserlibrary.ImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.engine.GlideImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarRecordInfo;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class CICarInquiryRecordDetailController extends BaseController implements CICarInquiryRecordDetailView.CICarInquiryRecordDetailViewDelegate {
    private CICarInquiryRecordDetailView carInquiryRecordDetailView;
    /**
     * Record type from the extras; stays 0 when the intent or its extras are missing, and getInt
     * also yields 0 when the key is absent.
     */
    private int iType;
    /**
     * Record shown on this screen; null if the extras are missing or hold no carRecordInfo entry.
     */
    private CarRecordInfo carRecordInfo;


    //轮播图相关
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
    /**
     * The image loader, the animations and the public browser settings above are read each time
     * previewBigPic builds a browser, so changing them affects the next preview only.
     */
    private ImageEngine imageEngine = new GlideImageEngine();
    private int openAnim = R.anim.carinquirykit_mn_browser_enter_anim;
    private int exitAnim = R.anim.carinquirykit_mn_browser_exit_anim;


    @Override
    protected void onStart() {
        super.onStart();
        if (WaterMarkForModuleUtil.getWaterMaker(CICarInquiryRecordDetailController.this)){
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(CICarInquiryRecordDetailController.this,12);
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
        iType = bundle.getInt("iType");
        carRecordInfo = (CarRecordInfo) bundle.getSerializable("carRecordInfo");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.carinquirykit_activity_record_detail_controller);
        carInquiryRecordDetailView = findViewById(R.id.cICarInquiryRecordDetailView);
        carInquiryRecordDetailView.setDelegate(this);
        // Relies on getBundleData having filled iType and carRecordInfo first; otherwise the view
        // receives 0 and null.
        carInquiryRecordDetailView.initData(iType, carRecordInfo);
    }

    @Override
    public void MainNotifyFun(int wParam, int lParam, String WParam, int lPtr, Object object) {

    }

    @Override
    public void MessageNotify(int wParam, String msg, int len, int llen) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPreViewPic(int selectedIndex, ArrayList<String> imgUrls) {
        // Stops on a null or empty list, or on an index larger than the list size, logging the
        // reason instead of opening the browser.
        if (null == imgUrls || imgUrls.size() <= 0 || selectedIndex > imgUrls.size()) {
            L.e("imgUrls == null || imgUrls.size() <= 0 || position > imgUrls.size()");
            return;
        }
        previewBigPic(selectedIndex,imgUrls);
    }


    private void previewBigPic(int selectedIndex, ArrayList<String> imgUrls){
        // The inflated custom view supplies the counter text and the ImageView that is passed to
        // show().
        View customView = LayoutInflater.from(this).inflate(R.layout.carinquirykit_layout_custom_view, null);
        TextView indicator = (TextView) customView.findViewById(R.id.carinquirykit_tv_number_indicator);
        ImageView imageView = (ImageView) customView.findViewById(R.id.carinquirykit_imageView);
        // The counter is 1-based: index 0 of three URLs shows 1/3, and onPageSelected below
        // rewrites it the same way on each swipe.
        indicator.setText((selectedIndex + 1) + "/" + imgUrls.size());
        MNImageBrowser.with(this)
                .setTransformType(transformType)
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)
                .setCurrentPosition(selectedIndex)
                .setImageEngine(imageEngine)
                .setImageList(imgUrls)
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        if (indicator != null) {
                            // Page i is zero-based, so the third page of a five-image list reads
                            // 3/5; the total is taken from the browser's own image list.
                            indicator.setText((i + 1) + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)
                .setActivityOpenAnime(openAnim)
                .setActivityExitAnime(exitAnim)
                .show(imageView);
    }

}
