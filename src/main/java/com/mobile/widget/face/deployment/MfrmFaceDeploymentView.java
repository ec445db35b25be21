/*
 * Inflates and drives a form for registering a face target: one face photo, a target type, name,
 * optional personal details, a control period and officer contact data, plus a grid of extra
 * pictures. Taps on the photo, grid, type, sex, back and submit are forwarded to the delegate when
 * it implements MfrmFaceDeploymentViewDelegate, and public setters such as setImg,
 * setdeploymentTypeText, setDeploymentSexText, initTypeList and initGriview let the owner push
 * results back. Date pickers report through the two onClickFilterConfirm methods, which update the
 * birth date text or startTime and endTime. On submit, getDeploymentInfo copies the form into a
 * DeploymentInfo, which is checked field by field before onSubmitClicked. ClearDeploymentInfo
 * restores the state that initViews sets up.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.IdcardUtils;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.view.TimeSelectWindows;
import com.mobile.widget.face.R;
import com.mobile.widget.face.util.TimeSelectUtils;
import com.mobile.wiget.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 人脸布控视图层
 */
public class MfrmFaceDeploymentView extends BaseView implements TimeSelectWindows.TimeSelectWindowsDelegate {

    /**
     * Sex codes stored in selectSex and sent with DeploymentInfo.setSex; setDeploymentSexText
     * shows a label only for these two values.
     */
    private static final int TYPE_TARGET_SEX_MAN = 0;
    private static final int TYPE_TARGET_SEX_WOMAN = 1;

    /**
     * Request codes passed as the second argument of showGetPicDialog: 100 for the single face
     * photo, sent with position -1, and 101 for a tap on a grid cell, sent with that cell's
     * position.
     */
    private static final int TYPE_FACE_CHOOSE = 100;
    private static final int TYPE_APPLICATION_PROLL_CHOOSE = 101;

    private ImageView backImg;

    private ScrollView scrollView;

    private BirthPopWindow birthView;

    private ImageView deploymentImg;
    private RelativeLayout deploymentFaceRl;
    private TextView deploymentTypeText;
    private ImageView deploymentTypeImg;

    private EditText deploymentNameText;
    private LinearLayout deploymentMoreLl;
    private LinearLayout deploymentMoreLayout;
    private TextView deploymentSexText;
    private ImageView deploymentSexSelectImg;
    /**
     * Starts as TYPE_TARGET_SEX_MAN, and ClearDeploymentInfo resets it to that value.
     */
    private int selectSex = TYPE_TARGET_SEX_MAN;

    private ImageView deploymentControlTimeAllImg;
    private ImageView deploymentControlTimeCustomImg;
    /**
     * true selects the whole-period option, which getDeploymentInfo maps to time type 0 with no
     * start or end; false maps to 1 with the picked range. The two option handlers read it to
     * ignore a tap on the option already chosen.
     */
    private boolean isControlTimeAllSelected = true;
    private RelativeLayout deploymentControlTimeLayout;
    private TextView deploymentControlTimeSelectText;
    private RelativeLayout deloymentRootView;
    private ImageView deploymentControlTimeSelectImg;

    /**
     * Each popup is built lazily on its first tap and then reused. Both register this view as
     * delegate, so confirmed dates arrive in onClickFilterConfirm.
     */
    private TimeSelectWindows birthdayTimeSelectWindows;
    private TimeSelectWindows deloymentTimeSelectWindows;

    private CircleProgressBarView faceDeploymentCircleProgressBarView;

    /**
     * Filled only by initTypeList and handed unchanged to the delegate's showGetTypeDialog.
     */
    private List<MfrmFaceDeploymentController.Entity_TargetType> typeList;
    /**
     * Id of the chosen target type, or -1 when none is chosen. Submit refuses while it is
     * negative.
     */
    private int typeSelect = -1;
    private PopupWindow typeListView;

