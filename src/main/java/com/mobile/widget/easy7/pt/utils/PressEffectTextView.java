/*
 * Recolors a TextView's text and compound drawables on press, on release and when the enabled
 * state changes. It can also center a single side drawable together with the text. Only the
 * attribute-set constructor reads styled attributes; the other two keep the field defaults, so
 * centering is off and the action color is 0 there. A touch switches to the selected colors on
 * down and back to the unselected or action color on up or cancel, while setEnabled and
 * setUseActionColor reapply the resting colors. When centering is on, onDraw rewrites the padding
 * and shifts the canvas before the normal TextView drawing runs.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

/**
 * 按下的时候,改变文字颜色以及TextView的drawable颜色
 */
public class PressEffectTextView extends TextView {
    /**
     * 设置未点击的文字颜色
     */
    private int unSelectedTextColor = getResources().getColor(R.color.common_dialog_title);
    /**
     * 设置点击的文字颜色
     */
    private int selectedTextColor = Color.GRAY;
    /**
     * 设置CompoundDrawable未点击的时候,颜色
     */
    private int unSelectedDrawableColor = Color.BLACK;
    /**
     * 设置CompoundDrawable已点击的颜色
     */
    private int selectedDrawableColor = Color.GRAY;
    /**
     * 保存正常情况下的文字颜色
     */
    private int enableTextColor = unSelectedTextColor;
    /**
     * 不可用情况下的文字颜色
     */
    private int unableTextColor = selectedTextColor;
    /**
     * 可用的情况下的Drawable颜色
     */
    private int enableDrawableColor = unSelectedDrawableColor;
    /**
     * 不可以情况下的Drawable颜色
     */
    private int unableDrawableColor = selectedDrawableColor;
    /**
     * 是否两个drable居中
     */
    private boolean mIsCenter;
    /**
     * 使用的动作颜色
     */
    private int actionColor;
    /**
     * 是否启用动作的颜色
     */
    private boolean useActionColor;

    /**
     * No attributes are read, so every color keeps its field default and no initial tint is
     * applied.
     */
    public PressEffectTextView(Context context) {
        super(context);
    }

