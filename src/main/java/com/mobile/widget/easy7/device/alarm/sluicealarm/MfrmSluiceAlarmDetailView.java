/*
 * Shows the detail of one sluice pass record. initData takes a SluiceAlarm, and setViewData picks
 * labels, visible rows and pictures by the record type, with showPic loading the thumbnails
 * through Glide. Tapping a loaded thumbnail shows the picBgRl overlay, and showBigPic loads the
 * same picture into the zoomable TouchBigImageView. A single tap on that view, reported through
 * its delegate, hides the overlay again. Back and the bottom bar are forwarded to a
 * MfrmSluiceAlarmDetailViewDelegate; the stored sluiceAlarm is shared state that the click handler
 * reads, so nothing enlarges until initData has run with a non-null record.
 */
package com.mobile.widget.easy7.device.alarm.sluicealarm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

import java.util.UUID;

public class MfrmSluiceAlarmDetailView extends BaseView implements TouchBigImageView.TouchImageViewDelegate {
    /**
     * Record-type codes compared with getiRecordType(). Types 3 and 5 are shown as a single entry
     * pass and type 4 as an entry plus exit pass. Any other value matches no branch, so only the
     * common fields and the entry picture are filled.
     */
    private static final int RECORD_TYPE_ABNORMAL_CROSSING = 5; //异常过闸
    private static final int RECORD_TYPE_ADMISSION = 3; //门禁
    private static final int RECORD_TYPE_APPEARANCE = 4; //出入记录

    private ImageView backImg;
    private RelativeLayout bottomAlarmPlayRl;
    private TextView recordTypeTxt;  //记录类型
    private TextView deviceCaptionTxt;
    private TextView entranceStateTxt;   //出入状态
    private TextView entranceTimeTxt; //出入时间
    private TextView carCodeTxt; //车牌号
    private RelativeLayout enterBayonetRl; //进入口布局
    private TextView enterBayonetTxt; //进入卡口
    private RelativeLayout enterTimeRl; //进入时间
    private TextView enterTimeTxt; //进入时间

    /**
     * Public so the owner can drive the progress ring directly; this class only looks it up.
     */
    public CircleProgressBarView sluiceAlarmCircle; /*报警条圆环*/

    private ImageView enterImg; //车辆进入图片
    private RelativeLayout entranceBgRl; //车辆出去图片布局
    private ImageView entranceImg; //车辆出去图片

    private RelativeLayout picBgRl;
    private TouchBigImageView touchBigImageView; //放大
    /**
     * Target of the latest enlarged-picture request, kept so the next request can cancel it before
     * starting.
     */
    private SimpleTarget<GlideDrawable> bigPicTarget;

    /**
     * Record last passed to initData; read again on thumbnail clicks to pick the picture URL.
     */
    private SluiceAlarm sluiceAlarm;

