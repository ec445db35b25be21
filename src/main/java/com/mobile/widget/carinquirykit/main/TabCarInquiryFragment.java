/*
 * Shows a filterable, paged list of vehicle pass records in one of three modes chosen by iType,
 * with a row of filter tabs above a pull-to-refresh list. Each tab except the advanced filter
 * button opens an XPopup window anchored to topLl. That window's delegate callbacks write into the
 * one shared FliterCondition, fliterTemp, and then call queryCarRecordsAreas, which starts the
 * access, motor or non-motor query on CICarWebManager. The manager answers through the
 * CICarInquiryView callbacks here, which fill the adapter or show the load-failed layout;
 * isLoadMore tells a first page apart from a further page. The advanced filter screen and the
 * record detail screen are started for a result: the advanced result is merged into fliterTemp,
 * and a return from the detail screen makes the next lazyLoad skip its reload.
 */
package com.mobile.widget.carinquirykit.main;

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
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.view.PT_MdlgFilterAlarmByTimeView;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarRecordInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.FliterCondition;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.contract.CICarWebContract;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.control.CICarWebManager;
import com.mobile.widget.carinquirykit.main.adapter.CICarInquiryRecordAdapter;
import com.mobile.widget.carinquirykit.main.advanced.CICarInquiryAdvancedController;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.widget.carinquirykit.main.detail.CICarInquiryRecordDetailController;
import com.mobile.widget.carinquirykit.main.windows.CIBlongAreaWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarAccessAreaWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarNumWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarTypeWidows;
import com.mobile.widget.carinquirykit.main.windows.CICrumbsAreaListWindows;
import com.mobile.wiget.util.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements every popup delegate it builds and the view side of CICarWebContract, so all filter
 * edits and all query results arrive as calls on this one instance and change its shared fields.
 */
