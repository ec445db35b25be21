package com.mobile.widget.face.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可展开的线性布局: the vertical block of a face alarm's extra details; the details screen only
 * looks it up, so it lays its rows out as a plain vertical LinearLayout.
 */
public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
