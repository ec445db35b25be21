/*
 * A TextView that recolors its text and compound drawables to show pressed, released, disabled and
 * an optional single action color, and that can center a drawable together with its text. Colors
 * come from XML attributes in the two-argument constructor; the other two constructors keep the
 * field defaults. Touch events switch to the selected colors on press and back on release or
 * cancel, while setEnabled and setUseActionColor choose between the action color and the enabled
 * or disabled pair. When centering is on, onDraw changes padding and translates the canvas before
 * TextView draws.
 */
package com.mobile.smartkit.helpalarm.common.utils;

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

import com.mobile.smartkit.R;

public class PressEffectTextView extends TextView {
    /**
     * Defaults for views built without the attribute-reading constructor; that constructor
     * overwrites all four.
     */
    private int unSelectedTextColor = getResources().getColor(R.color.smartkit_dialog_title);
    private int selectedTextColor = Color.GRAY;
    private int unSelectedDrawableColor = Color.BLACK;
    private int selectedDrawableColor = Color.GRAY;

    /**
     * Initializers run before any constructor body, so these copies hold the defaults, and the
     * attribute constructor copies again after reading XML.
     */
    private int enableTextColor = unSelectedTextColor;
    private int unableTextColor = selectedTextColor;
    private int enableDrawableColor = unSelectedDrawableColor;
    private int unableDrawableColor = selectedDrawableColor;
    private boolean mIsCenter;
    /**
     * One color for text and drawables whenever useActionColor is true; it stays 0, a fully
     * transparent ARGB value, unless XML or setActionColor sets it.
     */
    private int actionColor;
    private boolean useActionColor;

    public PressEffectTextView(Context context) {
        super(context);
    }


    public PressEffectTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All attributes are read before recycle, and the enabled and disabled copies below must
        // follow the reads or they would keep the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressEffectTextView);
        mIsCenter = typedArray.getBoolean(R.styleable.PressEffectTextView_pet_isCenter, false);
        selectedDrawableColor = typedArray.getColor(R.styleable.PressEffectTextView_selectedDrawableColor, Color.GRAY);
        selectedTextColor = typedArray.getColor(R.styleable.PressEffectTextView_selectedTextColor, Color.GRAY);
        unSelectedDrawableColor = typedArray.getColor(R.styleable.PressEffectTextView_unSelectedDrawableColor, Color.BLACK);
        unSelectedTextColor = typedArray.getColor(R.styleable.PressEffectTextView_unSelectedTextColor, getResources().getColor(R.color.smartkit_dialog_title));
        actionColor = typedArray.getColor(R.styleable.PressEffectTextView_actionColor, 0);
        useActionColor =typedArray.getBoolean(R.styleable.PressEffectTextView_useActionColor,false);
        this.enableTextColor = unSelectedTextColor;
        this.unableTextColor = selectedTextColor;
        this.enableDrawableColor = unSelectedDrawableColor;
        this.unableDrawableColor = selectedDrawableColor;
        typedArray.recycle();
        // Applies the resting colors; when useActionColor is set in XML, the action color replaces
        // both the text color and the drawable tint.
        setTextColor(useActionColor?actionColor:enableTextColor);
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // SRC_ATOP paints the color only over the drawable's opaque pixels, so the icon
                // keeps its shape and takes a single color.
                drawable.setColorFilter(useActionColor?actionColor:enableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }


    public PressEffectTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Updates only the text color; drawable tints take the new action color on the next
     * setUseActionColor, setEnabled or touch release.
     */
    public void setActionColor(int actionColor) {
        this.actionColor = actionColor;
        setTextColor(useActionColor?actionColor:enableTextColor);
    }

    public void setUseActionColor(boolean useActionColor) {
        this.useActionColor = useActionColor;
        setTextColor(useActionColor?actionColor:enableTextColor);
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(useActionColor?actionColor:enableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The horizontal pass runs first because the vertical pass keeps its right padding when a
        // side drawable exists; both translations must happen before super.onDraw to move what is
        // drawn.
        if (mIsCenter) {
            centerContentHorizontally(canvas);
            centerContentVertically(canvas);
        }
        super.onDraw(canvas);
    }

    private void centerContentVertically(Canvas canvas) {
        Drawable[] drawablesRelative = getCompoundDrawables();
        if (drawablesRelative == null) return;
        // Uses the top drawable, falling back to the bottom one; with neither, nothing changes.
        Drawable drawableTop = drawablesRelative[1];
        if (drawableTop == null) {
            drawableTop = drawablesRelative[3];
            if (drawableTop == null) return;
        }

        // Example: height 200, drawable 48, drawable padding 8 and text size 40 give content 96,
        // top padding 74, and a translation of -52, moving the content up by half the spare
        // height.
        float contentHeight = drawableTop.getIntrinsicHeight() + getCompoundDrawablePadding() + getPaint().getTextSize();
        int top = (int) (getHeight() - contentHeight) - 30;
        // Sets left and bottom padding to 0. The right padding of the horizontal pass is kept when
        // there is a left or right drawable, else it is set to 0.
        setPadding(0, top, drawablesRelative[0] != null || drawablesRelative[2] != null ? getPaddingRight() : 0, 0);
        canvas.translate(0,(contentHeight-getHeight())/2);
    }

    /**
     * 当绘制文字和图片时候，文字和图片放在一起，然后整体居中显示
     *
     * @param canvas
     * @return
     */
    private Canvas centerContentHorizontally(Canvas canvas) {
        Drawable[] drawablesRelative = getCompoundDrawables();
        // Uses the left drawable, falling back to the right one; with neither, padding and canvas
        // are left untouched.
        Drawable drawableStart = drawablesRelative[0];
        if (drawableStart == null) {
            drawableStart = drawablesRelative[2];
        }
        if (drawableStart == null) return canvas;

        // Example: width 300, text 80, drawable 24 and padding 8 give content 112, right padding
        // 188 and a shift of 94, so the block sits 94 pixels from each edge.
        float textWidth = getPaint().measureText(getText().toString()) + drawableStart.getIntrinsicWidth() + getCompoundDrawablePadding();
        int right = (int) (getWidth() - textWidth);

        // Left padding 0 plus this right padding leaves exactly the content width for layout, so
        // the translation below centers it.
        setPadding(0, drawablesRelative[1] != null || drawablesRelative[3] != null ? getPaddingTop() : 0, right, 0);
        canvas.translate((getWidth() - textWidth) / 2, 0);
        return canvas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable views get no press coloring and keep the colors set by
        // setEnabled.
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }
        Drawable[] drawables = getCompoundDrawables();
        // Both the absolute and the relative drawable arrays are tinted, covering drawables set
        // through either API.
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
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The unselected colors hold the same values as the enable colors, since nothing
                // shown changes them after the constructor.
                setTextColor(useActionColor?actionColor:unSelectedTextColor);
                for (Drawable drawable : drawablesRelative) {
                    if (drawable != null) {
                        drawable.setColorFilter(useActionColor?actionColor:unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setColorFilter(useActionColor?actionColor:unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                invalidate();
                break;
        }
        // Returning the superclass result keeps click handling and the pressed state working.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled views always use the disabled colors, even when useActionColor is set.
        setTextColor(enabled ? (useActionColor?actionColor:enableTextColor) : unableTextColor);
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(enabled ? (useActionColor?actionColor:enableDrawableColor) : unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
                invalidate();
            }
        }
    }
}
