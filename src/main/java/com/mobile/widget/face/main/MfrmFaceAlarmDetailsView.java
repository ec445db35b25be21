/*
 * Shows the details of one face-recognition alarm: the capture picture, the registered picture of
 * the selected matched target, a strip of thumbnails for every matched target with its similarity,
 * and text rows for that target. The view inflates its layout, binds the children in initViews and
 * routes every click through onClickListener, which either toggles a full-screen preview held in
 * bgImg or forwards the action to a MfrmFaceAlarmDetailsViewDelegate. initData must run before
 * updateInfo, because updateInfo reads the stored Alarm whenever targets exist. updateInfo and
 * updateOtherInfo first pick a layout in setView and then fill it. The flags isTakeGet and
 * isCtrlGet are set by Glide callbacks and gate the picture previews, and resetState clears them
 * again.
 */
package com.mobile.widget.face.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.common.po.Alarm;
import com.mobile.support.common.alarm.AlarmDetailPoliceAdapter;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.FaceAlarmInfo;
import com.mobile.support.common.po.FaceAlarmInfoData;
import com.mobile.support.common.po.FaceTemp;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;
import com.mobile.widget.face.util.ExpandableLinearLayout;
import com.mobile.wiget.util.L;

import java.util.List;
import java.util.UUID;

/**
 * [功能]人脸报警详细信息
 */
public class MfrmFaceAlarmDetailsView extends BaseView implements TouchImageView.TouchImageViewDelegate{

    /**
     * Row containers that setView shows or hides as a group; the TextViews inside them are filled
     * by setData, setOtherData or setTextInfo.
     */
    private RelativeLayout targetRl;
    private TextView librarycaptionTxt;
    private RelativeLayout additionalInfoRl;
    private RelativeLayout positionRl;
    private RelativeLayout timeRl;
    private RelativeLayout typeDescRl;
    private RelativeLayout similarityRl;
    private RelativeLayout sexRl;
    private RelativeLayout birthRl;
    private RelativeLayout nativeRl;
    private RelativeLayout identityRl;
    private RelativeLayout ageRl;
    private RelativeLayout nameRl;
    private RelativeLayout subordinateRegionRl;
    private RelativeLayout controlUnitRl;
    private RelativeLayout middleresulutRl;
    private RelativeLayout caseNumRl;
    private ScrollView slvAlarmInfo;
    private TextView contrast;

    private View locationLine;
    private View infoLine;
    private View dateLine;

    private TextView additionalInfo;
    private TextView nativeText;
    private TextView birthText;
    private TextView timeText;
    private TextView positionText;
    private TextView similarityText;
    private TextView sexText;
    private TextView ageText;
    private TextView alaridentityText;
    private TextView controlUnitText;
    private TextView alarmNameText;
    private TextView caseNunTxt;
    private TextView alarmDetailTypeTxt;
    private ImageView catPictureImg;
    private ImageView catPictureImgLeft;
    private ImageView cotrolPiatureImg;
    private TextView controlPicTxt;
    /**
     * Alarm record stored by updateInfo. The picture-preview clicks and the add-caught button read
     * it, so those paths expect updateInfo to have run.
     */
    private FaceAlarmInfo alarmInfo;
    /**
     * Target whose data fills the detail rows: the first target after setData, then whichever
     * thumbnail the user last tapped. The control-picture preview loads this target's registered
     * image.
     */
    private FaceAlarmInfoData alarmInfoData;
    private ExpandableLinearLayout expandableLinearLayout;
    private TextView catchTxt;
    private TextView sceneImgText;
    private LinearLayout viewList;//小目标图片列表
    private TouchImageView bgImg; // 背景图片
    private boolean isOpenBg = false;//图片背景是不是打开状态
    /**
     * Set true only inside the successful capture-picture load callbacks in setData, and cleared
     * only by resetState, so capture-picture taps do nothing until a load has finished.
     */
    private boolean isTakeGet=false;    //抓拍图片获取标识
    /**
     * Set true only inside a load callback that runs after alarmInfoData was assigned, so whenever
     * this is true alarmInfoData is non-null.
     */
    private boolean isCtrlGet=false;    //布控图片获取标识


    private ImageView backImg; // 返回按钮
    private RelativeLayout backImgRl;
    private RelativeLayout backgroundRl;// 背景图片父容器
    private HorizontalScrollView horizontalScrollView;// 横向ScrollView,用于展示计算结果
    private RelativeLayout currentaddressRl;// 当前地址
    private RelativeLayout responsiblepoliceRl;// 负责民警
    private RelativeLayout policephoneRl;// 民警电话
    private RelativeLayout alarmpictureRl;// mainLay
    private RelativeLayout alarmRemotePlayRl;// 底部左边的按钮，用于远程回放
    private RelativeLayout rlAddCaught;


    private TextView currentAddressTxt;//当前地址
    private TextView responsiblepoliceTxt;//负责民警
    private TextView policephonenumTxt;//民警电话
    private ImageView waterMaskImg;//水印
    private LinearLayout waterMaskLL;
    private RelativeLayout faceAlarmBgRl;
    private  CircleProgressBarView progressBarView;
    private RelativeLayout alarmSendPoliceRl;
    private RelativeLayout alarmDealStateRl;

    private TextView alarmDealStateTxt;
    private ListView pliceListView;
    private Dialog sendThePoliceDlg;
    private ImageView alarmSendPoliceImg;
    private ImageView imgDealState;


    /**
     * Set by initData; updateInfo reads its id to choose between setCaughtView and
     * setCaughtViewNone.
     */
    private Alarm alarm;

