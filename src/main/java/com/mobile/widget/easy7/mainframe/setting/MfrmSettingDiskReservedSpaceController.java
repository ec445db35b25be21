package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;

import com.mobile.widget.easy7.R;

/**
 * Picks the disk space kept free (50M, 100M, 200M, 500M, 1G): result codes 5-9 with the label
 * under diskReservedPaceOne..diskReservedPaceFive.
 */
public class MfrmSettingDiskReservedSpaceController extends MfrmSettingSelectActivity {

    private static final String[] KEYS = {"diskReservedPaceOne", "diskReservedPaceTwo", "diskReservedPaceThree",
            "diskReservedPaceFour", "diskReservedPaceFive"};
    private static final String[] OPTIONS = {"50M", "100M", "200M", "500M", "1G"};

    @Override
    protected int getTitleRes() {
        return R.string.e7_setting_disk_reserved_title;
    }

    @Override
    protected String[] getOptions() {
        return OPTIONS;
    }

    @Override
    protected int fillResult(int position, Intent data) {
        data.putExtra(KEYS[position], OPTIONS[position]);
        return position + 5;
    }
}
