/*
 * Checks the launcher's start-up state and how a recreated launcher hands over its periodic
 * updates, under Robolectric. The first test stores a wallpaper choice, starts the launcher, then
 * inspects the static pager, the home fragment's battery view and, by reflection, the wallpaper
 * view's style. The second recreates the activity and checks that the old instance's two handlers
 * no longer hold their runnables while the new instance's handlers do. Both tests set the battery
 * state through Device before the launcher starts.
 */
package com.alvaria.visionarylauncher.pro;

import com.alvaria.visionarylauncher.pro.allapps.AllAppsFragment;
import com.alvaria.visionarylauncher.pro.allapps.HomeFragment;
import com.alvaria.visionarylauncher.pro.allapps.MusicFragment;
import com.alvaria.visionarylauncher.pro.allapps.WeatherFragment;
import com.alvaria.visionarylauncher.pro.customviews.WallPaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startsOnTheHomePageWithTheSavedWallpaper() throws Exception {
        // The choice is committed before the launcher starts so that its setup reads it.
        Device.launcherPreferences().edit().putInt(PreferenceKeys.selectedWallpaperKey, 4).commit();

        Device.battery(80, true);
        Launcher launcher = Device.startLauncher().get();

        // pager is static on Launcher, so it is read from the class rather than from the instance.
        Launcher.MainPagerAdapter adapter = (Launcher.MainPagerAdapter) Launcher.pager.getAdapter();
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof WeatherFragment);
        assertTrue(adapter.getItem(1) instanceof MusicFragment);
        assertTrue(adapter.getItem(2) instanceof HomeFragment);
        assertTrue(adapter.getItem(3) instanceof AllAppsFragment);
        // Index 2 in the order checked above is the home page, so the launcher opens between the
        // music page and all apps.
        assertEquals(2, Launcher.pager.getCurrentItem());
        assertNotNull(HomeFragment.batteryPercent);

        WallPaperView wallPaperView = launcher.findViewById(R.id.baseLayout);
        // style is read by reflection with access checks lifted; the saved value 4 should reach
        // the view unchanged.
        Field style = WallPaperView.class.getDeclaredField("style");
        style.setAccessible(true);
        assertEquals(4, style.getInt(wallPaperView));
    }

    @Test
    public void aRecreatedLauncherStopsTheOldOnesUpdates() {
        Device.battery(80, true);
        ActivityController<Launcher> controller = Device.startLauncher();
        Launcher old = controller.get();
        // Before recreation the first instance must have its info update posted; otherwise the
        // later false checks would prove nothing.
        assertTrue(old.infoHandler.hasCallbacks(old.infoUpdater));

        controller.recreate();
        // Running the main looper lets the old instance finish its teardown before its handlers
        // are checked.
        Device.idleMainLooper();
        assertFalse(old.infoHandler.hasCallbacks(old.infoUpdater));
        assertFalse(old.visibilityHandler.hasCallbacks(old.visibilityUpdater));
        // After recreate() the controller returns the new instance, which is expected to post both
        // updates again.
        Launcher current = controller.get();
        assertTrue(current.infoHandler.hasCallbacks(current.infoUpdater));
        assertTrue(current.visibilityHandler.hasCallbacks(current.visibilityUpdater));
    }
}
