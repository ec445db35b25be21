package com.mobile.scpsproex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Starts screens as the host does and waits for the app's threads and HTTP answers. */
final class ShellTestSupport {

    private ShellTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher activity, created, started and resumed. */
    static ActivityController<? extends Activity> launch(Intent extras) throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /** Starts the activity the intent names (as the system would on startActivity). */
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        return activity;
    }

    /** Runs the main looper, with real time passing for timers and HTTP, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** The next activity the app started, waiting for it. */
    static Intent nextStarted() throws Exception {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Taps the link of a text that holds the given words. */
    static void tapLink(TextView text, String words) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(words);
        for (ClickableSpan span : spanned.getSpans(at, at + words.length(), ClickableSpan.class)) {
            span.onClick(text);
        }
    }
}
