package com.mobile.support.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 启动闪屏：全屏显示extra "resId"的图片，2秒后关闭并返回RESULT_OK
 */
public class FlashActivity extends Activity {

    private static final long SHOW_TIME = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int resId = getIntent().getIntExtra("resId", 0);
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        setContentView(imageView);
        handler.postDelayed(finishRunnable, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }
}
