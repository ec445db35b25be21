/*
 * Shows a paged list of car alarms, filtered by a time range and an alarm type that the user picks
 * in two popups opened from the top bar. Every filter change, pull-to-refresh or load-more goes
 * through refreshQueryParam, which resets the panels, builds a fresh query of 20 rows per page and
 * sends it. A response is used only when its query object is still the current one in param. Page
 * 1 replaces infosList and later pages append to it. The list is the same instance the adapter
 * reads, so each change is followed by updateList and notifyDataSetChanged. The alarm types for
 * the type popup are fetched once when the view is created, apart from the list requests.
 */
package com.mobile.alarmkit.AMCarAlarm;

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
import com.mobile.alarmkit.AMWebService.bean.AMCarAlarmInfo;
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
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the delegate for the top bar, both filter popups, the refresh layout and row taps, so
 * all user input comes back into this fragment.
 */
public class AMCarAlarmListController extends BaseFragment implements AlarmTopView.AlarmTopContract, AlarmTypeWidows.TypePopWindowsDelegate, AlarmTimeWidows.TimePopWindowsDelegate, OnRefreshLoadMoreListener, CarListAdapter.InspectionListViewAdapterDelegate{

    private AlarmTopView carTopview;
    private RecyclerView carRecycleview;
    private SmartRefreshLayout carRefreshLayout;
    /**
     * Last type passed to closeTypeWindows, or null after clearSelect. The type popup's onShow hands it back through
     * updateCurrentPosition.
     */
    private AlarmType type;

    private List<AlarmType> types = new ArrayList<>();
    private AlarmTypeWidows typeWidows;
    private AlarmTimeWidows alarmTimeWidows;
    /**
     * 1-based page of the next or latest request. Load-more raises it, filter changes and refresh
     * reset it to 1, and a failed later page lowers it back.
     */
    private int page = 1;
    /**
     * Both range ends are first read from the top bar. After a confirmed filter they carry
     * appended seconds.
     */
    private String timeStart;
    private String timeEnd;
    /**
     * Type id sent with each query. It is empty at start and after clearSelect.
     */
    private String alarmType = "";

    private CircleProgressBarView circleProgressBarView;
    private LinearLayout carListNoData;
    private TextView txtCarNoData;
    private ImageView imgCarNoData;
    private CarListAdapter adapter;
    /**
     * Handed to the adapter at construction, so clearing or filling it changes what the adapter
     * shows once it is notified.
     */
    private List<AMCarAlarmInfo> infosList = new ArrayList<>();
    private AKUser user;
    /**
     * A new object is created per request, so reference identity tells the callbacks whether their
     * request is still the latest.
     */
    private AMAlarmQueryParam param;
    /**
     * Compared with alarmType in the two record-list callbacks to choose the row type value 0 or
     * 1.
     */
    private final String TYPE_ERR = "0";
    private final String TYPE_CONTRAL = "1";

