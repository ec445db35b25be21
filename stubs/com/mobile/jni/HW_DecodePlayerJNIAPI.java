// Stand-in for the native hardware-decode feeder's JNI entry (com.mobile.jni): no device library
// can be had here. It keeps, per handle, the controller and the buffers the Java players hand
// over; it feeds no frames into them.
package com.mobile.jni;

import java.util.HashMap;
import java.util.Map;

public class HW_DecodePlayerJNIAPI {
    private static HW_DecodePlayerJNIAPI instance;

    private final Map<Integer, Object> controllers = new HashMap<Integer, Object>();
    private final Map<Integer, byte[]> videoBuffers = new HashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> audioBuffers = new HashMap<Integer, byte[]>();

    public static synchronized HW_DecodePlayerJNIAPI GetInstance() {
        if (instance == null) {
            instance = new HW_DecodePlayerJNIAPI();
        }
        return instance;
    }

    public synchronized int registerPlayerController(int playerHandleId, String decType, Object controller) {
        if (controller == null) {
            return -1;
        }
        controllers.put(playerHandleId, controller);
        return 0;
    }

    public synchronized int setVideoPlayerHandle(int fd, byte[] h264Buffer) {
        if (h264Buffer == null) {
            return -1;
        }
        videoBuffers.put(fd, h264Buffer);
        return 0;
    }

    public synchronized int setAudioPlayerHandle(int fd, byte[] audioBuffer) {
        if (audioBuffer == null) {
            return -1;
        }
        audioBuffers.put(fd, audioBuffer);
        return 0;
    }
}
