/*
 * Drives a two-step form that fills one SaveCollRecordBean for a person matched by a face search
 * and hands it to a host delegate. initData creates the bean, fills the name and ID-card fields
 * from the search result, loads the face and ID-card photos through Glide, asks the host for the
 * check-type dictionary, and posts MSG_LOAD_DATA so a worker thread parses province.json into
 * three index-aligned picker lists. Text watchers, gender taps and option pickers write into the
 * bean as the user edits. Native-place and address strings are kept in separate fields and merged
 * into the bean only on save. initData must run before any input event, because every watcher and
 * click branch dereferences the bean it creates.
 */
package com.mobile.smartkit.personcollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.baidu.location.Address;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.bean.GetDictionaryCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.JsonBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.smartkit.personcollection.common.util.GetJsonDataUtil;
import com.mobile.smartkit.personcollection.common.util.NationUtil;
import com.mobile.smartkit.personcollection.common.util.PC_SharedPreferencesUtils;
import com.mobile.smartkit.personcollection.common.util.ProviceUtil;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.IdcardUtils;
import com.mobile.support.common.view.TimeSelectWindows;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;
import com.mobile.support.common.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements TimeSelectWindowsDelegate so a TimeSelectWindows can report a picked date through
 * onClickFilterConfirm. Each host callback first checks the BaseView delegate with instanceof, so
 * a delegate of any other type receives no events.
 */
public class PCPersonCollectionView extends BaseView implements TimeSelectWindows.TimeSelectWindowsDelegate {

    private ImageView smartkit_back;
    private PopupWindow typeListView;
    private PopupWindow nationListView;

    /**
     * The next and save callbacks receive the view's own SaveCollRecordBean instance, the same
     * object the watchers and pickers keep changing.
     */
    public interface PCPersonCollectionViewDelegate {
        void onClickBack();

        /**
         * initData calls this after building the bean, and initDict is the public entry that
         * accepts the check-type dictionary.
         */
        void getType();

        void onClickNextButton(SaveCollRecordBean saveCollRecordBean);

        void onClickPreviousButton();

        void onClickSaveButton(SaveCollRecordBean saveCollRecordBean);
    }

    private TextView smartkit_next_btn;
    private TextView smartkit_prev_btn;
    private TextView smartkit_save_btn;

    /**
     * btn_group1 is the button bar for step one and btn_group2 the bar for step two; nextStep and
     * the previous-button branch always toggle them as a pair.
     */
    private LinearLayout btn_group1, btn_group2;
    private LinearLayout person_collection_pictures;

    private ImageView img_target_pic_one;
    private ImageView img_target_pic_two;
    private RelativeLayout smartkit_person_collection_step_1;
    private RelativeLayout smartkit_person_collection_step_2;

    private NestedScrollView smartkit_scrollview1;
    private NestedScrollView smartkit_scrollview2;

    private ImageView smartkit_sex_male_img; // 男
    private ImageView smartkit_sex_femael_img; // 女

    private EditText smartkit_add_deployment_title_edit; // 姓名
    private EditText smartkit_face_target_idcard_edit; // 证件号
    private EditText smartkit_face_target_phoneNumber_edit; // 手机号
    private TextView smartkit_face_target_birthday_txt; // 选择生日
    private TextView smartkit_face_target_nation_txt; // 选择民族
    private TextView smartkit_face_target_hometown_txt; // 选择籍贯
    private EditText smartkit_face_target_hometown_edit; // 填写籍贯
    private TextView smartkit_face_target_curaddress_txt; // 选择地址
    private EditText smartkit_face_target_curaddress_edit; // 填写地址
    private View bottomView;
    private TextView smartkit_face_target_type_txt;
    private RelativeLayout smartkit_face_target_type_ll;
    /**
     * Server paths from initData; when non-empty they are stored in the bean as given, while the
     * displayed URL is rebuilt from the platform host.
     */
    private String facePhoto;
    private String idCardPhoto;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Check-type options, replaced as a whole by initDict; the type picker indexes this list
     * directly, so the picker must be rebuilt whenever it changes.
     */
    private List<GetDictionaryCallbackBean> dictionaryCallbackBeans = new ArrayList<>();

    /**
     * Filled from NationUtil the first time the nation picker opens while the list is still empty.
     */
    private List<GetDictionaryCallbackBean> nationList = new ArrayList<GetDictionaryCallbackBean>();

