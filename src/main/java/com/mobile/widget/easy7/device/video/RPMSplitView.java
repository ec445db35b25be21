/*
 * Popup for choosing how many video panes to show. It inflates a horizontal or vertical layout by
 * isHor and reports button clicks to an RPMSplitDelegate as the pane count: 1, 4, 9 or 16. The
 * caller marks the active choice with setScreenBtnState, which uses its own index of 1 to 4 rather
 * than the pane count. In the vertical layout the popup slides up from below when shown.
 */
package com.mobile.widget.easy7.device.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.mobile.widget.easy7.R;

import razerdp.basepopup.BasePopupWindow;

public class RPMSplitView extends BasePopupWindow {

    private ImageView mIvOneScreen;
    private ImageView mIvFourScreen;
    private ImageView mIvNineScreen;
    private ImageView mIvSixtyScreen;

    /**
     * Left null, clicks on the split buttons do nothing.
     */
    RPMSplitDelegate mRPMSplitDelegate;
    private boolean isHor;
    private int selected;

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public RPMSplitView(Context context, boolean hasMatch) {
        super(context);
        isHor = hasMatch;
    }

    public RPMSplitView(Context context, boolean attachPopupContainer, boolean hasMatch) {
        super(context, attachPopupContainer);
        isHor = hasMatch;
    }

    public RPMSplitView(Context context, int width, int height, boolean hasMatch) {
        super(context, width, height);
        isHor = hasMatch;
    }

    public RPMSplitView(Context context, int width, int height, boolean attachPopupContainer, boolean hasMatch) {
        super(context, width, height, attachPopupContainer);
        isHor = hasMatch;
    }


    public RPMSplitDelegate getRPMTalkViewDelegate() {
        return mRPMSplitDelegate;
    }

    public void setRPMTalkViewDelegate(RPMSplitDelegate RPMSplitDelegate) {
        mRPMSplitDelegate = RPMSplitDelegate;
    }

    /**
     * The buttons are created in onCreateContentView, so this must run only after the content view
     * exists. Index 1 to 4 maps to the one, four, nine and sixteen pane buttons. For example,
     * after sv_onClickSplitBtn(9) the caller passes 3. Any other value leaves every button
     * untinted.
     */
    public void setScreenBtnState(int screenBtnState){
        // All tints are cleared first, so at most one button stays highlighted.
        mIvOneScreen.clearColorFilter();
        mIvFourScreen.clearColorFilter();
        mIvNineScreen.clearColorFilter();
        mIvSixtyScreen.clearColorFilter();

        if (screenBtnState == 1){
            mIvOneScreen.setColorFilter(getContext().getResources().getColor(R.color.rm_talking_green));
        }else if (screenBtnState == 2){
            mIvFourScreen.setColorFilter(getContext().getResources().getColor(R.color.rm_talking_green));
        }else if (screenBtnState == 3){
            mIvNineScreen.setColorFilter(getContext().getResources().getColor(R.color.rm_talking_green));
        }else if (screenBtnState == 4){
            mIvSixtyScreen.setColorFilter(getContext().getResources().getColor(R.color.rm_talking_green));
        }
    }

    @Override
    public View onCreateContentView() {
        setBackgroundColor(Color.TRANSPARENT);
        View view = createPopupById(isHor()?R.layout.rm_hor_view_screens:R.layout.rm_view_screens);

        mIvOneScreen = (ImageView) view.findViewById(R.id.iv_one_screen);
        mIvFourScreen = (ImageView) view.findViewById(R.id.iv_four_screen);
        mIvNineScreen = (ImageView) view.findViewById(R.id.iv_nine_screen);
        mIvSixtyScreen = (ImageView) view.findViewById(R.id.iv_sixty_screen);

        mIvOneScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    // The value sent is the number of panes, not the 1 to 4 index used by
                    // setScreenBtnState.
                    mRPMSplitDelegate.sv_onClickSplitBtn(1);
                }
            }
        });

        mIvFourScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(4);
                }
            }
        });

        mIvNineScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(9);
                }
            }
        });

        mIvSixtyScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(16);
                }
            }
        });

        return view;
    }

    @Override
    protected Animator onCreateShowAnimator() {
        // The horizontal layout gets no show animator.
        if (isHor()) return null;
        // Starts three quarters of the popup height below its resting place and slides to 0 over
        // 300 ms. For a height of 400 px it starts 300 px lower.
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, getHeight() * 0.75f, 0);
        bottomAnimator.setDuration(300);
        return bottomAnimator;
    }


    public interface RPMSplitDelegate {
        /**
         * 点击了分屏按钮
         *
         * @param mode
         */
        void sv_onClickSplitBtn(int mode);
    }

}