    public PressEffectTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressEffectTextView);
        mIsCenter = typedArray.getBoolean(R.styleable.PressEffectTextView_pet_isCenter, false);
        selectedDrawableColor = typedArray.getColor(R.styleable.PressEffectTextView_selectedDrawableColor, Color.GRAY);
        selectedTextColor = typedArray.getColor(R.styleable.PressEffectTextView_selectedTextColor, Color.GRAY);
        unSelectedDrawableColor = typedArray.getColor(R.styleable.PressEffectTextView_unSelectedDrawableColor, Color.BLACK);
        unSelectedTextColor = typedArray.getColor(R.styleable.PressEffectTextView_unSelectedTextColor, getResources().getColor(R.color.common_dialog_title));

        //获取动作的颜色
        actionColor = typedArray.getColor(R.styleable.PressEffectTextView_actionColor, 0);
        useActionColor = typedArray.getBoolean(R.styleable.PressEffectTextView_useActionColor, false);

        // These must be reassigned here, because their initializers ran before the attribute
        // values were read.
        enableTextColor = unSelectedTextColor;
        unableTextColor = selectedTextColor;
        enableDrawableColor = unSelectedDrawableColor;
        unableDrawableColor = selectedDrawableColor;
        typedArray.recycle();

        //设置字体颜色
        setTextColor(isEnabled() ? (useActionColor ? actionColor : enableTextColor) : unableTextColor);
        //设置Drawable的颜色
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // A disabled view gets the unable color; an enabled one gets the action color when
                // that is turned on, and otherwise the enabled drawable color.
                drawable.setColorFilter(isEnabled() ? (useActionColor ? actionColor : enableDrawableColor)
                        : unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Like the one-argument form, this skips attribute reading, so mIsCenter stays false and no
     * centering happens.
     */
    public PressEffectTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置动作的颜色
     *
     * @param actionColor
     */
    public void setActionColor(int actionColor) {
        // Only the text color changes, and it changes whatever the enabled state is; drawables
        // keep their filter until setUseActionColor, setEnabled or a touch reapplies one.
        this.actionColor = actionColor;
        //设置字体颜色
        setTextColor(useActionColor ? actionColor : enableTextColor);
    }

    /**
     * 开启动作的颜色
     * @param useActionColor
     */
    public void setUseActionColor(boolean useActionColor) {
        // Turning this off restores the enabled text and drawable colors, also without checking
        // isEnabled.
        this.useActionColor = useActionColor;
        //设置字体颜色
        setTextColor(useActionColor ? actionColor : enableTextColor);
        //获取所有的Drawble,然后进行设置
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(useActionColor? actionColor: enableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centering runs on every draw. The horizontal step goes first and returns the same
        // canvas, which the vertical step then translates further.
        if (mIsCenter) {
            canvas = centerContentHorizontally(canvas);
            centerContentVertically(canvas);
        }


        super.onDraw(canvas);
    }

    /**
     * 上下Drawable与文字垂直居中
     */
    private void centerContentVertically(Canvas canvas) {
        // The array order is left, top, right, bottom.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {
            return;
        }
        // The top drawable is used, with the bottom one as a fallback; with neither, no vertical
        // shift is made.
        Drawable topDrawable = drawables[1];
        if (topDrawable == null) {
            topDrawable = drawables[3];
            if (topDrawable == null) {

                return;
            }
        }
        // Drawable height + padding + text size. For example, 48 + 8 + 32 = 88 in a 200 px tall
        // view gives a translate of (88 - 200) / 2 = -56.
        float contentHeight = topDrawable.getIntrinsicHeight()
                + this.getCompoundDrawablePadding() + this.getPaint().getTextSize();

        // Right padding is kept only when a left or right drawable exists, so the value set by the
        // horizontal step survives; otherwise it is reset to 0.
        this.setPadding(0, (int) (this.getHeight() - contentHeight) - 3 * 10,
                drawables[0] != null || drawables[2] != null ? this.getPaddingRight() : 0, 0);

        canvas.translate(0, (contentHeight - this.getHeight()) / 2);
    }

    /**
     * 左右Drawable与文字水平居中
     */
    private Canvas centerContentHorizontally(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // The left drawable is used, with the right one as a fallback; the text is centered as one
        // block with whichever is found.
        Drawable leftDrawable = drawables[0];
        if (leftDrawable == null) {
            leftDrawable = drawables[2];
        }
        if (leftDrawable == null) {
            return canvas;
        }

        // Example: a 48 px drawable, 8 px padding and 100 px of text give 156. In a 400 px wide
        // view the right padding becomes 244 and the canvas moves right by 122.
        float contentWidth = leftDrawable.getIntrinsicWidth()
                + this.getCompoundDrawablePadding()
                + this.getPaint().measureText(this.getText().toString());

        // Top padding is kept only when a top or bottom drawable exists, which leaves it for the
        // vertical step.
        this.setPadding(0, drawables[1] != null || drawables[3] != null ? this.getPaddingTop() : 0,
                (int) (this.getWidth() - contentWidth), 0);
        canvas.translate((this.getWidth() - contentWidth) / 2, 0);

        return canvas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 获取CompoundDrawable
         */
        if (!isEnabled() || !this.isClickable()) {
            // Skipping the recolor here keeps the disabled colors set by setEnabled on screen.
            return super.onTouchEvent(event);
        }
        Drawable[] drawables = getCompoundDrawables();
        // Both the absolute and the relative sets are tinted, so drawables given as start or end
        // are covered too; a drawable found in both just gets the same filter twice.
        Drawable[] drawablesRelative = getCompoundDrawablesRelative();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setTextColor(selectedTextColor);
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                }
                for (Drawable drawable : drawablesRelative) {
                    if (drawable != null) {
                        drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release uses the unselected fields directly; after the attribute constructor
                // these equal the enabled colors.
                setTextColor(useActionColor ? actionColor : unSelectedTextColor);
                for (Drawable drawable : drawablesRelative) {
                    if (drawable != null) {
                        drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                invalidate();
                break;
            default:
        }
        // The call always passes on to the superclass, so normal click handling runs after the
        // recolor.
        return super.onTouchEvent(event);
    }

    /**
     * 设置TextView的状态,如果不可用的时候,设置颜色
     *
     * @param enabled true:可用的状态
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The full color choice is reapplied, so enabling the view also brings back the action
        // color when it is on; only the absolute drawables are retinted.
        super.setEnabled(enabled);
        /**
         * 设置字体颜色
         */
        setTextColor(enabled ? (useActionColor ? actionColor : enableTextColor) : unableTextColor);
        /**
         * 获取所有的Drawble,然后进行设置
         */
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(enabled ? (useActionColor? actionColor: enableDrawableColor) : unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
                invalidate();
            }
        }
    }
}
