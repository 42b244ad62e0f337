/*
 * Polls a condition while running Robolectric's paused main looper, so that work posted by
 * background threads or delayed on the looper gets executed. Each round advances looper time by 20
 * ms, draws root if one is given, checks the condition, then sleeps 20 ms of real time so that
 * worker threads can progress. After 10 s of real time it fails the test.
 */
package com.calriro.waterweather4;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.Supplier;

/** Runs the main looper until a background thread's or a timer's work shows. */
public final class UiWait {
    private UiWait() {
    }

    /** Returns the first value that is neither null nor false, within 10 s. */
    public static <T> T until(Supplier<T> check) {
        return until(null, check);
    }

    /**
     * The same, drawing root (a window's decor view) after each step, as a screen would: the
     * drawer's slide only advances while drawn.
     */
    public static <T> T until(View root, Supplier<T> check) {
        Canvas canvas = root == null ? null : new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused looper's clock forward and runs every message that falls
            // due in that span, delayed posts included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (root != null) {
                root.draw(canvas);
            }
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
        // fail throws, so this return is never reached.
        return null;
    }
}
