/*
 * Lazily created singleton that links native software-decode code to Java players and recorders.
 * registerPlayerController registers the singleton with SW_DecodePlayerJNIAPI. createSWVideoPlayer
 * and createAudioPlayer build a player, then hand its buffers to native code under playerHandleId.
 * createAudioRecord builds an AudioCollect that later sends captured audio under the same id.
 * Every create method returns null on any failure.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

import java.util.HashMap;
import java.util.Map;

public class SW_PlayerController {
	private static final String TAG = "PlayerController";
	private static SW_PlayerController instance = null;
	private Map<Integer, SW_VideoPlayer> map = new HashMap<Integer, SW_VideoPlayer>();

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static SW_PlayerController getInstance() {
		if (instance == null) {
			instance = new SW_PlayerController();
		}
		return instance;
	}

	public int registerPlayerController(int playerHandleId, String dec_Type) {
		int iRet = SW_DecodePlayerJNIAPI.GetInstance()
				.registerPlayerController(playerHandleId, dec_Type, instance);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return -1;
		} else {
			return 0;
		}
	}

	public Object createSWVideoPlayer(int playerHandleId, int surfaceViewId,
			int width, int height, int ScaleType, int stadedType) {
		// Checks that the view id resolves before any player is built.
		if (BusinessController.getInstance().getSurfaceViewEx(surfaceViewId) == null) {
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return null;
		}
		SW_VideoPlayer swVideoPlayer = new SW_VideoPlayer();
		int iRet = swVideoPlayer.createVideo(surfaceViewId, width, height,
				playerHandleId, ScaleType, stadedType);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return null;
		}

		// Hands the player's RGB buffer and four more arrays from its getters to native code under
		// the handle.
		iRet = SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(
				playerHandleId, swVideoPlayer.getRgbBuffer(),
				swVideoPlayer.getUDRuleData(),
				swVideoPlayer.getInnerTargetVca(),
				swVideoPlayer.getInnerTargetAttr(),
				swVideoPlayer.getIllegalArea());
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return null;
		}
		return swVideoPlayer;
	}

	public Object createAudioPlayer(int playerHandleId, int samplerate,
			int samplesize, int channels) {
		AudioPlayer audiplayer = new AudioPlayer();
		int iRet = audiplayer.createAudio(samplerate, samplesize, channels);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return null;
		}
		// Runs only after createAudio succeeded, so the buffer passed here is non-null.
		iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(
				playerHandleId, audiplayer.getAudioBuffer());
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return null;
		}
		return audiplayer;
	}

	/**
	 * samplesize goes into the recorder's channel argument (1 mono, 2 stereo), and channels into
	 * its unused bits argument. Recording is not started here; the caller must call startRecord on
	 * the returned object.
	 */
	public Object createAudioRecord(int playerHandleId, int samplerate,
			int samplesize, int channels) {
		AudioCollect audioCollect = new AudioCollect();
		int iRet = audioCollect.createAudioRecord(playerHandleId, samplerate,
				samplesize, channels);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return audioCollect;
	}
}
