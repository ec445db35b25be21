package com.mobile.support.common.util;

/**
 * 字符串工具
 */
public class TextUtil {

    /**
     * null或长度为0时为空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
