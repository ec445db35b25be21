// Stand-in for the native device-side SDK (libNetDevice) that lets the phone act as a camera
// registered with the platform's DSM server: no such library can be had here. It keeps the
// registration, the stream header and the sent byte counts in memory, writes the data sent while
// recording into the recording file, and sends no packets.
package com.mobile.common.gpssdkjni;

import android.text.TextUtils;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NetDeviceAPI {
    private static final String TAG = "NetDeviceAPI";
    private static NetDeviceAPI instance;

    private String libPath;
    private boolean started;
    private String serverIp;
    private int serverPort;
    private String userName;
    private String password;
    private String deviceId;
    private VideoHeader videoHeader;
    private Object notifyTarget;
    private Object audioTarget;
    private byte[] audioBuffer;
    private int audioChannel = -1;
    private int audioState;
    private long videoBytesSent;
    private long audioBytesSent;
    private FileOutputStream recordOut;
    private double longitude;
    private double latitude;
    private long gpsSentCount;

    public static synchronized NetDeviceAPI GetInstance() {
        if (instance == null) {
            instance = new NetDeviceAPI();
        }
        return instance;
    }

    public synchronized int InitSDK(String libPath) {
        this.libPath = libPath;
        return 0;
    }

    public synchronized int NetDevice_StartUp() {
        started = true;
        return 0;
    }

    /** Registers the phone as device deviceId with the DSM server; 0 when every value is usable. */
    public synchronized int NetDevice_SetRegistServer(String ip, int port, String user, String pwd, String deviceId) {
        if (!started || TextUtils.isEmpty(ip) || port <= 0 || port > 65535 || TextUtils.isEmpty(deviceId)) {
            return -1;
        }
        this.serverIp = ip;
        this.serverPort = port;
        this.userName = user;
        this.password = pwd;
        this.deviceId = deviceId;
        return 0;
    }

    public synchronized boolean isRegistered() {
        return started && deviceId != null;
    }

    public synchronized int NetDevice_CleanUp() {
        NetDevice_EndRecord();
        started = false;
        serverIp = null;
        deviceId = null;
        videoHeader = null;
        return 0;
    }

    public synchronized int NetDevice_SetVideoHeader(VideoHeader header) {
        if (header == null) {
            return -1;
        }
        videoHeader = header;
        return 0;
    }

    /** Sends one encoded video or audio block; while recording it is also appended to the file. */
    public synchronized int NetDevice_SendData(int channel, int stream, int type, byte[] data, int len) {
        if (data == null || len < 0 || len > data.length) {
            return -1;
        }
        if (type == 0) {
            audioBytesSent += len;
        } else {
            videoBytesSent += len;
        }
        if (recordOut != null) {
            try {
                recordOut.write(data, 0, len);
            } catch (IOException e) {
                Log.e(TAG, "record write " + e.getMessage());
            }
        }
        return 0;
    }

    public synchronized int NetDevice_StartRecord(String path, VideoHeader header) {
        NetDevice_EndRecord();
        try {
            recordOut = new FileOutputStream(path);
            if (header != null) {
                videoHeader = header;
            }
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "record open " + e.getMessage());
            return -1;
        }
    }

    public synchronized int NetDevice_EndRecord() {
        if (recordOut == null) {
            return -1;
        }
        try {
            recordOut.close();
        } catch (IOException e) {
            Log.e(TAG, "record close " + e.getMessage());
        }
        recordOut = null;
        return 0;
    }

    /** Sets the object whose NetDeviceMainNotify(String) receives the platform's requests. */
    public synchronized int NetClient_SetNotifyFunction(Object target) {
        notifyTarget = target;
        return 0;
    }

    public synchronized int SetAudioHandle(Object target, byte[] buffer) {
        audioTarget = target;
        audioBuffer = buffer;
        return 0;
    }

    public synchronized int NetClient_audio_control(int channel, int state) {
        audioChannel = channel;
        audioState = state;
        return 0;
    }

    public synchronized int NetDevice_EndTalk() {
        audioState = 0;
        return 0;
    }

    /** Takes one position for the registered device (used by GpsSendThread). */
    synchronized int sendGps(double longitude, double latitude) {
        if (!isRegistered()) {
            return -1;
        }
        this.longitude = longitude;
        this.latitude = latitude;
        gpsSentCount++;
        return 0;
    }
}
