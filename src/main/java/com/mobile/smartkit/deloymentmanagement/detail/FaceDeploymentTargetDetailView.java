/*
 * Displays one FaceTarget: a header picture, name, sex, deployment period, a horizontal strip of
 * its photos and a set of text fields. Each blank text value is replaced by an "unknown" string.
 * initViewData writes to the view fields bound in initViews, so those must be bound before
 * initData runs. Two URL lists drive previews: picUrls gets the header picture once Glide has
 * loaded it, and pics holds every non-empty photo URL for the strip. Taps on back, on the header
 * picture and on strip items are forwarded to a FaceDeploymentTargetDetailViewDelegate, which
 * performs the navigation and the preview.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.widget.CustomScrollView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListViewAdapter;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

/**
 * description:人脸布控详情
 */
public class FaceDeploymentTargetDetailView extends BaseView implements AdapterView.OnItemClickListener{

    private TextView deploymentTime,targetBirthday,targetIdCard,targetNation,targetHometown,targetCurAddress,
            deploymentPersonName,deploymentPersonContact,deploymentDepartment,caseCode,caseDesc,targetName,targetSex;
    private ImageView targetImg,backImg;

    /**
     * True only after the header picture has loaded; onClickListener ignores taps on it until
     * then, and a failed load sets it back to false.
     */
    private boolean loadState;//加载背景大图状态

    private CustomScrollView scrollView;
    private RelativeLayout picRl;//照片布局
    private HorizontalListView horizontallistview;//图片列表
    private HorizontalListViewAdapter picAdapter;//图片列表适配器
    /**
     * Grows by one on each successful header load; the header preview opens it at index 0.
     */
    private ArrayList<String> picUrls = new ArrayList<>();//用于预览的背景大图url列表
    /**
     * Filled in initViewData; onItemClick passes the whole list, with the tapped position as the
     * start index.
     */
    private ArrayList<String> pics = new ArrayList<>();//用于预览的图片url列表

