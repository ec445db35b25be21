package com.mobile.wiget.util;

import java.util.UUID;

public class CommonUtil {

    /**
     * @return a new random id without dashes
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