    /**
     * Created in initData; every watcher, click branch and picker listener writes into it.
     */
    private SaveCollRecordBean saveCollRecordBean;
    private TimeSelectWindows timeSelectWindows;
    /**
     * isClickNativePlace is static, so it is shared by every instance in the process. isLoaded
     * belongs to this instance and stays true after its successful region parse.
     */
    private static boolean isClickNativePlace;
    private boolean isLoaded;
    private RelativeLayout smartkit_face_target_hometown_rl;
    private RelativeLayout smartkit_face_target_curaddress_rl;
    private View view_step_2;
    /**
     * proviceData and addressData hold the region chosen by picker or ID number, and the Detail
     * fields hold typed text; save joins each pair with no separator, so region "ABC" and detail
     * "12 Road" become "ABC12 Road".
     */
    private String proviceData = "";
    private String proviceDetail = "";
    private String addressData = "";
    private String addressDetail = "";

    public PCPersonCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout directly to this view, which lets
        // initViews find every child with findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_person_collection_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Callers pass three entries in order: the ID-card photo path, the face photo path, then a
        // SearchLibSyncCallbackBean.
        if (data == null) {
            L.e("data == null");
            return;
        }
        idCardPhoto = (String) data[0];
        facePhoto = (String) data[1];

        SearchLibSyncCallbackBean searchLibSyncCallbackBean = (SearchLibSyncCallbackBean) data[2];
        // The bean is created before the setText calls below because setText fires the text
        // watchers, which write into it; setting the ID number can also select a gender, a
        // birthday and a hometown.
        saveCollRecordBean = new SaveCollRecordBean();
        if (searchLibSyncCallbackBean.getTargetName() != null) {
            smartkit_add_deployment_title_edit.setText(searchLibSyncCallbackBean.getTargetName());
        }
        if (searchLibSyncCallbackBean.getTargetIdCard() != null) {
            smartkit_face_target_idcard_edit.setText(searchLibSyncCallbackBean.getTargetIdCard());
        }
        // faceId and alarmId are copied unchanged from the search result, tying the saved record
        // to it.
        saveCollRecordBean.setFaceId(searchLibSyncCallbackBean.getFaceId());
        saveCollRecordBean.setAlarmId(searchLibSyncCallbackBean.getAlarmId());

        if (!StringUtil.isEmpty(idCardPhoto)) {
            AKUser akUser = AKUserUtils.getUserInfo(getContext());
            String url;
            if (idCardPhoto.indexOf("http") == -1) {
                url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + idCardPhoto;
            } else {
                url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + TextUtil.urlPath(idCardPhoto);
            }

            Glide.with(getContext())
                    .load(url)
                    .error(R.mipmap.img_default_error)
                    .into(img_target_pic_two);
            // The bean keeps the raw path, not the URL built for display.
            saveCollRecordBean.setIdPhoto(idCardPhoto);
        } else {
            // With no ID-card photo the default card image is shown and idPhoto in the bean stays
            // unset.
            Glide.with(getContext())
                    .load(R.mipmap.smartkit_default_card)
                    .error(R.mipmap.smartkit_default_card)
                    .into(img_target_pic_two);
        }

        // Mirrors the ID-card branch, using the face placeholder as both the error and the empty
        // image and filling targetImage.
        if (!StringUtil.isEmpty(facePhoto)) {
            AKUser akUser = AKUserUtils.getUserInfo(getContext());
            String url;
            if (facePhoto.indexOf("http") == -1) {
                url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + facePhoto;
            } else {
                url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + TextUtil.urlPath(facePhoto);
            }

            Glide.with(getContext())
                    .load(url)
                    .error(R.drawable.smartkit_img_face_target)
                    .into(img_target_pic_one);
            saveCollRecordBean.setTargetImage(facePhoto);
        } else {
            Glide.with(getContext())
                    .load(R.drawable.smartkit_img_face_target)
                    .error(R.drawable.smartkit_img_face_target)
                    .into(img_target_pic_one);
        }

        if (delegate instanceof PCPersonCollectionViewDelegate) {
            ((PCPersonCollectionViewDelegate) delegate).getType();
        }

