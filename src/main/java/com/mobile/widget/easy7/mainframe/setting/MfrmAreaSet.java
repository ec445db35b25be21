/*
 * Activity for choosing one of three areas and saving the choice through AreaUtils. On create it
 * finds the views and registers this activity as click listener on the back icon, the submit row,
 * each radio button and the row around each button. It then checks the button that matches the
 * area AreaUtils currently returns. A click on a button or its row checks that button and unchecks
 * the other two in code. Nothing is saved until the submit row is tapped; back closes the screen
 * without saving.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.mobile.support.common.util.AreaUtils;
import com.mobile.widget.easy7.R;

public class MfrmAreaSet extends Activity implements View.OnClickListener {

    private ImageView img_activity_area_back;
    private LinearLayout layout_activity_area_submit;
    private RadioButton radio_activity_area_china;
    private RadioButton radio_activity_area_amarica;
    private RadioButton radio_activity_area_europe;
    private RelativeLayout radioButtonChinaRl;
    private RelativeLayout radioButtonAmaricaRl;
    private RelativeLayout radioButtonEuropeRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfrm_area_set);
        // init must run first, because addListener and initData use the fields it fills.
        init();
        addListener();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        img_activity_area_back = (ImageView) findViewById(R.id.img_activity_area_back);
        layout_activity_area_submit = (LinearLayout) findViewById(R.id.layout_activity_area_submit);
        radio_activity_area_china = (RadioButton) findViewById(R.id.radio_activity_area_china);
        radio_activity_area_amarica = (RadioButton) findViewById(R.id.radio_activity_area_amarica);
        radio_activity_area_europe = (RadioButton) findViewById(R.id.radio_activity_area_europe);

        radioButtonChinaRl = (RelativeLayout) findViewById(R.id.rl_activity_area_china);
        radioButtonAmaricaRl = (RelativeLayout) findViewById(R.id.rl_activity_area_amarica);
        radioButtonEuropeRl = (RelativeLayout) findViewById(R.id.rl_activity_area_europe);
    }

    private void addListener() {
        img_activity_area_back.setOnClickListener(this);
        layout_activity_area_submit.setOnClickListener(this);
        radio_activity_area_china.setOnClickListener(this);
        radio_activity_area_amarica.setOnClickListener(this);
        radio_activity_area_europe.setOnClickListener(this);

        radioButtonChinaRl.setOnClickListener(this);
        radioButtonAmaricaRl.setOnClickListener(this);
        radioButtonEuropeRl.setOnClickListener(this);
    }

    // Area codes: 1 = China, 2 = America, 4 = Europe
    private void initData() {
        int area = AreaUtils.getArea(this);
        switch (area) {
            case AreaUtils.AREA_CHINA:
                radio_activity_area_china.setChecked(true);
                break;

            case AreaUtils.AREA_AMARICA:
                radio_activity_area_amarica.setChecked(true);
                break;

            case AreaUtils.AREA_EUROPE:
                radio_activity_area_europe.setChecked(true);
                break;

            // A stored area that matches none of the three constants leaves every button
            // unchecked.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_activity_area_back:
                finish();
                break;

            // A click on the row around a button is handled exactly like a click on the button
            // itself.
            case R.id.rl_activity_area_china:
            case R.id.radio_activity_area_china:
                radio_activity_area_china.setChecked(true);
                radio_activity_area_amarica.setChecked(false);
                radio_activity_area_europe.setChecked(false);
                break;

            case R.id.rl_activity_area_amarica:
            case R.id.radio_activity_area_amarica:
                radio_activity_area_china.setChecked(false);
                radio_activity_area_amarica.setChecked(true);
                radio_activity_area_europe.setChecked(false);
                break;

            // Each of the three cases sets all three buttons, so after any of them exactly one
            // button is checked.
            case R.id.rl_activity_area_europe:
            case R.id.radio_activity_area_europe:
                radio_activity_area_china.setChecked(false);
                radio_activity_area_amarica.setChecked(false);
                radio_activity_area_europe.setChecked(true);
                break;

            case R.id.layout_activity_area_submit:
                // When no button is checked, which can happen if the stored area was unknown and
                // the user picked nothing, no area is saved, but openNotice still runs and the
                // screen still closes.
                if (radio_activity_area_china.isChecked()) {
                    AreaUtils.setArea(this, AreaUtils.AREA_CHINA);
                } else if (radio_activity_area_amarica.isChecked()) {
                    AreaUtils.setArea(this, AreaUtils.AREA_AMARICA);
                } else if (radio_activity_area_europe.isChecked()) {
                    AreaUtils.setArea(this, AreaUtils.AREA_EUROPE);
                }

                AreaUtils.openNotice(this);

                this.finish();
                break;

            default:
                break;
        }
    }

}
