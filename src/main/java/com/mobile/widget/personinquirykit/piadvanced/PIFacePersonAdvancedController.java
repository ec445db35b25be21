/*
 * Lets the user build an advanced face-search filter (time range, capture points, an age range and
 * eight facial attributes) and hands it back to the calling screen as an activity result. On
 * creation it reads earlier choices from the launching intent, shows the passed or default time
 * range, and requests the attribute option lists from PIWebModel; a Handler turns the reply into
 * BottomType lists and clears any popups built too early. Each row opens a lazily built XPopup,
 * and option rows first store which one opened in typeFlag so the shared closeBottomWindows
 * callback knows which selection field and label to update. The search button validates the ages,
 * turns each selection into an int code (-1 when unset), adds the chosen area device IDs, and
 * finishes with result code 200.
 */
package com.mobile.widget.personinquirykit.piadvanced;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.bean.AKUser;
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
import com.mobile.widget.personinquirykit.bean.PIFacePersomParam;
import com.mobile.widget.personinquirykit.bean.PIPostPersonParam;
import com.mobile.widget.personinquirykit.popwindow.BottomWidows;
import com.mobile.widget.personinquirykit.popwindow.FaceAreaListWindows;
import com.mobile.widget.personinquirykit.web.PIWebModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for every row and as the delegate for the time popup, the area
 * popup and all eight option popups, so their results arrive in onClickFilterConfirm,
 * onAreaListConfirm and closeBottomWindows below.
 */
public class PIFacePersonAdvancedController extends BaseController implements View.OnClickListener, AlarmTimeWidows.TimePopWindowsDelegate, FaceAreaListWindows.CrumbsAreaListDlgDelegate, BottomWidows.BottomWindowsDelegate {
    private ImageView mAdvancedBackImg;
    private TextView mFaceAdvanceTimeTxt;
    private LinearLayout mFaceAdvanceTimeLin;
    private TextView mFaceAdvanceAreaTxt;
    private LinearLayout mFaceAdvanceAreaLin;
    private EditText mFaceAdvanceMinAgeEdit;
    private LinearLayout mFaceAdvanceMinAgeLin;
    private EditText mFaceAdvanceMaxAgeEdit;
    private LinearLayout mFaceAdvanceMaxAgeLin;
    private TextView mFaceAdvancePointTx;
    private LinearLayout mFaceAdvancePointLin;
    private TextView mFaceAdvanceRaceTxt;
    private LinearLayout mFaceAdvanceRaceLin;
    private TextView mFaceAdvanceSexTxt;
    private LinearLayout mFaceAdvanceSexLin;
    private TextView mFaceAdvanceExpressionTxt;
    private LinearLayout mFaceAdvanceExpressionLin;
    private TextView mFaceAdvanceOpenMouthTxt;
    private LinearLayout mFaceAdvanceOpenMouthLin;
    private TextView mFaceAdvanceWearMaskTxt;
    private LinearLayout mFaceAdvanceWearMaskLin;
    private TextView mFaceAdvanceBeardedTxt;
    private LinearLayout mFaceAdvanceBeardedLin;
    private TextView mFaceAdvanceOpenEysTxt;
    private LinearLayout mFaceAdvanceOpenEysLin;
    private TextView mFaceAdvanceGlassesTxt;
    private LinearLayout mFaceAdvanceGlassesLin;
    private Button mAccessAdvancedSearchBtnPer;
    private View mAccessBgAlphaPer;
    private RelativeLayout mAdvancedRootviewCarinquirykit;
    private View mPerAccessBottomView;
    /**
     * Current range in "yyyy-MM-dd HH:mm" form, the pattern showTime parses; comPareInfo appends
     * ":00" and ":59" to reach full seconds before sending.
     */
    public String startTime = "";
    public String endTime = "";
    private String location;
    private String start;
    private String end;
    private AlarmTimeWidows alarmTimeWidows;
    private FaceAreaListWindows crumbsAreaListWindows;
    private BottomWidows raceWindws;
    private BottomWidows sexWindows;
    private BottomWidows smileWidows;
    private BottomWidows monthWindows;
    private BottomWidows maskWindows;
    private BottomWidows eysWindows;
    private BottomWidows glassWindows;
    /**
     * Chosen capture points; comPareInfo sends their device IDs and also returns the list itself
     * so the caller can pass it back in under the same key on the next launch.
     */
    List<ComDevice> blongList = new ArrayList<>();

