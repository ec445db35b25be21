/*
 * Renders decoded video frames and analytics overlays onto one cell of a shared Android
 * SurfaceView. createVideo looks up the SurfaceViewEx, allocates the pixel buffer and bitmap,
 * builds the rule, target and area structures, and posts a main-thread message that computes the
 * destination rectangle; update rebuilds the buffer and bitmap at a new size and passes them, with
 * those structures, to the native decoder under playerfd. Each refreashVideoView call copies
 * rgbBuffer into the bitmap, scales it into the cell, and draws rule lines, text, target boxes and
 * area polygons when the SurfaceViewEx flags allow. destroyVideo paints a black frame, unregisters
 * the surface callback and drops the buffers.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.userData.IllegalArea;
import com.mobile.wiget.userData.InnerTarget;
import com.mobile.wiget.userData.InnerTargetAttr;
import com.mobile.wiget.userData.InnerTargetVca;
import com.mobile.wiget.userData.TLineInfo;
import com.mobile.wiget.userData.UDRuleData;
import com.mobile.wiget.userData.UserDataIllegalParkInfo;
import com.mobile.wiget.userData.VACTTargetAttr;
import com.mobile.wiget.userData.VACTTargetInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SW_VideoPlayer implements SurfaceHolder.Callback {

	public static final String TAG = "SW_VideoPlayer";

	// 保存RGB图片缓存
	public byte[] rgbBuffer = null;

	public byte[] mPixel = null;

	/**
	 * Handle passed to the native decoder in update so it can match this player.
	 */
	private int playerfd = 0;

	private SurfaceViewEx surfaceView = null;
	private Rect rectSurface;
	private ByteBuffer buffer = null;
	private Bitmap videoBit = null;
	/**
	 * rectSrc always spans the whole frame (0,0 to videoWidth,videoHeight); rectDst is where it
	 * lands on the surface, recomputed on every refresh.
	 */
	public Rect rectSrc, rectDst;
	private static final int MESS_INITVARAIBLE = 0;
	protected boolean isZoomBig = false;
	private int videoWidth = 0;// 视频宽高
	private int videoHeight = 0;
	private int index, count;// 视频所在surface位置
	/**
	 * Last nonzero value read from index 17 of a target attribute; shown divided by 1000 with an
	 * "m" suffix, so 1500 prints as 1.5m.
	 */
	private int deep;
	private int alarmCount = 0;
	/**
	 * Counts frames without an alarm result; starting at 3 lets the first alarm-free frame clear
	 * the alarm colour at once.
	 */
	private int alarmShowCount = 3;
	/**
	 * Targets keyed by id, kept across frames so box data and flash counts survive between
	 * refreshes; targetList records insertion order so the oldest can be evicted.
	 */
	private Map<Integer, InnerTarget> targetMap;
	private List<Integer> targetList;
	/**
	 * When true, the next refresh draws only the frame, with no overlays, and then clears the
	 * flag.
	 */
	private boolean isrefershBlack = false;
	private String fu = "";
	private int isAlarm = 0;
	/**
	 * Sixteen rule slots, each filled with fresh TLineInfo objects so drawSdkUserData never meets
	 * a null line entry.
	 */
	private UDRuleData[] uDRuleDatas = new UDRuleData[16];
	public InnerTargetVca innerTargetVca;
	public InnerTargetAttr innerTargetAttr;
	public IllegalArea illegalArea;

	/**
	 * Returns -1 if no SurfaceViewEx exists for surfaceId or the bitmap cannot be made, else 0. A
	 * count of 0 or 1 means the caller gave no layout, so index and count come from the
	 * SurfaceViewEx instead; the count is then clamped to at least 1.
	 */
	public int createVideo(int surfaceId, int width, int height, int playerfd,
			int index, int count) {

		this.playerfd = playerfd;
		// Detach from any surface used before, so callbacks of the old holder no longer reach this
		// player.
		if (surfaceView != null && surfaceView.getSurfaceView() != null) {
			surfaceView.getSurfaceView().getHolder().removeCallback(this);
		}
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(
				surfaceId);
		if (surfaceView == null) {
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;
		}
		videoWidth = width;
		videoHeight = height;

		if (count <= 1) {
			this.index = surfaceView.getIndex();
			this.count = surfaceView.getCount();
		} else {
			this.index = index;
			this.count = count;
		}
		Log.i(TAG, "index:" + this.index + " count:" + this.count + " width:"
				+ videoWidth + " height:" + videoHeight + " playfd:" + playerfd);

		if (this.count <= 1) {
			this.count = 1;
		}
		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		// RGB_565 needs two bytes per pixel, so a 640x480 frame takes 307200 * 2 = 614400 bytes,
		// exactly what copyPixelsFromBuffer reads.
		int iSize = videoWidth * videoHeight;

		// 为图片缓存分配内存空间
		rgbBuffer = new byte[iSize * 2];
		buffer = ByteBuffer.wrap(rgbBuffer);
		// 创建当前的bitmap
		videoBit = Bitmap.createBitmap(videoWidth, videoHeight,
				Bitmap.Config.RGB_565);
		// 如果创建失败，则直接返回 -1
		if (videoBit == null) {
			Log.e(TAG, "videoBit == null");
			return -1;
		}
		for (int i = 0; i < uDRuleDatas.length; i++) {
			UDRuleData uDRuleData = new UDRuleData();
			for (int j = 0; j < uDRuleData.gettLineInfos().length; j++) {
				uDRuleData.gettLineInfos()[j] = new TLineInfo();
			}
			uDRuleDatas[i] = uDRuleData;

		}
		innerTargetVca = new InnerTargetVca();
		for (int j = 0; j < innerTargetVca.getVactTargetInfos().length; j++) {
			innerTargetVca.getVactTargetInfos()[j] = new VACTTargetInfo();
		}
		innerTargetAttr = new InnerTargetAttr();
		for (int j = 0; j < innerTargetAttr.getVACTTargetAttr().length; j++) {
			innerTargetAttr.getVACTTargetAttr()[j] = new VACTTargetAttr();
		}
		illegalArea = new IllegalArea();
		for (int j = 0; j < illegalArea.getUserDataIllegalParkInfo().length; j++) {
			illegalArea.getUserDataIllegalParkInfo()[j] = new UserDataIllegalParkInfo();
		}
		// mPaint draws lines and boxes as 5-px strokes; mPaintting draws 30-px filled text. Both
		// start green and are switched to red while an alarm is shown.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPaint.setAlpha(100);
		mPaint.setColor(Color.GREEN);
		mPaintting = new Paint();
		mPaintting.setStyle(Paint.Style.FILL);
		mPaintting.setStrokeWidth(1);
		mPaintting.setColor(Color.GREEN);
		mPaintting.setTextSize(30);
		if (targetMap == null)
			targetMap = new HashMap<Integer, InnerTarget>();
		if (targetList == null)
			targetList = new ArrayList<Integer>();
		// Posting to the main looper defers initVaraible to the UI thread, where the surface
		// view's width and height are read.
		Message msgInfo = new Message();
		msgInfo.what = MESS_INITVARAIBLE;
		handler.sendMessage(msgInfo);
		addListener();
		return 0;
	}

	/**
	 * Frees the old bitmap before reallocating at the new size; the buffer here is four bytes per
	 * pixel, more than the RGB_565 copy reads. Rule slots are always rebuilt, while existing
	 * target objects are kept. Always returns 0, even when the bitmap cannot be made.
	 */
	public int update(int width, int height) {

		if (videoBit != null && !videoBit.isRecycled()) {
			videoBit.recycle();
			videoBit = null;
		}
		rgbBuffer = null;
		buffer = null;
		System.gc();

		videoWidth = width;
		videoHeight = height;
		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		int iSize = videoWidth * videoHeight;

		// 为图片缓存分配内存空间
		rgbBuffer = new byte[iSize * 4];
		buffer = ByteBuffer.wrap(rgbBuffer);
		// 创建当前的bitmap
		videoBit = Bitmap.createBitmap(videoWidth, videoHeight,
				Bitmap.Config.RGB_565);
		if (videoBit == null) {
			Log.e(TAG, "videoBit == null");
		}
		for (int i = 0; i < uDRuleDatas.length; i++) {
			UDRuleData uDRuleData = new UDRuleData();
			for (int j = 0; j < uDRuleData.gettLineInfos().length; j++) {
				uDRuleData.gettLineInfos()[j] = new TLineInfo();
			}
			uDRuleDatas[i] = uDRuleData;

		}
		if (innerTargetVca == null) {
			innerTargetVca = new InnerTargetVca();
			for (int j = 0; j < innerTargetVca.getVactTargetInfos().length; j++) {
				innerTargetVca.getVactTargetInfos()[j] = new VACTTargetInfo();
			}
		}
		if (innerTargetAttr == null) {
			innerTargetAttr = new InnerTargetAttr();
			for (int j = 0; j < innerTargetAttr.getVACTTargetAttr().length; j++) {
				innerTargetAttr.getVACTTargetAttr()[j] = new VACTTargetAttr();
			}
		}

		if (targetMap == null)
			targetMap = new HashMap<Integer, InnerTarget>();
		if (targetList == null)
			targetList = new ArrayList<Integer>();
		// Passes the new buffer and the overlay structures to the native side; createVideo makes
		// no such call, so this runs after it.
		SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playerfd,
				rgbBuffer, uDRuleDatas, innerTargetVca, innerTargetAttr,
				illegalArea);

		return 0;
	}

	/**
	 * Requires surfaceView and its inner view to be non-null; createVideo calls it only after the
	 * lookup succeeded.
	 */
	public void addListener() {
		surfaceView.getSurfaceView().getHolder().addCallback(this);
	}

	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESS_INITVARAIBLE:
				initVaraible();
				break;

			default:
				break;
			}
		}

	}

	Paint mPaint, mPaintting;
	private Handler handler = new MyHandler(Looper.getMainLooper());

	@SuppressLint("NewApi")
	private void initVaraible() {
		if (surfaceView == null) {
			Log.e(TAG, "surfaceView == null ");
			return;
		}
		if (rectSurface == null) {
			rectSurface = new Rect();
		}
		rectSurface.left = 0;
		rectSurface.top = 0;
		rectSurface.right = surfaceView.getSurfaceView().getWidth();
		rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
		int iRet = 0;
		rectDst = new Rect();
		iRet = CommonFunc.getShowRect(index, count, rectSurface, rectDst);
		if (iRet == -1) {
			Log.e(TAG, "getShowRect iRet == -1");
			return;
		}
	}

	/**
	 * 停止播放
	 */
	public int destroyVideo() {
		// The black frame is drawn before the bitmap is recycled, since refreashVideoView still
		// needs both buffer and bitmap.
		try {
			if (surfaceView != null && surfaceView.getSurfaceView() != null) {
				surfaceView.getSurfaceView().getHolder().removeCallback(this);
			}
			refershBlackVideo();
			if (videoBit != null && !videoBit.isRecycled()) {
				videoBit.recycle();
				videoBit = null;
			}
			rgbBuffer = null;
			buffer = null;
			// index -1 marks the player as no longer placed in any cell.
			index = -1;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressLint("NewApi")
	public int refreashVideoView() {
		if (buffer == null) {
			Log.e(TAG, "buffer == null");
			return -1;
		}
		if (videoBit == null) {
			Log.e(TAG, "videoBit == null");
			return -1;
		}

		if (surfaceView == null || surfaceView.getSurfaceView() == null) {
			Log.e(TAG, "surfaceView == null || surfaceView.getSurfaceView() == null");
			return -1;
		}

		int iRet = 0;
		if (rectDst == null) {
			rectDst = new Rect();
		}
		// 判断是否全屏，根据全屏参数，设置图片显示的范围
		Canvas canvas = null;
		try {
			boolean isOpen = surfaceView.isOpenZoom();
			// In zoom mode the frame is drawn at the SurfaceViewEx's own position and size, and
			// the whole surface is locked rather than one cell.
			if (isOpen) {
				rectDst.left = surfaceView.getX();
				rectDst.top = surfaceView.getY();
				rectDst.right = surfaceView.getWidth() + rectDst.left;
				rectDst.bottom = surfaceView.getHeight() + rectDst.top;
				canvas = surfaceView.getSurfaceView().getHolder().lockCanvas();
				if (canvas == null) {
					Log.e(TAG, "canvas == null");
					return -1;
				}
			} else {

				if (rectSurface == null) {
					rectSurface = new Rect();
				}
				rectSurface.left = 0;
				rectSurface.top = 0;
				rectSurface.right = surfaceView.getSurfaceView().getWidth();
				rectSurface.bottom = surfaceView.getSurfaceView().getHeight();

				// lockCanvas may change the dirty rect it is given, so keep rectDst separate
				Rect showRect = new Rect();
				iRet = CommonFunc.getShowRect(index, count, rectSurface,
						showRect);
				if (iRet == -1) {
					Log.e(TAG, "getShowRect iRet == -1");
					return -1;
				}
				rectDst.left = showRect.left;
				rectDst.top = showRect.top;
				rectDst.right = showRect.right;
				rectDst.bottom = showRect.bottom;
				canvas = surfaceView.getSurfaceView().getHolder()
						.lockCanvas(showRect);
				if (canvas == null) {
					Log.e(TAG, "canvas == null");
					return -1;
				}
			}
			// copyPixelsFromBuffer advances the buffer's position, so it is reset below; without
			// that the next refresh would start reading at the end of the buffer.
			videoBit.copyPixelsFromBuffer(buffer);
			canvas.drawBitmap(videoBit, rectSrc, rectDst, null);
			buffer.position(0);
			// Overlays are skipped on a black refresh so stale lines and boxes are not drawn over
			// the cleared frame.
			if (!isrefershBlack && surfaceView.isOpenSmartLine()) {
				drawSdkUserData(canvas);
			}
			if (!isrefershBlack && surfaceView.isIllegalAreaLine()) {
				drawIllegalArea(canvas);
			}

			isrefershBlack = false;
			surfaceView.getSurfaceView().getHolder()
					.unlockCanvasAndPost(canvas);
			canvas = null;
		} catch (Exception e) {
			Log.e(TAG, "refreashVideoView error " + e.getMessage());
			e.printStackTrace();
			// A locked canvas must be unlocked even on error, or later lockCanvas calls on this
			// holder cannot succeed.
			if (canvas != null) {
				Log.e(TAG, "Exception e unlockCanvasAndPost");
				surfaceView.getSurfaceView().getHolder()
						.unlockCanvasAndPost(canvas);
				canvas = null;
			}
			return -1;
		}
		return 0;
	}

	@SuppressLint("NewApi")
	public int refreashNoVideoViewBlack(int iPlayerHandle,
			int iChannelCurScreen) {
		return 0;
	}

	@SuppressLint("NewApi")
	public int setRecordStatus(int status) {
		return 0;
	}

	public byte[] getRgbBuffer() {
		return rgbBuffer;
	}

	public UDRuleData[] getUDRuleData() {
		return uDRuleDatas;
	}

	public InnerTargetVca getInnerTargetVca() {
		return innerTargetVca;
	}

	public InnerTargetAttr getInnerTargetAttr() {
		return innerTargetAttr;
	}

	/**
	 * @return the illegalArea
	 */
	public IllegalArea getIllegalArea() {
		return illegalArea;
	}

	/**
	 * @param illegalArea
	 *            the illegalArea to set
	 */
	public void setIllegalArea(IllegalArea illegalArea) {
		this.illegalArea = illegalArea;
	}

	/**
	 * Zeroes the pixel buffer so the next copy gives an all-black RGB_565 frame, and marks the
	 * refresh as overlay-free.
	 */
	private boolean refershBlackVideo() {
		Arrays.fill(rgbBuffer, (byte) 0);
		isrefershBlack = true;
		refreashVideoView();
		return true;
	}

	/**
	 * 窗口一旦发生改变就实时更新所有图片显示
	 */
	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		// Repaints the current frame without overlays whenever the surface changes size or format.
		isrefershBlack = true;
		refreashVideoView();
	}

	/**
	 * Draws each illegal-parking polygon by joining consecutive points and the last point back to
	 * the first, so three points give segments 0-1, 1-2 and 2-0.
	 */
	public void drawIllegalArea(Canvas canvas) {
		int width, height, left, top;
		if (surfaceView.isOpenZoom()) {
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			left = surfaceView.getX();
			top = surfaceView.getY();
			// Offsets are negated so that subtracting them adds the destination origin: with
			// rectDst.left = 100, left becomes -100 and a point at x = 50 is drawn at 150.
			left = -left;
			top = -top;
		} else {
			width = rectDst.width();
			height = rectDst.height();
			left = -rectDst.left;
			top = -rectDst.top;
		}
		if (illegalArea == null)
			return;
		// Twelve area entries are scanned; entries that are null or have 0 or more than 16 points
		// are skipped.
		for (int i = 0; i < 12; i++) {
			if (illegalArea.getUserDataIllegalParkInfo()[i] == null)
				continue;
			if (illegalArea.getUserDataIllegalParkInfo()[i].getUsPointNum() <= 0
					|| illegalArea.getUserDataIllegalParkInfo()[i]
							.getUsPointNum() > 16)
				continue;
			// point coordinates are normalized to 0..10000
			for (int j = 0; j < illegalArea.getUserDataIllegalParkInfo()[i]
					.getUsPointNum() && j < 16; j++) {
				// With the 0..10000 scale, x = 5000 on a 800-px-wide destination maps to 5000 /
				// 10000 * 800 = 400.
				float curX = illegalArea.getUserDataIllegalParkInfo()[i].getX()[j] / 10000f
						* width;
				float curY = illegalArea.getUserDataIllegalParkInfo()[i].getY()[j] / 10000f
						* height;
				float endX = 0;
				float endY = 0;

				if (j + 1 > illegalArea.getUserDataIllegalParkInfo()[i]
						.getUsPointNum() - 1) {
					endX = illegalArea.getUserDataIllegalParkInfo()[i].getX()[0] / 10000f
							* width;
					endY = illegalArea.getUserDataIllegalParkInfo()[i].getY()[0] / 10000f
							* height;
				} else {
					endX = illegalArea.getUserDataIllegalParkInfo()[i].getX()[j + 1] / 10000f
							* width;
					endY = illegalArea.getUserDataIllegalParkInfo()[i].getY()[j + 1] / 10000f
							* height;
				}
				canvas.drawLine(curX - left, curY - top, endX - left, endY
						- top, mPaint);
			}
		}
	}

	/**
	 * Draws rule lines, per-rule text and target boxes in one pass; the text and line flags set
	 * here decide whether target boxes are drawn at the end.
	 */
	public void drawSdkUserData(Canvas canvas) {
		int width, height, left, top;
		if (surfaceView.isOpenZoom()) {
			width = surfaceView.getWidth();
			height = surfaceView.getHeight();
			left = surfaceView.getX();
			top = surfaceView.getY();
			left = -left;
			top = -top;
		} else {
			width = rectDst.width();
			height = rectDst.height();
			left = -rectDst.left;
			top = -rectDst.top;
		}
		boolean isText = false;
		boolean isDrawLines = false;
		boolean isLevelRule = false;
		boolean isDeep = false;
		boolean isResult = false;
		// Registers unseen target ids from the attribute list, and sets the alarm, depth and sign
		// state from attribute values; alarmCount ends up holding the value of the last attribute
		// read.
		for (int i = 0; i < innerTargetAttr.getUsCount() && i < 16; i++) {
			VACTTargetAttr attr = innerTargetAttr.getVACTTargetAttr()[i];
			if (attr == null)
				continue;
			InnerTarget innerTarget = null;
			if (targetMap.containsKey(attr.getiTargetId())) {
				innerTarget = targetMap.get(attr.getiTargetId());
				if (innerTarget == null) {
					innerTarget = new InnerTarget();
				}
				VACTTargetAttr vactTargetAttr = innerTarget.getVactTargetAttr();
				if (vactTargetAttr == null) {
					vactTargetAttr = attr;
					innerTarget.setVactTargetAttr(vactTargetAttr);
				}
			} else {
				innerTarget = new InnerTarget();
				innerTarget.setVactTargetAttr(attr);
				targetMap.put(attr.getiTargetId(), innerTarget);
				targetList.add((attr.getiTargetId()));
			}
			if (innerTargetAttr.getVACTTargetAttr()[i].getiValue()[5] != 0)
				isResult = true;

			if (innerTargetAttr.getVACTTargetAttr()[i].getiValue()[17] != 0)
				deep = innerTargetAttr.getVACTTargetAttr()[i].getiValue()[17];
			if (innerTargetAttr.getVACTTargetAttr()[i].getiValue()[18] != 0)
				isDeep = true;
			alarmCount = innerTargetAttr.getVACTTargetAttr()[i].getiValue()[8];
		}
		// An alarm result turns the overlay red right away; after it ends, red lasts until
		// alarmShowCount reaches 3, so up to three alarm-free frames.
		if (isResult) {
			isAlarm = 1;
		} else {
			alarmShowCount++;
			if (alarmShowCount >= 3) {
				isAlarm = 0;
				alarmShowCount = 0;
			}
		}
		fu = isDeep ? "-" : "";
		if (isAlarm != 0) {
			mPaint.setColor(Color.RED);
			mPaintting.setColor(Color.RED);
		} else {
			mPaint.setColor(Color.GREEN);
			mPaintting.setColor(Color.GREEN);
		}
		String content = "";
		for (int i = 0; i < uDRuleDatas.length; i++) {
			UDRuleData uDRuleData = uDRuleDatas[i];
			if (uDRuleData.getcOsd() != 0) {
				// Rule numbers print 1-based with a leading zero below 10: cRuleNo 0 gives "01",
				// cRuleNo 9 gives "10".
				String pad = uDRuleData.getcRuleNo() + 1 > 9 ? "" : "0";
				int num = uDRuleData.getcRuleNo() + 1;
				int vcaType = uDRuleData.getcVcaType();
				// Rule types 15 and 35 print the depth reading and also switch target boxes to a
				// diagonal line; any other type prints the alarm count.
				if (vcaType == 15) {
					content += "LEVEL:" + fu + deep / 1000f + "m   " + pad
							+ num + " -gauge" + "\n";
					isText = true;
					isLevelRule = true;
				} else if (vcaType == 35) {
					content += "LEVEL:" + fu + deep / 1000f + "m   " + pad
							+ num + " -seeper" + "\n";
					isText = true;
					isLevelRule = true;
				} else {
					content += alarmCount + " alarm  " + pad + num
							+ " -junction" + "\n";
					isText = true;
				}
			}
			if (uDRuleData.getcLineNum() > 0) { // 有点
				// Each line's points are joined in order; at the last point an open line (cClose
				// 0) stops, while a closed line draws a segment back to point 0.
				for (int j = 0; j < uDRuleData.getcLineNum() && j < 64; j++) {
					for (int k = 0; k < uDRuleData.gettLineInfos()[j]
							.getcPointNum() && k < 8; k++) {
						float curX = uDRuleData.gettLineInfos()[j].getX()[k] / 10000f
								* width;
						float curY = uDRuleData.gettLineInfos()[j].getY()[k] / 10000f
								* height;
						float endX = 0;
						float endY = 0;
						if (k + 1 > uDRuleData.gettLineInfos()[j]
								.getcPointNum() - 1) {
							if (uDRuleData.gettLineInfos()[j].getcClose() == 0)
								break;
							endX = uDRuleData.gettLineInfos()[j].getX()[0] / 10000f
									* width;
							endY = uDRuleData.gettLineInfos()[j].getY()[0] / 10000f
									* height;
						} else {
							endX = uDRuleData.gettLineInfos()[j].getX()[k + 1] / 10000f
									* width;
							endY = uDRuleData.gettLineInfos()[j].getY()[k + 1] / 10000f
									* height;
						}
						canvas.drawLine(curX - left, curY - top, endX - left,
								endY - top, mPaint);
						isDrawLines = true;
					}
				}
			}
		}
		if (isText) {
			String[] textLines = content.split("\n");
			float spacing = mPaintting.getFontSpacing();
			// Text is anchored so its last line sits at 90% of the surface height: height 1000,
			// two lines and spacing 40 start at 860 and end at 900.
			float textY = (float) (surfaceView.getSurfaceView().getHeight() * 0.9)
					- (textLines.length - 1) * spacing;
			for (String textLine : textLines) {
				canvas.drawText(textLine, 30, textY, mPaintting);
				textY += spacing;
			}
		}

		for (int i = 0; i < innerTargetVca.getUsCount() && i < 16; i++) {
			VACTTargetInfo vact = innerTargetVca.getVactTargetInfos()[i];
			if (vact == null)
				continue;
			InnerTarget byteTarget = null;
			// An existing entry keeps its InnerTarget and has its box fields overwritten with this
			// frame's values; a new id gets a fresh entry at the end of targetList.
			if (targetMap.containsKey(vact.getId())) {
				byteTarget = targetMap.get(vact.getId());
				if (byteTarget == null) {
					byteTarget = new InnerTarget();
				}
				VACTTargetInfo vactTargetInfo = byteTarget
						.getVactTargetInfo();
				if (vactTargetInfo == null) {
					vactTargetInfo = new VACTTargetInfo();
				}
				vactTargetInfo.setFlashcount(vact.getFlashcount());
				vactTargetInfo.setId(vact.getId());
				vactTargetInfo.setUsBottom(vact.getUsBottom());
				vactTargetInfo.setUsDirection(vact.getUsDirection());
				vactTargetInfo.setUsLeft(vact.getUsLeft());
				vactTargetInfo.setUsRight(vact.getUsRight());
				vactTargetInfo.setUsTop(vact.getUsTop());
				byteTarget.setVactTargetInfo(vactTargetInfo);
			} else {
				byteTarget = new InnerTarget();
				VACTTargetInfo vactTargetInfo = new VACTTargetInfo();
				vactTargetInfo.setFlashcount(vact.getFlashcount());
				vactTargetInfo.setId(vact.getId());
				vactTargetInfo.setUsBottom(vact.getUsBottom());
				vactTargetInfo.setUsDirection(vact.getUsDirection());
				vactTargetInfo.setUsLeft(vact.getUsLeft());
				vactTargetInfo.setUsRight(vact.getUsRight());
				vactTargetInfo.setUsTop(vact.getUsTop());
				byteTarget.setVactTargetInfo(vactTargetInfo);
				targetMap.put(vact.getId(), byteTarget);
				targetList.add(vact.getId());
			}
			// The map is held to about 100 targets by evicting the oldest id, in first-in order,
			// once the list grows past 100.
			if (targetList.size() > 100) {
				int tId = targetList.remove(0);
				targetMap.remove(tId);
			}

		}

		if (targetMap == null) {
			return;
		}
		Iterator<Integer> iter = targetMap.keySet().iterator();
		while (iter.hasNext()) {
			int key = iter.next();
			InnerTarget innerTarget = targetMap.get(key);
			if (innerTarget == null) {
				continue;
			}
			VACTTargetInfo vact = innerTarget.getVactTargetInfo();
			if (vact == null) {
				continue;
			}
			// Every target with a non-negative flash count loses one per frame and stays in the
			// map after it goes negative, but is no longer drawn.
			if (vact.getFlashcount() < 0) {
				continue;
			}
			vact.setFlashcount(vact.getFlashcount() - 1);
			// Boxes are drawn only when this frame also drew rule text or lines; the flash count
			// is still decremented.
			if (!isText && !isDrawLines) {
				continue;
			}
			// A box whose corners coincide has no area and is skipped.
			if (vact.getUsLeft() == vact.getUsRight()
					&& vact.getUsTop() == vact.getUsBottom()) {
				continue;
			}
			// target boxes are given in a 176x144 coordinate space
			float curX = vact.getUsLeft() / 176f * width;
			// Box coordinates use a 176x144 space: usLeft 88 on a 800-px-wide destination maps to
			// 88 / 176 * 800 = 400.
			float curY = vact.getUsTop() / 144f * height;
			float endX = vact.getUsRight() / 176f * width;
			float endY = vact.getUsBottom() / 144f * height;
			if (isLevelRule) {
				canvas.drawLine(curX - left, curY - top, endX - left, endY
						- top, mPaint);
			} else {
				drawSdkRect((int) curX - left, (int) curY - top, (int) endX
						- left, (int) endY - top, canvas, mPaint);
			}
		}
	}

	/**
	 * Draws only the four corners of the box, each as two 20-px arms pointing inward along its
	 * edges.
	 */
	private void drawSdkRect(int x, int y, int right, int bottom,
			Canvas canvas, Paint paint) {
		canvas.drawLine(x, y, x + 20, y, paint);
		canvas.drawLine(x, y, x, y + 20, paint);
		canvas.drawLine(right, y, right - 20, y, paint);
		canvas.drawLine(right, y, right, y + 20, paint);
		canvas.drawLine(x, bottom, x + 20, bottom, paint);
		canvas.drawLine(x, bottom, x, bottom - 20, paint);
		canvas.drawLine(right, bottom, right - 20, bottom, paint);
		canvas.drawLine(right, bottom, right, bottom - 20, paint);
	}

	/**
	 * Any nonzero value turns both the rule overlay and the illegal-area overlay on, and 0 turns
	 * both off; returns 1 either way, or -1 if there is no surface yet.
	 */
	public int setSmartLine(int info) {
		if (surfaceView == null)
			return -1;
		if (info == 0) {
			surfaceView.setIllegalAreaLine(false);
			surfaceView.setOpenSmartLine(false);
			return 1;
		} else {
			surfaceView.setIllegalAreaLine(true);
			surfaceView.setOpenSmartLine(true);
			return 1;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
