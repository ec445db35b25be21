package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;

import com.mobile.widget.easy7.R;

/**
 * Picks the video-collection quality: HD 3001 or SD 3002, as the result code and under
 * VideoCollectionDefultHD / VideoCollectionDefultSD.
 */
public class MfrmVideoCollectionDefultSelectActivity extends MfrmSettingSelectActivity {

    private static final String[] KEYS = {"VideoCollectionDefultHD", "VideoCollectionDefultSD"};

    @Override
    protected int getTitleRes() {
        return R.string.e7_setting_video_quality_title;
    }

    @Override
    protected String[] getOptions() {
        return new String[]{getString(R.string.video_collection_hd), getString(R.string.video_collection_sd)};
    }

    @Override
    protected int fillResult(int position, Intent data) {
        data.putExtra(KEYS[position], 3001 + position);
        return 3001 + position;
    }
}
