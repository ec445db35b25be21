/*
 * An ImageView that tints its image while a finger is down and restores it on release or cancel,
 * using SRC_ATOP colour filters set directly on the drawable. All three constructors call
 * initView, which reads the pressed and resting colours from layout attributes once. onTouchEvent
 * switches between those colours, and setEnabled shows the pressed colour for the disabled state.
 * A background, if the view has one, is swapped for a shared selector at creation and tinted grey
 * while pressed.
 */
package com.mobile.widget.easy7.device.remoteplay.common;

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

import com.mobile.widget.easy7.R;

/**
 * 说明: 按下时通过 setColorFilter 改变图片的颜色
 */
public class PressEffectImageView extends ImageView {
    /**
     * Pressed and resting tint colours. unSelectedDrawableColor also acts as a flag: -1 skips the
     * resting tint, and since Color.WHITE is 0xFFFFFFFF, which is -1 as an int, the white default
     * or white set in XML also means no resting tint.
     */
    private int selectedDrawableColor, unSelectedDrawableColor;

    public PressEffectImageView(Context context) {
        super(context);
        initView(context,null);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        if (getBackground() != null){
            // A background from the layout or style is replaced with the shared selector, and a
            // view without one keeps none, so the grey tint in onTouchEvent applies only to views
            // that had a background.
            setBackground(context.getResources().getDrawable(R.drawable.cm_common_selector));
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PressEffectImageView);
        selectedDrawableColor = ta.getColor(R.styleable.PressEffectImageView_selectedColor, Color.GRAY);
        unSelectedDrawableColor = ta.getColor(R.styleable.PressEffectImageView_unSelectedColor, Color.WHITE);
        ta.recycle();
        // Example: with no unSelectedColor attribute the value is Color.WHITE = -1, so this block
        // is skipped and the image keeps its own colours.
        if (getDrawable() != null && unSelectedDrawableColor != -1) {
            getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable views skip all tinting here, so they keep the colour
        // setEnabled applied.
        if (isEnabled() && isClickable()) {
            // This is the ImageView's own filter, read before this event touches the drawable.
            ColorFilter colorFilter = getColorFilter();
            switch (event.getAction()) {
                /*进入*/
                case MotionEvent.ACTION_DOWN:
                    if (getDrawable() != null) {
                        // The filter goes on the drawable, not the view, so the ImageView's own
                        // filter read above is untouched and can be copied back on release.
                        getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                    if (getBackground() != null){
                        getBackground().setColorFilter(getContext().getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                    break;

                /*离开*/
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (getDrawable() != null) {
                        // Restore order: a set unSelectedColor wins, otherwise the view's own
                        // filter is copied onto the drawable, and with neither the drawable filter
                        // is removed.
                        if (colorFilter != null) {
                            if (unSelectedDrawableColor != -1) {
                                getDrawable().setColorFilter(new PorterDuffColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP));
                            } else {
                                getDrawable().setColorFilter(colorFilter);
                            }
                        } else if (unSelectedDrawableColor != -1) {
                            getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        } else {
                            getDrawable().clearColorFilter();
                        }
                        invalidate();
                    }
                    // The background carries no tint at rest, so release only clears the grey
                    // added on ACTION_DOWN.
                    if (getBackground() != null){
                        getBackground().clearColorFilter();
                        invalidate();
                    }
                    break;
            }
        }
        // The superclass result is always returned, so the normal press, click and long-click
        // handling still runs after the tint change.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled shows the pressed colour. Enabling reapplies unSelectedColor, or clears the
        // filter when none is set.
        super.setEnabled(enabled);
        if (getDrawable() != null) {
            if (enabled && unSelectedDrawableColor != -1) {
                getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            } else if (enabled) {
                getDrawable().clearColorFilter();
            } else {
                getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
