/*
 * A lazily created singleton that sits between the car inquiry screens and CICarWebModel. Each
 * public method checks its inputs, issues one asynchronous request through the model, and in the
 * callback reports either the returned list or a string resource id back to the view. Every method
 * except the device tree query shows a progress dialog first and hides it in its callbacks. The
 * three record queries share the currentPage counter and the carRecordInfos list, so they page
 * through results and accumulate them into one list. Before that list reaches the view, image
 * paths in each record are rebuilt into absolute http URLs from the user's platform IP and port.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.control;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarRecordInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.FileInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.FliterCondition;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.contract.CICarWebContract;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.model.CICarWebModel;
import com.mobile.support.common.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds paging state that is shared across every record query. Starting one record query with
 * isPullRefresh true continues from the page and list left by whichever record query ran before
 * it.
 */
public class CICarWebManager {

    /**
     * volatile is what makes double-checked locking work here: without it, another thread could
     * see a non-null reference before the constructor's writes are visible.
     */
    private static volatile CICarWebManager singleton;
    /**
     * The next page to request. A fresh search resets it to 1. It is incremented after each
     * successful response, except when a pull refresh comes back empty.
     */
    private int currentPage = 1;
    /**
     * Created on the first successful record response. The same list instance is handed to the
     * view every time, so a later fresh search clears and refills the very list the view already
     * holds.
     */
    private ArrayList<CarRecordInfo> carRecordInfos;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private CICarWebManager() {
    }


    /**
     * The first null check avoids taking the lock on every call once the instance exists.
     */
    public static CICarWebManager getInstance() {
        if (singleton == null) {
            synchronized (CICarWebManager.class) {
                // Checked again under the lock so two threads that both passed the first check
                // cannot each create an instance.
                if (singleton == null) {
                    singleton = new CICarWebManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取车身颜色信息
     *
     * @param view
     * @param akUser
     */
    public void queryCarColors(final CICarWebContract.CICarInquiryAdvancedView view, AKUser akUser) {
        // With a null view or user, the method returns before any dialog is shown and no callback
        // ever reaches the view.
        if (view == null || akUser == null) {
            return;
        }
        // Shown before the request. Each callback path hides it, including the silent empty-list
        // path.
        view.showMyProgressDialog();
        CICarWebModel.getInstance().queryCarColors(akUser, new NetCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<CarInfo>> arrayListBaseBean) {
                view.hiddenProgressDialog();
                // A null bean or null content is reported as a failure. A non-null but empty list
                // instead returns without calling either the success or the failure method on the
                // view.
                if (arrayListBaseBean != null && arrayListBaseBean.getContent() != null) {
                    ArrayList<CarInfo> productList = arrayListBaseBean.getContent();
                    // productList cannot be null here because getContent was already checked, so
                    // only the empty case returns.
                    if (productList == null || productList.size() <= 0) {
                        return;
                    }
                    view.queryCarColorsSucess(productList);
                } else {
                    view.queryCarColorsFailed(R.string.carinquirykit_failed_to_get_car_colors);
                }
            }

            @Override
            public void onFailed(int error) {
                view.hiddenProgressDialog();
                // The error code is not passed on; a network failure shows the same message as a
                // null response.
                view.queryCarColorsFailed(R.string.carinquirykit_failed_to_get_car_colors);
            }
        });
    }

    /**
     * 获取车牌颜色信息
     *
     * @param view
     * @param akUser
     */
    public void queryCarLicensePlateColors(final CICarWebContract.CICarInquiryAdvancedView view, AKUser akUser) {
        // Unlike the other lookups, this callback receives a bare list rather than a BaseBean, so
        // there is no ret or content to inspect.
        if (view == null || akUser == null) {
            return;
        }
        view.showMyProgressDialog();
        // A one-element type filter handed to the model as is.
        List<String> types = new ArrayList<>();
        types.add("2");
        // The callback's type must match what the model delivers for this request, a plain
        // ArrayList of CarInfo.
        CICarWebModel.getInstance().queryCarLicensePlateColors(akUser, types, new NetCallback<ArrayList<CarInfo>>() {
            @Override
            public void onSuccessed(ArrayList<CarInfo> plateColor) {
                view.hiddenProgressDialog();
                // A null or empty list reports nothing to the view, not even a failure; the view
                // only sees the dialog close.
                if (plateColor != null && plateColor.size() > 0) {
                    view.queryCarLicensePlateColorsSucess(plateColor);
                }
            }

            @Override
            public void onFailed(int error) {
                // Only a network-level failure reaches queryCarLicensePlateColorsFailed.
                view.hiddenProgressDialog();
                view.queryCarLicensePlateColorsFailed(R.string.carinquirykit_failed_to_get_car_platecolors);
            }
        });
    }

    /**
     * 获取车辆类型信息
     *
     * @param view
     * @param akUser
     */
    public void queryMotorCarTypes(final CICarWebContract.CICarInquiryAdvancedView view, AKUser akUser) {
        // Same success and failure pattern as queryCarColors, delivering motor vehicle types
        // through the car type callbacks.
        if (view == null || akUser == null) {
            return;
        }
        view.showMyProgressDialog();
        CICarWebModel.getInstance().queryMotorCarTypes(akUser, new NetCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<CarInfo>> arrayListBaseBean) {
                view.hiddenProgressDialog();
                if (arrayListBaseBean != null && arrayListBaseBean.getContent() != null) {
                    ArrayList<CarInfo> productList = arrayListBaseBean.getContent();
                    if (productList == null || productList.size() <= 0) {
                        return;
                    }
                    // Shares queryCarTypesSucess with queryNoMotorCarTypes, so the view cannot
                    // tell from the callback which request produced the list.
                    view.queryCarTypesSucess(productList);
                } else {
                    view.queryCarTypesFailed(R.string.carinquirykit_failed_to_get_car_types);
                }
            }

            @Override
            public void onFailed(int error) {
                view.hiddenProgressDialog();
                view.queryCarTypesFailed(R.string.carinquirykit_failed_to_get_car_types);
            }
        });
    }