    /**
     * Alarm type codes that setStrType matches against the parsed level or datatype string; for
     * example "4" selects the dwell-time label and "0" the capture label.
     */
    private static final int TYPE_FACE_NOMAL = 1;//普通人脸
    private static final int TYPE_FACE_CATCH = 0;//抓拍人脸
    private static final int TYPE_FACE_PROMPTTONE = 5;//提示人脸
    private static final int TYPE_FACE_WHITELIST = 3;//白名单人脸
    private static final int TYPE_FACE_TIMELENGTH = 4;//停留时长人脸
    private static final int TYPE_FACE_FREQUENCY = 2;//频次人脸

    private FaceTemp faceTemp;
	private TextView alarmRightTxt;
    private TextView txtBtnAddCaught;
    private ImageView imgFaceAlarmCaught;


    public MfrmFaceAlarmDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置布局样式
     */
    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls in initViews search this layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_alarmdetail_view,
                this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Object... args) {
        // args[0] must be an Alarm: another type throws ClassCastException, and an empty args
        // array throws ArrayIndexOutOfBoundsException before the null check is reached.
        alarm = (Alarm) args[0];
        if (alarm == null) {
            L.e("this.alarm == null");
            return;
        }
        // The dispatch-to-police row is shown only when the alarm's position equals 1;
        // setAlarmState on the next line can hide it again.
        alarmSendPoliceRl.setVisibility(alarm.getPosition() == 1 ? View.VISIBLE : View.GONE);

        setAlarmState(alarm.getiAlarmStatus());
    }
    /**
     * 设置报警信息处警状态
     */
    public void setAlarmState(int alarmState) {
        // Status 3 shows the state row with an enabled icon and the pushed text. Status 2 shows it
        // with a disabled icon and the handled text, and detaches the dispatch row's click
        // listener. Any other value, for example 0, hides both the state row and the dispatch row.
        // Cases 3 and 2 leave the dispatch row's visibility as initData set it.
        switch (alarmState) {
        case 3:
            alarmDealStateRl.setVisibility(View.VISIBLE);
            imgDealState.setImageResource(R.drawable.alarm_deal_enable);
            imgDealState.setEnabled(true);
            alarmDealStateTxt.setText(R.string.alarm_has_push);

            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_the_police);
            break;
        case 2:
            alarmDealStateRl.setVisibility(View.VISIBLE);
            imgDealState.setImageResource(R.drawable.alarm_deal_unable);
            imgDealState.setEnabled(false);
            alarmDealStateTxt.setText(R.string.alarm_has_deal);
            // With the listener removed, taps on the dispatch row do nothing; only its icon
            // changes, and its visibility stays as it was.
            alarmSendPoliceRl.setOnClickListener(null);

            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
            break;
        default:
            alarmDealStateRl.setVisibility(View.GONE);
            alarmSendPoliceRl.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // Binds every field to its layout child. This must run before addListener, initData and
        // the update methods, which all dereference these fields without null checks.
        catPictureImgLeft = (ImageView) findViewById(R.id.alarm_alarmpictureleft);
        catPictureImg = (ImageView) findViewById(R.id.alarm_alarmpicture);
        cotrolPiatureImg = (ImageView) findViewById(R.id.alarm_alarmcontrolpicture);
        sceneImgText = (TextView) findViewById(R.id.device_face_alarm_scene_txt);
        sceneLin = (LinearLayout) findViewById(R.id.device_face_alarm_scene_lin);
        alarmNameText = (TextView) findViewById(R.id.tv_alarm_alarmname);
        similarityText = (TextView) findViewById(R.id.tv_alarm_alarsimilarity);
        sexText = (TextView) findViewById(R.id.tv_alarm_alarmsex);
        ageText = (TextView) findViewById(R.id.tv_alarm_alarmage);
        alaridentityText = (TextView) findViewById(R.id.tv_alarm_alaridentity);
        controlUnitText = (TextView) findViewById(R.id.tv_alarm_control_unit);
        controlDepartmentText = (TextView) findViewById(R.id.tv_alarm_control_department);
        birthText = (TextView) findViewById(R.id.tv_alarm_birth);
        nativeText = (TextView) findViewById(R.id.tv_alarm_native);
        positionText = (TextView) findViewById(R.id.tv_alarm_position);
        timeText = (TextView) findViewById(R.id.tv_alarm_position_time);
        backgroundRl = (RelativeLayout) findViewById(R.id.alarmdetails_bg);
        backImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        backImgRl = (RelativeLayout)findViewById(R.id.alarmpicture_top_return_rl);
        bgImg = (TouchImageView) findViewById(R.id.catchpicturebg);
        faceAlarmBgRl= (RelativeLayout) findViewById(R.id.face_alarm_view);
        // Alpha 100 on the 0–255 scale makes the scene label's background drawable partly
        // transparent, about 39 percent opaque.
        sceneImgText.getBackground().setAlpha(100);// 设置背景透明度

        backgroundRl.setBackgroundColor(getResources().getColor(R.color.black));
        progressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
        contrast = (TextView) findViewById(R.id.alarm_contrast);
        viewList = (LinearLayout) findViewById(R.id.alarm_face_viewList);
        additionalInfo = (TextView) findViewById(R.id.tv_alarm_additional_info_txt);
        controlPicTxt = (TextView) findViewById(R.id.device_face_alarm_control_pic_txt);
        nameRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmname_show);
        similarityRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarsimilarity_show);
        sexRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmsex_show);
        birthRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmage_birth);
        ageRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmage_show);
        nativeRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmage_native);
        identityRl = (RelativeLayout) findViewById(R.id.rl_alarm_alaridentity_show);
        controlUnitRl = (RelativeLayout) findViewById(R.id.rl_alarm_control_unit);
        subordinateRegionRl = (RelativeLayout) findViewById(R.id.rl_alarm_device_name);
        positionRl = (RelativeLayout) findViewById(R.id.rl_alarm_position_show);
        timeRl = (RelativeLayout) findViewById(R.id.rl_alarm_position_time_show);
        additionalInfoRl = (RelativeLayout) findViewById(R.id.re_alarm_device_additional_info);
        typeDescRl = (RelativeLayout) findViewById(R.id.rl_alarm_type_state);
        targetRl = (RelativeLayout) findViewById(R.id.rl_alarm_target_caption);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        currentAddressTxt = (TextView) findViewById(R.id.tv_alarm_current_address_state);
        responsiblepoliceTxt = (TextView) findViewById(R.id.tv_alarm_responsible_police_state);
        policephonenumTxt = (TextView) findViewById(R.id.tv_alarm_police_phone_state);
        librarycaptionTxt = (TextView)findViewById(R.id.tv_alarm_target_caption_state);
        alarmDetailTypeTxt = (TextView)findViewById(R.id.tv_alarm_state_detail);
        catchTxt = (TextView) findViewById(R.id.device_face_alarm_catch_pic_txt);
        currentaddressRl = (RelativeLayout) findViewById(R.id.rl_alarm_current_address);
        responsiblepoliceRl = (RelativeLayout) findViewById(R.id.rl_alarm_responsible_police);
        policephoneRl = (RelativeLayout) findViewById(R.id.rl_alarm_police_phone);
        alarmpictureRl = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        middleresulutRl = (RelativeLayout) findViewById(R.id.middleresulut);
        dateLine = findViewById(R.id.line_alarm_position_show);
        alarmRemotePlayRl = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        slvAlarmInfo = (ScrollView) findViewById(R.id.slv_alarm_device_alarminfo);
        waterMaskImg=(ImageView) findViewById(R.id.waterMaskImg);
        waterMaskLL=(LinearLayout)findViewById(R.id.ll_waterMaskImg);

        alarmSendPoliceRl = (RelativeLayout) findViewById(R.id.rl_send_police_list);
        alarmDealStateRl = (RelativeLayout) findViewById(R.id.rl_alarm_deal_state);
        alarmDealStateTxt = (TextView) findViewById(R.id.txt_alarm_detail_state);
        imgDealState = (ImageView) findViewById(R.id.img_alarm_detail_deal);
        alarmSendPoliceImg = (ImageView) findViewById(R.id.img_alarm_send_police);
        caseNunTxt = (TextView) findViewById(R.id.tv_alarm_case_num);
        caseNumRl = (RelativeLayout) findViewById(R.id.rl_alarm_case_num);
        rlAddCaught = (RelativeLayout) findViewById(R.id.rl_add_caught);
        txtBtnAddCaught = (TextView) findViewById(R.id.txt_btn_add_caught);
        imgFaceAlarmCaught = (ImageView) findViewById(R.id.img_face_alarm_caught);

         expandableLinearLayout = (ExpandableLinearLayout) findViewById(R.id.slv_alarm_expandableLinear);
        alarmRightTxt = (TextView) findViewById(R.id.alarm_detail_right_txt);


    }

    /**
     * Used when the alarm has no id: the add-caught row is always hidden, and only the caught
     * marker follows isDeal.
     */
    public void setCaughtViewNone(boolean isDeal) {
        rlAddCaught.setVisibility(View.GONE);
        if (isDeal) {
            imgFaceAlarmCaught.setVisibility(View.VISIBLE);
        } else {
            imgFaceAlarmCaught.setVisibility(View.GONE);
        }
    }

    /**
     * When the target is caught, the marker is shown and the add-caught row is hidden. When it is
     * not caught, the marker is hidden, and the row is hidden only while FACE_PLAT_FORM_TYPE is 0;
     * otherwise the row keeps whatever visibility it already had.
     */
    public void setCaughtView(boolean isDeal) {
        if (isDeal) {
            imgFaceAlarmCaught.setVisibility(View.VISIBLE);
            rlAddCaught.setVisibility(View.GONE);
        } else {
            if (CommonMacro.FACE_PLAT_FORM_TYPE == 0) {
                rlAddCaught.setVisibility(View.GONE);
            }
            imgFaceAlarmCaught.setVisibility(View.GONE);
        }
    }
    /**
     * Both fields are bound in initViews; sceneLin gets a click listener in addListener, and
     * controlDepartmentText shows the control unit's area in setTextInfo.
     */
    private LinearLayout sceneLin;
    private TextView controlDepartmentText;

    @Override
    protected void addListener() {
        // This object is registered as the click listener of every view below, and onClickListener
        // tells the views apart by id. bgImg also gets this object as its TouchImageView delegate.
        alarmRightTxt.setOnClickListener(this);
        catPictureImgLeft.setOnClickListener(this);
        catPictureImg.setOnClickListener(this);
        sceneImgText.setOnClickListener(this);
        cotrolPiatureImg.setOnClickListener(this);
        catchTxt.setOnClickListener(this);
        sceneLin.setOnClickListener(this);
        backImg.setOnClickListener(this);
        backImgRl.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        bgImg.setDelegate(this);
        alarmRemotePlayRl.setOnClickListener(this);
        alarmSendPoliceRl.setOnClickListener(this);
        imgDealState.setOnClickListener(this);
        txtBtnAddCaught.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each branch matches one or more view ids. Picture branches reload bgImg and report the
        // toggled isOpenBg to the delegate; the dialog buttons, dispatch-state icon and add-caught
        // text forward actions.
        int id = v.getId();
        if (id == R.id.img_alarmpicture_top_return //返回按钮
                || id == R.id.alarmpicture_top_return_rl) {

            // Back is forwarded only when the delegate implements the interface; otherwise the tap
            // is ignored.
            if (delegate instanceof MfrmFaceAlarmDetailsViewDelegate) {
                ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.alarm_alarmpictureleft
                || id == R.id.alarm_alarmpicture  // 抓拍图片
                || id == R.id.device_face_alarm_scene_txt) { //抓拍缩略图
        	// The capture-picture preview opens only after the thumbnail load succeeded; before
        	// that the tap changes nothing, not even isOpenBg.
        	if(isTakeGet)
        	{
	            // The flag flips before the delegate check, so without a matching delegate
	            // isOpenBg changes but no preview is loaded or shown.
	            isOpenBg = !isOpenBg;
	            if (!(delegate instanceof MfrmFaceAlarmDetailsViewDelegate)) {
	                return;
	            }
	
	            if (alarmInfo != null){
	            	// bgImg stays disabled while the image loads, and both the success and failure
	            	// callbacks enable it again, so the preview can't be touched while it is still
	            	// empty.
	            	bgImg.setEnabled(false);
	                // Clearing cancels any earlier request into bgImg, so a slower earlier load
	                // can't overwrite this picture; resetZoom drops any zoom left from the
	                // previous preview.
	                Glide.clear(bgImg);
	                bgImg.resetZoom();
	                // A fresh random UUID signature gives each request a new cache key, so Glide
	                // fetches the path again instead of reusing a cached result; fitCenter scales
	                // the whole picture to fit the preview.
	                Glide.with(context).load(alarmInfo.getPath())
	                    .error(R.drawable.alarmpicture)
	                    .signature(new StringSignature(UUID.randomUUID().toString()))
	                    .fitCenter()
	                    .diskCacheStrategy(DiskCacheStrategy.ALL)
	                    .into(new SimpleTarget<GlideDrawable>() {
	                        @Override
	                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
	                            bgImg.setEnabled(true);
	                            bgImg.setImageDrawable(resource);
	                        }

	                        @Override
	                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
	                            bgImg.setEnabled(true);
	                            bgImg.setImageDrawable(errorDrawable);
	                        }
	                    });
	            	
	            }
	
	            ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
        	}
        } else if (id == R.id.alarm_alarmcontrolpicture    // 布控图片
                || id == R.id.alarm_detail_right_txt) {// 右边
        	// The registered-picture preview, reached from the control picture or the right-hand
        	// text, is gated the same way by isCtrlGet.
        	if(isCtrlGet)
        	{
	            isOpenBg = !isOpenBg;
	            if (!(delegate instanceof MfrmFaceAlarmDetailsViewDelegate)) {
	                return;
	            }
	
	            bgImg.setEnabled(false);
	
	            if (alarmInfo != null){
	                Glide.clear(bgImg);
	                bgImg.resetZoom();
	
	                // isCtrlGet is true here, so alarmInfoData holds the target selected last,
	                // either the first target or a tapped thumbnail.
	                Glide.with(context).load(alarmInfoData.getRegistpath())
	                    .error(R.drawable.alarmpicture)
	                    .signature(new StringSignature(UUID.randomUUID().toString()))
	                    .fitCenter()
	                    .diskCacheStrategy(DiskCacheStrategy.ALL)
	                    .into(new SimpleTarget<GlideDrawable>() {
	                        @Override
	                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
	                            bgImg.setEnabled(true);
	                            bgImg.setImageDrawable(resource);
	                        }

	                        @Override
	                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
	                            bgImg.setEnabled(true);
	                            bgImg.setImageDrawable(errorDrawable);
	                        }
	                    });
	            }
	
	            ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
        	}
        } else if (id == R.id.device_face_alarm_catch_pic_txt   // 文字抓拍照
                || id == R.id.device_face_alarm_scene_lin) {
            // The caption text and scene container open the large scene image from getBigpath, and
            // unlike the picture taps they do not wait for a finished thumbnail load.
            isOpenBg = !isOpenBg;
            if (!(delegate instanceof MfrmFaceAlarmDetailsViewDelegate)) {
                return;
            }

            if (alarmInfo != null){
            	bgImg.setEnabled(false);
                Glide.clear(bgImg);
                bgImg.resetZoom();
                Glide.with(context).load(alarmInfo.getBigpath())
                    .error(R.drawable.alarmpicture)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            bgImg.setEnabled(true);
                            bgImg.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            bgImg.setEnabled(true);
                            bgImg.setImageDrawable(errorDrawable);
                        }
                    });
            }

            ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
        } else if (id == R.id.catchpicturebg) {   // 图片背景ImageView
            // A tap on the preview itself toggles the state again, so an open preview reports
            // false and the delegate can close it.
            isOpenBg = !isOpenBg;
            if (!(delegate instanceof MfrmFaceAlarmDetailsViewDelegate)) {
                return;
            }
            ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
        } else if (id == R.id.relativelayout_alarmpicture_bottom_left) {// 远程回放按钮
            ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClckAlarmRemotePlay();
        } else if (id == R.id.rl_send_police_list) {
        	((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickSendPoliceList();
        } else if (id == R.id.txt_send_the_police_cancel) {
        	// The cancel and confirm ids belong to the dialog built in showSendThePoliceDialog,
        	// which registers this object as their listener.
        	dismissSendThePoliceDialog();
        } else if (id == R.id.txt_send_the_police_sure) {
        	// The adapter is created in showSendThePoliceDialog, the same place that gives the
        	// confirm button its listener, so it exists whenever this branch runs.
        	List<Police> policeList = alarmDetailPoliceAdapter.getSelectPolice();
        	// With nothing selected, a toast asks for a choice and the dialog stays open.
        	if(policeList == null || policeList.size() <= 0)
        	{
        		T.showShort(context, R.string.yl_alarm_please_select_send_police);
        		return;
        	}
        	
        	if(delegate != null && delegate instanceof MfrmFaceAlarmDetailsViewDelegate)
        	{
            	// The dialog is dismissed before the delegate gets the chosen police list.
            	dismissSendThePoliceDialog();
        		((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickSendPolice(policeList);
        	}
        } else if (id == R.id.img_alarm_detail_deal) {
        	((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickUpdateFaceState();
        } else if (id == R.id.txt_btn_add_caught) {
            // Only the first target's id is used. If there are no targets, or the id is null or
            // empty, a toast is shown and the delegate is not called.
            if (alarmInfo.getTargetData().size() > 0) {
                String strTargetId = alarmInfo.getTargetData().get(0).getTargetId();
                // "".equals(x) is false for null, so the empty check runs safely before the null
                // test.
                if ("".equals(strTargetId) || strTargetId == null) {
                    T.showShort(context, R.string.face_alarm_add_capture_info_alarm_no_target_id);
                    return;
                }
                ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickAddCaught(strTargetId);
            } else {
                T.showShort(context, R.string.face_alarm_add_capture_info_alarm_no_target_id);
            }
        }
    }
    

    /**
     * 关闭报警详情放菜单
     */
    public void dismissSendThePoliceDialog()
    {
    	// Does nothing if the dialog was never built or is already hidden.
    	if(sendThePoliceDlg != null && sendThePoliceDlg.isShowing())
    	{
    		sendThePoliceDlg.dismiss();
    	}
    }

    /**
     * 获取打开状态
     */
    public boolean getOpenGroundState() {
        return isOpenBg;
    }

    /**
     * 设置背景打开状态
     */
    public void setGroundState(boolean openGroundState) {
        // Changes only the flag and no views; the next picture tap toggles from this value.
        isOpenBg = openGroundState;
    }

    /**
     * 设置背景
     */
    public void setImgBackground(boolean isOpenGround) {
        // Opening shows the black container with a placeholder picture until the Glide callback in
        // onClickListener replaces it, and makes the two thumbnails unclickable behind the
        // preview. Closing uses INVISIBLE rather than GONE, so the container keeps its layout
        // space.
        if (isOpenGround) {
            backgroundRl.setVisibility(View.VISIBLE);
            bgImg.setImageResource(R.drawable.alarmpicture);
            catPictureImg.setClickable(false);
            cotrolPiatureImg.setClickable(false);
        } else {
            catPictureImg.setClickable(true);
            cotrolPiatureImg.setClickable(true);
            backgroundRl.setVisibility(View.INVISIBLE);
        }
    }

    public void hiddenTitleView(){
        faceAlarmBgRl.setSystemUiVisibility(View.INVISIBLE);
    }

    public void showTitleView(){
        faceAlarmBgRl.setSystemUiVisibility(View.VISIBLE);
    }

    /**
     * true shows the circular progress indicator and false hides it.
     */
    public void showProgressView(boolean isOpen){
        if(isOpen){
            progressBarView.showProgressBar();
        }else{
            progressBarView.hideProgressBar();
        }

    }

    /**
     * A null alarmInfo is ignored. Otherwise the order matters: setView picks the layout from the
     * target count, setData fills it, and the caught views are set last. With no targets the
     * caught views are left as they were.
     */
    public void updateInfo(FaceAlarmInfo alarmInfo, boolean showTarget) {
        if (alarmInfo == null) {
            return;
        }
        this.alarmInfo = alarmInfo;
        setView(showTarget);
        setData(this.alarmInfo);
        if (this.alarmInfo.getTargetData().size() > 0) {
            // 有报警编号时可添加抓获,否则只显示抓获标识
            if (alarm.getId() != null && !"".equals(alarm.getId())) {
                setCaughtView(this.alarmInfo.getTargetData().get(0).getCaptureType() == 1);
                return;
            }
            setCaughtViewNone(this.alarmInfo.getTargetData().get(0).getCaptureType() == 1);
        }
    }

    /**
     * setView reads alarmInfo.getTargetData() when showTarget is true, so in that case updateInfo
     * must already have stored alarmInfo. With false, only the type, position and time rows are
     * shown.
     */
    public void updateOtherInfo(FaceTemp faceTemp, boolean showTarget) {
        if (faceTemp == null) {
            return;
        }
        this.faceTemp = faceTemp;
        setView(showTarget);
        setOtherData(faceTemp);
    }

    // 设置视图
    private void setView(boolean showTarget) {
        // Three layouts follow: the picture area with no targets, the picture area with targets,
        // and no picture area at all. Each branch sets the scroll view's bottom margin, so nothing
        // from an earlier call is left over.
        if (showTarget) {
            // 显示左侧
            waterMaskLL.setVisibility(View.VISIBLE);

            // With no targets, only the capture picture is shown, centred in the picture area, and
            // every target row is hidden.
            if (alarmInfo.getTargetData().size() == 0) {
                middleresulutRl.setVisibility(View.VISIBLE);
                additionalInfoRl.setVisibility(View.VISIBLE);

                typeDescRl.setVisibility(View.VISIBLE);
                positionRl.setVisibility(View.VISIBLE);
                timeRl.setVisibility(View.VISIBLE);
                targetRl.setVisibility(View.GONE);
                nameRl.setVisibility(View.GONE);
                similarityRl.setVisibility(View.GONE);
                sexRl.setVisibility(View.GONE);
                ageRl.setVisibility(View.GONE);
                nativeRl.setVisibility(View.GONE);
                birthRl.setVisibility(View.GONE);
                identityRl.setVisibility(View.GONE);
                subordinateRegionRl.setVisibility(View.GONE);
                controlUnitRl.setVisibility(View.GONE);
                caseNumRl.setVisibility(View.GONE);
                contrast.setVisibility(View.GONE);
                // 添加了抓拍照
                sceneImgText.setVisibility(View.GONE);
                catchTxt.setVisibility(View.GONE);
                currentaddressRl.setVisibility(View.GONE);
                responsiblepoliceRl.setVisibility(View.GONE);
                policephoneRl.setVisibility(View.GONE);


                alarmpictureRl.setVisibility(View.VISIBLE);
                cotrolPiatureImg.setVisibility(View.GONE);
                controlPicTxt.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.GONE);
                dateLine.setVisibility(View.GONE);


                catPictureImg.setVisibility(View.GONE);
                catPictureImgLeft.setVisibility(View.VISIBLE);

                // The picture area becomes full width and 260dp tall, and the left capture picture
                // 160 by 200dp, centred in it.
                RelativeLayout.LayoutParams titleParams1 = (RelativeLayout.LayoutParams) alarmpictureRl.getLayoutParams();
                titleParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                titleParams1.height = DensityUtil.dip2px(context, 260);
                alarmpictureRl.setLayoutParams(titleParams1);
                RelativeLayout.LayoutParams titleParams2 = (RelativeLayout.LayoutParams) catPictureImgLeft.getLayoutParams();
                titleParams2.width = DensityUtil.dip2px(context, 160);
                titleParams2.height = DensityUtil.dip2px(context, 200);
                titleParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                catPictureImgLeft.setLayoutParams(titleParams2);


                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) slvAlarmInfo.getLayoutParams();
                titleParams.bottomMargin = DensityUtil.dip2px(context, 0);
                slvAlarmInfo.setLayoutParams(titleParams);

            } else {
                // With targets, every row, both pictures, their captions and the thumbnail strip
                // are shown.
                middleresulutRl.setVisibility(View.VISIBLE);
                additionalInfoRl.setVisibility(View.VISIBLE);

                typeDescRl.setVisibility(View.VISIBLE);
                positionRl.setVisibility(View.VISIBLE);
                timeRl.setVisibility(View.VISIBLE);
                targetRl.setVisibility(View.VISIBLE);
                nameRl.setVisibility(View.VISIBLE);
                similarityRl.setVisibility(View.VISIBLE);
                sexRl.setVisibility(View.VISIBLE);
                ageRl.setVisibility(View.VISIBLE);
                nativeRl.setVisibility(View.VISIBLE);
                birthRl.setVisibility(View.VISIBLE);
                identityRl.setVisibility(View.VISIBLE);
    		 subordinateRegionRl.setVisibility(View.VISIBLE);
                controlUnitRl.setVisibility(View.VISIBLE);
                caseNumRl.setVisibility(View.VISIBLE);
                contrast.setVisibility(View.VISIBLE);
                // 添加了抓拍照
                sceneImgText.setVisibility(View.VISIBLE);
                catchTxt.setVisibility(View.VISIBLE);

                catPictureImg.setVisibility(View.VISIBLE);
                catPictureImgLeft.setVisibility(View.GONE);
                currentaddressRl.setVisibility(View.VISIBLE);
                responsiblepoliceRl.setVisibility(View.VISIBLE);
                policephoneRl.setVisibility(View.VISIBLE);


                cotrolPiatureImg.setVisibility(View.VISIBLE);
                controlPicTxt.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.VISIBLE);
                alarmpictureRl.setVisibility(View.VISIBLE);
                dateLine.setVisibility(View.GONE);

                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) slvAlarmInfo.getLayoutParams();
                // The bottom margin here is 80dp; the two other layouts set it to 0.
                titleParams.bottomMargin = DensityUtil.dip2px(context, 80);
                slvAlarmInfo.setLayoutParams(titleParams);

                RelativeLayout.LayoutParams titleParams1 = (RelativeLayout.LayoutParams) alarmpictureRl.getLayoutParams();
                titleParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The picture area is 180dp tall in this layout, compared with 260dp without
                // targets.
                titleParams1.height = DensityUtil.dip2px(context, 180);

                alarmpictureRl.setLayoutParams(titleParams1);

            }
        } else {
            // 隐藏左侧
            waterMaskLL.setVisibility(View.GONE);

            middleresulutRl.setVisibility(View.GONE);
            additionalInfoRl.setVisibility(View.GONE);
            typeDescRl.setVisibility(View.VISIBLE);
            positionRl.setVisibility(View.VISIBLE);
            timeRl.setVisibility(View.VISIBLE);
            targetRl.setVisibility(View.GONE);
            nameRl.setVisibility(View.GONE);
            similarityRl.setVisibility(View.GONE);
            sexRl.setVisibility(View.GONE);
            ageRl.setVisibility(View.GONE);
            nativeRl.setVisibility(View.GONE);
            birthRl.setVisibility(View.GONE);
            identityRl.setVisibility(View.GONE);
            subordinateRegionRl.setVisibility(View.GONE);
            controlUnitRl.setVisibility(View.GONE);
            caseNumRl.setVisibility(View.GONE);

            contrast.setVisibility(View.GONE);
            // 添加了抓拍照
            sceneImgText.setVisibility(View.GONE);

            catchTxt.setVisibility(View.GONE);
            currentaddressRl.setVisibility(View.GONE);
            responsiblepoliceRl.setVisibility(View.GONE);
            policephoneRl.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
            dateLine.setVisibility(View.VISIBLE);
            alarmpictureRl.setVisibility(View.GONE);

            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) slvAlarmInfo.getLayoutParams();
            titleParams.bottomMargin = DensityUtil.dip2px(context, 0);
            slvAlarmInfo.setLayoutParams(titleParams);
        }
    }

    // 设置文本内容
    private void setOtherData(FaceTemp otherInfo) {
        //设置卡口名称
        if (otherInfo.getRoadCaption() != null && !"".equals(otherInfo.getRoadCaption())) {
            positionText.setText(otherInfo.getRoadCaption());
        } else {
            positionText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        //日期
        if (otherInfo.getDate() != null && !"".equals(otherInfo.getDate())) {
            timeText.setText(otherInfo.getDate());
        } else {
            timeText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // Integer.parseInt throws NumberFormatException if the level is null or not numeric.
        setStrType(Integer.parseInt(otherInfo.getLevel()));
    }

    private void setStrType(int type) {
        // Values other than 0–5 match no case, so the type text keeps whatever the previous call
        // set.
        switch (type) {
            case TYPE_FACE_NOMAL:
                alarmDetailTypeTxt.setText(R.string.type_face_normal_alarm);
                break;
            case TYPE_FACE_CATCH:
                alarmDetailTypeTxt.setText(R.string.type_face_catch_alarm);
                break;
            case TYPE_FACE_PROMPTTONE:
                alarmDetailTypeTxt.setText(R.string.type_face_prompttone_alarm);
                break;
            case TYPE_FACE_WHITELIST:
                alarmDetailTypeTxt.setText(R.string.type_face_whitelist_alarm);
                break;
            case TYPE_FACE_TIMELENGTH:
                alarmDetailTypeTxt.setText(R.string.type_face_timelength_alarm);
                break;
            case TYPE_FACE_FREQUENCY:
                alarmDetailTypeTxt.setText(R.string.type_face_frequency_alarm);
                break;
        }
    }

    // 设置数据
    private void setData(final FaceAlarmInfo info) {

        // The capture picture goes into the centred left image when there are no targets, and into
        // the normal image otherwise, matching the layout chosen by setView.
        if (alarmInfo.getTargetData().size() == 0) {
            catPictureImg.setVisibility(View.GONE);
            catPictureImgLeft.setVisibility(View.VISIBLE);
            Glide.with(context).load(info.getPath())
                .error(R.drawable.alarmpicture)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // isTakeGet is set only in this success callback, so after a failed load
                        // the capture-picture preview stays locked.
                        isTakeGet=true;
                        catPictureImgLeft.setImageDrawable(resource);
                    }
                });
        } else {
            catPictureImg.setVisibility(View.VISIBLE);
            catPictureImgLeft.setVisibility(View.GONE);
            Glide.with(context).load(info.getPath())
                .error(R.drawable.alarmpicture)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            isTakeGet=true;
                            catPictureImg.setImageDrawable(resource);
                        }
                    });
        }

        if (info.getStrDescription() != null&&!"".equals(info.getStrDescription())) {//附加信息
            // A description made only of spaces passes the empty check and shows as an empty line
            // after trimming.
            additionalInfo.setText(info.getStrDescription().trim());
        } else {
            additionalInfo.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        //设置卡口名称
        if(info.getFaceroadcaption() != null && !"".equals(info.getFaceroadcaption()))
        {
            positionText.setText(info.getFaceroadcaption());
        }
        else {
            positionText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        //日期
        if(info.getConstructiondate() != null && !"".equals(info.getConstructiondate())) {
            timeText.setText(info.getConstructiondate());
        }
        else
        {
            timeText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // 报警类型
        setStrType(Integer.parseInt(info.getDatatype()));

		// Without targets, the registered picture, detail rows and thumbnail strip are left
		// untouched.
		if(info.getTargetData().size() == 0){
			return;
		}

        if (info.getTargetData() != null && info.getTargetData().size() > 0) {// 有目标数据,显示全部信息和目标图片

            // The first target starts out selected; the thumbnail listener below replaces it on
            // each tap.
            alarmInfoData = info.getTargetData().get(0);

            Glide.with(context).load(alarmInfoData.getRegistpath())
                .error(R.drawable.alarmpicture)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            isCtrlGet=true;
                            cotrolPiatureImg.setImageDrawable(resource);
                        }
                    });

            setTextInfo(info, alarmInfoData);

            // Old thumbnails are removed first, so calling setData again does not stack a second
            // strip.
            viewList.removeAllViews();
            // Each tile is 70 by 80dp, with a 5dp inset and a 20dp similarity label along its
            // bottom edge.
            final int width = DensityUtil.dip2px(context, 70);
            final int height = DensityUtil.dip2px(context, 80);
            final int margin = DensityUtil.dip2px(context, 5);
            final int textHeight = DensityUtil.dip2px(context, 20);

            // One listener serves every tile; it reads the target index from the tile's tag,
            // reloads the registered picture and refills the detail rows for that target.
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View view) {
                	
                    // The tag is the loop index i, autoboxed when set below, so the cast to
                    // Integer matches.
                    alarmInfoData = info.getTargetData().get((Integer)view.getTag());
                    Glide.with(context).load(alarmInfoData.getRegistpath())
                        .error(R.drawable.alarmpicture)
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                isCtrlGet=true;
                                cotrolPiatureImg.setImageDrawable(resource);
                            }
                        });

                    setTextInfo(info, alarmInfoData);
                }
            };
            for (int i = 0; i < info.getTargetData().size(); i++) {
                FaceAlarmInfoData data = info.getTargetData().get(i);

                RelativeLayout rl = new RelativeLayout(context);
                rl.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                ImageView img = new ImageView(context);
                RelativeLayout.LayoutParams imgTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // With a 5dp margin on every side, the picture inside a 70 by 80dp tile is about
                // 60 by 70dp.
                imgTitleParams.setMargins(margin, margin, margin, margin);
                img.setLayoutParams(imgTitleParams);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setImageResource(R.drawable.alarmpicture);
                // Thumbnails load without a random signature, so Glide may serve them from its
                // cache.
                Glide.with(context).load(data.getRegistpath())
                    .error(R.drawable.alarmpicture)
                    .into(img);
                rl.addView(img);

                TextView textView = new TextView(context);
                RelativeLayout.LayoutParams textTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight);
                textTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // The label uses the same 5dp side margins as the picture, so both line up inside
                // the tile.
                textTitleParams.setMargins(margin, 0, margin, 0);
                textView.setLayoutParams(textTitleParams);
                textView.setText(data.getSimilar() + "%");
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(0xFF73BD3A);
                textView.setTextColor(Color.WHITE);

                rl.addView(textView);

                // The index stored here is what the shared listener reads back to pick the target.
                rl.setTag(i);
                rl.setOnClickListener(listener);
                viewList.addView(rl);
            }

        } else {// 没有目标数据

			T.showShort(context, R.string.identification_result_is_null);
		}
    }

    /**
     * Clearing both flags locks the capture and control previews until the next successful load in
     * setData.
     */
    public void resetState() {
    	isCtrlGet=false;
    	isTakeGet=false;
	}

	/**
     * 设置详细数据
     */
    private void setTextInfo(FaceAlarmInfo info, FaceAlarmInfoData data) {
        // Every row follows one rule: a non-null, non-empty value is shown, and otherwise the
        // no-data string.
        if (data.getTargetcaption() != null && !"".equals(data.getTargetcaption())) {//姓名
            alarmNameText.setText(data.getTargetcaption());
        } else {
            alarmNameText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (data.getSimilar() != null && !"".equals(data.getSimilar())) {
            similarityText.setText(data.getSimilar() + "%");
        } else {
            similarityText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (data.getRegistsex() != null && !"".equals(data.getRegistsex())) {
            // "1" shows female and "0" shows male, and any other number shows no data; a
            // non-numeric value throws NumberFormatException.
            if (Integer.parseInt(data.getRegistsex()) == 1) {
                sexText.setText(R.string.device_face_gender_female);
            } else if (Integer.parseInt(data.getRegistsex()) == 0) {// 男
                sexText.setText(R.string.device_face_gender_male);
            } else {
                sexText.setText(R.string.face_targetlibrary_selection_view_no_data);
            }
        } else {
            sexText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (data.getRegistage() != null && !"".equals(data.getRegistage())) {
            ageText.setText(data.getRegistage());
        } else {
            ageText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (data.getRegistcardid() != null && !"".equals(data.getRegistcardid())) {
            alaridentityText.setText(data.getRegistcardid());
        } else {
            alaridentityText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // 案件编号
        if (data.getCaseNum() != null && !"".equals(data.getCaseNum())) {
            // Concatenating with "" turns the value into a String, so the setText(CharSequence)
            // overload is used.
            caseNunTxt.setText(""+data.getCaseNum());
        } else {
            caseNunTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        //布控单位
        if(data.getControlUnit() !=null &&!"".equals(data.getControlUnit())){
            controlUnitText.setText(""+data.getControlUnit());
        }else{
            controlUnitText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        //布控单位地区
        if(data.getRegistbelongarea() !=null &&!"".equals(data.getRegistbelongarea())){
            controlDepartmentText.setText(""+data.getRegistbelongarea());
        }else{
            controlDepartmentText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        // 生日
        if (data.getRegistbirthday() != null&&!"".equals(data.getRegistbirthday())) {
            birthText.setText(data.getRegistbirthday());
        } else {
            birthText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // 籍贯
        if (data.getRegistnation() != null &&!"".equals(data.getRegistnation())) {
            nativeText.setText(""+data.getRegistnation());
        } else {
            nativeText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // The large contrast label shows the same similarity as the similarity row, followed by a
        // percent sign.
        contrast.setText(data.getSimilar() + "%");

        // 当前地址
        if (data.getTargetaddress() != null &&!"".equals(data.getTargetaddress())) {
            currentAddressTxt.setText(data.getTargetaddress());
        } else {
            currentAddressTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // 负责民警
        if (data.getResponsiblepolice() != null && !"".equals(data.getResponsiblepolice())) {
            responsiblepoliceTxt.setText(data.getResponsiblepolice());
        } else {
            responsiblepoliceTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        // 民警电话
        if (data.getPolicephonenum() != null && !"".equals(data.getPolicephonenum())) {
            policephonenumTxt.setText(data.getPolicephonenum());
        } else {
            policephonenumTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (data.getLibrarycaption() != null && !"".equals(data.getLibrarycaption())) {
            librarycaptionTxt.setText(data.getLibrarycaption());
        } else {
            librarycaptionTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
    }
    
    /**
     * Callbacks the host implements; the view itself only flips state and forwards taps.
     * setImgBackground receives the already toggled open state.
     */
    public interface MfrmFaceAlarmDetailsViewDelegate {
        void onClickBack();                         // 返回
        void setImgBackground(boolean isOpen);      // 设置背景
        void onClckAlarmRemotePlay();
        void onClickSendPoliceList();
        void onClickSendPolice(List<Police> list);
        void onClickUpdateFaceState();
        void onClickAddCaught(String targetId);
    }

    /**
     * Created on the first call to showSendThePoliceDialog and reused afterwards.
     */
    private AlarmDetailPoliceAdapter alarmDetailPoliceAdapter;

    /**
     * The dialog is built once: its adapter is created from the first list, and the cancel and
     * confirm buttons route into onClickListener. Later calls only swap the adapter's data and
     * refresh it before showing the same dialog again.
     */
    public void showSendThePoliceDialog(List<List<Police>> stageList){
        if (sendThePoliceDlg == null)
        {
            sendThePoliceDlg = new Dialog(context, R.style.dialog);
            sendThePoliceDlg.setContentView(R.layout.dialog_alarm_details_send_the_police);
            pliceListView = (ListView)sendThePoliceDlg.findViewById(R.id.lv_send_the_police);
            alarmDetailPoliceAdapter = new AlarmDetailPoliceAdapter(context, stageList);
            pliceListView.setAdapter(alarmDetailPoliceAdapter);
            TextView cancelTxt = (TextView)sendThePoliceDlg.findViewById(R.id.txt_send_the_police_cancel);
            TextView sureView = (TextView)sendThePoliceDlg.findViewById(R.id.txt_send_the_police_sure);
            cancelTxt.setOnClickListener(this);
            sureView.setOnClickListener(this);
        }else {
            alarmDetailPoliceAdapter.updataList(stageList);
            alarmDetailPoliceAdapter.notifyDataSetChanged();
        }

        sendThePoliceDlg.show();
    }

	/**
	 * Single taps reported through the TouchImageView delegate are ignored here; closing the
	 * preview goes through bgImg's click listener instead.
	 */
	@Override
	public void onClickSingle() {
		
	}


}
