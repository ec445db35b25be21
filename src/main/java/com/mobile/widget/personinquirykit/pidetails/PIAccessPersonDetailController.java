/*
 * Shows one access-control passage record passed in the intent: person details, time, direction,
 * areas, device and a photo fetched from the platform. onCreateFunc finds the views, attaches
 * click handling and fills every field from the record. It then asks the server for the list of
 * access modes, whose label replaces the numeric mode text once the reply arrives. The photo URL
 * is built from the logged-in user's platform address and loaded with Glide, and the image view is
 * resized to the photo's proportions. Tapping the photo opens it alone in a full-screen image
 * browser, and the back icon closes the screen.
 */
package com.mobile.widget.personinquirykit.pidetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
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
import com.mobile.support.common.po.AMAlarmTypeInfo;
import com.mobile.widget.personinquirykit.bean.PIAccessModeParam;
import com.mobile.widget.personinquirykit.bean.PIAccessPersonInfo;
import com.mobile.widget.personinquirykit.web.PIWebModel;

import java.util.ArrayList;
import java.util.List;

public class PIAccessPersonDetailController extends BaseController implements View.OnClickListener {
    //返回
    private ImageView imgAccessDetailBack;
    //大图
    private ImageView imgAccessDetailBigImg;
    private LinearLayout rlDetailBig;
    //姓名
    private TextView txtAccessDetailName;
    //身份证
    private TextView txtAccessDetailCardNumber;
    //门禁卡号
    private TextView txtAccessDetailNumber;
    //民族
    private TextView txtAccessDetailNation;
    //手机
    private TextView txtAccessDetailPhone;
    //家庭住址
    private TextView txtAccessDetailAddress;
    //出入时间
    private TextView txtAccessDetailTime;
    //出入方式
    private TextView txtAccessDetailMethod;
    //出入登记
    private TextView txtAccessDetailType;
    //外业信息
    private TextView txtAccessDetailOutArea;
    //属地信息
    private TextView txtAccessDetailMyArea;
    //设备名称
    private TextView txtAccessDetailDevice;
    //性别
    private TextView txtAccessDetailSex;
    /**
     * Record read from the intent extra info; bindData and the access-mode reply both read it.
     */
    private PIAccessPersonInfo info;
    /**
     * Full photo URL built in bindData and reused when the photo is tapped.
     */
    private String path;
    private AKUser user;

    /**
     * 获取intent数据
     */
    @Override
    protected void getBundleData() {
        // The record must be passed under the key info as a serializable PIAccessPersonInfo, since
        // bindData reads its fields unconditionally.
        info = (PIAccessPersonInfo) getIntent().getSerializableExtra("info");
    }

