/*
 * Decodes H.264 with a MediaCodec AVC decoder that renders straight to the Surface of a
 * SurfaceViewEx. createVideo looks up the view, allocates h264Buffer, and configures and starts
 * the decoder. Outside code fills h264Buffer and calls refreashVideoView(len), which queues those
 * bytes and drains any ready output frames to the surface. destroyVideo feeds a zeroed buffer
 * through the decoder, then stops and releases it. The capture, zoom and YUV methods return 0
 * without doing anything.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.wiget.business.BusinessController;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @see 硬解码播放器类
 */
public class HW_VideoPlayer {
	private final String TAG = "HW_Decode"; // 类型
	public byte[] h264Buffer; // 收到的h264数据缓存
	private MediaCodec decoder = null; // 硬解码器
	private SurfaceViewEx surfaceView = null; // 视图
	private Surface surface = null; // 图像显示表面
	/**
	 * Number of inputs queued so far; presentation timestamps are derived from it.
	 */
	private int count = 0;
	/**
	 * 3 * 1024 * 1024 = 3145728 bytes, the largest len one refreashVideoView call can queue.
	 */
	private int MAX_FRAME = 3 * 1024 * 1024; // 3M
	MediaCodec.BufferInfo bufferInfo = null;
	private int bitRate = 125000;
	private int frameRate = 30;

	public HW_VideoPlayer() {
	}

	/**
	 * 
	 * @see:打开视频播放实例
	 * @param surfaceViewId 视图ID
	 * @param width 图像宽度
	 * @param height 图像高度
	 * @param ScaleType
	 * @param stadedType
	 * @return 打开成功返回0，失败返回-1
	 */
	@SuppressLint("NewApi")
	public int createVideo(int surfaceViewId, int width, int height,
			int ScaleType, int stadedType) {

		// If the view id is unknown, -1 is returned before any buffer or decoder is created.
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(
				surfaceViewId);

		if (surfaceView == null) {
			Log.e(TAG, "surfaceView == null");
			return -1;
		}

		surface = surfaceView.getSurfaceView().getHolder().getSurface();
		h264Buffer = new byte[MAX_FRAME];
		MediaFormat format = MediaFormat.createVideoFormat(
				MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
		if (format == null) {
			Log.e(TAG, "format == null");
			return -1;
		}

		format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		try {
			// An IOException is only printed; decoder then stays null, and the check below returns
			// -1.
			decoder = MediaCodec.createDecoderByType("video/avc");
		} catch (IOException e) {
			e.printStackTrace();

		}
		if (decoder == null) {
			Log.e(TAG, "decoder == null");
			return -1;
		}
		// Configuring with the surface lets releaseOutputBuffer(index, true) render there; start
		// must follow configure before any buffer is dequeued.
		decoder.configure(format, surface, null, 0);
		decoder.start();

		return 0;
	}

	/**
	 * 
	 * @see:关闭视频播放实例
	 * @return 关闭成功返回0
	 */

	@SuppressLint("NewApi")
	public int destroyVideo() {
		// 1：先刷新底层显示数据为黑色
		RefBlackVideo();
		// 2：背景黑色后续步骤
		decoder.stop();
		// Nulling h264Buffer makes later refreashVideoView calls return -1.
		decoder.release();
		h264Buffer = null;
		return 0;
	}

	/**
	 * 
	 * @see:送输入码流到硬解码器
	 * @param len
	 * @return 成功返回0，失败返回-1
	 */
	@SuppressLint("NewApi")
	public int refreashVideoView(int len) {
		// h264Buffer is null before a successful createVideo and after destroyVideo.
		if (h264Buffer == null) {
			Log.e(TAG, "h264Buffer == null");
			return -1;
		}
		// Waits up to 40 µs for a free input buffer; if there is none, the frame is dropped and -1
		// returned. The timestamp spaces frames at 25 per second, so count 50 gives 50 * 1000000 /
		// 25 = 2000000 µs, whatever frameRate says.
		try {
			// 查询可用输入缓冲区队列
			ByteBuffer[] inputBuffers = decoder.getInputBuffers();
			// 从该队列查询一个可用的输入缓冲区
			int inputBufferIndex = decoder.dequeueInputBuffer(40);
			// 索引大于0，说明有空闲输入缓冲区
			if (inputBufferIndex >= 0) {
				// 根据索引位置获取可用输入缓冲区
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				// 清除一遍，如果不明白这里，查看一下inputBuffer.put()方法
				inputBuffer.clear();
				// 将source的数据存入该缓冲区
				inputBuffer.put(h264Buffer, 0, len);
				// 将这块写入好数据的缓冲区加回队列，准备传给硬解码器
				decoder.queueInputBuffer(inputBufferIndex, 0, len, count
						* 1000000L / 25, 0);
				// Incremented only when a frame is actually queued.
				count++;
			} else {
				Log.e(TAG, "inputBufferIndex < 0");
				return -1;
			}
			// Drains every ready output, waiting up to 1000 µs each time, and renders each one;
			// the loop stops at the first negative index.
			bufferInfo = new MediaCodec.BufferInfo();
			// 查询可用输出缓冲区队列
			int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo,
					1000);
			// 从输出队列获取，可用缓冲位置索引
			while (outputBufferIndex >= 0) {
				// 将该输出缓冲区释放，将数据渲染绘制到surface
				decoder.releaseOutputBuffer(outputBufferIndex, true);
				// 继续查询可用输出缓冲区队列
				outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo,
						1000);
			}
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * @see: 刷新底层显示数据为黑色
	 * @return
	 * @return:boolean
	 */
	private boolean RefBlackVideo() {
		if (h264Buffer == null) {
			Log.e(TAG, "h264Buffer == null");
			return false;
		}
		// Zeroes the full 3 MB array and then queues all of it as one input.
		for (int i = 0; i < h264Buffer.length; i++) {
			h264Buffer[i] = (byte) 0x00; // 置zero
		}
		refreashVideoView(h264Buffer.length);
		return true;
	}

	/**
	 * Returns the same array that native code fills after registration.
	 */
	public byte[] getH264Buffer() {
		return h264Buffer;
	}

	public int capturePic(int index, String filename) {
		return 0;
	}

	public void saveCapturePic(byte[] szJpeg, int iRet, String filename) {

	}

	public int setZoomWindowSize(int nWidth, int nHeight) {
		return 0;
	}

	public int setZoomBigMove(int nX, int nY) {
		return 0;
	}

	public int setZoomBigScale(float fZoom) {
		return 0;
	}

	public int getYUVFrameDate(byte[] szYUV, int nChannel, int iSize) {
		return 0;
	}

}
