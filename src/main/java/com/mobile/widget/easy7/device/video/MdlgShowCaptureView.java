/*
 * After a capture, shows a small thumbnail of the image file in a popup near the top-right of the
 * screen. showCaptureView starts loading the image into the thumbnail and then sizes and shows the
 * window through setCaptureSize. Tapping the thumbnail asks the delegate to open the full image
 * and closes the popup.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;

public class MdlgShowCaptureView implements View.OnClickListener{
    private Context context;
    private ImageView captureThumbnailImg;
    private RelativeLayout captureThumbnailLl;
    private PopupWindow capturePopupWindow;
    private LinearLayout captureLl;
    private TextView captureThumbnailTxt;
    private MdlgShowPictureViewDelegate delegate;

    public MdlgShowCaptureView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = (RelativeLayout) captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView) captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView) captureLl.findViewById(R.id.txt_capturethumbnail);
        // The caption is fixed here once, so every show uses the same text.
        captureThumbnailTxt.setText(R.string.device_videoplay_show_capture);
        captureThumbnailLl.setOnClickListener(this);

        // Created without a size; setCaptureSize sets both before each show.
        capturePopupWindow = new PopupWindow(captureLl);
    }

    public void showCaptureView(String capturePath, View view, int offsetX, int offsetY){
        // Glide loads asynchronously, first shows a preview at a tenth of full resolution, and
        // center-crops the image to fill the thumbnail.
        Glide.with(context)
                .load(capturePath)
                .thumbnail(0.1f)
                .centerCrop()
                .into(captureThumbnailImg);


        // The popup is shown at once, so the image may appear only after it has finished loading.
        setCaptureSize(view, offsetX, offsetY);
    }

    public void setCaptureSize(View view, int offsetX, int offsetY){
        // Sizing uses the shorter screen side, a third for width and a quarter for height, e.g.
        // 360x270 px on a 1080x1920 screen in either orientation.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context) / 4);
        } else {
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 4);
        }
        capturePopupWindow.setFocusable(true);
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        // With RIGHT|TOP gravity, offsetX is measured in from the window's right edge and offsetY
        // down from its top.
        capturePopupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, offsetX, offsetY);
    }

    /**
     * Checks isShowing so calling this while the popup is hidden does nothing.
     */
    public void hidePopupWindow(){
        if (capturePopupWindow.isShowing()){
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_capturethumbnail) {
            // A missing delegate is tolerated; the tap still closes the popup.
            if (delegate != null){
                delegate.onClickToShowImageView();
            }
            capturePopupWindow.dismiss();
        }
    }

    public interface MdlgShowPictureViewDelegate{
        void onClickToShowImageView();
    }
}
