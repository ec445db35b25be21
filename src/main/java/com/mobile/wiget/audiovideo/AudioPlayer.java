/*
 * Wraps a streaming AudioTrack that plays 16-bit PCM taken from a shared byte array. createAudio
 * releases any previous track, builds a new one and allocates audioBuffer. getAudioBuffer hands
 * that array out so other code can fill it, and refreashAudio(len) then writes its first len bytes
 * to the track. startAudio and stopAudio control playback, and destroyAudio releases the track and
 * drops the buffer.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * 
 * @see 音频播放器类
 */
public class AudioPlayer {
	private static final String TAG = "AudioPlayer";

	/**
	 * 200 * 1024 = 204800 bytes; a len passed to refreashAudio must not exceed this.
	 */
	private final int AUDIO_BUF_SIZE = 200 * 1024;
	public byte[] audioBuffer = null;
	private AudioTrack audioTrack = null;
	private int audioBufSize = 0;

	public AudioPlayer() {
	}

	/**
	 * @param samplerate
	 * @param samplesize
	 * @param channels
	 * @return 成功返回0，失败返回-1
	 */
	public int createAudio(int samplerate, int samplesize, int channels) {
		// Tearing down first means a second createAudio call releases the old track instead of
		// leaking it.
		destroyAudio();
		if (!init(samplerate, samplesize, channels)) {
			Log.e(TAG, "init failed");
			return -1;
		}

		// Allocated only after init succeeds, so on failure getAudioBuffer returns null.
		audioBuffer = new byte[AUDIO_BUF_SIZE];

		return 0;
	}

	/**
	 * The channels argument is not read, and the encoding is fixed at 16-bit PCM.
	 */
	private boolean init(int samplerate, int samplesize, int channels) {
		int channelConfig;
		// the second parameter selects mono or stereo output
		if (samplesize == 1) {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}

		try {
			// 采样率 ，通道，采样精度
			audioBufSize = AudioTrack.getMinBufferSize(samplerate,
					channelConfig, AudioFormat.ENCODING_PCM_16BIT);

			// 流类型，采样率，通道，采样精度，缓冲区大小，AudioTrack的运行模式
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplerate,
					channelConfig, AudioFormat.ENCODING_PCM_16BIT,
					audioBufSize, AudioTrack.MODE_STREAM);

		} catch (Exception e) {
			// Left null so startAudio, stopAudio and refreashAudio return -1 instead of acting.
			audioTrack = null;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;

	}

	public int destroyAudio() {
		try {
			if (audioTrack != null) {
				audioTrack.release();
				audioTrack = null;
			}
			// After destroy, getAudioBuffer returns null until createAudio runs again.
			audioBuffer = null;
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
	}

	public int startAudio() {
		if (audioTrack == null) {
			Log.e(TAG, "audioTrack == null");
			return -1;
		}

		try {
			audioTrack.play();
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
	}

	public int stopAudio() {
		if (audioTrack == null) {
			Log.e(TAG, "audioTrack == null");
			return -1;
		}

		try {
			// stop keeps the track allocated, so startAudio can resume playback.
			audioTrack.stop();
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns the value AudioTrack.write reports, or -1 when there is no track or the write
	 * throws.
	 */
	public int refreashAudio(int len) {
		try {
			if (audioTrack != null) {
				return audioTrack.write(audioBuffer, 0, len);
			}
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}
		return -1;

	}

	public byte[] getAudioBuffer() {
		return audioBuffer;
	}

}
