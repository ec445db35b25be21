package com.mobile.support.common.widget.imagebrowserlibrary;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏大图浏览页：左右翻页，双指缩放，点击图片关闭。
 * 设置来自 MNImageBrowser.show 保存的 ImageBrowserConfig。
 */
public class MNImageBrowserActivity extends Activity {

    private ImageBrowserConfig config;
    private ViewPager viewPager;
    private TextView numberIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = MNImageBrowser.getImageBrowserConfig();
        if (config.getScreenOrientationType() == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (config.isFullScreenMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        numberIndicator = new TextView(this);
        numberIndicator.setTextColor(Color.WHITE);
        numberIndicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        indicatorParams.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(numberIndicator, indicatorParams);
        boolean showNumber = !config.isIndicatorHide() && config.getIndicatorType() == ImageBrowserConfig.IndicatorType.Indicator_Number;
        numberIndicator.setVisibility(showNumber ? View.VISIBLE : View.GONE);
        setContentView(root);

        final List<String> images = config.getImageList();
        viewPager.setAdapter(new ImagePagerAdapter(images));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
                if (config.getOnPageChangeListener() != null) {
                    config.getOnPageChangeListener().onPageSelected(position);
                }
            }
        });
        int position = Math.max(0, Math.min(config.getPosition(), images.size() - 1));
        viewPager.setCurrentItem(position, false);
        showNumber(position);
    }

    private void showNumber(int position) {
        numberIndicator.setText((position + 1) + "/" + config.getImageList().size());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, config.getActivityExitAnime());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private final List<String> images;

        ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            PhotoView photoView = new PhotoView(container.getContext());
            page.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = new ProgressBar(container.getContext());
            page.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            if (config.getImageEngine() != null) {
                config.getImageEngine().loadImage(container.getContext(), images.get(position), photoView, progressBar);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