    private List<BottomType> raceList = new ArrayList<>();
    private List<BottomType> sexList = new ArrayList<>();
    private List<BottomType> smileList = new ArrayList<>();
    private List<BottomType> monthList = new ArrayList<>();
    private List<BottomType> maskList = new ArrayList<>();
    private List<BottomType> eyeList = new ArrayList<>();
    private List<BottomType> glassList = new ArrayList<>();
    private BottomWidows breadWindows;
    private List<BottomType> breadList = new ArrayList<>();
    /**
     * Logged-in user, passed to the option-list request; it is read in onCreateFunc before that
     * request is made.
     */
    private AKUser user;
    /**
     * Last non-null option reply; it stays null until a request succeeds with data, and the
     * handler does nothing while it is null.
     */
    private PIFacePersomParam persomParam;
    /**
     * Current choice per attribute; null means nothing was picked, which comPareInfo sends as -1,
     * the same code as the first entry of each option list.
     */
    private BottomType race;
    private BottomType sex;
    private BottomType smile;
    private BottomType month;
    private BottomType mask;
    private BottomType bread;
    private BottomType eye;
    private BottomType glass;

    /**
     * Values stored in typeFlag by onClick so closeBottomWindows can tell which of the eight
     * popups produced a choice; each show method runs only after its matching value is set.
     */
    private final int WINDOWS_TYPE_RACE = 1;
    private final int WINDOWS_TYPE_SEX = 2;
    private final int WINDOWS_TYPE_SMILE = 3;
    private final int WINDOWS_TYPE_MONTH = 4;
    private final int WINDOWS_TYPE_MASK = 5;
    private final int WINDOWS_TYPE_EYE = 6;
    private final int WINDOWS_TYPE_GLASS = 7;
    private final int WINDOWS_TYPE_BREAD = 8;

    /**
     * Result code passed to setResult when the search is confirmed; the back button finishes
     * without setting any result.
     */
    private final int RESULTCODE = 200;
    /**
     * Stays -1 until an option row is tapped; while it is -1 no case in closeBottomWindows
     * matches, so a choice would change no field and no label.
     */
    private int typeFlag = -1;


    @Override
    protected void getBundleData() {
        // Extras written by the launching screen: the point label and the last start and end
        // times; any of them may be absent, and initView and initTime then keep their defaults.
        location = getIntent().getStringExtra("location");
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");

        // selectList and blongList then refer to the same list object, the one carried in the
        // extra.
        selectList = (List<ComDevice>) getIntent().getSerializableExtra("blongList");
        blongList = selectList;
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Order matters: initView binds the views before addListener attaches to them and before
        // initTime writes the range label; the option request comes last, and its reply only
        // touches lists and popups.
        setContentView(R.layout.activity_piface_person_advanced_controller);
        user = AKUserUtils.getUserInfo(this);
        initView();
        addListener();
        initTime();
        getFacePersonParamList();
    }

