/*
 * Callback surface through which the web manager reports face-server results to a screen. A
 * progress dialog is shown before each request and hidden after it. Each request then ends in
 * exactly one success or failed call, carrying either the server content or an error code.
 */
package com.mobile.smartkit.facerecognition.webinterface.contract;

import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;

import java.util.List;

public interface FRFaceRecognitionWebContract {

    interface FRFaceRecognitionView {

        void showMyProgressDialog();

        /**
         * 当View隐藏ProgressDialog的时候调用
         */
        void hiddenProgressDialog();

        /**
         * imagePath is the BaseBean content of the upload response, passed on without checks, so
         * it may be null.
         */
        void uploadImageSuccess(String imagePath);

        /**
         * In the shown call paths the code is -1, both for a "-1" server status and for any
         * failure the model reports.
         */
        void uploadImageFailed(int errorCode);

        void searchLibSyncSuccess(List<SearchLibSyncCallbackBean> searchResultBeanList);

        void searchLibSyncFailed(int errorCode);

        void searchPointSyncSuccess(List<SearchPointSyncCallbackBean> searchResultBeanList);

        void searchPointSyncFailed(int errorCode);
    }

}
