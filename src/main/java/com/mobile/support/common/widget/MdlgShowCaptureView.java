/*
 * Shows a small popup with a thumbnail of a captured image at a given position, and on a tap tells
 * an optional delegate and closes. The constructor inflates the layout and creates the PopupWindow
 * once. showCaptureView loads the image and then sizes and shows the window. hidePopupWindow
 * closes it only if it is showing.
 */
package com.mobile.support.common.widget;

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
import com.mobile.support.common.R;
import com.mobile.support.common.util.ScreenUtils;

public class MdlgShowCaptureView implements View.OnClickListener {

    private Context context;

    private ImageView captureThumbnailImg;
    /**
     * Created once with no size; setCaptureSize sets its width and height before each show.
     */
    private PopupWindow capturePopupWindow;

    /**
     * Optional; while it is null, a tap only closes the popup.
     */
    private MdlgShowPictureViewDelegate delegate;

    public MdlgShowCaptureView(Context context) {
        this.context = context;

        initViews();
    }

    private void initViews() {
        LinearLayout captureView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);

        RelativeLayout captureThumbnailLayout = (RelativeLayout) captureView.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView)captureView.findViewById(R.id.img_capturethumbnail);
        TextView captureThumbnailTxt = (TextView)captureView.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.device_videoplay_show_capture);

        // Only the thumbnail layout gets the listener, and onClick checks for its id.
        captureThumbnailLayout.setOnClickListener(this);

        capturePopupWindow = new PopupWindow(captureView);
    }

    public void showCaptureView(String thumbnailUrl, View parentView, int x, int y)
    {
        // Glide loads the URL asynchronously into the image view, center-cropped, with a
        // tenth-size thumbnail request first; the popup is shown right away without waiting for
        // the load.
        Glide.with(context)
                .load(thumbnailUrl)
                .thumbnail(0.1f)
                .centerCrop()
                .into(captureThumbnailImg);

        setCaptureSize(parentView, x, y);
    }

    /**
     * Sizes the popup from the shorter screen side: 1/3 of it wide and 1/4 high, with integer
     * division, e.g. a 1080 px side gives 360 by 270 px. It then places the popup with x and y as
     * offsets from the top-right corner of the window.
     */
    public void setCaptureSize(View parentView, int x, int y) {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
        {
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context)/4);
        }
        else
        {
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/4);
        }

        capturePopupWindow.setFocusable(true);
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        // 设置PopWindow显示位置
        capturePopupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, x, y);
    }

    public void hidePopupWindow()
    {
        // The check makes it harmless to call when the popup is already hidden.
        if (capturePopupWindow.isShowing())
        {
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // The delegate is told before the popup closes.
        if (v.getId() == R.id.rl_capturethumbnail) {
            if (null != delegate)
            {
                delegate.onClickToShowImageView();
            }
            capturePopupWindow.dismiss();
        }
    }

    public interface MdlgShowPictureViewDelegate {

        public void onClickToShowImageView();
    }
}
