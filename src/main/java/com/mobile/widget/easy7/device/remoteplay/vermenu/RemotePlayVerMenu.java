/*
 * Vertical control bar that inflates its own layout and turns clicks on its sound, full-screen,
 * split and stream buttons into RPMVerMenuDelegate calls. Sound and full-screen are flipped in
 * local flags and the new value is sent. Split and stream send the current selection without
 * changing it. Icons and texts change only through the set...State methods the owner calls, so the
 * owner keeps what is shown in line with what it decided.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.common.PressEffectImageView;
import com.mobile.widget.easy7.device.remoteplay.common.PressEffectTextView;

public class RemotePlayVerMenu extends LinearLayout {


    /**
     * Cache only: getSelectedStreanType recomputes it from the stream label on every call,
     * replacing whatever setSelectedStreanType stored.
     */
    private int selectedStremType;

    private PressEffectImageView mIvPlay;
    private PressEffectImageView mIvScreens;
    private PressEffectTextView mTvStream;
    boolean playSound = true;
    boolean fullScreen = false;
    private RPMVerMenuDelegate mRPMVerMenuDelegate;
    private PressEffectImageView mIvFullScreen;
    /**
     * Starts at FOUR_SCREENS (value 4) and is replaced by setSplitBtnState or setSelectedScreen.
     */
    private int selectedScreen = MenuEnum.FOUR_SCREENS;

    public ImageView getIvScreens() {
        return mIvScreens;
    }

    public TextView getTvStream() {
        return mTvStream;
    }

    public int getSelectedScreen() {
        return selectedScreen;
    }

    public void setSelectedScreen(int selectedScreen) {
        this.selectedScreen = selectedScreen;
    }

    /**
     * Reads the label, not the field: text equal to the high-quality string gives 0, and any other
     * text, including the save-stream string or an unset label, gives 1.
     */
    public int getSelectedStreanType() {
        // 0: high quality, 1: save stream
        selectedStremType = mTvStream.getText().equals(StringUtils.getString(R.string.rm_high_quality)) ? 0
                : 1;
        return selectedStremType;
    }

    public void setSelectedStreanType(int selectedStremType) {
        this.selectedStremType = selectedStremType;
    }

    public RemotePlayVerMenu(Context context) {
        super(context);
        initWithFrame(context);
    }

    public RemotePlayVerMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWithFrame(context);
    }

    public RemotePlayVerMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithFrame(context);
    }

    /**
     * Called by every constructor; inflating with this as root attaches the layout, so the lookups
     * below find its children.
     */
    public void initWithFrame(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.easy7_remote_view_rpm_ver_menu, this);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvScreens = view.findViewById(R.id.iv_screens);
        mTvStream = view.findViewById(R.id.tv_stream);
        mIvFullScreen = view.findViewById(R.id.iv_full_screen);

        mIvPlay.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the delegate sees it, so the first click after
                // construction reports false; the sound icon is not updated here.
                playSound = !playSound;
                if (mRPMVerMenuDelegate != null) {
                    mRPMVerMenuDelegate.vm_onClickSoundBtn(playSound);
                }
            }
        });

        mIvFullScreen.setOnClickListener (new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                if (mRPMVerMenuDelegate != null) {
                    mRPMVerMenuDelegate.vm_onClickFullScreenBtn(fullScreen);
                }
                // Sets the same icon whichever way the flag went.
                mIvFullScreen.setImageResource(R.mipmap.rm_fullscreen);
            }
        });


        mIvScreens.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRPMVerMenuDelegate != null) {
                    // Sends the current layout unchanged; the icon moves only when
                    // setSplitBtnState is called.
                    mRPMVerMenuDelegate.vm_onClickSplitBtn(getSelectedScreen());
                }
            }
        });


        mTvStream.setOnClickListener (new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMVerMenuDelegate != null) {
                    mRPMVerMenuDelegate.vm_onClickStreamTypeBtn(getSelectedStreanType());
                }
            }
        });
    }

    public void setBtnEnable(boolean enable) {
        if (mIvPlay != null) {
            mIvPlay.setEnabled(enable);
        }
    }


    public void setStreamTypeBtnEnable(boolean enable) {
        mTvStream.setEnabled(enable);
    }


    public void setSoundBtnEnable(boolean enable) {
        mIvPlay.setEnabled(enable);
    }

    /**
     * Values other than 0 and 1 leave the label as it is, so getSelectedStreanType keeps reporting
     * the old type.
     */
    public void setStreamTypeBtnState(int state) {
        switch (state) {
            case 0:
                mTvStream.setText(R.string.rm_high_quality);

                break;
            case 1:
                mTvStream.setText(R.string.rm_save_stream);
                break;
        }
    }

    /**
     * Only ONE_SCREEN and FOUR_SCREENS change the icon, but any value is stored and later sent by
     * the split button click.
     */
    public void setSplitBtnState(int selectedScreen) {
        if (selectedScreen == MenuEnum.ONE_SCREEN) {
            mIvScreens.setImageResource(R.mipmap.rm_single_screen);
        } else if (selectedScreen == MenuEnum.FOUR_SCREENS) {
            mIvScreens.setImageResource(R.mipmap.rm_four_screens);
        }
        this.selectedScreen = selectedScreen;
    }

    public void setSplitBtnBtnEnable(boolean enable) {
        mIvScreens.setEnabled(enable);
    }

    public void setSoundBtnState(boolean playSound) {
        mIvPlay.setImageResource(playSound ? R.mipmap.pm_sound : R.mipmap.pm_no_sound);
    }

    public RPMVerMenuDelegate getRPMVerMenuDelegate() {
        return mRPMVerMenuDelegate;
    }

    public void setRPMVerMenuDelegate(RPMVerMenuDelegate mRPMVerMenuDelegate) {
        this.mRPMVerMenuDelegate = mRPMVerMenuDelegate;
    }


}
