package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;

import com.mobile.widget.easy7.R;

/**
 * Picks the video-collection resolution: HD 2001, SD 2002 or the default 2003, as the result code
 * and under VideoCollectionHD / VideoCollectionSD / VideoCollectionFD.
 */
public class MfrmVideoCollectionSelectActivity extends MfrmSettingSelectActivity {

    private static final String[] KEYS = {"VideoCollectionHD", "VideoCollectionSD", "VideoCollectionFD"};

    @Override
    protected int getTitleRes() {
        return R.string.e7_setting_video_collection_title;
    }

    @Override
    protected String[] getOptions() {
        return new String[]{getString(R.string.video_collection_hd), getString(R.string.video_collection_sd),
                getString(R.string.video_collection_default)};
    }

    @Override
    protected int fillResult(int position, Intent data) {
        data.putExtra(KEYS[position], 2001 + position);
        return 2001 + position;
    }
}
