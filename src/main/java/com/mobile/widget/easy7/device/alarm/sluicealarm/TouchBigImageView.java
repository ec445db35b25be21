package com.mobile.widget.easy7.device.alarm.sluicealarm;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The enlarged picture of a sluice alarm: pinch and double tap zoom it, a single tap tells the
 * delegate (which closes the enlarged view).
 */
public class TouchBigImageView extends PhotoView {

    public interface TouchImageViewDelegate {
        void onClickSingle();
    }

    private TouchImageViewDelegate delegate;

    public TouchBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(android.view.View view, float x, float y) {
                if (delegate != null) {
                    delegate.onClickSingle();
                }
            }
        });
    }

    public void setDelegate(TouchImageViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Back to the unzoomed picture. */
    public void resetZoom() {
        setScale(getMinimumScale());
    }
}
