/*
 * Drives the launcher's settings popup and checks that each choice is stored in preferences and,
 * where needed, rebuilds the launcher. Each test starts a fake weather service, clears
 * preferences, sets a battery state and builds the launcher; tests then open settings through the
 * gauge view, click rows found by their string text and follow any started activity by building it
 * with the same intent and restarting the launcher. A rebuild is detected by Launcher.activity no
 * longer being the same instance, so idle() must run after each step to let posted work finish.
 * tearDown stops the service and restores the default locale the language test can change.
 */
package com.alvaria.visionarylauncher.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.allapps.HomeFragment;
import com.alvaria.visionarylauncher.pro.allapps.MusicFragment;
import com.alvaria.visionarylauncher.pro.allapps.WeatherFragment;
import com.alvaria.visionarylauncher.pro.customviews.WallPaperView;
import com.alvaria.visionarylauncher.pro.customviews.dial.GaugeView;
import com.alvaria.visionarylauncher.pro.customviews.icons2.ArcRingView;
import com.alvaria.visionarylauncher.pro.dialogs.SettingsPanel;
import com.alvaria.visionarylauncher.pro.weatheractivity.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import weather.WeatherService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started before the launcher in every test and stopped in tearDown.
     */
    private WeatherService weather;
    private ActivityController<Launcher> controller;
    /**
     * Captured when the test instance is created, before any test can change the default locale.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        weather = Device.startWeatherService();
        // Clearing preferences makes every flag and colour start unset, so a test's stored values
        // come only from what it clicks.
        Device.launcherPreferences().edit().clear().commit();
        Device.battery(80, true);
        // The controller is kept so tests can pause, stop, restart and resume the same launcher
        // around other activities.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // Lets posted start-up work run before the test begins.
        idle();
    }

    @After
    public void tearDown() {
        weather.stop();
        // Puts back the default locale captured before the test.
        Locale.setDefault(locale);
    }

    @Test
    public void themeColourPresetSavesAndRebuildsTheLauncher() {
        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.themeColor);
        assertTrue(PreferenceKeys.leftPanel.isShown());

        // The first preset swatch; its background colour is the one expected to be saved.
        View swatch = swatches().get(0);
        // The background is a GradientDrawable whose colour state list supplies the drawn colour.
        int drawn = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
        Launcher before = launcher();
        // A preset is applied as soon as it is clicked; idle() lets the posted rebuild run.
        swatch.performClick();
        idle();

        // A new Launcher.activity instance shows the launcher was rebuilt.
        assertNotSame(before, launcher());
        String saved = Device.launcherPreferences().getString("THEME_COLOR", null);
        // The stored value has no leading #, so one is added before parsing and comparing.
        assertEquals(drawn, Color.parseColor("#" + saved));
        assertEquals(saved, Launcher.themeColor);
        // The rebuilt wallpaper view's colorHex must carry the same stored text.
        assertEquals(saved, field(Launcher.wallPaperView, "colorHex"));
    }

    @Test
    public void moreColoursSavesThePickedColourAsSixHexDigitsAndCancelChangesNothing() {
        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.themeColor);
        // Kept to show that Cancel does not rebuild while OK does.
        Launcher before = launcher();

        clickRow(PreferenceKeys.leftPanel, R.string.moreColors);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sets the red, green and blue sliders to 0x0A, 0x00 and 0xFF.
        pick(picker, 0x0A, 0x00, 0xFF);
        // Cancel must leave the launcher instance and the stored colour as they were.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertSame(before, launcher());
        // The picked colour is not stored; the value is still 00FF00.
        assertEquals("00FF00", Device.launcherPreferences().getString("THEME_COLOR", null));

        clickRow(PreferenceKeys.leftPanel, R.string.moreColors);
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(picker, 0x0A, 0x00, 0xFF);
        // OK stores the picked colour and rebuilds.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Each channel is kept as two uppercase hex digits, so 0x0A keeps its leading 0 and the
        // result is "0A00FF".
        assertEquals("0A00FF", Device.launcherPreferences().getString("THEME_COLOR", null));
        assertNotSame(before, launcher());
        assertEquals("0A00FF", Launcher.themeColor);
    }

    @Test
    public void statusBarSwitchAndColourRebuildTheLauncherWithOrWithoutTheStatusBar() {
        // With cleared preferences the launcher starts full screen and the switch starts off.
        assertFullScreen(true);
        openSettings();
        Switch visible = Device.findViewOfType(PreferenceKeys.popupContainer, Switch.class);
        assertFalse(visible.isChecked());
        // Switching it on stores the flag at once, before any rebuild.
        visible.performClick();
        assertTrue(Device.launcherPreferences().getBoolean("IS_STATUS_BAR_VISIBLE", false));

        clickRow(PreferenceKeys.popupContainer, R.string.changeStatusbarColor);
        assertTrue(PreferenceKeys.leftPanel.isShown());
        // The second swatch supplies the status bar colour checked below.
        swatches().get(1).performClick();
        idle();
        assertEquals("FFCD02", Device.launcherPreferences().getString("STATUS_BAR_COLOR", null));
        assertFullScreen(false);
        // The stored hex, parsed with a leading #, must be the window's status bar colour.
        assertEquals(Color.parseColor("#FFCD02"), launcher().getWindow().getStatusBarColor());

        openSettings();
        // The settings are reopened because the colour pick rebuilt the launcher.
        Device.findViewOfType(PreferenceKeys.popupContainer, Switch.class).performClick();
        assertFalse(Device.launcherPreferences().getBoolean("IS_STATUS_BAR_VISIBLE", true));
        Launcher before = launcher();
        // Clicking the popup container itself triggers the rebuild that applies the switched-off
        // flag.
        PreferenceKeys.popupContainer.performClick();
        idle();
        assertNotSame(before, launcher());
        assertFullScreen(true);
    }

    @Test
    public void themeColourOpensInTheLauncherLayerAfterTheWeatherScreen() {
        // The weather page is shown first so the launcher has been through another activity before
        // settings open.
        Launcher.pager.setCurrentItem(0);
        idle();
        // Tapping the temperature must start WeatherActivity; its intent is then used to run that
        // screen for real.
        WeatherFragment.temperatureText.performClick();
        Intent intent = Device.nextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        // The launcher is paused and stopped as it would be behind another activity.
        controller.pause().stop();
        ActivityController<WeatherActivity> weatherScreen = Robolectric.buildActivity(WeatherActivity.class, intent).setup();
        weatherScreen.get().onBackPressed();
        weatherScreen.pause().stop().destroy();
        // The launcher returns to the foreground before the home page is reselected.
        controller.restart().start().resume();
        Launcher.pager.setCurrentItem(2);
        idle();

        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.themeColor);
        // The colour panel is expected in the launcher's settings dialog layer.
        View layer = launcher().findViewById(R.id.settingsDialogLayout);
        assertTrue(layer.isShown());
        // The layer must hold 12 clickable preset swatches.
        assertEquals(12, swatches(layer).size());
    }

    @Test
    public void animationRowStopsAndStartsTheDialTheDiscAndTheWeatherRing() {
        // The dial animates when the launcher starts.
        assertNotNull(HomeFragment.rotatingDial.getAnimation());
        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.StopAnimation);
        assertFalse(Device.launcherPreferences().getBoolean(PreferenceKeys.animationStatusKey, true));
        // Stopping must clear the dial, the music disc and the weather ring animations.
        assertNull(HomeFragment.rotatingDial.getAnimation());
        assertNull(MusicFragment.discView.getAnimation());
        assertNull(weatherRingAnimation());

        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.StartAnimation);
        assertTrue(Device.launcherPreferences().getBoolean(PreferenceKeys.animationStatusKey, false));
        // Starting must restore the same shared Animation objects, checked by identity.
        assertSame(HomeFragment.rotateAnimation, HomeFragment.rotatingDial.getAnimation());
        assertSame(MusicFragment.discRotation, MusicFragment.discView.getAnimation());
        Animation ring = weatherRingAnimation();
        assertSame(WeatherFragment.cloudAnimation, ring);
    }

    @Test
    public void wallpaperPickSavesItAndRebuildsTheLauncherWithIt() {
        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.background);
        Intent intent = Device.nextStartedActivity();
        // The background row opens BackGroundWallpaperActivity, which is then built from that
        // intent.
        assertEquals(BackGroundWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop();
        BackGroundWallpaperActivity picker = Robolectric.buildActivity(BackGroundWallpaperActivity.class, intent).setup().get();
        List<WallPaperView> previews = Device.findViewsOfType(picker.getWindow().getDecorView(), WallPaperView.class);
        // The picker shows 11 wallpaper previews.
        assertEquals(11, previews.size());

        ((View) previews.get(6).getParent()).performClick();
        // Preview index 6 is the seventh; the click saves 7, one more than its position, and
        // finishes the picker.
        assertTrue(picker.isFinishing());
        assertEquals(7, Device.launcherPreferences().getInt(PreferenceKeys.selectedWallpaperKey, 0));
        Launcher before = launcher();
        // Returning to the launcher rebuilds it with the new wallpaper.
        controller.restart().start().resume();
        idle();

        assertNotSame(before, launcher());
        // The rebuilt wallpaper view's style is the stored 7.
        assertEquals(7, field(Launcher.wallPaperView, "style"));
        openSettings();
        // The settings label is the wallpaper string followed by the number.
        assertEquals(launcher().getString(R.string.wallpaper) + 7, SettingsPanel.wallpaperLabel.getText().toString());
    }

    @Test
    public void languagePickSavesItAndRebuildsTheLauncherUnderThatLocale() {
        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.language);
        Intent intent = Device.nextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop();
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.listViewLanguage);
        // Item 4 in the language list is expected to store the code "fr".
        shadowOf(list).performItemClick(4);
        assertTrue(picker.isFinishing());
        assertEquals("fr", Device.launcherPreferences().getString("LANGUAGE_CODE", null));
        Launcher before = launcher();
        controller.restart().start().resume();
        idle();

        assertNotSame(before, launcher());
        // The rebuilt launcher's resources use the first locale from its configuration.
        assertEquals("fr", launcher().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The current month name in French must appear somewhere in the rebuilt window.
        String month = new SimpleDateFormat("MMMM", Locale.FRENCH).format(new Date());
        assertNotNull(Device.findText(launcher().getWindow().getDecorView(), month));
        openSettings();
        assertEquals("français (French)", Device.launcherPreferences().getString("LANGUAGE_NAME", null));
        assertEquals("français (French)", SettingsPanel.languageLabel.getText().toString());
    }

    @Test
    public void storeShareAndFeedbackRowsStartTheirIntents() {
        openSettings();
        // Store, rate and share rows each start an intent that is taken from the started-activity
        // queue in order.
        clickRow(PreferenceKeys.popupContainer, R.string.moreApp);
        Intent store = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/dev"));

        clickRow(PreferenceKeys.popupContainer, R.string.rateUs);
        Intent rate = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details"));

        // Share goes through a chooser wrapping a plain-text send intent.
        clickRow(PreferenceKeys.popupContainer, R.string.share);
        Intent share = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());

        // Settings are opened again before the feedback row is clicked.
        openSettings();
        clickRow(PreferenceKeys.popupContainer, R.string.feedback);
        Intent feedback = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback goes through a chooser wrapping a mailto send intent.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void onResumeRebuildsTheLauncherForTheRestartFlagsAndClearsThem() {
        // Each case sets one or two restart flags; the last flag names the case when the identity
        // check fails.
        String[][] cases = {{"IS_STATUS_BAR_CHANGED"}, {"IS_STATUS_BAR_CHANGED", "IS_LANGUAGE_CHANGED"},
                {"IS_STATUS_BAR_CHANGED", "IS_THEME_COLOR_CHANGED"}, {"IS_THEME_COLOR_CHANGED"}};
        for (String[] flags : cases) {
            // Flags are committed before the pause and resume that are expected to act on them.
            for (String flag : flags) Device.launcherPreferences().edit().putBoolean(flag, true).commit();
            Launcher before = launcher();
            controller.pause().resume();
            idle();
            // Any set flag must make onResume rebuild the launcher.
            assertNotSame(flags[flags.length - 1], before, launcher());
            // Every flag set for the case must be cleared afterwards; the default true catches a
            // flag that was left unset.
            for (String flag : flags) assertFalse(flag, Device.launcherPreferences().getBoolean(flag, true));
        }
        // With all flags cleared, a further pause and resume must keep the same launcher.
        Launcher before = launcher();
        controller.pause().resume();
        idle();
        assertSame(before, launcher());
    }

    // --- helpers ---

    /** Runs what is posted to the main thread, including Launcher.restartActivity's 1 ms post. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private static Launcher launcher() {
        // Launcher.activity is static and is expected to point to the newest instance after each
        // rebuild.
        return (Launcher) Launcher.activity;
    }

    private void openSettings() {
        // The first GaugeView in the window opens the settings popup.
        Device.findViewOfType(launcher().getWindow().getDecorView(), GaugeView.class).performClick();
        assertTrue(PreferenceKeys.popupContainer.isShown());
    }

    /** Clicks the nearest clickable view around the text with the given string id. */
    private static void clickRow(View root, int stringId) {
        // Looks the text up in the root's own resources, so the current language is used.
        View view = Device.findText(root, root.getResources().getString(stringId));
        // The string itself is the failure message, so a missing row is named.
        assertNotNull(root.getResources().getString(stringId), view);
        Device.clickNearestViewWithClickListener(view);
    }

    /** The colour dialog's preset swatches, in order, in the launcher's second layer. */
    private static List<TextView> swatches() {
        // The default layer is PreferenceKeys.leftPanel.
        return swatches(PreferenceKeys.leftPanel);
    }

    private static List<TextView> swatches(View layer) {
        List<TextView> swatches = new ArrayList<>();
        // Searches only the layer's first child; only TextViews with click listeners count as
        // swatches.
        for (TextView view : Device.findViewsOfType(((ViewGroup) layer).getChildAt(0), TextView.class)) {
            if (view.hasOnClickListeners()) swatches.add(view);
        }
        return swatches;
    }

    private static void pick(AlertDialog picker, int red, int green, int blue) {
        // The sliders are found by their tags in the dialog's window.
        View window = picker.getWindow().getDecorView();
        ((SeekBar) window.findViewWithTag("red")).setProgress(red);
        ((SeekBar) window.findViewWithTag("green")).setProgress(green);
        ((SeekBar) window.findViewWithTag("blue")).setProgress(blue);
    }

    /** Builds the weather page again and returns its ring's animation. */
    private static Animation weatherRingAnimation() {
        Launcher.pager.setCurrentItem(0);
        idle();
        // The ring is looked up while the weather page is shown, then the pager goes back to page
        // 2.
        Animation animation = Device.findViewOfType(WeatherFragment.rootLayout, ArcRingView.class).getAnimation();
        Launcher.pager.setCurrentItem(2);
        idle();
        return animation;
    }

    private void assertFullScreen(boolean fullScreen) {
        // Full screen is read from the window's flag bits.
        int flags = launcher().getWindow().getAttributes().flags;
        assertEquals(fullScreen, (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    private static Object field(Object object, String name) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses.
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
