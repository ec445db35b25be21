package com.mobile.widget.easy7.mainframe.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mobile.widget.easy7.R;

/**
 * The user manual, opened from Help and about: a local html page under assets/helpAbout/html,
 * the Chinese one when the phone's country is CN (as LoadHtmlActivity picks its pages).
 */
public class ManualActivity extends Activity implements View.OnClickListener {

    static final String MANUAL_CN = "file:///android_asset/helpAbout/html/manual_cn.html";
    static final String MANUAL_EN = "file:///android_asset/helpAbout/html/manual_en.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_easy7);
        ImageView back = (ImageView) findViewById(R.id.img_manual_back);
        WebView webView = (WebView) findViewById(R.id.webview_manual);
        back.setOnClickListener(this);
        String country = getResources().getConfiguration().locale.getCountry();
        webView.loadUrl("CN".equals(country) ? MANUAL_CN : MANUAL_EN);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_manual_back) {
            finish();
        }
    }
}
