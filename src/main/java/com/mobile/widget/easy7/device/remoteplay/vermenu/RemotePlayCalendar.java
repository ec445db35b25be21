/*
 * Draws a one-month calendar View for picking a playback day: a title band with the year and
 * month, a band of weekday labels from a string-array resource, and a grid of day numbers in seven
 * columns with Sunday in column 0. setMonth and setMonthChangeMonth parse a yyyy-MM-dd string into
 * the grid shape (column of the 1st, days in the first and last row, row count), which onMeasure
 * uses for the height and onDraw for placing each day. Taps go through a GestureDetector into
 * touchFocusMove, which maps the point to a title zone, a weekday or a day and reports it through
 * onCalendarClickListener; horizontal flings report the month arrows. Today's date is captured
 * once at construction: later days are drawn in the button_pressed_bg color and setSelectedDay
 * refuses them. Days passed to setSelectedDayByRecord get a colored square, and the picked day
 * gets the selection square.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.FontUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own gesture listener; of the callbacks, only onDown, onSingleTapUp and onFling do
 * anything.
 */
public class RemotePlayCalendar extends View implements GestureDetector.OnGestureListener {
    // 周字
    private String[] WEEK_STR = new String[7];

    // 点击回调
    public interface onCalendarClickListener {
        /**
         * weekIndex is the 0-based column (0 for the first label) and strWeek is the label at that
         * index.
         */
        public void onWeekClick(int weekIndex, String strWeek);

        /**
         * date is the shown month as yyyy-MM plus a zero-padded day, built in setSelectedDay.
         */
        public void onDayClick(int day, String date);

        /**
         * month is the displayed month's Date formatted as yyyy-MM-dd, passed alongside the Date
         * itself.
         */
        public void onTitleClick(String month, Date monthDate);

        /**
         * Fired by a tap left of the title text or by a left-to-right fling.
         */
        public void onLeftRowClick();

        /**
         * Fired by a tap right of the title text or by a right-to-left fling.
         */
        public void onRightRowClick();
    }

    // 强制刷新
    @Override
    public void invalidate() {
        // Every redraw also asks for a new layout, because the row count, and so the measured
        // height, changes with the month shown; monthChange, setSelectedDay and the record setter
        // rely on this call alone.
        requestLayout();
        super.invalidate();
    }

    //设置监听器
    private onCalendarClickListener listener;
    /**
     * Set only for the length of onDraw, so clearCanvas can paint on it during a draw pass; null
     * at every other time.
     */
    private Canvas canvas;
    /**
     * 标题背景色
     */
    private int mBgMonth = 0;

    /**
     * 周背景色
     */
    private int mBgWeek = 0;

    /**
     * 日期的背景色
     */
    private int mBgDay = 0;

    //月行左右边距
    private float mMonthRowSpac;
    //标题左右切换区域的位置和宽度
    private int rowLStart, rowRStart, rowWidth;
    //标题字体颜色
    private int mTextColorMonth;

    //标题字体大小
    private float mTextSizeMonth;

    //标题到顶部的距离
    private float mMonthSpac;

    //周的字体颜色
    private int mTextColorWeek;
    //选择的周的字体颜色
    private int mSelectWeekTextColor;
    //周的字体大小
    private float mTextSizeWeek;

    //日字体颜色
    private int mTextColorDay;
    //日字体大小
    private float mTextSizeDay;

    //日数字与数字的上下间距
    private float mLineSpac;
    //日被选中的字体颜色
    private int mSelectTextColor;

    //日被选中的背景色
    private int mSelectBg;

    //日被选中背景的大小
    private float mSelectRadius;

    //日当前的背景色
    private int mCurrentBg;

    //当前日期背景的边框间隔长度
    private float[] mCurrentBgDashPath;

    //录像记录日期的背景色
    private int mFiledBgColor;

    //当前日期的背景线宽大小
    private float mCurrentBgStrokeWidth;

    // 点击
    private GestureDetector mGestureDetector;
    // 画笔
    private Paint mPaint;

    // 底色
    private Paint bgPaint;

    // 日被选中背景色
    private Paint selectBgPaint;
    //标题高度
    private float titleHeight;

    // 周高度
    private float weekHeight;

    // 日高度
    private float dayHeight;

    // 一行的高度(行间距 + 日高度)
    private float oneHeight;

    // 列宽
    private int columnWidth;

    // 日期
    private Date month;

    // 一月的第一天是周几(0~6)
    private int firstIndex;

    //当月第一行日期的数量
    private int firstLineNum;
    //当月周的最后一行日期的数量
    private int lastLineNum;
    //当月日期占几行
    private int lineNum;

    // 当月的长度(28~31)
    private int monthCount;
    //记录当前文件的日期
    private List<Integer> recordData = new ArrayList<>();

    // 当月的天数
    private int dayOfMonth;

    // 选择的天数
    private int selectDay;

    //上次选择的天数
    private int lastSelectDay;

    // 选择的月份
    private int selectMonth;

    //当前是否是当前月
    private boolean isCurrentMonth = false;

    // 选择的年份
    private int selectYear;
    // 数据
    private int[] data;

    // 日期背景矩形的坐标
    private float mLeft, mTop, mRight, mBottom;

