// Stand-in for the native business layer's JNI entry (com.mobile.jni): asks the in-memory
// BusinessController stand-in about its live streams.
package com.mobile.jni;

import com.mobile.wiget.business.BusinessController;

public class BusinessJNIAPI {
    private static BusinessJNIAPI instance;

    public static synchronized BusinessJNIAPI GetInstance() {
        if (instance == null) {
            instance = new BusinessJNIAPI();
        }
        return instance;
    }

    /** Bytes per second received on a live stream: -1 for an unknown fd, 0 as the stand-in sends no frames. */
    public int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd) {
        return BusinessController.getInstance().getRealplayRxBytesPerSec(playFd);
    }
}
