/*
 * Fragment that shows a paged, pull-to-refresh list of face records fetched through PIWebModel,
 * filtered by a time range and a set of device ids. The time popup, the area popup and the
 * advanced-filter activity each update startTime/endTime, roadIds or defaultParam, reset page to 1
 * and call getFacePersonList. On page 1 that method clears the list, sets a new token and bumps
 * queryId, and its callbacks drop any response whose captured queryId is no longer current, so
 * only the newest query fills infoList and the adapter. Load-more raises page by one, and an empty
 * or failed later page steps it back. defaultParam and the views are first set in onCreateView,
 * which the fragment lifecycle runs before onResume issues a request.
 */
package com.mobile.widget.personinquirykit.controllers;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.adapter.FacePerSonListAdapter;
import com.mobile.widget.personinquirykit.bean.PIFacePersonInfo;
import com.mobile.widget.personinquirykit.bean.PIPostPersonParam;
import com.mobile.widget.personinquirykit.piadvanced.PIFacePersonAdvancedController;
import com.mobile.widget.personinquirykit.pidetails.PIFacePersonDetailController;
import com.mobile.widget.personinquirykit.popwindow.FaceAreaListWindows;
import com.mobile.widget.personinquirykit.web.PIWebModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PIFacePersonListController extends Fragment implements View.OnClickListener, AlarmTimeWidows.TimePopWindowsDelegate, FacePerSonListAdapter.InspectionListViewAdapterDelegate, OnRefreshLoadMoreListener, FaceAreaListWindows.CrumbsAreaListDlgDelegate {

    private  LinearLayout mTopLlPiaccess;
    private  TextView mTimeTxtFace;
    private  ImageView mTimeStateImgFace;
    private  LinearLayout mTimeLlFace;
    private HorizontalScrollView mHorizontalscrollviewPiaccess;
    private  TextView mPersonLocationTxtFace;
    private  ImageView mPersonLocationStateImgFace;
    private  LinearLayout mPersonLocationLlFace;
    private  LinearLayout mFliterLlPiaccess;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * Set from outside through setSelect; it is read only to decide whether a -1 failure also
     * shows a toast.
     */
    private boolean isSelect;
    private TextView mNoDataNomal;
    private  View mAccessBgAlphaPer;
    private AlarmTimeWidows alarmTimeWidows;
    /**
     * Both bounds are held as "yyyy-MM-dd HH:mm" strings; creatParam adds the seconds when
     * building a request.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * One-based page number sent with each request; callbacks step it back when a later page
     * brings nothing.
     */
    private int page = 1;
    /**
     * Raised once per page-1 request; each callback compares its captured copy against it, so a
     * slower, superseded response is ignored.
     */
    private int queryId = 0;
    private CircleProgressBarView mCircleProgressBarView;
    private AKUser user;
    private FacePerSonListAdapter adapter;
    private List<PIFacePersonInfo> infoList = new ArrayList<>();
    private ImageView imgNoData;
    private TextView nomalNoData;
    private RelativeLayout mFragmentRootviewPiaccess;
    /**
     * Filter sent with every request; creatParam rebuilds it, or the advanced-filter result
     * replaces it wholesale.
     */
    private PIPostPersonParam defaultParam;
    /**
     * Device ids of the chosen areas, placed into each param that creatParam builds.
     */
    private List<String> roadIds = new ArrayList<>();
    /**
     * The advanced-filter activity must return under REQUEST_CODE with result code RESULTCODE, or
     * onActivityResult ignores it.
     */
    private final int RESULTCODE = 200;
    private final  int REQUEST_CODE = 102;

    /**
     * Currently chosen area devices; they are sent to the advanced-filter activity and refilled
     * from its result or from the area popup.
     */
    List<ComDevice> blongList = new ArrayList<>();
    /**
     * True after a load-more gesture and false after a refresh or any page-1 request; while true,
     * a -1 failure does not switch to the load-failed empty view.
     */
    private boolean loadMore = false;
    private LinearLayout listNoData;
    /**
     * Created on the first area click and reused afterwards.
     */
    private FaceAreaListWindows crumbsAreaListWindows;

    public void setSelect(boolean select) {
        isSelect = select;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_piface_person_list_controller, container, false);
        user = AKUserUtils.getUserInfo(getContext());
        initView(view);
        initTime();
        addListener();
        // Must follow initTime, because creatParam copies startTime and endTime into the request.
        defaultParam = creatParam();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs a request on every resume, restarting from page 1.
        page = 1;
        getFacePersonList();
    }

    private void initTime() {
        // The default range covers the whole current day, 00:00 to 23:59, in the minute format
        // that showTime and creatParam expect.
        startTime =  DateUtils.format(new Date(),"yyyy-MM-dd")+" 00:00";
        endTime =  DateUtils.format(new Date(),"yyyy-MM-dd")+ " 23:59";
        showTime(startTime,endTime);
    }

    private void showTime(String startTimeS,String endTimeS) {

        // Each bound is parsed in full form and shown without the year, so "yyyy-MM-dd 08:30" is
        // displayed as "MM-dd 08:30"; if either bound fails to parse, the label keeps its previous
        // text.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        try {
            String start = format.format(df.parse(startTimeS));
            String end = format.format(df.parse(endTimeS));
            mTimeTxtFace.setText(start+getResources().getString(R.string.piaccess_main_filterdlg_time_range)+end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Advanced-filter times carry seconds, for example "... 23:59:59"; DateFormat.parse reads only
     * the leading "yyyy-MM-dd HH:mm" part, so formatting gives "... 23:59". Text that cannot be
     * parsed is returned unchanged.
     */
    private String toMinutes(String time) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return df.format(df.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Stops both the load-more and the refresh animations, with the refresh ending after a 700 ms
     * delay, and hides the spinner. Both callbacks call it, and so does onLoadMore when nothing
     * more can load.
     */
    public void endRefreshLayout() {
        smartrefreshlayout.finishLoadMore();
        smartrefreshlayout.finishRefresh(700);
        mCircleProgressBarView.setVisibility(View.GONE);
    }

    private void initView(View view) {
        mTimeTxtFace = (TextView) view.findViewById(R.id.face_time_txt);
        mTimeStateImgFace = (ImageView) view.findViewById(R.id.face_time_state_img);
        mTimeLlFace = (LinearLayout) view.findViewById(R.id.face_time_ll);
        mPersonLocationTxtFace = (TextView) view.findViewById(R.id.face_person_location_txt);
        mPersonLocationStateImgFace = (ImageView) view.findViewById(R.id.face_person_location_state_img);
        mPersonLocationLlFace = (LinearLayout) view.findViewById(R.id.face_person_location_ll);
        mTopLlPiaccess = (LinearLayout) view.findViewById(R.id.piaccess_top_ll);
        mHorizontalscrollviewPiaccess = (HorizontalScrollView) view.findViewById(R.id.piaccess_horizontalscrollview);
        mFliterLlPiaccess = (LinearLayout) view.findViewById(R.id.piaccess_fliter_ll);
        recyclerView = (RecyclerView) view.findViewById(R.id.piaccess_fragment_recyclerview);
        smartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.piaccess_fragment_smartrefreshlayout);
        mNoDataNomal = (TextView)view.findViewById(R.id.nomal_no_data);
        listNoData = view.findViewById(R.id.list_no_data);
        mAccessBgAlphaPer = view.findViewById(R.id.piaccess_view_bg_alpha);
        mCircleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        mFragmentRootviewPiaccess = (RelativeLayout) view.findViewById(R.id.piaccess_fragment_rootview);

        // The spinner stays hidden until the first request starts.
        mCircleProgressBarView.setVisibility(View.GONE);

        // The adapter is built on the same infoList that the callbacks fill and that onClickItem
        // indexes.
        adapter = new FacePerSonListAdapter(getContext(), infoList);
        adapter.setDelegate(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        imgNoData = view.findViewById(R.id.img_no_data);
        // nomalNoData is looked up from the same id as mNoDataNomal, so both fields refer to one
        // view.
        nomalNoData = view.findViewById(R.id.nomal_no_data);
    }

    private void addListener() {
        mTimeLlFace.setOnClickListener(this);
        mPersonLocationLlFace.setOnClickListener(this);
        mFliterLlPiaccess.setOnClickListener(this);
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Only the time bounds and area ids come from fields; every other criterion gets a fixed
     * value, so rebuilding the param drops any choices made in the advanced filter. Example:
     * startTime "... 00:00" becomes "... 00:00:00", and endTime "... 23:59" becomes "...
     * 23:59:59".
     */
    private PIPostPersonParam creatParam(){
        PIPostPersonParam param = new PIPostPersonParam();
        param.setStarTime(startTime+":00");
        param.setEndTime(endTime+":59");
        param.setSmallAge(0);
        param.setBigAge(120);
        param.setGender(-1);
        param.setRace(-1);
        param.setSmile(-1);
        param.setMonthOpen(-1);
        param.setEyeopen(-1);
        param.setEyeglasses(-1);
        param.setMask(-1);
        param.setsAreaIdList(roadIds);
        return param;
    }

    /**
     * In the open state the tab loses its 9dp bottom margin and gains 9dp bottom padding with the
     * open background, so it stretches down toward the popup; the closed state restores the
     * margin. Fragment.getResources throws IllegalStateException when the fragment is detached,
     * which the second catch handles.
     */
    private void setAreaImgState(boolean open) {
        try {
            LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) mPersonLocationLlFace.getLayoutParams();
            if (open) {
                mPersonLocationStateImgFace.setImageResource(R.mipmap.piaccess_img_arrow_up);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8),
                        DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
                mPersonLocationLlFace.setPadding(0,0,0,DensityUtil.dip2px(getActivity(), 9));
                mPersonLocationLlFace.setBackgroundResource(R.drawable.piaccesss_time_open_bg);
                mPersonLocationTxtFace.setTextColor(getResources().getColor(R.color.piaccess_text_select_bg));
            } else {
                mPersonLocationStateImgFace.setImageResource(R.mipmap.piaccess_img_arrow_down);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8),
                        DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
                mPersonLocationLlFace.setPadding(0,0,0,0);
                mPersonLocationLlFace.setBackgroundResource(R.drawable.piaccess_time_close_bg);
                mPersonLocationTxtFace.setTextColor(getResources().getColor(R.color.piaccess_text_default_bg));

            }
            mPersonLocationLlFace.setLayoutParams(layoutParams);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("setAreaImgState", "" + e);
        }
    }


    /**
     * Resets the empty view to the no-data image before each request, so a previous load-failed
     * state does not persist.
     */
    private void getFacePersonList() {
        listNoData.setVisibility(View.GONE);
        imgNoData.setImageResource(R.mipmap.alarm_nodata);
        nomalNoData.setText(R.string.hit_nodata);
        mCircleProgressBarView.setVisibility(View.VISIBLE);
        // On a fresh query the old rows are removed at once, so they never stay visible under new
        // filters while the request runs.
        if (page == 1 && !infoList.isEmpty()) {
            infoList.clear();
            adapter.updateList(infoList);
            adapter.notifyDataSetChanged();
        }

        // A page-1 request starts a new query: it gets a new time-based token, clears the
        // load-more flag and raises queryId so older callbacks become stale.
        if (page == 1) {
            defaultParam.setToken(""+ System.currentTimeMillis());
            loadMore = false;
            queryId++;
        }
        // The page and query are captured here, because the fields may change before the callback
        // runs.
        final int reqPage = page;
        final int reqQuery = queryId;

        PIWebModel.getInstance().getFacePersonListWithPostPersonParam(user,defaultParam, page, new NetCallback<BaseBean<List<PIFacePersonInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<PIFacePersonInfo>> data) {
                // A response from an older query returns before touching any state, including the
                // refresh animation and the list.
                if (reqQuery != queryId) {
                    return;
                }
                endRefreshLayout();
                if(reqPage == 1){
                    // infoList was already cleared above, so an empty first page shows only the
                    // empty view.
                    if (null == data || null == data.getContent() || data.getContent().isEmpty()) {
                        listNoData.setVisibility(View.VISIBLE);
                    } else {
                        infoList.clear();
                        infoList.addAll(data.getContent());
                    }

                }else {
                    // An empty or missing later page leaves the list unchanged and takes the page
                    // counter back, so the next load-more asks for that page again.
                    if (null == data || null == data.getContent() || data.getContent().isEmpty()) {
                        page = reqPage - 1;
                        return;
                    }
                    infoList.addAll(data.getContent());
                }

                // The whole list is pushed again after each page; the adapter gets no item-range
                // update.
                if(adapter != null){
                    adapter.updateList(infoList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (reqQuery != queryId) {
                    return;
                }
                endRefreshLayout();
                // A failed later page steps the counter back, so the next load-more retries that
                // page.
                if (reqPage > 1) {
                    page = reqPage - 1;
                }
                // A failed first page, or code -2 on any page, shows the no-data image and
                // message.
                if (reqPage == 1 || errCode == -2) {
                    listNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(R.mipmap.alarm_nodata);
                    nomalNoData.setText(R.string.hit_nodata);
                }
                // The toast appears only when isSelect is set and the code is -1.
                if(isSelect && errCode == -1){
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }
                // This runs after the check above, so a -1 failure on page 1 during a refresh
                // first shows no-data and then switches to the load-failed image and message.
                if (errCode == -1 && !loadMore) {
                    listNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(R.mipmap.load_faild);
                    nomalNoData.setText(R.string.msg_flush_faild);
                }
            }
        });
    }

    /**
     * 向右滑动
     */
    private void scrollToRight() {
        // The scroll is posted so that it runs on the view's message queue rather than during the
        // click handler.
        if (mHorizontalscrollviewPiaccess == null)
            return;
        mHorizontalscrollviewPiaccess.post(new Runnable() {
            @Override
            public void run() {
                mHorizontalscrollviewPiaccess.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * 向左滑动
     */
    private void scrollToLeft() {
        if (mHorizontalscrollviewPiaccess == null)
            return;
        mHorizontalscrollviewPiaccess.post(new Runnable() {
            @Override
            public void run() {
                mHorizontalscrollviewPiaccess.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The time and area tabs open popups; the filter tab opens the advanced-filter activity
        // with the current range and area selection.
        if (id == R.id.face_time_ll) {
            showTimeWindow();
        } else if (id == R.id.face_person_location_ll) {
            setAreaImgState(true);
            showAreaWindow();
        } else if (id == R.id.piaccess_fliter_ll) {
            Intent i = new Intent(getContext(), PIFacePersonAdvancedController.class);
            i.putExtra("start",startTime);
            i.putExtra("end",endTime);
            i.putExtra("blongList", (Serializable) blongList);
            // The location label is passed only when it has text.
            String loc = mPersonLocationTxtFace.getText().toString();
            if(!TextUtil.isEmpty(loc)){
                i.putExtra("location",loc);
            }


            // The result comes back through onActivityResult under REQUEST_CODE.
            startActivityForResult(i, REQUEST_CODE);
        }
    }

    private void showAreaWindow() {
        scrollToRight();

        // The popup is built and shown on the first click; later clicks close it if it is showing
        // and reopen it otherwise.
        if(crumbsAreaListWindows == null){
            crumbsAreaListWindows = (FaceAreaListWindows) new XPopup.Builder(getActivity())
                    .atView(mTimeLlFace)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .maxHeight(DensityUtil.dip2px(getActivity(),350)) // 右边显示最大高度，高度是匹配还是自适应下拉列表大小而定
                    .autoDismiss(true) //在入口位置点击，隐藏面板
                    .autoOpenSoftInput(true) //点击出现键盘
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {

                        }
                        @Override
                        public void onDismiss() {
                            // Every dismissal, including a tap outside, returns the area tab to
                            // its closed look.
                            setAreaImgState(false);

                        }

                    })
                    .asCustom(new FaceAreaListWindows(getActivity(), false,0, "ORG_DEVICE"));
            // The delegate routes onAreaListConfirm and onAreaListReset back to this fragment.
            crumbsAreaListWindows.setDelegate(this);
            crumbsAreaListWindows.show();
        }else if(crumbsAreaListWindows.isShow()){
            crumbsAreaListWindows.dismiss();
        }else {
            crumbsAreaListWindows .setDelegate(this);
            crumbsAreaListWindows.show();
        }
    }

    private void showTimeWindow() {
        // The tab is drawn open before the popup's state is checked, and the dismiss branch below
        // closes it again.
        setTimeState(true);
        scrollToLeft();
        if (alarmTimeWidows == null) {
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                    .atView(mHorizontalscrollviewPiaccess)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            if (!TextUtil.isEmpty(startTime)
                                    && !TextUtil.isEmpty(endTime)) {
                                // Runs on every show, so the popup reflects a range set later by
                                // the advanced filter or by a previous confirm.
                                alarmTimeWidows.setmTime(startTime, endTime);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            setTimeState(false);
                        }

                    })
                    .autoDismiss(true) //在入口位置点击，隐藏面板
                    .autoOpenSoftInput(true) //点击出现键盘
                    .asCustom(new AlarmTimeWidows(getContext()));
            alarmTimeWidows.setDelegate(this);
            alarmTimeWidows.show();

        } else if (alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
            setTimeState(false);
        } else {
            alarmTimeWidows.show();
        }
    }

    private void setTimeState(boolean open) {
        try {
            LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) mTimeLlFace.getLayoutParams();
            if (open) {
                mTimeStateImgFace.setImageResource(R.mipmap.piaccess_img_arrow_up);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8),
                        DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
                mTimeLlFace.setPadding(0,0,0,DensityUtil.dip2px(getActivity(), 9));
                mTimeLlFace.setBackgroundResource(R.drawable.piaccesss_time_open_bg);
                mTimeTxtFace.setTextColor(getResources().getColor(R.color.piaccess_text_select_bg));
            } else {
                mTimeStateImgFace.setImageResource(R.mipmap.piaccess_img_arrow_down);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8),
                        DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
                mTimeLlFace.setPadding(0,0,0,0);
                mTimeLlFace.setBackgroundResource(R.drawable.piaccess_time_close_bg);
                mTimeTxtFace.setTextColor(getResources().getColor(R.color.piaccess_text_default_bg));

            }
            mTimeLlFace.setLayoutParams(layoutParams);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("setAreaImgState", "" + e);
        }

    }

    @Override
    public void onClickFilterConfirm(String start, String end) {
        // The label is updated before the fields are replaced; the popup is closed only if it is
        // still showing.
        showTime(start,end);
        startTime = start;
        endTime = end;
        if(alarmTimeWidows != null && alarmTimeWidows.isShow()){
            alarmTimeWidows.dismiss();
            setTimeState(false);
        }
        page=1;
        // Rebuilding from defaults keeps the new range and the current roadIds but discards any
        // criteria that came from the advanced filter.
        defaultParam = creatParam();
        getFacePersonList();
    }

    @Override
    public void onClickItem(int position) {
        // The position indexes infoList directly, which is the list the adapter displays.
        PIFacePersonInfo info = infoList.get(position);
        Intent intent = new Intent(getActivity() , PIFacePersonDetailController.class);
        intent.putExtra("info", info);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // The flag is set before the early return. While the empty view is visible, no further
        // page is requested and only the animation stops.
        loadMore = true;
        if(listNoData.getVisibility() == View.VISIBLE){
            endRefreshLayout();
            return;
        }

        page++;
        getFacePersonList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh rebuilds the param from defaults, so any advanced-filter criteria are dropped.
        loadMore = false;
        page = 1;
        defaultParam = creatParam();
        getFacePersonList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode,  resultCode,  data);
        // Only the advanced-filter activity's result with code 200 is handled.
        if(requestCode == REQUEST_CODE&& resultCode==RESULTCODE){
            if(data == null){
                return;
            }
            String val = "";
            List<ComDevice> list = new ArrayList<ComDevice>();
            list = (List<ComDevice>) data.getSerializableExtra("blongList");
            // A non-empty device list replaces the selection; the captions are joined by commas,
            // so devices A, B and C give the label "A,B,C". A missing or empty list leaves the
            // selection as it was.
            if(list != null  && !list.isEmpty()){
                roadIds.clear();
                blongList.clear();
                for (int i = 0 ;i<list.size();i++){
                    ComDevice road = list.get(i);
                    val += road.getCaption();
                    if(i < list.size() -1){
                        val +=",";
                    }
                    roadIds.add(road.getDeviceId());
                    blongList.add(road);
                }
                mPersonLocationTxtFace.setText(val);
            }

            PIPostPersonParam paramL = (PIPostPersonParam) data.getSerializableExtra("param");
            // Without a param, the method stops before any new request, even if the area selection
            // just changed.
            if(paramL == null){
                return;
            }

            page = 1;
            // The returned times are cut to minutes so that showTime and the time popup can use
            // them.
            startTime = toMinutes(paramL.getStarTime());
            endTime = toMinutes(paramL.getEndTime());
            showTime(startTime,endTime);
            if(alarmTimeWidows != null){
                alarmTimeWidows.setmTime(startTime,endTime);
            }

            // The returned param is used as it is, with its own area and criteria, until a refresh
            // or another filter rebuilds it with creatParam.
            defaultParam = paramL;
            getFacePersonList();
        }
    }

    @Override
    public void onAreaListConfirm(List<ComDevice> blongList, int type) {
        // The popup closes on every confirm, but an empty selection leaves the filter unchanged
        // and makes no request.
        if(crumbsAreaListWindows != null && crumbsAreaListWindows.isShow()){
            crumbsAreaListWindows.dismiss();
        }

        if (null == blongList || blongList.isEmpty()) {
            return;
        }

        // The old selection list is cleared before the field is pointed at the list passed in.
        this.blongList.clear();
        roadIds.clear();

        this.blongList = blongList;
        String val = "";
        for (int i = 0 ;i<blongList.size();i++){
            ComDevice road = blongList.get(i);
            val += road.getCaption();
            if(i < blongList.size() -1){
                val +=",";
            }

            roadIds.add(road.getDeviceId());

            // The label shows only the first caption, so a selection of A and B shows "A".
            if(i == 0){
                mPersonLocationTxtFace.setText(road.getCaption());
            }

        }

        // The new area ids are picked up by creatParam, with the time range kept and other
        // criteria reset, and the list then reloads from page 1.
        page = 1;

        defaultParam = creatParam();

        getFacePersonList();
        setAreaImgState(false);
    }

    @Override
    public void onAreaListReset() {
        // The label returns to its default title and the area ids are cleared, so the next request
        // carries an empty area list.
        setAreaImgState(false);
        mPersonLocationTxtFace.setText(R.string.title_point_search);
        roadIds.clear();
        page = 1;
        defaultParam = creatParam();
        getFacePersonList();
        if(crumbsAreaListWindows != null && crumbsAreaListWindows.isShow()){
            crumbsAreaListWindows.dismiss();
        }
    }
}
