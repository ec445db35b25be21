/*
 * Shows a form for uploading one captured photo: a picture slot, a clear button, a capture-time
 * field, three text inputs, and back and save buttons. Clicks are handled in one place. Camera,
 * clear, back and save are passed to the delegate only when it implements
 * MfrmUploadCaptureDelegate, while a click on the time field opens a FaceTimeSelector. The clear
 * button's visibility is the only record of whether a photo is loaded: setImg and setVisibility
 * change it, and isFlag reads it.
 */
package com.mobile.widget.face.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DateformatUtil;
import com.mobile.widget.face.R;
import com.mobile.widget.face.util.FaceTimeSelector;

import java.util.Calendar;

/**
 * @Description : 人脸  上传一体机  布控抓拍图片界面
 */
public class MfrmUploadCaptureView extends BaseView {
    /**
     * Public, so outside code can drive the progress ring; this class only looks it up.
     */
    public CircleProgressBarView circleProgressBarView;
    private ImageView imgPictureSelect;
    /**
     * Its visibility is the photo-present state that isFlag reports.
     */
    private ImageView closePhotoImg; //取消按钮
    private TextView txtCaptureDate;
    private ImageView imgJumpDate; //抓拍时间选择;
    private ImageView imgBack;
    private RelativeLayout rlBtnSave;
    /**
     * Declared as TextView but filled with EditText casts; only getText and the window token are
     * used.
     */
    private TextView editPerson;
    private TextView editUnit;
    private TextView editArea;
    private FaceTimeSelector faceTimeSelector;

    public MfrmUploadCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_upload_capturel_view, this);
    }

    @Override
    protected void initViews() {
        this.circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        this.imgPictureSelect = (ImageView) findViewById(R.id.img_picture_select);
        this.closePhotoImg = (ImageView) findViewById(R.id.img_photo_clear);
        this.txtCaptureDate = (TextView) findViewById(R.id.txt_capture_date);
        this.imgJumpDate = (ImageView) findViewById(R.id.img_jump_date);
        this.imgBack = (ImageView) findViewById(R.id.img_upload_back);
        this.rlBtnSave = (RelativeLayout) findViewById(R.id.rl_btn_save);
        this.editPerson = (EditText) findViewById(R.id.edit_capture_person);
        this.editUnit = (EditText) findViewById(R.id.edit_capture_unit);
        this.editArea = (EditText) findViewById(R.id.edit_capture_area);
        // The selector's upper bound is 23:59 of the current day, so any time today can be picked.
        // The seconds are left as they are, but FORMAT_DATE2 drops them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        // The fixed lower bound string uses the same pattern as FORMAT_DATE2.
        faceTimeSelector = new FaceTimeSelector(context, null, "1980-01-01 00:00", DateformatUtil.format(calendar.getTimeInMillis(), FORMAT_DATE2));

    }

    @Override
    protected void addListener() {
        imgPictureSelect.setOnClickListener(this);
        closePhotoImg.setOnClickListener(this);
        txtCaptureDate.setOnClickListener(this);
        imgJumpDate.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        rlBtnSave.setOnClickListener(this);
    }

    @Override
    public void initData(Object... datas) {
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_picture_select) {   //选择图片，监听器为系统相机拍照
            // If the delegate is null or of another type, the click is ignored.
            if (delegate instanceof MfrmUploadCaptureDelegate) {
                ((MfrmUploadCaptureDelegate) delegate).onClickSystemCamera();
            }
        } else if (id == R.id.img_photo_clear) {  //取消按钮，监听器为清除照片
            if (delegate instanceof MfrmUploadCaptureDelegate) {
                ((MfrmUploadCaptureDelegate) delegate).onClickClearPhoto();
            }
        } else if (id == R.id.txt_capture_date || id == R.id.img_jump_date) {
            // Both the date text and its icon open the same selector, which is given the date
            // view.
            faceTimeSelector.show(txtCaptureDate);
        } else if (id == R.id.img_upload_back) {
            if (delegate instanceof MfrmUploadCaptureDelegate) {
                ((MfrmUploadCaptureDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_btn_save) {  //获取参数 调接口
            String person = editPerson.getText().toString();
            String unit = editUnit.getText().toString();
            String area = editArea.getText().toString();
            // The date is read as whatever text the view shows; nothing here checks that a time
            // was picked.
            String date = txtCaptureDate.getText().toString();
            // The keyboard is hidden before the delegate is told, so it is already closed when the
            // save handling runs.
            closeSoft();
            if (delegate instanceof MfrmUploadCaptureDelegate) {
                ((MfrmUploadCaptureDelegate) delegate).onClickSave(person, unit, area, date);
            }
        }
    }

    /**
     * 关闭软键盘
     */
    public void closeSoft() {
        // Hides the keyboard once per input field using that field's window token, with no extra
        // hide flags.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editPerson.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(editUnit.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(editArea.getWindowToken(), 0);
    }

    /**
     * 提供方法说明图片是否存在
     *
     * @return true 存在，false 不存在
     */
    public boolean isFlag() {
        // Answers from the clear button rather than from the image, so it stays correct only while
        // setImg and setVisibility keep the two in step.
        return closePhotoImg.getVisibility() == View.VISIBLE;
    }

    /**
     * 加载并显示所选图片，加载失败时显示默认图片。
     *
     * @param url
     */
    public void setImg(String url) {
        // A null url leaves the clear button as it was.
        if (url != null) {
            setVisibility(true);
        }
        // A timestamp signature plus no memory or disk cache forces a fresh decode on every call.
        // This way a photo rewritten at the same path shows its new content. A failed load shows
        // the add placeholder.
        Glide.with(context).load(url).signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.click_add).into(imgPictureSelect);
    }

    /**
     * 提供方法，选中图片之后，显示 照片取消按钮。
     *
     * @param flag
     */
    public void setVisibility(boolean flag) {
        // Overloads View.setVisibility(int) with a boolean and affects only the clear button, not
        // this whole view.
        if (flag) {
            closePhotoImg.setVisibility(View.VISIBLE);
        } else {
            closePhotoImg.setVisibility(View.GONE);
            // Resets the slot to the add placeholder with the same no-cache options, so no cached
            // photo reappears.
            Glide.with(context).load(R.drawable.click_add)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imgPictureSelect);
        }
    }

    /**
     * The view delegate.
     */
    public interface MfrmUploadCaptureDelegate {
        void onClickSystemCamera(); //点击拍照 调用系统相机时 触发
        void onClickClearPhoto();   //点击清除照片时  触发
        void onClickBack();         //点击返回时  触发
        /**
         * All four values are the raw, untrimmed text of the fields; any of them may be empty.
         */
        void onClickSave(String person, String unit, String area, String date);        //点击保存图片时  触发
    }

    public static final String FORMAT_DATE2 = "yyyy-MM-dd HH:mm";

}
