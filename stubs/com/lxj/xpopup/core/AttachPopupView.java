// Stand-in for XPopup's anchored popup (com.lxj.xpopup.core.AttachPopupView): a view laid over
// the activity's window that covers the screen part above or below the anchor (atView) with a
// shadow area (attachPopupContainer) holding the content (getImplLayoutId, inflated on the first
// show). Touches outside the covered part reach the views behind, so the anchor stays usable;
// a click on the shadow outside the content dismisses it when autoDismiss is on.
// On each show: initPopupContent(), then onCreate() the first time, doAttach(), the animators,
// then XPopupCallback.onShow(); dismiss() removes it, then onDismiss() and XPopupCallback.onDismiss().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnClickOutsideListener;
import com.lxj.xpopup.widget.PartShadowContainer;

public abstract class AttachPopupView extends FrameLayout {
    protected PopupInfo popupInfo = new PopupInfo();
    protected PartShadowContainer attachPopupContainer;
    protected PopupAnimator shadowBgAnimator;
    protected int defaultOffsetX;
    protected int defaultOffsetY;
    protected boolean isShowUp;
    private final ContentFrame contentFrame;
    private View implView;
    private boolean created;
    private boolean showing;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new PartShadowContainer(context);
        contentFrame = new ContentFrame(context);
        contentFrame.setClickable(true);
        attachPopupContainer.addView(contentFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(attachPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowBgAnimator = new ShadowBgAnimator(attachPopupContainer);
        attachPopupContainer.setOnClickOutsideListener(new OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setPopupInfo(PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    protected abstract int getImplLayoutId();

    /** Runs on every show, before onCreate the first time. */
    protected void initPopupContent() {
        defaultOffsetX = popupInfo.offsetX;
        defaultOffsetY = popupInfo.offsetY;
    }

    /** Runs once, on the first show, after the content is inflated. */
    protected void onCreate() {
    }

    /** Runs after each dismiss. */
    protected void onDismiss() {
    }

    /** The frame holding the content. */
    public View getPopupContentView() {
        return contentFrame;
    }

    /** The content inflated from getImplLayoutId. */
    public View getPopupImplView() {
        return implView;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    public boolean isShow() {
        return showing;
    }

    public AttachPopupView show() {
        if (showing) {
            return this;
        }
        ViewGroup host = hostView();
        if (host == null) {
            return this;
        }
        if (implView == null) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, false);
            contentFrame.addView(implView);
        }
        host.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        initPopupContent();
        if (!created) {
            created = true;
            onCreate();
        }
        doAttach();
        if (popupInfo.hasShadowBg) {
            shadowBgAnimator.animateShow();
        }
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.animateShow();
        }
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    /**
     * Covers the part of the window below the anchor, or above it when popupPosition is Top or,
     * with no position set, when the anchor's centre is in the lower half of the window.
     */
    protected void doAttach() {
        View atView = popupInfo.getAtView();
        if (atView == null) {
            throw new IllegalArgumentException("atView must not be null");
        }
        int[] anchor = new int[2];
        atView.getLocationInWindow(anchor);
        int[] self = new int[2];
        ((View) getParent()).getLocationInWindow(self);
        int anchorTop = anchor[1] - self[1];
        int anchorBottom = anchorTop + atView.getHeight();
        int windowHeight = ((View) getParent()).getHeight();
        if (popupInfo.popupPosition == PopupPosition.Top) {
            isShowUp = true;
        } else if (popupInfo.popupPosition == PopupPosition.Bottom) {
            isShowUp = false;
        } else {
            isShowUp = windowHeight > 0 && anchorTop + atView.getHeight() / 2 > windowHeight / 2;
        }
        FrameLayout.LayoutParams region = (FrameLayout.LayoutParams) attachPopupContainer.getLayoutParams();
        FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        if (isShowUp) {
            region.topMargin = 0;
            region.height = Math.max(0, anchorTop - defaultOffsetY);
            content.gravity = Gravity.BOTTOM;
        } else {
            region.topMargin = anchorBottom + defaultOffsetY;
            region.height = ViewGroup.LayoutParams.MATCH_PARENT;
            content.gravity = Gravity.TOP;
        }
        region.leftMargin = defaultOffsetX;
        attachPopupContainer.setLayoutParams(region);
        contentFrame.setLayoutParams(content);
    }

    /** Slides the content in from the anchor's side. */
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), isShowUp ? PopupAnimation.TranslateFromBottom : PopupAnimation.TranslateFromTop);
    }

    private void openSoftInput() {
        final EditText editText = firstEditText(implView);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity's decor view, over which the popup is laid. */
    private ViewGroup hostView() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (ViewGroup) ((Activity) c).getWindow().getDecorView() : null;
    }

    /** Frame whose height is held to the popup's max height. */
    private final class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int max = getMaxHeight();
            if (max > 0) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                int limit = mode == MeasureSpec.UNSPECIFIED ? max : Math.min(size, max);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
