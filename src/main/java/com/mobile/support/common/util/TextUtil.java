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

    /**
     * The part of a web address from the first "/" after its host, e.g. "http://h:7000/a/b.jpg"
     * gives "/a/b.jpg"; without "://" it is the part from the first "/". No such "/" gives "".
     */
    public static String urlPath(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf("/", scheme == -1 ? 0 : scheme + 3);
        return slash == -1 ? "" : url.substring(slash);
    }
}
