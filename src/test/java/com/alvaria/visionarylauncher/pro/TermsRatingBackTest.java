/*
 * Runs the launcher in Robolectric against the local weather service and checks four behaviours:
 * the terms sheet shown on first start, the rate-us prompt counted by resumes, Back closing layers
 * from the innermost outwards, and the page a screen-on broadcast leaves the pager on. Each test
 * reads state through static fields (Launcher.pager, Launcher.prefs, PreferenceKeys.popupContainer
 * and leftPanel), so a check only holds after Device.idleMainLooper has run the work the action
 * posted. The click, back and screenOn helpers idle the looper for this reason, and text()
 * searches only the dialog layer.
 */
package com.alvaria.visionarylauncher.pro;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.allapps.MusicFragment;
import com.alvaria.visionarylauncher.pro.customviews.dial.GaugeView;
import com.alvaria.visionarylauncher.pro.customviews.shapes.DashedLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import weather.WeatherService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsRatingBackTest {

    /**
     * Started before each test and stopped after it, so every launcher start can reach the weather
     * service.
     */
    private WeatherService weather;

    @Before
    public void setUp() throws Exception {
        weather = Device.startWeatherService();
        Device.battery(50, false);
    }

    @After
    public void tearDown() {
        weather.stop();
    }

    @Test
    public void termsSheetShowsOnFirstStartUntilContinue() {
        ActivityController<Launcher> controller = Device.startLauncher();
        Launcher launcher = controller.get();
        // On first start the terms sheet fills the dialog layer.
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());

        // false picks the last matching label in the dialog layer, true the first.
        click(text(launcher.getString(R.string.terms_and_conditions), false));
        assertView(launcher, "https://launcher-vendor.example/eula/");
        click(text(launcher.getString(R.string.privacy_policy), true));
        assertView(launcher, "https://launcher-vendor.example/privacy-policy/");

        // While pending, Back does nothing and resumes do not count towards the rate-us prompt.
        Launcher.pager.setCurrentItem(3);
        // While the sheet is pending, Back leaves the pager on page 3 and the sheet stays up.
        back(launcher);
        assertEquals(3, Launcher.pager.getCurrentItem());
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        controller.pause().resume();
        // Still 1, the value the first start stored: the pause and resume did not count while the
        // sheet was pending.
        assertEquals(1, Launcher.prefs.getInt("APP_RATER_RUNNING_INDEX", -1));

        // Continue hides the sheet and stores IS_TERM_CONDITION_DIALOG_OPEN as false.
        click(text(launcher.getString(R.string.continu), true));
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        assertFalse(Launcher.prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true));

        // A second launcher in the same test reads the same preferences, so the sheet stays
        // hidden.
        Device.startLauncher();
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
    }

    @Test
    public void ratePromptComesAtTheTargetAndRatingStopsIt() {
        ActivityController<Launcher> controller = acceptedStart();
        Launcher launcher = controller.get();

        // The first start stores 1 of 9: eight resumes count up, the ninth shows the prompt.
        assertEquals(9, resumesUntilPrompt(controller, 20));
        assertTrue(isRatePrompt(launcher));

        // The click goes to the view holding the label, not the label itself.
        click((View) text(launcher.getString(R.string.rateUs), false).getParent());
        assertView(launcher, "market://details?id=com.alvaria.visionarylauncher.pro");
        assertTrue(Launcher.prefs.getBoolean("IS_RATING_DONE", false));
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());

        // After rating, 30 further resumes bring no prompt, so the helper returns -1.
        assertEquals(-1, resumesUntilPrompt(controller, 30));
    }

    @Test
    public void showingThePromptOrLaterRestartsTheCountTowards25() {
        ActivityController<Launcher> controller = acceptedStart();
        Launcher launcher = controller.get();
        resumesUntilPrompt(controller, 20);
        // Showing the prompt resets the running count to 0 and raises the target from 9 to 25.
        assertEquals(0, Launcher.prefs.getInt("APP_RATER_RUNNING_INDEX", -1));
        assertEquals(25, Launcher.prefs.getInt("APP_RATER_TARGET_INDEX", -1));

        click((View) text(launcher.getString(R.string.remindLater), true).getParent());
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        assertFalse(Launcher.prefs.getBoolean("IS_RATING_DONE", true));

        // 0 of 25: twenty-five resumes count up, the twenty-sixth shows the prompt again.
        assertEquals(26, resumesUntilPrompt(controller, 40));
        assertTrue(isRatePrompt(launcher));
    }

    @Test
    public void backClosesTheInnermostLayerThenGoesHome() {
        // Granted before the launcher starts, since the next steps open the music page's song
        // list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Launcher launcher = acceptedStart().get();

        // Song list (music page), settings panel in the dialog layer, its colour picker in the
        // second layer; the pager shows the all-apps page.
        click(((ViewGroup) Device.findViewOfType(MusicFragment.container, DashedLineView.class)).getChildAt(0));
        click(Device.findViewOfType(launcher.getWindow().getDecorView(), GaugeView.class));
        click((View) text(launcher.getString(R.string.themeColor), true).getParent());
        Launcher.pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, Launcher.playerLayout.getVisibility());
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        assertEquals(View.VISIBLE, PreferenceKeys.leftPanel.getVisibility());

        // The first Back closes only the player layout: the music bottom bar returns and the
        // settings panel stays open.
        back(launcher);
        assertEquals(View.GONE, Launcher.playerLayout.getVisibility());
        assertEquals(View.VISIBLE, MusicFragment.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, PreferenceKeys.leftPanel.getVisibility());

        // The second Back closes the colour picker in leftPanel, while the settings dialog stays
        // open.
        back(launcher);
        assertEquals(View.GONE, PreferenceKeys.leftPanel.getVisibility());
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());

        back(launcher);
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        assertEquals(3, Launcher.pager.getCurrentItem());

        // With no layer open, Back moves the pager to page 2. A further Back on page 2 neither
        // moves it nor finishes the activity.
        back(launcher);
        assertEquals(2, Launcher.pager.getCurrentItem());
        back(launcher);
        assertEquals(2, Launcher.pager.getCurrentItem());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void screenOnShowsHomeUnlessMusicShowsUntilStopped() {
        ActivityController<Launcher> controller = Device.startLauncher();

        Launcher.pager.setCurrentItem(3);
        screenOn();
        // From page 3, screen-on moves the pager to page 2.
        assertEquals(2, Launcher.pager.getCurrentItem());

        Launcher.pager.setCurrentItem(1);
        screenOn();
        // From page 1 the pager stays where it is.
        assertEquals(1, Launcher.pager.getCurrentItem());

        Launcher.pager.setCurrentItem(3);
        // Once the activity is paused and stopped, screen-on leaves the pager on page 3.
        controller.pause().stop();
        screenOn();
        assertEquals(3, Launcher.pager.getCurrentItem());
    }

    /**
     * Starts the launcher and clicks Continue, so the test begins with the terms accepted and the
     * dialog layer hidden.
     */
    private static ActivityController<Launcher> acceptedStart() {
        ActivityController<Launcher> controller = Device.startLauncher();
        click(text(controller.get().getString(R.string.continu), true));
        return controller;
    }

    /** Resumes the launcher until the dialog layer shows; the number of resumes, or -1. */
    private static int resumesUntilPrompt(ActivityController<Launcher> controller, int max) {
        // Counting from 1 makes the returned value the number of resumes, e.g. 9 when the ninth
        // resume shows the prompt.
        for (int i = 1; i <= max; i++) {
            controller.pause().resume();
            // Runs the work the resume posted before the visibility check.
            Device.idleMainLooper();
            if (PreferenceKeys.popupContainer.getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    private static boolean isRatePrompt(Launcher launcher) {
        // Checks for the Remind-later label as well, so a visible dialog layer holding other
        // content does not count.
        return PreferenceKeys.popupContainer.getVisibility() == View.VISIBLE
                && text(launcher.getString(R.string.remindLater), true) != null;
    }

    private static void assertView(Launcher launcher, String uri) {
        // getNextStartedActivity removes the intent it returns, so each call checks the activity
        // started by the latest click.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void screenOn() {
        // A broadcast is delivered on the main looper, so the looper is idled before the pager is
        // checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Device.idleMainLooper();
    }

    private static void back(Launcher launcher) {
        // Both the down and up events are sent, so the launcher sees a whole key press whichever
        // of the two it acts on.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.idleMainLooper();
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so clicking a view without a
        // listener fails the test here.
        assertTrue(view.performClick());
        Device.idleMainLooper();
    }

    /** The first (or last) TextView in the dialog layer whose text, trimmed, is the given text. */
    private static TextView text(String text, boolean first) {
        // One-element array, so the recursive collect can hand its match back.
        TextView[] found = new TextView[1];
        collect(PreferenceKeys.popupContainer, text, first, found);
        return found[0];
    }

    private static void collect(View view, String text, boolean first, TextView[] found) {
        // In first mode the search stops at the first match. In last mode each later match
        // overwrites the earlier one, so the match found last in the depth-first walk wins.
        if (first && found[0] != null) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) found[0] = (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text, first, found);
    }
}
