/*
 * Shows one tab of deployment application records, vehicle or person depending on the iType
 * argument, with a horizontal strip of filter tabs above a list that supports pull-to-refresh and
 * pull-up loading. Tapping a filter tab opens an XPopup anchored under the strip. The popup's
 * confirm and reset callbacks write into the shared FliterCondition, relabel the tab and re-query
 * page one through the DeploymentManagementWebManager singleton. The manager replies through the
 * DeploymentManagementView callbacks, which render rows, toggle the failure view and close the
 * refresh indicator. The isLoadMore flag is set before every query and read in those callbacks,
 * and it links each reply to its request.
 */
package com.mobile.smartkit.deloymentmanagement;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.ApplicationRecordAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.FliterCondition;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.smartkit.deloymentmanagement.detail.CarDeploymentRecordDetailController;
import com.mobile.smartkit.deloymentmanagement.detail.FaceDeploymentRecordDetailController;
import com.mobile.smartkit.deloymentmanagement.upload.car.AddCarDeploymentApplicationController;
import com.mobile.smartkit.deloymentmanagement.upload.face.AddFaceDeploymentApplicationController;
import com.mobile.smartkit.deloymentmanagement.webinterface.contract.DeploymentManagementWebContract;
import com.mobile.smartkit.deloymentmanagement.webinterface.control.DeploymentManagementWebManager;
import com.mobile.smartkit.deloymentmanagement.windows.ApplicationCodeWidows;
import com.mobile.smartkit.deloymentmanagement.windows.ApplicationPersonWidows;
import com.mobile.smartkit.deloymentmanagement.windows.ApplicationTypeWidows;
import com.mobile.smartkit.deloymentmanagement.windows.CarBlongAreaWidows;
import com.mobile.smartkit.deloymentmanagement.windows.CarNumWidows;
import com.mobile.smartkit.deloymentmanagement.windows.DeploymentStatusWidows;
import com.mobile.smartkit.deloymentmanagement.windows.DeploymentTitleWidows;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the delegate for every popup it opens, as the item listener of the list adapter and as
 * the view the web manager reports to. It must be created through newInstance, because
 * onCreateViewFunc reads iType from the arguments bundle without a null check.
 */
