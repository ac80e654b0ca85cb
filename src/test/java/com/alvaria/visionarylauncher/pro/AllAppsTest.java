/*
 * Drives the launcher's app drawer end to end under Robolectric. Each test installs launchable
 * apps through the shadow package manager, then openDrawer builds the Launcher activity, turns the
 * pager to page 3 and waits for loading. Assertions read the drawer through static views that
 * AllAppsFragment and PreferenceKeys hold, so they only work after openDrawer has run. rows
 * flattens the list adapter into strings, with "[X]" for a section header and comma-joined labels
 * for a grid row, so grid and list layouts can both be checked against plain string lists. The
 * helpers at the bottom press rows, click dialog text and touch the side index.
 */
package com.alvaria.visionarylauncher.pro;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.allapps.AllAppsFragment;
import com.alvaria.visionarylauncher.pro.apps.MixedListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weather.WeatherService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The all-apps drawer (pager page 3), with launchable apps installed through the package manager. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {

    /**
     * The launcher's own activity is listed in its drawer under "[V]", so it appears in every
     * expected row list, before "[Z]" when such a section exists.
     */
    private static final String LAUNCHER = "Visionary Launcher Pro";
    private WeatherService weather;
    /**
     * Set by openDrawer; the uninstall test pauses and resumes it to make the drawer reload.
     */
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        weather = Device.startWeatherService();
        Device.battery(80, true);
        // Committed before openDrawer builds the activity, so the launcher already sees the value
        // when it is created.
        Device.launcherPreferences().edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).commit();
    }

    @After
    public void tearDown() {
        // Stops the service setUp started, so the next test can start its own.
        weather.stop();
    }

    @Test
    public void gridListsAppsByLabelInLetterSectionsOfFourPerRow() throws Exception {
        // Mixed case, digits and an A-heavy set: the expected rows show case-insensitive ordering
        // ("Ant,apple,Avocado,Axe") and digits sorted first under "#".
        for (String label : new String[]{"Zoo", "banana", "Axe", "9Gag", "Avocado", "1Password", "apple", "Ant", "Azure"}) {
            install(label);
        }
        openDrawer();

        // The progress layout is gone once loading has finished.
        assertEquals(View.GONE, AllAppsFragment.progressLayout.getVisibility());
        // digits share "#", "apple" joins "A", five A apps take two rows
        assertEquals(Arrays.asList("[#]", "1Password,9Gag", "[A]", "Ant,apple,Avocado,Axe", "Azure",
                "[B]", "banana", "[V]", LAUNCHER, "[Z]", "Zoo"), rows());
    }

    @Test
    public void tappingAnAppInTheGridOrTheListStartsIt() throws Exception {
        install("Apple");
        install("Banana");
        openDrawer();

        // icon returns the clickable image inside the grid cell, not the cell itself.
        icon("Banana").performClick();
        assertEquals(component("Banana"), Device.nextStartedActivity().getComponent());

        // Switches to the list layout and waits for the reload before pressRow looks for on-screen
        // rows.
        chooseListType(R.string.listView);
        pressRow("Apple", false);
        assertEquals(component("Apple"), Device.nextStartedActivity().getComponent());
    }

    @Test
    public void searchJumpsTheGridFiltersTheListAndTheXClears() throws Exception {
        for (String label : new String[]{"Apple", "Banana", "Cherry", "Orange"}) {
            install(label);
        }
        openDrawer();

        AllAppsFragment.searchEditText.setText("c");
        // In grid mode "c" does not filter anything; it moves the selection to the row of the
        // "[C]" header.
        assertEquals(rows().indexOf("[C]"), list().getSelectedItemPosition());

        chooseListType(R.string.listView);
        // In list mode the query filters by substring, ignoring case: "AN" keeps Banana and
        // Orange, drops every header, and hides the side index.
        AllAppsFragment.searchEditText.setText("AN");
        assertEquals(Arrays.asList("Banana", "Orange"), rows());
        assertEquals(View.GONE, AllAppsFragment.sideIndexLayout.getVisibility());

        AllAppsFragment.clearSearchButton.performClick();
        // Clearing reloads the list, so the test waits before checking that all sections came
        // back.
        Device.waitForLoad();
        assertEquals("", AllAppsFragment.searchEditText.getText().toString());
        assertEquals(View.GONE, AllAppsFragment.clearSearchButton.getVisibility());
        assertEquals(View.VISIBLE, AllAppsFragment.sideIndexLayout.getVisibility());
        assertEquals(Arrays.asList("[A]", "Apple", "[B]", "Banana", "[C]", "Cherry", "[O]", "Orange", "[V]", LAUNCHER), rows());
    }

    @Test
    public void touchingTheSideIndexSelectsTheSectionUnderTheFingerAndShowsItsLetter() throws Exception {
        for (String label : new String[]{"Apple", "Banana", "Cherry"}) {
            install(label);
        }
        // a package change left pending: the drawer's creation and its resume both load
        Device.launcherPreferences().edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", true).commit();
        openDrawer();
        View bubble = AllAppsFragment.mainLayout.findViewById(R.id.alphabetSideIndex);
        TextView letter = AllAppsFragment.mainLayout.findViewById(R.id.alphabetSideIndexTextView);

        // four sections A B C V share the height of the index
        long down = touchIndex(MotionEvent.ACTION_DOWN, 0, 1.5f / 4);
        // 1.5/4 is the middle of the second of four equal bands, so the touch picks index 1, B.
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("B", letter.getText().toString());
        assertEquals(rows().indexOf("[B]"), list().getSelectedItemPosition());

        // The move reuses the down time so it belongs to the same gesture; 2.5/4 lands in the
        // third band, C.
        touchIndex(MotionEvent.ACTION_MOVE, down, 2.5f / 4);
        assertEquals("C", letter.getText().toString());
        assertEquals(rows().indexOf("[C]"), list().getSelectedItemPosition());

        touchIndex(MotionEvent.ACTION_UP, down, 2.5f / 4);
        // Lifting the finger hides the bubble as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }

    @Test
    public void longPressOffersUninstallAndAppInfoInTheDialogLayer() throws Exception {
        install("Apple");
        install("Zoo");
        openDrawer();

        icon("Zoo").performLongClick();
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        clickText(R.string.uninstallApp);
        Intent uninstall = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The uninstall intent carries a "package:" URI built from the same package name that
        // component derives from the label.
        assertEquals(Uri.parse("package:" + component("Zoo").getPackageName()), uninstall.getData());
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());

        // the device removes the package; the next resume reloads without it and its section
        packages().clearIntentFilterForActivity(component("Zoo"));
        packages().removePackage(component("Zoo").getPackageName());
        // The pause and resume alone trigger the reload that drops Zoo and its "[Z]" header.
        controller.pause().resume();
        Device.waitForLoad();
        assertEquals(Arrays.asList("[A]", "Apple", "[V]", LAUNCHER), rows());

        chooseListType(R.string.listView);
        // With true, pressRow calls the list's long-click listener directly.
        pressRow("Apple", true);
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        clickText(R.string.appInfo);
        Intent info = Device.nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(Uri.parse("package:" + component("Apple").getPackageName()), info.getData());
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
    }

    @Test
    public void listTypeDialogSwitchesTheDrawerBetweenListAndGrid() throws Exception {
        install("Apple");
        install("Avocado");
        openDrawer();

        // settingBgLay opens the list-type dialog in the popup container.
        AllAppsFragment.mainLayout.findViewById(R.id.settingBgLay).performClick();
        assertEquals(View.VISIBLE, PreferenceKeys.popupContainer.getVisibility());
        clickText(R.string.listView);
        assertEquals("LIST_TYPE", Launcher.prefs.getString("LIST_SELECTED_TYPE", null));
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        // The progress layout is still visible right after the choice, so the reload finishes only
        // later, hence waitForLoad.
        assertEquals(View.VISIBLE, AllAppsFragment.progressLayout.getVisibility());
        Device.waitForLoad();
        assertEquals(Arrays.asList("[A]", "Apple", "Avocado", "[V]", LAUNCHER), rows());

        AllAppsFragment.mainLayout.findViewById(R.id.settingBgLay).performClick();
        clickText(R.string.gridView);
        assertEquals("GRID_TYPE", Launcher.prefs.getString("LIST_SELECTED_TYPE", null));
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        assertEquals(View.VISIBLE, AllAppsFragment.progressLayout.getVisibility());
        Device.waitForLoad();
        // Back in grid mode both A apps share one row.
        assertEquals(Arrays.asList("[A]", "Apple,Avocado", "[V]", LAUNCHER), rows());
    }

    @Test
    public void listSectionsFileDigitsUnderHashAndTheIndexFindsTheirHeaders() throws Exception {
        for (String label : new String[]{"Banana", "9Gag", "Apple", "1Password"}) {
            install(label);
        }
        // Stored before openDrawer, so the drawer is built in list mode from the start.
        Device.launcherPreferences().edit().putString("LIST_SELECTED_TYPE", "LIST_TYPE").commit();
        openDrawer();

        assertEquals(Arrays.asList("[#]", "1Password", "9Gag", "[A]", "Apple", "[B]", "Banana", "[V]", LAUNCHER), rows());
        assertNotNull(Device.findText(list().getChildAt(0), "#"));
        // Tapping a header row opens no popup.
        Device.tapRow(list(), list().getChildAt(0));
        assertEquals(View.GONE, PreferenceKeys.popupContainer.getVisibility());
        // four sections # A B V share the height of the index
        touchIndex(MotionEvent.ACTION_DOWN, 0, 2.5f / 4);
        // With "#" in the first band, 2.5/4 falls in the third band, which is B.
        assertEquals(rows().indexOf("[B]"), list().getSelectedItemPosition());
    }

    // --- the device's side and the drawer's views

    private static ShadowPackageManager packages() {
        // Every install, filter change and removal in these tests goes through this shadow of the
        // application's package manager.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static ComponentName component(String label) {
        // Lowercases the label and strips anything outside a to z and 0 to 9: "1Password" gives
        // package "com.example.1password" and class "com.example.1password.Main".
        String pkg = "com.example." + label.toLowerCase().replaceAll("[^a-z0-9]", "");
        return new ComponentName(pkg, pkg + ".Main");
    }

    /** Installs an app with one launcher activity labelled label. */
    private static void install(String label) throws Exception {
        ComponentName component = component(label);
        // Adds the activity only when absent, then relabels it, so installing a label twice reuses
        // one component.
        ActivityInfo activity = packages().addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // sourceDir points at a real temporary file, removed when the JVM exits.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        activity.applicationInfo.sourceDir = apk.getPath();
        packages().addOrUpdateActivity(activity);
        // MAIN with the LAUNCHER category marks the activity as a launcher entry point; the
        // uninstall test removes this filter along with the package.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addIntentFilterForActivity(component, filter);
    }

    private void openDrawer() throws InterruptedException {
        // setup drives the activity through create, start and resume before the pager is touched.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher.pager.setCurrentItem(3);
        Device.waitForLoad();
    }

    private static void chooseListType(int option) throws InterruptedException {
        AllAppsFragment.mainLayout.findViewById(R.id.settingBgLay).performClick();
        clickText(option);
        Device.waitForLoad();
    }

    private static ListView list() {
        return AllAppsFragment.mainLayout.findViewById(android.R.id.list);
    }

    /** The drawer's rows: "[letter]" for a section, else the labels on the row. */
    private static List<String> rows() {
        ListView list = list();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items of the two known adapter types are read directly; any other item is rendered
            // below to read its text.
            if (item instanceof MixedListAdapter.SectionItem) {
                rows.add("[" + ((MixedListAdapter.SectionItem) item).title + "]");
            } else if (item instanceof MixedListAdapter.AppItem) {
                rows.add(((MixedListAdapter.AppItem) item).entry.getLabel());
            } else {
                View row = adapter.getView(i, null, list);
                // A plain TextView row is a section header.
                if (row instanceof TextView) {
                    rows.add("[" + ((TextView) row).getText() + "]");
                } else {
                    ViewGroup cells = row.findViewById(R.id.row_item);
                    List<String> labels = new ArrayList<>();
                    // Only every second child of row_item is read as a cell.
                    for (int c = 0; c < cells.getChildCount(); c += 2) {
                        // Cells that are not visible are skipped, so a short row such as "Azure"
                        // alone yields just that label.
                        if (cells.getChildAt(c).getVisibility() == View.VISIBLE) {
                            // The label is the cell's second child.
                            labels.add(((TextView) ((ViewGroup) cells.getChildAt(c)).getChildAt(1)).getText().toString());
                        }
                    }
                    rows.add(String.join(",", labels));
                }
            }
        }
        return rows;
    }

    /** The icon of the grid cell labelled label. */
    private static View icon(String label) {
        // Finds the label text view, steps up to its cell, then down to the first child of the
        // cell's first child.
        View cell = (View) Device.findText(list(), label).getParent();
        return ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(0);
    }

    /** Taps or long-presses the list row labelled label. */
    private static void pressRow(String label, boolean longPress) {
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Device.findText(row, label) != null) {
                // Child indices count only on-screen rows, so the adapter position adds the first
                // visible position.
                int position = list.getFirstVisiblePosition() + i;
                if (longPress) {
                    list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
                } else {
                    list.performItemClick(row, position, position);
                }
                return;
            }
        }
        // Reached only when no visible row holds the label.
        fail("no row " + label);
    }

    /** Clicks the text (or the button holding it) in the launcher's dialog layer. */
    private static void clickText(int text) {
        TextView view = Device.findText(PreferenceKeys.popupContainer, RuntimeEnvironment.getApplication().getString(text));
        // performClick returns false when the text view has no click listener, so the click goes
        // to its parent, the button holding it.
        if (!view.performClick()) {
            ((View) view.getParent()).performClick();
        }
    }

    /** A touch on the side index at a fraction of its height; returns the gesture's down time. */
    private static long touchIndex(int action, long downTime, float fraction) {
        View index = AllAppsFragment.sideIndexLayout;
        long now = SystemClock.uptimeMillis();
        // A down event starts a gesture at its own time; later events pass back that time so they
        // join the same gesture.
        long down = action == MotionEvent.ACTION_DOWN ? now : downTime;
        MotionEvent event = MotionEvent.obtain(down, now, action,
                index.getLeft() + index.getWidth() / 2f, index.getTop() + index.getHeight() * fraction, 0);
        // Dispatched through mainLayout so normal touch routing brings the event to the index.
        AllAppsFragment.mainLayout.dispatchTouchEvent(event);
        event.recycle();
        // Runs work posted on the main looper so the bubble and selection are updated before the
        // test asserts.
        Device.idleMainLooper();
        return down;
    }
}
