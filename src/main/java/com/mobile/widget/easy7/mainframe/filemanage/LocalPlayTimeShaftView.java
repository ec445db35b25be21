/*
 * Draws a horizontal time ruler for local playback, with the current play time fixed at the
 * horizontal center and hour and minute ticks laid out on both sides. scaleUnit, in pixels per
 * hour, converts between time and x position everywhere. One-finger drags shift the shared
 * calendar in time and pinches change scaleUnit. Each redraw shades the spans covered by the
 * HardPlayFile list and reports the centered time to the delegate. External play-time updates
 * re-center the ruler, except while a finger is down.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Plain View that keeps all state in fields; onDraw reads what onTouchEvent and the public setters
 * have written.
 */
public class LocalPlayTimeShaftView extends View {

	private static final String TAG = "TimeShaft";
	/**
	 * Upper and lower bounds for scaleUnit in pixels per hour: 8640 gives 144 px per minute and
	 * 300 gives 25 px per five-minute step. drawScaleLine and the pinch handler clamp to them.
	 */
	private static final float MAX_SCALE_UNIT = 8640;
	private static final float MIN_SCALE_UNIT = 300;

	private static final String MIDDLE_LINE_COLOR = "#ee9922";
	private static final String TIME_LINE_COLOR = "#000000";

	/**
	 * Set in onLayout; the horizontal center mWidth / 2 always marks the current time.
	 */
	private float mWidth, mHeight; // 显示界面的宽和高
	// 底部大刻度线的Y数值

	private float lineBottom, lineTop;

	private static final int TEXT_SIZE = 12;

	public static final int ZOOM = 2;

	public static final int MOD_TYPE_HALF = 2;
	public static final int MOD_TYPE_ONE = 10;
	public static final int DRAG = 1;

	private float mLastX;

	// 视图滑动距离

	private float mMove;

	/**
	 * Zoom base: the scaleUnit a pinch multiplies by its finger-distance ratio. It is re-synced
	 * from scaleUnit when the second finger lifts, so the next pinch starts from the current zoom.
	 */
	private float hourUtil = 120;

	/**
	 * Horizontal distance between the first two pointers when the second one touched down.
	 */
	private float fScale;

	private float indexFloat = 1;

	private float fEndScale, fMove = 0;

	/**
	 * Gesture state: 0 means none, DRAG is one finger and ZOOM is a pinch.
	 */
	public int mode = 0;

	private VelocityTracker velocityTracker;

	private int hour, minute, second;

	String dateStr;
	String timeStr;

	private Calendar NowCalendar = Calendar.getInstance();

	/**
	 * Set to false once the left or right hour tick has left the visible range; the tick loop in
	 * drawScaleLine stops only when both are false.
	 */
	private boolean isNeedDrawableLeft, isNeedDrawableRight;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and blocks updatePlayTime from
	 * re-centering under the user's finger.
	 */
	private boolean isChangeFromInSide;

	private float textWidth = 0, density;
	private int mValue = TEXT_SIZE;

	private LocalPlayTimeShaftViewDelegate mListener;

	private Paint linePaint, bgColorPaint;

	private static final int ITEM_HALF_DIVIDER = 60;
	private int mLineDivider = 60;

	private static final int ITEM_MAX_HEIGHT = 10;

	int gap = 12;

	int indexWidth = 4;

	int indexTitleWidth = 24;

	int indexTitleHight = 10;

	int shadow = 6;

	private TextPaint textPaint, dateAndTimePaint;

	private Paint middlePaint;

	/**
	 * Pixels per hour. It starts at 60 dp and is changed by pinches and setScaleUnit.
	 */
	private float scaleUnit;

	private Calendar calendar, leftCalendar, rightCalendar;

	private List<HardPlayFile> data;

