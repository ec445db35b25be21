package com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * 标题 View（须是 android.view.View）：选中与取消选中时改变样式
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
