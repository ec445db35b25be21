/*
 * Entry point a screen uses to search collection records. It checks its inputs, shows the view's
 * progress dialog and passes the request to the web model singleton. It then turns the model's
 * callback into a success or failure call on the view. After every outcome the progress dialog is
 * hidden, just after the result or failure is delivered.
 */
package com.mobile.smartkit.collectionrecord.webinterface.control;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordBean;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordCallbackBean;
import com.mobile.smartkit.collectionrecord.webinterface.contract.CRCollectionRecordWebContract;
import com.mobile.smartkit.collectionrecord.webinterface.model.CRCollectionRecordWebModel;

import java.util.List;

/**
 * @ClassName: CRCollectionRecordWebManager
 */
public class CRCollectionRecordWebManager {

    /**
     * Volatile, so the double-checked lazy creation in getInstance gives other threads a fully
     * built instance.
     */
    private volatile static CRCollectionRecordWebManager singleton = null;

    private CRCollectionRecordWebManager (){}

    public static CRCollectionRecordWebManager getInstance() {
        if (singleton == null) {
            synchronized (CRCollectionRecordWebManager.class) {
                if (singleton == null) {
                    singleton = new CRCollectionRecordWebManager();
                }
            }
        }
        return singleton;
    }

    public void searchCollRecord(final CRCollectionRecordWebContract.CRCollectionRecordView
                                               view, AKUser akUser, SearchCollRecordBean searchCollRecordBean) {
        // A null view, user or request bean makes the call do nothing: no dialog appears and no
        // callback runs.
        if ((view != null) && (akUser != null)) {
            if (searchCollRecordBean == null) {
                return;
            }
            view.showMyProgressDialog();
            CRCollectionRecordWebModel.getInstance().searchCollRecord(akUser, searchCollRecordBean,
                    new NetCallback<BaseBean<List<SearchCollRecordCallbackBean>>>() {
                @Override
                public void onSuccessed(BaseBean<List<SearchCollRecordCallbackBean>> tag) {
                    // Only a status code of exactly "-1" counts as failure. A null or any other
                    // code passes the content to the view, and that content may itself be null.
                    if (!"-1".equals(tag.getStatusCode())) {
                        view.searchPointSyncSuccess(tag.getContent());
                    } else {
                        view.searchPointSyncFailed(-1);
                    }
                    view.hiddenProgressDialog();
                }

                @Override
                public void onFailed(int type) {
                    view.searchPointSyncFailed(type);
                    view.hiddenProgressDialog();
                }
            });
        }
    }

}
