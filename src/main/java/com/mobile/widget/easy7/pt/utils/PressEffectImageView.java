/*
 * Tints an ImageView's drawable and background while a finger is on it, and restores them on
 * release or cancel. initView reads two colors from layout attributes: selected, which defaults to
 * gray, and unselected, which defaults to white. When an unselected color is set, initView applies
 * it at once. onTouchEvent swaps between the two tints around each press, and setEnabled shows the
 * selected tint while the view is disabled. White is the marker for "no unselected color"
 * throughout, so a layout that asks for white gets the same result as one that sets nothing.
 */
package com.mobile.widget.easy7.pt.utils;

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
 * 按下时,改变Drawable的颜色,抬起时恢复
 */
public class PressEffectImageView extends ImageView {
    /**
     * 未点击的drawable颜色
     */
    private int unSelectedDrawableColor;
    /**
     * 已选的Drawable颜色
     */
    private int selectedDrawableColor;

    public PressEffectImageView(Context context) {
        super(context);
        // The attribute set is null here, so both colors take their defaults and no resting tint
        // is applied.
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

        // The stock selector replaces the background only when one already exists from the layout
        // or style; a view with no background keeps none.
        if (getBackground() != null) {
            // 这里使用自己设置的背景
            setBackground(context.getResources().getDrawable(R.drawable.cm_common_selector));
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressEffectImageView);
        selectedDrawableColor = typedArray.getColor(R.styleable.PressEffectImageView_selectedColor, Color.GRAY);
        unSelectedDrawableColor = typedArray.getColor(R.styleable.PressEffectImageView_unSelectedColor, Color.WHITE);
        typedArray.recycle();

        // 设置图片的颜色
        if (getDrawable() != null && unSelectedDrawableColor != Color.WHITE) {
            getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        }

    }

    /**
     * Every path ends in super.onTouchEvent, so click and long-click handling still run and the
     * tinting only adds to it. Disabled or non-clickable views get no tint change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 获取当前的状态
         */
        if (!isEnabled() || !this.isClickable()) {
            return super.onTouchEvent(event);
        }
        // This is the view's own ImageView color filter, not the drawable's. It is read before the
        // switch and decides on release whether the drawable gets a tint back. When the view has
        // no filter, release restores the unselected tint from initView, or clears the drawable
        // filter when no unselected color was set.
        ColorFilter colorFilter = getColorFilter();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 显示点击后的颜色
                if (getDrawable() != null) {
                    // SRC_ATOP paints the color only over the drawable's opaque pixels, so its
                    // shape is kept.
                    getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    invalidate();
                }
                // Background
                if (getBackground() != null) {
                    // The background gets the fixed colorGray resource, not selectedDrawableColor.
                    getBackground().setColorFilter(getContext().getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
                    invalidate();
                }
                break;
            // Cancel is treated like up, so a press that slides away or is taken by a parent does
            // not leave the pressed tint on.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getDrawable() != null) {
                    // 先判断，用户是否设置了自定义的Drawabie的未点击颜色
                    if (colorFilter != null) {
                        // When the view has a filter, a set unselected color still wins; the
                        // view's own filter is copied onto the drawable only when the unselected
                        // color is white.
                        if (unSelectedDrawableColor != Color.WHITE) {
                            // 优先选择用户设置的drawable颜色
                            getDrawable().setColorFilter(new PorterDuffColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP));
                        } else {
                            getDrawable().setColorFilter(colorFilter);
                        }
                    } else if (unSelectedDrawableColor != Color.WHITE) {
                        getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        getDrawable().clearColorFilter();
                    }
                    invalidate();
                }
                //Background
                if (getBackground() != null) {
                    // The background filter is cleared on release because it has no resting tint.
                    getBackground().clearColorFilter();
                    invalidate();
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置状态:
     * 1.当不可用的时候,使用点击状态的Drawable颜色
     *
     * @param enabled true:可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the drawable tint follows the enabled state; the background filter is not touched
        // here.
        super.setEnabled(enabled);
        /**
         * 改变Drawable的颜色
         */
        if (getDrawable() != null) {
            // Enabling restores the unselected tint from initView, or clears the filter when none
            // is set.
            if (enabled && unSelectedDrawableColor != Color.WHITE) {
                getDrawable().setColorFilter(unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            } else if (enabled) {
                // 可用的情况下,清除之前设置的ColorFilter属性
                getDrawable().clearColorFilter();
            } else {
                // 不可用的情况下,使用点击状态下的Drawable颜色
                getDrawable().setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
