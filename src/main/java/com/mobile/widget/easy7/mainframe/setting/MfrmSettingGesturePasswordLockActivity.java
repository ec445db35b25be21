package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.widget.easy7.R;

/**
 * Sets the gesture password: the pattern is drawn twice and, when both agree, saved in the
 * "pattern" preferences that MfrmGesturePasswordUnLockActivity checks. Patterns of fewer than three
 * points are refused, as on the unlock screen.
 */
public class MfrmSettingGesturePasswordLockActivity extends Activity implements LockView.CallBack, View.OnClickListener {

    private LockView lockView;
    private TextView tipText;
    private String firstPattern;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_gesture_password_easy7);
        lockView = (LockView) findViewById(R.id.lock_view_setting);
        tipText = (TextView) findViewById(R.id.txt_setting_gesture_tip);
        ImageView back = (ImageView) findViewById(R.id.img_setting_gesture_back);
        lockView.setCallBack(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onFinish(String pattern) {
        if (pattern.length() < 3) {
            lockView.setError();
            Toast.makeText(this, R.string.setting_gesture_password_toasttip, Toast.LENGTH_SHORT).show();
        } else if (firstPattern == null) {
            firstPattern = pattern;
            tipText.setText(R.string.e7_setting_gesture_draw_again);
        } else if (firstPattern.equals(pattern)) {
            SharedPreferences.Editor editor = getSharedPreferences("pattern", MODE_PRIVATE).edit();
            editor.putString("pattern", pattern).apply();
            Toast.makeText(this, R.string.e7_setting_gesture_saved, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
            return;
        } else {
            firstPattern = null;
            lockView.setError();
            tipText.setText(R.string.e7_setting_gesture_not_match);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lockView.resetView();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_setting_gesture_back) {
            finish();
        }
    }
}
