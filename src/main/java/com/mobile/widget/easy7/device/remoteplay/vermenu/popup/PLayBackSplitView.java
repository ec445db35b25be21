/*
 * Popup with one-screen and four-screen buttons for the playback split. Clicks go to
 * RPMSplitDelegate with MenuEnum.ONE_SCREEN or FOUR_SCREENS and do not change the highlight; the
 * owner sets it with setScreenBtnState. isHor picks the horizontal or vertical layout when the
 * content view is built, and it is read again each time the show animator is built to decide
 * whether the popup slides in.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.vermenu.MenuEnum;

import razerdp.basepopup.BasePopupWindow;

public class PLayBackSplitView extends BasePopupWindow {
    private ImageView mIvOneScreen;
    private ImageView mIvFourScreen;
    RPMSplitDelegate mRPMSplitDelegate;

    private int selected;
    private boolean isHor;

    public boolean isHor() {
        return isHor;
    }

    /**
     * Changing isHor after the content is built keeps the layout but changes the show animation.
     */
    public void setHor(boolean hor) {
        isHor = hor;
    }

    public RPMSplitDelegate getmRPMSplitDelegate() {
        return mRPMSplitDelegate;
    }

    public void setmRPMSplitDelegate(RPMSplitDelegate mRPMSplitDelegate) {
        this.mRPMSplitDelegate = mRPMSplitDelegate;
    }


    public PLayBackSplitView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
    }

    public PLayBackSplitView(Context context, boolean delayInit, boolean isHor) {
        super(context, delayInit);
        this.isHor = isHor;
    }

    public PLayBackSplitView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
    }

    public PLayBackSplitView(Context context, int width, int height, boolean delayInit, boolean isHor) {
        super(context, width, height, delayInit);
        this.isHor = isHor;
    }

    /**
     * Needs the content view, where both buttons are found. Both tints are cleared first so at
     * most one button is green: 1 tints the one-screen button, 2 tints the four-screen button, and
     * any other value leaves both plain.
     */
    public void setScreenBtnState(int selectedScreen) {
        mIvOneScreen.clearColorFilter();
        mIvFourScreen.clearColorFilter();
        switch (selectedScreen) {
            case MenuEnum.ONE_SCREEN:
                mIvOneScreen.setColorFilter(ColorUtils.getColor(R.color.rm_talking_green));
                break;
            case 2:
                mIvFourScreen.setColorFilter(ColorUtils.getColor(R.color.rm_talking_green));

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        setBackgroundColor(Color.TRANSPARENT);
        View view = createPopupById(isHor ? R.layout.easy7_remote_hor_view_screens : R.layout.easy7_remote_view_screens);
        mIvOneScreen = view.findViewById(R.id.iv_one_screen);
        mIvFourScreen = view.findViewById(R.id.iv_four_screen);
        mIvOneScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    // Reports the choice only; the tint is left for setScreenBtnState.
                    mRPMSplitDelegate.sv_onClickSplitBtn(MenuEnum.ONE_SCREEN);
                }
            }
        });
        mIvFourScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(MenuEnum.FOUR_SCREENS);
                }
            }
        });

        return view;
    }

    @Override
    protected Animator onCreateShowAnimator() {
        // Horizontal mode returns null, so no slide is built.
        if(isHor()){
              return null;
        }
        // Vertical mode slides the content up from 75% of the popup height below its place to 0 in
        // 300 ms; with a 400 px height it starts 300 px lower.
        ObjectAnimator oa = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, getHeight() * 0.75f, 0f);
        oa.setDuration(300);
        return oa;
    }

    /**
     * Receives MenuEnum.ONE_SCREEN or MenuEnum.FOUR_SCREENS from the two buttons.
     */
    public interface RPMSplitDelegate {
        void sv_onClickSplitBtn(int selectedScreen);
    }
}
