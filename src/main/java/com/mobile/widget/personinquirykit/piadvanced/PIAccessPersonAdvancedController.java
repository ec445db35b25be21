/*
 * An Android screen for building an advanced person-access search filter and returning it to the
 * screen that opened it. getBundleData reads the caller's prefill values, and onCreateFunc
 * inflates the layout and fills the form. It then loads the choice lists: access areas and access
 * modes come back asynchronously from PIWebModel, and access types are built locally. Tapping a
 * row opens a popup, and the choice comes back through one of the delegate callbacks, which stores
 * it in a select*, time or blongList field. compareInfo reads those fields and the text inputs
 * into a PIPostPersonParam, puts it in the result Intent with code 200, and finishes.
 */
package com.mobile.widget.personinquirykit.piadvanced;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.bean.BottomType;
import com.mobile.widget.personinquirykit.bean.PIAccessAreasParam;
import com.mobile.widget.personinquirykit.bean.PIAccessModeParam;
import com.mobile.widget.personinquirykit.bean.PIAccessTypes;
import com.mobile.widget.personinquirykit.bean.PIPostPersonParam;
import com.mobile.widget.personinquirykit.popwindow.AccessAreaListWindows;
import com.mobile.widget.personinquirykit.popwindow.BottomWidows;
import com.mobile.widget.personinquirykit.web.PIWebModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity registers itself as the click listener for its rows and as the delegate of every
 * popup it opens, so all user choices arrive back through methods on this class.
 */
public class PIAccessPersonAdvancedController extends BaseController implements View.OnClickListener, AlarmTimeWidows.TimePopWindowsDelegate, AccessAreaListWindows.CrumbsAreaListDlgDelegate, BottomWidows.BottomWindowsDelegate {
    private ImageView mAdvancedBackImg;
    private TextView mFaceAdvanceTimeTxt;
    private LinearLayout mFaceAdvanceTimeLin;
    private TextView mFaceAdvanceAreaTxt;
    private LinearLayout mFaceAdvanceAreaLin;
    private TextView mFaceAdvanceTypeTxt;
    private LinearLayout mFaceAdvanceTypeLin;
    private TextView mFaceAdvanceMethodTxt;
    private LinearLayout mFaceAdvanceMethodLin;
    private EditText mFaceAdvanceNameEdit;
    private LinearLayout mFaceAdvanceNameLin;
    private EditText mFaceAdvanceNumberEdit;
    private LinearLayout mFaceAdvanceNumberLin;
    private EditText mFaceAdvancePhoneEdit;
    private LinearLayout mFaceAdvancePhoneLin;
    private TextView mFaceAdvanceBelongAreaTxt;
    private LinearLayout mFaceAdvanceBelongAreaLin;
    private EditText mFaceAdvanceAddressEdit;
    private LinearLayout mFaceAdvanceAddressLin;
    private EditText mFaceAdvanceCardNumberEdit;
    private LinearLayout mFaceAdvanceCardNumberLin;
    private Button mAccessAdvancedSearchBtnPer;
    private RelativeLayout mAdvancedRootviewCarinquirykit;
    private View mAccessBgAlphaPer;
    private View mPerAccessBottomView;

    /**
     * Set from the launching Intent in getBundleData; each is null when its extra is absent. name,
     * number and area prefill the form, areaId is the fallback area id in compareInfo, and start
     * and end replace the default time range.
     */
    private String name;
    private String number;
    private String area;
    private String areaId;
    private String start;
    private String end;


    private AKUser user;
    /**
     * Held as "yyyy-MM-dd HH:mm" text; showTime parses that pattern, and compareInfo appends
     * seconds to it.
     */
    public String startTime = "";
    public String endTime = "";
    private AlarmTimeWidows alarmTimeWidows;
    private AccessAreaListWindows crumbsAreaListWindows;