	/**
	 * Builds the paints once so onDraw allocates none. The initial calendar is the current time.
	 */
	public LocalPlayTimeShaftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getContext().getResources().getDisplayMetrics().density;
		linePaint = new Paint();
		linePaint.setStrokeWidth(2.0f);
		linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		bgColorPaint = new Paint();
		bgColorPaint.setStrokeWidth(2.0f);
		bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE * density);
		textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		dateAndTimePaint.setTextSize(18 * density);
		dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));

		middlePaint = new Paint();
		scaleUnit = mLineDivider * density;
		calendar = Calendar.getInstance();
		initDateAndTime(calendar);
		leftCalendar = Calendar.getInstance();
		rightCalendar = Calendar.getInstance();
	}

	/**
	 * Stores the given Calendar object itself, not a copy, so later drags call setTimeInMillis on
	 * the caller's instance. The hour, minute and second fields are what drawScaleLine centers on.
	 */
	private void initDateAndTime(Calendar calender) {
		this.calendar = calender;
		hour = calender.get(Calendar.HOUR_OF_DAY);
		minute = calender.get(Calendar.MINUTE);
		second = calender.get(Calendar.SECOND);
		mValue = hour;
	}

	/**
	 * Caches the view size for drawing and for the time-to-x conversion in getPositionByTime.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mWidth = this.getWidth();
		mHeight = this.getHeight();
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScaleLine(canvas);
		drawMiddleLine(canvas);
	}

	/**
	 * 绘制时刻度
	 *
	 * @param canvas
	 */
	private void drawScaleLine(Canvas canvas) {
		// Recording backgrounds are drawn first, so tick lines and labels paint over them.
		canvas.save();

		isNeedDrawableLeft = true;
		isNeedDrawableRight = true;

		float halfWidth = this.mWidth;
		// lineBottom is the tick baseline. Short ticks rise 5 px above lineTop and hour or
		// labelled ticks rise 25 px above it.
		lineBottom = mHeight - getPaddingBottom();
		lineTop = lineBottom - ITEM_MAX_HEIGHT * density;

		// Shading needs a non-empty file list; resetTimeShaft clears it.
		if (data != null && data.size() > 0) {
			calulateDrawPosition(canvas);

		}
		// Syncs the calendar to the centered time before reporting it.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);

		// Fires on every draw with the view's own calendar. setDelegate must be called before the
		// first draw because there is no null check here.
		mListener.onMoveTimeShaftChange(calendar);

		// Each pass i draws hour hour+i to the right and hour hour-i to the left, each with its
		// subdivisions. The loop has no bound and exits only through the break below.
		for (int i = 0; ; i++) {
			// 判断刻度显示类型
			int loopHour;
			int unit;
			// Picks the tick density. Above 720 px/h there are 60 minute ticks per hour with a
			// long labelled tick every 5 minutes. From 300 to 720 there are 12 five-minute ticks
			// with a labelled half-hour tick. Values outside [300, 8640] are clamped here.
			if (scaleUnit < 80 && scaleUnit > MIN_SCALE_UNIT) {
				unit = 6;
				loopHour = 12;
			} else if (scaleUnit < MAX_SCALE_UNIT) {
				loopHour = 1;
				unit = 12;
				if (scaleUnit <= MIN_SCALE_UNIT) {
					scaleUnit = MIN_SCALE_UNIT;
					unit = 12;
					loopHour = 1;
				} else if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT) {
					unit = 60;
					loopHour = 1;
				} else if (scaleUnit > 200 && scaleUnit <= 720) {
					unit = 12;
					loopHour = 1;
				} else {
					unit = 6;
					loopHour = 1;
				}
			} else {
				loopHour = 1;
				unit = 60;
				scaleUnit = MAX_SCALE_UNIT;
			}
			mValue = hour;
			// mMove is how far the centered time sits past its hour tick. Example: scaleUnit 600
			// at 10:30:00 gives 600*1800/3600 = 300, so the 10:00 tick is drawn 300 px left of
			// center.
			mMove = scaleUnit * (minute * 60 + second) / 3600;

			if ((mValue + i) % loopHour == 0) {
				// i * scaleUnit steps whole hours to the right from the tick of the current hour.
				float startX = halfWidth / 2 - mMove;
				float currentX = startX + i * scaleUnit;
				for (int j = 1; j < unit; j++) {
					float minUnit = scaleUnit * j / unit;
					float middleX = currentX + loopHour * minUnit;
					// j counts minutes here (unit 60), so j % 5 == 0 gives labels such as 10:05
					// and 10:10.
					if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT && j % 5 == 0) {
						canvas.drawLine(middleX, lineTop - 25, middleX, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue + i, j), textPaint);
						canvas.drawText(int2Str(mValue + i, j), middleX - textWidth / 2, lineTop - 30, textPaint);
					} else if (scaleUnit >= 300 && scaleUnit <= 720 && j == 6) {
						canvas.drawLine(middleX, lineTop - 25, middleX, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue + i, 30), textPaint);
						canvas.drawText(int2Str(mValue + i, 30), middleX - textWidth / 2, lineTop - 30, textPaint);
					} else {

						canvas.drawLine(middleX, lineTop - 5, middleX, lineBottom, linePaint);
						// At 2880 px/h and above, every unlabelled minute tick also gets its bare
						// minute number, drawn lower than the hh:mm labels.
						if (scaleUnit >= 2880) {
							textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
							canvas.drawText(int2Str(null, j), middleX - textWidth / 2, lineTop - 20, textPaint);
						}
					}
				}

				// 绘制右侧 或左侧 刻度尺
				if (isNeedDrawableRight && currentX + this.getPaddingRight() < mWidth) {
					// The hour tick itself is labelled hh:00, with int2Str wrapping the hour past
					// 23.
					canvas.drawLine(currentX, lineTop - 25, currentX, lineBottom, linePaint);
					textWidth = Layout.getDesiredWidth(int2Str(mValue + i, 0), textPaint);
					canvas.drawText(int2Str(mValue + i, 0), currentX - textWidth / 2, lineTop - 30, textPaint);
				} else {
					// Once cleared, the flag stays false for the rest of this draw.
					isNeedDrawableRight = false;
				}
				if (i > 0) {
					// Mirrors the right side: hour hour-i sits i hours left of the current hour
					// tick.
					float firstX = halfWidth / 2 - mMove - scaleUnit * i;
					int temp = 0;
					if (scaleUnit < 80) {
						temp = 2 * i % 12;
						firstX = firstX + temp * scaleUnit;
					}
					for (int j = 1; j < unit; j++) {
						float period = scaleUnit * j / unit;
						float tempMiddleX = firstX + loopHour * period;
						if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT && j % 5 == 0) {
							canvas.drawLine(tempMiddleX, lineTop - 25, tempMiddleX, lineBottom, linePaint);
							textWidth = Layout.getDesiredWidth(int2Str(mValue - i, j), textPaint);
							canvas.drawText(int2Str(mValue - i, j), tempMiddleX - textWidth / 2, lineTop - 30, textPaint);
						} else if (scaleUnit >= 300 && scaleUnit <= 720 && j == 6) {
							canvas.drawLine(tempMiddleX, lineTop - 25, tempMiddleX, lineBottom, linePaint);
							textWidth = Layout.getDesiredWidth(int2Str(mValue - i, 30), textPaint);
							canvas.drawText(int2Str(mValue - i, 30), tempMiddleX - textWidth / 2, lineTop - 30, textPaint);
						} else {
							canvas.drawLine(tempMiddleX, lineTop - 5, tempMiddleX, lineBottom, linePaint);
							if (scaleUnit >= 2880) {
								textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
								canvas.drawText(int2Str(null, j), tempMiddleX - textWidth / 2, lineTop - 20, textPaint);
							}
						}
					}
					// The left bound allows four hours past the padding before stopping, so
					// subdivisions of partly visible hours are still drawn.
					if (isNeedDrawableLeft && firstX > this.getPaddingLeft() - 4 * scaleUnit) {
						canvas.drawLine(firstX, lineTop - 25, firstX, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue - i + temp, 0), textPaint);
						if (scaleUnit < 80) {
							canvas.drawText(int2Str(mValue - i + temp, 0), firstX - textWidth / 2, lineTop - 30, textPaint);
						} else {
							canvas.drawText(int2Str(mValue - i, 0), firstX - textWidth / 2, lineTop - 30, textPaint);
						}
					} else {
						isNeedDrawableLeft = false;
					}
				}

				// Both edges are passed, so drawing stops.
				if (!isNeedDrawableLeft && !isNeedDrawableRight)
					break;
			}
		}
		canvas.restore();
	}

	/**
	 * Formats a tick label, wrapping negative or large values into range first. (-1, 30) gives
	 * "23:30" and (9, 5) gives "09:05". A null hour returns only the wrapped minute, for example
	 * "7".
	 */
	private String int2Str(Integer hour, int min) {
		Integer changeHour = null;
		if (hour == null) {
			// The extra "== 60" check covers exact negative multiples. -60 % 60 is 0, plus 60
			// gives 60, which is then mapped back to 0.
			min = min >= 0 ? min % 60 : ((min % 60) + 60);
			min = min == 60 ? 0 : min;
			return String.valueOf(min);
		}
		changeHour = hour >= 0 ? hour % 24 : ((hour % 24) + 24);
		changeHour = changeHour == 24 ? 0 : changeHour;
		min = min >= 0 ? min % 60 : ((min % 60) + 60);
		min = min == 60 ? 0 : min;
		String temp = String.valueOf(min);
		String hourStr = String.valueOf(changeHour);
		StringBuilder sb = new StringBuilder();
		// Each branch zero-pads a single-digit hour or minute, so the result is always hh:mm.
		if (hourStr.length() == 1 && temp.length() == 1) {
			sb.append("0").append(hourStr).append(":").append(0).append(min);
		} else if (hourStr.length() == 2 && temp.length() == 1) {
			sb.append(hourStr).append(":").append(0).append(min);
		} else if (hourStr.length() == 1 && temp.length() == 2) {
			sb.append("0").append(hourStr).append(":").append(min);
		} else if (hourStr.length() == 2 && temp.length() == 2) {
			sb.append(hourStr).append(":").append(min);
		}
		return sb.toString();
	}

	/**
	 * Converts the pixel delta of a drag to a time shift and moves the calendar by it. Example: at
	 * 600 px/h a 60 px leftward drag is 0.1 h, so the time moves 360000 ms (6 minutes) forward.
	 */
	private void changeMoveAndValue() {
		long time = (long) ((fMove / scaleUnit * 3600) * 1000) + calendar.getTimeInMillis();
		calendar.setTimeInMillis(time);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		postInvalidate();
	}

	// 计算最大最小范围刻度位置
	private void calulateDrawPosition(Canvas canvas) {

		// Half the view width converted to milliseconds; left and right calendars then bound the
		// visible time window around the center.
		long timeInMillis = (long) (((mWidth / 2) / (scaleUnit)) * 3600 * 1000);

		long leftMillis = (calendar.getTimeInMillis() - timeInMillis);
		leftCalendar.setTimeInMillis(leftMillis);

		long rightMillis = (calendar.getTimeInMillis() + timeInMillis);
		rightCalendar.setTimeInMillis(rightMillis);

		if (data == null || data.size() == 0) {
			Log.e(TAG, "data == nul");
			return;
		}
		// Finds the first file that starts inside the window, or that began before the left edge
		// and is still running there. That file and the ones after it are shaded, and the search
		// stops.
		for (int i = 0; i < data.size(); i++) {

			HardPlayFile hardPlayFile = data.get(i);
			Calendar startCalendar = calendarFromString(hardPlayFile.m_strStartDate + " " + hardPlayFile.m_strStartTime);
			Calendar stopCalendar = calendarFromString(hardPlayFile.m_strStopDate + " " + hardPlayFile.m_strStopTime);
			if (leftCalendar.before(startCalendar) && rightCalendar.after(startCalendar)) {
				drawBgColor(canvas, startCalendar, stopCalendar, i);
				break;
			} else if (leftCalendar.after(startCalendar) && leftCalendar.before(stopCalendar)) {
				drawBgColor(canvas, leftCalendar, stopCalendar, i);
				break;
			}
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss". On a parse failure the exception is printed and the returned
	 * Calendar holds the current time instead.
	 */
	public Calendar calendarFromString(String time) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		return c;
	}

	/**
	 * Inverse of calendarFromString, using the same pattern.
	 */
	public String stringFromCalendar(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(calendar.getTime());

	}

	/**
	 * Shades the first matched file and then each later file until one starts beyond the right
	 * edge. That early stop relies on data being in ascending start order.
	 */
	private void drawBgColor(Canvas canvas, Calendar startCalendar, Calendar stopCalendar, int index) {

		drawBgColorRect(getPositionByTime(startCalendar), 0, getPositionByTime(stopCalendar), lineBottom, canvas);

		for (int i = index + 1; i < data.size(); i++) {
			HardPlayFile hardPlayFile = data.get(i);
			Calendar startCalendar1 = calendarFromString(hardPlayFile.m_strStartDate + " " + hardPlayFile.m_strStartTime);
			Calendar stopCalendar1 = calendarFromString(hardPlayFile.m_strStopDate + " " + hardPlayFile.m_strStopTime);
			float start = getPositionByTime(startCalendar1);
			float stop = getPositionByTime(stopCalendar1);
			// start is compared against mWidth only; a later file that ends before the left edge
			// is still drawn, off screen.
			if (start <= mWidth) {
				drawBgColorRect(start, 0, stop, lineBottom, canvas);
			} else {
				break;
			}
		}
	}

	private void drawBgColorRect(float left, float top, float right, float bottom, Canvas canvas) {
		canvas.drawRect(left, top, right, bottom, bgColorPaint);

	}

	/**
	 * Maps a time to an x coordinate relative to the centered calendar.
	 */
	private float getPositionByTime(Calendar time) {
		long timeDiff = this.calendar.getTimeInMillis() - time.getTimeInMillis();
		float x;
		if (timeDiff >= 0) {
			x = mWidth;
		} else {
			x = mWidth;
		}
		// Example: at 600 px/h, a time 30 minutes before center gives 0.5 h and x = mWidth/2 -
		// 300, while a later time gives a negative diff and lands right of center.
		double hour = (timeDiff * 1.0 / 3600 / 1000);
		x = (float) (x / 2 - scaleUnit * hour);
		return x;
	}

	/**
	 * 绘制中部指示线
	 *
	 * @param canvas
	 */
	private void drawMiddleLine(Canvas canvas) {
		canvas.save();
		middlePaint.setStrokeWidth(indexWidth);
		Path triangle = new Path();

		// A 20 px high triangle pointing up at the bottom center, plus a line from mid-height
		// down, marks the current time.
		triangle.moveTo(mWidth / 2, mHeight - 20);
		triangle.lineTo(mWidth / 2 - 10, mHeight);
		triangle.lineTo(mWidth / 2 + 10, mHeight);
		triangle.close();

		middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		canvas.drawPath(triangle, middlePaint);

		canvas.drawLine(mWidth / 2, mHeight / 2, mWidth / 2, mHeight, middlePaint);

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int moving = (int) event.getX();

		// The tracker is created lazily per gesture and released on ACTION_UP or ACTION_CANCEL.
		if (velocityTracker == null) {

			velocityTracker = VelocityTracker.obtain();

		}

		velocityTracker.addMovement(event);

		switch (action & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				// isChangeFromInSide is set here so external play-time updates are ignored while
				// the finger is down.
				mLastX = moving;
				isChangeFromInSide = true;
				mode = DRAG;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				// Only x distance is used, so a vertical pinch gives a ratio of about 1 and hardly
				// zooms.
				fScale = event.getX(0) - event.getX(1);

				if (fScale < 0) {
					fScale = -fScale;
				}
				mode = ZOOM;
				break;

			case MotionEvent.ACTION_MOVE:

				if (mode == DRAG) {
					// mLastX holds the previous event's x (see the end of this method), so fMove
					// is the delta since that event. Dragging left gives a positive delta and
					// moves time forward.
					fMove = mLastX - moving;

					mMove += (mLastX - moving);

					changeMoveAndValue();

					invalidate();
				} else if (mode == ZOOM) {

					fEndScale = event.getX(0) - event.getX(1);

					if (fEndScale < 0) {
						fEndScale = -fEndScale;
					}

					// Ratio of the current to the starting finger distance. Example: fingers going
					// from 200 px to 300 px apart with hourUtil 600 give 1.5 and scaleUnit 900.
					indexFloat = fScale > 0 ? fEndScale / fScale : 1;

					// At a bound, further zooming past it is frozen by resetting both the base and
					// the ratio.
					if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {
						scaleUnit = MAX_SCALE_UNIT;
						indexFloat = 1;
						hourUtil = MAX_SCALE_UNIT;
					}

					if (scaleUnit <= MIN_SCALE_UNIT && indexFloat <= 1) {
						scaleUnit = MIN_SCALE_UNIT;
						indexFloat = 1;
						hourUtil = MIN_SCALE_UNIT;
					}

					scaleUnit = hourUtil * indexFloat;

					invalidate();

				} else {
					// Reached when one finger stays down after a pinch. Movement is ignored until
					// a fresh ACTION_DOWN, and the zoom base is kept current.
					mode = 0;

					hourUtil = scaleUnit;
				}

				break;

			case MotionEvent.ACTION_UP:
				isChangeFromInSide = false;
				velocityTracker.recycle();
				velocityTracker = null;
				L.i("ACTION_UP mode=" + mode + " mListener=" + mListener);
				// onMoveTimeShaftChangeUp is reported only for a drag, not when the gesture ended
				// as a pinch (mode was reset to 0).
				if (mode == DRAG) {
					mListener.onMoveTimeShaftChangeUp(calendar);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:

				// Ends the pinch and keeps the reached zoom as the base for the next one.
				mode = 0;

				hourUtil = scaleUnit;

				break;
			case MotionEvent.ACTION_CANCEL:
				isChangeFromInSide = false;
				velocityTracker.recycle();
				velocityTracker = null;
				// A cancelled gesture does not report onMoveTimeShaftChangeUp; it only resets and
				// redraws.
				countMoveEnd();
				return false;
		}

		// Stored for every event handled by the switch, so each ACTION_MOVE measures from the
		// previous event.
		mLastX = moving;

		return true;
	}

	/**
	 * Clears the last x and schedules a redraw after a cancelled gesture.
	 */
	private void countMoveEnd() {

		mLastX = 0;

		notifyTimeChange();

		postInvalidate();

	}

	private void notifyTimeChange() {
		if (null != mListener) {
			String currentTime = Long.toString(calendar.getTimeInMillis());
		}
	}

	/**
	 * Both callbacks receive the view's live calendar, which later touches and draws keep
	 * mutating.
	 */
	public interface LocalPlayTimeShaftViewDelegate {
		/**
		 * 移动时间轴改变
		 */
		void onMoveTimeShaftChange(Calendar curTimeCalendar);

		/**
		 * 移动结束时间轴改变
		 *
		 * @param curTimeCalendar
		 */
		void onMoveTimeShaftChangeUp(Calendar curTimeCalendar);
	}

	public void setDelegate(LocalPlayTimeShaftViewDelegate delegate) {
		this.mListener = delegate;
	}

	/**
	 * Replaces the file list and re-centers on the given calendar, which the view then shares and
	 * mutates.
	 */
	public void refreshTimeShaft(List<HardPlayFile> data, Calendar calendar) {
		this.data = data;
		initDateAndTime(calendar);
		invalidate();
	}

	public void resetTimeShaft() {
		this.data = null;
		invalidate();
	}

	/**
	 * Re-centers on the playback time unless a touch is in progress.
	 */
	public void updatePlayTime(Calendar calendar2) {
		if (!isChangeFromInSide) {
			initDateAndTime(calendar2);
			invalidate();
		}
	}

	/**
	 * Sets pixels per hour and the pinch base together. Values outside [300, 8640] are clamped on
	 * the next draw.
	 */
	public void setScaleUnit(int scaleStatus) {
		scaleUnit = scaleStatus;
		hourUtil = scaleStatus;
		invalidate();
	}

}
