package com.mobile.support.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 抓拍时在画面上闪一下的白色遮罩：showAnimation 后由不透明渐隐，
 * 结束时把 showAnimation 传入的类型交给 delegate.onSetAnimationEnd。
 */
public class SplashView extends View {

    private static final long DURATION = 300;

    private MdlgSplashViewDelegate delegate;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setAlpha(0F);
    }

    public void setDelegate(MdlgSplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showAnimation(final int type) {
        animate().cancel();
        setAlpha(1F);
        animate().alpha(0F).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onSetAnimationEnd(type);
                }
            }
        });
    }

    public interface MdlgSplashViewDelegate {
        void onSetAnimationEnd(int type);
    }
}
