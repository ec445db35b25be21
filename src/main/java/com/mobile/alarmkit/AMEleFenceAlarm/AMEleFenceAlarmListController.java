/*
 * Lists electronic-fence alarms a page of 20 at a time, filtered by a time range and an alarm type
 * that the user picks in two popups anchored to the top view, with pull-to-refresh and load-more.
 * Every change to a filter, a refresh or a load-more sets page and calls refreshQueryParam. That
 * call builds a new AMAlarmQueryParam and sends it through getAlarmList, and the callback merges
 * the answer into infosList, which is shared with the adapter. The param object also serves as the
 * token of the latest request, so older answers are dropped. Tapping a row opens
 * AMEleFenceAlarmDetailViewController with that alarm.
 */
package com.mobile.alarmkit.AMEleFenceAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.alarmkit.AMWebService.bean.AMAlarmQueryParam;
import com.mobile.support.common.po.AMAlarmTypeInfo;
import com.mobile.alarmkit.AMWebService.bean.AMEleFenceAlarmInfo;
import com.mobile.alarmkit.R;
import com.mobile.alarmkit.view.AlarmTopView;
import com.mobile.alarmkit.view.BaseFragment;
import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.alarm.popWindow.AlarmType;
import com.mobile.support.common.alarm.popWindow.AlarmTypeWidows;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 电围报警列表
 */
public class AMEleFenceAlarmListController extends BaseFragment implements AlarmTopView.AlarmTopContract , AlarmTypeWidows.TypePopWindowsDelegate , AlarmTimeWidows.TimePopWindowsDelegate ,OnRefreshLoadMoreListener, EleFenceAlarmListAdapter.InspectionListViewAdapterDelegate {

    private AKUser user;

    private AlarmTopView normalTopview;
    private RecyclerView normalRecycleview;
    private SmartRefreshLayout normalRefreshLayout;
    private LinearLayout nomalListNoData;
    private ImageView imgNomalNoData;
    private TextView txtNomalNoData;
    private EleFenceAlarmListAdapter adapter;
    private CircleProgressBarView circleProgressBarView;

    private AlarmTypeWidows typeWidows;
    private AlarmTimeWidows alarmTimeWidows;

    private List<AMAlarmTypeInfo> typeInfos = new ArrayList<>();
    private List<AlarmType> types = new ArrayList<>();

