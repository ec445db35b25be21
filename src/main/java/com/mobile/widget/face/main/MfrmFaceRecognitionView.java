/*
 * Builds the face search screen as a custom view: a photo slot, a target library row, a similarity
 * input with a clear icon, a run button and two back icons. onClickListener routes their clicks to
 * a MfrmFaceRecognitionDelegate set on the base view. The close icon over the photo holds the
 * screen's only selection state: setImg and setVisibility show or hide it, and isFlag reads it
 * back to tell whether a photo is present. The similarity field is watched so it keeps at most two
 * decimals and shows its clear icon only when it has text. Its trimmed text goes to the delegate
 * unparsed when recognition starts.
 */
package com.mobile.widget.face.main;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.face.R;

/**
 * 人脸识别
 */

public class MfrmFaceRecognitionView extends BaseView {

    /**
     * Photo slot; tapping it asks the delegate for a camera picture, and setImg and setVisibility
     * draw into it.
     */
    private ImageView systemCameraImg;
    private RelativeLayout targetLibraryRl;
    private RelativeLayout recognitionRl;
    private TextView targetLibraryTxt;
    /**
     * Its visibility marks whether a photo is chosen, and isFlag reads it.
     */
    private ImageView closePhotoImg;
    /**
     * Public so the owning screen can show and hide the progress spinner directly.
     */
    public CircleProgressBarView circleProgressBarView;
    private EditText similarityEdit;
    private ImageView clearImg;
    private ImageView waterMaskImg;
    /**
     * imgTitleLeftIcon and imgTitleBackIcon both lead to onClickGoBack; setScpsTitleView swaps
     * which one is shown.
     */
    private ImageView imgTitleLeftIcon;
    private ImageView imgTitleBackIcon;
    private ImageView systemCameraImgAdd;

