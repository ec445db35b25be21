/*
 * Shows the details of one face alarm: the captured face and its attributes at the top, and the
 * matched control faces at the bottom with a strip of thumbnails, similarity percentages and
 * person details. The alarm object comes from the "info" intent extra read by getBundleData.
 * onCreateFunc inflates the layout, loads the user, wires the widgets in initView and then calls
 * refreshData. refreshData fills what it can at once in bindData and fetches the code-to-name
 * lists in getAlarmType, whose success posts message 0 to handler so the attribute texts are
 * filled afterwards. Fields such as urls, selectPosition, small_pic, cat_path and the two load
 * flags are written while binding and read by onClick to open the image browser or start playback.
 */
package com.mobile.alarmkit.AMFaceAlarm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.alarmkit.R;
import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.support.common.po.AMAlarmTypeInfo;
import com.mobile.alarmkit.AMWebService.bean.AMFaceAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMRecord;
import com.mobile.alarmkit.AMWebService.bean.AMVideoCode;
import com.mobile.alarmkit.AMWebService.bean.FacePersomParam;
import com.mobile.alarmkit.util.ImgUtil;
import com.mobile.bean.AKUser;
import com.mobile.net.NetCallback;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.loopview.TimeUtil;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.DensityUtil;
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

/**
 * A screen controller built on BaseController that is also the click listener for its own widgets;
 * the two notify callbacks from BaseController are left empty.
 */
public class AMFace2PicAlarmDetailView extends BaseController implements View.OnClickListener {
    private ImageView mAlarmpictureTopReturnImg;
    private RelativeLayout mTopReturnRlAlarmpicture;
    private TextView mAlarmdetailTopTxt;
    private RelativeLayout mAlarmpictureTopTitleRelativelayout;
    private ImageView mAlarmFace2TopPicImg;
    private LinearLayout mAlarmFace2TopBigLin;
    private TextView mAlarmFace2TopTypeTxt;
    private TextView mAlarmFace2TopTimeTxt;
    private TextView mAlarmFace2TopPositionTxt;
    private TextView mAlarmFace2TopSexTxt;
    private TextView mAlarmFace2TopAgeTxt;
    private TextView mAlarmFace2TopRaceTxt;
    private TextView mAlarmFace2TopEyeTxt;
    private TextView mAlarmFace2TopMonthTxt;
    private TextView mAlarmFace2TopBreadTxt;
    private TextView mAlarmFace2TopGlassTxt;
    private TextView mAlarmFace2TopMaskTxt;
    /**
     * The alarm being shown, or null when the intent carried no "info" extra; bindData and the
     * handler do nothing while it is null.
     */
    private AMFaceAlarmInfo info;
    private RelativeLayout mDetailRl;
    private LinearLayout viewList;
    private TextView mAlarmFace2SimilarityDegreeTxt;
    private ImageView mAlarmFace2BottomPicImg;
    private TextView mAlarmFace2BottomSexTxt;
    private TextView mAlarmFace2BottomNameTxt;
    private TextView mAlarmFace2BottomCardTxt;
    private TextView mAlarmFace2BottomTagetTxt;
    private TextView mAlarmFace2BottomCreatTimeTxt;
    private TextView mAlarmFace2BottomPleapleTxt;
    private TextView mAlarmFace2BottomPhoneTxt;
    private TextView mAlarmFace2BottomDisTxt;
    private TextView mAlarmFace2BottomDepartmentTxt;
    private TextView mAlarmFace2BottomNumberTxt;
    private AKUser user;
    /**
     * Code-to-name lists for the face attributes. The instance initializer makes them empty so
     * getValue returns "" before the server answers; getAlarmType replaces them with the lists it
     * receives.
     */
    private List<AMAlarmTypeInfo> raceList;
    private List<AMAlarmTypeInfo> sexList;
    private List<AMAlarmTypeInfo> smileList;
    private List<AMAlarmTypeInfo> monthList;
    private List<AMAlarmTypeInfo> maskList;
    private List<AMAlarmTypeInfo> eyeList;
    private List<AMAlarmTypeInfo> glassList;
    private List<AMAlarmTypeInfo> breadList;
    private RelativeLayout mAlarmLiveVideoRlRelativelayout;
    private RelativeLayout mAlarmpictureBottomLeftRelativelayout;
    /**
     * Raw control-picture URLs of the faces that have one, in face order. A thumbnail's tag is its
     * index here and in the local urlFaces list, so both lists must grow together. bindData clears
     * this list on each run.
     */
    final List<String> urls = new ArrayList<>();
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
    private ImageEngine imageEngine = new GlideImageEngine();
    private int openAnim = R.anim.alarmkit_mn_browser_enter_anim;
    private int exitAnim = R.anim.alarmkit_mn_browser_exit_anim;
    /**
     * After bindData this is the same list object as info.getFaceObject(), so it can become null.
     */
    public List<AMFaceAlarmInfo.FaceObjectBean> objectBeanList = new ArrayList<>();
    /**
     * Index into urls of the face shown in the bottom picture; bindData sets it to 0 once at least
     * one URL exists, and a thumbnail click sets it to that thumbnail's tag.
     */
    private int selectPosition = -1;
    /**
     * Two URLs that ImgUtil builds from the same captured sub-image list with different first
     * arguments: small_pic is loaded into the top picture and opened when it is tapped, cat_path
     * is opened from the enlarge row.
     */
    private String small_pic;
    private String cat_path;
    /**
     * Set by the Glide listeners. A tap on the top or bottom picture is ignored until its image
     * has loaded, so the browser does not open while only the placeholder or error image is
     * showing.
     */
    private boolean loadStateTopPic;
    private boolean loadStateBottomPic;

