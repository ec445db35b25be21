/*
 * Shows a filterable, pull-to-refresh list of help alarms under a strip of three filter tabs:
 * time, type and level. Tapping a tab highlights it, un-highlights the other two, and opens or
 * closes that tab's popup anchored under the top bar. Each popup is built on first use and reused
 * until clearWindows drops it. Confirm and reset callbacks from the popups write into the shared
 * AlarmFliterCondition received in initData, update the tab caption and ask the
 * HelpAlarmViewDelegate to query again. Refresh and load-more forward the same condition, and the
 * host returns results through showData and finishRefresh.
 */
package com.mobile.smartkit.helpalarm;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.smartkit.R;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.smartkit.helpalarm.adapter.HelpAlarmInfoAdapter;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliter;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliterCondition;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.smartkit.helpalarm.windows.AlarmLevelWidows;
import com.mobile.smartkit.helpalarm.windows.AlarmTypeWidows;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.wiget.util.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Serves as the delegate for all three popups, the adapter's item clicks and the refresh layout,
 * so every user action lands in this class. Each action is forwarded only when the base view's
 * delegate is a HelpAlarmViewDelegate; otherwise it is ignored.
 */
public class HelpAlarmView extends BaseView implements AlarmTimeWidows.TimePopWindowsDelegate, AlarmTypeWidows.AlarmTypeWidowsDelegate,
        AlarmLevelWidows.AlarmLevelWidowsDelegate, HelpAlarmInfoAdapter.ItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Container of the tab strip; all three popups are anchored to it with atView.
     */
    private LinearLayout topLl;
    private LinearLayout timeLl;
    private TextView timeTxt;
    private ImageView timeImg;
    private LinearLayout typeLl;
    private TextView typeTxt;
    private ImageView typeImg;
    private LinearLayout levelLl;
    private TextView levelTxt;
    private ImageView levelImg;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout loadFailedRl;
    private HorizontalScrollView horizontalscrollview;

    /**
     * Created on the first tap of the matching tab and reused afterwards; clearWindows resets them
     * to null so the next tap builds a new one.
     */
    private AlarmTimeWidows alarmTimeWidows;
    private AlarmTypeWidows alarmTypeWidows;
    private AlarmLevelWidows alarmLevelWidows;

    /**
     * Option lists supplied by the host; the popups' onShow callbacks set the selected flag on
     * these same objects to mark the current filter.
     */
    private ArrayList<AlarmFliter> alarmLevels;
    private ArrayList<AlarmFliter> alarmTypes;

    private HelpAlarmInfoAdapter adapter;

    private ImageView backImg;

    /**
     * Filter shared with the host: every confirm or reset mutates it in place and passes it to the
     * delegate. It may be null, in which case selections change only the captions and the delegate
     * receives null.
     */
    private AlarmFliterCondition filterCondition;
    public CircleProgressBarView circleProgressBarView;

    public HelpAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout to this view, and every findViewById in
        // initViews searches that layout.
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_helpalarm_activity_view, this);
    }

    @Override
    public void initData(Object... args) {
        // Expects the first argument to be the AlarmFliterCondition; the time caption is filled
        // only when both start and end strings are non-empty.
        if(args == null){
            return;
        }
        filterCondition = (AlarmFliterCondition) args[0];
        // Stored times carry seconds added by onClickFilterConfirm. showTime still parses them,
        // because DateFormat.parse(String) reads from the start and ignores trailing text.
        if (filterCondition != null && !TextUtils.isEmpty(filterCondition.getsStartTime()) && !TextUtils.isEmpty(filterCondition.getsEndTime())) {
            showTime(filterCondition.getsStartTime(), filterCondition.getsEndTime());
        }
    }

    @Override
    protected void initViews() {

        backImg = (ImageView) view.findViewById(R.id.smartkit_back);
        horizontalscrollview = view.findViewById(R.id.smartkit_horizontalscrollview);
        topLl = (LinearLayout) view.findViewById(R.id.smartkit_top_ll);
        timeLl = (LinearLayout) view.findViewById(R.id.smartkit_time_ll);
        timeTxt = (TextView) view.findViewById(R.id.smartkit_time_txt);
        timeImg = (ImageView) view.findViewById(R.id.smartkit_time_state_img);
        typeLl = (LinearLayout) view.findViewById(R.id.smartkit_alarm_type_ll);
        typeTxt = (TextView) view.findViewById(R.id.smartkit_alarm_type_txt);
        typeImg = (ImageView) view.findViewById(R.id.smartkit_help_alarm_type_img);
        levelLl = (LinearLayout) view.findViewById(R.id.smartkit_help_alarm_level_ll);
        levelTxt = (TextView) view.findViewById(R.id.smartkit_help_alarm_level_txt);
        levelImg = (ImageView) view.findViewById(R.id.smartkit_help_alarm_level_img);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartkit_fragment_smartrefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.smartkit_fragment_recyclerview);
        loadFailedRl = (RelativeLayout) view.findViewById(R.id.smartkit_list_load_failed);
        circleProgressBarView = view.findViewById(R.id.circleProgressBarView);
        // Creates the adapter, so this must run before addListener, which registers the item click
        // listener on it.
        initFresh();
    }

    private void initFresh() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new HelpAlarmInfoAdapter(context);
        recyclerView.setAdapter(adapter);
        // Load-more is not offered while the items do not fill the list's height.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    protected void addListener() {
        // These taps are all handled in onClickListener, which branches on the view id.
        backImg.setOnClickListener(this);
        timeLl.setOnClickListener(this);
        typeLl.setOnClickListener(this);
        levelLl.setOnClickListener(this);
        adapter.setRecyclerViewOnItemClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.smartkit_back) {
            if (delegate instanceof HelpAlarmViewDelegate) {
                ((HelpAlarmViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.smartkit_time_ll) {
            // The time tab takes the highlighted style, the other two are reset, and the strip
            // scrolls fully left so the time tab is in view.
            setViewState(true, timeImg, timeLl, timeTxt);
            setViewState(false, typeImg, typeLl, typeTxt);
            setViewState(false, levelImg, levelLl, levelTxt);
            scrollToLeft();
            if (alarmTimeWidows == null) {
                // First tap builds the popup under topLl. onShow copies the stored start and end
                // into the popup so it reopens on the current range. onDismiss resets the tab
                // style, which also covers dismissal by tapping outside.
                alarmTimeWidows = (AlarmTimeWidows) new XPopup
                        .Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                if (filterCondition == null) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(filterCondition.getsStartTime()) && !TextUtils.isEmpty(filterCondition.getsEndTime())) {
                                    alarmTimeWidows.setmTime(filterCondition.getsStartTime(), filterCondition.getsEndTime());
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, timeImg, timeLl, timeTxt);
                            }

                        })
                        .asCustom(new AlarmTimeWidows(getContext()));
                // Makes the popup's confirm call onClickFilterConfirm on this view.
                alarmTimeWidows.setDelegate(this);
                alarmTimeWidows.show();
            } else {
                // Later taps toggle the popup: show it when hidden, otherwise dismiss it and reset
                // the tab style directly.
                if (!alarmTimeWidows.isShow()) {
                    alarmTimeWidows.setDelegate(this);
                    alarmTimeWidows.show();
                } else {
                    alarmTimeWidows.dismiss();
                    setViewState(false, timeImg, timeLl, timeTxt);
                }
            }

        } else if (id == R.id.smartkit_alarm_type_ll) {
            setViewState(false, timeImg, timeLl, timeTxt);
            setViewState(true, typeImg, typeLl, typeTxt);
            setViewState(false, levelImg, levelLl, levelTxt);

            if (alarmTypeWidows == null) {
                alarmTypeWidows = (AlarmTypeWidows) new XPopup
                        .Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // When a type filter is stored, every list entry whose numeric
                                // type equals it is marked selected before the list is pushed to
                                // the popup. With no stored type the list is pushed unchanged. An
                                // empty or null list returns before update is called.
                                if (filterCondition != null && !TextUtils.isEmpty(filterCondition.getAlarmType())) {
                                    if (alarmTypes == null || !(alarmTypes.size() > 0)) {
                                        return;
                                    }
                                    for (AlarmFliter alarmFliter : alarmTypes) {
                                        if (alarmFliter == null) {
                                            continue;
                                        }
                                        // The stored type is the decimal text written by
                                        // onClickAlarmTypeConfirm, for example type 3 is stored as
                                        // "3"; a non-numeric value would make parseInt throw
                                        // NumberFormatException.
                                        if (Integer.parseInt(filterCondition.getAlarmType()) == alarmFliter.getType()) {
                                            alarmFliter.setSelected(true);
                                        }
                                    }
                                    if (alarmTypeWidows == null) {
                                        return;
                                    }
                                    alarmTypeWidows.update(alarmTypes);
                                } else {
                                    if (alarmTypeWidows == null) {
                                        return;
                                    }
                                    alarmTypeWidows.update(alarmTypes);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, typeImg, typeLl, typeTxt);
                            }

                        })
                        .asCustom(new AlarmTypeWidows(getContext(), alarmTypes));
                // Confirm and reset from the type popup arrive in onClickAlarmTypeConfirm and
                // onClickAlarmTypeReset.
                alarmTypeWidows.setDelegate(this);
                alarmTypeWidows.show();
            } else {
                if (!alarmTypeWidows.isShow()) {
                    alarmTypeWidows.setDelegate(this);
                    alarmTypeWidows.show();
                } else {
                    alarmTypeWidows.dismiss();
                    setViewState(false, typeImg, typeLl, typeTxt);
                }
            }

        } else if (id == R.id.smartkit_help_alarm_level_ll) {
            setViewState(false, timeImg, timeLl, timeTxt);
            setViewState(false, typeImg, typeLl, typeTxt);
            setViewState(true, levelImg, levelLl, levelTxt);
            // The level tab is rightmost in the strip, so the strip scrolls fully right to keep it
            // in view.
            scrollToRight();

            if (alarmLevelWidows == null) {
                alarmLevelWidows = (AlarmLevelWidows) new XPopup
                        .Builder(getContext())
                        .atView(topLl)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                                // Mirrors the type tab, but matches the stored level to each
                                // entry's string id by equality instead of parsing a number.
                                if (filterCondition != null && !TextUtils.isEmpty(filterCondition.getAlarmLevel())) {
                                    if (alarmLevels == null || !(alarmLevels.size() > 0)) {
                                        return;
                                    }
                                    for (AlarmFliter alarmFliter : alarmLevels) {
                                        if (alarmFliter == null) {
                                            continue;
                                        }
                                        if (!TextUtils.isEmpty(filterCondition.getAlarmLevel()) && filterCondition.getAlarmLevel().equals(alarmFliter.getsId())) {
                                            alarmFliter.setSelected(true);
                                        }
                                    }
                                    if (alarmLevelWidows == null) {
                                        return;
                                    }
                                    alarmLevelWidows.update(alarmLevels);
                                } else {
                                    if (alarmLevelWidows == null) {
                                        return;
                                    }
                                    alarmLevelWidows.update(alarmLevels);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                setViewState(false, levelImg, levelLl, levelTxt);
                            }

                        })
                        .asCustom(new AlarmLevelWidows(getContext(), alarmLevels));
                // Confirm and reset from the level popup arrive in onClickAlarmLevelConfirm and
                // onClickAlarmLevelReset.
                alarmLevelWidows.setDelegate(this);
                alarmLevelWidows.show();
            } else {
                if (!alarmLevelWidows.isShow()) {
                    alarmLevelWidows.setDelegate(this);
                    alarmLevelWidows.show();
                } else {
                    alarmLevelWidows.dismiss();
                    setViewState(false, levelImg, levelLl, levelTxt);
                }
            }
        }
    }

    /**
     * Replaces the whole adapter content with the given list and redraws every row. A size is
     * never negative, so only a null list is rejected.
     */
    public void showData(ArrayList<HelpAlarmInfo> alarmInfos) {
        if(alarmInfos == null || !(alarmInfos.size() >= 0)){
            L.e("alarmInfos == null || alarmInfos.size() < 0");
            return;
        }

        // While the list is scrolling and also computing layout, the update is skipped and the
        // given data is not applied.
        if(adapter == null || (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && recyclerView.isComputingLayout())){
            return;
        }
        adapter.setData(alarmInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * A pull-to-refresh ends after a 700 ms delay; a load-more ends at once. The host calls this
     * when the query it started has finished.
     */
    public void finishRefresh(boolean isLoadMore) {
        if (smartRefreshLayout == null) {
            return;
        }
        if (!isLoadMore) {
            smartRefreshLayout.finishRefresh(700);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * A selected tab gets an up arrow, no bottom margin and 9dp bottom padding. An unselected tab
     * gets a down arrow, a 9dp bottom margin and no padding. Either way the tab reserves 9dp below
     * its content, so the strip keeps its height and only the background and colours change.
     */
    private void setViewState(boolean selected, ImageView imageView, LinearLayout linearLayout, TextView textView) {

        try {
            // The cast assumes the tab's parent is a LinearLayout. The two caught exceptions are
            // only logged, so a style change can be left half applied.
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            if (selected) {
                imageView.setImageResource(R.drawable.smartkit_img_arrow_up);
                mLayoutParams.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 9), 0, DensityUtil.dip2px(context, 0));
                linearLayout.setPadding(0, 0, 0, DensityUtil.dip2px(context, 9));
                linearLayout.setBackgroundResource(R.drawable.smartkit_time_open_bg);
                textView.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            } else {
                imageView.setImageResource(R.drawable.smartkit_img_arrow_down);
                mLayoutParams.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 9), 0, DensityUtil.dip2px(context, 9));
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setBackgroundResource(R.drawable.smartkit_time_close_bg);
                textView.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
            }
            // Setting the params again makes the changed margins take effect in the next layout.
            linearLayout.setLayoutParams(mLayoutParams);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("setViewState", "" + e);
        }

    }

    private void scrollToRight() {
        if (horizontalscrollview == null) {
            return;
        }
        // Posting queues the scroll on the view's message queue, so it runs after the current
        // click handling instead of inside it.
        horizontalscrollview.post(new Runnable() {
            @Override
            public void run() {
                horizontalscrollview.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void scrollToLeft() {
        if (horizontalscrollview == null) {
            return;
        }
        horizontalscrollview.post(new Runnable() {
            @Override
            public void run() {
                horizontalscrollview.fullScroll(View.FOCUS_LEFT);
            }
        });
    }

    /**
     * Only the references are dropped; a popup that is showing is not dismissed here. The next tab
     * tap builds a new popup, which receives the current option list.
     */
    public void clearWindows() {
        if (alarmTimeWidows != null) {
            alarmTimeWidows = null;
        }
        if (alarmTypeWidows != null) {
            alarmTypeWidows = null;
        }
        if (alarmLevelWidows != null) {
            alarmLevelWidows = null;
        }
    }

    public void setAlarmLevels(ArrayList<AlarmFliter> alarmLevels) {
        // Null becomes an empty list, so the popup code sees an empty list rather than null. The
        // list is kept by reference, not copied.
        this.alarmLevels = alarmLevels == null ? new ArrayList<>() : alarmLevels;
    }


    public void setAlarmTypes(ArrayList<AlarmFliter> alarmTypes) {
        this.alarmTypes = alarmTypes == null ? new ArrayList<>() : alarmTypes;
    }

    /**
     * Converts minute-precision "yyyy-MM-dd HH:mm" values into "MM-dd HH:mm", dropping the year,
     * and joins them with the range separator string. If either value fails to parse, the caption
     * is left unchanged.
     */
    public void showTime(String sStartTime, String sEndTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
        try {
            String startTime   = sdf2.format(sdf.parse(sStartTime));
            String endTime   = sdf2.format(sdf.parse(sEndTime));

            timeTxt.setText(startTime + getResources().getString(R.string.smartkit_main_filterdlg_time_range) + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup delivers minute-precision times. The filter stores start with ":00" and end with
     * ":59", so the end minute is fully included: an end of "HH:mm" 10:30 becomes 10:30:59. The
     * caption uses the values without seconds.
     */
    @Override
    public void onClickFilterConfirm(String sStartTime, String sEndTime) {
        if (filterCondition != null) {
            filterCondition.setsStartTime(sStartTime + ":00");
            filterCondition.setsEndTime(sEndTime + ":59");
        }

        showTime(sStartTime, sEndTime);

        // The popup may still be open when it confirms, so it is closed and the tab style is reset
        // here.
        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
            setViewState(false, timeImg, timeLl, timeTxt);

        }

        // The query is requested even when filterCondition is null, passing null.
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).queryHelpInfoListForApp(filterCondition);
        }
    }

    @Override
    public void onClickAlarmTypeConfirm(AlarmFliter alarmFliter) {
        // The type is stored as the decimal text of getType() and the caption becomes the item's
        // caption. A null selection, or a missing caption view, only closes the popup and requests
        // no query.
        if (alarmTypeWidows != null && alarmTypeWidows.isShow()) {
            alarmTypeWidows.dismiss();
            setViewState(false, typeImg, typeLl, typeTxt);
        }
        if (alarmFliter != null && typeTxt != null) {
            if (filterCondition != null) {
                filterCondition.setAlarmType(alarmFliter.getType() + "");
            }
            typeTxt.setText(alarmFliter.getCaption());
            if (delegate instanceof HelpAlarmViewDelegate) {
                ((HelpAlarmViewDelegate) delegate).queryHelpInfoListForApp(filterCondition);
            }
        }
    }

    /**
     * Clearing to an empty string makes the type popup's onShow skip marking a selection. The
     * caption returns to the default type label and the list is queried again.
     */
    @Override
    public void onClickAlarmTypeReset() {
        if (alarmTypeWidows != null && alarmTypeWidows.isShow()) {
            alarmTypeWidows.dismiss();
            setViewState(false, typeImg, typeLl, typeTxt);
        }
        if (filterCondition != null) {
            filterCondition.setAlarmType("");
        }

        // Without the caption view the stored filter is still cleared, but no query is requested.
        if (typeTxt == null) {
            return;
        }

        typeTxt.setText(R.string.smartkit_help_alarm_type);
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).queryHelpInfoListForApp(filterCondition);
        }
    }

    /**
     * Same flow as the type confirm, but stores the item's string id, which the level popup's
     * onShow compares by equality.
     */
    @Override
    public void onClickAlarmLevelConfirm(AlarmFliter alarmFliter) {
        if (alarmLevelWidows != null && alarmLevelWidows.isShow()) {
            alarmLevelWidows.dismiss();
            setViewState(false, levelImg, levelLl, levelTxt);
        }
        if (alarmFliter != null && levelTxt != null) {
            if (filterCondition != null) {
                filterCondition.setAlarmLevel(alarmFliter.getsId() + "");
            }
            levelTxt.setText(alarmFliter.getCaption());
            if (delegate instanceof HelpAlarmViewDelegate) {
                ((HelpAlarmViewDelegate) delegate).queryHelpInfoListForApp(filterCondition);
            }
        }
    }

    /**
     * Clears the level filter to an empty string, restores the default level label and queries
     * again. It returns early without querying when levelTxt is missing.
     */
    @Override
    public void onClickAlarmLevelReset() {
        if (alarmLevelWidows != null && alarmLevelWidows.isShow()) {
            alarmLevelWidows.dismiss();
            setViewState(false, levelImg, levelLl, levelTxt);
        }
        if (filterCondition != null) {
            filterCondition.setAlarmLevel("");
        }

        if (levelTxt == null) {
            return;
        }
        levelTxt.setText(R.string.smartkit_help_alarm_level);
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).queryHelpInfoListForApp(filterCondition);
        }
    }

    /**
     * Row taps come from the adapter through the listener registered in addListener.
     */
    @Override
    public void onItemClick(HelpAlarmInfo helpAlarmInfo) {
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).onItemClick(helpAlarmInfo);
        }
    }

    /**
     * Load-more passes the current filter so the next page uses the active time, type and level
     * values. The host ends the spinner with finishRefresh(true).
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).onLoadMore(filterCondition);
        }
    }

    /**
     * Refresh also passes the current filter; the host ends the spinner with finishRefresh(false)
     * and supplies the rows through showData.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        if (delegate instanceof HelpAlarmViewDelegate) {
            ((HelpAlarmViewDelegate) delegate).onRefresh(filterCondition);
        }
    }

    /**
     * Contract for the host. Every call to it is made from this view, and each one is skipped when
     * the delegate does not implement this interface.
     */
    public interface HelpAlarmViewDelegate {
        void onClickBack();

        /**
         * Called after any filter confirm or reset, with the condition already updated in place.
         */
        void queryHelpInfoListForApp(AlarmFliterCondition filterCondition);

        void onItemClick(HelpAlarmInfo helpAlarmInfo);

        void onLoadMore(AlarmFliterCondition filterCondition);

        void onRefresh(AlarmFliterCondition filterCondition);
    }
}