    public MfrmFaceRecognitionView(final Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_recognition_view, this);
    }

    @Override
    protected void initViews() {
        systemCameraImg = (ImageView) findViewById(R.id.face_system_camrea);
        targetLibraryRl = (RelativeLayout) findViewById(R.id.target_library_rl);
        recognitionRl = (RelativeLayout) findViewById(R.id.recognition_rl);
        targetLibraryTxt = (TextView) findViewById(R.id.txt_choose);
        closePhotoImg = (ImageView) findViewById(R.id.img_photo_clear);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        similarityEdit = (EditText) findViewById(R.id.edit_face_similarity);
        clearImg = (ImageView) findViewById(R.id.img_clear);
        checkInput(similarityEdit,clearImg);
        waterMaskImg = (ImageView) findViewById(R.id.waterMaskImg);
        imgTitleLeftIcon = (ImageView) findViewById(R.id.imgTitleLeftIcon);
        imgTitleBackIcon = (ImageView) findViewById(R.id.imgTitleBackIcon);
        // Set after checkInput attached the watcher, so the default text also passes the decimal
        // limit and the clear icon starts out visible.
        similarityEdit.setText(getResources().getString(R.string.default_90));
    }

    //照片清除按钮是否可见（即是否已选择照片）
    public boolean isFlag(){
        // A visible close icon means a photo is loaded, since setImg shows it for any non-null URI
        // and setVisibility(false) hides it when the photo is cleared.
        return closePhotoImg.getVisibility() == VISIBLE;
    }
    /**
     * Alternate title layout that hides the left icon and shows the back arrow; both icons call
     * onClickGoBack, so only the look changes.
     */
    public void setScpsTitleView(){
        imgTitleLeftIcon.setVisibility(GONE);
        imgTitleBackIcon.setVisibility(VISIBLE);//返回箭头
    }

    /**
     * 监听输入框输入规则
     * @param editText  本身
     * @param imageView 清除的controls
     */
    private  void checkInput(final EditText editText,final ImageView imageView){
        // Keeps the field to two decimals and ties the clear icon's visibility to whether the
        // trimmed text is empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //最多保留两位小数
                if (s.toString().contains(".")) {
                    // The digits after the point are length minus one minus the point's index; for
                    // "90.123" that is 6 - 1 - 2 = 3, which is over 2, so the text is cut at index
                    // + 3, giving "90.12".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        // setText fires this watcher again, but the shortened text has exactly two
                        // decimals, so the check fails and the loop stops; the cursor is then
                        // moved to the end, since setText would otherwise leave it at the start.
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself and trims it, so text made only of spaces counts as empty
                // and hides the clear icon.
                String  trim = editText.getText().toString().trim();
                if (s.length()>=0){
                    if (trim==null||trim.equals("")){
                        imageView.setVisibility(GONE);
                    }else {
                        imageView.setVisibility(VISIBLE);
                    }

                }
            }


        });
    }

    /**
     * 1.targetLibraryTxt
     *
     * @param str 传递的字符串
     */
    public void setText(String str) {
        // Shows the caller's text in the target library row.
        targetLibraryTxt.setText(str);
    }

    /**
     * A non-null URI marks a photo as chosen by showing the close icon; the load below runs either
     * way, with img_photo as the error fallback.
     */
    public void setImg(String uri) {
        if (uri != null) {
            setVisibility(true);
        }

            // The timestamp signature plus skipping both the memory and the disk cache forces a
            // fresh load on every call, so a new photo saved under the same URI is not replaced by
            // a cached old one.
            Glide
                    .with(context)
                    .load(uri)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                    .error(R.drawable.img_photo)
                    .into(systemCameraImg);
    }

    @Override
    protected void addListener() {
        // This view is the listener for every control; onClickListener tells them apart by id.
        systemCameraImg.setOnClickListener(this);
        targetLibraryRl.setOnClickListener(this);
        recognitionRl.setOnClickListener(this);
        closePhotoImg.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        imgTitleLeftIcon.setOnClickListener(this);//实施监听
        imgTitleBackIcon.setOnClickListener(this);//实施监听

    }

    /**
     * Overload taking a boolean, separate from View.setVisibility(int): true only shows the close
     * icon, while false hides it and redraws the img_photo placeholder with caching off so no
     * earlier photo lingers.
     */
    public void setVisibility(boolean isShow) {
        if (isShow) {
            closePhotoImg.setVisibility(VISIBLE);
        } else {
            closePhotoImg.setVisibility(GONE);
            Glide
                    .with(context)
                    .load(R.drawable.img_photo)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                    .into(systemCameraImg);
        }

    }

    @Override
    protected void onClickListener(View v) {
        // Each delegate call is guarded by an instanceof check, so a click does nothing when no
        // delegate of this type is set.
        int id = v.getId();
        if (id == R.id.face_system_camrea) {// type：1 选择系统相机
            if (delegate instanceof MfrmFaceRecognitionDelegate) {
                ((MfrmFaceRecognitionDelegate) delegate).onClickSystemCamera();
            }
        } else if (id == R.id.target_library_rl) {// 2.1 选择目标库
            if (delegate instanceof MfrmFaceRecognitionDelegate) {
                ((MfrmFaceRecognitionDelegate) delegate).onClickTargetLibrary();
            }
        } else if (id == R.id.recognition_rl) {// 2.2
            // The trimmed similarity text goes out as a string; checking and parsing it is left to
            // the delegate.
            String trim = similarityEdit.getText().toString().trim();
            if (delegate instanceof MfrmFaceRecognitionDelegate) {
                ((MfrmFaceRecognitionDelegate) delegate).onClickRecognition(trim);
            }
        } else if (id == R.id.img_photo_clear) {// 2.3
            if (delegate instanceof MfrmFaceRecognitionDelegate) {
                ((MfrmFaceRecognitionDelegate) delegate).onClickClearPhoto();
            }
        } else if (id == R.id.img_clear) {// 2.3
            // Emptying the field fires the watcher, which hides this clear icon again.
            similarityEdit.setText("");
        } else if (id == R.id.imgTitleLeftIcon) {//返回
            if (delegate instanceof  MfrmFaceRecognitionDelegate){
                ((MfrmFaceRecognitionDelegate)delegate).onClickGoBack();
            }
        } else if (id == R.id.imgTitleBackIcon) {//返回
            if (delegate instanceof  MfrmFaceRecognitionDelegate){
                ((MfrmFaceRecognitionDelegate)delegate).onClickGoBack();
            }
        }
    }

    @Override
    public void initData(Object... params) {

    }


    /**
     * Callbacks the hosting screen implements; this view keeps no logic of its own for photos,
     * libraries or recognition.
     */
    public interface MfrmFaceRecognitionDelegate {
        void onClickSystemCamera();// 1 选择系统相机

        void onClickTargetLibrary();// 2.1 选择目标库

        void onClickRecognition(String trim);// 2.2

        void onClickClearPhoto(); //2.3

        void onClickGoBack();//点击返回按钮

    }


}