    // 所设日期是周几(0~6)
    private int todayWeekIndex;

    //获取当前的日期
    private int currentDay;
    /**
     * Today's month (1-12), with currentYear and currentDay, is read once in initCompute and never
     * refreshed; all future-date checks and the today outline compare against these.
     */
    private int currentMontth;
    private int currentYear;

    //当前是星期几
    private int currentWeek;

    /**
     * Reused for every tap so no PointF is allocated per gesture.
     */
    private PointF focusPoint = new PointF();
    /**
     * 触摸点坐标值
     */
    private int xDownPosition = 0;
    private int yDownPosition = 0;
    /**
     * Minimum horizontal travel, in pixels, between the down and up events of a fling before it
     * counts as a month change.
     */
    private static final float FLIP_DISTANCE = 50;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector; its return value comes from the listener callbacks
        // below, with onDown returning true.
        return mGestureDetector.onTouchEvent(event);

    }

    public RemotePlayCalendar(Context context) {
        this(context, null);
    }

    public RemotePlayCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemotePlayCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // touchFocusMove indexes this array up to position 6, so the resource needs at least seven
        // labels in column order.
        WEEK_STR = context.getResources().getStringArray(R.array.custom_calendar_date);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomCalendar, defStyle, 0);
        // initView must run first: initCompute measures font heights from the text sizes it reads.
        initView(typedArray, context);
        try {
            // The dash pattern is stored as an int array resource and widened to floats for
            // DashPathEffect; any exception in the lookup falls back to on/off lengths 2, 3, 2, 3.
            int id = typedArray.getResourceId(R.styleable.CustomCalendar_mCurrentBgDashPath,
                    R.array.customCalendar_currentDay_bg_DashPath);
            int [] path = getResources().getIntArray(id);
            mCurrentBgDashPath = new float[path.length];
            for(int i=0;i<path.length;i++){
                mCurrentBgDashPath[i]=path[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentBgDashPath = new float[]{2, 3, 2, 3};
        }
        mSelectBg = typedArray.getColor(R.styleable.CustomCalendar_mSelectBg, Color.YELLOW);
        // Side length of the square drawn behind a day: drawDayAndPre spans half of it each way
        // from the cell center.
        mSelectRadius = typedArray.getDimension(R.styleable.CustomCalendar_mSelectRadius,0.5f);

        mCurrentBgStrokeWidth = typedArray.getDimension(R.styleable.CustomCalendar_mCurrentBgStrokeWidth,2);
        // Must be read before initCompute, which adds it into oneHeight; the TypedArray is
        // recycled only after this last read.
        mLineSpac = typedArray.getDimension(R.styleable.CustomCalendar_mLineSpac,50);
        typedArray.recycle();
        initCompute();
    }


    // 初始化
    private void initView(TypedArray typedArray, Context context) {
        mBgMonth = typedArray.getColor(R.styleable.CustomCalendar_mBgMonth, 0);
        mBgWeek = typedArray.getColor(R.styleable.CustomCalendar_mBgWeek, 0);
        mBgDay = typedArray.getColor(R.styleable.CustomCalendar_mBgDay, 0);
        // Fill of the square marking a day listed in recordData.
        mFiledBgColor = typedArray.getColor(R.styleable.CustomCalendar_filedBgColor,Color.WHITE);
        mMonthRowSpac = typedArray.getDimension(R.styleable.CustomCalendar_mMonthRowSpac,10);
        mTextColorMonth = typedArray.getColor(R.styleable.CustomCalendar_mTextColorMonth, Color.BLACK);
        mTextSizeMonth = typedArray.getDimension(R.styleable.CustomCalendar_mTextSizeMonth, 50);
        mMonthSpac = typedArray.getDimension(R.styleable.CustomCalendar_mMonthSpac,0);

        mTextColorWeek = typedArray.getColor(R.styleable.CustomCalendar_mTextColorWeek, Color.BLACK);
        mSelectWeekTextColor = typedArray.getColor(R.styleable.CustomCalendar_mSelectWeekTextColor, Color.WHITE);
        mTextSizeWeek = typedArray.getDimension(R.styleable.CustomCalendar_mTextSizeWeek, DensityUtil.px2sp(context, 15));

        mTextColorDay = typedArray.getColor(R.styleable.CustomCalendar_mTextColorDay, Color.GRAY);

        mTextSizeDay = typedArray.getDimension(R.styleable.CustomCalendar_mTextSizeDay, DensityUtil.px2sp(context, 13));

        mSelectTextColor = typedArray.getColor(R.styleable.CustomCalendar_mSelectTextColor, Color.YELLOW);

        mCurrentBg = typedArray.getColor(R.styleable.CustomCalendar_mCurrentBg,Color.GRAY);
    }


    // 初始化画笔和尺寸
    private void initCompute() {
        mPaint = new Paint();
        bgPaint = new Paint();
        selectBgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        selectBgPaint.setAntiAlias(true);
        selectBgPaint.setColor(Color.GREEN);
        selectBgPaint.setStyle(Paint.Style.FILL);
        // 手势检测
        mGestureDetector = new GestureDetector(getContext(), this);

        mPaint.setTextSize(mTextSizeMonth);
        // The title band includes mMonthSpac because the title text is drawn that far lower.
        titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;

        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = FontUtil.getFontHeight(mPaint);

        mPaint.setTextSize(mTextSizeDay);
        dayHeight = FontUtil.getFontHeight(mPaint);

        // Vertical pitch of one day row; onMeasure, drawDayAndPre and touchDay all step by this
        // value, which keeps tap hit-testing aligned with the drawing.
        oneHeight = mLineSpac + dayHeight;

        String monthStr = getMonthStr(new Date());

        Calendar cl = Calendar.getInstance();
        // Today's day, month (Calendar months are 0-based, hence the +1), year and weekday (0
        // Sunday to 6 Saturday) come from this Calendar.
        cl.setTime(new Date());

        //设置当前天数
        currentDay = cl.get(Calendar.DAY_OF_MONTH);

        //当前月份
        currentMontth = cl.get(Calendar.MONTH) + 1;

        //当前年份
        currentYear = cl.get(Calendar.YEAR);


        //设置当前星期数
        currentWeek = cl.get(cl.DAY_OF_WEEK) - 1;

        selectYear = cl.get(Calendar.YEAR);
        //0-11
        selectMonth = 1 + cl.get(Calendar.MONTH);

        // Because the string is today's date, setMonth also seeds the remembered selection with
        // today and preselects today's day.
        setMonth(monthStr);
    }

    // 设置日期
    public void setMonth(String monthStr) {
        // Needs a yyyy-MM-dd string: str2Date returns null on other input and the Calendar below
        // receives it directly.
        month = str2Date(monthStr);
        Calendar cl = Calendar.getInstance();
        cl.setTime(month);

        todayWeekIndex = cl.get(Calendar.DAY_OF_WEEK) - 1;
        firstIndex = cl.get(Calendar.DAY_OF_WEEK);

        // The remembered selection starts at the given date; setSelectedDay later replaces it when
        // a listener is set.
        iCurrentSelectDay = cl.get(Calendar.DAY_OF_MONTH);
        iCurrentSelectMonth = cl.get(Calendar.MONTH) + 1;
        iCurrentSelectYear = cl.get(Calendar.YEAR);
        selectMonth = iCurrentSelectMonth;
        selectYear = iCurrentSelectYear;


        dayOfMonth = cl.getActualMaximum(Calendar.DAY_OF_MONTH);

        Date currentDate = str2Date(getMonthStr(new Date()));

        // Only the month index is compared, not the year, so the same month of another year also
        // sets isCurrentMonth; the today outline in drawDayAndPre adds the year check.
        if (currentDate.getMonth() == month.getMonth()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        // Both dates are parsed from yyyy-MM-dd, so both sit at midnight and equal times mean
        // monthStr is exactly today; then today is preselected, otherwise selectDay is 0, meaning
        // no day.
        if (currentDate.getTime() == month.getTime()) {
            selectDay = currentDay;
        } else {
            selectDay = 0;
        }

        lineNum = 1;
        Calendar cl2 = Calendar.getInstance();
        cl2.setTime(cl.getTime());
        cl2.set(Calendar.DATE, 1);
        // Column of the 1st, 0 for Sunday; the first row holds the 7 - firstIndex days from there
        // to Saturday.
        firstIndex = cl2.get(Calendar.DAY_OF_WEEK) - 1;
        firstLineNum = 7 - firstIndex;
        lastLineNum = 0;

        // Example: 31 days starting Wednesday gives firstIndex 3 and firstLineNum 4; lastDays 27 →
        // 20 → 13 → 6 raises lineNum to 4, then the remainder 6 makes row 5 with lastLineNum 6 (4
        // + 21 + 6 = 31).
        int lastDays = dayOfMonth - firstLineNum;
        while (lastDays > 7) {
            lineNum++;
            lastDays = lastDays - 7;
        }
        // A remainder of exactly 7 ends the loop and becomes a full last row, so lastLineNum is 1
        // to 7 once computed: 28 days starting Sunday gives 21 → 14 → 7, four rows with
        // lastLineNum 7.
        if (lastDays > 0) {
            lineNum++;
            lastLineNum = lastDays;
        }

    }

    //月份翻页设置日期
    public void setMonthChangeMonth(String monthStr) {
        // Unlike setMonth this leaves iCurrentSelectYear/Month/Day, selectYear and selectMonth
        // untouched, so callers set selectYear and selectMonth first, as monthChange and
        // setSelectedDay(Calendar) do.
        month = str2Date(monthStr);
        Calendar cl = Calendar.getInstance();
        cl.setTime(month);
        dayOfMonth = cl.getActualMaximum(Calendar.DAY_OF_MONTH);
        todayWeekIndex = cl.get(Calendar.DAY_OF_WEEK) - 1;
        // Carries the remembered day onto the new page; drawDayAndPre highlights it only where the
        // remembered year and month match the page.
        lastSelectDay = iCurrentSelectDay;
        Date currentDate = str2Date(getMonthStr(new Date()));

        if (currentDate.getMonth() == month.getMonth()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        // selectDay becomes today's day only on today's month with today remembered; otherwise it
        // is 0 and a past pick shows through lastSelectDay instead.
        if(currentYear==selectYear&&currentMontth==selectMonth&&iCurrentSelectDay==currentDay){
            selectDay = currentDay;
        }else{
            selectDay = 0;
        }

        lineNum = 1;
        // cl still holds the parsed date; moving it to the 1st gives the first-row column, and the
        // row count follows the same steps as setMonth.
        cl.set(Calendar.DATE, 1);
        firstIndex = cl.get(Calendar.DAY_OF_WEEK) - 1;
        firstLineNum = 7 - firstIndex;

        lastLineNum = 0;
        //计算当月日期行数
        int lastDays = dayOfMonth - firstLineNum;
        while (lastDays > 7) {
            lineNum++;
            lastDays = lastDays - 7;
        }
        if (lastDays > 0) {
            lineNum++;
            lastLineNum = lastDays;
        }
    }

    // 显示矩形框的宽度和高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as given; only the height depends on the month.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 每一列的宽度
        columnWidth = width / 7;
        // Height is the title and week bands plus one oneHeight per row and a 10 dp bottom margin,
        // so a five-row month is one oneHeight shorter than a six-row month.
        float heightPx = titleHeight + weekHeight + oneHeight * lineNum + DensityUtil.dip2px(getContext(),10);
        // 宽度为给定宽度，高度按行数计算
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), (int) heightPx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tmpTitle = titleHeight;
        float tmpWeek = weekHeight;
        // Kept for clearCanvas during the pass and reset to null once drawing ends.
        this.canvas = canvas;
        // 画标题
        drawMonth(canvas);

        // 画星期
        drawWeek(canvas);

        // 画日期
        drawDayAndPre(canvas);
        this.canvas = null;
    }

    /**
     * 标题栏
     *
     * @param canvas
     */
    private void drawMonth(Canvas canvas) {
        // 绘制背景
        bgPaint.setColor(mBgMonth);
        canvas.drawRect(new RectF(0, 0, getWidth(), titleHeight), bgPaint);

        // 绘制月份
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);

        // The text is centered horizontally; x is where it starts and also where the left tap zone
        // ends.
        float textlen = FontUtil.getFontlength(mPaint, getSelectMonthPop(month));
        float x = (getWidth() - textlen) / 2;

        canvas.drawText(getSelectMonthPop(month), x, FontUtil.getFontLeading(mPaint) + mMonthSpac, mPaint);
        // Tap areas: left of the month text goes back a month, right of it forward, the text
        // itself is the title.
        rowWidth = (int) (x - mMonthRowSpac * 2);
        rowRStart = (int) (x + textlen);
    }

    // 绘制星期几
    private void drawWeek(Canvas canvas) {
        // 绘制背景
        bgPaint.setColor(mBgWeek);
        canvas.drawRect(new RectF(0, titleHeight, getWidth(),
                (titleHeight + weekHeight)), bgPaint);

        mPaint.setTextSize(mTextSizeWeek);

        // 绘制周
        for (int i = 0; i < WEEK_STR.length; i++) {
            // 绘制周
            mPaint.setColor(mTextColorWeek);

            // 宽度
            int width = (int) FontUtil.getFontlength(mPaint, WEEK_STR[i]);
            // 起点x坐标
            int x = columnWidth * i;
            // 居中
            x = x + (columnWidth - width) / 2;

            // Each label is centered in its column using the same columnWidth as the day grid and
            // the tap mapping.
            canvas.drawText(WEEK_STR[i], x, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);

        }
    }

    // 绘制日期
    private void drawDayAndPre(Canvas canvas) {
        // firstDayNum is the day number just before a row's first cell; the inner method
        // increments it before drawing each cell.
        int firstDayNum = 0;
        int firstDayIndex = 0;
        int perLineDayNum = 7;

        float top = titleHeight + weekHeight;
        // 行高
        for (int i = 0; i < lineNum; i++) {
            //第一行数
            if (i == 0) {
                firstDayNum = 0;
                // Row 0 starts at column firstIndex and holds firstLineNum days, beginning at day
                // 1.
                firstDayIndex = firstIndex;
                perLineDayNum = firstLineNum;
            } else if ((i + 0) == lineNum - 1) {
                //最后一行数
                perLineDayNum = lastLineNum;
                top += oneHeight;
                firstDayIndex = 0;
                // Later rows start at column 0; with firstLineNum 4, row 1 starts after day 4
                // (days 5-11) and row 4 after day 25 (days 26-31).
                firstDayNum = firstLineNum + (i - 1) * 7;
            } else {
                top += oneHeight;
                firstDayIndex = 0;
                perLineDayNum = 7;
                //当月第一天
                firstDayNum = firstLineNum + (i - 1) * 7;
            }
            drawDayAndPre(canvas, top, perLineDayNum, firstDayNum, firstDayIndex);
        }
    }

    /**
     * num is the number of cells in the row, day the day number before its first cell,
     * firstDayIndex the column of its first cell.
     */
    private void drawDayAndPre(Canvas canvas, float top, int num, int day, int firstDayIndex) {
        // 绘制背景
        bgPaint.setColor(mBgDay);
        // The second rect extends the day background one dayHeight below the row; for all but the
        // last row the next row's band paints over it.
        canvas.drawRect(new RectF(0, top, getWidth(), top + mLineSpac + dayHeight), bgPaint);
        canvas.drawRect(new RectF(0, top + mLineSpac + dayHeight, getWidth(), top
                + mLineSpac + dayHeight + dayHeight), bgPaint);

        // 绘制日期
        mPaint.setTextSize(mTextSizeDay);
        float mCurLel = FontUtil.getFontLeading(mPaint);
        // 每一列居中显示
        for (int i = 0; i < num; i++) {
            // 起点x坐标
            int x = columnWidth * (firstDayIndex + i);
            // 当前日期
            day++;

            // The square is centered on the cell center (columnWidth / 2 is integer division):
            // with columnWidth 154, x 308 and mSelectRadius 60 it spans 355 to 415 horizontally.
            mLeft = columnWidth / 2 + x - mSelectRadius / 2;
            mTop = mLineSpac + top + dayHeight / 2 - mSelectRadius / 2;
            mRight = columnWidth / 2 + x + mSelectRadius / 2;
            mBottom = mLineSpac + top + dayHeight / 2 + mSelectRadius / 2;
            mPaint.setTextSize(mTextSizeDay);

            // Today gets red text and a dashed red outline; the branches below can still replace
            // the text color, and any filled square for the same day is drawn over the outline.
            if (isCurrentMonth && currentDay == day && currentYear == selectYear) {
                mPaint.setColor(Color.RED);
                //绘制背景颜色
                bgPaint.setColor(Color.RED);
                bgPaint.setStyle(Paint.Style.STROKE);
                //创建虚线效果
                DashPathEffect effect = new DashPathEffect(mCurrentBgDashPath, 1);
                bgPaint.setPathEffect(effect);
                bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                canvas.drawRect(mLeft,mTop,mRight,mBottom,bgPaint);
            }


            //还原背景画笔
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);

            // Case where both the page year and the remembered year lie before this year; the text
            // color and fill come from the remembered selection and recordData.
            if(currentYear>selectYear&&currentYear>iCurrentSelectYear) {
                if (iCurrentSelectMonth != selectMonth) {
                    if (recordData != null && recordData.size() != 0) {
                        for (int k = 0; k < recordData.size(); k++) {
                            // recordData holds day - 1: an entry 4 marks day 5. A match draws the
                            // record square; a non-matching entry draws the selection square when
                            // this is selectDay; on a selected day the scan stops at its matching
                            // entry.
                            if (recordData.get(k) + 1 == day) {
                                if(selectDay==day){
                                    break;
                                }
                                mPaint.setColor(mTextColorDay);
                                bgPaint.setColor(mFiledBgColor);
                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                            } else {
                                if (selectDay == day) {
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                } else {
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                } else {
                    // Same month number but a different remembered year: no highlight, plain day
                    // color.
                    if (iCurrentSelectYear != selectYear) {

                        mPaint.setColor(mTextColorDay);

                    } else {
                        if (lastSelectDay == day) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                        } else {
                            if (recordData != null && recordData.size() != 0) {
                                for (int k = 0; k < recordData.size(); k++) {
                                    if (recordData.get(k) + 1 == day) {
                                        if(selectDay==day){
                                            break;
                                        }
                                        mPaint.setColor(mTextColorDay);
                                        bgPaint.setColor(mFiledBgColor);
                                        canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                    } else {
                                        if (selectDay == day) {
                                            mPaint.setColor(mSelectTextColor);
                                            bgPaint.setColor(mSelectBg);
                                            canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                        } else {
                                            mPaint.setColor(mTextColorDay);
                                        }
                                    }
                                }
                            } else {
                                mPaint.setColor(mTextColorDay);
                            }
                        }
                    }
                }
            }else{
                // Taken when the remembered year differs from the page year or the page month is
                // not before today's month.
                if (iCurrentSelectYear != selectYear || currentMontth <= selectMonth) {
                    if (currentYear == selectYear && currentMontth < selectMonth) {
                        // A later month of this year is drawn entirely in the button_pressed_bg
                        // color, without squares.
                        mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                    } else if (currentYear < selectYear) {
                        mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                    } else if (currentYear != selectYear || currentMontth != selectMonth || currentDay >= day) {
                        // lastSelectDay 0 means no remembered day on this page, so only selectDay
                        // and recordData decide the look.
                        if (lastSelectDay == 0) {
                            if (selectDay != day) {
                                mPaint.setColor(mTextColorDay);
                                for (int k = 0; k < recordData.size(); k++) {
                                    if (recordData.get(k) + 1 == day) {
                                        if(selectDay==day){
                                            break;
                                        }
                                        mPaint.setColor(mTextColorDay);
                                        bgPaint.setColor(mFiledBgColor);
                                        canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                    } else {
                                        if (selectDay == day) {
                                            mPaint.setColor(mSelectTextColor);
                                            bgPaint.setColor(mSelectBg);
                                            canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                        } else {
                                            mPaint.setColor(mTextColorDay);
                                        }
                                    }
                                }
                            } else {
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                            }
                        } else {
                            // With a remembered day, the selection square is drawn only when the
                            // remembered year and month match the page.
                            if (iCurrentSelectYear == selectYear) {
                                if (iCurrentSelectMonth == selectMonth) {
                                    if (lastSelectDay == day) {
                                        mPaint.setColor(mSelectTextColor);
                                        bgPaint.setColor(mSelectBg);
                                        canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                    } else {
                                        if (recordData != null && recordData.size() != 0) {
                                            for (int k = 0; k < recordData.size(); k++) {
                                                if (recordData.get(k) + 1 == day) {
                                                    if(selectDay==day){
                                                        break;
                                                    }
                                                    mPaint.setColor(mTextColorDay);
                                                    bgPaint.setColor(mFiledBgColor);
                                                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                                } else {
                                                    if (selectDay == day) {
                                                        mPaint.setColor(mSelectTextColor);
                                                        bgPaint.setColor(mSelectBg);
                                                        canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                                    } else {
                                                        mPaint.setColor(mTextColorDay);
                                                    }
                                                }
                                            }
                                            // The loop's squares stay, but the text always ends in
                                            // the normal day color here.
                                            mPaint.setColor(mTextColorDay);
                                        } else {
                                            mPaint.setColor(mTextColorDay);
                                        }
                                    }
                                } else {
                                    if (recordData != null && recordData.size() != 0) {
                                        for (int k = 0; k < recordData.size(); k++) {
                                            if (recordData.get(k) + 1 == day) {
                                                if(selectDay==day){
                                                    break;
                                                }
                                                mPaint.setColor(mTextColorDay);
                                                bgPaint.setColor(mFiledBgColor);
                                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                            } else {
                                                if (selectDay == day) {
                                                    mPaint.setColor(mSelectTextColor);
                                                    bgPaint.setColor(mSelectBg);
                                                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                                } else {
                                                    mPaint.setColor(mTextColorDay);
                                                }
                                            }
                                        }
                                    } else {
                                        mPaint.setColor(mTextColorDay);
                                    }
                                }
                            } else {
                                if (recordData != null && recordData.size() != 0) {
                                    for (int k = 0; k < recordData.size(); k++) {
                                        if (recordData.get(k) + 1 == day) {
                                            if(selectDay==day){
                                                break;
                                            }
                                            mPaint.setColor(mTextColorDay);
                                            bgPaint.setColor(mFiledBgColor);
                                            canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                        } else {
                                            if (selectDay == day) {
                                                mPaint.setColor(mSelectTextColor);
                                                bgPaint.setColor(mSelectBg);
                                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                            } else {
                                                mPaint.setColor(mTextColorDay);
                                            }
                                        }
                                    }
                                } else {
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }
                    } else {
                        // Later days of today's month use the button_pressed_bg color and get no
                        // square.
                        mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                    }
                } else if (iCurrentSelectMonth != selectMonth) {
                    if (recordData != null && recordData.size() != 0) {
                        for (int k = 0; k < recordData.size(); k++) {
                            if (recordData.get(k) + 1 == day) {
                                if(selectDay==day){
                                    break;
                                }
                                mPaint.setColor(mTextColorDay);
                                bgPaint.setColor(mFiledBgColor);
                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                            } else {
                                if (selectDay == day) {
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                } else {
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }
                    }
                    // Text color is reset after the loop, so on this page only the squares show
                    // records or selection.
                    mPaint.setColor(mTextColorDay);
                } else if (lastSelectDay == 0) {
                    if (selectDay == day) {
                        mPaint.setColor(mSelectTextColor);
                        bgPaint.setColor(mSelectBg);
                        canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                    } else {
                        if (recordData != null && recordData.size() != 0) {
                            for (int k = 0; k < recordData.size(); k++) {
                                if (recordData.get(k) + 1 == day) {
                                    if(selectDay==day){
                                        break;
                                    }
                                    mPaint.setColor(mTextColorDay);
                                    bgPaint.setColor(mFiledBgColor);
                                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                } else {
                                    if (selectDay == day) {
                                        mPaint.setColor(mSelectTextColor);
                                        bgPaint.setColor(mSelectBg);
                                        canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                    } else {
                                        mPaint.setColor(mTextColorDay);
                                    }
                                }
                            }
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    }
                } else {
                    if (recordData != null && recordData.size() != 0) {
                        for (int k = 0; k < recordData.size(); k++) {
                            if (recordData.get(k) + 1 == day) {
                                if(selectDay==day){
                                    // Here a selected day skips its matching entry and keeps
                                    // scanning instead of stopping.
                                    continue;
                                }
                                mPaint.setColor(mTextColorDay);
                                bgPaint.setColor(mFiledBgColor);
                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                            } else {
                                if (selectDay == day) {
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                                } else {
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }
                    } else {
                        // Without records the remembered day gets the selection square.
                        if (lastSelectDay == day) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    }
                }
            }
                // The number is drawn last, over any square, centered in its column with whatever
                // color the branches left in mPaint.
                int width = (int) FontUtil.getFontlength(mPaint, day + "");
                // 起点x坐标
                int x2 = columnWidth * (firstDayIndex + i);

                // 日期加居中
                int x3 = x2 + (columnWidth - width) / 2;
                // 绘制日期
                canvas.drawText(day + "", x3, mLineSpac + top + mCurLel, mPaint);
            }
    }

    // 获取日期字符串 yyyy-MM-dd格式
    public String getMonthStr(Date date) {
        // A new formatter per call; Locale.CHINA fixes the digits and layout of the result.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    public String getSelectMonthPop(Date date) {
        // Text of the title band, year then month with the Chinese year and month characters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        return format.format(date);
    }

    public String getSelectMonth(Date date) {
        // Prefix for the date string passed to onDayClick.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        return format.format(date);
    }

    public String getCurrentSelectMonth(Date date) {
        // Month number without padding, e.g. 3 rather than 03.
        SimpleDateFormat format = new SimpleDateFormat("M", Locale.CHINA);
        return format.format(date);
    }

    public void clearCanvas() {
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clears the canvas only while a draw pass holds it; otherwise the redraw below repaints.
        if (canvas != null) {
            canvas.drawPaint(p);
        }
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // invalidate here also requests layout, so the view is measured and drawn again from its
        // current state.
        invalidate();
    }

    // 字符串转日期 yyyy-MM-dd格式
    private Date str2Date(String str) {
        // Returns null when the string does not parse; setMonth and setMonthChangeMonth pass the
        // result straight to a Calendar.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    //touch交互移动方法
    public void touchFocusMove(PointF pf, boolean click) {
        // The point falls into one of three bands from the top: title, weekday labels, then the
        // day grid.
        if (pf.y <= titleHeight) {
            // Taps from onSingleTapUp always arrive with click true; nothing in the title or week
            // band reacts without it.
            if (click) {
                //判断点击事件
                if (listener != null) {
                    //点击左移动日期
                    if (pf.x >= rowLStart && pf.x < rowLStart + mMonthRowSpac * 2 + rowWidth) {
                        listener.onLeftRowClick();
                        return;
                    }
                    //点击右移动日期
                    if (pf.x > rowRStart && pf.x < rowRStart + mMonthRowSpac * 2 + rowWidth) {
                        listener.onRightRowClick();
                        return;
                    }
                    //选择月份显示对话框
                    if (pf.x > rowLStart && pf.x < rowRStart) {
                        listener.onTitleClick(getMonthStr(month), month);
                        return;
                    }
                }

            }
        } else if (pf.y <= (titleHeight + weekHeight)) {
            if (click) {
                if (listener != null) {
                    // 宽度
                    int weekIndex = ((int) pf.x / columnWidth);
                    if ((pf.x / columnWidth) - weekIndex > 0) {
                        weekIndex++;
                    }
                    if (weekIndex <= 0) {
                        weekIndex = 1;
                    }
                    if (weekIndex > 7) {
                        weekIndex = 7;
                    }
                    listener.onWeekClick(weekIndex - 1, WEEK_STR[weekIndex - 1]);
                }

            }


        } else {
            // Below the week band taps go to touchDay whether or not they are clicks.
            touchDay(pf, click);
        }

    }

    //触摸选中日期
    private void touchDay(PointF pf, boolean isClick) {
        //点击行数
        int touchLineIndex = 1;
        boolean isTouch = false;
        // Finds the 1-based row whose bottom edge is at or below the tap: row i ends at title +
        // week + i * oneHeight. A tap below the last row leaves isTouch false.
        float tmp = titleHeight + weekHeight + oneHeight;
        for (int i = 1; i <= lineNum; i++) {
            if (tmp >= pf.y) {
                touchLineIndex = i;
                isTouch = true;
                break;
            }
            tmp += oneHeight;
        }

        if (isTouch) {
            // 触摸的列
            int columnXIndex = ((int) pf.x / columnWidth);
            if ((pf.x / columnWidth) - columnXIndex > 0) {
                columnXIndex++;
            }
            if (columnXIndex <= 0) {
                columnXIndex = 1;
            }
            if (columnXIndex > 7) {
                columnXIndex = 7;
            }
            int dayTmp = 1;

            // In the first row, columns up to firstIndex are blank: with firstIndex 3, column 4 is
            // day 1 and column 5 is day 2.
            if (touchLineIndex == 1) {
                if (columnXIndex > firstIndex) {
                    dayTmp = columnXIndex - firstIndex;
                    setSelectedDay(dayTmp, isClick);
                    return;
                } else {
                    // A tap on a blank cell re-selects the current selectDay, if any, and reports it
                    // as a click.
                    dayTmp = selectDay;
                }
            } else if (touchLineIndex == lineNum) {
                if (columnXIndex <= lastLineNum) {
                    // Example: firstLineNum 4, last row 5, column 6 gives 4 + 3 * 7 + 6 = 31;
                    // columns past lastLineNum are blank.
                    dayTmp = firstLineNum + (touchLineIndex - 2) * 7 + columnXIndex;
                    setSelectedDay(dayTmp, isClick);
                    return;
                } else {
                    dayTmp = selectDay;
                }
            } else {
                dayTmp = firstLineNum + (touchLineIndex - 2) * 7 + columnXIndex;
                setSelectedDay(dayTmp, isClick);
                return;
            }
            // A blank cell, or a tap below the grid, re-reports the current selectDay as a click
            // when one exists.
            if (dayTmp > 0) {
                setSelectedDay(dayTmp, true);
            }
        } else if (selectDay > 0) {
            setSelectedDay(selectDay, true);
        }
    }

    //当前选中的日期
    private int iCurrentSelectYear;
    private int iCurrentSelectMonth;
    private int iCurrentSelectDay;

    public void setSelectedDay(int day, boolean click) {
        // Future dates are refused using the page's selectYear and selectMonth and today's
        // captured values, so nothing changes and no callback fires.
        if (selectYear > currentYear) {
            return;
        }
        if (selectYear == currentYear && selectMonth > currentMontth) {
            return;
        }
        if (selectYear == currentYear && selectMonth == currentMontth && currentDay < day) {
            return;
        }

        // The new selectDay is stored and drawn even without a listener; the remembered selection
        // and the callback below need one.
        selectDay = day;
        invalidate();
        // 记录选中日期并回调
        if (listener != null) {
            Calendar cl = Calendar.getInstance();
            // The remembered year and month come from the page's month Date, not from today.
            cl.setTime(month);

            iCurrentSelectYear = cl.get(Calendar.YEAR);
            //0-11
            iCurrentSelectMonth = cl.get(Calendar.MONTH) + 1;

            iCurrentSelectDay = selectDay;
            lastSelectDay = selectDay;

            // Days under 10 get a leading zero: day 5 yields the page's yyyy-MM followed by -05,
            // day 12 by -12.
            listener.onDayClick(selectDay, selectDay < 10 ? getSelectMonth(month) + "-0" + selectDay
                    : getSelectMonth(month) + "-" + selectDay);
        }

        return;
    }
    /**
     * Sets the days drawn with the record square, as day - 1 values; click is not read.
     */
    public void setSelectedDayByRecord(List<Integer> dayList, boolean click) {
        if (selectYear > currentYear) {
            // For a future page the list is stored without a redraw.
            recordData = dayList;
            return;
        }
        if (selectYear == currentYear && selectMonth > currentMontth) {
            recordData = dayList;
            return;
        }
        // The previous list object is emptied before the new one replaces it; an empty dayList
        // leaves that cleared list in place and redraws.
        recordData.clear();
        if (dayList.size() < 1){
            invalidate();
            return;
        }
        if (listener != null) {
            Calendar cl = Calendar.getInstance();
            cl.setTime(month);
        }
        // The caller's list object is kept as is, so later changes to it appear on the next draw.
        recordData = dayList;
        invalidate();
    }
    //通过外部给定日历值改变日期
    public void setSelectedDay(Calendar calendar) {
        // Moves the page and the remembered selection to the calendar's date without calling the
        // listener.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int calMonth = calendar.get(Calendar.MONTH) + 1;
        int calYear = calendar.get(Calendar.YEAR);
        // The remembered selection, selectMonth and selectYear are set only after the future-date
        // checks, so a rejected future date changes none of them.
        if (calYear > currentYear) {
            return;
        }
        if (calYear == currentYear && calMonth > currentMontth) {
            return;
        }
        if (calYear == currentYear && calMonth == currentMontth && currentDay < day) {
            return;
        }
        iCurrentSelectMonth=calMonth;
        iCurrentSelectYear=calYear;
        iCurrentSelectDay = day;

        selectMonth = calMonth;
        selectYear = calYear;
        selectDay = day;
        lastSelectDay = selectDay;
        // setMonthChangeMonth then resets selectDay to today's day or 0, so a past date shows
        // through lastSelectDay in the draw branches.
        setMonthChangeMonth(getMonthStr(calendar.getTime()));
        invalidate();
    }

    //按偏移量切换月份
    public void monthChange(int i) {

        // Shifts the page by i months, negative going back; the remembered selection is kept, and
        // future months can be paged to but are drawn disabled.
        Calendar cl = Calendar.getInstance();
        cl.setTime(month);
        // Calendar.add rolls the year over and clamps the day: a page dated the 31st moved into a
        // 30-day month becomes the 30th.
        cl.add(Calendar.MONTH, i);

        selectYear = cl.get(Calendar.YEAR);
        //0-11
        selectMonth = 1 + cl.get(Calendar.MONTH);

        setMonthChangeMonth(getMonthStr(cl.getTime()));
        invalidate();
    }

    /**
     * Page month, 1-12.
     */
    public int getCurrentSelectMonth() {
        return selectMonth;
    }

    /**
     * Page year.
     */
    public int getCureentSelectYear() {
        return selectYear;
    }

    public void updateCalenderData(int[] data) {
        this.data = data;
    }

    /**
     * Without a listener taps still change selectDay, but the remembered selection is not updated
     * and no callback fires.
     */
    public void setCustomCalendarClickListener(onCalendarClickListener listener) {
        this.listener = listener;
    }

    public Date getMonth() {
        return month;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector claim the gesture, so the view keeps getting the rest
        // of it and taps and flings are recognized.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Each single tap is routed as a click through the same band mapping.
        focusPoint.set(e.getX(), e.getY());
        touchFocusMove(focusPoint, true);
        return true;
    }

    //滑动部分
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls are ignored, leaving horizontal movement to onFling.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean flag = false;
        // Only the horizontal distance between the down and up events counts, not velocity: down
        // at 300 and up at 200 travels 100 px left, more than 50, and reports onRightRowClick.
        if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
            if (listener != null) {
                listener.onRightRowClick();
            }
            flag = true;
        } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
            if (listener != null) {
                listener.onLeftRowClick();
            }
            flag = true;
        }
        return flag;
    }
}