    /**
     * Option lists shown by the BottomWidows popups. areaList and modelList stay empty until their
     * network replies arrive, and are then replaced whole.
     */
    private List<BottomType> areaList = new ArrayList<>();
    private List<PIAccessTypes> accessTypes = new ArrayList<>();
    private List<PIAccessModeParam> accessModeParams = new ArrayList<>();

    private List<BottomType> typeList = new ArrayList<>();
    private List<BottomType> modelList = new ArrayList<>();

    /**
     * Each stays null until the user picks an entry in the matching popup; compareInfo prefers
     * selectArea over the areaId extra.
     */
    private BottomType selectArea;
    private BottomType selectTypes;
    private BottomType selectModela;

    /**
     * Popups are created on first tap and then reused. A network reply sets the area or mode popup
     * back to null so that the next tap rebuilds it with the new list.
     */
    private BottomWidows areaWindws;
    private BottomWidows typeWindows;
    private BottomWidows modelWindows;
    /**
     * typeFlag records which of these three popups was opened last, so that closeBottomWindows
     * knows which field the picked BottomType belongs to. It is -1 until one of them is opened.
     */
    private final int WINDOWS_TYPE_AREA = 1;
    private final int WINDOWS_TYPE_TYPE = 2;
    private final int WINDOWS_TYPE_MODEL = 3;
    private final int RESULTCODE = 200;
    private int typeFlag = -1;
    /**
     * Nodes chosen in the AccessAreaListWindows popup; their ids become the param's sAreaIdList.
     */
    List<ComDevice> blongList = new ArrayList<>();
    /**
     * Both notification overrides are empty, so this screen takes no action on them.
     */
    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    /**
     * Reads six string extras; a key that is missing yields null rather than an empty string.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        name=intent.getStringExtra("name");
        area=intent.getStringExtra("area");
        areaId=intent.getStringExtra("areaId");
        number=intent.getStringExtra("number");
        start=intent.getStringExtra("start");
        end=intent.getStringExtra("end");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_piaccess_person_advanced_controller);
        user = AKUserUtils.getUserInfo(this);
        initView();
        bindData();
        addListener();
        initTime();
        getAccessAreas();
        getAccessTypes();
        getAccessModel();
    }

    /**
     * Copies the prefill extras into the form. A prefilled area text alone makes compareInfo send
     * an area id, and that id is taken from the areaId extra until the user picks an area.
     */
    private void bindData() {
        mFaceAdvanceNameEdit.setText(name);
        mFaceAdvanceNumberEdit.setText(number);
        mFaceAdvanceAreaTxt.setText(area);
    }

    //获取通行方式
    private void getAccessModel() {
        // Asynchronous request. A failed request, or a reply with null or empty content, leaves
        // modelList empty, so the mode popup then shows no rows. A reply with content rebuilds
        // modelList with an "all" entry first and drops any cached popup built from the old list.
        PIWebModel.getInstance().getAccessModesWithSuccess(user, new NetCallback<BaseBean<List<PIAccessModeParam>>>() {
            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onSuccessed(BaseBean<List<PIAccessModeParam>> listBaseBean) {
                if (listBaseBean.getContent()==null){
                    return;
                }
                if (listBaseBean.getContent().isEmpty()){
                    return;
                }
                accessModeParams=listBaseBean.getContent();
                modelList=AccessMode2BottomType(accessModeParams);
                if (modelWindows != null) {
                    modelWindows.dismiss();
                    modelWindows = null;
                }
            }
        });
    }

