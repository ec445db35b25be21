/*
 * Inflates include_menuright_view into this LinearLayout and swallows every touch on it, so taps
 * do not reach the views behind it. Callers show or hide it directly, or call handLerHide to show
 * it and hide it again after three seconds.
 */
package com.mobile.scpsproex.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.scpsproex.R;

public class MenuRightView extends LinearLayout {
    /**
     * Delay in milliseconds before handLerHide hides the view.
     */
    private static final int handLerHideTimer = 3000;
    private static final int VIDEOLADINGTIMER = 120000;

    private Context context;
    private View view;
    public ImageView imgView;

    public MenuRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.include_menuright_view, this);
        view.setOnTouchListener(new MyTouch());
    }

    private class MyTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true marks each touch as handled, so no event passes through the overlay.
            return true;
        }

    }

    public void showProgressBar() {
        view.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        view.setVisibility(View.GONE);
    }

    /**
     * Each call posts a new delayed hide and cancels none. A second call made 2 s after the first
     * is therefore hidden about 1 s later by the earlier post. new Handler() binds to the calling
     * thread's Looper, so the caller's thread must have one, such as the main thread.
     */
    public void handLerHide() {
        view.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        }, handLerHideTimer);
    }
}