    /**
     * 获取车辆进出口信息
     *
     * @param view
     * @param akUser
     */
    public void queryCarAccessAreas(final CICarWebContract.CICarInquiryAdvancedView view, AKUser akUser) {
        // Overload for the advanced search view. Java picks it, or the overload below, from the
        // static type of the view argument; both bodies behave the same.
        if (view == null || akUser == null) {
            return;
        }
        view.showMyProgressDialog();
        CICarWebModel.getInstance().queryCarAccessAreas(akUser, new NetCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<CarInfo>> arrayListBaseBean) {
                view.hiddenProgressDialog();
                if (arrayListBaseBean != null && arrayListBaseBean.getContent() != null) {
                    ArrayList<CarInfo> productList = arrayListBaseBean.getContent();
                    if (productList == null || productList.size() <= 0) {
                        return;
                    }
                    view.queryCarAccessAreasSucess(productList);
                } else {
                    view.queryCarAccessAreasFailed(R.string.carinquirykit_failed_to_get_access_areas);
                }
            }

            @Override
            public void onFailed(int error) {
                view.hiddenProgressDialog();
                view.queryCarAccessAreasFailed(R.string.carinquirykit_failed_to_get_access_areas);
            }
        });
    }

    /**
     * Overload for the plain inquiry view, with the same request and result handling as the
     * advanced-view version.
     */
    public void queryCarAccessAreas(final CICarWebContract.CICarInquiryView view, AKUser akUser) {
        if (view == null || akUser == null) {
            return;
        }
        view.showMyProgressDialog();
        CICarWebModel.getInstance().queryCarAccessAreas(akUser, new NetCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<CarInfo>> arrayListBaseBean) {
                view.hiddenProgressDialog();
                if (arrayListBaseBean != null && arrayListBaseBean.getContent() != null) {
                    ArrayList<CarInfo> productList = arrayListBaseBean.getContent();
                    if (productList == null || productList.size() <= 0) {
                        return;
                    }
                    view.queryCarAccessAreasSucess(productList);
                } else {
                    view.queryCarAccessAreasFailed(R.string.carinquirykit_failed_to_get_access_areas);
                }
            }

            @Override
            public void onFailed(int error) {
                view.hiddenProgressDialog();
                view.queryCarAccessAreasFailed(R.string.carinquirykit_failed_to_get_access_areas);
            }
        });
    }

    /**
     * 查询非机动车类型
     *
     * @param view
     * @param akUser
     */
    public void queryNoMotorCarTypes(final CICarWebContract.CICarInquiryView view, AKUser akUser) {
        // Non-motor vehicle types are delivered through the same callbacks and failure string as
        // motor vehicle types.
        if (view == null || akUser == null) {
            return;
        }
        view.showMyProgressDialog();
        CICarWebModel.getInstance().queryNoMotorCarTypes(akUser, new NetCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<ArrayList<CarInfo>> arrayListBaseBean) {
                view.hiddenProgressDialog();
                if (arrayListBaseBean != null && arrayListBaseBean.getContent() != null) {
                    ArrayList<CarInfo> productList = arrayListBaseBean.getContent();
                    if (productList == null || productList.size() <= 0) {
                        return;
                    }
                    // Returns nothing when the list is empty, as in the other lookups.
                    view.queryCarTypesSucess(productList);
                } else {
                    view.queryCarTypesFailed(R.string.carinquirykit_failed_to_get_car_types);
                }
            }

            @Override
            public void onFailed(int error) {
                view.hiddenProgressDialog();
                view.queryCarTypesFailed(R.string.carinquirykit_failed_to_get_car_types);
            }
        });
    }

    /**
     * 查询非机动车记录
     *
     * @param view
     * @param akUser
     * @param isPullRefresh
     */
    public void queryNonMotorRecords(final CICarWebContract.CICarInquiryView view, AKUser akUser, final boolean isPullRefresh,
                                     FliterCondition fliterCondition) {
        // A null view or user, or a null filter, returns silently without showing the dialog.
        if (view == null || akUser == null) {
            return;
        }
        // The filter is checked separately because its getters are read before the request is
        // sent.
        if (fliterCondition == null) {
            return;
        }
        // Every callback below hides this dialog and ends the pull-refresh animation.
        view.showMyProgressDialog();
        // A fresh search restarts at page 1. A pull refresh requests whatever page the last
        // successful response left in currentPage.
        if (!isPullRefresh) {
            currentPage = 1;
        }
        // Sends the page, time range, tollgate ID and vehicle class. The page number is read now,
        // before the response can increment it.
        CICarWebModel.getInstance().queryNonMotorRecords(akUser, currentPage, fliterCondition.getStartTime(), fliterCondition.getEndTime(),
                fliterCondition.getTollgateID(), fliterCondition.getVehicleClass(), new NetCallback<BaseBean<ArrayList<CarRecordInfo>>>() {
                    @Override
                    public void onSuccessed(BaseBean<ArrayList<CarRecordInfo>> arrayListBaseBean) {
                        view.hiddenProgressDialog();
                        // finishRefresh runs on every outcome, so the refresh indicator never
                        // stays active.
                        view.finishRefresh();
                        // Only ret equal to 0 counts as success; content may still be null in that
                        // case.
                        if (arrayListBaseBean != null && arrayListBaseBean.getRet() == 0) {
                            // Created lazily so that a query that never succeeds leaves the field
                            // null.
                            if (carRecordInfos == null) {
                                carRecordInfos = new ArrayList<CarRecordInfo>();
                            }
                            List<CarRecordInfo> productList = arrayListBaseBean.getContent();
                            // Clearing happens only after a successful response arrives, so the
                            // old list stays visible until new data replaces it; a failed fresh
                            // search keeps it.
                            if (!isPullRefresh) {
                                carRecordInfos.clear();
                            }
                            // A pull refresh that returns nothing shows a toast, keeps the page
                            // number and list unchanged, and still passes the list to the view. A
                            // fresh search with no results clears the list, advances currentPage
                            // to 2 and passes an empty list. For example: a fresh search with 20
                            // rows leaves page 2 and 20 rows, a pull refresh with 20 more leaves
                            // page 3 and 40 rows, and an empty pull refresh keeps page 3.
                            if (isPullRefresh && (productList == null || productList.size() <= 0)) {
                                view.showToast(R.string.carinquirykit_list_no_more);
                            } else {
                                // Advanced before the records are checked, so a fresh search with
                                // an empty result still moves on to page 2.
                                currentPage++;
                                if (productList != null && productList.size() > 0) {
                                    for (CarRecordInfo record : productList) {
                                        if (record == null) {
                                            continue;
                                        }
                                        // Each record's first storage list is converted into
                                        // absolute URLs. The second list is only examined when
                                        // this first one is non-empty, because it sits inside this
                                        // block.
                                        ArrayList<FileInfo> carInfos = record.getStorageUrl1();
                                        if (record.getStorageUrl1() != null && record.getStorageUrl1().size() > 0) {
                                            int i = 0;
                                            ArrayList<String> urlInfos = new ArrayList<String>();
                                            // Any exception stops conversion for this record only.
                                            // The loop moves on to the next record, and this
                                            // record is still added with whatever fields had been
                                            // set; a null vehicle URL, for instance, fails at
                                            // indexOf.
                                            try {
                                                while (i < carInfos.size()) {
                                                    String tempurl = carInfos.get(i).getVehicleUrl();
                                                    if (tempurl.indexOf("http") == -1) {
                                                        urlInfos.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + tempurl);
                                                    } else {
                                                        // When the value already contains "http",
                                                        // TextUtil.urlPath extracts a path from it, and that
                                                        // path is rebased onto the user's platform IP and
                                                        // port rather than the host in the value.
                                                        urlInfos.add(
                                                                "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + TextUtil.urlPath(tempurl));
                                                    }
                                                    i++;
                                                }
                                                if (urlInfos.size() > 0) {
                                                    // Only the first converted URL from the first
                                                    // storage list is kept, as the record's single image
                                                    // URL.
                                                    record.setsUrl(urlInfos.get(0));
                                                }

                                                int j = 0;
                                                ArrayList<String> urlInfos2 = new ArrayList<String>();
                                                // Every converted URL from the second storage list
                                                // becomes the record's image list. It is left unset
                                                // when that storage list is null or empty.
                                                ArrayList<FileInfo> carInfos2 = record.getStorageUrl2();
                                                if (record.getStorageUrl2() != null && record.getStorageUrl2().size() > 0) {
                                                    while (j < carInfos2.size()) {
                                                        String tempurl = carInfos2.get(j).getVehicleUrl();
                                                        if (tempurl.indexOf("http") == -1) {
                                                            urlInfos2.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + tempurl);
                                                        } else {
                                                            urlInfos2.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort()
                                                                    + TextUtil.urlPath(tempurl));
                                                        }
                                                        j++;
                                                    }
                                                    if (urlInfos2.size() > 0) {
                                                        record.setImgUrls(urlInfos2);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // The failure is only printed; the record keeps any
                                                // URL fields already set and is still added below.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // The whole page is appended, including null entries and
                                    // records whose conversion failed, because the null check
                                    // above only skips conversion.
                                    carRecordInfos.addAll(productList);
                                }
                            }
                            // The view always receives the full accumulated list, not just the
                            // newly loaded page.
                            view.queryNonMotorRecordsSucess(carRecordInfos);
                        } else {
                            // A null bean or a non-zero ret leaves both the list and currentPage
                            // unchanged.
                            view.queryNonMotorRecordsFailed(R.string.carinquirykit_failed_to_get_nonmotorvehicle_list);
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        view.hiddenProgressDialog();
                        view.finishRefresh();
                        view.queryNonMotorRecordsFailed(R.string.carinquirykit_failed_to_get_nonmotorvehicle_list);
                    }
                });
    }

    /**
     * 过车记录查询的start
     *
     * @param view
     * @param akUser
     * @param isPullRefresh
     * @param condition
     */
    public void queryMotorRecords(final CICarWebContract.CICarInquiryView view, AKUser akUser, final boolean isPullRefresh, FliterCondition condition) {
        // Same preconditions as the non-motor record query: a null view, user or filter returns
        // without any view call.
        if (view == null || akUser == null) {
            return;
        }
        if (condition == null) {
            return;
        }
        view.showMyProgressDialog();
        // Plate search text is area followed by number, each added only if non-empty. Area "A"
        // with number "123" gives "A123", and an empty string is sent when both are empty.
        String carsearch = "";
        if (!TextUtils.isEmpty(condition.getCarArea())) {
            carsearch += condition.getCarArea();
        }
        if (!TextUtils.isEmpty(condition.getCarNum())) {
            carsearch += condition.getCarNum();
        }
        // Same page reset rule as the non-motor query: a fresh search restarts at page 1.
        if (!isPullRefresh) {
            currentPage = 1;
        }
        // Adds plate search text, plate color and vehicle color to the filters the non-motor query
        // sends.
        CICarWebModel.getInstance().queryMotorRecords(akUser, currentPage, condition.getStartTime(), condition.getEndTime(),
                condition.getTollgateID(), carsearch, condition.getPlateColor(), condition.getVehicleClass(), condition.getVehicleColor(),
                new NetCallback<BaseBean<ArrayList<CarRecordInfo>>>() {
                    @Override
                    public void onSuccessed(BaseBean<ArrayList<CarRecordInfo>> arrayListBaseBean) {
                        view.hiddenProgressDialog();
                        view.finishRefresh();
                        // From here the paging, clearing and URL conversion follow the non-motor
                        // record query step for step, sharing the same currentPage and list.
                        if (arrayListBaseBean != null && arrayListBaseBean.getRet() == 0) {
                            if (carRecordInfos == null) {
                                carRecordInfos = new ArrayList<CarRecordInfo>();
                            }
                            List<CarRecordInfo> productList = arrayListBaseBean.getContent();
                            if (!isPullRefresh) {
                                carRecordInfos.clear();
                            }
                            // An empty pull refresh shows a toast and keeps the page; an empty
                            // fresh search advances the page and delivers an empty list.
                            if (isPullRefresh && (productList == null || productList.size() <= 0)) {
                                view.showToast(R.string.carinquirykit_list_no_more);
                            } else {
                                currentPage++;
                                if (productList != null && productList.size() > 0) {
                                    for (CarRecordInfo record : productList) {
                                        if (record == null) {
                                            continue;
                                        }
                                        // Conversion of the first storage list gives the single
                                        // image URL, and the nested second list gives the image
                                        // list, inside one try block per record.
                                        ArrayList<FileInfo> carInfos = record.getStorageUrl1();
                                        if (record.getStorageUrl1() != null && record.getStorageUrl1().size() > 0) {
                                            int i = 0;
                                            ArrayList<String> urlInfos = new ArrayList<String>();
                                            try {
                                                while (i < carInfos.size()) {
                                                    String tempurl = carInfos.get(i).getVehicleUrl();
                                                    if (tempurl.indexOf("http") == -1) {
                                                        urlInfos.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + tempurl);
                                                    } else {
                                                        urlInfos.add(
                                                                "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + TextUtil.urlPath(tempurl));
                                                    }
                                                    i++;
                                                }
                                                if (urlInfos.size() > 0) {
                                                    record.setsUrl(urlInfos.get(0));
                                                }

                                                int j = 0;
                                                ArrayList<String> urlInfos2 = new ArrayList<String>();
                                                ArrayList<FileInfo> carInfos2 = record.getStorageUrl2();
                                                if (record.getStorageUrl2() != null && record.getStorageUrl2().size() > 0) {
                                                    while (j < carInfos2.size()) {
                                                        String tempurl = carInfos2.get(j).getVehicleUrl();
                                                        if (tempurl.indexOf("http") == -1) {
                                                            urlInfos2.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + tempurl);
                                                        } else {
                                                            urlInfos2.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort()
                                                                    + TextUtil.urlPath(tempurl));
                                                        }
                                                        j++;
                                                    }
                                                    if (urlInfos2.size() > 0) {
                                                        record.setImgUrls(urlInfos2);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Null records and records that failed conversion are appended
                                    // as well.
                                    carRecordInfos.addAll(productList);
                                }
                            }
                            // Delivers the accumulated list through the motor-vehicle callback.
                            view.queryMotorRecordsSucess(carRecordInfos);
                        } else {
                            view.queryMotorRecordsFailed(R.string.carinquirykit_failed_to_get_motorvehicle_list);
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        view.hiddenProgressDialog();
                        view.finishRefresh();
                        view.queryMotorRecordsFailed(R.string.carinquirykit_failed_to_get_motorvehicle_list);
                    }
                });
    }

    public void queryAccessRecords(final CICarWebContract.CICarInquiryView view, AKUser akUser, final boolean isPullRefresh,
                                   FliterCondition condition) {
        // A null view, user or filter returns silently before the dialog is shown.
        if (view == null || akUser == null) {
            return;
        }
        if (condition == null) {
            return;
        }
        view.showMyProgressDialog();
        //车牌信息
        String carsearch = "";
        if (!TextUtils.isEmpty(condition.getCarArea())) {
            carsearch += condition.getCarArea();
        }
        if (!TextUtils.isEmpty(condition.getCarNum())) {
            carsearch += condition.getCarNum();
        }
        //进出口编号
        List<String> sAccessAreaIds = new ArrayList<>();
        // The list stays empty when no access area id is set and holds one id otherwise; an empty
        // list, never null, goes to the model.
        if (!TextUtils.isEmpty(condition.getsAccessAreaId())) {
            sAccessAreaIds.add(condition.getsAccessAreaId());
        }
        if (!isPullRefresh) {
            currentPage = 1;
        }
        // Sends time range, plate text, area ids, access mode and type ids, and the car user's
        // name and phone, using the shared page counter.
        CICarWebModel.getInstance().queryAccessRecords(akUser, currentPage, condition.getStartTime(), condition.getEndTime(),
                carsearch, sAccessAreaIds, condition.getiAccessModeId(), condition.getiAccessTypeId(),
                condition.getCarUserName(), condition.getCarUserPhone(),
                new NetCallback<BaseBean<ArrayList<CarRecordInfo>>>() {
                    @Override
                    public void onSuccessed(BaseBean<ArrayList<CarRecordInfo>> arrayListBaseBean) {
                        view.hiddenProgressDialog();
                        view.finishRefresh();
                        if (arrayListBaseBean != null && arrayListBaseBean.getRet() == 0) {
                            if (carRecordInfos == null) {
                                carRecordInfos = new ArrayList<CarRecordInfo>();
                            }
                            List<CarRecordInfo> productList = arrayListBaseBean.getContent();
                            if (!isPullRefresh) {
                                carRecordInfos.clear();
                            }
                            // Same empty-page rule as the other record queries: an empty pull
                            // refresh shows a toast and neither advances the page nor changes the
                            // list.
                            if (isPullRefresh && (productList == null || productList.size() <= 0)) {
                                view.showToast(R.string.carinquirykit_list_no_more);
                            } else {
                                currentPage++;
                                if (productList != null && productList.size() > 0) {
                                    for (CarRecordInfo record : productList) {
                                        if (record == null) {
                                            continue;
                                        }
                                        // Records without an image path are left as they are but
                                        // still appended below.
                                        if (TextUtils.isEmpty(record.getsUrl())) {
                                            continue;
                                        }
                                        String tempurl = record.getsUrl();
                                        // The record's own image path is rewritten in place using
                                        // the same http test as the other queries. There are no
                                        // storage lists here, and the conversion is not wrapped in
                                        // a try block.
                                        if (record.getsUrl().indexOf("http") == -1) {
                                            record.setsUrl("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + tempurl);
                                        } else {
                                            record.setsUrl("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort()
                                                    + TextUtil.urlPath(tempurl));
                                        }
                                    }
                                    // Appends the whole page, including null entries.
                                    carRecordInfos.addAll(productList);
                                }
                            }
                            // Delivers the accumulated list through the access record callback.
                            view.queryAccessRecordsSucess(carRecordInfos);
                        } else {
                            view.queryAccessRecordsFailed(R.string.carinquirykit_failed_to_get_gateway_list);
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        view.hiddenProgressDialog();
                        view.finishRefresh();
                        view.queryAccessRecordsFailed(R.string.carinquirykit_failed_to_get_gateway_list);
                    }
                });
    }

    public void getRootNodeInfoWithCurrentPage(final ComWebContract.DeviceListView view, AKUser akUser, String strParentID, final boolean isRootDevice,
                                               String strKeyWord, List<String> deviceTypes, List<String> encodeTypes) {
        // A null list of device types or encode types returns silently, just like a null view or
        // user. strParentID and strKeyWord are passed through unchecked.
        if (view == null || akUser == null || deviceTypes == null || encodeTypes == null) {
            return;
        }
        // This query shows no progress dialog, calls no finishRefresh, and leaves currentPage and
        // carRecordInfos untouched.
        CICarWebModel.getInstance().getRootNodeInfoSuccessWithCurrentPage(akUser, strParentID, isRootDevice, strKeyWord,
                deviceTypes, encodeTypes, new NetCallback<BaseBean<List<ComDevice>>>() {
                    @Override
                    public void onSuccessed(BaseBean<List<ComDevice>> listBaseBean) {
                        if (listBaseBean != null && listBaseBean.getContent() != null) {
                            List<ComDevice> comDevices = listBaseBean.getContent();
                            // A root request delivers the list even when it is empty. Only child
                            // requests turn an empty list into getDeviceNodata.
                            if (isRootDevice) {
                                view.getDeviceRootSuccess(comDevices);
                            } else {
                                // comDevices is known to be non-null here because getContent was
                                // checked above.
                                if (comDevices.size() == 0) {
                                    view.getDeviceNodata();
                                } else {
                                    view.getDeviceSubSuccess(comDevices);
                                }
                            }
                        } else {
                            // A null bean or null content is treated like a network failure.
                            view.getFaild();
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        // The error code is ignored; the view only learns that the request failed.
                        view.getFaild();
                    }
                });
    }

}