        // Parsing starts on a worker thread; until MSG_LOAD_SUCCESS sets isLoaded, taps on the
        // hometown and address rows do nothing.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    protected void initViews() {
        // addListener registers handlers on these references, so this lookup has to complete
        // first.
        smartkit_back = (ImageView) findViewById(R.id.smartkit_back);
        smartkit_next_btn = (TextView) findViewById(R.id.smartkit_next_btn);
        smartkit_prev_btn = (TextView) findViewById(R.id.smartkit_prev_btn);
        smartkit_save_btn = (TextView) findViewById(R.id.smartkit_save_btn);
        btn_group1 = (LinearLayout) findViewById(R.id.btn_group1);
        btn_group2 = (LinearLayout) findViewById(R.id.btn_group2);
        person_collection_pictures = (LinearLayout) findViewById(R.id.person_collection_pictures);
        img_target_pic_one = (ImageView) findViewById(R.id.img_target_pic_one);
        img_target_pic_two = (ImageView) findViewById(R.id.img_target_pic_two);
        smartkit_scrollview1 = (NestedScrollView) findViewById(R.id.smartkit_scrollview1);
        smartkit_scrollview2 = (NestedScrollView) findViewById(R.id.smartkit_scrollview2);
        smartkit_scrollview2 = (NestedScrollView) findViewById(R.id.smartkit_scrollview2);
        smartkit_sex_femael_img = (ImageView) findViewById(R.id.smartkit_sex_femael_img); // 女
        smartkit_sex_male_img = (ImageView) findViewById(R.id.smartkit_sex_male_img);// 男
        smartkit_add_deployment_title_edit = (EditText) findViewById(R.id.smartkit_add_deployment_title_edit);
        smartkit_face_target_idcard_edit = (EditText) findViewById(R.id.smartkit_face_target_idcard_edit);
        smartkit_face_target_phoneNumber_edit = (EditText) findViewById(R.id.smartkit_face_target_phoneNumber_edit);
        smartkit_face_target_birthday_txt = (TextView) findViewById(R.id.smartkit_face_target_birthday_txt);
        smartkit_face_target_nation_txt = (TextView) findViewById(R.id.smartkit_face_target_nation_txt);
        smartkit_face_target_hometown_txt = (TextView) findViewById(R.id.smartkit_face_target_hometown_txt);
        smartkit_face_target_hometown_edit = (EditText) findViewById(R.id.smartkit_face_target_hometown_edit);
        smartkit_face_target_curaddress_txt = (TextView) findViewById(R.id.smartkit_face_target_curaddress_txt);
        smartkit_face_target_curaddress_edit = (EditText) findViewById(R.id.smartkit_face_target_curaddress_edit);
        bottomView = findViewById(R.id.bottom_view);
        smartkit_face_target_type_txt = (TextView) findViewById(R.id.smartkit_face_target_type_txt);
        smartkit_face_target_type_ll = (RelativeLayout) findViewById(R.id.smartkit_face_target_type_ll);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        smartkit_face_target_hometown_rl = (RelativeLayout) findViewById(R.id.smartkit_face_target_hometown_rl);
        smartkit_face_target_curaddress_rl = (RelativeLayout) findViewById(R.id.smartkit_face_target_curaddress_rl);
        view_step_2 = findViewById(R.id.view_step_2);
        smartkit_person_collection_step_1 = (RelativeLayout) findViewById(R.id.smartkit_person_collection_step_1);
        smartkit_person_collection_step_2 = (RelativeLayout) findViewById(R.id.smartkit_person_collection_step_2);
    }

    @Override
    protected void addListener() {
        smartkit_back.setOnClickListener(this);
        smartkit_next_btn.setOnClickListener(this);
        smartkit_prev_btn.setOnClickListener(this);
        smartkit_save_btn.setOnClickListener(this);
        smartkit_sex_male_img.setOnClickListener(this);
        smartkit_sex_femael_img.setOnClickListener(this);
        smartkit_face_target_birthday_txt.setOnClickListener(this);
        smartkit_face_target_nation_txt.setOnClickListener(this);
        smartkit_face_target_type_ll.setOnClickListener(this);
        smartkit_face_target_hometown_rl.setOnClickListener(this);
        smartkit_face_target_curaddress_rl.setOnClickListener(this);

        // Each edit copies the whole current text into the bean, so the bean always matches the
        // field, including an empty string after clearing.
        smartkit_add_deployment_title_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveCollRecordBean.setName(editable.toString());
            }
        });

        smartkit_face_target_idcard_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change resets the hometown label to its placeholder and clears
                // proviceData, so a shortened or invalid number drops any region derived from an
                // earlier valid one; proviceDetail is kept.
                saveCollRecordBean.setIdCard(editable.toString());
                smartkit_face_target_hometown_txt.setText("区域列表  >  ");
                proviceData = "";
                // validateCard is reached only for input longer than 14 characters, the point at
                // which a number can reach the 15-digit length.
                if (editable.toString().length() > 14 && IdcardUtils.validateCard(editable.toString())) {
                    String gender = "";
                    // A thrown exception is swallowed and leaves gender empty, so neither branch
                    // fires. performClick goes through onClickListener, which updates the icons
                    // and the bean exactly as a tap would.
                    try {
                        gender = IdcardUtils.getGenderByIdCard(editable.toString());
                    } catch (Exception e) {
                    }
                    if ("M".equals(gender)) {
                        smartkit_sex_male_img.performClick();
                    }
                    if ("F".equals(gender)) {
                        smartkit_sex_femael_img.performClick();
                    }
                    // Expects an eight-digit yyyyMMdd string, reshaped for display and storage;
                    // "19900102" becomes "1990-01-02".
                    String birthDay = IdcardUtils.getBirthByIdCard(editable.toString());
                    if (!StringUtils.isEmpty(birthDay)) {
                        birthDay = birthDay.substring(0, 4) + "-" + birthDay.substring(4, 6) + "-" + birthDay.substring(6, 8);
                        smartkit_face_target_birthday_txt.setText(birthDay);
                        saveCollRecordBean.setBirthday(birthDay);
                    }
                    // Each region name is joined for the label and appended with no separator to
                    // proviceData; regions A and B give label "A  >  B  >  " and stored value
                    // "AB".
                    List<String> provinces = ProviceUtil.getProviceByCardId(editable.toString());
                    String proviceStr = "";
                    for (String item : provinces) {
                        proviceStr += item + "  >  ";
                        proviceData += item;
                    }
                    smartkit_face_target_hometown_txt.setText(proviceStr);
                }
            }
        });

        smartkit_face_target_phoneNumber_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveCollRecordBean.setPhoneNumber(editable.toString());
            }
        });

        smartkit_face_target_hometown_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                proviceDetail = editable.toString();
            }
        });

        smartkit_face_target_curaddress_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                addressDetail = editable.toString();
            }
        });
    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        if (id == R.id.smartkit_back) {
            if (delegate instanceof PCPersonCollectionViewDelegate) {
                ((PCPersonCollectionViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.smartkit_next_btn) {
            // The view does not change step here; the host receives the bean and calls the public
            // nextStep to show step two.
            if (delegate instanceof PCPersonCollectionViewDelegate) {
                ((PCPersonCollectionViewDelegate) delegate).onClickNextButton(saveCollRecordBean);
            }
        } else if (id == R.id.smartkit_prev_btn) {
            // After notifying the host, the view switches back to step one itself, undoing each
            // visibility change that nextStep makes.
            if (delegate instanceof PCPersonCollectionViewDelegate) {
                ((PCPersonCollectionViewDelegate) delegate).onClickPreviousButton();
            }
            btn_group1.setVisibility(View.VISIBLE);
            person_collection_pictures.setVisibility(View.VISIBLE);
            smartkit_scrollview1.setVisibility(View.VISIBLE);
            btn_group2.setVisibility(View.GONE);
            smartkit_scrollview2.setVisibility(View.GONE);

            // The step-two indicator returns to flat gray; nextStep gives it the bg_common_step
            // drawable.
            view_step_2.setBackgroundColor(Color.rgb(217, 217, 217));
            smartkit_person_collection_step_1.setVisibility(View.VISIBLE);
            smartkit_person_collection_step_2.setVisibility(View.GONE);
        } else if (id == R.id.smartkit_save_btn) {
            if (delegate instanceof PCPersonCollectionViewDelegate) {
                // Only here are region and detail merged into the bean, so its address and
                // nativePlace do not change while the user edits until save is tapped.
                saveCollRecordBean.setAddress(addressData + addressDetail);
                saveCollRecordBean.setNativePlace(proviceData + proviceDetail);
                ((PCPersonCollectionViewDelegate) delegate).onClickSaveButton(saveCollRecordBean);
            }
        } else if (id == R.id.smartkit_sex_male_img) {
            // Gender codes stored in the bean are 1 for male and 2 for female.
            smartkit_sex_male_img.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_selected));
            smartkit_sex_femael_img.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_unselected));
            saveCollRecordBean.setGender(1);
        } else if (id == R.id.smartkit_sex_femael_img) {
            smartkit_sex_femael_img.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_selected));
            smartkit_sex_male_img.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_unselected));
            saveCollRecordBean.setGender(2);
        } else if (id == R.id.smartkit_face_target_birthday_txt) {
            showBirthdayPicker();
        } else if (id == R.id.smartkit_face_target_nation_txt) {
            showNationSelectView();
        } else if (id == R.id.smartkit_face_target_type_ll) {
            showTypeSelectView();
        } else if (id == R.id.smartkit_face_target_hometown_rl) {
            // Both region rows ignore taps until the worker parse has reported success.
            isClickNativePlace = true;
            if (isLoaded) {
                showPickerNationView();
            }
        } else if (id == R.id.smartkit_face_target_curaddress_rl) {
            isClickNativePlace = false;
            if (isLoaded) {
                showPickerView();
            }
        }
    }

    /**
     * Built on first use and reused, so its wheel position comes from the bean's birthday at that
     * first opening; a birthday filled in later from the ID number does not move it.
     */
    TimePickerView pvTime;

    private void showBirthdayPicker() {
        if (pvTime == null) {
            //时间选择器
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            // A stored birthday in "yyyy-MM-dd" form becomes the initially selected date;
            // otherwise today is selected.
            if (saveCollRecordBean.getBirthday() != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = format.parse(saveCollRecordBean.getBirthday());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                selectedDate.setTime(date);
            }
            // Selectable range runs from 1 January 1900 to the current moment.
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);
            Calendar endDate = Calendar.getInstance();
            pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The picked date is written as "yyyy-MM-dd" to both the label and the bean,
                    // the same form the ID-card watcher produces.
                    String birthday = DateUtils.format(date, "yyyy-MM-dd");
                    smartkit_face_target_birthday_txt.setText(birthday);
                    saveCollRecordBean.setBirthday(birthday);
                    if (timeSelectWindows != null && timeSelectWindows.isShow()) {
                        timeSelectWindows.dismiss();
                    }
                }
            })
                    .setRangDate(startDate, endDate)
                    .setDate(selectedDate)
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setSubmitColor(Color.rgb(103, 198, 19))
                    .setCancelColor(Color.rgb(102, 102, 102))
                    .setContentTextSize(20)
                    .build();
        }
        pvTime.show();
    }

    /**
     * Called by the host to show step two; it reverses each visibility change made by the
     * previous-button branch.
     */
    public void nextStep() {
        btn_group1.setVisibility(View.GONE);
        person_collection_pictures.setVisibility(View.GONE);
        smartkit_scrollview1.setVisibility(View.GONE);
        btn_group2.setVisibility(View.VISIBLE);
        smartkit_scrollview2.setVisibility(View.VISIBLE);

        view_step_2.setBackground(getResources().getDrawable(R.drawable.bg_common_step));
        smartkit_person_collection_step_1.setVisibility(View.GONE);
        smartkit_person_collection_step_2.setVisibility(View.VISIBLE);
    }

    public void initDict(List<GetDictionaryCallbackBean> dictionaryCallbackBeans) {
        // pvOptions1 is cleared so the next opening rebuilds the type picker against the new list
        // and its indexes.
        this.dictionaryCallbackBeans = dictionaryCallbackBeans;
        pvOptions1 = null;
        // Restores the last type saved by the type picker; matching compares code strings, and if
        // several items share the code the last one sets the label and bean.
        String type = PC_SharedPreferencesUtils.getCheckType(getContext());
        if (type != null) {
            for (GetDictionaryCallbackBean item : this.dictionaryCallbackBeans) {
                if (item.getCode().equals(type)) {
                    smartkit_face_target_type_txt.setText(item.getName());
                    saveCollRecordBean.setCheckType(Integer.parseInt(type));
                }
            }

        }
    }

    @Override
    public void onClickFilterConfirm(String start, String end) {

    }

    /**
     * Reformats the given date to "yyyy-MM-dd" and stores it like the birthday picker does; the
     * null check returns early if initViews has not found the label yet.
     */
    @Override
    public void onClickFilterConfirm(String date) {
        if (smartkit_face_target_birthday_txt == null) {
            return;
        }
        String birthday = DateUtils.format(date, "yyyy-MM-dd");
        smartkit_face_target_birthday_txt.setText(birthday);
        saveCollRecordBean.setBirthday(birthday);
        if (timeSelectWindows != null && timeSelectWindows.isShow()) {
            timeSelectWindows.dismiss();
        }
    }

    public void setAddress(Address address) {
        // addressData is cleared first, so an address that is null or has no province empties the
        // region while leaving the label and detail text unchanged.
        addressData = "";
        if (address != null && address.province != null) {
            addressData = address.province + address.city + address.district;
            // The label uses " > " between parts, while the region stored for saving joins
            // province, city and district with nothing between them.
            smartkit_face_target_curaddress_txt.setText(address.province + " > " + address.city + " > " + address.district + " >");
            smartkit_face_target_curaddress_edit.setText(address.street + address.streetNumber);
            addressDetail = address.street + address.streetNumber;
            // collPoint takes the full located address once, here; later picker choices or typed
            // detail change address at save time but not collPoint.
            saveCollRecordBean.setCollPoint(addressData + address.street + address.streetNumber);
        }
    }

    OptionsPickerView pvOptions1;

    /**
     * The check-type picker is built once per dictionary. Its initial index comes from the bean at first build
     * and defaults to 0. Every dictionary code must parse as an int.
     */
    private void showTypeSelectView() {
        if (pvOptions1 == null) {
            int selectType = 0;
            // Preselects the first item whose integer code equals the bean's check type; with no
            // check type or no match the wheel starts at index 0.
            if (saveCollRecordBean.getCheckType() != null) {
                for (int i = 0; i < dictionaryCallbackBeans.size(); i++) {
                    if (Integer.parseInt(dictionaryCallbackBeans.get(i).getCode()) == saveCollRecordBean.getCheckType()) {
                        selectType = i;
                        break;
                    }
                }
            }
            pvOptions1 = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String label1 = dictionaryCallbackBeans.size() > 0 ?
                            dictionaryCallbackBeans.get(options1).getName() : "";
                    smartkit_face_target_type_txt.setText(label1);
                    // The chosen code is also saved to preferences, which initDict reads to
                    // restore the label and bean for the next record.
                    saveCollRecordBean.setCheckType(Integer.parseInt(dictionaryCallbackBeans.get(options1).getCode()));
                    PC_SharedPreferencesUtils.saveCheckType(getContext(), dictionaryCallbackBeans.get(options1).getCode());
                }
            })
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setSubmitColor(Color.rgb(103, 198, 19))
                    .setCancelColor(Color.rgb(102, 102, 102))
                    .setContentTextSize(20)
                    .setSelectOptions(selectType)
                    .build();

            pvOptions1.setPicker(dictionaryCallbackBeans);
        }
        pvOptions1.show();
    }

    OptionsPickerView pvOptions2;

    private void showNationSelectView() {
        // The list is fetched only while empty, so once filled it is reused for every later
        // opening.
        if (nationList.size() == 0) {
            this.nationList = NationUtil.getNation();
        }
        if (pvOptions2 == null) {
            int selectType = 0;
            // Preselection finds the first item whose toString() equals the bean's nation; the
            // listener below stores getName(), and with no match index 0 is used.
            for (int i = 0; i < nationList.size(); i++) {
                if (nationList.get(i).toString().equals(saveCollRecordBean.getNation())) {
                    selectType = i;
                    break;
                }
            }
            pvOptions2 = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String label2 = nationList.size() > 0 ?
                            nationList.get(options1).getName()
                            : "";
                    smartkit_face_target_nation_txt.setText(label2);
                    saveCollRecordBean.setNation(label2);

                }
            })
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setSubmitColor(Color.rgb(103, 198, 19))
                    .setCancelColor(Color.rgb(102, 102, 102))
                    .setContentTextSize(20)
                    .setSelectOptions(selectType)
                    .build();

            pvOptions2.setPicker(nationList);
        }
        pvOptions2.show();
    }

    OptionsPickerView pvOptions3;

    private void showPickerNationView() {
        // Built once; it shares options1Items, options2Items and options3Items with the address
        // picker, and it can only be reached after the parse has filled them.
        if (pvOptions3 == null) {
            pvOptions3 = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    List<String> addressList = new ArrayList<>();
                    // One name is taken per level, each falling back to "" when its list is empty;
                    // the three are joined like the ID-card watcher's regions, so A, B, C give
                    // label "A  >  B  >  C  >  " and stored value "ABC".
                    addressList.add((options1Items.size() > 0 ?
                            options1Items.get(options1).getPickerViewText() : ""));
                    addressList.add((options2Items.size() > 0
                            && options2Items.get(options1).size() > 0 ?
                            options2Items.get(options1).get(options2) : ""));
                    addressList.add((options2Items.size() > 0
                            && options3Items.get(options1).size() > 0
                            && options3Items.get(options1).get(options2).size() > 0 ?
                            options3Items.get(options1).get(options2).get(options3) : ""));
                    String addressStr = "";
                    // Reset before rebuilding, so a new pick replaces the region taken from the ID
                    // number or from an earlier pick; proviceDetail is not touched.
                    proviceData = "";
                    for (String item : addressList) {
                        addressStr += item + "  >  ";
                        proviceData += item;
                    }
                    smartkit_face_target_hometown_txt.setText(addressStr);
                }
            })
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setSubmitColor(Color.rgb(103, 198, 19))
                    .setCancelColor(Color.rgb(102, 102, 102))
                    .setContentTextSize(20)
                    .build();
            pvOptions3.setPicker(options1Items, options2Items, options3Items);
        }

        pvOptions3.show();
    }

    OptionsPickerView pvOptions4;

    private void showPickerView() {
        // 弹出选择器
        if (pvOptions4 == null) {
            // Same three-level selection as the native-place picker, but the result goes to
            // addressData and the current-address label.
            pvOptions4 = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    List<String> addressList = new ArrayList<>();
                    addressList.add((options1Items.size() > 0 ?
                            options1Items.get(options1).getPickerViewText() : ""));
                    addressList.add((options2Items.size() > 0
                            && options2Items.get(options1).size() > 0 ?
                            options2Items.get(options1).get(options2) : ""));
                    addressList.add((options2Items.size() > 0
                            && options3Items.get(options1).size() > 0
                            && options3Items.get(options1).get(options2).size() > 0 ?
                            options3Items.get(options1).get(options2).get(options3) : ""));
                    String addressStr = "";
                    addressData = "";
                    for (String item : addressList) {
                        addressStr += item + "  >  ";
                        addressData += item;
                    }
                    smartkit_face_target_curaddress_txt.setText(addressStr);
                }
            })

                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setSubmitColor(Color.rgb(103, 198, 19))
                    .setCancelColor(Color.rgb(102, 102, 102))
                    .setContentTextSize(20)
                    .build();
            pvOptions4.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions4.show();
    }

    /**
     * The three lists are aligned by index: options2Items.get(p) holds the city names of province
     * p, and options3Items.get(p).get(c) holds the areas of city c in province p. They are written
     * on the worker thread and read by pickers only after the success message.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Message codes shared between the UI-thread handler and the parsing worker.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Created once per view; a second MSG_LOAD_DATA, for example from a repeated initData, skips
     * the parse instead of appending duplicate entries to options2Items and options3Items.
     */
    private Thread thread;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // isLoaded is set on the handler's thread, after initJsonData has finished
                    // filling all three lists.
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    private void initJsonData() {//解析数据

        // Runs on the worker thread started from the handler; the whole region tree is read and
        // parsed before any picker can open.
        String JsonData = new GetJsonDataUtil().getJson(getContext(), "province.json");//读取 province.json 数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For a province with city C1 (areas a, b) and city C2 (area c), options2Items gains [C1,
        // C2] and options3Items gains [[a, b], [c]].
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Areas are copied into a new list, so the picker holds lists separate from those
                // returned by the parsed beans.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Sent once the loops end; parseData's failure message does not stop this, so success then
        // follows with whatever entries parsed before the error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // Each array element is turned back into a JSON string and converted to a JsonBean by
            // Gson on its own, in array order.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the list built so far is still returned, possibly empty, after
            // MSG_LOAD_FAILED is posted.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
}
