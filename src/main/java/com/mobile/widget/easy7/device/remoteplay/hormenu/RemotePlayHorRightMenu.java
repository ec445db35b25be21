/*
 * A landscape side bar with capture, play/pause and record buttons inflated from a layout. Each
 * click goes to a PBMHorRightMenuDelegate when one is set. Callers report playback and recording
 * state through setPlayPauseBtnState and setRecordBtnState, which only swap the button images, so
 * the bar shows whatever state it was last told. The buttons are PressEffectImageViews, so
 * setAllBtnEnable also changes their tint.
 */
package com.mobile.widget.easy7.device.remoteplay.hormenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.common.PressEffectImageView;

/**
 * 说明: 横屏详情页右侧菜单
 */
public class RemotePlayHorRightMenu extends FrameLayout {
    /*录像中 和 正在播放 状态*/
    private boolean isRecording, isPlay;
    /*录像、播放/暂停、抓拍按钮*/
    private PressEffectImageView mIvRecord, mIvPlayPause, mIvCapture;
    /*菜单Listener*/
    private PBMHorRightMenuDelegate mPBMHorRightMenuDelegate;

    public RemotePlayHorRightMenu(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RemotePlayHorRightMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemotePlayHorRightMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the current listener, which is null until one is registered.
     */
    public PBMHorRightMenuDelegate getPBMHorRightMenuDelegate() {
        return mPBMHorRightMenuDelegate;
    }

    public void setPBMHorRightMenuDelegate(PBMHorRightMenuDelegate pbmHorRightMenuDelegate) {
        this.mPBMHorRightMenuDelegate = pbmHorRightMenuDelegate;
    }


    /**
     * Called by every constructor. The three buttons are found by id right after inflating, so the
     * layout must contain iv_capture, iv_play_pause and iv_record.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.easy7_remote_hor_right_menu, this);

        mIvCapture = findViewById(R.id.iv_capture);
        mIvPlayPause = findViewById(R.id.iv_play_pause);
        mIvRecord = findViewById(R.id.iv_record);

        // The listeners change no button state themselves; the images change only through the
        // setters below, and without a delegate a click does nothing.
        mIvCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMHorRightMenuDelegate!=null){
                    mPBMHorRightMenuDelegate.hrm_onClickCatchPictureBtn();
                }
            }
        });

        mIvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMHorRightMenuDelegate!=null){
                    mPBMHorRightMenuDelegate.hrm_onClickPlayPauseBtn();
                }
            }
        });

        mIvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMHorRightMenuDelegate!=null){
                    mPBMHorRightMenuDelegate.hrm_onClickRecordBtn();
                }
            }
        });
    }

    /**
     * 设置录屏按钮状态
     * @param isRecording 是否正在录制
     */
    public void setRecordBtnState(boolean isRecording){
        // The image reflects only the value passed in, so it must be called again whenever
        // recording starts or stops.
        mIvRecord.setImageResource(isRecording? R.mipmap.rm_recording : R.mipmap.pm_hor_record);
    }

    /**
     * 设置播放/暂停按钮状态
     * @param isPlay     是否正在播放
     */
    public void setPlayPauseBtnState(boolean isPlay) {
        // Shows the pause icon while playing and the play icon while paused.
        mIvPlayPause.setImageResource(isPlay? R.mipmap.rm_hor_pause : R.mipmap.rm_hor_play);
    }

    /**
     * 设置全部按钮是否可用
     * @param enable        是否可用
     */
    public void setAllBtnEnable(boolean enable){
        // The setEnabled of each button also tints it: a disabled button shows its pressed colour,
        // and an enabled one restores its resting colour or clears the tint.
        mIvCapture.setEnabled(enable);
        mIvPlayPause.setEnabled(enable);
        mIvRecord.setEnabled(enable);
    }

    /**
     * 横屏详情页右侧菜单回调
     */
    public interface PBMHorRightMenuDelegate{
        /**
         * 点击录像
         */
        void hrm_onClickRecordBtn();
        /**
         * 点击播放/暂停按钮
         */
        void hrm_onClickPlayPauseBtn();
        /**
         * 点击抓拍
         */
        void hrm_onClickCatchPictureBtn();
    }
}
