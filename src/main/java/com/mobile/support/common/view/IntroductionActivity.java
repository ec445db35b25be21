package com.mobile.support.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 首次启动的引导页：依次显示extra "resIds"的图片，点击翻到下一张，最后一张点击后返回RESULT_OK
 */
public class IntroductionActivity extends Activity implements View.OnClickListener {

    private int[] resIds;
    private int index = 0;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resIds = getIntent().getIntArrayExtra("resIds");
        if (resIds == null || resIds.length == 0) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        imageView.setImageResource(resIds[index]);
        setContentView(imageView);
    }

    @Override
    public void onClick(View v) {
        index++;
        if (index >= resIds.length) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        imageView.setImageResource(resIds[index]);
    }
}
