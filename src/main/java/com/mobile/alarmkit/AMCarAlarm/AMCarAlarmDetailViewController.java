/*
 * Shows the details of one vehicle alarm, which arrives as a serialized AMCarAlarmInfo under the
 * "info" extra. The screen has text fields, a plate picture and capture pictures that Glide loads
 * from the user's platform host and port. refreshData fills the screen: it runs from onCreateFunc,
 * and again from onNewIntent when a new alarm arrives. It first binds the local fields and starts
 * the picture loads, then starts four web requests; their callbacks show the alarm type name and
 * turn the plate colour, vehicle class and vehicle colour codes into names. Glide listeners record
 * in loadState1 to loadState4 whether each picture loaded, and onClick opens MNImageBrowser only
 * for pictures whose flag is set.
 */
package com.mobile.alarmkit.AMCarAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.alarmkit.R;
import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.support.common.po.AMAlarmTypeInfo;
import com.mobile.alarmkit.AMWebService.bean.AMCarAlarmInfo;
import com.mobile.alarmkit.view.AMErrBigImageView;
import com.mobile.alarmkit.view.AMErrSmallImageView;
import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.alarm.popWindow.AlarmType;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.widget.imagebrowserlibrary.ImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.engine.GlideImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller is its own click listener, so every registered view reaches onClick, which
 * branches on the view id.
 */
public class AMCarAlarmDetailViewController extends BaseController implements View.OnClickListener {

    private ImageView imgAlarmpictureTopReturn;
    private RelativeLayout alarmpictureTopReturnRl;
    private TextView txtAlarmdetailTop;
    private RelativeLayout relativelayoutAlarmpictureTopTitle;
    private TextView txtCarAlarmTime;
    private TextView txtCarAlarmCardColor;
    private TextView txtCarAlarmType;
    private TextView txtCarAlarmAddress;
    private TextView txtCarAlarmCarColor;
    private LinearLayout linAlarmEllgal;
    private LinearLayout linAlarmSpeed;
    private LinearLayout linAlarmTask;
    private ImageView imgCardPicture;
    private ImageView imgCatchPicture1;
    private ImageView imgCatchPicture2;
    private ImageView imgCatchPicture3;
    private ImageView imgAlarmpictureLiveVideo;
    private RelativeLayout relativelayoutAlarmLiveVideoRl;
    private ImageView imgAlarmpictureBottomLeft;
    private RelativeLayout relativelayoutAlarmpictureBottomLeft;
    private RelativeLayout relativelayoutAlarmpictureBottomButton;
    private TextView txtCarAlarmNumber;
    private TextView txtCarAlarmEllgalType;
    private TextView txtCarAlarmSpeed;
    private TextView txtCarAlarmTaskName;
    private CircleProgressBarView circleProgressBarView;
    private ImageView imgAlarmBigPic;
    private AMErrBigImageView bigImageView;
    private AMErrSmallImageView viewAlarmCard;
    private AMErrSmallImageView viewAlarmPicture1;
    private AMErrSmallImageView viewAlarmPicture2;
    private AMErrSmallImageView viewAlarmPicture3;
    /**
     * The alarm on screen. getBundleData replaces it when a new intent arrives, and the
     * type-lookup callbacks read it only when they finish, so they match codes against whichever
     * alarm is current at that moment.
     */
    private AMCarAlarmInfo info;
    /**
     * Full capture-picture URLs built by initCatchPic, in the order StorageUrl1 then StorageUrl3.
     * Index 0 feeds both the large picture and the first thumbnail, and the thumbnails hand the
     * whole list to the image browser.
     */
    private ArrayList<String> urls=new ArrayList<>();
    /**
     * The logged-in user read at the start of refreshData and passed to every web request, so it
     * has to be set before those requests start.
     */
    private AKUser user;
    /**
     * Browser settings passed unchanged to MNImageBrowser in previewBigPic.
     */
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
    /**
     * Image engine and open/exit animations that previewBigPic hands to the browser.
     */
    private ImageEngine imageEngine = new GlideImageEngine();
    private int openAnim = R.anim.alarmkit_mn_browser_enter_anim;
    private int exitAnim = R.anim.alarmkit_mn_browser_exit_anim;
    /**
     * Code-to-name tables, one per type lookup; each is cleared and rebuilt when its own response
     * arrives, and its callback then searches it.
     */
    private List<AlarmType> illegalNameTypes = new ArrayList<>();
    private List<AlarmType> plateColorNameTypes = new ArrayList<>();
    private List<AlarmType> vehicleClassNameTypes = new ArrayList<>();
    private List<AlarmType> vehicleColorNameTypes = new ArrayList<>();
    /**
     * The URL last opened from the large picture; it is only assigned in onClick.
     */
    private String img_url;
    /**
     * Full URL of the plate picture, or null when the alarm has none; bindData resets it, and
     * onClick checks it before opening the browser.
     */
    private String card_url;
    /**
     * Load results: 1 is the plate picture, 2 the large picture and the first thumbnail (both
     * loads write it, so the later result counts), 3 and 4 the second and third thumbnails.
     * onClick ignores taps on a picture whose flag is false, which also covers a picture still
     * loading.
     */
    private boolean  loadState1,loadState2,loadState3,loadState4;

