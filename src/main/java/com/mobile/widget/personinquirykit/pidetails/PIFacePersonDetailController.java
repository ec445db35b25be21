/*
 * Shows the details of one face capture that arrives in the intent under "info": estimated age,
 * sex, race, mouth and eye state, mask, beard, glasses, smile, place, time and a thumbnail.
 * onCreateFunc loads the user, starts the attribute-parameter request, then finds the views.
 * Either request callback posts message 0 to the handler, which calls bindData, so binding always
 * runs after initView. Coded attributes become display text by matching them against the lists in
 * the parameter response; without that response only the age is filled. Tapping the thumbnail
 * opens a one-image browser on the full-size path.
 */
package com.mobile.widget.personinquirykit.pidetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.bean.AKUser;
import com.mobile.net.NetCallback;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.widget.imagebrowserlibrary.ImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.engine.GlideImageEngine;
import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.bean.PIFacePersomParam;
import com.mobile.widget.personinquirykit.bean.PIFacePersonInfo;
import com.mobile.widget.personinquirykit.util.ImgUtil;
import com.mobile.widget.personinquirykit.web.PIWebModel;

import java.util.ArrayList;
import java.util.List;

public class PIFacePersonDetailController extends BaseController implements View.OnClickListener {
    private PIFacePersonInfo info;
    private AKUser user;
    private TextView mFaceDetailAgeTxt;
    private TextView mFaceDetailOpenMouthTxt;
    private TextView mFaceDetailOpenEyeTxt;
    private TextView mFaceDetailBradeTxt;
    private TextView mFaceDetailGlassTxt;
    private TextView mFaceDetailSmileTxt;
    private TextView mFaceDetailAddressTxt;
    private TextView mFaceDetailTimeTxt;
    private ImageView mFaceDetailImg;

    /**
     * Code-to-name lists from the parameter request; it stays null if the request fails or returns
     * null, and bindData then stops after the age.
     */
    private PIFacePersomParam persomParam;
    private TextView mFaceDetailSexTxt;
    private TextView mFaceDetailNationTxt;
    private ImageView mFaceDetailBackImg;
    private TextView mFaceDetailCardMaskTxt;
    /**
     * Full-size image URL set in bindData and opened on tap; it stays empty when the capture has
     * no sub-image list, and a tap then only shows the failure toast.
     */
    private String path = "";
    //底部滑动样式
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    //底部序列提示器样式
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    //屏幕方向
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;

    //进入动画，退出动画
    private int openAnim = R.anim.alarmkit_mn_browser_enter_anim;
    private int exitAnim = R.anim.alarmkit_mn_browser_exit_anim;
    //加载图片框架
    private ImageEngine imageEngine = new GlideImageEngine();

