/*
 * Transparent overlay that turns touches into camera pan, tilt and zoom commands for a delegate
 * and draws animated arrow hints for the current direction. onTouch sorts a one-finger drag into
 * direction codes 1 to 8 with a speed taken from fling velocity. A short tap becomes code 9, a
 * pinch becomes 107 or 108, and a release becomes 0. A background thread started by
 * showPTZControlView redraws every 300 ms from the shared oritation field until hidePTZControlView
 * clears flagThread. A Timer later resets oritation to 0 and sends a stop. The delegate is called
 * without a null check, so setDelegate must run before any touch or timer fires.
 */
package com.mobile.widget.easy7.device.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class PTZControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	private SurfaceHolder holder;

	private Canvas canvas;

	private Context context;

	private int xPositionDown;

	private int yPositionDown;

	private int xPositionUp;

	private int xPositionMove;

	private int yPositionMove;

	private int yPositionUp;

	/**
	 * Direction code written on the UI thread and read by drawView on the drawing thread: 0 draws
	 * nothing, 1 to 8 draw one arrow, and 10 draws all eight.
	 */
	public int oritation = 0;

	private Thread thread;

	private static int speedWidth;

	private static int speedHeight;

	/**
	 * Minimum frame period, in ms, of the drawing loop in run.
	 */
	private static final int delayDuring = 300;
	
	/**
	 * Delay in ms before a tap's code 9 is followed by a stop.
	 */
	private static final int PEROID_UP = 2000;
	
	/**
	 * How long, in ms, the all-arrows guide stays up before the timer resets it.
	 */
	private static final int PEROID_ORITATION = 5000;

	/**
	 * True from ACTION_DOWN until a drag direction is chosen, so a drag normally sends one move
	 * command.
	 */
	private boolean flag;

	private PTZControlViewDelegate delegate;

	private boolean flagThread = false;

	/**
	 * Animation frame index, cycling 0 to 3, appended to the arrow asset name.
	 */
	private int gifCount = 0;

	/**
	 * Pixel offsets (rotateLeft, rotateRight) and rotation degrees (rotateR, rotater) used by
	 * drawView to place the arrows around the edges.
	 */
	private static int rotateLeft = 15;

	private static int rotateR = 180;

	private static int rotateRight = 60;

	private static int rotater = 90;

	private int initWidth = 0;

	private int initHeight = 0;

	/**
	 * Set by onScaleBegin, it makes drag moves and the release ignored until the fingers lift.
	 */
	private boolean m_blScaleFactor = false;

	private boolean isFirstScaleFactor = true;
	
	/**
	 * Span at the last zoom command, used as the baseline for the next 30 px step.
	 */
	private float firstSpan = 0;
	
	/**
	 * Time of the last zoom command and whether a stop is still owed for it.
	 */
	private long firstScaleFactorTime = 0;
	
	private boolean stopScaleFactor = false;

	private Paint paint;

	private VelocityTracker vt = null;

	private GestureDetector doubleTouchGD;
	
	private boolean isTwofingers = false;

	private int normalSpeed = 2;

	private Timer timer = null;
	private ScaleGestureDetector mScaleGestureDetector;

	@SuppressWarnings("deprecation")
	public PTZControlView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		holder = getHolder();
		holder.addCallback(this);

		paint = new Paint();
		paint.setColor(Color.WHITE);

		setFocusable(true);
		// Drawing above the window with a translucent format keeps the overlay's cleared areas
		// see-through over the video beneath.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		this.setOnTouchListener(this);

		doubleTouchGD = new GestureDetector(context,new OnGestureListener());

		//ScaleGestureDetector
		mScaleGestureDetector =
				new ScaleGestureDetector(getContext(),
						new ScaleGestureListener());

	}

	/**
	 * Each call starts a new drawing thread and then shows the guide.
	 */
	public void showPTZControlView() {

		flagThread = true;

		thread = new Thread(this);
		thread.start();

		showAnimationGuide();

	}

	/**
	 * Code 10 makes drawView draw every arrow, and the timer sets it back to 0 and sends a stop
	 * after 5000 ms.
	 */
	public void showAnimationGuide() {

		oritation = 10;
		timer(PEROID_ORITATION);

	}

	/**
	 * The run loop ends after its current frame once flagThread is false.
	 */
	public void hidePTZControlView() {
		flagThread = false;
		thread = null;
	}

	public void timer(long aDelay) {
		// The cast needs the view's context to be an Activity, because the stop is posted to its
		// UI thread.
		final Activity mActivity = (Activity) this.getContext();

		// Cancelling any pending timer means only the latest delay fires.
		if(timer!=null)
		{
			timer.cancel();
			timer = null;
		}
		final Timer mTimer = new Timer();
		timer = mTimer;
		TimerTask task = new TimerTask() {
			public void run() {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						oritation = 0;
						// Speed 0 is sent with the stop code when the delay runs out.
						delegate.onMoveEventPTZ(oritation, 0);
					}
				});
				mTimer.cancel();
			}
		};

		timer.schedule(task, aDelay);

	}

	/**
	 * Paces frames to at least delayDuring. For example, a draw taking 120 ms is followed by a 180
	 * ms sleep, and a draw over 300 ms gets no sleep.
	 */
	public void run() {

		while (flagThread) {

			long time = System.currentTimeMillis();

			drawView();

			time = System.currentTimeMillis() - time;

			if (time < delayDuring) {
				try {
					Thread.sleep(delayDuring - time);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns null when the asset can't be opened.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	/**
	 * Each frame decodes the arrow bitmap from assets again. Any exception is swallowed, and the
	 * finally block still posts a locked canvas.
	 */
	private void drawView() {

		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {

				// CLEAR wipes the previous frame, so arrows do not pile up on the transparent
				// surface.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				paint.setColor(Color.WHITE);

				switch (this.oritation) {

				// The guide draws the same eight placements that cases 1 to 8 draw one at a time.
				case 10:

					//drawImageRotate
					canvas.save();
					canvas.rotate(rotateR, 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					
					//drawImageRotate
					canvas.save();
					canvas.rotate(-rotater, initWidth / 2 - rotateLeft, 0 + rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, 0 + rotateRight, paint);
					canvas.restore();
					canvas.save();

					//drawImageRotate
					canvas.rotate(0, initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					canvas.save();

					//drawImageRotate
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();
					canvas.save();

					//drawImageRotate
					canvas.rotate(-135, 30, initHeight - initHeight + rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
					canvas.restore();
					canvas.save();

					//drawImageRotate
					canvas.rotate(-45, initWidth - 30, initHeight - initHeight + rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight - initHeight + 10, paint);
					canvas.restore();
					canvas.save();

					//drawImageRotate
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight - 10, initHeight - rotateRight, paint);
					canvas.restore();
					canvas.save();

					//drawImageRotate
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - 70, initHeight - rotateLeft, paint);
					canvas.restore();
					
					break;

				case 1:

					//drawImageRotate
					canvas.save();
					canvas.rotate(rotateR, 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					break;

				case 2:

					//drawImageRotate
					canvas.save();
					canvas.rotate(-rotater, initWidth / 2 - rotateLeft, 0 + rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, 0 + rotateRight, paint);
					canvas.restore();

					break;

				case 3:

					//drawImageRotate
					canvas.save();
					canvas.rotate(0, initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					break;
				case 4:

					//drawImageRotate
					canvas.save();
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();

					break;

				case 5:

					//drawImageRotate
					canvas.save();
					canvas.rotate(-135, 30, initHeight - initHeight + rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
					canvas.restore();

					break;
				case 6:

					//drawImageRotate
					canvas.save();
					canvas.rotate(-45, initWidth - 30, initHeight - initHeight + rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight - initHeight + 10, paint);
					canvas.restore();

					break;
				case 7:

					//drawImageRotate
					canvas.save();
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight - 10, initHeight - rotateRight, paint);
					canvas.restore();

					break;
				case 8:

					//drawImageRotate
					canvas.save();
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - 70, initHeight - rotateLeft, paint);
					canvas.restore();
					break;

				default:
					break;

				}

				// Advancing the index here animates whichever arrows are shown, 0, 1, 2, 3 and
				// then back to 0.
				gifCount++;

				if (gifCount == 4) {
					gifCount = 0;
				}
			}
		} catch (Exception e) {
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// The drawing area is the view size less speedWidth and speedHeight, and the arrow
		// positions are computed from it.
		initWidth = this.getWidth() - speedWidth;

		initHeight = this.getHeight() - speedHeight;

	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	
	public boolean onTouch(View v, MotionEvent event) {
		
		// Any touch cancels a pending stop, so a tap's or the guide's delayed stop can't cut into
		// a new gesture.
		if(timer!=null)
		{
			timer.cancel();
			timer = null;
		}
		
		// Three or more fingers abort the gesture and reset the pinch state, so the next pinch
		// takes a new baseline span.
		if(event.getPointerCount()>2)
		{
			flag = false;
			m_blScaleFactor = false;
			
			isFirstScaleFactor = true;
			
			return true;
		}
		
		if(event.getPointerCount() == 2)
		{
			mScaleGestureDetector.onTouchEvent(event);			
			isTwofingers = true;
		}

		doubleTouchGD.onTouchEvent(event);

		// One tracker is reused across events and cleared on each new press. ACTION_UP recycles
		// it.
		if (vt == null) {
			vt = VelocityTracker.obtain();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			vt.clear();
		}
		vt.addMovement(event);

		// getAction is compared unmasked, so secondary-pointer down and up events fall through to
		// default.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			xPositionDown = (int) event.getX();

			yPositionDown = (int) event.getY();
			
			xPositionMove = 0;
			yPositionMove = 0;
			isTwofingers = false;
			
			flag = true;

			break;

		case MotionEvent.ACTION_MOVE:

			if (m_blScaleFactor) 
			{
				flag = false;
				return true;
			}
			if(isTwofingers)
			{
				flag = false;
				return true;
			}
			if(flag)
			{

				// Offsets are measured from the press point, not from the previous move.
				xPositionMove = (int) (event.getX() - xPositionDown);

				yPositionMove = (int) (event.getY() - yPositionDown);

				vt.computeCurrentVelocity(1000);

				// Nothing is sent until the drag passes 50 px on either axis. The checks below all
				// run in order, and a later match overrides an earlier one. For example, dx=60 and
				// dy=-40 gives 6, while dx=70 and dy=20 gives 3. If none matches (dx=40, dy=-60),
				// oritation keeps its old value and flag stays true, so later moves try again.
				if ((Math.abs(xPositionMove) > 50 | (Math.abs(yPositionMove) > 50))) {

					if ((yPositionMove < 0) & (xPositionMove > -30) & (xPositionMove < 30)) {

						flag = false;

						oritation = 2;

					}
					if ((yPositionMove < -35) & (xPositionMove > 50)) {

						flag = false;
						
						oritation = 6;
					}
					if ((yPositionMove < -35) & (xPositionMove < -50)) {

						flag = false;

						oritation = 5;
					}
					if ((yPositionMove > 0) & (xPositionMove < 30) & (xPositionMove > -30)) {

						flag = false;

						oritation = 4;
					}
					if ((yPositionMove > 35) & (xPositionMove < -35)) {

						flag = false;

						oritation = 8;

					}
					if ((yPositionMove > 35) & (xPositionMove > 35)) {

						flag = false;

						oritation = 7;
					}
					if ((xPositionMove < 0) & (-30 < yPositionMove) & (yPositionMove < 30)) {

						flag = false;

						oritation = 1;
					}
					if ((xPositionMove > 0) & (-30 < yPositionMove) & (yPositionMove < 30)) {

						flag = false;

						oritation = 3;
					}

					// Velocity is in px/s. For example, vx=3000 and vy=600 give sqrt(3600)=60,
					// which is speed 5. Anything above 60 is speed 7, and a sum under 1600 gives
					// normalSpeed.
					double mag = Math.sqrt(Math.abs(vt.getXVelocity()) + Math.abs(vt.getYVelocity()));

					if (mag > 60) {
						delegate.onMoveEventPTZ(oritation, 7);
					}
					else if ((mag >= 40) & (mag <= 60)) {
						delegate.onMoveEventPTZ(oritation, 5);
					} else {
						delegate.onMoveEventPTZ(oritation, normalSpeed);
					}
				}
				else
				{
					return true;
				}
			}

			break;

		case MotionEvent.ACTION_UP:

			if (vt != null) {
				vt.recycle();
				vt = null;
			}
			
			// After a pinch, onScaleEnd has already sent the stop, so the release only resets the
			// pinch flags.
			if (m_blScaleFactor) 
			{
				m_blScaleFactor = false;
				isFirstScaleFactor = true;
				isTwofingers = false;
				return true;
			}
			
			
			// An ordinary release sends stop code 0 at normalSpeed.
			oritation = 0;
			
			// A release with less than 5 px of drag on both axes counts as a tap: direction 9 is
			// sent, and the timer sends stop 2000 ms later.
			boolean blX = Math.abs(xPositionMove) < 5;
			boolean blY = Math.abs(yPositionMove) < 5;
			if(blX&blY)
			{
				xPositionUp = (int) event.getX();
				yPositionUp = (int) event.getY();
				oritation = 9;
				timer(PEROID_UP);
			}
			delegate.onMoveEventPTZ(oritation, normalSpeed);
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * A confirmed single tap comes only after the double-tap timeout, so it arrives after
	 * ACTION_UP has already sent code 9.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			delegate.onTouchPTZShowLevitationBtn();
			return super.onSingleTapConfirmed(e);
		}

	}

	/**
	 * oritation carries 0 for stop, 1 to 9 from touches, or 107 and 108 from pinches. speed is 0,
	 * normalSpeed, 5 or 7.
	 */
	public interface PTZControlViewDelegate {
		
		abstract public void onMoveEventPTZ(int oritation, int speed);

		abstract public void onTouchPTZShowLevitationBtn();
		
	}

	public void setDelegate(PTZControlViewDelegate delegate) {
		this.delegate = delegate;

	}

	/**
	 * Turns a pinch into stepped zoom commands against a moving baseline span.
	 */
	public class ScaleGestureListener implements  ScaleGestureDetector.OnScaleGestureListener
	{

		@Override
		public boolean onScale(ScaleGestureDetector detector) 
		{
			if(isFirstScaleFactor)
			{
				isFirstScaleFactor = false;
				firstSpan = detector.getCurrentSpan();
			}
			float currentSpan = detector.getCurrentSpan();
			// A span shrinking by more than 30 px sends 108. For example, a baseline of 200 and a
			// current span of 165 differ by 35, so 108 is sent and the baseline becomes 165.
			// Growing by more than 30 px sends 107.
			if( firstSpan-currentSpan > 0 && firstSpan-currentSpan > 30 )
			{	
				delegate.onMoveEventPTZ(108,normalSpeed);
				firstSpan = currentSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				stopScaleFactor = true;
				
				return false;

			}
			else if (firstSpan-currentSpan < 0 && currentSpan-firstSpan > 30) 
			{	
				delegate.onMoveEventPTZ(107,normalSpeed);
				firstSpan = currentSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				stopScaleFactor = true;
				
				return false;
			}
			
			// While the fingers stay within 30 px for over 300 ms after a command, one stop is
			// sent.
			if((System.currentTimeMillis()-firstScaleFactorTime)>300
					&& stopScaleFactor)
			{
				delegate.onMoveEventPTZ(0,normalSpeed);
				stopScaleFactor = false;
				return false;
			}
			
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) 
		{
			// Marks a pinch in progress so onTouch stops treating the motion as a drag.
			m_blScaleFactor = true;
			return true;
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) 
		{
			// Ending the pinch always sends a stop, whether or not a zoom step was sent.
			delegate.onMoveEventPTZ(0,normalSpeed);
		}

	}

}