    private EditText deploymentCardIdText;
    private TextView deploymentBirthText;
    private EditText deploymentWombText;
    private EditText deploymentEthnicText;
    private EditText deploymentCaseNumText;
    private EditText deploymentControlUniText;
    private EditText deploymentLivePlaceText;
    private EditText deploymentDescriptionText;
    private EditText deploymentControlPoliceText;
    private EditText deploymentControlPoliceContactText;
    private LinearLayout deploymentControlSubmitLl;
    private View deploymentControlTimeLayoutLineOne;
    private View deploymentControlTimeLayoutLineTwo;
    private View deploymentControlAreaLine;

    /**
     * The very list passed to initGriview and shared with the adapter, so adding to or clearing it
     * and then calling notifyDataSetChanged changes the grid.
     */
    private ArrayList listUrls;

    private GridView gridview;

    private UpAdapter adapter;

    /**
     * Set by setImg. Submit requires it to be non-null and non-empty, and ClearDeploymentInfo sets
     * it to "".
     */
    private String targetPicPath;

    /**
     * Hold only the yyyy-MM-dd part of each date; getDeploymentInfo appends the time of day. Both
     * start as today's date.
     */
    private String startTime;
    private String endTime;

    public MfrmFaceDeploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_deployment_view, this);
    }

    @Override
    protected void initViews() {
        backImg = ((ImageView) view.findViewById(R.id.imgTitleLeftIcon));
        scrollView = ((ScrollView) view.findViewById(R.id.scroll_view));

        deploymentImg = ((ImageView) view.findViewById(R.id.deploymentImg));
        deploymentFaceRl = ((RelativeLayout) view.findViewById(R.id.rl_face));
        deploymentTypeText = ((TextView) view.findViewById(R.id.deploymentTypeText));
        deploymentTypeImg = ((ImageView) view.findViewById(R.id.deploymentTypeImg));

        deploymentNameText = ((EditText) view.findViewById(R.id.deploymentNameText));

        deploymentMoreLl = ((LinearLayout) view.findViewById(R.id.deploymentMoreLl));
        deploymentMoreLayout = ((LinearLayout) view.findViewById(R.id.deploymentMoreLayout));
        deploymentSexText = ((TextView) view.findViewById(R.id.deploymentSexText));
        deploymentSexSelectImg = ((ImageView) view.findViewById(R.id.deploymentSexSelectImg));
        deploymentCardIdText = ((EditText) view.findViewById(R.id.deploymentCardIdText));
        deploymentBirthText = ((TextView) view.findViewById(R.id.deploymentBirthText));
        // The birth date field starts as today's date in yyyy-MM-dd form.
        deploymentBirthText.setText(getCurrentTime());
        deploymentWombText = ((EditText) view.findViewById(R.id.deploymentWombText));

        deploymentEthnicText = ((EditText) view.findViewById(R.id.deploymentEthnicText));
        deploymentCaseNumText = ((EditText) view.findViewById(R.id.edit_case_num));
        deploymentControlUniText = ((EditText) view.findViewById(R.id.edit_control_unit));
        deploymentLivePlaceText = ((EditText) view.findViewById(R.id.deploymentLivePlaceText));
        deploymentDescriptionText = ((EditText) view.findViewById(R.id.deploymentDescriptionText));

        // Returning "" drops the inserted text when CheckInput.checkName rejects it, and returning
        // null keeps it unchanged. The check covers the whole source string rather than the start
        // to end range.
        InputFilter filterName = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!CheckInput.checkName(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the view's whole filter array, so each field's length cap comes from
        // the MaxLimitTextWatcher added right after its filter.
        deploymentNameText.setFilters(new InputFilter[] {filterName});
        // 最多输入99个字
        deploymentNameText.addTextChangedListener(new MaxLimitTextWatcher(deploymentNameText, 99));
        // The description uses the same character rule as the name, with a cap of 150 characters.
        deploymentDescriptionText.setFilters(new InputFilter[] {filterName});
        deploymentDescriptionText.addTextChangedListener(new MaxLimitTextWatcher(deploymentDescriptionText, 150));

        deploymentControlTimeAllImg = ((ImageView) view.findViewById(R.id.deploymentControlTimeAllImg));
        deploymentControlTimeCustomImg = ((ImageView) view.findViewById(R.id.deploymentControlTimeCustomImg));
        deploymentControlTimeLayout = (RelativeLayout) view.findViewById(R.id.deploymentControlTimeLayout);
        deploymentControlTimeSelectText = ((TextView) view.findViewById(R.id.deploymentControlTimeSelectText));
        deploymentControlTimeSelectImg = ((ImageView) view.findViewById(R.id.deploymentControlTimeSelectImg));
        deloymentRootView = (RelativeLayout) view.findViewById(R.id.deloyment_root_view);
        // Both ends of the custom period default to today, so the label first shows today's date
        // on both sides of the range word.
        startTime = getCurrentTime();
        endTime = getCurrentTime();
        deploymentControlTimeSelectText.setText(startTime + " " + getResources().getString(R.string.face_target_rege) + " " + endTime);

        deploymentControlPoliceText = ((EditText) view.findViewById(R.id.deploymentControlPoliceText));
        deploymentControlPoliceContactText = ((EditText) view.findViewById(R.id.deploymentControlPoliceContactText));
        deploymentControlSubmitLl = ((LinearLayout) view.findViewById(R.id.rl_deploymentControlSubmit));

        deploymentControlTimeLayoutLineOne = view.findViewById(R.id.line_deploymentControlTimeLayout_one);
        deploymentControlTimeLayoutLineTwo = view.findViewById(R.id.line_deploymentControlTimeLayout_two);
        deploymentControlAreaLine = view.findViewById(R.id.line_deploymentControlArea);
        faceDeploymentCircleProgressBarView = ((CircleProgressBarView) view.findViewById(R.id.faceDeploymentCircleProgressBarView));

        // Applies the same accept-or-drop rule as filterName, using CheckInput.checkAddress. It is
        // shared by the birthplace, case number, control unit, residence and officer fields.
        InputFilter filterAddr = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!CheckInput.checkAddress(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // 出生地
        deploymentWombText.setFilters(new InputFilter[] {filterAddr});
        // 出生地最多输入99个字
        deploymentWombText.addTextChangedListener(new MaxLimitTextWatcher(deploymentWombText, 99));
        // 案件编号
        deploymentCaseNumText.setFilters(new InputFilter[] {filterAddr});
        // 案件编号最多输入15个字
        deploymentCaseNumText.addTextChangedListener(new MaxLimitTextWatcher(deploymentCaseNumText, 15));
        // 管控单位
        deploymentControlUniText.setFilters(new InputFilter[] {filterAddr});
        // 管控单位最多输入32个字
        deploymentControlUniText.addTextChangedListener(new MaxLimitTextWatcher(deploymentControlUniText, 32));
        // 居住地
        deploymentLivePlaceText.setFilters(new InputFilter[] {filterAddr});
        // 居住地最多输入99个字
        deploymentLivePlaceText.addTextChangedListener(new MaxLimitTextWatcher(deploymentLivePlaceText, 99));
        // 责任民警
        deploymentControlPoliceText.setFilters(new InputFilter[] {filterAddr});
        // 责任民警最多输入99个字
        deploymentControlPoliceText.addTextChangedListener(new MaxLimitTextWatcher(deploymentControlPoliceText, 99));
        // 身份证号最多输入18个字
        deploymentCardIdText.addTextChangedListener(new MaxLimitTextWatcher(deploymentCardIdText, 18));
        // 民族
        InputFilter filterChinese = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Unlike the other two filters, this one tests each character from start to end,
                // so a single non-Chinese character drops the whole insertion.
                for (int i = start; i < end; i++) {
                    if (!CheckInput.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // 民族
        deploymentEthnicText.setFilters(new InputFilter[] {filterChinese});
        // 民族最多输入18个字
        deploymentEthnicText.addTextChangedListener(new MaxLimitTextWatcher(deploymentEthnicText, 18));
        // Only looked up here; the grid gets an adapter and a click listener once initGriview
        // supplies the list.
        gridview = (GridView) findViewById(R.id.gridview);
    }

    /**
     * Returns before storing anything if initViews has not run yet. Any other code is stored in
     * selectSex, but only 0 and 1 change the text.
     */
    public void setDeploymentSexText(int sex) {
        if (deploymentSexText == null) {
            return;
        }
        this.selectSex = sex;
        if (sex == TYPE_TARGET_SEX_MAN) {
            deploymentSexText.setText(getResources().getString(R.string.comparison_result_gender_male));
        } else if (sex == TYPE_TARGET_SEX_WOMAN) {
            deploymentSexText.setText(getResources().getString(R.string.comparison_result_gender_female));
        }
    }

    /**
     * Appends a fixed "000000" entry to the caller's own list, so the caller sees the extra item
     * too. Every grid tap, including one on that entry, goes to showGetPicDialog(position, 101).
     * For example, two URLs in give three cells, at positions 0 to 2.
     */
    public void initGriview(ArrayList<String> urls) {
        listUrls = urls;
        listUrls.add("000000");

        adapter = new UpAdapter(listUrls, this.getContext());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The delegate is resolved when the tap happens, not when the listener is
                // installed.
                MfrmFaceDeploymentViewDelegate delegate = MfrmFaceDeploymentView.this.delegate instanceof MfrmFaceDeploymentViewDelegate
                        ? (MfrmFaceDeploymentViewDelegate) MfrmFaceDeploymentView.this.delegate
                        : null;
                delegate.showGetPicDialog(position, TYPE_APPLICATION_PROLL_CHOOSE);
            }
        });
    }

    /**
     * Call after listUrls has been changed. It appends another "000000" entry whenever fewer than
     * five items are present, then refreshes the grid. After ClearDeploymentInfo empties the list,
     * this leaves just that single entry.
     */
    public void updateGriview() {
        if (listUrls.size() < 5) {
            listUrls.add("000000");
        }
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        // post defers the scroll until after the pending layout pass, so fullScroll works with the
        // final content height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 获取当前时间
     */
    private String getCurrentTime() {
        // Uses the default locale and time zone. The ten-character yyyy-MM-dd result is the shape
        // that onClickFilterConfirm compares and that getDeploymentInfo extends with a time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Callbacks to the owner of this view. The inherited delegate field is used only when it
     * implements this interface; otherwise the guarded taps do nothing.
     */
    public interface MfrmFaceDeploymentViewDelegate {
        void onClickBack();
        void onSubmitClicked(DeploymentInfo deploymentInfo);
        void showGetPicDialog(int viewNum, int type);
        void showGetSexDialog();
        void showGetTypeDialog(List<MfrmFaceDeploymentController.Entity_TargetType> typeList);
    }

    @Override
    protected void addListener() {
        // Each registered view is dispatched by id in onClickListener. A view registered here
        // without a branch there ignores taps.
        backImg.setOnClickListener(this);
        deploymentImg.setOnClickListener(this);
        deploymentTypeText.setOnClickListener(this);
        deploymentTypeImg.setOnClickListener(this);
        deploymentMoreLl.setOnClickListener(this);
        deploymentBirthText.setOnClickListener(this);
        deploymentControlTimeAllImg.setOnClickListener(this);
        deploymentControlTimeCustomImg.setOnClickListener(this);
        deploymentControlSubmitLl.setOnClickListener(this);
        deploymentSexSelectImg.setOnClickListener(this);
        deploymentSexText.setOnClickListener(this);
        deploymentControlTimeSelectText.setOnClickListener(this);
        deploymentControlTimeSelectImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        MfrmFaceDeploymentViewDelegate delegate = null;

        if (this.delegate instanceof MfrmFaceDeploymentViewDelegate) {
            delegate = (MfrmFaceDeploymentViewDelegate) this.delegate;
        }

        int vId = v.getId();
        if (vId == R.id.deploymentImg) {
            // 人脸上传头像
            if (delegate != null) {
                delegate.showGetPicDialog(-1, TYPE_FACE_CHOOSE);
            }
        } else if (vId == R.id.deploymentTypeText || vId == R.id.deploymentTypeImg) {
            if (delegate != null) {
                delegate.showGetTypeDialog(typeList);
            }
        } else if (vId == R.id.deploymentMoreLl) {
            // Opening or closing the extra-fields section also moves the submit bar: a 30dp bottom
            // margin while the section is shown and 80dp while it is hidden. The setLayoutParams
            // call after the branch applies the new margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deploymentControlSubmitLl.getLayoutParams();
            if (deploymentMoreLayout.getVisibility() == View.GONE) {
                params.bottomMargin = DensityUtil.dip2px(context, 30f);
                deploymentMoreLayout.setVisibility(View.VISIBLE);
            } else {
                params.bottomMargin = DensityUtil.dip2px(context, 80f);
                deploymentMoreLayout.setVisibility(View.GONE);
            }
            deploymentControlSubmitLl.setLayoutParams(params);
        } else if (vId == R.id.deploymentBirthText) {
            // The first tap builds the popup anchored to the control-time layout and shows it.
            // Later taps dismiss it if it is open, or otherwise set the delegate again and reshow
            // it.
            if (birthdayTimeSelectWindows == null) {
                birthdayTimeSelectWindows = (TimeSelectWindows) new XPopup.Builder(getContext())
                        .atView(deploymentControlTimeLayout)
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
                        .asCustom(new TimeSelectWindows(getContext(), 1));
                birthdayTimeSelectWindows.setDelegate(this);
                birthdayTimeSelectWindows.show();
            } else if (birthdayTimeSelectWindows.isShow()) {
                birthdayTimeSelectWindows.dismiss();
            } else {
                birthdayTimeSelectWindows.setDelegate(this);
                birthdayTimeSelectWindows.show();
            }
        } else if (vId == R.id.deploymentControlTimeAllImg) {
            // This option is already active, so nothing changes.
            if (isControlTimeAllSelected) {
                return;
            }
            deploymentControlTimeAllImg.setImageResource(R.drawable.gender_select);
            deploymentControlTimeCustomImg.setImageResource(R.drawable.gender_unselect);
            isControlTimeAllSelected = true;
            // Hides the date-range row and swaps which divider lines are visible. The custom
            // branch below does the reverse, and ClearDeploymentInfo repeats this branch's state.
            deploymentControlTimeLayout.setVisibility(View.GONE);
            deploymentControlTimeLayoutLineOne.setVisibility(View.VISIBLE);
            deploymentControlTimeLayoutLineTwo.setVisibility(View.GONE);
            deploymentControlAreaLine.setVisibility(View.GONE);
        } else if (vId == R.id.deploymentControlTimeCustomImg) {
            if (!isControlTimeAllSelected) {
                return;
            }
            deploymentControlTimeAllImg.setImageResource(R.drawable.gender_unselect);
            deploymentControlTimeCustomImg.setImageResource(R.drawable.gender_select);
            isControlTimeAllSelected = false;
            deploymentControlTimeLayout.setVisibility(View.VISIBLE);
            deploymentControlTimeLayoutLineOne.setVisibility(View.GONE);
            deploymentControlTimeLayoutLineTwo.setVisibility(View.VISIBLE);
            deploymentControlAreaLine.setVisibility(View.VISIBLE);
        } else if (vId == R.id.deploymentControlTimeSelectText || vId == R.id.deploymentControlTimeSelectImg) {
            // Follows the same lazy create-or-toggle pattern as the birthday popup, but the window
            // is built with 2 instead of 1.
            if (deloymentTimeSelectWindows == null) {
                deloymentTimeSelectWindows = (TimeSelectWindows) new XPopup.Builder(getContext())
                        .atView(deploymentControlTimeLayout)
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
                        .asCustom(new TimeSelectWindows(getContext(), 2));
                deloymentTimeSelectWindows.setDelegate(this);
                deloymentTimeSelectWindows.show();
            } else if (deloymentTimeSelectWindows.isShow()) {
                deloymentTimeSelectWindows.dismiss();
            } else {
                deloymentTimeSelectWindows.setDelegate(this);
                deloymentTimeSelectWindows.show();
            }
        } else if (vId == R.id.rl_deploymentControlSubmit) {
            // Checks run in this order and stop at the first failure with a toast: a name equal to
            // the literal text "null", a missing photo path, no type (typeSelect below zero or a
            // blank label), an empty name, a non-empty ID number that IdcardUtils rejects, a
            // non-empty phone number that CheckInput.checkPhone rejects, and then the start date.
            // The delegate is called only after all of them pass.
            if ("null".equals(deploymentNameText.getText().toString().trim())) {
                T.showShort(context, R.string.face_input_deployment_target_name_not_be_null);
                return;
            }
            DeploymentInfo deploymentInfo = getDeploymentInfo();
            if (deploymentInfo == null) {
                return;
            }
            if (deploymentInfo.getTargetPicPath() == null || "".equals(deploymentInfo.getTargetPicPath())) {
                T.showShort(context, R.string.face_select_deployment_target_photo);
                return;
            }
            if (typeSelect < 0 || deploymentTypeText == null || "".equals(deploymentTypeText.getText().toString().trim())) {
                T.showShort(context, R.string.face_select_deployment_target_type);
                return;
            }
            if (deploymentInfo.getTargetCaption() == null || "".equals(deploymentInfo.getTargetCaption())) {
                T.showShort(context, R.string.face_input_deployment_target_name);
                return;
            }
            // ID number and phone are optional, so each is validated only when its field holds
            // text. The raw, untrimmed text is what gets checked here.
            if (!deploymentCardIdText.getText().toString().equals("")) {
                if (!IdcardUtils.validateCard(deploymentCardIdText.getText().toString())) {
                    T.showShort(context, R.string.please_input_ture_card_id);
                    return;
                }
            }

            if (!deploymentControlPoliceContactText.getText().toString().equals("")) {
                if (!CheckInput.checkPhone(deploymentControlPoliceContactText.getText().toString())) {
                    T.showShort(context, R.string.please_input_ture_phonenum);
                    return;
                }
            }

            try {
                // A result of 0 from checkStartTime blocks submit. If parsing throws, the
                // exception is only printed and the submit goes on. startTime is checked even when
                // the whole-period option is active.
                if (TimeSelectUtils.checkStartTime(startTime) == 0) {
                    T.showShort(context, R.string.please_input_ture_time);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (delegate != null) {
                delegate.onSubmitClicked(deploymentInfo);
            }
        } else if (vId == R.id.imgTitleLeftIcon) {
            if (delegate != null) {
                delegate.onClickBack();
            }
        } else if (vId == R.id.deploymentSexSelectImg || vId == R.id.deploymentSexText) {
            if (delegate != null) {
                delegate.showGetSexDialog();
            }
        }
    }

    /**
     * Turning off Glide's disk cache and adding a signature taken from the current time forces a
     * fresh load on every call, so a new picture saved under the same path is not served from the
     * cache. Paths that fail to load, such as the "" used by ClearDeploymentInfo, show the error
     * drawable. The face area turns white in every case.
     */
    public void setImg(String filePath) {
        targetPicPath = filePath;
        Glide.with(context).load(targetPicPath).diskCacheStrategy(DiskCacheStrategy.NONE).signature(new StringSignature(System.currentTimeMillis() + "")).error(R.drawable.img_default_error).into(deploymentImg);
        deploymentFaceRl.setBackgroundResource(R.color.white);
    }

    /**
     * Ignores a null or captionless type and only logs it, so the previous choice stays. Otherwise
     * it stores the id that submit checks and shows the caption.
     */
    public void setdeploymentTypeText(MfrmFaceDeploymentController.Entity_TargetType targetType) {
        if (targetType == null || TextUtils.isEmpty(targetType.caption)) {
            L.e("targetType == null || TextUtils.isEmpty(targetType.caption)");
            return;
        }
        typeSelect = targetType.id;
        deploymentTypeText.setText(targetType.caption);
    }

    /**
     * Shows a toast and returns when no types are loaded. The popup is built once from the current
     * typeList, spans the full screen width, is 300dp tall, and is shown at the bottom of the root
     * view.
     */
    private void showTypeSelectView() {
        if (typeList == null || typeList.size() == 0) {
            T.showShort(context, R.string.face_get_deployment_target_type);
            return;
        }
        if (typeListView == null) {
            typeListView = new PopupWindow(context);
            View view = LayoutInflater.from(context).inflate(R.layout.popview_face_deployment_typelist, null);
            ListView listView = (ListView) view.findViewById(R.id.popViewDeploymentTypeList);
            TypeListAdapter adapter = new TypeListAdapter(context, typeList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Has the same effect as setdeploymentTypeText, without its null and caption
                    // checks.
                    typeSelect = typeList.get(position).id;
                    deploymentTypeText.setText(typeList.get(position).caption);
                    typeListView.dismiss();
                }
            });
            typeListView.setContentView(view);
            typeListView.setWidth(ScreenUtils.getScreenWidth(context));
            typeListView.setHeight(DensityUtil.dip2px(context, 300f));
            typeListView.setOutsideTouchable(true);
            typeListView.setBackgroundDrawable(null);

        }
        typeListView.showAtLocation(deloymentRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示布控提示
     */
    public void showProgressView(boolean show) {
        if (show) {
            faceDeploymentCircleProgressBarView.showProgressBar();
        } else {
            faceDeploymentCircleProgressBarView.hideProgressBar();
        }
    }

    public void initTypeList(List<MfrmFaceDeploymentController.Entity_TargetType> typeList) {
        this.typeList = typeList;
    }

    /**
     * Copies every field into a new DeploymentInfo with trimmed text, and adds " 00:00:00" to the
     * birth date. For the custom period, the start gets " 00:00:00" and the end gets " 23:59:59",
     * so a range whose two ends fall on the same day covers that whole day. For the whole-period
     * option only time type 0 is set.
     */
    private DeploymentInfo getDeploymentInfo() {
        DeploymentInfo deploymentInfo = new DeploymentInfo();
        deploymentInfo.setTargetPicPath(targetPicPath);
        deploymentInfo.setTargetType(typeSelect);
        deploymentInfo.setTargetCaption(deploymentNameText.getText().toString().trim());
        deploymentInfo.setSex(selectSex);
        deploymentInfo.setTargetID(deploymentCardIdText.getText().toString().trim());
        deploymentInfo.setTargetBirthDate(deploymentBirthText.getText().toString().trim() + " 00:00:00");
        deploymentInfo.setTargetNativePlace(deploymentWombText.getText().toString().trim());
        deploymentInfo.setTargetNation(deploymentEthnicText.getText().toString().trim());
        deploymentInfo.setCaseNum(deploymentCaseNumText.getText().toString().trim());
        deploymentInfo.setControlUnit(deploymentControlUniText.getText().toString().trim());
        deploymentInfo.setTargetAddress(deploymentLivePlaceText.getText().toString().trim());
        deploymentInfo.setDescription(deploymentDescriptionText.getText().toString().trim());
        if (isControlTimeAllSelected) {
            deploymentInfo.setTimeType(0);
        } else {
            deploymentInfo.setTimeType(1);
            deploymentInfo.setStartTime(startTime + " 00:00:00");
            deploymentInfo.setEndTime(endTime + " 23:59:59");
        }

        deploymentInfo.setResponsiblePolice(deploymentControlPoliceText.getText().toString().trim());
        deploymentInfo.setPolicePhoneNum(deploymentControlPoliceContactText.getText().toString().trim());
        return deploymentInfo;
    }

    /**
     * 清空布控信息
     */
    public void ClearDeploymentInfo() {
        // Brings the form back to the state that initViews creates. setImg("") runs first and
        // paints the face area white, so the default drawable set at the end must come after it to
        // replace that background.
        targetPicPath = "";

        setImg(targetPicPath);
        typeSelect = -1;
        deploymentTypeText.setText("");
        deploymentNameText.setText("");

        setDeploymentSexText(TYPE_TARGET_SEX_MAN);
        deploymentCardIdText.setText("");
        deploymentBirthText.setText(getCurrentTime());
        deploymentWombText.setText("");
        deploymentEthnicText.setText("");
        deploymentCaseNumText.setText("");
        deploymentControlUniText.setText("");
        deploymentLivePlaceText.setText("");
        deploymentDescriptionText.setText("");

        isControlTimeAllSelected = true;
        deploymentControlTimeAllImg.setImageResource(R.drawable.gender_select);
        deploymentControlTimeCustomImg.setImageResource(R.drawable.gender_unselect);
        deploymentControlTimeLayout.setVisibility(View.GONE);
        deploymentControlTimeLayoutLineOne.setVisibility(View.VISIBLE);
        deploymentControlTimeLayoutLineTwo.setVisibility(View.GONE);
        deploymentControlAreaLine.setVisibility(View.GONE);
        startTime = getCurrentTime();
        endTime = getCurrentTime();
        deploymentControlTimeSelectText.setText(startTime + " " + getResources().getString(R.string.face_target_rege) + " " + endTime);

        deploymentControlPoliceText.setText("");
        deploymentControlPoliceContactText.setText("");

        // listUrls stays null until initGriview runs. Clearing it and then calling updateGriview
        // leaves one "000000" entry in the grid.
        if (listUrls != null) {
            listUrls.clear();
            updateGriview();
        }

        deploymentFaceRl.setBackgroundResource(R.drawable.face_img_deployment_default);
    }

    /**
     * 校验开始时间和截止时间，开始时间晚于截止时间时返回true
     */
    private boolean checkTimeRange(String startTime, String endTime) {
        // Returns true only when the start is strictly later than the end. Equal times, and any
        // string that fails to parse, give false, so the callers let such input through. Both
        // arguments must include a time part to match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            if (startDate.getTime() > endDate.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 生辰
    @Override
    public void onClickFilterConfirm(String string) {
        // Keeps the first ten characters, which is the yyyy-MM-dd date, and compares that date at
        // midnight with today at midnight. A birth date after today is rejected with a toast,
        // while today itself is accepted because the test is strictly later.
        String birth = string.substring(0, 10);
        if (checkTimeRange(birth + " 00:00:00", getCurrentTime() + " 00:00:00")) {
            T.showShort(context, getResources().getString(R.string.face_deloyment_select_birthday_error));
        } else {
            deploymentBirthText.setText(birth);
        }
    }

    // 自定义日期
    @Override
    public void onClickFilterConfirm(String start, String end) {
        // When the start is after the end, a toast is shown and the previous startTime and endTime
        // stay. Otherwise only the first ten characters of each are stored and the range label is
        // rebuilt.
        if (checkTimeRange(start, end)) {
            T.showShort(context, getResources().getString(R.string.pt_alarmmanage_filterdlg_selecttime_error));
        } else {
            startTime = start.substring(0, 10);
            endTime = end.substring(0, 10);
            deploymentControlTimeSelectText.setText(startTime + " " + getResources().getString(R.string.face_target_rege) + " " + endTime);
        }
    }

    @Override
    public void initData(Object... obj) {

    }

}
