/*
 * Fragment that lists face alarms page by page, with pull-to-refresh, load-more and filters for
 * time range and alarm type chosen from two lazily built popups. `onCreateView` wires the views,
 * starts an asynchronous fetch of the selectable types, and immediately requests page 1. Every
 * later trigger (confirming a time filter, picking or clearing a type, refreshing, loading more)
 * adjusts the shared `page`, `timeStart`, `timeEnd` and `alarmType` fields and then goes through
 * `refreshQueryParam`. That method builds a fresh query object and calls `getAlarmList`. Replies
 * whose query object is no longer current are dropped. `infosList` is shared with the adapter, so
 * each change to it is followed by a notify.
 */
package com.mobile.alarmkit.AMFaceAlarm;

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
import com.mobile.alarmkit.AMWebService.bean.AMFaceAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.FacePersomParam;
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

public class AMFaceAlarmListController extends BaseFragment implements AlarmTopView.AlarmTopContract,
        AlarmTypeWidows.TypePopWindowsDelegate,
        AlarmTimeWidows.TimePopWindowsDelegate,
        OnRefreshLoadMoreListener,
        FaceListAdapter.InspectionListViewAdapterDelegate {
    private AlarmTopView faceTopview;
    private RecyclerView faceRecycleview;
    private SmartRefreshLayout faceRefreshLayout;
    private TextView faceNoData;
    private AKUser user;
    private AlarmTimeWidows alarmTimeWidows;
    private AlarmTypeWidows typeWidows;
    private List<AMAlarmTypeInfo>typeInfos = new ArrayList<>();
    /**
     * Filtered types offered by the type popup. Replaced when the type request succeeds.
     */
    private List<AlarmType> types = new ArrayList<>();
    private AlarmType type;
    private LinearLayout faceListNoData;
    private String timeStart;
    private String timeEnd;
    /**
     * Sent as the alarm type of each query. `clearSelect` restores this value.
     */
    private String alarmType = "-1";
    /**
     * One-based page number. Load-more increments it, and a failed later page decrements it again.
     */
    private int page = 1;
    private AMAlarmQueryParam param;
    /**
     * This same list object is handed to the adapter, so clearing or appending here and then
     * notifying updates the rows.
     */
    private List<AMFaceAlarmInfo> infosList = new ArrayList<AMFaceAlarmInfo>();
    private FaceListAdapter adapter;
    /**
     * Set by load-more and cleared by every page-1 request, and it decides whether a -1 failure
     * shows the retry view.
     */
    private boolean loadMore = false;
    private CircleProgressBarView circleProgressBarView;
    /**
     * Only type entries whose type code equals this value are offered in the popup.
     */
    private int CATCH_TYPE = 51;

    private ImageView imgFaceNoData;
    private TextView txtFaceNoData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_amface_alarm_list_controller, container, false);
        user = AKUserUtils.getUserInfo(getContext());
        initViews(view);
        addListenner();
        getAlarmType();
        refreshQueryParam();
        return view;
    }

    private void addListenner() {
        faceTopview.setDalegate(this);
        faceRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initViews(View view) {
        faceTopview = view.findViewById(R.id.face_topview);
        faceRecycleview = view.findViewById(R.id.face_recycleview);
        faceRefreshLayout = view.findViewById(R.id.face_refresh_layout);
        faceNoData = view.findViewById(R.id.txt_face_no_data);
        faceListNoData = view.findViewById(R.id.face_list_no_data);
        circleProgressBarView = view.findViewById(R.id.circleProgressBarView);
        imgFaceNoData = view.findViewById(R.id.img_face_no_data);
        txtFaceNoData = view.findViewById(R.id.txt_face_no_data);
        // The top view's initial range is the time filter until the user confirms another one.
        timeStart = faceTopview.getStarTime();
        timeEnd = faceTopview.getEndTime();
        adapter = new FaceListAdapter(getContext(), infosList);
        adapter.setDelegate(this);
        faceRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        faceRecycleview.setAdapter(adapter);
    }

    private void getAlarmType()
    {
        AMAlarmWebModel.getInstance().getFaceAlarmTypeWithSuccess(user, new NetCallback<FacePersomParam>() {
            @Override
            public void onSuccessed(FacePersomParam param) {
                if (param == null) {
                    return;
                }
                typeInfos = param.getAlarm();
                // The conversion iterates the returned list, so a reply with an alarm list is
                // expected here.
                types = AMAlarmTypeInfo2AlarmType(typeInfos);
                // A type popup built before the types arrived is dropped, so the next tap builds
                // one with them.
                if (typeWidows != null && typeWidows.isShow()) {
                    typeWidows.dismiss();
                }
                typeWidows = null;
            }

            @Override
            public void onFailed(int errorNo) {

            }
        });
    }

    /**
     * Keeps non-null entries whose type equals `CATCH_TYPE` and whose name is null or differs from
     * the catch-picture string. For example, an entry with type 51 and name "A" is kept, an entry
     * with type 51 and the catch-picture name is dropped, and an entry with type 3 is dropped.
     */
    private List<AlarmType> AMAlarmTypeInfo2AlarmType(List<AMAlarmTypeInfo> typeInfos) {
        List<AlarmType> list = new ArrayList<>();
        for (int i = 0; i < typeInfos.size(); i++) {
            AMAlarmTypeInfo typeInfos_temp = typeInfos.get(i);
            if(typeInfos_temp!=null && typeInfos_temp.getType() == CATCH_TYPE
                    && (typeInfos_temp.getName() == null
                    || !typeInfos_temp.getName().equals(faceTopview.getResources().getString(R.string.face_alarm_msg_catch_pic)))){
                list.add(new AlarmType(typeInfos_temp.getCode(), typeInfos_temp.getName(), false));
            }

        }
        return list;
    }

    @Override
    public void onClickItem(int position) {
        // The adapter position indexes `infosList` directly. A title equal to the face-alarm
        // string opens the two-picture detail screen, and any other title opens the one-picture
        // screen.
        AMFaceAlarmInfo info = infosList.get(position);

        if(info.getTitle().equals(getResources().getString(R.string.face_alarm_msg_type))){
            Intent intent = new Intent(getContext(), AMFace2PicAlarmDetailView.class);
            intent.putExtra("info",info) ;
            startActivity(intent);
        }else{
            Intent intent = new Intent(getContext(), AMFaceOnePicAlarmDetailView.class);
            intent.putExtra("info",info) ;
            startActivity(intent);
        }
    }

    @Override
    public void ClickLeft() {
        if (faceTopview !=null) {
            faceTopview.setleftState(true);
        }
        if (alarmTimeWidows == null) {
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext()).atView(faceTopview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            // The popup is preset with the current range only when both ends are
                            // non-empty.
                            if (TextUtil.isEmpty(timeStart) || TextUtil.isEmpty(timeEnd)) {
                                return;
                            }
                            alarmTimeWidows.setmTime(timeStart, timeEnd);
                        }

                        @Override
                        public void onDismiss() {
                            if (faceTopview !=null) {
                                faceTopview.setleftState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTimeWidows(getContext()));
            alarmTimeWidows.setDelegate(this);
            alarmTimeWidows.show();
        } else {
            if (alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();
                if (faceTopview !=null) {
                    faceTopview.setleftState(true);
                }
                return;
            }
            alarmTimeWidows.show();
        }
    }

    @Override
    public void ClickRight() {
        if (faceTopview !=null) {
            faceTopview.setRightState(true);
        }
        if (typeWidows == null) {
            // The popup height is 52 dp per type, fixed when it is built. For example, 4 types
            // give `dip2px` of 208. This is why `getAlarmType` discards the popup so it can be
            // rebuilt with the loaded types.
            typeWidows = (AlarmTypeWidows) new XPopup.Builder(getContext())
                    .atView(faceTopview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            if (typeWidows != null) {
                                // Highlights the current selection, which is null after
                                // `clearSelect`.
                                typeWidows.updateCurrentPosition(type);
                            }
                        }
                        @Override
                        public void onDismiss() {
                            if (faceTopview !=null) {
                                faceTopview.setRightState(false);
                            }
                        }
                    })
                    .asCustom(new AlarmTypeWidows(getContext(), types, DensityUtil.dip2px(getContext(), 52 * types.size())));
            typeWidows.setTypePopWindowsDelegate(this);
            typeWidows.show();
        } else {
            if (typeWidows.isShow()) {
                typeWidows.dismiss();
                if (faceTopview !=null) {
                    faceTopview.setRightState(false);
                }
                return;
            }
            typeWidows.show();
        }
    }

    @Override
    public void onClickFilterConfirm(String starttime, String endtime) {
        timeStart = starttime;
        timeEnd = endtime;
        if (alarmTimeWidows != null) {
            if (alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();
            }
        }
        if (faceTopview !=null) {
            faceTopview.setleftState(false);
            faceTopview.setleftValue(starttime, endtime);
        }
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void closeTypeWindows(AlarmType type) {
        // A null type is stored, but nothing else happens: there is no label change and no reload.
        this.type = type;
        if (this.type == null) return;
        if (faceTopview !=null) {
            faceTopview.setRightState(false);
            faceTopview.setRightValue(type.getAlarmType());
        }
        if (typeWidows!=null) {
            if (typeWidows.isShow()) {
                typeWidows.dismiss();
            }
        }
        // The chosen type's id becomes the alarm type of every following query.
        alarmType = type.getAlarmTypeId();
        page = 1;
        refreshQueryParam();
    }

    @Override
    public void closeTypeWindows(Map<String, AlarmType> maps) {
    }

    @Override
    public void clearSelect() {
        alarmType = "-1";
        type = null;
        page = 1;
        refreshQueryParam();
        if (faceTopview !=null) {
            faceTopview.setRightState(false);
            faceTopview.setRightValue(getResources().getString(R.string.face_detail_title_alarm_type));
        }
        if (typeWidows!=null) {
            if (typeWidows.isShow()) {
                typeWidows.dismiss();
            }
        }
    }

    private void getAlarmList() {
        // The answer of a request that a later refresh, filter or load-more replaced is dropped.
        final AMAlarmQueryParam sent = param;
        AMAlarmWebModel.getInstance().getFaceAlarmListWithParam(user, param, new NetCallback<BaseBean<List<AMFaceAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMFaceAlarmInfo>> listBaseBean) {
                if (sent != param) return;
                endRefreshLayout();
                // On page 1 an empty or missing reply shows the no-data view. The list was already
                // cleared by `refreshQueryParam`, so no old rows remain.
                if (page == 1) {
                    if (listBaseBean == null || listBaseBean.getContent() == null) {
                        faceListNoData.setVisibility(View.VISIBLE);
                    } else {
                        if (listBaseBean.getContent().isEmpty()) {
                            faceListNoData.setVisibility(View.VISIBLE);
                        } else {
                            infosList.clear();
                            infosList.addAll(listBaseBean.getContent());
                        }
                    }
                } else {
                    // On later pages a missing or empty reply adds nothing and skips the notify.
                    if (listBaseBean == null || listBaseBean.getContent() == null) return;

                    if (listBaseBean.getContent().isEmpty()) return;
                    infosList.addAll(listBaseBean.getContent());
                }
                //刷新列表
                if(adapter != null){
                    adapter.updateList(infosList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorNo) {
                if (sent != param) return;
                endRefreshLayout();
                // Page 1 failures and `errorNo` -2 show the no-data view.
                if (page == 1 || errorNo == -2) {
                    faceListNoData.setVisibility(View.VISIBLE);
                    imgFaceNoData.setImageResource(R.mipmap.alarm_nodata);
                    txtFaceNoData.setText(R.string.hit_nodata);
                }
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, if page 3 fails, `page` becomes 2 and the next `onLoadMore` requests 3
                // again.
                if (page > 1) {
                    page--;
                }
                if (isFirst() && errorNo == -1) {
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }
                // A -1 failure on a refresh or filter request switches the empty view to the
                // load-failure image and text. A load-more failure keeps the list as it was.
                if (errorNo == -1) {//加载失败，如果不是上拉加载更多，添加刷新view
                    if (loadMore) return;
                    faceListNoData.setVisibility(View.VISIBLE);
                    imgFaceNoData.setImageResource(R.mipmap.load_faild);
                    txtFaceNoData.setText(R.string.msg_flush_faild);
                }
            }
        });
    }


    private void refreshQueryParam()
    {
        user = AKUserUtils.getUserInfo(getContext());
        circleProgressBarView.setVisibility(View.VISIBLE);
        imgFaceNoData.setImageResource(R.mipmap.alarm_nodata);
        txtFaceNoData.setText(getString(R.string.hit_nodata));
        faceListNoData.setVisibility(View.GONE);
        // Derived from `page`, so refreshes and filter changes count as non-load-more requests.
        loadMore = page > 1;
        if(page == 1 && !infosList.isEmpty()){
            infosList.clear();
            adapter.updateList(infosList);
            adapter.notifyDataSetChanged();
        }
        // A new object is created for every request, and `getAlarmList` compares callbacks by this
        // identity to drop stale replies.
        param = new AMAlarmQueryParam();
        // Seconds are appended to the stored minute times, so "08:30" is sent as "08:30:00". The
        // same applies to the end time.
        param.setsStartTime(timeStart+":00");
        param.setsAlarmType(alarmType);
        param.setiCurrentPage(page);
        param.setiPageSize(20);
        param.setsEndTime(timeEnd+":00");
        getAlarmList();
    }

    public void endRefreshLayout() {
        circleProgressBarView.setVisibility(View.GONE);
        faceRefreshLayout.finishLoadMore();
        // The refresh indicator closes after a 700 ms delay, while load-more closes at once.
        faceRefreshLayout.finishRefresh(700);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore = true;
        // While the empty view is visible, load-more only closes the indicator and does not
        // advance `page`.
        if (faceListNoData.getVisibility() == View.VISIBLE) {
            endRefreshLayout();
            return;
        }
        page+=1;
        refreshQueryParam();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from page 1 with the current filters.
        loadMore = false;
        page = 1;
        refreshQueryParam();
    }
}
