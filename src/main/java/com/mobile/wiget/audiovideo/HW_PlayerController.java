/*
 * Lazily created singleton that links native hardware-decode code to Java players.
 * registerPlayerController passes the singleton to HW_DecodePlayerJNIAPI under a handle id. The
 * create methods build an HW_VideoPlayer or an AudioPlayer, then register its byte buffer with
 * native code under fd.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.jni.HW_DecodePlayerJNIAPI;

/**
 * 
 * @see 播放控制器
 */
public class HW_PlayerController {
	private static final String TAG = "PlayerController";
	private static HW_PlayerController instance = null;

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static HW_PlayerController getInstance() {
		if (instance == null) {
			instance = new HW_PlayerController();
		}
		return instance;
	}

	/**
	 * 
	 * @see:注册播放器回调
	 * @param playerHandleId
	 * @param dec_Type
	 * @return 注册成功返回0，失败返回-1
	 */
	public int registerPlayerController(int playerHandleId, String dec_Type) {
		// Passes the static singleton, not this, to native code.
		int iRet = HW_DecodePlayerJNIAPI.GetInstance()
				.registerPlayerController(playerHandleId, dec_Type, instance);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * 
	 * @see:创建视频播放器实例
	 * @param fd
	 * @param surfaceViewId
	 * @param width
	 * @param height
	 * @param ScaleType
	 * @param stadedType
	 * @return 视频播放器实例，失败返回-1
	 */
	public Object createHWVideoPlayer(int fd, int surfaceViewId, int width,
			int height, int ScaleType, int stadedType) {
		HW_VideoPlayer hwVideoPlayer = new HW_VideoPlayer();
		int iRet = hwVideoPlayer.createVideo(surfaceViewId, width, height,
				ScaleType, stadedType);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			// On failure this returns the boxed Integer -1, not a player, so callers must check
			// the result type.
			return -1;
		}

		// Runs only after createVideo returned 0, so the H.264 buffer handed to native code has
		// been allocated.
		iRet = HW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(fd,
				hwVideoPlayer.getH264Buffer());
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return -1;
		}
		return hwVideoPlayer;
	}

	/**
	 * 
	 * @see:创建音频播放句柄
	 * @param fd
	 * @param samplerate
	 * @param samplesize
	 * @param channels
	 * @return 音频播放器实例
	 */
	public Object createAudioPlayer(int fd, int samplerate, int samplesize,
			int channels) {
		AudioPlayer audiplayer = new AudioPlayer();
		int iRet = audiplayer.createAudio(samplerate, samplesize, channels);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			// Returns null if the player cannot be created, but the Integer -1 below if native
			// registration fails.
			return null;
		}
		iRet = HW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(fd,
				audiplayer.getAudioBuffer());
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return -1;
		}
		return audiplayer;
	}
}