    private void initView() {


        mAdvancedBackImg = findViewById(R.id.img_advanced_back);
        mFaceAdvanceTimeTxt = findViewById(R.id.txt_face_advance_time);
        mFaceAdvanceTimeLin = findViewById(R.id.lin_face_advance_time);
        mFaceAdvanceAreaTxt = findViewById(R.id.txt_face_advance_area);
        mFaceAdvanceAreaLin = findViewById(R.id.lin_face_advance_area);
        mFaceAdvanceMinAgeEdit = findViewById(R.id.edit_face_advance_min_age);
        mFaceAdvanceMinAgeLin = findViewById(R.id.lin_face_advance_min_age);
        mFaceAdvanceMaxAgeEdit = findViewById(R.id.edit_face_advance_max_age);
        mFaceAdvanceMaxAgeLin = findViewById(R.id.lin_face_advance_max_age);
        mFaceAdvancePointTx = findViewById(R.id.tx_face_advance_point);
        mFaceAdvancePointLin = findViewById(R.id.lin_face_advance_point);
        mFaceAdvanceRaceTxt = findViewById(R.id.txt_face_advance_race);
        mFaceAdvanceRaceLin = findViewById(R.id.lin_face_advance_race);
        mFaceAdvanceSexTxt = findViewById(R.id.txt_face_advance_sex);
        mFaceAdvanceSexLin = findViewById(R.id.lin_face_advance_sex);
        mFaceAdvanceExpressionTxt = findViewById(R.id.txt_face_advance_expression);
        mFaceAdvanceExpressionLin = findViewById(R.id.lin_face_advance_expression);
        mFaceAdvanceOpenMouthTxt = findViewById(R.id.txt_face_advance_open_mouth);
        mFaceAdvanceOpenMouthLin = findViewById(R.id.lin_face_advance_open_mouth);
        mFaceAdvanceWearMaskTxt = findViewById(R.id.txt_face_advance_wear_mask);
        mFaceAdvanceWearMaskLin = findViewById(R.id.lin_face_advance_wear_mask);
        mFaceAdvanceBeardedTxt = findViewById(R.id.txt_face_advance_bearded);
        mFaceAdvanceBeardedLin = findViewById(R.id.lin_face_advance_bearded);
        mFaceAdvanceOpenEysTxt = findViewById(R.id.txt_face_advance_open_eys);
        mFaceAdvanceOpenEysLin = findViewById(R.id.lin_face_advance_open_eys);
        mFaceAdvanceGlassesTxt = findViewById(R.id.txt_face_advance_glasses);
        mFaceAdvanceGlassesLin = findViewById(R.id.lin_face_advance_glasses);
        mAccessAdvancedSearchBtnPer = findViewById(R.id.per_access_advanced_search_btn);
        mAccessBgAlphaPer = findViewById(R.id.per_access_bg_alpha);
        mAdvancedRootviewCarinquirykit = findViewById(R.id.carinquirykit_advanced_rootview);
        mPerAccessBottomView = findViewById(R.id.view_per_access_bottom);

        // Replaces the layout's default text only when a label was passed in; area choices made
        // later overwrite it in onAreaListConfirm.
        if (!TextUtil.isEmpty(location)) {
            mFaceAdvancePointTx.setText(location);
        }

    }

    /**
     * Rows without a listener here never reach onClick; the min and max age fields are plain
     * EditTexts that comPareInfo reads directly.
     */
    private void addListener() {
        mAdvancedBackImg.setOnClickListener(this);
        mFaceAdvanceTimeLin.setOnClickListener(this);
        mFaceAdvanceAreaLin.setOnClickListener(this);
        mFaceAdvancePointLin.setOnClickListener(this);
        mFaceAdvanceRaceLin.setOnClickListener(this);
        mFaceAdvanceSexLin.setOnClickListener(this);
        mFaceAdvanceExpressionLin.setOnClickListener(this);
        mFaceAdvanceOpenMouthLin.setOnClickListener(this);
        mFaceAdvanceWearMaskLin.setOnClickListener(this);
        mFaceAdvanceBeardedLin.setOnClickListener(this);
        mFaceAdvanceOpenEysLin.setOnClickListener(this);
        mFaceAdvanceGlassesLin.setOnClickListener(this);
        mAccessAdvancedSearchBtnPer.setOnClickListener(this);
    }

    private void getFacePersonParamList() {
        // The reply is only stored here; building the lists and dropping popups is left to the
        // handler, so that work runs on the handler's thread and not inside the network callback.
        PIWebModel.getInstance().getFacePersonParamListWithSuccess(user, new NetCallback<PIFacePersomParam>() {
            @Override
            public void onSuccessed(PIFacePersomParam param) {
                // A null reply keeps the previous value but still posts the message, which the
                // handler ignores if nothing has been stored yet.
                if (param != null) {
                    persomParam = param;
                }
                handler.sendEmptyMessage(0);
            }

            // On failure nothing changes: the option lists stay empty, and an option popup opened
            // later is built with no rows and zero height.
            @Override
            public void onFailed(int errorCode) {
            }
        });
    }