public class TabDeploymentFragment extends PublicBaseFragment implements View.OnClickListener, View.OnTouchListener,
        OnRefreshLoadMoreListener, AlarmTimeWidows.TimePopWindowsDelegate, ApplicationTypeWidows.ApplicationTypeWidowsDelegate,
        CarNumWidows.CarNumWidowsDelegate, DeploymentTitleWidows.DeploymentTitleWidowsDelegate, ApplicationPersonWidows.ApplicationPersonWidowsDelegate,
        ApplicationCodeWidows.ApplicationCodeWidowsDelegate, ApplicationRecordAdapter.ItemClickListener, DeploymentManagementWebContract.DeploymentManagementView,
        DeploymentStatusWidows.DeploymentStatusWidowsDelegate, CarBlongAreaWidows.CarBlongAreaWidowsDelegate {
    /**
     * Request code for the vehicle add screen; any return with this code reloads page one,
     * whatever the result code.
     */
    private static final int REQUEST_ADD_CAR_DEPLOYMENT = 1;// 车辆布控申请
    /**
     * Request code for the person add screen; handled the same way as the vehicle code in
     * onActivityResult.
     */
    private static final int REQUEST_ADD_FACE_DEPLOYMENT = 2;// 人员布控申请
    /**
     * Request code for the detail screens. Its value 3 keeps it apart from the two add codes, and
     * on return it only sets isFromDetail instead of querying.
     */
    private int DETAIL_RESULT = 3;
    private LinearLayout timeLl;
    private ImageView timeStateImg;
    private TextView timeTxt;

    private LinearLayout deploymentStatusLl;
    private ImageView deploymentStatusImg;
    private TextView deploymentStatusTxt;

    private LinearLayout applicationTypeLL;
    private ImageView applicationTypeStateImg;
    private TextView applicationTypeTxt;
    private LinearLayout applicationCodeLl;
    private ImageView applicationCodeStateImg;
    private TextView applicationCodeTxt;

    private LinearLayout applicationPersonLl;
    private ImageView applicationPersonStateImg;
    private TextView applicationPersonTxt;

    private LinearLayout carNumLl;
    private ImageView carNumStateImg;
    private TextView carNumTxt;

    private LinearLayout deploymentTitleLl;
    private ImageView deploymentTitleStateImg;
    private TextView deploymentTitleTxt;

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout deploymentAddLl;

    private LinearLayout topLl;
    private HorizontalScrollView horizontalScrollView;

    private View view;

    private AlarmTimeWidows alarmTimeWidows;
    private DeploymentStatusWidows deploymentStatusWidows;
    private ApplicationTypeWidows applicationTypeWidows;
    private ApplicationPersonWidows applicationPersonWidows;
    private ApplicationCodeWidows applicationCodeWidows;
    private CarNumWidows carNumWidows;
    private CarBlongAreaWidows carBlongAreaWidows;
    private DeploymentTitleWidows deploymentTitleWidows;

    /**
     * Starts empty and is replaced by initSucess through setApplicationTypes. The type popup's
     * onShow reads this field each time it opens, so it gets the replaced list even when the popup
     * was built before the data arrived.
     */
    private ArrayList<DeploymentInfo> applicationTypes = new ArrayList<>();
    /**
     * Built from a string array in initData. Each entry's id is its position as text, and
     * onClickApplicationPersonConfirm depends on that numbering.
     */
    private ArrayList<DeploymentInfo> applicationPersons = new ArrayList<>();
    /**
     * Vehicle area choices, also built from a string array by position. onClickSelectCarArea hands
     * this list to the area popup and marks the chosen entry in it before reopening.
     */
    private ArrayList<DeploymentInfo> blongAreas = new ArrayList<>();
    /**
     * Stays null until initSucess delivers statuses. The status popup may therefore be built with
     * a null list; its onShow pushes the current field again each time it opens.
     */
    private ArrayList<DeploymentInfo> deploymentStatus;
    private RelativeLayout loadFailedRl;
    /**
     * The one filter object passed to every query. Filter callbacks change a single part of it and
     * re-query, so each request carries all current choices together. Start and end are stored as
     * days only, and full-day times are added only for display.
     */
    private FliterCondition fliterCondition;
    private ApplicationRecordAdapter adapter;
    /**
     * The last list handed to showData. It is kept so that initSucess can redraw the same rows
     * with deploymentAllInfo when the dictionary reply arrives after the records.
     */
    private ArrayList<ApplicationRecord> carRecordInfos;// 布控记录信息
    private CircleProgressBarView circleProgressBarView;
    private AKUser akUser;

    /**
     * Either the vehicle or the person deployment type constant. It selects which filter tabs are
     * visible, which query runs, and which add or detail screen opens.
     */
    private int iType;
    /**
     * Set once the view has been inflated and bound, so lazyLoad never queries before the list and
     * filter exist.
     */
    private boolean isPrepared;
    /**
     * Written immediately before each query and read by the success, failure and finishRefresh
     * callbacks. false means page one, true means the next page.
     */
    private boolean isLoadMore;// 设置下拉刷新、上拉加载标志
    /**
     * Dictionary data from initSucess. It is passed to the adapter with every render and to the
     * add screens and the vehicle detail screen; it is null until init succeeds.
     */
    private DeploymentAllInfo deploymentAllInfo;

    /**
     * Set when the detail screen returns. It makes the next lazyLoad skip one reload, so the list
     * keeps its rows and position.
     */
    private boolean isFromDetail;

    /**
     * Left empty; iType is read from the arguments in onCreateViewFunc instead.
     */
    @Override
    protected void getBundleData() {

    }

    /**
     * A null argument is replaced by an empty list, so the popup loops and update calls never
     * receive null from here.
     */
    public void setApplicationTypes(ArrayList<DeploymentInfo> applicationTypes) {
        this.applicationTypes = applicationTypes == null ? new ArrayList<DeploymentInfo>() : applicationTypes;
    }

    /**
     * Same null-to-empty rule as setApplicationTypes. Before this runs the field can still be
     * null, and the status onShow checks for that.
     */
    public void setDeploymentStatus(ArrayList<DeploymentInfo> deploymentStatus) {
        this.deploymentStatus = deploymentStatus == null ? new ArrayList<DeploymentInfo>() : deploymentStatus;
    }

    /**
     * Puts iType into the arguments under "iType", the key onCreateViewFunc reads back.
     */
    public static TabDeploymentFragment newInstance(int iType) {
        Bundle bundle = new Bundle();
        bundle.putInt("iType", iType);
        TabDeploymentFragment tabDeploymentFragment = new TabDeploymentFragment();
        tabDeploymentFragment.setArguments(bundle);
        return tabDeploymentFragment;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.smartkit_tab_fragment, null);
        // Read before initView because initFresh passes iType to the adapter it creates.
        iType = getArguments().getInt("iType");
        // Marks the fragment ready so that lazyLoad, called at the end of this method and possibly
        // again later, is allowed to query.
        isPrepared = true;
        // Created before initData, which writes today's dates into it, and before any query that
        // sends it.
        fliterCondition = new FliterCondition();
        akUser = AKUserUtils.getUserInfo(getActivity());
        // initView has to come before addListener, which attaches listeners to the bound views and
        // to the adapter that initFresh creates.
        initView();
        addListener();
        loadFliterView(iType);
        initData();
        // Requests the dictionary data, which arrives in initSucess. That reply may come before or
        // after the first record reply, and initSucess handles both orders.
        init(akUser);// 初始化布控接口
        // Loads page one straight away if the fragment is visible. Otherwise it waits for a later
        // lazyLoad call.
        lazyLoad();
        return view;
    }

    /**
     * Binds each filter tab as a container, a label and an arrow, the same triple that
     * setViewState takes, then prepares the list.
     */
    private void initView() {
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.smartkit_horizontalscrollview);

        topLl = (LinearLayout) view.findViewById(R.id.smartkit_top_ll);

        timeLl = (LinearLayout) view.findViewById(R.id.smartkit_time_ll);
        timeTxt = (TextView) view.findViewById(R.id.smartkit_time_txt);
        timeStateImg = (ImageView) view.findViewById(R.id.smartkit_time_state_img);

        deploymentStatusLl = (LinearLayout) view.findViewById(R.id.smartkit_deployment_car_status_ll);
        deploymentStatusTxt = (TextView) view.findViewById(R.id.smartkit_deployment_car_status_txt);
        deploymentStatusImg = (ImageView) view.findViewById(R.id.smartkit_deployment_car_status_img);

        applicationTypeLL = (LinearLayout) view.findViewById(R.id.smartkit_application_type_ll);
        applicationTypeTxt = (TextView) view.findViewById(R.id.smartkit_application_type_txt);
        applicationTypeStateImg = (ImageView) view.findViewById(R.id.smartkit_application_type_state_img);

        carNumLl = (LinearLayout) view.findViewById(R.id.smartkit_car_num_ll);
        carNumTxt = (TextView) view.findViewById(R.id.smartkit_car_num_txt);
        carNumStateImg = (ImageView) view.findViewById(R.id.smartkit_car_num_state_img);

        deploymentTitleLl = (LinearLayout) view.findViewById(R.id.smartkit_deployment_title_ll);
        deploymentTitleTxt = (TextView) view.findViewById(R.id.smartkit_deployment_title_txt);
        deploymentTitleStateImg = (ImageView) view.findViewById(R.id.smartkit_deployment_title_state_img);

        applicationCodeLl = (LinearLayout) view.findViewById(R.id.smartkit_deployment_car_application_code_ll);
        applicationCodeTxt = (TextView) view.findViewById(R.id.smartkit_deployment_car_application_code_txt);
        applicationCodeStateImg = (ImageView) view.findViewById(R.id.smartkit_deployment_car_application_code_state_img);

        applicationPersonLl = (LinearLayout) view.findViewById(R.id.smartkit_deployment_car_application_person_ll);
        applicationPersonTxt = (TextView) view.findViewById(R.id.smartkit_deployment_car_application_person_txt);
        applicationPersonStateImg = (ImageView) view.findViewById(R.id.smartkit_deployment_car_application_person_state_img);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartkit_fragment_smartrefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.smartkit_fragment_recyclerview);
        loadFailedRl = (RelativeLayout) view.findViewById(R.id.smartkit_list_load_failed);
        deploymentAddLl = (LinearLayout) view.findViewById(R.id.smartkit_deployment_add_ll);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        initFresh();
    }

    /**
     * 初始化List
     */
    private void initFresh() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives iType when it is constructed, so it is built only after iType has
        // been read.
        adapter = new ApplicationRecordAdapter(getActivity(), iType);
        recyclerView.setAdapter(adapter);
        // Allows pulling up for more even when page one does not fill the screen, so a short list
        // can still request the next page.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
    }

    /**
     * The vehicle type shows car number, title and status tabs and hides code and type. The person
     * type does the reverse. Any other iType leaves the visibilities set in the layout.
     */
    private void loadFliterView(int iType) {
        if (iType == DeploymentManagementMacro.SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL) {// 车辆布撤控
            carNumLl.setVisibility(View.VISIBLE);
            deploymentTitleLl.setVisibility(View.VISIBLE);
            applicationCodeLl.setVisibility(View.GONE);
            applicationTypeLL.setVisibility(View.GONE);
            deploymentStatusLl.setVisibility(View.VISIBLE);
            applicationPersonTxt.setText(R.string.smartkit_deployment_user);
        } else if (iType == DeploymentManagementMacro.SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL) {// 人员布撤控
            carNumLl.setVisibility(View.GONE);
            deploymentTitleLl.setVisibility(View.GONE);
            applicationCodeLl.setVisibility(View.VISIBLE);
            applicationTypeLL.setVisibility(View.VISIBLE);
            deploymentStatusLl.setVisibility(View.GONE);
            applicationPersonTxt.setText(R.string.smartkit_deployment_user);
        }
    }

    /**
     * Defaults the time filter to today. The filter keeps only the day, and the label is built
     * from the bounds 00:00:00 to 23:59:59, the same bounds the time popup's onShow rebuilds.
     */
    private void initData() {
        String sSTime;
        String sETime;
        sSTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
        sETime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59:59";
        fliterCondition.setsStartTime(DateUtils.format(new Date(), "yyyy-MM-dd"));
        fliterCondition.setsEndTime(DateUtils.format(new Date(), "yyyy-MM-dd"));
        showTime(sSTime, sETime);

        // Both lists come from string arrays through deploymentInfoArrayList, so their ids are
        // positions "0", "1" and so on.
        applicationPersons = deploymentInfoArrayList(R.array.smartkit_application_person_array);
        blongAreas = deploymentInfoArrayList(R.array.smartkit_car_blong_area_array);
    }

    /**
     * The horizontal strip gets a touch listener instead of a click listener, so onTouch can keep
     * ancestors from taking its drag gestures.
     */
    private void addListener() {
        timeLl.setOnClickListener(this);
        applicationTypeLL.setOnClickListener(this);
        deploymentStatusLl.setOnClickListener(this);
        carNumLl.setOnClickListener(this);
        deploymentTitleLl.setOnClickListener(this);
        applicationCodeLl.setOnClickListener(this);
        applicationPersonLl.setOnClickListener(this);
        // Must run after initFresh, or the adapter would still be null here.
        horizontalScrollView.setOnTouchListener(this);
        deploymentAddLl.setOnClickListener(this);
        adapter.setRecyclerViewOnItemClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Handles taps on the seven filter tabs and the add button. A popup is built at most once per
     * tab and reused after that.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each filter branch highlights its own tab and resets the other six, so at most one tab
        // looks open. The time tab scrolls the strip fully left; the car number, title and person
        // tabs scroll it fully right.
        if (id == R.id.smartkit_time_ll) {
            setViewState(true, timeStateImg, timeLl, timeTxt);
            setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            scrollToLeft();
            // The first tap builds the popup under topLl and shows it. Later taps toggle it: if it
            // is showing, it is dismissed and the tab reset; otherwise the delegate is rebound and
            // the popup shown again.
            if (alarmTimeWidows == null) {
                alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // Opens the picker on the stored range by adding full-day times to
                                // the stored days. If either day is empty, the picker keeps its
                                // own previous values.
                                if (fliterCondition == null) return;
                                if (!TextUtils.isEmpty(fliterCondition.getsStartTime()) && !TextUtils.isEmpty(fliterCondition.getsEndTime())) {
                                    String sSTime = fliterCondition.getsStartTime() + " 00:00:00";
                                    String sETime = fliterCondition.getsEndTime() + " 23:59:59";
                                    alarmTimeWidows.setmTime(sSTime, sETime);
                                }
                            }

                            // Resets the tab however the popup closes, including automatic
                            // dismissal, so the arrow and background never stay in the open state.
                            @Override
                            public void onDismiss() {
                                setViewState(false, timeStateImg, timeLl, timeTxt);
                            }
                        }).asCustom(new AlarmTimeWidows(getContext()));
                alarmTimeWidows.setDelegate(this);
                alarmTimeWidows.show();
            } else {
                // A second tap on an open tab closes the popup and resets the tab here as well, so
                // the tab is restored without depending on the callback.
                if (alarmTimeWidows.isShow()) {
                    alarmTimeWidows.dismiss();
                    setViewState(false, timeStateImg, timeLl, timeTxt);
                } else {
                    alarmTimeWidows.setDelegate(this);
                    alarmTimeWidows.show();
                }
            }
        } else if (id == R.id.smartkit_deployment_car_status_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(true, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            if (deploymentStatusWidows == null) {
                deploymentStatusWidows = (DeploymentStatusWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // When a status is stored, marks every entry whose id equals it
                                // and then pushes the list into the popup. With nothing stored the
                                // list is pushed unchanged. A null or empty list returns before
                                // any push.
                                if (fliterCondition != null && !TextUtils.isEmpty(fliterCondition.getsDeploymentStatusId())) {
                                    if (deploymentStatus == null || deploymentStatus.size() <= 0) return;
                                    for (DeploymentInfo deploymentInfo : deploymentStatus) {
                                        if (deploymentInfo == null) continue;
                                        if (fliterCondition.getsDeploymentStatusId().equals(deploymentInfo.getId())) {
                                            deploymentInfo.setSelected(true);
                                        }
                                    }
                                    if (deploymentStatusWidows == null) return;
                                    deploymentStatusWidows.update(deploymentStatus);
                                } else {
                                    if (deploymentStatusWidows == null) return;
                                    deploymentStatusWidows.update(deploymentStatus);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
                            }
                        }).asCustom(new DeploymentStatusWidows(getContext(), deploymentStatus));
                deploymentStatusWidows.setDeploymentStatusWidowsDelegate(this);
                deploymentStatusWidows.show();
            } else {
                if (deploymentStatusWidows.isShow()) {
                    deploymentStatusWidows.dismiss();
                    setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
                } else {
                    deploymentStatusWidows.setDeploymentStatusWidowsDelegate(this);
                    deploymentStatusWidows.show();
                }
            }
        } else if (id == R.id.smartkit_application_type_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            setViewState(true, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            if (applicationTypeWidows == null) {
                applicationTypeWidows = (ApplicationTypeWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // Same marking as the status popup, against the stored application
                                // type id. Entries that are null are skipped.
                                if (fliterCondition != null && !TextUtils.isEmpty(fliterCondition.getsApplicationTypeId())) {
                                    if (applicationTypes == null || applicationTypes.size() <= 0) return;
                                    for (DeploymentInfo deploymentInfo : applicationTypes) {
                                        if (deploymentInfo == null) continue;
                                        if (fliterCondition.getsApplicationTypeId().equals(deploymentInfo.getId())) {
                                            deploymentInfo.setSelected(true);
                                        }
                                    }
                                    if (applicationTypeWidows == null) return;
                                    applicationTypeWidows.update(applicationTypes);
                                } else {
                                    if (applicationTypeWidows == null) return;
                                    applicationTypeWidows.update(applicationTypes);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
                            }
                        }).asCustom(new ApplicationTypeWidows(getContext(), applicationTypes));
                applicationTypeWidows.setApplicationTypeWidowsDelegate(this);
                applicationTypeWidows.show();
            } else {
                if (applicationTypeWidows.isShow()) {
                    applicationTypeWidows.dismiss();
                    setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
                } else {
                    applicationTypeWidows.setApplicationTypeWidowsDelegate(this);
                    applicationTypeWidows.show();
                }
            }
        } else if (id == R.id.smartkit_car_num_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            setViewState(true, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            scrollToRight();
            if (carNumWidows == null) {
                carNumWidows = (CarNumWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                if (fliterCondition == null && !TextUtils.isEmpty(fliterCondition.getsCarNum())) return;
                                // Prefills the popup with the stored area caption and car number,
                                // so it reopens on the current choice.
                                carNumWidows.setCarNum(fliterCondition.getCarArea(), fliterCondition.getsCarNum());
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, carNumStateImg, carNumLl, carNumTxt);
                            }
                        }).asCustom(new CarNumWidows(getContext()));
                carNumWidows.setDelegate(this);
                carNumWidows.show();
            } else {
                if (carNumWidows.isShow()) {
                    carNumWidows.dismiss();
                    setViewState(false, carNumStateImg, carNumLl, carNumTxt);
                } else {
                    carNumWidows.setDelegate(this);
                    carNumWidows.show();
                }
            }
        } else if (id == R.id.smartkit_deployment_title_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(true, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            scrollToRight();
            if (deploymentTitleWidows == null) {
                deploymentTitleWidows = (DeploymentTitleWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                if (fliterCondition == null && !TextUtils.isEmpty(fliterCondition.getsDeploymentTitle())) return;
                                // Prefills the title input from the filter, so a reopened popup
                                // shows the title the list is filtered by.
                                deploymentTitleWidows.setTitle(fliterCondition.getsDeploymentTitle());
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
                            }
                        }).asCustom(new DeploymentTitleWidows(getContext()));
                deploymentTitleWidows.setDelegate(this);
                deploymentTitleWidows.show();
            } else {
                if (deploymentTitleWidows.isShow()) {
                    deploymentTitleWidows.dismiss();
                    setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
                } else {
                    deploymentTitleWidows.setDelegate(this);
                    deploymentTitleWidows.show();
                }
            }
        } else if (id == R.id.smartkit_deployment_car_application_code_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            setViewState(true, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            if (applicationCodeWidows == null) {
                applicationCodeWidows = (ApplicationCodeWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                if (fliterCondition == null && !TextUtils.isEmpty(fliterCondition.getsApplicationCode())) return;
                                // Prefills the code input from the filter, the same way the title
                                // popup does.
                                applicationCodeWidows.setapplicationCode(fliterCondition.getsApplicationCode());
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
                            }
                        }).asCustom(new ApplicationCodeWidows(getContext()));
                applicationCodeWidows.setDelegate(this);
                applicationCodeWidows.show();
            } else {
                if (applicationCodeWidows.isShow()) {
                    applicationCodeWidows.dismiss();
                    setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
                } else {
                    applicationCodeWidows.setDelegate(this);
                    applicationCodeWidows.show();
                }
            }
        } else if (id == R.id.smartkit_deployment_car_application_person_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            setViewState(true, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            scrollToRight();
            if (applicationPersonWidows == null) {
                applicationPersonWidows = (ApplicationPersonWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // Marks the person entry whose id equals the stored person id
                                // before pushing the list. Ids here are array positions, so "1" is
                                // the second entry of the person array.
                                if (fliterCondition != null && !TextUtils.isEmpty(fliterCondition.getsApplicationPersonId())) {
                                    if (applicationPersons == null || applicationPersons.size() <= 0) return;
                                    for (DeploymentInfo deploymentInfo : applicationPersons) {
                                        if (deploymentInfo == null) continue;
                                        if (fliterCondition.getsApplicationPersonId().equals(deploymentInfo.getId())) {
                                            deploymentInfo.setSelected(true);
                                        }
                                    }
                                    if (applicationPersonWidows == null) return;
                                    applicationPersonWidows.update(applicationPersons);
                                } else {
                                    if (applicationPersonWidows == null) return;
                                    applicationPersonWidows.update(applicationPersons);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
                            }
                        }).asCustom(new ApplicationPersonWidows(getContext(), applicationPersons));
                applicationPersonWidows.setApplicationPersonWidowsDelegate(this);
                applicationPersonWidows.show();
            } else {
                if (applicationPersonWidows.isShow()) {
                    applicationPersonWidows.dismiss();
                    setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
                } else {
                    applicationPersonWidows.setApplicationPersonWidowsDelegate(this);
                    applicationPersonWidows.show();
                }
            }
        } else if (id == R.id.smartkit_deployment_add_ll) {
            // Opens the add screen for the current type and passes deploymentAllInfo, which is
            // null if init has not succeeded yet. The request code makes onActivityResult reload
            // page one on return.
            if (iType == DeploymentManagementMacro.SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL) {// 车辆布撤控
                Intent carIntent = new Intent();
                carIntent.setClass(getActivity(), AddCarDeploymentApplicationController.class);
                Bundle carBundle = new Bundle();
                carBundle.putSerializable("deploymentAllInfo", deploymentAllInfo);
                carIntent.putExtras(carBundle);
                startActivityForResult(carIntent, REQUEST_ADD_CAR_DEPLOYMENT);
            } else if (iType == DeploymentManagementMacro.SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL) {// 人员布撤控
                Intent faceIntent = new Intent();
                faceIntent.setClass(getActivity(), AddFaceDeploymentApplicationController.class);
                Bundle faceBundle = new Bundle();
                faceBundle.putSerializable("deploymentAllInfo", deploymentAllInfo);
                faceIntent.putExtras(faceBundle);
                startActivityForResult(faceIntent, REQUEST_ADD_FACE_DEPLOYMENT);
            }
        }
    }

    /**
     * 转换title和对应序列list
     *
     * @param resId
     * @return
     */
    private ArrayList<DeploymentInfo> deploymentInfoArrayList(int resId) {
        // Turns a string array into entries whose id is the position as text and whose caption is
        // the string. For example, a three-entry array gives ids "0", "1" and "2" in array order.
        ArrayList<DeploymentInfo> listData = new ArrayList<>();
        String[] titles = getResources().getStringArray(resId);
        if (titles == null) return listData;
        for (int i = 0; i < titles.length; i++) {
            DeploymentInfo deploymentInfo = new DeploymentInfo();
            deploymentInfo.setCaption(titles[i]);
            deploymentInfo.setId(i + "");
            listData.add(deploymentInfo);
        }
        return listData;
    }

    /**
     * Skips exactly one load after the detail screen returns and clears the flag for the next
     * call. After that it loads page one only when the view is ready and isVisible, a flag from
     * the base class, is true.
     */
    @Override
    protected void lazyLoad() {
        if (isFromDetail) {
            isFromDetail = false;
            return;
        }
        if (false == isPrepared || false == isVisible) {
            return;
        }
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * @param iDeploymentType 车辆布撤控或人员布撤控
     */
    private void queryDeploymentRecords(int iDeploymentType, boolean isLoadMore) {
        if (akUser == null) return;
        if (iDeploymentType == DeploymentManagementMacro.SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL) {// 车辆布撤控
            queryDispositionList(akUser, isLoadMore);
        } else if (iDeploymentType == DeploymentManagementMacro.SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL) {// 人员布撤控
            queryApplyControlList(akUser, isLoadMore);
        }
    }

    /**
     * 查询车辆布控记录信息
     *
     * @param isLoadMore
     */
    private void queryDispositionList(AKUser akUser, boolean isLoadMore) {
        if (akUser == null) return;
        // Passes the shared filter and the page flag to the singleton manager. The fragment passes
        // itself, so the reply arrives in queryDispositionListSucess or
        // queryDispositionListFailed.
        DeploymentManagementWebManager.getInstance().queryDispositionList(this, akUser, isLoadMore, fliterCondition);
    }

    /**
     * 初始化
     */
    private void init(AKUser akUser) {
        if (akUser == null) return;
        // The reply arrives in initSucess or initFailed. Without a user nothing is requested and
        // the dictionaries stay as they are.
        DeploymentManagementWebManager.getInstance().init(this, akUser);
    }

    /**
     * 查询人员布控记录信息
     *
     * @param isLoadMore
     */
    private void queryApplyControlList(AKUser akUser, boolean isLoadMore) {
        if (akUser == null) return;
        // Person counterpart of queryDispositionList; the reply arrives in
        // queryApplyControlListSucess or queryApplyControlListFailed.
        DeploymentManagementWebManager.getInstance().queryApplyControlList(this, akUser, isLoadMore, fliterCondition);
    }

    /**
     * 展示数据到adapter
     *
     * @param applicationRecords
     */
    private void showData(ArrayList<ApplicationRecord> applicationRecords, DeploymentAllInfo deploymentAllInfo) {
        // Replaces all adapter rows with the received list together with the dictionary data. A
        // null list is only logged, and the current rows stay on screen.
        if (applicationRecords == null || applicationRecords.size() < 0) {
            L.e("carRecordInfos == null || carRecordInfos.size() < 0");
        } else {
            // Cached before rendering so initSucess can draw the same rows again once
            // deploymentAllInfo is available.
            carRecordInfos = applicationRecords;
            if (adapter != null) {
                // An idle list is updated at once. While it scrolls, the update is skipped if
                // RecyclerView is computing a layout, because notifying it then throws
                // IllegalStateException; that reply's rows are not shown, though the cache above
                // still holds them.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {//没有滚动
                    adapter.setData(applicationRecords, deploymentAllInfo);
                    adapter.notifyDataSetChanged();
                } else {
                    if (!recyclerView.isComputingLayout()) {//重点
                        adapter.setData(applicationRecords, deploymentAllInfo);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 改变状态
     *
     * @param isChoosed
     * @param stateImg
     * @param linearLayout
     * @param selected_TextView
     */
    private void setViewState(boolean isChoosed, ImageView stateImg, LinearLayout linearLayout, TextView selected_TextView) {
        // Restyles one tab as open or closed. Open turns the arrow up, moves the 9dp bottom gap
        // from the margin into the padding and uses the open background, so the tab reaches down
        // to the popup. Closed turns the arrow down, puts the 9dp back into the margin and removes
        // the padding. The left and top margins stay 8dp and 9dp.
        int color = 0;
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            if (isChoosed) {
                stateImg.setImageResource(R.drawable.smartkit_img_arrow_up);
                params.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
                linearLayout.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(), 9));
                linearLayout.setBackgroundResource(R.drawable.smartkit_time_open_bg);
                color = getResources().getColor(R.color.smartkit_text_select_bg);
            } else {
                stateImg.setImageResource(R.drawable.smartkit_img_arrow_down);
                params.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setBackgroundResource(R.drawable.smartkit_time_close_bg);
                color = getResources().getColor(R.color.smartkit_text_default_bg);
            }
            // The colour and the layout params are applied last, after both branches have chosen
            // their values.
            selected_TextView.setTextColor(color);
            linearLayout.setLayoutParams(params);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("setViewState", "" + e);
        }
    }

    /**
     * 展示时间
     *
     * @param Start
     * @param end
     */
    private void showTime(String Start, String end) {
        // Parses with a minute-precision pattern. parse reads only the prefix it needs, so
        // trailing seconds are ignored, and the value is formatted again without the year. For
        // example, "yyyy-MM-dd 23:59:59" becomes "MM-dd 23:59". Unparseable input is printed and
        // leaves the label unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
        try {
            Start = simpleDateFormat1.format(simpleDateFormat.parse(Start));
            end = simpleDateFormat1.format(simpleDateFormat.parse(end));
            timeTxt.setText(Start + getResources().getString(R.string.smartkit_main_filterdlg_time_range) + end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚到最右边
     */
    private void scrollToRight() {
        // Posted so the scroll runs after pending layout, when the strip's width already reflects
        // the restyled tab.
        if (horizontalScrollView == null) return;
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * 滚到最左
     */
    private void scrollToLeft() {
        // Posted for the same reason as scrollToRight; it is used by the time tab, the leftmost
        // part of the strip.
        if (horizontalScrollView == null) return;
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });
    }

    /**
     * On down and move, asks the ancestors not to intercept, so horizontal drags on the filter
     * strip are not taken by an enclosing view. Up releases the claim. Returning false lets the
     * HorizontalScrollView still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Marks the next reply as a next-page reply before querying. The success and failure callbacks
     * then leave the view visibility alone, and finishRefresh closes the load-more footer.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * A pull-down reloads page one with the current filter, and finishRefresh then closes the
     * header.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Stores both ends in day-only form for the query while the label shows the full values
     * through showTime. The popup is closed here if it is still open, then page one is reloaded.
     */
    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        fliterCondition.setsStartTime(DateUtils.format(startTime, "yyyy-MM-dd"));
        fliterCondition.setsEndTime(DateUtils.format(endTime, "yyyy-MM-dd"));
        showTime(startTime, endTime);
        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
            setViewState(false, timeStateImg, timeLl, timeTxt);
        }
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Closes the popup first and then stores the entry's code as the type filter, showing its
     * caption on the tab. A null entry, or an unbound label, only closes the popup and sends no
     * query.
     */
    @Override
    public void onClickApplicationTypeConfirm(DeploymentInfo deploymentInfo) {
        if (applicationTypeWidows != null) {
            if (applicationTypeWidows.isShow()) {
                applicationTypeWidows.dismiss();
                setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            }
        }
        if (deploymentInfo == null) return;
        if (applicationTypeTxt == null) return;
        fliterCondition.setsApplicationTypeId(deploymentInfo.getCode());
        applicationTypeTxt.setText(deploymentInfo.getCaption());
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * An empty type id clears that part of the filter. The tab gets its default caption back and
     * page one is reloaded.
     */
    @Override
    public void onClickApplicationTypeReset() {
        if (applicationTypeWidows != null) {
            if (applicationTypeWidows.isShow()) {
                applicationTypeWidows.dismiss();
                setViewState(false, applicationTypeStateImg, applicationTypeLL, applicationTypeTxt);
            }
        }
        fliterCondition.setsApplicationTypeId("");
        if (applicationTypeTxt == null) return;
        applicationTypeTxt.setText(R.string.smartkit_deployment_car_application_type);
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Same flow as the type confirm: the entry's code becomes the status filter and its caption
     * becomes the tab label.
     */
    @Override
    public void onClickDeploymentStatusConfirm(DeploymentInfo deploymentInfo) {
        if (deploymentStatusWidows != null) {
            if (deploymentStatusWidows.isShow()) {
                deploymentStatusWidows.dismiss();
                setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            }
        }
        if (deploymentInfo == null) return;
        if (deploymentStatusTxt == null) return;
        fliterCondition.setsDeploymentStatusId(deploymentInfo.getCode());
        deploymentStatusTxt.setText(deploymentInfo.getCaption());
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Clears the status filter, restores the default status caption and reloads page one.
     */
    @Override
    public void onClickDeploymentStatusReset() {
        if (deploymentStatusWidows != null) {
            if (deploymentStatusWidows.isShow()) {
                deploymentStatusWidows.dismiss();
                setViewState(false, deploymentStatusImg, deploymentStatusLl, deploymentStatusTxt);
            }
        }
        fliterCondition.setsDeploymentStatusId("");
        if (deploymentStatusTxt == null) return;
        deploymentStatusTxt.setText(R.string.smartkit_deployment_car_status);
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Builds the label from area plus number. For example, area "A" with number "123" shows
     * "A123", number alone shows just the number, and both empty show the default caption. Area,
     * area id and number are then stored, replacing whatever onClickBlongAreaConfirm wrote.
     */
    @Override
    public void onClickCarNumConfirm(String carArea, String carAreaId, String carNum) {
        if (carNumWidows != null) {
            if (carNumWidows.isShow()) {
                carNumWidows.dismiss();
                setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            }
        }
        String txt = "";
        if (!TextUtils.isEmpty(carArea)) {
            txt = carArea;
        }

        if (!TextUtils.isEmpty(carNum)) {
            txt = txt + carNum;
        }

        if (TextUtils.isEmpty(txt)) {
            carNumTxt.setText(R.string.smartkit_car_num);
        } else {
            carNumTxt.setText(txt);
        }
        fliterCondition.setCarArea(carArea);
        fliterCondition.setCarAreaId(carAreaId);
        fliterCondition.setsCarNum(carNum);
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Clears area, area id and number together, so no part of the car filter is left behind, and
     * reloads page one.
     */
    @Override
    public void onClickCarNumReset() {
        if (carNumWidows != null) {
            if (carNumWidows.isShow()) {
                carNumWidows.dismiss();
                carNumTxt.setText(R.string.smartkit_car_num);
                setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            }
        }
        fliterCondition.setCarArea("");
        fliterCondition.setCarAreaId("");
        fliterCondition.setsCarNum("");
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Called from the car number popup. It turns that popup's area arrow up and opens the area
     * list, limited to 350dp high and built once. A second call while the list is showing closes
     * it and turns the arrow back down.
     */
    @Override
    public void onClickSelectCarArea(DeploymentInfo selectItemDeploymentInfo) {
        if (carNumWidows != null) carNumWidows.setCarAreaImgState(true);
        if (blongAreas == null) blongAreas = new ArrayList<>();
        if (carBlongAreaWidows == null) {
            carBlongAreaWidows = (CarBlongAreaWidows) new XPopup.Builder(getContext())
                    .atView(topLl)
                    .maxHeight(DensityUtil.dip2px(getContext(), 350))
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            if (carNumWidows != null) carNumWidows.setCarAreaImgState(false);
                        }
                    }).asCustom(new CarBlongAreaWidows(getContext(), blongAreas));
            carBlongAreaWidows.setCarBlongAreaWidowsDelegate(this);
            carBlongAreaWidows.show();
        } else {
            if (carBlongAreaWidows.isShow()) {
                carBlongAreaWidows.dismiss();
                if (carNumWidows != null) carNumWidows.setCarAreaImgState(false);
            } else {
                carBlongAreaWidows.setCarBlongAreaWidowsDelegate(this);
                // 根据上次选中的来设置
                if (blongAreas != null && blongAreas.size() > 0) {
                    for (DeploymentInfo info : blongAreas) {
                        if (info == null) continue;
                        // With a valid previous pick, the matching id is selected and every other
                        // entry is cleared. With no pick, the loop stops at the first non-null
                        // entry, leaving all flags as they were, and the list is still pushed.
                        if (selectItemDeploymentInfo != null && !TextUtils.isEmpty(selectItemDeploymentInfo.getId())) {
                            if (selectItemDeploymentInfo.getId().equals(info.getId())) {
                                info.setSelected(true);
                            } else {
                                info.setSelected(false);
                            }
                        } else {
                            break;
                        }
                    }
                    carBlongAreaWidows.update(blongAreas);
                }
                carBlongAreaWidows.show();
            }
        }
    }

    /**
     * Shows the title or the default caption, then stores the title as given, so an empty title
     * clears that filter.
     */
    @Override
    public void onClickDeploymentTitleConfirm(String title) {
        if (deploymentTitleWidows != null) {
            if (deploymentTitleWidows.isShow()) {
                deploymentTitleWidows.dismiss();
                setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            }
        }
        if (!TextUtils.isEmpty(title)) {
            deploymentTitleTxt.setText(title);
        } else {
            deploymentTitleTxt.setText(R.string.smartkit_deployment_caption);
        }
        fliterCondition.setsDeploymentTitle(title);
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Clears the title filter and reloads page one. The label is reset inside the branch where the
     * popup is still open.
     */
    @Override
    public void onClickDeploymentTitleReset() {
        if (deploymentTitleWidows != null) {
            if (deploymentTitleWidows.isShow()) {
                deploymentTitleWidows.dismiss();
                deploymentTitleTxt.setText(R.string.smartkit_deployment_caption);
                setViewState(false, deploymentTitleStateImg, deploymentTitleLl, deploymentTitleTxt);
            }
        }
        fliterCondition.setsDeploymentTitle("");
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * The filter keeps the person choice as a name marker plus a flag, not as an id. Id "1", the
     * second entry of the person array, sets "onlyMe" and true; any other id sets an empty name
     * and false. An entry with an empty caption also gets the empty name and false.
     */
    @Override
    public void onClickApplicationPersonConfirm(DeploymentInfo deploymentInfo) {
        if (applicationPersonWidows != null) {
            if (applicationPersonWidows.isShow()) {
                applicationPersonWidows.dismiss();
                setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            }
        }
        if (deploymentInfo == null) return;
        if (applicationPersonTxt == null) return;
        String applicationPersonName = "";
        boolean isMyApplication = false;
        if (!TextUtils.isEmpty(deploymentInfo.getCaption())) {
            if ("1".equals(deploymentInfo.getId())) {
                applicationPersonName = "onlyMe";
                isMyApplication = true;
            } else {
                applicationPersonName = "";
                isMyApplication = false;
            }
        }
        fliterCondition.setsApplicationPersonName(applicationPersonName);
        fliterCondition.setMyApplication(isMyApplication);
        applicationPersonTxt.setText(deploymentInfo.getCaption());
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Restores the "all" state, an empty name and false, together with the default user label,
     * then reloads page one.
     */
    @Override
    public void onClickApplicationPersonReset() {
        if (applicationPersonWidows != null) {
            if (applicationPersonWidows.isShow()) {
                applicationPersonWidows.dismiss();
                setViewState(false, applicationPersonStateImg, applicationPersonLl, applicationPersonTxt);
            }
        }
        fliterCondition.setsApplicationPersonName("");
        fliterCondition.setMyApplication(false);
        if (applicationPersonTxt == null) return;
        applicationPersonTxt.setText(R.string.smartkit_deployment_user);
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Shows the entered code or the default caption, and stores the code as entered, so empty
     * input clears the code filter.
     */
    @Override
    public void onClickApplicationCodeConfirm(String applicationCode) {
        if (applicationCodeWidows != null) {
            if (applicationCodeWidows.isShow()) {
                applicationCodeWidows.dismiss();
                setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            }
        }
        if (!TextUtils.isEmpty(applicationCode)) {
            applicationCodeTxt.setText(applicationCode);
        } else {
            applicationCodeTxt.setText(R.string.smartkit_deployment_car_application_code);
        }
        fliterCondition.setsApplicationCode(applicationCode);
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Clears the code filter and reloads page one. Like the other text filters, it resets the
     * label only when the popup was still open.
     */
    @Override
    public void onClickApplicationCodeReset() {
        if (applicationCodeWidows != null) {
            if (applicationCodeWidows.isShow()) {
                applicationCodeWidows.dismiss();
                applicationCodeTxt.setText(R.string.smartkit_deployment_car_application_code);
                setViewState(false, applicationCodeStateImg, applicationCodeLl, applicationCodeTxt);
            }
        }
        fliterCondition.setsApplicationCode("");
        isLoadMore = false;
        queryDeploymentRecords(iType, isLoadMore);
    }

    /**
     * Vehicle records open their detail screen with the record and deploymentAllInfo, person
     * records with the record only. DETAIL_RESULT makes the return skip the next lazyLoad, so the
     * list is not reloaded.
     */
    @Override
    public void onItemClick(ApplicationRecord recordInfo) {
        if (getActivity() == null) return;
        if (recordInfo == null) return;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (iType == DeploymentManagementMacro.SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL) {// 跳转到车辆布撤控详情页面
            intent.setClass(getActivity(), CarDeploymentRecordDetailController.class);
            bundle.putSerializable("deploymentAllInfo", deploymentAllInfo);
        } else if (iType == DeploymentManagementMacro.SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL) {// 跳转到人员布撤控详情页面
            intent.setClass(getActivity(), FaceDeploymentRecordDetailController.class);
        }
        bundle.putSerializable("applicationRecord", recordInfo);
        intent.putExtras(bundle);

        startActivityForResult(intent, DETAIL_RESULT);
    }

    /**
     * A page-one success hides the failure view and shows the list again. A next-page success
     * leaves visibility alone, and in both cases the received list is rendered.
     */
    @Override
    public void queryDispositionListSucess(ArrayList<ApplicationRecord> carRecordInfos) {
        if (!isLoadMore) {
            if (loadFailedRl != null && recyclerView != null) {
                loadFailedRl.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        showData(carRecordInfos, deploymentAllInfo);
    }

    /**
     * A page-one failure replaces the list with the failure view. A failed next-page load keeps
     * the rows already shown and only shows the message.
     */
    @Override
    public void queryDispositionListFailed(int resId) {
        if (getActivity() == null) return;
        T.showShort(getActivity(), resId);
        if (!isLoadMore) {
            if (loadFailedRl != null && recyclerView != null) {
                loadFailedRl.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Person counterpart of queryDispositionListSucess, with the same page-one visibility rule.
     */
    @Override
    public void queryApplyControlListSucess(ArrayList<ApplicationRecord> faceRecordInfos) {
        if (!isLoadMore) {
            if (loadFailedRl != null && recyclerView != null) {
                loadFailedRl.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        showData(faceRecordInfos, deploymentAllInfo);
    }

    /**
     * Person counterpart of queryDispositionListFailed; it does nothing once the fragment has no
     * activity.
     */
    @Override
    public void queryApplyControlListFailed(int resId) {
        if (getActivity() == null) return;
        T.showShort(getActivity(), resId);
        if (!isLoadMore) {
            if (loadFailedRl != null && recyclerView != null) {
                loadFailedRl.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the dictionary data and passes its type and status lists through the null-to-empty
     * setters. If records arrived first, they are drawn again now so that their rows include
     * deploymentAllInfo.
     */
    @Override
    public void initSucess(DeploymentAllInfo deploymentAllInfo) {
        if (deploymentAllInfo == null) return;
        this.deploymentAllInfo = deploymentAllInfo;
        setApplicationTypes(deploymentAllInfo.getApplicationTypes());
        setDeploymentStatus(deploymentAllInfo.getDeploymentStatus());
        if (carRecordInfos != null && carRecordInfos.size() > 0) {
            showData(carRecordInfos, deploymentAllInfo);
        }
    }

    /**
     * Ignored. The type list stays empty and the status list stays null, so their popups have
     * nothing to mark, and deploymentAllInfo stays null for the add and detail screens.
     */
    @Override
    public void initFailed(String message) {
    }

    @Override
    public void showToast(int content) {
        if (getActivity() == null) return;
        T.showShort(getActivity(), content);
    }

    /**
     * Shows the circular progress view. The null check covers a call made before initView has
     * bound it.
     */
    @Override
    public void showMyProgressDialog() {
        if (circleProgressBarView == null) return;
        circleProgressBarView.showProgressBar();
    }

    /**
     * Hides the circular progress view, with the same null check.
     */
    @Override
    public void hiddenProgressDialog() {
        if (circleProgressBarView == null) return;
        circleProgressBarView.hideProgressBar();
    }

    /**
     * Uses isLoadMore to close the indicator the request started: the header after a 700ms delay
     * for page one, the footer at once for the next page.
     */
    @Override
    public void finishRefresh() {
        if (smartRefreshLayout == null) return;
        if (!isLoadMore) {
            smartRefreshLayout.finishRefresh(700);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * The result code is not checked. Any return from an add screen reloads page one, while a
     * return from a detail screen only sets the flag that the next lazyLoad reads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_RESULT) {
            isFromDetail = true;
        } else if (requestCode == REQUEST_ADD_CAR_DEPLOYMENT) {
            isLoadMore = false;
            queryDeploymentRecords(iType, isLoadMore);
        } else if (requestCode == REQUEST_ADD_FACE_DEPLOYMENT) {
            isLoadMore = false;
            queryDeploymentRecords(iType, isLoadMore);
        }
    }

    /**
     * Writes the picked area into the car number popup and into the filter but sends no query. The
     * choice is applied when the car number popup is confirmed, and that confirm overwrites the
     * area fields from its own arguments.
     */
    @Override
    public void onClickBlongAreaConfirm(DeploymentInfo deploymentInfo) {
        if (carBlongAreaWidows != null) {
            if (carBlongAreaWidows.isShow()) {
                carBlongAreaWidows.dismiss();
                if (carNumWidows != null) carNumWidows.setCarAreaImgState(false);
            }
        }
        if (deploymentInfo == null) return;
        if (carNumWidows == null) return;
        carNumWidows.setTxt(deploymentInfo);
        fliterCondition.setCarAreaId(deploymentInfo.getId());
        fliterCondition.setCarArea(deploymentInfo.getCaption());
    }

    /**
     * Passes the entry on to the car number popup and clears the area from the filter without
     * querying. The change is applied by the next query of any kind.
     */
    @Override
    public void onClickBlongAreaReset(DeploymentInfo deploymentInfo) {
        if (carBlongAreaWidows != null) {
            if (carBlongAreaWidows.isShow()) {
                carBlongAreaWidows.dismiss();
                if (carNumWidows != null) carNumWidows.setCarAreaImgState(false);
            }
        }
        if (carNumWidows == null) return;
        carNumWidows.setTxt(deploymentInfo);
        fliterCondition.setCarAreaId("");
        fliterCondition.setCarArea("");
    }
}
