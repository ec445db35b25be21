/*
 * Draws a horizontal time scale with the current time pinned at the horizontal center, shades the
 * spans of recorded files, and lets the user drag to shift the time or pinch to change how many
 * pixels one hour takes. refreshTimeShaft and updatePlayTime load a Calendar into the
 * hour/minute/second fields. Each onDraw shades the visible file spans, writes those fields back
 * into the calendar, and reports it through the delegate. It then draws tick marks outward from
 * the center and finally the center marker. Drags turn pixel distance into time through scaleUnit.
 * A delegate has to be set before the first draw and before a drag ends, since both call it
 * without a null check.
 */
package com.mobile.widget.easy7.device.remoteplay;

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

public class TimeShaftView extends View {
    private static final String TIME_LINE_COLOR = "#000000";
    private static final String MIDDLE_LINE_COLOR = "#ee9922";
    /**
     * Zoom base for pinching: while zooming, scaleUnit is this value times the ratio of finger
     * spreads, and it is reset to scaleUnit when the pinch or move ends.
     */
    private float hourUtil = (float) (60 * 2);
    public static final int MOD_TYPE_ONE = 10;
    public static final int MOD_TYPE_HALF = 2;
    private static final int TEXT_SIZE = 12;
    private static final int ITEM_HALF_DIVIDER = 60;
    private static final int ITEM_MAX_HEIGHT = 10;

    private static final String TAG = "TimeShaft";
    /**
     * Ratio of the current two-finger spread (fEndScale) to the spread when the second finger went
     * down (fScale).
     */
    private float indexFloat = 1f;
    private float fEndScale;
    private float fScale;
    public static final int ZOOM = 2;
    public static final int DRAG = 1;
    /**
     * Touch state: DRAG after the first finger goes down, ZOOM after a second one, 0 otherwise.
     */
    public int mode = 0;
    private float lineTop;
    private float lineBottom;
    private boolean isNeedDrawableLeft;
    private boolean isNeedDrawableRight;
    private Context context;
    private float density;
    private Paint linePaint;
    private TextPaint textPaint;
    private Calendar NowCalendar = Calendar.getInstance();
    String dateStr;
    String timeStr;
    private TextPaint dateAndTimePaint;
    private Paint middlePaint;
    /**
     * Pixels per hour on the scale; changeMoveAndValue and getPositionByTime both convert between
     * pixels and time with it, and drawScaleLine keeps it within 15..MAX_SCALE_UNIT.
     */
    private float scaleUnit;

    private Calendar calendar;
    private TimeShaftViewDelegate mListener;

    /**
     * Upper zoom bound of 8640 pixels per hour; the lower bound of 15 is written inline where the
     * clamps happen.
     */
    private static final float MAX_SCALE_UNIT = 60 * 24 * 6;

    private float textWidth = 0;
    private int hour;
    private int minute;
    private int second;
    private float mMove;
    private float mWidth;
    private float mHeight;

