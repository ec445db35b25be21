package com.mobile.support.common.util;

/**
 * 设备能力集拆分：能力串"1,0,1,1"(逗号分隔)按位置转为数组，
 * [0]监控视频 [1]监控对讲 [2]检查权限 [3]前端对讲
 */
public class AblitySplitUtils {

    /**
     * 空串返回空数组，非数字位置记为0
     */
    public static int[] getAblity(String ablity) {
        if (TextUtil.isEmpty(ablity)) {
            return new int[0];
        }
        String[] items = ablity.split(",");
        int[] result = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            try {
                result[i] = Integer.parseInt(items[i].trim());
            } catch (NumberFormatException e) {
                result[i] = 0;
            }
        }
        return result;
    }
}
