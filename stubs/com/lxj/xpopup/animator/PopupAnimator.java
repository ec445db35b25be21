// Stand-in for XPopup's animator base (com.lxj.xpopup.animator.PopupAnimator): animates its
// target view when the popup shows.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    public View targetView;

    protected PopupAnimator(View targetView) {
        this.targetView = targetView;
    }

    public abstract void animateShow();
}