    /**
     * 设置layout
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_piaccess_person_detail_controller);
        // The user is fetched before bindData because the photo URL and the access-mode request
        // both need it.
        user = AKUserUtils.getUserInfo(this);
        // Order matters: views must be found before listeners are set and fields filled, and
        // getAccessModel runs last so its label can overwrite the fallback mode text set in
        // bindData.
        initViews();
        addListener();
        bindData();
        getAccessModel();
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        txtAccessDetailName.setText(info.getSPersonName());
        txtAccessDetailCardNumber.setText(info.getSPersonCard());
        txtAccessDetailNumber.setText(info.getSPersonNumber());
        txtAccessDetailNation.setText(info.getSPersonNation());
        txtAccessDetailPhone.setText(info.getSPersonPhoneNum());
        txtAccessDetailAddress.setText(info.getSFamilyAccess());
        // An empty time leaves the field as laid out; otherwise every T becomes a space, so a date
        // and time joined by T read as date, space, time.
        if (!TextUtil.isEmpty(info.getDtTime())) {
            String s=info.getDtTime();
            if (s.contains("T")) {
                s=s.replace("T"," ");
            }
            txtAccessDetailTime.setText(s);
        }
        // Sex code 1 shows male, 0 shows female, and any other value shows the unknown text.
        if (info.getIPersonSex() == 1) {
            txtAccessDetailSex.setText(R.string.sex_man);
        } else if (info.getIPersonSex() == 0) {
            txtAccessDetailSex.setText(R.string.sex_woman);
        } else {
            txtAccessDetailSex.setText(R.string.unknown_value);
        }
        // Fallback text is the method caption followed by the numeric mode id, e.g. id 3 gives the
        // caption then 3; getAccessModel replaces it when a matching label arrives.
        txtAccessDetailMethod.setText(getString(R.string.method)+info.getIAccessModeId());

        //出入类型 1=in入,2=out out
        if (info.getIAccessTypeId() == 1) {
            txtAccessDetailType.setText(getString(R.string.method_in));
        } else if (info.getIAccessTypeId() == 2) {
            txtAccessDetailType.setText(getString(R.string.method_out));
        } else {
            txtAccessDetailType.setText(getString(R.string.unknown_value));
        }

        txtAccessDetailOutArea.setText(info.getSAccessAreaCaption());
        txtAccessDetailMyArea.setText(info.getSAreaCaption());
        txtAccessDetailDevice.setText(info.getSDeviceCaption());
        //加载大图
        path = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + info.getSUrl();
        Glide.with(this)
                .load(path)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(
                        DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.alarm_no_small)
                .error(R.mipmap.alarm_faild_small)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {


                        //Scale the ImageView's height so the image keeps its aspect ratio at the view's width
                        if (imgAccessDetailBigImg != null) {

                            // FIT_XY lets the drawable fill the view once the view's height
                            // matches the photo's ratio.
                            if (imgAccessDetailBigImg.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imgAccessDetailBigImg.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            ViewGroup.LayoutParams layoutParams_img = imgAccessDetailBigImg.getLayoutParams();

                            // Scale is the view's content width over the photo's width. A 1080 px
                            // view without padding and a 540 px photo give 2, so a 400 px tall
                            // photo makes the view 800 px plus its vertical padding. An unmeasured
                            // view has width 0, which gives a height of just the padding.
                            float scale = (float) (imgAccessDetailBigImg.getWidth() - imgAccessDetailBigImg.getPaddingLeft() - imgAccessDetailBigImg.getPaddingRight()) / (float) resource.getIntrinsicWidth();

                            layoutParams_img.height = Math.round(resource.getIntrinsicHeight() * scale) + imgAccessDetailBigImg.getPaddingTop() + imgAccessDetailBigImg.getPaddingBottom();
                            imgAccessDetailBigImg.setLayoutParams(layoutParams_img);

                        }

                        // Returning false lets Glide go on and put the drawable into the view.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // False leaves the failure to Glide, which then shows the error image.
                        return false;
                    }
                })
                .into(imgAccessDetailBigImg);

    }

    private void addListener() {
        imgAccessDetailBack.setOnClickListener(this);
        imgAccessDetailBigImg.setOnClickListener(this);
    }
    /**
     * 获取门禁方式
     */
    private void getAccessModel() {
        // The request is asynchronous, so the reply may come after the fields are shown; on
        // failure nothing is done and the fallback mode text stays.
        PIWebModel.getInstance().getAccessModesWithSuccess(user, new NetCallback<BaseBean<List<PIAccessModeParam>>>() {
            @Override
            public void onSuccessed(BaseBean<List<PIAccessModeParam>> bean) {
                // A null or empty list leaves the fallback text.
                if (bean.getContent() == null||bean.getContent().isEmpty()) {
                    return;
                }
                List<PIAccessModeParam> list = bean.getContent();
                if (info!=null&&!list.isEmpty()) {
                    int code = info.getIAccessModeId();
                    for (int i = 0; i < list.size(); i++) {
                        PIAccessModeParam param = list.get(i);
                        String caption = String.valueOf(code);
                        // Mode codes arrive as strings, so the numeric id is compared as text; the
                        // loop does not stop at a match, so when several codes match, the last
                        // label wins.
                        if (param.getsCode().equals(caption)) {
                            txtAccessDetailMethod.setText(param.getLabel());
                        }
                    }
                }

            }

            @Override
            public void onFailed(int onError) {

            }
        });
    }

