/*
 * Custom view for the face recognition result page: it loads the ID-card and face photos from the
 * platform server, shows the matched person's details and turns taps into
 * PCFaceRecognitionResultViewDelegate calls. initData stores both paths, loads the images and then
 * asks the delegate to search. The owner passes the answer to showResult, or calls hideResult on
 * failure, and those toggle the result panels. The last result bean is kept for the Next button
 * and the match-photo preview. Child views are bound in initViews and listeners attached in
 * addListener.
 */
package com.mobile.smartkit.personcollection;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.ImagePreviewActivity;
import com.mobile.smartkit.personcollection.common.TagTextView;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;
import com.mobile.support.common.util.TextUtil;

import java.util.List;

public class PCFaceRecognitionResultView extends BaseView {

    ImageView back;
    Button nextBtn;
    ImageView img_target_pic_one,img_target_pic_two;
    ImageView smartkit_face_target_img;
    TextView targetName,targetIdCard,targetStatus_ing,targetStatus_cancel,
            system_has_alarmed,target_not_exist,smartkit_score;
    TagTextView smartkit_target_all_library_name;
    LinearLayout person_collection_alarm_result_info;
    /**
     * Public so the controller can show or hide the failure panel and the progress bar directly.
     */
    public LinearLayout person_collection_alarm_result_fail;
    public CircleProgressBarView circleProgressBarView;
    private Button smartkit_retry_btn;

    private String idCardPhoto,facePhoto;

    /**
     * Last search result: null before any result arrives, replaced by an empty bean in hideResult,
     * passed to the delegate on Next and read when the match photo is tapped.
     */
    private SearchLibSyncCallbackBean searchLibSyncCallbackBean;


