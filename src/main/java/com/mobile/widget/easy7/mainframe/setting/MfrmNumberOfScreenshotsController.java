package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;

import com.mobile.widget.easy7.R;

/**
 * Picks how many pictures one snapshot takes (1-4): result code n with the label under
 * screenshotsOne..screenshotsFour.
 */
public class MfrmNumberOfScreenshotsController extends MfrmSettingSelectActivity {

    private static final String[] KEYS = {"screenshotsOne", "screenshotsTwo", "screenshotsThree", "screenshotsFour"};
    private static final String[] OPTIONS = {"1", "2", "3", "4"};

    @Override
    protected int getTitleRes() {
        return R.string.e7_setting_screenshots_title;
    }

    @Override
    protected String[] getOptions() {
        return OPTIONS;
    }

    @Override
    protected int fillResult(int position, Intent data) {
        data.putExtra(KEYS[position], OPTIONS[position]);
        return position + 1;
    }
}
