/*
 * A capture screen view with photo and record modes, an upload preview, flash and push-to-talk
 * controls. It tracks the mode in isVideo and isPicture and changes icons and visibility itself.
 * Each user action is forwarded to a MfrmVideoCollectionViewDelegate when the inherited delegate
 * implements it; if it does not, the calls are skipped but the local state still changes. The host
 * drives the rest through public setters for preview size, the record chronometer, play state and
 * the talk panel. showUploadPicView and setOtherViewState switch between the live capture controls
 * and the upload bar.
 */
package com.mobile.widget.easy7.pt.videocollection;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

public class MfrmVideoCollectionView extends BaseView implements View.OnTouchListener {

    private RelativeLayout rl_suf;
    private ImageView videoCollectionExit, showPicView, videoCollectionLight, videoCollectionChange, videoCollectionCapture, videoUpdateCancel,
            videoUpdate, videoCollectionVideo, videoCollectionTalk, videoCollectionIsVidideoImg, imgEndTalk;
    private RelativeLayout rlLandscape, rlVideoUpdate, rlVideoCollectionTalk;
    private SurfaceView surfaceView;
    public SurfaceView showVideoViewSurface;
    public Chronometer recordTimeTxt;
    /**
     * isVideo means record mode is selected and isPicture means a captured photo preview is shown;
     * lightFlag holds the flash state last requested or set, and talkFlag gates onTouch.
     */
    private boolean lightFlag = false, talkFlag = false, isVideo = false, isPicture = false;
    /**
     * isPlay follows the last setVideoPlayState call.
     */
    public boolean isPlay = false, isShowVideo = false;

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public ImageView getImgVIew() {
        return showPicView;
    }

