// Stand-in for XPopup's shadow animator (com.lxj.xpopup.animator.ShadowBgAnimator): darkens the
// target, the area the popup covers.
package com.lxj.xpopup.animator;

import android.view.View;

public class ShadowBgAnimator extends PopupAnimator {
    private static final int SHADOW_COLOR = 0x7f000000;

    public ShadowBgAnimator(View target) {
        super(target);
    }

    @Override
    public void animateShow() {
        if (targetView != null) {
            targetView.setBackgroundColor(SHADOW_COLOR);
        }
    }
}
