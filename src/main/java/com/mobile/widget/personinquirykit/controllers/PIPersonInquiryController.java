/*
 * Hosts the person inquiry screen. getBundleData builds the tab captions and the fragment list,
 * and onCreateFunc hands both to the PersonView in its layout, with this activity as its delegate.
 * The view reports back taps and page changes, which this activity turns into finishing itself or
 * telling the face and access list fragments which one is selected. On destroy it clears the
 * device data kept by the shared AreaListUtil instance.
 */
package com.mobile.widget.personinquirykit.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mobile.support.common.base.BaseFragmentActivity;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.bean.PersonInquirySign;
import com.mobile.widget.personinquirykit.popwindow.AreaListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员查询主界面
 */
public class PIPersonInquiryController extends BaseFragmentActivity implements PersonView.PersonViewDelegate {
    private PersonView presonView;//主界面
    private PIFacePersonListController facePersonListController;//人脸界面
    private PIAccessPersonListController accessPersonListController;//门禁界面
    private ArrayList<PersonInquirySign> carInquirySigns;//标题
    private List<Fragment> fragments = new ArrayList<Fragment>();//主界面碎片集合
    @Override
    protected void getBundleData() {
        // The null check keeps a list that already exists, so the caption is appended to it
        // instead of replacing it.
        if (carInquirySigns==null) {
            carInquirySigns=new ArrayList<>();
        }
        AKUserUtils.getSuppotModels(PIPersonInquiryController.this);
        // Both list controllers are created, but only the face controller and its one caption are
        // added, so the pager starts with a single page.
        facePersonListController=new PIFacePersonListController();
        accessPersonListController=new PIAccessPersonListController();
            carInquirySigns.add(new PersonInquirySign(1,getString(R.string.pre_tab_tow)));
            fragments.add(facePersonListController);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_piperson_inquiry_controller);
        presonView=findViewById(R.id.preson_View);
        presonView.setDelegate(this);
        // Reads the lists filled in getBundleData; whatever they hold at this point becomes the
        // pager pages and the tab titles.
        presonView.showCarInquirySigns(fragments,carInquirySigns,getSupportFragmentManager());
    }
    @Override
    public void MainNotifyFun(int iPNType, int param1, String param2, int param3, Object pData) {

    }
    @Override
    public void MessageNotify(int iEventId, String pEventMsg, int eventIdex, int eventType) {

    }
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 marks the face list as selected and the access list as not; any other position
        // does the reverse.
        if (position!=0) {
            accessPersonListController.setSelect(true);
            facePersonListController.setSelect(false);
        }else {
            accessPersonListController.setSelect(false);
            facePersonListController.setSelect(true);
        }
    }
    protected void onDestroy() {
        super.onDestroy();
        AreaListUtil.getInstance().clearDevice();
    }
}
