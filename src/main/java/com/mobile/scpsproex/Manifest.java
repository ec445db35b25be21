/*
 * Holds the app's own permission name strings as constants, so code can refer to each one through
 * a field instead of repeating the text.
 */
package com.mobile.scpsproex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mobile.scpsproex.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.mobile.scpsproex.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.mobile.scpsproex.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.mobile.scpsproex.permission.MIPUSH_RECEIVE";
    }
}
