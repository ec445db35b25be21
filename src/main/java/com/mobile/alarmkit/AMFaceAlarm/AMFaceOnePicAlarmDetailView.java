/*
 * Shows the details of one face alarm passed in the "info" intent extra: its type, time, tollgate,
 * estimated age, a face thumbnail and a set of face attributes, with taps for full-size pictures,
 * live video and playback. The screen is filled in two stages: bindData fills the fields it can
 * derive from the alarm itself and starts loading the thumbnail, while getAlarmType fetches
 * code-to-name tables whose result is posted to the handler, which then fills the attribute
 * labels. The fields info, small_path, big_path and loadStatePic are shared between binding, the
 * Glide listener and the click handler. Views must be bound before listeners are added and data is
 * refreshed, and a new intent with an alarm repeats the refresh in place.
 */
package com.mobile.alarmkit.AMFaceAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.support.common.po.AMAlarmTypeInfo;
import com.mobile.alarmkit.AMWebService.bean.AMFaceAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMRecord;
import com.mobile.alarmkit.AMWebService.bean.AMVideoCode;
import com.mobile.alarmkit.AMWebService.bean.FacePersomParam;
import com.mobile.alarmkit.R;
import com.mobile.alarmkit.util.ImgUtil;
import com.mobile.bean.AKUser;
import com.mobile.net.NetCallback;
import com.mobile.support.common.base.BaseFragmentActivity;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.widget.imagebrowserlibrary.ImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.engine.GlideImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;
import com.mobile.util.AKUserUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AMFaceOnePicAlarmDetailView extends BaseFragmentActivity implements View.OnClickListener {
    private AKUser mUser;
    private ImageView mAlarmpictureTopReturnImg,mAlarmpictureAlarm,mAlarmpictureLiveVideoImg,mAlarmpictureBottomLeftImg;
    private RelativeLayout mTopReturnRlAlarmpicture,mAlarmpictureTopTitleRelativelayout,mAlarmLiveVideoRlRelativelayout,mAlarmpictureBottomLeftRelativelayout;
    private TextView mAlarmdetailTopTxt,mFaceAlarmCatchPicTxtDevice,mOneTypeFace,mOneTimeFace,mOneSexFace,mOneAgeFace,mOneTollgateFace,mOneRaceFace,mOneEyeFace,mOneMonthFace,mOneBreadFace,mOneGlassFace,mOneMaskFace,mOneSmileFace;
    private LinearLayout mFaceAlarmSceneLinDevice;
    private AMFaceAlarmInfo info;

    /**
     * Attribute lookup tables, empty until the type query succeeds, so getValue yields "" for any
     * code looked up before then; each is replaced wholesale by the server's list, which may be
     * null.
     */
    private List<AMAlarmTypeInfo> raceList = new ArrayList<>();
    private List<AMAlarmTypeInfo> sexList = new ArrayList<>();
    private List<AMAlarmTypeInfo> smileList = new ArrayList<>();
    private List<AMAlarmTypeInfo> monthList = new ArrayList<>();
    private List<AMAlarmTypeInfo> maskList = new ArrayList<>();
    private List<AMAlarmTypeInfo> eyeList = new ArrayList<>();
    private List<AMAlarmTypeInfo> glassList = new ArrayList<>();
    private List<AMAlarmTypeInfo> breadList = new ArrayList<>();

    /**
     * Display settings handed to MNImageBrowser each time a picture is previewed; the browser
     * animations come from the two anim resources below.
     */
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;//图片切换效果
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;//指示器类型
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;//设置启动屏幕方向
    private ImageEngine imageEngine = new GlideImageEngine();//图片加载框架，默认方法加载图片 一般情况不需要修改
    private int openAnim = R.anim.alarmkit_mn_browser_enter_anim;//进入动画
    private int exitAnim = R.anim.alarmkit_mn_browser_exit_anim;//退出动画
    /**
     * URLs of the face thumbnail (image type 11) and the scene picture (image type 100), and
     * whether the thumbnail finished loading; all three are reset on each bind and read by
     * onClick.
     */
    private String small_path,big_path;
    private boolean loadStatePic;

    @Override
    protected void getBundleData() {
        // The extra must hold an AMFaceAlarmInfo or the cast throws; a missing extra leaves info
        // null, which bindData and the handler treat as nothing to show.
        info = (AMFaceAlarmInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set and initView run before addListener and refreshData, since both
        // dereference the view fields that initView assigns.
        setContentView(R.layout.activity_amface_one_pic_alarm_detail_view);
        mUser = AKUserUtils.getUserInfo(this);
        initView();
        addListener();
        refreshData();
    }

    /**
     * bindData runs synchronously, while getAlarmType returns at once and the attribute labels
     * appear only after its network reply reaches the handler.
     */
    private void refreshData() {
        bindData();
        getAlarmType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Info is reloaded and the screen refreshed only when the new intent carries an alarm;
        // otherwise the previous content stays on screen.
        if(intent!=null && intent.getSerializableExtra("info")!=null) {
            setIntent(intent);
            getBundleData();
            if(info!=null){
                refreshData();
            }
        }
    }

    private void bindData() {
        if(info==null){
            return;
        }

        // Cleared first so that, when a new intent rebinds the screen, picture clicks cannot open
        // the previous alarm's images or act on its earlier load state.
        small_path = null;
        big_path = null;
        loadStatePic = false;

        AMFaceAlarmInfo.FaceControlObjectBean facObj = info.getFaceControlObject();
        if(facObj!=null){
            AMFaceAlarmInfo.FaceControlObjectBean.ControlFaceVOBean controlFaceVO = facObj.getControlFaceVO();
            if(controlFaceVO!=null){
                String tollgateName = controlFaceVO.getTollgateName();
                if(!TextUtil.isEmpty(tollgateName)){
                    mOneTollgateFace.setText(tollgateName);
                }
            }
            // The age is shown as the midpoint of the range, using integer division: limits 20 and
            // 35 give (20+35)/2 = 27.
            int ageLowerLimit = facObj.getAgeLowerLimit();
            int ageUpLimit = facObj.getAgeUpLimit();

            int age = (ageLowerLimit+ageUpLimit)/2;
            mOneAgeFace.setText(age+"");
        }


        // The type label is only written when the alarm has a non-empty title; codes other than
        // 101, 102 and 103 set an empty label.
        if(!TextUtil.isEmpty(info.getTitle())){
            int type = info.getType();
            String typeS = "";
            if(type==101) {
                typeS = getString(R.string.menu_mrequency_alarm);
            }else if(type==102){
                typeS = getString(R.string.menu_stranger_alarm);
            }else if(type==103){
                typeS = getString(R.string.menu_duration_alarm);
            }
            mOneTypeFace.setText(typeS);
        }

        if(!TextUtil.isEmpty(info.getTriggerTime())){
            String triggerTime = info.getTriggerTime();
            // A time such as "…T10:00:30" becomes "… 10:00:30" for display; other formats are
            // shown unchanged.
            if(triggerTime.contains("T")) {
                triggerTime = triggerTime.replace("T", " ");

            }
            mOneTimeFace.setText(triggerTime);
        }
        AMFaceAlarmInfo.FaceControlObjectBean facebean = info.getFaceControlObject();
        if(facebean != null){
            AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean simBean = facebean.getSubImageList();
            if(simBean != null){
                List<AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean.SubImageInfoObjectBean> ub = simBean.getSubImageInfoObject();
                if(ub!=null && !ub.isEmpty()){
                    // small_path is recomputed from the whole sub-image list for every non-null
                    // entry, but the thumbnail is only loaded when the entry itself has type 11; a
                    // type 100 entry supplies the scene URL instead.
                    for (int i = 0; i < ub.size(); i++) {
                        AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean.SubImageInfoObjectBean subImageInfoObjectBean = ub.get(i);
                        if(subImageInfoObjectBean!=null){
                            small_path = ImgUtil.getInstance().getCatchPicUrl(11,mUser,ub);
                            if(subImageInfoObjectBean.getType()==11){
                                if(!TextUtil.isEmpty(small_path)) {
                                    // The listener only records success or failure in loadStatePic
                                    // and returns false, so Glide still shows the placeholder,
                                    // error image or result itself; until onResourceReady runs,
                                    // picture taps are ignored.
                                    Glide.with(this).load(small_path).placeholder(R.mipmap.face_down_load).error(R.mipmap.face_faild).listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            loadStatePic = false;
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            loadStatePic = true;
                                            return false;
                                        }
                                    }).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(mAlarmpictureAlarm);
                                }
                            }else if(subImageInfoObjectBean.getType()==100){
                                big_path = ImgUtil.getInstance().getCatchPicUrl(100,mUser,ub);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No-op; this screen takes no action on these notifications.
     */
    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    /**
     * No-op, like MainNotifyFun.
     */
    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {

    }

    private void initView() {
        mAlarmpictureTopReturnImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        mTopReturnRlAlarmpicture = (RelativeLayout) findViewById(R.id.alarmpicture_top_return_rl);
        mAlarmdetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);
        mAlarmpictureTopTitleRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_top_title);
        mAlarmpictureAlarm = (ImageView) findViewById(R.id.alarm_alarmpicture);
        mFaceAlarmCatchPicTxtDevice = (TextView) findViewById(R.id.device_face_alarm_catch_pic_txt);
        mFaceAlarmSceneLinDevice = (LinearLayout) findViewById(R.id.device_face_alarm_scene_lin);

        mOneTypeFace = (TextView) findViewById(R.id.face_one_type);
        mOneTimeFace = (TextView) findViewById(R.id.face_one_time);
        mOneSexFace = (TextView) findViewById(R.id.face_one_sex);
        mOneAgeFace = (TextView) findViewById(R.id.face_one_age);
        mOneRaceFace = (TextView) findViewById(R.id.face_one_race);
        mOneEyeFace = (TextView) findViewById(R.id.face_one_eye);

        mAlarmpictureLiveVideoImg = (ImageView) findViewById(R.id.img_alarmpicture_live_video);
        mAlarmLiveVideoRlRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarm_live_video_rl);
        mAlarmpictureBottomLeftImg = (ImageView) findViewById(R.id.img_alarmpicture_bottom_left);
        mAlarmpictureBottomLeftRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);

        mOneTollgateFace = (TextView) findViewById(R.id.face_one_tollgate);
        mOneMonthFace = (TextView) findViewById(R.id.face_one_month);
        mOneBreadFace = (TextView) findViewById(R.id.face_one_bread);
        mOneGlassFace = (TextView) findViewById(R.id.face_one_glass);
        mOneMaskFace = (TextView) findViewById(R.id.face_one_mask);
        mOneSmileFace = (TextView) findViewById(R.id.face_one_smile);
    }

    // 获取各种报警类型
    private void getAlarmType() {
        AMAlarmWebModel.getInstance().getFaceAlarmTypeWithSuccess(mUser, new NetCallback<FacePersomParam>() {
            @Override
            public void onSuccessed(FacePersomParam data) {
                if(data==null){
                    return;
                }

                sexList = data.getSex();
                raceList = data.getRace();
                eyeList = data.getOther();
                monthList = data.getOther();
                smileList = data.getSmile();
                glassList = data.getEyeGlass();
                maskList = data.getOther();
                breadList = data.getOther();

                // The message carries no data; the handler reads the lists just assigned to the
                // fields.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(int status) {

            }
        });
    }

    /**
     * Created with no explicit Looper, so it uses the looper of the thread that builds the
     * activity, and the attribute labels are set there rather than on the network callback thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both the message code and a present alarm are required; with no alarm the looked-up
            // tables are stored but nothing is shown.
            if (msg.what == 0 && info != null) {
                AMFaceAlarmInfo.FaceControlObjectBean faceObj = info.getFaceControlObject();
                if(faceObj!=null){
                    int genderCode = faceObj.getGenderCode();  //性别
                    int eyeOpen = faceObj.getEyeOpen(); //眼睛
                    int skinColor = faceObj.getSkinColor();  //人种
                    int glassStyle = faceObj.getGlassStyle();  //是否戴眼镜
                    int mouthOpen = faceObj.getMouthOpen();  //嘴巴
                    int respiratorColor = faceObj.getRespiratorColor();  //是否戴口罩
                    int emotion = faceObj.getEmotion();  //微笑
                    String mustacheStyle = faceObj.getMustacheStyle();  //胡须
                    // The beard code arrives as a string: empty shows the "unknown" text, a number
                    // such as "1" is looked up like the other codes, and a non-numeric value is
                    // logged and leaves the label as it was.
                    if(TextUtil.isEmpty(mustacheStyle)){
                        mOneBreadFace.setText(R.string.unkonwn);
                    }else{
                        try {
                            int mustacheInt = 0;
                            if(!TextUtil.isEmpty(mustacheStyle)){
                                mustacheInt = Integer.parseInt(mustacheStyle);
                            }
                            String value = getValue(mustacheInt,breadList);
                            mOneBreadFace.setText(value);
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    }


                    // Each integer code is turned into a name through its table; a code missing
                    // from its table, or a null or empty table, shows an empty label.
                    String sexari = getValue(genderCode,sexList);
                    String eyeari = getValue(eyeOpen,eyeList);
                    String raceLi = getValue(skinColor,raceList);
                    String maskLi = getValue(respiratorColor,maskList);
                    String monthLi = getValue(mouthOpen,monthList);
                    String glassLi = getValue(glassStyle,glassList);
                    String smileLi = getValue(emotion,smileList);

                    mOneSexFace.setText(sexari);
                    mOneEyeFace.setText(eyeari);
                    mOneRaceFace.setText(raceLi);
                    mOneMonthFace.setText(monthLi);
                    mOneMaskFace.setText(maskLi);
                    mOneGlassFace.setText(glassLi);
                    mOneSmileFace.setText(smileLi);
                }

            }

            return false;
        }
    });

    /**
     * All five clickable areas share this activity's onClick, which tells them apart by view id.
     */
    private void addListener() {
        mTopReturnRlAlarmpicture.setOnClickListener(this);
        mAlarmpictureAlarm.setOnClickListener(this);
        mFaceAlarmSceneLinDevice.setOnClickListener(this);
        mAlarmLiveVideoRlRelativelayout.setOnClickListener(this);
        mAlarmpictureBottomLeftRelativelayout.setOnClickListener(this);
    }

    /**
     * 根据值获取String名称
     */
    private String getValue(int value,List<AMAlarmTypeInfo> list) {
        // Matches by text, because the table codes are strings: value 2 becomes "2" and picks the
        // first entry whose code equals "2"; entries later in the list with the same code are
        // never reached.
        String strValue = "";
        if(list!=null&&!list.isEmpty()){
            String strV = String.valueOf(value);
            for (int i = 0; i < list.size(); i++) {
                AMAlarmTypeInfo amAlarmTypeInfo = list.get(i);
                if(strV.equals(amAlarmTypeInfo.getCode())){
                    strValue = amAlarmTypeInfo.getName();
                    break;
                }
            }
        }
        return strValue;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two picture branches come before the info null check, so they work from the paths
        // saved by bindData even without an alarm; only the video and playback branches need info.
        if (id == R.id.alarmpicture_top_return_rl) {
            finish();
        } else if (id == R.id.alarm_alarmpicture) {
            // A tap on the thumbnail before it has loaded, or after it failed, does nothing; the
            // scene branch below shows a toast in the same state instead.
            if(!loadStatePic){
                return;
            }
            ArrayList<String> imageInfoList = new ArrayList<>();
            if(TextUtils.isEmpty(small_path))
            return;
            imageInfoList.add(small_path);
            previewBigPic(0,imageInfoList);
        } else if (id == R.id.device_face_alarm_scene_lin) { //查看抓拍场景图片
            if(!loadStatePic){
                ToastUtils.showShort(R.string.img_detail_Faild);
                return;
            }
            ArrayList<String> imageInfoList = new ArrayList<>();
            // The scene picture is gated on the thumbnail's load state, not its own, and nothing
            // happens when no type 100 image was found.
            if(TextUtils.isEmpty(big_path))
            return;
            imageInfoList.add(big_path);
            previewBigPic(0,imageInfoList);
        } else if (info == null) {
            return;
        } else if (id == R.id.relativelayout_alarm_live_video_rl) {
            // Opens live video for the alarm's device id; no check is made here on whether that id
            // is present.
            gotoVideoPlayController(info.getPanguDevId());
        } else if (id == R.id.relativelayout_alarmpicture_bottom_left) {
            try {
                // Playback needs both the face object, for the device id, and a trigger time to
                // build the query window.
                if(info.getFaceControlObject()==null || TextUtil.isEmpty(info.getTriggerTime())){
                    return;
                }
                String deviceID = info.getFaceControlObject().getDeviceID();  //deviceID
                String triggerTime = info.getTriggerTime();
                // The 'T' is replaced so the string fits the "yyyy-MM-dd HH:mm:ss" pattern below;
                // a string that still does not fit throws ParseException, which is logged and the
                // tap is dropped.
                if(triggerTime.contains("T")) {
                    triggerTime = triggerTime.replace("T", " ");
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(triggerTime);
                // The query window starts 30 seconds before the trigger: a trigger at 10:00:30
                // gives a start of 10:00:00 and an end of 10:00:30.
                long time = date.getTime()-30*1000;
                Date dateL = new Date(time);
                String format = sdf.format(dateL);
                final String finalTriggerTime = triggerTime;
                // The server resolves the device and window to a camera id and its NVR list; an
                // empty camera id, a null reply or a failure leave the screen as it is.
                AMAlarmWebModel.getInstance().queryVideoCodeById(mUser, deviceID,format, triggerTime, new NetCallback<AMVideoCode>() {
                    @Override
                    public void onSuccessed(AMVideoCode data) {
                        if(data!=null){
                            String cameraId = data.getCameraId();
                            List<AMVideoCode.NvrsBean> nvrs = data.getNvrs();
                            if (!TextUtil.isEmpty(cameraId)) {
                                if(nvrs!=null&&!nvrs.isEmpty()){
                                    // With at least one NVR, the first one's id is used and the
                                    // recording flag is true; without any, playback opens with no
                                    // device id and the flag false.
                                    AMVideoCode.NvrsBean nvrsBean = nvrs.get(0);
                                    gotoAMRemotePlayController(nvrsBean.getId(), cameraId, finalTriggerTime,true);
                                }else{
                                    gotoAMRemotePlayController(null, cameraId, finalTriggerTime,false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int status) {

                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the image browser over this activity, starting at currentPosition; the inflated
     * imageView is handed to show() as the view the browser opens from.
     */
    private void previewBigPic(final int currentPosition, ArrayList<String> imageList) {

        View customView = LayoutInflater.from(this).inflate(R.layout.alarmkit_layout_custom_view, null);
        final TextView indicator = (TextView) customView.findViewById(R.id.alarmkit_tv_number_indicator);
        ImageView imageView = (ImageView) customView.findViewById(R.id.alarmkit_imageView);
        // Positions are zero-based, so index 0 of a one-item list reads "1/1".
        indicator.setText((currentPosition + 1) + "/" + imageList.size());
        MNImageBrowser.with(this)
                .setTransformType(transformType)//图片切换时的动画效果，DefaultTransform是默认值
                .setIndicatorType(indicatorType)//可自由选择图片指示器，NumberIndicator是默认值
                .setIndicatorHide(false)//the custom view is not attached, so the browser's number indicator is the page counter
                .setCurrentPosition(currentPosition)//设置跳转至第几张图片，从零开始
                .setImageEngine(imageEngine)//设置图片加载引擎，Glide方式是默认加载方式
                .setImageList(imageList)//设置图片集合
                .setScreenOrientationType(screenOrientationType)//设置启动屏幕方向（横屏、竖屏、默认方向）
                .setOnPageChangeListener(new OnPageChangeListener() {//监听图片切换状态

                    @Override
                    public void onPageSelected(int position) {//图片切换时的监听位置

                        if (indicator != null) {
                            // The count is read from the browser's own current list rather than
                            // the imageList argument.
                            indicator.setText((position + 1) + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)//设置允不允许全屏，true表示移除状态栏的高度，全屏显示 false表示正常模式
                .setActivityOpenAnime(openAnim)//自定义图片打开时的进入动画
                .setActivityExitAnime(exitAnim)//自定义图片关闭时的退出动画
                .show(imageView);
    }

    /**
     * 去回放
     */
    private void gotoAMRemotePlayController(String devId,String ccid,String startTime,boolean isRec) {
        // Playback always requests a 60-unit record starting at the alarm's trigger time, not at
        // the earlier query start, and marks the request as coming from a face alarm.
        Intent intent = new Intent(this, AMRemotePlayViewController.class);
        AMRecord recordInfo = new AMRecord();
        recordInfo.setChannelId(ccid);
        recordInfo.setRecordTime(60);
        recordInfo.setStartTime(startTime);
        recordInfo.setRec(isRec);
        recordInfo.setFrom(AMRecord.FROM_FACE);
        intent.putExtra("record", recordInfo);
        // The device id extra is left out when empty, so the playback screen receives only the
        // record in the no-NVR case.
        if(!TextUtil.isEmpty(devId)){
            intent.putExtra("dev_id",devId);
        }
        startActivity(intent);
    }

    /**
     * 去视频播放
     */
    private void gotoVideoPlayController(String strid) {
        // The device id is passed under the "strId" key, unchanged, even if null.
        Intent intent = new Intent(this, AMVideoPlayViewController.class);
        intent.putExtra("strId", strid);
        startActivity(intent);
    }
}
