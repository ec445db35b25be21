/*
 * Captures microphone PCM with AudioRecord and forwards each chunk to native code through
 * SW_DecodePlayerJNIAPI.sendAudioRecordData, tagged with the fd given at creation.
 * createAudioRecord must run first to build the recorder. startRecord then starts capture and a
 * worker thread that reads 640-byte blocks while isRecord is true. stopRecord clears the flag,
 * joins that thread and releases the recorder.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mobile.jni.SW_DecodePlayerJNIAPI;

public class AudioCollect {
	public static final String TAG = "AudioRecord";
	/**
	 * Upper bound of each read; for 16-bit mono at 8000 Hz, 640 bytes is 320 samples, or 40 ms.
	 */
	private final int RECORD_BUF_SIZE = 640;
	private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
	private int sampleRateInHz = 8000;
	private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int bufferSizeInBytes = 0;
	private AudioRecord audioRecord = null;
	/**
	 * Volatile so the worker thread sees the false written by stopRecord.
	 */
	private volatile boolean isRecord = false;
	private Thread audioThread = null;
	private int callback_fd = 0;

	/**
	 * channel 1 selects mono and 2 selects stereo; any other value keeps the previous
	 * channelConfig. bits is not read, so the encoding stays 16-bit PCM.
	 */
	public int createAudioRecord(int fd, int sampleRate, int channel, int bits) {
		sampleRateInHz = sampleRate;
		if (channel == 1) {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else if (channel == 2) {
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		}
		callback_fd = fd;
		try {
			bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
					channelConfig, audioFormat);
			audioRecord = new AudioRecord(audioSource, sampleRateInHz,
					channelConfig, audioFormat, bufferSizeInBytes);
			if (audioRecord == null) {
				Log.e(TAG, "audioRecord == null");
				return -1;
			}
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
	}

	class AudioRecordThread implements Runnable {
		@Override
		public void run() {
			// One array is reused for every read, so native code gets the same array on each call.
			byte[] bytes_pkt = new byte[RECORD_BUF_SIZE];
			while (isRecord) {
				int count = audioRecord.read(bytes_pkt, 0, RECORD_BUF_SIZE);
				// count tells native code how many bytes of bytes_pkt are filled.
				if (AudioRecord.ERROR_INVALID_OPERATION != count) {
					SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordData(
							callback_fd, bytes_pkt, count);
				}
			}
		}
	};

	public int startRecord() {
		if (audioRecord == null) {
			Log.e(TAG, "audioRecord == null");
			return -1;
		}

		try {
			// Recording starts before the flag is set and the thread launched, so the first read
			// hits a started recorder.
			audioRecord.startRecording();
			isRecord = true;
			audioThread = new Thread(new AudioRecordThread());
			audioThread.start();
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}

	}

	public int stopRecord() {
		if (audioRecord == null) {
			Log.e(TAG, "audioRecord == null");
			return -1;
		}
		try {
			// The flag is cleared before join so the loop exits after its current read; stop and
			// release wait for the thread so no read runs on a released recorder.
			isRecord = false;
			if (audioThread != null) {
				audioThread.join();
			}
			audioRecord.stop();
			audioRecord.release();
			// Later start or stop calls return -1 until createAudioRecord runs again.
			audioRecord = null;
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
	}

}
