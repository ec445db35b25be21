/*
 * Runs the face-trail results screen from a list of point-search results passed in the intent
 * under "data", plus the query photo under "photoPath". getBundleData keeps two sorted copies: one
 * by descending score and one with the newest appearance time first. onCreateFunc, which needs
 * those fields filled, binds the view and shows the first page. Paging is done locally: limitCount
 * grows by 10 on each load-more and goes back to 10 on any refresh, and dealPageList sends that
 * many leading items of the chosen ordering to the view. The score and time refresh callbacks
 * switch which ordering is used.
 */
package com.mobile.smartkit.facerecognition;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.smartkit.R;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliterCondition;
import com.mobile.smartkit.personcollection.common.ImagePreviewActivity;
import com.mobile.support.common.base.BaseController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FRFaceTrailController extends BaseController implements FRFaceTrailView.FRFaceTrailViewDelegate {

    private FRFaceTrailView frFaceTrailView;
    /**
     * Sorted by score in place once the extras are read; allListTime holds the same beans sorted
     * by time.
     */
    private List<SearchPointSyncCallbackBean> allList = new ArrayList<>();
    private List<SearchPointSyncCallbackBean> allListTime = new ArrayList<>();
    private List<SearchPointSyncCallbackBean> list = new ArrayList<>();
    /**
     * Number of leading items shown; it is 10 or a larger multiple of 10.
     */
    private Integer limitCount = 10;
    private Integer currentPage = 1;
    private String photoPath;
    /**
     * Picks the ordering in dealPageList: true uses allList, false uses allListTime.
     */
    private boolean isScore = true;

    @Override
    protected void getBundleData() {
        // A missing extra falls back to an empty list, so the sorts and the paging below still
        // run.
        allList = (List<SearchPointSyncCallbackBean>) getIntent().getSerializableExtra("data");
        if (allList == null) {
            allList = new ArrayList<>();
        }
        ListSortByScore(allList);
        if(allListTime == null){
            allListTime = new ArrayList<>();
        }
        // The time list is a separate list holding the same elements, so sorting it leaves allList
        // in score order.
        allListTime.addAll(allList);
        ListSort(allListTime);
        photoPath = getIntent().getStringExtra("photoPath");
    }

    @Override
    public void queryHelpInfoListForApp(AlarmFliterCondition alarmFliterCondition) {

    }

    private void dealPageList() {
        List<SearchPointSyncCallbackBean> templist = new ArrayList<>();
        List<SearchPointSyncCallbackBean> slist;
        if(isScore){
            slist = allList;
        }else{
            slist = allListTime;
        }
        // With 25 items, a limitCount of 10 or 20 shows the first 10 or 20 items through subList,
        // a view over slist. At 30 the whole list is shown and load-more is switched off. The
        // count shows the full size, 25, on each call.
        if (slist.size() >= limitCount) {
            list = slist.subList(0, limitCount);
        } else {
            list = slist;
            frFaceTrailView.smartRefreshLayout.setEnableLoadMore(false);
        }
        frFaceTrailView.setCount(slist.size());
        frFaceTrailView.showData(list);
    }

    @Override
    public void MainNotifyFun(int eventID, int fromInterface, String data, int errorCode, Object bData) {

    }

    @Override
    public void MessageNotify(int messageID, String errorString, int intPara1, int intPara2) {

    }

    @Override
    protected void onCreateFunc(Bundle mainBundle) {
        setContentView(R.layout.smartkit_face_recognition_trail_controller);
        frFaceTrailView = (FRFaceTrailView) findViewById(R.id.device_face_recognition_view);
        frFaceTrailView.setDelegate(this);
        frFaceTrailView.initImage(photoPath);
        dealPageList();
    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onItemClick(SearchPointSyncCallbackBean data) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        // Opens the tapped result's big picture in the image preview screen under the "path"
        // extra.
        intent.putExtra("path", data.getBigPicUrl());
        this.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Adds one page of 10, rebuilds the list and then closes the footer as a load-more.
        limitCount = limitCount + 10;
        dealPageList();
        frFaceTrailView.showData(list);
        frFaceTrailView.finishRefresh(true);
    }

    @Override
    public void onRefresh() {
        // Returning to the first page keeps the current ordering.
        limitCount = 10;
        dealPageList();
        frFaceTrailView.showData(list);
        frFaceTrailView.finishRefresh(false);
    }

    @Override
    public void onRefreshByScore() {
        limitCount = 10;
        isScore = true;
        dealPageList();
        frFaceTrailView.showData(list);
        frFaceTrailView.finishRefresh(false);
    }

    @Override
    public void onRefreshByTime() {
        limitCount = 10;
        isScore = false;
        dealPageList();
        frFaceTrailView.showData(list);
        frFaceTrailView.finishRefresh(false);
    }

    private static void ListSort(List<SearchPointSyncCallbackBean> list) {
        Collections.sort(list, new Comparator<SearchPointSyncCallbackBean>() {
            @Override
            public int compare(SearchPointSyncCallbackBean o1, SearchPointSyncCallbackBean o2) {
                // Sorts the newest appearance time first; if either time fails to parse, the two
                // items compare equal.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = dateFormat.parse(o1.getAppearTime());
                    Date dt2 = dateFormat.parse(o2.getAppearTime());
                    if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;

            }
        });
    }

    private static void ListSortByScore(List<SearchPointSyncCallbackBean> list) {
        Collections.sort(list, new Comparator<SearchPointSyncCallbackBean>() {
            @Override
            public int compare(SearchPointSyncCallbackBean o1, SearchPointSyncCallbackBean o2) {
                try {
                    // Sorts highest score first. A null or non-numeric score sorts after all
                    // numeric scores.
                    Float score1 = parseScore(o1.getScore());
                    Float score2 = parseScore(o2.getScore());
                    if (score1 == null || score2 == null) {
                        // For example, scores 85.5, null and 92 sort to 92, 85.5, null; two nulls
                        // compare equal.
                        return score1 == null ? (score2 == null ? 0 : 1) : -1;
                    }
                    return Float.compare(score2, score1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Returns null for a null or non-numeric score, because both exceptions are caught, and the
     * comparator then puts that item last.
     */
    private static Float parseScore(String score) {
        try {
            return Float.parseFloat(score);
        } catch (Exception e) {
            return null;
        }
    }
}
