/*
 * Draws the face-search form and turns its taps into calls on an FRFaceFormDelegate: the photo,
 * the back icon, the save button, and the two time rows. Two toggle images pick between target
 * mode and trail mode; isPoint records the choice and decides which delegate method the save
 * button calls. The similarity text and the start and end time strings are kept in fields, filled
 * with defaults when the views are set up and updated by a text watcher and by the time popups.
 * setImg is called from outside to show the chosen photo.
 */
package com.mobile.smartkit.facerecognition;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.windows.time.TimeSelectWidows;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.util.AKUserUtils;
import com.mobile.support.common.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FRFaceFormView extends BaseView implements TimeSelectWidows.TimeSelectWidowsDelegate, View.OnTouchListener {

    /**
     * Implemented by FRFaceFormController; the view calls these methods only when its delegate has
     * this type.
     */
    public interface FRFaceFormDelegate{
        void onClickSystemCamera();
        void onClickRecognitionTarget(String simility);
        void onClickRecognitionTrail(String simility, String startTime, String endTime);
        void onClickGoBack();
    }

    private ImageView systemCameraImg;// 图片
    private ImageView smartkit_target_img_1, smartkit_target_img_2;
    private LinearLayout target_pane_ll_1, target_pane_ll_2;
    private EditText similarityEdit;// 相似度
    /**
     * simility is taken from the field's initial text in initViews and then follows the text
     * watcher, so the submitted value matches what the field shows. It has no initializer, as
     * initViews runs from the base constructor, before this class's initializers would overwrite it.
     */
    private String simility, startTime, endTime;
    /**
     * False selects the target search, which sends only the similarity; true selects the trail
     * search, which also sends the start and end times.
     */
    private boolean isPoint = false;
    private RelativeLayout smartkit_target_startTime_ll, smartkit_target_endTime_ll;
    private TextView smartkit_target_startTime_txt, smartkit_target_endTime_txt;// 起始和结束时间
    private View bottomView;
    private TimeSelectWidows startTimeWidows, endTimeWidows;
    private TextView smartkit_save_btn;// 保存
    /**
     * Public so the controller can show and hide it while a search runs.
     */
    public CircleProgressBarView circleProgressBarView;
    private ImageView imgTitleLeftIcon;

    public FRFaceFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_face_recognition_form_view, this);
    }

    @Override
    protected void initViews() {
        systemCameraImg = findViewById(R.id.face_system_camrea);
        smartkit_target_img_1 = findViewById(R.id.smartkit_target_img_1);
        smartkit_target_img_2 = findViewById(R.id.smartkit_target_img_2);

        target_pane_ll_1 = findViewById(R.id.target_pane_ll_1);
        target_pane_ll_2 = findViewById(R.id.target_pane_ll_2);
        similarityEdit = findViewById(R.id.edit_face_similarity);
        smartkit_target_startTime_ll = findViewById(R.id.smartkit_target_startTime_ll);
        smartkit_target_endTime_ll = findViewById(R.id.smartkit_target_endTime_ll);
        smartkit_target_startTime_txt = findViewById(R.id.smartkit_target_startTime_txt);
        smartkit_target_endTime_txt = findViewById(R.id.smartkit_target_endTime_txt);
        smartkit_save_btn = findViewById(R.id.smartkit_save_btn);
        circleProgressBarView = findViewById(R.id.circleProgressBarView);
        imgTitleLeftIcon = findViewById(R.id.imgTitleLeftIcon);

        // The default string from resources fills the field, and simility is read back from it
        // straight away so the two start out equal.
        similarityEdit.setText(getResources().getString(R.string.smartkit_face_recognition_default_85));
        simility = similarityEdit.getText().toString();

        bottomView = findViewById(R.id.bottom_view);
        // The defaults cover the whole current day, in the same "yyyy-MM-dd HH:mm:ss" form the
        // controller parses.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        startTime = time.concat(" 00:00:00");
        endTime = time.concat(" 23:59:59");
        smartkit_target_startTime_txt.setText(startTime);
        smartkit_target_endTime_txt.setText(endTime);
    }

    /**
     * Shows the placeholder first, then loads the photo from the logged-in user's platform IP and
     * port. A relative path is appended as is. For a value already containing "http", everything
     * from the first "/" after its host is appended instead. A null URL leaves just the placeholder.
     */
    public void setImg(String imgUrl) {
        setVisibility(true);
        if (imgUrl == null) { return; }
        AKUser akUser = AKUserUtils.getUserInfo(getContext());
        String path = "";
        if (imgUrl.indexOf("http") == -1) {
            path = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + imgUrl;
        } else {
            path = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + TextUtil.urlPath(imgUrl);
        }

        // A fresh time-based signature plus skipped memory and disk caches forces a new load on
        // every call, so a photo saved under the same path still refreshes.
        Glide.with(context).load(path).signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.smartkit_img_face_target)
                .into(systemCameraImg);
    }

    @Override
    protected void addListener() {
        systemCameraImg.setOnClickListener(this);
        imgTitleLeftIcon.setOnClickListener(this);
        smartkit_target_img_1.setOnClickListener(this);
        smartkit_target_img_2.setOnClickListener(this);
        smartkit_target_startTime_ll.setOnClickListener(this);
        smartkit_target_endTime_ll.setOnClickListener(this);
        // Only afterTextChanged does anything; it copies every edit into simility, including an
        // empty field, which the controller rejects.
        similarityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                simility = s.toString();
            }
        });
        smartkit_save_btn.setOnClickListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    public void setVisibility(boolean isClose){
        // Loads the placeholder with the same no-cache settings as setImg, so a slow earlier photo
        // load cannot be served from cache here.
        Glide.with(context).load(R.drawable.smartkit_img_face_target)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(systemCameraImg);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.face_system_camrea) {
            // Taps are ignored when no delegate of the expected type has been set.
            if(delegate instanceof FRFaceFormDelegate){
                ((FRFaceFormDelegate)delegate).onClickSystemCamera();
            }
        } else if (id == R.id.imgTitleLeftIcon) {
            if(delegate instanceof FRFaceFormDelegate){
                ((FRFaceFormDelegate)delegate).onClickGoBack();
            }
        } else if (id == R.id.smartkit_target_img_1) {
            // The two mode images act as a radio pair: each tap marks one selected, clears the
            // other and shows only its own panel.
            smartkit_target_img_1.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_selected2));
            smartkit_target_img_2.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_unselected));
            target_pane_ll_1.setVisibility(View.VISIBLE);
            target_pane_ll_2.setVisibility(View.GONE);
            isPoint = false;
        } else if (id == R.id.smartkit_target_img_2) {
            smartkit_target_img_2.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_selected2));
            smartkit_target_img_1.setImageDrawable(getResources().getDrawable(R.drawable.smartkit_unselected));
            target_pane_ll_2.setVisibility(View.VISIBLE);
            target_pane_ll_1.setVisibility(View.GONE);
            isPoint = true;
        } else if (id == R.id.smartkit_save_btn) {
            if(delegate instanceof FRFaceFormDelegate){
                // Target mode passes only the similarity; trail mode also passes the time strings,
                // which the controller checks for order and span.
                if(isPoint == false){
                    ((FRFaceFormDelegate)delegate).onClickRecognitionTarget(simility);
                } else {
                    ((FRFaceFormDelegate)delegate).onClickRecognitionTrail(simility, startTime, endTime);
                }
            }
        } else if (id == R.id.smartkit_target_startTime_ll) {
            showStartTimeWidows();
        } else if (id == R.id.smartkit_target_endTime_ll) {
            showEndTimeWidows();
        }
    }

    private void showStartTimeWidows(){
        // The popup is built once on first tap and reused; a tap while it is shown dismisses it,
        // so the row works as a toggle.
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
                    }).asCustom(new TimeSelectWidows(getContext(),
                            false,
                            true,
                            false,
                            true,
                            false,
                            false,
                            true,
                            true));
            // The delegate is set again on every show, so the picks always come back to this view.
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

    private void showEndTimeWidows(){
        if (endTimeWidows == null) {
            // Built the same way as the start popup but with its own set of constructor flags.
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
                    }).asCustom(new TimeSelectWidows(getContext(),
                            true,
                            false,
                            true,
                            false,
                            true,
                            true,
                            false,
                            false));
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

    @Override
    public void onClickSelectStartPeriod(String period) {

    }

    @Override
    public void onClickSelectEndPeriod(String period) {

    }

    @Override
    public void onClickSelectStartTime(String time) {
        if (startTimeWidows != null && startTimeWidows.isShow()) {
            startTimeWidows.dismiss();
        }
        // ":00" is appended to the picked time so the start falls at the first second of the
        // minute.
        startTime = time + ":00";
        // startTime is already stored, so the next search uses it even if the label cannot be
        // updated.
        if (smartkit_target_startTime_txt == null) return;
        smartkit_target_startTime_txt.setText(startTime);
    }

    @Override
    public void onClickSelectEndTime(String time) {
        if (endTimeWidows != null && endTimeWidows.isShow()) {
            endTimeWidows.dismiss();
        }
        // ":59" is appended so the end time covers the whole last minute picked.
        endTime = time + ":59";
        if (smartkit_target_endTime_txt == null) return;
        smartkit_target_endTime_txt.setText(endTime);
    }

    @Override
    public void onClickFilterConfirm(String parkName, String typeId) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
