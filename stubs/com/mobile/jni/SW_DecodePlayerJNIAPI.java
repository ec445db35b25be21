// Stand-in for the native software decoder's JNI entry (com.mobile.jni): no decoder library can
// be had here. It keeps, per player handle, the controller and the buffers the Java players hand
// over, and counts the microphone bytes sent for talk; it decodes no frames into them.
package com.mobile.jni;

import com.mobile.wiget.userData.IllegalArea;
import com.mobile.wiget.userData.InnerTargetAttr;
import com.mobile.wiget.userData.InnerTargetVca;
import com.mobile.wiget.userData.UDRuleData;

import java.util.HashMap;
import java.util.Map;

public class SW_DecodePlayerJNIAPI {
    private static SW_DecodePlayerJNIAPI instance;

    private final Map<Integer, Object> controllers = new HashMap<Integer, Object>();
    private final Map<Integer, byte[]> videoBuffers = new HashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> audioBuffers = new HashMap<Integer, byte[]>();
    private final Map<Integer, Long> audioBytesSent = new HashMap<Integer, Long>();

    public static synchronized SW_DecodePlayerJNIAPI GetInstance() {
        if (instance == null) {
            instance = new SW_DecodePlayerJNIAPI();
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

    public synchronized int setVideoPlayerHandle(int playerHandleId, byte[] rgbBuffer, UDRuleData[] ruleData,
            InnerTargetVca targetVca, InnerTargetAttr targetAttr, IllegalArea illegalArea) {
        if (rgbBuffer == null) {
            return -1;
        }
        videoBuffers.put(playerHandleId, rgbBuffer);
        return 0;
    }

    public synchronized int setAudioPlayerHandle(int playerHandleId, byte[] audioBuffer) {
        if (audioBuffer == null) {
            return -1;
        }
        audioBuffers.put(playerHandleId, audioBuffer);
        return 0;
    }

    /** Takes one block of microphone PCM for the talk session fd. */
    public synchronized int sendAudioRecordData(int fd, byte[] data, int len) {
        if (data == null || len < 0) {
            return -1;
        }
        Long sent = audioBytesSent.get(fd);
        audioBytesSent.put(fd, (sent == null ? 0L : sent) + len);
        return 0;
    }
}
