/*
 * Drives an advanced vehicle-search filter screen with two modes, chosen by the first initData
 * argument, that show different sets of filter rows. A single FliterCondition held in fliterTemp
 * is the shared state: initData seeds it with today's range or restores a passed one, and each
 * picker popup's delegate callback writes the chosen item's id and caption into it while updating
 * the row's text. Every popup is built lazily with XPopup on first click, anchored below
 * bottomView, cached, and toggled on later clicks. The search button copies the typed plate
 * number, owner name and phone into the filter and hands that same object to the outer delegate;
 * clearWindows drops the cached pickers so they are rebuilt from the current option lists.
 */
package com.mobile.widget.carinquirykit.main.advanced;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.KeyboardUtils;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.FliterCondition;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;
import com.mobile.widget.carinquirykit.main.windows.CIBlongAreaWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarAccessAreaWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarAccessMethodWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarAccessTypeWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarColorWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarPlateColorWidows;
import com.mobile.widget.carinquirykit.main.windows.CICarTypeWidows;
import com.mobile.widget.carinquirykit.main.windows.CICrumbsAreaListWindows;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆查询高级筛选界面View
 */
public class CICarInquiryAdvancedView extends BaseView implements
        CIBlongAreaWidows.CICarInquiryAdvancedViewDelegate ,
        CICarAccessAreaWidows.CICarInquiryAdvancedViewDelegate,
        CICarAccessTypeWidows.CICarAccessTypeWidowsDelegate,
        CICarAccessMethodWidows.CICarAccessMethodWidowsDelegate,
        CICarTypeWidows.CICarInquiryAdvancedViewDelegate,
        CICarColorWidows.CICarColorWidowsDelegate,
        CICarPlateColorWidows.CICarPlateColorWidowsDelegate,
        CICrumbsAreaListWindows.CrumbsAreaListDlgDelegate,
        AlarmTimeWidows.TimePopWindowsDelegate{

    private ImageView backImg ;

    /**
     * Time-range row and its label; the label shows the range as "MM-dd HH:mm", the localized
     * separator, then the end, and tapping the row opens the time popup.
     */
    private RelativeLayout rangeTimeRl ;
    private TextView rangeTimeTxt ;

    /**
     * End-time row; setViewVisibility hides it in both modes, so the combined range row carries
     * both times.
     */
    private RelativeLayout endTimeRl ;
    private TextView endTimeTxt ;

    private RelativeLayout accessAreaRl ;
    private TextView accessAreaTxt ;

    private RelativeLayout accessTypeRl ;
    private TextView accessTypeTxt ;

    private RelativeLayout accessMethodRl ;
    private TextView accessMethodTxt ;

    private RelativeLayout carTypeRl ;
    private TextView carTypeTxt ;

    private RelativeLayout carColorRl ;
    private TextView carColorTxt ;

    /**
     * Pass-position row, shown only in mode TWO; tapping it opens the area and device list popup,
     * and its label takes the caption of the first confirmed device.
     */
    private RelativeLayout accessPositionRl;
    private TextView accessPositionTxt;

    private RelativeLayout carUserNameRl ;
    private EditText carUserNameEdit ;

    private RelativeLayout carUserPhoneRl ;
    private EditText carUserPhoneEdit ;

    private RelativeLayout carPlateColorRl ;
    private TextView carPlateColorTxt ;

    /**
     * Plate-number block: carNumLl holds the whole row, while carAreaLl is the tappable
     * plate-region part beside the number field.
     */
    private LinearLayout carNumLl ;
    private LinearLayout carAreaLl ;

    private EditText carNumEdit ;
    /**
     * Arrow beside the plate-region label, swapped by setCarNumImgState while the region popup is
     * open.
     */
    private ImageView carNumStateImg ;

    private Button searchBtn ;
    /**
     * Found in initViews and public so the host can reach it; nothing else in this class drives
     * it.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * Anchor for every popup built here, so all pickers open at the same spot at the bottom of the
     * screen.
     */
    private View bottomView;

    private RelativeLayout rootView ;

    /**
     * Display mode, CI_CAR_INQUIRY_TYPE_ONE or CI_CAR_INQUIRY_TYPE_TWO; it picks the visible rows
     * and which saved fields initViewData restores, and it is passed to the area list popup.
     */
    private int iType;
    /**
     * The filter being edited; every picker callback and the search click write into this one
     * instance, and the search passes it on by reference.
     */
    private FliterCondition fliterTemp;

    private TextView carAreaTxt ;

    private CIBlongAreaWidows blongAreaWidows ;
    /**
     * Divider views, each shown or hidden together with the row above it so no stray separators
     * remain when a row is gone.
     */
    private View line1;
    private View line10;
    private View line11;
    private View line12;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;
    private View line7;
    private View line8;
    private View line9;

    /**
     * Option lists for the pickers, supplied by the setters; each is passed to its popup when that
     * popup is first built.
     */
    private ArrayList<CarInfo> carAccessTypes; //通行类型
    private ArrayList<CarInfo> carAccessAreas; //所属区域
    private ArrayList<CarInfo> carAccessMethods; //接入方式
    private ArrayList<CarInfo> carColors; //车身颜色
    private ArrayList<CarInfo> carLicensePlateColors; //车牌颜色

    /**
     * Cached popups; each is created on its row's first click and reused until clearWindows drops
     * it.
     */
    private AlarmTimeWidows alarmTimeWidows;
    private CICrumbsAreaListWindows crumbsAreaListWindows ;
    private CICarAccessAreaWidows carAccessAreaWidows ;
    private CICarAccessTypeWidows carAccessTypeWidows ;
    private CICarAccessMethodWidows carAccessMethodWidows ;
    private CICarTypeWidows carTypeWidows ;
    private CICarColorWidows carColorWidows ;
    private CICarPlateColorWidows carPlateColorWidows ;
    private ArrayList<CarInfo> carTypes; ///车辆类型

    /**
     * A null list becomes an empty one so the popup never gets null; the list is stored as given,
     * and a popup already built keeps the list it was created with until clearWindows runs.
     */
    public void setCarAccessTypes(ArrayList<CarInfo> carAccessTypes) {
        if(carAccessTypes == null){
            carAccessTypes = new ArrayList<CarInfo>();
        }
        this.carAccessTypes = carAccessTypes;
    }

    public void setCarAccessAreas(ArrayList<CarInfo> carAccessAreas) {
        if(carAccessAreas == null){
            carAccessAreas = new ArrayList<CarInfo>();
        }
        this.carAccessAreas = carAccessAreas;
    }

    public void setCarAccessMethods(ArrayList<CarInfo> carAccessMethods) {
        if(carAccessMethods == null){
            carAccessMethods = new ArrayList<CarInfo>();
        }
        this.carAccessMethods = carAccessMethods;
    }

    public void setCarColors(ArrayList<CarInfo> carColors) {
        if(carColors == null){
            carColors = new ArrayList<CarInfo>();
        }
        this.carColors = carColors;
    }

    public void setCarLicensePlateColors(ArrayList<CarInfo> carLicensePlateColors) {
        if(carLicensePlateColors == null){
            carLicensePlateColors = new ArrayList<CarInfo>();
        }
        this.carLicensePlateColors = carLicensePlateColors;
    }
    /**
     * Stores the option list that the vehicle-type popup is built from, with null replaced by an
     * empty list.
     */
    public void setCarColorTypes(ArrayList<CarInfo> carTypes) {
        if(carTypes == null){
            carTypes = new ArrayList<CarInfo>();
        }
        this.carTypes = carTypes;
    }
    public CICarInquiryAdvancedView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the screen layout with this view as parent, so the rows become children of this
        // view and initViews can find them through view.
        view = LayoutInflater.from(context).inflate(R.layout.carinquirykit_activity_advanced_view, this);
    }


    @Override
    public void initData(Object... data) {
        // Null arguments leave the screen untouched. Otherwise data[0] must be the int mode and
        // data[1] a FliterCondition or null, and the views from initViews must already exist.
        if(data == null){
            return;
        }
        iType = (int) data[0];
        // Visibility is set before any field is filled, so the rows initViewData writes to are
        // already shown for the mode.
        setViewVisibility(iType);
        fliterTemp = (FliterCondition) data[1];
        // With no saved filter, a new one covers today from 00:00:00 to 23:59:59, the same
        // seconds-bearing form onClickFilterConfirm produces.
        if(fliterTemp == null){
            fliterTemp = new FliterCondition();
            String startTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
            String endTime = DateUtils.format(new Date(), "yyyy-MM-dd") +" 23:59:59";
            fliterTemp.setStartTime(startTime);
            fliterTemp.setEndTime(endTime);
            // showTime parses only up to the minutes, so these defaults show as today's date at
            // 00:00 and 23:59.
            showTime(startTime,endTime);
        }else{
            initViewData(fliterTemp);
        }
    }

    /**
     * Restores the row labels from a saved filter for the current mode; empty text values are
     * skipped so the layout's default labels stay. Ids such as plate color are not redrawn but
     * stay in the filter.
     */
    private void initViewData(FliterCondition fliterCondition) {
        if(fliterCondition == null){
            return ;
        }
        fliterTemp = fliterCondition;
        // Mode ONE restores the time, plate number, plate region and access-area caption, matching
        // the rows setViewVisibility shows for it.
        if(iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE){
            showTime(fliterCondition.getStartTime(),fliterCondition.getEndTime());

            if(!TextUtils.isEmpty(fliterCondition.getCarNum())){
                carNumEdit.setText(fliterCondition.getCarNum());
            }

            if(!TextUtils.isEmpty(fliterCondition.getCarArea())){
                carAreaTxt.setText(fliterCondition.getCarArea());
            }
            if(!TextUtils.isEmpty(fliterCondition.getsAccessAreaCaption())){
                accessAreaTxt.setText(fliterCondition.getsAccessAreaCaption());
            }

        }else if(iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO){
            // Mode TWO restores the pass-position caption instead of the access area, since that
            // is the row this mode shows.
            showTime(fliterCondition.getStartTime(),fliterCondition.getEndTime());

            if(!TextUtils.isEmpty(fliterCondition.getCarNum())){
                carNumEdit.setText(fliterCondition.getCarNum());
            }
            if(!TextUtils.isEmpty(fliterCondition.getCarArea())){
                carAreaTxt.setText(fliterCondition.getCarArea());
            }
            if(!TextUtils.isEmpty(fliterCondition.getTollgateCaption())){
                accessPositionTxt.setText(fliterCondition.getTollgateCaption());
            }
        }else{
            // Any other mode restores no labels, though the filter was already adopted above.
            return;
        }

    }

    @Override
    protected void initViews() {
        // Looks up every row, label, divider and button once; later methods use these fields
        // directly and assume they are set.
        backImg = (ImageView) view.findViewById(R.id.carinquirykit_advanced_back);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        bottomView = view.findViewById(R.id.carinquirykit_advanced_view_bottom);
        rootView = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_rootview);

        rangeTimeRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_timerange_rl);
        rangeTimeTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_starttime_txt);

        line1 = view.findViewById(R.id.carinquirykit_advanced_line1);

        endTimeRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_endtime_rl);
        endTimeTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_endtime_txt);

        line2 = view.findViewById(R.id.carinquirykit_advanced_line2);

        accessPositionRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_accessposition_rl);
        accessPositionTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_accessposition_txt);

        line3 = view.findViewById(R.id.carinquirykit_advanced_line3);

        carNumLl = (LinearLayout) view.findViewById(R.id.carinquirykit_advanced_car_num_ll);
        carAreaLl = (LinearLayout) view.findViewById(R.id.carinquirykit_advanced_car_area_ll);
        carAreaTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_car_area_txt);
        carNumStateImg = (ImageView) view.findViewById(R.id.carinquirykit_advanced_car_num_state_img);
        carNumEdit = (EditText) view.findViewById(R.id.carinquirykit_advanced_car_num_edittext);

        line4 = view.findViewById(R.id.carinquirykit_advanced_line4);

        accessAreaRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_accessarea_rl);
        accessAreaTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_accessarea_txt);

        line5 = view.findViewById(R.id.carinquirykit_advanced_line5);

        accessTypeRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_accesstype_rl);
        accessTypeTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_accesstype_txt);

        line6 = view.findViewById(R.id.carinquirykit_advanced_line6);

        accessMethodRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_accessmethod_rl);
        accessMethodTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_accessmethod_txt);

        line7 = view.findViewById(R.id.carinquirykit_advanced_line7);

        carUserNameRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_car_username_rl);
        carUserNameEdit = (EditText) view.findViewById(R.id.carinquirykit_advanced_car_username_edittext);

        line8 = view.findViewById(R.id.carinquirykit_advanced_line8);

        carUserPhoneRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_car_userphone_rl);
        carUserPhoneEdit = (EditText) view.findViewById(R.id.carinquirykit_advanced_car_userphone_edittext);

        line9 = view.findViewById(R.id.carinquirykit_advanced_line9);

        carTypeRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_car_type_rl);
        carTypeTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_car_type_txt);

        line10 = view.findViewById(R.id.carinquirykit_advanced_line10);

        carColorRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_car_color_rl);
        carColorTxt = (TextView) view.findViewById(R.id.carinquirykit_advanced_car_color_txt);

        line11 = view.findViewById(R.id.carinquirykit_advanced_line11);

        carPlateColorRl = (RelativeLayout) view.findViewById(R.id.carinquirykit_advanced_car_platecolor_rl);
        carPlateColorTxt = (TextView) view.findViewById(R.id.carinquirykit_detail_car_platecolor);

        line12 = view.findViewById(R.id.carinquirykit_advanced_line12);

        searchBtn = (Button) view.findViewById(R.id.carinquirykit_advanced_search_btn);
    }

    /**
     * true shows the expand arrow while the plate-region popup is open and false the down arrow; a
     * missing drawable or an illegal-state error is only logged, so a failure here never stops the
     * click handling.
     */
    public void setCarNumImgState(boolean stateBoolean){
        try{
            if(stateBoolean){
                carNumStateImg.setImageResource(R.drawable.carinquirykit_img_arrow_expand);
            }else{
                carNumStateImg.setImageResource(R.drawable.carinquirykit_img_arrow_down);
            }
        }catch(Resources.NotFoundException e){
            e.printStackTrace();
        }catch(IllegalStateException e){
            Log.e("setCarNumImgState",""+e);
        }

    }


    @Override
    protected void addListener() {
        // Every registered view routes to onClickListener, which branches on the view id; the text
        // fields are not registered and are read only when search is pressed.
        backImg.setOnClickListener(this);
        rangeTimeRl.setOnClickListener(this);
        carAreaLl.setOnClickListener(this);
        accessAreaRl.setOnClickListener(this);
        accessTypeRl.setOnClickListener(this);
        accessMethodRl.setOnClickListener(this);

        accessPositionRl.setOnClickListener(this);
        carTypeRl.setOnClickListener(this);
        carColorRl.setOnClickListener(this);
        carPlateColorRl.setOnClickListener(this);

        searchBtn.setOnClickListener(this);
    }

    /**
     * Mode ONE shows time, plate number, access area, access type, access method, owner name and
     * phone; mode TWO shows time, pass position, plate number and plate color. Any other value
     * leaves the inflated visibility unchanged.
     */
    private void setViewVisibility(int iType){
        if(iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE){
            rangeTimeRl.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

            endTimeRl.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            accessPositionRl.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);

            carNumLl.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);

            accessAreaRl.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);

            accessTypeRl.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);

            accessMethodRl.setVisibility(View.VISIBLE);
            line7.setVisibility(View.VISIBLE);

            carUserNameRl.setVisibility(View.VISIBLE);
            line8.setVisibility(View.VISIBLE);

            carUserPhoneRl.setVisibility(View.VISIBLE);
            line9.setVisibility(View.VISIBLE);

            carTypeRl.setVisibility(View.GONE);
            line10.setVisibility(View.GONE);

            carColorRl.setVisibility(View.GONE);
            line11.setVisibility(View.GONE);

            carPlateColorRl.setVisibility(View.GONE);
            line12.setVisibility(View.GONE);

        }else if(iType == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO){
            rangeTimeRl.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

            endTimeRl.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            accessPositionRl.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);

            carNumLl.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);

            accessAreaRl.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            accessTypeRl.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);

            accessMethodRl.setVisibility(View.GONE);
            line7.setVisibility(View.GONE);

            carUserNameRl.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);

            carUserPhoneRl.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);

            carTypeRl.setVisibility(View.GONE);
            line10.setVisibility(View.GONE);

            carColorRl.setVisibility(View.GONE);
            line11.setVisibility(View.GONE);

            carPlateColorRl.setVisibility(View.VISIBLE);
            line12.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reformats both times from "yyyy-MM-dd HH:mm" to "MM-dd HH:mm" and joins them with the
     * localized range separator. A value ending in 08:30:00 still parses, because
     * DateFormat.parse(String) ignores text after the match, and displays as its month-day plus
     * 08:30.
     */
    private void showTime(String startTime,String endTime){
        DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            String startTimeStatr = dateFormat.format(format.parse(startTime));
            String endTimeStatr = dateFormat.format(format.parse(endTime));


            rangeTimeTxt.setText(startTimeStatr+getResources().getString(R.string.carinquirykit_main_filterdlg_time_range)+endTimeStatr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Each click first hides the soft keyboard from the text fields so it does not cover the
        // popup about to open.
        if(carNumEdit != null){
            KeyboardUtils.hideSoftInput(carNumEdit);
        }
        if(carUserNameEdit != null){
            KeyboardUtils.hideSoftInput(carUserNameEdit);
        }
        if(carNumEdit != null){
            KeyboardUtils.hideSoftInput(carUserPhoneEdit);
        }

        // Back goes straight to the outer delegate; the delegate is only called when it implements
        // this class's own callback interface.
        if(v.getId() == R.id.carinquirykit_advanced_back){  //返回
            if(delegate instanceof CICarInquiryAdvancedViewDelegate){
                ((CICarInquiryAdvancedViewDelegate) delegate).onClickBack();
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_timerange_rl){  //时间段选择

                // First tap builds the time popup. On later taps the cached popup is closed if it
                // is showing, or reopened if not, so the row toggles.
                if(alarmTimeWidows==null){
                    alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                            .atView(bottomView)
                            .popupPosition(PopupPosition.Bottom)
                            .autoDismiss(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow() {

                                    // onShow presets the picker from the current filter, skipping
                                    // when either time is empty, so reopening shows the last
                                    // confirmed range instead of the picker's defaults.
                                    if(fliterTemp == null){
                                        return;
                                    }
                                    if(TextUtils.isEmpty(fliterTemp.getStartTime()) || TextUtils.isEmpty(fliterTemp.getEndTime())){
                                        return;
                                    }
                                    // This reads the field that holds the popup; it is assigned
                                    // when asCustom returns, before show is called, so onShow can
                                    // use it.
                                    alarmTimeWidows.setmTime(fliterTemp.getStartTime(),fliterTemp.getEndTime());
                                }

                                @Override
                                public void onDismiss() {
                                }
                            })
                            .asCustom(new AlarmTimeWidows(getContext(),true));

                    // The delegate is set again before each show so the confirm result always
                    // reaches onClickFilterConfirm on this view.
                    alarmTimeWidows.setDelegate(this);
                    alarmTimeWidows.show();
                }else {
                    if(alarmTimeWidows.isShow()){
                        alarmTimeWidows.dismiss();
                        return ;
                    }else{
                        alarmTimeWidows.setDelegate(this);
                        alarmTimeWidows.show();
                    }
                }
        }else if(v.getId() == R.id.carinquirykit_advanced_accessposition_rl){  //通行位置
            if(crumbsAreaListWindows == null){
                // Height is capped at three quarters of the screen minus 51dp; for a 1920px screen
                // at density 3, 51dp is 153px and (1920 - 153) * 3 / 4 = 1325px after integer
                // division.
                crumbsAreaListWindows = (CICrumbsAreaListWindows) new XPopup.Builder(context)
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .maxHeight((ScreenUtils.getScreenHeight(context) - DensityUtil.dip2px(context,51))*3/4)//重点高度设置比例
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new CICrumbsAreaListWindows(context, true, iType));

                // The popup gets the current mode at creation, so a popup built in one mode is
                // reused as is until clearWindows drops it.
                crumbsAreaListWindows.setDelegate(this);
                crumbsAreaListWindows.show();
            }else {
                if(crumbsAreaListWindows.isShow()){
                    crumbsAreaListWindows.dismiss();
                    return ;
                }else{
                    crumbsAreaListWindows.setDelegate(this);
                    crumbsAreaListWindows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_car_area_ll){  //车牌所属地
            // Region options come from a string array resource, with each entry's index as its id,
            // so the first entry has id "0", the one onBlongAreaonItemClick treats specially.
            ArrayList<CarInfo> blongAreaList = new ArrayList<CarInfo>();
            String carBlongAreaArray[] = getResources().getStringArray(R.array.carinquirykit_car_blong_area_array);

            for(int i=0;i<carBlongAreaArray.length;i++){
                CarInfo carBlongArea = new CarInfo();
                carBlongArea.setCarinquirykitCommonCaption(carBlongAreaArray[i]);
                carBlongArea.setCarinquirykitCommonId(""+i);
                blongAreaList.add(carBlongArea);
            }
            // The arrow flips to expanded before the popup opens; onDismiss and the close path
            // below flip it back.
            setCarNumImgState(true);

            if(blongAreaWidows==null){
                // The list built above reaches the popup only here, at creation; later clicks
                // reuse the cached popup and its original list.
                blongAreaWidows = (CIBlongAreaWidows) new XPopup.Builder(getContext())
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                // Resets the arrow however the popup closes, including outside
                                // taps with autoDismiss.
                                setCarNumImgState(false);
                            }
                        })
                        .asCustom(new CIBlongAreaWidows(getContext(),blongAreaList,CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM));

                blongAreaWidows.setCarInquiryAdvancedViewDelegate(this);
                blongAreaWidows.show();
            }else {
                if(blongAreaWidows.isShow()){
                    blongAreaWidows.dismiss();
                    // The arrow is reset here as well as in onDismiss, so it ends collapsed even
                    // if the dismiss callback runs later.
                    setCarNumImgState(false);
                    return ;
                }else{
                    blongAreaWidows.setCarInquiryAdvancedViewDelegate(this);
                    blongAreaWidows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_accessarea_rl){  //所属区域
            if(carAccessAreaWidows == null){
                // A missing option list becomes empty so the popup can still be built; it then has
                // no items to pick.
                if(carAccessAreas == null){
                    carAccessAreas = new ArrayList<CarInfo>();
                }
                // Same lazy build and toggle as the other pickers; the selection comes back
                // through onAccressAreaItemClick.
                carAccessAreaWidows = (CICarAccessAreaWidows) new XPopup.Builder(context)
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new CICarAccessAreaWidows(context, carAccessAreas, CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM));

                carAccessAreaWidows.setCarInquiryAdvancedViewDelegate(this);
                carAccessAreaWidows.show();
            }else {
                if(carAccessAreaWidows.isShow()){
                    carAccessAreaWidows.dismiss();
                    return ;
                }else{
                    carAccessAreaWidows.setCarInquiryAdvancedViewDelegate(this);
                    carAccessAreaWidows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_accesstype_rl){  //通行类型
            // Built once from carAccessTypes; later calls to setCarAccessTypes reach this popup
            // only after clearWindows.
            if(carAccessTypeWidows==null){
                if(carAccessTypes == null){
                    carAccessTypes = new ArrayList<CarInfo>();
                }
                carAccessTypeWidows = (CICarAccessTypeWidows) new XPopup.Builder(getContext())
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new CICarAccessTypeWidows(getContext(),carAccessTypes, CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM));

                carAccessTypeWidows.setDelegate(this);
                carAccessTypeWidows.show();
            }else {
                if(carAccessTypeWidows.isShow()){
                    carAccessTypeWidows.dismiss();
                    return ;
                }else{
                    carAccessTypeWidows.setDelegate(this);
                    carAccessTypeWidows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_accessmethod_rl){  //接入方式
            // Built once from carAccessMethods; selections return through
            // onAccressMethodItemClick.
            if(carAccessMethodWidows==null){
                if(carAccessMethods == null){
                    carAccessMethods = new ArrayList<CarInfo>();
                }

                carAccessMethodWidows = (CICarAccessMethodWidows) new XPopup.Builder(getContext())
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new CICarAccessMethodWidows(getContext(),carAccessMethods,CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM));

                carAccessMethodWidows.setDelegate(this);
                carAccessMethodWidows.show();
            }else {
                if(carAccessMethodWidows.isShow()){
                    carAccessMethodWidows.dismiss();
                    return ;
                }else{
                    carAccessMethodWidows.setDelegate(this);
                    carAccessMethodWidows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_car_type_rl){  //车辆类型
            // Built once from carTypes; selections return through onItemCarTypeClick and set the
            // vehicle class.
            if(carTypeWidows==null){
                if(carTypes == null){
                    carTypes = new ArrayList<CarInfo>();
                }

                carTypeWidows = (CICarTypeWidows) new XPopup.Builder(context)
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new CICarTypeWidows(context,carTypes,CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM));

                carTypeWidows.setCarInquiryAdvancedViewDelegate(this);
                carTypeWidows.show();
            }else {
                if(carTypeWidows.isShow()){
                    carTypeWidows.dismiss();
                    return ;
                }else{
                    carTypeWidows.setCarInquiryAdvancedViewDelegate(this);
                    carTypeWidows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_car_color_rl){  //车身颜色
            // Built once from carColors; selections return through onCarColorItemClick.
            if(carColorWidows==null){
                if(carColors == null){
                    carColors = new ArrayList<CarInfo>();
                }

                carColorWidows = (CICarColorWidows) new XPopup.Builder(context)
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new CICarColorWidows(context,carColors,CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM));

                carColorWidows.setDelegate(this);
                carColorWidows.show();
            }else {
                if(carColorWidows.isShow()){
                    carColorWidows.dismiss();
                    return ;
                }else{
                    carColorWidows.setDelegate(this);
                    carColorWidows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_car_platecolor_rl){  //车牌颜色
            // Built once from carLicensePlateColors; this row is only visible in mode TWO.
            if(carPlateColorWidows==null){
                if(carLicensePlateColors == null){
                    carLicensePlateColors = new ArrayList<CarInfo>();
                }

                carPlateColorWidows = (CICarPlateColorWidows) new XPopup.Builder(context)
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new CICarPlateColorWidows(context,carLicensePlateColors,CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM));


                carPlateColorWidows.setDelegate(this);
                carPlateColorWidows.show();
            }else {
                if(carPlateColorWidows.isShow()){
                    carPlateColorWidows.dismiss();
                    return ;
                }else{
                    carPlateColorWidows.setDelegate(this);
                    carPlateColorWidows.show();
                }
            }
        }else if(v.getId() == R.id.carinquirykit_advanced_search_btn){  //查询
            // Typed values are trimmed, so whitespace-only input is stored as an empty string.
            String carNum = carNumEdit.getText().toString().trim();
            String carUserName = carUserNameEdit.getText().toString().trim();
            String carUserPhone = carUserPhoneEdit.getText().toString().trim();
            // Text fields are copied into the filter only at search time; picker choices were
            // already written by their callbacks.
            if(fliterTemp != null){
                fliterTemp.setCarNum(carNum);
                fliterTemp.setCarUserName(carUserName);
                fliterTemp.setCarUserPhone(carUserPhone);
            }
            // The delegate gets the same filter object this view keeps editing, so later picker
            // changes also alter the object it received.
            if(delegate instanceof CICarInquiryAdvancedViewDelegate){
                ((CICarInquiryAdvancedViewDelegate) delegate).onClickSearch(fliterTemp);
            }
        }
    }

    @Override
    public void onBlongAreaonItemClick(CarInfo itemBean) {
        if(blongAreaWidows!=null && blongAreaWidows.isShow()){
            blongAreaWidows.dismiss();
            setCarNumImgState(false);
        }
        if(itemBean == null){
            return ;
        }
        if(carAreaTxt == null){
            return;
        }
        carAreaTxt.setText(itemBean.getCarinquirykitCommonCaption());

        if(fliterTemp != null){
            // Id "0" is the first array entry, which stores an empty region while its caption
            // still shows on the label; any other entry stores its caption.
            if("0".equals(itemBean.getCarinquirykitCommonId())){
                fliterTemp.setCarArea("");
            }else{
                fliterTemp.setCarArea(itemBean.getCarinquirykitCommonCaption());
            }

            // The id is stored for every choice, including "0", so the chosen index is kept even
            // when the region text is empty.
            fliterTemp.setCarAreaId(itemBean.getCarinquirykitCommonId());

        }

    }

    @Override
    public void onAccressAreaItemClick(CarInfo data) {
        if(carAccessAreaWidows!=null && carAccessAreaWidows.isShow()){
            carAccessAreaWidows.dismiss();
        }
        if(data == null){
            return ;
        }
        if(accessAreaTxt == null){
            return;
        }
        accessAreaTxt.setText(data.getCarinquirykitCommonCaption());

        if(fliterTemp != null){
            fliterTemp.setsAccessAreaId(data.getCarinquirykitCommonId());
            fliterTemp.setsAccessAreaCaption(data.getCarinquirykitCommonCaption());
        }
    }

    @Override
    public void onAccessTypeItemClick(CarInfo data) {
        if(carAccessTypeWidows!=null && carAccessTypeWidows.isShow()){
            carAccessTypeWidows.dismiss();
        }
        if(data == null){
            return ;
        }
        if(accessTypeTxt == null){
            return;
        }
        accessTypeTxt.setText(data.getCarinquirykitCommonCaption());

        if(fliterTemp != null){
            fliterTemp.setiAccessTypeId(data.getCarinquirykitCommonId());
        }
    }

    @Override
    public void onAccressMethodItemClick(CarInfo data) {
        if(carAccessMethodWidows!=null && carAccessMethodWidows.isShow()){
            carAccessMethodWidows.dismiss();
        }
        if(data == null){
            return ;
        }
        if(accessMethodTxt == null){
            return;
        }
        accessMethodTxt.setText(data.getCarinquirykitCommonCaption());

        if(fliterTemp != null){
            fliterTemp.setiAccessModeId(data.getCarinquirykitCommonId());
        }
    }

    @Override
    public void onItemCarTypeClick(CarInfo selectCarTypeBean) {
        if(carTypeWidows!=null && carTypeWidows.isShow()){
            carTypeWidows.dismiss();
        }
        if(carTypeTxt == null){
            return;
        }
        carTypeTxt.setText(selectCarTypeBean.getCarinquirykitCommonCaption());

        if(fliterTemp != null){
            fliterTemp.setVehicleClass(selectCarTypeBean.getCarinquirykitCommonId());
        }
    }

    @Override
    public void onCarColorItemClick(CarInfo selectCarColorBean) {
        if(carColorWidows!=null && carColorWidows.isShow()){
            carColorWidows.dismiss();
        }
        if(selectCarColorBean == null){
            return ;
        }
        if(carColorTxt == null){
            return;
        }
        carColorTxt.setText(selectCarColorBean.getCarinquirykitCommonCaption());

        if(fliterTemp != null){
            fliterTemp.setVehicleColor(selectCarColorBean.getCarinquirykitCommonId());
        }
    }

    @Override
    public void onCarPlateColorItemClick(CarInfo data) {
        if(carPlateColorWidows!=null && carPlateColorWidows.isShow()){
            carPlateColorWidows.dismiss();
        }
        if(data == null){
            return ;
        }
        if(carPlateColorTxt == null){
            return;
        }
        carPlateColorTxt.setText(data.getCarinquirykitCommonCaption());

        if(fliterTemp != null){
            fliterTemp.setPlateColor(data.getCarinquirykitCommonId());
        }
    }

    @Override
    public void onAreaListReset() {

    }

    @Override
    public void onAreaListConfirm(List<ComDevice> deviceList) {
        if(crumbsAreaListWindows!=null && crumbsAreaListWindows.isShow()){
            crumbsAreaListWindows.dismiss();
        }
        if(deviceList == null){
            return;
        }
        if(deviceList.size()<=0){
            return;
        }
        ComDevice comDevice = deviceList.get(0);
        if(comDevice == null){
            return;
        }
        // The filter is updated before the label check, so the device id, sId and caption are
        // saved even without the label.
        fliterTemp.setTollgateID(comDevice.getDeviceId());
        fliterTemp.setTollgateSid(comDevice.getsId());
        fliterTemp.setTollgateCaption(comDevice.getCaption());

        if(accessPositionTxt == null){
            return;
        }
        accessPositionTxt.setText(comDevice.getCaption());
    }

    /**
     * Joins the captions of all given devices with commas, giving "" for a null list; for devices
     * captioned A, B, C it returns "A,B,C".
     */
    private String getCaptionStr(List<ComDevice> deviceList){
        if(deviceList == null){
            return "";
        }
        StringBuilder captionBuilder = new StringBuilder("");

        for(int i=0;i<deviceList.size();i++){
            if(i!=0){
                captionBuilder.append(",");
            }
            captionBuilder.append(deviceList.get(i).getCaption());
        }
        return captionBuilder.toString();
    }

    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        if(fliterTemp != null){
            fliterTemp.setStartTime(startTime+":00");
            fliterTemp.setEndTime(endTime+":00");
        }
        showTime(startTime,endTime);
        // The popup is closed only after the filter and label are updated.
        if(alarmTimeWidows!=null && alarmTimeWidows.isShow()){
            alarmTimeWidows.dismiss();
        }
    }

    /**
     * Drops every cached picker except the time popup, so the next click on each row rebuilds it
     * from the current option lists and mode.
     */
    public void clearWindows(){
        if(blongAreaWidows!=null){
            blongAreaWidows = null;
        }

        if(carAccessAreaWidows!=null){
            carAccessAreaWidows = null;
        }
        if(carAccessTypeWidows!=null){
            carAccessTypeWidows = null;
        }
        if(carAccessMethodWidows!=null){
            carAccessMethodWidows = null;
        }
        if(carTypeWidows!=null){
            carTypeWidows = null;
        }
        if(carColorWidows!=null){
            carColorWidows = null;
        }
        if(carPlateColorWidows!=null){
            carPlateColorWidows = null;
        }
        if(crumbsAreaListWindows!=null){
            crumbsAreaListWindows = null;
        }
    }

    /**
     * 定义回调接口
     */
    public interface CICarInquiryAdvancedViewDelegate {
        /**
         * Called when the back icon is tapped; the view does nothing else on back.
         */
        public void onClickBack();  //返回
        /**
         * Called on search with the filter being edited, which may be null if initData never ran
         * with arguments.
         */
        public void onClickSearch(FliterCondition fliterTemp);  //查询
    }
}
