/*
 * Shows one of two statistics tabs, vehicle or person, chosen by the iType argument, and loads its
 * figures for a date range through StatisticsManager. onCreateViewFunc binds the views, wires
 * listeners, sets today as the default range and then calls lazyLoad, which sends the requests for
 * that tab. Results come back through the StatisticsWebContract.StatisticsView callbacks, which
 * fill collapsible panels backed by three StatisticsAdapter lists. The time header opens a popup
 * picker whose confirm callback stores a new range and queries again. The range is shared as the
 * startTime and endTime fields, which both the requests and the popup read.
 */
package com.mobile.smartkit.statistics;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.mobile.net.AMAppMacro;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.PublicBaseFragment;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.smartkit.statistics.adapter.StatisticsAdapter;
import com.mobile.smartkit.statistics.common.bean.StatisticsInfo;
import com.mobile.smartkit.statistics.common.macro.StatisticsMacro;
import com.mobile.smartkit.statistics.webinterface.contract.StatisticsWebContract;
import com.mobile.smartkit.statistics.webinterface.control.StatisticsManager;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScpsAuthUtils;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TabStatisticsFragment extends PublicBaseFragment implements View.OnClickListener, View.OnTouchListener, AlarmTimeWidows.TimePopWindowsDelegate,
        StatisticsWebContract.StatisticsView {

    /**
     * Root view inflated in onCreateViewFunc; every findViewById in initView depends on it being
     * set first.
     */
    private View view;
    private AKUser akUser;
    /**
     * Tab selector read from the arguments; it decides which scroll view is shown in initView and
     * which requests queryStatisticsInfo sends.
     */
    private int iType;

    private LinearLayout topLl;

    private LinearLayout timeLl;
    private ImageView timeStateImg;
    private TextView timeTxt;
    private HorizontalScrollView horizontalScrollView;

    /**
     * Date-range popup, built lazily on the first click of the time header and reused after that.
     */
    private AlarmTimeWidows alarmTimeWidows;
    private LinearLayout statisticsView;

    /**
     * Set once the view tree exists, so lazyLoad does nothing if it is called before
     * onCreateViewFunc.
     */
    private boolean isPrepared;

    private NestedScrollView scrollview1;
    private RelativeLayout scenicVehiclesRl;  //景区车辆统计
    private LinearLayout scenicVehiclesLl;
    private ImageView scenicVehiclesImg;
    private RecyclerView scenicVehicRecyclerview;
    private RelativeLayout bayonetFlowRl; //卡口流量实况统计
    private LinearLayout bayonetFlowLl;
    private ImageView bayonetFlowImg;
    private RecyclerView bayonetFlowRecyclerview;
    private TextView bayonetFlowNumTxt;

    private StatisticsAdapter scenicVehicadapter;
    private StatisticsAdapter bayonetFlowAdapter;
    /**
     * Hold the last non-null list passed to the matching show method.
     */
    private ArrayList<StatisticsInfo> scenicVehics;
    private ArrayList<StatisticsInfo> bayonetFlows;

    //景区人员统计
    private NestedScrollView scrollview2;
    private RelativeLayout personRl;
    private ArrayList<StatisticsInfo> persons;
    private TextView personNumTxt;
    private RecyclerView personRecyclerview;
    private ImageView personImg;
    private LinearLayout personLl;

    private StatisticsAdapter personAdapter;

    private CircleProgressBarView circleProgressBarView;
    /**
     * Range as day strings; they start empty and are filled by initData, which matters because the
     * popup's onShow only pushes a range when both are non-empty.
     */
    private String startTime = "";
    private String endTime = "";

    private TextView smartkit_statistics_enter_park_count;//入园量
    private TextView smartkit_statistics_enter_park_ticket_sales; //门票销量
    private TextView smartkit_statistics_enter_park_ticket_sales_up; //门票涨销
    private TextView smartkit_statistics_enter_park_ticket_sales_down;//门票降销


    /**
     * Puts iType into the fragment arguments rather than a field so the value is still there when
     * the framework recreates the fragment from its arguments.
     */
    public static TabStatisticsFragment newInstance(int iType) {
        Bundle args = new Bundle();
        args.putInt("iType", iType);
        TabStatisticsFragment fragment = new TabStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: iType must be read before initView, which uses it to choose a
        // scroll view; isPrepared must be true before lazyLoad; and initView must run before
        // initData and addListener, which touch the views it finds.
        view = inflater.inflate(R.layout.smartkit_tab_statistics_fragment, null);
        iType = getArguments().getInt("iType");
        isPrepared = true;
        akUser = AKUserUtils.getUserInfo(getActivity());
        initView();
        addListener();
        initData();
        lazyLoad();
        return view;
    }


    @Override
    protected void getBundleData() {
    }


    /**
     * Finds every view for both tabs, though only one scroll view is left visible. Any iType other
     * than the two macros leaves both scroll views as the layout defines them.
     */
    private void initView() {
        scrollview1 = view.findViewById(R.id.smartkit_scrollview1);
        scrollview2 = view.findViewById(R.id.smartkit_scrollview2);
        horizontalScrollView = view.findViewById(R.id.smartkit_horizontalscrollview);

        topLl = view.findViewById(R.id.smartkit_top_ll);

        timeLl = view.findViewById(R.id.smartkit_time_ll);
        timeTxt = view.findViewById(R.id.smartkit_time_txt);
        timeStateImg = view.findViewById(R.id.smartkit_time_state_img);

        scenicVehiclesRl = view.findViewById(R.id.smartkit_statistics_scenic_vehicles_rl);
        scenicVehiclesLl = view.findViewById(R.id.smartkit_statistics_scenic_vehicles_ll);
        scenicVehiclesImg = view.findViewById(R.id.smartkit_statistics_scenic_vehicles_img);
        scenicVehicRecyclerview = view.findViewById(R.id.smartkit_scenic_vehicles_recyclerview);

        bayonetFlowRl = view.findViewById(R.id.smartkit_statistics_bayonet_flow_rl);
        bayonetFlowLl = view.findViewById(R.id.smartkit_statistics_bayonet_flow_ll);
        bayonetFlowImg = view.findViewById(R.id.smartkit_statistics_bayonet_flow_img);
        bayonetFlowNumTxt = view.findViewById(R.id.smartkit_total_car_num_txt);
        bayonetFlowRecyclerview = view.findViewById(R.id.smartkit_bayonet_flow_recyclerview);

        personRl = view.findViewById(R.id.smartkit_statistics_person_rl);
        personLl = view.findViewById(R.id.smartkit_statistics_person_ll);
        personImg = view.findViewById(R.id.smartkit_statistics_person_img);
        personNumTxt = view.findViewById(R.id.smartkit_total_people_num_txt);
        personRecyclerview = view.findViewById(R.id.smartkit_person_recyclerview);
        circleProgressBarView = view.findViewById(R.id.circleProgressBarView);
        if (iType == StatisticsMacro.SMARTKIT_VEHICLE_STATISTICS) {
            scrollview1.setVisibility(View.VISIBLE);
            scrollview2.setVisibility(View.GONE);
        } else if (iType == StatisticsMacro.SMARTKIT_PERSON_STATISTICS) {
            scrollview1.setVisibility(View.GONE);
            scrollview2.setVisibility(View.VISIBLE);
        }
        statisticsView = view.findViewById(R.id.statisticsView);
        // Hidden from the start; nothing in this class shows it again.
        statisticsView.setVisibility(View.GONE);

        smartkit_statistics_enter_park_count = view.findViewById(R.id.smartkit_statistics_enter_park_count);
        smartkit_statistics_enter_park_ticket_sales = view.findViewById(R.id.smartkit_statistics_enter_park_ticket_sales);
        smartkit_statistics_enter_park_ticket_sales_up = view.findViewById(R.id.smartkit_statistics_enter_park_ticket_sales_up);
        smartkit_statistics_enter_park_ticket_sales_down = view.findViewById(R.id.smartkit_statistics_enter_park_ticket_sales_down);
        initFresh();
    }


    /**
     * Gives each of the three lists its own vertical layout manager and adapter, told apart by the
     * int passed to StatisticsAdapter.
     */
    private void initFresh() {
        scenicVehicRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        scenicVehicadapter = new StatisticsAdapter(getActivity(), 1);
        scenicVehicRecyclerview.setAdapter(scenicVehicadapter);

        bayonetFlowRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        bayonetFlowAdapter = new StatisticsAdapter(getActivity(), 2);
        bayonetFlowRecyclerview.setAdapter(bayonetFlowAdapter);

        personRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        personAdapter = new StatisticsAdapter(getActivity(), 3);
        personRecyclerview.setAdapter(personAdapter);
    }


    /**
     * Builds today's start and end timestamps and passes them through DateUtils.format with the
     * yyyy-MM-dd pattern, so both fields hold today's day. The header then reads start, range
     * separator, end.
     */
    private void initData() {
        String currentStartDate = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
        String currentEnd = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59:59";
        startTime = DateUtils.format(currentStartDate, "yyyy-MM-dd");
        endTime = DateUtils.format(currentEnd, "yyyy-MM-dd");
        timeTxt.setText(startTime + getResources().getString(R.string.smartkit_main_filterdlg_time_range) + endTime);
    }

    /**
     * The horizontal scroll view gets a touch listener so it can keep gestures away from the
     * vertical scroll view that contains it.
     */
    private void addListener() {
        timeLl.setOnClickListener(this);
        scenicVehiclesRl.setOnClickListener(this);
        bayonetFlowRl.setOnClickListener(this);
        personRl.setOnClickListener(this);
        horizontalScrollView.setOnTouchListener(this);
    }

    /**
     * The time header toggles the popup. The three section headers each toggle their panel and
     * swap the arrow between expand and down.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.smartkit_time_ll) {
            // The header switches to its open look before the popup appears; onDismiss, or the
            // dismiss branch below, switches it back.
            setViewState(true, timeStateImg, timeLl, timeTxt);
            if (alarmTimeWidows == null) {
                alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext()).
                        atView(topLl).
                        autoDismiss(true).
                        autoOpenSoftInput(true).
                        setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // Each time the popup opens, the stored days get time parts added,
                                // for example 2020-05-01 becomes 2020-05-01 00:00:00 and the end
                                // day gets 23:59:59, so the picker starts from the current range.
                                if (!TextUtils.isEmpty(startTime) &&
                                        !TextUtils.isEmpty(endTime)) {
                                    String time1 = startTime + " 00:00:00";
                                    String time2 = endTime + " 23:59:59";
                                    alarmTimeWidows.setmTime(time1, time2);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, timeStateImg, timeLl, timeTxt);
                            }
                        }).
                                asCustom(new AlarmTimeWidows(getContext(), true, true));
                // Registers this fragment so the picker reports confirmed ranges to
                // onClickFilterConfirm.
                alarmTimeWidows.setDelegate(this);
                alarmTimeWidows.show();
            } else {
                // After the first open the same popup is reused: a click while it is showing
                // closes it and resets the header, otherwise it is shown again.
                if (alarmTimeWidows.isShow()) {
                    alarmTimeWidows.dismiss();
                    setViewState(false, timeStateImg, timeLl, timeTxt);
                } else {
                    alarmTimeWidows.setDelegate(this);
                    alarmTimeWidows.show();
                }
            }
        } else if (id == R.id.smartkit_statistics_scenic_vehicles_rl) {
            if (scenicVehiclesLl.getVisibility() == View.VISIBLE) {
                scenicVehiclesImg.setImageResource(R.drawable.smartkit_img_arrow_down);
                scenicVehiclesLl.setVisibility(View.GONE);
            } else {
                scenicVehiclesImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
                scenicVehiclesLl.setVisibility(View.VISIBLE);
                // Opening the vehicle panel scrolls to the top, while opening the bayonet flow
                // panel below scrolls to the bottom so the newly expanded content comes into view.
                scrollToTop(scrollview1);
            }
        } else if (id == R.id.smartkit_statistics_bayonet_flow_rl) {
            if (bayonetFlowLl.getVisibility() != View.VISIBLE) {
                bayonetFlowImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
                bayonetFlowLl.setVisibility(View.VISIBLE);
                scrollToBottom(scrollview1);
            } else {
                bayonetFlowImg.setImageResource(R.drawable.smartkit_img_arrow_down);
                bayonetFlowLl.setVisibility(View.GONE);
            }
        } else if (id == R.id.smartkit_statistics_person_rl) {
            if (personLl.getVisibility() == View.VISIBLE) {
                personImg.setImageResource(R.drawable.smartkit_img_arrow_down);
                personLl.setVisibility(View.GONE);
            } else {
                personImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
                personLl.setVisibility(View.VISIBLE);
                scrollToTop(scrollview2);
            }
        }
    }


    /**
     * Called both at the end of onCreateViewFunc and, through the base class, when visibility
     * changes. It sends requests only when the view exists and the inherited isVisible flag is
     * set.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        queryStatisticsInfo(iType);
    }


    /**
     * 更新界面
     */
    private void queryStatisticsInfo(int iType) {
        // Without a logged-in user no request is sent, and the panels keep whatever they last
        // showed.
        if (akUser == null) {
            return;
        }
        // The vehicle tab sends two independent requests, one per panel. The person tab always
        // asks for the person list, but asks for the entry and ticket figures only when
        // ScpsAuthUtils reports support for the TdPluginWuGongShan plugin for this user. Each
        // request replies through its own success or failure callback.
        if (iType == StatisticsMacro.SMARTKIT_VEHICLE_STATISTICS) {
            doVehicleStatisticsAPP(akUser);
            getflowtrendSum(akUser);
        } else if (iType == StatisticsMacro.SMARTKIT_PERSON_STATISTICS) {
            boolean result = ScpsAuthUtils.isSupport(context, akUser.getUserId(), AMAppMacro.TdPluginWuGongShan);
            if (result) {
                getStatistics(akUser);
            }
            flowtrendSumCount(akUser);
        }
    }


    /**
     * 获取景区人员统计列表
     */
    private void flowtrendSumCount(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        // Sends the current range; the reply arrives in flowtrendSumCountSucess or
        // flowtrendSumCountFailed.
        StatisticsManager.getInstance().flowtrendSumCount(this, startTime, endTime, akUser);
    }

    /**
     * 获取入园量及门票销售统计
     */
    private void getStatistics(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        // Takes no date range, unlike the other three requests. The reply lands in
        // getStatisticsSucess.
        StatisticsManager.getInstance().getStatistics(this, akUser);
    }


    /**
     * 获取景区车辆统计
     */
    private void doVehicleStatisticsAPP(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        // Reply arrives in doVehicleStatisticsAPPSucess or doVehicleStatisticsAPPFailed.
        StatisticsManager.getInstance().doVehicleStatisticsAPP(this, startTime, endTime, akUser);
    }


    /**
     * 获取卡口流量实况统计
     */
    private void getflowtrendSum(AKUser akUser) {
        if (akUser == null) {
            return;
        }
        // Reply arrives in getflowtrendSumSucess or getflowtrendSumFiled.
        StatisticsManager.getInstance().getflowtrendSum(this, startTime, endTime, akUser);
    }

    /**
     * 显示景区车辆统计
     */
    private void showScenicVehicData(ArrayList<StatisticsInfo> scenicVehics) {
        if (scenicVehics == null || scenicVehics.size() < 0) {
            scenicVehiclesLl.setVisibility(View.GONE);
            scenicVehiclesImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            return;
        }

        this.scenicVehics = scenicVehics;
        if (scenicVehics.size() > 0) {
            scenicVehiclesLl.setVisibility(View.VISIBLE);
            scenicVehiclesImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
        } else {
            scenicVehiclesLl.setVisibility(View.GONE);
            scenicVehiclesImg.setImageResource(R.drawable.smartkit_img_arrow_down);
        }

        // The adapter is refreshed when the list is idle or is not in a layout pass.
        if (scenicVehicadapter != null && (
                scenicVehicRecyclerview.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        || !scenicVehicRecyclerview.isComputingLayout())) {
            scenicVehicadapter.setData(scenicVehics);
            scenicVehicadapter.notifyDataSetChanged();
        }
    }


    /**
     * 显示卡口流量实况统计
     */
    private void showBayonetFlowData(ArrayList<StatisticsInfo> bayonetFlows) {
        if (bayonetFlows == null || bayonetFlows.size() < 0) {
            bayonetFlowLl.setVisibility(View.GONE);
            bayonetFlowImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            if (bayonetFlowNumTxt != null && getActivity() != null) {
                // The colored span is found by searching for the number-and-unit text inside the
                // full line. For example, with labels "Total" and "cars" and a count of 0, tmpStr
                // is "Total 0 cars", carNumStr is "0 cars", so the span runs from 6 to 12. indexOf
                // takes the first match.
                String tmpStr = context.getResources().getString(R.string.smartkit_total_car_num) + " " + 0 + " " + context.getResources().getString(R.string.smartkit_total_num);
                String carNumStr = 0 + " " + context.getResources().getString(R.string.smartkit_total_num);
                int start = tmpStr.indexOf(carNumStr);
                int end = start + carNumStr.length();
                SpannableStringBuilder style = new SpannableStringBuilder(tmpStr);
                // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take
                // the color.
                style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.smartkit_text_select_bg)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                bayonetFlowNumTxt.setText(style);
            }
            return;
        }

        this.bayonetFlows = bayonetFlows;
        if (bayonetFlows.size() > 0) {
            bayonetFlowLl.setVisibility(View.VISIBLE);
            bayonetFlowImg.setImageResource(R.drawable.smartkit_img_arrow_expand);

            if (bayonetFlowNumTxt != null && getActivity() != null) {
                // Same layout as the zero case. With a count of 12 and the same labels, the line
                // is "Total 12 cars", the colored part "12 cars" runs from 6 to 13.
                String tmpStr = context.getResources().getString(R.string.smartkit_total_car_num) + " " + bayonetFlows.get(0).getTotalCount() + " " + context.getResources().getString(R.string.smartkit_total_num);
                String carNumStr = bayonetFlows.get(0).getTotalCount() + " " + context.getResources().getString(R.string.smartkit_total_num);

                int start = tmpStr.indexOf(carNumStr);
                int end = start + carNumStr.length();
                SpannableStringBuilder style = new SpannableStringBuilder(tmpStr);
                style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.smartkit_text_select_bg)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                bayonetFlowNumTxt.setText(style);
            }
        } else {
            bayonetFlowLl.setVisibility(View.GONE);
            bayonetFlowImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            if (bayonetFlowNumTxt != null && getActivity() != null) {
                String tmpStr = context.getResources().getString(R.string.smartkit_total_car_num) + " " + 0 + " " + context.getResources().getString(R.string.smartkit_total_num);
                String carNumStr = 0 + " " + context.getResources().getString(R.string.smartkit_total_num);
                int start = tmpStr.indexOf(carNumStr);
                int end = start + carNumStr.length();
                SpannableStringBuilder style = new SpannableStringBuilder(tmpStr);
                style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.smartkit_text_select_bg)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                bayonetFlowNumTxt.setText(style);
            }
        }

        if (bayonetFlowAdapter != null && (
                bayonetFlowRecyclerview.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        || !bayonetFlowRecyclerview.isComputingLayout())) {
            bayonetFlowAdapter.setData(bayonetFlows);
            bayonetFlowAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 显示景区人员统计
     *
     * @param totalCount 客流总数
     */
    private void showPersonData(ArrayList<StatisticsInfo> personInfo, int totalCount) {
        if (personInfo == null || personInfo.size() < 0) {
            personLl.setVisibility(View.GONE);
            personImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            if (personNumTxt != null) {
                personNumTxt.setText(0 + getResources().getString(R.string.smartkit_person_statistics));
                personNumTxt.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            }
            return;
        }

        // Kept only when non-null; the null branch above returns without replacing the stored list
        // or the adapter data.
        this.persons = personInfo;
        if (personInfo.size() > 0) {
            personLl.setVisibility(View.VISIBLE);
            personImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
            if (personNumTxt != null) {
                personNumTxt.setText(totalCount + getResources().getString(R.string.smartkit_person_statistics));
                personNumTxt.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            }
        } else {
            personLl.setVisibility(View.GONE);
            personImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            if (personNumTxt != null) {
                personNumTxt.setText(0 + getResources().getString(R.string.smartkit_person_statistics));
                personNumTxt.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            }
        }

        if (personAdapter != null && (
                personRecyclerview.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        || !personRecyclerview.isComputingLayout())) {
            personAdapter.setData(personInfo);
            personAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Switches a header between open and closed looks. When open, the 9dp bottom gap moves from
     * the outer margin into the inner padding, so the background grows down toward the popup
     * anchored below; closed restores the margin and removes the padding. The cast assumes the
     * header's parent lays it out as a LinearLayout.
     */
    private void setViewState(boolean isOpen, ImageView imageView, LinearLayout linearLayout, TextView textView) {
        try {
            LinearLayout.LayoutParams wrap = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();

            if (isOpen) {
                imageView.setImageResource(R.drawable.smartkit_img_arrow_up);
                wrap.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0,
                        DensityUtil.dip2px(getActivity(), 0));
                linearLayout.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(), 9));
                linearLayout.setBackgroundResource(R.drawable.smartkit_time_open_bg);
                textView.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            } else {
                imageView.setImageResource(R.drawable.smartkit_img_arrow_down);
                wrap.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0,
                        DensityUtil.dip2px(getActivity(), 9));
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setBackgroundResource(R.drawable.smartkit_time_close_bg);
                textView.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
            }
            // The changed margin only takes effect once the params are set back on the view.
            linearLayout.setLayoutParams(wrap);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("setViewState", e + "");
        }
    }


    private void scrollToBottom(final NestedScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        // Posting defers the scroll until after the pending layout pass, so fullScroll measures
        // the panel that has just been made visible instead of the old height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }


    private void scrollToTop(final NestedScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }


    /**
     * While a finger is down or moving, parents are asked not to intercept, so the horizontal
     * scroller keeps sideways drags from the vertical scroll view. Release is asked for on
     * ACTION_UP. Returning false lets the horizontal scroller still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }


    /**
     * Called by the popup when a range is confirmed. Stores both days, updates the header text,
     * closes the popup if it is still open and resets the header, then queries again with the new
     * range for the current tab.
     */
    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        this.startTime = DateUtils.format(startTime, "yyyy-MM-dd");
        this.endTime = DateUtils.format(endTime, "yyyy-MM-dd");
        timeTxt.setText(this.startTime + getResources().getString(R.string.smartkit_main_filterdlg_time_range) + this.endTime);
        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
            setViewState(false, timeStateImg, timeLl, timeTxt);
        }
        queryStatisticsInfo(iType);
    }


    /**
     * The count argument is not used; the panel shows only what the list holds.
     */
    @Override
    public void doVehicleStatisticsAPPSucess(ArrayList<StatisticsInfo> scenicVehicleslist, int count) {
        showScenicVehicData(scenicVehicleslist);
    }

    @Override
    public void doVehicleStatisticsAPPFailed(int msgci) {
        // Failures can arrive after the fragment has left its activity; the toast is skipped then
        // instead of being given a null context.
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msgci);
    }

    @Override
    public void getflowtrendSumSucess(ArrayList<StatisticsInfo> bayonetFlowslist) {
        showBayonetFlowData(bayonetFlowslist);
    }

    @Override
    public void getflowtrendSumFiled(int msgCi) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msgCi);
    }

    @Override
    public void flowtrendSumCountSucess(ArrayList<StatisticsInfo> personInfo, int totalCount) {
        showPersonData(personInfo, totalCount);
    }

    @Override
    public void flowtrendSumCountFailed(int msgCi) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msgCi);
    }

    @Override
    public void getStatisticsSucess(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                smartkit_statistics_enter_park_count.setText(jsonObject.getString("iInSales"));
                smartkit_statistics_enter_park_ticket_sales.setText(jsonObject.getString("iTicketSales"));
                smartkit_statistics_enter_park_ticket_sales_up.setText(jsonObject.getString("iTicketSalesUp"));
                smartkit_statistics_enter_park_ticket_sales_down.setText(jsonObject.getString("iTicketSalesDown"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStatisticsFailed(int msgCi) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), msgCi);
    }

    /**
     * Message toasts from the manager follow the same detached-fragment rule as the failure
     * callbacks.
     */
    @Override
    public void showToast(String message) {
        if (getActivity() == null) {
            return;
        }
        T.showShort(getActivity(), message);
    }


    @Override
    public void showMyProgressDialog() {
        // Guards against a call arriving before initView has found the progress view.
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

}