    /**
     * Set by the thumbnail's Glide listener: true after a load error, false after success; onClick
     * refuses to open the browser while it is true.
     */
    private boolean noImge = false;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        // May be null; the handler then skips bindData and every field keeps its layout default.
        info = (PIFacePersonInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_piface_person_detail_controller);
        user = AKUserUtils.getUserInfo(this);
        // The request is started before initView, but results reach bindData only through a queued
        // handler message, so the views are already found when they are written.
        getFacePersonParamList();
        initView();
    }

    private void getFacePersonParamList() {
        PIWebModel.getInstance().getFacePersonParamListWithSuccess(user, new NetCallback<PIFacePersomParam>() {
            @Override
            public void onSuccessed(PIFacePersomParam paramList) {
                if (paramList != null) {
                    persomParam = paramList;
                }
                // Sent even when the result is null, so the age still binds; a failed request
                // sends it too.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(int error) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Built with the callback-only constructor, so messages run on the looper of the thread that
     * constructs the controller; bindData touches views and must run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (info != null) {
                        bindData();
                    }
                    break;
            }
            // Returning false tells the Handler the message was not consumed, so its own
            // handleMessage also runs, which is empty by default.
            return false;
        }
    });

    private void initView() {
        mFaceDetailBackImg = findViewById(R.id.img_face_detail_back);
        mFaceDetailBackImg.setOnClickListener(this);
        mFaceDetailImg = findViewById(R.id.img_face_detail);
        mFaceDetailImg.setOnClickListener(this);

        mFaceDetailAgeTxt = findViewById(R.id.txt_face_detail_age);
        mFaceDetailOpenMouthTxt = findViewById(R.id.txt_face_detail_open_mouth);
        mFaceDetailOpenEyeTxt = findViewById(R.id.txt_face_detail_open_eye);
        mFaceDetailBradeTxt = findViewById(R.id.txt_face_detail_brade);
        mFaceDetailCardMaskTxt = findViewById(R.id.txt_face_detail_card_mask);//口罩
        mFaceDetailGlassTxt = findViewById(R.id.txt_face_detail_glass);
        mFaceDetailSmileTxt = findViewById(R.id.txt_face_detail_smile);
        mFaceDetailAddressTxt = findViewById(R.id.txt_face_detail_address);
        mFaceDetailTimeTxt = findViewById(R.id.txt_face_detail_time);
        mFaceDetailSexTxt = findViewById(R.id.txt_face_detail_sex);
        mFaceDetailNationTxt = findViewById(R.id.txt_face_detail_nation);
    }

    private void bindData() {

        int ageLowerLimit = info.getAgeLowerLimit();
        int ageUpLimit = info.getAgeUpLimit();
        if (ageLowerLimit > 0 && ageUpLimit > 0) {
            // Integer midpoint of the two bounds, e.g. 20 and 31 give 51 / 2 = 25; if either bound
            // is 0 or negative, the age view keeps its layout text.
            int average = (ageLowerLimit + ageUpLimit) / 2;
            mFaceDetailAgeTxt.setText(average + "");
        }

        if (persomParam == null)
            return;

        // Sex and race each use their own list, while mouth, eyes and beard below share the
        // "other" list; an empty result leaves the view untouched.
        String sex = getValue(info.getGenderCode(), persomParam.getSex());
        if (!TextUtil.isEmpty(sex)) {
            mFaceDetailSexTxt.setText(sex);
        }
        String race = getValue(info.getSkinColor(), persomParam.getRace());
        if (!TextUtil.isEmpty(race)) {
            mFaceDetailNationTxt.setText(race);
        }

        int mouthOpen = info.getMouthOpen();
        List<PIFacePersomParam.ParamObject> list = persomParam.getOther();
        String mouthStr = getValue(mouthOpen, list);
        if (!TextUtil.isEmpty(mouthStr)) {
            mFaceDetailOpenMouthTxt.setText(mouthStr);
        }

        String eyeOpen = getValue(info.getEyeOpen(), list);
        if (!TextUtil.isEmpty(eyeOpen)) {
            mFaceDetailOpenEyeTxt.setText(eyeOpen);
        }


        int respiratorColor = info.getRespiratorColor();
        // Only 0 shows "no"; any other value, negative included, shows "yes".
        if(respiratorColor==0){
            mFaceDetailCardMaskTxt.setText(R.string.face_title_no);
        }else{
            mFaceDetailCardMaskTxt.setText(R.string.face_title_yes);
        }


        //unknown_value 数据库没有胡子
        String mustacheStyle = info.getMustacheStyle();
        // The beard code comes as a string and is parsed before lookup; an empty or missing value
        // shows the unknown text as well.
        if (!TextUtil.isEmpty(mustacheStyle)) {
            // A non-numeric value shows the unknown text.
            try {
                int i = Integer.parseInt(mustacheStyle);
                String bradeStr = getValue(i, list);
                // Unlike the other fields, this sets the text even when getValue returns "", so a
                // code with no match blanks the view.
                mFaceDetailBradeTxt.setText(bradeStr);
            } catch (NumberFormatException e) {
                mFaceDetailBradeTxt.setText(R.string.unknown_value);
            }
        } else {
            mFaceDetailBradeTxt.setText(R.string.unknown_value);
        }


        List<PIFacePersomParam.ParamObject> eyeGlass = persomParam.getEyeGlass();
        String glassStyle = getValue(info.getGlassStyle(), eyeGlass);
        if (!TextUtil.isEmpty(glassStyle)) {
            mFaceDetailGlassTxt.setText(glassStyle);
        }

        List<PIFacePersomParam.ParamObject> smile = persomParam.getSmile();
        String emotion = getValue(info.getEmotion(), smile);
        if (!TextUtil.isEmpty(emotion)) {
            mFaceDetailSmileTxt.setText(emotion);
        }


        PIFacePersonInfo.ControlFaceVOBean faceVOBean = info.getControlFaceVO();
        if (faceVOBean != null) {
            String tollgateName = faceVOBean.getTollgateName();
            if (!TextUtil.isEmpty(tollgateName)) {
                mFaceDetailAddressTxt.setText(tollgateName);
            }
        }

        if (!TextUtil.isEmpty(info.getFaceAppearTime())) {
            String faceAppearTime = info.getFaceAppearTime();
            String replace = faceAppearTime;
            // Every "T" is replaced, so an ISO-style "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd
            // HH:mm:ss"; other strings are shown as they are.
            if (faceAppearTime.contains("T")) {
                replace = faceAppearTime.replace("T", " ");
            }
            mFaceDetailTimeTxt.setText(replace);
        }

        PIFacePersonInfo.SubImageListBean subImageList = info.getSubImageList();
        if (subImageList != null) {
            List<PIFacePersonInfo.SubImageListBean.SubImageInfoObjectBean> subImageInfoObject = subImageList.getSubImageInfoObject();
            // Two getPicUrl calls on the same sub-image list with different type arguments give
            // the URL loaded into the thumbnail and the path handed to the image browser.
            String smallUrl = ImgUtil.getInstance().getPicUrl(11, user, subImageInfoObject);
            path = ImgUtil.getInstance().getPicUrl(100, user, subImageInfoObject);

            if (!TextUtil.isEmpty(smallUrl)) {
                // Both listener methods return false, so Glide still shows the loaded image or the
                // error drawable; they only record the outcome in noImge.
                Glide.with(this).load(smallUrl).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        noImge = true;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        noImge = false;
                        return false;
                    }
                }).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.face_down).error(R.mipmap.face_faild).into(mFaceDetailImg);
            }
        }
    }


    /**
     * Turns a numeric code into its display name by comparing String.valueOf(value) with each
     * entry's code, e.g. 1 matches the entry whose code is "1". The first match wins if codes
     * repeat; a null or empty list or no match gives "".
     */
    private String getValue(int value, List<PIFacePersomParam.ParamObject> list) {
        String str = "";
        if (list == null || list.isEmpty()) {
            return str;
        }
        String key = String.valueOf(value);
        for (int i = 0; i < list.size(); i++) {
            PIFacePersomParam.ParamObject object = list.get(i);
            if (key.equals(object.getCode()))
                return object.getName();
        }
        return "";
    }

    @Override
    public void MessageNotify(int msgType, String str, int para0, int para) {

    }

    @Override
    public void MainNotifyFun(int msgType, int sender, String strVersion, int param1, Object param2) {

    }

    /**
     * Opens the "big_pic" route with the URL as the "url" extra, and does nothing for an empty
     * path.
     */
    private void gotoBig(String path) {
        if (TextUtils.isEmpty(path)) return;
        Intent intent = TRouter.getIntent(PIFacePersonDetailController.this, "big_pic");
        intent.putExtra("url", path);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_face_detail_back) {
            finish();
        } else if (id == R.id.img_face_detail) {
            // Checked before building the list, so the browser never opens on an empty path or
            // after the thumbnail failed to load.
            if (noImge || TextUtils.isEmpty(path)) {
                ToastUtils.showLong(R.string.msg_face_load_faild);
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            previewBigPic(0, list);
        }
    }


    /**
     * Inflates a custom layout whose number indicator starts at position + 1 over the list size,
     * e.g. "1/1" for the single image from onClick; the layout's ImageView is passed to show.
     */
    private void previewBigPic(int position, ArrayList<String> imageUrlList) {
        View customView = LayoutInflater.from(PIFacePersonDetailController.this).inflate(R.layout.alarmkit_layout_custom_view, null);
        TextView indicator = customView.findViewById(R.id.alarmkit_tv_number_indicator);
        ImageView imageView = customView.findViewById(R.id.alarmkit_imageView);
        indicator.setText((position + 1) + "/" + imageUrlList.size());
        MNImageBrowser.with(PIFacePersonDetailController.this)
                .setTransformType(transformType)//底部滑动样式
                .setIndicatorType(indicatorType)//底部序列指示器样式
                .setIndicatorHide(false)
                .setCurrentPosition(position)//图片位置
                .setImageEngine(imageEngine)//设置图片加载框架
                .setImageList(imageUrlList)//图片展示数据
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {//页面滑动监听，TextView时序数字指示器
                    @Override
                    public void onPageSelected(int position) {
                        if (null != indicator) {
                            // Re-reads the list size from MNImageBrowser instead of the
                            // imageUrlList argument and shows the 1-based page number.
                            indicator.setText(position + 1 + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)
                .setActivityOpenAnime(openAnim)
                .setActivityExitAnime(exitAnim)
                .show(imageView);//单张小图显示MN_ImageView

    }
}
