// Stand-in for XPopup's shadow area (com.lxj.xpopup.widget.PartShadowContainer): the part of the
// screen a popup covers. A click on it outside its first child (the popup's content) is reported
// to the OnClickOutsideListener.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.OnClickOutsideListener;

public class PartShadowContainer extends FrameLayout {
    private OnClickOutsideListener outsideListener;
    private boolean downOutside;

    public PartShadowContainer(Context context) {
        super(context);
    }

    public void setOnClickOutsideListener(OnClickOutsideListener listener) {
        this.outsideListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        Rect rect = new Rect();
        if (content != null) {
            content.getHitRect(rect);
        }
        boolean outside = content == null || !rect.contains((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downOutside = outside;
        } else if (event.getAction() == MotionEvent.ACTION_UP && downOutside && outside && outsideListener != null) {
            outsideListener.onClickOutside();
        }
        super.onTouchEvent(event);
        return true;
    }
}