    /**
     * Created with the one-argument constructor during field initialisation, so it delivers
     * messages on the looper of the thread that constructed this activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (persomParam != null) {
                    // The four attributes in the comment below share the "other" list, but each
                    // call builds a fresh list of new BottomType objects, so the four popups never
                    // share entries.
                    List<PIFacePersomParam.ParamObject> other = persomParam.getOther();
                    //张嘴、胡须、口罩、睁眼
                    monthList = paramObject2BottomType(other);
                    breadList = paramObject2BottomType(other);
                    maskList = paramObject2BottomType(other);
                    eyeList = paramObject2BottomType(other);

                    //笑容
                    List<PIFacePersomParam.ParamObject> smile = persomParam.getSmile();
                    smileList = paramObject2BottomType(smile);

                    //性别
                    List<PIFacePersomParam.ParamObject> sex = persomParam.getSex();
                    sexList = paramObject2BottomType(sex);


                    //人种
                    List<PIFacePersomParam.ParamObject> race = persomParam.getRace();
                    raceList = paramObject2BottomType(race);


                    //眼镜
                    List<PIFacePersomParam.ParamObject> eyeGlass = persomParam.getEyeGlass();
                    glassList = paramObject2BottomType(eyeGlass);

                    // Popups built before the options arrived hold the old lists, so they are
                    // built again on the next open.
                    raceWindws = dropWindow(raceWindws);
                    sexWindows = dropWindow(sexWindows);
                    smileWidows = dropWindow(smileWidows);
                    monthWindows = dropWindow(monthWindows);
                    maskWindows = dropWindow(maskWindows);
                    eysWindows = dropWindow(eysWindows);
                    glassWindows = dropWindow(glassWindows);
                    breadWindows = dropWindow(breadWindows);

                }

            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    private void initTime() {
        String startT;
        String endT;
        // By default the range covers the whole current day: today's date followed by " 00:00" and
        // by " 23:59".
        startTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00";
        endTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59";

        // Passed values are used only when both are present; if just one arrived, both fall back
        // to today, so the range never mixes a passed time with a default one.
        if (TextUtil.isEmpty(start) || TextUtil.isEmpty(end)) {
            startT = startTime;
            endT = endTime;
        } else {
            startTime = start;
            endTime = end;
            startT = start;
            endT = end;
        }
        showTime(startT, endT);
    }

    private void showTime(String start, String end) {
        // For display only: it parses with the full pattern and reformats without the year, so
        // input ending in "08:30" shows as "MM-dd 08:30", with the range separator string between
        // start and end.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
        try {
            start = sdf1.format(sdf.parse(start));
            end = sdf1.format(sdf.parse(end));
            mFaceAdvanceTimeTxt.setText(start + getResources().getString(R.string.piaccess_main_filterdlg_time_range) + end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    private void showBlongArea() {

        // The popup is built once and reused; later taps toggle it, so a second tap while it is
        // open closes it.
        if (crumbsAreaListWindows == null) {
            // It is anchored below mPerAccessBottomView with a height cap of 350dp converted to
            // pixels; unlike the option popups, it opens the soft keyboard when shown.
            crumbsAreaListWindows = (FaceAreaListWindows) new XPopup.Builder(this)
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
                    }).asCustom(new FaceAreaListWindows(this, true, 1, "ORG_DEVICE"));
            crumbsAreaListWindows.setDelegate(this);
            crumbsAreaListWindows.show();

        } else {
            if (crumbsAreaListWindows.isShow()) {
                crumbsAreaListWindows.dismiss();
            } else {
                // The delegate is set again on each reopen before show.
                crumbsAreaListWindows.setDelegate(this);
                crumbsAreaListWindows.show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each option branch sets typeFlag before it opens its popup, because closeBottomWindows
        // reads typeFlag, not the popup, to decide where the choice goes.
        int id = v.getId();
        if (id == R.id.img_advanced_back) {
            finish();
        } else if (id == R.id.lin_face_advance_time) {
            showTimeView();
        } else if (id == R.id.lin_face_advance_area) {
        } else if (id == R.id.lin_face_advance_point) {
            showBlongArea();
        } else if (id == R.id.lin_face_advance_race) {
            typeFlag = WINDOWS_TYPE_RACE;
            showRaceWindow();
        } else if (id == R.id.lin_face_advance_sex) {
            typeFlag = WINDOWS_TYPE_SEX;
            showSexWindow();
        } else if (id == R.id.lin_face_advance_expression) {
            typeFlag = WINDOWS_TYPE_SMILE;
            showSmileWindow();
        } else if (id == R.id.lin_face_advance_open_mouth) {
            typeFlag = WINDOWS_TYPE_MONTH;
            showMonthWindow();
        } else if (id == R.id.lin_face_advance_wear_mask) {
            typeFlag = WINDOWS_TYPE_MASK;
            showMaskWindow();

        } else if (id == R.id.lin_face_advance_bearded) {
            typeFlag = WINDOWS_TYPE_BREAD;
            showBreadWindow();

        } else if (id == R.id.lin_face_advance_open_eys) {
            typeFlag = WINDOWS_TYPE_EYE;
            showEyeWindow();
        } else if (id == R.id.lin_face_advance_glasses) {
            typeFlag = WINDOWS_TYPE_GLASS;
            showGlassWindow();
        } else if (id == R.id.per_access_advanced_search_btn) {
            comPareInfo();
        }
    }


    /**
     * 对比高级查询条件
     */
    private void comPareInfo() {
        // The param is filled step by step; any validation failure returns before setResult, so
        // the screen stays open and the caller receives nothing.
        PIPostPersonParam param = new PIPostPersonParam();

        // Stored times have minute precision; adding seconds makes the range include its last
        // minute, so "... 23:59" is sent as "... 23:59:59".
        param.setStarTime(startTime + ":00");
        param.setEndTime(endTime + ":59");

        //对比最小年龄
        String ageMin = "0";
        //对比最大年龄
        String ageMax = "120";
        // Empty fields fall back to 0 and 120, so leaving both empty sends the full 0 to 120
        // range.
        String edtAgeMin = mFaceAdvanceMinAgeEdit.getText().toString();
        String edtAgeMax = mFaceAdvanceMaxAgeEdit.getText().toString();
        int ageS;
        int ageM;
        try {
            if (!TextUtil.isEmpty(edtAgeMin)) {
                ageMin = edtAgeMin;
            }
            if (!TextUtil.isEmpty(edtAgeMax)) {
                ageMax = edtAgeMax;

            }
            // Text that is not an int, such as "abc" or a number beyond int range, throws
            // NumberFormatException, and the method returns silently with no toast.
            ageS = Integer.parseInt(ageMin);
            ageM = Integer.parseInt(ageMax);
            // The checks run in this order, so the first that fails picks the message. Example:
            // min "130" with max left empty gives 130 and 120; neither is negative, but 120 < 130,
            // so the max-smaller message shows, not the over-120 one.
            if (ageS < 0 || ageM < 0) {
                ToastUtils.showShort(R.string.mag_age_is_small);
                return;
            }
            if (ageM < ageS) {
                ToastUtils.showShort(R.string.msg_age_max_small);
                return;
            }
            if (ageM > 120) {
                ToastUtils.showShort(R.string.msg_age_more_120);
                return;
            }

            // Equal bounds, such as 30 and 30, pass all three checks and are sent as given.
            param.setSmallAge(ageS);
            param.setBigAge(ageM);

            //性别
            if (sex != null) {
                // Each attribute sends its typeId parsed as an int, or -1 when nothing was chosen;
                // a code that does not parse also lands in the catch below and cancels the search.
                param.setGender(Integer.parseInt(sex.getTypeId()));
            } else {
                param.setGender(-1);

            }
            //人种
            if (race != null) {
                param.setRace(Integer.parseInt(race.getTypeId()));
            } else {
                param.setRace(-1);

            }

            //微笑
            if (smile != null) {
                param.setSmile(Integer.parseInt(smile.getTypeId()));
            } else {
                param.setSmile(-1);

            }


            //张嘴
            if (month != null) {
                param.setMonthOpen(Integer.parseInt(month.getTypeId()));
            } else {
                param.setMonthOpen(-1);

            }

            //睁眼
            if (eye != null) {
                param.setEyeopen(Integer.parseInt(eye.getTypeId()));
            } else {
                param.setEyeopen(-1);

            }

            //眼镜
            if (glass != null) {
                param.setEyeglasses(Integer.parseInt(glass.getTypeId()));
            } else {
                param.setEyeglasses(-1);

            }

            //胡须
            if (bread != null) {
                param.setBread(Integer.parseInt(bread.getTypeId()));
            } else {
                param.setBread(-1);

            }

            //口罩
            if (mask != null) {
                param.setMask(Integer.parseInt(mask.getTypeId()));
            } else {
                param.setMask(-1);
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // Area IDs are set only when at least one point is chosen; otherwise the param's area list
        // is left as the bean initialises it.
        if (!blongList.isEmpty()) {
            List<String> blong = new ArrayList<>();
            for (int i = 0; i < blongList.size(); i++) {
                blong.add(blongList.get(i).getDeviceId());
            }
            param.setsAreaIdList(blong);
        }


        Intent intent = new Intent();
        intent.putExtra("param", param);
        // The chosen points go back as well, under the same "blongList" key that getBundleData
        // reads, so the caller can relaunch this screen with them.
        intent.putExtra("blongList", (Serializable) blongList);
        setResult(RESULTCODE, intent);
        finish();
    }


    /**
     * Builds the popup on the first tap from glassList as it is at that moment, 52dp per row: the
     * "-1" entry plus two codes gives 3 * 52 = 156dp. Later taps toggle it; the handler clears it
     * once options load so an empty copy built earlier is not reused.
     */
    private void showGlassWindow() {
        if (glassWindows == null) {
            glassWindows = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, glassList, DensityUtil.dip2px(this, glassList.size() * 52)));

            // The delegate is set only at creation; the reused popup keeps this activity as its
            // delegate.
            glassWindows.setBottomWindowsDelegate(this);
            glassWindows.show();
        } else {
            if (glassWindows.isShow()) {
                glassWindows.dismiss();
            } else {
                glassWindows.show();
            }
        }

    }

