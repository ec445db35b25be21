package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * PTZ rocker: a round pad with a knob that follows the finger. The knob's angle from the centre
 * gives one of 8 (or 4) directions, reported to the OnShakeListener: on every move, or only when
 * the direction changes (CALL_BACK_MODE_STATE_CHANGE). Lifting the finger recentres the knob and
 * calls onFinish.
 */
public class JoyStick extends View {

    public enum DirectionMode {DIRECTION_4, DIRECTION_8}

    public enum CallBackMode {CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE}

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT, DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode = DirectionMode.DIRECTION_8;
    private OnShakeListener listener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private float knobX = -1;
    private float knobY = -1;

    public JoyStick(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaPaint.setColor(Color.parseColor("#80546E7A"));
        knobPaint.setColor(Color.parseColor("#FF1E88E5"));
    }

    public void setCallBackMode(CallBackMode mode) {
        this.callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        this.directionMode = mode;
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The direction of a point relative to the centre; CENTER inside the dead zone. */
    Direction directionOf(float dx, float dy) {
        if (Math.hypot(dx, dy) < radius() / 5) {
            return Direction.DIRECTION_CENTER;
        }
        // angle in degrees, 0 = right, counter-clockwise (screen y grows downwards)
        double angle = (Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360;
        if (directionMode == DirectionMode.DIRECTION_4) {
            int sector = (int) (((angle + 45) % 360) / 90);
            return new Direction[]{Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP,
                    Direction.DIRECTION_LEFT, Direction.DIRECTION_DOWN}[sector];
        }
        int sector = (int) (((angle + 22.5) % 360) / 45);
        return new Direction[]{Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP_RIGHT, Direction.DIRECTION_UP,
                Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_LEFT, Direction.DIRECTION_DOWN_LEFT,
                Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_RIGHT}[sector];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onStart();
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                double length = Math.hypot(dx, dy);
                if (length > radius()) {
                    dx = (float) (dx * radius() / length);
                    dy = (float) (dy * radius() / length);
                }
                knobX = cx + dx;
                knobY = cy + dy;
                Direction direction = directionOf(dx, dy);
                if (listener != null && direction != Direction.DIRECTION_CENTER
                        && (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE || direction != lastDirection)) {
                    listener.direction(direction);
                }
                lastDirection = direction;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = knobY = -1;
                lastDirection = Direction.DIRECTION_CENTER;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius(), areaPaint);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, radius() / 3, knobPaint);
    }
}
