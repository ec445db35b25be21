/*
 * Decouples image loading from any library: implementations load resUrl into imageView, given a
 * context and a progress view.
 */
package com.mobile.support.common.widget.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 加载图片的引擎（根据自己使用加载图片Api修改）
 */

public interface ImageEngine {

    void loadImage(Context context, String resUrl, ImageView imageView, View progressBar);
}
