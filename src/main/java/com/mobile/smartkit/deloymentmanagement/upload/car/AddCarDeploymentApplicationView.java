/*
 * Collects a car deployment request in a form view and hands the finished CarDeploymentInfo to a
 * host delegate. Text fields are read only at save time, while choices made in lazily built XPopup
 * pickers (plate colour, deployment type, car type, range, time and period, push users) arrive
 * through delegate callbacks and are written straight into the shared carDeploymentInfo. A local
 * receivingPeoples list, mirrored by a RecyclerView adapter, holds SMS recipients.
 * saveDeploymentInfo checks every required value in a fixed order, shows a toast and stops at the
 * first gap, fills in derived values, then calls onClickSave.
 */
package com.mobile.smartkit.deloymentmanagement.upload.car;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.ReceivingPersonAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.ReceivingPerson;
import com.mobile.smartkit.deloymentmanagement.common.utils.SmartkitMaxLimitTextWatcher;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.smartkit.deloymentmanagement.windows.CarPlateColorWidows;
import com.mobile.smartkit.deloymentmanagement.windows.CarTypeWidows;
import com.mobile.smartkit.deloymentmanagement.windows.DeploymentTypeWidows;
import com.mobile.smartkit.deloymentmanagement.windows.demploymentrange.DeploymentAreaListWindows;
import com.mobile.smartkit.deloymentmanagement.windows.messagepush.MsgPushUsersWindows;
import com.mobile.smartkit.deloymentmanagement.windows.time.TimeSelectWidows;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.loopview.TimeUtil;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the delegate for every picker popup it opens and for the receiver list adapter, so all
 * selections flow back into this one object; the host only sees the back and save events of
 * AddCarDeploymentApplicationViewDelegate.
 */
public class AddCarDeploymentApplicationView extends BaseView implements ReceivingPersonAdapter.ClickListener, View.OnTouchListener, CarPlateColorWidows.CarPlateColorWidowsDelegate, DeploymentTypeWidows.DeploymentTypeDelegate, CarTypeWidows.CarTypeWidowsDelegate, DeploymentAreaListWindows.DeploymentAreaListWindowsDelegate, TimeSelectWidows.TimeSelectWidowsDelegate, MsgPushUsersWindows.MsgPushUsersWindowsDelegate {

    private ImageView backImg;
    private EditText deploymentTitleEdit;
    private EditText carNumEdit;
    private TextView carPlateColor;
    private RelativeLayout longTermEffective;
    private ImageView longTermEffectiveImg;
    private RelativeLayout termCustomize;
    private ImageView termCustomizeImg;
    private LinearLayout termCustomizeImgAreaLl;
    private View termCustomizeImgAreaLine;
    private TextView customizeStartTime;
    private TextView customizeEntTime;
    private TextView customizeStartPeriod;
    private TextView customizeEntPeriod;
    private TextView deploymentType;
    private TextView deploymentRange;
    private TextView deploymentReasonEdit;
    private TextView carType;
    private TextView msgPushPerson;//消息推送人员
    private RelativeLayout systemAlarmTypeRl;
    private ImageView systemAlarmTypeImg;
    private RelativeLayout smsAlarmTypeRl;
    private ImageView smsAlarmTypeImg;
    private EditText receivingPersonEdit;//接收此类短信人员
    private RelativeLayout systemReceivingRl;//接收此类短信人员
    private View systemReceivingLine;
    private EditText contactEdit;//联系方式
    private RelativeLayout deleteReceivingPersonRl;//删除接接收人员
    private RelativeLayout addReceivingPersonRl;//添加接收人员
    private View bottomView;
    private Button saveBtn;

    private RecyclerView recyclerView;
    private ReceivingPersonAdapter adapter;
    /**
     * SMS recipients added in the form, in display order; the delete button always takes the last
     * entry, and the adapter is given this same list by showData.
     */
    private ArrayList<ReceivingPerson> receivingPeoples = new ArrayList<>();
    /**
     * Single request object that is built up across callbacks and sent on save; it is created once
     * in initViews and never replaced, so values from earlier picks stay until overwritten.
     */
    private CarDeploymentInfo carDeploymentInfo;
    /**
     * True means long-term validity: the custom begin, end and period pickers are hidden and
     * skipped by validation, and save fills begin and end itself.
     */
    private boolean isControlTimeAllSelected = true; //勾选全天
    //是否选中系统提醒
    private boolean isSystemAlarmSelected = true;
    //是否选中短信提醒
    private boolean isSMSAlarmSelected = false;

    //车牌颜色
    private CarPlateColorWidows carPlateColorWidows;
    /**
     * Options handed to the plate colour popup when it is first built; the setters below turn null
     * into an empty list so the popup never gets null.
     */
    private ArrayList<DeploymentInfo> carPlateColors;
    //布控类型
    private DeploymentTypeWidows deploymentTypeWidows;
    private ArrayList<DeploymentInfo> deploymentTypes;
    //车辆类型
    private CarTypeWidows carTypeWidows;
    private ArrayList<DeploymentInfo> carTypes;
    //选择布控范围
    private DeploymentAreaListWindows deploymentAreaListWindows;
    //开始时间，结束时间，开始周期，结束周期
    private TimeSelectWidows startTimeWidows, endTimeWidows, startPeriodWidows, endPeriodWidows;
    //消息推送人员
    private MsgPushUsersWindows msgPushUsersWindows;
    /**
     * Public so the host can reach the progress indicator from the layout; this class only looks
     * it up.
     */
    public CircleProgressBarView circleProgressBarView;


