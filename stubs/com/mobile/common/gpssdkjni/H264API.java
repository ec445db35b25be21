// Stand-in for the native H.264 encoder (com.mobile.common.gpssdkjni): no encoder library can be
// had here. Each encoder handle keeps its frame size; a "compressed" block is the frame's bytes
// passed through unchanged, marked as a key frame when the caller forces one.
package com.mobile.common.gpssdkjni;

import java.util.HashMap;
import java.util.Map;

public class H264API {
    private static H264API instance;
    private final Map<Long, int[]> encoders = new HashMap<Long, int[]>();
    private long nextHandle = 1;

    public static synchronized H264API GetInstance() {
        if (instance == null) {
            instance = new H264API();
        }
        return instance;
    }

    /** Opens an encoder for width x height frames; returns its handle, or 0 for unusable values. */
    public synchronized long CompressBegin(int width, int height, int frameRate, int bitRate) {
        if (width <= 0 || height <= 0 || frameRate <= 0) {
            return 0L;
        }
        long handle = nextHandle++;
        encoders.put(handle, new int[]{width, height, frameRate, bitRate});
        return handle;
    }

    /**
     * Encodes one frame into out; frameType 2 asks for a key frame. Returns the block length and
     * sets outType[0] to 1 for a key frame, 2 for others; -1 for an unknown handle.
     */
    public synchronized int CompressBuffer(long encoder, int frameType, byte[] in, int inLen, byte[] out, int[] outType) {
        if (!encoders.containsKey(encoder) || in == null || out == null) {
            return -1;
        }
        int len = Math.min(Math.min(inLen, in.length), out.length);
        System.arraycopy(in, 0, out, 0, len);
        if (outType != null && outType.length > 0) {
            outType[0] = frameType == 2 ? 1 : 2;
        }
        return len;
    }
}