    public PCFaceRecognitionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_face_recognition_result_view, this);
    }

    @Override
    public void initData(Object... data) {

         // Callers must pass two strings, the ID-card path first and the face path second.
         if(data == null){
             L.e("data == null");
             return;
         }
         idCardPhoto = (String) data[0];
         facePhoto = (String) data[1];

        if(!StringUtil.isEmpty(idCardPhoto)) {
    		AKUser user = AKUserUtils.getUserInfo(getContext());
    		Glide.with(getContext())
            .load(idCardPhoto.indexOf("http") == -1 ? ("http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + idCardPhoto)
                    : ("http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + TextUtil.urlPath(idCardPhoto)))
            .error(R.mipmap.img_default_error)
            .into(img_target_pic_two);
        }else{
            Glide.with(getContext())
                    .load(R.mipmap.smartkit_default_card)
                    .error(R.mipmap.smartkit_default_card)
                    .into(img_target_pic_two);
        }

        // Same URL rule for the face photo, with the default face drawable used both for an empty
        // path and when loading fails.
        if(!StringUtil.isEmpty(facePhoto)) {
    		AKUser user = AKUserUtils.getUserInfo(getContext());
    		Glide.with(getContext())
            .load(facePhoto.indexOf("http") == -1 ? ("http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + facePhoto)
                    : ("http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + TextUtil.urlPath(facePhoto)))
            .error(R.drawable.smartkit_img_face_target)
            .into(img_target_pic_one);
        }else{
            Glide.with(getContext())
                    .load(R.drawable.smartkit_img_face_target)
                    .error(R.drawable.smartkit_img_face_target)
                    .into(img_target_pic_one);
        }

        // Every initData call starts a search, so each retake reload queries the library again.
        if (delegate instanceof PCFaceRecognitionResultViewDelegate) {
            ((PCFaceRecognitionResultViewDelegate) delegate).onSearchLibSync();
        }



    }

    public void showResult(SearchLibSyncCallbackBean data) {

        // Stored before the null check, so a null result also clears the bean that Next would
        // forward.
        searchLibSyncCallbackBean = data;

        // A non-null result means the person is already on record: hide the not-found text and
        // show the info panel.
        if(searchLibSyncCallbackBean != null){
         // 查询成功 ， 系统已有该人员信息
            target_not_exist.setVisibility(View.GONE);
            person_collection_alarm_result_info.setVisibility(View.VISIBLE);

            // No error image is set here, and an empty target image skips the load, leaving
            // whatever the ImageView already showed.
            if(!StringUtil.isEmpty(searchLibSyncCallbackBean.getTargetImage())) {
        		AKUser user = AKUserUtils.getUserInfo(getContext());
        		Glide.with(getContext())
                .load(searchLibSyncCallbackBean.getTargetImage().indexOf("http") == -1 ? ("http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + searchLibSyncCallbackBean.getTargetImage())
                        : ("http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + TextUtil.urlPath(searchLibSyncCallbackBean.getTargetImage())))
                .into(smartkit_face_target_img);
            }

            targetName.setText(searchLibSyncCallbackBean.getTargetName());
            targetIdCard.setText(searchLibSyncCallbackBean.getTargetIdCard());

                List<String> allLibraryName = searchLibSyncCallbackBean.getAllLibraryName();


                // Status "1" shows one label and "2" the other; any other value, including null,
                // hides both, and comparing from the literal avoids a null dereference.
                if("1".equals(searchLibSyncCallbackBean.getTargetStatus()))
                    targetStatus_ing.setVisibility(View.VISIBLE);
                else
                    targetStatus_ing.setVisibility(View.GONE);
                if("2".equals(searchLibSyncCallbackBean.getTargetStatus()))
                    targetStatus_cancel.setVisibility(View.VISIBLE);
                else
                    targetStatus_cancel.setVisibility(View.GONE);

                // The alarmed label is shown only when the result carries a non-empty alarm id.
                if(!StringUtil.isEmpty(searchLibSyncCallbackBean.getAlarmId()))
                    system_has_alarmed.setVisibility(View.VISIBLE);
                else
                    system_has_alarmed.setVisibility(View.GONE);

                if(!StringUtil.isEmpty(searchLibSyncCallbackBean.getScore())){
                    // A score of "92" is shown as "相似度 92%".
                    smartkit_score.setText("相似度 " + searchLibSyncCallbackBean.getScore() + "%");
                    smartkit_score.setVisibility(View.VISIBLE);
                }else
                    smartkit_score.setVisibility(View.GONE);


                // The library name list is handed to the tag view unchanged, even when it is null.
                smartkit_target_all_library_name.setTags(allLibraryName);



        }else{
            // 查询失败，该人员未报警
            target_not_exist.setVisibility(View.VISIBLE);
            // On a null result the not-found text stays visible, and hideResult then swaps the
            // null bean for an empty one.
            hideResult();
        }
    }

     /*
     * @description 隐藏查询结果,恢复默认值
     */
    public void hideResult() {

        // An empty bean instead of null keeps the later getTargetImage and Next calls working on
        // an object; the not-found text and status labels are left as they are.
        searchLibSyncCallbackBean = new SearchLibSyncCallbackBean();
        person_collection_alarm_result_info.setVisibility(View.GONE);
        system_has_alarmed.setVisibility(View.GONE);
        smartkit_score.setVisibility(View.GONE);
    }



    @Override
    protected void initViews() {
        nextBtn = (Button) findViewById(R.id.smartkit_next_btn);
        back = (ImageView) findViewById(R.id.smartkit_back);
        img_target_pic_one = (ImageView) findViewById(R.id.img_target_pic_one);
        img_target_pic_two = (ImageView) findViewById(R.id.img_target_pic_two);
        smartkit_face_target_img = (ImageView) findViewById(R.id.smartkit_face_target_img);
        targetName = (TextView) findViewById(R.id.targetName);
        targetIdCard = (TextView) findViewById(R.id.targetIdCard);
        targetStatus_ing = (TextView) findViewById(R.id.targetStatus_ing);
        targetStatus_cancel = (TextView) findViewById(R.id.targetStatus_cancel);
        system_has_alarmed = (TextView) findViewById(R.id.system_has_alarmed);
        target_not_exist = (TextView) findViewById(R.id.target_not_exist);
        smartkit_score = (TextView) findViewById(R.id.smartkit_score);
        person_collection_alarm_result_info = (LinearLayout) findViewById(R.id.person_collection_alarm_result_info);
        // Inflating with this view as root returns this view, so view.findViewById and
        // findViewById search the same tree.
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        smartkit_target_all_library_name = (TagTextView) view.findViewById(R.id.smartkit_target_all_library_name);
        person_collection_alarm_result_fail = (LinearLayout) view.findViewById(R.id.person_collection_alarm_result_fail);
        smartkit_retry_btn = (Button) view.findViewById(R.id.smartkit_retry_btn);
    }

    @Override
    protected void addListener() {
        nextBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        smartkit_face_target_img.setOnClickListener(this);
        img_target_pic_one.setOnClickListener(this);
        img_target_pic_two.setOnClickListener(this);
        smartkit_retry_btn.setOnClickListener(this);
    }

    /**
     * Every tap except the match photo goes through the delegate and is dropped if the delegate
     * does not implement PCFaceRecognitionResultViewDelegate.
     */
    @Override
    protected void onClickListener(View view) {
        int vId = view.getId();
        if (vId == R.id.smartkit_back) {
            if (delegate instanceof PCFaceRecognitionResultViewDelegate) {
                ((PCFaceRecognitionResultViewDelegate) delegate).onClickBack();
            }
        } else if (vId == R.id.smartkit_next_btn) {
            // 点击下一步
            if (delegate instanceof PCFaceRecognitionResultViewDelegate) {
                ((PCFaceRecognitionResultViewDelegate) delegate).onClickNextButton(searchLibSyncCallbackBean);
            }
        } else if (vId == R.id.smartkit_face_target_img) {
            //点击比中照，跳转到预览页面

            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            // The preview gets the raw target image path, not the full URL built in showResult.
            intent.putExtra("path",searchLibSyncCallbackBean.getTargetImage());
            ActivityUtils.startActivity(intent);

        } else if (vId == R.id.img_target_pic_one) {
            //点击人脸照片，进行人脸识别

            if (delegate instanceof PCFaceRecognitionResultViewDelegate) {
                ((PCFaceRecognitionResultViewDelegate) delegate).onClickRetryFaceRecognitionButton();
            }

        } else if (vId == R.id.img_target_pic_two) {
            //点击底图，进行底图采集

            if (delegate instanceof PCFaceRecognitionResultViewDelegate) {
                ((PCFaceRecognitionResultViewDelegate) delegate).onClickRetryIdPhotosButton();
            }

        } else if (vId == R.id.smartkit_retry_btn) {
            // 重试查询
            if (delegate instanceof PCFaceRecognitionResultViewDelegate) {
                ((PCFaceRecognitionResultViewDelegate) delegate).onSearchLibSync();
            }
        }
    }

    /**
     * Implemented by PCFaceRecognitionResultController; onSearchLibSync is called both from
     * initData and from the retry button.
     */
    public interface PCFaceRecognitionResultViewDelegate {
        void onClickBack();
        void onClickRetryIdPhotosButton();
        void onClickRetryFaceRecognitionButton();
        void onClickNextButton(SearchLibSyncCallbackBean data);
        void onSearchLibSync();
    }


}
