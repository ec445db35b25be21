/*
 * Turns view requests for car and face deployment (布控) records into calls on the
 * DepolymentManagementWebModel singleton, and maps each NetCallback result onto the matching
 * contract view's success or failure method. Most methods follow one path: return silently on
 * missing input, show the progress dialog, call the model, then hide the dialog and report from
 * whichever callback fires. Because the manager is a lazily created singleton, its paging
 * counters, stored car and face record lists and face target counter are shared by every caller.
 * The face application flow needs a fixed order: queryApplyId resets the counter, addControlTarget
 * runs once per target, and the last successful add triggers submitControlApply.
 */
package com.mobile.smartkit.deloymentmanagement.webinterface.control;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentResult;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.common.bean.FliterCondition;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.smartkit.deloymentmanagement.webinterface.contract.DeploymentManagementWebContract;
import com.mobile.smartkit.deloymentmanagement.webinterface.model.DepolymentManagementWebModel;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe :布控管理
 */
public class DeploymentManagementWebManager {


    /**
     * Volatile so that a thread which sees a non-null value in the unlocked first check of
     * getInstance also sees a fully constructed instance.
     */
    private static volatile DeploymentManagementWebManager singleton = null;

    /**
     * Private, so getInstance is the only way to obtain an instance and all callers share the
     * paging and counter state below.
     */
    private DeploymentManagementWebManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static DeploymentManagementWebManager getInstance() {
        if (singleton == null) {
            synchronized (DeploymentManagementWebManager.class) {
                if (singleton == null) {
                    singleton = new DeploymentManagementWebManager();
                }
            }
        }
        return singleton;
    }

    /**
     * The car list pages with currentPage and applicationRecords, the face list with
     * faceCurrentPage and faceApplicationRecords. A fresh query of either one resets its own
     * counter to 1 and clears its own accumulated records.
     */
    private int currentPage = 1, faceCurrentPage = 1;
    /**
     * Counts successful addControlTarget responses for the current face application; queryApplyId
     * sets it to 0, and addControlTarget sets it back to 0 when it reaches the number of face
     * targets.
     */
    private int addTargetSuccessCount;
    /**
     * Each list is created on its first successful response and reused after that, so the view
     * receives the same list instance on every refresh or load more.
     */
    private ArrayList<ApplicationRecord> applicationRecords, faceApplicationRecords;

    /**
     * 添加车辆布控申请
     */
    public void addDisposition(final DeploymentManagementWebContract.AddCarDeploymentApplicationView view, AKUser user, CarDeploymentInfo carDeploymentInfo) {
        // Missing input returns before the dialog is shown, so the view gets neither a dialog nor
        // any callback.
        if (view == null || user == null || carDeploymentInfo == null) {
            return;
        }
        view.showMyProgressDialog();
        DepolymentManagementWebModel.getInstance().addDisposition(user, carDeploymentInfo, new NetCallback<CarDeploymentResult>() {
            @Override
            public void onSuccessed(CarDeploymentResult carDeploymentResult) {
                view.hiddenProgressDialog();
                // A null result counts as a failure and shows the fixed failure string.
                if (carDeploymentResult == null) {
                    view.addDispositionFailed(R.string.smartkitkit_failed_to_deployment);
                    return;
                }
                if (carDeploymentResult.isoK()) {
                    view.addDispositionSucess(R.string.smartkitkit_sucess_to_deployment);
                } else {
                    // A non-empty server message is shown as it is; an empty or null one falls
                    // back to the fixed failure string.
                    String message = carDeploymentResult.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        view.addDispositionFailed(message);
                    } else {
                        view.addDispositionFailed(R.string.smartkitkit_failed_to_deployment);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The dialog is hidden before the failure is reported, so the view is not left
                // blocked after a network error.
                view.hiddenProgressDialog();
                view.addDispositionFailed(R.string.smartkitkit_failed_to_deployment);
            }
        });
    }


    /***
     * 用于树形结构第一次加载数据，加载根节点
     *
     * @param isRoot 是否请求跟节点
     */
    public void getRootNodeInfoWithCurrentPage(final ComWebContract.DeviceListView view, AKUser user, final boolean isRoot, String tag, List<String> currentUserTags) {
        // Unlike the other methods, this one never shows a progress dialog, so the view only hears
        // back through getFaild or one of the device callbacks.
        if (view == null || user == null || currentUserTags == null)
            return;
        DepolymentManagementWebModel.getInstance().getRootNodeInfoSuccessWithCurrentPage(user, tag, isRoot, currentUserTags, new NetCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onFailed(int errorCode) {
                view.getFaild();
            }

            @Override
            public void onSuccessed(BaseBean<List<ComDevice>> result) {
                // A missing result or missing content is reported as getFaild, the same as a
                // network failure.
                if (result == null || result.getContent() == null) {
                    view.getFaild();
                } else {
                    List<ComDevice> content = result.getContent();
                    // Only root requests tag their entries with ROOT_IDS. A null entry ends the
                    // callback at once: entries before it are already tagged, and no view method
                    // is called.
                    if (isRoot) {
                        for (int i = 0; i < content.size(); i++) {
                            ComDevice companyInfo = content.get(i);
                            if (companyInfo == null) {
                                return;
                            }
                            companyInfo.setsTag("ROOT_IDS");
                        }
                        view.getDeviceRootSuccess(content);
                    } else {
                        // An empty child list goes to getDeviceNodata instead of
                        // getDeviceSubSuccess, while an empty root list still goes to
                        // getDeviceRootSuccess.
                        if (content.size() == 0) {
                            view.getDeviceNodata();
                        } else {
                            view.getDeviceSubSuccess(content);
                        }
                    }
                }
            }
        });

    }

