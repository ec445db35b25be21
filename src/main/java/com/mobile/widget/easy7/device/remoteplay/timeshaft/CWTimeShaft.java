/*
 * A custom Android view draws a horizontal timeline of hours, with one moment held at the centre
 * under an orange marker, and shades the time spans of recorded files inside the visible window.
 * The centred moment lives in calendar, mirrored by hour, minute and second, and scaleUnit sets
 * how many pixels one hour takes. Each draw shades the file spans first, then draws tick marks
 * outward from the centre, then the marker, and reports the centred time to the delegate. A
 * one-finger drag turns its pixel distance into milliseconds and moves calendar. A pinch
 * multiplies the scale by the ratio of the finger spans, and updatePlayTime moves the time from
 * outside except while a finger is down.
 */
package com.mobile.widget.easy7.device.remoteplay.timeshaft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
 * 时间轴组件
 */
public class CWTimeShaft extends View {
    /**
     * The orange colour is used for the centre marker and the date/time text paint; the grey one
     * is used for ticks and their labels.
     */
    private final static String MIDDLE_LINE_COLOR = "#F88A39";
    private final static String TIME_LINE_COLOR = "#8F8F8F";
    private final static int TEXT_SIZE = 12;
    private final static int ITEM_MAX_HEIGHT = 10;
    /**
     * 刻度总间隔
     */
    private final static int ITEM_HALF_DIVIDER = 60;
    private TimeShaftViewDelegate mListener;
    /**
     * This evaluates to 8640 pixels per hour, the deepest zoom; it equals the 80 * 108 clamp used
     * in drawScaleLine.
     */
    private final static float MAX_SCALE_UNIT = 3600 * 24 * 10.0f * 0.01f;

    // 拖动
    public final static int DRAG = 1;
    // 缩放
    public final static int ZOOM = 2;
    private static final String TAG = "TimeShaft";
    /**
     * mHeight and mWidth are cached in onLayout and stay zero until the first layout, so every
     * position computed before then is relative to a zero-width view.
     */
    private float mHeight;
    private float mWidth;

    /*缩放基准值***
   * *当进行放大或者缩小时hourUtil会改变
   * *
   * */
    private float hourUtil = 120;
    //缩放系数
    private float indexFloat = 1;
    // 记录上次滑动的坐标值的临时变量
    private float mLastX;
    /**
     * This is the number of pixels per hour, and every conversion between time and x position
     * multiplies or divides by it.
     */
    private float scaleUnit;
    /**
     * fMove is the pixel change of the last drag step; it is positive when the finger moves left,
     * which moves the centred time forward.
     */
    private float fMove = 0;
    private float fScale;
    // 多点触控的缩放比例
    private float fEndScale;
    // 记录是拖动还是缩放
    public int mode = 0;
    // 移动时的坐标
    private float mMove;
    /**
     * 当前小时
     */
    private int mValue = 12;
    /**
     * 时间线分割数
     */
    private int mLineDivider = ITEM_HALF_DIVIDER;
    private Paint linePaint;
    String timeStr;
    String dateStr;
    private Context context;
    private float density;
    private float textWidth = 0f;
    int gap = 12;
    int indexWidth = 4;
    int indexTitleWidth = 24;
    int indexTitleHight = 10;
    int shadow = 6;

