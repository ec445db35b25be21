/*
 * Shows the details of one vehicle record in one of three layouts, chosen by an integer query
 * type. initData takes the type and a CarRecordInfo. It first switches rows on or off in
 * rsetViewVisibility, then fills them in refreshData. refreshData loads the main picture with
 * Glide and, for types two and three, feeds the record's image URLs to a horizontal strip through
 * an adapter that is reused. Taps on the back button, the main picture and strip items go to a
 * CICarInquiryRecordDetailViewDelegate held in the inherited delegate field, and the fields
 * carRecordInfo, imgUrls and loadState are shared between the loading code and these click
 * handlers.
 */
package com.mobile.widget.carinquirykit.main.detail;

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
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListViewAdapter;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarRecordInfo;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

/**
 * 识别记录界面view
 */
public class CICarInquiryRecordDetailView extends BaseView implements AdapterView.OnItemClickListener {

    /**
     * Takes an AttributeSet, so it serves creation from XML; all setup lives in the overridden
     * BaseView hooks below.
     */
    public CICarInquiryRecordDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * With a non-null root, inflate attaches the layout's children to this view and returns the
     * root, so the inherited view field ends up being this view and is the lookup root for
     * findViewById in initViews.
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.carinquirykit_activity_record_detail_view, this);
    }

    /**
     * Callers must pass at least two elements: data[0] a boxed int query type and data[1] a
     * CarRecordInfo. A null varargs array is ignored, but a shorter array or other element types
     * fail on indexing or casting.
     */
    @Override
    public void initData(Object... data) {
        if (data == null) {
            return;
        }
        // Visibility is set before refreshData so that showHorizontalListImages, which runs later,
        // can override the strip's visibility when the record has no images.
        int type = (int) data[0];
        //设置不同查询条件时候的布局显示
        rsetViewVisibility(type);
        // The field is set here even when the record is null; refreshData then returns early, and
        // the null field makes the main-picture click return without doing anything.
        carRecordInfo = ((CarRecordInfo) data[1]);
        refreshData(type, carRecordInfo);
    }

    /**
     * 刷新界面
     */
    private void refreshData(int type, CarRecordInfo carRecordInfo) {
        // A null record leaves every text and image as it was, although the rows were already
        // switched for the new type.
        if (carRecordInfo == null) {
            L.e("carRecordInfo == null");
            return;
        }
        this.carRecordInfo = carRecordInfo;
        // Loads getsUrl into bigImg, caching both the source and the transformed image on disk and
        // allowing the memory cache, scaled to fit inside the view without an animation. The
        // listener callbacks toggle bigImg against errorImgImg and set loadState, which the
        // main-picture click reads.
        Glide.with(context)
                .load(carRecordInfo.getsUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // 加载出错则显示默认图
                        loadState = false;
                        // Returning true tells Glide the failure has been handled, so Glide does
                        // not apply its own error handling to bigImg. Here bigImg is hidden, the
                        // fixed error drawable is shown in errorImgImg, and loadState false blocks
                        // previewing.
                        bigImg.setVisibility(View.GONE);
                        errorImgImg.setVisibility(View.VISIBLE);
                        errorImgImg.setImageResource(R.drawable.carinquirykit_img_error);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide go on to put the drawable into bigImg itself.
                        // The listener only restores visibility, in case an earlier load for a
                        // previous record failed, and sets loadState true so the preview click
                        // works.
                        loadState = true;
                        bigImg.setVisibility(View.VISIBLE);
                        errorImgImg.setVisibility(View.GONE);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .fitCenter()
                .dontAnimate()
                .into(bigImg);

        // Type one shows owner name, owner phone, plate, contact number (filled again from the
        // owner phone), access time, method, type, area, home area and snapping device; a null or
        // empty string gets the shared no-data text. Method and type are mapped by chained
        // comparisons. For example, an access mode id equal to CI_CAR_ACCESS_METHOD_BY_HAND gives
        // the by-hand string, and an id matching none of the three constants falls through to the
        // access-method-all string, which is also the fallback for an unmatched access type id.
        if (type == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            //车主名字
            carUserNameTxt.setText(TextUtils.isEmpty(carRecordInfo.getsCarPersonName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsCarPersonName());
            //车主电话
            carUserPhoneTxt.setText(TextUtils.isEmpty(carRecordInfo.getsCarPhoneNum()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsCarPhoneNum());
            //车牌号
            carNumTxt.setText(TextUtils.isEmpty(carRecordInfo.getsCarName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsCarName());
            //联系方式（车辆返回的是车主的电话）
            carContactNumTxt.setText(TextUtils.isEmpty(carRecordInfo.getsCarPhoneNum()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsCarPhoneNum());
            //通行时间
            carAccessTimeTxt.setText(TextUtils.isEmpty(carRecordInfo.getDtTime()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getDtTime());
            //通行方式
            carAccessMethodTxt.setText(carRecordInfo.getiAccessModeId() == CICarInquiryMacro.CI_CAR_ACCESS_METHOD_UNKNOWN ? R.string.carinquirykit_accress_method_nuknown
                    : carRecordInfo.getiAccessModeId() == CICarInquiryMacro.CI_CAR_ACCESS_METHOD_BY_COMPARE_PLATE ? R.string.carinquirykit_accress_method_by_plate_compare
                    : carRecordInfo.getiAccessModeId() == CICarInquiryMacro.CI_CAR_ACCESS_METHOD_BY_HAND ? R.string.carinquirykit_accress_method_by_hand
                    : R.string.carinquirykit_accress_method_all);
            //通行类型
            carAccessTypeTxt.setText(carRecordInfo.getiAccessTypeId() == CICarInquiryMacro.CI_CAR_ACCESS_TYPE_UNKNOWN ? R.string.carinquirykit_accress_type_nuknown
                    : carRecordInfo.getiAccessTypeId() == CICarInquiryMacro.CI_CAR_ACCESS_TYPE_ENTER ? R.string.carinquirykit_accress_type_enter
                    : carRecordInfo.getiAccessTypeId() == CICarInquiryMacro.CI_CAR_ACCESS_TYPE_LEAVE ? R.string.carinquirykit_accress_type_leave
                    : R.string.carinquirykit_accress_method_all);
            //通行区域
            carAccessAreaTxt.setText(TextUtils.isEmpty(carRecordInfo.getsAccessAreaCaption()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsAccessAreaCaption());
            //所属区域
            carAffiliatedAreaTxt.setText(TextUtils.isEmpty(carRecordInfo.getsAreaCaption()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsAreaCaption());
            //抓拍设备
            carSnapDeviceTxt.setText(TextUtils.isEmpty(carRecordInfo.getsDeviceCaption()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsDeviceCaption());
            // Type one ends here and never reaches the image strip code, so its strip stays hidden
            // as rsetViewVisibility left it.
            return;
        }
        // Type two fills plate, time, direction, brand, position, vehicle class and plate colour
        // with the same no-data fallback. A type matching none of the three constants sets no
        // text, but the main picture above is still loaded.
        if (type == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO) {
            //车牌号
            carNumTxt.setText(TextUtils.isEmpty(carRecordInfo.getsCarName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getsCarName());
            //车辆时间
            carTimeTxt.setText(TextUtils.isEmpty(carRecordInfo.getPassTime()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getPassTime());
            //车行方向
            carDirectionTxt.setText(TextUtils.isEmpty(carRecordInfo.getDirectionName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getDirectionName());
            //车辆品牌
            carBrandTxt.setText(TextUtils.isEmpty(carRecordInfo.getVehicleBrandName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getVehicleBrandName());
            //车辆位置
            carPositionTxt.setText(TextUtils.isEmpty(carRecordInfo.getTollgateName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getTollgateName());
            //车辆类型
            carTypeTxt.setText(TextUtils.isEmpty(carRecordInfo.getVehicleClassName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getVehicleClassName());
            //车牌颜色
            carPlateColorTxt.setText(TextUtils.isEmpty(carRecordInfo.getPlateColorName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getPlateColorName());
            // Visibility of the snapshot row and strip is decided again from the URL list, so a
            // record with no images hides them even though rsetViewVisibility showed them for this
            // type.
            showHorizontalListImages(carRecordInfo.getImgUrls());

        } else if (type == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE) {
            //车辆时间
            carTimeTxt.setText(TextUtils.isEmpty(carRecordInfo.getPassTime()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getPassTime());
            //车辆位置
            carPositionTxt.setText(TextUtils.isEmpty(carRecordInfo.getTollgateName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getTollgateName());
            //车辆类型
            carTypeTxt.setText(TextUtils.isEmpty(carRecordInfo.getVehicleClassName()) ? getResources().getString(R.string.carinquirykit_detail_car_no_data) : carRecordInfo.getVehicleClassName());
            // Type three shares the strip handling with type two; its only text rows are time,
            // position and vehicle class.
            showHorizontalListImages(carRecordInfo.getImgUrls());
        }
    }

    /**
     * Looks up widgets by id under the inflated root. Each widget field read later in initData,
     * addListener or the click handlers is assigned here, so those must not run before this hook.
     * Each row is a RelativeLayout container, its value TextView and a separator View kept as
     * lineN; the separator numbers do not follow row order (line16 and line17 sit with direction
     * and brand).
     */
    @Override
    protected void initViews() {
        //回退
        backImg = ((ImageView) view.findViewById(R.id.carinquirykit_record_detail_back));

        //大图
        bigImg = ((ImageView) view.findViewById(R.id.carinquirykit_detail_big_img));
        bigImgRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_big_rl));
        errorImgImg = ((ImageView) view.findViewById(R.id.carinquirykit_detail_error_img));

        //车主名字
        carUserNameRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_username_rl));
        carUserNameTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_username_txt));
        line1 = view.findViewById(R.id.carinquirykit_detail_line1);

        //车主电话
        carUserPhoneRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_userphone_rl));
        carUserPhoneTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_userphone_txt));
        line2 = view.findViewById(R.id.carinquirykit_detail_line2);

        //车牌号
        carNumRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_num_rl));
        carNumTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_num_txt));
        line3 = view.findViewById(R.id.carinquirykit_detail_line3);

        //车辆时间
        carTimeRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_time_rl));
        carTimeTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_time_txt));
        line4 = view.findViewById(R.id.carinquirykit_detail_line4);

        //车行方向
        carDirectionRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_direction_rl));
        carDirectionTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_direction_txt));
        line16 = view.findViewById(R.id.carinquirykit_detail_line16);

        //车辆品牌
        carBrandRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_brand_rl));
        carBrandTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_brand_txt));
        line17 = view.findViewById(R.id.carinquirykit_detail_line17);

        //车辆位置
        carPositionRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_position_rl));
        carPositionTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_position_txt));
        line5 = view.findViewById(R.id.carinquirykit_detail_line5);

        //车辆类型
        carTypeRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_type_rl));
        carTypeTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_type_txt));
        line6 = view.findViewById(R.id.carinquirykit_detail_line6);

        //联系方式(车辆返回的是车主的电话)
        carContactNumRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_contact_num_rl));
        carContactNumTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_contact_num_txt));
        line8 = view.findViewById(R.id.carinquirykit_detail_line8);

        //通行时间
        carAccessTimeRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_access_time_rl));
        carAccessTimeTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_access_time_txt));
        line9 = view.findViewById(R.id.carinquirykit_detail_line9);

        //通行方式
        carAccessMethodRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_access_method_rl));
        carAccessMethodTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_access_method_txt));
        line10 = view.findViewById(R.id.carinquirykit_detail_line10);

        //通行类型
        carAccessTypeRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_access_type_rl));
        carAccessTypeTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_access_type_txt));
        line11 = view.findViewById(R.id.carinquirykit_detail_line11);

        //通行区域
        carAccessAreaRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_access_area_rl));
        carAccessAreaTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_access_area_txt));
        line12 = view.findViewById(R.id.carinquirykit_detail_line12);

        //所属区域
        carAffiliatedAreaRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_affiliated_area_rl));
        carAffiliatedAreaTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_affiliated_area_txt));
        line13 = view.findViewById(R.id.carinquirykit_detail_line13);

        //抓拍设备
        carSnapDeviceRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_snap_device_rl));
        carSnapDeviceTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_snap_device_txt));
        line14 = view.findViewById(R.id.carinquirykit_detail_line14);

        //车牌颜色
        carPlateColorRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_platecolor_rl));
        carPlateColorTxt = ((TextView) view.findViewById(R.id.carinquirykit_detail_car_platecolor_txt));
        line15 = view.findViewById(R.id.carinquirykit_detail_line15);

        //车抓拍照(放车牌号)
        carSnapPicRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_snap_pic_rl));
        carSnapLicensePlateRl = ((RelativeLayout) view.findViewById(R.id.carinquirykit_detail_car_snap_license_plate_rl));
        // The strip whose adapter is created lazily in showHorizontalListImages and whose item
        // taps reach onItemClick.
        horizontalListView = (HorizontalListView) view.findViewById(R.id.carinquirykit_detail_horizontallistview);
    }

    /**
     * 设置不同查询条件时候的布局显示
     *
     * @param type
     */
    private void rsetViewVisibility(int type) {
        // Each type branch sets every row and its separator explicitly, so moving a reused view
        // from one type to another leaves no row of the old layout showing; a type matching none
        // of the constants changes nothing.
        if (type == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_ONE) {
            // The main picture container is visible for all three types; whether bigImg or the
            // error image inside it shows is decided later by the Glide callbacks.
            bigImgRl.setVisibility(View.VISIBLE);

            //车主名字
            carUserNameRl.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

            //车主电话
            carUserPhoneRl.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);

            //车牌号
            carNumRl.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);

            //车辆时间
            carTimeRl.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);

            //车行方向
            carDirectionRl.setVisibility(View.GONE);
            line16.setVisibility(View.GONE);

            //车辆品牌
            carBrandRl.setVisibility(View.GONE);
            line17.setVisibility(View.GONE);

            //车辆位置
            carPositionRl.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

            //车辆类型
            carTypeRl.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);

            //车牌颜色
            carPlateColorRl.setVisibility(View.GONE);
            line15.setVisibility(View.GONE);

            //联系方式(车辆返回的是车主的电话)
            carContactNumRl.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);

            //通行时间
            carAccessTimeRl.setVisibility(View.VISIBLE);
            line9.setVisibility(View.VISIBLE);

            //通行方式
            carAccessMethodRl.setVisibility(View.VISIBLE);
            line10.setVisibility(View.VISIBLE);

            //通行类型
            carAccessTypeRl.setVisibility(View.VISIBLE);
            line11.setVisibility(View.VISIBLE);

            //通行区域
            carAccessAreaRl.setVisibility(View.VISIBLE);
            line12.setVisibility(View.VISIBLE);

            //所属区域
            carAffiliatedAreaRl.setVisibility(View.VISIBLE);
            line13.setVisibility(View.VISIBLE);

            //抓拍设备
            carSnapDeviceRl.setVisibility(View.VISIBLE);
            line14.setVisibility(View.VISIBLE);

            //车抓拍照(放车牌号)
            carSnapPicRl.setVisibility(View.GONE);
            // The plate snapshot container is hidden in all three branches, and nothing else in
            // this class shows it.
            carSnapLicensePlateRl.setVisibility(View.GONE);

            // Hidden for type one because refreshData returns before showHorizontalListImages for
            // that type.
            horizontalListView.setVisibility(View.GONE);

        } else if (type == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_TWO) {
            bigImgRl.setVisibility(View.VISIBLE);

            //车主名字
            carUserNameRl.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

            //车主电话
            carUserPhoneRl.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            //车牌号
            carNumRl.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);

            //车辆时间
            carTimeRl.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);

            //车行方向
            carDirectionRl.setVisibility(View.VISIBLE);
            line16.setVisibility(View.VISIBLE);

            //车辆品牌
            carBrandRl.setVisibility(View.VISIBLE);
            line17.setVisibility(View.VISIBLE);

            //车辆位置
            carPositionRl.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);

            //车辆类型
            carTypeRl.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);

            //车牌颜色
            carPlateColorRl.setVisibility(View.VISIBLE);
            line15.setVisibility(View.VISIBLE);

            //联系方式(车辆返回的是车主的电话)
            carContactNumRl.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);

            //通行时间
            carAccessTimeRl.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);

            //通行方式
            carAccessMethodRl.setVisibility(View.GONE);
            line10.setVisibility(View.GONE);

            //通行类型
            carAccessTypeRl.setVisibility(View.GONE);
            line11.setVisibility(View.GONE);

            //通行区域
            carAccessAreaRl.setVisibility(View.GONE);
            line12.setVisibility(View.GONE);

            //所属区域
            carAffiliatedAreaRl.setVisibility(View.GONE);
            line13.setVisibility(View.GONE);

            //抓拍设备
            carSnapDeviceRl.setVisibility(View.GONE);
            line14.setVisibility(View.GONE);

            //车抓拍照(放车牌号)
            carSnapPicRl.setVisibility(View.VISIBLE);
            carSnapLicensePlateRl.setVisibility(View.GONE);

            // Shown here only provisionally; showHorizontalListImages hides it again when the
            // record has no image URLs.
            horizontalListView.setVisibility(View.VISIBLE);

        } else if (type == CICarInquiryMacro.CI_CAR_INQUIRY_TYPE_THREE) {
            // Type three differs from type two by hiding plate number, direction, brand and plate
            // colour and by showing vehicle class.
            bigImgRl.setVisibility(View.VISIBLE);

            //车主名字
            carUserNameRl.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

            //车主电话
            carUserPhoneRl.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            //车牌号
            carNumRl.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);

            //车辆时间
            carTimeRl.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);

            //车行方向
            carDirectionRl.setVisibility(View.GONE);
            line16.setVisibility(View.GONE);

            //车辆品牌
            carBrandRl.setVisibility(View.GONE);
            line17.setVisibility(View.GONE);

            //车辆位置
            carPositionRl.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);

            //车辆类型
            carTypeRl.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);

            //车牌颜色
            carPlateColorRl.setVisibility(View.GONE);
            line15.setVisibility(View.GONE);

            //联系方式(车辆返回的是车主的电话)
            carContactNumRl.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);

            //通行时间
            carAccessTimeRl.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);

            //通行方式
            carAccessMethodRl.setVisibility(View.GONE);
            line10.setVisibility(View.GONE);

            //通行类型
            carAccessTypeRl.setVisibility(View.GONE);
            line11.setVisibility(View.GONE);

            //通行区域
            carAccessAreaRl.setVisibility(View.GONE);
            line12.setVisibility(View.GONE);

            //所属区域
            carAffiliatedAreaRl.setVisibility(View.GONE);
            line13.setVisibility(View.GONE);

            //抓拍设备
            carSnapDeviceRl.setVisibility(View.GONE);
            line14.setVisibility(View.GONE);

            //车抓拍照(放车牌号)
            carSnapPicRl.setVisibility(View.VISIBLE);
            carSnapLicensePlateRl.setVisibility(View.GONE);

            horizontalListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 抓拍图片
     *
     * @param imgUrls
     */
    private void showHorizontalListImages(ArrayList<String> imgUrls) {
        // A null or empty list hides the label row and the strip. The adapter and the imgUrls
        // field keep the previous record's list, but a view set to GONE receives no taps, so
        // onItemClick is not reached for it.
        if (imgUrls == null || imgUrls.size() <= 0) {
            carSnapPicRl.setVisibility(View.GONE);
            horizontalListView.setVisibility(View.GONE);

        } else {
            carSnapPicRl.setVisibility(View.VISIBLE);
            horizontalListView.setVisibility(View.VISIBLE);
            // Stored so that onItemClick can bound-check the tapped position and pass this same
            // list to the delegate.
            this.imgUrls = imgUrls;
            // The adapter is built once per view. Later records are handed to its updataList, and
            // notifyDataSetChanged then asks the strip to rebind its items.
            if (adapter == null) {
                adapter = new HorizontalListViewAdapter(context, imgUrls);
                horizontalListView.setAdapter(adapter);
            } else {
                adapter.updataList(imgUrls);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void addListener() {
        // All three fields are dereferenced here, so initViews must have run first. Back-button
        // and main-picture clicks are told apart by id in onClickListener.
        backImg.setOnClickListener(this);
        bigImgRl.setOnClickListener(this);
        horizontalListView.setOnItemClickListener(this);
    }

    /**
     * The back button goes to the delegate's onClickBack only when the delegate implements the
     * interface; instanceof is false for null, so a missing delegate silently drops the tap. The
     * main picture previews a one-element list holding the record's URL at index 0.
     */
    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.carinquirykit_record_detail_back) {
            if (delegate instanceof CICarInquiryRecordDetailViewDelegate) {
                ((CICarInquiryRecordDetailViewDelegate) delegate).onClickBack();
                return;
            }
        } else if (v.getId() == R.id.carinquirykit_detail_big_rl) {
            // A null record means initData received none, so there is no URL to preview.
            if (carRecordInfo == null) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(carRecordInfo.getsUrl());
            // loadState is set only by the Glide callbacks, so a tap before any load has
            // succeeded, or after the latest load failed, is ignored.
            if (!loadState) {
                return;
            }
            // The preview starts at index 0 of the single-element list built above.
            if (delegate instanceof CICarInquiryRecordDetailViewDelegate) {
                ((CICarInquiryRecordDetailViewDelegate) delegate).onClickPreViewPic(0, list);
            }
        }
    }

    /**
     * Item taps preview the whole imgUrls list from the tapped position after two checks. The list
     * must be non-empty with the position not greater than its size, and the adapter's map must
     * hold true for that position. For example, with three URLs where the map records position 1
     * as true and position 2 as false, a tap on 1 opens the preview at index 1 and a tap on 2 does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The containsKey check below comes before get, so a position the adapter never recorded
        // is rejected instead of unboxing a missing entry.
        if (imgUrls == null || imgUrls.size() <= 0 || position > imgUrls.size()) {
            L.e("imgUrls == null || imgUrls.size() <= 0 || position > imgUrls.size()");
            return;
        }
        //只有已加载成功的图片才能预览
        if (adapter == null
                || !adapter.getMap().containsKey(position)
                || !adapter.getMap().get(position)) {
            return;
        }
        // As with the back button, a null delegate or one of another type drops the tap silently.
        if (delegate instanceof CICarInquiryRecordDetailViewDelegate) {
            ((CICarInquiryRecordDetailViewDelegate) delegate).onClickPreViewPic(position, imgUrls);
        }
    }

    /**
     * 回退
     */
    private ImageView backImg;

    /**
     * 大图
     */
    private ImageView bigImg;
    /**
     * Clickable container around bigImg; its id is the one onClickListener matches for the preview
     * tap, and rsetViewVisibility shows it for every type.
     */
    private RelativeLayout bigImgRl;
    /**
     * Fallback image shown in place of bigImg when a Glide load fails, and hidden again when a
     * later load succeeds.
     */
    private ImageView errorImgImg;


    /**
     * 车主名字
     */
    private RelativeLayout carUserNameRl;
    private TextView carUserNameTxt;
    /**
     * Separator under the row; every lineN is shown and hidden together with its row container.
     */
    private View line1;

    /**
     * 车主电话
     */
    private RelativeLayout carUserPhoneRl;
    private TextView carUserPhoneTxt;
    private View line2;

    /**
     * 车牌号
     */
    private RelativeLayout carNumRl;
    private TextView carNumTxt;
    private View line3;

    /**
     * 车辆时间
     */
    private RelativeLayout carTimeRl;
    private TextView carTimeTxt;
    private View line4;

    /**
     * 车行方向
     */
    private RelativeLayout carDirectionRl;
    private TextView carDirectionTxt;
    private View line16;

    /**
     * 车辆品牌
     */
    private RelativeLayout carBrandRl;
    private TextView carBrandTxt;
    private View line17;

    /**
     * 车辆位置
     */
    private RelativeLayout carPositionRl;
    private TextView carPositionTxt;
    private View line5;

    /**
     * 车辆类型
     */
    private RelativeLayout carTypeRl;
    private TextView carTypeTxt;
    private View line6;

    /**
     * 联系方式
     */
    private RelativeLayout carContactNumRl;
    private TextView carContactNumTxt;
    private View line8;


    /**
     * 通行时间
     */
    private RelativeLayout carAccessTimeRl;
    private TextView carAccessTimeTxt;
    private View line9;

    /**
     * 通行方式
     */
    private RelativeLayout carAccessMethodRl;
    private TextView carAccessMethodTxt;
    private View line10;

    /**
     * 通行类型
     */
    private RelativeLayout carAccessTypeRl;
    private TextView carAccessTypeTxt;
    private View line11;

    /**
     * 通行区域
     */
    private RelativeLayout carAccessAreaRl;
    private TextView carAccessAreaTxt;
    private View line12;

    /**
     * 所属区域
     */
    private RelativeLayout carAffiliatedAreaRl;
    private TextView carAffiliatedAreaTxt;
    private View line13;

    /**
     * 抓拍设备
     */
    private RelativeLayout carSnapDeviceRl;
    private TextView carSnapDeviceTxt;
    private View line14;

    /**
     * 车牌颜色
     */
    private RelativeLayout carPlateColorRl;
    private TextView carPlateColorTxt;
    private View line15;

    /**
     * 车抓拍照(放车牌号)
     */
    private RelativeLayout carSnapPicRl;
    /**
     * Never made visible by this class, since every layout branch hides it.
     */
    private RelativeLayout carSnapLicensePlateRl;
    private HorizontalListView horizontalListView;
    /**
     * Null until the first record with at least one image URL arrives, then reused for every later
     * record; onItemClick reads its getMap to tell which positions may be previewed.
     */
    private HorizontalListViewAdapter adapter;

    /**
     * Last record passed to initData; the main-picture click reads it to build its one-element
     * preview list.
     */
    private CarRecordInfo carRecordInfo;
    /**
     * Last non-empty list passed to showHorizontalListImages; it is kept when a later record has
     * no images.
     */
    private ArrayList<String> imgUrls;
    /**
     * False by Java default until the first successful Glide load. Each load callback overwrites
     * it, so it reflects the most recently finished load, which may not be the current record's.
     */
    private boolean loadState;//图片加载状态

    /**
     * Host callbacks; this view does not navigate on its own and only reports back taps and
     * preview requests through this interface.
     */
    public interface CICarInquiryRecordDetailViewDelegate {

        void onClickBack();

        /**
         * position is the index in imgUrls to open first: 0 for the main picture's single-element
         * list, or the tapped index for the strip.
         */
        void onClickPreViewPic(int position, ArrayList<String> imgUrls);
    }
}
