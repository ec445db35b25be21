/*
 * A popup window, built on the BasePopupWindow library, that offers two stream quality choices and
 * reports a tap to a delegate as an integer code. The isHor flag picks the layout in
 * onCreateContentView and decides in onCreateShowAnimator whether there is a slide-in animation.
 * setColorText highlights whichever option's label matches a given string. setColorText relies on
 * the two TextView fields that onCreateContentView assigns, so it can only run after the content
 * view has been created.
 */
package com.mobile.alarmkit.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.alarmkit.R;

import razerdp.basepopup.BasePopupWindow;

public class RPMStreamTypeView extends BasePopupWindow {
    private TextView mTvSaveStream;
    private TextView mTvHighQuality;
    private RPMStreamTypeDelegate mRPMStreamTypeDelegate;
    private boolean isHor;
    /**
     * Kept for the color resource lookups in setColorText.
     */
    private Context context;

    public RPMStreamTypeDelegate getRPMStreamTypeDelegate() {
        return mRPMStreamTypeDelegate;
    }

    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate mRPMStreamTypeDelegate) {
        this.mRPMStreamTypeDelegate = mRPMStreamTypeDelegate;
    }

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public RPMStreamTypeView(Context context) {
        super(context);
        this.context = context;
    }

    public RPMStreamTypeView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
        this.context = context;
    }

    public RPMStreamTypeView(Context context, boolean notNeedFullScreen, boolean isHor) {
        super(context, notNeedFullScreen);
        this.isHor = isHor;
        this.context = context;
    }

    public RPMStreamTypeView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        this.context = context;
    }

    public RPMStreamTypeView(Context context, int width, int height, boolean notNeedFullScreen, boolean isHor) {
        super(context, width, height, notNeedFullScreen);
        this.isHor = isHor;
        this.context = context;
    }

    /**
     * Both labels are reset to gray before matching, so at most the options equal to data turn
     * green; if neither label equals data, both stay gray.
     */
    public void setColorText(String data) {
        //还原
        mTvSaveStream.setTextColor(context.getResources().getColor(R.color.rm_common_text_gray));
        mTvHighQuality.setTextColor(context.getResources().getColor(R.color.rm_common_text_gray));
        //设置被选中
        if (mTvSaveStream.getText().equals(data)) {
            mTvSaveStream.setTextColor(context.getResources().getColor(R.color.rm_talking_green));
        }
        if (mTvHighQuality.getText().equals(data)) {
            mTvHighQuality.setTextColor(context.getResources().getColor(R.color.rm_talking_green));
        }
    }

    @Override
    public View onCreateContentView() {
        // Horizontal mode inflates a separate layout; both layouts must contain tv_save_stream and
        // tv_high_quality or the casts below fail.
        int resourceId = isHor ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream;
        View dissmiss =  createPopupById(resourceId);
        setBlurBackgroundEnable(false);
        // A fully transparent background with blur off leaves the content behind the popup
        // undimmed.
        setBackgroundColor(0X00000000);
        mTvSaveStream = (TextView) dissmiss.findViewById(R.id.tv_save_stream);
        mTvHighQuality = (TextView) dissmiss.findViewById(R.id.tv_high_quality);
        mTvSaveStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRPMStreamTypeDelegate != null) {
                    // The save-stream option sends 1 and the high-quality option sends 0, matching
                    // the delegate's documented codes; with no delegate set, taps do nothing.
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(1);
                }
            }
        });
        mTvHighQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRPMStreamTypeDelegate != null) {
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(0);
                }
            }
        });
        return dissmiss;
    }
    @Override
    protected Animator onCreateShowAnimator() {
        // Horizontal mode returns no show animator. Vertical mode slides up from 0.75 of the popup
        // height over 300 ms; for a 400 px popup it starts 300 px below its final place.
        if (isHor) {
            return null;
        }
        return  ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, 0.75f * getHeight(), 0).setDuration(300);
    }

    /**
     * Receives the stream type the user picked: 0 for high definition, 1 for standard definition.
     */
    public interface RPMStreamTypeDelegate {
        /**
         * 码流标清、高清-0高清-1标清
         */
        public void st_onClickStreamTypeBtn(int streamType);
    }
}
