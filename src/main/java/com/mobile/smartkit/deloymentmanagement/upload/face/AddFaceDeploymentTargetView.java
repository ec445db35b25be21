/*
 * Lets the user create or edit a face deployment target. The form covers the target's name, sex,
 * up to five photos and validity period, then identity details, the responsible person and case
 * data, and hands a filled FaceTarget to a delegate on save. initViews binds the widgets and
 * builds the photo strip, addListener routes clicks to onClickListener, and initData can prefill
 * the form from an existing FaceTarget, which then becomes the object being edited. Photo changes
 * arrive from outside through showHorizontalListImages and from the adapter through onClickDelete,
 * and both work on the shared imgUrls list. Birthday and the custom period are written into
 * faceTarget as soon as a popup reports a choice, while text fields are read only when save is
 * pressed.
 */
package com.mobile.smartkit.deloymentmanagement.upload.face;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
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
import com.mobile.smartkit.deloymentmanagement.adapter.HorizontalPicListViewAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.smartkit.deloymentmanagement.common.utils.SmartkitMaxLimitTextWatcher;
import com.mobile.smartkit.deloymentmanagement.windows.time.TimeSelectWidows;
import com.mobile.support.common.util.ClickUtils;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.loopview.TimeUtil;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.IdcardUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//新建人脸布控对象
public class AddFaceDeploymentTargetView extends BaseView implements HorizontalPicListViewAdapter.ClickListener,
        AlarmTimeWidows.SingleTimeSelectorDelegate, TimeSelectWidows.TimeSelectWidowsDelegate, View.OnTouchListener {


    /**
     * Callbacks the host supplies as this view's delegate; each call is made only after an
     * instanceof check, so a delegate of another type receives nothing.
     */
    public interface AddFaceDeploymentTargetViewDelegate {
        void onClickBack();

        void onClickSave(FaceTarget faceTarget);

        void onClickAddPic(int type);
    }

    public CircleProgressBarView circleProgressBarView;     //progressBar
    /**
     * The object being filled in. initViews starts it as a fresh instance and initViewData swaps
     * in the caller's object, so later edits write into that caller's instance.
     */
    private FaceTarget faceTarget;
    //控制时间是否全选
    private boolean isControlTimeAllSelected = true;
    //控制性别是或否选择，1是男，2是女
    private int selectSex = 1;
    //获取控件
    private ImageView backImg;
    private NestedScrollView scrollView;

    //---------------------------------------人员信息区域-------------------------------------------------------------------
    private RelativeLayout targetPersonInfoRl;
    private LinearLayout targetPersonInfoLl;
    private ImageView targetPersonInfoImg;

    private EditText targetNameEdit;
    private RelativeLayout maleRl;
    private ImageView maleImg;
    private RelativeLayout femaleRl;
    private ImageView femaleImg;
    private RelativeLayout longTermEffective;
    private ImageView longTermEffectiveImg;
    private RelativeLayout termCustomize;
    private ImageView termCustomizeImg;
    private LinearLayout termCustomizeImgAreaLl;
    private View termCustomizeImgAreaLine;
    private TextView customizeStartTime;
    private TextView customizeEntTime;

    private TextView targetBirthday;
    private EditText targetIdCard;
    private EditText targetNation;
    private EditText targetHometown;
    private EditText targetCurAddress;

    private HorizontalListView horizontallistview;
    private HorizontalPicListViewAdapter picAdapter;
    /**
     * Backing list of the photo strip: real pictures first, then at most one empty PicInfo that
     * acts as the add tile, appended only while the list holds fewer than 5 items. For example,
     * [+] becomes [a, +] after one photo, and with five photos no tile is left.
     */
    private ArrayList<PicInfo> imgUrls;

    //---------------------------------------布控人信息区域-------------------------------------------------------------------
    private RelativeLayout deploymentPersonInfoRl;
    private LinearLayout deploymentPersonInfoLl;
    private ImageView deploymentPersonInfoImg;

    private EditText deploymentPersonNameEdit;
    private EditText deploymentPersonContactEdit;
    private EditText deploymentDepartmentEdit;

    private RelativeLayout caseInfoRl;
    private LinearLayout caseInfoLl;
    private ImageView caseInfoImg;

    private EditText caseCodeEdit;
    private EditText caseDescEdit;

    private Button sureBtn;

    /**
     * Anchor view for all three popups built below.
     */
    private View bottomView;

    public AddFaceDeploymentTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so the later view.findViewById calls find the layout's
        // children.
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_addfacetarget_activity_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Nothing is prefilled when no arguments are passed; otherwise the first argument has to
        // be a FaceTarget or the cast throws.
        if (data == null) {
            return;
        }
        initViewData((FaceTarget) data[0]);
    }

    /**
     * Copies each non-empty field of face into the form. Sex is applied only for the values 1 and
     * 2 and time type only for 0 and 1; any other value leaves the defaults (male, all-time) in
     * place. Pictures go through showImgUrls so the add tile stays at the end.
     */
    private void initViewData(FaceTarget face) {
        if (face == null) {
            return;
        }
        faceTarget = face;
        //------------------------人员信息区域显示-----------------------

        if (!TextUtils.isEmpty(face.getTargetName())) {
            targetNameEdit.setText(face.getTargetName());
        }
        if (face.getSex() == 1) {//1是男，2是女
            selectSex = 1;
            maleImg.setImageResource(R.drawable.smartkit_selected);
            femaleImg.setImageResource(R.drawable.smartkit_unselected);
        } else if (face.getSex() == 2) {
            selectSex = 2;
            maleImg.setImageResource(R.drawable.smartkit_unselected);
            femaleImg.setImageResource(R.drawable.smartkit_selected);
        }
        showImgUrls(face.getPicList());

        // Time type 0 hides the custom start/end row; type 1 shows it and fills in whichever
        // bounds are present.
        if (face.getTimeType() == 0) {//全时段
            isControlTimeAllSelected = true;
            longTermEffectiveImg.setImageResource(R.drawable.smartkit_selected);
            termCustomizeImg.setImageResource(R.drawable.smartkit_unselected);
            termCustomizeImgAreaLl.setVisibility(View.GONE);
            termCustomizeImgAreaLine.setVisibility(GONE);
        } else if (face.getTimeType() == 1) {//时间段
            isControlTimeAllSelected = false;
            longTermEffectiveImg.setImageResource(R.drawable.smartkit_unselected);
            termCustomizeImg.setImageResource(R.drawable.smartkit_selected);
            termCustomizeImgAreaLl.setVisibility(View.VISIBLE);
            termCustomizeImgAreaLine.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(face.getTimePeriodBegin())) {
                customizeStartTime.setText(face.getTimePeriodBegin());
            }
            if (!TextUtils.isEmpty(face.getTimePeriodEnd())) {
                customizeEntTime.setText(face.getTimePeriodEnd());
            }
        }

        if (!TextUtils.isEmpty(face.getBirthday())) {
            targetBirthday.setText(face.getBirthday());
        }
        if (!TextUtils.isEmpty(face.getCardId())) {
            targetIdCard.setText(face.getCardId());
        }
        if (!TextUtils.isEmpty(face.getNation())) {
            targetNation.setText(face.getNation());
        }
        if (!TextUtils.isEmpty(face.getNativePlace())) {
            targetHometown.setText(face.getNativePlace());
        }
        if (!TextUtils.isEmpty(face.getTargetAddress())) {
            targetCurAddress.setText(face.getTargetAddress());
        }
        //---------------------------布控人信息----------------------------
        if (!TextUtils.isEmpty(face.getResponsiblePolice())) {
            deploymentPersonNameEdit.setText(face.getResponsiblePolice());
        }
        if (!TextUtils.isEmpty(face.getPolicePhoneNum())) {
            deploymentPersonContactEdit.setText(face.getPolicePhoneNum());
        }
        if (!TextUtils.isEmpty(face.getControlUnit())) {
            deploymentDepartmentEdit.setText(face.getControlUnit());
        }
        //---------------------------案件信息----------------------------
        if (!TextUtils.isEmpty(face.getCaseNum())) {
            caseCodeEdit.setText(face.getCaseNum());
        }
        if (!TextUtils.isEmpty(face.getDescription())) {
            caseDescEdit.setText(face.getDescription());
        }
    }

    /**
     * Binds every widget once. addListener dereferences these fields and picAdapter, so it only
     * works after this method has run.
     */
    @Override
    protected void initViews() {
        backImg = view.findViewById(R.id.smartkit_back);
        scrollView = view.findViewById(R.id.smartkit_scrollview);
        //---------------------------人员信息--------------------------------
        targetPersonInfoRl = view.findViewById(R.id.smartkit_face_target_personinfo_rl);
        targetPersonInfoLl = view.findViewById(R.id.smartkit_face_target_personinfo_ll);
        targetPersonInfoImg = view.findViewById(R.id.smartkit_face_target_personinfo_img);

        targetNameEdit = view.findViewById(R.id.smartkit_add_deployment_title_edit);
        maleRl = view.findViewById(R.id.smartkit_sex_male_rl);
        maleImg = view.findViewById(R.id.smartkit_sex_male_img);
        femaleRl = view.findViewById(R.id.smartkit_sex_femael_rl);
        femaleImg = view.findViewById(R.id.smartkit_sex_femael_img);

        horizontallistview = view.findViewById(R.id.smartkit_add_horizontallistview);

        longTermEffective = view.findViewById(R.id.smartkit_long_term_effective_rl);
        longTermEffectiveImg = view.findViewById(R.id.smartkit_long_term_effective_img);
        termCustomize = view.findViewById(R.id.smartkit_term_customize_rl);
        termCustomizeImg = view.findViewById(R.id.smartkit_term_customize_img);
        termCustomizeImgAreaLl = view.findViewById(R.id.smartkit_term_customize_area_ll);
        termCustomizeImgAreaLine = view.findViewById(R.id.smartkit_deployment_line);
        customizeStartTime = view.findViewById(R.id.smartkit_starttime_txt);
        customizeEntTime = view.findViewById(R.id.smartkit_endtime_txt);
        targetBirthday = view.findViewById(R.id.smartkit_face_target_birthday_txt);
        targetIdCard = view.findViewById(R.id.smartkit_face_target_idcard_edit);
        targetNation = view.findViewById(R.id.smartkit_face_target_nation_edit);
        targetHometown = view.findViewById(R.id.smartkit_face_target_hometown_edit);
        targetCurAddress = view.findViewById(R.id.smartkit_face_target_curaddress_edit);

        //---------------------------布控人信息--------------------------------
        deploymentPersonInfoRl = view.findViewById(R.id.smartkit_face_deployment_personinfo_rl);
        deploymentPersonInfoLl = view.findViewById(R.id.smartkit_face_deployment_personinfo_ll);
        deploymentPersonInfoImg = view.findViewById(R.id.smartkit_face_deployment_personinfo_img);

        deploymentPersonNameEdit = view.findViewById(R.id.smartkit_deployment_personname_edit);
        deploymentPersonContactEdit = view.findViewById(R.id.smartkit_contact_edit);
        deploymentDepartmentEdit = view.findViewById(R.id.smartkit_deployment_department_edit);

        //---------------------------案件信息--------------------------------
        caseInfoRl = view.findViewById(R.id.smartkit_case_info_rl);
        caseInfoLl = view.findViewById(R.id.smartkit_case_info_ll);
        caseInfoImg = view.findViewById(R.id.smartkit_case_info_img);

        caseCodeEdit = view.findViewById(R.id.smartkit_case_code_edit);
        caseDescEdit = view.findViewById(R.id.smartkit_case_desc_edit);
        //---------------------------其它区域--------------------------------
        sureBtn = view.findViewById(R.id.smartkitkit_save_btn);
        bottomView = view.findViewById(R.id.smartkit_view_bottom);
        //进度条
        circleProgressBarView = view.findViewById(R.id.circleProgressBarView);

        //初始化图片适配器
        initPicAdapter();
        // Replaced by initViewData when initData passes a target; otherwise save fills this new
        // instance.
        faceTarget = new FaceTarget();
    }

    /**
     * Starts the strip with a single empty PicInfo, which serves as the add tile, and builds the
     * adapter over imgUrls; each later change hands the list back through updataList.
     */
    private void initPicAdapter() {
        imgUrls = new ArrayList<>();
        PicInfo picInfo = new PicInfo();
        imgUrls.add(picInfo);
        picAdapter = new HorizontalPicListViewAdapter(context, imgUrls);
        horizontallistview.setAdapter(picAdapter);
    }

    /**
     * 横向滑动图片显示
     *
     * @param picInfo
     */
    public void showHorizontalListImages(PicInfo picInfo) {
        // Appends one picture. The last entry is removed first because it is taken to be the add
        // tile, which holds while fewer than 5 pictures are shown. Example: [a, +] plus b becomes
        // [a], then [a, b], then [a, b, +]; [a, b, c, d, +] plus e ends as [a, b, c, d, e] with no
        // tile.
        if (picInfo == null) {
            return;
        }
        if (imgUrls.size() != 0) {
            imgUrls.remove(imgUrls.size() - 1);
        }
        imgUrls.add(picInfo);
        if (imgUrls.size() < 5) {
            PicInfo p = new PicInfo();
            imgUrls.add(p);
        }
        if (picAdapter != null) {
            picAdapter.updataList(imgUrls);
            picAdapter.notifyDataSetChanged();
        }
    }

    private void showImgUrls(ArrayList<PicInfo> picList) {
        // Called only from initViewData. It swaps the tail for all given pictures at once and
        // applies no cap of its own; the add tile returns only when the total stays under 5.
        // Example: [+] with three pictures gives [p1, p2, p3, +].
        if (picList == null || picList.size() <= 0) {
            return;
        }
        if (imgUrls.size() != 0) {
            imgUrls.remove(imgUrls.size() - 1);
        }
        imgUrls.addAll(picList);
        if (imgUrls.size() < 5) {
            PicInfo p = new PicInfo();
            imgUrls.add(p);
        }
        if (picAdapter != null) {
            picAdapter.updataList(imgUrls);
            picAdapter.notifyDataSetChanged();
        }
    }

    //添加监听
    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        maleRl.setOnClickListener(this);
        femaleRl.setOnClickListener(this);
        termCustomize.setOnClickListener(this);
        longTermEffective.setOnClickListener(this);
        termCustomize.setOnClickListener(this);
        customizeStartTime.setOnClickListener(this);
        customizeEntTime.setOnClickListener(this);

        targetBirthday.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        //图片适配器点击事件
        picAdapter.setOnAdapterClickListener(this);

        //人员信息
        targetPersonInfoRl.setOnClickListener(this);
        //布控人信息
        deploymentPersonInfoRl.setOnClickListener(this);
        //案件信息
        caseInfoRl.setOnClickListener(this);



        horizontallistview.setOnTouchListener(this);

        // Length caps per field: name 20; nation, hometown, responsible person, department and
        // case code 100; address and case description 500. The ID card and contact fields get no
        // filter here and are checked only on save.
        setEditTextInhibitInputSpeChat(targetNameEdit, 20);
        setEditTextInhibitInputSpeChat(targetNation, 100);
        setEditTextInhibitInputSpeChat(targetHometown, 100);
        setEditTextInhibitInputSpeChat(targetCurAddress, 500);
        setEditTextInhibitInputSpeChat(deploymentPersonNameEdit, 100);
        setEditTextInhibitInputSpeChat(deploymentDepartmentEdit, 100);
        setEditTextInhibitInputSpeChat(caseCodeEdit, 100);
        setEditTextInhibitInputSpeChat(caseDescEdit, 500);
    }

    /**
     * 禁止EditText输入特殊字符
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        // Each typed or pasted chunk (source) is tested against a character class of punctuation.
        // If any single character matches, the whole chunk is dropped by returning an empty
        // string, while null keeps it unchanged. Pasting ab#c therefore inserts nothing, not abc.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[`~!！@#$%^&()_?？+<>:\"\\{}.|\\\\/;'[\\/]/]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the field already had, including a maxLength from the
        // layout, so length limits come from SmartkitMaxLimitTextWatcher with maxLength.
        editText.setFilters(new InputFilter[]{filter});
        editText.addTextChangedListener(new SmartkitMaxLimitTextWatcher(editText, maxLength));
    }


    @Override
    protected void onClickListener(View v) {
        // Every click first hides the keyboard for all editable fields before acting on the click.
        closeInputSoft();
        if (v.getId() == R.id.smartkit_back) {
            if (delegate instanceof AddFaceDeploymentTargetViewDelegate) {
                ((AddFaceDeploymentTargetViewDelegate) delegate).onClickBack();
            }
        } else if (v.getId() == R.id.smartkit_sex_male_rl) {
            // Tapping the option that is already selected returns early, so the icons are redrawn
            // only on a real change.
            if (selectSex == 1) {
                return;
            }
            //男
            selectSex = 1;
            maleImg.setImageResource(R.drawable.smartkit_selected);
            femaleImg.setImageResource(R.drawable.smartkit_unselected);
        } else if (v.getId() == R.id.smartkit_sex_femael_rl) {
            // Here the guard is selectSex != 1, so female can be chosen only while male is
            // selected.
            if (selectSex != 1) {
                return;
            }
            //女
            selectSex = 2;
            maleImg.setImageResource(R.drawable.smartkit_unselected);
            femaleImg.setImageResource(R.drawable.smartkit_selected);
        } else if (v.getId() == R.id.smartkit_long_term_effective_rl) {
            // isControlTimeAllSelected decides at save time whether timeType is 0 or 1. Switching
            // modes does not clear a start or end time already stored in faceTarget.
            if (isControlTimeAllSelected) {
                return;
            }
            //长期有效
            longTermEffectiveImg.setImageResource(R.drawable.smartkit_selected);
            termCustomizeImg.setImageResource(R.drawable.smartkit_unselected);
            isControlTimeAllSelected = true;
            termCustomizeImgAreaLl.setVisibility(View.GONE);
            termCustomizeImgAreaLine.setVisibility(GONE);
        } else if (v.getId() == R.id.smartkit_term_customize_rl) {
            if (!isControlTimeAllSelected) {
                return;
            }

            //期限定制
            longTermEffectiveImg.setImageResource(R.drawable.smartkit_unselected);
            termCustomizeImg.setImageResource(R.drawable.smartkit_selected);
            isControlTimeAllSelected = false;
            termCustomizeImgAreaLl.setVisibility(View.VISIBLE);
            termCustomizeImgAreaLine.setVisibility(VISIBLE);
        } else if (v.getId() == R.id.smartkit_starttime_txt) {
            //开始时间点击
            showStartTimeWidows();
        } else if (v.getId() == R.id.smartkit_endtime_txt) {
            //结束时间点击
            showEndTimeWidows();
        } else if (v.getId() == R.id.smartkit_face_target_birthday_txt) {
            // The birthday picker is built lazily on the first tap and kept. A tap while it is
            // showing closes it instead of reopening it, and each open registers this view again
            // as its delegate. Its choice arrives in onClickFilterConfirm(String).
            if (alarmTimeWidows == null) {
                alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(getContext())
                        .atView(bottomView)
                        .popupPosition(PopupPosition.Bottom) //手动指定位置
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
                        .asCustom(new AlarmTimeWidows(getContext(), true, true, true, true));
                alarmTimeWidows.setSingleTimeSelectorDelegate(this);
                alarmTimeWidows.show();
            } else {
                if (alarmTimeWidows.isShow()) {
                    alarmTimeWidows.dismiss();
                    return;
                }
                alarmTimeWidows.setSingleTimeSelectorDelegate(this);
                alarmTimeWidows.show();
            }
        } else if (v.getId() == R.id.smartkitkit_save_btn) {
            // Validation runs in a fixed order and stops at the first failure with a toast: name,
            // pictures, custom period, ID card, nation, contact. Fields accepted before a failure
            // are already written into faceTarget, and optional fields left blank keep whatever
            // value faceTarget held before.
            String targetName = targetNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(targetName)) {
                T.showShort(context, R.string.smartkit_input_face_target_name);
                return;
            }
            faceTarget.setTargetName(targetName);//布控对象名称

            // Sex is set on every save that gets past the name check, defaulting to 1 when the
            // user never touched the choice.
            faceTarget.setSex(selectSex);//1-男、2-女

            // Entries with an empty URL, such as the add tile, are stripped from the adapter's
            // list, and the first remaining picture is flagged with setBackground(1). With [a, b,
            // +] this leaves [a, b] and flags a.
            ArrayList<PicInfo> imgs = null;
            if (picAdapter != null) {
                imgs = picAdapter.getImgUrls();
                if (imgs != null && imgs.size() > 0) {
                    for (Iterator<PicInfo> it = imgs.iterator(); it.hasNext(); ) {
                        PicInfo pic = it.next();
                        if (pic != null && TextUtils.isEmpty(pic.getPicUrl())) {
                            it.remove();
                        }
                    }
                }
                if (imgs != null && imgs.size() > 0) {
                    imgs.get(0).setBackground(1);
                }
            }
            // At least one real picture is required; an empty or missing list stops the save.
            if (imgs == null || imgs.size() <= 0) {
                T.showShort(context, R.string.smartkit_add_face_target_pic);
                return;
            }
            faceTarget.setPicList(imgs);
            if (isControlTimeAllSelected) {
                faceTarget.setTimeType(0);
            } else {
                faceTarget.setTimeType(1);
                // The custom period is read from faceTarget, not from the labels, because the
                // popup callbacks store it there with seconds appended; a prefilled target
                // supplies its own values.
                if (TextUtil.isEmpty(faceTarget.getTimePeriodBegin())) {
                    T.showShort(context, R.string.smartkit_select_starttime);
                    return;
                }
                if (TextUtil.isEmpty(faceTarget.getTimePeriodEnd())) {
                    T.showShort(context, R.string.smartkit_select_endtime);
                    return;
                }
                // Two checks go through TimeUtil.CompareTime: first the current time, formatted as
                // yyyy-MM-dd HH:mm:ss, against the start, then the start against the end. A false
                // result from either shows its own error toast.
                if (!TimeUtil.CompareTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"), faceTarget.getTimePeriodBegin())) {
                    T.showShort(context, R.string.smartkit_starttime_error);
                    return;
                }

                if (!TimeUtil.CompareTime(faceTarget.getTimePeriodBegin(), faceTarget.getTimePeriodEnd())) {
                    T.showShort(context, R.string.smartkit_time_error);
                    return;
                }
            }
            //---------------------------人员信息--------------------------------
            String targetIdCardStr = targetIdCard.getText().toString().trim();
            // ID card and nation are optional, but when filled in they must pass
            // IdcardUtils.validateCard and CheckInput.checkNation before being stored.
            if (!TextUtils.isEmpty(targetIdCardStr)) {
                if (!IdcardUtils.validateCard(targetIdCardStr)) {
                    T.showShort(context, R.string.smartkit_card_id_error);
                    return;
                }
                faceTarget.setCardId(targetIdCardStr);
            }

            String targetNationStr = targetNation.getText().toString().trim();
            if (!TextUtils.isEmpty(targetNationStr)) {
                if (!CheckInput.checkNation(targetNationStr)) {
                    T.showShort(context, R.string.smartkit_nation_error);
                    return;
                }
                faceTarget.setNation(targetNationStr);
            }

            String targetHometownStr = targetHometown.getText().toString().trim();
            if (!TextUtils.isEmpty(targetHometownStr)) {
                faceTarget.setNativePlace(targetHometownStr);
            }

            String targetCurAddressStr = targetCurAddress.getText().toString().trim();
            if (!TextUtils.isEmpty(targetCurAddressStr)) {
                faceTarget.setTargetAddress(targetCurAddressStr);
            }

            //---------------------------布控人信息--------------------------------
            String deploymentPersonNameStr = deploymentPersonNameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(deploymentPersonNameStr)) {
                faceTarget.setResponsiblePolice(deploymentPersonNameStr);
            }
            String deploymentPersonContactStr = deploymentPersonContactEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(deploymentPersonContactStr)) {
                // A filled contact must pass CheckInput.checkContact. Hometown, address,
                // responsible person, department and case fields are stored as typed, after
                // trimming.
                if (!CheckInput.checkContact(deploymentPersonContactStr)) {
                    T.showShort(context, R.string.smartkit_input_truly_contact);
                    return;
                }
                faceTarget.setPolicePhoneNum(deploymentPersonContactStr);
            }

            String deploymentDepartmentStr = deploymentDepartmentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(deploymentDepartmentStr)) {
                faceTarget.setControlUnit(deploymentDepartmentStr);
            }
            //---------------------------案件信息--------------------------------
            String caseCodeStr = caseCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(caseCodeStr)) {
                faceTarget.setCaseNum(caseCodeStr);
            }
            String caseDescStr = caseDescEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(caseDescStr)) {
                faceTarget.setDescription(caseDescStr);
            }

            // The target is sent only when the delegate has the right type and
            // ClickUtils.isFastClick returns true. A false result drops this save after all checks
            // have passed and leaves the filled faceTarget in place for the next tap.
            if (delegate instanceof AddFaceDeploymentTargetViewDelegate) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                ((AddFaceDeploymentTargetViewDelegate) delegate).onClickSave(faceTarget);
            }
        } else if (v.getId() == R.id.smartkit_face_target_personinfo_rl) {
            //人员信息
            if (targetPersonInfoLl.getVisibility() != View.VISIBLE) {
                targetPersonInfoLl.setVisibility(View.VISIBLE);
                targetPersonInfoImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
            } else {
                targetPersonInfoLl.setVisibility(View.GONE);
                targetPersonInfoImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            }
        } else if (v.getId() == R.id.smartkit_face_deployment_personinfo_rl) {
            //布控人信息
            if (deploymentPersonInfoLl.getVisibility() != View.VISIBLE) {
                deploymentPersonInfoLl.setVisibility(View.VISIBLE);
                deploymentPersonInfoImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
            } else {
                deploymentPersonInfoLl.setVisibility(View.GONE);
                deploymentPersonInfoImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            }
        } else if (v.getId() == R.id.smartkit_case_info_rl) {
            //案件信息
            if (caseInfoLl.getVisibility() != View.VISIBLE) {
                caseInfoLl.setVisibility(View.VISIBLE);
                caseInfoImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
            } else {
                caseInfoLl.setVisibility(View.GONE);
                caseInfoImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            }
        }
    }

    //关闭软键盘
    private void closeInputSoft() {
        // Hides the keyboard for each editable field in turn; the birthday label is a TextView and
        // is not included.
        KeyboardUtils.hideSoftInput(targetNameEdit);
        KeyboardUtils.hideSoftInput(targetIdCard);
        KeyboardUtils.hideSoftInput(targetNation);
        KeyboardUtils.hideSoftInput(targetHometown);
        KeyboardUtils.hideSoftInput(targetCurAddress);
        KeyboardUtils.hideSoftInput(deploymentPersonNameEdit);
        KeyboardUtils.hideSoftInput(deploymentPersonContactEdit);
        KeyboardUtils.hideSoftInput(deploymentDepartmentEdit);
        KeyboardUtils.hideSoftInput(caseCodeEdit);
        KeyboardUtils.hideSoftInput(caseDescEdit);
    }

    private AlarmTimeWidows alarmTimeWidows;
    private TimeSelectWidows startTimeWidows;
    private TimeSelectWidows endTimeWidows;

    /**
     * Uses the same lazy build, reuse and toggle pattern as the birthday picker. The start and end
     * pickers are separate instances created with different flag sets, and the chosen start comes
     * back through onClickSelectStartTime.
     */
    private void showStartTimeWidows() {
        if (startTimeWidows == null) {
            startTimeWidows = (TimeSelectWidows) new XPopup.Builder(getContext())
                    .atView(bottomView)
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
                    .asCustom(new TimeSelectWidows(getContext(), false, true, false, true, false, false, true, true));
            startTimeWidows.setDelegate(this);
            startTimeWidows.show();
        } else {
            if (startTimeWidows.isShow()) {
                startTimeWidows.dismiss();
                return;
            }
            startTimeWidows.setDelegate(this);
            startTimeWidows.show();
        }
    }

    /**
     * Mirror of showStartTimeWidows for the end time; its result comes back through
     * onClickSelectEndTime.
     */
    private void showEndTimeWidows() {
        if (endTimeWidows == null) {
            endTimeWidows = (TimeSelectWidows) new XPopup.Builder(getContext())
                    .atView(bottomView)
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
                    .asCustom(new TimeSelectWidows(getContext(), true, false, true, false, true, true, false, false));
            endTimeWidows.setDelegate(this);
            endTimeWidows.show();
        } else {
            if (endTimeWidows.isShow()) {
                endTimeWidows.dismiss();
                return;
            }
            endTimeWidows.setDelegate(this);
            endTimeWidows.show();
        }
    }


    /**
     * Drops the three popup references without dismissing them, so the next tap on a date field
     * builds a fresh popup.
     */
    public void clearWindows() {
        if (alarmTimeWidows != null) {
            alarmTimeWidows = null;
        }
        if (startTimeWidows != null) {
            startTimeWidows = null;
        }
        if (endTimeWidows != null) {
            endTimeWidows = null;
        }
    }

    //图片适配器添加点击
    @Override
    public void onClickAdd(int type) {
        // Forwards the adapter's add tap, with its type, to the delegate.
        if (delegate instanceof AddFaceDeploymentTargetViewDelegate) {
            ((AddFaceDeploymentTargetViewDelegate) delegate).onClickAddPic(type);
        }
    }

    //图片适配器删除点击
    @Override
    public void onClickDelete(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The tail is removed only when it is the empty add tile. For example, deleting a from
        // [a, b, +] gives [b] and then [b, +]; deleting c from [a,
        // b, c, d, e] gives [a, b, d, e, +].
        if (!imgUrls.isEmpty() && TextUtils.isEmpty(imgUrls.get(imgUrls.size() - 1).getPicUrl())) {
            imgUrls.remove(imgUrls.size() - 1);
        }
        // Only the first picture whose URL equals url is removed, so a URL present twice loses one
        // copy per tap.
        Iterator<PicInfo> it = imgUrls.iterator();
        while (it.hasNext()) {
            PicInfo x = it.next();
            if (x != null && !TextUtils.isEmpty(x.getPicUrl()) && url.equals(x.getPicUrl())) {
                it.remove();
                break;
            }
        }
        // The add tile comes back whenever fewer than 5 entries remain after the removal.
        if (imgUrls.size() < 5) {
            PicInfo p = new PicInfo();
            imgUrls.add(p);
        }
        if (picAdapter != null) {
            picAdapter.updataList(imgUrls);
            picAdapter.notifyDataSetChanged();
        }
    }

    //---------------------------人员信息--------------------------------
    @Override
    public void onClickFilterConfirm(String time) {
        // The birthday picker's value is reformatted to yyyy-MM-dd and written to both the label
        // and faceTarget. Save never reads the label back, so this callback is the only place the
        // birthday is taken from the UI.
        if (targetBirthday == null) {
            return;
        }
        time = DateUtils.format(time, "yyyy-MM-dd");
        targetBirthday.setText(time);
        faceTarget.setBirthday(time);//出生日期
        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
        }
    }

    /**
     * The two-argument range variant belongs to an implemented delegate interface and does nothing
     * here.
     */
    @Override
    public void onClickFilterConfirm(String begin, String end) {

    }

    @Override
    public void onClickSelectStartTime(String time) {
        if (startTimeWidows != null && startTimeWidows.isShow()) {
            startTimeWidows.dismiss();
        }
        // The start gets :00 seconds here and the end gets :59 in onClickSelectEndTime, so the
        // stored period covers the whole first and last minute; the labels show only the bare
        // picker text.
        faceTarget.setTimePeriodBegin(time + ":00");//开始时间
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
        faceTarget.setTimePeriodEnd(time + ":59");//结束时间
        if (customizeEntTime == null) {
            return;
        }
        customizeEntTime.setText(time);
    }

    /**
     * These period callbacks are required by an implemented delegate interface and are ignored.
     */
    @Override
    public void onClickSelectStartPeriod(String s) {

    }

    @Override
    public void onClickSelectEndPeriod(String s) {

    }

    //按下和移动时禁止父布局拦截触摸事件，抬起时恢复
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down or moving on the photo strip, the parent is asked not to
        // intercept; the request travels up the view hierarchy, so enclosing scrolling containers
        // do not take over a horizontal swipe. Lifting restores interception, and returning false
        // lets the strip handle the event itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
