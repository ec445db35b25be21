/*
 * Shows an anchored popup that fills the screen strip above or below its anchor view. The side
 * depends on which half of the popup's measured height holds the anchor's centre. initPopupContent
 * fixes the default offsets. doAttach sizes the content container, moves it with translationY and
 * pins its first child to the edge nearest the anchor. doAttach also sets isShowUp, which
 * getPopupAnimator reads to choose the slide direction. Subclasses supply popOutside, which runs
 * before the dismiss when the user taps outside.
 */
package com.mobile.support.common.alarm.popWindow;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnClickOutsideListener;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class MyPartShadowPopupView extends AttachPopupView {

    public MyPartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        // A zero offset in popupInfo is replaced by a conversion of 0 dp, so only a nonzero
        // configured offset is used unchanged.
        defaultOffsetY = popupInfo.offsetY == 0 ? XPopupUtils.dp2px(getContext(), 0) : popupInfo.offsetY;
        defaultOffsetX = popupInfo.offsetX == 0 ? XPopupUtils.dp2px(getContext(), 0) : popupInfo.offsetX;

    }

    @Override
    protected void doAttach() {
        // An anchor is required, because the container's size and position are worked out from its
        // on-screen rectangle.
        if (popupInfo.getAtView() == null) {
            throw new IllegalArgumentException("atView must not be null for PartShadowPopupView！");
        }

        // Points the shadow background animation at the content container rather than the whole
        // popup.
        shadowBgAnimator.targetView = getPopupContentView();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        ViewGroup.LayoutParams params = getPopupContentView().getLayoutParams();
        // Portrait uses the full measured width. Landscape subtracts the status bar and, if shown,
        // the nav bar, e.g. 2000 - 120 - 60 = 1820. ROTATION_180 leaves the width as it was.
        if (rotation == Surface.ROTATION_0) {
            params.width = getMeasuredWidth();
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            int navBarHeight = XPopupUtils.isNavBarVisible(getContext()) ? XPopupUtils.getNavBarHeight() : 0;
            params.width = getMeasuredWidth() - navBarHeight - XPopupUtils.getStatusBarHeight();
        }

        int[] locations = new int[2];
        popupInfo.getAtView().getLocationOnScreen(locations);
        Rect rect = new Rect(locations[0], locations[1], locations[0] + popupInfo.getAtView().getMeasuredWidth(),
                locations[1] + popupInfo.getAtView().getMeasuredHeight());
        // Example: popup height 1600 and an anchor with top 1000 and height 100 give a centre of
        // 1050 > 800, so the popup shows above with a container height of 1000.
        if (rect.top + rect.height() / 2 > getMeasuredHeight() / 2) {   //show on top
            params.height = rect.top;
            isShowUp = true;
            getPopupContentView().setTranslationY(-defaultOffsetY);
            ViewGroup vg = (ViewGroup) getPopupContentView();
            // Assumes the content view is a ViewGroup whose first child has FrameLayout params.
            // BOTTOM gravity keeps that child against the anchor.
            final View tileView = vg.getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tileView.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            // A max height of 0 means no cap.
            if (getMaxHeight() != 0)
                lp.height = Math.min(tileView.getMeasuredHeight(), getMaxHeight());
            tileView.setLayoutParams(lp);
        } else {
            //show on bottom
            params.height = getMeasuredHeight() - rect.bottom;
            // Keeps the strip below the anchor from running under a visible nav bar.
            if (XPopupUtils.isNavBarVisible(getContext())) {
                params.height -= XPopupUtils.getNavBarHeight();
            }
            isShowUp = false;
            // Moves the container to start just under the anchor's bottom edge, plus the offset.
            getPopupContentView().setTranslationY(rect.bottom + defaultOffsetY);
            ViewGroup vg = (ViewGroup) getPopupContentView();
            final View tileView = vg.getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tileView.getLayoutParams();
            lp.gravity = Gravity.TOP;
            if (getMaxHeight() != 0)
                lp.height = Math.min(tileView.getMeasuredHeight(), getMaxHeight());
            tileView.setLayoutParams(lp);
        }

        getPopupContentView().setLayoutParams(params);
        // A long press on the container dismisses the popup. Returning false leaves the event
        // unconsumed.
        attachPopupContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dismiss();
                return false;
            }
        });
        attachPopupContainer.setOnClickOutsideListener(new OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                // The subclass hook runs before dismiss, while the popup is still showing.
                popOutside();
                dismiss();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches this view dismisses the popup and is not consumed.
        dismiss();
        return false;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // A popup above the anchor slides in from the bottom, one below slides in from the top,
        // matching the gravity set in doAttach.
        return new TranslateAnimator(getPopupImplView(), isShowUp ? PopupAnimation.TranslateFromBottom : PopupAnimation.TranslateFromTop);
    }

    public abstract void popOutside();

}
