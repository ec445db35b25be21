/*
 * Extends WebView. When inflated from XML through the two-argument constructor, it adds a thin
 * green progress bar at the top, enables JavaScript and installs a plain WebViewClient. It also
 * installs its own chrome client, which drives the bar and reports page titles containing "404" or
 * "500" to an optional delegate. The other two constructors skip all of this setup, so progressbar
 * stays null if one of them is used.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.mobile.widget.easy7.R;

@SuppressLint("SetJavaScriptEnabled")
public class TinyWebView extends WebView {

    private ProgressBar progressbar;
    private TinyWebViewDelegate delegate;

    public void setDelegate(TinyWebViewDelegate delegate) {
        this.delegate = delegate;
    }

    public TinyWebView(Context context) {
        super(context);
    }

    public TinyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TinyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
        openJavaScript();
        // With a WebViewClient set, links that are followed load inside this view instead of being
        // handed to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    private void initProgressBar(Context context) {
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so the bar gets absolute params at position 0,0, full
        // width and 3dp tall.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, dp2px(context, 3), 0, 0));
        // A horizontal ClipDrawable anchored at the left shows its color in proportion to its
        // level, so the progress appears as a green band that grows to the right.
        Drawable drawable = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.pt_color_green)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
    }

    private void openJavaScript() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public int dp2px(Context context, float dpValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float scale = displayMetrics.density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 2.0 gives 6.5, which becomes 6.
        return (int) (dpValue * scale + 0.5f);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100 and reappears on any lower value, so each new page load shows
            // it again.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only the title text is checked, so any title containing "404" or "500", such as "Top
            // 500", also counts as an error. Nothing is reported when no delegate is set.
            if (title.contains("404")||title.contains("500")){
                if(delegate!=null)
                    delegate.onReceivedError();
            }
        }
    }

    public interface TinyWebViewDelegate {
        void onReceivedError();
    }
}
