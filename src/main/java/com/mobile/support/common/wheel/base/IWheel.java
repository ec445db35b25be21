/*
 * Lets any item type supply the single text a wheel displays for it.
 */
package com.mobile.support.common.wheel.base;

public interface IWheel {
    /**
     * 获取滚轮展示数据
     */
    public String getShowText();
}