    //获取出入信息类型
    private void getAccessTypes() {
        // Built locally, so typeList is ready before any tap. The "all" entry with id -1 is added
        // first, then ids 1, 2 and 3 in order, which gives four rows. Each call appends to
        // accessTypes, and onCreateFunc calls it once.
        PIAccessTypes pi1=new PIAccessTypes();
        pi1.setAccessTypeId(1);
        pi1.setAccessType(getResources().getString(R.string.pre_advance_title_in));
        PIAccessTypes pi2=new PIAccessTypes();
        pi2.setAccessTypeId(2);
        pi2.setAccessType(getResources().getString(R.string.pre_advance_title_out));
        PIAccessTypes pi3=new PIAccessTypes();
        pi3.setAccessTypeId(3);
        pi3.setAccessType(getResources().getString(R.string.pre_advance_title_unknow));
        PIAccessTypes pi4=new PIAccessTypes();
        pi4.setAccessTypeId(-1);
        pi4.setAccessType(getResources().getString(R.string.pre_advance_title_all));
        accessTypes.add(pi4);
        accessTypes.add(pi1);
        accessTypes.add(pi2);
        accessTypes.add(pi3);
        typeList=AccessTypes2BottomType(accessTypes);
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns an "all" entry with typeId
     * "-1", followed by one entry per mode carrying its sCode and label. Two modes therefore
     * produce three rows.
     */
    private List<BottomType> AccessMode2BottomType(List<PIAccessModeParam> listBaseBean) {
        List<BottomType> bottomList=null;
        if (listBaseBean==null){
            return null;
        }
        if (listBaseBean.isEmpty()){
            return null;
        }
        bottomList=new ArrayList<>();
        BottomType bottomType=new BottomType();
        bottomType.setTypeId("-1");
        bottomType.setValue(getResources().getString(R.string.pre_advance_title_all));
        bottomList.add(bottomType);
        for (int i=0;i<listBaseBean.size();i++){
            PIAccessModeParam piAccessTypes=listBaseBean.get(i);
            BottomType bt=new BottomType();
            bt.setTypeId(piAccessTypes.getSCode());
            bt.setValue(piAccessTypes.getLabel());
            bottomList.add(bt);
        }
        return bottomList;
    }

    /**
     * Adds no extra "all" entry, because the input already starts with one. Unlike the area and
     * mode lists, it stores the numeric id with setId rather than a string typeId, and compareInfo
     * reads it back with getId. Four types give four rows.
     */
    private List<BottomType> AccessTypes2BottomType(List<PIAccessTypes> listBaseBean) {
        List<BottomType> bottomList=null;
        if (listBaseBean==null){
            return null;
        }
        if (listBaseBean.isEmpty()){
            return null;
        }
        bottomList=new ArrayList<>();
        for (int i=0;i<listBaseBean.size();i++){
            PIAccessTypes piAccessTypes=listBaseBean.get(i);
            BottomType bt=new BottomType();
            bt.setId(piAccessTypes.getAccessTypeId());
            bt.setValue(piAccessTypes.getAccessType());
            bottomList.add(bt);
        }
        return bottomList;
    }

    /**
     * startTime and endTime default to today's bounds, "yyyy-MM-dd 00:00" to "yyyy-MM-dd
     * 23:59". The start and end extras, when both are given, replace them and are shown. compareInfo
     * submits startTime and endTime, which otherwise change only when onClickFilterConfirm runs.
     */
    private void initTime() {
        // For example, today's date followed by " 00:00" and " 23:59". A partial override, with
        // only one of start and end given, is ignored, so both extras must be present.
        startTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00";
        endTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59";
        String startT=startTime;
        String endT=endTime;
        if (!TextUtil.isEmpty(start)&&!TextUtil.isEmpty(end)){
            startT=start;
            endT=end;
            startTime=start;
            endTime=end;
        }
        showTime(startT,endT);
    }

    /**
     * Parses both strings with "yyyy-MM-dd HH:mm" and shows them as "MM-dd HH:mm", joined by the
     * range separator string. For example, "…-03-05 08:30" is shown as "03-05 08:30". If either
     * string fails to parse, the text keeps its previous value and only a stack trace is printed.
     */
    private void showTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
        String strStartTime = "";
        String strEndTime = "";
        try {
            strStartTime = format2.format(format.parse(start));
            strEndTime = format2.format(format.parse(end));
            String strShowTime = strStartTime + getResources().getString(R.string.piaccess_main_filterdlg_time_range) + strEndTime;
            mFaceAdvanceTimeTxt.setText(strShowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up every view once; all later methods use these fields and assume this has already
     * run.
     */
    private void initView() {
        mAdvancedBackImg = (ImageView) findViewById(R.id.img_advanced_back);
        mFaceAdvanceTimeTxt = (TextView) findViewById(R.id.txt_access_advance_time);
        mFaceAdvanceTimeLin = (LinearLayout) findViewById(R.id.lin_access_advance_time);
        mFaceAdvanceAreaTxt = (TextView) findViewById(R.id.txt_access_advance_area);
        mFaceAdvanceAreaLin = (LinearLayout) findViewById(R.id.lin_access_advance_area);
        mFaceAdvanceTypeTxt = (TextView) findViewById(R.id.txt_access_advance_type);
        mFaceAdvanceTypeLin = (LinearLayout) findViewById(R.id.lin_access_advance_type);
        mFaceAdvanceMethodTxt = (TextView) findViewById(R.id.txt_access_advance_method);
        mFaceAdvanceMethodLin = (LinearLayout) findViewById(R.id.lin_access_advance_method);
        mFaceAdvanceNameEdit = (EditText) findViewById(R.id.edit_access_advance_name);
        mFaceAdvanceNameLin = (LinearLayout) findViewById(R.id.lin_access_advance_name);
        mFaceAdvanceNumberEdit = (EditText) findViewById(R.id.edit_access_advance_number);
        mFaceAdvanceNumberLin = (LinearLayout) findViewById(R.id.lin_access_advance_number);
        mFaceAdvancePhoneEdit = (EditText) findViewById(R.id.txt_access_advance_phone);
        mFaceAdvancePhoneLin = (LinearLayout) findViewById(R.id.lin_access_advance_phone);
        mFaceAdvanceBelongAreaTxt = (TextView) findViewById(R.id.txt_access_advance_belong_area);
        mFaceAdvanceBelongAreaLin = (LinearLayout) findViewById(R.id.lin_access_advance_belong_area);
        mFaceAdvanceAddressEdit = (EditText) findViewById(R.id.edit_access_advance_address);
        mFaceAdvanceAddressLin = (LinearLayout) findViewById(R.id.lin_access_advance_address);
        mFaceAdvanceCardNumberEdit = (EditText) findViewById(R.id.edit_access_advance_card_number);
        mFaceAdvanceCardNumberLin = (LinearLayout) findViewById(R.id.lin_access_advance_card_number);
        mAccessAdvancedSearchBtnPer = (Button) findViewById(R.id.per_access_advanced_search_btn);
        mAccessBgAlphaPer = findViewById(R.id.per_access_bg_alpha);
        mAdvancedRootviewCarinquirykit = (RelativeLayout) findViewById(R.id.carinquirykit_advanced_rootview);
        mPerAccessBottomView = findViewById(R.id.view_per_access_bottom);

    }

    /**
     * All rows go to onClick. onClick has branches only for the back, time, area, type, method,
     * belonging-area and search views, so taps on the name, number, phone, address and card-number
     * rows fall through with no action.
     */
    private void addListener() {
        mAdvancedBackImg.setOnClickListener(this);
        mFaceAdvanceTimeLin.setOnClickListener(this);
        mFaceAdvanceAreaLin.setOnClickListener(this);
        mFaceAdvanceTypeLin.setOnClickListener(this);
        mFaceAdvanceMethodLin.setOnClickListener(this);
        mFaceAdvanceNameLin.setOnClickListener(this);
        mFaceAdvanceNumberLin.setOnClickListener(this);
        mFaceAdvancePhoneLin.setOnClickListener(this);
        mFaceAdvanceBelongAreaLin.setOnClickListener(this);
        mFaceAdvanceAddressLin.setOnClickListener(this);
        mFaceAdvanceCardNumberLin.setOnClickListener(this);
        mAccessAdvancedSearchBtnPer.setOnClickListener(this);
    }
    //获取区域
    private void getAccessAreas() {
        // Follows the same pattern as getAccessModel, but also returns early on a null reply. On
        // success it replaces areaList and discards the cached area popup so the next open shows
        // the new rows.
        PIWebModel.getInstance().getAccessAreasWithSuccess(user, new NetCallback<BaseBean<List<PIAccessAreasParam>>>() {
            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onSuccessed(BaseBean<List<PIAccessAreasParam>> listBaseBean) {
                if (listBaseBean==null){
                    return;
                }
                if (listBaseBean.getContent()==null){
                    return;
                }
                if (listBaseBean.getContent().isEmpty()){
                    return;
                }
                List<PIAccessAreasParam> algs = listBaseBean.getContent();
                areaList=AccessAreas2BottomType(algs);
                if (areaWindws != null) {
                    areaWindws.dismiss();
                    areaWindws = null;
                }
            }
        });
    }
    //区域消息转换
    private List<BottomType> AccessAreas2BottomType(List<PIAccessAreasParam> algs) {
        List<BottomType> bottomList=null;
        if (algs==null){
            return null;
        }
        if (algs.isEmpty()){
            return null;
        }
        bottomList=new ArrayList<>();
        BottomType bt=new BottomType();
        bt.setTypeId("-1");
        bt.setValue(getResources().getString(R.string.pre_advance_title_all));
        bottomList.add(bt);
        for (int i=0;i<algs.size();i++){
            PIAccessAreasParam piAccessAreasParam=algs.get(i);
            BottomType bottomType=new BottomType();
            bottomType.setTypeId(piAccessAreasParam.getAccessOrgId());
            bottomType.setValue(piAccessAreasParam.getAccessOrgName());
            bottomList.add(bottomType);
        }
        return bottomList;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids with no branch do nothing.
        int id = v.getId();
        if (id == R.id.img_advanced_back) {
            finish();
        } else if (id == R.id.lin_access_advance_time) {
            showTimeView();
        } else if (id == R.id.lin_access_advance_area) {
            showAreaWindows();
        } else if (id == R.id.lin_access_advance_type) {
            showTypeWindows();
        } else if (id == R.id.lin_access_advance_method) {
            showModelWindows();
        } else if (id == R.id.lin_access_advance_belong_area) {
            showBlongArea();
        } else if (id == R.id.per_access_advanced_search_btn) {
            compareInfo();
        }
    }

    /**
     * Adds seconds so each bound covers whole minutes: "… 00:00" becomes "… 00:00:00" and "…
     * 23:59" becomes "… 23:59:59". Name and number are set only when non-empty. The phone, address
     * and card-number inputs are not read here.
     */
    private void compareInfo() {
        PIPostPersonParam param=new PIPostPersonParam();
        param.setStarTime(startTime+":00");
        param.setEndTime(endTime+":59");
        if (!TextUtil.isEmpty(mFaceAdvanceNameEdit.getText().toString())){
            param.setsPersonName(mFaceAdvanceNameEdit.getText().toString());
        }
        if (!TextUtil.isEmpty(mFaceAdvanceNumberEdit.getText().toString())){
            param.setsPersonNumber(mFaceAdvanceNumberEdit.getText().toString());
        }
        // A field counts as chosen when its text is non-empty and differs from the
        // R.string.hit_not_contro string. For the area, the single id sent is the picked entry's
        // typeId, or the areaId extra if nothing was picked; picking "all" sends "-1".
        if (!TextUtil.isEmpty(mFaceAdvanceAreaTxt.getText().toString())&&!mFaceAdvanceAreaTxt.getText().toString().equals(getResources().getString(R.string.hit_not_contro))){
            List<String> sAccessAreaIdList=new ArrayList<>();
            sAccessAreaIdList.add(selectArea!=null?selectArea.getTypeId():areaId);
            param.setsAccessAreaIdList(sAccessAreaIdList);
        }
        // The type id is the numeric id set by AccessTypes2BottomType, so "all" sends -1. The
        // mode's typeId is parsed as an int, so "all" ("-1") sends -1 as well.
        if (!TextUtil.isEmpty(mFaceAdvanceTypeTxt.getText().toString())&&!mFaceAdvanceTypeTxt.getText().toString().equals(getResources().getString(R.string.hit_not_contro))){
            param.setiTargetTypeId(selectTypes.getId());
        }
        if (!TextUtil.isEmpty(mFaceAdvanceMethodTxt.getText().toString())&&!mFaceAdvanceMethodTxt.getText().toString().equals(getResources().getString(R.string.hit_not_contro))){
            param.setiAccessModeId(Integer.parseInt(selectModela.getTypeId()));
        }
        // Sends one id per confirmed belonging-area node; this is skipped when none were
        // confirmed.
        if (blongList!=null&&blongList.size()>0){
            List<String> blongs=new ArrayList<>();
            for (int i=0;i<blongList.size();i++){
                blongs.add(blongList.get(i).getId());
            }
            param.setsAreaIdList(blongs);
        }
// The area name and id are returned only under the same condition that adds the area id list, so
// the caller can show them again on its next launch. The result is set before finish so that it
// reaches the caller.
Intent intent =new Intent();
intent.putExtra("param",param);
        String stringArea=mFaceAdvanceAreaTxt.getText().toString();
        // When no area was picked on this screen, the areaId passed in by the caller is returned,
        // or an empty string if none was passed.
        String stringId=TextUtil.isEmpty(areaId)?"":areaId;
        if (selectArea!=null){
            stringId=selectArea.getTypeId();
        }
        if (!TextUtil.isEmpty(stringArea)&&!stringArea.equals(getResources().getString(R.string.hit_not_contro))){
            intent.putExtra("area",stringArea);
            intent.putExtra("areaId",stringId);
        }
setResult(RESULTCODE,intent);
finish();
    }

    //显示区域
    private void showAreaWindows() {
        this.typeFlag = WINDOWS_TYPE_AREA;
        if (areaWindws == null) {
            areaWindws = (BottomWidows) new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .atView(mPerAccessBottomView)
                    .popupPosition(PopupPosition.Bottom)
                    .autoDismiss(true)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                    }).asCustom(new BottomWidows(this, areaList, DensityUtil.dip2px(this, areaList.size() * 52)));
            areaWindws.setBottomWindowsDelegate(this);
            areaWindws.show();
        } else {
            if (areaWindws.isShow()) {
                areaWindws.dismiss();
            } else {
                areaWindws.show();
            }
        }
    }

    //显示出入类型
    private void showTypeWindows() {
        this.typeFlag = WINDOWS_TYPE_TYPE;
        if (typeWindows == null) {
            typeWindows = (BottomWidows) new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .atView(mPerAccessBottomView)
                    .popupPosition(PopupPosition.Bottom)
                    .autoDismiss(true)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                    }).asCustom(new BottomWidows(this, typeList, DensityUtil.dip2px(this, typeList.size() * 52)));
            typeWindows.setBottomWindowsDelegate(this);
            typeWindows.show();
        } else {
            if (typeWindows.isShow()) {
                typeWindows.dismiss();
            } else {
                typeWindows.show();
            }
        }
    }

    //显示通行方式
    private void showModelWindows() {
        this.typeFlag = WINDOWS_TYPE_MODEL;
        if (modelWindows == null) {
            modelWindows = (BottomWidows) new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .atView(mPerAccessBottomView)
                    .popupPosition(PopupPosition.Bottom)
                    .autoDismiss(true)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                    }).asCustom(new BottomWidows(this, modelList, DensityUtil.dip2px(this, modelList.size() * 52)));
            modelWindows.setBottomWindowsDelegate(this);
            modelWindows.show();
        } else {
            if (modelWindows.isShow()) {
                modelWindows.dismiss();
            } else {
                modelWindows.show();
            }
        }
    }

    //选择区域
    private void showBlongArea() {
            if (crumbsAreaListWindows == null) {
                crumbsAreaListWindows = (AccessAreaListWindows) new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .hasShadowBg(true)
                        .atView(mPerAccessBottomView)
                        .popupPosition(PopupPosition.Bottom)
                        .maxHeight(DensityUtil.dip2px(this, 350))
                        .autoDismiss(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }

                        }).asCustom(new AccessAreaListWindows(this,true,1,"ORG_STRUCTER"));
                crumbsAreaListWindows.setDelegate(this);
                crumbsAreaListWindows.show();
            } else {
                if (crumbsAreaListWindows.isShow()) {
                    crumbsAreaListWindows.dismiss();
                } else {
                    crumbsAreaListWindows.setDelegate(this);
                    crumbsAreaListWindows.show();
                }
            }
    }

    //显示时间选择
    private void showTimeView() {
        if (alarmTimeWidows == null) {
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .atView(mPerAccessBottomView)
                    .popupPosition(PopupPosition.Bottom)
                    .autoDismiss(true)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                            if (!TextUtil.isEmpty(start)&&!TextUtil.isEmpty(end)){
                                alarmTimeWidows.setmTime(start,end);
                            }
                        }

                        @Override
                        public void onDismiss() {
                        }

                    }).asCustom(new AlarmTimeWidows(this, true));
            alarmTimeWidows.setDelegate(this);
            alarmTimeWidows.show();
        } else {
            if (alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();
            } else {
                alarmTimeWidows.show();
            }
        }
    }

    @Override
    public void onClickFilterConfirm(String start_item, String end_item) {
        startTime = start_item;
        endTime = end_item;
        showTime(startTime, endTime);
        if (alarmTimeWidows != null) {
            if (alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();
            }
        }
    }

    @Override
    public void onAreaListReset() {


    }

    @Override
    public void onAreaListConfirm(List<ComDevice> algs, int userType) {
        if (crumbsAreaListWindows != null) {
            if (crumbsAreaListWindows.isShow()) {
                crumbsAreaListWindows.dismiss();
            }
        }
        if (algs==null){
            return;
        }
        if (algs.isEmpty()){
            return;
        }
        blongList=algs;
        String result="";
        for (int i=0;i<algs.size();i++){
            ComDevice comDevice=algs.get(i);
            result=result+comDevice.getCaption();
            if (i< algs.size()-1){
                result=result+",";
            }
        }
        mFaceAdvanceBelongAreaTxt.setText(result);
    }

    @Override
    public void closeBottomWindows(BottomType btype) {
        if (typeFlag == WINDOWS_TYPE_AREA) {
            if (areaWindws != null) {
                if (areaWindws.isShow()) {
                    areaWindws.dismiss();
                }
            }
            selectArea=btype;
            mFaceAdvanceAreaTxt.setText(selectArea.getValue());
        }
        if (typeFlag == WINDOWS_TYPE_TYPE) {
            if (typeWindows != null) {
                if (typeWindows.isShow()) {
                    typeWindows.dismiss();
                }
            }
            selectTypes=btype;
            mFaceAdvanceTypeTxt.setText(selectTypes.getValue());
        }
        if (typeFlag == WINDOWS_TYPE_MODEL) {
            if (modelWindows != null) {
                if (modelWindows.isShow()) {
                    modelWindows.dismiss();
                }
            }
            selectModela=btype;
            mFaceAdvanceMethodTxt.setText(selectModela.getValue());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) { //如果触摸位置在指定的View的范围之外，则收起键盘
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false for anything that is not an EditText, including null, so the caller reads the
     * window token only from a real view. The bounds come from the view's window location, and the
     * checks are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Does nothing for a null token or a missing service. HIDE_NOT_ALWAYS keeps a keyboard open if
     * it was shown explicitly.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
