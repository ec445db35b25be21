/*
 * Shows one of three bundled HTML documents (user agreement, privacy statement or log-out help) in
 * a WebView under a matching title, with a back button that closes the screen. The integer extra
 * "tag" is read in getBundleData and drives both initTitle and loadLocalHtml. initUrl picks the
 * Chinese or English asset set from the device locale just before each load.
 */
package com.mobile.widget.easy7.mainframe.authority;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

@Route(path = "/lunchmodule/protocol/LoadHtmlActivity")
public class LoadHtmlActivity extends BaseController implements View.OnClickListener{

    private static final int TAG_USER_AGREEMENT = 0;
    private static final int TAG_PRIVACY_STATEMENT = 1;
    private static final int TAG_LOG_OUT = 2;

    private RelativeLayout backL;
    public WebView mWebView;
    private TextView textTitle;

    private String userUrl;
    private String privacyUrl;
    private String logOutUrl;

    private int tag;

    @Override
    protected void getBundleData() {
        // A missing extra falls back to 0, the user agreement.
        tag = getIntent().getIntExtra("tag", TAG_USER_AGREEMENT);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before initView, since initView looks up its views with
        // findViewById.
        this.setContentView(R.layout.activity_load_html);
        initView();
        addListener();
    }

    protected void addListener() {
        backL.setOnClickListener(this);
    }

    protected void initView() {
        backL = (RelativeLayout) findViewById(R.id.rl_back);
        textTitle = (TextView) findViewById(R.id.text_title);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);//设置webview支持javascript
        mWebView.getSettings().setDefaultFontSize(15);//设置webview字体大小
        mWebView.getSettings().setSupportZoom(true);//设置webview支持缩放
        mWebView.setHorizontalScrollBarEnabled(false);//设置friome不显示水平滚动条
        mWebView.setVerticalScrollBarEnabled(false);//设置friome不显示垂直滚动条
        // Both calls read the tag field; if getBundleData has not stored a value, the field's
        // default 0 selects the user agreement.
        initTitle(tag);
        loadLocalHtml(tag);
    }

    /**
     * 根据标志来设置标题
     */
    public void initTitle(int tag) {
        // Unknown tags fall to default and leave the layout's own title text.
        switch (tag) {
            case TAG_USER_AGREEMENT:
                textTitle.setText(R.string.mine_about_user_agreement);
                break;
            case TAG_PRIVACY_STATEMENT:
                textTitle.setText(R.string.mine_about_privacy_statement);
                break;
            case TAG_LOG_OUT:
                textTitle.setText(R.string.mine_about_privacy_log_out);
                break;
            default:
                break;
        }
    }

    /**
     * 加载自定义的html内容
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadLocalHtml(int tag) {
        // The URLs are refreshed on every load, so they follow the locale in effect at that
        // moment; an unknown tag loads nothing and leaves the WebView empty.
        switch (tag) {
            case TAG_USER_AGREEMENT:
                if (mWebView != null) {
                    initUrl();
                    mWebView.loadUrl(userUrl);
                }
                break;
            case TAG_PRIVACY_STATEMENT:
                if (mWebView != null) {
                    initUrl();
                    mWebView.loadUrl(privacyUrl);
                }
                break;
            case TAG_LOG_OUT:
                if (mWebView != null) {
                    initUrl();
                    mWebView.loadUrl(logOutUrl);
                }
                break;
            default:
                break;
        }
    }

    private void initUrl() {
        // Only the country code "CN" selects the Chinese assets; any other code, such as "US", or
        // an empty country selects the English ones.
        String country = getResources().getConfiguration().locale.getCountry();
        if (country.equals("CN")) {
            userUrl = "file:///android_asset/helpAbout/html/user_agreement_cn.html";
            privacyUrl = "file:///android_asset/helpAbout/html/privacy_statement_cn.html";
            // The Chinese log-out page has no _cn suffix, unlike the other two Chinese files.
            logOutUrl = "file:///android_asset/helpAbout/html/help_log_out.html";
        } else {
            userUrl = "file:///android_asset/helpAbout/html/user_agreement_en.html";
            privacyUrl = "file:///android_asset/helpAbout/html/privacy_statement_en.html";
            logOutUrl = "file:///android_asset/helpAbout/html/help_log_out_en.html";
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Empty: this screen does not react to notifications passed through these BaseController
     * callbacks.
     */
    @Override
    public void MainNotifyFun(int notifyID, int param1, String param2, int param3, Object param4) {

    }

    @Override
    public void MessageNotify(int notifyID, String strEditInfo, int strInfoStyle, int pId) {

    }
}
