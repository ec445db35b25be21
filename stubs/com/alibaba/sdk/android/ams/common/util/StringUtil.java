// Stand-in for the Aliyun SDK's string helper (com.alibaba.sdk.android.ams.common.util.StringUtil).
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {
    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
