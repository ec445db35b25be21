/*
 * A TextView that recolors its text and compound drawables while pressed and when enabled or
 * disabled. It can also center a drawable and its text within the view. Only the two-argument
 * constructor reads XML attributes; the other constructors keep the field defaults and apply no
 * starting color. When useActionColor is true, actionColor replaces the enabled and released
 * colors, but it never replaces the pressed or disabled ones. The enable and unable colors are
 * copies of the unselected and selected colors.
 */
package com.mobile.alarmkit.view;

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

import com.mobile.alarmkit.R;

public class PressEffectTextView extends TextView {

    private boolean mIsCenter;

    /**
     * Field initializers run after the TextView super constructor, so getResources() is already
     * usable here.
     */
    private int unSelectedTextColor = getResources().getColor(R.color.common_dialog_title);
    private int selectedTextColor = Color.GRAY;

    private int unSelectedDrawableColor = Color.BLACK;
    private int selectedDrawableColor = Color.GRAY;

    /**
     * These copies are taken from the field defaults and are reassigned in the XML constructor
     * once the attribute values are known.
     */
    private int enableTextColor = unSelectedTextColor;
    private int unableTextColor = selectedTextColor;

    private int enableDrawableColor = unSelectedDrawableColor;
    private int unableDrawableColor = selectedDrawableColor;

    /**
     * Zero when built without attributes; from XML it defaults to Color.TRANSPARENT.
     */
    private int actionColor;

    private boolean useActionColor;

    public PressEffectTextView(Context context) {
        super(context);
    }

    public PressEffectTextView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressEffectTextView);
        mIsCenter = typedArray.getBoolean(R.styleable.PressEffectTextView_pet_isCenter,false);
        selectedDrawableColor = typedArray.getColor(R.styleable.PressEffectTextView_selectedDrawableColor,Color.GRAY);
        selectedTextColor = typedArray.getColor(R.styleable.PressEffectTextView_selectedTextColor,Color.GRAY);
        unSelectedDrawableColor = typedArray.getColor(R.styleable.PressEffectTextView_unSelectedDrawableColor,Color.BLACK);
        unSelectedTextColor = typedArray.getColor(R.styleable.PressEffectTextView_unSelectedTextColor,
                getResources().getColor(R.color.common_dialog_title));
        actionColor = typedArray.getColor(R.styleable.PressEffectTextView_actionColor, Color.TRANSPARENT);
        useActionColor = typedArray.getBoolean(R.styleable.PressEffectTextView_useActionColor, false);
        enableTextColor = unSelectedTextColor;
        unableTextColor = selectedTextColor;
        enableDrawableColor = unSelectedDrawableColor;
        unableDrawableColor = selectedDrawableColor;
        typedArray.recycle();

        //set default color
        setTextColor(isEnabled() ? (useActionColor ? actionColor : enableTextColor) : unableTextColor);
        // Starting drawable tint follows the same choice as the text: disabled, then action color,
        // then enabled color.
        Drawable[] drawables = getCompoundDrawables();
        for(Drawable drawable :drawables){
            if(drawable != null){
                drawable.setColorFilter(isEnabled() ? (useActionColor ? actionColor : enableDrawableColor)
                        : unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public PressEffectTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the text is recolored, and always with the enabled color, whatever isEnabled() returns;
     * drawables keep their filter until setUseActionColor, setEnabled or a touch release repaints
     * them.
     */
    public void setActionColor(int color) {
        this.actionColor = color;
        setTextColor(useActionColor ? actionColor : enableTextColor);
    }

    /**
     * Repaints text and every non-null compound drawable, left, top, right and bottom, with either
     * the action color or the enabled colors.
     */
    public void setUseActionColor(boolean use) {
        useActionColor = use;
        setTextColor(useActionColor ? actionColor : enableTextColor);
        Drawable[] drawables = getCompoundDrawables();
        for(Drawable drawable :drawables){
            if(drawable != null){
                drawable.setColorFilter(useActionColor ? actionColor : enableDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Centering runs before super.onDraw so the canvas translation moves the text and
        // drawables that super draws.
        if(mIsCenter){
            centerContentHorizontally(canvas);
            centerContentVertically(canvas);
        }
        super.onDraw(canvas);
    }

    private void centerContentVertically(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {
            return;
        }
        // getCompoundDrawables orders its result as left, top, right, bottom; the top drawable is
        // used, falling back to the bottom one.
        Drawable drawableTop = drawables[1];
        if (drawableTop == null) {
            drawableTop = drawables[3];
            if (drawableTop == null) {
                return;
            }
        }
        // For example, a 48 px drawable, 14 px text and 8 px padding give 70; in a 200 px view the
        // top padding becomes 200 - 70 - 30 = 100 and the canvas shifts by (70 - 200) / 2 = -65.
        float contentHeight = drawableTop.getIntrinsicHeight() + getPaint().getTextSize() + getCompoundDrawablePadding();
        setPadding(0, (int)(getHeight() - contentHeight) - 30,
                drawables[0] != null || drawables[2] != null ? getPaddingRight() : 0, 0);
        canvas.translate(0, (contentHeight - getHeight()) / 2);
    }

    private Canvas centerContentHorizontally(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Uses the left drawable, falling back to the right one; with neither, the canvas is
        // returned untouched.
        Drawable leftDrawable = drawables[0];
        if (leftDrawable == null) {
            leftDrawable = drawables[2];
        }
        if (leftDrawable == null) {
            return canvas;
        }
        // Width is measured on the full text as one line; for example, 24 + 60 + 6 = 90 in a 300
        // px view gives right padding 210 and a shift of 105.
        float contentWidth = leftDrawable.getIntrinsicWidth() + getPaint().measureText(getText().toString()) + getCompoundDrawablePadding();
        setPadding(0, drawables[1] != null || drawables[3] != null ? getPaddingTop() : 0,
                (int)(getWidth() - contentWidth), 0);
        canvas.translate((getWidth() - contentWidth) / 2, 0);
        return canvas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(!isEnabled()||!isClickable()){
            return super.onTouchEvent(event);
        }

        Drawable[] drawables = getCompoundDrawables();
        // Relative drawables (start, top, end, bottom) are tinted as well, so drawables set
        // through either API change color.
        Drawable[] drawablesRelative = getCompoundDrawablesRelative();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                setTextColor(selectedTextColor);

                for(Drawable  drawable : drawables){
                    if(drawable != null){
                        drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                }
                for(Drawable  drawable : drawablesRelative){
                    if(drawable != null){
                        drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release and cancel restore the unselected colors or the action color; they do
                // not consult enableTextColor, which holds the same value after XML construction.
                setTextColor(useActionColor ? actionColor : unSelectedTextColor);

                for(Drawable  drawable : drawablesRelative){
                    if(drawable != null){
                        drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                for(Drawable  drawable : drawables){
                    if(drawable != null){
                        drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabled uses the unable colors, which equal the selected colors, so a disabled view
        // looks like a pressed one.
        setTextColor(enabled ? (useActionColor ? actionColor : enableTextColor)
                : unableTextColor);

        Drawable[] drawables = getCompoundDrawables();
        for(Drawable drawable :drawables){
            if(drawable != null){
                drawable.setColorFilter(enabled ? (useActionColor ? actionColor : enableDrawableColor)
                        : unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
                invalidate();
            }
        }
    }



}
