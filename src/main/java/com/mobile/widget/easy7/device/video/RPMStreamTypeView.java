/*
 * Popup for choosing the video stream type from two text buttons, with the layout picked by isHor.
 * A tap reports 1 for the saving stream or 0 for high quality to an RPMStreamTypeDelegate.
 * setColorText highlights whichever button's label equals a given string. In the vertical layout
 * the popup slides up from below when shown.
 */
package com.mobile.widget.easy7.device.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

import razerdp.basepopup.BasePopupWindow;

public class RPMStreamTypeView extends BasePopupWindow {

    private TextView mTvSaveStream;
    private TextView mTvHighQuality;
    /**
     * Kept for the colour lookups in setColorText.
     */
    private Context context;
    private RPMStreamTypeDelegate mRPMStreamTypeDelegate;
    private boolean isHor;

    public RPMStreamTypeDelegate getRPMStreamTypeDelegate() {
        return mRPMStreamTypeDelegate;
    }

    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate RPMStreamTypeDelegate) {
        mRPMStreamTypeDelegate = RPMStreamTypeDelegate;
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

    public RPMStreamTypeView(Context context, boolean hasMatch) {
        super(context);
        isHor = hasMatch;
        this.context = context;
    }

    public RPMStreamTypeView(Context context, boolean attachPopupContainer, boolean hasMatch) {
        super(context, attachPopupContainer);
        isHor = hasMatch;
        this.context = context;
    }

    public RPMStreamTypeView(Context context, int width, int height, boolean hasMatch) {
        super(context, width, height);
        isHor = hasMatch;
        this.context = context;
    }

    public RPMStreamTypeView(Context context, int width, int height, boolean attachPopupContainer, boolean hasMatch) {
        super(context, width, height, attachPopupContainer);
        isHor = hasMatch;
        this.context = context;
    }

    /**
     * Both labels are set to gray first. Then each label whose displayed text equals msg is tinted
     * green, so msg must match the layout's label text exactly. If neither matches, both stay
     * gray. This needs the content view to exist, because the text views are created there.
     */
    public void setColorText(String msg) {
        mTvSaveStream.setTextColor(context.getResources().getColor(R.color.rm_common_text_gray));
        mTvHighQuality.setTextColor(context.getResources().getColor(R.color.rm_common_text_gray));
        if (mTvSaveStream.getText().equals(msg)) {
            mTvSaveStream.setTextColor(context.getResources().getColor(R.color.rm_talking_green));
        }
        if (mTvHighQuality.getText().equals(msg)) {
            mTvHighQuality.setTextColor(context.getResources().getColor(R.color.rm_talking_green));
        }
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(isHor() ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream);

        // Blur is disabled and the background made transparent, so the screen behind the popup
        // stays visible as it is.
        setBlurBackgroundEnable(false);

        setBackgroundColor(Color.TRANSPARENT);

        mTvSaveStream = (TextView) view.findViewById(R.id.tv_save_stream);
        mTvHighQuality = (TextView) view.findViewById(R.id.tv_high_quality);

        mTvSaveStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMStreamTypeDelegate != null) {
                    // Saving stream sends 1 and high quality sends 0. These are the only two
                    // values this popup produces.
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(1);
                }
            }
        });
        mTvHighQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMStreamTypeDelegate != null) {
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(0);
                }
            }
        });

        return view;
    }

    @Override
    protected Animator onCreateShowAnimator() {
        // The horizontal layout gets no show animator.
        if (isHor) return null;
        // Slides up from three quarters of the popup height below its resting place over 300 ms,
        // as in the split popup.
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, getHeight() * 0.75f, 0);
        bottomAnimator.setDuration(300);
        return bottomAnimator;
    }


    public interface RPMStreamTypeDelegate {
        /**
         * streamType is 1 for the saving stream or 0 for high quality.
         */
        void st_onClickStreamTypeBtn(int streamType);
    }
}
