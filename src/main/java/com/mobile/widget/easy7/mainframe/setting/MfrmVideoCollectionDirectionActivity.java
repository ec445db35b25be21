package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;

import com.mobile.widget.easy7.R;

/**
 * Picks the video-collection direction: result code 1 for portrait, 2 for landscape.
 */
public class MfrmVideoCollectionDirectionActivity extends MfrmSettingSelectActivity {

    @Override
    protected int getTitleRes() {
        return R.string.e7_setting_video_direction_title;
    }

    @Override
    protected String[] getOptions() {
        return new String[]{getString(R.string.video_collection_direction_portrait),
                getString(R.string.video_collection_direction_landscape)};
    }

    @Override
    protected int fillResult(int position, Intent data) {
        return position + 1;
    }
}