    /**
     * The scale starts at 60 dp per hour (120 px at density 2) and the centred time starts at the
     * current clock time; leftCalendar and rightCalendar are created once and reused by each
     * frame's window calculation.
     */
    public CWTimeShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = getContext().getResources().getDisplayMetrics().density;
        linePaint = new Paint();
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));
        //背景色
        bgColorPaint = new Paint();
        bgColorPaint.setStrokeWidth(2f);
        bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * density);
        textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));
        dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateAndTimePaint.setTextSize(18 * density);
        dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        middlePaint = new Paint();

        scaleUnit = mLineDivider * density;
        hourUtil = scaleUnit;

        calendar = Calendar.getInstance();
        initDateAndTime(calendar);
        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();
    }

    private onTouchDownDelegate onDownDelegate;

    public void setOnDownDelegate(onTouchDownDelegate delegate) {
        onDownDelegate = delegate;
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }

    public void setLinePaintColor(int color) {
        linePaint.setColor(color);
    }

    private Calendar calendar;

    /**
     * The passed Calendar itself is kept, not a copy, so later drags and draws change the caller's
     * object; hour, minute and second are the fields drawScaleLine lays the ticks out from.
     */
    private void initDateAndTime(Calendar curDate) {
        calendar = curDate;
        hour = curDate.get(Calendar.HOUR_OF_DAY);
        minute = curDate.get(Calendar.MINUTE);
        second = curDate.get(Calendar.SECOND);
        mValue = hour;
    }

    private int hour, minute, second;

    @Override
    protected void onDetachedFromWindow() {
        // The tracker is released here; the next touch after reattaching obtains a fresh one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale is drawn before the marker so the marker sits on top of the ticks and the
        // shaded spans.
        drawScaleLine(canvas);
        drawMiddleLine(canvas);
    }

    private boolean isNeedDrawableLeft, isNeedDrawableRight;
    private float lineTop, lineBottom;

    private void drawScaleLine(Canvas canvas) {
        canvas.save();

        isNeedDrawableLeft = true;
        isNeedDrawableRight = true;
        float width = mWidth;
        //刻度线的上下边界
        lineBottom = mHeight;
        lineTop = lineBottom - ITEM_MAX_HEIGHT * density + 10 * 2;
        // Shaded file spans are painted before any tick so the ticks and labels stay visible over
        // them.
        if (data != null && data.size() > 0) {
            calulateDrawPosition(canvas);
        }
        //根据滑动回调时间
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        if (mListener != null) {
            mListener.onMoveTimeShaftChange(calendar);
        }
        int loopHour = 1;//循环步长
        int m = 60;//画刻度线步长
        // 向两侧逐小时绘制，直到左右两侧都超出可见范围
        for (int k = 0; ; k++) {
            // The scale chooses the tier: from 15 to 80 px per hour, ticks are grouped in 12-hour
            // blocks with a minor tick every 2 hours; values at or above 8640, or at or below 15,
            // are clamped and the clamped value stays in scaleUnit.
            if (scaleUnit < 80 && scaleUnit > 15) {
                loopHour = 12;
                m = 6;
            } else if (scaleUnit >= 80 * 108) {
                scaleUnit = (80 * 108);
                loopHour = 1;
                m = 60;
            } else if (scaleUnit <= 15) {
                scaleUnit = (15);
                loopHour = 12;
                m = 6;
            } else if (scaleUnit > 200 && scaleUnit <= 200 * 5.12f) {
                loopHour = 1;
                m = 12;
            } else if (scaleUnit > 200 * 5.12f && scaleUnit <= MAX_SCALE_UNIT) {
                loopHour = 1;
                m = 60;
            } else {
                loopHour = 1;
                m = 6;
            }
            mValue = hour;
            int minuteSec = calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            // mMove is how far left of centre the current hour begins; for example at 12:30:00
            // with 120 px per hour, minuteSec is 1800 and the 12:00 tick sits 60 px left of
            // centre.
            mMove = minuteSec * scaleUnit / 3600f;

            // Only hours on a loopHour boundary start a block, so with 12-hour blocks most values
            // of k draw nothing.
            if ((mValue + k) % loopHour == 0) {
                float startXHalf = width / 2 - mMove + (k * scaleUnit);
                for (int i = 1; i < m; i++) {
                    // For example, with 600 px per hour, m = 12 and loopHour = 1, tick i = 6 lands
                    // 300 px right of the hour tick, which is the half-hour position.
                    float startX = startXHalf + (float) i / m * scaleUnit * loopHour;
                    if ((scaleUnit > 200 * 5.12f) && (scaleUnit <= MAX_SCALE_UNIT) && (i % 5 == 0)) {
                        canvas.drawLine(startX, lineTop - 25, startX, lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str(mValue + k, i), textPaint);
                        canvas.drawText(int2Str(mValue + k, i),
                                startX - textWidth / 2,
                                lineTop - 30, textPaint);

                    } else if (scaleUnit > 200 && scaleUnit <= 200 * 5.12f && i == m / 2) {
                        canvas.drawLine(startX, lineTop - 25, startX, lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str(mValue + k, 30), textPaint);
                        canvas.drawText(int2Str(mValue + k, 30), startX - textWidth / 2,
                                lineTop - 30, textPaint);
                    } else {
                        canvas.drawLine(startX, lineTop - 10, startX, lineBottom, linePaint);
                        // From 4096 px per hour upward, each unlabelled minute tick also shows its
                        // two-digit minute.
                        if (scaleUnit >= 4096) {
                            textWidth = Layout.getDesiredWidth(int2Str(null, i), textPaint);
                            canvas.drawText(int2Str(null, i), startX - textWidth / 2,
                                    lineTop - 20, textPaint);
                        }
                    }
                }
                // The right side stops once an hour tick plus the right padding reaches the view
                // width; after that, this flag stays false for the rest of the frame.
                if (isNeedDrawableRight && startXHalf + getPaddingRight() < this.mWidth) {
                    canvas.drawLine(startXHalf, lineTop - 25, startXHalf, lineBottom, linePaint);
                    textWidth = Layout.getDesiredWidth(int2Str(mValue + k, 0), textPaint);
                    canvas.drawText(int2Str(mValue + k, 0),
                            startXHalf - textWidth / 2,
                            lineTop - 30, textPaint);
                } else {
                    isNeedDrawableRight = false;
                }
                if (k > 0) {
                    // This is the mirror block, k hours left of the current hour.
                    float endXHalf = width / 2 - mMove - (k * scaleUnit);
                    int tempValue = 0;
                    if (scaleUnit < 80) {
                        // tempValue shifts the left block so its start falls on a multiple of 12
                        // hours; for example with hour 10 and k 14, tempValue is 4, the label is
                        // 10 - 14 + 4 = 0, and the block starts 10 hours left of the current hour.
                        tempValue = (2 * k) % 12;
                        endXHalf += tempValue * scaleUnit;
                    }
                    for (int i = 1; i < m; i++) {
                        float endX = endXHalf + (float) i / m * scaleUnit * loopHour;
                        if (scaleUnit > 200 * 5.12f && scaleUnit <= MAX_SCALE_UNIT && (i % 5 == 0)) {
                            canvas.drawLine(endX, lineTop - 25, endX, lineBottom, linePaint);
                            textWidth = Layout.getDesiredWidth(int2Str(mValue - k, i), textPaint);
                            canvas.drawText(int2Str(mValue - k, i), endX - textWidth / 2,
                                    lineTop - 30, textPaint);
                        } else if (scaleUnit > 200 && scaleUnit <= 200 * 5.12f && i == m / 2) {
                            canvas.drawLine(endX, lineTop - 25, endX, lineBottom, linePaint);
                            textWidth = Layout.getDesiredWidth(int2Str(mValue - k, 30), textPaint);
                            canvas.drawText(int2Str(mValue - k, 30), endX - textWidth / 2,
                                    lineTop - 30, textPaint);
                        } else {
                            canvas.drawLine(endX, lineTop - 10, endX, lineBottom, linePaint);
                            if (scaleUnit >= 4096) {
                                textWidth = Layout.getDesiredWidth(int2Str(null, i), textPaint);
                                canvas.drawText(int2Str(null, i), endX - textWidth / 2,
                                        lineTop - 20, textPaint);
                            }
                        }
                    }
                    // The left side keeps drawing until its hour tick lies more than four
                    // hour-widths beyond the left padding.
                    if (isNeedDrawableLeft && (endXHalf > getPaddingLeft() - scaleUnit * 4)) {
                        canvas.drawLine(endXHalf, lineTop - 25, endXHalf, lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str(mValue - k + tempValue, 0), textPaint);
                        canvas.drawText(int2Str(mValue - k + tempValue, 0), endXHalf - textWidth / 2,
                                lineTop - 30, textPaint);
                    } else {
                        isNeedDrawableLeft = false;
                    }
                }
                // The loop has no bound of its own and ends only when both sides have stopped; the
                // restore here balances the save at the top.
                if (!isNeedDrawableLeft && !isNeedDrawableRight) {
                    //恢复画布状态
                    canvas.restore();
                    return;
                }
            }
        }
    }

    /**
     * 根据拖动距离更新当前时间
     */
    private void changeMoveAndValue() {
//        fMove >0表示向左滑动
        long timeMillis = (long) (fMove / scaleUnit * 3600 * 1000) + calendar.getTimeInMillis();
        calendar.setTimeInMillis(timeMillis);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        postInvalidate();
    }

    private Calendar leftCalendar, rightCalendar;
    private List<HardPlayFile> data;
    private TextPaint textPaint;
    private TextPaint dateAndTimePaint;
    private Paint middlePaint;

    private void calulateDrawPosition(Canvas canvas) {
        // foreAndBack is half the view width expressed in milliseconds; for example 1080 px at 120
        // px per hour gives 4.5 hours, or 16200000 ms, on each side of the centre.
        long foreAndBack = (long) (mWidth / 2 / scaleUnit * 3600 * 1000);
        long curLongTime = calendar.getTimeInMillis();
        leftCalendar.setTimeInMillis(curLongTime - foreAndBack);
        rightCalendar.setTimeInMillis(curLongTime + foreAndBack);
        if (data == null || data.size() == 0) {
            Log.e(TAG, "data == nul");
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            HardPlayFile playFile = data.get(i);
            String startStr = playFile.getM_strStartDate() + " " + playFile.getM_strStartTime();
            String stopStr = playFile.getM_strStopDate() + " " + playFile.getM_strStopTime();
            Calendar startCal = calendarFromString(startStr);
            Calendar stopCal = calendarFromString(stopStr);
            // A file is shaded from its start when the start lies inside the window; when it began
            // before the left edge but ends after it, it is shaded from the left edge. Files
            // wholly before or after the window are skipped.
            if (leftCalendar.before(startCal) && rightCalendar.after(startCal)) {
                //                在中间调整开始
                drawBgColor(canvas, startCal, stopCal, i);
            } else if (leftCalendar.after(startCal) && leftCalendar.before(stopCal)) {
                //                在左侧时间在左边调整宽度
                drawBgColor(canvas, leftCalendar, stopCal, i);
            }
        }
    }

    /**
     * 将一个规范的Calandar字符串转为Calandar对象
     *
     * @param endTime:yyyy-MM-dd HH:mm:ss
     * @return Calandar
     */
    public Calendar calendarFromString(String endTime) {
        // The text must match the yyyy-MM-dd HH:mm:ss pattern in the default time zone; if parsing
        // fails, the stack trace is printed and the current clock time is returned instead.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public String stringFromCalendar(Calendar calendar) {
        // This uses the same pattern as calendarFromString, so the two methods round-trip to the
        // second.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(calendar.getTime());
    }

    private Paint bgColorPaint;

    private void drawBgColor(Canvas canvas, Calendar startCal, Calendar stopCal, int iteration) {
        // The rectangle spans the full view height, and its x positions come from the same
        // time-to-pixel mapping the ticks use.
        float left = getPositionByTime(startCal);
        float right = getPositionByTime(stopCal);
        drawBgColorRect(left, 0, right, mHeight, canvas);
    }

    private void drawBgColorRect(float left, float top, float right, float bottom, Canvas canvas) {
        canvas.drawRect(left, top, right, bottom, bgColorPaint);
    }

    /**
     * 根据时间计算在时间轴上的横坐标
     */
    private float getPositionByTime(Calendar timeCal) {
        float x = 0;
        // A positive difference means the time lies before the centre; for example, 2 hours before
        // with 120 px per hour in a 1080 px view gives 540 - 240 = 300, while later times get
        // negative differences and land right of centre.
        long longTime = calendar.getTimeInMillis() - timeCal.getTimeInMillis();
        if (longTime < 0) {//右侧时间
            x = mWidth;
        } else {//左侧
            x = mWidth;
        }
        double positionX = (longTime * 1.0) / (3600d) / (1000L);
        return (float) ((x / 2) - (scaleUnit * (positionX)));
    }

    /**
     * 中间时间线
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();

        middlePaint.setStrokeWidth(indexWidth);
        middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        // The marker is a radius-8 px dot at a quarter of the height with a line down to the
        // bottom, stroked indexWidth px wide.
        canvas.drawCircle(mWidth / 2f, mHeight / 4f, 8, middlePaint);
        canvas.drawLine(mWidth / 2f, mHeight / 4f, mWidth / 2f, mHeight, middlePaint);
        canvas.restore();
    }

    /**
     * 底边线
     */
    private void drawBottomLine(Canvas canvas) {
        canvas.save();
        canvas.drawLine(0, mHeight, mWidth, mHeight, linePaint);
        canvas.restore();
    }

    /**
     * 设置播放位置拖动时，true为不可以拖动，false为可以拖动
     */
    private boolean isMove;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is told not to intercept before anything else, even while locked, so
        // surrounding scroll containers never take the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        // While setIsOpen(true) is in effect, every touch is consumed and ignored.
        if (isMove) {
            return true;
        }
        int action = event.getAction();
        int curX = (int) event.getX();
        //记录滑动轨迹
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchDown();
                }
                mLastX = curX;
                // While this flag is set, updatePlayTime ignores playback updates so they cannot
                // fight the finger; UP and CANCEL clear it.
                isChangeFromInSide = true;
                mode = DRAG;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchUp();
                }
                isChangeFromInSide = false;
                L.i("ACTION_UP mode=" + mode + " mListener=" + mListener);
                // The final time is reported only when the gesture ended as a drag; after a pinch,
                // POINTER_UP has already reset mode to 0.
                if (mode == DRAG && mListener != null) {
                    mListener.onMoveTimeShaftChangeUp(calendar);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == DRAG) {
                    // mLastX is updated after every event, so this is the step since the previous
                    // event, not since the finger went down.
                    fMove = mLastX - curX;
                    mMove += mLastX - curX;
                    changeMoveAndValue();
                    invalidate();
                } else if (mode == ZOOM) {
                    fEndScale = event.getX(0) - event.getX(1);

                    if (fEndScale < 0) {
                        fEndScale = -fEndScale;
                    }
                    // For example, an initial span of 200 px that grows to 300 px gives 1.5,
                    // turning a base of 120 into 180 px per hour; the fScale > 0 test avoids
                    // dividing by zero when both fingers started at the same x.
                    indexFloat = fScale > 0 ? fEndScale / fScale : 1;
                    // At the limits, further zooming past them pins the scale and also resets the
                    // base to the limit.
                    if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {
                        //最大放大比例
                        indexFloat = 1;
                        scaleUnit = MAX_SCALE_UNIT;
                        hourUtil = MAX_SCALE_UNIT;
                    }
                    if (scaleUnit <= 15 && indexFloat <= 1) {
                        //最小缩小比例
                        indexFloat = 1;
                        scaleUnit = 15;
                        hourUtil = 15;
                    }
                    scaleUnit = indexFloat * hourUtil;
                    invalidate();
                } else {
                    mode = 0;
                    // When one finger stays after a pinch, its moves do nothing; they only keep
                    // the base in line with the current scale until a new ACTION_DOWN starts a
                    // drag.
                    hourUtil = scaleUnit;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                //多点触控
                fScale = event.getX(0) - event.getX(1);
                if (fScale < 0) {
                    fScale = -fScale;
                }
                mode = ZOOM;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                mode = 0;
                // The current scale is committed as the base, so the next pinch scales from it
                // instead of from the old base.
                hourUtil = scaleUnit;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchCancel();
                }
                isChangeFromInSide = false;
                // On cancel, listeners are told, the touch flag is cleared so playback updates
                // resume, and false is returned.
                countMoveEnd();
                return false;
            }

            default:
                break;
        }
        mLastX = curX;
        return true;
    }

    /**
     * 新的回调位置
     */
    private void countMoveEnd() {
        mLastX = 0;
        notifyTimeChange();
        postInvalidate();
    }

    private void notifyTimeChange() {
        if (null != mListener) {
            String strStartDate = Long.toString(calendar.getTimeInMillis());
        }
    }

    public interface TimeShaftViewDelegate {
        void onMoveTimeShaftChange(Calendar calendar);

        void onMoveTimeShaftChangeUp(Calendar calendar);
    }

    /**
     * int数值转字符串
     */
    private String int2Str(Integer integer, int value) {
        // The value is wrapped into 0 to 59, so negatives wrap around: -5 becomes 55.
        int valuemod60 = (value >= 0 ? value % 60 : value % 60 + 60) == 60 ? 0 : (value >= 0 ? value % 60 : value % 60 + 60);
        // With no hour, only a two-digit minute comes back, for example 5 gives 05.
        if (integer == null) {
            String min = String.valueOf(valuemod60);
            if (min.length() == 1) {
                return "0" + min;
            } else {
                return String.valueOf(valuemod60);
            }
        } else {
            // The hour wraps into 0 to 23 in both directions, so int2Str(-1, 5) gives 23:05 and
            // int2Str(25, 0) gives 01:00.
            int temp = integer >= 0 ? integer % 24 : integer % 24 + 24;
            if (temp == 24) {
                temp = 0;
            }
            String hour = String.valueOf(temp);
            String min = String.valueOf(valuemod60);
            if (hour.length() == 1 && min.length() == 1) {
                return "0" + hour + ":0" + valuemod60;
            } else if (hour.length() == 2 && min.length() == 1) {
                return hour + ":0" + valuemod60;
            } else if (hour.length() == 1 && min.length() == 2) {
                return "0" + hour + ":" + valuemod60;
            } else if (hour.length() == 2 && min.length() == 2) {
                return hour + ":" + valuemod60;
            } else {
                return "";
            }
        }
    }

    public void setDelegate(TimeShaftViewDelegate listener) {
        this.mListener = listener;
    }

    /**
     * A null date keeps the current centred time, but the data is still replaced; the list is kept
     * by reference, so later changes to it show up on the next draw.
     */
    public void refreshTimeShaft(List<HardPlayFile> data, Calendar curDate) {
        if (curDate != null) {
            initDateAndTime(curDate);
        }
        this.data = data;
        invalidate();
    }

    /**
     * 清空时间轴数据
     */
    public void resetTimeShaft() {
        this.data = null;
        invalidate();
    }

    /**
     * 用于播放录像更新时间表
     *
     * @param curDate 当前播放时间
     */
    public void updatePlayTime(Calendar curDate) {
        // Updates that arrive between ACTION_DOWN and ACTION_UP or ACTION_CANCEL are dropped
        // rather than queued.
        if (!(isChangeFromInSide)) {
            initDateAndTime(curDate);
            invalidate();
        }
    }

    /**
     * 设置时间轴的大小
     */
    public void setScaleUnit(int progress) {
        // The value is taken as pixels per hour and becomes the pinch base; it is not limited
        // here, but the next draw clamps it to the 15 to 8640 range.
        scaleUnit = progress;
        hourUtil = scaleUnit;
        invalidate();
    }

    private boolean isChangeFromInSide = false;

    /**
     * Passing true locks the view against dragging and zooming, and false unlocks it.
     */
    public void setIsOpen(boolean isMove) {
        this.isMove = isMove;
    }

    public interface onTouchDownDelegate {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();
    }

    private VelocityTracker velocityTracker;

    /**
     * 时间轴当前时间Calendar
     */
    public Calendar getCurTimeShaftTime() {
        // This returns the same mutable Calendar the view keeps moving and hands to the delegate,
        // so callers that need a fixed value should copy it.
        return calendar;
    }

}