    public MfrmSluiceAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_sluice_alarmdetail_view, this);
    }

    @Override
    public void initData(Object... datas) {
        // Only the first element is used. A null array or a null first element leaves the view
        // unchanged.
        if (datas == null) {
            return;
        }
        if (datas[0] == null) {
            return;
        }
        sluiceAlarm = (SluiceAlarm) datas[0];
        setViewData(sluiceAlarm);
    }

    private void setViewData(SluiceAlarm sluiceAlarm){
        if (sluiceAlarm == null){
            return;
        }
        // Types 3 and 5 describe a single pass: the label reads as entry time, the entry
        // checkpoint and entry time rows are removed, and the exit picture area is set INVISIBLE
        // rather than GONE, so it still keeps its space in the layout.
        if (sluiceAlarm.getiRecordType() == RECORD_TYPE_ADMISSION || sluiceAlarm.getiRecordType() == RECORD_TYPE_ABNORMAL_CROSSING){
            if (sluiceAlarm.getiRecordType() == RECORD_TYPE_ADMISSION){
                recordTypeTxt.setText(R.string.face_nvr_alarm_record_typ_admission); //门禁
            }else if (sluiceAlarm.getiRecordType() == RECORD_TYPE_ABNORMAL_CROSSING) {
                recordTypeTxt.setText(R.string.face_nvr_alarm_record_typ_abnormal_crossing); //异常过闸
            }
            entranceStateTxt.setText(R.string.face_nvr_alarm_enter_time); //进入时间
            enterBayonetRl.setVisibility(View.GONE);
            enterTimeRl.setVisibility(View.GONE);
            entranceBgRl.setVisibility(View.INVISIBLE);
            showPic(sluiceAlarm.getsPicUrl1(),enterImg);
        } else if (sluiceAlarm.getiRecordType() == RECORD_TYPE_APPEARANCE){
            recordTypeTxt.setText(R.string.face_nvr_alarm_record_typ_appearance); //出入
            entranceStateTxt.setText(R.string.face_nvr_alarm_entrance_time); //离开时间
            enterBayonetTxt.setText(sluiceAlarm.getInDeviceName());
            enterBayonetRl.setVisibility(View.VISIBLE);
            enterTimeTxt.setText(sluiceAlarm.getInPassTime());
            enterTimeRl.setVisibility(View.VISIBLE);
            entranceBgRl.setVisibility(View.VISIBLE);
            showPic(sluiceAlarm.getsPicUrl2(),entranceImg); //离开图片
        }
        // Filled for every record type, including codes that match neither branch; the first
        // picture URL always goes to the entry image.
        deviceCaptionTxt.setText(sluiceAlarm.getsDeviceName()); //设备名称
        entranceTimeTxt.setText(sluiceAlarm.getDtPassTime()); //通过时间
        carCodeTxt.setText(sluiceAlarm.getsPlateNumber()); //车牌号
        showPic(sluiceAlarm.getsPicUrl1(),enterImg);
    }

    /*
    * 展示图片
    * */
    private void showPic(String url, final ImageView imageView){
        // The thumbnail stays unclickable until a load succeeds, so a tap cannot open the overlay
        // while the picture is loading or after it has failed.
        imageView.setClickable(false);
        // A random signature gives each request a new cache key, so Glide never answers it from an
        // earlier cached copy and fetches the picture again. A custom SimpleTarget lets
        // clickability change together with the drawable.
        Glide.with(context)
                .load(url)
                .error(R.drawable.img_default)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable arg0, GlideAnimation<? super GlideDrawable> arg1) {
                        imageView.setClickable(true);
                        imageView.setImageDrawable(arg0);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        imageView.setClickable(false);
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
    }

    @Override
    protected void initViews() {
        backImg = (ImageView)findViewById(R.id.img_back);
        bottomAlarmPlayRl = (RelativeLayout)findViewById(R.id.rl_bottom);
        recordTypeTxt = (TextView)findViewById(R.id.txt_alarm_detal_record_type);
        deviceCaptionTxt = (TextView)findViewById(R.id.txt_alarm_device_caption);
        entranceStateTxt = (TextView)findViewById(R.id.txt_alarm_entrance);
        entranceTimeTxt = (TextView)findViewById(R.id.txt_alarm_entrance_time);
        carCodeTxt = (TextView)findViewById(R.id.txt_alarm_car_code);
        enterBayonetRl = (RelativeLayout)findViewById(R.id.rl_nvr_alarm_enter_bayonet);
        enterBayonetTxt = (TextView)findViewById(R.id.txt_alarm_enter_bayonet);
        enterTimeRl = (RelativeLayout)findViewById(R.id.rl_nvr_alarm_enter_time);
        enterTimeTxt = (TextView)findViewById(R.id.txt_alarm_enter_time);
        enterImg = (ImageView)findViewById(R.id.img_enter);
        entranceBgRl = (RelativeLayout)findViewById(R.id.rl_entrance);
        entranceImg = (ImageView)findViewById(R.id.img_entrance);

        picBgRl = (RelativeLayout)findViewById(R.id.rl_pic_bg);
        touchBigImageView = (TouchBigImageView)findViewById(R.id.touchBigImageView);

        sluiceAlarmCircle = (CircleProgressBarView) findViewById(R.id.sluice_alarm_circle); //进度条
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        bottomAlarmPlayRl.setOnClickListener(this);
        enterImg.setOnClickListener(this);
        entranceImg.setOnClickListener(this);

        touchBigImageView.setDelegate(this);
    }

    public RelativeLayout getPicBgRl() {
        return picBgRl;
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_back){
            // The delegate is called only when it implements this view's own interface; a delegate
            // of any other type ignores the click.
            if (delegate instanceof MfrmSluiceAlarmDetailViewDelegate){
                ((MfrmSluiceAlarmDetailViewDelegate)delegate).onClickBack();
            }
        }else if (v.getId() == R.id.rl_bottom){
            if (delegate instanceof MfrmSluiceAlarmDetailViewDelegate){
                ((MfrmSluiceAlarmDetailViewDelegate)delegate).onClickAlarmPlay();
            }
        }else if (v.getId() == R.id.img_enter){
            if (sluiceAlarm == null){
                return;
            }
            // The entry thumbnail enlarges picture URL 1 and the exit thumbnail enlarges URL 2,
            // matching what setViewData loaded into each.
            picBgRl.setVisibility(VISIBLE);
            showBigPic(sluiceAlarm.getsPicUrl1());
        }else if (v.getId() == R.id.img_entrance){
            if (sluiceAlarm == null){
                return;
            }
            picBgRl.setVisibility(VISIBLE);
            showBigPic(sluiceAlarm.getsPicUrl2());
        }
    }

    /*
    * 展示大图
    * */
    private void showBigPic(String url){
        // Clearing both the view and the previous target cancels an earlier request, so a slow
        // first picture cannot arrive later and replace a second one. The zoom is reset so the new
        // picture starts unscaled.
        Glide.clear(touchBigImageView);
        if (bigPicTarget != null) {
            Glide.clear(bigPicTarget);
        }
        touchBigImageView.resetZoom();
        bigPicTarget = Glide.with(context)
                .load(url)
                .error(R.drawable.img_default)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable arg0, GlideAnimation<? super GlideDrawable> arg1) {
                        touchBigImageView.setImageDrawable(arg0);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        touchBigImageView.setImageDrawable(errorDrawable);
                    }
                });
    }

    @Override
    public void onClickSingle() {
        // Hides the overlay only; the enlarged drawable stays in touchBigImageView until the next
        // showBigPic clears it.
        picBgRl.setVisibility(View.GONE);
    }

    /**
     * Implemented by the owner to react to the back arrow and to the bottom alarm-play bar.
     */
    public interface MfrmSluiceAlarmDetailViewDelegate{
        void onClickBack(); /*点击返回*/
        void onClickAlarmPlay(); /*报警信息*/
    }
}