    public FaceDeploymentTargetDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.smartkitkit_facetarget_detail_activity_view, this);
    }

    @Override
    public void initData(Object... object) {
        // Only the first argument is read, and it must be a FaceTarget or the cast fails. A null
        // element still reaches initViewData, which returns early.
        if(object == null){
            return;
        }
        initViewData((FaceTarget) object[0]);
    }

    private void initViewData(FaceTarget faceTarget) {
        if(faceTarget == null){
            return;
        }
        //底图
        String backGroundPic = "";
        // Looks for a picture flagged background == 1, skipping null entries and blank URLs. If
        // several are flagged the last one wins; if none is, backGroundPic stays empty.
        if(faceTarget.getPicList() != null && faceTarget.getPicList().size()>0){
            for(PicInfo picInfo:faceTarget.getPicList()){
                if(picInfo != null){
                    if(TextUtils.isEmpty(picInfo.getPicUrl()))continue;
                    if(picInfo.getBackground() == 1){
                        backGroundPic = picInfo.getPicUrl();
                    }
                }else {
                    continue;
                }
            }
        }
        // Copied into a final local so the anonymous listener can capture it.
        final String finalImgUrl = backGroundPic;
        Glide.with(context)
                .load(backGroundPic)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.smartkit_pic_faield_big)
                .placeholder(R.mipmap.smartkit_pic_default_big)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        loadState = false;
                        targetImg.setImageResource(R.mipmap.smartkit_pic_faield_big);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        loadState = true;
                        targetImg.setImageResource(R.mipmap.smartkit_pic_default_big);
                        // The only place picUrls is filled, so a header preview becomes possible
                        // only after a successful load.
                        picUrls.add(finalImgUrl);
                        return false;
                    }
                })
                .into(targetImg);

        //目标名称
        targetName.setText(TextUtils.isEmpty(faceTarget.getTargetName()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getTargetName());
        //性别
        if(faceTarget.getSex() == 1){//男
            targetSex.setText(R.string.smartkit_sex_male);
        }else if(faceTarget.getSex() == 2){//女
            targetSex.setText(R.string.smartkit_sex_femael);
        }
        //布控有效时长
        if(faceTarget.getTimeType() == 0){//长期
            deploymentTime.setText(R.string.smartkit_long_term_effective);
        }else {
            String timeTerm = DateUtils.format(faceTarget.getTimePeriodBegin(),"yyyy-MM-dd") + getResources().getString(R.string.smartkit_main_filterdlg_time_range)
                    + DateUtils.format(faceTarget.getTimePeriodEnd(),"yyyy-MM-dd");
            deploymentTime.setText(TextUtils.isEmpty(timeTerm) ? getResources().getString(R.string.smartkit_detail_car_unknown) : timeTerm);
        }
        //照片
        if(faceTarget.getPicList() != null && faceTarget.getPicList().size()>0){
            //针对布控管理详情的照片
            for(PicInfo picInfo:faceTarget.getPicList()){
                if (picInfo == null || TextUtils.isEmpty(picInfo.getPicUrl())) {
                    continue;
                } else {
                    pics.add(picInfo.getPicUrl());
                }
            }
        }
        // Called even when pics is empty, so the photo block is hidden rather than left showing.
        showHorizontalListImages(pics);

        //出生日期
        targetBirthday.setText(TextUtils.isEmpty(faceTarget.getBirthday()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getBirthday());
        //身份证号码
        targetIdCard.setText(TextUtils.isEmpty(faceTarget.getCardId()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getCardId());
        //民族
        targetNation.setText(TextUtils.isEmpty(faceTarget.getNation()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getNation());
        //籍贯
        targetHometown.setText(TextUtils.isEmpty(faceTarget.getNativePlace()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getNativePlace());
        //现居住地址
        targetCurAddress.setText(TextUtils.isEmpty(faceTarget.getTargetAddress()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getTargetAddress());
        //负责警员
        deploymentPersonName.setText(TextUtils.isEmpty(faceTarget.getResponsiblePolice()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getResponsiblePolice());
        //警员联系方式
        deploymentPersonContact.setText(TextUtils.isEmpty(faceTarget.getPolicePhoneNum()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getPolicePhoneNum());
        //管理部门
        deploymentDepartment.setText(TextUtils.isEmpty(faceTarget.getControlUnit()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getControlUnit());
        //警情编号
        caseCode.setText(TextUtils.isEmpty(faceTarget.getCaseNum()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getCaseNum());
        //布控说明
        caseDesc.setText(TextUtils.isEmpty(faceTarget.getDescription()) ? getResources().getString(R.string.smartkit_detail_car_unknown) : faceTarget.getDescription());
    }

    @Override
    protected void initViews() {
        backImg = findViewById(R.id.smartkit_back);
        scrollView = findViewById(R.id.smartkit_scrollview);
        targetImg = findViewById(R.id.smartkit_target_background_img);
        targetName = findViewById(R.id.smartkit_target_name);
        targetSex = findViewById(R.id.smartkit_target_sex);
        deploymentTime = findViewById(R.id.smartkit_target_time);
        picRl = findViewById(R.id.smartkit_face_target_pic_rl);
        horizontallistview = findViewById(R.id.smartkit_horizontallistview);
        targetBirthday = findViewById(R.id.smartkit_target_birthday_txt);
        targetIdCard = findViewById(R.id.smartkit_target_idcard_txt);
        targetNation = findViewById(R.id.smartkit_face_target_nation_txt);
        targetHometown = findViewById(R.id.smartkit_face_target_hometown_txt);
        targetCurAddress = findViewById(R.id.smartkit_face_target_curaddress_txt);
        deploymentPersonName = findViewById(R.id.smartkit_deployment_personname_txt);
        deploymentPersonContact = findViewById(R.id.smartkit_contact_txt);
        deploymentDepartment = findViewById(R.id.smartkit_deployment_department_txt);
        caseCode = findViewById(R.id.smartkit_case_code_txt);
        caseDesc = findViewById(R.id.smartkit_case_desc_txt);
    }

    /**
     * 动态显示图片轮播
     *
     * @param urllist 图片集
     */
    public void showHorizontalListImages(ArrayList<String> urllist) {
        // A null or empty list hides both the container and the strip.
        if (urllist == null || urllist.size() <= 0) {
            picRl.setVisibility(GONE);
            horizontallistview.setVisibility(GONE);
        } else {
            picRl.setVisibility(VISIBLE);
            horizontallistview.setVisibility(VISIBLE);

            // The adapter is built once with the first list; later calls update it in place and
            // refresh.
            if (picAdapter == null) {
                picAdapter = new HorizontalListViewAdapter(context, urllist);
                horizontallistview.setAdapter(picAdapter);
            } else {
                picAdapter.updataList(urllist);
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        targetImg.setOnClickListener(this);
        horizontallistview.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {

        if (v.getId() == R.id.smartkit_back) {//返回
            // The instanceof test is also false for a null delegate, so a tap with no delegate set
            // does nothing.
            if (delegate instanceof FaceDeploymentTargetDetailViewDelegate) {
                ((FaceDeploymentTargetDetailViewDelegate) delegate).onClickBack();
            }
        } else if (v.getId() == R.id.smartkit_target_background_img) {

            if (!loadState) {//防止未加载完大图就点击大图
                return;
            }

            if (delegate instanceof FaceDeploymentTargetDetailViewDelegate) {
                ((FaceDeploymentTargetDetailViewDelegate) delegate).onClickPreviewPic(0, picUrls);
            }
        }
    }

    public interface FaceDeploymentTargetDetailViewDelegate {
        void onClickBack();

        void onClickPreviewPic(int currIndex, ArrayList<String> picUrlsList);
    }

    /**
     * 点击其中的某一张图片
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs and returns for a null or empty list, or for a position above the list size.
        if (pics == null || pics.size() <= 0 || position > pics.size()) {
            L.e("pics == null || pics.size() <= 0 || position > pics.size()");
            return;
        } else {
            // The preview also needs the adapter's map to hold true for this position; a missing
            // key or a false value ignores the tap.
            if (picAdapter != null && picAdapter.getMap().containsKey(position) && picAdapter.getMap().get(position)) {

                if (delegate instanceof FaceDeploymentTargetDetailViewDelegate) {
                    ((FaceDeploymentTargetDetailViewDelegate) delegate).onClickPreviewPic(position, pics);
                }
            }
        }
    }
}