public class TabCarInquiryFragment extends PublicBaseFragment
        implements View.OnClickListener, View.OnTouchListener,
        CICarNumWidows.CICarNumWidowsDelegate,
        CIBlongAreaWidows.CICarInquiryFragmenDelegate,
        CICarAccessAreaWidows.CICarInquiryFragmenDelegate,
        CICarInquiryRecordAdapter.ItemClickListener,
        CICarTypeWidows.CICarInquiryFragmenDelegate,
        OnRefreshLoadMoreListener,
        CICrumbsAreaListWindows.CrumbsAreaListDlgDelegate,
        CICarWebContract.CICarInquiryView,
        PT_MdlgFilterAlarmByTimeView.PT_MdlgFilterAlarmByTimeViewDelegate, AlarmTimeWidows.TimePopWindowsDelegate {
    /**
     * Holds the filter tabs. onClick scrolls it fully left or right when a tab opens, and onTouch
     * keeps its parent from taking its drags.
     */
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout topLl;
    private LinearLayout timeLl;
    private TextView timeTxt;
    private ImageView timeStateImg;
    /**
     * Each popup window is built on the first click of its tab and reused afterwards, so null
     * means the tab has never been opened.
     */
    private AlarmTimeWidows alarmTimeWidows;
    private LinearLayout carNumLl;
    private TextView carNumTxt;
    private ImageView carNumStateImg;
    private CICarNumWidows carNumWidows;
    private LinearLayout areaLl;
    private TextView areaTxt;
    private ImageView areaStateImg;
    private CICarAccessAreaWidows carAccessAreaWidows;
    private LinearLayout carPositionLl;
    private TextView carPositionTxt;
    private ImageView carPositionStateImg;
    private CICrumbsAreaListWindows crumbsAreaListWindows;
    private LinearLayout carTypeLl;
    private TextView carTypeTxt;
    private ImageView carTypeStateImg;
    private CICarTypeWidows carTypeWidows;
    private LinearLayout fliterLl;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initFresh with the current iType; it receives whole record lists from showData
     * and reports row taps to onItemClick.
     */
    private CICarInquiryRecordAdapter adapter;
    private CircleProgressBarView circleProgressBarView;
    private RelativeLayout loadFailedRl;
    private CIBlongAreaWidows ciBlongAreaWidows;
    /**
     * Mode read from the fragment arguments. It is compared with the three CICarInquiryMacro type
     * constants to choose the visible tabs, the prefetched lists and the records query.
     */
    private int iType;
    /**
     * Root of the inflated layout; initView looks up every child view from it.
     */
    private View view;
    /**
     * queryCarAccessAreasSucess replaces this object rather than adding to it. The access area
     * popup therefore gets the current field again in each onShow.
     */
    private ArrayList<CarInfo> carAccessAreaList = new ArrayList<>();
    /**
     * queryCarTypesSucess replaces this list, using an empty list when null arrives. The car type
     * popup receives whichever list object is held when that popup is first built.
     */
    private ArrayList<CarInfo> noMotorCarTypeList = new ArrayList<>();
    /**
     * Filled once from a string array resource when the plate area popup is first built. Its
     * selection flags are then rewritten each time that popup is shown.
     */
    private ArrayList<CarInfo> blongAreaList = new ArrayList<>();
    /**
     * Whether the latest records request asked for a further page. Every trigger sets it before
     * querying, and the result callbacks and finishRefresh read its current value to decide how to
     * treat the answer.
     */
    private boolean isLoadMore;
    /**
     * Set in onCreateViewFunc before lazyLoad runs. While false, lazyLoad returns without
     * querying.
     */
    private boolean isPrepared;
    /**
     * The single filter condition sent with every records query. The tab popups, the time popup
     * and the advanced screen result all write into it, and reset handlers put empty strings back.
     */
    private FliterCondition fliterTemp;
    /**
     * Taken from the advanced screen's result bundle. A value of 1 makes the next first-page
     * access or motor success clear the advanced-only fields; it is then set to -1.
     */
    private int from;
    /**
     * Counts first-page access or motor successes while from is 1. jumpToAdvancedView sets it to
     * 0, and the success callbacks set it back to 0 after clearing fields.
     */
    private int searchRefresh;
    /**
     * Set when the detail screen returns, so that the next lazyLoad consumes the flag and skips
     * one reload.
     */
    private boolean isFromDetail;
    /**
     * Request code for the detail screen; the advanced filter screen uses request code 1.
     */
    private int DETAIL_RESULT = 2;

    /**
     * Stores iType in the fragment arguments rather than in a field, so onCreateViewFunc can read
     * it back even after the framework re-creates the fragment.
     */
    public static TabCarInquiryFragment newInstance(int iType) {
        Bundle bundle = new Bundle();
        bundle.putInt("iType", iType);
        TabCarInquiryFragment fragment = new TabCarInquiryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.carinquirykit_tab_fragment, null);
        iType = getArguments().getInt("iType");
        // This must be true before the lazyLoad call below, or lazyLoad would return without
        // querying.
        isPrepared = true;
        // initView ends with initFresh, which creates the adapter that addListener then registers
        // on, so these two calls must stay in this order.
        initView();
        addListener();
        // fliterTemp has to exist before loadFliterView writes the default time range into it and
        // before any query reads it.
        fliterTemp = new FliterCondition();
        loadFliterView(iType);
        // lazyLoad still checks the base class's isVisible, so a fragment that is created but
        // hidden makes no request here.
        lazyLoad();
        return view;
    }

    private void initView() {
        horizontalScrollView = view.findViewById(R.id.carinquirykit_horizontalscrollview);
        topLl = view.findViewById(R.id.carinquirykit_top_ll);
        timeLl = view.findViewById(R.id.carinquirykit_time_ll);
        timeTxt = view.findViewById(R.id.carinquirykit_time_txt);
        timeStateImg = view.findViewById(R.id.carinquirykit_time_state_img);
        carNumLl = view.findViewById(R.id.carinquirykit_car_num_ll);
        carNumTxt = view.findViewById(R.id.carinquirykit_car_num_txt);
        carNumStateImg = view.findViewById(R.id.carinquirykit_car_num_state_img);
        areaLl = view.findViewById(R.id.carinquirykit_car_accessarea_ll);
        areaTxt = view.findViewById(R.id.carinquirykit_car_accessarea_txt);
        areaStateImg = view.findViewById(R.id.carinquirykit_car_accessarea_state_img);
        carPositionLl = view.findViewById(R.id.carinquirykit_car_position_ll);
        carPositionTxt = view.findViewById(R.id.carinquirykit_car_position_txt);
        carPositionStateImg = view.findViewById(R.id.carinquirykit_car_position_state_img);
        carTypeLl = view.findViewById(R.id.carinquirykit_car_type_ll);
        carTypeTxt = view.findViewById(R.id.carinquirykit_car_type_txt);
        carTypeStateImg = view.findViewById(R.id.carinquirykit_car_type_state_img);
        fliterLl = view.findViewById(R.id.carinquirykit_fliter_ll);
        smartRefreshLayout = view.findViewById(R.id.carinquirykit_fragment_smartrefreshlayout);
        recyclerView = view.findViewById(R.id.carinquirykit_fragment_recyclerview);
        loadFailedRl = view.findViewById(R.id.carinquirykit_list_load_failed);
        circleProgressBarView = view.findViewById(R.id.circleProgressBarView);
        initFresh();
    }

    /**
     * Sets today's whole-day range as the default filter and shows it, then shows or hides the
     * tabs for the given mode. Without an attached activity nothing is set, which leaves
     * fliterTemp with no time range.
     */
    private void loadFliterView(int iType) {
        if (getActivity() == null) {
            return;
        }
        // The current date is formatted once for each end, and " 00:00:00" and " 23:59:59" are
        // appended, so the default range runs from the first to the last second of the current
        // day.
        String sTimeTemp = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
        String eTimeTemp = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59:59";
        fliterTemp.setStartTime(sTimeTemp);
        fliterTemp.setEndTime(eTimeTemp);
        showTime(sTimeTemp, eTimeTemp);
        // The cast requires the scroll view's parent to be a RelativeLayout, because setMarginEnd
        // is applied through these params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) horizontalScrollView.getLayoutParams();
        // Mode one shows the time, car number and access area tabs. Mode two shows time, car
        // number and position. Both keep the advanced filter button visible and reserve a 60 dp
        // end margin for it.
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            layoutParams.setMarginEnd(DensityUtil.dip2px(getActivity(), 60));
            horizontalScrollView.setLayoutParams(layoutParams);
            timeLl.setVisibility(View.VISIBLE);
            carNumLl.setVisibility(View.VISIBLE);
            areaLl.setVisibility(View.VISIBLE);
            carPositionLl.setVisibility(View.GONE);
            carTypeLl.setVisibility(View.GONE);
            fliterLl.setVisibility(View.VISIBLE);
        } else if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO) {
            layoutParams.setMarginEnd(DensityUtil.dip2px(getActivity(), 60));
            horizontalScrollView.setLayoutParams(layoutParams);
            timeLl.setVisibility(View.VISIBLE);
            carNumLl.setVisibility(View.VISIBLE);
            areaLl.setVisibility(View.GONE);
            carPositionLl.setVisibility(View.VISIBLE);
            carTypeLl.setVisibility(View.GONE);
            fliterLl.setVisibility(View.VISIBLE);
        } else if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE) {
            layoutParams.setMarginEnd(DensityUtil.dip2px(getActivity(), 0));
            horizontalScrollView.setLayoutParams(layoutParams);
            timeLl.setVisibility(View.VISIBLE);
            carNumLl.setVisibility(View.GONE);
            areaLl.setVisibility(View.GONE);
            carPositionLl.setVisibility(View.VISIBLE);
            carTypeLl.setVisibility(View.VISIBLE);
            fliterLl.setVisibility(View.GONE);
        }
    }

    /**
     * fullScroll is posted to the view's queue so that it runs after any pending layout pass, when
     * the scroll range is known.
     */
    private void scrollToRight() {
        if (horizontalScrollView == null) {
            return;
        }
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    private void scrollToLeft() {
        if (horizontalScrollView == null) {
            return;
        }
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });
    }

    /**
     * Turns full date-times into the short label. For example, "yyyy-MM-dd 00:00:00" to
     * "yyyy-MM-dd 23:59" becomes "MM-dd 00:00", then the range text resource, then "MM-dd 23:59".
     */
    private void showTime(String sTimeTemp, String eTimeTemp) {
        // The pattern has no seconds. parse(String) stops after the minutes and ignores trailing
        // text such as ":59", so inputs both with and without seconds parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
        try {
            String sTime = sdf1.format(simpleDateFormat.parse(sTimeTemp));
            String eTime = sdf1.format(simpleDateFormat.parse(eTimeTemp));
            timeTxt.setText(sTime + getResources().getString(R.string.carinquirykit_main_filterdlg_time_range) + eTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initFresh() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new CICarInquiryRecordAdapter(getActivity(), iType);
        recyclerView.setAdapter(adapter);
        // Stops load-more from firing while the list does not fill the screen, so a short first
        // page does not at once ask for a second.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    /**
     * All five tabs and the advanced button share the single onClick, which branches on the view
     * id.
     */
    private void addListener() {
        timeLl.setOnClickListener(this);
        carNumLl.setOnClickListener(this);
        areaLl.setOnClickListener(this);
        carPositionLl.setOnClickListener(this);
        carTypeLl.setOnClickListener(this);
        fliterLl.setOnClickListener(this);
        horizontalScrollView.setOnTouchListener(this);
        adapter.setRecyclerViewOnItemClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Rewrites each record's pass time in place into "yyyy-MM-dd HH:mm:ss", then hands the whole
     * list to the adapter. Null records and records with an empty pass time are left as they are.
     */
    private void showData(ArrayList<CarRecordInfo> carRecordInfos) {
        if (carRecordInfos == null || carRecordInfos.size() < 0) {
            L.e("carRecordInfos == null || carRecordInfos.size() < 0");
            return;
        }
        for (CarRecordInfo carRecordInfo : carRecordInfos) {
            if (carRecordInfo == null) {
                continue;
            }
            String passTime = carRecordInfo.getPassTime();
            if (TextUtils.isEmpty(passTime)) {
                continue;
            }
            // An ISO-style value shaped like "yyyy-MM-ddTHH:mm:ssZ" becomes "yyyy-MM-dd HH:mm:ss"
            // after both replacements. replace changes every occurrence, and the indexOf checks
            // only guard the calls.
            if (passTime.indexOf("T") != -1) {
                passTime = passTime.replace("T", " ");
            }
            if (passTime.indexOf("Z") != -1) {
                passTime = passTime.replace("Z", "");
            }
            carRecordInfo.setPassTime(DateUtils.format(passTime, "yyyy-MM-dd HH:mm:ss"));
        }
        if (adapter == null) {
            return;
        }
        // While the list is both scrolling and computing layout, the update is dropped: the
        // records have already been reformatted but are not shown until the next successful query.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && recyclerView.isComputingLayout()) {
            return;
        }
        // The received list is passed whole, and notifyDataSetChanged redraws every row instead of
        // animating single changes.
        adapter.setData(carRecordInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches a tab between its open look (true) and closed look (false). In both states the tab
     * has a top margin of 9 dp and a start margin of 8 dp.
     */
    private void setViewState(boolean b, ImageView imageView, LinearLayout linearLayout, TextView textView) {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            if (b) {
                imageView.setImageResource(R.drawable.carinquirykit_img_arrow_up);
                // The open state moves 9 dp from the bottom margin into bottom padding. The tab
                // keeps its outer height while its background reaches 9 dp lower.
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
                linearLayout.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(), 9));
                linearLayout.setBackgroundResource(R.drawable.carinquirykit_time_open_bg);
                textView.setTextColor(getResources().getColor(R.color.carinquirykit_text_select_bg));
            } else {
                imageView.setImageResource(R.drawable.carinquirykit_img_arrow_down);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setBackgroundResource(R.drawable.carinquirykit_time_close_bg);
                textView.setTextColor(getResources().getColor(R.color.carinquirykit_text_default_bg));
            }
            linearLayout.setLayoutParams(layoutParams);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("setViewState", e + "");
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        int from = this.from;
    }

    /**
     * Runs both the filter-list prefetch and the records query, but only when the view is ready
     * and visible. A pending isFromDetail flag is consumed here so that one call does nothing.
     */
    @Override
    protected void lazyLoad() {
        if (isFromDetail) {
            isFromDetail = false;
            return;
        }
        if (!isPrepared || !isVisible) {
            return;
        }
        queryCarFliters();
        queryCarRecordsAreas(iType, isLoadMore);
    }

    /**
     * Mode two prefetches no filter list, because none of its tabs uses the access area or car
     * type lists.
     */
    private void queryCarFliters() {
        AKUser akUser = AKUserUtils.getUserInfo(getActivity());
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            queryCarAccessAreas(akUser);
            return;
        }
        // Type one fetches the access areas; type three fetches the non-motor car types.
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE) {
            queryNoMotorCarTypes(akUser);
        }
    }

    /**
     * Uses the isLoadMore passed in, but always sends the current fliterTemp. Any filter change
     * therefore has to be written into fliterTemp before this call.
     */
    private void queryCarRecordsAreas(int iType, boolean isLoadMore) {
        AKUser akUser = AKUserUtils.getUserInfo(getActivity());
        // Type one queries access records. Type two queries motor records and type three
        // non-motor records.
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            queryAccessRecords(akUser, isLoadMore);
            return;
        }
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO) {
            queryMotorRecords(akUser, isLoadMore);
        } else if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE) {
            queryNonMotorRecords(akUser, isLoadMore);
        }
    }

    /**
     * Without stored user info no request is made, so no result or failure callback follows.
     */
    private void queryAccessRecords(AKUser akUser, boolean isLoadMore) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryAccessRecords(this, akUser, isLoadMore, fliterTemp);
    }

    private void queryMotorRecords(AKUser akUser, boolean isLoadMore) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryMotorRecords(this, akUser, isLoadMore, fliterTemp);
    }

    private void queryNonMotorRecords(AKUser akUser, boolean isLoadMore) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryNonMotorRecords(this, akUser, isLoadMore, fliterTemp);
    }

    private void queryCarAccessAreas(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryCarAccessAreas(this, akUser);
    }

    private void queryNoMotorCarTypes(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        CICarWebManager.getInstance().queryNoMotorCarTypes(this, akUser);
    }

    /**
     * Each popup tab first sets itself open and every other tab closed, then builds its popup on
     * first use or toggles it: a click on a showing popup dismisses it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.carinquirykit_time_ll) {
            setViewState(true, timeStateImg, timeLl, timeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, areaStateImg, areaLl, areaTxt);
            setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
            setViewState(false, carTypeStateImg, carTypeLl, carTypeTxt);
            // The time tab scrolls the row to its left end, so the popup opens with the row at
            // that end.
            scrollToLeft();
            if (alarmTimeWidows == null) {
                alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // Each time the popup opens, it gets the range already in
                                // fliterTemp, so it reflects the default day or the last confirmed
                                // or advanced range. When either end is empty, the popup keeps its
                                // own values.
                                if (fliterTemp == null) {
                                    return;
                                }
                                if (TextUtils.isEmpty(fliterTemp.getStartTime()) || TextUtils.isEmpty(fliterTemp.getEndTime())) {
                                    return;
                                }
                                alarmTimeWidows.setmTime(fliterTemp.getStartTime(), fliterTemp.getEndTime());
                            }

                            @Override
                            public void onDismiss() {
                                // Closing by outside tap or back also resets the tab look, because
                                // autoDismiss lets the popup close without a delegate call.
                                setViewState(false, timeStateImg, timeLl, timeTxt);
                            }
                        })
                        .asCustom(new AlarmTimeWidows(getContext()));
                alarmTimeWidows.setDelegate(this);
                alarmTimeWidows.show();
            } else {
                // On later clicks the delegate is set again before show, and a click while showing
                // closes the popup and restyles the tab at once.
                if (!alarmTimeWidows.isShow()) {
                    alarmTimeWidows.setDelegate(this);
                    alarmTimeWidows.show();
                } else {
                    alarmTimeWidows.dismiss();
                    setViewState(false, timeStateImg, timeLl, timeTxt);
                }
            }
        } else if (id == R.id.carinquirykit_car_num_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(true, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, areaStateImg, areaLl, areaTxt);
            setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
            setViewState(false, carTypeStateImg, carTypeLl, carTypeTxt);
            if (carNumWidows == null) {
                carNumWidows = (CICarNumWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                if (fliterTemp == null) {
                                    return;
                                }
                                carNumWidows.setCarInfo(fliterTemp.getCarArea(), fliterTemp.getCarNum());
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, carNumStateImg, carNumLl, carNumTxt);
                            }
                        })
                        .asCustom(new CICarNumWidows(getContext()));
                carNumWidows.setDelegate(this);
                carNumWidows.show();
            } else {
                if (!carNumWidows.isShow()) {
                    carNumWidows.setDelegate(this);
                    carNumWidows.show();
                } else {
                    carNumWidows.dismiss();
                    setViewState(false, carNumStateImg, carNumLl, carNumTxt);
                }
            }
        } else if (id == R.id.carinquirykit_car_accessarea_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(true, areaStateImg, areaLl, areaTxt);
            setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
            setViewState(false, carTypeStateImg, carTypeLl, carTypeTxt);
            scrollToRight();
            if (carAccessAreaWidows == null) {
                // The access area list is capped at 350 dp tall, and longer lists scroll inside
                // the popup.
                carAccessAreaWidows = (CICarAccessAreaWidows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .maxHeight(DensityUtil.dip2px(getContext(), 350))
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // The current field is passed to update because
                                // queryCarAccessAreasSucess may have replaced the list the popup
                                // was built with.
                                if (fliterTemp == null) {
                                    if (carAccessAreaList == null) {
                                        return;
                                    }
                                    carAccessAreaWidows.update(carAccessAreaList);
                                    return;
                                }
                                // Only entries whose id matches the stored access area are set to
                                // selected; entries already marked selected stay marked. An empty
                                // list leaves the popup showing its previous content.
                                if (!TextUtils.isEmpty(fliterTemp.getsAccessAreaId())) {
                                    if (carAccessAreaList == null || carAccessAreaList.size() <= 0) {
                                        return;
                                    }
                                    for (CarInfo carAccessArea : carAccessAreaList) {
                                        if (carAccessArea == null) {
                                            continue;
                                        }
                                        if (fliterTemp.getsAccessAreaId().equals(carAccessArea.getCarinquirykitCommonId())) {
                                            carAccessArea.setSelected(true);
                                        }
                                    }
                                    if (carAccessAreaList == null) {
                                        return;
                                    }
                                    carAccessAreaWidows.update(carAccessAreaList);
                                } else {
                                    if (carAccessAreaList == null) {
                                        return;
                                    }
                                    carAccessAreaWidows.update(carAccessAreaList);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, areaStateImg, areaLl, areaTxt);
                            }
                        })
                        .asCustom(new CICarAccessAreaWidows(getContext(), carAccessAreaList, CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP));
                carAccessAreaWidows.setCarInquiryFragmenDelegate(this);
                carAccessAreaWidows.show();
            } else {
                if (!carAccessAreaWidows.isShow()) {
                    carAccessAreaWidows.setCarInquiryFragmenDelegate(this);
                    carAccessAreaWidows.show();
                } else {
                    carAccessAreaWidows.dismiss();
                    setViewState(false, areaStateImg, areaLl, areaTxt);
                }
            }
        } else if (id == R.id.carinquirykit_car_position_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, areaStateImg, areaLl, areaTxt);
            setViewState(true, carPositionStateImg, carPositionLl, carPositionTxt);
            setViewState(false, carTypeStateImg, carTypeLl, carTypeTxt);
            scrollToRight();
            if (crumbsAreaListWindows == null) {
                // The height cap is three quarters of the screen height minus a 124 dp inset. For
                // example, a 2000 px screen with a 372 px inset gives (2000 - 372) * 3 / 4 = 1221
                // px, with integer division.
                crumbsAreaListWindows = (CICrumbsAreaListWindows) new XPopup.Builder(getContext())
                        .atView(topLl)
                        .maxHeight(((ScreenUtils.getScreenHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 124)) * 3) / 4)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
                            }
                        })
                        .asCustom(new CICrumbsAreaListWindows(getContext(), false, iType));
                // The popup is built with false and iType. Its onShow does nothing, so any
                // selection shown comes from the popup itself and not from fliterTemp.
                crumbsAreaListWindows.setDelegate(this);
                crumbsAreaListWindows.show();
            } else {
                if (!crumbsAreaListWindows.isShow()) {
                    crumbsAreaListWindows.setDelegate(this);
                    crumbsAreaListWindows.show();
                } else {
                    crumbsAreaListWindows.dismiss();
                    setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
                }
            }
        } else if (id == R.id.carinquirykit_car_type_ll) {
            setViewState(false, timeStateImg, timeLl, timeTxt);
            setViewState(false, carNumStateImg, carNumLl, carNumTxt);
            setViewState(false, areaStateImg, areaLl, areaTxt);
            setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
            setViewState(true, carTypeStateImg, carTypeLl, carTypeTxt);
            if (carTypeWidows == null) {
                // The car type popup receives noMotorCarTypeList as it is at first open, and its
                // onShow does not refresh it.
                carTypeWidows = (CICarTypeWidows) new XPopup.Builder(getContext())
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
                                setViewState(false, carTypeStateImg, carTypeLl, carTypeTxt);
                            }
                        })
                        .asCustom(new CICarTypeWidows(getContext(), noMotorCarTypeList, CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP));
                carTypeWidows.setCarInquiryFragmenDelegate(this);
                carTypeWidows.show();
            } else {
                if (!carTypeWidows.isShow()) {
                    carTypeWidows.setCarInquiryFragmenDelegate(this);
                    carTypeWidows.show();
                } else {
                    carTypeWidows.dismiss();
                    setViewState(false, carTypeStateImg, carTypeLl, carTypeTxt);
                }
            }
        } else if (id == R.id.carinquirykit_fliter_ll) {
            // The advanced filter button opens a separate screen instead of a popup, and its
            // result comes back through onActivityResult with request code 1.
            jumpToAdvancedView();
        }
    }

    /**
     * Sends the mode and fliterTemp to the advanced screen. searchRefresh is set to 0 so that the
     * clearing in the success callbacks counts only from this visit.
     */
    private void jumpToAdvancedView() {
        if (getActivity() == null) {
            return;
        }
        searchRefresh = 0;
        Intent intent = new Intent(getActivity(), CICarInquiryAdvancedController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("iType", iType);
        // startActivityForResult marshals the extras, so the advanced screen works on a serialized
        // copy. Its edits reach fliterTemp only through refreshData.
        bundle.putSerializable("fliterCondition", fliterTemp);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * During a press or drag the parent chain is asked not to intercept touches, so horizontal
     * drags on the tab row scroll the tabs. The request is lifted on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls and the
        // tabs still receive their clicks.
        return false;
    }

    /**
     * Builds the tab label from the area caption and the number, stores caption, area id and
     * number in fliterTemp, and reloads the first page. An empty caption or number is stored as
     * given.
     */
    @Override
    public void onClickCarNumConfirm(String sCarAreaCaption, String  sCarArea, String sCarNum) {
        if (carNumWidows != null && carNumWidows.isShow()) {
            carNumWidows.dismiss();
            setViewState(true, carNumStateImg, carNumLl, carNumTxt);
        }
        // The label concatenates without a separator: caption "A" and number "123" give "A123". If
        // both are empty, the label falls back to the default car number text.
        String carNumTemp = "";
        if (!TextUtils.isEmpty(sCarAreaCaption)) {
            carNumTemp = sCarAreaCaption;
        }
        if (!TextUtils.isEmpty(sCarNum)) {
            carNumTemp = carNumTemp + sCarNum;
        }
        if (TextUtils.isEmpty(carNumTemp)) {
            carNumTxt.setText(R.string.carinquirykit_detail_car_num);
        } else {
            carNumTxt.setText(carNumTemp);
        }
        fliterTemp.setCarArea(sCarAreaCaption);
        fliterTemp.setCarAreaId(sCarArea);
        fliterTemp.setCarNum(sCarNum);
        // Filter changes always restart from the first page, so the success callback shows the
        // list again instead of treating the answer as a further page.
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    @Override
    public void onClickCarNumReset() {
        if (carNumWidows != null && carNumWidows.isShow()) {
            carNumWidows.dismiss();
            carNumTxt.setText(R.string.carinquirykit_detail_car_num);
            setViewState(true, carNumStateImg, carNumLl, carNumTxt);
        }
        fliterTemp.setCarArea("");
        fliterTemp.setCarAreaId("");
        fliterTemp.setCarNum("");
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    /**
     * Called from the car number popup to pick a plate area. The first call builds the area list
     * and the popup; later calls toggle the popup and refresh its selection from the carArea
     * argument.
     */
    @Override
    public void onClickSelectCarArea(CarInfo carArea) {
        if (carNumWidows != null) {
            carNumWidows.setCarAreaImgState(true);
        }
        if (blongAreaList == null){
            blongAreaList = new ArrayList<>();
        }
        if (ciBlongAreaWidows == null) {
            String[] carBlongAreas = getResources().getStringArray(R.array.carinquirykit_car_blong_area_array);
            // Index 0 of the array is skipped, and each remaining entry gets its array index as
            // id. An array of four entries yields three items with ids "1", "2" and "3".
            for (int i = 0; i < carBlongAreas.length; i++) {
                if (i == 0) {
                    continue;
                }
                CarInfo blongMotor = new CarInfo();
                blongMotor.setCarinquirykitCommonCaption(carBlongAreas[i]);
                blongMotor.setSelected(false);
                blongMotor.setCarinquirykitCommonId(i + "");
                blongAreaList.add(blongMotor);
            }
            ciBlongAreaWidows = (CIBlongAreaWidows) new XPopup.Builder(getContext())
                    .atView(topLl)
                    .maxHeight(DensityUtil.dip2px(getContext(), 350))
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            // If fliterTemp holds an area id, exactly the matching entry is marked
                            // selected and all others are cleared. With no stored id, the flags
                            // stay as they were.
                            if (fliterTemp == null) {
                                if (ciBlongAreaWidows == null) {
                                    return;
                                }
                                ciBlongAreaWidows.update(blongAreaList);
                                return;
                            }
                            if (!TextUtils.isEmpty(fliterTemp.getCarAreaId())) {
                                if (blongAreaList == null || blongAreaList.size() <= 0) {
                                    return;
                                }
                                for (CarInfo carInfo : blongAreaList) {
                                    if (carInfo == null) {
                                        continue;
                                    }
                                    carInfo.setSelected(fliterTemp.getCarAreaId().equals(carInfo.getCarinquirykitCommonId()));
                                }
                                if (ciBlongAreaWidows == null) {
                                    return;
                                }
                                ciBlongAreaWidows.update(blongAreaList);
                            } else {
                                if (ciBlongAreaWidows == null) {
                                    return;
                                }
                                ciBlongAreaWidows.update(blongAreaList);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            // Closing the area popup always tells the car number popup to restore
                            // its area arrow, even when the area popup closes itself.
                            if (carNumWidows != null) {
                                carNumWidows.setCarAreaImgState(false);
                            }
                        }
                    })
                    .asCustom(new CIBlongAreaWidows(getContext(), blongAreaList, CommonMacro.CI_XPOPUP_SHOW_DIRECTION_TOP));
            ciBlongAreaWidows.setCarInquiryFragmenDelegate(this);
            ciBlongAreaWidows.show();
        } else {
            // When the popup is showing, this call closes it. Otherwise the selection is re-marked
            // from the argument before showing.
            if (ciBlongAreaWidows.isShow()) {
                ciBlongAreaWidows.dismiss();
                if (carNumWidows != null) {
                    carNumWidows.setCarAreaImgState(false);
                }
            } else {
                ciBlongAreaWidows.setCarInquiryFragmenDelegate(this);
                // Mark the currently chosen area as selected
                if (blongAreaList != null && blongAreaList.size() > 0) {
                    for (CarInfo carInfo : blongAreaList) {
                        if (carInfo == null) {
                            continue;
                        }
                        // A null carArea or an empty id stops the loop before any flag changes, so
                        // the previous selection stays shown.
                        if (carArea == null || TextUtils.isEmpty(carArea.getCarinquirykitCommonId())) {
                            break;
                        }
                        if (carArea.getCarinquirykitCommonId().equals(carInfo.getCarinquirykitCommonId())) {
                            carInfo.setSelected(true);
                        } else {
                            carInfo.setSelected(false);
                        }
                    }
                    ciBlongAreaWidows.update(blongAreaList);
                }
                ciBlongAreaWidows.show();
            }
        }
    }


    @Override
    public void onClickAccressAreaConfirm(CarInfo accressArea) {
        if (carAccessAreaWidows != null && carAccessAreaWidows.isShow()) {
            carAccessAreaWidows.dismiss();
            setViewState(false, areaStateImg, areaLl, areaTxt);
        }
        if (accressArea == null) {
            return;
        }
        if (areaTxt == null) {
            return;
        }
        // Id and caption are stored together, so that the popup selection in onShow and the tab
        // label stay consistent.
        fliterTemp.setsAccessAreaId(accressArea.getCarinquirykitCommonId());
        fliterTemp.setsAccessAreaCaption(accressArea.getCarinquirykitCommonCaption());
        areaTxt.setText(accressArea.getCarinquirykitCommonCaption());
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);

    }

    @Override
    public void onClickAccressAreaReset() {
        if (carAccessAreaWidows != null && carAccessAreaWidows.isShow()) {
            carAccessAreaWidows.dismiss();
            setViewState(false, areaStateImg, areaLl, areaTxt);
        }
        fliterTemp.setsAccessAreaId("");
        fliterTemp.setsAccessAreaCaption("");
        if (areaTxt == null) {
            return;
        }
        areaTxt.setText(R.string.carinquirykit_detail_car_access_area);
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    /**
     * Stores the chosen plate area in fliterTemp and forwards it to the car number popup, but
     * starts no query. The records reload only when the car number popup is confirmed.
     */
    @Override
    public void onClickBlongAreaConfirm(CarInfo carArea) {
        if (ciBlongAreaWidows != null && ciBlongAreaWidows.isShow()) {
            ciBlongAreaWidows.dismiss();
            if (carNumWidows != null) {
                carNumWidows.setCarAreaImgState(false);
            }
        }
        if (carArea == null) {
            return;
        }
        fliterTemp.setCarAreaId(carArea.getCarinquirykitCommonId());
        fliterTemp.setCarArea(carArea.getCarinquirykitCommonCaption());
        if (carNumWidows == null) {
            return;
        }
        carNumWidows.setTxt(carArea);
    }

    /**
     * Clears the stored plate area but still passes the carArea argument to the car number popup's
     * setTxt. What that popup displays depends on the value it receives.
     */
    @Override
    public void onClickBlongAreaReset(CarInfo carArea) {
        if (ciBlongAreaWidows != null && ciBlongAreaWidows.isShow()) {
            ciBlongAreaWidows.dismiss();
            if (carNumWidows != null) {
                carNumWidows.setCarAreaImgState(false);
            }
        }
        fliterTemp.setCarAreaId("");
        fliterTemp.setCarArea("");
        if (carNumWidows == null) {
            return;
        }
        carNumWidows.setTxt(carArea);
    }

    /**
     * Opens the detail screen for a tapped row. Using DETAIL_RESULT lets onActivityResult set
     * isFromDetail, so the list is not reloaded on return.
     */
    @Override
    public void onItemClick(CarRecordInfo carRecordInfo) {
        if (getActivity() == null) {
            return;
        }
        if (carRecordInfo == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CICarInquiryRecordDetailController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("iType", iType);
        bundle.putSerializable("carRecordInfo", carRecordInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, DETAIL_RESULT);
    }

    @Override
    public void onAreaListConfirm(List<ComDevice> checkDevices) {
        if (crumbsAreaListWindows != null && crumbsAreaListWindows.isShow()) {
            crumbsAreaListWindows.dismiss();
            setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
        }
        // An empty or null selection only closes the popup and leaves the position filter and
        // label as they were.
        if (checkDevices == null || checkDevices.size() <= 0) {
            return;
        }
        if (carPositionTxt == null) {
            return;
        }
        ComDevice comDevice = checkDevices.get(0);
        if (comDevice == null) {
            return;
        }
        fliterTemp.setTollgateSid(comDevice.getsId());
        fliterTemp.setTollgateID(comDevice.getDeviceId());
        fliterTemp.setTollgateCaption(comDevice.getCaption());
        carPositionTxt.setText(comDevice.getCaption());
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    @Override
    public void onAreaListReset() {
        if (crumbsAreaListWindows != null && crumbsAreaListWindows.isShow()) {
            crumbsAreaListWindows.dismiss();
            setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
        }
        fliterTemp.setTollgateID("");
        fliterTemp.setTollgateSid("");
        fliterTemp.setTollgateCaption("");
        carPositionTxt.setText(R.string.carinquirykit_detail_car_position);
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    @Override
    public void onClickCarTypeConfirm(CarInfo carType) {
        if (carTypeWidows != null && carTypeWidows.isShow()) {
            carTypeWidows.dismiss();
            setViewState(false, carTypeStateImg, carTypeLl, carTypeTxt);
        }
        if (carType == null) {
            return;
        }
        if (carTypeTxt == null) {
            return;
        }
        fliterTemp.setVehicleClass(carType.getCarinquirykitCommonId());
        fliterTemp.setVehicleClassName(carType.getCarinquirykitCommonCaption());
        carTypeTxt.setText(carType.getCarinquirykitCommonCaption());
        if (fliterTemp == null) {
            fliterTemp = new FliterCondition();
        }
        fliterTemp.setVehicleClass(carType.getCarinquirykitCommonId());
        fliterTemp.setVehicleClassName(carType.getCarinquirykitCommonCaption());
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    @Override
    public void onClickCarTypeReset() {
        if (carTypeWidows != null && carTypeWidows.isShow()) {
            carTypeWidows.dismiss();
            setViewState(false, carPositionStateImg, carPositionLl, carPositionTxt);
        }
        fliterTemp.setVehicleClass("");
        fliterTemp.setVehicleClassName("");
        if (carTypeTxt == null) {
            return;
        }
        carTypeTxt.setText(R.string.carinquirykit_detail_car_type);
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);

    }

    @Override
    public void queryCarAccessAreasSucess(ArrayList<CarInfo> carAccessAreas) {
        // A null result becomes an empty list, so popups built from this field never receive null.
        this.carAccessAreaList = carAccessAreas == null ? new ArrayList<>() : carAccessAreas;
    }

    @Override
    public void queryCarAccessAreasFailed(int msg) {
        // Results can arrive after the fragment has left its activity, so messages are shown only
        // while attached.
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
    }

    @Override
    public void queryCarAccessAreasNull(int msg) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
    }

    @Override
    public void queryCarTypesSucess(ArrayList<CarInfo> carTypes) {
        this.noMotorCarTypeList = carTypes == null ? new ArrayList<>() : carTypes;
    }

    @Override
    public void queryCarTypesFailed(int msg) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
    }

    @Override
    public void queryCarTypesNull(int msg) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
    }

    /**
     * For a first page the failure layout is hidden and the list shown again before the data is
     * applied. Unlike the motor and access results, this path clears no advanced-only fields.
     */
    @Override
    public void queryNonMotorRecordsSucess(ArrayList<CarRecordInfo> carRecordInfos) {
        if (!isLoadMore && loadFailedRl != null && recyclerView != null) {
            loadFailedRl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        showData(carRecordInfos);
    }

    @Override
    public void queryNonMotorRecordsFailed(int msg) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
        if (!isLoadMore && loadFailedRl != null && recyclerView != null) {
            loadFailedRl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void queryMotorRecordsSucess(ArrayList<CarRecordInfo> carRecordInfos) {
        if (!isLoadMore && loadFailedRl != null && recyclerView != null) {
            loadFailedRl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        showData(carRecordInfos);
        // Counts a first-page success only while from is 1, which onActivityResult takes from the
        // advanced screen's result.
        if (from == 1) {
            if (!isLoadMore) {
                searchRefresh++;
            }
        }
        // After the first-page success, vehicle color, plate color and vehicle class are cleared
        // and from is reset, so these advanced-only filters take part only in the first full query
        // after returning. If fliterTemp is null, the counters stay as they are.
        if (!isLoadMore && searchRefresh > 0) {
            if (fliterTemp == null) {
                return;
            }
            fliterTemp.setVehicleColor("");
            fliterTemp.setPlateColor("");
            fliterTemp.setVehicleClass("");
            from = -1;
            searchRefresh = 0;
        }

    }

    @Override
    public void queryMotorRecordsFailed(int msg) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
        if (!isLoadMore && loadFailedRl != null && recyclerView != null) {
            loadFailedRl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The access counterpart of the motor success. It shows the records, and after an advanced
     * search it clears that screen's access-only fields once.
     */
    @Override
    public void queryAccessRecordsSucess(ArrayList<CarRecordInfo> carRecordInfos) {
        if (!isLoadMore && loadFailedRl != null && recyclerView != null) {
            loadFailedRl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        showData(carRecordInfos);
        if (from == 1) {
            if (!isLoadMore) {
                searchRefresh++;
            }
        }
        if (!isLoadMore && searchRefresh > 0) {
            if (fliterTemp == null) {
                return;
            }
            // Access mode, access type, car user name and car user phone are the fields cleared
            // here. Time, car number and access area stay in effect.
            fliterTemp.setiAccessModeId("");
            fliterTemp.setiAccessTypeId("");
            fliterTemp.setCarUserName("");
            fliterTemp.setCarUserPhone("");
            from = -1;
            searchRefresh = 0;
        }
    }

    @Override
    public void queryAccessRecordsFailed(int msg) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
        if (!isLoadMore && loadFailedRl != null && recyclerView != null) {
            loadFailedRl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(int msg) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msg);
    }

    @Override
    public void showMyProgressDialog() {
        if (circleProgressBarView == null) {
            return;
        }
        circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        if (circleProgressBarView == null) {
            return;
        }
        circleProgressBarView.hideProgressBar();
    }

    /**
     * The current isLoadMore decides which indicator to stop: page one ends the refresh header and
     * a further page ends the load-more footer.
     */
    @Override
    public void finishRefresh() {
        if (smartRefreshLayout == null) {
            return;
        }
        if (!isLoadMore) {
            // finishRefresh with 700 delays closing the header by 700 ms, so even a fast reply
            // shows the refresh state briefly.
            smartRefreshLayout.finishRefresh(700);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClickFilterConfirm(String sTime, String eTime) {
        fliterTemp.setStartTime(sTime + ":00");
        fliterTemp.setEndTime(eTime + ":00");
        showTime(sTime, eTime);
        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
            setViewState(false, timeStateImg, timeLl, timeTxt);
        }
        isLoadMore = false;
        queryCarRecordsAreas(iType, isLoadMore);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data or extras, for example after leaving the advanced screen by back,
        // changes no filters and sets no detail flag.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        if (requestCode == 1) {
            // This local shadows the field. It holds the advanced screen's condition, which
            // refreshData copies field by field into the real fliterTemp.
            FliterCondition fliterTemp = (FliterCondition) bundle.get("fliterCondition");
            // 用于区分是从高级筛选返回数据
            from = bundle.getInt("from");
            // The merge runs before the query, so the query below already sends the returned
            // filters. from is read first, so the success callback can tell this query apart from
            // others.
            refreshData(fliterTemp);
            isLoadMore = false;
            queryCarRecordsAreas(iType, isLoadMore);
        }
        if (requestCode == DETAIL_RESULT) {
            isFromDetail = true;
        }
    }

    /**
     * Merges the advanced result into fliterTemp and updates the tab labels. The time and car
     * number fields are always overwritten. Mode-specific fields are copied only when non-empty,
     * so an empty returned value keeps the earlier one.
     */
    private void refreshData(FliterCondition fliter) {
        if (fliter == null) {
            return;
        }
        if (fliterTemp == null) {
            return;
        }
        // The start and end times are copied even when null or empty. showTime then fails to parse
        // them and keeps the old label.
        String sTime = fliter.getStartTime();
        String eTime = fliter.getEndTime();
        fliterTemp.setStartTime(sTime);
        fliterTemp.setEndTime(eTime);
        showTime(sTime, eTime);
        fliterTemp.setCarArea(fliter.getCarArea());
        fliterTemp.setCarAreaId(fliter.getCarAreaId());
        fliterTemp.setCarNum(fliter.getCarNum());
        // The car number label is built from caption plus number, as in onClickCarNumConfirm, with
        // the same fallback to the default text.
        String carNumTemp = "";
        if (!TextUtils.isEmpty(fliterTemp.getCarArea())) {
            carNumTemp = fliterTemp.getCarArea();
        }
        if (!TextUtils.isEmpty(fliterTemp.getCarNum())) {
            carNumTemp = carNumTemp + fliterTemp.getCarNum();
        }
        if (TextUtils.isEmpty(carNumTemp)) {
            carNumTxt.setText(R.string.carinquirykit_detail_car_num);
        } else {
            carNumTxt.setText(carNumTemp);
        }
        // In mode one the returned access filters are merged. Mode three takes only the time and
        // car number from the result.
        if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            if (!TextUtils.isEmpty(fliter.getsAccessAreaId())) {
                // The literal "unknow" is stored as an empty id, so that choice sends no access
                // area id.
                fliterTemp.setsAccessAreaId(fliter.getsAccessAreaId().equals("unknow") ? "" : fliter.getsAccessAreaId());
            }
            if (!TextUtils.isEmpty(fliter.getsAccessAreaCaption())) {
                // A caption equal to the unknown-type resource resets the label to its default and
                // does not overwrite the stored caption.
                if (fliter.getsAccessAreaCaption().equals(getResources().getString(R.string.carinquirykit_accress_type_nuknown)))
                    areaTxt.setText(R.string.carinquirykit_detail_car_access_area);
                else {
                    areaTxt.setText(fliter.getsAccessAreaCaption());
                    fliterTemp.setsAccessAreaCaption(fliter.getsAccessAreaCaption());
                }
            }
            // Access mode, access type, user name and phone are kept only until the first access
            // success, which clears them when from is 1.
            if (!TextUtils.isEmpty(fliter.getiAccessModeId())) {
                fliterTemp.setiAccessModeId(fliter.getiAccessModeId());
            }
            if (!TextUtils.isEmpty(fliter.getiAccessTypeId())) {
                fliterTemp.setiAccessTypeId(fliter.getiAccessTypeId());
            }
            if (!TextUtils.isEmpty(fliter.getCarUserName())) {
                fliterTemp.setCarUserName(fliter.getCarUserName());
            }
            if (!TextUtils.isEmpty(fliter.getCarUserPhone())) {
                fliterTemp.setCarUserPhone(fliter.getCarUserPhone());
            }
        } else if (iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO) {
            if (!TextUtils.isEmpty(fliter.getTollgateID())) {
                fliterTemp.setTollgateID(fliter.getTollgateID());
            }
            if (!TextUtils.isEmpty(fliter.getTollgateSid())) {
                fliterTemp.setTollgateSid(fliter.getTollgateSid());
            }
            if (!TextUtils.isEmpty(fliter.getTollgateCaption())) {
                fliterTemp.setTollgateCaption(fliter.getTollgateCaption());
                carPositionTxt.setText(fliter.getTollgateCaption());
            }
            if (!TextUtils.isEmpty(fliter.getVehicleClass())) {
                // As with the access area, "unknow" becomes an empty value for class, vehicle
                // color and plate color. The motor success callback clears all three again after
                // the first page.
                fliterTemp.setVehicleClass(fliter.getVehicleClass().equals("unknow") ? "" : fliter.getVehicleClass());
            }
            if (!TextUtils.isEmpty(fliter.getVehicleColor())) {
                fliterTemp.setVehicleColor(fliter.getVehicleColor().equals("unknow") ? "" : fliter.getVehicleColor());
            }
            if (!TextUtils.isEmpty(fliter.getPlateColor())) {
                fliterTemp.setPlateColor(fliter.getPlateColor().equals("unknow") ? "" : fliter.getPlateColor());
            }
        }
    }

}