    /**
     * Reads the alarm from the current intent. onNewIntent calls setIntent first so this picks up
     * the new extra, and a missing extra leaves info null.
     */
    @Override
    protected void getBundleData() {
        info = (AMCarAlarmInfo) getIntent().getSerializableExtra("info");
    }

    /**
     * Views must be looked up before listeners are attached and before refreshData writes to them,
     * hence this order.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_amcar_alarm_detail_view_controller);
        initViews();
        addListener();
        refreshData();
    }

    /**
     * Reloads the screen from info. bindData returns early on null info, but the notification
     * query reads info directly, so info must be non-null here. The four requests are independent
     * and may complete in any order, each touching only its own text view.
     */
    private void refreshData(){
        user= AKUserUtils.getUserInfo(this);
        bindData();
        queryNotificationListById(info.getNotificationID());
        getPlateColorNameTypes();
        getVehicleClassNameTypes();
        getVehicleColorNameTypes();
    }

    /**
     * Handles a new alarm sent to an instance that already exists. An intent without an "info"
     * extra is ignored, so the current alarm stays on screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null && intent.getSerializableExtra("info")!=null){
            setIntent(intent);
            getBundleData();
            if (info!=null){
                refreshData();
            }
        }
    }

    /**
     * Caches the layout's views. The large-picture and small-picture overlays start hidden;
     * bindData shows them only for pictures the alarm actually has.
     */
    private void initViews(){
        imgAlarmpictureTopReturn = findViewById(R.id.img_alarmpicture_top_return);
        alarmpictureTopReturnRl = findViewById(R.id.alarmpicture_top_return_rl);
        txtAlarmdetailTop = findViewById(R.id.txt_alarmdetail_top);
        relativelayoutAlarmpictureTopTitle = findViewById(R.id.relativelayout_alarmpicture_top_title);
        txtCarAlarmTime = findViewById(R.id.txt_car_alarm_time);
        txtCarAlarmCardColor = findViewById(R.id.txt_car_alarm_card_color);
        txtCarAlarmType = findViewById(R.id.txt_car_alarm_type);
        txtCarAlarmAddress = findViewById(R.id.txt_car_alarm_address);
        txtCarAlarmCarColor = findViewById(R.id.txt_car_alarm_car_color);
        txtCarAlarmEllgalType = findViewById(R.id.txt_car_alarm_ellgal_type);
        linAlarmEllgal = findViewById(R.id.lin_alarm_ellgal);
        txtCarAlarmSpeed = findViewById(R.id.txt_car_alarm_speed);
        linAlarmSpeed = findViewById(R.id.lin_alarm_speed);
        txtCarAlarmTaskName = findViewById(R.id.txt_car_alarm_task_name);
        linAlarmTask = findViewById(R.id.lin_alarm_task);
        imgCardPicture = findViewById(R.id.img_card_picture);
        imgCatchPicture1 = findViewById(R.id.img_catch_picture1);
        imgCatchPicture2 = findViewById(R.id.img_catch_picture2);
        imgCatchPicture3 = findViewById(R.id.img_catch_picture3);
        imgAlarmpictureLiveVideo = findViewById(R.id.img_alarmpicture_live_video);
        relativelayoutAlarmLiveVideoRl = findViewById(R.id.relativelayout_alarm_live_video_rl);
        imgAlarmpictureBottomLeft = findViewById(R.id.img_alarmpicture_bottom_left);
        relativelayoutAlarmpictureBottomLeft = findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        relativelayoutAlarmpictureBottomButton = findViewById(R.id.relativelayout_alarmpicture_bottom_button);
        txtCarAlarmNumber = findViewById(R.id.txt_car_alarm_number);
        imgAlarmBigPic = findViewById(R.id.img_alarm_big_pic);
        bigImageView= findViewById(R.id.view_alarm_big);
        bigImageView.setVisibility(View.GONE);
        circleProgressBarView = findViewById(R.id.circleProgressBarView);
        viewAlarmCard= findViewById(R.id.view_alarm_card);
        viewAlarmPicture1= findViewById(R.id.view_alarm_picture1);
        viewAlarmPicture2= findViewById(R.id.view_alarm_picture2);
        viewAlarmPicture3= findViewById(R.id.view_alarm_picture3);
        viewAlarmCard.setVisibility(View.GONE);
        viewAlarmPicture1.setVisibility(View.GONE);
        viewAlarmPicture2.setVisibility(View.GONE);
        viewAlarmPicture3.setVisibility(View.GONE);
    }

