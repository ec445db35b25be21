/*
 * A TextView whose text colour and compound-drawable tint change while pressed and when it is
 * enabled or disabled. An optional actionColor can replace the normal colours, and an optional
 * mode centres the icon and the text together. Only the two-argument constructor reads the layout
 * attributes; the other constructors keep the field defaults and apply no initial tint.
 * onTouchEvent, setEnabled, setUseActionColor and setActionColor each rewrite the text colour, and
 * all but setActionColor also re-tint the drawables, choosing actionColor while useActionColor is
 * true. When centring is on, onDraw resets the padding and shifts the canvas on every draw.
 */
package com.mobile.widget.easy7.device.remoteplay.common;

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

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.widget.easy7.R;

/**
 * 自定义文本:
 *  1、设置图片和文字的相对位置
 *      传入layout_gravity代表TextView的位置，TextView文本的位置是通过gravity，TextView的图片相对文本的位置时通过设置drawable位置
 *  2、选中和未选中的效果需要重写TextView的onTouchEvent
 *
 */
public class PressEffectTextView extends TextView {
    //正常文字的颜色、杯按下文字的颜色、未选中Drawable的颜色、选中Drawable的颜色、
    private int unSelectedTextColor=ColorUtils.getColor(R.color.common_dialog_title), selectedTextColor=Color.GRAY,unSelectedDrawableColor=Color.BLACK, selectedDrawableColor=Color.GRAY, enableTextColor=unSelectedTextColor, unableTextColor=selectedTextColor,enableDrawableColor=unSelectedDrawableColor, unableDrawableColor=selectedDrawableColor;

    /*是否居中*/
    private boolean mIsCenter;

    /**
     * actionColor falls back to 0, fully transparent, when the attribute is missing. It is used
     * only while useActionColor is true, and then it replaces the enabled and resting colours but
     * never the pressed or disabled ones.
     */
    private int actionColor;
    private boolean useActionColor;

    /**
     * This constructor reads no attributes, so it keeps the field defaults (black drawables, grey
     * when pressed) and sets no colour until the first touch or setEnabled call.
     */
    public PressEffectTextView(Context context) {
        super(context);
    }

