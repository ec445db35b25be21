// Stand-in for XPopup's slide animator (com.lxj.xpopup.animator.TranslateAnimator): slides the
// target in from above or below its place.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class TranslateAnimator extends PopupAnimator {
    private final PopupAnimation animation;

    public TranslateAnimator(View target, PopupAnimation animation) {
        super(target);
        this.animation = animation;
    }

    @Override
    public void animateShow() {
        if (targetView == null) {
            return;
        }
        final View target = targetView;
        target.post(new Runnable() {
            @Override
            public void run() {
                int distance = target.getHeight();
                target.setTranslationY(animation == PopupAnimation.TranslateFromTop ? -distance : distance);
                target.animate().translationY(0).setDuration(250).start();
            }
        });
    }
}
