/*
 * Shows a drop-down popup for entering a plate number together with its plate area, and reports
 * both to a delegate. initPopupContent makes the area row visible, wires the area row, Reset and
 * Confirm, and installs a character filter on the text field. The area is chosen elsewhere:
 * tapping the row hides the keyboard and asks the delegate through onClickSelectCarArea, and the
 * caller passes the result back through setTxt, whose object becomes selectTemp. setCarNum
 * restores earlier values and setCarAreaImgState switches the row's arrow image.
 */
package com.mobile.smartkit.deloymentmanagement.windows;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description：车牌号输入
 */
public class CarNumWidows extends PartShadowPopupView implements View.OnClickListener{
    private Context mContext;
    private EditText carNumEdit;
    private TextView carNumReset;
    private TextView carNumConfirm;
    private CarNumWidowsDelegate carNumWidowsDelegate;
    private TextView title;

    private ImageView carAreaStateImg;
    private LinearLayout carAreaLl;
    private TextView carAreaCaptionTxt;
    /**
     * Area last handed in through setTxt; Confirm uses it only while its selected flag is true.
     */
    private DeploymentInfo selectTemp;//临时存储选中的车牌区域

    public CarNumWidows(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_dlg_input_view;
    }

    @Override
    protected void initPopupContent(){
        super.initPopupContent();
        initViews();
    }

    private void initViews(){
        carNumEdit = (EditText)findViewById(R.id.smartkit_edittext);
        carNumReset = (TextView)findViewById(R.id.smartkit_reset);
        carNumConfirm = (TextView)findViewById(R.id.smartkit_confirm);
        carAreaLl = (LinearLayout)findViewById(R.id.smartkit_car_area_ll);
        carAreaCaptionTxt = (TextView)findViewById(R.id.smartkit_car_area_txt);
        carAreaStateImg = (ImageView)findViewById(R.id.smartkit_car_area_state_img);
        carAreaLl.setVisibility(View.VISIBLE);
        carAreaLl.setOnClickListener(this);
        carNumReset.setOnClickListener(this);
        carNumConfirm.setOnClickListener(this);
        title = (TextView)findViewById(R.id.smartkit_title);
        title.setText(R.string.smartkit_car_num);
        carNumEdit.setHint(R.string.smartkit_input_car_num);
        // setFilters sets the whole filter array, so this replaces any filters the field had
        // before.
        setEditTextInhibitInputSpeChat(carNumEdit);
    }

    /**
     * 输入框屏蔽特殊字符
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText){
        // Runs on each insertion: if any inserted character belongs to the bracketed punctuation
        // class, the whole insertion is dropped by returning an empty string, while returning null
        // keeps it unchanged. For example typing A1 passes, but pasting A.1 inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!！@#$%^&()_?？+<>:\"\\{}.|\\\\/;'[\\/]/]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if(matcher.find()){
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Stores the chosen area even before the views exist, but the caption is only shown once
     * initPopupContent has run; null shows the default area text.
     */
    public void setTxt(DeploymentInfo selectTemp) {
        this.selectTemp = selectTemp;
        if(carAreaCaptionTxt == null){
            return;
        }
        if(selectTemp == null){
            carAreaCaptionTxt.setText(R.string.smartkit_car_blong_area_default);
        }else{
            carAreaCaptionTxt.setText(selectTemp.getCaption());
        }
    }

    /**
     * Fills the field and caption; empty values fall back to a blank field and the default area
     * text. It does not touch selectTemp, so Confirm still reports the area last given to setTxt.
     */
    public void setCarNum(String captionForCarArea,String carNum) {
        if(TextUtils.isEmpty(carNum)){
            if(carNumEdit != null){
                carNumEdit.setText("");
            }
        }else{
            if(carNumEdit != null){
                carNumEdit.setText(carNum);
            }
        }
        if(!TextUtils.isEmpty(captionForCarArea)){
            if(carAreaCaptionTxt != null){
                carAreaCaptionTxt.setText(captionForCarArea);
            }
        }else{
            if(carAreaCaptionTxt != null){
                carAreaCaptionTxt.setText(R.string.smartkit_car_blong_area_default);
            }
        }
    }

    /**
     * Call only after initPopupContent, since the image view is looked up there; only
     * missing-resource and IllegalStateException errors are caught.
     */
    public void setCarAreaImgState(boolean isExpand){
        try {
            if(isExpand){
                carAreaStateImg.setImageResource(R.drawable.smartkit_img_arrow_expand);
            }else{
                carAreaStateImg.setImageResource(R.drawable.smartkit_img_arrow_down);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e){
            Log.e("setTimeImgState",""+e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String fontId = "";
        String caption = "";
        String title = "";
        if(id == R.id.smartkit_car_area_ll){
            if(carNumEdit != null){
                KeyboardUtils.hideSoftInput(carNumEdit);
            }
            if(carNumWidowsDelegate != null){
                carNumWidowsDelegate.onClickSelectCarArea(selectTemp);
            }
        }else if(id == R.id.smartkit_reset){
            // Clearing the flag on the stored object makes Confirm send no area until a selected
            // one is handed in again; selectTemp itself is kept.
            if(selectTemp != null){
                selectTemp.setSelected(false);
            }
            if(carAreaCaptionTxt != null){
                carAreaCaptionTxt.setText(R.string.smartkit_car_blong_area_default);
            }
            if(carNumEdit != null){
                carNumEdit.setText("");
            }
            if(carNumWidowsDelegate != null){
                carNumWidowsDelegate.onClickCarNumReset();
            }
        }else if(id == R.id.smartkit_confirm){
            // Caption and id are sent only for a selected area, otherwise both stay empty strings;
            // for example, after Reset, Confirm sends an empty caption and id with the trimmed
            // plate text.
            if(selectTemp != null
                    && selectTemp.isSelected()){
                caption = selectTemp.getCaption();
            }

            if(selectTemp != null
                    && selectTemp.isSelected()){
                fontId = selectTemp.getId();
            }
            if(carNumEdit != null){
                title = carNumEdit.getText().toString().trim();
            }
            if(carNumWidowsDelegate != null){
                carNumWidowsDelegate.onClickCarNumConfirm(caption,fontId,title);
            }
        }
    }

    public interface CarNumWidowsDelegate{
        /**
         * 车辆申请页面-->二级菜单-->车牌号输入
         */
        void onClickCarNumConfirm(final String captionForCarArea,final String fontId,final String carNum);
        /**
         * 车辆申请页面-->二级菜单-->车牌号输入-->车牌号-->车牌区域
         */
        void onClickSelectCarArea(final DeploymentInfo carArea);
        /**
         * 车辆申请页面-->二级菜单-->车牌号输入-->重置车牌号
         */
        void onClickCarNumReset();
    }

    public void setDelegate(CarNumWidowsDelegate carNumWidowsDelegate) {
        this.carNumWidowsDelegate = carNumWidowsDelegate;
    }
}