    private void initViews() {
        imgAccessDetailBack = findViewById(R.id.img_access_detail_back);
        imgAccessDetailBigImg = findViewById(R.id.img_access_detail_big_img);
        rlDetailBig = findViewById(R.id.rl_detail_big);
        txtAccessDetailName = findViewById(R.id.txt_access_detail_name);
        txtAccessDetailNumber = findViewById(R.id.txt_access_detail_number);
        txtAccessDetailSex = findViewById(R.id.txt_access_detail_sex);
        txtAccessDetailPhone = findViewById(R.id.txt_access_detail_phone);
        txtAccessDetailCardNumber = findViewById(R.id.txt_access_detail_card_number);
        txtAccessDetailNation = findViewById(R.id.txt_access_detail_nation);
        txtAccessDetailAddress = findViewById(R.id.txt_access_detail_address);
        txtAccessDetailTime = findViewById(R.id.txt_access_detail_time);
        txtAccessDetailMethod = findViewById(R.id.txt_access_detail_method);
        txtAccessDetailType = findViewById(R.id.txt_access_detail_type);
        txtAccessDetailOutArea = findViewById(R.id.txt_access_detail_out_area);
        txtAccessDetailMyArea = findViewById(R.id.txt_access_detail_my_area);
        txtAccessDetailDevice = findViewById(R.id.txt_access_detail_device);
    }

    /**
     * Opens the routed big_pic screen with the URL as extra url; an empty or null URL does
     * nothing.
     */
    private void gotoBig(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = TRouter.getIntent(this, "big_pic");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void MainNotifyFun(int iPNType, int param1, String param2, int param3, Object pData) {

    }

    @Override
    public void MessageNotify(int iEventId, String pEventMsg, int eventIdex, int eventType) {

    }

    /**
     * 获取报警类型值
     */
    private String getValue(int sId, List<AMAlarmTypeInfo> list) {
        // Returns the name of the first alarm type whose code equals sId as text, e.g. 5 matches
        // code "5"; a null or empty list, or no match, gives an empty string.
        String number = "";
        if (list == null || list.isEmpty()) {
            return "";
        }
        String code = String.valueOf(sId);
        for (int i = 0; i < list.size(); i++) {
            AMAlarmTypeInfo typeInfo = list.get(i);
            String codes = typeInfo.getCode();
            if (code.equals(codes)) {
                number = typeInfo.getName();
                break;
            }
        }
        return number;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The photo is previewed as a one-item list starting at index 0, using the URL built in
        // bindData.
        if (id == R.id.img_access_detail_big_img) {
            //大图
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            previewBigPic(0, list);

        } else if (id == R.id.img_access_detail_back) {
            //返回
            this.finish();
        }

    }
    /**
     * Settings passed to MNImageBrowser: default page transform, a number indicator, portrait
     * orientation, Glide for loading, and the enter and exit animations.
     */
    public ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    public ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
    public ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
    private ImageEngine imageEngine = new GlideImageEngine();
    private int openAnim = R.anim.alarmkit_mn_browser_enter_anim;
    private int exitAnim = R.anim.alarmkit_mn_browser_exit_anim;

    private void previewBigPic(int current, ArrayList<String> list) {
        // The custom view carries its own counter, set here to current + 1 over the list size,
        // e.g. index 0 of one image reads 1/1.
        View customView = LayoutInflater.from(PIAccessPersonDetailController.this).inflate(R.layout.alarmkit_layout_custom_view, null);
        final TextView indicator = (TextView) customView.findViewById(R.id.alarmkit_tv_number_indicator);
        final ImageView imageView = (ImageView) customView.findViewById(R.id.alarmkit_imageView);
        indicator.setText(current + 1 + "/" + list.size());
        MNImageBrowser.with(PIAccessPersonDetailController.this)
                .setTransformType(transformType)
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)
                .setCurrentPosition(current)
                .setImageEngine(imageEngine)
                .setImageList(list)
                .setScreenOrientationType(screenOrientationType)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (indicator != null) {
                            // The counter is refreshed from the browser's own image list on each
                            // page change.
                            indicator.setText((position + 1) + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(false)
                .setActivityOpenAnime(openAnim)
                .setActivityExitAnime(exitAnim)
                .show(imageView); //源view，用于动画位移
    }

}
