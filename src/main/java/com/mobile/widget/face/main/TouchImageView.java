package com.mobile.widget.face.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The enlarged alarm/capture picture: pinch and double tap zoom it, a single tap tells the delegate.
 */
public class TouchImageView extends PhotoView {

    public interface TouchImageViewDelegate {
        void onClickSingle();
    }

    private TouchImageViewDelegate delegate;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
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
