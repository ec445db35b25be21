/*
 * A VideoView whose measured size is the pixel width and height passed to setWidthHeight. While
 * either value is still zero, it falls back to the default size from the parent's measure specs.
 * Once both values are set, the parent's constraints are ignored.
 */
package com.mobile.smartkit.helpalarm.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {

    int videoWidth;
    int videoHeight;

    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidthHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero in either dimension means no size was given, so the view takes the size the parent
        // allows, as getDefaultSize gives with a zero minimum.
        if (videoWidth == 0 || videoHeight == 0) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
        } else {
            setMeasuredDimension(videoWidth, videoHeight);
        }
    }
}
