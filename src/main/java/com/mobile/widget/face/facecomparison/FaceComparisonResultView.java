/*
 * Shows the result of comparing two face pictures side by side: two images, a similarity text and
 * eight attribute rows (sex, age, race, beard, open mouth, open eyes, glasses, mask) per picture.
 * setInflate stores the inflated layout in view, initViews looks up every child in it, and
 * addListener wires the back image, so they must run in that order. setFaceComparisonResultInfo
 * fills the screen from a two-element result list. A back tap is forwarded to the delegate only
 * when it implements FaceComparisonResultViewDelegate.
 */
package com.mobile.widget.face.facecomparison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.face.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能描述：人证比对结果界面
 */
public class FaceComparisonResultView extends BaseView {

    /* 顶部返回键 */
    private ImageView backImg;

    /* 比对的第一张图片 和 第二张图片 */
    private ImageView comparisonFirstImg, comparisonSecondImg;

    /* 人证比对相似度 */
    private TextView comparisonResultInfoTxt;

    /* 人证比对结果--第一个图片和第二个图片 的性别 */
    private TextView sexComparisonFirstTxt, sexComparisonSecondTxt;

    /* 人证比对结果--第一个图片和第二个图片 的年龄信息 */
    private TextView ageComparisonFirstTxt, ageComparisonSecondTxt;

    /* 人证比对结果--第一个图片和第二个图片 的人种信息 */
    private TextView raceComparisonFirstTxt, raceComparisonSecondtTxt;

    /* 人证比对结果--第一个图片和第二个图片 的络腮胡信息 */
    private TextView beardComparisonFirstTxt, beardComparisonSecondTxt;

    /* 人证比对结果--第一个图片和第二个图片 的张嘴信息 */
    private TextView mouthComparisonFirstTxt, mouthComparisonSecondTxt;

    /* 人证比对结果--第一个图片和第二个图片 的睁眼信息 */
    private TextView eyeComparisonFirstTxt, eyeComparisonSecondTxt;

    /* 人证比对结果--第一个图片和第二个图片 的眼镜信息 */
    private TextView glassesComparisonFirstTxt, glassesComparisonSecondTxt;

    /* 人证比对结果--第一个图片和第二个图片 的口罩信息 */
    private TextView maskComparisonFirstTxt, maskComparisonSecondTxt;