    public TimeShaftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = getContext().getResources().getDisplayMetrics().density;
        linePaint = new Paint();
        linePaint.setStrokeWidth(2.0f);
        linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));
        bgColorPaint = new Paint();
        bgColorPaint.setStrokeWidth(2.0f);
        // Fill colour for the rectangles that mark recorded file spans.
        bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * density);
        textPaint.setColor(Color.parseColor("#000000"));
        dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateAndTimePaint.setTextSize(18 * density);
        dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        middlePaint = new Paint();
        // Starting zoom is mLineDivider dp per hour, e.g. 60 × density 2 = 120 px per hour.
        scaleUnit = mLineDivider * density;
        hourUtil = scaleUnit;
        calendar = Calendar.getInstance();
        initDateAndTime(calendar);
        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();
    }

    private onTouchDownDelegate onDownDelegate;

    public void setOnDownDelegate(onTouchDownDelegate onDownDelegate) {
        this.onDownDelegate = onDownDelegate;
    }

    /**
     * Keeps the caller's Calendar instance itself rather than a copy, so later drags and draws
     * move that object too.
     */
    private void initDateAndTime(Calendar date) {
        calendar = date;
        hour = date.get(Calendar.HOUR_OF_DAY);
        minute = date.get(Calendar.MINUTE);
        second = date.get(Calendar.SECOND);
        mValue = hour;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, l, t, r, b);
    }

    private int mValue = 12;
    private int mLineDivider = 60;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScaleLine(canvas);
        drawMiddleLine(canvas);
    }

    int gap = 12;
    int indexWidth = 4; int indexTitleWidth = 24;

    int indexTitleHight = 10;
    int shadow = 6;

    private void drawScaleLine(Canvas canvas) {
        canvas.save();
        isNeedDrawableLeft = true;
        isNeedDrawableRight = true;

        // Builds the whole scale on every draw: a major line every loopHour hours, with
        // valueTemp - 1 subdivision ticks after each.
        final float mw = mWidth;
        // The scale hangs from the bottom padding: ticks rise from lineBottom, and lineTop sits 10
        // dp above it; label baselines are placed relative to lineTop.
        lineBottom = mHeight - getPaddingBottom();
        lineTop = lineBottom - density * ITEM_MAX_HEIGHT;

        if (data != null && data.size() > 0) {
            calulateDrawPosition(canvas);
        }
        // Rebuilds the calendar from the stored fields and reports it, so the delegate hears the
        // center time on every redraw, including those a drag triggers.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        mListener.onMoveTimeShaftChange(calendar);

        // Walks outward one hour per index: hour mValue + index is drawn right of center and
        // mValue − index left of it, and the loop ends only once both sides have run past their
        // edges.
        for (int index = 0; ; index++) {
            int valueTemp = 6;
            int loopHour = 12;

            // hour step between labelled lines and number of subdivisions for the current zoom level
            if (scaleUnit < 80 && scaleUnit > 15) {
                loopHour = 12;
                valueTemp = 6;
            } else if (scaleUnit >= MAX_SCALE_UNIT) {
                scaleUnit = MAX_SCALE_UNIT;
                loopHour = 1;
                valueTemp = 60;
            } else if (scaleUnit <= 15) {
                scaleUnit = 15;
                loopHour = 12;
                valueTemp = 6;
            } else if (scaleUnit > 200 && scaleUnit <= 60 * 12) {
                loopHour = 1;
                valueTemp = 12;
            } else if (scaleUnit > 60 * 12 && scaleUnit <= 60 * 24 * 6) {
                loopHour = 1;
                valueTemp = 60;
            } else {
                loopHour = 1;
                valueTemp = 6;
            }

            float current = 0;
            mValue = hour;
            // Pixel distance from the top of the current hour to the center; at 10:30:00 and 120
            // px/h it is 1800 × 120 / 3600 = 60, so the 10:00 line sits 60 px left of center.
            mMove = (60 * calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND)) * scaleUnit / 3600;
            // Only hours that are multiples of loopHour get a major line. Both edge flags are
            // updated only inside this block.
            if ((index + mValue) % loopHour == 0) {
                float lineLeft;
                lineLeft = mw / 2 - mMove;
                current = lineLeft + (index) * scaleUnit;
                for (int i = 1; i < valueTemp; i++) {
                    // Subdivision i of a major step lies i/valueTemp of loopHour hours past the
                    // major line.
                    lineLeft = current + i / (float) valueTemp * scaleUnit * loopHour;
                    if (scaleUnit > 60 * 12 && scaleUnit <= 60 * 24 * 6 && i % 5 == 0) {
                        canvas.drawLine(lineLeft, lineTop - 25, lineLeft, lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str(mValue + index, i), textPaint);
                        canvas.drawText(int2Str(mValue + index, i), lineLeft - textWidth / 2, lineTop - 25 - 5, textPaint);
                    } else if (scaleUnit > 200 && scaleUnit <= 60 * 12 && i == 6) {
                        canvas.drawLine(lineLeft, lineTop - 25, lineLeft, lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str(mValue + index, 30), textPaint);
                        canvas.drawText(int2Str(mValue + index, 30), lineLeft - textWidth / 2, lineTop - 25 - 5, textPaint);
                    } else {
                        canvas.drawLine(lineLeft, lineTop - 10, lineLeft, lineBottom, linePaint);
                        // Bare two-digit minute labels appear only at 2880 px/h and above, where
                        // minute ticks are far enough apart.
                        if (scaleUnit >= 3 * 6 * 160) {
                            textWidth = Layout.getDesiredWidth(int2Str(null, i), textPaint);
                            canvas.drawText(int2Str(null, i), lineLeft - textWidth / 2, lineTop - 20, textPaint);
                        }
                    }

                }

                // The right side stops once a major line, plus the right padding, reaches the view
                // width.
                if (isNeedDrawableRight && current + getPaddingRight() < mWidth) {
                    canvas.drawLine(current, lineTop - 25, current, lineBottom, linePaint);
                    textWidth = Layout.getDesiredWidth(int2Str(mValue + index, 0), textPaint);
                    canvas.drawText(int2Str(mValue + index, 0), current - textWidth / 2, lineTop - 25 - 5, textPaint);
                } else {
                    isNeedDrawableRight = false;
                }

                if (index > 0) {
                    lineLeft = mw / 2 - mMove - (index) * scaleUnit;
                    int b = 0;
                    // At low zoom, where loopHour is 12, the left start point is shifted right by
                    // b hours, and the label below adds the same b so it names the shifted hour.
                    if (scaleUnit < 80) {
                        b = (2 * index) % 12;
                        lineLeft = lineLeft + b * scaleUnit;
                    }

                    for (int i = 1; i < valueTemp; i++) {
                        current = lineLeft + i / (float) valueTemp * scaleUnit * loopHour;
                        if (scaleUnit > 60 * 12 && scaleUnit <= 60 * 24 * 6 && i % 5 == 0) {
                            canvas.drawLine(current, lineTop - 25, current, lineBottom, linePaint);
                            textWidth = Layout.getDesiredWidth(int2Str(mValue - index, i), textPaint);
                            canvas.drawText(int2Str(mValue - index, i), current - textWidth / 2, lineTop - 25 - 5, textPaint);
                        } else if (scaleUnit > 200 && scaleUnit <= 60 * 12 && i == 6) {
                            canvas.drawLine(current, lineTop - 25, current, lineBottom, linePaint);
                            textWidth = Layout.getDesiredWidth(int2Str(mValue - index, 30), textPaint);
                            canvas.drawText(int2Str(mValue - index, 30), current - textWidth / 2, lineTop - 25 - 5, textPaint);
                        } else {
                            canvas.drawLine(current, lineTop - 10, current, lineBottom, linePaint);
                            if (scaleUnit >= 3 * 6 * 160) {
                                textWidth = Layout.getDesiredWidth(int2Str(null, i), textPaint);
                                canvas.drawText(int2Str(null, i), current - textWidth / 2, lineTop - 20, textPaint);
                            }

                        }

                    }
                    // The left side keeps going until a major line is more than four hours left of
                    // the padding, so its subdivisions, which run rightward, can still cover the
                    // left edge.
                    if (isNeedDrawableLeft && lineLeft > getPaddingLeft() - scaleUnit * 4) {
                        canvas.drawLine(lineLeft, lineTop - 25, lineLeft, lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str(mValue - index + b, 0), textPaint);
                        canvas.drawText(int2Str(mValue - index + b, 0), lineLeft - textWidth / 2, lineTop - 25 - 5, textPaint);
                    } else {
                        isNeedDrawableLeft = false;
                    }
                }

                if (!isNeedDrawableLeft && !isNeedDrawableRight) {
                    break;
                }
            }
        }
        canvas.restore();
    }

    /**
     * Turns the drag distance in pixels into milliseconds; fMove 30 px at 120 px/h is 0.25 h, i.e.
     * 900000 ms later. Dragging the finger left gives a positive fMove and moves to a later time.
     */
    private void changeMoveAndValue() {
        long resultDate = calendar.getTimeInMillis()
                + (long) (fMove / scaleUnit * (60 * 60) * 1000);
        calendar.setTimeInMillis(resultDate);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        postInvalidate();
    }

    /**
     * Visible window edges, reused on every draw instead of being allocated each time.
     */
    private Calendar leftCalendar;
    private Calendar rightCalendar;

    private void calulateDrawPosition(Canvas canvas) {
        // Half the view width in milliseconds; 1080 px at 120 px/h gives 4.5 hours on each side of
        // the center.
        long maxTime = (long) (mWidth / 2 / scaleUnit * (60 * 60) * 1000);
        long timeInMillis = calendar.getTimeInMillis();
        leftCalendar.setTimeInMillis(timeInMillis - maxTime);
        rightCalendar.setTimeInMillis(timeInMillis + maxTime);
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                HardPlayFile file = data.get(i);
                Calendar start = calendarFromString(file.m_strStartDate + " " + file.m_strStartTime);
                Calendar end = calendarFromString(file.m_strStopDate + " " + file.m_strStopTime);
                // A file starting inside the window is shaded from its start; one that started
                // before the left edge but ends after it is shaded from the left edge. Files
                // outside both cases are not drawn.
                if (leftCalendar.before(start) && rightCalendar.after(start)) {
                    drawBgColor(canvas, start, end, i);
                } else if (leftCalendar.after(start) && leftCalendar.before(end)) {
                    drawBgColor(canvas, leftCalendar, end, i);
                }
            }
        } else {
            Log.e(TAG, "data == nul");
        }
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" form that the file date and time fields make when joined
     * with a space; if parsing fails, the stack trace is printed and the current time is returned.
     */
    public Calendar calendarFromString(String strTime) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateTime = null;
        try {
            dateTime = format.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (dateTime != null) {
            calendar.setTime(dateTime);
        }
        return calendar;
    }

    /**
     * Formats a Calendar back into the same pattern calendarFromString reads.
     */
    public String stringFromCalendar(Calendar c) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(c.getTime());
    }

    /**
     * Fills from the top of the view down to the scale baseline, between the x positions of the
     * two times.
     */
    private void drawBgColor(Canvas canvas, Calendar start, Calendar end, int position) {
        float startPosition = getPositionByTime(start);
        float endPosition = getPositionByTime(end);
        drawBgColorRect(startPosition, 0, endPosition, lineBottom, canvas);
    }

    private Paint bgColorPaint;

    private void drawBgColorRect(float startPosition, float v, float endPosition, float lineBottom, Canvas canvas) {
        canvas.drawRect(startPosition, v, endPosition, lineBottom, bgColorPaint);
    }

    /**
     * x = center − scaleUnit × (center time − given time) in hours; a start two hours earlier at
     * 120 px/h in a 1080 px view lands at 540 − 240 = 300.
     */
    private float getPositionByTime(Calendar start) {
        long offStartTime = calendar.getTimeInMillis() - start.getTimeInMillis();
        float width = 0;
        if (offStartTime >= 0) {
            width = mWidth;
        } else {
            width = mWidth;
        }
        return (float) (width / 2 - scaleUnit * (offStartTime * 1d / 3600 / 1000));
    }

    /**
     * The marker is a 20 px wide triangle standing on the bottom edge plus a vertical line from
     * mid-height down, both at the horizontal center.
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        middlePaint.setStrokeWidth(indexWidth);
        Path path = new Path();
        path.moveTo(mWidth / 2, mHeight - indexTitleHight * 2);
        path.lineTo(mWidth / 2 - 10, mHeight);
        path.lineTo(mWidth / 2 + 10, mHeight);
        path.close();
        middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        canvas.drawPath(path, middlePaint);
        canvas.drawLine(mWidth / 2, mHeight / 2, mWidth / 2, mHeight, middlePaint);
        canvas.restore();
    }

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, updatePlayTime does
     * not move the scale under the finger.
     */
    private boolean isChangeFromInSide;
    private VelocityTracker velocityTracker;

    private float mLastX;
    /**
     * Horizontal distance since the previous touch event, consumed by changeMoveAndValue.
     */
    private float fMove = 0;

    private boolean isMove;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When setIsOpen(true) has been called, every touch is consumed and nothing moves.
        if (isMove) {
            return true;
        }
        final int action = event.getAction();
        final int x = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchDown();
                }
                mLastX = x;
                isChangeFromInSide = true;
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (DRAG == mode) {
                    // mLastX is updated at the end of each handled event, so this is the step
                    // since the last MOVE, not since DOWN.
                    fMove = mLastX - x;
                    mMove += mLastX - x;
                    changeMoveAndValue();
                    invalidate();
                } else if (ZOOM == mode) {
                    fEndScale = event.getX(0) - event.getX(1);
                    if (fEndScale < 0) {
                        fEndScale = -fEndScale;
                    }
                    indexFloat = fEndScale / fScale;
                    // Once a clamp is reached, further zoom in that direction is cancelled by
                    // forcing the ratio to 1 and the base to the bound.
                    if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {
                        scaleUnit = MAX_SCALE_UNIT;
                        indexFloat = 1;
                        hourUtil = MAX_SCALE_UNIT;
                    }
                    if (scaleUnit <= 15 && indexFloat <= 1) {
                        scaleUnit = 15;
                        indexFloat = 1;
                        hourUtil = 15;
                    }
                    scaleUnit = indexFloat * hourUtil;
                    invalidate();
                } else {
                    mode = 0;
                    hourUtil = scaleUnit;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Absolute x distance between the first two pointers; later MOVE spreads are
                // divided by it.
                fScale = event.getX(0) - event.getX(1);
                if (fScale < 0) {
                    fScale = -fScale;
                }
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_UP:
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchUp();
                }
                isChangeFromInSide = false;
                L.i("ACTION_UP mode=" + mode + " mListener=" + mListener);
                // The lift is reported to the delegate only after a drag; a pinch ending with
                // ACTION_UP has mode 0 or ZOOM and is not reported.
                if (mode == DRAG) {
                    mListener.onMoveTimeShaftChangeUp(calendar);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Ending a pinch makes the current zoom the base for the next one.
                mode = 0;
                hourUtil = scaleUnit;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchCancel();
                }
                isChangeFromInSide = false;
                countMoveEnd();
                // Returns without the mLastX update below; countMoveEnd has already reset it to 0.
                return false;
            default:
                break;
        }
        mLastX = x;
        return true;
    }

    /**
     * Runs on cancel: clears the last touch position and schedules a redraw from another
     * thread-safe entry point.
     */
    private void countMoveEnd() {
        mLastX = 0;
        notifyTimeChange();
        this.postInvalidate();
    }

    private void notifyTimeChange() {
        if (mListener != null) {
            long timeInMillis = calendar.getTimeInMillis();
            String timeInString = Long.toString(timeInMillis);
        }
    }

    /**
     * With a null value, returns the minute as two digits, "mm"; otherwise returns "HH:mm" with
     * the hour wrapped into 0..23 and the minute into 0..59. For example, (−1, 30) gives −1 % 24 +
     * 24 = 23, so "23:30", and (25, 0) gives "01:00".
     */
    private String int2Str(Integer value, int valueDecimal) {
        StringBuilder stringBuilder = new StringBuilder();
        if (value == null) {
            if (valueDecimal < 0) {
                valueDecimal = valueDecimal % 60 + 60;
            } else {
                valueDecimal = valueDecimal % 60;
            }
            if (valueDecimal == 60) {
                valueDecimal = 0;
            }
            String valueDecimalStr = String.valueOf(valueDecimal);

            if (valueDecimalStr.length() == 1) {
                stringBuilder.append("0");
                stringBuilder.append(valueDecimalStr);
                return stringBuilder.toString();
            } else {
                return String.valueOf(valueDecimal);
            }
        }
        if (value < 0) {
            value = value % 24 + 24;
        } else {
            value = value % 24;
        }
        // A negative multiple of 24 wraps to 0 + 24, so 24 is mapped back to 0; the same holds for
        // minutes and 60.
        if (value == 24) {
            value = 0;
        }
        if (valueDecimal < 0) {
            valueDecimal = valueDecimal % 60 + 60;
        } else {
            valueDecimal = valueDecimal % 60;
        }
        if (valueDecimal == 60) {
            valueDecimal = 0;
        }
        String decimalStr = String.valueOf(valueDecimal);
        String valueStr = String.valueOf(value);
        if (valueStr.length() == 1 && decimalStr.length() == 1) {
            stringBuilder.append("0");
            stringBuilder.append(valueStr);
            stringBuilder.append(":");
            stringBuilder.append("0");
            stringBuilder.append(valueDecimal);
        } else if (valueStr.length() == 2 && decimalStr.length() == 1) {
            stringBuilder.append(valueStr);
            stringBuilder.append(":");
            stringBuilder.append("0");
            stringBuilder.append(valueDecimal);
        } else if (valueStr.length() == 1 && decimalStr.length() == 2) {
            stringBuilder.append("0");
            stringBuilder.append(valueStr);
            stringBuilder.append(":");
            stringBuilder.append(valueDecimal);
        } else if (valueStr.length() == 2 && decimalStr.length() == 2) {
            stringBuilder.append(valueStr);
            stringBuilder.append(":");
            stringBuilder.append(valueDecimal);
        } else {
            return "";
        }
        return stringBuilder.toString();
    }

    public void setDelegate(TimeShaftViewDelegate listener) {
        mListener = listener;
    }

    private List<HardPlayFile> data;

    /**
     * A null calendar keeps the current center time. The list replaces any earlier one, and a null
     * or empty list draws no shading.
     */
    public void refreshTimeShaft(List<HardPlayFile> dataList, Calendar calander) {
        if (calander != null) {
            initDateAndTime(calander);
        }
        this.data = dataList;
        invalidate();
    }

    /**
     * Drops the file list, so the next draw shows only the scale.
     */
    public void resetTimeShaft() {
        data = null;
        invalidate();
    }

    /**
     * Playback progress moves the center only while no finger is on the view, so it cannot fight a
     * drag.
     */
    public void updatePlayTime(Calendar calendar) {
        if (!isChangeFromInSide) {
            initDateAndTime(calendar);
            invalidate();
        }
    }

    /**
     * onMoveTimeShaftChange is called on every draw with the center time; onMoveTimeShaftChangeUp
     * is called once when a drag is lifted.
     */
    public interface TimeShaftViewDelegate {
        void onMoveTimeShaftChange(Calendar calendar);

        void onMoveTimeShaftChangeUp(Calendar calendar);
    }

    /**
     * Sets both the scale and the pinch base; values outside 15..MAX_SCALE_UNIT are clamped on the
     * next draw.
     */
    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
        this.hourUtil = scaleUnit;
        invalidate();
    }

    /**
     * True blocks all touch handling in onTouchEvent.
     */
    public void setIsOpen(boolean isOpen) {
        isMove = isOpen;
    }

    /**
     * Returns the view's own Calendar, which later drags and draws keep changing.
     */
    public Calendar getCurTimeShaftTime() {
        return calendar;
    }

    /**
     * Notified at the start of the matching touch case, before the view acts on the event.
     */
    public interface onTouchDownDelegate {
        public void onTouchUp();

        public void onTouchDown();

        public void onTouchCancel();
    }
}