    public PressEffectTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PressEffectTextView);
        mIsCenter = ta.getBoolean(R.styleable.PressEffectTextView_pet_isCenter, false);
        selectedDrawableColor = ta.getColor(R.styleable.PressEffectTextView_selectedDrawableColor, Color.GRAY);
        selectedTextColor = ta.getColor(R.styleable.PressEffectTextView_selectedTextColor, Color.GRAY);
        unSelectedDrawableColor = ta.getColor(R.styleable.PressEffectTextView_unSelectedDrawableColor, Color.BLACK);
        unSelectedTextColor = ta.getColor(R.styleable.PressEffectTextView_unSelectedTextColor, ColorUtils.getColor(R.color.common_dialog_title));
        actionColor = ta.getColor(R.styleable.PressEffectTextView_actionColor, 0);
        useActionColor = ta.getBoolean(R.styleable.PressEffectTextView_useActionColor, false);
        // The enable and unable colours copy the resting and pressed colours, so a disabled view
        // looks the same as a pressed one.
        enableTextColor = unSelectedTextColor;
        unableTextColor = selectedTextColor;
        enableDrawableColor = unSelectedDrawableColor;
        unableDrawableColor = selectedDrawableColor;
        ta.recycle();

        // The initial state mirrors setEnabled: a disabled view gets the pressed colours, and an
        // enabled one gets actionColor or the resting colours.
        setTextColor(isEnabled()?(useActionColor?actionColor:enableTextColor):unableTextColor);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(isEnabled()?(useActionColor?actionColor:enableDrawableColor):unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Like the one-argument constructor, this ignores attrs for the custom colours and for
     * centring, so mIsCenter stays false.
     */
    public PressEffectTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the text colour changes here; the drawables pick up the new colour on the next
     * setUseActionColor, setEnabled or touch release.
     */
    public void setActionColor(int actionColor) {
        this.actionColor = actionColor;
        setTextColor(useActionColor?actionColor:enableTextColor);
    }

    /**
     * Switches the text and every compound drawable between actionColor and the enabled colours,
     * whatever the current enabled state is.
     */
    public void setUseActionColor(boolean useActionColor) {
        this.useActionColor = useActionColor;
        setTextColor(useActionColor?actionColor:enableTextColor);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(useActionColor?actionColor:enableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsCenter) {
            // The horizontal pass runs first, so the vertical pass can keep the right padding it
            // just set when a left or right drawable exists. The horizontal pass likewise keeps
            // the top padding only when a top or bottom drawable is present.
            canvas = centerContentHorizontally(canvas);
            centerContentVertically(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Centres a top drawable, or a bottom one if there is no top drawable, together with one line
     * of text. Example: a height of 200, an icon of 60, drawable padding of 10 and text size 30
     * give totalHeight 100, a top padding of 200-100-30 = 70, and a canvas shift of (100-200)/2 =
     * -50, which is 50 pixels up.
     */
    private void centerContentVertically(Canvas canvas) {
        Drawable[] topDrawable = getCompoundDrawables();
        if (topDrawable == null) {
            return;
        }
        Drawable top = topDrawable[1];
        //获得上方图片
        if (top != null) {
        } else {
            top = topDrawable[3];
            if (top == null) {
                return;
            }
        }
        //总高度
        float totalHeight = top.getIntrinsicHeight() + getCompoundDrawablePadding() + getPaint().getTextSize();
        // The left and bottom padding are forced to 0.
        setPadding(0, (int) (getHeight() - totalHeight) - 30,
                topDrawable[0] != null || topDrawable[2] != null ? getPaddingRight() : 0, 0);
        //Canvas 移动到 顶部
        canvas.translate(0, (totalHeight - getHeight()) / 2);
    }

    /**
     * Centres a left drawable, or a right one if there is no left drawable, together with the
     * text, and returns the canvas it shifted. Example: a width of 300, an icon of 40, drawable
     * padding of 10 and text 150 wide give totalWidth 200, a right padding of 100 and a shift of
     * 50 to the right.
     */
    private Canvas centerContentHorizontally(Canvas canvas) {
        Drawable[] leftDrawable = getCompoundDrawables();
        Drawable left = leftDrawable[0];
        //获得左边图片
        if (left != null) {
        } else {
            left = leftDrawable[2];
            if (left == null) {
                return canvas;
            }
        }
        //总宽度
        float totalWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + getPaint().measureText(getText().toString());
        //设置padding,使控件变大
        setPadding(0, leftDrawable[1] != null || leftDrawable[3] != null ? getPaddingTop() : 0,
                (int) (getWidth() - totalWidth), 0);

        //Canvas 移动到 中间
        canvas.translate((getWidth() - totalWidth) / 2, 0);
        return canvas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            Drawable[] drawbles = getCompoundDrawables();
            // Both the absolute and the relative (start/end) drawable arrays are tinted, so icons
            // set either way change colour.
            Drawable[] drawblesReverse = getCompoundDrawablesRelative();
            switch (event.getAction()) {
                /*进入*/
                case MotionEvent.ACTION_DOWN:
                    setTextColor(selectedTextColor);
                    for (Drawable drawable : drawbles) {
                        if (drawable != null) {
                            drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                            invalidate();
                        }
                    }
                    for (Drawable drawable : drawblesReverse) {
                        if (drawable != null) {
                            drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                            invalidate();
                        }
                    }
                    break;

                /*离开*/
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release goes back to actionColor or the unSelected colours, which equal the
                    // enable copies, so the result matches setEnabled(true).
                    setTextColor(useActionColor?actionColor:unSelectedTextColor);
                    for (Drawable drawable : drawblesReverse) {
                        if (drawable != null) {
                            drawable.setColorFilter(useActionColor?actionColor:unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                    for (Drawable drawable : drawbles) {
                        if (drawable != null) {
                            drawable.setColorFilter(useActionColor?actionColor:unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                    invalidate();
                    break;
            }
        }
        // The superclass result is returned so that click listeners still fire.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // In the nested ternary, an enabled view picks actionColor or enableTextColor by
        // useActionColor, and a disabled view always uses unableTextColor.
        setTextColor(enabled?useActionColor?actionColor:enableTextColor:unableTextColor);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(enabled?useActionColor?actionColor:enableDrawableColor:unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
                invalidate();
            }
        }
    }
}
