/*
 * Adapts network calls on the model singleton to screen callbacks. Each public method returns
 * silently when a required argument is null. Otherwise it shows the view's progress dialog,
 * forwards the request to the matching model method, and in the asynchronous callback reports
 * success or failure to the view before hiding the dialog. The manager keeps no per-request state.
 * Each anonymous callback captures the view reference, so the view must stay usable until the
 * network call answers. Dictionary loading skips the progress dialog entirely.
 */
package com.mobile.smartkit.personcollection.webinterface.control;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.personcollection.common.bean.GetDictionaryCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.smartkit.personcollection.webinterface.contract.PCFaceCollectionWebContract;
import com.mobile.smartkit.personcollection.webinterface.model.PCFaceCollectionWebModel;

import java.util.List;

public class PCFaceCollectionWebManager {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PCFaceCollectionWebManager singleton = null;

    private PCFaceCollectionWebManager() {
    }

    /**
     * Lazily creates the one instance. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static PCFaceCollectionWebManager getInstance() {

        if (singleton == null) {
            synchronized (PCFaceCollectionWebManager.class) {
                if (singleton == null) {
                    singleton = new PCFaceCollectionWebManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Uploads an ID card photo and hands the response's content string to the view. The model
     * calls success only when the status code is "0", so no status check is needed here.
     */
    public void idCardImageUpload(final PCFaceCollectionWebContract.PCTakeIdPhotosView view, AKUser akUser, String fileAbsolutePath){
        if (view == null) {
            return;
        }
        if (akUser == null) {
            return;
        }

        if (fileAbsolutePath == null) {
            return;
        }
        view.showMyProgressDialog();
        PCFaceCollectionWebModel.getInstance().uploadImage(akUser, fileAbsolutePath, new NetCallback<BaseBean<String>>() {
            @Override
            public void onSuccessed(BaseBean<String> result) {
                view.uploadImageSuccess(result.getContent());
                view.hiddenProgressDialog();
            }

            @Override
            public void onFailed(int onFailedCode) {
                view.uploadImageFailed(onFailedCode);
                view.hiddenProgressDialog();
            }
        });
    }

    /**
     * Uses the same upload call as idCardImageUpload, but reports to the face-recognition view. On
     * success the progress dialog is left shown; only the failure branch hides it.
     */
    public void faceImageUpload(final PCFaceCollectionWebContract.PCFaceRecognitionView view, AKUser akUser, String fileAbsolutePath){
        if (view == null) {
            return;
        }
        if (akUser == null) {
            return;
        }

        if (fileAbsolutePath == null) {
            return;
        }
        view.showMyProgressDialog();
        PCFaceCollectionWebModel.getInstance().uploadImage(akUser, fileAbsolutePath, new NetCallback<BaseBean<String>>() {
            @Override
            public void onSuccessed(BaseBean<String> result) {
                view.uploadImageSuccess(result.getContent());
            }

            @Override
            public void onFailed(int onFailedCode) {
                view.uploadImageFailed(onFailedCode);
                view.hiddenProgressDialog();
            }
        });
    }

    /**
     * Asks the server to extract a face feature from an image URL. The whole response bean, status
     * code included, goes to validateImageSuccess rather than just its content.
     */
    public void getPicFeature(final PCFaceCollectionWebContract.PCFaceRecognitionView view, AKUser akUser, String imageUrl){
        if (view == null) {
            return;
        }
        if (akUser == null) {
            return;
        }

        if (imageUrl == null) {
            return;
        }
        view.showMyProgressDialog();
        PCFaceCollectionWebModel.getInstance().getPicFeature(akUser, imageUrl, new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean result) {
                view.validateImageSuccess(result);
                view.hiddenProgressDialog();
            }

            @Override
            public void onFailed(int onFailedCode) {
                view.validateImageFailed(onFailedCode);
                view.hiddenProgressDialog();
            }
        });
    }

    /**
     * Runs a library search. Any non-null response reaches searchLibSyncSuccess with only its
     * content; neither this method nor the model checks the status code.
     */
    public void searchLibSync(final PCFaceCollectionWebContract.PCFaceRecognitionResultView view, AKUser akUser, SearchLibSyncBean searchLibSyncBean){
        if (view == null) {
            return;
        }
        if (akUser == null) {
            return;
        }

        if (searchLibSyncBean == null) {
            return;
        }
        view.showMyProgressDialog();
        PCFaceCollectionWebModel.getInstance().searchLibSync(akUser, searchLibSyncBean, new NetCallback<BaseBean<SearchLibSyncCallbackBean>>() {
            @Override
            public void onSuccessed(BaseBean<SearchLibSyncCallbackBean> result) {
                view.searchLibSyncSuccess(result.getContent());
                view.hiddenProgressDialog();
            }

            @Override
            public void onFailed(int onFailedCode) {
                view.searchLibSyncFailed(onFailedCode);
                view.hiddenProgressDialog();
            }
        });
    }

    /**
     * Requests dictionary type "85" from the model. The result is a bare list rather than a
     * BaseBean. No progress dialog is shown or hidden around this call, and the failure code is
     * passed through unchanged.
     */
    public void getDict85(final PCFaceCollectionWebContract.PCPersonCollectionView view, AKUser akUser){
        if (view == null) {
            return;
        }
        if (akUser == null) {
            return;
        }
        PCFaceCollectionWebModel.getInstance().getDictionary(akUser, "85", new NetCallback<List<GetDictionaryCallbackBean>>() {
            @Override
            public void onSuccessed(List<GetDictionaryCallbackBean> result) {
                view.getDictSuccess(result);
            }

            @Override
            public void onFailed(int onFailedCode) {
                view.getDictFailed(onFailedCode);
            }
        });
    }

    /**
     * Unlike the other methods, only the view and the user are checked here; saveCollRecordBean
     * goes to the model as given.
     */
    public void saveCollRecord(final PCFaceCollectionWebContract.PCPersonCollectionView view, AKUser akUser, SaveCollRecordBean saveCollRecordBean){
        if (view == null) {
            return;
        }
        if (akUser == null) {
            return;
        }
        view.showMyProgressDialog();
        PCFaceCollectionWebModel.getInstance().saveCollRecord(akUser, saveCollRecordBean, new NetCallback<BaseBean<SaveCollRecordCallbackBean>>() {
            @Override
            public void onSuccessed(BaseBean<SaveCollRecordCallbackBean> result) {
                // The model passes on any non-null response, so the status check happens here. "0"
                // means the record was saved. Any other code, say "1", reaches the view as failure
                // -1, the same code the model uses for transport errors.
                if ("0".equals(result.getStatusCode())) {
                    view.saveCollRecordSuccess(result.getContent());
                }else {
                    view.saveCollRecordFailed(-1);
                }
                view.hiddenProgressDialog();
            }

            @Override
            public void onFailed(int onFailedCode) {
                view.saveCollRecordFailed(onFailedCode);
                view.hiddenProgressDialog();
            }
        });
    }
}
