/*
 * A clickable ImageView that tints its drawable with a pressed color while a finger is down and
 * puts back a resting tint on release or cancel. initView reads both colors from XML attributes
 * into two fields, and onTouchEvent and setEnabled share them. A resting color of Color.WHITE,
 * which is also the default, means "leave the drawable untinted". A disabled view shows the
 * pressed color.
 */
package com.mobile.alarmkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mobile.alarmkit.R;

public class PressEffectImageView extends ImageView {

    private int selectedDrawableColor;
    private int unSelectedDrawableColor;

    public PressEffectImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context ,AttributeSet attrs) {

        // A background drawable is swapped for the shared selector only when one was already set;
        // a view with no background keeps none.
        if(getBackground() != null){
            setBackground(context.getResources().getDrawable(R.drawable.cm_common_selector));
        }

        // The one-argument constructor passes null attrs, so both colors fall back to their
        // defaults of gray and white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressEffectImageView);
        selectedDrawableColor = typedArray.getColor(R.styleable.PressEffectImageView_selectedColor,Color.GRAY);
        unSelectedDrawableColor = typedArray.getColor(R.styleable.PressEffectImageView_unSelectedColor,Color.WHITE);
        typedArray.recycle();

        //set default color
        if(getDrawable() != null && unSelectedDrawableColor != Color.WHITE){
            getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable views skip the press tint and get plain ImageView touch
        // handling.
        if(!isEnabled()||!isClickable()){
            return super.onTouchEvent(event);
        }

        // This is the filter set on the view through ImageView.setColorFilter, not the drawable's
        // own filter, so the pressed tint below does not change it.
        ColorFilter filter = getColorFilter();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (getDrawable() != null) {
                    getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    invalidate();
                }
                if (getBackground() != null) {
                    // The background is also darkened while pressed and cleared again on release.
                    getBackground().setColorFilter(getContext().getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Restore order: with a view filter present, a non-white resting color wins,
                // otherwise the view filter is copied onto the drawable; with no view filter, a
                // non-white resting color is applied, otherwise all tint is cleared.
                if (getDrawable() != null) {
                    if (filter != null) {
                        if(unSelectedDrawableColor != Color.WHITE) {
                            getDrawable().setColorFilter(new PorterDuffColorFilter(unSelectedDrawableColor,PorterDuff.Mode.SRC_ATOP));
                        } else {
                            getDrawable().setColorFilter(filter);
                        }
                    } else if (unSelectedDrawableColor != Color.WHITE) {
                        getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        getDrawable().clearColorFilter();
                    }
                    invalidate();
                }
                if (getBackground() != null) {
                    getBackground().clearColorFilter();
                    invalidate();
                }
                break;
        }
        // Always delegating to super keeps click and long-press dispatch working after the tint
        // changes.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if(getDrawable() != null){

            // Enabled with a non-white resting color gets that tint, enabled with white is
            // cleared, and disabled reuses the pressed color.
            if(enabled && unSelectedDrawableColor != Color.WHITE){
                getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            } else if(enabled){
                getDrawable().clearColorFilter();
            } else{
                getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

}
