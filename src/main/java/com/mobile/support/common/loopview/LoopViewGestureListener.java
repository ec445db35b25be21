/*
 * Passes the vertical velocity of each fling to LoopView.scrollBy and ignores the horizontal one;
 * returning true marks the fling as handled.
 */
package com.mobile.support.common.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听
 */
final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    LoopViewGestureListener(LoopView loopview) {
        super();
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        loopView.scrollBy(velocityY);
        return true;
    }

    final LoopView loopView;
}
