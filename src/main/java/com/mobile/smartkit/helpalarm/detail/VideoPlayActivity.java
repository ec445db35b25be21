/*
 * A full-screen activity that plays one clue video with the JZVideo player. It takes the URL, name
 * and thumbnail from the ClueVideo sent in the "clueVideo" extra. The player's title text is
 * turned into a close button aligned to the end. It is hidden in landscape and shown in portrait.
 * The fullscreen system UI flag is set again on resume and on each configuration change. Playback
 * is released on pause and restarts only when the activity is created again.
 */
package com.mobile.smartkit.helpalarm.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.ClueVideo;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;

public class VideoPlayActivity extends BaseController implements View.OnClickListener {

    private RelativeLayout rootView;
    private JzvdStd jzvdStd;
    private String videoUrl;
    private String videoName;
    private Bitmap bitmap;

    @Override
    public void MainNotifyFun(int mainObject, int subObject, String resultHint, int result, Object obj) {

    }

    @Override
    public void MessageNotify(int msgId, String strMsg, int argv1, int argv2) {

    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if(intent == null)
            return;
        // Without the extra, videoUrl stays null and startPlay does nothing.
        ClueVideo clueVideo =  (ClueVideo)intent.getParcelableExtra("clueVideo");
        if(clueVideo == null) {
            return;
        }
        videoUrl = clueVideo.getVideoUrl();
        videoName = clueVideo.getVideoName();
        bitmap = clueVideo.getBitmap();
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_activity_video_play);
        // initViews must run first, because addListener and startPlay both use jzvdStd.
        initViews();
        addListener();
        startPlay();
    }

    private void startPlay() {
        if(!TextUtils.isEmpty(videoUrl)) {
            // The empty title leaves only the close icon in the title view.
            jzvdStd.setUp(videoUrl, "");
            jzvdStd.startVideo();
        }
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        jzvdStd = (JzvdStd) findViewById(R.id.jz_video);
        jzvdStd.replayTextView.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.smartkit_img_close);
        // The close icon is 16dp square and drawn at the title's start. Aligning the title to the
        // parent's end moves it to the far corner.
        drawable.setBounds(0, 0, DensityUtil.dip2px(this, 16), DensityUtil.dip2px(this, 16));
        jzvdStd.titleTextView.setCompoundDrawables(drawable,null,null,null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jzvdStd.titleTextView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        jzvdStd.titleTextView.setLayoutParams(layoutParams);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if(bitmap != null) {
            jzvdStd.thumbImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Landscape is assumed when the configuration says so or when the screen is wider than
        // tall. In that case the title and the battery/time bar are hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            jzvdStd.titleTextView.setVisibility(View.GONE);
            jzvdStd.batteryTimeLayout.setVisibility(View.GONE);

        } else if (newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            jzvdStd.titleTextView.setVisibility(View.VISIBLE);
            jzvdStd.batteryTimeLayout.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void addListener(){
        jzvdStd.titleTextView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The player takes the back press first, for example to leave its own fullscreen. The
        // activity closes only when the player does not.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This guards the case where onCreateFunc has not yet found rootView.
        if(rootView == null)
            return;
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released, so returning to this screen does not resume playback.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // Only the title view, which works as the close button, has this listener.
        if(v.getId() == jzvdStd.titleTextView.getId()) {
            finish();
        }
    }
}