    public MfrmVideoCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_video_collection_view, this);
    }

    @Override
    protected void initViews() {
        rl_suf = (RelativeLayout) findViewById(R.id.rl_suf);
        surfaceView = (SurfaceView) findViewById(R.id.SurfaceViewPlay);
        rlLandscape = (RelativeLayout) findViewById(R.id.rl_landscape);
        rlVideoUpdate = (RelativeLayout) findViewById(R.id.rl_update_view);

        videoCollectionExit = (ImageView) findViewById(R.id.video_collection_exit);
        videoCollectionLight = (ImageView) findViewById(R.id.video_collection_light);
        videoCollectionChange = (ImageView) findViewById(R.id.video_collection_change_type);
        videoCollectionCapture = (ImageView) findViewById(R.id.video_collection_capture);
        videoCollectionVideo = (ImageView) findViewById(R.id.video_collection_video);
        showPicView = (ImageView) findViewById(R.id.show_view);
        videoUpdateCancel = (ImageView) findViewById(R.id.video_collection_update_cancel);
        videoUpdate = (ImageView) findViewById(R.id.video_collection_update);
        videoCollectionIsVidideoImg = (ImageView) findViewById(R.id.video_collection_is_videoplay);
        showVideoViewSurface = (SurfaceView) findViewById(R.id.video_surfaceview);
        recordTimeTxt = (Chronometer) findViewById(R.id.text_recorder_time);
        // The base is still the time the chronometer was created, so h is normally 0 and the
        // format becomes "00:%s"; it is set once here and never advances.
        int h = (int) ((SystemClock.elapsedRealtime() - recordTimeTxt.getBase()) / 1000 / 60);
        recordTimeTxt.setFormat("0" + String.valueOf(h) + ":%s");
        recordTimeTxt.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Under an hour the format shows, for example, 00:05:07; from an hour on, the text
                // is rewritten as HH:MM:SS, so s = 3725 gives 01:02:05.
                long s = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                if (s >= 3600) {
                    chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
                }
            }
        });

        videoCollectionTalk = (ImageView) findViewById(R.id.video_collection_talk);
        imgEndTalk = (ImageView) findViewById(R.id.img_video_collection_end_talk);
        rlVideoCollectionTalk = (RelativeLayout) findViewById(R.id.rl_video_collection_talk);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void addListener() {
        videoCollectionExit.setOnClickListener(this);
        videoCollectionLight.setOnClickListener(this);
        videoCollectionCapture.setOnClickListener(this);
        videoCollectionVideo.setOnClickListener(this);
        videoCollectionChange.setOnClickListener(this);
        videoUpdate.setOnClickListener(this);
        videoUpdateCancel.setOnClickListener(this);
        videoCollectionIsVidideoImg.setOnClickListener(this);
        // The talk button gets a touch listener, so both press and release reach onTouch.
        videoCollectionTalk.setOnTouchListener(this);
        imgEndTalk.setOnClickListener(this);
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setCollectionView(int tag) {
        // Tag 0 shows the landscape control bar; any other value hides it.
        rlLandscape.setVisibility(tag == 0 ? View.VISIBLE : View.GONE);
    }

    public void showUploadPicView(String path, boolean isShow) {
        if (isShow) {
            showPicView.setVisibility(View.VISIBLE);
            // Both Glide caches are skipped, so a file rewritten at the same path is loaded afresh
            // each time.
            Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(showPicView);
            setOtherViewState(true);
        } else {
            showPicView.setVisibility(View.GONE);
            setOtherViewState(false);
        }
    }

    public void setViewLayoutParams(int width, int height) {
        ViewGroup.LayoutParams p = surfaceView.getLayoutParams();
        // setLayoutParams is called only when the size differs, which avoids a layout request for
        // an unchanged size; all three views get the same size.
        if (p.height != height || p.width != width) {
            p.width = width;
            p.height = height;
            surfaceView.setLayoutParams(p);
        }

        ViewGroup.LayoutParams p2 = showPicView.getLayoutParams();
        if (p2.height != height || p2.width != width) {
            p2.width = width;
            p2.height = height;
            showPicView.setLayoutParams(p2);
        }

        ViewGroup.LayoutParams p3 = showVideoViewSurface.getLayoutParams();
        if (p3.height != height || p3.width != width) {
            p3.width = width;
            p3.height = height;
            showVideoViewSurface.setLayoutParams(p3);
        }
    }

    public void startTime() {
        recordTimeTxt.start();
        // The base is reset after start so the display counts from zero.
        resertTime();
    }

    public void stopTime() {
        recordTimeTxt.stop();
    }

    public void resertTime() {
        recordTimeTxt.setBase(SystemClock.elapsedRealtime());
    }

    public void setIsVideoImage(boolean isVideo) {
        // true shows the play-state button; false removes it from the layout with GONE.
        videoCollectionIsVidideoImg.setVisibility(isVideo ? VISIBLE : View.GONE);
    }

    public void setRecordTimeState(boolean isVisable) {
        recordTimeTxt.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    public void showUploadVideoView(boolean isshow) {
        // The clip surface and the photo view are shown one at a time.
        if (isshow) {
            showVideoViewSurface.setVisibility(View.VISIBLE);
            showPicView.setVisibility(View.GONE);
        } else {
            showVideoViewSurface.setVisibility(View.GONE);
            showPicView.setVisibility(View.VISIBLE);
        }
    }

    public void setOtherViewState(boolean issVisible) {
        // true hides the capture bar and flash button, shows the upload bar and resets the flash
        // icon and flag through setLight without telling the delegate; false restores the capture
        // controls.
        if (issVisible) {
            rlLandscape.setVisibility(View.GONE);
            rlVideoUpdate.setVisibility(View.VISIBLE);
            videoCollectionLight.setVisibility(View.INVISIBLE);
            setLight(false);
        } else {
            rlLandscape.setVisibility(View.VISIBLE);
            rlVideoUpdate.setVisibility(View.GONE);
            videoCollectionLight.setVisibility(View.VISIBLE);

        }
    }

    public void setCameraSurfaceState() {
        // Removing and re-adding puts the surface last among rl_suf's children and makes its
        // surface be destroyed and created again.
        rl_suf.removeView(surfaceView);
        rl_suf.addView(surfaceView);
    }

    /**
     * 设置视频播放状态
     *
     * @param isPlay
     */
    public void setVideoPlayState(boolean isPlay) {
        // The state is also stored in isPlay for the host to read.
        if (isPlay) {
            videoCollectionIsVidideoImg.setImageResource(R.drawable.video_collection_playstate_pause);
            this.isPlay = true;
        } else {
            videoCollectionIsVidideoImg.setImageResource(R.drawable.img_filemanage_videosign);
            this.isPlay = false;
        }
    }

    /**
     * 关闭对讲操作
     */
    public void closeTalk() {
        // INVISIBLE keeps the panel's space in the layout.
        rlVideoCollectionTalk.setVisibility(View.INVISIBLE);
    }

    public void setRecordState(boolean issstart) {
        // true sets the pause-style background on the record button; false sets the normal one.
        if (issstart) {
            videoCollectionVideo.setBackgroundResource(R.mipmap.video_collection_video_pause);
        } else {
            videoCollectionVideo.setBackgroundResource(R.mipmap.video_collection_video);
        }
    }

    public void setLight(boolean issOpen) {
        // Only the icon and lightFlag change here; the delegate is not told.
        if (issOpen) {
            videoCollectionLight.setBackgroundResource(R.mipmap.video_collection_light_press);
            lightFlag = true;
        } else {
            videoCollectionLight.setBackgroundResource(R.mipmap.video_collection_light);
            lightFlag = false;
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Each branch matches one button registered in addListener.
        int id = v.getId();
        /*
         * 退出视频采集界面 停止查看视频/ 拍照
         * 1.如果当前是查看视频状态，则需要调停止操作接口
         * 2.如果当前是拍照查看，则需要将预览界面关闭
         * 3.如果只是处于开启视频采集状态，则关闭界面
         * */
        if (id == R.id.video_collection_exit) {
            //如果当前是视频采集状态
            if (isVideo) {
                // After onClickStopPlay, the clip and photo previews and the upload bar are
                // hidden, the timer is reset, and isVideo is cleared.
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) this.delegate).onClickStopPlay();
                }
                //show录制按钮
                setRecordTimeState(true);
                setRecordState(false);
                showUploadVideoView(false);
                setIsVideoImage(false);
                // Passing null loads nothing; the call hides the photo view and runs
                // setOtherViewState(false).
                showUploadPicView(null, false);
                resertTime();
                //显示其他顶部组件
                setOtherViewState(false);
                isVideo = false;
                //如果当前是拍摄照片状态
            } else if (isPicture) {
                //显示拍照，录制按钮
                showUploadPicView(null, false);
                isPicture = false;
            } else {
                // Exit reaches onClickBack only when neither record mode nor a photo preview is
                // active.
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) this.delegate).onClickBack();
                }
            }
        /*
         * 开关闪光灯
         * */
        } else if (id == R.id.video_collection_light) {
            //now light state is open
            if (lightFlag) {
                // lightFlag is flipped and the delegate is told, but the icon is left to setLight.
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) this.delegate).onClickLight(false);
                }
                lightFlag = false;
            } else {
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) this.delegate).onClickLight(true);
                }
                lightFlag = true;
            }
        /*
         * 拍照
         * */
        } else if (id == R.id.video_collection_capture) {
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) this.delegate).onClickCapture();
            }
            // Set after onClickCapture, so a later exit or cancel closes the photo preview instead
            // of leaving the screen.
            isPicture = true;
        /*
         * 切换拍照、录制
         * 1.录制状态下无法切换
         * 2.切换至录制模式，则显示开始录制按钮
         * 3.切换至拍照模式，则显示拍照按钮
         * */
        } else if (id == R.id.video_collection_change_type) {
            //now change type video
            if (isVideo) {
                //判断当前如果存在录制情况下，则禁止切换模式
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    // Switching is refused while the delegate reports a recording; with no
                    // delegate of this type the check is skipped.
                    if (((MfrmVideoCollectionViewDelegate) this.delegate).getRecordState()) {
                        T.showShort(context,R.string.please_stop_record);
                        return;
                    }
                }
                // Switching to photo mode hides the record button, hides and resets the timer, and
                // asks the delegate to stop recording.
                videoCollectionChange.setImageResource(R.drawable.video_collection_change_video);
                videoCollectionVideo.setVisibility(View.GONE);
                videoCollectionCapture.setVisibility(View.VISIBLE);
                setRecordTimeState(false);
                stopTime();
                resertTime();
                setRecordState(false);
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) this.delegate).onClickStopRecord();
                }
                isVideo = false;
            } else {
                //当前已经是被被采集，则显示录制按钮
                videoCollectionChange.setImageResource(R.drawable.video_collection_change_capture);
                videoCollectionVideo.setVisibility(View.VISIBLE);
                videoCollectionCapture.setVisibility(View.GONE);
                setRecordTimeState(true);
                isVideo = true;
            }
        /*
         * 开始录制
         * */
        } else if (id == R.id.video_collection_video) {
            //now video state
            isVideo = true;
            // isVideo is already set here, so it holds even if no delegate handles onClickRecord.
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) this.delegate).onClickRecord();
            }
        /*
         * 处于录制状态下，点击上传，取消按钮
         * 1.如果当前是视频采集状态，则需要调停止操作接口
         * 2.如果当前是拍照查看，则需要将预览界面关闭
         * */
        } else if (id == R.id.video_collection_update_cancel) {
            //如果当前是视频采集状态
            if (isVideo) {
                // Unlike exit, cancel keeps isVideo set, so the screen stays in record mode.
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) this.delegate).onClickStopPlay();
                }
                //show录制按钮
                setRecordTimeState(true);
                setRecordState(false);
                showUploadVideoView(false);
                setIsVideoImage(false);
                showUploadPicView(null, false);
                resertTime();
            } else {
                showUploadPicView(null, false);
                isPicture = false;
            }
        /*
         * 处于录制状态下，点击上传，取消按钮
         * */
        } else if (id == R.id.video_collection_update) {
            // isVideo is passed so the delegate can tell a clip upload from a photo upload.
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) this.delegate).onClickUpdate(isVideo);
            }
        } else if (id == R.id.video_collection_is_videoplay) {
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) this.delegate).onClickPlayPause();
            }
        } else if (id == R.id.img_video_collection_end_talk) {
            // End-talk is a plain click, separate from the press-and-hold talk button.
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) this.delegate).onClickEndTalk();
            }
        }
    }

    public void updateTime(String str) {
        // While the chronometer runs, its next tick rewrites this text.
        recordTimeTxt.setText(str);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With talk disabled, every touch is consumed and ignored.
        if (talkFlag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (v.getId() == R.id.video_collection_talk) {
                        if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                            ((MfrmVideoCollectionViewDelegate) this.delegate).onLongClickTalk(true);
                            videoCollectionTalk.setBackgroundResource(R.drawable.vidieo_collection_talk_hover);
                            // break leads to return true; consuming ACTION_DOWN is what lets the
                            // later ACTION_UP or ACTION_CANCEL reach this listener.
                            break;
                        }
                    }
                    // Without a delegate of this type, the press is not consumed.
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (v.getId() == R.id.video_collection_talk) {
                        // Release and cancel both end the talk and restore the normal icon.
                        if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                            ((MfrmVideoCollectionViewDelegate) this.delegate).onLongClickTalk(false);
                            videoCollectionTalk.setBackgroundResource(R.drawable.vidieo_collection_talk);
                            break;
                        }
                    }
                    return false;
                }
                default:
                    // Other actions, such as moves, return false.
                    return false;
            }
            return true;
        }
        return true;
    }

    /**
     * The host implements these callbacks; onLongClickTalk gets true on press and false on release
     * or cancel, and getRecordState is checked before a switch out of record mode.
     */
    public interface MfrmVideoCollectionViewDelegate {
        void onClickBack();

        void onClickRecord();

        void onClickUpdate(boolean isVideo);

        void onClickLight(boolean isOpen);

        void onClickCapture();

        void onClickStopRecord();

        boolean getRecordState();

        void onClickStopPlay();

        void onClickPlayPause();

        void onLongClickTalk(boolean isDown);

        void onClickEndTalk();
    }

    public void setTalkFlag(boolean talkFlag) {
        this.talkFlag = talkFlag;
        // The panel is shown for either value passed; closeTalk hides it but leaves talkFlag
        // unchanged.
        rlVideoCollectionTalk.setVisibility(View.VISIBLE);
    }

}