    /**
     * Only passes the arguments on; all setup happens in the overridden hooks below.
     */
    public FaceComparisonResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates into this view and keeps the root in view, which initViews reads, so this must run
     * before initViews or every lookup fails.
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_comparisonresult_view, this);
    }

    /**
     * Caches each child widget once so the setter does not search the tree on every update; all
     * ids must exist in the inflated layout or the fields stay null.
     */
    @Override
    protected void initViews() {
        backImg = (ImageView) view.findViewById(R.id.img_comparisonresult_top_return);
        comparisonFirstImg = (ImageView) view.findViewById(R.id.alarm_alarmpicture);
        comparisonSecondImg = (ImageView) view.findViewById(R.id.alarm_alarmcontrolpicture);
        comparisonResultInfoTxt = (TextView) view.findViewById(R.id.alarm_contrast);
        sexComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_sex_info_first);
        sexComparisonSecondTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_sex_info_second);
        ageComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_age_info_first);
        ageComparisonSecondTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_age_info_second);
        raceComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_race_info_first);
        raceComparisonSecondtTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_race_info_second);
        beardComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_beard_info_first);
        beardComparisonSecondTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_beard_info_second);
        mouthComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_mouth_info_first);
        mouthComparisonSecondTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_mouth_info_second);
        eyeComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_eye_info_first);
        eyeComparisonSecondTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_eye_info_second);
        glassesComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_glasses_info_first);
        glassesComparisonSecondTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_glasses_info_second);
        maskComparisonFirstTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_mask_info_first);
        maskComparisonSecondTxt = (TextView) view.findViewById(R.id.tv_alarm_comparisonresult_mask_info_second);
    }

    /**
     * Only the back image gets a click listener; it needs backImg from initViews.
     */
    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    /**
     * Left empty: data arrives through setFaceComparisonResultInfo instead of these arguments.
     */
    @Override
    public void initData(Object... args) {

    }

    /**
     * Both checks are needed: the id picks the back button, and the instanceof test skips the call
     * when no delegate is set or it is another type.
     */
    @Override
    protected void onClickListener(View clickView) {
        if (clickView.getId() == R.id.img_comparisonresult_top_return && delegate instanceof FaceComparisonResultViewDelegate) {
            ((FaceComparisonResultViewDelegate) delegate).onClickBack();
        }
    }

    /**
     * Index 0 of the list fills the first column and index 1 the second; dentity is shown
     * unchanged as the similarity text.
     */
    public void setFaceComparisonResultInfo(List<ComparisonResult> comparisonResultList, String dentity) {
        // A null list changes nothing on screen.
        if (comparisonResultList != null) {
            // Any size other than exactly two also returns early, leaving earlier content in
            // place; this also guards the get(0) and get(1) calls below.
            if (comparisonResultList.size() != 2) {
                return;
            }
            // The pictures come from fixed file names in the temp folder, not from the list. A
            // signature built from the current time gives a new cache key on each call, and with
            // disk caching off, a file rewritten under the same name is read again instead of
            // showing a stale cached image. On load failure the default error drawable is shown.
            Glide.with(context).load(CommonMacro.TEMP_PATH + "target_pictrue_0.jpg").signature(new StringSignature(System.currentTimeMillis()+""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.img_default_error).into
                    (comparisonFirstImg);
            // Same loading as above for the second picture, using the file ending in _1.
            Glide.with(context).load(CommonMacro.TEMP_PATH + "target_pictrue_1.jpg").signature(new StringSignature(System.currentTimeMillis()+""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.img_default_error).into
                    (comparisonSecondImg);
            comparisonResultInfoTxt.setText(dentity);
            // Only gender value 1 shows female; any other value, including unknown codes, shows
            // male.
            sexComparisonFirstTxt.setText(comparisonResultList.get(0).getGender() == 1 ? R.string
                    .comparison_result_gender_female : R.string
                    .comparison_result_gender_male);
            sexComparisonSecondTxt.setText((comparisonResultList.get(1).getGender() == 1 ? R.string
                    .comparison_result_gender_female : R.string
                    .comparison_result_gender_male));
            // The age is rounded up, then printed with no decimals, so 23.2 becomes 24.0 and shows
            // as "24", and 30.0 stays "30".
            ageComparisonFirstTxt.setText(new DecimalFormat("0").format(Math.ceil(comparisonResultList.get(0).getAge())));
            ageComparisonSecondTxt.setText(new DecimalFormat("0").format(Math.ceil(comparisonResultList.get(1).getAge())));
            // Race 0 maps to yellow, 1 to white, and every other value, including negative or
            // unexpected codes, falls through to black.
            raceComparisonFirstTxt.setText(comparisonResultList.get(0).getRace() == 0 ? R.string
                    .comparison_result_race_yellow :
                    (comparisonResultList.get(0).getRace() == 1 ? R.string.comparison_result_race_white :
                            R.string.comparison_result_race_black));
            raceComparisonSecondtTxt.setText(comparisonResultList.get(1).getRace() == 0 ? R.string
                    .comparison_result_race_yellow :
                    (comparisonResultList.get(1).getRace() == 1 ? R.string.comparison_result_race_white :
                            R.string.comparison_result_race_black));
            // This and the following yes/no rows use one rule: only the value 1 shows yes, and
            // every other value shows no.
            beardComparisonFirstTxt.setText(comparisonResultList.get(0).getBeard() == 1 ? R.string.comparison_result_yes  : R.string.comparison_result_no );
            beardComparisonSecondTxt.setText(comparisonResultList.get(1).getBeard() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no );
            mouthComparisonFirstTxt.setText(comparisonResultList.get(0).getMouthOpen() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no );
            mouthComparisonSecondTxt.setText(comparisonResultList.get(1).getMouthOpen() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no );
            eyeComparisonFirstTxt.setText(comparisonResultList.get(0).getEyeOpen() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no);
            eyeComparisonSecondTxt.setText(comparisonResultList.get(1).getEyeOpen() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no);
            glassesComparisonFirstTxt.setText(comparisonResultList.get(0).getEyeglass() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no);
            glassesComparisonSecondTxt.setText(comparisonResultList.get(1).getEyeglass() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no);
            maskComparisonFirstTxt.setText(comparisonResultList.get(0).getMask() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no);
            maskComparisonSecondTxt.setText(comparisonResultList.get(1).getMask() == 1 ?  R.string.comparison_result_yes  : R.string.comparison_result_no);
        }
    }

    /**
     * Implemented by whoever owns this view to handle the back tap; onClickBack is called on the
     * UI click path with no arguments.
     */
    public interface FaceComparisonResultViewDelegate {
        void onClickBack();
    }
}
