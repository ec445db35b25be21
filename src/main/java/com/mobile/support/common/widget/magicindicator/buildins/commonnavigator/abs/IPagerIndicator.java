package com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 指示器 View（须是 android.view.View），铺满整个导航栏，随页面滑动绘制
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 各标题在导航栏中的位置，按下标排列
     */
    void onPositionDataProvide(List<Rect> titlePositions);
}
