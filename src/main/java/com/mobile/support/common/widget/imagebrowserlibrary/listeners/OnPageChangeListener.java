package com.mobile.support.common.widget.imagebrowserlibrary.listeners;

/**
 * 大图浏览翻页监听
 */
public interface OnPageChangeListener {

    /**
     * @param position 当前显示的图片下标（从0开始）
     */
    void onPageSelected(int position);
}
