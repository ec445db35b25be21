package com.mobile.support.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon of a play control: a grey mask while pressed, dimmed while the control is not clickable.
 */
public class MaskableImageView extends ImageView {

    private boolean viewClickable = true;

    public MaskableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewClickable(boolean clickable) {
        viewClickable = clickable;
        setAlpha(clickable ? 1.0f : 0.4f);
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (viewClickable && isPressed()) {
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
    }
}
