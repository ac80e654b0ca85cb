/*
 * Drives the launcher's home page under Robolectric and checks what it shows and starts. Each test
 * first registers apps or intent handlers with the shadow package manager through install and
 * resolvable, then builds the Launcher with start, because the page reads those packages while it
 * is created. Views are then found by their TILE_NUM tag, by type or by drawable resource, and
 * clicked. The checks look at the next started intent, at the shared popup container, at the
 * status views HomeFragment keeps in static fields and at the rows of the tile database. The
 * launcher, the pager and those static views are replaced on every start, so each helper looks
 * them up again when it runs.
 */
package com.alvaria.visionarylauncher.pro;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.bindappactivity.BindAppActivity;
import com.alvaria.visionarylauncher.pro.customviews.ClockView;
import com.alvaria.visionarylauncher.pro.customviews.TrackView;
import com.alvaria.visionarylauncher.pro.customviews.calendar.CalendarBuilder;
import com.alvaria.visionarylauncher.pro.customviews.calendar.DecoratedFrameView;
import com.alvaria.visionarylauncher.pro.customviews.decor.MapsShortcutView;
import com.alvaria.visionarylauncher.pro.customviews.dial.GaugeView;
import com.alvaria.visionarylauncher.pro.customviews.dial.GlowDotsView;
import com.alvaria.visionarylauncher.pro.customviews.icons.AllAppsIconView;
import com.alvaria.visionarylauncher.pro.customviews.icons.ShapeIconView;
import com.alvaria.visionarylauncher.pro.customviews.icons2.RoundedFrameView;
import com.alvaria.visionarylauncher.pro.allapps.HomeFragment;
import com.alvaria.visionarylauncher.pro.tiles.TileDatabase;
import com.alvaria.visionarylauncher.pro.tiles.TileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (pager page 2): its tiles, the tile card and picker, the status dial and the shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The same application that Device uses, so packages, preferences, the database and cache
     * files set up here are what the launcher sees.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and replaced on each later start; used for permission results and as the
     * context passed to launchPackage.
     */
    private Launcher launcher;
    /**
     * Kept so a test can pause and resume the picker to make it load its list again after the
     * installed apps change.
     */
    private ActivityController<BindAppActivity> pickerController;

    @Before
    public void reset() {
        // Static fields outlive each test's activity, so a view touched in an earlier test is
        // cleared here.
        PreferenceKeys.touchedView = null;
        // At 45 percent and unplugged, the status test expects "45%" and "Discharging" until it
        // changes the broadcast.
        Device.battery(45, false);
    }

    @Test
    public void tilesShowTheirAppsAndTapsLaunchThemOrOfferTheNotFoundPanel() throws Exception {
        // Tile 1 gets its app here but keeps a drawable resource as its icon, while tile 7 shows
        // the installed app's own icon.
        install("com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        Drawable whatsApp = install("com.whatsapp", "com.whatsapp.Main", "WhatsApp");
        start();

        // Counts every view in the pager that carries a tile number; 14 matches the rows seeded on
        // first start.
        assertEquals(14, Device.findViewsMatching(Launcher.pager, v -> v.getTag(R.string.TILE_NUM) != null).size());
        assertEquals("Phone", tile(1).getTag(R.string.APP_NAME));
        assertEquals(R.drawable.phone, shadowOf(icon(1).getDrawable()).getCreatedFromResId());
        // Identity, not equality: the tile shows the very drawable object the package manager
        // returned for the package.
        assertSame(whatsApp, icon(7).getDrawable());
        // Tile 4's app is not installed, so it shows this resource instead of an app icon.
        assertEquals(R.drawable.arrow_back_white, shadowOf(icon(4).getDrawable()).getCreatedFromResId());

        tile(1).performClick();
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"), Device.nextStartedActivity().getComponent());
        tile(7).performClick();
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Main"), Device.nextStartedActivity().getComponent());

        // With no app behind tile 4, a tap opens the not-found panel rather than starting
        // anything.
        tile(4).performClick();
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        assertNotNull(Device.findText(PreferenceKeys.popupContainer, "Application not found"));
        clickText(PreferenceKeys.popupContainer, "Change app");
        assertEquals(BindAppActivity.class.getName(), Device.nextStartedActivity().getComponent().getClassName());
        // Taking "Change app" also hides the panel, which is why tile 4 is tapped again before
        // "Install app".
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        tile(4).performClick();
        clickText(PreferenceKeys.popupContainer, "Install app");
        Intent store = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the missing package of tile 4.
        assertEquals("market://details?id=com.android.chrome", store.getDataString());
    }

    @Test
    public void longPressShowsTheAppCardWithChangeAppAndAppInfo() throws Exception {
        install("com.whatsapp", "com.whatsapp.Main", "WhatsApp");
        start();

        // performLongClick returns true only when a long-click listener took the press.
        assertTrue(tile(7).performLongClick());
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        assertNotNull(Device.findText(PreferenceKeys.popupContainer, "WhatsApp"));
        clickText(PreferenceKeys.popupContainer, "Change app");
        assertEquals(BindAppActivity.class.getName(), Device.nextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());

        tile(7).performLongClick();
        clickText(PreferenceKeys.popupContainer, "App info");
        Intent info = Device.nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // App info opens the system details screen for the tile's package as a package URI.
        assertEquals("package:com.whatsapp", info.getDataString());
    }

    @Test
    public void tilePickerGridRebindsTheLongPressedTileAndTheRebuiltHomePageKeepsIt() throws Exception {
        // Each label gets its own package, named after its first letter, so the picker groups them
        // under the headers A to E.
        for (String label : new String[]{"Alarm", "Bank", "Camera Pro", "Dictionary", "Email"}) {
            install("com.example." + label.charAt(0), "com.example.Main", label);
        }
        install("com.whatsapp", "com.whatsapp.Main", "WhatsApp");
        Drawable weather = install("com.example.weather", "com.example.weather.Main", "Weather Now");
        start();

        BindAppActivity picker = openPickerFor(7);
        ListView list = picker.getListView();
        // The list opens on the header "A", a bare TextView row, ahead of its apps.
        assertEquals("A", ((TextView) list.getChildAt(0)).getText().toString());
        assertNotNull(Device.findText(list, "Alarm"));
        // Rows run A header, Alarm, B header, Bank, so typing "c" scrolls the C header to position
        // 4.
        BindAppActivity.searchEt.setText("c");
        Device.idleMainLooper();
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals("C", ((TextView) list.getChildAt(0)).getText().toString());
        // Closing the search clears the text and scrolls the list back to its top.
        picker.findViewById(R.id.imageViewClose).performClick();
        Device.idleMainLooper();
        assertEquals("", BindAppActivity.searchEt.getText().toString());
        assertEquals(0, list.getFirstVisiblePosition());

        // apps change while the picker is away: B loses its only app and F comes in
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName("com.example.B", "com.example.Main"));
        // The package is removed after its launcher filter is cleared, so B has no launchable
        // activity left and its header disappears.
        shadowOf(app.getPackageManager()).removePackage("com.example.B");
        install("com.example.F", "com.example.Main", "Fax");
        // The flag is written before the resume so the picker's next onResume sees the changed
        // apps; the assertions after the wait rely on that reload.
        Device.launcherPreferences().edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", true).commit();
        pickerController.pause().resume();
        // The reload runs on the serial background executor, so this waits for it and then runs
        // the main-thread work it posted.
        Device.waitForLoad();
        assertNull(Device.findText(list, "Bank"));
        BindAppActivity.searchEt.setText("f");
        Device.idleMainLooper();
        // F's header follows A, C, D and E, each a header and one row
        assertEquals(8, list.getSelectedItemPosition());

        BindAppActivity.searchEt.setText("W");
        Device.idleMainLooper();
        // The caption's parent holds the cell's icon frame as its first child; the icon inside it
        // takes the click, so this path depends on the grid cell's layout.
        View weatherCaption = Device.findText(list, "Weather Now");
        ((ViewGroup) ((ViewGroup) weatherCaption.getParent()).getChildAt(0)).getChildAt(0).performClick();
        Device.idleMainLooper();

        // One click gives a toast, finishes the picker and hides the card left open on the home
        // page.
        assertEquals("Weather Now is now set for this tile", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        assertEquals("Weather Now", tile(7).getTag(R.string.APP_NAME));
        // A bound tile stores its target as activity, then "##", then package.
        assertEquals("com.example.weather.Main##com.example.weather", tile(7).getTag(R.string.APP_PACKAGE_NAME));
        assertSame(weather, icon(7).getDrawable());
        // Database rows are zero-based, so index 6 holds tile 7.
        TileInfo row = tiles().get(6);
        assertEquals("Weather Now", row.getAppName());
        assertEquals("com.example.weather.Main##com.example.weather", row.getPackageName());

        // To the weather page and back, without the animation (the host does not run it): page 2 is built anew.
        RelativeLayout rebound = tile(7);
        // Jumping without smooth scroll, then idling, lets the pager drop and rebuild page 2
        // before the checks.
        Launcher.pager.setCurrentItem(0, false);
        Device.idleMainLooper();
        Launcher.pager.setCurrentItem(2, false);
        Device.idleMainLooper();
        // A new RelativeLayout proves the page was rebuilt, so the tag below was read back from
        // the database, not kept on the old view.
        assertTrue(rebound != tile(7));
        assertEquals("com.example.weather.Main##com.example.weather", tile(7).getTag(R.string.APP_PACKAGE_NAME));
        assertSame(weather, icon(7).getDrawable());
    }

    @Test
    public void tilePickerInListModeRebindsTheTileFromItsRow() throws Exception {
        // Written before start so the picker opens in list mode instead of the grid.
        Device.launcherPreferences().edit().putString("LIST_SELECTED_TYPE", "LIST_TYPE").commit();
        install("com.example.A", "com.example.Main", "Alarm");
        install("com.example.weather", "com.example.weather.Main", "Weather Now");
        start();

        BindAppActivity picker = openPickerFor(2);
        ListView list = picker.getListView();
        // The first row holds the "A" header.
        assertNotNull(Device.findText(list.getChildAt(0), "A"));
        // Tapping a header row selects nothing, so the picker stays open.
        Device.tapRow(list, list.getChildAt(0));
        assertFalse(picker.isFinishing());
        View row = Device.findText(list, "Weather Now");
        // The caption sits inside the row, so it climbs to the list's direct child, which
        // getPositionForView and performItemClick need.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // Calls the list's item click listener as a real tap on that row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Device.idleMainLooper();

        assertEquals("Weather Now is now set for this tile", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        assertEquals("com.example.weather.Main##com.example.weather", tile(2).getTag(R.string.APP_PACKAGE_NAME));
        // Row 1 is tile 2 in the zero-based list.
        assertEquals("Weather Now", tiles().get(1).getAppName());
    }

    @Test
    public void statusShowsRadiosStorageBatteryClockAndCalendar() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's StatFs uses a block size of 4096 bytes, so 8×1024×1024 blocks give 32 GB
        // in total and 2×1024×1024 available blocks give 8 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
        // Read before and after start so a minute turning over during start does not fail the
        // check.
        String clockBefore = clock();
        start();
        List<View> clocks = Device.findViewsMatching(Launcher.pager, v -> v instanceof ClockView);
        // The first two ClockViews in depth-first order hold the hours and the minutes.
        String shown = ((TextView) clocks.get(0)).getText() + ":" + ((TextView) clocks.get(1)).getText();
        assertTrue(shown, shown.equals(clockBefore) || shown.equals(clock()));

        assertEquals("Bluetooth: On", HomeFragment.bluetoothStatus.getText().toString());
        assertEquals("WiFi: Off", HomeFragment.wifiStatus.getText().toString());
        assertEquals("Total: 32 GB", HomeFragment.storageTotal.getText().toString());
        assertEquals("Available: 8 GB", HomeFragment.storageAvailable.getText().toString());
        assertEquals("45%", HomeFragment.batteryPercent.getText().toString());
        assertEquals("Discharging", HomeFragment.chargingStatus.getText().toString());

        shadowOf(bluetooth).setEnabled(false);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        Device.battery(80, true);
        // Runs main-thread work due within seven seconds; the status refresh must fall inside that
        // span for the new radio and battery values to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Bluetooth: Off", HomeFragment.bluetoothStatus.getText().toString());
        assertEquals("WiFi: On", HomeFragment.wifiStatus.getText().toString());
        assertEquals("80%", HomeFragment.batteryPercent.getText().toString());

        // The first DecoratedFrameView in the pager is the calendar card.
        View calendar = Device.findViewsMatching(Launcher.pager, v -> v instanceof DecoratedFrameView).get(0);
        Date today = new Date();
        assertNotNull(Device.findText(calendar, new SimpleDateFormat("MMMM").format(today)));
        // Only today's cell has a GradientDrawable background, so exactly one match is expected.
        List<View> highlighted = Device.findViewsMatching(calendar, v -> v.getBackground() instanceof GradientDrawable);
        assertEquals(1, highlighted.size());
        Calendar now = Calendar.getInstance();
        now.setTime(today);
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), ((TextView) highlighted.get(0)).getText().toString());
        // No red cell: the weekday slip turned the 1st red on, say, the 2nd of a month starting on a Tuesday.
        assertTrue(Device.findViewsMatching(calendar, v -> v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == Color.RED).isEmpty());
    }

    @Test
    public void shortcutsOpenPowerUsageAlarmMapsCalendarSettingsAndPages() throws Exception {
        // Registers a handler for each implicit action so the launcher finds an activity when a
        // shortcut fires.
        resolvable(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
        resolvable(new Intent("android.intent.action.SET_ALARM"));
        install("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps");
        install("com.google.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        start();

        HomeFragment.batteryPanel.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, Device.nextStartedActivity().getAction());
        ViewGroup clockFrame = (ViewGroup) Device.findViewsMatching(Launcher.pager, v -> v instanceof ClockView).get(0).getParent();
        // The alarm shortcut is the third child of the frame around the clock, so this index
        // follows that layout's order.
        clockFrame.getChildAt(2).performClick();
        assertEquals("android.intent.action.SET_ALARM", Device.nextStartedActivity().getAction());
        Device.findViewsMatching(Launcher.pager, v -> v instanceof MapsShortcutView).get(0).performClick();
        assertEquals("com.google.android.apps.maps", Device.nextStartedActivity().getComponent().getPackageName());

        View calendar = Device.findViewsMatching(Launcher.pager, v -> v instanceof DecoratedFrameView).get(0);
        calendar.performClick();
        // Without the permission, the first tap asks for READ_CALENDAR, which Robolectric records
        // as a started request-permissions intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Device.nextStartedActivity().getAction());
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR),
                Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Robolectric does not answer the request, so the grant and the result are delivered by
        // hand; after it the launcher opens the calendar app.
        launcher.onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        ComponentName calendarApp = new ComponentName("com.google.android.calendar", "com.android.calendar.AllInOneActivity");
        assertEquals(calendarApp, Device.nextStartedActivity().getComponent());
        // With the permission held, a second tap starts the calendar app straight away.
        calendar.performClick();
        assertEquals(calendarApp, Device.nextStartedActivity().getComponent());

        // The theme colour label is used as a sign that the settings panel is showing.
        String settingsText = launcher.getString(R.string.themeColor);
        withIcon(R.drawable.settings).performClick();
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        assertNotNull(Device.findText(PreferenceKeys.popupContainer, settingsText));
        // Hiding and emptying the panel makes the next check prove the gauge opens it anew, not
        // that old content remained.
        PreferenceKeys.popupContainer.setVisibility(View.GONE);
        ((ViewGroup) PreferenceKeys.popupContainer.getChildAt(0)).removeAllViews();
        Device.findViewsMatching(Launcher.pager, v -> v instanceof GaugeView).get(0).performClick();
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        assertNotNull(Device.findText(PreferenceKeys.popupContainer, settingsText));

        withIcon(R.drawable.allapps).performClick();
        // The all-apps shortcut moves the pager to page 3.
        assertEquals(3, Launcher.pager.getCurrentItem());
        // Back to page 2, idled so its views exist before the music shortcut is looked up.
        Launcher.pager.setCurrentItem(2);
        Device.idleMainLooper();
        ((View) withIcon(R.drawable.music_node).getParent()).performClick();
        assertEquals(1, Launcher.pager.getCurrentItem());
    }

    @Test
    public void launchPackageTriesEachActivityThenEachPackageThenShowsTheNotFoundPanel() throws Exception {
        install("com.example.b", "com.example.b.Main", "B");
        start();

        // Entries are split on "|" and tried in order; here the first activity is missing, so the
        // second is started as an explicit component with no launcher category.
        LauncherHelper.launchPackage(launcher, "y.Gone##com.example.b|com.example.b.Main##com.example.b");
        Intent exact = Device.nextStartedActivity();
        assertEquals(new ComponentName("com.example.b", "com.example.b.Main"), exact.getComponent());
        assertFalse(exact.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Neither named activity exists, so it falls back to the package's own launch intent,
        // which carries the launcher category.
        LauncherHelper.launchPackage(launcher, "x.Gone##com.example.a|y.Gone##com.example.b");
        Intent launch = Device.nextStartedActivity();
        assertEquals(new ComponentName("com.example.b", "com.example.b.Main"), launch.getComponent());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        LauncherHelper.launchPackage(launcher, "y.Gone##com.example.b");
        assertTrue(Device.nextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        // A bare package name skips the activity lookup and uses the launch intent directly.
        LauncherHelper.launchPackage(launcher, "com.example.b");
        assertTrue(Device.nextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        LauncherHelper.launchPackage(launcher, "com.example.a|com.example.b");
        assertEquals("com.example.b", Device.nextStartedActivity().getComponent().getPackageName());
        assertNull(Device.findText(PreferenceKeys.popupContainer, "Application not found"));

        // Nothing in either entry is installed, so nothing starts and the not-found panel opens.
        LauncherHelper.launchPackage(launcher, "com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.contacts");
        assertNull(Device.nextStartedActivity());
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        clickText(PreferenceKeys.popupContainer, "Install app");
        // The store link names a package that appears in neither entry, so the launcher picks it
        // for these entries.
        assertEquals("market://details?id=com.lw.idialer", Device.nextStartedActivity().getDataString());
        LauncherHelper.launchPackage(launcher, "com.android.settings.Settings##com.android.settings");
        clickText(PreferenceKeys.popupContainer, "Install app");
        assertEquals("market://details?id=com.google.android.apps.enterprise.cpanel", Device.nextStartedActivity().getDataString());
    }

    @Test
    public void tileDatabaseIsSeededOnFirstStartAndKeepsAnUpdatedTile() throws Exception {
        // The first start finds an empty database and fills it with the default tiles.
        start();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Launcher.appEntries.size(); i++) {
            // Tile numbers are one-based, so entry i holds tile i + 1.
            assertEquals(i + 1, Launcher.appEntries.get(i).getTileNo());
            names.add(Launcher.appEntries.get(i).getAppName());
        }
        assertEquals(Arrays.asList("Phone", "Gmail", "Messaging", "Chrome", "Google Play Store", "YouTube", "WhatsApp",
                "Facebook", "Twitter", "Instagram", "Contacts", "Calender", "Camera", "Calculator"), names);
        assertEquals("com.google.android.gm", Launcher.appEntries.get(1).getPackageName());

        // Writes straight to the database between starts, as the picker's rebinding does.
        TileDatabase database = new TileDatabase(app);
        database.open();
        database.updateTile(9, "Bob's Notes", "com.bob.notes.Main##com.bob.notes");
        database.close();
        // The second start reads the stored rows instead of seeding again, so only tile 9 changes
        // and its neighbours keep their defaults.
        start();
        assertEquals(14, Launcher.appEntries.size());
        assertEquals("Bob's Notes", Launcher.appEntries.get(8).getAppName());
        assertEquals("com.bob.notes.Main##com.bob.notes", Launcher.appEntries.get(8).getPackageName());
        assertEquals("Facebook", Launcher.appEntries.get(7).getAppName());
        assertEquals("Instagram", Launcher.appEntries.get(9).getAppName());
        assertEquals("Bob's Notes", tile(9).getTag(R.string.APP_NAME));
    }

    @Test
    public void calendarRefreshAfterMidnightMovesTheHighlightAndRestoresTheDayColour() {
        // The default time zone is shared by the whole JVM, so it is saved here and restored in
        // finally for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc zone signs are inverted: GMT+12 is UTC−12, and the later GMT-14 is UTC+14.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            LinearLayout calendar = CalendarBuilder.createCalendar(app, 280, 280, "#FFFFFF", "#FFFFFF", "00FF00");
            // Greys every cell, as a pass in another month leaves the cells that showed its neighbours' days.
            for (View cell : Device.findViewsMatching(calendar, v -> v instanceof TextView)) {
                ((TextView) cell).setTextColor(Color.GRAY);
            }
            // 26 hours on, so a day or two later, when the hourly refresh runs.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            // Running the hour of main-thread work runs the refresh the calendar posted; the date
            // it reads comes from the new default zone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            List<View> highlighted = Device.findViewsMatching(calendar, v -> v.getBackground() instanceof GradientDrawable);
            assertEquals(1, highlighted.size());
            assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), ((TextView) highlighted.get(0)).getText().toString());
            // White text shows the refresh reset the grey set above on today's cell.
            assertEquals(Color.WHITE, ((TextView) highlighted.get(0)).getCurrentTextColor());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customViewsDrawNothingBeforeTheyHaveASize() {
        // Built with no layout, every view has zero width and height when asked to draw.
        for (View view : Arrays.asList(new TrackView(app), new AllAppsIconView(app, "00FF00"), new DecoratedFrameView(app, "00FF00"),
                new GaugeView(app, "00FF00"), new GlowDotsView(app, "00FF00"))) {
            // A canvas with no bitmap; the test passes if drawing at zero size throws nothing.
            view.draw(new Canvas());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void framesDrawTheirShapeAndRedrawItAtANewSize() {
        // The rounded frame's top edge runs along y = width / 80.
        assertNotEquals(0, drawn(new RoundedFrameView(app, "00FF00"), 200, 100).getPixel(100, 2));

        // Drawn first at 40 and then at 200, the icon must match a new icon drawn only at 200, so
        // its shape is worked out again when the size changes.
        ShapeIconView icon = new ShapeIconView(app, "00FF00", "circle");
        drawn(icon, 40, 40);
        assertTrue(drawn(icon, 200, 200).sameAs(drawn(new ShapeIconView(app, "00FF00", "circle"), 200, 200)));
        DecoratedFrameView frame = new DecoratedFrameView(app, "00FF00");
        drawn(frame, 40, 40);
        assertTrue(drawn(frame, 200, 200).sameAs(drawn(new DecoratedFrameView(app, "00FF00"), 200, 200)));
    }

    // --- the launcher and its views ---

    private void start() {
        // Each call builds a new Launcher, which replaces the pager and the other static views the
        // helpers read.
        launcher = Device.startLauncher().get();
    }

    /** Long-presses the tile, takes "Change app" on its card and starts the picker it asks for. */
    private BindAppActivity openPickerFor(int tileNo) throws InterruptedException {
        tile(tileNo).performLongClick();
        clickText(PreferenceKeys.popupContainer, "Change app");
        // Built from the intent the card started, so the picker gets the extras that name the
        // tile.
        pickerController = Robolectric.buildActivity(BindAppActivity.class, Device.nextStartedActivity()).setup();
        BindAppActivity picker = pickerController.get();
        // The list loads in the background, so this polls up to 200 times at 25 ms, about five
        // seconds, until rows appear.
        for (int i = 0; i < 200 && picker.getListView().getChildCount() == 0; i++) {
            Thread.sleep(25);
            Device.idleMainLooper();
        }
        return picker;
    }

    /** Lays the view out at the size and returns what it draws. */
    private static Bitmap drawn(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private RelativeLayout tile(int tileNo) {
        // Matches the tag against a boxed Integer; get(0) throws if no view carries that tile
        // number.
        return (RelativeLayout) Device.findViewsMatching(Launcher.pager, v -> Integer.valueOf(tileNo).equals(v.getTag(R.string.TILE_NUM))).get(0);
    }

    private ImageView icon(int tileNo) {
        // The icon is the first child of the tile's first child, so this follows the tile's
        // layout.
        return (ImageView) ((ViewGroup) tile(tileNo).getChildAt(0)).getChildAt(0);
    }

    private View withIcon(int drawable) {
        // Matches by the resource the drawable was made from, so icons built in code never match.
        return Device.findViewsMatching(Launcher.pager, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable).get(0);
    }

    private List<TileInfo> tiles() {
        // Opens its own database handle and closes it after reading every row.
        TileDatabase database = new TileDatabase(app);
        database.open();
        List<TileInfo> rows = database.getAllTiles();
        database.close();
        return rows;
    }

    private static String clock() {
        Calendar now = Calendar.getInstance();
        // Formats hours as "hh" and minutes as "mm" and joins them with a colon, as the test joins
        // the two ClockViews.
        return android.text.format.DateFormat.format("hh", now) + ":" + android.text.format.DateFormat.format("mm", now);
    }

    /** Clicks the view showing the text, or the nearest container around it that takes clicks. */
    private static void clickText(View root, String text) {
        // Idles after the click so the work the click posted to the main thread has run before the
        // caller checks.
        Device.clickNearestViewWithClickListener(Device.findText(root, text));
        Device.idleMainLooper();
    }

    // --- the device's side ---

    /** Installs an app with one launchable activity; its icon is returned. */
    private Drawable install(String pkg, String activity, String label) throws IOException {
        PackageManager packageManager = app.getPackageManager();
        // An empty file, created so the application's source directory points at something that
        // exists.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        apk.createNewFile();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = pkg;
        packageInfo.applicationInfo.sourceDir = apk.getPath();
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // The same id is registered below with a drawable, so resolving the app's icon resource
        // returns the same object.
        packageInfo.applicationInfo.icon = 0x7f7f0001;
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.name = activity;
        activityInfo.packageName = pkg;
        activityInfo.applicationInfo = packageInfo.applicationInfo;
        activityInfo.nonLocalizedLabel = label;
        shadowOf(packageManager).installPackage(packageInfo);
        shadowOf(packageManager).addOrUpdateActivity(activityInfo);
        // A MAIN and LAUNCHER filter makes the activity appear as launchable to the launcher and
        // the picker.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(new ComponentName(pkg, activity), filter);
        // Coloured from the label's hash, so the test can hold this exact object and compare
        // identity later.
        Drawable icon = new ColorDrawable(label.hashCode());
        shadowOf(packageManager).setApplicationIcon(pkg, icon);
        shadowOf(packageManager).addDrawableResolution(pkg, 0x7f7f0001, icon);
        return icon;
    }

    /** Makes an implicit intent resolve to a system screen. */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Every implicit intent registered here resolves to this one system component.
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.Screen";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
