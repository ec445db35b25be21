/*
 * Shows the target search results handed over by FRFaceFormController, paging through a list that
 * is already fully loaded in memory. getBundleData must run before onCreateFunc, since
 * onCreateFunc passes the photo path to the view and pages allList. Each load-more grows the page
 * size by ten and shows that many leading items again; refresh goes back to ten.
 */
package com.mobile.smartkit.facerecognition;

import android.os.Bundle;

import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.support.common.base.BaseController;

import java.util.ArrayList;
import java.util.List;

public class FRFaceTargetController extends BaseController implements FRFaceTargetView.FRFaceTargetViewDelegate {
    private FRFaceTargetView frFaceTargetView;
    private List<SearchLibSyncCallbackBean> allList = new ArrayList<>();
    private List<SearchLibSyncCallbackBean> list = new ArrayList<>();
    /**
     * Number of leading items shown, not the size of one page; load more grows it and refresh
     * resets it.
     */
    private Integer limitCount = 10;// 每页大小
    private Integer currentPage = 1;// 当前页
    private String photoPath;

    @Override
    protected void getBundleData() {
        // Read from the "data" extra that FRFaceFormController puts there; a missing extra becomes
        // an empty list so paging can still run.
        allList = (List<SearchLibSyncCallbackBean>) getIntent().getSerializableExtra("data");
        if(allList == null) {
            allList = new ArrayList<>();
        }
        photoPath = getIntent().getStringExtra("photoPath");
    }

    private void dealPageList(){
        // With 25 results the pages show 10, then 20; at 30 the full 25 appear and load more turns
        // off. With exactly 10, the first page keeps load more on, and the next tap shows all 10
        // and turns it off.
        if(allList.size() >= limitCount){
            // subList gives a view of allList, not a copy.
            list = allList.subList(0, limitCount);
        } else{
            list = allList;
            frFaceTargetView.smartRefreshLayout.setEnableLoadMore(false);
        }
        // The count shows the total number of results, not the number on screen.
        frFaceTargetView.setCount(allList.size());
        frFaceTargetView.showData(list);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_face_recognition_target_controller);
        frFaceTargetView = (FRFaceTargetView) findViewById(R.id.device_face_recognition_view);
        frFaceTargetView.setDelegate(this);
        frFaceTargetView.initImage(photoPath);
        dealPageList();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onLoadMore() {
        limitCount += 10;
        dealPageList();
        frFaceTargetView.showData(list);
        frFaceTargetView.finishRefresh(true);
    }

    @Override
    public void onRefresh() {
        limitCount = 10;
        dealPageList();
        frFaceTargetView.showData(list);
        frFaceTargetView.finishRefresh(false);
    }

    @Override
    public void MainNotifyFun(int cmdType, int nRet, String nRetMsg, int value, Object msgInfo) {
    }

    @Override
    public void MessageNotify(int type, String responseUrl, int responseCode, int value) {
    }
}
