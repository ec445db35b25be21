package com.mobile.widget.face.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 可移动文字布局: holds the play-time label of the track replay; the owner places the label
 * itself with layout(l, t, r, b) as the seek bar moves, so this layout never re-positions it.
 */
public class TextMoveLayout extends ViewGroup {

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
