/*
 * Draws a horizontal time ruler whose horizontal center stands for the time held in calendar, at
 * scaleUnit pixels per hour, shading the spans of the recording files in data and marking the
 * center with a fixed orange line and triangle. Each draw shades file spans, writes hour, minute
 * and second back into calendar, reports it through the delegate, then draws hour and minute ticks
 * outward from the center until both sides leave the view. One-finger drags move calendar by the
 * dragged distance turned into time, and two-finger pinches rescale scaleUnit from hourUtil.
 * refreshTimeShaft and updatePlayTime set the time from outside, but a touch in progress holds off
 * updatePlayTime.
 */
package com.mobile.widget.easy7.album.video;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocalPlayTimeShaftView extends View {

	private static final int ITEM_HALF_DIVIDER = 60;

	public static final int MOD_TYPE_HALF = 2;

	public static final int MOD_TYPE_ONE = 10;

	private static final int ITEM_MAX_HEIGHT = 10;

	private static final float MAX_SCALE_UNIT = 8640.0f;

	private static final float MIN_SCALE_UNIT = 300.0f;

	private static final String TIME_LINE_COLOR = "#000000";

	private static final String MIDDLE_LINE_COLOR = "#ee9922";

	private static final String TAG = "TimeShaft";

	// 时间横线上字体大小
	private static final int TEXT_SIZE = 12;

	// 双指缩放时两指之间的当前距离
	private float fEndScale;

	/**
	 * Distance in pixels between the two fingers when the second one went down; the pinch ratio is
	 * measured against it.
	 */
	private float fScale;
	// 时光轴移动的位移量
	private float fMove;

	 public static final int DRAG = 1;

	  public static final int ZOOM = 2;
	 /**
	  * 0 means neither dragging nor zooming, so ACTION_MOVE then only saves the current scale into
	  * hourUtil.
	  */
	 public int mode = 0;
	// 上一次滑动点位的坐标
	private float mLastX;

	// 横线图的高度与宽度
	private float mWidth, mHeight;

	// 刻度高度
	private float lineTop, lineBottom;

	/**
	 * Pixels per hour of time; the draw loop and the pinch handler both pull it back into the
	 * range 300 to 8640.
	 */
	private float scaleUnit; // 刻度的单位
	// 时间横线上小时标志的宽度
	private float textWidth;

	// 中间指示线的宽度
	int indexWidth = 4;
	/**
	 * Scale in force when the current pinch began; a pinch sets scaleUnit to this value times the
	 * finger-distance ratio, so it must be refreshed whenever a pinch ends.
	 */
	private float hourUtil = 120;
	int indexTitleWidth = 24;
	int indexTitleHight = 10;
	int shadow = 6;
	// 时光轴当前刻度数;
	private int mValue = 12;

	private int mLineDivider = ITEM_HALF_DIVIDER;
	private int hour, minute, second;

	private float indexFloat = 1.0f;

	int gap = 12;

	private List<HardPlayFile> data;
	// 时间刻度线画笔
	private Paint linePaint = new Paint();
	private Paint bgColorPaint;

	private float density;

	// 时间文字刻度画笔
	private TextPaint textPaint;

	// 日期显示画笔
	private TextPaint dateAndTimePaint;

	// 时间滑动中间线画笔
	private Paint middlePaint;

	// 日历类
	private Calendar calendar, leftCalendar, rightCalendar, NowCalendar;

	String timeStr;

	String dateStr;

	private LocalPlayTimeShaftViewDelegate mListener;

	private VelocityTracker velocityTracker;

	/**
	 * Both callbacks receive the view's own calendar instance, which later drags and draws keep
	 * changing.
	 */
	public interface LocalPlayTimeShaftViewDelegate {
		void onMoveTimeShaftChange(Calendar now);

		void onMoveTimeShaftChangeUp(Calendar now);
	}

	// 触摸拖动期间为true，此时不响应外部的播放时间更新
	private boolean isChangeFromInSide;

	// 移动的距离
	private float mMove;

	/**
	 * mListener is not set here, so setDelegate must be called before the first draw, because
	 * drawScaleLine calls it without a null check.
	 */
	public LocalPlayTimeShaftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		NowCalendar = Calendar.getInstance();
		density = getContext().getResources().getDisplayMetrics().density;
		// 直线
		linePaint.setStrokeWidth(2f);
		linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		// 背景颜色
		bgColorPaint = new Paint();
		bgColorPaint.setStrokeWidth(2f);
		bgColorPaint.setColor(getResources().getColor(
				R.color.time_shift_view_background));
		// 时间文字
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE * density);
		textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		dateAndTimePaint.setTextSize(18 * density);
		dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));

		// 中间线
		middlePaint = new Paint();
		// 60 px per hour times density; a density of 5 or less puts this at or below 300, so the
		// first draw raises it to 300.
		scaleUnit = mLineDivider * density;
		calendar = Calendar.getInstance();
		initDateAndTime(calendar);
		leftCalendar = Calendar.getInstance();
		rightCalendar = Calendar.getInstance();
	}

	private void initDateAndTime(Calendar calendar) {
		// The caller's Calendar object itself is kept, not a copy, so later drags change that same
		// instance through setTimeInMillis.
		this.calendar = calendar;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		mValue = hour;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Width and height are cached here because every drawing and position routine reads mWidth
		// and mHeight rather than asking the view.
		mWidth = getWidth();
		mHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制刻度横线
		drawScaleLine(canvas);
		// 绘制中间线
		drawMiddleLine(canvas);

	}

	private boolean isNeedDrawableLeft;
	private boolean isNeedDrawableRight;

	/**
	 * 绘制横线
	 * 
	 * @param canvas
	 */
	private void drawScaleLine(Canvas canvas) {
		canvas.save();

		// Both flags start true on every draw; each is cleared once its side has run past the view
		// edge, and the loop stops when both are cleared.
		isNeedDrawableLeft = true;
		isNeedDrawableRight = true;
		// 计算横坐标的起始偏移
		float startX = mWidth;
		// Ticks hang from a baseline at the bottom padding, and short ticks rise 10 dp above it to
		// lineTop.
		lineBottom = mHeight - getPaddingBottom();
		lineTop = lineBottom - 10 * density;
		// 如果有录像文件
		if (data != null && data.size() > 0) {
			// 算出当前时间的左右时间，查看该时间所在的文件，绘制背景
			calulateDrawPosition(canvas);

		}

		// Only the time of day is overwritten, so the date part of calendar carries over from the
		// last drag or external update.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		
		mListener.onMoveTimeShaftChange(calendar);// 修改显示时间

		// 一个时间尺度（小时）里分多少个格子
		int cellCount = 12;
		int modType = 6;
		// 从中心向两侧逐小时绘制，直到两侧都超出可见范围
		for (int i = 0; ; i++) {
			// Picks how finely each hour is split: above 720 px per hour into 60 one-minute cells,
			// from 300 to 720 into 12 five-minute cells; values past 8640 or below 300 are clamped
			// here.
			if (scaleUnit < 80f && scaleUnit > 300f) {
				modType = 12;
				cellCount = 6;
			} else if (scaleUnit >= 8640f) {
				modType = 1;
				cellCount = 60;

				scaleUnit = 8640f;
			} else if (scaleUnit <= 300f) {
				modType = 1;
				cellCount = 12;

				scaleUnit = 300f;

			} else if (scaleUnit >720f &&  scaleUnit <= 8640f) {
				modType = 1;
				cellCount = 60;
			} else if (scaleUnit > 200f && scaleUnit <= 720f) {
				modType = 1;
				cellCount = 12;
			} else {
				modType = 1;
				cellCount = 6;
			}
			mValue = hour;
			// Pixel distance from the last full hour to the center time; at 600 px per hour and
			// 10:15:00 this is 900 * 600 / 3600 = 150.
			mMove = (calendar.get(Calendar.MINUTE) * 60 + calendar
					.get(Calendar.SECOND)) * scaleUnit/3600;

			if ((mValue + i) % modType == 0) {

				// 画中心点及右边整点时间
				int offsetX = mValue + i;
				// X of the full-hour mark for hour + i; with a 1000 px view, 600 px per hour and
				// 10:15:00, hour 10 sits at 500 - 150 = 350 and hour 11 at 950.
				float middleX = startX / 2.0f - mMove + scaleUnit * i;
				for (int j2 = 1; j2 < cellCount; j2++) {
					float lineLStartX = middleX + (j2 * 1f / cellCount)
							* scaleUnit * modType;
					// In minute mode every fifth tick is tall and labelled HH:MM; in five-minute
					// mode the sixth tick, half past, is tall and labelled HH:30; other ticks stay
					// short.
					if (scaleUnit > 720f &&  scaleUnit <= 8640f && j2 % 5 == 0) {

						canvas.drawLine(lineLStartX, lineTop - 25f,
								lineLStartX, lineBottom, linePaint);

						textWidth = Layout.getDesiredWidth(
								int2Str(offsetX, j2), textPaint);

						canvas.drawText(int2Str(offsetX, j2), lineLStartX
								- textWidth / 2f, lineTop - 30f,
								textPaint);
					} else if (scaleUnit >= 300f
							&&  scaleUnit <= 720f && j2 == 6) {

						canvas.drawLine(lineLStartX, lineTop - 25f,
								lineLStartX, lineBottom, linePaint);

						textWidth = Layout
								.getDesiredWidth(
										int2Str(offsetX, 30), textPaint);

						canvas.drawText(int2Str(offsetX, 30), lineLStartX
								- textWidth / 2f, lineTop - 30f,
								textPaint);

					} else {
						canvas.drawLine(lineLStartX, lineTop - 5f,
								lineLStartX, lineBottom, linePaint);
						// Bare minute numbers under short ticks appear only from 2880 px per hour,
						// where one minute is at least 48 px wide.
						if (scaleUnit >= 2880f) {

							textWidth = Layout.getDesiredWidth(int2Str(null, j2),
									textPaint);

							canvas.drawText(int2Str(null, j2), lineLStartX
									- textWidth / 2f, lineTop - 20f,
									textPaint);
						}
					}

				}

				// The hour label on the right is drawn only while its mark plus the right padding
				// still fits inside the width; after that, this side stops for the rest of the
				// draw.
				if (isNeedDrawableRight
						&& middleX + scaleUnit * 0 + getPaddingRight() < mWidth) {

					canvas.drawLine(middleX + scaleUnit * 0, lineTop - 25f,
							middleX + scaleUnit * 0, lineBottom,
							linePaint);

					textWidth = Layout.getDesiredWidth(int2Str(offsetX, 0),
							textPaint);

					canvas.drawText(int2Str(offsetX, 0), middleX + scaleUnit
							* 0 - textWidth / 2f,// 横坐标
							lineTop - 30f, textPaint);

				} else {
					isNeedDrawableRight = false;
				}

				// The left side mirrors the right for hour mValue - i; i = 0 is skipped so the
				// center hour is not drawn twice.
				if (i > 0) {
					// 画中心点左边整点时间

					float middleXNeg = startX / 2.0f - mMove - scaleUnit * i;
					int minu = 0;
					if(scaleUnit < 80f){
						minu =(2 * i) % 12;
						middleXNeg += (minu)*scaleUnit;
					}
					for (int j2 = 1; j2 < cellCount; j2++) {
						float lineLStartX = middleXNeg + (j2 * 1f / cellCount)
								* scaleUnit * modType;
						if (scaleUnit > 720f &&  scaleUnit <= 8640f && j2 % 5 == 0) {

							canvas.drawLine(lineLStartX, lineTop - 25f,
									lineLStartX, lineBottom,
									linePaint);
							textWidth = Layout.getDesiredWidth(int2Str(mValue - i, j2),
									textPaint);
							canvas.drawText(int2Str(mValue - i, j2), lineLStartX
									- textWidth / 2f, lineTop - 30f,
									textPaint);
						} else if (scaleUnit >= 300f
								&&  scaleUnit <= 720f && j2 == 6) {

							canvas.drawLine(lineLStartX, lineTop - 25f,
									lineLStartX, lineBottom,
									linePaint);
							textWidth = Layout
									.getDesiredWidth(
											int2Str(mValue - i, 30), textPaint);
							canvas.drawText(int2Str(mValue - i, 30), lineLStartX
									- textWidth / 2f, lineTop - 30f,
									textPaint);

						} else {

							canvas.drawLine(lineLStartX, lineTop - 5f,
									lineLStartX, lineBottom,
									linePaint);

							if (scaleUnit >= 2880f) {

								textWidth = Layout.getDesiredWidth(int2Str(null, j2),
										textPaint);

								canvas.drawText(int2Str(null, j2), lineLStartX
										- textWidth / 2f, lineTop - 20f,
										textPaint);
							}
						}

					}

					// Left hour marks keep being drawn until one lies more than four hours' width
					// left of the left padding, so marks already off screen on the left can still
					// be drawn.
					if (isNeedDrawableLeft
							&& middleXNeg > getPaddingLeft() - scaleUnit * 4) {

						canvas.drawLine(middleXNeg, lineTop - 25f,
								middleXNeg, lineBottom, linePaint);

						textWidth = Layout
								.getDesiredWidth(
                                        int2Str(mValue - i + minu, 0),
										textPaint);
						canvas.drawText(int2Str(mValue - i + minu, 0), middleXNeg
								- textWidth / 2f, lineTop - 30f,
								textPaint);
					} else {
						isNeedDrawableLeft = false;
					}

				}
				// 跳出循环
				if (!isNeedDrawableLeft && !isNeedDrawableRight) {
					// Minor ticks on each side are still drawn for every step i, even after that
					// side's hour label has been switched off.
					break;
				}
			}

		}
		canvas.restore();
	}

	/**
	 * Builds "HH:MM" from an hour and a minute, wrapping negatives so int2Str(-1, 30) gives 23:30
	 * and int2Str(-24, 0) gives 00:00. With a null hour it returns only the minute, unpadded, such
	 * as "5".
	 */
	private String int2Str(Integer value, int yu) {
		Integer nums = 0, mu = 0;
		if (value == null) {
			if (yu >= 0) {
				mu = yu % 60;
			} else {
				mu = yu % 60 + 60;
			}
			if (mu == 60) {
				mu = 0;
			}
			return mu + "";
		} else {
			if (value >= 0) {
				nums = value % 24;
			} else {
				nums = value % 24 + 24;
			}
			if (nums == 24) {
				nums = 0;
			}
			if (yu >= 0) {
				mu = yu % 60;
			} else {
				mu = yu % 60 + 60;
			}
			if (mu == 60) {
				mu = 0;
			}
		}
		String muStr = String.valueOf(mu);
		String numStr = String.valueOf(nums);
		if (numStr.length() == 1 && muStr.length() == 1) {
			return "0" + numStr + ":0" + mu;
		} else if (numStr.length() == 2 && muStr.length() == 1) {
			return numStr + ":0" + mu;
		} else if (numStr.length() == 1 && muStr.length() == 2) {
			return "0" + numStr + ":" + mu;
		} else if (numStr.length() == 2 && muStr.length() == 2) {
			return numStr + ":" + mu;
		}
		return "";
	}

	private void changeMoveAndValue() {
		// Turns the dragged pixels into milliseconds: at 600 px per hour a 60 px drag to the left
		// moves the time 0.1 hour, 360000 ms, forward. Dragging right gives a negative fMove and
		// moves it back.
		long move = (long) (fMove / scaleUnit * 3600 * 1000);// 毫秒为单位计算
		long timeSquence = calendar.getTimeInMillis();
		timeSquence += move;
		calendar.setTimeInMillis(timeSquence);

		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		postInvalidate();

	}

	/*
	 * 计算绘制点位，根据移动进行修改
	 */
	private void calulateDrawPosition(Canvas canvas) {
		// Half the view width expressed in milliseconds; the window from leftCalendar to
		// rightCalendar is the span of time visible on screen.
		long offsetSecond = (long) (mWidth / 2.0f
				/ scaleUnit * 3600 * 1000);
		long currentTime = calendar.getTimeInMillis();
		leftCalendar.setTimeInMillis(currentTime - offsetSecond);
		rightCalendar.setTimeInMillis(currentTime + offsetSecond);
		if (data != null && data.size() != 0) {
			// Finds the first file that starts inside the window or spans its left edge, and
			// shades from there; files that end before the window are skipped.
			for (int i = 0; i < data.size(); i++) {
				HardPlayFile playFile = data.get(i);
				Calendar startCalendar = calendarFromString(playFile.m_strStartDate
						+ " " + playFile.m_strStartTime);
				Calendar endCalendar = calendarFromString(playFile.m_strStopDate
						+ " " + playFile.m_strStopTime);
				// 如果录像时间在绘制时间中
				if (leftCalendar.before(startCalendar)
						&& rightCalendar.after(startCalendar)) {

					drawBgColor(canvas, startCalendar, endCalendar, i);
					break;
				} else {
					if (leftCalendar.after(startCalendar)
							&& leftCalendar.before(endCalendar)) {
						drawBgColor(canvas, leftCalendar, endCalendar, i);
						break;
					}
				}

			}
		} else {
			Log.e(TAG, "data == nul");
		}
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss"; if parsing fails, the stack trace is printed and the current
	 * time is returned instead.
	 */
	public Calendar calendarFromString(String dateStr) {
		Calendar calendar = null;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}

		return calendar;
	}

	/**
	 * 将日历化为字符串
	 * 
	 * @param calendar
	 * @return
	 */
	public String stringFromCalendar(Calendar calendar) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return formatter.format(calendar.getTime());

	}

	/**
	 * Shades the found span, then keeps walking later files in list order and stops at the first
	 * one whose start lies past the right edge, so it relies on the list being sorted by start
	 * time.
	 */
	private void drawBgColor(Canvas canvas, Calendar startTimeCalendar,
			Calendar endTimeCalendar, int index) {
		float startPosition = getPositionByTime(startTimeCalendar);
		float endPosition = getPositionByTime(endTimeCalendar);
		drawBgColorRect(startPosition, 0, endPosition, lineBottom, canvas);
		for (int i = index + 1; i < data.size(); i++) {
			HardPlayFile playFile = data.get(i);
			Calendar startCalendar = calendarFromString(playFile.m_strStartDate
					+ " " + playFile.m_strStartTime);
			Calendar endCalendar = calendarFromString(playFile.m_strStopDate
					+ " " + playFile.m_strStopTime);
			startPosition = getPositionByTime(startCalendar);
			endPosition = getPositionByTime(endCalendar);
			if (startPosition <= mWidth) {

				drawBgColorRect(startPosition, 0, endPosition, lineBottom,
						canvas);
			} else {
				break;
			}
		}
	}

	private void drawBgColorRect(float left, float top, float right,
			float bottom, Canvas canvas) {
		canvas.drawRect(left, top, right, bottom, bgColorPaint);

	}

	/**
	 * 根据时间算出现在的位置
	 * 
	 * @param timeCalendar
	 * @return
	 */
	private float getPositionByTime(Calendar timeCalendar) {
		// Maps a time to an x position by its distance from the center time; with the center at
		// 10:00, 600 px per hour and a 1000 px view, 09:30 lands at 500 - 0.5 * 600 = 200.
		long duration = calendar.getTimeInMillis()
				- timeCalendar.getTimeInMillis();
		float base = 0l;
		// 如果是正数
		if (duration >= 0) {
			base = mWidth / 2.0f;
		} else {
			base = mWidth / 2.0f;
		}
		double duartionHour = 1.0 * duration / 3600 / 1000;
		double offsetNumber = duartionHour * scaleUnit;

		return (float) (base - offsetNumber);
	}

	/**
	 * Draws a triangle 20 px high and 20 px wide, with its tip up, at the bottom center, and a
	 * line from half height down to the bottom, both in the orange middle color.
	 */
	private void drawMiddleLine(Canvas canvas) {
		canvas.save();
		// 画三角形
		middlePaint.setStrokeWidth(indexWidth);
		Path mPath = new Path();
		// 绘制 三角形 固定坐标
		mPath.moveTo(mWidth / 2.0f, mHeight - 2 * ITEM_MAX_HEIGHT);
		mPath.lineTo(mWidth / 2.0f - ITEM_MAX_HEIGHT, mHeight);
		mPath.lineTo(mWidth / 2.0f + ITEM_MAX_HEIGHT, mHeight);
		mPath.close();
		middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		canvas.drawPath(mPath, middlePaint);
		canvas.drawLine(mWidth / 2.0f, mHeight / 2.0f, mWidth / 2, mHeight,
				middlePaint);

		canvas.restore();

	}

	@Override
	public boolean onTouchEvent(MotionEvent mv) {

		// Uses only the x coordinate; mLastX holds the previous event's x, so each move uses only
		// the change since the last event.
		int action = mv.getAction();
		int actionEvent = action & MotionEvent.ACTION_MASK;

		int curX = (int) mv.getX();

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(mv);
		switch (actionEvent) {

		case MotionEvent.ACTION_DOWN:
			mLastX = curX;
			// Held true until up or cancel so that updatePlayTime cannot move the ruler under the
			// finger.
			isChangeFromInSide = true;
			mode = DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {

				// Finger moving left makes this positive, which moves the time later and the ticks
				// to the left.
				fMove = mLastX - curX;
				mMove += mLastX - curX;
				changeMoveAndValue();
				invalidate();
			} else if (mode == ZOOM) {

				fEndScale = mv.getX(0) - mv.getX(1);
				if (fEndScale < 0) {
					fEndScale = -fEndScale;
				}
				// Ratio of the current finger distance to the distance when the pinch began; above
				// 1 spreads the hours apart.
				indexFloat = fEndScale / fScale;
				// At a limit, a pinch that pushes further outward is dropped and hourUtil is
				// pinned to the limit, so that pinch cannot keep pushing the scale outward.
				if (scaleUnit >= 8640f && indexFloat >= 1f) {
					scaleUnit = 8640f;
					indexFloat = 1f;
					hourUtil = 8640f;

				}
				if (scaleUnit <= 300f && indexFloat <= 1f) {
					scaleUnit = 300f;
					indexFloat = 1f;
					hourUtil = 300;

				}
				// For example, starting at 600 px per hour with the fingers going from 200 to 300
				// px apart gives 1.5 * 600 = 900.
				scaleUnit = indexFloat * hourUtil;
				invalidate();
			} else {
				mode = 0;
				// Saves the current scale as the base for the next pinch when a move comes in
				// neither drag nor zoom mode.
				hourUtil = scaleUnit;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 第二个点按下
			// Baseline distance between the two fingers; a zero distance here would make the ratio
			// in ACTION_MOVE divide by zero.
			fScale = mv.getX(0) - mv.getX(1);
			if (fScale < 0) {
				fScale = -fScale;
			}
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP: // 第二个点松开
			mode = 0;
			// Ends the zoom and keeps its result as the base for the next pinch; the remaining
			// finger does not resume dragging.
			hourUtil = scaleUnit;
			break;
		case MotionEvent.ACTION_UP:
			isChangeFromInSide = false;
			velocityTracker.recycle();
			velocityTracker = null;
			L.i("ACTION_UP mode=" + mode + " mListener="
					+ mListener);
			// The end-of-drag callback fires only if the gesture was still a drag, so lifting the
			// last finger after a pinch does not report a new time.
			if (mode == DRAG) {
				mListener.onMoveTimeShaftChangeUp(calendar);
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			isChangeFromInSide = false;
			velocityTracker.recycle();
			velocityTracker = null;
			// A cancelled gesture returns false and, unlike up, does not call
			// onMoveTimeShaftChangeUp.
			countMoveEnd();
			return false;
		}
		// Saved after every event except cancel, so the next move measures from this position.
		mLastX = curX;

		return true;
	}

	/**
	 * 通知计算单位移动值
	 */
	private void countMoveEnd() {

		// Reset to 0 so that a stale position is not used as the start of the next drag.
		mLastX = 0;

		notifyTimeChange();
		 postInvalidate();
	}

	public void setDelegate(LocalPlayTimeShaftViewDelegate l) {
		mListener = l;
	}

	private void notifyTimeChange() {
		if (mListener != null) {
			Long.toString(calendar.getTimeInMillis());
		}
	}

	/**
	 * 刷新时间轴<br>
	 * 
	 * 如果有回放文件，根据回放文件 绘制背景颜色，同时算出当前刻度，如果当前刻度的前多少时间 和后多少时间如果在文件里面，继续绘制背景颜色
	 * 
	 * @param playFileList
	 * @param playTime
	 */
	public void refreshTimeShaft(List<HardPlayFile> playFileList,
			Calendar playTime) {
		// Replaces the file list and the center time together, so the shading and the ticks are
		// redrawn around the new time.
		this.data = playFileList;
		initDateAndTime(playTime);
		invalidate();
	}

	public void resetTimeShaft() {
		this.data = null;
		invalidate();
	}

	/**
	 * 更新 播放时间,也可能是播放器时间
	 * 
	 * @param time
	 */
	public void updatePlayTime(Calendar time) {
		// Updates are ignored while a finger is on the view; otherwise playback progress would
		// pull the ruler away from the drag.
		if (!isChangeFromInSide) {
			initDateAndTime(time);
			invalidate();
		}
	}

	/**
	 * 选择时间刻度
	 * 
	 * @param scaleUnit
	 */
	public void setScaleUnit(int scaleUnit) {
		// Sets the pinch base as well, so the next pinch scales from this value; values outside
		// 300 to 8640 are clamped at the next draw.
		hourUtil = this.scaleUnit = scaleUnit;
		invalidate();
	}

}