    /**
     * Set by load-more and cleared by every page-1 request. onFailed reads it to decide whether a
     * -1 failure swaps in the failure panel.
     */
    private boolean loadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_amcar_alarm_list_controller, container, false);
        // The user is loaded before getAlarmType because that request sends it.
        user = AKUserUtils.getUserInfo(getContext());
        getAlarmType();
        // initViews already starts the first page-1 request, and the type request may still be
        // pending. The listeners are attached only after the views exist.
        initViews(view);
        addListenner();
        return view;
    }

    private void addListenner() {

        carTopview.setDalegate(this);
        carRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initViews(View view) {
        carTopview = (AlarmTopView)view.findViewById(R.id.car_topview);
        carRecycleview = (RecyclerView)view.findViewById(R.id.car_recycleview);
        carRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.car_refresh_layout);
        txtCarNoData = (TextView)view.findViewById(R.id.txt_car_no_data);
        carListNoData = (LinearLayout)view.findViewById(R.id.car_list_no_data);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        imgCarNoData = (ImageView)view.findViewById(R.id.img_car_no_data);

        // The default range is taken from the top bar before the first query at the end of
        // initViews uses it.
        timeStart = carTopview.getStarTime();
        timeEnd = carTopview.getEndTime();

        adapter = new CarListAdapter(getContext(), infosList);
        adapter.setDelegate(this);
        carRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        carRecycleview.setAdapter(adapter);

        // The first page is loaded here with the initial time range and an empty type.
        refreshQueryParam();

    }

    @Override
    public void onClickItem(int position) {

        // The position comes from the adapter's bind. The adapter is always given infosList, so
        // the index points at the same row.
        AMCarAlarmInfo info = infosList.get(position);

        Intent intent = new Intent(getContext(), AMCarAlarmDetailViewController.class);
        intent.putExtra("info", info);
        startActivity(intent);
    }

    @Override
    public void ClickLeft() {
        if (carTopview != null) {
            carTopview.setleftState(true);
        }

        // The time popup is built on the first tap. Later taps only toggle it between shown and
        // dismissed.
        if (alarmTimeWidows == null) {
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                    .atView(carTopview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            // The popup shows the current range only when both ends are set, so an
                            // empty end never overwrites its own defaults.
                            if (!TextUtil.isEmpty(timeStart) && !TextUtil.isEmpty(timeEnd))
                            {
                                alarmTimeWidows.setmTime(timeStart, timeEnd);
                            }

                        }

                        @Override
                        public void onDismiss() {
                            if (carTopview != null) {
                                carTopview.setleftState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTimeWidows(getContext()));

            alarmTimeWidows.setDelegate(this);
            alarmTimeWidows.show();
        } else {
            // A tap while the popup is open closes it instead of reopening it.
            if (alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();

                if (carTopview != null) {
                    carTopview.setleftState(true);
                }
            }
            else {
                alarmTimeWidows.show();
            }
        }
    }

    @Override
    public void ClickRight() {

        if (carTopview != null) {
            carTopview.setRightState(true);
        }

        if (typeWidows == null) {
            // The popup height is 52dp per type, converted to px; for example, 4 types give 208dp.
            // It is computed when the popup is built; getAlarmType drops a popup built before the
            // types arrived.
            typeWidows = (AlarmTypeWidows) new XPopup.Builder(getContext())
                    .atView(carTopview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            if (typeWidows != null) {
                                // Hands back the last confirmed type, or null after clearSelect,
                                // so the popup can mark it.
                                typeWidows.updateCurrentPosition(type);
                            }

                        }

                        @Override
                        public void onDismiss() {
                            if (carTopview != null) {
                                carTopview.setRightState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTypeWidows(getContext(), types, DensityUtil.dip2px(getContext(), types.size() * 52)));

            typeWidows.setTypePopWindowsDelegate(this);
            typeWidows.show();
        } else {
            if (typeWidows.isShow()) {
                typeWidows.dismiss();

                if (carTopview != null) {
                    carTopview.setRightState(false);
                }
            } else {
                typeWidows.show();
            }
        }
    }


    @Override
    public void onClickFilterConfirm(String timeStart, String timeEnd) {
        // Seconds are appended so the end minute is covered in full. For example, a picked start
        // of 08:15 becomes 08:15:00 and an end of 09:30 becomes 09:30:59.
        this.timeStart = timeStart+":00";
        this.timeEnd = timeEnd+":59";

        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
        }

        if (carTopview != null) {
            carTopview.setleftState(false);
            // The top bar gets the raw values without the appended seconds.
            carTopview.setleftValue(timeStart, timeEnd);
        }

        // A new filter always restarts at page 1, which also clears the old rows.
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void clearSelect() {

        if (carTopview != null) {
            carTopview.setRightState(false);
            // Restores the default label for the type button.
            carTopview.setRightValue(getResources().getString(R.string.face_detail_title_alarm_type));
        }

        if (typeWidows != null && typeWidows.isShow()) {
            typeWidows.dismiss();
        }
        // The empty type and the null selection together mean no type filter. The popup's onShow
        // then receives null.
        alarmType = "";
        type = null;
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void closeTypeWindows(Map<String, AlarmType> data) {

    }

    @Override
    public void closeTypeWindows(AlarmType type) {
        // The field is stored even when null. A null type returns right after, with no label
        // change and no reload.
        this.type = type;

        if (this.type == null) {
            return;
        }

        if (carTopview != null) {
            carTopview.setRightState(false);
            carTopview.setRightValue(type.getAlarmType());
        }

        if (typeWidows != null && typeWidows.isShow()) {
            typeWidows.dismiss();
        }

        // The query uses the type's id, while the top bar shows its display text.
        alarmType = type.getAlarmTypeId();

        page = 1;
        refreshQueryParam();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        loadMore = true;

        // While the empty panel is shown there is nothing to extend, so only the spinner is
        // stopped and page stays unchanged.
        if (carListNoData.getVisibility() == View.VISIBLE) {
            endRefreshLayout();
        }
        else {

            // For example, with page 2 loaded this requests page 3. A failure brings page back to
            // 2.
            page++;
            refreshQueryParam();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Refresh always reloads from page 1 with the current filters.
        loadMore = false;

        page = 1;
        refreshQueryParam();
    }

    private void refreshQueryParam()
    {
        // The user is read again for each request, so the query uses the stored user as it is now.
        user = AKUserUtils.getUserInfo(getContext());

        // The panel is hidden and given the plain no-data look before each request. A failure
        // callback can then switch it to the failure look.
        carListNoData.setVisibility(View.GONE);
        imgCarNoData.setImageResource(R.mipmap.alarm_nodata);
        txtCarNoData.setText(getString(R.string.hit_nodata));
        circleProgressBarView.setVisibility(View.VISIBLE);
        // loadMore is derived from page here, which overrides the value set in onLoadMore and
        // onRefresh. Page 1 gives false and any later page gives true.
        loadMore = page > 1;

        // On page 1 the old rows are removed before the request, so the list is empty while it
        // loads and stays empty if the answer has no rows.
        if (page == 1 && !infosList.isEmpty())
        {
            infosList.clear();
            adapter.updateList(infosList);
            adapter.notifyDataSetChanged();
        }

        param = new AMAlarmQueryParam();
        param.setsStartTime(timeStart);
        param.setsAlarmType(alarmType);
        param.setiCurrentPage(page);
        param.setiPageSize(20);
        param.setsEndTime(timeEnd);

        // queryNotificationList sends the list request for the current param.
        queryNotificationList();
    }

    /**
     * Called first in every callback of the latest request, success or failure. Load-more ends at
     * once, while pull-to-refresh closes after 700 ms; both are ended no matter which gesture
     * started the request.
     */
    public void endRefreshLayout() {
        circleProgressBarView.setVisibility(View.GONE);
        carRefreshLayout.finishLoadMore();
        carRefreshLayout.finishRefresh(700);
    }

    private void getCarDispositionRecordList()
    {
        // The answer of a request that a later refresh, filter or load-more replaced is dropped.
        final AMAlarmQueryParam sent = param;
        AMAlarmWebModel.getInstance().getCarDispositionRecordListWithParam(user, param, new NetCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMCarAlarmInfo>> bean) {
                // A stale response is dropped before it can touch the spinner, the list or page.
                if (sent != param) return;

                endRefreshLayout();

                // An empty first page only shows the panel. The list was already cleared in
                // refreshQueryParam.
                if (page == 1) {

                    if (bean == null || bean.getContent() == null
                            || bean.getContent().isEmpty())
                    {
                        carListNoData.setVisibility(View.VISIBLE);
                    }
                    else {
                        infosList.clear();
                        infosList.addAll(bean.getContent());
                    }
                }
                else {

                    // A later page with no content returns before the adapter update, and page is
                    // left as it is.
                    if (bean == null || bean.getContent() == null) {
                        return;
                    }

                    if (bean.getContent().isEmpty()) {
                        return;
                    }

                    infosList.addAll(bean.getContent());
                }

                // The row type is set on every row in the list, not only on the new page: 0 when
                // the filter equals TYPE_ERR, otherwise 1.
                if (alarmType.equals(TYPE_ERR))
                {
                    for (int i = 0; i < infosList.size(); i++)
                    {
                        AMCarAlarmInfo amCarAlarmInfo = infosList.get(i);
                        amCarAlarmInfo.setAlarmType(0);
                    }
                }
                else {

                    for (int i = 0; i < infosList.size(); i++)
                    {
                        AMCarAlarmInfo amCarAlarmInfo = infosList.get(i);
                        amCarAlarmInfo.setAlarmType(1);
                    }
                }

                if (adapter != null) {
                    adapter.updateList(infosList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code) {
                if (sent != param) return;

                endRefreshLayout();

                // A failure on page 1, or any failure with code -2, shows the panel with the
                // no-data look.
                if (page == 1 || code == -2) {
                    carListNoData.setVisibility(View.VISIBLE);
                    imgCarNoData.setImageResource(R.mipmap.alarm_nodata);
                    txtCarNoData.setText(R.string.hit_nodata);
                }

                // A failed load-more undoes its page increment. For example, a failure on page 3
                // sets page to 2, so the next load-more asks for page 3 again.
                if (page > 1) {
                    page--;
                }

                // The toast depends on isFirst() from the base fragment together with code -1.
                if(isFirst() && code == -1){
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }

                // This runs after the no-data branch, so a -1 failure on page 1 ends with the
                // failure image and text. A -1 failure during load-more shows no panel.
                if (code == -1 && !loadMore) {
                    carListNoData.setVisibility(View.VISIBLE);
                    imgCarNoData.setImageResource(R.mipmap.load_faild);
                    txtCarNoData.setText(R.string.msg_flush_faild);
                }
            }
        });
    }

    private void getCarIllegalRecordList()
    {
        // The answer of a request that a later refresh, filter or load-more replaced is dropped.
        final AMAlarmQueryParam sent = param;
        AMAlarmWebModel.getInstance().getCarIllegalRecordListWithParam(user, param, new NetCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMCarAlarmInfo>> bean) {
                // Same staleness check as the other two list requests.
                if (sent != param) return;

                endRefreshLayout();

                // Page 1 replaces the rows only when the answer has some, and otherwise shows the
                // empty panel.
                if (page == 1) {

                    if (bean == null || bean.getContent() == null
                            || bean.getContent().isEmpty())
                    {
                        carListNoData.setVisibility(View.VISIBLE);
                    }
                    else {
                        infosList.clear();
                        infosList.addAll(bean.getContent());
                    }
                }
                else {

                    // Empty or missing content on a later page leaves both the list and page
                    // unchanged.
                    if (bean == null || bean.getContent() == null) {
                        return;
                    }

                    if (bean.getContent().isEmpty()) {
                        return;
                    }

                    infosList.addAll(bean.getContent());
                }

                // Every row in the list is marked with 0 or 1, depending on whether the current
                // filter equals TYPE_ERR.
                if (alarmType.equals(TYPE_ERR))
                {
                    for (int i = 0; i < infosList.size(); i++)
                    {
                        AMCarAlarmInfo amCarAlarmInfo = infosList.get(i);
                        amCarAlarmInfo.setAlarmType(0);
                    }
                }
                else {

                    for (int i = 0; i < infosList.size(); i++)
                    {
                        AMCarAlarmInfo amCarAlarmInfo = infosList.get(i);
                        amCarAlarmInfo.setAlarmType(1);
                    }
                }

                if (adapter != null) {
                    adapter.updateList(infosList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code) {
                if (sent != param) return;

                endRefreshLayout();

                // The same failure order applies as in the other list requests: the no-data look
                // first, then the page rollback, the toast and the failure look for -1.
                if (page == 1 || code == -2) {
                    carListNoData.setVisibility(View.VISIBLE);
                    imgCarNoData.setImageResource(R.mipmap.alarm_nodata);
                    txtCarNoData.setText(R.string.hit_nodata);
                }

                if (page > 1) {
                    page--;
                }

                if(isFirst() && code == -1){
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }

                if (code == -1 && !loadMore) {
                    carListNoData.setVisibility(View.VISIBLE);
                    imgCarNoData.setImageResource(R.mipmap.load_faild);
                    txtCarNoData.setText(R.string.msg_flush_faild);
                }
            }
        });
    }

    private void queryNotificationList()
    {
        // The answer of a request that a later refresh, filter or load-more replaced is dropped.
        final AMAlarmQueryParam sent = param;
        AMAlarmWebModel.getInstance().queryNotificationListWithParam(user, param, new NetCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMCarAlarmInfo>> bean) {
                // An answer to a replaced request is ignored, so a slow old page cannot overwrite
                // newer rows.
                if (sent != param) return;

                endRefreshLayout();

                // Page 1 replaces the rows only when content is present. An empty answer leaves
                // the already cleared list and shows the panel.
                if (page == 1) {

                    if (bean == null || bean.getContent() == null
                            || bean.getContent().isEmpty())
                    {
                        carListNoData.setVisibility(View.VISIBLE);
                    }
                    else {
                        infosList.clear();
                        infosList.addAll(bean.getContent());
                    }
                }
                else {

                    if (bean == null || bean.getContent() == null) {
                        // A later page with missing content rolls page back, so the next load-more
                        // asks for the same page again. For example, an empty page 4 sets page to
                        // 3.
                        page--;
                        return;
                    }

                    if (bean.getContent().isEmpty()) {
                        page--;
                        return;
                    }

                    // Later pages are appended after the rows already shown. This request does not
                    // set a row type.
                    infosList.addAll(bean.getContent());
                }

                // The adapter already holds infosList. updateList passes the same reference and
                // notifyDataSetChanged redraws every row.
                if (adapter != null) {
                    adapter.updateList(infosList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code) {
                if (sent != param) return;

                endRefreshLayout();

                if (page == 1 || code == -2) {
                    carListNoData.setVisibility(View.VISIBLE);
                    imgCarNoData.setImageResource(R.mipmap.alarm_nodata);
                    txtCarNoData.setText(R.string.hit_nodata);
                }

                // Only a failed later page is rolled back. Page 1 stays at 1.
                if (page > 1) {
                    page--;
                }

                if(isFirst() && code == -1){
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }

                // A non-load-more -1 failure replaces the no-data look set above with the failure
                // image and text.
                if (code == -1 && !loadMore) {
                    carListNoData.setVisibility(View.VISIBLE);
                    imgCarNoData.setImageResource(R.mipmap.load_faild);
                    txtCarNoData.setText(R.string.msg_flush_faild);
                }
            }
        });
    }

    private void getAlarmType()
    {
        // The types are fetched with the current user and the fixed argument "10".
        AMAlarmWebModel.getInstance().getCarAlarmTypeWithSuccess(user, "10", new NetCallback<List<AMAlarmTypeInfo>>() {
            @Override
            public void onSuccessed(List<AMAlarmTypeInfo> bean) {

                // A null answer keeps the types already held, which are empty on the first load.
                if (bean == null) {
                    return;
                }

                // The list is cleared before it is filled, so a repeated answer replaces the types
                // instead of adding duplicates.
                types.clear();

                for (AMAlarmTypeInfo info:bean)
                {
                    // Each type is built from the code and name of the server entry, with the flag
                    // false.
                    AlarmType alarmType = new AlarmType(info.getCode(), info.getName(), false);
                    types.add(alarmType);
                }
                // A type popup built before the types arrived is dropped, so the next tap builds
                // one with them.
                if (typeWidows != null && typeWidows.isShow()) {
                    typeWidows.dismiss();
                }
                typeWidows = null;
            }
            @Override
            public void onFailed(int code) {


            }
        });
    }
}
