package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

/**
 * Gesture password menu, shown when a pattern is set: change it (draw a new one) or turn it off
 * (the pattern is removed from the "pattern" preferences).
 */
public class MfrmGesturePasswordLockMenuActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password_menu_easy7);
        ImageView back = (ImageView) findViewById(R.id.img_gesture_menu_back);
        TextView change = (TextView) findViewById(R.id.txt_gesture_menu_change);
        TextView close = (TextView) findViewById(R.id.txt_gesture_menu_close);
        back.setOnClickListener(this);
        change.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_gesture_menu_change) {
            startActivityForResult(new Intent(this, MfrmSettingGesturePasswordLockActivity.class), 0);
        } else if (id == R.id.txt_gesture_menu_close) {
            getSharedPreferences("pattern", MODE_PRIVATE).edit().remove("pattern").apply();
            finish();
        } else if (id == R.id.img_gesture_menu_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
