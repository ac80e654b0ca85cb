/*
 * Checks how the launcher fetches weather from the local service, stores it in preferences and
 * shows it on the weather page and in WeatherActivity, including refresh, the change-city panel,
 * the unit choice, offline refresh and a reply with no results. setUp routes every AsyncTask to a
 * single daemon thread and counts the tasks still pending. settle idles the main looper until that
 * count reaches zero, then idles once more so the results the tasks posted reach the views. Tests
 * pick the city by writing TEMP_CITY_NAME before a start or a refresh. Day names are computed from
 * today's date, so the asserts hold on any day.
 */
package com.alvaria.visionarylauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.allapps.WeatherFragment;
import com.alvaria.visionarylauncher.pro.weatheractivity.CityChangeLayout;
import com.alvaria.visionarylauncher.pro.weatheractivity.WeatherActivity;
import com.alvaria.visionarylauncher.pro.weatheractivity.WeatherLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import weather.WeatherService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private WeatherService service;
    /**
     * Value of the weather.url system property as it was before the service started; tearDown
     * writes it back.
     */
    private String serviceUrl;
    private ExecutorService background;
    /**
     * Number of AsyncTasks handed to the executor and not yet finished; settle waits for it to
     * reach zero.
     */
    private final AtomicInteger pending = new AtomicInteger();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Read before startWeatherService, so the value kept is the one from before this test.
        serviceUrl = System.getProperty("weather.url");
        service = Device.startWeatherService();
        // AsyncTasks still run one after another on a background thread, counted so a test can
        // wait until they are done.
        background = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        });
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The count goes up before the task is queued, so settle cannot see zero while a task
            // waits to start. The decrement sits in finally, so a task that throws still counts
            // down.
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        prefs = Device.launcherPreferences();
        // What a new process holds before any fetch.
        WeatherLoader.minTemp = "10°C";
        WeatherLoader.maxTemp = "30°C";
        WeatherLoader.forecastDay1 = "Mon";
        WeatherLoader.forecastRange1 = "18 - 26°C";
        Device.battery(80, true);
    }

    @After
    public void tearDown() {
        service.stop();
        // Interrupts any task still running, so it cannot touch the next test's state.
        background.shutdownNow();
        System.setProperty("weather.url", serviceUrl);
    }

    @Test
    public void launcherStartFetchesAndStoresTheParsedWeather() throws Exception {
        startLauncher();

        // No TEMP_CITY_NAME is stored, and the start fetches the New York reply.
        assertEquals("New York, NY, United States", prefs.getString(PreferenceKeys.weatherLocationKey, null));
        // The temperature is stored without its unit letter, which is kept apart under
        // weatherDegreeTempKey.
        assertEquals("27°", prefs.getString(PreferenceKeys.weatherTempKey, null));
        assertEquals("C", prefs.getString(PreferenceKeys.weatherDegreeTempKey, null));
        assertEquals("Partly Cloudy", prefs.getString(PreferenceKeys.weatherConditionKey, null));
        // Today's range is stored both joined as "min - max" with the unit and as separate min and
        // max values.
        assertEquals("18 - 26°C", prefs.getString(PreferenceKeys.presentDayTempKey, null));
        assertEquals("18°C", prefs.getString(PreferenceKeys.presentDayMinTempKey, null));
        assertEquals("26°C", prefs.getString(PreferenceKeys.presentDayMaxTempKey, null));
        assertEquals(day(1), prefs.getString(PreferenceKeys.dayOneKey, null));
        assertEquals("20 - 27°C", prefs.getString(PreferenceKeys.dayOneTempKey, null));
        assertEquals(day(5), prefs.getString(PreferenceKeys.dayFiveKey, null));
        assertEquals("15 - 20°C", prefs.getString(PreferenceKeys.dayFiveTempKey, null));
        assertNotNull(prefs.getString(PreferenceKeys.lastRefreshDateTimeKey, null));
    }

    @Test
    public void weatherPageShowsStoredWeatherAndRefreshFetchesTheSavedCity() throws Exception {
        storeMumbaiWeather();
        // The saved city differs from the stored weather, so a fetch can be told apart from the
        // stored values.
        prefs.edit().putString("TEMP_CITY_NAME", "Tokyo").commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no network the start cannot fetch, so the page shows the stored Mumbai values.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Launcher launcher = startLauncher();
        showWeatherPage();
        assertPageShowsMumbai();

        refreshButton().performClick();
        Device.idleMainLooper();
        // Refreshing offline shows a message and leaves the stored values in place.
        assertNotNull(Device.findText(launcher.getWindow().getDecorView(), "Please connect to the internet"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        refreshButton().performClick();
        settle();
        // The page joins the stored "24°" with the unit letter "C"; the preference keeps "24°", as
        // checked below.
        assertEquals("24°C", text(WeatherFragment.temperatureText));
        assertEquals("Cloudy", text(WeatherFragment.conditionText));
        assertEquals("Tokyo, Tokyo Prefecture, Japan", text(WeatherFragment.locationText));
        assertEquals("Min: 19°C", text(WeatherFragment.minText));
        assertEquals("Max: 26°C", text(WeatherFragment.maxText));
        assertEquals(day(1) + " 20 - 27°C", text(WeatherFragment.day1Name) + " " + text(WeatherFragment.day1Temp));
        assertEquals(day(2) + " 21 - 28°C", text(WeatherFragment.day2Name) + " " + text(WeatherFragment.day2Temp));
        assertEquals(day(3) + " 20 - 26°C", text(WeatherFragment.day3Name) + " " + text(WeatherFragment.day3Temp));
        assertEquals(day(4) + " 19 - 25°C", text(WeatherFragment.day4Name) + " " + text(WeatherFragment.day4Temp));
        assertEquals(day(5) + " 18 - 24°C", text(WeatherFragment.day5Name) + " " + text(WeatherFragment.day5Temp));
        assertEquals("Tokyo, Tokyo Prefecture, Japan", prefs.getString(PreferenceKeys.weatherLocationKey, null));
        assertEquals("24°", prefs.getString(PreferenceKeys.weatherTempKey, null));
    }

    @Test
    public void weatherScreenOpensFromThePageShowsTheStoredWeatherAndRefreshes() throws Exception {
        // Saved before the start, so the start's fetch is for Paris.
        prefs.edit().putString("TEMP_CITY_NAME", "Paris").commit();
        Launcher launcher = startLauncher();
        showWeatherPage();
        // The forecast panel is the grandparent of the first day's name.
        ViewGroup forecastPanel = (ViewGroup) WeatherFragment.day1Name.getParent().getParent();
        // Third child of the page's root layout; the test uses it to open the weather screen.
        View gear = WeatherFragment.rootLayout.getChildAt(2);
        // Each of these three views starts WeatherActivity. Each intent is removed as it is
        // checked, so every click is checked against its own intent.
        for (View view : new View[]{WeatherFragment.temperatureText, (View) WeatherFragment.conditionText.getParent(), forecastPanel}) {
            view.performClick();
            assertEquals(WeatherActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
        WeatherActivity screen = openWeatherScreen(launcher, gear);

        assertEquals("Paris, Ile-de-France, France", text(WeatherActivity.locationText));
        assertEquals("19°C", text(WeatherActivity.temperatureText));
        assertEquals("Sunny", text(WeatherActivity.conditionText));
        assertEquals("12 - 21°C", text(WeatherActivity.rangeText));
        // The screen shows the same refresh time the fetch stored.
        assertEquals(prefs.getString(PreferenceKeys.lastRefreshDateTimeKey, null), text(WeatherActivity.lastRefreshText));

        // Saving a new city directly means the Refresh row below fetches Sydney without going
        // through the change-city panel.
        prefs.edit().putString("TEMP_CITY_NAME", "Sydney").commit();
        ((View) Device.findText(screen.getWindow().getDecorView(), "Refresh").getParent()).performClick();
        settle();
        assertEquals("Sydney, NSW, Australia", text(WeatherActivity.locationText));
        assertEquals("21°C", text(WeatherActivity.temperatureText));
        assertEquals("Mostly Sunny", text(WeatherActivity.conditionText));
        assertEquals("15 - 23°C", text(WeatherActivity.rangeText));
        assertEquals(prefs.getString(PreferenceKeys.lastRefreshDateTimeKey, null), text(WeatherActivity.lastRefreshText));
    }

    @Test
    public void changeCityChecksThePlaceAndSavesIt() throws Exception {
        Launcher launcher = startLauncher();
        showWeatherPage();
        WeatherActivity screen = openWeatherScreen(launcher, WeatherFragment.rootLayout.getChildAt(2));
        ((View) Device.findText(screen.getWindow().getDecorView(), "Change city").getParent()).performClick();
        // Change city opens its panel in the leftPanel layer.
        assertEquals(View.VISIBLE, PreferenceKeys.leftPanel.getVisibility());

        CityChangeLayout.checkButton.performClick();
        // An empty field gives a toast and starts no fetch.
        assertEquals("Please enter a city name", ShadowToast.getTextOfLatestToast());

        CityChangeLayout.searchField.setText("Atlantis");
        CityChangeLayout.checkButton.performClick();
        settle();
        // For an unknown place the panel shows an error and offers the clear button.
        assertEquals("Unable to find this city", text(CityChangeLayout.cityText));
        assertEquals(View.VISIBLE, CityChangeLayout.clearButton.getVisibility());

        CityChangeLayout.clearButton.performClick();
        // Lowercase input is accepted; the reply supplies the full place name to confirm.
        CityChangeLayout.searchField.setText("london");
        CityChangeLayout.checkButton.performClick();
        settle();
        assertEquals("London, England, United Kingdom", text(CityChangeLayout.cityText));
        assertEquals("Is this correct?", text(CityChangeLayout.statusText));
        assertEquals(View.VISIBLE, CityChangeLayout.confirmLayout.getVisibility());

        // The first child of the confirm row confirms. The city is saved as typed ("london"), and
        // both the screen and the page show the new fetch.
        CityChangeLayout.confirmLayout.getChildAt(0).performClick();
        settle();
        assertEquals("london", prefs.getString("TEMP_CITY_NAME", null));
        assertEquals("London, England, United Kingdom", text(WeatherActivity.locationText));
        assertEquals("London, England, United Kingdom", text(WeatherFragment.locationText));
        assertEquals("14°C", text(WeatherFragment.temperatureText));
    }

    @Test
    public void unitChoiceSavesTheUnitAndRefreshesInIt() throws Exception {
        Launcher launcher = startLauncher();
        showWeatherPage();
        WeatherActivity screen = openWeatherScreen(launcher, WeatherFragment.rootLayout.getChildAt(2));
        // The click target is the row holding the label.
        View unitRow = (View) Device.findText(screen.getWindow().getDecorView(), "Temperature unit").getParent();

        unitRow.performClick();
        // The unit choices appear in the leftPanel layer.
        Device.findText(PreferenceKeys.leftPanel, "Fahrenheit").performClick();
        settle();
        assertEquals("F", prefs.getString("TEMP_UNIT", null));
        assertEquals("Fahrenheit", text(WeatherActivity.tempUnitText));
        // These match the Celsius values of the same New York reply converted and rounded, e.g.
        // 27°C is 80.6°F, shown as 81°F, and 18°C is 64.4°F, shown as 64°F.
        assertEquals("81°F", text(WeatherFragment.temperatureText));
        assertEquals("Min: 64°F", text(WeatherFragment.minText));
        assertEquals("Max: 79°F", text(WeatherFragment.maxText));
        assertEquals("68 - 81°F", text(WeatherFragment.day1Temp));

        unitRow.performClick();
        Device.findText(PreferenceKeys.leftPanel, "Celsius").performClick();
        settle();
        // Choosing Celsius again stores "C" and brings back the values seen in Celsius.
        assertEquals("C", prefs.getString("TEMP_UNIT", null));
        assertEquals("Celsius", text(WeatherActivity.tempUnitText));
        assertEquals("27°C", text(WeatherFragment.temperatureText));
        assertEquals("20 - 27°C", text(WeatherFragment.day1Temp));
    }

    @Test
    public void replyWithoutResultsKeepsTheStoredWeather() throws Exception {
        storeMumbaiWeather();
        // The saved city gets a reply with no results.
        prefs.edit().putString("TEMP_CITY_NAME", "Atlantis").commit();
        startLauncher();
        showWeatherPage();

        refreshButton().performClick();
        settle();
        assertPageShowsMumbai();
        // The refresh icon's animation is cleared once the empty reply is handled.
        assertNull(WeatherFragment.refreshIcon.getAnimation());
        // The stored values remain unchanged after the empty reply.
        assertEquals("Mumbai, Maharashtra, India", prefs.getString(PreferenceKeys.weatherLocationKey, null));
        assertEquals("31°", prefs.getString(PreferenceKeys.weatherTempKey, null));
        assertEquals("26°C", prefs.getString(PreferenceKeys.presentDayMinTempKey, null));
    }

    /** Values as an earlier fetch for Mumbai stored them. */
    private void storeMumbaiWeather() {
        // Only day one of the forecast is stored. commit writes synchronously, so the launcher
        // reads these values when it starts.
        prefs.edit().putString(PreferenceKeys.weatherLocationKey, "Mumbai, Maharashtra, India")
                .putString(PreferenceKeys.weatherTempKey, "31°")
                .putString(PreferenceKeys.weatherDegreeTempKey, "C")
                .putString(PreferenceKeys.weatherConditionKey, "Haze")
                .putString(PreferenceKeys.presentDayMinTempKey, "26°C")
                .putString(PreferenceKeys.presentDayMaxTempKey, "33°C")
                .putString(PreferenceKeys.dayOneKey, "Tue")
                .putString(PreferenceKeys.dayOneTempKey, "27 - 34°C").commit();
    }

    private void assertPageShowsMumbai() {
        // The page joins the stored temperature with the unit letter ("31°" and "C" give "31°C")
        // and prefixes the range values with "Min: " and "Max: ".
        assertEquals("31°C", text(WeatherFragment.temperatureText));
        assertEquals("Haze", text(WeatherFragment.conditionText));
        assertEquals("Mumbai, Maharashtra, India", text(WeatherFragment.locationText));
        assertEquals("Min: 26°C", text(WeatherFragment.minText));
        assertEquals("Max: 33°C", text(WeatherFragment.maxText));
        assertEquals("Tue 27 - 34°C", text(WeatherFragment.day1Name) + " " + text(WeatherFragment.day1Temp));
    }

    private Launcher startLauncher() throws InterruptedException {
        // setup takes the activity through create, start and resume; settle then waits for the
        // fetch the start begins.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settle();
        return launcher;
    }

    private void showWeatherPage() {
        // Page 0 of the pager is the weather page.
        Launcher.pager.setCurrentItem(0);
        Device.idleMainLooper();
    }

    private static View refreshButton() {
        // Refresh clicks go to the icon's parent.
        return (View) WeatherFragment.refreshIcon.getParent();
    }

    /** Clicks a view of the weather page and starts the screen it opens. */
    private static WeatherActivity openWeatherScreen(Launcher launcher, View view) {
        view.performClick();
        // Robolectric records a started activity without running it, so the screen is built here
        // from the recorded intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
    }

    /** Waits until the app's AsyncTasks are done, then runs what they posted. */
    private void settle() throws InterruptedException {
        // A ten-second limit, so a hung task fails the test instead of stalling it.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Each round idles the main looper, so results a finished task posted run, including
            // any that start further tasks, which raise the count again.
            Device.idleMainLooper();
            Thread.sleep(10);
        } while (pending.get() > 0 && System.currentTimeMillis() < end);
        // Only reached with tasks still pending if the limit ran out.
        assertEquals("background tasks still running", 0, pending.get());
        // Runs what the last task posted after the count reached zero.
        Device.idleMainLooper();
    }

    /** The short name of the day that is the given number of days from today. */
    private static String day(int fromToday) {
        // Uses US short names, e.g. "Mon", to match the day names the app stores.
        return LocalDate.now().plusDays(fromToday).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