    private AlarmType type;
    private String timeStart;
    private String timeEnd;
    /**
     * 1-based page number of the next request; it is reset to 1 by every filter change and by
     * pull-to-refresh.
     */
    private int page = 1;
    /**
     * Alarm type id sent with each query; it is set by closeTypeWindows and reset to empty by
     * clearSelect.
     */
    private String alarmType = "";
    /**
     * Always the most recently sent query; callbacks compare against it by identity.
     */
    private AMAlarmQueryParam param;
    /**
     * Shared with the adapter; page 1 replaces its contents, later pages append to it.
     */
    private List<AMEleFenceAlarmInfo> infosList = new ArrayList<>();
    /**
     * Set only by onLoadMore and reset by a refresh or a page-1 query; onFailed uses it to decide
     * whether to show the load-failed view.
     */
    private boolean loadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_amelefence_alarm_list_controller, container, false);
        user = AKUserUtils.getUserInfo(getContext());
        // Views are looked up first because addListenner and refreshQueryParam use them; the type
        // request runs alongside the first list request.
        initView(view);
        addListenner();
        getAlarmType();
        refreshQueryParam();
        return view;
    }
    private void addListenner() {
        normalTopview.setDalegate(this);
        normalRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initView(View view) {
        normalTopview = (AlarmTopView) view.findViewById(R.id.normal_topview);
        normalTopview.hideRight(true);
        normalRecycleview = (RecyclerView) view.findViewById(R.id.normal_recycleview);
        normalRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.normal_refresh_layout);
        nomalListNoData = (LinearLayout) view.findViewById(R.id.nomal_list_no_data);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        // The first query uses the range the top view shows by default.
        timeStart = normalTopview.getStarTime();
        timeEnd = normalTopview.getEndTime();
        adapter = new EleFenceAlarmListAdapter(getContext(),infosList);
        adapter.setDelegate(this);
        normalRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        normalRecycleview.setAdapter(adapter);
        imgNomalNoData =  view.findViewById(R.id.img_nomal_no_data);
        txtNomalNoData = view.findViewById(R.id.txt_nomal_no_data);
    }

    /**
     * 刷新列表数据
     */
    private void getAlarmList(){
        // The answer of a request that a later refresh, filter or load-more replaced is dropped.
        final AMAlarmQueryParam sent = param;
        AMAlarmWebModel.getInstance().getEleFenceAlarmListWithParam(user, param, new NetCallback<BaseBean<List<AMEleFenceAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMEleFenceAlarmInfo>> baseBean) {
                // Compares references, not contents: each refreshQueryParam call makes a new
                // object, so any reply sent before the latest request fails this check.
                if (sent != param) return;
                // Runs before the page checks' early returns, so the progress indicator and
                // refresh spinners always stop.
                endRefreshLayout();
                if (page == 1) {
                    // An empty first page shows the no-data view; refreshQueryParam has already
                    // cleared the list for page 1.
                    if (baseBean == null || baseBean.getContent() == null || baseBean.getContent().isEmpty()) {
                        nomalListNoData.setVisibility(View.VISIBLE);
                    } else {
                        infosList.clear();
                        infosList.addAll(baseBean.getContent());
                    }
                } else {
                    // A null or empty later page leaves the list and the adapter as they are.
                    if (baseBean == null || baseBean.getContent() == null ) {
                        return;
                    }
                    if( baseBean.getContent().isEmpty()){
                        return;
                    }else{
                        infosList.addAll(baseBean.getContent());
                    }
                }
                if (adapter != null) {
                    adapter.updateList(infosList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int status) {
                if (sent != param) return;
                endRefreshLayout();
                // Status -2 shows the no-data view even on later pages.
                if (page == 1 || status == -2) {
                    nomalListNoData.setVisibility(View.VISIBLE);
                    imgNomalNoData.setImageResource(R.mipmap.alarm_nodata);
                    txtNomalNoData.setText(R.string.hit_nodata);
                }
                if( isFirst() &&  status == -1 ){
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }
                // This runs after the no-data setup above, so a -1 failure outside load-more
                // replaces it with the load-failed image and text.
                if( status == -1 && !loadMore){
                    nomalListNoData.setVisibility(View.VISIBLE);
                    imgNomalNoData.setImageResource(R.mipmap.load_faild);
                    txtNomalNoData.setText(R.string.msg_flush_faild);
                }
                // Undoing the increment means the next load-more asks for the same page again; for
                // example, a failed page 2 sets page back to 1, and the next onLoadMore raises it
                // to 2.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void refreshQueryParam(){
        // The user is read again on every query, so a changed login takes effect on the next
        // request.
        user = AKUserUtils.getUserInfo(getContext());
        // Clears any earlier no-data or failure state, and shows the progress indicator until
        // endRefreshLayout hides it.
        nomalListNoData.setVisibility(View.GONE);
        imgNomalNoData.setImageResource(R.mipmap.alarm_nodata);
        txtNomalNoData.setText(getString(R.string.hit_nodata));
        circleProgressBarView.setVisibility(View.VISIBLE);
        // A new first page empties the list at once, so old rows never show under a new filter.
        if (page == 1) {
            loadMore = false;
            if( !infosList.isEmpty() ) {
                infosList.clear();
                adapter.updateList(infosList);
                adapter.notifyDataSetChanged();
            }
        }
        param = new AMAlarmQueryParam();
        param.setsStartTime(timeStart);
        param.setsAlarmType(alarmType);
        // Page size is fixed at 20; for example, page 3 asks for the rows after the first 40.
        param.setiCurrentPage(page);
        param.setiPageSize(20);
        param.setsEndTime(timeEnd);
        getAlarmList();
    }
    /**
     * 获取所有报警类型
     */
    private void getAlarmType() {
        AMAlarmWebModel.getInstance().getNormalAlarmTypeWithSuccess(user, new NetCallback<BaseBean<List<AMAlarmTypeInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMAlarmTypeInfo>> baseBean) {
                // A null, failed or empty answer keeps the previous types, which start out as an
                // empty list.
                if (baseBean == null || baseBean.getContent() == null || baseBean.getContent().isEmpty()){
                    return;
                }else{
                    typeInfos = baseBean.getContent();
                }
                // The type popup gets this list only when it is built in ClickRight, so an existing
                // popup is dropped and rebuilt with the new types on the next tap.
                types = AMAlarmTypeInfo2AlarmType(typeInfos);
                if (typeWidows != null) {
                    typeWidows.dismiss();
                    typeWidows = null;
                }
            }

            @Override
            public void onFailed(int status) {
            }
        });
    }
    public void endRefreshLayout(){
        circleProgressBarView.setVisibility(View.GONE);
        normalRefreshLayout.finishLoadMore();
        // Per SmartRefreshLayout, the refresh header closes after a 700 ms delay, while load-more
        // finishes at once.
        normalRefreshLayout.finishRefresh(700);
    }

    @Override
    public void ClickLeft() {
        if (normalTopview != null) {
            normalTopview.setleftState(true);
        }
        // The time popup is built once, on the first tap, and reused after that; later taps switch
        // it between shown and hidden.
        if (null == alarmTimeWidows) {
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                    .atView(normalTopview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            // Each time the popup opens, it shows the range now in use, but only
                            // when both ends are set.
                            if (!TextUtil.isEmpty(timeStart) && !TextUtil.isEmpty(timeEnd)) {
                                alarmTimeWidows.setmTime(timeStart, timeEnd);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            if (normalTopview != null) {
                                normalTopview.setleftState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTimeWidows(getContext()));
            alarmTimeWidows.setDelegate(this);
            alarmTimeWidows.show();
        } else {
            if (alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();
                if (normalTopview != null) {
                    normalTopview.setleftState(true);
                }
            } else {
                alarmTimeWidows.show();
            }
        }
    }

    @Override
    public void ClickRight() {

        if (normalTopview != null) {
            normalTopview.setRightState(true);
        }
        // The popup is built with the types list as it stands now; getAlarmType resets typeWidows
        // so that newer types get used.
        if (null == typeWidows) {
            typeWidows = (AlarmTypeWidows) new XPopup.Builder(getContext())
                    .atView(normalTopview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            if (typeWidows != null) {
                                // Marks the current selection, which may be null, when the popup
                                // opens.
                                typeWidows.updateCurrentPosition(type);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            if (normalTopview != null) {
                                normalTopview.setRightState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTypeWidows(getContext(), types));
            typeWidows.setTypePopWindowsDelegate(this);
            typeWidows.show();
        } else {
            if (typeWidows.isShow()) {
                typeWidows.dismiss();
                if (normalTopview != null) {
                    normalTopview.setRightState(false);
                }
            } else {
                typeWidows.show();
            }
        }
    }

    @Override
    public void closeTypeWindows(AlarmType type) {
        this.type = type;
        // A null type clears the remembered selection and closes the popup, but leaves alarmType
        // and the list unchanged.
        if( this.type == null ){
            if( typeWidows != null && typeWidows.isShow()){
                typeWidows.dismiss();
            }
            return;
        }
        if (normalTopview != null) {
            normalTopview.setRightState(false);
            normalTopview.setRightValue(type.getAlarmType());
        }
        if (typeWidows != null && typeWidows.isShow()) {
            typeWidows.dismiss();
        }
        // The type's id is the filter that gets sent, while its alarm-type text becomes the
        // top-view label.
        alarmType = type.getAlarmTypeId();
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void closeTypeWindows(Map<String, AlarmType> map) {

    }

    @Override
    public void clearSelect() {
        // Removes the type filter, puts back the default label from resources and reloads from
        // page 1.
        this.alarmType = "";
        type = null;
        if (normalTopview != null) {
            normalTopview.setRightState(false);
            normalTopview.setRightValue(getActivity().getResources().getString(R.string.face_detail_title_alarm_type));
        }
        if (typeWidows != null && typeWidows.isShow()) {
            typeWidows.dismiss();
        }
        page = 1;
        refreshQueryParam();
    }

    /**
     * Maps each server type to an AlarmType from its code and name, in the same order, with none
     * preselected.
     */
    private List<AlarmType> AMAlarmTypeInfo2AlarmType(List<AMAlarmTypeInfo> infoList) {
        List<AlarmType> types = new ArrayList<>();
        for(int i = 0; i < infoList.size(); i++ ){
            AMAlarmTypeInfo info = infoList.get(i);
            if( i == 0 ) {
                AlarmType type = new AlarmType(info.getCode(), info.getName(), false);
                types.add(type);
            }else{
                AlarmType type = new AlarmType(info.getCode(), info.getName(), false);
                types.add(type);
            }
        }
        return types;
    }

    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        // The popup gives minute-precision times, so seconds are added to cover whole minutes:
        // start "12:30" becomes "12:30:00" and end "13:45" becomes "13:45:59", which keeps the
        // last minute. The top view shows the values without seconds.
        timeStart = startTime + ":00";
        timeEnd = endTime + ":59";
        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
        }
        if (normalTopview != null) {
            normalTopview.setleftState(false);
            normalTopview.setleftValue(startTime, endTime);
        }
        page = 1;
        refreshQueryParam();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore = true;
        // While the no-data view is showing there is nothing more to fetch, so only the spinner is
        // stopped and page stays as it is.
        if( nomalListNoData.getVisibility() == View.VISIBLE ){
            endRefreshLayout();
            return;
        }
        page++;
        refreshQueryParam();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadMore = false;
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void onClickItem(int position) {
        // The position indexes infosList, which the adapter shows; the detail screen reads the
        // alarm back from the "info" extra.
        AMEleFenceAlarmInfo info = infosList.get(position);
        Intent intent = new Intent(getContext(), AMEleFenceAlarmDetailViewController.class);
        intent.putExtra("info", info);
        startActivity(intent);
    }
}
