package com.mobile.widget.easy7.device.remoteplay.hormenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

/**
 * 说明:    横屏详情页顶部菜单
 * Landscape playback top bar: back, channel list, stream type, sound, fast back, fast forward and
 * single step, each handed to the PBMHorTopMenuDelegate.
 */
public class RemotePlayHorTopMenu extends FrameLayout implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvChannelList;
    private TextView mTvStreamType;
    private ImageView mIvSound;
    private ImageView mIvVideoBack;
    private ImageView mIvVideoFront;
    private ImageView mIvStep;

    private PBMHorTopMenuDelegate mPBMHorTopMenuDelegate;

    public RemotePlayHorTopMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemotePlayHorTopMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.easy7_remote_hor_top_menu, this);
        mIvBack = (ImageView) findViewById(R.id.iv_hor_top_back);
        mIvChannelList = (ImageView) findViewById(R.id.iv_hor_top_channel_list);
        mTvStreamType = (TextView) findViewById(R.id.tv_hor_top_stream_type);
        mIvSound = (ImageView) findViewById(R.id.iv_hor_top_sound);
        mIvVideoBack = (ImageView) findViewById(R.id.iv_hor_top_video_back);
        mIvVideoFront = (ImageView) findViewById(R.id.iv_hor_top_video_front);
        mIvStep = (ImageView) findViewById(R.id.iv_hor_top_step);
        View[] buttons = {mIvBack, mIvChannelList, mTvStreamType, mIvSound, mIvVideoBack, mIvVideoFront, mIvStep};
        for (View button : buttons) {
            button.setOnClickListener(this);
        }
    }

    public void setPBMHorTopMenuDelegate(PBMHorTopMenuDelegate delegate) {
        this.mPBMHorTopMenuDelegate = delegate;
    }

    /** 0 = high quality, otherwise the storage-saving stream. */
    public void setStreamTypeBtnState(int streamType) {
        mTvStreamType.setText(streamType == 0 ? R.string.rm_high_quality : R.string.rm_save_stream);
    }

    public String getStreamBtnText() {
        return mTvStreamType.getText().toString();
    }

    public void setSoundBtnState(boolean soundOn) {
        mIvSound.setImageResource(soundOn ? R.mipmap.rm_hor_sound_open : R.mipmap.rm_hor_no_sound);
    }

    @Override
    public void onClick(View v) {
        if (mPBMHorTopMenuDelegate == null) {
            return;
        }
        if (v == mIvBack) {
            mPBMHorTopMenuDelegate.htm_onClickBack();
        } else if (v == mIvChannelList) {
            mPBMHorTopMenuDelegate.htm_onClickChannelListBtn();
        } else if (v == mTvStreamType) {
            mPBMHorTopMenuDelegate.htm_onClickStreamTypeBtn();
        } else if (v == mIvSound) {
            mPBMHorTopMenuDelegate.htm_onClickSoundBtn();
        } else if (v == mIvVideoBack) {
            mPBMHorTopMenuDelegate.htm_onClickVideoBackBtn();
        } else if (v == mIvVideoFront) {
            mPBMHorTopMenuDelegate.htm_onClickVideoFrontBtn();
        } else if (v == mIvStep) {
            mPBMHorTopMenuDelegate.htm_onClickStepBtn();
        }
    }

    public interface PBMHorTopMenuDelegate {
        void htm_onClickChannelListBtn();

        void htm_onClickStreamTypeBtn();

        void htm_onClickSoundBtn();

        void htm_onClickVideoFrontBtn();

        void htm_onClickVideoBackBtn();

        void htm_onClickStepBtn();

        void htm_onClickBack();
    }
}
