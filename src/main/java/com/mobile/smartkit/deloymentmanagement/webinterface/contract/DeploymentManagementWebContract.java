/*
 * Defines the callback interfaces that deployment-management screens implement, one nested
 * interface per screen. Each one pairs a request's success callback, which carries a parsed bean,
 * list or id, with a failure callback that carries an int code or a message. All but the device
 * list view also declare a show/hide progress dialog pair. The interfaces hold no state and set no
 * call order.
 */
package com.mobile.smartkit.deloymentmanagement.webinterface.contract;

import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.ArrayList;
import java.util.List;

public interface DeploymentManagementWebContract {

    /**
     * Two record-list queries come back here, each with its own success list and int failure type.
     * finishRefresh is a separate callback from the dialog pair.
     */
    interface DeploymentManagementView{
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void initSucess(DeploymentAllInfo baseListBean);

        void initFailed(String msg);

        void showToast(int type);

        void queryDispositionListSucess(ArrayList<ApplicationRecord> recordArrayList);

        void queryDispositionListFailed(int type);

        void queryApplyControlListSucess(ArrayList<ApplicationRecord> recordArrayList);

        void queryApplyControlListFailed(int type);

        void finishRefresh();
    }

    interface AddCarDeploymentApplicationView{
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void addDispositionSucess(int type);

        void addDispositionFailed(int type);

        /**
         * This overload reports failure as text, while the one above passes an int type.
         */
        void addDispositionFailed(String msg);
    }

    interface CarDeploymentRecordDetailView{
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void queryDispositionByIdSucess(CarDeploymentInfo baseDetailInfo);

        void queryDispositionByIdFailed(int type);
         /**
          * Batch update results arrive with an int code, separate from the single-record query
          * callbacks above.
          */
         void batchUpdateDispositionSucess(int code);
         void batchUpdateDispositionFailed(int type);
    }

    interface AddFaceDeploymentTargetView{
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void uploadPicFileSucess(PicInfo pic);

        void uploadPicFileFailed(int code);
    }

    interface AddFaceDeploymentApplicationView{
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void queryApplyIdSucess(String applyId);

        void queryApplyIdFailed(int code);

        void addControlTargetFailed(int type);

        void submitControlApplySucess(int code);

        void submitControlApplyFailed(int type);

        /**
         * Unlike showToast in the management view, this one takes a message string rather than an
         * int type.
         */
        void showToast(String msg);
    }

    interface FaceDeploymentRecordDetailView{
        void showMyProgressDialog();

        void hiddenProgressDialog();

        void queryControlTargetListSucess(ApplicationRecord applicationRecord);

        void queryControlTargetListFailed(int type);

        void revokeApplySucess(int id);
        void revokeApplyFailed(int type);

    }

    /**
     * 单位设备列表
     */
    interface DeviceListView {

        /**
         * An empty result, the root list, a sub list and a failure are reported through four
         * separate callbacks.
         */
        void getDeviceNodata();

        void getDeviceRootSuccess(List<ComDevice> rootLists);

        void getDeviceSubSuccess(List<ComDevice> subLists);

        void getFaild();

    }
}