    {
        raceList = new ArrayList<>();
        sexList = new ArrayList<>();
        smileList = new ArrayList<>();
        monthList = new ArrayList<>();
        maskList = new ArrayList<>();
        eyeList = new ArrayList<>();
        glassList = new ArrayList<>();
        breadList = new ArrayList<>();
    }
    /**
     * Empty override; this screen does not react to these notifications.
     */
    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    @Override
    protected void getBundleData() {
        // The cast yields null when the extra is absent; callers check info before using it.
        info = (AMFaceAlarmInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_amface2_pic_alarm_detail_view);
        // Read once and reused for the web calls and the ImgUtil URL builders; the code that adds
        // the host prefix reads the user info again each time it runs.
        user= AKUserUtils.getUserInfo(this);
        initView();
        refreshData();
    }

    /**
     * bindData runs first so text and pictures appear right away. getAlarmType is asynchronous, so
     * the sex, eye, race, glass, month, mask and bread texts are filled only when its callback
     * fires.
     */
    private void refreshData() {
        bindData();
        getAlarmType();
    }


    /**
     * A reused instance gets its new intent here. setIntent must come before getBundleData, which
     * reads getIntent(). If the new intent has no alarm, info becomes null, refreshData is skipped
     * and the old content stays on screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            getBundleData();
            if (info != null) {
                refreshData();
            }
        }
    }
    /**
     * Receives the message that getAlarmType sends once the code lists have arrived, and writes
     * the attribute texts. It runs on the Looper of the thread that constructs this controller.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 0 is handled, and only while an alarm is loaded.
            if(msg.what==0&&info!=null){
                AMFaceAlarmInfo.FaceControlObjectBean faceControlObject=info.getFaceControlObject();
                if(faceControlObject!=null){
                    int sexCode=faceControlObject.getGenderCode();
                    int eyeCode=faceControlObject.getEyeOpen();
                    int raceCode=faceControlObject.getSkinColor();
                    int glassCode=faceControlObject.getGlassStyle();
                    int monthCode=faceControlObject.getMouthOpen();
                    int maskCode=faceControlObject.getRespiratorColor();
                    String breadStr=faceControlObject.getMustacheStyle();
                    // An empty breadStr shows the "unknown" string. Otherwise it is parsed as an
                    // int and looked up in breadList; a non-numeric value throws
                    // NumberFormatException, which is logged, and the text is left unchanged.
                    if(TextUtil.isEmpty(breadStr)){
                        mAlarmFace2TopBreadTxt.setText(R.string.unkonwn);
                    }else {
                        try {
                            int breadCode=!TextUtil.isEmpty(breadStr)?Integer.parseInt(breadStr):0;
                            String bread= getValue(breadCode,breadList);
                            mAlarmFace2TopBreadTxt.setText(bread);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // The mask line shows only yes or no. Code 0 gives default_no and any other
                    // code, such as 3, gives default_yes; maskList is not consulted.
                    int maskid=maskCode==0?R.string.default_no:R.string.default_yes;
                    // Each lookup returns "" when the code has no entry, so an unmatched code
                    // blanks its text view.
                    String month= getValue(monthCode,monthList);
                    String sex= getValue(sexCode,sexList);
                    String eye= getValue(eyeCode,eyeList);
                    String race= getValue(raceCode,raceList);
                    String glass= getValue(glassCode,glassList);
                    mAlarmFace2TopSexTxt.setText(sex);
                    mAlarmFace2TopEyeTxt.setText(eye);
                    mAlarmFace2TopRaceTxt.setText(race);
                    mAlarmFace2TopGlassTxt.setText(glass);
                    mAlarmFace2TopMonthTxt.setText(month);
                    mAlarmFace2TopMaskTxt.setText(maskid);
                    // The bottom sex text always comes from the first face object; a thumbnail
                    // click does not change it.
                    List<AMFaceAlarmInfo.FaceObjectBean> faceObject=info.getFaceObject();
                    if(faceObject!=null&&!faceObject.isEmpty()) {
                        int sexCode1 = faceObject.get(0).getGenderCode();
                        String sex1 = getValue(sexCode1, sexList);
                        mAlarmFace2BottomSexTxt.setText(sex1);
                    }
                }
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    /**
     * Fetches the attribute code lists for this user. A null result returns early and keeps the
     * current lists. A failure is ignored, which leaves the attribute texts unfilled.
     */
    private void getAlarmType() {
        AMAlarmWebModel.getInstance().getFaceAlarmTypeWithSuccess(user, new NetCallback<FacePersomParam>() {
            @Override
            public void onSuccessed(FacePersomParam facePersomParam) {
                if(facePersomParam==null){
                    return;
                }
                sexList = facePersomParam.getSex();
                raceList = facePersomParam.getRace();
                // The mask, eye, month and bread lists all take the same getOther() list, so a
                // given code maps to the same name in all four of them.
                maskList = facePersomParam.getOther();
                eyeList = facePersomParam.getOther();
                monthList = facePersomParam.getOther();
                breadList = facePersomParam.getOther();
                glassList = facePersomParam.getEyeGlass();
                // Instead of touching the views in this callback, the work is passed to handler.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * Looks up every widget in the layout. Exactly six widgets get this class as their click
     * listener: the return image, top picture, enlarge row, bottom picture, live-video row and
     * playback row. These match the six branches of onClick.
     */
    private void initView() {
        mAlarmpictureTopReturnImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        mAlarmpictureTopReturnImg.setOnClickListener(this);
        mTopReturnRlAlarmpicture = (RelativeLayout) findViewById(R.id.alarmpicture_top_return_rl);
        mAlarmdetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);
        mAlarmpictureTopTitleRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_top_title);
        mAlarmFace2TopPicImg = (ImageView) findViewById(R.id.img_alarm_face2_top_pic);
        mAlarmFace2TopPicImg.setOnClickListener(this);
        mAlarmFace2TopBigLin = (LinearLayout) findViewById(R.id.lin_alarm_face2_top_big);
        mAlarmFace2TopBigLin.setOnClickListener(this);
        mAlarmFace2TopTypeTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_type);
        mAlarmFace2TopTimeTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_time);
        mAlarmFace2TopPositionTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_position);
        mAlarmFace2TopSexTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_sex);
        mAlarmFace2TopAgeTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_age);
        mAlarmFace2TopRaceTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_race);
        mAlarmFace2TopEyeTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_eye);
        mAlarmFace2TopMonthTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_month);
        mAlarmFace2TopBreadTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_bread);
        mAlarmFace2TopGlassTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_glass);
        mAlarmFace2TopMaskTxt = (TextView) findViewById(R.id.txt_alarm_face2_top_mask);
        mDetailRl = (RelativeLayout) findViewById(R.id.rl_detail);
        viewList = (LinearLayout) findViewById(R.id.alarm_face_viewList);
        mAlarmFace2SimilarityDegreeTxt = (TextView) findViewById(R.id.txt_alarm_face2_similarity_degree);
        mAlarmFace2BottomPicImg = (ImageView) findViewById(R.id.img_alarm_face2_bottom_pic);
        mAlarmFace2BottomPicImg.setOnClickListener(this);
        mAlarmFace2BottomSexTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_sex);
        mAlarmFace2BottomNameTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_name);
        mAlarmFace2BottomCardTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_card);
        mAlarmFace2BottomTagetTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_taget);
        mAlarmFace2BottomCreatTimeTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_creat_time);
        mAlarmFace2BottomPleapleTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_pleaple);
        mAlarmFace2BottomPhoneTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_phone);
        mAlarmFace2BottomDisTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_dis);
        mAlarmFace2BottomDepartmentTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_department);
        mAlarmFace2BottomNumberTxt = (TextView) findViewById(R.id.txt_alarm_face2_bottom_number);
        mAlarmLiveVideoRlRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarm_live_video_rl);
        mAlarmLiveVideoRlRelativelayout.setOnClickListener(this);
        mAlarmpictureBottomLeftRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        mAlarmpictureBottomLeftRelativelayout.setOnClickListener(this);
    }

    /**
     * Fills the screen from info. The per-alarm state is reset first so that a second bind after
     * onNewIntent does not add more thumbnails to the earlier ones. Text views are written only
     * when their value is non-empty.
     */
    private void bindData() {
        if (info == null) return;
        // drop thumbnails of a previously shown alarm
        urls.clear();
        viewList.removeAllViews();
        small_pic = null;
        cat_path = null;
        loadStateTopPic = false;
        // The control object holds the captured face. It supplies the top position, age and
        // picture, and also the bottom target library and creation time.
        AMFaceAlarmInfo.FaceControlObjectBean faceControlObject = info.getFaceControlObject();
        if (faceControlObject != null) {
            AMFaceAlarmInfo.FaceControlObjectBean.ControlFaceVOBean controlFaceVO = faceControlObject.getControlFaceVO();
            if(controlFaceVO!=null) {
                String tollgateName = controlFaceVO.getTollgateName();
                if (!TextUtil.isEmpty(tollgateName)) {
                    mAlarmFace2TopPositionTxt.setText(tollgateName);
                }
                String sLibraryName = controlFaceVO.getSLibraryName();
                if (!TextUtil.isEmpty(sLibraryName)) {
                    mAlarmFace2BottomTagetTxt.setText(sLibraryName);
                }
                // This bottom creation time can be overwritten by setControData for the first face
                // further down.
                String timeString = TimeUtil.getTimeString(controlFaceVO.getDtConstructionDate());
                if (!TextUtil.isEmpty(timeString)) {
                    mAlarmFace2BottomCreatTimeTxt.setText(timeString);
                }
            }
            int age1 = faceControlObject.getAgeLowerLimit();
            int age2 = faceControlObject.getAgeUpLimit();
            // Integer midpoint of the age range: a lower limit of 20 and an upper limit of 35 give
            // 55 / 2 = 27.
            int age = (age1 + age2) / 2;
            mAlarmFace2TopAgeTxt.setText(age + "");
            AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean subImageList = faceControlObject.getSubImageList();
            if(subImageList!=null){
                List<AMFaceAlarmInfo.FaceControlObjectBean.SubImageListBean.SubImageInfoObjectBean> subImageInfoObject=subImageList.getSubImageInfoObject();
                if(subImageInfoObject!=null&&!subImageInfoObject.isEmpty()){
                    // Both URLs come from the same sub-image list; only the displayed one goes
                    // through Glide here.
                    String url = ImgUtil.getInstance().getCatchPicUrl(11, user, subImageInfoObject);
                    small_pic=url;
                    cat_path = ImgUtil.getInstance().getCatchPicUrl(100, user, subImageInfoObject);
                    // The listeners return false, so Glide still puts the loaded or error drawable
                    // into the view itself.
                    Glide.with(this).load(url)
                            .placeholder(R.mipmap.face_faild)
                            .error(R.mipmap.face_faild)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    loadStateTopPic=false;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    loadStateTopPic=true;
                                    return false;
                                }
                            })
                            .into(mAlarmFace2TopPicImg);
                }
            }
        }
        // The type text is written only when the title is non-empty. Notification type 1 maps to
        // the control string, type 4 to the prompt string, and any other type to an empty string.
        if (!TextUtil.isEmpty(info.getTitle())) {
            String type = "";
            switch (info.getNotificationType()){
                case 1:
                    type=getString(R.string.menu_alarm_control);
                    break;
                case 4:
                    type=getString(R.string.menu_prompt_alarm);
                    break;
            }
            mAlarmFace2TopTypeTxt.setText(type);
        }
        // Every "T" in the trigger time is replaced by a space, so a value of the form date T time
        // is shown as date, space, time.
        if (!TextUtil.isEmpty(info.getTriggerTime())) {
            String time = info.getTriggerTime();
            if (time.contains("T"))
                time = time.replace("T", " ");
            mAlarmFace2TopTimeTxt.setText(time);
        }
        List<AMFaceAlarmInfo.FaceObjectBean> faceObject=info.getFaceObject();
        // This stores the same list reference, not a copy. The thumbnail click handler reads face
        // details from the faces that have a control picture.
        objectBeanList = faceObject;
        // Faces in the same order as urls, so a thumbnail index picks its own face.
        final List<AMFaceAlarmInfo.FaceObjectBean> urlFaces = new ArrayList<>();
        // The first face object's control VO fills the bottom person details at first, even if
        // that face has no picture and so gets no thumbnail.
        if(faceObject!=null&&!faceObject.isEmpty()){
            AMFaceAlarmInfo.FaceObjectBean faceObjectBean=faceObject.get(0);
            if(faceObjectBean!=null){
               AMFaceAlarmInfo.FaceObjectBean.ControlFaceVOBeanX vo=faceObjectBean.getControlFaceVO();
               setControData(vo);
            }
        }
        if (faceControlObject != null) {
            // The fraction is scaled by 100 and truncated by the int cast: 0.876 becomes 87.6 and
            // shows as "87%". This first value comes from the control object, while thumbnail
            // clicks use each face's own degree.
            double similaritydegree = faceControlObject.getSimilaritydegree()*100;
            mAlarmFace2SimilarityDegreeTxt.setText((int) similaritydegree+"%");
        }
        // Faces without a non-empty URL are skipped in both lists. For faces A (with a URL), B
        // (without) and C (with), urls holds A's and C's URLs, urlFaces holds [A, C], and
        // thumbnail tag 1 selects C.
        if (faceObject != null && !faceObject.isEmpty()) {
            for (int i=0;i<faceObject.size();i++) {
                AMFaceAlarmInfo.FaceObjectBean faceObjectBean = faceObject.get(i);
                String url="";
                AMFaceAlarmInfo.FaceObjectBean.SubImageListBeanX subImageList = faceObjectBean.getSubImageList();
                if(subImageList!=null){
                    List<AMFaceAlarmInfo.FaceObjectBean.SubImageListBeanX.SubImageInfoObjectBeanX> subImageInfoObject=subImageList.getSubImageInfoObject();
                    if(subImageInfoObject!=null&&!subImageInfoObject.isEmpty()){
                       url = ImgUtil.getInstance().getControPicUrl(10, user, subImageInfoObject);
                    }
                }
                if(!TextUtil.isEmpty(url)) {
                    urls.add(url);
                    urlFaces.add(faceObjectBean);
                }
            }
            // With at least one picture, the first one is selected and loaded into the bottom
            // image view.
            if(!urls.isEmpty()) {
                selectPosition=0;
                String s1 =urls.get(0);
                if (!TextUtil.isEmpty(s1)) {
                    AKUser userInfo = AKUserUtils.getUserInfo(this);
                    String s;
                    // A URL without "http" is treated as a path and prefixed with the platform IP
                    // and port. Otherwise the path after the host is kept, and the same prefix is
                    // added.
                    if (s1.indexOf("http") == -1) {
                        s = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s1;
                    } else {
                        s1 = TextUtil.urlPath(s1);
                        s = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s1;
                    }
                    // As with the top picture, the listener only records whether loading
                    // succeeded; the bottom tap in onClick depends on this flag.
                    Glide.with(this).load(s)
                            .placeholder(R.mipmap.face_faild)
                            .error(R.mipmap.face_faild)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    loadStateBottomPic=false;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    loadStateBottomPic=true;
                                    return false;
                                }
                            })
                            .into(mAlarmFace2BottomPicImg);
                }
            }
        }
        // Shared by all thumbnails. The tag gives the index into urls and urlFaces. The absolute
        // URL is rebuilt the same way as above, selectPosition is moved so a later bottom-picture
        // tap opens this face, and the percentage and person details come from the selected face.
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position=(Integer)v.getTag();
                String s1 = urls.get(position);
                AKUser userInfo = AKUserUtils.getUserInfo(AMFace2PicAlarmDetailView.this);
                String  url;
                if (s1.indexOf("http") == -1) {
                    url = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s1;
                } else {
                    s1 = TextUtil.urlPath(s1);
                    url = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s1;
                }
                selectPosition=(Integer)v.getTag();
                Glide.with(AMFace2PicAlarmDetailView.this).load(url)
                        .placeholder(R.mipmap.face_faild)
                        .error(R.mipmap.face_faild)
                        .into(mAlarmFace2BottomPicImg);
                double similaritydegree = urlFaces.get(position).getSimilaritydegree()*100;
                mAlarmFace2SimilarityDegreeTxt.setText((int) similaritydegree+"%");

                AMFaceAlarmInfo.FaceObjectBean faceObjectBean=urlFaces.get(position);
                AMFaceAlarmInfo.FaceObjectBean.ControlFaceVOBeanX vo=faceObjectBean.getControlFaceVO();
                setControData(vo);
            }
        };
        // Fixed thumbnail sizes in dp (70 by 80 tile, 20 high label, 5 margin), converted to
        // pixels for this device's density.
        int itemWidth = DensityUtil.dip2px(this, 70);
        int itemHeight = DensityUtil.dip2px(this, 80);
        int tvHeight = DensityUtil.dip2px(this, 20);
        int margin = DensityUtil.dip2px(this, 5);
        // Builds one tile per URL: an image filling the tile inside the margin, and a label
        // aligned to the tile's bottom showing that face's similarity. The tile's tag is its
        // index.
        for (int i = 0; i < urls.size(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            relativeLayout.setLayoutParams(params);
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relParams.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(relParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String s1 = urls.get(i);
            String s = "";
            AKUser userInfo = AKUserUtils.getUserInfo(this);
            if (s1.indexOf("http") == -1) {
                s = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s1;
            } else {
                s1 = TextUtil.urlPath(s1);
                s = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s1;
            }
            Glide.with(this).load(s)
                    .placeholder(R.mipmap.face_faild)
                    .error(R.mipmap.face_faild)
                    .into(imageView);
            relativeLayout.addView(imageView);
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tvHeight);
            relParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            relParams1.setMargins(margin,0,margin,0);
            textView.setLayoutParams(relParams1);
            // Truncated the same way as the main percentage, for example 0.912 gives "91%".
            double similaritydegree = urlFaces.get(i).getSimilaritydegree()*100;
            textView.setText((int) similaritydegree+"%");
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(0xff73bd3a);
            textView.setTextColor(Color.WHITE);
            relativeLayout.addView(textView);
            // The boxed Integer tag is what the listener casts back, so it must stay equal to i
            // for the indexes to line up.
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(listener);
            viewList.addView(relativeLayout);
        }
    }

    /**
     * Copies the person fields of one control VO into the bottom section; a null VO changes
     * nothing. Each field is written only when non-empty, so an empty value keeps whatever an
     * earlier face put there.
     */
    private void setControData(AMFaceAlarmInfo.FaceObjectBean.ControlFaceVOBeanX vo) {
        if(vo!=null){
            String timeString = TimeUtil.getTimeString(vo.getDtConstructionDate());
            if (!TextUtil.isEmpty(timeString)) {
                mAlarmFace2BottomCreatTimeTxt.setText(timeString);
            }
            String sCaption = vo.getSCaption();
            if(!TextUtil.isEmpty(sCaption)){
                mAlarmFace2BottomNameTxt.setText(sCaption);
            }
            String sCardId = vo.getSCardId();
            if(!TextUtil.isEmpty(sCardId)){
                mAlarmFace2BottomCardTxt.setText(sCardId);
            }
            String sResponsiblePolice = vo.getSResponsiblePolice();
            if(!TextUtil.isEmpty(sResponsiblePolice)){
                mAlarmFace2BottomPleapleTxt.setText(sResponsiblePolice);
            }
            String sPolicePhoneNum = vo.getSPolicePhoneNum();
            if(!TextUtil.isEmpty(sPolicePhoneNum)){
                mAlarmFace2BottomPhoneTxt.setText(sPolicePhoneNum);
            }
            String sDepartment = vo.getSDepartment();
            if(!TextUtil.isEmpty(sDepartment)){
                mAlarmFace2BottomDepartmentTxt.setText(sDepartment);
            }
            String sJobNumber = vo.getSJobNumber();
            if(!TextUtil.isEmpty(sJobNumber)){
                mAlarmFace2BottomNumberTxt.setText(sJobNumber);
            }
            String sDescription = vo.getSDescription();
            if(!TextUtil.isEmpty((sDescription))){
                mAlarmFace2BottomDisTxt.setText(sDescription);
            }

        }
    }

    /**
     * Turns the int code into its decimal string and returns the name of the first entry whose
     * code equals it; for example code 2 matches the entry coded "2", but not one coded "02". A
     * null or empty list, or no match, gives "".
     */
    private String getValue(int i,List<AMAlarmTypeInfo> infoList){
        if(infoList==null||infoList.isEmpty()) return "";
        String s=String.valueOf(i);
        for (int j=0;j<infoList.size();j++){
            AMAlarmTypeInfo info = infoList.get(j);
            if(s.equals(info.getCode())) return info.getName();
        }
        return "";
    }

    /**
     * Empty override, like MessageNotify.
     */
    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }
    /**
     * Opens the activity that the router registers under "big_pic", passing the path as the "url"
     * extra; an empty path does nothing.
     */
    private void gotoBig(String path) {
        if(TextUtils.isEmpty(path)){
            return;
        }
        Intent intent=TRouter.getIntent(this,"big_pic");
        intent.putExtra("url",path);
        startActivity(intent);
    }

    /**
     * Opens the image browser at position. Its own number indicator reads "position+1/size", so
     * position 0 of a 3-image list reads "1/3". It is refreshed from the browser's current list on
     * every page change.
     */
    private void previewBigPic(int position, ArrayList<String> urlList) {
        // The custom view is inflated without a parent, and its indicator text and image view are
        // passed to the browser.
        View customView = LayoutInflater.from(this).inflate(R.layout.alarmkit_layout_custom_view, null);
        TextView indicator= (TextView) customView.findViewById(R.id.alarmkit_tv_number_indicator);
        ImageView browserImage= (ImageView) customView.findViewById(R.id.alarmkit_imageView);
        indicator.setText((position+1)+"/"+urlList.size());
        // Uses the transform, indicator, orientation, engine and animation fields set on this
        // class, with the initial page set to position.
        MNImageBrowser.with(this)
                .setTransformType(transformType)
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)
                .setCurrentPosition(position)
                .setImageEngine(imageEngine)
                .setImageList(urlList)
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The page callback reads the list size from MNImageBrowser itself rather
                        // than from urlList.
                        if(indicator!= null){
                            indicator.setText((position+1)+"/"+MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)
                .setActivityOpenAnime(openAnim)
                .setActivityExitAnime(exitAnim)
                .show(browserImage);
    }

    /**
     * Handles the six widgets wired in initView, matched by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id== R.id.img_alarmpicture_top_return){
            finish();
        }else if(id==R.id.img_alarm_face2_top_pic){
            // The top picture opens only after it has loaded and only when small_pic is set, and
            // it opens as a one-image list.
            if(!loadStateTopPic){
                return;
            }
            ArrayList<String> list=new ArrayList<>();
            if(TextUtils.isEmpty(small_pic)){
                return;
            }
            list.add(small_pic);
            previewBigPic(0,list);
        }else if(id==R.id.lin_alarm_face2_top_big){
            ArrayList<String> list=new ArrayList<>();
            if(TextUtils.isEmpty(cat_path)){
                return;
            }
            list.add(cat_path);
            previewBigPic(0,list);
        }else if(id==R.id.img_alarm_face2_bottom_pic){
            // The size check keeps selectPosition inside urls. The raw URL is then made absolute
            // with the platform IP and port, in the same way as in bindData.
            int size = urls.size();
            if(size> selectPosition){
                if(!loadStateBottomPic){
                    return;
                }
                String s = urls.get(selectPosition);
                ArrayList<String> list=new ArrayList<>();
                if(TextUtils.isEmpty(s)){
                    return;
                }
                AKUser userInfo = AKUserUtils.getUserInfo(this);
                if (s.indexOf("http") == -1) {
                    s = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s;
                } else {
                    s = TextUtil.urlPath(s);
                    s = "http://" + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + s;
                }
                list.add(s);
                previewBigPic(0,list);
            }
        } else if(id==R.id.relativelayout_alarm_live_video_rl){
            // Live video opens the video player with the alarm's device id as the "strId" extra.
            if (info != null) gotoVideoPlayController(info.getPanguDevId());
        }else if(id==R.id.relativelayout_alarmpicture_bottom_left){
            // Playback needs the alarm, its control object and a trigger time; without any of
            // these the tap is ignored.
            if (info == null || info.getFaceControlObject() == null || TextUtil.isEmpty(info.getTriggerTime())) {
                return;
            }
            try {
                AMFaceAlarmInfo.FaceControlObjectBean faceControlObject = info.getFaceControlObject();
                String deviceID = faceControlObject.getDeviceID();
                String triggerTime = info.getTriggerTime();
                if (triggerTime.contains("T"))
                    triggerTime = triggerTime.replace("T", " ");
                // Parse and format share one pattern and the default time zone, so subtracting 30
                // 000 ms moves the time back exactly 30 s: a trigger at 12:00:30 gives a begin
                // time of 12:00:00. An unparseable time is logged and nothing happens.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(triggerTime);
                long time = date.getTime();
                time=time-30*1000L;
                String beginTime = format.format(new Date(time));
                // triggerTime was reassigned, so it is not effectively final; the anonymous
                // callback needs this final copy.
                String finalTime = triggerTime;
                AMAlarmWebModel.getInstance().queryVideoCodeById(user, deviceID, beginTime, triggerTime, new NetCallback<AMVideoCode>() {
                    @Override
                    public void onSuccessed(AMVideoCode amVideoCode) {
                        if(amVideoCode!=null) {
                            String cameraId = amVideoCode.getCameraId();
                            List<AMVideoCode.NvrsBean> nvrs = amVideoCode.getNvrs();
                            // Nothing opens without a camera id. The first NVR's id is passed with
                            // rec set to true; with no NVRs, playback starts without a dev_id and
                            // with rec set to false.
                            if(!TextUtil.isEmpty(cameraId)){
                                if(nvrs!=null&&!nvrs.isEmpty()){
                                    AMVideoCode.NvrsBean nvrsBean=nvrs.get(0);
                                    gotoAMRemotePlayController(nvrsBean.getId(), cameraId, finalTime, true);
                                }else {
                                    gotoAMRemotePlayController(null, cameraId, finalTime, false);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailed(int code) {
                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens remote playback of one record: the camera as channel, a record time of 60, the trigger
     * time (not the 30 s earlier begin time) as start, and the face source. dev_id is added only
     * when it is non-empty.
     */
    private void gotoAMRemotePlayController(String dev_id,String cameraId, String time,boolean rec) {
        Intent intent=new Intent(this, AMRemotePlayViewController.class);
        AMRecord record=new AMRecord();
        record.setChannelId(cameraId);
        record.setRecordTime(60);
        record.setStartTime(time);
        record.setRec(rec);
        record.setFrom(AMRecord.FROM_FACE);
        intent.putExtra("record",record);
        if(!TextUtil.isEmpty(dev_id)){
            intent.putExtra("dev_id",dev_id);
        }
        startActivity(intent);
    }

    /**
     * Builds the same record from an AMVideoCode but never adds a dev_id. When the camera id is
     * empty, rec is not set.
     */
    private void gotoAMRemotePlayController(AMVideoCode amVideoCode, String time) {
        String cameraId = amVideoCode.getCameraId();
        AMRecord record=new AMRecord();
        List<AMVideoCode.NvrsBean> nvrs = amVideoCode.getNvrs();
        if(!TextUtil.isEmpty(cameraId)){
            if(nvrs!=null&&!nvrs.isEmpty()){
                AMVideoCode.NvrsBean nvrsBean=nvrs.get(0);
                record.setRec(true);
            }else {
                record.setRec(false);
            }
        }
        Intent intent=new Intent(this, AMRemotePlayViewController.class);
        record.setChannelId(cameraId);
        record.setRecordTime(60);
        record.setStartTime(time);
        record.setFrom(AMRecord.FROM_FACE);
        intent.putExtra("record",record);
        startActivity(intent);
    }

    /**
     * Opens the video player for the given id under the "strId" extra.
     */
    private void gotoVideoPlayController(String panguDevId) {
        Intent intent=new Intent(this, AMVideoPlayViewController.class);
        intent.putExtra("strId",panguDevId);
        startActivity(intent);
    }
}
