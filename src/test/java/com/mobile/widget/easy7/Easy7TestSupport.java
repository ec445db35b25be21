package com.mobile.widget.easy7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mobile.support.common.router.TRouter;
import com.mobile.widget.easy7.mainframe.setting.LockView;

import org.robolectric.Robolectric;

/** Small helpers the easy7 tests share: routes the shell registers, waiting on the main looper, gestures. */
final class Easy7TestSupport {

    /** Stands for the shell's screens (login, main view) that TRouter routes to. */
    public static class ShellScreen extends Activity {
    }

    private Easy7TestSupport() {
    }

    /** Registers the shell's routes as the shell's application does, pointing at ShellScreen. */
    static void registerShellRoutes() {
        TRouter.register("login", ShellScreen.class);
        TRouter.register("main_view", ShellScreen.class);
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on worker threads). */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main looper run what is due within the next {@code millis} (delayed posts). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Starts the activity the given one asked for last, with its intent. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Draws a pattern on a 3x3 LockView: points 1-9 row by row. */
    static void draw(LockView lockView, int... points) {
        lockView.layout(0, 0, 900, 900);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = 150 + 300 * ((points[i] - 1) % 3);
            float y = 150 + 300 * ((points[i] - 1) / 3);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lockView.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
        }
        lockView.dispatchTouchEvent(MotionEvent.obtain(time, time + points.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
