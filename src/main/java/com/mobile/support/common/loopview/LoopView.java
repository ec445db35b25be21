package com.mobile.support.common.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 滚轮选择控件：竖直滚动的条目列表，中间一行为选中项。
 * 拖动移动条目，甩动交给 InertiaTimerTask 惯性滚动，停下后对齐到最近的条目，
 * 再通过 OnItemSelectedRunnable 把选中下标交给 OnItemSelectedListener。
 */
public class LoopView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SCROLL_LOOP = 2000;
    static final int MSG_SELECTED_ITEM = 3000;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SCROLL_LOOP:
                    smoothScroll();
                    break;
                case MSG_SELECTED_ITEM:
                    itemSelected();
                    break;
            }
        }
    };

    /**
     * 所有滚轮共用一个后台线程做滚动计时
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LoopView");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();

    List<String> items = new ArrayList<String>();
    OnItemSelectedListener onItemSelectedListener;
    boolean isLoop = true;
    float lineSpacingMultiplier = 2.0F;
    int maxTextHeight;
    int initPosition;
    volatile int totalScrollY;
    private int itemsVisible = 5;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paintOuter.setColor(0xFFAFAFAF);
        paintCenter.setColor(0xFF313131);
        paintLine.setColor(0xFFC5C5C5);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /**
     * 字号，单位 sp
     */
    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        maxTextHeight = (int) Math.ceil(Math.max(fm.descent - fm.ascent, px));
        requestLayout();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * 设置条目；原选中下标超出新条目数时改为最后一项
     */
    public void setItems(List<String> items) {
        int selected = getSelectedItem();
        this.items = items == null ? new ArrayList<String>() : items;
        setCurrentPosition(Math.max(0, Math.min(selected, this.items.size() - 1)));
    }

    /**
     * 直接选中 position（从0开始），不通知监听器
     */
    public void setCurrentPosition(int position) {
        cancelFuture();
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 当前（或滚动停下后）位于中间一行的条目下标
     */
    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        if (isLoop) {
            index = ((index % size) + size) % size;
        } else {
            index = Math.max(0, Math.min(index, size - 1));
        }
        return index;
    }

    float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    void cancelFuture() {
        ScheduledFuture<?> running = future;
        if (running != null) {
            running.cancel(false);
            future = null;
        }
    }

    /**
     * 按甩动速度惯性滚动
     */
    void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * 滚到最近的条目上停下，然后发出选中消息
     */
    void smoothScroll() {
        cancelFuture();
        float h = itemHeight();
        final int target = Math.round(Math.round(totalScrollY / h) * h);
        final AtomicReference<ScheduledFuture<?>> self = new AtomicReference<ScheduledFuture<?>>();
        ScheduledFuture<?> scheduled = executor.scheduleWithFixedDelay(new Runnable() {
            private boolean finished;

            @Override
            public void run() {
                if (finished) {
                    cancelSelf();
                    return;
                }
                int diff = target - totalScrollY;
                if (diff == 0) {
                    finished = true;
                    cancelSelf();
                    handler.sendEmptyMessage(MSG_SELECTED_ITEM);
                    return;
                }
                int step = (int) (diff * 0.2F);
                if (step == 0) {
                    step = diff > 0 ? 1 : -1;
                }
                totalScrollY += step;
                handler.sendEmptyMessage(MSG_INVALIDATE);
            }

            private void cancelSelf() {
                ScheduledFuture<?> own = self.get();
                if (own != null) {
                    own.cancel(false);
                }
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
        self.set(scheduled);
        future = scheduled;
    }

    private void itemSelected() {
        invalidate();
        if (onItemSelectedListener != null) {
            postDelayed(new OnItemSelectedRunnable(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (String item : items) {
            width = Math.max(width, (int) paintCenter.measureText(item));
        }
        width += getPaddingLeft() + getPaddingRight() + maxTextHeight;
        int height = (int) (itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        int scrolled = Math.round(totalScrollY / h);
        float offset = totalScrollY - scrolled * h;
        int center = initPosition + scrolled;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2F;
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = center + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * h - offset;
            boolean inCenter = Math.abs(y - centerY) < h / 2F;
            canvas.drawText(items.get(index), centerX, y + baseline, inCenter ? paintCenter : paintOuter);
        }
        canvas.drawLine(0, centerY - h / 2F, getWidth(), centerY - h / 2F, paintLine);
        canvas.drawLine(0, centerY + h / 2F, getWidth(), centerY + h / 2F, paintLine);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY -= (int) dy;
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float h = itemHeight();
                    int top = (int) (-initPosition * h);
                    int bottom = (int) ((items.size() - 1 - initPosition) * h);
                    totalScrollY = Math.max(top, Math.min(totalScrollY, bottom));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                smoothScroll();
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
