package com.alvaria.visionarylauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import weather.WeatherService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's side that the launcher reads, set up through the host for tests and runs,
 * and the helpers the tests share to start the launcher and look through its views.
 */
public class Device {

    /** A sticky battery broadcast: level out of 100, plugged into AC or not. */
    public static void battery(int level, boolean plugged) {
        // Sticky, so a receiver registered after this call still gets the last state at once. The
        // scale is fixed at 100, so level 45 reads as 45%, and plugged false sends 0, which means
        // on battery.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0));
    }

    /** The launcher's shared preferences. */
    public static SharedPreferences launcherPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.alvaria.visionarylauncher.pro", Context.MODE_PRIVATE);
    }

    /** Starts the local weather stand-in and points the app at it; the caller stops it. */
    public static WeatherService startWeatherService() throws IOException {
        // The CSV path is relative, so it resolves against the working directory the tests run in.
        WeatherService weather = new WeatherService(0, Paths.get("stubs/weather/places.csv"));
        System.setProperty("weather.url", weather.url());
        return weather;
    }

    // --- the launcher ---

    /** Creates, starts and resumes the Launcher, then runs what it posted to the main thread. */
    public static ActivityController<Launcher> startLauncher() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // setup() leaves work the activity posted during create and resume in the queue; without
        // idling, views that this work fills are still empty.
        idleMainLooper();
        return controller;
    }

    /** Runs what is due on the main thread. */
    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's loading tasks: a marker queued on their serial executor runs after them. */
    public static void waitForLoad() throws InterruptedException {
        CountDownLatch queued = new CountDownLatch(1);
        // The serial executor runs one task at a time in submission order, so this marker covers
        // only tasks queued before this call.
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        // The wait is bounded so a stuck load fails the test instead of hanging it.
        assertTrue("the apps did not load", queued.await(10, TimeUnit.SECONDS));
        // Results the tasks posted back to the main thread are applied only once the looper is
        // idled.
        idleMainLooper();
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // --- views ---

    /** The views under root (root included) that match, in depth-first order. */
    public static List<View> findViewsMatching(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            // Each parent comes before its children and children go in index order, so the result
            // is pre-order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findViewsMatching(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** The views under root (root included) of the given type, in depth-first order. */
    public static <T extends View> List<T> findViewsOfType(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View view : findViewsMatching(root, type::isInstance)) {
            found.add(type.cast(view));
        }
        return found;
    }

    /** The first view under root (root included) of the given type, or null. */
    public static <T extends View> T findViewOfType(View root, Class<T> type) {
        List<T> found = findViewsOfType(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first TextView under root (root included) showing exactly the text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares characters, so a styled CharSequence still matches a plain
        // String.
        List<View> found = findViewsMatching(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** A finger's tap on a row of the list: a down and an up at the row's centre, then the press delay. */
    public static void tapRow(ListView list, View row) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The row's left and top are in the list's coordinates, so the point lands on the row.
            // For example, left 0, width 480, top 96 and height 64 give (240, 128). Down and up
            // share one time.
            MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // The list delivers the click from delayed main-thread callbacks; one second covers the
        // tap and press timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the view, or the nearest container around it that has a click listener. */
    public static void clickNearestViewWithClickListener(View view) {
        // The view or an ancestor must have a listener, or the climb runs past the top and throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
