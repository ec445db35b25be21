/*
 * Shows a popup with two stream-quality choices for remote playback, built on BasePopupWindow, and
 * reports the tapped choice to a delegate as an integer code. The isHor flag comes from the
 * constructors or setHor. When the content view is created, it picks the landscape or portrait
 * layout, and it also decides whether the slide-in animation runs. The two TextView fields are
 * assigned only inside onCreateContentView, so setColorText relies on the content view already
 * existing. Callers pass the current stream label to setColorText to mark that option in green
 * while the other stays gray.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.widget.easy7.R;

import razerdp.basepopup.BasePopupWindow;

public class PlayBackStreamTypeView extends BasePopupWindow {
    private TextView mTvSaveStream, mTvHighQuality;
    /**
     * Receives the stream-type code on each tap. It may stay null, and then taps do nothing.
     */
    private RPMStreamTypeDelegate mRPMStreamTypeDelegate;

    public RPMStreamTypeDelegate getRPMStreamTypeDelegate() {
        return mRPMStreamTypeDelegate;
    }

    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate mRPMStreamTypeDelegate) {
        this.mRPMStreamTypeDelegate = mRPMStreamTypeDelegate;
    }


    /**
     * True selects the horizontal layout and turns off the show animator.
     */
    private boolean isHor = false;

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public PlayBackStreamTypeView(Context context) {
        super(context);
    }

    public PlayBackStreamTypeView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
    }

    public PlayBackStreamTypeView(Context context, boolean autoShowAnima, boolean isHor) {
        super(context, autoShowAnima);
        this.isHor = isHor;
    }

    public PlayBackStreamTypeView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
    }


    public PlayBackStreamTypeView(Context context, int width, int height, boolean autoShowAnima, boolean isHor) {
        super(context, width, height, autoShowAnima);
        this.isHor = isHor;
    }

    /**
     * 根据传入的字符串重新设置字体颜色
     */
    public void setColorText(String streamType) {
        // Both labels are reset to gray first, so an option highlighted earlier loses its color
        // when the selection changes. Then only a label whose text equals streamType turns green;
        // if neither matches, both stay gray.
        mTvSaveStream.setTextColor(ColorUtils.getColor(R.color.rm_common_text_gray));
        mTvHighQuality.setTextColor(ColorUtils.getColor(R.color.rm_common_text_gray));
        if (mTvSaveStream.getText().equals(streamType)) {
            mTvSaveStream.setTextColor(ColorUtils.getColor(R.color.rm_talking_green));
        }
        if (mTvHighQuality.getText().equals(streamType)) {
            mTvHighQuality.setTextColor(ColorUtils.getColor(R.color.rm_talking_green));
        }
    }

    @Override
    public View onCreateContentView() {
        // The layout is chosen from isHor at the moment the content view is built. Blur is
        // disabled and the popup background set to transparent.
        View view = createPopupById(isHor ? R.layout.rm_play_back_hor_view_stream : R.layout.rm_play_back_view_stream);
        setBlurBackgroundEnable(false);
        setBackgroundColor(Color.TRANSPARENT);
        mTvSaveStream = view.findViewById(R.id.tv_save_stream);
        mTvHighQuality = view.findViewById(R.id.tv_high_quality);
        mTvSaveStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMStreamTypeDelegate != null) {
                    // The save-stream option reports code 1 and the high-quality option reports
                    // code 0.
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
        if (isHor) {
            // Returning null gives the horizontal layout no custom show animation.
            return null;
        }
        // Slides the view up from three quarters of the popup height to its resting place. For a
        // height of 400 px it starts 300 px lower and rises over 300 ms.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(),
                View.TRANSLATION_Y,
                getHeight() * 3f / 4, 0f);
        showAnimator.setDuration(300);
        return showAnimator;
    }


    public interface RPMStreamTypeDelegate {
        void st_onClickStreamTypeBtn(int streamType);
    }
}
