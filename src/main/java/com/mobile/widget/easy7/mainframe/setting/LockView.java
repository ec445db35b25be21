package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture pattern pad: a 3x3 grid of points joined by dragging a finger. When the finger is lifted
 * the joined points, as the digits 1-9 in the order they were touched, go to CallBack.onFinish.
 */
public class LockView extends View {

    public interface CallBack {
        void onFinish(String pattern);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#9E9E9E");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_ERROR = Color.parseColor("#E53935");

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private CallBack callBack;
    private boolean error;
    private boolean enable = true;
    private float moveX = -1;
    private float moveY = -1;

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows the current pattern in the error colour and takes no input until resetView. */
    public void setError() {
        error = true;
        enable = false;
        invalidate();
    }

    /** Clears the pattern and takes input again. */
    public void resetView() {
        selected.clear();
        error = false;
        enable = true;
        moveX = moveY = -1;
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (getWidth() - cell() * 3) / 2 + cell() * (index % 3) + cell() / 2;
    }

    private float centerY(int index) {
        return (getHeight() - cell() * 3) / 2 + cell() * (index / 3) + cell() / 2;
    }

    /** The point under (x, y), or -1 when the touch is outside every point's circle. */
    private int pointAt(float x, float y) {
        float radius = cell() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || cell() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                error = false;
                // fall through: the first point counts
            case MotionEvent.ACTION_MOVE:
                int point = pointAt(event.getX(), event.getY());
                if (point >= 0 && !selected.contains(point)) {
                    selected.add(point);
                }
                moveX = event.getX();
                moveY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                moveX = moveY = -1;
                invalidate();
                if (!selected.isEmpty() && callBack != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int i : selected) {
                        pattern.append(i + 1);
                    }
                    callBack.onFinish(pattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cell() / 6;
        int active = error ? COLOR_ERROR : COLOR_SELECTED;
        for (int i = 0; i < 9; i++) {
            pointPaint.setColor(selected.contains(i) ? active : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
        }
        linePaint.setColor(active);
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1);
            int b = selected.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        if (!selected.isEmpty() && moveX >= 0) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), moveX, moveY, linePaint);
        }
    }
}
