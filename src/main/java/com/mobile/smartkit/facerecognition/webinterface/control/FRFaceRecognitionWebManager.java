/*
 * Sits between a screen implementing FRFaceRecognitionView and the web model. Each operation
 * checks its arguments, shows the progress dialog, calls the matching model method, then maps the
 * model's callback to the view's success or failed method and hides the dialog. A response whose
 * status code is the string "-1" counts as a failure even though the request itself completed. The
 * manager is a lazily created singleton holding nothing but that instance, so the view passed to
 * each call is the only receiver of that call's results.
 */
package com.mobile.smartkit.facerecognition.webinterface.control;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncBean;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.facerecognition.webinterface.contract.FRFaceRecognitionWebContract;
import com.mobile.smartkit.facerecognition.webinterface.model.FRFaceRecognitionWebModel;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;

import java.util.List;

public class FRFaceRecognitionWebManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile FRFaceRecognitionWebManager singleton = null;

    private FRFaceRecognitionWebManager() {
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two racing threads from each creating one.
     */
    public static FRFaceRecognitionWebManager getInstance() {
        if (singleton == null) {
            synchronized (FRFaceRecognitionWebManager.class) {
                if (singleton == null) {
                    singleton = new FRFaceRecognitionWebManager();
                }
            }
        }
        return singleton;
    }

    public void faceImageUpload(final FRFaceRecognitionWebContract.FRFaceRecognitionView view, AKUser userInfo, String filePath) {
        // A missing view, user or path returns silently: no dialog is shown and no callback fires,
        // so the caller gets no signal at all.
        if (view == null || userInfo == null) {
            return;
        }

        if (filePath == null) {
            return;
        }

        // The dialog is shown before the request. Every model callback below hides it after
        // reporting, so the show and hide calls stay paired.
        view.showMyProgressDialog();
        FRFaceRecognitionWebModel.getInstance().uploadImage(userInfo, filePath, new NetCallback<BaseBean<String>>() {
            @Override
            public void onSuccessed(BaseBean<String> Response) {
                // The literal goes first, so a null status code counts as success instead of
                // throwing. Example: status "-1" gives uploadImageFailed(-1); status "0" gives
                // uploadImageSuccess with the content.
                if ("-1".equals(Response.getStatusCode())) {
                    view.uploadImageFailed(-1);
                } else {
                    view.uploadImageSuccess(Response.getContent());
                }
                // Hidden after the result is reported, so the view sees the outcome while the
                // dialog is still up.
                view.hiddenProgressDialog();
            }

            @Override
            public void onFailed(int errorNo) {
                view.uploadImageFailed(errorNo);
                view.hiddenProgressDialog();
            }
        });
    }

    public void searchLibSync(final FRFaceRecognitionWebContract.FRFaceRecognitionView view, AKUser userInfo, SearchLibSyncBean to) {
        if (view == null || userInfo == null) {
            return;
        }

        if (to == null) {
            return;
        }
        view.showMyProgressDialog();
        // Same flow as the upload; a successful response hands the server's list to the view
        // as-is, with no null or empty check.
        FRFaceRecognitionWebModel.getInstance().searchLibSync(userInfo, to, new NetCallback<BaseBean<List<SearchLibSyncCallbackBean>>>() {
            @Override
            public void onSuccessed(BaseBean<List<SearchLibSyncCallbackBean>> Response) {
                if ("-1".equals(Response.getStatusCode())) {
                    view.searchLibSyncFailed(-1);
                }else
                    view.searchLibSyncSuccess(Response.getContent());
                view.hiddenProgressDialog();

            }

            @Override
            public void onFailed(int errorNo) {
                view.searchLibSyncFailed(errorNo);
                view.hiddenProgressDialog();
            }
        });
    }

    public void searchPointSync(final FRFaceRecognitionWebContract.FRFaceRecognitionView view, AKUser userInfo, SearchPointSyncBean to) {
        if (view == null || userInfo == null) {
            return;
        }

        if (to == null) {
            return;
        }
        view.showMyProgressDialog();
        FRFaceRecognitionWebModel.getInstance().searchPointSync(userInfo, to, new NetCallback<BaseBean<List<SearchPointSyncCallbackBean>>>() {
            @Override
            public void onSuccessed(BaseBean<List<SearchPointSyncCallbackBean>> Response) {
                // A "-1" status from the point search maps to searchPointSyncFailed(-1); any other
                // status, including null, delivers the content list.
                if ("-1".equals(Response.getStatusCode())) {
                    view.searchPointSyncFailed(-1);
                } else {
                    view.searchPointSyncSuccess(Response.getContent());
                }
                view.hiddenProgressDialog();
            }

            @Override
            public void onFailed(int errorNo) {
                view.searchPointSyncFailed(errorNo);
                view.hiddenProgressDialog();
            }
        });
    }



}