    /**
     * No work here: inflation, lookups and listeners run through the setInflate, initViews and
     * addListener overrides inherited from BaseView.
     */
    public AddCarDeploymentApplicationView(Context context, AttributeSet attrs) {
        super(context, attrs);



    }

    /**
     * Takes effect only for a popup built after this call, because the list is passed to the
     * popup's constructor; call clearWindows to force a rebuild with new options.
     */
    public void setCarPlateColors(ArrayList<DeploymentInfo> carPlateColors) {
        this.carPlateColors = carPlateColors == null ? new ArrayList<DeploymentInfo>() : carPlateColors;
    }

    public void setDeploymentTypes(ArrayList<DeploymentInfo> deploymentTypes) {
        this.deploymentTypes = deploymentTypes == null ? new ArrayList<DeploymentInfo>() : deploymentTypes;
    }

    public void setCarTypes(ArrayList<DeploymentInfo> carTypes) {
        this.carTypes = carTypes == null ? new ArrayList<DeploymentInfo>() : carTypes;
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as parent and attaches it, so every later findViewById searches
        // this view's own tree.
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_addcardeployment_application_activity_view, this);
    }

    /**
     * Must run before addListener, since addListener calls adapter.setRecyclerViewOnClickListener
     * and the adapter is only created in initFresh below.
     */
    @Override
    protected void initViews() {

        backImg = view.findViewById(R.id.smartkit_back);
        deploymentTitleEdit = view.findViewById(R.id.smartkit_add_deployment_title_txt);
        carNumEdit = view.findViewById(R.id.smartkit_add_deployment_car_num_txt);
        carPlateColor = view.findViewById(R.id.smartkit_add_deployment_car_color_txt);
        longTermEffective = view.findViewById(R.id.smartkit_long_term_effective_rl);
        longTermEffectiveImg = view.findViewById(R.id.smartkit_long_term_effective_img);
        termCustomize = view.findViewById(R.id.smartkit_term_customize_rl);
        termCustomizeImg = view.findViewById(R.id.smartkit_term_customize_img);
        termCustomizeImgAreaLl = view.findViewById(R.id.smartkit_term_customize_area_ll);
        termCustomizeImgAreaLine = view.findViewById(R.id.smartkit_deployment_line);
        customizeStartTime = view.findViewById(R.id.smartkit_starttime_txt);
        customizeEntTime = view.findViewById(R.id.smartkit_endtime_txt);
        customizeStartPeriod = view.findViewById(R.id.smartkit_start_time_txt);
        customizeEntPeriod = view.findViewById(R.id.smartkit_endt_ime_txt);
        deploymentType = view.findViewById(R.id.smartkit_deployment_type_txt);
        deploymentRange = view.findViewById(R.id.smartkit_deployment_range_txt);
        deploymentReasonEdit = view.findViewById(R.id.smartkit_deployment_reason_edit);
        carType = view.findViewById(R.id.smartkit_deployment_car_type_txt);
        systemAlarmTypeRl = view.findViewById(R.id.smartkit_system_alarm_rl);
        systemAlarmTypeImg = view.findViewById(R.id.smartkit_system_alarm_img);
        smsAlarmTypeRl = view.findViewById(R.id.smartkit_sms_alarm_rl);
        smsAlarmTypeImg = view.findViewById(R.id.smartkit_sms_alarm_img);
        receivingPersonEdit = view.findViewById(R.id.smartkit_input_receiving_person_edit);
        systemReceivingRl = view.findViewById(R.id.smartkit_deployment_sms_receiving_rl);
        systemReceivingLine = view.findViewById(R.id.smartkit_deployment_sms_receiving_line);
        contactEdit = view.findViewById(R.id.smartkit_input_contact_edit);
        deleteReceivingPersonRl = view.findViewById(R.id.smartkit_input_delete_receiving_person_rl);
        addReceivingPersonRl = view.findViewById(R.id.smartkit_input_add_receiving_person_rl);
        msgPushPerson = view.findViewById(R.id.smartkit_deployment_msg_push_txt);
        saveBtn = view.findViewById(R.id.smartkitkit_save_btn);
        bottomView = view.findViewById(R.id.smartkit_view_bottom);
        recyclerView = view.findViewById(R.id.smartkit_recyclerview);
        circleProgressBarView =view.findViewById(R.id.circleProgressBarView);
        // Fresh request object for this form; all picker callbacks write into it.
        carDeploymentInfo = new CarDeploymentInfo();

        initFresh();
    }

    /**
     * Nested scrolling is turned off and a wrap-content layout manager is used so the recipient
     * list grows with its items inside the form instead of scrolling on its own.
     */
    private void initFresh() {
        //设置recycleview的layoutManager
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ReceivingPersonAdapter(context);
        //设置recycleview的adapter
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pushes the recipient list into both the request and the adapter, then updates the delete
     * button, so it is the one call to make after the list changes.
     */
    private void showData(ArrayList<ReceivingPerson> receivingPeoples) {
        if (null == receivingPeoples || receivingPeoples.size() < 0) {
            L.e("receivingPeoples == null || receivingPeoples.size() < 0");
            return;
        }
        carDeploymentInfo.setReceiversList(receivingPeoples);
        if (adapter != null) {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    || !recyclerView.isComputingLayout()) {
                // The adapter is handed the same list instance, so later removals from
                // receivingPeoples show up after a plain notifyDataSetChanged.
                adapter.setData(receivingPeoples);
                adapter.notifyDataSetChanged();
            }
        }
        checkIsShowFirstDelete();
    }

    /**
     * Every clickable control routes to onClickListener with this as the listener, where the view
     * id picks the branch.
     */
    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        carPlateColor.setOnClickListener(this);
        longTermEffective.setOnClickListener(this);
        termCustomize.setOnClickListener(this);
        deploymentType.setOnClickListener(this);
        deploymentRange.setOnClickListener(this);
        carType.setOnClickListener(this);
        systemAlarmTypeRl.setOnClickListener(this);
        smsAlarmTypeRl.setOnClickListener(this);
        deleteReceivingPersonRl.setOnClickListener(this);
        addReceivingPersonRl.setOnClickListener(this);
        msgPushPerson.setOnClickListener(this);
        msgPushPerson.setOnClickListener(this);
        saveBtn.setOnClickListener(this);


        // Row delete taps from the adapter come back through onDeleteReceivingPerson.
        adapter.setRecyclerViewOnClickListener(this);
        // The reason field gets a touch listener so it can scroll its own text inside the
        // scrolling form; see onTouch.
        deploymentReasonEdit.setOnTouchListener(this);

        customizeStartTime.setOnClickListener(this);
        customizeEntTime.setOnClickListener(this);
        customizeStartPeriod.setOnClickListener(this);
        customizeEntPeriod.setOnClickListener(this);

        checkInputData();
        // Title and recipient name share the same special character filter and 256 limit; car
        // number and contact get none from this class.
        setEditTextInhibitInputSpeChat(deploymentTitleEdit, 256);
        setEditTextInhibitInputSpeChat(receivingPersonEdit, 256);
    }

    /**
     * setFilters replaces any filters the field already had, so the character filter below is the
     * only InputFilter left on the field.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int size) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!！@#$%^&()_?？+<>:\"\\{}.|\\\\/;'[\\/]/]";//要过滤掉的字符
                // The pattern is a single character class, so find succeeds if any one inserted
                // character is in the set.
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        }});
        // Length limiting is done by a text watcher rather than an InputFilter, so it runs after
        // the text changes instead of blocking input up front.
        editText.addTextChangedListener(new SmartkitMaxLimitTextWatcher(editText, size));
    }

    @Override
    protected void onClickListener(View view) {
        // The keyboard is hidden for every click before the branch runs, so popups open without
        // the keyboard covering them.
        closeInputSoft();
        if (view.getId() == R.id.smartkit_back) {
            // The host gets the event only if it implements the nested delegate interface; any
            // other delegate makes back a no-op.
            if (delegate instanceof AddCarDeploymentApplicationViewDelegate) {
                ((AddCarDeploymentApplicationViewDelegate) delegate).onClickBack();
            }
        } else if (view.getId() == R.id.smartkit_add_deployment_car_color_txt) {
            showCarPlateColorWidows();
        } else if (view.getId() == R.id.smartkit_long_term_effective_rl) {
            // Tapping the already selected option returns early, so the two validity options
            // behave as a radio pair: exactly one is marked.
            if (isControlTimeAllSelected) {
                return;
            } else {
                longTermEffectiveImg.setImageResource(R.drawable.smartkit_selected);
                termCustomizeImg.setImageResource(R.drawable.smartkit_unselected);
                isControlTimeAllSelected = true;
                termCustomizeImgAreaLl.setVisibility(View.GONE);
                termCustomizeImgAreaLine.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.smartkit_term_customize_rl) {
            if (!isControlTimeAllSelected) {
                return;
            } else {
                longTermEffectiveImg.setImageResource(R.drawable.smartkit_unselected);
                termCustomizeImg.setImageResource(R.drawable.smartkit_selected);
                // Switching to custom validity only shows the pickers; previously picked begin and
                // end values stay in carDeploymentInfo and become required again at save.
                isControlTimeAllSelected = false;
                termCustomizeImgAreaLl.setVisibility(View.VISIBLE);
                termCustomizeImgAreaLine.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.smartkit_starttime_txt) {
            showStartTimeWidows();
        } else if (view.getId() == R.id.smartkit_endtime_txt) {
            showEndTimeWidows();
        } else if (view.getId() == R.id.smartkit_start_time_txt) {
            showStartPeriodWidows();
        } else if (view.getId() == R.id.smartkit_endt_ime_txt) {
            showEndPeriodWidows();
        } else if (view.getId() == R.id.smartkit_deployment_type_txt) {
            showDeploymentTypeWidows();
        } else if (view.getId() == R.id.smartkit_deployment_range_txt) {
            showDeploymentAreaListWindows();
        } else if (view.getId() == R.id.smartkit_deployment_car_type_txt) {
            showCarTypeWidows();
        } else if (view.getId() == R.id.smartkit_system_alarm_rl) {
            // System alert is a plain toggle; the flag drives both the icon and the notification
            // type chosen at save.
            if (isSystemAlarmSelected) {
                isSystemAlarmSelected = false;
                systemAlarmTypeImg.setImageResource(R.drawable.smartkit_alarm_unselected);
            } else {
                isSystemAlarmSelected = true;
                systemAlarmTypeImg.setImageResource(R.drawable.smartkit_alarm_selected);
            }
        } else if (view.getId() == R.id.smartkit_sms_alarm_rl) {
            if (isSMSAlarmSelected) {
                isSMSAlarmSelected = false;
                smsAlarmTypeImg.setImageResource(R.drawable.smartkit_alarm_unselected);
                // Turning SMS off hides the recipient input area but keeps receivingPeoples as is,
                // so turning it back on shows the earlier recipients again.
                systemReceivingRl.setVisibility(View.GONE);
                systemReceivingLine.setVisibility(View.GONE);
            } else {
                isSMSAlarmSelected = true;
                smsAlarmTypeImg.setImageResource(R.drawable.smartkit_alarm_selected);
                systemReceivingRl.setVisibility(View.VISIBLE);
                systemReceivingLine.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.smartkit_input_delete_receiving_person_rl) {
            // Deleting pops the last recipient back into the two input fields for editing; with an
            // empty list only the delete button visibility is refreshed.
            if (receivingPeoples.size() > 0) {
                receivingPersonEdit.setText(receivingPeoples.get(receivingPeoples.size() - 1).getCaption());
                contactEdit.setText(receivingPeoples.get(receivingPeoples.size() - 1).getPhoneNum());
                receivingPeoples.remove(receivingPeoples.size() - 1);
                // Only the adapter is notified here, with no showData call; the adapter already
                // holds this list instance.
                adapter.notifyDataSetChanged();
            }
            checkIsShowFirstDelete();
        } else if (view.getId() == R.id.smartkit_input_add_receiving_person_rl) {
            // Adding checks, in order, name present, contact present, then contact format via
            // CheckInput.checkPhoneNum, and stops with a toast at the first failure.
            String caption = receivingPersonEdit.getText().toString().trim();
            if (TextUtils.isEmpty(caption)) {
                T.showShort(context, R.string.smartkit_input_receiving_person);
                return;
            }
            String phoneNum = contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                T.showShort(context, R.string.smartkit_input_contact);
                return;
            }
            if (!CheckInput.checkPhoneNum(phoneNum)) {
                T.showShort(context, R.string.smartkit_input_truly_contact);
                return;
            }
            ReceivingPerson receivingPerson = new ReceivingPerson();
            receivingPerson.setCaption(caption);
            receivingPerson.setPhoneNum(phoneNum);
            // The id is the current time in milliseconds as text; onDeleteReceivingPerson finds
            // rows by matching this id.
            receivingPerson.setId(System.currentTimeMillis() + "");
            receivingPeoples.add(receivingPerson);
            showData(receivingPeoples);
            // Inputs are cleared only after a successful add, so a failed add keeps what was
            // typed.
            receivingPersonEdit.setText("");
            contactEdit.setText("");

        } else if (view.getId() == R.id.smartkit_deployment_msg_push_txt) {
            showMsgPushUsersWindows();
        } else if (view.getId() == R.id.smartkitkit_save_btn) {
            saveDeploymentInfo();
        }
    }

    /**
     * The delete button is shown only while at least one recipient exists, which keeps the
     * pop-last branch from running on an empty list.
     */
    private void checkIsShowFirstDelete() {
        if (receivingPeoples.size() > 0) {
            deleteReceivingPersonRl.setVisibility(View.VISIBLE);
        } else {
            deleteReceivingPersonRl.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard for each of the four EditText fields that take typed text, since any of
     * them may hold focus.
     */
    private void closeInputSoft() {
        //收起键盘
        KeyboardUtils.hideSoftInput(deploymentTitleEdit);
        KeyboardUtils.hideSoftInput(carNumEdit);
        KeyboardUtils.hideSoftInput(receivingPersonEdit);
        KeyboardUtils.hideSoftInput(contactEdit);
    }

    /**
     * Checks run in a fixed order and stop at the first missing value with its own toast: title,
     * car number, plate colour, custom times if chosen, deployment type, range, reason, car type,
     * alert type, SMS recipients, then time order. Title and plate number are written before later
     * checks, so a failed save can leave them set on the request.
     */
    private void saveDeploymentInfo() {
        String deploymentTitle = deploymentTitleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(deploymentTitle)) {
            T.showShort(context, R.string.smartkit_input_deployment_title);
            return;
        }
        carDeploymentInfo.setTitle(deploymentTitle);

        String carNum = carNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(carNum)) {
            T.showShort(context, R.string.smartkit_input_car_num);
            return;
        }
        carDeploymentInfo.setPlateNo(carNum);

        // Plate colour, deployment type, car type, range and the custom times are never typed
        // here; they exist only if the matching picker callback has run.
        if (TextUtils.isEmpty(carDeploymentInfo.getPlateColor())) {
            T.showShort(context, R.string.smartkit_select_deployment_car_color);
            return;
        }
        if (!isControlTimeAllSelected) {//非全天
            if (TextUtil.isEmpty(carDeploymentInfo.getBeginTime())) {
                T.showShort(context, R.string.smartkit_select_starttime);
                return;
            }
            if (TextUtil.isEmpty(carDeploymentInfo.getEndTime())) {
                T.showShort(context, R.string.smartkit_select_endtime);
                return;
            }
            if (TextUtil.isEmpty(carDeploymentInfo.getTimePeriodBegin())) {
                T.showShort(context, R.string.smartkit_select_start_period);
                return;
            }
            if (TextUtil.isEmpty(carDeploymentInfo.getTimePeriodEnd())) {
                T.showShort(context, R.string.smartkit_select_end_period);
                return;
            }
        }
        if (TextUtil.isEmpty(carDeploymentInfo.getDispositionType())) {
            T.showShort(context, R.string.smartkit_select_deployment_type);
            return;
        }
        // Because && binds tighter than ||, this fails when either id list is null or when both
        // lists are empty; one non-empty list is enough, for example orgIds ["o1"] with
        // tollgateIds [].
        if (null == carDeploymentInfo.getOrgIds() || null == carDeploymentInfo.getTollgateIds() || carDeploymentInfo.getOrgIds().size() == 0 && carDeploymentInfo.getTollgateIds().size() == 0) {
            T.showShort(context, R.string.smartkit_select_deployment_range);
            return;
        }
        String reason = deploymentReasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            T.showShort(context, R.string.smartkit_input_deployment_reason);
            return;
        }
        carDeploymentInfo.setReason(reason);
        if (TextUtils.isEmpty(carDeploymentInfo.getVehicleClass())) {
            T.showShort(context, R.string.smartkit_select_deployment_car_type);
            return;
        }
        // At least one alert channel is needed; the code is then 1 for system only, 2 for SMS only
        // and 3 for both, so the defaults give 1.
        if (!isSystemAlarmSelected && !isSMSAlarmSelected) {
            T.showShort(context, R.string.smartkit_select_deployment_car_alarm_type);
            return;
        }
        if (isSystemAlarmSelected && !isSMSAlarmSelected) {
            carDeploymentInfo.setNotificationType(1);
        } else if (!isSystemAlarmSelected && isSMSAlarmSelected) {
            carDeploymentInfo.setNotificationType(2);
        } else if (isSystemAlarmSelected && isSMSAlarmSelected) {
            carDeploymentInfo.setNotificationType(3);
        }
        // With SMS on, the text still in the name and contact fields counts as a further required
        // recipient: both must be filled and the contact must pass the phone check even when
        // recipients were already added, and the two toasts differ only by whether the list is
        // empty.
        if (isSMSAlarmSelected) {
            List<ReceivingPerson> receiversList = receivingPeoples;
            if (receiversList == null) {
                receiversList = Collections.emptyList();
            }
            if (TextUtil.isEmpty(receivingPersonEdit.getText().toString().trim()) || TextUtil.isEmpty(contactEdit.getText().toString().trim())) {
                if (receiversList.isEmpty()) {
                    T.showShort(context, R.string.smartkit_input_contact_person);
                    return;
                } else {
                    T.showShort(context, R.string.smartkit_input_contact_person_right);
                    return;
                }
            }
            if (!CheckInput.checkPhoneNum(contactEdit.getText().toString().trim())) {
                T.showShort(context, R.string.smartkit_input_truly_contact);
                return;
            }
            // The submitted list is a new list with the typed recipient first and the added ones
            // after it, so receivingPeoples and the adapter are left as they were. With two added
            // people the request gets three entries.
            List<ReceivingPerson> list = new ArrayList<>();
            ReceivingPerson receivingPerson = new ReceivingPerson();
            receivingPerson.setCaption(receivingPersonEdit.getText().toString().trim());
            receivingPerson.setPhoneNum(contactEdit.getText().toString().trim());
            receivingPerson.setId(System.currentTimeMillis() + "");
            list.add(receivingPerson);
            list.addAll(receiversList);
            carDeploymentInfo.setReceiversList(list);
        }

        // Custom begin and end and the two periods are compared with TimeUtil only after the
        // receiver list is set; a false result stops the save with a time or period toast.
        if (!isControlTimeAllSelected) {
            if (!TimeUtil.CompareTime(carDeploymentInfo.getBeginTime(), carDeploymentInfo.getEndTime())) {
                T.showShort(context, R.string.smartkit_time_error);
                return;
            }
            if (!TimeUtil.ComparePeriod(carDeploymentInfo.getTimePeriodBegin(), carDeploymentInfo.getTimePeriodEnd())) {
                T.showShort(context, R.string.smartkit_period_error);
                return;
            }
        } else {
            // Long-term validity stores now as the begin and now plus 100 calendar years as the
            // end, both as "yyyy-MM-dd HH:mm:ss", and overwrites any earlier custom picks.
            Calendar calendar = Calendar.getInstance();
            Date starTime = calendar.getTime();
            carDeploymentInfo.setBeginTime(DateUtils.format(starTime, "yyyy-MM-dd HH:mm:ss"));
            calendar.add(Calendar.YEAR, 100);
            Date endTime = calendar.getTime();
            carDeploymentInfo.setEndTime(DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        }
        // onClickSave is the only way the request leaves this view, and it is reached only after
        // every check above has passed.
        if (delegate instanceof AddCarDeploymentApplicationViewDelegate) {
            ((AddCarDeploymentApplicationViewDelegate) delegate).onClickSave(carDeploymentInfo);
        }
    }



    /**
     * 显示消息推送人员选择的窗口
     */
    private void showMsgPushUsersWindows() {
        // Each picker is built once on first tap and then cached; a later tap closes it if it is
        // showing, otherwise shows it again, so the same button both opens and closes the popup.
        if (msgPushUsersWindows == null) {
            // Sized to at most 400 dp and kept from moving above the keyboard, with a shadow
            // background; the range picker uses the same settings.
            XPopup.Builder builder = new XPopup.Builder(context)
                    .moveUpToKeyboard(false) //弹窗不移动到键盘之上
                    .hasShadowBg(true)
                    .atView(bottomView)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .popupPosition(PopupPosition.Bottom)
                    .maxHeight(DensityUtil.dip2px(context, 400))
                    .autoDismiss(true)//触摸窗口之外的地 窗口自动消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {

                        }

                    });
            // asCustom returns the popup passed in, so the cast gives back the MsgPushUsersWindows
            // just built and the delegate can be set on it.
            msgPushUsersWindows = (MsgPushUsersWindows) builder.asCustom(new MsgPushUsersWindows(context));
            msgPushUsersWindows.setDelegate(this);
            msgPushUsersWindows.show();
        } else {
            if (msgPushUsersWindows.isShow()) {
                msgPushUsersWindows.dismiss();
            } else {
                // The delegate is set again before each re-show, so the picker always reports back
                // to this view.
                msgPushUsersWindows.setDelegate(this);
                msgPushUsersWindows.show();
            }
        }
    }

    /**
     * 显示结束时段选择窗
     */
    private void showEndPeriodWidows() {
        if (endPeriodWidows == null) {
            XPopup.Builder builder = new XPopup.Builder(getContext())
                    .atView(bottomView)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .autoDismiss(true)//触摸窗口之外的地 窗口自动消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {

                        }

                    });
            // The eight boolean flags fix how this picker is configured; start and end period use
            // different sets and the callback that fires depends on them, so change them only as a
            // set.
            endPeriodWidows = (TimeSelectWidows) builder.asCustom(new TimeSelectWidows(getContext(), true, false, true, true, true, true, false, false));
            endPeriodWidows.setDelegate(this);
            endPeriodWidows.show();
        } else {
            if (endPeriodWidows.isShow()) {
                endPeriodWidows.dismiss();
            } else {
                endPeriodWidows.setDelegate(this);
                endPeriodWidows.show();
            }
        }
    }

    /**
     * 显示开始时段选择窗
     */
    private void showStartPeriodWidows() {
        if (startPeriodWidows == null) {
            XPopup.Builder builder = new XPopup.Builder(getContext())
                    .atView(bottomView)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .autoDismiss(true)//触摸窗口之外的地 窗口自动消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {

                        }

                    });
            // Start period picker; its flags match the start time picker except the third one, and
            // the two must stay consistent with the matching end pickers.
            startPeriodWidows = (TimeSelectWidows) builder.asCustom(new TimeSelectWidows(getContext(), false, true, true, true, false, false, true, true));
            startPeriodWidows.setDelegate(this);
            startPeriodWidows.show();
        } else {
            if (startPeriodWidows.isShow()) {
                startPeriodWidows.dismiss();
            } else {
                startPeriodWidows.setDelegate(this);
                startPeriodWidows.show();
            }
        }
    }



    /**
     * 显示开始时间选择窗
     */
    private void showStartTimeWidows() {
        if (startTimeWidows == null) {
            XPopup.Builder builder = new XPopup.Builder(getContext())
                    .atView(bottomView)
                    .autoDismiss(true)//触摸窗口之外的地 窗口自动消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {

                        }

                    });
            // Start time picker anchored to the bottom view; its choice arrives in
            // onClickSelectStartTime.
            startTimeWidows = (TimeSelectWidows) builder.asCustom(new TimeSelectWidows(getContext(), false, true, false, true, false, false, true, true));
            startTimeWidows.setDelegate(this);
            startTimeWidows.show();
        } else {
            if (startTimeWidows.isShow()) {
                startTimeWidows.dismiss();
            } else {
                startTimeWidows.setDelegate(this);
                startTimeWidows.show();
            }
        }
    }


    /**
     * 显示结束时间选择窗
     */
    private void showEndTimeWidows() {
        if (endTimeWidows == null) {
            XPopup.Builder builder = new XPopup.Builder(getContext())
                    .atView(bottomView)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .autoDismiss(true)//触摸窗口之外的地 窗口自动消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {

                        }

                    });
            // End time picker; its choice arrives in onClickSelectEndTime, where the stored value
            // gets ":59" added.
            endTimeWidows = (TimeSelectWidows) builder.asCustom(new TimeSelectWidows(getContext(), true, false, true, false, true, true, false, false));
            endTimeWidows.setDelegate(this);
            endTimeWidows.show();
        } else {
            if (endTimeWidows.isShow()) {
                endTimeWidows.dismiss();
            } else {
                endTimeWidows.setDelegate(this);
                endTimeWidows.show();
            }
        }

    }

    /**
     * 显示车牌颜色选择窗
     */
    private void showCarPlateColorWidows() {
        if (carPlateColorWidows == null) {
            XPopup.Builder builder = new XPopup.Builder(context)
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

                    });
            // The colour list is captured here at construction, so setCarPlateColors only affects
            // a popup built after clearWindows.
            carPlateColorWidows = (CarPlateColorWidows) builder.asCustom(new CarPlateColorWidows(context, carPlateColors));
            carPlateColorWidows.setDelegate(this);
            carPlateColorWidows.show();
        } else {
            if (carPlateColorWidows.isShow()) {
                carPlateColorWidows.dismiss();
            } else {
                carPlateColorWidows.setDelegate(this);
                carPlateColorWidows.show();
            }
        }

    }

    /**
     * 显示车辆类型选择窗
     */
    private void showCarTypeWidows() {
        if (carTypeWidows == null) {
            XPopup.Builder builder = new XPopup.Builder(context)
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

                    });
            // Like the colour picker, this captures carTypes once when first built.
            carTypeWidows = (CarTypeWidows) builder.asCustom(new CarTypeWidows(context, carTypes));
            carTypeWidows.setDelegate(this);
            carTypeWidows.show();
        } else {
            if (carTypeWidows.isShow()) {
                carTypeWidows.dismiss();
            } else {
                carTypeWidows.setDelegate(this);
                carTypeWidows.show();
            }
        }

    }



    /**
     * 显示选择布控范围的窗口
     */
    private void showDeploymentAreaListWindows() {
        if (deploymentAreaListWindows == null) {
            XPopup.Builder builder = new XPopup.Builder(context)
                    .moveUpToKeyboard(false) //弹窗不移动到键盘之上
                    .hasShadowBg(true)
                    .atView(bottomView)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .popupPosition(PopupPosition.Bottom)
                    .maxHeight(DensityUtil.dip2px(context, 400))
                    .autoDismiss(true)//触摸窗口之外的地 窗口自动消失
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {

                        }

                    });
            // The range picker takes no options list; what the user picks comes back as ComDevice
            // entries in onAreaListConfirm.
            deploymentAreaListWindows = (DeploymentAreaListWindows) builder.asCustom(new DeploymentAreaListWindows(context));
            deploymentAreaListWindows.setDelegate(this);
            deploymentAreaListWindows.show();
        } else {
            if (deploymentAreaListWindows.isShow()) {
                deploymentAreaListWindows.dismiss();
            } else {
                deploymentAreaListWindows.setDelegate(this);
                deploymentAreaListWindows.show();
            }
        }

    }

    /**
     * 显示布控类型选择窗
     */
    private void showDeploymentTypeWidows() {
        if (deploymentTypeWidows == null) {
            XPopup.Builder builder = new XPopup.Builder(context)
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

                    });
            // Captures deploymentTypes at construction; picks come back in onDeploymentTypeClick.
            deploymentTypeWidows = (DeploymentTypeWidows) builder.asCustom(new DeploymentTypeWidows(context, deploymentTypes));
            deploymentTypeWidows.setDelegate(this);
            deploymentTypeWidows.show();
        } else {
            if (deploymentTypeWidows.isShow()) {
                deploymentTypeWidows.dismiss();
            } else {
                deploymentTypeWidows.setDelegate(this);
                deploymentTypeWidows.show();
            }
        }

    }

    private void updateIdeaNumText(String text) {

    }

    private void checkInputData() {

    }

    private void initValues() {

    }

    @Override
    public void onDeleteReceivingPerson(ReceivingPerson person) {
        if (person == null || receivingPeoples.size() <= 0) {
            return;
        }
        // An Iterator is used so entries can be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<ReceivingPerson> iterator = receivingPeoples.iterator();
        while (iterator.hasNext()) {
            ReceivingPerson perso = iterator.next();
            if (perso == null) {
                continue;
            }
            if (perso.getId().equals(person.getId())) {
                iterator.remove();
            }
        }
        showData(receivingPeoples);

    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
        return false;
    }


    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {

    }

    @Override
    public void onCarPlateColorItemClick(DeploymentInfo deploymentInfo) {
        if (carPlateColorWidows != null && carPlateColorWidows.isShow()) {
            carPlateColorWidows.dismiss();
        }
        if (carPlateColor == null) {
            return;
        }
        carPlateColor.setText(deploymentInfo.getCaption());
        // The saved value is the item's code, not the caption shown, and save checks only that
        // this code is not empty.
        carDeploymentInfo.setPlateColor(deploymentInfo.getCode());

    }

    @Override
    public void onDeploymentTypeClick(DeploymentInfo deploymentInfo) {
        if (deploymentTypeWidows != null && deploymentTypeWidows.isShow()) {
            deploymentTypeWidows.dismiss();
        }
        if (deploymentType == null) {
            return;
        }
        deploymentType.setText(deploymentInfo.getCaption());
        carDeploymentInfo.setDispositionType(deploymentInfo.getCode());

    }

    @Override
    public void onCarTypeItemClick(DeploymentInfo deploymentInfo) {
        if (carTypeWidows != null && carTypeWidows.isShow()) {
            carTypeWidows.dismiss();
        }
        if (carType == null) {
            return;
        }
        carType.setText(deploymentInfo.getCaption());
        carDeploymentInfo.setVehicleClass(deploymentInfo.getCode());

    }

    /**
     * Drops every cached popup so the next tap builds a new one with the current option lists and
     * delegate; nothing is dismissed here, so a host would call this when the popups are already
     * closed.
     */
    public void clearWindows() {
        if (carTypeWidows != null) {
            carTypeWidows = null;
        }
        if (carPlateColorWidows != null) {
            carPlateColorWidows = null;
        }
        if (deploymentTypeWidows != null) {
            deploymentTypeWidows = null;
        }
        if (deploymentAreaListWindows != null) {
            deploymentAreaListWindows = null;
        }
        if (startTimeWidows != null) {
            startTimeWidows = null;
        }
        if (endTimeWidows != null) {
            endTimeWidows = null;
        }
        if (startPeriodWidows != null) {
            startPeriodWidows = null;
        }
        if (endPeriodWidows != null) {
            endPeriodWidows = null;
        }
        if (msgPushUsersWindows != null) {
            msgPushUsersWindows = null;
        }
    }

    @Override
    public void onAreaListConfirm(List<ComDevice> devices) {

        if (deploymentAreaListWindows != null && deploymentAreaListWindows.isShow()) {
            deploymentAreaListWindows.dismiss();
        }
        // An empty or null selection returns before anything is written, so the previous range
        // stays on the request and in the label.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        List<String> tollgateIds = new ArrayList<>();
        List<String> orgIds = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            ComDevice bean = devices.get(i);
            if (bean == null) {
                continue;
            }
            if (TextUtils.isEmpty(bean.getDeviceId())) {
                orgIds.add(bean.getOrgId());
            } else {
                tollgateIds.add(bean.getDeviceId());
            }
        }
        // Both lists are replaced on every confirm, so the range always matches the latest
        // selection only.
        carDeploymentInfo.setOrgIds(orgIds);
        carDeploymentInfo.setTollgateIds(tollgateIds);
        if (deploymentRange == null) {
            return;
        }
        deploymentRange.setText(getCaptions(devices));
    }

    /**
     * Joins non-empty captions with commas and skips null entries and empty captions; captions
     * "A", null, "B" give "A,B".
     */
    private String getCaptions(List<ComDevice> list) {
        String text = "";
        for (int i = 0; i < list.size(); i++) {
            ComDevice bean = list.get(i);
            if (bean == null || TextUtils.isEmpty(bean.getCaption())) {
                continue;
            }
            if (!TextUtils.isEmpty(text)) {
                text += ",";
            }
            text += bean.getCaption();
        }
        return text;
    }

    @Override
    public void onClickSelectStartTime(String time) {
        if (startTimeWidows != null && startTimeWidows.isShow()) {
            startTimeWidows.dismiss();
        }
        // Stored begin and end get fixed seconds while the labels show the picked text: picking
        // "10:30" for both stores "10:30:00" and "10:30:59", so the end covers the whole last
        // minute.
        carDeploymentInfo.setBeginTime(time + ":00");
        if (customizeStartTime == null) {
            return;
        }
        customizeStartTime.setText(time);
    }

    @Override
    public void onClickSelectEndTime(String time) {
        if (endTimeWidows != null && endTimeWidows.isShow()) {
            endTimeWidows.dismiss();
        }
        carDeploymentInfo.setEndTime(time + ":59");
        if (customizeEntTime == null) {
            return;
        }
        customizeEntTime.setText(time);
    }

    @Override
    public void onClickSelectStartPeriod(String period) {
        if (startPeriodWidows != null && startPeriodWidows.isShow()) {
            startPeriodWidows.dismiss();
        }
        // Periods are stored exactly as picked, with no suffix, and later compared with
        // TimeUtil.ComparePeriod at save.
        carDeploymentInfo.setTimePeriodBegin(period);
        if (customizeStartPeriod == null) {
            return;
        }
        customizeStartPeriod.setText(period);
    }

    @Override
    public void onClickSelectEndPeriod(String period) {
        if (endPeriodWidows != null && endPeriodWidows.isShow()) {
            endPeriodWidows.dismiss();
        }
        carDeploymentInfo.setTimePeriodEnd(period);
        if (customizeEntPeriod == null) {
            return;
        }
        customizeEntPeriod.setText(period);
    }

    @Override
    public void onPushUsersConfirm(List<ComDevice> userList) {
        if (msgPushUsersWindows != null && msgPushUsersWindows.isShow()) {
            msgPushUsersWindows.dismiss();
        }
        // An empty or null selection keeps the earlier push users unchanged.
        if (userList == null || userList.isEmpty()) {
            return;
        }
        List<String> orgIds = new ArrayList<>();
        String alarmUsers = "";
        String alarmUserIds = "";
        for (int i = 0; i < userList.size(); i++) {
            ComDevice device = userList.get(i);
            if (device == null) {
                continue;
            }
            if ("1000".equals(device.getTypeId())) {
                if (!TextUtils.isEmpty(alarmUserIds)) {
                    alarmUserIds += ",";
                }
                alarmUserIds += device.getUserId();
            } else {
                orgIds.add(device.getOrgId());
            }
            alarmUsers += device.getCaption();
            // A comma follows a caption only when it is not the last index in the list, so three
            // entries A, B, C give "A,B,C".
            if (i < userList.size() - 1) {
                if (!TextUtils.isEmpty(alarmUsers)) {
                    alarmUsers += ",";
                }
            }
        }
        carDeploymentInfo.setUsersName(alarmUsers);
        // The joined id string is written to both setAlarmUsers and setAlarmUserIds, while the
        // display names go to setUsersName and the label.
        carDeploymentInfo.setAlarmUsers(alarmUserIds);
        carDeploymentInfo.setAlarmUserIds(alarmUserIds);
        carDeploymentInfo.setAlarmUserOrgIds(orgIds);
        if (msgPushPerson != null) {
            msgPushPerson.setText(alarmUsers);
        }
    }


    /**
     * The host implements this to receive back and save events; onClickSave gets the shared
     * request object, not a copy, and it keeps changing if the form is used after saving.
     */
    public static interface AddCarDeploymentApplicationViewDelegate {
        void onClickBack();

        void onClickSave(CarDeploymentInfo carDeploymentInfo);
    }
}
