/*
 * Runs the collection-record search screen by turning the view's search, refresh and load-more
 * requests into paged CRCollectionRecordWebManager calls for the signed-in user, then feeding the
 * records back into the view. The page number in the query bean is the shared state. Refresh
 * resets it to 1 and load-more raises it before the request. The result callbacks read it to
 * decide whether to replace or append the list and which spinner to stop.
 */
package com.mobile.smartkit.collectionrecord;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordBean;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordCallbackBean;
import com.mobile.smartkit.collectionrecord.webinterface.contract.CRCollectionRecordWebContract;
import com.mobile.smartkit.collectionrecord.webinterface.control.CRCollectionRecordWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;
import java.util.List;

public class CRCollectionRecordController extends BaseController implements CRCollectionRecordView.CRCollectionRecordDelegate, CRCollectionRecordWebContract.CRCollectionRecordView {

    private CRCollectionRecordView crCollectionRecordView;
    /**
     * Query sent with every request, created in getBundleData with a page size of 10; it must
     * exist before any search, refresh or load-more call.
     */
    private SearchCollRecordBean searchCollRecordBean;
    /**
     * After a first page this is the same list object the adapter holds through showData, so
     * appending here changes the adapter's data too.
     */
    private List<SearchCollRecordCallbackBean> mDatas = new ArrayList<SearchCollRecordCallbackBean>();

    @Override
    protected void getBundleData() {
        searchCollRecordBean = new SearchCollRecordBean();
        int pageSize = 10;
        searchCollRecordBean.setPageSize(pageSize);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_collection_record_controller);

        crCollectionRecordView = (CRCollectionRecordView) findViewById(R.id.device_face_recognition_view);
        // The delegate must be set before initData, because initData fires the search click and
        // the view forwards it only to a CRCollectionRecordDelegate.
        crCollectionRecordView.setDelegate(this);
        crCollectionRecordView.initData();
    }

    @Override
    public void MainNotifyFun(int wParam, int lParam, String str, int what, Object obj) {
    }

    /**
     * 输入框查询按钮的点击事件
     */
    @Override
    public void onSearchButtonClick(String name) {
        // Keeps the name in the query so later load-more pages filter by it too.
        searchCollRecordBean.setName(name);
        onRefresh();
    }

    /**
     * 返回键点击事件
     */
    @Override
    public void onClickGoBack() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; searchPointSyncFailed steps it back, so a
        // failed page 3 is asked for as page 3 again next time.
        searchCollRecordBean.setPageNum(searchCollRecordBean.getPageNum() + 1);
        AKUser userInfo = AKUserUtils.getUserInfo(CRCollectionRecordController.this);
        CRCollectionRecordWebManager.getInstance().searchCollRecord(this, userInfo, searchCollRecordBean);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes searchPointSyncSuccess replace the list rather than append.
        int pageNum = 1;
        searchCollRecordBean.setPageNum(pageNum);
        AKUser userInfo = AKUserUtils.getUserInfo(CRCollectionRecordController.this);
        CRCollectionRecordWebManager.getInstance().searchCollRecord(this, userInfo, searchCollRecordBean);
    }

    /**
     * 关闭软键盘
     */
    @Override
    public void closeSoftKeyBoard() {
        InputMethodManager manager;
        manager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(crCollectionRecordView.edt_search_input.getWindowToken(), 0);
    }

    @Override
    public void searchPointSyncSuccess(List<SearchCollRecordCallbackBean> mSearchCollRecordCallbackBeans) {
        // Page 1 replaces the list and stops the refresh header; later pages append, e.g. 10 shown
        // records plus a 10-record page 2 show 20, and stop the load-more footer.
        if (searchCollRecordBean.getPageNum() == 1) {
            mDatas = mSearchCollRecordCallbackBeans;
            crCollectionRecordView.showData(mDatas);
            crCollectionRecordView.finishRefresh(false);
        } else {
            mDatas.addAll(mSearchCollRecordCallbackBeans);
            crCollectionRecordView.showData(mDatas);
            crCollectionRecordView.finishRefresh(true);
        }
    }

    @Override
    public void searchPointSyncFailed(int retCode) {
        T.showToast(this, "检索失败", Toast.LENGTH_SHORT);
        // A failed later page rolls the page number back; a failed first page only stops the
        // refresh header.
        if (searchCollRecordBean.getPageNum() > 1) {
            searchCollRecordBean.setPageNum(searchCollRecordBean.getPageNum() - 1);
            crCollectionRecordView.finishRefresh(true);
        } else {
            crCollectionRecordView.finishRefresh(false);
        }
    }

    @Override
    public void showMyProgressDialog() {
        crCollectionRecordView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        crCollectionRecordView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void MessageNotify(int what, String json, int result, int socketId) {

    }
}
