/*
 * Shows the detail screen of one car-control record. refreshData copies a CarDeploymentInfo onto
 * the text views. It turns the status, plate color, vehicle class and control type codes into
 * captions by searching the code lists in DeploymentAllInfo. The record is kept in
 * carDeploymentInfo so that later taps can read it. Taps on the receivers, alarm-point and range
 * rows send the record's lists to a DeploymentManagementRecordDetailViewDelegate. The withdraw
 * button opens a reason dialog, and a non-empty reason is sent on with the record's disposition
 * id. Until refreshData has stored a record, the row taps return early and do nothing.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.ReceivingPerson;
import com.mobile.smartkit.deloymentmanagement.common.utils.SmartkitEditDialog;
import com.mobile.smartkit.deloymentmanagement.common.utils.SmartkitKeyBoardUtils;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CarDeploymentRecordDetailView extends BaseView {
    /**
     * Record last passed to refreshData. The row click handlers read its lists and the withdraw
     * dialog reads its disposition id. It stays null until refreshData receives a non-null record.
     */
    private CarDeploymentInfo carDeploymentInfo;
    private ImageView backImg;
    private TextView deploymentTitle;
    private TextView carNum;
    /**
     * 车牌颜色
     */
    private TextView carColor;
    /**
     * 车辆类型
     */
    private TextView carType;
    /**
     * Shows the control period that refreshData builds on three lines: the begin date with a range
     * label, the end date, and the daily time window.
     */
    private TextView agingControl;
    /**
     * Holds the status caption found in the status code list. Its color sets status 0 apart from
     * every other status.
     */
    private TextView applicationStaus;
    private TextView applicationType;
    /**
     * 布控类型
     */
    private TextView deploymentType;
    /**
     * 布控报警类型
     * 1：系统报警
     * 2.短信报警
     */
    private TextView alarmType;
    private TextView deploymentReason;

    private TextView applicationPerson;
    private TextView applicationTime;
    private TextView withdrawControlReason;
    /**
     * Withdraw button. It does not act directly; it only opens the reason dialog from showDialog.
     */
    private Button undeploymented;
    /**
     * 接警人员
     */
    private TextView smsReceiving;

    /**
     * 接警点（没有显示“无”，点击跳转到一个列表）
     */
    private TextView msgPush;

    /**
     * 布控范围
     * 没有显示“无”，点击以列表方式显示布控范围
     */
    private TextView deploymentRange;
    /**
     * Bottom bar that holds the withdraw button. refreshData makes it visible only when the
     * disposition status is 0.
     */
    private RelativeLayout bottomRl;
    /**
     * Public, so code outside this view can reach the progress indicator directly.
     */
    public CircleProgressBarView circleProgressBarView;
    /**
     * Row showing the withdraw reason. After both visibility checks in refreshData have run, it
     * ends up visible only for status 1.
     */
    private RelativeLayout withdrawControlReasonRl;
    /**
     * Kept as a field so the dialog's own confirm listener can dismiss it once a valid reason is
     * entered.
     */
    private SmartkitEditDialog editDialog;

    /**
     * Callbacks the owning screen implements. Every handler tests delegate against this type
     * before calling it, so a delegate of any other type makes the taps do nothing.
     */
    public interface DeploymentManagementRecordDetailViewDelegate {

        //接警人员
        void onClickAllReceivers(List<ReceivingPerson> receivingPerson);

        //接警点
        void onClickAllAlarmUsers(String alarmUsers);

        //布控范围
        void onClickAllTollgateCaption(List<String> strs);

        //返回
        void onClickBack();

        //撤销布控
        void onClickUndeploymented(String dispositionId, String reason);
    }

    /**
     * Two-argument constructor with AttributeSet, the form used when the view is declared in an
     * XML layout.
     */
    public CarDeploymentRecordDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void setInflate() {
        // Inflates the layout with this view as its root, so the children are attached here and
        // the findViewById calls in initViews search them.
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_cardeployment_activity_record_detail_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) view.findViewById(R.id.smartkit_record_detail_back);

        applicationStaus = (TextView) view.findViewById(R.id.smartkit_detail_application_status_txt);
        deploymentTitle = (TextView) view.findViewById(R.id.smartkit_detail_deployment_title_txt);
        carNum = (TextView) view.findViewById(R.id.smartkit_deployment_car_num_txt);
        carColor = (TextView) view.findViewById(R.id.smartkit_deployment_car_color_txt);
        carType = (TextView) view.findViewById(R.id.smartkit_deployment_car_type_txt);
        agingControl = (TextView) view.findViewById(R.id.smartkit_aging_control_txt);
        deploymentType = (TextView) view.findViewById(R.id.smartkit_deployment_type_txt);

        alarmType = (TextView) view.findViewById(R.id.smartkit_deployment_car_alarm_type_txt);

        smsReceiving = (TextView) view.findViewById(R.id.smartkit_deployment_sms_receiving_txt);
        msgPush = (TextView) view.findViewById(R.id.smartkit_deployment_msg_push_txt);
        deploymentRange = (TextView) view.findViewById(R.id.smartkit_deployment_range_txt);
        deploymentReason = (TextView) view.findViewById(R.id.smartkit_deployment_reason_txt);

        applicationPerson = (TextView) view.findViewById(R.id.smartkit_deployment_car_application_person_txt);
        applicationTime = (TextView) view.findViewById(R.id.smartkit_deployment_car_application_time_txt);
        withdrawControlReason = (TextView) view.findViewById(R.id.smartkitkit_withdraw_control_reason);
        withdrawControlReasonRl = (RelativeLayout) view.findViewById(R.id.smartkitkit_withdraw_control_reason_rl);
        undeploymented = (Button) view.findViewById(R.id.smartkitkit_undeploymented_btn);
        bottomRl = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        // All registered views share this view's listener, and onClickListener tells them apart by
        // view id.
        backImg.setOnClickListener(this);
        smsReceiving.setOnClickListener(this);
        msgPush.setOnClickListener(this);
        deploymentRange.setOnClickListener(this);
        deploymentRange.setOnClickListener(this);
        undeploymented.setOnClickListener(this);
    }

    /**
     * Sends each tap by view id. A list row forwards its data only when the stored record has a
     * non-empty list or string for that row. This matches the placeholder text refreshData shows
     * when the data is empty.
     */
    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.smartkit_record_detail_back) {
            if (delegate instanceof DeploymentManagementRecordDetailViewDelegate) {
                ((DeploymentManagementRecordDetailViewDelegate) delegate).onClickBack();
            }
        } else if (v.getId() == R.id.smartkitkit_undeploymented_btn) {
            showDialog();
        } else if (v.getId() == R.id.smartkit_deployment_sms_receiving_txt) {
            // A missing record, a null receivers list or an empty one makes the tap do nothing, so
            // the delegate never gets an empty list.
            if (carDeploymentInfo == null || carDeploymentInfo.getReceiversList() == null || carDeploymentInfo.getReceiversList().size() <= 0) {
                return;
            }
            if (delegate instanceof DeploymentManagementRecordDetailViewDelegate) {
                ((DeploymentManagementRecordDetailViewDelegate) delegate).onClickAllReceivers(carDeploymentInfo.getReceiversList());
            }
        } else if (v.getId() == R.id.smartkit_deployment_msg_push_txt) {
            // Alarm users are one string, not a list, so emptiness is tested with TextUtils rather
            // than a size check.
            if (carDeploymentInfo == null || TextUtils.isEmpty(carDeploymentInfo.getAlarmUsers())) {
                return;
            }

            if (delegate instanceof DeploymentManagementRecordDetailViewDelegate) {
                ((DeploymentManagementRecordDetailViewDelegate) delegate).onClickAllAlarmUsers(carDeploymentInfo.getAlarmUsers());
            }
        } else if (v.getId() == R.id.smartkit_deployment_range_txt) {
            // Same guard for the range list: the delegate only ever gets a list with at least one
            // tollgate caption.
            if (carDeploymentInfo == null || carDeploymentInfo.getTollgateCaption() == null || carDeploymentInfo.getTollgateCaption().size() <= 0) {
                return;
            }
            if (delegate instanceof DeploymentManagementRecordDetailViewDelegate) {
                ((DeploymentManagementRecordDetailViewDelegate) delegate).onClickAllTollgateCaption(carDeploymentInfo.getTollgateCaption());
            }
        }

    }

    /**
     * Builds a new dialog on every tap and keeps it in editDialog. A confirm with no text leaves
     * the dialog open. A confirm with text hides the keyboard, dismisses the dialog and passes the
     * disposition id and the reason to the delegate.
     */
    private void showDialog() {

        editDialog = new SmartkitEditDialog(context, R.style.smartkit_dialog, new SmartkitEditDialog.OnCloseListener() {
            @Override
            public void onClick(EditText et_description, String description) {
                // An empty reason shows a toast and returns without dismissing the dialog, so the
                // user can keep typing.
                if (TextUtils.isEmpty(description)) {
                    T.showShort(context, R.string.smartkit_input_withdraw_reason);
                    return;
                }
                // The keyboard is hidden from the dialog's own EditText before the dialog is
                // dismissed.
                SmartkitKeyBoardUtils.closeKeybord(et_description, getContext());
                editDialog.dismiss();
                if (delegate instanceof DeploymentManagementRecordDetailViewDelegate) {
                    ((DeploymentManagementRecordDetailViewDelegate) delegate).onClickUndeploymented(carDeploymentInfo.getDispositionId(), description);
                }
            }

            @Override
            public void onClickCancel(EditText editText) {
                // Cancel only hides the keyboard here; no delegate call is made and no reason is
                // sent.
                SmartkitKeyBoardUtils.closeKeybord(editText, getContext());
            }
        });

        // Hint, title and button labels come from string resources. The tips line is set empty,
        // and input is capped at 200 characters.
        editDialog.setHint(context.getResources().getString(R.string.smartkit_input_withdraw_reason))
                .setPositiveButton(context.getResources().getString(R.string.smartkit_save))
                .setNegativeButton(context.getResources().getString(R.string.smartkit_bottom_dlg_cacel))
                .setTitle(context.getResources().getString(R.string.smartkitkit_withdraw_control_reason))
                .setTips("")
                .setMaxLength(200).show();
    }

    /**
     * Fills every field from the record. It uses the DeploymentAllInfo code lists to turn codes
     * into captions. A null record is logged and leaves both the views and carDeploymentInfo
     * unchanged. A null deploymentAllInfo only skips the caption lookups, so those views keep
     * whatever text they had before.
     */
    public void refreshData(CarDeploymentInfo applicationRecord, DeploymentAllInfo deploymentAllInfo) {
        if (applicationRecord == null) {
            L.e("applicationRecord == null");
            return;
        }
        carDeploymentInfo = applicationRecord;
        // Only status 0 shows the withdraw bar and uses the highlighted status color. For example,
        // status 2 hides the bar and uses the default color.
        if (applicationRecord.getDispositionStatus() == 0) {
            bottomRl.setVisibility(View.VISIBLE);
            applicationStaus.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
        } else {
            bottomRl.setVisibility(View.GONE);
            applicationStaus.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
        }

        if (applicationRecord.getDispositionStatus() == 1 || applicationRecord.getDispositionStatus() == 5) {
            withdrawControlReasonRl.setVisibility(View.VISIBLE);
        } else {
            withdrawControlReasonRl.setVisibility(View.GONE);
        }

        if (applicationRecord.getDispositionStatus() == 1) {
            withdrawControlReasonRl.setVisibility(View.VISIBLE);
        } else {
            withdrawControlReasonRl.setVisibility(View.GONE);
        }
        //接警人员
        if (applicationRecord.getReceiversList() == null || applicationRecord.getReceiversList().size() <= 0) {

            // An empty receivers list gets the placeholder text, the plain color and left
            // alignment. A non-empty list only changes color and alignment, and the row keeps its
            // existing text.
            smsReceiving.setText(R.string.smartkitkit_no);
            smsReceiving.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
            smsReceiving.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            smsReceiving.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            smsReceiving.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        //接警点
        if (TextUtils.isEmpty(applicationRecord.getAlarmUsers())) {
            // Same treatment for the alarm-point string: the placeholder when it is empty,
            // otherwise the highlighted color and right alignment.
            msgPush.setText(R.string.smartkitkit_no);
            msgPush.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
            msgPush.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            msgPush.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            msgPush.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        //布控范围
        if (applicationRecord.getTollgateCaption() == null || applicationRecord.getTollgateCaption().size() <= 0) {

            // Same treatment for the range list, so the three rows look alike whether each one has
            // data or not.
            deploymentRange.setText(R.string.smartkitkit_no);
            deploymentRange.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
            deploymentRange.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            deploymentRange.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            deploymentRange.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        // The status caption comes from the first entry whose code, parsed to an int, equals the
        // record's status. Null entries and entries with an empty code are skipped. If nothing
        // matches, the status view keeps its earlier text.
        if (deploymentAllInfo != null && deploymentAllInfo.getDeploymentStatus() != null && deploymentAllInfo.getDeploymentStatus().size() > 0) {
            for (DeploymentInfo deploymentInfo : deploymentAllInfo.getDeploymentStatus()) {
                if (deploymentInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(deploymentInfo.getCode())) {
                    continue;
                }
                if (Integer.parseInt(deploymentInfo.getCode()) == applicationRecord.getDispositionStatus()) {
                    applicationStaus.setText(deploymentInfo.getCaption());
                    break;
                }
            }
        }

        // A missing title or plate number falls back to the unknown-value string. The reason,
        // applicant, creation time and withdraw reason below follow the same rule.
        deploymentTitle.setText(TextUtils.isEmpty(applicationRecord.getTitle()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getTitle());
        carNum.setText(TextUtils.isEmpty(applicationRecord.getPlateNo()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getPlateNo());
        //车牌颜色

        if (deploymentAllInfo != null && deploymentAllInfo.getCarPlateColors() != null && deploymentAllInfo.getCarPlateColors().size() > 0) {
            // Plate color is matched by string equals, not by number. So a code "01" does not
            // match a plate color "1", while the status lookup above compares parsed ints.
            for (DeploymentInfo deploymentInfo : deploymentAllInfo.getCarPlateColors()) {
                if (deploymentInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(deploymentInfo.getCode())) {
                    continue;
                }
                if (deploymentInfo.getCode().equals(applicationRecord.getPlateColor())) {
                    carColor.setText(deploymentInfo.getCaption());
                    break;
                }
            }
        }
        //车辆类型
        if (deploymentAllInfo != null && deploymentAllInfo.getCarTypes() != null && deploymentAllInfo.getCarTypes().size() > 0) {
            // Vehicle class is matched the same way, by exact string. The first matching entry
            // wins and ends the loop.
            for (DeploymentInfo deploymentInfo : deploymentAllInfo.getCarTypes()) {
                if (deploymentInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(deploymentInfo.getCode())) {
                    continue;
                }
                if (deploymentInfo.getCode().equals(applicationRecord.getVehicleClass())) {
                    carType.setText(deploymentInfo.getCaption());
                    break;
                }
            }
        }

        // The first two lines are the begin and end timestamps cut to their date part by getDate,
        // with the range label after the begin date. The third line is the daily window written as
        // timePeriodBegin-timePeriodEnd.
        String ageTime = getDate(applicationRecord.getBeginTime()) + getResources().getString(R.string.smartkit_main_filterdlg_time_range) + "\n" + getDate(applicationRecord.getEndTime())
                + "\n" + applicationRecord.getTimePeriodBegin() + "-" + applicationRecord.getTimePeriodEnd();
        agingControl.setText(TextUtils.isEmpty(ageTime) ? getResources().getString(R.string.smartkit_detail_car_unknown) : ageTime);
        //布控类型
        if (deploymentAllInfo != null && deploymentAllInfo.getDeploymentTypes() != null && deploymentAllInfo.getDeploymentTypes().size() > 0) {
            // The control type caption is found by comparing each code string with the record's
            // dispositionType. The first match wins.
            for (DeploymentInfo deploymentInfo : deploymentAllInfo.getDeploymentTypes()) {
                if (deploymentInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(deploymentInfo.getCode())) {
                    continue;
                }
                if (deploymentInfo.getCode().equals(applicationRecord.getDispositionType())) {
                    deploymentType.setText(deploymentInfo.getCaption());
                    break;
                }
            }
        }

        //报警类型：1 系统 2 短信  3系统、短信
        if (applicationRecord.getNotificationType() == 1) {
            // Type 1 shows the system label, type 2 the SMS label, and type 3 both joined by one
            // space. Any other value leaves the view's previous text.
            alarmType.setText(R.string.smartkit_system_alarm);
        } else if (applicationRecord.getNotificationType() == 2) {
            alarmType.setText(R.string.smartkit_sms_alarm);
        } else if (applicationRecord.getNotificationType() == 3) {
            alarmType.setText(getResources().getString(R.string.smartkit_system_alarm)+" "+getResources().getString(R.string.smartkit_sms_alarm));
        }

        deploymentReason.setText(TextUtils.isEmpty(applicationRecord.getReason()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getReason());

        applicationPerson.setText(TextUtils.isEmpty(applicationRecord.getApplicantName()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getApplicantName());

        applicationTime.setText(TextUtils.isEmpty(applicationRecord.getCreatTime()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getCreatTime());

        withdrawControlReason.setText(TextUtils.isEmpty(applicationRecord.getDispositionRemoveReason()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : applicationRecord.getDispositionRemoveReason());
    }

    /**
     * Left empty: this view takes all of its data through refreshData.
     */
    @Override
    public void initData(Object... args) {
    }

    /**
     * Parses the input with the yyyy-MM-dd HH:mm:ss pattern and formats it back as yyyy-MM-dd,
     * which keeps the date and drops the time. Input that raises ParseException is printed and
     * returned unchanged. DateFormat.parse needs to match only from the start, so text after a
     * valid timestamp is ignored.
     */
    private String getDate(String str) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //输入的日期格式
        String newstr= null;
        SimpleDateFormat simp= new SimpleDateFormat("yyyy-MM-dd");    //输出的日期格式
        Date date= null;
        try {
            date = sdf.parse(str);
            newstr = simp.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            newstr = str;
        }
        return newstr;

    }
}
