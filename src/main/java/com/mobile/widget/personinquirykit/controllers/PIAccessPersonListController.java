/*
 * A fragment that lists access-control person records page by page, filtered by a time range, a
 * person name, a person number and an area. The filter values live in the fields startTime,
 * endTime, name, number and areaId. Each change to them sets page back to 1, rebuilds defaultParam
 * through creatPiPostPersonParam and then calls getAccessPresonList, which posts to PIWebModel and
 * merges the rows into infoList, a list the adapter also holds. Pull-to-refresh and load-more from
 * SmartRefreshLayout move page up or reset it, four popups report choices back through the
 * delegate interfaces, and the advanced search activity returns a ready parameter object in
 * onActivityResult. The filter fields must be updated before creatPiPostPersonParam runs, and
 * defaultParam must be rebuilt before the request, because the request reads defaultParam as it
 * stands.
 */
package com.mobile.widget.personinquirykit.controllers;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.mobile.support.common.alarm.popWindow.AlarmType;
import com.mobile.support.common.alarm.popWindow.AlarmTypeWidows;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.adapter.AccessPerSonListAdapter;
import com.mobile.widget.personinquirykit.bean.PIAccessAreasParam;
import com.mobile.widget.personinquirykit.bean.PIAccessPersonInfo;
import com.mobile.widget.personinquirykit.bean.PIPostPersonParam;
import com.mobile.widget.personinquirykit.piadvanced.PIAccessPersonAdvancedController;
import com.mobile.widget.personinquirykit.pidetails.PIAccessPersonDetailController;
import com.mobile.widget.personinquirykit.popwindow.PINumberWidows;
import com.mobile.widget.personinquirykit.popwindow.PIUserWidows;
import com.mobile.widget.personinquirykit.web.PIWebModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 描    述：智能门禁人员查询
 */
