package com.mobile.support.common.widget.imagebrowserlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.support.common.widget.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.mobile.support.common.widget.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

/**
 * 大图浏览入口：MNImageBrowser.with(context).setXxx(...).show(view) 打开全屏浏览页 MNImageBrowserActivity。
 * 设置（含监听器）保存在静态字段中，浏览页从这里读取；同一时间只有一个浏览页。
 */
public class MNImageBrowser {

    private static ImageBrowserConfig imageBrowserConfig = new ImageBrowserConfig();

    private final Context context;
    private final ImageBrowserConfig config = new ImageBrowserConfig();

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    /**
     * 当前（最近一次打开的）浏览页的图片列表
     */
    public static ArrayList<String> getImageList() {
        return imageBrowserConfig.getImageList();
    }

    static ImageBrowserConfig getImageBrowserConfig() {
        return imageBrowserConfig;
    }

    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType transformType) {
        config.setTransformType(transformType);
        return this;
    }

    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType indicatorType) {
        config.setIndicatorType(indicatorType);
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean indicatorHide) {
        config.setIndicatorHide(indicatorHide);
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        config.setPosition(position);
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        config.setImageEngine(imageEngine);
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        config.setImageList(imageList);
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType screenOrientationType) {
        config.setScreenOrientationType(screenOrientationType);
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        config.setOnPageChangeListener(onPageChangeListener);
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreenMode) {
        config.setFullScreenMode(fullScreenMode);
        return this;
    }

    public MNImageBrowser setActivityOpenAnime(int activityOpenAnime) {
        config.setActivityOpenAnime(activityOpenAnime);
        return this;
    }

    public MNImageBrowser setActivityExitAnime(int activityExitAnime) {
        config.setActivityExitAnime(activityExitAnime);
        return this;
    }

    /**
     * 打开浏览页。图片列表为空时不打开。
     *
     * @param view 被点击的小图
     */
    public void show(View view) {
        if (config.getImageList().isEmpty()) {
            return;
        }
        imageBrowserConfig = config;
        Intent intent = new Intent(context, MNImageBrowserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(config.getActivityOpenAnime(), 0);
        }
    }
}
