package com.mobile.scpsproex.main;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The sliding-menu frame of MainFrameActivity: a SlidingPaneLayout that knows its activity.
 */
public class SlidingPaneFramework extends SlidingPaneLayout {
    private Activity activity;

    public SlidingPaneFramework(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
