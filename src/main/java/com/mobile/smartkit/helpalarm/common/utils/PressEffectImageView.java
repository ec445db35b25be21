/*
 * Gives an ImageView a pressed look: while a touch is down on an enabled, clickable view, the
 * image is tinted with selectedColor and the background with smartkit_colorGray, and on release or
 * cancel the tints are undone. initView, run by every constructor, reads the two colours from XML
 * and swaps any layout background for a selector; setEnabled reuses the pressed tint to mark the
 * view disabled.
 */
package com.mobile.smartkit.helpalarm.common.utils;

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

import com.mobile.smartkit.R;

public class PressEffectImageView extends ImageView {
    /**
     * Pressed tint, read from the selectedColor attribute; defaults to Color.GRAY.
     */
    private int selectedDrawableColor;
    /**
     * Resting tint from unSelectedColor; -1 means none was given. Since -1 is also opaque white as
     * an ARGB int, a white unSelectedColor is treated as unset.
     */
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

    private void initView(Context context, AttributeSet attrs) {
        //布局中设置了background时，背景替换为按压效果的选择器
        if(getBackground() != null) {
            setBackground(context.getResources().getDrawable(R.drawable.smartkit_common_selector));
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressEffectImageView);
        selectedDrawableColor = typedArray.getColor(R.styleable.PressEffectImageView_selectedColor, Color.GRAY);
        unSelectedDrawableColor = typedArray.getColor(R.styleable.PressEffectImageView_unSelectedColor, -1);
        typedArray.recycle();
        //如果不手动添加unSelectedDrawableColor滤镜，第一次点击图片的时候会显示按压颜色，此后都显示透明颜色
        if (getDrawable() != null && unSelectedDrawableColor != -1) {
            getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            // Captured before any change so the release branch can restore the view's own filter,
            // which is separate from the filters set on the drawable.
            ColorFilter colorFilter = getColorFilter();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getDrawable() != null) {
                        getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                    if(getBackground() != null) {
                        // The background tint uses a fixed colour resource rather than
                        // selectedColor, and is cleared outright on release.
                        getBackground().setColorFilter(getContext().getResources().getColor(R.color.smartkit_colorGray), PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                    break;
                // Restore unSelectedColor if given, or else the view filter if set.
                // With neither, clear the tint.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (getDrawable() != null) {
                        if (unSelectedDrawableColor != -1) {
                            getDrawable().setColorFilter(new PorterDuffColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP));
                        } else if (colorFilter != null) {
                            getDrawable().setColorFilter(colorFilter);
                        } else {
                            getDrawable().clearColorFilter();
                        }
                        invalidate();
                    }
                    if(getBackground() != null) {
                        getBackground().clearColorFilter();
                        invalidate();
                    }
                    break;
            }
        }
        // The parent handler still runs for every event, so clicks and long clicks work as in a
        // plain ImageView; the tinting only adds to it.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (getDrawable() != null) {
            if (enabled) {
                // Enabling clears every drawable filter, including an unSelectedColor tint applied
                // in initView, so the resting tint does not return until the next touch release.
                getDrawable().clearColorFilter();
            } else {
                getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
