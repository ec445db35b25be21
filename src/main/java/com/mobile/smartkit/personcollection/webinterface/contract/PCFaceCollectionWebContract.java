/*
 * Declares the callback interfaces that the web manager drives for each screen of the
 * person-collection flow. Each view is told when to show and hide a progress dialog. It then gets
 * either a success payload or an int failure code; the model uses -1 for all of its own failures.
 */
package com.mobile.smartkit.personcollection.webinterface.contract;

import com.mobile.net.BaseBean;
import com.mobile.smartkit.personcollection.common.bean.GetDictionaryCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;

import java.util.List;

public interface PCFaceCollectionWebContract {

    /**
     * Receives the content string of an ID photo upload, or a failure code.
     */
    interface PCTakeIdPhotosView {
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void uploadImageSuccess(String content);

        void uploadImageFailed(int onFailedCode);
    }

    /**
     * Serves two steps, image upload and feature validation, so it carries two success/failure
     * pairs that share one progress dialog.
     */
    interface PCFaceRecognitionView {
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void uploadImageSuccess(String content);

        void uploadImageFailed(int onFailedCode);

        void validateImageSuccess(BaseBean baseBean);

        void validateImageFailed(int onFailedCode);
    }

    /**
     * Receives only the content of a library search response, not its status code.
     */
    interface PCFaceRecognitionResultView {
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void searchLibSyncSuccess(SearchLibSyncCallbackBean searchLibSyncCallbackBean);

        void searchLibSyncFailed(int onFailedCode);
    }

    /**
     * Dictionary results arrive without any progress-dialog calls around them; only saving a
     * record shows and hides the dialog.
     */
    interface PCPersonCollectionView {
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void getDictSuccess(List<GetDictionaryCallbackBean> getDictionaryCallbackBeans);

        void getDictFailed(int onFailedCode);

        void saveCollRecordSuccess(SaveCollRecordCallbackBean saveCollRecordCallbackBean);

        void saveCollRecordFailed(int onFailedCode);
    }
}