    /**
     * Sends taps on the return bar, the live-video bar, the bottom-left bar, the large picture,
     * the plate picture and the three thumbnails to onClick.
     */
    private void addListener() {
        alarmpictureTopReturnRl.setOnClickListener(this);
        relativelayoutAlarmLiveVideoRl.setOnClickListener(this);
        relativelayoutAlarmpictureBottomLeft.setOnClickListener(this);
        imgAlarmBigPic.setOnClickListener(this);
        imgCardPicture.setOnClickListener(this);
        imgCatchPicture1.setOnClickListener(this);
        imgCatchPicture2.setOnClickListener(this);
        imgCatchPicture3.setOnClickListener(this);
    }

    /**
     * Fills the text views and starts the picture loads from info. A text field is written only
     * when its value is non-empty (speed only when it is zero or more). A field the alarm lacks
     * therefore keeps whatever text the view already had, including text from an alarm shown
     * earlier in the same instance.
     */
    private void bindData() {
        if (null == info) {
            return;
        }

        // drop pictures of a previously shown alarm
        urls.clear();
        card_url=null;
        // The flags restart as false, so a tap cannot open a picture until its new load has
        // succeeded.
        loadState1=loadState2=loadState3=loadState4=false;
        // Capture pictures enter urls in this order, so StorageUrl1 becomes index 0 (large picture
        // and first thumbnail) and StorageUrl3 becomes index 1 (second thumbnail).
        if (!TextUtil.isEmpty(info.getStorageUrl1())){
            initCatchPic(info.getStorageUrl1());
        }
        if (!TextUtil.isEmpty(info.getStorageUrl3())){
            initCatchPic(info.getStorageUrl3());
        }
        // StorageUrl2 holds the plate picture. Its overlay is made visible before the load and
        // hidden only when the image arrives.
        if (!TextUtil.isEmpty(info.getStorageUrl2())){
            String url=initCradPic(info.getStorageUrl2());
            viewAlarmCard.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(url)) {
                String final_url = "";
                AKUser user = AKUserUtils.getUserInfo(AMCarAlarmDetailViewController.this);
                if (url.indexOf("http") == -1) {
                    final_url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + url;
                } else {
                    final_url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + TextUtil.urlPath(url);
                }
                // Both listener methods return false, so Glide still puts the error drawable or
                // the loaded image into the target; the listener only adds the overlay and flag
                // handling.
                Glide.with(AMCarAlarmDetailViewController.this)
                        .load(final_url)
                        .placeholder(R.mipmap.alarm_no_small)
                        .error(R.mipmap.alarm_faild_small)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // On failure the overlay stays visible in its error state and the
                                // flag stays false, so taps on this picture do nothing.
                                viewAlarmCard.setVisibility(View.VISIBLE);
                                viewAlarmCard.showErr();
                                loadState1=false;
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                viewAlarmCard.setVisibility(View.GONE);
                                loadState1=true;
                                return false;
                            }
                        })
                        .into(imgCardPicture);
                // card_url is set as soon as the load starts, while loadState1 records whether it
                // finished; onClick needs both before it opens the picture.
                card_url=final_url;
            }
        }
        if (!TextUtil.isEmpty(info.getPlateNo())){
            txtCarAlarmNumber.setText(info.getPlateNo());
            txtCarAlarmNumber.setTextColor(getResources().getColor(R.color.txt_color));
            txtCarAlarmNumber.setTextSize(15);
        }
        if (!TextUtil.isEmpty(info.getPassTime())){
            txtCarAlarmTime.setText(info.getPassTime());
            txtCarAlarmTime.setTextColor(getResources().getColor(R.color.txt_color));
            txtCarAlarmTime.setTextSize(15);
        }
        if (!TextUtil.isEmpty(info.getTollgateCaption())){
            txtCarAlarmAddress.setText(info.getTollgateCaption());
            txtCarAlarmAddress.setTextColor(getResources().getColor(R.color.txt_color));
            txtCarAlarmAddress.setTextSize(15);
        }
        if (!TextUtil.isEmpty(info.getControlTaskName())){
            txtCarAlarmTaskName.setText(info.getControlTaskName());
            txtCarAlarmTaskName.setTextColor(getResources().getColor(R.color.txt_color));
            txtCarAlarmTaskName.setTextSize(15);
        }

        // Speed is shown with a Km/h suffix, so 60 becomes "60Km/h"; a negative value leaves the
        // field as it was.
        if (info.getSpeed()>=0){
            txtCarAlarmSpeed.setText(info.getSpeed()+"Km/h");
            txtCarAlarmSpeed.setTextColor(getResources().getColor(R.color.txt_color));
            txtCarAlarmSpeed.setTextSize(15);
        }

        // Each index has its own target views and flag. thumbnail(0.1f) first shows a version at a
        // tenth of the size, and dontAnimate skips the fade when the image replaces the
        // placeholder.
        if (!urls.isEmpty()){
            for (int i = 0; i < urls.size();i++){
                String url=urls.get(i);
                if (i == 0 ){
                    // The large-picture overlay is shown only when there is at least one capture
                    // picture, and stays hidden otherwise.
                    bigImageView.setVisibility(View.VISIBLE);
                    Glide.with(AMCarAlarmDetailViewController.this)
                            .load(url)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .placeholder(R.mipmap.alarm_no_small)
                            .error(R.mipmap.alarm_faild_small)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    bigImageView.setVisibility(View.VISIBLE);
                                    bigImageView.showErr();
                                    loadState2=false;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    bigImageView.setVisibility(View.GONE);
                                    loadState2=true;
                                    return false;
                                }

                            })
                            .error( R.mipmap.img_failed_big)
                            .into(imgAlarmBigPic); //大图

                    // The first thumbnail loads the same URL as the large picture and also writes
                    // loadState2, so the large-picture tap depends on whichever of the two loads
                    // reports last.
                    viewAlarmPicture1.setVisibility(View.VISIBLE);
                    Glide.with(AMCarAlarmDetailViewController.this)
                            .load(url)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .placeholder(R.mipmap.alarm_no_small)
                            .error(R.mipmap.alarm_faild_small)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    viewAlarmPicture1.setVisibility(View.VISIBLE);
                                    viewAlarmPicture1.showErr();
                                    loadState2=false;
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    viewAlarmPicture1.setVisibility(View.GONE);
                                    loadState2=true;
                                    return false;
                                }
                            })
                            .into(imgCatchPicture1);  // 小图
                }
                // The second capture picture comes from StorageUrl3 and is tracked by loadState3.
                if (i == 1 ){
                    viewAlarmPicture2.setVisibility(View.VISIBLE);
                    Glide.with(AMCarAlarmDetailViewController.this)
                            .load(url)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .placeholder(R.mipmap.alarm_no_small)
                            .error(R.mipmap.alarm_faild_small)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    viewAlarmPicture2.setVisibility(View.VISIBLE);
                                    viewAlarmPicture2.showErr();
                                    loadState3=false;
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    viewAlarmPicture2.setVisibility(View.GONE);
                                    loadState3=true;
                                    return false;
                                }
                            })
                            .into(imgCatchPicture2);  // 小图
                }
                if (i == 2 ){
                    viewAlarmPicture3.setVisibility(View.VISIBLE);
                    Glide.with(AMCarAlarmDetailViewController.this)
                            .load(url)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .placeholder(R.mipmap.alarm_no_small)
                            .error(R.mipmap.alarm_faild_small)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    viewAlarmPicture3.setVisibility(View.VISIBLE);
                                    viewAlarmPicture3.showErr();
                                    loadState4=false;
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    viewAlarmPicture3.setVisibility(View.GONE);
                                    loadState4=true;
                                    return false;
                                }
                            })
                            .error( R.mipmap.img_failed_small)
                            .into(imgCatchPicture3);  // 小图
                }
            }
        }
    }

    /**
     * Returns the stored value unchanged; bindData builds the full URL from it.
     */
    private String initCradPic(String url) {
        return url;
    }

    /**
     * Builds the full URL for one capture picture with the same host-and-port rule as the plate
     * picture and appends it to urls. It is only called after bindData has cleared urls, so
     * positions start from 0 for each alarm.
     */
    private void initCatchPic(String url){
        String final_url="";
        AKUser user= AKUserUtils.getUserInfo(AMCarAlarmDetailViewController.this);
        if (url.indexOf("http")==-1 ){
            final_url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + url;
        }else{
            final_url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + TextUtil.urlPath(url);
        }
        urls.add(final_url);
    }

    /**
     * Picture taps first check the matching load flag and return without any message when it is
     * false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alarmpicture_top_return_rl) {
            finish();
        } else if (id == R.id.img_alarm_big_pic) {
            // The large picture opens a browser holding only urls[0], so its counter reads "1/1".
            // The thumbnails instead open the whole list at their own position.
            if (urls.size()>0){
                if (!loadState2){
                    return;
                }
                img_url = urls.get(0);
                ArrayList<String> list = new ArrayList<>();
                if(TextUtils.isEmpty(img_url)){
                    return;
                }
                list.add(img_url);
                previewBigPic(0,list);
            }
        } else if (id == R.id.img_card_picture) {
            if (!loadState1){
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            if(TextUtils.isEmpty(card_url)){
                return;
            }
            list.add(card_url);
            previewBigPic(0,list);

        }else if (id == R.id.img_catch_picture1) {
            if (urls.size()>0){
                if (!loadState2){
                    return;
                }
                previewBigPic(0,urls);
            }
        }else if (id == R.id.img_catch_picture2) {
            if (urls.size()>0){
                if (!loadState3){
                    return;
                }
                previewBigPic(1,urls);
            }
        }else if (id == R.id.img_catch_picture3) {
            if (urls.size()>0){
                if (!loadState4){
                    return;
                }
                previewBigPic(2,urls);
            }
        } else if (id == R.id.relativelayout_alarm_live_video_rl) {
            // Live video is keyed by the alarm's motor vehicle ID.
            gotoVideoPlayController(info.getMotorVehicleID());
        } else if (id == R.id.relativelayout_alarmpicture_bottom_left) {
            // Both times are passed as null; the called method does not read them.
            gotoAMRemotePlayController(null, null);
        }
    }


    /**
     * Opens MNImageBrowser on img_urls, starting at index, which must lie within the list. A
     * custom layout is inflated only to get a number TextView and an ImageView. The ImageView is
     * passed to show(), and the TextView is kept in step with the current page.
     */
    private void previewBigPic(int index,ArrayList<String> img_urls){
        View view = LayoutInflater.from(this).inflate(R.layout.alarmkit_layout_custom_view, null, false);
        final TextView indicator = view.findViewById(R.id.alarmkit_tv_number_indicator);
        ImageView control = view.findViewById(R.id.alarmkit_imageView);
        // Positions are zero-based, so index 1 in a list of three shows "2/3".
        indicator.setText((index+1)+"/"+img_urls.size());
        MNImageBrowser.with(AMCarAlarmDetailViewController.this)
                // 设置转场动画样式
                .setTransformType(transformType)
                // 设置指示器样式
                .setIndicatorType(indicatorType)
                // The custom view is not attached, so the browser's own number indicator is the page counter
                .setIndicatorHide(false)
                // 设置当前显示的位置
                .setCurrentPosition(index)
                // 设置图片加载引擎
                .setImageEngine(imageEngine)
                // 传入图片集合
                .setImageList(img_urls)
                // 强制指定屏幕方向
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (indicator != null) {
                            // On each page change the counter is rebuilt from the selected
                            // position and the size of the browser's current image list.
                            indicator.setText((position+1)+"/"+MNImageBrowser.getImageList().size());
                        }
                    }
                })
                // 设置是否全屏
                .setFullScreenMode(false)
                // 设置打开和退出动画
                .setActivityOpenAnime(openAnim)
                .setActivityExitAnime(exitAnim)
                .show(control);
    }

    //录像回放
    private void gotoAMRemotePlayController(String beginTime, String endTime) {
        // Neither time argument is used; tapping the bottom-left bar only shows a short toast.
        ToastUtils.showShort("没有消息录像");
    }

    //视频播放
    private void gotoVideoPlayController(String motorVehicleID) {
        // The player receives the vehicle ID under the "strId" key.
        Intent i = new Intent(AMCarAlarmDetailViewController.this, AMVideoPlayViewController.class);
        i.putExtra("strId", motorVehicleID);
        startActivity(i);
    }

    //车牌颜色
    private void getPlateColorNameTypes() {
        // Requests the type list for code "2". On success it rebuilds plateColorNameTypes from
        // each entry's code and name, then looks up the alarm's plate colour.
        AMAlarmWebModel.getInstance().getCarAlarmTypeWithSuccess(user, "2", new NetCallback<List<AMAlarmTypeInfo>>() {
            @Override
            public void onSuccessed(List<AMAlarmTypeInfo> data) {
                if (data == null){
                    return;
                }
                plateColorNameTypes.clear();
                for (AMAlarmTypeInfo vo:data){
                    AlarmType typ = new AlarmType(vo.getCode(), vo.getName(), false);
                    plateColorNameTypes.add(typ);
                }
                // The loop does not stop at the first match, so with duplicate ids the last
                // matching name is shown. With no match, or an empty plate colour, the view keeps
                // its current text.
                if (!TextUtil.isEmpty(info.getPlateColor())){
                    for (AlarmType typ:plateColorNameTypes){
                        if (typ.getAlarmTypeId().equals(info.getPlateColor())){
                            txtCarAlarmCardColor.setText(typ.getAlarmType());
                            txtCarAlarmCardColor.setTextColor(getResources().getColor(R.color.txt_color));
                            txtCarAlarmCardColor.setTextSize(15);
                        }
                    }
                }
            }

            // A failed request leaves the plate-colour field unchanged.
            @Override
            public void onFailed(int errorCode) {

            }
        });
    }
    //车类别
    private void getVehicleClassNameTypes() {
        // Same flow with code "3": it rebuilds vehicleClassNameTypes and shows the name whose id
        // equals the alarm's vehicle class; the last match wins.
        AMAlarmWebModel.getInstance().getCarAlarmTypeWithSuccess(user, "3", new NetCallback<List<AMAlarmTypeInfo>>() {
            @Override
            public void onSuccessed(List<AMAlarmTypeInfo> data) {
                if (data == null){
                    return;
                }
                vehicleClassNameTypes.clear();
                for (AMAlarmTypeInfo vo:data){
                    AlarmType typ = new AlarmType(vo.getCode(), vo.getName(), false);
                    vehicleClassNameTypes.add(typ);
                }
                if (!TextUtil.isEmpty(info.getVehicleClass())){
                    for (AlarmType typ:vehicleClassNameTypes){
                        if (typ.getAlarmTypeId().equals(info.getVehicleClass())){
                            txtCarAlarmType.setText(typ.getAlarmType());
                            txtCarAlarmType.setTextColor(getResources().getColor(R.color.txt_color));
                            txtCarAlarmType.setTextSize(15);
                        }
                    }
                }
            }

            // A failed request leaves the vehicle-class field unchanged.
            @Override
            public void onFailed(int errorCode) {

            }
        });
    }
    //车身颜色
    private void getVehicleColorNameTypes() {
        // Same flow with code "1": it rebuilds vehicleColorNameTypes and shows the name whose id
        // equals the alarm's vehicle colour; the last match wins.
        AMAlarmWebModel.getInstance().getCarAlarmTypeWithSuccess(user, "1", new NetCallback<List<AMAlarmTypeInfo>>() {
            @Override
            public void onSuccessed(List<AMAlarmTypeInfo> data) {
                if (data == null){
                    return;
                }
                vehicleColorNameTypes.clear();
                for (AMAlarmTypeInfo vo:data){
                    AlarmType typ = new AlarmType(vo.getCode(), vo.getName(), false);
                    vehicleColorNameTypes.add(typ);
                }
                if (!TextUtil.isEmpty(info.getVehicleColor())){
                    for (AlarmType typ:vehicleColorNameTypes){
                        if (typ.getAlarmTypeId().equals(info.getVehicleColor())){
                            txtCarAlarmCarColor.setText(typ.getAlarmType());
                            txtCarAlarmCarColor.setTextColor(getResources().getColor(R.color.txt_color));
                            txtCarAlarmCarColor.setTextSize(15);
                        }
                    }
                }
            }

            // A failed request leaves the vehicle-colour field unchanged.
            @Override
            public void onFailed(int errorCode) {

            }
        });
    }


    private void queryNotificationListById(String id) {
        // Looks up notifications by the alarm's notification ID. Only the first returned entry's
        // type name is used, and an empty list or an empty name leaves the field as it was.
        AMAlarmWebModel.getInstance().queryNotificationListByIdWithParam(user, id, new NetCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onSuccessed(BaseBean<List<AMCarAlarmInfo>> data) {
                if (data.getContent()!=null && data.getContent().size()>0){
                    List<AMCarAlarmInfo> infos=data.getContent();
                    AMCarAlarmInfo alarmInfo=infos.get(0);
                    if (!TextUtil.isEmpty(alarmInfo.getTypeName())){
                        txtCarAlarmEllgalType.setText(alarmInfo.getTypeName());
                        txtCarAlarmEllgalType.setTextColor(getResources().getColor(R.color.txt_color));
                        txtCarAlarmEllgalType.setTextSize(15);
                    }
                }
            }

            // A failed query leaves the alarm type field unchanged.
            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    /**
     * Notification callbacks from BaseController have empty bodies, so this screen does nothing
     * with them.
     */
    @Override
    public void MessageNotify(int id, String msg, int param1, int param2) {

    }

    @Override
    public void MainNotifyFun(int subscribesTag, int tagID, String strBoradcastID, int code, Object pNotify) {

    }
}
