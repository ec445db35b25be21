/*
 * Collects a plate's region and typed number in an XPopup part-shadow popup and passes them out
 * through a delegate. The library inflates carinquirykit_dlg_car_num and calls initPopupContent to
 * bind views and listeners. Until then the view fields are null, so setTxt and setCarInfo change
 * no views, though setTxt still records the region. Tapping the region row asks the delegate to
 * choose a region, and reset clears both fields. Confirm sends the selected region's caption and
 * id with the trimmed number.
 */
package com.mobile.widget.carinquirykit.main.windows;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;

public class CICarNumWidows extends PartShadowPopupView implements
        View.OnClickListener {

    private Context mContext;

    //车牌所在区域
    private LinearLayout areaSelectLl;
    private TextView carAreaCaptionTxt;
    private ImageView carAreaStateImg;
    //车牌号码
    private EditText carNumEdit;

    //重置按钮
    private TextView carNumReset;
    //确定按钮
    private TextView carNumConfirm;

    /**
     * Region last handed to setTxt; confirm reads its caption and id only while its selected flag
     * is true.
     */
    private CarInfo selectTemp;

    public CICarNumWidows(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.carinquirykit_dlg_car_num;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initViews();
    }

    private void initViews() {


        areaSelectLl = (LinearLayout) findViewById(R.id.carinquirykit_car_area_ll);
        carAreaCaptionTxt = (TextView) findViewById(R.id.carinquirykit_car_area_txt);
        carAreaStateImg = (ImageView) findViewById(R.id.carinquirykit_car_area_state_img);

        carNumEdit = (EditText) findViewById(R.id.carinquirykit_car_num_edittext);

        carNumReset = (TextView) findViewById(R.id.carinquirykit_car_num_reset);
        carNumConfirm = (TextView) findViewById(R.id.carinquirykit_car_num_confirm);

        areaSelectLl.setOnClickListener(this);
        carNumReset.setOnClickListener(this);
        carNumConfirm.setOnClickListener(this);


    }

    /**
     * info is stored before the view check, so a region set before the popup is built still
     * reaches confirm. A null info shows the default caption.
     */
    public void setTxt(CarInfo info) {

        selectTemp = info;

        if (carAreaCaptionTxt == null) {
            return;
        }
        if (info == null) {
            carAreaCaptionTxt.setText(R.string.carinquirykit_car_blong_area_default);
            return;
        }

        carAreaCaptionTxt.setText(info.getCarinquirykitCommonCaption());
    }

    /**
     * An empty or null number clears the field, and an empty or null region shows the default
     * caption. Only text changes; selectTemp stays as it was.
     */
    public void setCarInfo(String carBlongTo,String carNum) {

        if (TextUtils.isEmpty(carNum)) {
            if (carNumEdit != null) {
                carNumEdit.setText("");
            }
        } else {
            if (carNumEdit != null) {
                carNumEdit.setText(carNum);
            }
        }
        if (!TextUtils.isEmpty(carBlongTo)) {
            if (carAreaCaptionTxt != null) {
                carAreaCaptionTxt.setText(carBlongTo);
            }
        } else {
            if (carAreaCaptionTxt != null) {
                carAreaCaptionTxt.setText(R.string.carinquirykit_car_blong_area_default);
            }
        }
    }

    /**
     * true shows the expanded arrow and false the down arrow; a missing drawable or an
     * IllegalStateException is logged instead of thrown.
     */
    public void setCarAreaImgState(boolean state) {

        try {
            if (state) {

                carAreaStateImg.setImageResource(R.drawable.carinquirykit_img_arrow_expand);

            } else {

                carAreaStateImg.setImageResource(R.drawable.carinquirykit_img_arrow_down);

            }
        } catch (Resources.NotFoundException postExecuteE) {
            postExecuteE.printStackTrace();
        } catch (IllegalStateException postExecuteE) {

            Log.e("setTimeImgState", "" + postExecuteE);
        }
    }


    @Override
    public void onClick(View v) {

        // 库模块中的 R.id 不是常量，不能用于 switch
        int id = v.getId();

        // Hides the soft keyboard for the number field, then gives the delegate the current
        // region, which may be null.
        if (id == R.id.carinquirykit_car_area_ll) {

            if (carNumEdit != null) {
                KeyboardUtils.hideSoftInput(carNumEdit);
            }

            if (carNumWidowsDelegate != null) {
                carNumWidowsDelegate.onClickSelectCarArea(selectTemp);
            }

        } else if (id == R.id.carinquirykit_car_num_reset) {

            // Reset clears the flag but keeps the reference, so a confirm right after sends an
            // empty name and id. The region chooser still receives this object.
            if (selectTemp != null) {
                selectTemp.setSelected(false);
            }

            if (carAreaCaptionTxt != null) {
                carAreaCaptionTxt.setText(R.string.carinquirykit_car_blong_area_default);
            }
            if (carNumEdit != null) {
                carNumEdit.setText("");
            }
            if (carNumWidowsDelegate != null) {
                carNumWidowsDelegate.onClickCarNumReset();
            }

        } else if (id == R.id.carinquirykit_car_num_confirm) {

            // Name and id fall back to "" unless a region is both held and selected. After reset,
            // for example, both are "" although selectTemp is not null.
            String carBanKuaiName = "";
            if (selectTemp != null && selectTemp.isSelected()) {
                carBanKuaiName = selectTemp.getCarinquirykitCommonCaption();
            }
            String carBanKuaiId = "";
            if (selectTemp != null && selectTemp.isSelected()) {
                carBanKuaiId = selectTemp.getCarinquirykitCommonId();
            }

            String inputCarNum = "";
            // Surrounding spaces are trimmed, so " A123 " is sent as "A123" and a blank field
            // sends "".
            if (carNumEdit != null) {
                inputCarNum = carNumEdit.getText().toString().trim();
            }

            if (carNumWidowsDelegate != null) {
                carNumWidowsDelegate.onClickCarNumConfirm(carBanKuaiName,carBanKuaiId, inputCarNum);
            }

        }
    }

    /**
     * Null until setDelegate is called; clicks then still update the views but report nothing.
     */
    private CICarNumWidows.CICarNumWidowsDelegate carNumWidowsDelegate;

    public void setDelegate(CICarNumWidows.CICarNumWidowsDelegate delegate) {
        this.carNumWidowsDelegate = delegate;
    }

    /**
     * One callback for each clickable control: the region row, reset and confirm.
     */
    public interface CICarNumWidowsDelegate {
        void onClickSelectCarArea(CarInfo selectInfo);
        void onClickCarNumReset();
        /**
         * The arguments are the region caption, the region id and the typed number, each "" when
         * missing.
         */
        void onClickCarNumConfirm(String carBanKuaiName,String carBanKuaiId, String inputCarNum);
    }
}