public class PIAccessPersonListController extends Fragment implements OnRefreshLoadMoreListener, View.OnClickListener,
        AlarmTypeWidows.TypePopWindowsDelegate,PIUserWidows.PIUserWidowsDelegate,PINumberWidows.PINumberWidowsDelegate,
        AlarmTimeWidows.TimePopWindowsDelegate,AccessPerSonListAdapter.InspectionListViewAdapterDelegate {
    //时间
    private TextView piaccessTimeTxt;
    //时间后箭头
    private ImageView piaccessTimeStateImg;
    //人员姓名
    private TextView piaccessPersonNameTxt;
    //人员姓名后箭头
    private ImageView piaccessPersonNameStateImg;
    //区域
    private TextView piaccessPositionTxt;
    //区域后箭头
    private ImageView piaccessPositionStateImg;
    //人员编号后箭头
    private ImageView piaccessPersonNumberStateImg;
    //人员编号
    private TextView piaccessPresonNumberTxt;
    //人员编号
    private LinearLayout piaccessPresonNumberLl;
    //区域
    private LinearLayout piaccessPositionLl;
    //人员姓名
    private LinearLayout piaccessPersonNameLl;
    //时间布局整体
    private LinearLayout piaccessTimeLl;
    //筛选布局整体
    private LinearLayout piaccessFliterLl;
    //刷新组件
    private SmartRefreshLayout smartrefreshlayout;
    //过滤条件布局
    private LinearLayout piaccessTopLl;
    //页面整体布局
    private RelativeLayout piaccessFragmentRootview;
    //过滤条件滑动
    private HorizontalScrollView piaccessHorizontalscrollview;
    //加载动画
    private CircleProgressBarView circleProgressBarView;
    //recyclerview
    private RecyclerView recyclerView;
    //适配器
    private AccessPerSonListAdapter adapter;
    //选择时间的窗体
    private AlarmTimeWidows alarmTimeWidows;
    //选择区域的窗体
    private AlarmTypeWidows arearWindow;
    /**
     * Placeholder shown for an empty or failed result; onLoadMore also reads its visibility to
     * decide whether there is anything to append to.
     */
    private LinearLayout listNoData;
    private ImageView imgNoData;
    private TextView nomalNoData;
    /**
     * Area choices filled by getAccessAreas; this same list object is handed to AlarmTypeWidows
     * when the popup is built, and the popup's selected flags are set on these entries.
     */
    private List<AlarmType> lisTypes = new ArrayList<>();
    //用户
    private AKUser user;
    // 时间
    public String startTime = "";
    public String endTime = "";
    //遮罩
    private View piaccessViewBgAlpha;
    //分页
    private int page = 1;
    //数据
    private List<PIAccessPersonInfo> infoList = new ArrayList<>();
    //高级搜索页面的请求码与返回码
    private final int RESULTCODE = 200;
    private final int REQUEST_CODE = 101;
    //默认参数
    private PIPostPersonParam defaultParam ;
    private PIUserWidows userWidows;
    private PINumberWidows numberWidows;
    /**
     * An empty value means that filter is not sent; areaId goes out as a one-element area list.
     */
    private String name,number,areaId;
    /**
     * The chosen area entry, kept so gotoSearch can pass its label and id; clearSelect sets it
     * back to null.
     */
    private AlarmType alarmType;

    /**
     * isSelect only decides whether the failure toast for error -1 is shown, so a host can pass
     * false to silence it.
     */
    public void setSelect(boolean _isSelect) {
        this.isSelect = _isSelect;
    }
    private boolean isSelect =true;
    /**
     * Tells the -1 failure branch in getAccessPresonList whether the current request is a
     * load-more, which keeps the rows already shown.
     */
    private boolean loadMore = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_piaccess_person_list_controller, container, false);
        user = AKUserUtils.getUserInfo(getContext());
        initViews(rootView);
        addListener();
        startTime = DateUtils.format(new Date(),"yyyy-MM-dd")+" 00:00";
        endTime = DateUtils.format(new Date(),"yyyy-MM-dd")+" 23:59";
        showTime(startTime,endTime);
        // Areas load asynchronously into lisTypes. The area tab requests them again while the
        // list is still empty.
        getAccessAreas();
        // Builds the first page's parameters from today's range only, since no name, number or
        // area has been chosen yet.
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
        return rootView;
    }

    /**
     * Every filter tab shares one onClick, which dispatches on the view id.
     */
    private void addListener(){
        piaccessTimeLl.setOnClickListener(this);
        piaccessPersonNameLl.setOnClickListener(this);
        piaccessPresonNumberLl.setOnClickListener(this);
        piaccessPositionLl.setOnClickListener(this);
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);
        piaccessFliterLl.setOnClickListener(this);
    }

    /**
     * The adapter is built on infoList itself, so changes to that list followed by a notify call
     * are enough to redraw the rows.
     */
    private void initViews(View rootView) {
        piaccessTimeTxt = rootView.findViewById(R.id.piaccess_time_txt);
        piaccessTimeStateImg = rootView.findViewById(R.id.piaccess_time_state_img);
        piaccessTimeLl = rootView.findViewById(R.id.piaccess_time_ll);
        piaccessPersonNameTxt = rootView.findViewById(R.id.piaccess_person_name_txt);
        piaccessPersonNameStateImg = rootView.findViewById(R.id.piaccess_person_name_state_img);
        piaccessPersonNameLl = rootView.findViewById(R.id.piaccess_person_name_ll);

        piaccessPositionTxt = rootView.findViewById(R.id.piaccess_position_txt);
        piaccessPositionStateImg = rootView.findViewById(R.id.piaccess_position_state_img);
        piaccessPositionLl = rootView.findViewById(R.id.piaccess_position_ll);

        piaccessPresonNumberTxt = rootView.findViewById(R.id.piaccess_preson_number_txt);
        piaccessPersonNumberStateImg = rootView.findViewById(R.id.piaccess_person_number_state_img);
        piaccessPresonNumberLl = rootView.findViewById(R.id.piaccess_preson_number_ll);
        piaccessTopLl = rootView.findViewById(R.id.piaccess_top_ll);
        piaccessHorizontalscrollview = rootView.findViewById(R.id.piaccess_horizontalscrollview);
        piaccessFliterLl = rootView.findViewById(R.id.piaccess_fliter_ll);
        recyclerView = rootView.findViewById(R.id.piaccess_fragment_recyclerview);
        smartrefreshlayout = rootView.findViewById(R.id.piaccess_fragment_smartrefreshlayout);
        piaccessViewBgAlpha = rootView.findViewById(R.id.piaccess_view_bg_alpha);
        circleProgressBarView = rootView.findViewById(R.id.circleProgressBarView);
        piaccessFragmentRootview = rootView.findViewById(R.id.piaccess_fragment_rootview);
        listNoData = rootView.findViewById(R.id.list_no_data);
        // Hidden until a request starts; endRefreshLayout hides it again when the request ends.
        circleProgressBarView.setVisibility(View.GONE);
        adapter = new AccessPerSonListAdapter(getContext(), infoList);
        adapter.setDelegate(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        imgNoData = rootView.findViewById(R.id.img_no_data);
        nomalNoData = rootView.findViewById(R.id.nomal_no_data);
    }


    /**
     * Parses each end with the full pattern and reformats it without the year, so a start at
     * minute 08:30 is shown as month-day plus "08:30", with the range separator string between the
     * two ends. If either end does not parse, the label keeps its old text.
     */
    private void showTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
        try {
            start = format2.format(format.parse(start));
            end = format2.format(format.parse(end));
            piaccessTimeTxt.setText(start + getResources().getString(R.string.piaccess_main_filterdlg_time_range) + end);
        }catch (ParseException exception){
            exception.printStackTrace();
        }

    }

    /**
     * Parses with minute precision and formats again; the parse stops after the minutes, so any
     * trailing ":ss" part is dropped, and "… 23:59:59" becomes "… 23:59". Empty and unparseable
     * input comes back unchanged. This keeps creatPiPostPersonParam from adding a second seconds
     * part.
     */
    private String trimSeconds(String time) {
        if (TextUtil.isEmpty(time)) return time;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return format.format(format.parse(time));
        } catch (ParseException exception) {
            return time;
        }
    }

    /**
     * Puts the placeholder back to its empty style and shows the spinner before each request. On
     * page 1 it clears the old rows at once, so results for the old filters are not shown while
     * the new ones load.
     */
    private void getAccessPresonList(){
        listNoData.setVisibility(View.GONE);
        imgNoData.setImageResource(R.mipmap.alarm_nodata);
        nomalNoData.setText(getString(R.string.hit_nodata));
        circleProgressBarView.setVisibility(View.VISIBLE);
        if (page==1){
            loadMore = false;
            if (!infoList.isEmpty()){
                infoList.clear();
                adapter.updateList(infoList);
                adapter.notifyDataSetChanged();
            }
        }
        // The request reads defaultParam and page as they stand when it is made, so callers set
        // both before calling.
        PIWebModel.getInstance().getAccessPersonListWithPostPersonParam(user, defaultParam, page, new NetCallback<BaseBean<List<PIAccessPersonInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<PIAccessPersonInfo>> data) {
                // Both callbacks call this first, so the refresh and load-more indicators and the
                // spinner stop whatever the result.
                endRefreshLayout();
                // On page 1 the rows were already cleared before the request, so an empty answer
                // only needs the placeholder.
                if (page==1){
                    if (data==null||data.getContent()==null||data.getContent().isEmpty()){
                        listNoData.setVisibility(View.VISIBLE);
                    }else {
                        infoList.clear();
                        infoList.addAll(data.getContent());
                    }
                }else {
                    // An empty later page rolls page back and leaves the adapter untouched, so the
                    // next load-more asks for the same page again.
                    if (data==null||data.getContent()==null||data.getContent().isEmpty()){
                        page--;
                        return;
                    }
                    infoList.addAll(data.getContent());
                }
                // The list passed is the same object the adapter already holds; the notify call is
                // what redraws it.
                if (adapter!=null){
                    adapter.updateList(infoList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorNo) {
                endRefreshLayout();
                // Page 1 failures and error -2 show the empty style of the placeholder.
                if (page == 1 ||(errorNo == -2)) {
                    listNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(R.mipmap.alarm_nodata);
                    nomalNoData.setText(getString(R.string.hit_nodata));
                }
                // Undoes the increment made in onLoadMore, so page again names the last page
                // actually shown.
                if (page > 1) {
                    page--;
                }
                // The toast depends on isSelect, while the placeholder below does not.
                if (isSelect && errorNo == -1) {
                    ToastUtils.showShort(R.string.msg_flush_faild);
                }
                // A -1 failure during load-more keeps the rows on screen. Otherwise it turns the
                // placeholder into the failure image and text; for example a refresh that fails
                // with -1 first gets the empty style above and then this failure style.
                if (errorNo == -1) {
                    if (loadMore) {
                        return;
                    }
                    listNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(R.mipmap.load_faild);
                    nomalNoData.setText(getString(R.string.msg_flush_faild));
                }
            }
        });
    }

    /**
     * Builds a fresh parameter object from the filter fields each time: seconds are appended to
     * the minute-precision range ends, target type 1 is always set, empty name and number are left
     * out, and a set areaId becomes a one-element list.
     */
    private PIPostPersonParam creatPiPostPersonParam(){
        PIPostPersonParam defaultParam = new PIPostPersonParam();
        defaultParam.setStarTime(startTime+":00");
        defaultParam.setEndTime(endTime+":59");
        defaultParam.setiTargetTypeId(1);
        if (!TextUtil.isEmpty(name)){
            defaultParam.setsPersonName(name);
        }
        if (!TextUtil.isEmpty(number)){
            defaultParam.setsPersonNumber(number);
        }
        if (!TextUtil.isEmpty(areaId)){
            List<String> list2 = new ArrayList<>();
            list2.add(areaId);
            defaultParam.setsAccessAreaIdList(list2);
        }
        return defaultParam;
    }

    // 关闭刷新
    public void endRefreshLayout() {
        // Load-more stops at once, while the refresh indicator closes after a 700 ms delay.
        smartrefreshlayout.finishLoadMore();
        smartrefreshlayout.finishRefresh(700);
        circleProgressBarView.setVisibility(View.GONE);
    }

    /**
     * Fills lisTypes with one unselected AlarmType per area, using the area's org id and name. The
     * list is cleared and refilled in place, so a popup already built on it sees the new entries.
     * An empty or failed response leaves the list as it was.
     */
    private void getAccessAreas(){
        PIWebModel.getInstance().getAccessAreasWithSuccess(user, new NetCallback<BaseBean<List<PIAccessAreasParam>>>() {
            @Override
            public void onSuccessed(BaseBean<List<PIAccessAreasParam>> data) {
                if (data==null||data.getContent()==null||data.getContent().isEmpty()){

                }else {
                    List<PIAccessAreasParam> datas = data.getContent();
                    lisTypes.clear();
                    for (int i=0;i<datas.size();i++){
                        PIAccessAreasParam param = datas.get(i);
                        AlarmType t = new AlarmType(param.getAccessOrgId(),param.getAccessOrgName(),false);
                        lisTypes.add(t);
                    }
                }
            }

            @Override
            public void onFailed(int errorNo) {

            }
        });
    }

    /**
     * The open state turns the arrow up, moves the 9dp bottom spacing from margin to padding and
     * uses the open background and highlight colour, and the closed state reverses each change.
     * Resource lookups and getResources can throw the two caught exceptions; they are logged
     * instead of being rethrown. The three methods below follow the same pattern for the other
     * tabs.
     */
    private void setAreaImgState(boolean isOpen){
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) piaccessPositionLl.getLayoutParams();
            if (isOpen) {
                piaccessPositionStateImg.setImageResource(R.mipmap.piaccess_img_arrow_up);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
                piaccessPositionLl.setPadding(0,0,0, DensityUtil.dip2px(getActivity(),9));
                piaccessPositionLl.setBackgroundResource(R.drawable.piaccesss_time_open_bg);
                piaccessPositionTxt.setTextColor(getResources().getColor(R.color.piaccess_text_select_bg));
            } else {
                piaccessPositionStateImg.setImageResource(R.mipmap.piaccess_img_arrow_down);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
                piaccessPositionLl.setPadding(0,0,0, 0);
                piaccessPositionLl.setBackgroundResource(R.drawable.piaccess_time_close_bg);
                piaccessPositionTxt.setTextColor(getResources().getColor(R.color.piaccess_text_default_bg));
            }
            piaccessPositionLl.setLayoutParams(layoutParams);
        }catch (Resources.NotFoundException exception){
            exception.printStackTrace();
        }catch (IllegalStateException exception){
            Log.e("setAreaImgState",exception+"");
        }
    }

    /**
     * Same open and closed styling as setAreaImgState, applied to the name tab.
     */
    private void setNameState(boolean isOpen){
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) piaccessPersonNameLl.getLayoutParams();
            if (isOpen) {
                piaccessPersonNameStateImg.setImageResource(R.mipmap.piaccess_img_arrow_up);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
                piaccessPersonNameLl.setPadding(0,0,0, DensityUtil.dip2px(getActivity(),9));
                piaccessPersonNameLl.setBackgroundResource(R.drawable.piaccesss_time_open_bg);
                piaccessPersonNameTxt.setTextColor(getResources().getColor(R.color.piaccess_text_select_bg));
            } else {
                piaccessPersonNameStateImg.setImageResource(R.mipmap.piaccess_img_arrow_down);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
                piaccessPersonNameLl.setPadding(0,0,0, 0);
                piaccessPersonNameLl.setBackgroundResource(R.drawable.piaccess_time_close_bg);
                piaccessPersonNameTxt.setTextColor(getResources().getColor(R.color.piaccess_text_default_bg));
            }
            piaccessPersonNameLl.setLayoutParams(layoutParams);
        }catch (Resources.NotFoundException exception){
            exception.printStackTrace();
        }catch (IllegalStateException exception){
            Log.e("setAreaImgState",exception+"");
        }
    }

    /**
     * Same open and closed styling as setAreaImgState, applied to the number tab.
     */
    private void setNumberState(boolean isOpen){
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) piaccessPresonNumberLl.getLayoutParams();
            if (isOpen) {
                piaccessPersonNumberStateImg.setImageResource(R.mipmap.piaccess_img_arrow_up);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
                piaccessPresonNumberLl.setPadding(0,0,0, DensityUtil.dip2px(getActivity(),9));
                piaccessPresonNumberLl.setBackgroundResource(R.drawable.piaccesss_time_open_bg);
                piaccessPresonNumberTxt.setTextColor(getResources().getColor(R.color.piaccess_text_select_bg));
            } else {
                piaccessPersonNumberStateImg.setImageResource(R.mipmap.piaccess_img_arrow_down);
                layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
                piaccessPresonNumberLl.setPadding(0,0,0, 0);
                piaccessPresonNumberLl.setBackgroundResource(R.drawable.piaccess_time_close_bg);
                piaccessPresonNumberTxt.setTextColor(getResources().getColor(R.color.piaccess_text_default_bg));
            }
            piaccessPresonNumberLl.setLayoutParams(layoutParams);
        }catch (Resources.NotFoundException exception){
            exception.printStackTrace();
        }catch (IllegalStateException exception){
            Log.e("setAreaImgState",exception+"");
        }
    }

    /**
     * Same open and closed styling as setAreaImgState, applied to the time tab.
     */
    private void setTimeState(boolean isOpen){
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) piaccessTimeLl.getLayoutParams();
        if (isOpen) {
            piaccessTimeStateImg.setImageResource(R.mipmap.piaccess_img_arrow_up);
            layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 0));
            piaccessTimeLl.setPadding(0,0,0, DensityUtil.dip2px(getActivity(),9));
            piaccessTimeLl.setBackgroundResource(R.drawable.piaccesss_time_open_bg);
            piaccessTimeTxt.setTextColor(getResources().getColor(R.color.piaccess_text_select_bg));
        } else {
            piaccessTimeStateImg.setImageResource(R.mipmap.piaccess_img_arrow_down);
            layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 9), 0, DensityUtil.dip2px(getActivity(), 9));
            piaccessTimeLl.setPadding(0,0,0, 0);
            piaccessTimeLl.setBackgroundResource(R.drawable.piaccess_time_close_bg);
            piaccessTimeTxt.setTextColor(getResources().getColor(R.color.piaccess_text_default_bg));
        }
        piaccessTimeLl.setLayoutParams(layoutParams);
    }catch (Resources.NotFoundException exception){
        exception.printStackTrace();
    }catch (IllegalStateException exception){
        Log.e("setAreaImgState",exception+"");
    }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // loadMore goes back to false whenever a page-1 request starts. It decides whether a -1 failure replaces
        // the list with the failure view.
        loadMore = true;
        // With the placeholder showing there are no rows to extend, so only the indicator is
        // stopped and page stays as it is.
        if (listNoData.getVisibility() == View.VISIBLE) {
            endRefreshLayout();
            return;
        }
        // Rebuilding here also replaces any parameter object from the advanced search with one
        // built from the fields, which is why onActivityResult copies the returned filters back
        // into those fields.
        page++;
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
    }

    /**
     * Starts again from page 1 with the current filters; the old rows are cleared inside
     * getAccessPresonList.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadMore = false;
        page = 1;
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.piaccess_time_ll){//时间
            showTimeWindow();
        }else if (id == R.id.piaccess_person_name_ll){//人员姓名
            showNameWindow();
        }else if (id == R.id.piaccess_position_ll){//区域
            showAreaWindow();
        }else if (id == R.id.piaccess_preson_number_ll){//人员编号
            showNumberWindow();
        }else if (id == R.id.piaccess_fliter_ll){
            gotoSearch();
        }
    }

    /**
     * Passes the current filters as extras so the advanced page can start from them; the area
     * extras are only added once an area has been picked.
     */
    private void gotoSearch(){
        Intent intent = new Intent(getActivity(), PIAccessPersonAdvancedController.class);
        intent.putExtra("name",name);
        intent.putExtra("number",number);
        intent.putExtra("start",startTime);
        intent.putExtra("end",endTime);
        if (alarmType!=null){
            intent.putExtra("area",alarmType.getAlarmType());
            intent.putExtra("areaId",alarmType.getAlarmTypeId());
        }
        startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * The popup is created once and reused, and it gets the current number each time it opens. The
     * dim mask shown here is hidden again in onClickNumberDissmiss.
     */
    private void showNumberWindow(){
        scrollToRight();
        if (numberWidows==null){
            numberWidows = new PINumberWidows(getContext());
            numberWidows.setDelegate(this);
        }
        setNumberState(true);
        piaccessViewBgAlpha.setVisibility(View.VISIBLE);
        numberWidows.setData(number);
        numberWidows.showPopubWindow(piaccessHorizontalscrollview);
    }

    /**
     * When no areas have loaded yet, a tap only starts another fetch and opens nothing, so the
     * user has to tap again. The popup is created once with a height of 52dp per area, for example
     * 208dp for four areas, and that height is not recomputed later. Later taps toggle the popup
     * open and closed.
     */
    private void showAreaWindow() {
        if (lisTypes.isEmpty()) {
            getAccessAreas();
            return;
        }
        setAreaImgState(true);
        scrollToRight();
        if (arearWindow == null) {
            arearWindow = (AlarmTypeWidows) new XPopup.Builder(getContext())
                    .atView(piaccessHorizontalscrollview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            // Each time the popup opens, entries whose id equals areaId are marked
                            // selected and the list is pushed to the popup, so a choice made in
                            // the advanced search shows up too.
                            if (!TextUtils.isEmpty(areaId) && lisTypes != null) {
                                if (lisTypes.size() <= 0) {
                                    return;
                                } else {
                                    for (AlarmType alarmType : lisTypes) {
                                        if (alarmType == null) continue;
                                        if (areaId.equals(alarmType.getAlarmTypeId())) {
                                            alarmType.setSelect(true);
                                        }
                                    }
                                    if (arearWindow != null) {
                                        arearWindow.update(lisTypes);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDismiss() {
                            setAreaImgState(false);
                        }
                    }).asCustom(new AlarmTypeWidows(getContext(), lisTypes, DensityUtil.dip2px(getContext(), lisTypes.size() * 52)));
            arearWindow.setTypePopWindowsDelegate(this);
            arearWindow.show(); // 显示弹窗
        } else {
            if (arearWindow.isShow()) {
                arearWindow.dismiss();
                setAreaImgState(false);
            } else {
                arearWindow.show();
            }
        }
    }

    /**
     * The name and time tabs scroll the filter bar to its left end, and the number and area tabs
     * scroll it to its right end, before their popup opens.
     */
    private void showNameWindow(){
        scrollToLeft();
        if (userWidows==null){
            userWidows = new PIUserWidows(getContext());
            userWidows.setDelegate(this);
        }
        setNameState(true);
        piaccessViewBgAlpha.setVisibility(View.VISIBLE);
        userWidows.setData(name);
        userWidows.showPopubWindow(piaccessHorizontalscrollview);
    }
    /**
     * Built once and then toggled like the area popup; onShow hands it the current range on every
     * opening, so changes made elsewhere appear in the picker.
     */
    private void showTimeWindow(){
        setTimeState(true);
        scrollToLeft();
        if (alarmTimeWidows == null){
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                    .atView(piaccessHorizontalscrollview)
                    .autoDismiss(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            if (!TextUtil.isEmpty(startTime) && !TextUtil.isEmpty(endTime)) {
                                alarmTimeWidows.setmTime(startTime , endTime);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            setTimeState(false);
                        }
                    }).asCustom(new AlarmTimeWidows(getContext()));
            alarmTimeWidows.setDelegate(this);
            alarmTimeWidows.show(); // 显示弹窗
        } else {
            if (alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();
                setTimeState(false);
            } else {
                alarmTimeWidows.show();
            }
        }
    }

    /**
     * Posting the scroll lets it run after any pending layout of the scroll view instead of
     * immediately.
     */
    private void scrollToRight() {
        if (piaccessHorizontalscrollview == null) return;
        piaccessHorizontalscrollview.post(new Runnable() {
            public void run() {
                piaccessHorizontalscrollview.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    private void scrollToLeft(){
        if (piaccessHorizontalscrollview==null)return;
        piaccessHorizontalscrollview.post(new Runnable() {
            public void run() {
                piaccessHorizontalscrollview.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });
    }

    /**
     * Only the single-entry overload below changes the filter; this map variant does nothing here.
     */
    @Override
    public void closeTypeWindows(Map<String, AlarmType> types) {

    }

    /**
     * The chosen id and entry are stored before the parameters are rebuilt, so the new page-1
     * request already filters by this area.
     */
    @Override
    public void closeTypeWindows(AlarmType type) {
        areaId = type.getAlarmTypeId();
        this.alarmType = type;
        piaccessPositionTxt.setText(type.getAlarmType());
        if (arearWindow!=null&&arearWindow.isShow()){
            arearWindow.dismiss();
        }
        page = 1;
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
    }

    /**
     * Setting areaId to "" makes creatPiPostPersonParam leave the area list out; the label goes
     * back to the default area title.
     */
    @Override
    public void clearSelect() {
        areaId = "";
        alarmType = null;
        piaccessPositionTxt.setText(R.string.title_in_out_area);
        page = 1;
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
        if (arearWindow!=null&&arearWindow.isShow()){
            arearWindow.dismiss();
        }
    }

    @Override
    public void onClickUserConfirm(String name) {
        piaccessPersonNameTxt.setText(name);
        this.name = name;
        page = 1;
        defaultParam = creatPiPostPersonParam();
        piaccessPersonNameTxt.setText(this.name);
        getAccessPresonList();
    }

    @Override
    public void onClickUserDissmiss() {
        piaccessViewBgAlpha.setVisibility(View.GONE);
        setNameState(false);
    }

    @Override
    public void onClickUserRest() {
        name = null;
        piaccessPersonNameTxt.setText(R.string.title_pre_name);
        page = 1;
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
        if (userWidows!=null){
            userWidows.hidePopupWindow();
        }
    }

    @Override
    public void onClickCNumberConfirm(String number) {
        piaccessPresonNumberTxt.setText(number);
        this.number = number;
        defaultParam = creatPiPostPersonParam();
        piaccessPresonNumberTxt.setText(number);
        page = 1;
        getAccessPresonList();
    }

    @Override
    public void onClickNumberDissmiss() {
        piaccessViewBgAlpha.setVisibility(View.GONE);
        setNumberState(false);
    }

    @Override
    public void onClickNumberRest() {
        number = "";
        piaccessPresonNumberTxt.setText(R.string.title_pre_number);
        page = 1;
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
        if (numberWidows!=null){
            numberWidows.hidePopupWindow();
        }
    }

    @Override
    public void onClickFilterConfirm(String start, String end) {
        showTime(start,end);
        this.startTime = start;
        this.endTime = end;
        if (alarmTimeWidows!=null&&alarmTimeWidows.isShow()){
            alarmTimeWidows.dismiss();
            setTimeState(false);
        }
        page=  1;
        defaultParam = creatPiPostPersonParam();
        getAccessPresonList();
    }

    @Override
    public void onClickItem(int pos) {
        PIAccessPersonInfo info = infoList.get(pos);
        Intent intent = new Intent(getActivity(), PIAccessPersonDetailController.class);
        intent.putExtra("info",info);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_CODE){
            if (RESULTCODE==resultCode){
                if (data==null)return;
                PIPostPersonParam defaultParam = (PIPostPersonParam) data.getSerializableExtra("param");
                if (defaultParam==null)return;
                page = 1;
                this.defaultParam = defaultParam;
                // Seconds are stripped so the fields keep their minute form and
                // creatPiPostPersonParam can append seconds again later.
                startTime = trimSeconds(this.defaultParam.getStarTime());
                endTime = trimSeconds(this.defaultParam.getEndTime());
                showTime(startTime,endTime);
                // Keeps an already built time popup in step with the range from the advanced
                // search.
                if (alarmTimeWidows!=null){
                    alarmTimeWidows.setmTime(startTime , endTime);
                }

                // Name and number are taken from the result. An empty value clears that filter
                // and restores the default label.
                name = this.defaultParam.getsPersonName();
                number = this.defaultParam.getsPersonNumber();
                if (!TextUtil.isEmpty(name)){
                    piaccessPersonNameTxt.setText(name);
                } else {
                    piaccessPersonNameTxt.setText(R.string.title_pre_name);
                }
                if (!TextUtil.isEmpty(number)){
                    piaccessPresonNumberTxt.setText(number);
                } else {
                    piaccessPresonNumberTxt.setText(R.string.title_pre_number);
                }

                // An empty area extra leaves the current label as it is.
                String area = data.getStringExtra("area");
                if (!TextUtil.isEmpty(area)){
                    piaccessPositionTxt.setText(area);
                }
                areaId = data.getStringExtra("areaId");

                // page was already set to 1 above, so this replaces the list with the first page
                // for the returned parameters.
                getAccessPresonList();
            }
        }
    }
}
