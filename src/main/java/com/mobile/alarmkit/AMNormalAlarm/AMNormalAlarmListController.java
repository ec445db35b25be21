/*
 * Shows a paged list of normal alarms with pull-to-refresh and load-more, filtered by a time range
 * and an alarm type, and opens a detail screen when a row is tapped. Every reload goes through
 * refreshQueryParam, which builds a fresh AMAlarmQueryParam from the shared fields timeStart,
 * timeEnd, alarmType and page, then calls getAlarmList. That request's callback fills or extends
 * infosList, which the adapter holds by reference. The two filters are picked in XPopup popups
 * anchored to the top bar; each popup is created on its first tap and toggled after that. Their
 * delegate callbacks update the filter fields, reset page to 1 and reload, while the type list for
 * the type popup is fetched once when the view is created.
 */
package com.mobile.alarmkit.AMNormalAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.mobile.alarmkit.AMWebService.bean.AMNormalAlarmInfo;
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
 * Acts as delegate for the top bar, both popups, the refresh layout and the adapter, so every user
 * action reaches this fragment as a callback.
 */
public class AMNormalAlarmListController extends BaseFragment implements AlarmTopView.AlarmTopContract, AlarmTypeWidows.TypePopWindowsDelegate, AlarmTimeWidows.TimePopWindowsDelegate, OnRefreshLoadMoreListener, NomalListAdapter.InspectionListViewAdapterDelegate  {
    private RecyclerView normalRecycleview;
    private NomalListAdapter adapter;
    private SmartRefreshLayout normalRefreshLayout;
    private LinearLayout   nomalListNoData;
    private CircleProgressBarView circleProgressBarView;
    private ImageView  imgNomalNoData;
    private TextView  txtNomalNoData;
    private AKUser user;
    /**
     * Replaced by a new object on every request; getAlarmList compares callbacks against it by
     * identity.
     */
    private AMAlarmQueryParam param;
    private AlarmTopView normalTopview;
    private List<AMAlarmTypeInfo> typeInfos = new ArrayList<>();
    private AlarmTypeWidows typeWidows;
    private AlarmTimeWidows alarmTimeWidows;
    /**
     * Type currently selected in the type popup, or null when none; it is pushed back into the
     * popup each time the popup is shown.
     */
    private AlarmType type = null;
    private String timeStart = "";
    private String timeEnd = "";
    /**
     * 1-based page of the latest request; the first page replaces the list and later pages append
     * to it.
     */
    private int page = 1;
    /**
     * Type id sent with each query; set from the chosen type and cleared by clearSelect.
     */
    private String alarmType = "";
    private List<AlarmType> types = new ArrayList<>();
    /**
     * Same list object the adapter holds, so the adapter sees changes once notifyDataSetChanged
     * runs.
     */
    private List<AMNormalAlarmInfo> infosList = new ArrayList<>();
    /**
     * True while the latest request came from load-more; onFailed uses it to decide whether to
     * show the failure view.
     */
    private boolean loadMore = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because the listeners and the first query use the views it looks
        // up; after that, the type request and the first list request run side by side.
        View view = inflater.inflate(R.layout.fragment_amnormal_alarm_list_controller, container, false);
        user = AKUserUtils.getUserInfo(getContext());
        initView(view);
        addListenner();
        getAlarmType();
        refreshQueryParam();
        return view;
    }

    private void addListenner()
    {
        normalTopview.setDalegate(this);
        normalRefreshLayout.setOnRefreshLoadMoreListener(this);

    }

    private void initView(View view){
        normalTopview = view.findViewById(R.id.normal_topview);
        normalRecycleview = view.findViewById(R.id.normal_recycleview);
        normalRefreshLayout = view.findViewById(R.id.normal_refresh_layout);
        nomalListNoData = (LinearLayout)view.findViewById(R.id.nomal_list_no_data);
        circleProgressBarView = view.findViewById(R.id.circleProgressBarView);
        // The first query uses whatever range the top bar starts with.
        timeStart = normalTopview.getStarTime();
        timeEnd = normalTopview.getEndTime();

        // The adapter receives infosList itself, not a copy.
        adapter = new NomalListAdapter(getContext(),infosList);
        adapter.setDelegate(this);
        normalRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        normalRecycleview.setAdapter(adapter);
        imgNomalNoData = (ImageView) view.findViewById(R.id.img_nomal_no_data);
        txtNomalNoData = (TextView) view.findViewById(R.id.txt_nomal_no_data);
    }

    private void getAlarmList()
    {
        // The answer of a request that a later refresh, filter or load-more replaced is dropped.
        final AMAlarmQueryParam sent = param;
        AMAlarmWebModel.getInstance().getNormalAlarmListWithParam(user, param, new NetCallback<BaseBean<List<AMNormalAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMNormalAlarmInfo>> bean) {
                if (sent != param) return;
                // Stops both refresh animations and hides the spinner before any early return
                // below.
                endRefreshLayout();

                // First page: refreshQueryParam has already emptied the list, so an empty answer
                // only needs the no-data view, and a non-empty answer replaces the list.
                if(page == 1) {
                    if (bean == null || bean.getContent() == null||bean.getContent().isEmpty()) {
                        nomalListNoData.setVisibility(View.VISIBLE);
                    } else {
                        infosList.clear();
                        infosList.addAll(bean.getContent());
                    }

                }else{
                    // Later page: a null or empty answer leaves the list and adapter untouched;
                    // otherwise items are appended, so 20 shown plus 20 received gives 40 rows.
                    if(bean == null|| bean.getContent() == null)
                    {
                        return;
                    } else {
                        if(bean.getContent().isEmpty())
                        {
                            return;
                        }
                        infosList.addAll(bean.getContent());
                    }
                }
                // Hands the same list back to the adapter and redraws every row.
                if(adapter!= null)
                {
                    adapter.updateList(infosList);
                    adapter.notifyDataSetChanged();
                }



            }

            @Override
            public void onFailed(int status) {
                if (sent != param) return;
                endRefreshLayout();
                // On the first page, or when the status is -2, the empty view shows the no-data
                // image and text.
                if(page == 1 || status == -2) {
                    nomalListNoData.setVisibility(View.VISIBLE);
                    imgNomalNoData.setImageResource(R.mipmap.alarm_nodata);
                    txtNomalNoData.setText(R.string.hit_nodata);
                }
                //首次进入
                if(isFirst() && status == -1){
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }

                // Status -1 on the first page or on a pull refresh switches the empty view to the
                // failure image and message, overriding the lines above.
                if(status == -1 && (page == 1 || !loadMore)){
                    nomalListNoData.setVisibility(View.VISIBLE);
                    imgNomalNoData.setImageResource(R.mipmap.load_faild);
                    txtNomalNoData.setText(R.string.msg_flush_faild);
                }
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page: a failed page 3 sets page back to 2, and the next load-more requests 3
                // again.
                if(page > 1){
                    page--;
                }

            }
        });

    }

    private void refreshQueryParam()
    {
        // The user is read again for every query instead of reusing the one from onCreateView.
        user = AKUserUtils.getUserInfo(getContext());
        // Resets the empty view to its no-data state and shows the spinner until a callback calls
        // endRefreshLayout.
        nomalListNoData.setVisibility(View.GONE);
        imgNomalNoData.setImageResource(R.mipmap.alarm_nodata);
        txtNomalNoData.setText(getString(R.string.hit_nodata));
        circleProgressBarView.setVisibility(View.VISIBLE);
        // Rows are cleared only for a first-page query, so a filter change or refresh shows no old
        // rows while waiting; load-more keeps them.
        if (page == 1) {
            if (!infosList.isEmpty()) {
                infosList.clear();
                adapter.updateList(infosList);
                adapter.notifyDataSetChanged();
            }
        }
        // Each request gets a new object, which gives it a new identity for the stale check in
        // getAlarmList.
        param = new AMAlarmQueryParam();
        param.setsStartTime(timeStart);
        param.setsAlarmType(alarmType);
        param.setiCurrentPage(page);
        // Fixed page size of 20 items per request.
        param.setiPageSize(20);
        param.setsEndTime(timeEnd);
        getAlarmList();
    }

    private void getAlarmType()
    {
        AMAlarmWebModel.getInstance().getNormalAlarmTypeWithSuccess(user, new NetCallback<BaseBean<List<AMAlarmTypeInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMAlarmTypeInfo>> bean) {
                // Null or empty answers and failures leave the previous type list in place, and
                // that list starts out empty.
                if(bean == null || bean.getContent() == null)
                {
                    return;
                } else {
                    if(bean.getContent().isEmpty())
                    {
                        return;
                    }
                    // Replaces the list reference. A type popup created earlier is discarded so
                    // the next one is built with the new list.
                    typeInfos = bean.getContent();
                    types = AMAlarmTypeInfo2AlarmType(typeInfos);
                    if(typeWidows != null && typeWidows.isShow()){
                        typeWidows.dismiss();
                    }
                    typeWidows = null;
                }
            }

            @Override
            public void onFailed(int status) {

            }
        });
    }


    public void endRefreshLayout() {
        circleProgressBarView.setVisibility(View.GONE);
        normalRefreshLayout.finishLoadMore();
        // Load-more ends at once; SmartRefreshLayout ends the pull refresh after a 700 ms delay.
        normalRefreshLayout.finishRefresh(700);
    }

    @Override
    public void ClickLeft() {
        if(normalTopview != null) {
            normalTopview.setleftState(true);
        }
        // The time popup is built on the first tap and reused; later taps show or hide it.
        if (alarmTimeWidows == null) {
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                    .atView(normalTopview)
                    .autoDismiss(true) //点击消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            // When both ends of the applied range are set, the popup is shown with
                            // that range.
                            if (!TextUtil.isEmpty(timeStart) && !TextUtil.isEmpty(timeEnd)) {
                                alarmTimeWidows.setmTime(timeStart,timeEnd);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            // Any dismissal, including an autoDismiss from an outside tap, resets
                            // the top bar's left state.
                            if(normalTopview != null) {
                                normalTopview.setleftState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTimeWidows(getContext()));
            alarmTimeWidows.setDelegate(this);
            alarmTimeWidows.show();
        } else {
            if(alarmTimeWidows.isShow()){
                alarmTimeWidows.dismiss();
                if(normalTopview != null) {
                    normalTopview.setleftState(true);
                }
            } else {
                alarmTimeWidows.show();
            }
        }
    }

    @Override
    public void ClickRight() {
        if(normalTopview != null) {
            normalTopview.setRightState(true);
        }
        if(typeWidows == null){
            // The type popup is built with whatever types holds at that moment.
            typeWidows = (AlarmTypeWidows) new XPopup.Builder(getContext())
                    .atView(normalTopview)
                    .autoDismiss(true) //点击消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            if(typeWidows!=null) {
                                // Marks the current selection in the popup, passing null when
                                // nothing is selected.
                                typeWidows.updateCurrentPosition(type);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            if(normalTopview != null) {
                                normalTopview.setRightState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTypeWidows(getContext(), types));
            typeWidows.setTypePopWindowsDelegate(this);
            typeWidows.show();
        } else {
            // A reused popup keeps the list it was built with until getAlarmType sets typeWidows
            // to null.
            if(typeWidows.isShow()){
                typeWidows.dismiss();
                if(normalTopview != null) {
                    normalTopview.setRightState(false);
                }
            } else {
                typeWidows.show();
            }
        }

    }

    /**
     * Map-based variant of the delegate callback; ignored here.
     */
    @Override
    public void closeTypeWindows(Map<String, AlarmType> types) {

    }

    @Override
    public void closeTypeWindows(AlarmType type) {

        this.type = type;

        // A null type only closes the popup, and the filter and list stay as they are.
        if(this.type == null){
            if(typeWidows!=null && typeWidows.isShow()){
                typeWidows.dismiss();
            }
        } else {
            if(normalTopview != null) {
                normalTopview.setRightState(false);
                normalTopview.setRightValue(type.getAlarmType());
            }

            if(typeWidows!=null && typeWidows.isShow()){
                typeWidows.dismiss();
            }
            // A new type restarts paging at the first page before the reload.
            alarmType = type.getAlarmTypeId();
            page = 1;
            refreshQueryParam();
        }
    }

    @Override
    public void clearSelect() {
        // Removes the type filter and restores the default label, then reloads from the first
        // page.
        alarmType = "";
        type = null;
        if(normalTopview != null){
            normalTopview.setRightState(false);
            normalTopview.setRightValue(getActivity().getResources().getString(R.string.face_detail_title_alarm_type));
        }
        if(typeWidows!=null && typeWidows.isShow()){
            typeWidows.dismiss();
        }
        page = 1;
        refreshQueryParam();
    }

    /**
     * Maps each server type, in order, to an unselected AlarmType holding its code and name; an
     * empty input gives an empty list.
     */
    private List<AlarmType> AMAlarmTypeInfo2AlarmType(List<AMAlarmTypeInfo> typeInfos)
    {
        List<AlarmType> typeList = new ArrayList<>();
        for(int i = 0; i< typeInfos.size();i++){
            AMAlarmTypeInfo infos = typeInfos.get(i);
            if(i == 0){
                typeList.add(new AlarmType(infos.getCode(),infos.getName(),false));
            }else{
                typeList.add(new AlarmType(infos.getCode(),infos.getName(),false));
            }
        }

        return typeList;
    }

    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        // ':00' is appended to the start and ':59' to the end before they are stored for queries,
        // while the top bar shows the values as received; a received end of 10:30 is stored as
        // 10:30:59.
        timeStart = startTime + ":00";
        timeEnd = endTime + ":59";
        if(alarmTimeWidows!=null && alarmTimeWidows.isShow()){
            alarmTimeWidows.dismiss();
        }
        if(normalTopview != null){
            normalTopview.setleftState(false);
            normalTopview.setleftValue(startTime,endTime);
        }
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore = true;
        // While the empty view is visible there is nothing to append to, so the load-more
        // animation is ended without a request.
        if(nomalListNoData.getVisibility() == View.VISIBLE){
            endRefreshLayout();
        }else {
            // Moves to the next page; onFailed undoes this if the request fails.
            page++;
            refreshQueryParam();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull refresh reloads page 1 with the current filters and marks the request as not
        // load-more.
        loadMore = false;
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void onClickItem(int pos) {
        // pos is the position captured when the row was bound, and it indexes the same list the
        // adapter shows.
        AMNormalAlarmInfo alarmInfo  = infosList.get(pos);
        Intent intent = new Intent(getContext(),AMNormalAlarmDetailViewController.class);
        // The detail screen receives the chosen alarm under the key "info".
        intent.putExtra("info",alarmInfo);
        startActivity(intent);
    }
}
