// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer): remembers the
// application context, which BitmapDescriptorFactory uses to load resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
