/*
 * Callbacks a collection-record screen implements so the web manager can show and hide progress
 * and can deliver either the search result list or a failure code.
 */
package com.mobile.smartkit.collectionrecord.webinterface.contract;

import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordCallbackBean;

import java.util.List;

/**
 * @ClassName: CRCollectionRecordWebContract
 */
public interface CRCollectionRecordWebContract {

    interface CRCollectionRecordView {

        void showMyProgressDialog();

        void hiddenProgressDialog();

        void searchPointSyncSuccess(List<SearchCollRecordCallbackBean> points);

        void searchPointSyncFailed(int code);
    }

}
