/*
 * Camera capture layout for the face photo step. It holds the SurfaceView preview plus exit,
 * torch, capture, album, confirm and cancel buttons, and forwards each tap to
 * PCFaceRecognitionViewDelegate. The owner gets the surface to draw the camera into, resizes it
 * with setViewLayoutParams and keeps the torch icon in step through setLight and
 * setOtherViewState. lightFlag records the torch state: the torch button flips it and setLight
 * sets it.
 */
package com.mobile.smartkit.personcollection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.smartkit.R;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;

public class PCFaceRecognitionView extends BaseView {

    /**
     * Public so the owner can show and hide capture progress directly.
     */
    public CircleProgressBarView circleProgressBarView;

    private SurfaceView surfaceView;

    private ImageView personCollectionExit,personCollectionLight,
            personCollectionCapture,personCollectionAlbumSelect,
            personCollectionCaptureConfirm,personCollectionCaptureCancel;
    /**
     * Torch state as last set by a torch tap or by setLight; the torch click handler reads it to
     * choose between on and off.
     */
    private boolean lightFlag = false;
    private boolean isPicture = false;
    public boolean isPlay = false;

    public PCFaceRecognitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_face_recognition_view, this);
    }

    @Override
    protected void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.SurfaceViewPlay);
        personCollectionExit = (ImageView) findViewById(R.id.person_collection_exit);
        personCollectionLight = (ImageView) findViewById(R.id.person_collection_light);
        personCollectionAlbumSelect = (ImageView) findViewById(R.id.person_collection_album_select);
        personCollectionCapture = (ImageView) findViewById(R.id.person_collection_capture);
        personCollectionCaptureConfirm = (ImageView) findViewById(R.id.person_collection_capture_confirm);
        personCollectionCaptureCancel = (ImageView) findViewById(R.id.person_collection_capture_cancel);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        personCollectionExit.setOnClickListener(this);
        personCollectionLight.setOnClickListener(this);
        personCollectionCapture.setOnClickListener(this);
        personCollectionCaptureConfirm.setOnClickListener(this);
        personCollectionCaptureCancel.setOnClickListener(this);
        personCollectionAlbumSelect.setOnClickListener(this);
    }

    /**
     * Exposed so the owner can attach the camera preview to this surface.
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Layout params are reassigned only when width or height actually differ, e.g. a 1080 by 1440
     * request on a surface already that size triggers no relayout.
     */
    public void setViewLayoutParams(int surWidth,int surHight){

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        if ((layoutParams.height != surHight) || (layoutParams.width != surWidth)) {
            layoutParams.width = surWidth;
            layoutParams.height = surHight;
            surfaceView.setLayoutParams(layoutParams);
        }
    }

    public void setOtherViewState(boolean flag){
        // Hides the torch button and resets its icon and flag to off; passing false only shows the
        // button again and keeps the current state.
        if(flag) {
            personCollectionLight.setVisibility(INVISIBLE);
            setLight(false);
        }else {
            personCollectionLight.setVisibility(VISIBLE);
        }
    }

    /**
     * Only swaps the button background and updates lightFlag; switching the torch itself is up to
     * the owner.
     */
    public void setLight(boolean on){
        if(on){
            personCollectionLight.setBackgroundResource(R.mipmap.smartkit_person_collection_light_press);
            lightFlag = true;
        }else {
            personCollectionLight.setBackgroundResource(R.mipmap.smartkit_person_collection_light);
            lightFlag = false;
        }
    }

    @Override
    protected void onClickListener(View view) {
        int viewId = view.getId();
        if(viewId == R.id.person_collection_exit){
            // 退出
            if (delegate instanceof PCFaceRecognitionViewDelegate) {
                ((PCFaceRecognitionViewDelegate) delegate).onClickBack();
            }
        }
        else if(viewId == R.id.person_collection_light){
            // 闪关灯
            if (lightFlag) {

                if (delegate instanceof PCFaceRecognitionViewDelegate) {
                    ((PCFaceRecognitionViewDelegate) delegate).onClickLight(false);
                }
                lightFlag = false;
            } else {
                if (delegate instanceof PCFaceRecognitionViewDelegate) {
                    ((PCFaceRecognitionViewDelegate) delegate).onClickLight(true);
                }
                lightFlag = true;
            }
        }
        else if(viewId == R.id.person_collection_capture){
            // 拍照
            if (delegate instanceof PCFaceRecognitionViewDelegate) {
                ((PCFaceRecognitionViewDelegate) delegate).onClickCapture();
            }

        }
        else if(viewId == R.id.person_collection_album_select){
            // 相册选择
            if (delegate instanceof PCFaceRecognitionViewDelegate) {
                ((PCFaceRecognitionViewDelegate) delegate).onClickCaptureAlbumSelect();
            }

        }
        else if(viewId == R.id.person_collection_capture_confirm){
            // Confirm and cancel only forward the tap; any change to which buttons are visible is
            // up to the delegate.
            if (delegate instanceof PCFaceRecognitionViewDelegate) {
                ((PCFaceRecognitionViewDelegate) delegate).onClickCaptureConfirm();
            }
        }
        else if(viewId == R.id.person_collection_capture_cancel){
            if (delegate instanceof PCFaceRecognitionViewDelegate) {
                ((PCFaceRecognitionViewDelegate) delegate).onClickCaptureCancel();
            }
        }
    }

    /**
     * Nothing to load; all state comes through the setters above.
     */
    @Override
    public void initData(Object... data) {

    }

    /**
     * Contract for the screen that hosts the camera; onClickLight receives the requested torch
     * state, true for on.
     */
    public interface PCFaceRecognitionViewDelegate {
        void onClickBack();
        void onClickLight(boolean on);
        void onClickCapture();
        void onClickCaptureCancel();
        void onClickCaptureAlbumSelect();
        void onClickCaptureConfirm();
    }

}
