package com.mobile.support.common.loopview;

/**
 * 条目选中监听器
 */
public interface OnItemSelectedListener {
    /**
     * 返回选中项的下标（从0开始）
     *
     * @param index （从0开始）
     */
    void onItemSelected(int index);
}
