/*
 * Captures microphone PCM through one shared AudioRecord and sends it out in 640-byte chunks via
 * NetDeviceAPI on a background thread. createAudioRecord sets the capture parameters and builds
 * the recorder, startOpenAudio starts recording and marks audio open, and closeAudio stops and
 * releases it. The thread started by createRecordThread waits until a recorder exists and is open,
 * then reads under the controller's lock and forwards each read. destroyRecordThread only clears
 * the loop flag.
 */
package com.mobile.widget.easy7.pt.videocollection;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.wiget.util.L;

public class AudioController {

    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRateInHz = 8000;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Stays 0 until createAudioRecord computes the platform minimum for the chosen parameters.
     */
    private int bufferSizeInBytes = 0;

    private AudioRecord audioRecord;

    private static AudioController instance;
    private boolean isAudioOpen = false;
    private Thread audioRecordThread;
    private boolean isConnectAudioRecord = false;


    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    public boolean isAudioOpen() {
        return isAudioOpen;
    }

    public void createRecordThread() {
        isConnectAudioRecord = true;
        audioRecordThread = new Thread(new AudioRecordThread());
        audioRecordThread.start();
    }


    public void destroyRecordThread() {
        // The loop ends after its current pass, which can include a one-second wait; the recorder
        // is left open.
        isConnectAudioRecord = false;
    }


    class AudioRecordThread implements Runnable{

        public AudioRecordThread() {

        }

        @Override
        public void run() {
            int ret;
            int cmd = 3;
            // With the default 8000 Hz, stereo, 16-bit setup, 640 bytes hold 160 frames, which is
            // 20 ms of sound.
            int nLength = 640;
            byte[] b = new byte[nLength];
            while (isConnectAudioRecord) {
                int iRet = 0;
                boolean ready;
                // This is the same monitor closeAudio holds, so the recorder cannot be stopped or
                // released in the middle of a read.
                synchronized (AudioController.this) {
                    ready = audioRecord != null && isAudioOpen;
                    if (ready) {
                        iRet = audioRecord.read(b, 0, nLength);
                    }
                }
                if (!ready) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // -3 equals AudioRecord.ERROR_INVALID_OPERATION; nothing is sent on that pass.
                if(-3 == iRet){
                    continue;
                }
                ret = NetDeviceAPI.GetInstance().NetDevice_SendData(0, 0, cmd,
                        b, iRet);
                if (0 != ret){
                    L.d("AudioRecordThread  ret : " + ret);
                }
            }
        }
    }

    public void createAudioRecord(int sampleRateInHz, int channelConfig, int audioFormat) {
        this.sampleRateInHz = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(this.sampleRateInHz, this.channelConfig, this.audioFormat);
        // The new values take effect only if no recorder exists yet, because initAudioRecord
        // returns early otherwise; closeAudio must run first to rebuild with them.
        initAudioRecord();
    }

    private synchronized void initAudioRecord() {
        if (audioRecord != null) {
            return;
        }
        audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }


    public synchronized void startOpenAudio() {
        if (audioRecord == null) {
            initAudioRecord();
        }
        try {
            audioRecord.startRecording();
            // Set only if startRecording did not throw, so after a failed start the sender keeps
            // waiting.
            isAudioOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void closeAudio() {
        try {
            if (audioRecord != null) {
                // The flag is cleared first, and nulling the field lets the next startOpenAudio
                // build a fresh recorder.
                isAudioOpen = false;
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