    /**
     * Same build-once-then-toggle pattern over eyeList; the choice reaches the eye field only
     * because onClick set typeFlag to WINDOWS_TYPE_EYE first.
     */
    private void showEyeWindow() {


        if (eysWindows == null) {
            eysWindows = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, eyeList, DensityUtil.dip2px(this, eyeList.size() * 52)));

            eysWindows.setBottomWindowsDelegate(this);
            eysWindows.show();
        } else {
            if (eysWindows.isShow()) {
                eysWindows.dismiss();
            } else {
                eysWindows.show();
            }
        }

    }

    /**
     * Same pattern over breadList for the bearded row, paired with WINDOWS_TYPE_BREAD in onClick
     * and closeBottomWindows.
     */
    private void showBreadWindow() {
        if (breadWindows == null) {
            breadWindows = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, breadList, DensityUtil.dip2px(this, breadList.size() * 52)));

            breadWindows.setBottomWindowsDelegate(this);
            breadWindows.show();
        } else {
            if (breadWindows.isShow()) {
                breadWindows.dismiss();
            } else {
                breadWindows.show();
            }
        }

    }

    /**
     * Same pattern over maskList; its height follows the list size at the moment the popup is
     * built.
     */
    private void showMaskWindow() {


        if (maskWindows == null) {
            maskWindows = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, maskList, DensityUtil.dip2px(this, maskList.size() * 52)));

            maskWindows.setBottomWindowsDelegate(this);
            maskWindows.show();
        } else {
            if (maskWindows.isShow()) {
                maskWindows.dismiss();
            } else {
                maskWindows.show();
            }
        }


    }

    /**
     * Same pattern over monthList for the open-mouth row, paired with WINDOWS_TYPE_MONTH.
     */
    private void showMonthWindow() {


        if (monthWindows == null) {
            monthWindows = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, monthList, DensityUtil.dip2px(this, monthList.size() * 52)));

            monthWindows.setBottomWindowsDelegate(this);
            monthWindows.show();
        } else {
            if (monthWindows.isShow()) {
                monthWindows.dismiss();
            } else {
                monthWindows.show();
            }
        }


    }


    /**
     * Same pattern over smileList for the expression row, paired with WINDOWS_TYPE_SMILE.
     */
    private void showSmileWindow() {

        if (smileWidows == null) {
            smileWidows = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, smileList, DensityUtil.dip2px(this, smileList.size() * 52)));

            smileWidows.setBottomWindowsDelegate(this);
            smileWidows.show();
        } else {
            if (smileWidows.isShow()) {
                smileWidows.dismiss();
            } else {
                smileWidows.show();
            }
        }


    }

    /**
     * Same pattern over sexList; until options load the list is empty and the popup has zero
     * height.
     */
    private void showSexWindow() {

        if (sexWindows == null) {
            sexWindows = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, sexList, DensityUtil.dip2px(this, sexList.size() * 52)));

            sexWindows.setBottomWindowsDelegate(this);
            sexWindows.show();
        } else {
            if (sexWindows.isShow()) {
                sexWindows.dismiss();
            } else {
                sexWindows.show();
            }
        }


    }

    /**
     * Same pattern over raceList, paired with WINDOWS_TYPE_RACE.
     */
    private void showRaceWindow() {

        if (raceWindws == null) {
            raceWindws = (BottomWidows) new XPopup.Builder(this)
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
                    }).asCustom(new BottomWidows(this, raceList, DensityUtil.dip2px(this, raceList.size() * 52)));

            raceWindws.setBottomWindowsDelegate(this);
            raceWindws.show();
        } else {
            if (raceWindws.isShow()) {
                raceWindws.dismiss();
            } else {
                raceWindws.show();
            }
        }


    }

    /**
     * The time popup is built once and never dropped by the handler, unlike the option popups,
     * since its content does not depend on the loaded options.
     */
    private void showTimeView() {

        if (alarmTimeWidows == null) {
            alarmTimeWidows = (AlarmTimeWidows) new XPopup.Builder(this)
                    .atView(mPerAccessBottomView)
                    .popupPosition(PopupPosition.Bottom)
                    .autoDismiss(true)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {

                            // Runs on every show, so reopening preloads the last confirmed range
                            // and not the one from first creation; the field is already assigned
                            // when onShow fires because show is called after the assignment.
                            if (!TextUtil.isEmpty(startTime) && !TextUtil.isEmpty(endTime)) {
                                alarmTimeWidows.setmTime(startTime, endTime);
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
    public void onClickFilterConfirm(String beginTime, String endTime) {
        // The parameter endTime hides the field, hence this.endTime; values are stored before
        // showTime, so even a label that fails to parse leaves the new range for comPareInfo.
        startTime = beginTime;
        this.endTime = endTime;
        showTime(beginTime, endTime);
        if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
            alarmTimeWidows.dismiss();
        }
    }

    @Override
    public void onAreaListReset() {

    }

    List<ComDevice> selectList = new ArrayList<>();

    @Override
    public void onAreaListConfirm(List<ComDevice> blongList, int maxSelect) {

        // The popup is closed before the selection is applied, whether or not the selection turns
        // out empty.
        if (crumbsAreaListWindows != null && crumbsAreaListWindows.isShow()) {
            crumbsAreaListWindows.dismiss();
        }

        // Confirming an empty or null selection keeps the previous points and the previous label.
        if (blongList != null && !blongList.isEmpty()) {
            this.blongList = blongList;
            selectList = blongList;
            String area = "";
            // Captions are joined with commas and no spaces: points captioned A, B and C give
            // "A,B,C", and a single point gives just its caption.
            for (int i = 0; i < blongList.size(); i++) {
                area = area + blongList.get(i).getCaption();
                if (i < blongList.size() - 1) {
                    area = area + ",";
                }
            }
            mFaceAdvancePointTx.setText(area);
        }

    }


    @Override
    public void closeBottomWindows(BottomType bottomType) {
        // The label to update is picked in the same switch; it stays null when typeFlag matches no
        // case, which skips the setText below.
        TextView txtTv = null;
        switch (typeFlag) {
            case WINDOWS_TYPE_RACE:
                this.race = bottomType;
                // The popup is dismissed only when it is showing.
                if (raceWindws != null && raceWindws.isShow()) {
                    raceWindws.dismiss();
                }
                txtTv = mFaceAdvanceRaceTxt;
                break;
            case WINDOWS_TYPE_SEX:
                this.sex = bottomType;
                if (sexWindows != null && sexWindows.isShow()) {
                    sexWindows.dismiss();
                }
                txtTv = mFaceAdvanceSexTxt;
                break;
            case WINDOWS_TYPE_SMILE:
                this.smile = bottomType;
                if (smileWidows != null && smileWidows.isShow()) {
                    smileWidows.dismiss();
                }
                txtTv = mFaceAdvanceExpressionTxt;
                break;
            case WINDOWS_TYPE_MONTH:
                this.month = bottomType;
                if (monthWindows != null && monthWindows.isShow()) {
                    monthWindows.dismiss();
                }
                txtTv = mFaceAdvanceOpenMouthTxt;
                break;
            case WINDOWS_TYPE_MASK:
                this.mask = bottomType;
                if (maskWindows != null && maskWindows.isShow()) {
                    maskWindows.dismiss();
                }
                txtTv = mFaceAdvanceWearMaskTxt;
                break;
            case WINDOWS_TYPE_EYE:
                this.eye = bottomType;
                if (eysWindows != null && eysWindows.isShow()) {
                    eysWindows.dismiss();
                }
                txtTv = mFaceAdvanceOpenEysTxt;

                break;
            case WINDOWS_TYPE_GLASS:
                this.glass = bottomType;
                if (glassWindows != null && glassWindows.isShow()) {
                    glassWindows.dismiss();
                }
                txtTv = mFaceAdvanceGlassesTxt;
                break;
            case WINDOWS_TYPE_BREAD:
                this.bread = bottomType;
                if (breadWindows != null && breadWindows.isShow()) {
                    breadWindows.dismiss();
                }
                txtTv = mFaceAdvanceBeardedTxt;
                break;
        }

        if (txtTv != null) {
            // Choosing the first entry shows the hit_not_contro text and later sends -1, the same
            // as choosing nothing.
            txtTv.setText(bottomType.getValue());
        }


    }


    /**
     * Returns an empty list when the input is null or empty. Otherwise the first entry
     * is always the "-1" option, so choosing it sends the same -1 as choosing nothing.
     */
    private List<BottomType> paramObject2BottomType(List<PIFacePersomParam.ParamObject> paramObjects) {
        // Each code becomes a typeId that comPareInfo parses as an int. Example: entries with
        // codes "1" and "2" give three rows with typeIds "-1", "1" and "2".
        List<BottomType> bottomTypeList = new ArrayList<>();

        if (paramObjects != null && !paramObjects.isEmpty()) {
            BottomType bottomType0 = new BottomType();
            bottomType0.setTypeId("-1");
            bottomType0.setValue(getResources().getString(R.string.hit_not_contro));
            bottomTypeList.add(bottomType0);
            for (int i = 0; i < paramObjects.size(); i++) {
                PIFacePersomParam.ParamObject paramObject = paramObjects.get(i);
                BottomType bottomType = new BottomType();
                String code = paramObject.getCode();
                String name = paramObject.getName();
                bottomType.setTypeId(code);
                bottomType.setValue(name);
                bottomTypeList.add(bottomType);
            }
        }
        return bottomTypeList;
    }

    /**
     * Dismisses a cached option popup if it is showing and returns null so it is built again.
     */
    private BottomWidows dropWindow(BottomWidows windows) {
        // Dismissing before dropping the reference closes a popup that is open on screen, so it
        // does not stay visible after the field is cleared.
        if (windows != null && windows.isShow()) {
            windows.dismiss();
        }
        return null;
    }

    /**
     * Notification callbacks with no handling on this screen.
     */
    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    //    输入框输入完毕点击空白处隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, and the event is still passed to super in
        // every case, so the tap also reaches the view it lands on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A null focus fails the instanceof test in isShouldHideKeyboard, so v.getWindowToken
            // is reached only for a focused EditText.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            // Example: an EditText at left 100, top 400, width 200, height 80; a tap at x 150, y
            // 420 keeps the keyboard, while x exactly 100 counts as outside because the
            // comparisons are strict.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has no token, and nothing is hidden then.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }
}