    /***
     * 查询用户机构树
     */
    public void queryUserOrgTree(final ComWebContract.DeviceListView view, AKUser user, final boolean isRoot, String tag) {
        if (view == null || user == null)
            return;
        // The id list and the model list are fixed values sent with every request; the caller
        // supplies only the user, the tag and whether root nodes are wanted.
        List<String> ids = new ArrayList<>();
        ids.add("BH-0001");
        List<Integer> modelList = new ArrayList<>();
        modelList.add(0);
        modelList.add(1);
        modelList.add(1000);
        DepolymentManagementWebModel.getInstance().queryUserOrgTree(user, tag, ids, modelList, new NetCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onFailed(int errorCode) {
                view.getFaild();
            }

            @Override
            public void onSuccessed(BaseBean<List<ComDevice>> result) {
                if (result == null || result.getContent() == null) {
                    view.getFaild();
                } else {
                    List<ComDevice> content = result.getContent();
                    // Handles the response the same way as getRootNodeInfoWithCurrentPage: root
                    // entries are tagged ROOT_IDS, and an empty child list is reported as no data.
                    if (isRoot) {
                        for (int i = 0; i < content.size(); i++) {
                            ComDevice basicBean = content.get(i);
                            if (basicBean == null) {
                                return;
                            }
                            basicBean.setsTag("ROOT_IDS");
                        }
                        view.getDeviceRootSuccess(content);
                    } else {
                        if (content.size() == 0) {
                            view.getDeviceNodata();
                        } else {
                            view.getDeviceSubSuccess(content);
                        }
                    }
                }
            }
        });
    }

    /**
     * 布控列表
     */
    public void queryDispositionList(final DeploymentManagementWebContract.DeploymentManagementView view, AKUser user, boolean isLoadMore, FliterCondition optional) {
        if (view == null || user == null || optional == null) {
            return;
        }

        view.showMyProgressDialog();

        // The plate number is the area prefix followed by the number, each part only if non-empty:
        // area "X" and number "123" give "X123", number alone gives "123", and neither gives "".
        String plateNumber = "";
        if (!TextUtils.isEmpty(optional.getCarArea())) {
            plateNumber = optional.getCarArea();
        }
        if (!TextUtils.isEmpty(optional.getsCarNum())) {
            plateNumber = plateNumber + optional.getsCarNum();
        }

        // A fresh query restarts paging; the stored records are only cleared once its response
        // succeeds.
        if (!isLoadMore) {
            currentPage = 1;
        }
        // currentPage is read when the request is made, so the page asked for is the counter value
        // before this response moves it on.
        DepolymentManagementWebModel.getInstance().queryDispositionList(user, currentPage, optional.getsStartTime(), optional.getsEndTime(), optional.getsDeploymentStatusId(), plateNumber, optional.getsDeploymentTitle(), optional.getsApplicationPersonName(), new NetCallback<BaseBean<ArrayList<ApplicationRecord>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<ApplicationRecord>> baseBean) {
                view.hiddenProgressDialog();
                view.finishRefresh();
                // A ret other than 0 counts as a failure. The counter and stored records are left
                // as they were, so a later load more asks for the same page again.
                if (baseBean == null || baseBean.getRet() != 0) {
                    view.queryDispositionListFailed(R.string.smartkitkit_failed_to_get_car_deployment_list);
                    return;
                }
                if (applicationRecords == null) {
                    applicationRecords = new ArrayList();
                }
                List<ApplicationRecord> content = baseBean.getContent();
                // Clearing only after a successful fresh response means a failed refresh keeps the
                // records already on screen.
                if (!isLoadMore) {
                    applicationRecords.clear();
                }
                // Trace: a fresh query asks for page 1 and moves the counter to 2; a load more
                // returning 10 records asks for page 2, appends them and moves it to 3; a load
                // more returning nothing shows the no more toast and the counter stays at 3.
                if (isLoadMore && (content == null || content.size() <= 0)) {
                    view.showToast(R.string.smartkitkit_list_no_more);
                    if (content != null) {
                        applicationRecords.addAll(content);
                    }
                } else {
                    // Every branch except an empty load more advances the counter, a fresh query
                    // that returns no records included.
                    currentPage++;
                    if (content != null && content.size() > 0) {
                        applicationRecords.addAll(content);
                    }
                }
                // The whole accumulated list is passed, not just the new page, so the view can
                // replace its adapter data.
                view.queryDispositionListSucess(applicationRecords);
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.finishRefresh();
                view.queryDispositionListFailed(R.string.smartkitkit_failed_to_get_car_deployment_list);
            }
        });
    }


    /**
     * 布控详情
     */
    public void queryDispositionById(final DeploymentManagementWebContract.CarDeploymentRecordDetailView view, AKUser user, String dispositionId) {
        // A missing or empty disposition id returns silently, with no dialog and no callback.
        if (view == null || user == null || TextUtils.isEmpty(dispositionId)) {
            return;
        }
        view.showMyProgressDialog();
        DepolymentManagementWebModel.getInstance().queryDispositionById(user, dispositionId, new NetCallback<CarDeploymentInfo>() {
            @Override
            public void onSuccessed(CarDeploymentInfo carDeploymentInfo) {
                view.hiddenProgressDialog();
                // A null detail is reported with the same string as a network failure.
                if (carDeploymentInfo == null) {
                    view.queryDispositionByIdFailed(R.string.smartkitkit_failed_to_get_car_deployment_detail);
                } else {
                    view.queryDispositionByIdSucess(carDeploymentInfo);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.queryDispositionByIdFailed(R.string.smartkitkit_failed_to_get_car_deployment_detail);
            }
        });
    }

    /**
     * 撤销、启用
     */
    public void batchUpdateDisposition(final DeploymentManagementWebContract.CarDeploymentRecordDetailView view, AKUser user, String dispositionId, String operationStatus) {
        // Both the id and the operation status must be non-empty; otherwise nothing is sent and
        // the view hears nothing.
        if (view == null || user == null || TextUtils.isEmpty(dispositionId) || TextUtils.isEmpty(operationStatus)) {
            return;
        }
        view.showMyProgressDialog();
        // The model takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> dispositionIdDtoList = new ArrayList<>();
        dispositionIdDtoList.add(dispositionId);
        DepolymentManagementWebModel.getInstance().batchUpdateDisposition(user, dispositionIdDtoList, operationStatus, new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean baseBean) {
                view.hiddenProgressDialog();
                if (baseBean == null) {
                    view.batchUpdateDispositionFailed(R.string.smartkitkit_failed_to_undeployment_detail);
                } else {
                    // Success is decided by isoK on the response; a null response or a false isoK
                    // gives the same failure string.
                    if (baseBean.isoK()) {
                        view.batchUpdateDispositionSucess(R.string.smartkitkit_sucess_to_undeployment_detail);
                    } else {
                        view.batchUpdateDispositionFailed(R.string.smartkitkit_failed_to_undeployment_detail);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.batchUpdateDispositionFailed(R.string.smartkitkit_failed_to_undeployment_detail);
            }
        });
    }


    /**
     * 获取初始数据
     */
    public void init(final DeploymentManagementWebContract.DeploymentManagementView view, AKUser user) {
        if (view == null || user == null) {
            return;
        }
        view.showMyProgressDialog();
        // These fixed codes are sent to the model unchanged on every init call; the view cannot
        // choose them.
        List<String> stringCodeList = new ArrayList<>();
        stringCodeList.add("65");
        stringCodeList.add("3");
        stringCodeList.add("2");
        stringCodeList.add("10");
        stringCodeList.add("47");
        stringCodeList.add("12");
        stringCodeList.add("64");
        DepolymentManagementWebModel.getInstance().init(user, stringCodeList, new NetCallback<DeploymentAllInfo>() {
            @Override
            public void onSuccessed(DeploymentAllInfo deploymentAllInfo) {
                view.hiddenProgressDialog();
                if (deploymentAllInfo == null) {
                    // Both failure paths pass an empty string, so the view gets no server message
                    // to show.
                    view.initFailed("");
                    return;
                }
                view.initSucess(deploymentAllInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.initFailed("");
            }
        });
    }

    /**
     * 人脸申请
     */
    public void queryApplyControlList(final DeploymentManagementWebContract.DeploymentManagementView view, AKUser user, boolean isLoadMore, FliterCondition optional) {
        if (view == null || user == null || optional == null) {
            return;
        }

        view.showMyProgressDialog();
        // A fresh face query restarts paging; faceApplicationRecords is cleared only after the
        // response succeeds.
        if (!isLoadMore) {
            faceCurrentPage = 1;
        }
        // A fixed list of five values is sent with every face list request, whatever the filter
        // condition holds.
        List<String> supportAttrDTOList = new ArrayList<>();
        supportAttrDTOList.add("0");
        supportAttrDTOList.add("1");
        supportAttrDTOList.add("2");
        supportAttrDTOList.add("-1");
        supportAttrDTOList.add("-2");

        // faceCurrentPage is read when the request is made; the filter supplies the time range,
        // application type and code, and whether only the user's own applications are wanted.
        DepolymentManagementWebModel.getInstance().queryApplyControlList(user, faceCurrentPage, optional.getsStartTime(), optional.getsEndTime(), optional.getsApplicationTypeId(), optional.getsApplicationCode(), supportAttrDTOList, optional.isMyApplication(), new NetCallback<BaseBean<ArrayList<ApplicationRecord>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<ApplicationRecord>> baseBean) {
                view.hiddenProgressDialog();
                view.finishRefresh();
                // A ret other than 0 counts as a failure and leaves faceCurrentPage and the stored
                // face records unchanged.
                if (baseBean == null || baseBean.getRet() != 0) {
                    view.queryApplyControlListFailed(R.string.smartkitkit_failed_to_get_face_deployment_list);
                    return;
                }
                if (faceApplicationRecords == null) {
                    faceApplicationRecords = new ArrayList();
                }
                List<ApplicationRecord> content = baseBean.getContent();
                if (!isLoadMore) {
                    faceApplicationRecords.clear();
                }
                // An empty load more shows the no more toast and keeps faceCurrentPage where it
                // is, as in the car list.
                if (isLoadMore && (content == null || content.size() <= 0)) {
                    view.showToast(R.string.smartkitkit_list_no_more);
                    if (content != null) {
                        faceApplicationRecords.addAll(content);
                    }
                } else {
                    // The page counts as consumed before filtering. A page whose records all have
                    // apply status -1 still moves faceCurrentPage forward and adds nothing.
                    faceCurrentPage++;
                    if (content != null) {
                        // Records with apply status -1 are removed through the iterator, since
                        // removing inside a for-each loop would throw
                        // ConcurrentModificationException; this edits the response's own content
                        // list.
                        Iterator<ApplicationRecord> iterator = content.iterator();
                        while (iterator.hasNext()) {
                            ApplicationRecord applicationRecord = iterator.next();
                            if (applicationRecord.getApplyStatus() == -1) {
                                iterator.remove();
                            }
                        }
                    }
                    // Example: a page of 10 records where 3 have status -1 appends 7; a page where
                    // all have status -1 appends none, yet the counter has already advanced.
                    if (content != null && content.size() > 0) {
                        faceApplicationRecords.addAll(content);
                    }
                }
                // The shared face list is passed as a whole, the same instance each time.
                view.queryApplyControlListSucess(faceApplicationRecords);
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.finishRefresh();
                view.queryApplyControlListFailed(R.string.smartkitkit_failed_to_get_face_deployment_list);
            }
        });

    }

    /**
     * 布控详情
     */
    public void queryControlTargetAndApplyPicList(final DeploymentManagementWebContract.FaceDeploymentRecordDetailView view, AKUser user, String applyId) {
        // A missing or empty apply id returns silently, with no dialog and no callback.
        if (view == null || user == null || TextUtils.isEmpty(applyId)) {
            return;
        }
        view.showMyProgressDialog();
        DepolymentManagementWebModel.getInstance().queryControlTargetAndApplyPicList(user, applyId, new NetCallback<ApplicationRecord>() {
            @Override
            public void onSuccessed(ApplicationRecord applicationRecord) {
                view.hiddenProgressDialog();
                // A null record is reported with the same string as a network failure.
                if (applicationRecord == null) {
                    view.queryControlTargetListFailed(R.string.smartkitkit_failed_to_get_face_deployment_detail);
                } else {
                    view.queryControlTargetListSucess(applicationRecord);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.queryControlTargetListFailed(R.string.smartkitkit_failed_to_get_face_deployment_detail);
            }
        });
    }

    /**
     * 撤销
     */
    public void revokeApply(final DeploymentManagementWebContract.FaceDeploymentRecordDetailView view, AKUser user, List<String> applyIds, ApplicationRecord applyRecord) {
        // Besides the view and user, the user id, the record, its library id and the id list must
        // all be present, or nothing is sent.
        if (view == null || user == null || TextUtils.isEmpty(user.getUserId()) || applyRecord == null || TextUtils.isEmpty(applyRecord.getLibraryId()) || applyIds == null) {
            return;
        }
        // An empty id list also returns silently, so the view gets no callback.
        if (applyIds.size() <= 0) {
            return;
        }
        view.showMyProgressDialog();

        // Id, apply code, library id and target type come from applyRecord, the ids to revoke come
        // from applyIds, and the last argument is always an empty string.
        DepolymentManagementWebModel.getInstance().revokeApply(user, applyRecord.getId(), applyRecord.getApplyCode(), applyIds, applyRecord.getLibraryId(), applyRecord.getTargetType(), "", new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean baseBean) {
                view.hiddenProgressDialog();
                if (baseBean == null) {
                    view.revokeApplyFailed(R.string.smartkitkit_failed_to_undeployment_detail);
                } else {
                    // Success here means a status code of "0", not isoK as in
                    // batchUpdateDisposition.
                    if (baseBean.getStatusCode().equals("0")) {
                        view.revokeApplySucess(R.string.smartkitkit_sucess_to_undeployment_detail);
                    } else {
                        view.revokeApplyFailed(R.string.smartkitkit_failed_to_undeployment_detail);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.revokeApplyFailed(R.string.smartkitkit_failed_to_undeployment_detail);
            }
        });
    }


    /**
     * 上传文件
     */
    public void uploadTargetPicFile( final DeploymentManagementWebContract.AddFaceDeploymentTargetView view, int pageType, AKUser user, final String filePath, String requestId) {
        // Both the file path and the request id must be non-empty; pageType is passed on to the
        // model unchanged.
        if (view == null || user == null || TextUtils.isEmpty(filePath)|| TextUtils.isEmpty(requestId)) {
            return;
        }
        view.showMyProgressDialog();
        DepolymentManagementWebModel.getInstance().uploadTargetPicFile(user, pageType, filePath, requestId, new NetCallback<PicInfo>() {
            @Override
            public void onSuccessed(PicInfo picInfo) {
                view.hiddenProgressDialog();
                if (picInfo == null) {
                    view.uploadPicFileFailed(R.string.smartkit_upload_failed);
                    return;
                }
                // The local path is set on the returned PicInfo so the view can tie the upload
                // result to the file the user picked.
                picInfo.setLocalPicPath(filePath);
                view.uploadPicFileSucess(picInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.uploadPicFileFailed(R.string.smartkit_upload_failed);
            }
        });
    }


    /**
     * Fetches a new apply id for a face deployment application. Only a status code of "0" with
     * non-empty content counts as success, and this call must come before the addControlTarget
     * calls that use the id.
     */
    public void queryApplyId(final DeploymentManagementWebContract.AddFaceDeploymentApplicationView view, AKUser user) {
        if (view == null || user == null) {
            return;
        }
        // A new apply id starts a new application, so no target adds have been counted for it yet.
        addTargetSuccessCount = 0;
        view.showMyProgressDialog();
        DepolymentManagementWebModel.getInstance().queryApplyId(user, new NetCallback<BaseBean<String>>() {
            @Override
            public void onSuccessed(BaseBean<String> result) {
                view.hiddenProgressDialog();
                if (result == null) {
                    view.queryApplyIdFailed(R.string.smartkit_failed_to_get_apply_id);
                } else {
                    // Calling equals on the constant handles a null status code as a plain
                    // failure.
                    if ("0".equals(result.getStatusCode())) {
                        String content = result.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            view.queryApplyIdSucess(content);
                        } else {
                            view.queryApplyIdFailed(R.string.smartkit_failed_to_get_apply_id);
                        }
                    } else {
                        view.queryApplyIdFailed(R.string.smartkit_failed_to_get_apply_id);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.queryApplyIdFailed(R.string.smartkit_failed_to_get_apply_id);
            }
        });
    }

    /**
     * 添加 布控目标
     */
    public void addControlTarget(final DeploymentManagementWebContract.AddFaceDeploymentApplicationView view, AKUser akUser, FaceTarget target, String applyId, final FaceDeploymentInfo faceDeploymentInfo) {
        // Every argument must be present and the apply id non-empty; otherwise nothing is sent and
        // the target is not counted.
        if (view == null || akUser == null || target == null || TextUtils.isEmpty(applyId) || faceDeploymentInfo == null) {
            return;
        }
        view.showMyProgressDialog();
        // Stays null when the target has no pictures, so the model receives null rather than an
        // empty array.
        JSONArray targetPicList = null;
        try {
            ArrayList<PicInfo> picList = target.getPicList();
            if (picList != null && picList.size() > 0) {
                targetPicList = new JSONArray();
                for (PicInfo picInfo : picList) {
                    // Null entries are skipped, so the array can be shorter than the picture list.
                    if (picInfo == null) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("picUrl", picInfo.getPicUrl());
                    jsonObject.put("background", picInfo.getBackground());
                    targetPicList.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever array
            // was built up to that point.
            e.printStackTrace();
        }
        DepolymentManagementWebModel.getInstance().addControlTarget(akUser, target, applyId, targetPicList, new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean baseBean) {
                view.hiddenProgressDialog();
                if (baseBean == null) {
                    view.addControlTargetFailed(R.string.smartkit_failed_to_add_target);
                } else {
                    // Only a status code of "0" counts the add; until the last target succeeds, a
                    // success just hides the dialog and tells the view nothing.
                    if (baseBean.getStatusCode().equals("0")) {
                        addTargetSuccessCount++;
                        // Trace with 3 face targets: the first two successes take the counter to 1
                        // and 2; the third takes it to 3, which matches, so the counter returns to
                        // 0 and the application is submitted.
                        if (addTargetSuccessCount == faceDeploymentInfo.getFaceTargets().size()) {
                            addTargetSuccessCount = 0;
                            // The same view, user, info and apply id are handed on, and
                            // submitControlApply shows its own progress dialog for the submit
                            // request.
                            submitControlApply(view, akUser, faceDeploymentInfo, applyId);
                        }
                    } else {
                        // A failed add leaves the counter unchanged, so the submit only starts
                        // once the count of successes matches the number of face targets.
                        view.addControlTargetFailed(R.string.smartkit_failed_to_add_target);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.addControlTargetFailed(R.string.smartkit_failed_to_add_target);
            }
        });
    }

    /**
     * 提交申请
     */
    public void submitControlApply( final DeploymentManagementWebContract.AddFaceDeploymentApplicationView view, AKUser user, FaceDeploymentInfo faceDeploymentInfo, String applyId) {
        // The same guard as the other methods: missing info or an empty apply id returns with no
        // dialog and no callback.
        if (view == null || user == null || faceDeploymentInfo == null || TextUtils.isEmpty(applyId)) {
            return;
        }
        view.showMyProgressDialog();
        // Stays null when there are no description pictures, so the model receives null rather
        // than an empty array.
        JSONArray applyPicList = null;
        try {
            ArrayList<PicInfo> description = faceDeploymentInfo.getDescription();
            if (description != null && description.size() > 0) {
                applyPicList = new JSONArray();
                for (PicInfo picInfo : description) {
                    if (picInfo == null) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    String picUrl = picInfo.getPicUrl();
                    if (!TextUtils.isEmpty(picInfo.getPicUrl())) {
                        // The URL is cut to start at its first "/image/", so
                        // "abc/data/image/x.jpg" is sent as "/image/x.jpg"; a URL without
                        // "/image/" is sent whole.
                        if (picUrl.indexOf("/image/") != -1) {//从/image/起截取作为图片url
                            picUrl = picUrl.substring(picUrl.indexOf("/image/"));
                        }
                        jsonObject.put("picUrl", picUrl);
                    }

                    // The compressed URL is only cut when it contains "/face/image/", and then
                    // from its first "/image/": "p/face/image/y.jpg" becomes "/image/y.jpg", while
                    // "p/image/y.jpg" is sent unchanged.
                    String picCompressUrl = picInfo.getPicCompressUrl();
                    if (!TextUtils.isEmpty(picCompressUrl)) {
                        if (picCompressUrl.indexOf("/face/image/") != -1) {//从/image/起截取作为图片url
                            picCompressUrl = picCompressUrl.substring(picCompressUrl.indexOf("/image/"));
                        }
                        jsonObject.put("picCompressUrl", picCompressUrl);
                    }
                    // isAdd is written for every non-null picture, even when neither URL was set.
                    jsonObject.put("isAdd", picInfo.getIsAdd());
                    applyPicList.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the submit still goes out with the pictures
            // added before it.
            e.printStackTrace();
        }
        DepolymentManagementWebModel.getInstance().submitControlApply(user, faceDeploymentInfo, applyId, applyPicList, new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean baseBean) {
                view.hiddenProgressDialog();
                if (baseBean == null) {
                    view.submitControlApplyFailed(R.string.smartkitkit_failed_to_deployment);
                } else {
                    // Success means a status code of "0"; a null response or any other code gives
                    // the failure string.
                    if (baseBean.getStatusCode().equals("0")) {
                        view.submitControlApplySucess(R.string.smartkitkit_sucess_to_deployment);
                    } else {
                        view.submitControlApplyFailed(R.string.smartkitkit_failed_to_deployment);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                view.hiddenProgressDialog();
                view.submitControlApplyFailed(R.string.smartkitkit_failed_to_deployment);
            }
        });
    }
}
