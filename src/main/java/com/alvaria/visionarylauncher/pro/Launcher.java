/*
 * Runs the launcher's main screen: a four-page ViewPager of weather, music, home and all-apps
 * fragments over a wallpaper view, plus a music player built on one static MediaPlayer. Most state
 * lives in public static fields, so the fragments, helpers and static song methods reach the
 * views, preferences, song list and player through this class rather than through an instance.
 * onCreate must fill those statics (context, prefs, screen size, player, seek bar, dialog
 * containers) before the pages and updaters use them, and it restores the song index and
 * millisecond position from SharedPreferences. Playback goes through playSong or prepareSong, a
 * once-per-second progress updater that writes the position back, and onCompletion, which advances
 * or wraps the index. Changes of wallpaper, status bar, language or theme arrive as preference
 * flags that onResume and onBackPressed read, clear and answer by recreating the activity.
 */
package com.alvaria.visionarylauncher.pro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.customviews.WallPaperView;
import com.alvaria.visionarylauncher.pro.tiles.TileDatabase;
import com.alvaria.visionarylauncher.pro.tiles.TileInfo;
import com.alvaria.visionarylauncher.pro.dialogs.TermsDialog;
import com.alvaria.visionarylauncher.pro.allapps.AllAppsFragment;
import com.alvaria.visionarylauncher.pro.allapps.HomeFragment;
import com.alvaria.visionarylauncher.pro.allapps.MusicFragment;
import com.alvaria.visionarylauncher.pro.allapps.WeatherFragment;
import com.alvaria.visionarylauncher.pro.music.AlbumArtDrawable;
import com.alvaria.visionarylauncher.pro.music.LetterIndexView;
import com.alvaria.visionarylauncher.pro.music.Song;
import com.alvaria.visionarylauncher.pro.music.SongAdapter;
import com.alvaria.visionarylauncher.pro.screen.ScreenStateListener;
import com.alvaria.visionarylauncher.pro.screen.ScreenStateMonitor;
import com.alvaria.visionarylauncher.pro.weatheractivity.WeatherLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.alvaria.visionarylauncher.pro.PreferenceKeys.animationStatusKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.isCalendarPermGrantedKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.isMediaPlayerFirstTimeKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.isPlaySongCompletedKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.isReadWritePermGrantedKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.isSeekBarTouchedKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.isWallpaperChangedKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.popupContainer;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.leftPanel;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.seekTimerKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.songIndexKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.tempArtistNameKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.tempSongNameKey;
import static com.alvaria.visionarylauncher.pro.PreferenceKeys.selectedWallpaperKey;

/**
 * Acts as the completion listener of the shared MediaPlayer and the change listener of the
 * progress SeekBar; onCreate registers it with the seek bar every time, but with the player only
 * when it creates that player.
 */
public class Launcher extends AppCompatActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The player views below are static and are written directly by playSong, prepareSong,
     * showSongInfo and loadAlbumArt, so they have to be assigned before any of those runs;
     * onCreate itself only assigns progressBar.
     */
    public static TextView currentTimeView;
    public static TextView durationView;
    public static TextView emptyView;
    public static TextView titleView;
    public static TextView infoView;
    public static TextView artistView;
    public static ImageView previousButton;
    public static ImageView nextButton;
    public static ImageView playPauseButton;
    public static ImageView albumArtView;
    public static RelativeLayout playerLayout;
    public static SeekBar progressBar;
    public static LinearLayout controlsLayout;
    public static LetterIndexView sideIndexView;
    /**
     * Song list shared by the loader, the adapter and the playback methods; onCreate replaces it
     * with an empty list, SongLoaderTask clears and fills it, and currentIndex indexes into it.
     */
    public static ArrayList<Song> songs;
    public static ListView songListView;
    /**
     * Created in onCreate only while null, so the same player and its position carry over when the
     * activity is recreated in the same process.
     */
    public static MediaPlayer mediaPlayer;
    public static AlbumArtDrawable albumArt;
    /**
     * Built in onPostExecute from songs; the letter index listener asks it for the first row of a
     * section.
     */
    static SongAdapter songAdapter;
    public static WallPaperView wallPaperView;
    public static ViewPager pager;
    /**
     * Screen size in pixels; screenHeight excludes the status bar unless the window is fullscreen.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * One sixtieth of the screen width by integer division: a 1080-pixel-wide screen gives 18.
     */
    public static int unitSize;
    /**
     * Both point at the most recent Launcher instance, since each onCreate overwrites them.
     */
    public static Context appContext;
    public static Activity activity;
    /**
     * Opened in onCreate from a private preference file; every flag, index and position this class
     * keeps is stored here.
     */
    public static SharedPreferences prefs;
    /**
     * Filled once by the static block below, keyed by "activity##package" strings and by bare
     * package names, with a category word as the value.
     */
    public static Map<String, String> categoryMap = new HashMap<>();
    /**
     * Tile list read from TileDatabase by loadAppList during every onCreate.
     */
    public static List<TileInfo> appEntries;
    /**
     * Six-digit hex colors kept without a leading "#", which onCreate adds before
     * Color.parseColor; the defaults are "000000" and "00FF00".
     */
    public static String statusBarColor;
    public static String themeColor;
    Typeface digitalFont;
    /**
     * Created while the activity is constructed, so it posts to the main thread, where infoUpdater
     * is allowed to touch views.
     */
    Handler infoHandler = new Handler();
    /**
     * Refreshes the home page's storage, battery, Bluetooth and Wi-Fi texts, then reposts itself
     * after 7 seconds. Each HomeFragment view is checked for null because that page may not have
     * built its views yet.
     */
    final Runnable infoUpdater = new Runnable() {
        public void run() {

            if (HomeFragment.storageTotal != null && HomeFragment.storageAvailable != null) {

                if (LauncherHelper.isExternalStorageMounted()) {

                    double totalMemory = 50;
                    double usedMemory;

                    long totalMemoryBytes = LauncherHelper.getTotalStorageBytes();
                    long availableMemoryBytes = LauncherHelper.getAvailableStorageBytes();
                    long usedMemoryBytes = totalMemoryBytes-availableMemoryBytes;

                    try {
                        totalMemory = Double.parseDouble(String.valueOf(LauncherHelper.formatFileSize(totalMemoryBytes)));
                    } catch (NumberFormatException ignored) {
                    } catch (Exception ignored) {
                    }

                    double scale = totalMemory/120;

                    try {
                        usedMemory = Double.parseDouble(String.valueOf(LauncherHelper.formatFileSize(usedMemoryBytes)));
                        usedMemory = usedMemory/scale;
                    } catch (NumberFormatException ignored) {
                    } catch (Exception ignored) {
                    }

                    // The visible texts are formatted straight from the byte counts with units, so
                    // they do not depend on the numbers parsed above.
                    HomeFragment.storageTotal.setText(appContext.getResources().getString(R.string.total) + LauncherHelper.formatFileSizeWithUnit(totalMemoryBytes));
                    HomeFragment.storageAvailable.setText(appContext.getResources().getString(R.string.Available) + LauncherHelper.formatFileSizeWithUnit(availableMemoryBytes));
                }

            }

            if(HomeFragment.batteryPercent!=null) {
                // The level is cast to int before the percent sign is added, so any fraction is
                // dropped: 87.6 shows as "87%".
                HomeFragment.batteryPercent.setText(((int) LauncherHelper.getBatteryLevel(appContext)) + "%");
            }

            if(HomeFragment.bluetoothStatus!=null) {
                HomeFragment.bluetoothStatus.setText(appContext.getResources().getString(R.string.bluetooth)+LauncherHelper.getBluetoothState(appContext));
            }

            if(HomeFragment.wifiStatus!=null) {
                HomeFragment.wifiStatus.setText(appContext.getResources().getString(R.string.WiFi)+LauncherHelper.getWifiState(appContext));
            }

            // This repost keeps the chain alive; onDestroy removes the pending post of
            // infoUpdater.
            infoHandler.postDelayed(this, 7000);
        }
    };
    /**
     * Created fresh in each onStart and unregistered in onStop.
     */
    ScreenStateMonitor screenStateMonitor;
    Handler visibilityHandler = new Handler();
    final Runnable visibilityUpdater = new Runnable() {
        public void run() {

            if(MusicFragment.container!=null && MusicFragment.bottomBar!=null) {

                // While a song plays and the full player is hidden, the bar is detached and added
                // again through MusicFragment.addBottomBar on every tick.
                if (mediaPlayer.isPlaying() && playerLayout.getVisibility()!=View.VISIBLE) {
                    MusicFragment.container.removeView(MusicFragment.bottomBar);
                    MusicFragment.addBottomBar(MusicFragment.container);
                }

            }

            // This 100 ms loop runs until onDestroy removes it.
            visibilityHandler.postDelayed(this, 100);
        }
    };

    // Maps "activity##package" entries and package names to app categories
    static {

        // Each category gets full component strings here and bare package names below, so an entry
        // can be found either by its exact "activity##package" string or by its package alone.
        String[] phoneActivities = {"com.android.dialer.DialtactsActivity##com.samsung.android.phone", "com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer##com.android.contacts", "com.android.dialer.DialtactsActivity##com.android.dialer", "com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer", "com.android.dialer.TwelveKeyDialer##com.android.dialer", "com.android.contacts.activities.DialtactsActivity##com.lewa.PIM", "com.android.dialer.DialtactsActivity##com.android.contacts"};
        for (String entry : phoneActivities) {
            categoryMap.put(entry, "phone");
        }

        categoryMap.put("com.samsung.android.phone", "phone");
        categoryMap.put("com.android.contacts", "phone");
        categoryMap.put("com.android.dialer", "phone");
        categoryMap.put("com.lewa.PIM", "phone");
        categoryMap.put("com.samsung.android.contacts", "phone");


        String[] contactsActivities = {"com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts", "com.android.contacts.activities.PeopleActivity##com.android.contacts", "com.oneplus.contacts.activities.OPPeopleActivity##com.android.contacts", "com.android.contacts.activities.PeopleActivity##com.android.dialer", "com.android.contacts.DialtactsContactsEntryActivity##com.android.contacts", "com.android.contacts.activities.ContactsEntryActivity##com.lewa.PIM"};
        for (String entry : contactsActivities) {
            categoryMap.put(entry, "contacts");
        }


        String[] messagingActivities = {"com.android.mms.ui.ConversationComposer##com.samsung.android.messaging", "com.android.mms.ui.MmsTabActivity##com.android.mms", "com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging", "com.android.mms.ui.ConversationList##com.android.mms", "com.android.mms.ui.ConversationList##com.android.dialer", "com.android.mms.ui.BootActivity##com.android.mms", "com.android.contacts.activities.MessageActivity##com.lewa.PIM", "com.android.mms.ui.ConversationComposer##com.android.mms"};
        for (String entry : messagingActivities) {
            categoryMap.put(entry, "messaging");
        }

        categoryMap.put("com.samsung.android.messaging", "messaging");
        categoryMap.put("com.android.mms", "messaging");
        categoryMap.put("com.android.messaging", "messaging");


        String[] calculatorActivities = {"com.sec.android.app.popupcalculator.Calculator##com.sec.android.app.popupcalculator", "com.miui.calculator.cal.CalculatorActivity##com.miui.calculator", "com.android.calculator2.Calculator##com.android.calculator2", "com.oneplus.calculator.Calculator##com.oneplus.calculator", "com.android.bbkcalculator.Calculator##com.android.bbkcalculator", "com.android.calculator2.Calculator##com.google.android.calculator"};
        for (String entry : calculatorActivities) {
            categoryMap.put(entry, "calculator");
        }

        categoryMap.put("com.sec.android.app.popupcalculator", "calculator");
        categoryMap.put("com.miui.calculator", "calculator");
        categoryMap.put("com.android.calculator2", "calculator");
        categoryMap.put("com.oneplus.calculator", "calculator");
        categoryMap.put("com.android.bbkcalculator", "calculator");
        categoryMap.put("com.google.android.calculator", "calculator");


        String[] cameraActivities = {"com.sec.android.app.camera.Camera##com.sec.android.app.camera", "com.android.camera.CameraLauncher##org.cyanogenmod.snap", "com.android.camera.CameraLauncher##com.android.camera2", "com.android.camera.Camera##com.android.camera", "com.android.camera.CameraLauncher##com.cyngn.cameranext", "com.oneplus.camera.OPCameraActivity##com.oneplus.camera", "com.huawei.camera##com.huawei.camera", "com.android.camera.CameraActivity##com.android.camera",  "com.motorola.camera.Camera##com.motorola.camera", "com.android.camera.CameraLauncher##com.lewa.gallery3d","com.android.camera.CameraLauncher##com.android.gallery3d"};
        for (String entry : cameraActivities) {
            categoryMap.put(entry, "camera");
        }

        categoryMap.put("com.sec.android.app.camera", "camera");
        categoryMap.put("com.android.camera", "camera");
        categoryMap.put("com.cyngn.cameranext", "camera");
        categoryMap.put("com.oneplus.camera", "camera");
        categoryMap.put("com.huawei.camera", "camera");
        // Both bare keys here are put again as "gallery" further down; HashMap.put replaces the
        // value, so the map ends with "gallery" for them, not "camera".
        categoryMap.put("com.android.gallery3d", "camera");
        categoryMap.put("com.lewa.gallery3d", "camera");
        categoryMap.put("com.motorola.camera", "camera");


        String[] calendarActivities = {"com.android.calendar.AllInOneActivity##com.samsung.android.calendar", "com.android.calendar.homepage.AllInOneActivity##com.android.calendar", "com.android.calendar.AllInOneActivity##com.boxer.calendar", "com.android.calendar.AllInOneActivity##com.google.android.calendar", "com.android.calendar.AllInOneActivity##com.android.calendar", "com.bbk.calendar.Launcher##com.bbk.calendar"};
        for (String entry : calendarActivities) {
            categoryMap.put(entry, "calendar");
        }

        categoryMap.put("com.samsung.android.calendar", "calendar");
        categoryMap.put("com.android.calendar", "calendar");
        categoryMap.put("com.boxer.calendar", "calendar");
        categoryMap.put("com.google.android.calendar", "calendar");
        categoryMap.put("com.bbk.calendar", "calendar");


        String[] clockActivities = {"com.sec.android.app.clockpackage.ClockPackage##com.sec.android.app.clockpackage", "com.android.deskclock.DeskClockTabActivity##com.android.deskclock", "com.android.deskclock.DeskClock##com.android.deskclock", "com.oneplus.deskclock.DeskClock##com.oneplus.deskclock", "com.android.deskclock.AlarmsMainActivity##com.android.deskclock", "com.android.BBKClock.Timer##com.android.BBKClock", "com.android.deskclock.DeskClockMainActivity##com.android.deskclock", "com.android.deskclock.DeskClock##com.google.android.deskclock"};
        for (String entry : clockActivities) {
            categoryMap.put(entry, "clock");
        }

        categoryMap.put("com.sec.android.app.clockpackage", "clock");
        categoryMap.put("com.android.deskclock", "clock");
        categoryMap.put("com.oneplus.deskclock", "clock");
        categoryMap.put("com.android.BBKClock", "clock");
        categoryMap.put("com.google.android.deskclock", "clock");


        // The first and third entries are the same string; putting it twice only stores the same
        // value again.
        String[] musicActivities = {"com.android.music.activitymanagement.TopLevelActivity##com.google.android.music", "com.miui.player.ui.MusicBrowserActivity##com.miui.player", "com.android.music.activitymanagement.TopLevelActivity##com.google.android.music", "net.oneplus.music.activity.Launcher##net.oneplus.music", "com.android.mediacenter.PageActivity##com.android.mediacenter", "com.android.bbkmusic.WidgetToTrackActivity##com.android.bbkmusic", "com.lewa.player.ui.outer.MusicMainEntryActivity##com.lewa.player", "com.sec.android.mimage.sstudio.StudioActivity##com.sec.android.mimage.sstudio"};
        for (String entry : musicActivities) {
            categoryMap.put(entry, "music");
        }

        categoryMap.put("com.google.android.music", "music");
        categoryMap.put("com.miui.player", "music");
        categoryMap.put("net.oneplus.music", "music");
        categoryMap.put("com.android.mediacenter", "music");
        categoryMap.put("com.android.bbkmusic", "music");
        categoryMap.put("com.lewa.player", "music");
        categoryMap.put("com.sec.android.mimage.sstudio", "music");

        String[] galleryActivities = {"com.sec.android.gallery3d.app.GalleryOpaqueActivity##com.sec.android.gallery3d", "com.miui.gallery.activity.HomePageActivity##com.miui.gallery", "com.cyngn.gallerynext.app.GalleryActivity##com.cyngn.gallerynext", "com.oneplus.gallery.OPGalleryActivity##com.oneplus.gallery", "com.huawei.gallery.app.GalleryActivity##com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity##com.android.gallery3d", "com.android.gallery3d.vivo.GalleryTabActivity##com.vivo.gallery", "com.android.gallery3d.app.LewaGalleryActivity##com.lewa.gallery3d", "com.android.gallery3d.app.GalleryActivity##com.motorola.MotGallery2"};
        for(String entry : galleryActivities) {
            categoryMap.put(entry, "gallery");
        }

        categoryMap.put("com.sec.android.gallery3d", "gallery");
        categoryMap.put("com.miui.gallery", "gallery");
        categoryMap.put("com.cyngn.gallerynext", "gallery");
        categoryMap.put("com.oneplus.gallery", "gallery");
        categoryMap.put("com.android.gallery3d", "gallery");
        categoryMap.put("com.vivo.gallery", "gallery");
        categoryMap.put("com.lewa.gallery3d", "gallery");
        categoryMap.put("com.motorola.MotGallery2", "gallery");


        // Every settings entry shares one package, so the single bare key below covers all of
        // them.
        String[] settingsActivities = {"com.android.settings.Settings##com.android.settings", "com.android.settings.MainSettings##com.android.settings", "com.android.settings.SettingsActivity##com.android.settings", "com.android.settings.LewaSettings##com.android.settings", "com.android.settings.GridSettings##com.android.settings"};
        for(String entry : settingsActivities) {
            categoryMap.put(entry, "settings");
        }

        categoryMap.put("com.android.settings", "settings");


        String[] mailActivities = {"com.samsung.android.email.ui.activity.MessageListXL##com.samsung.android.email.provider", "com.android.email.activity.Welcome##com.android.email", "com.boxer.email.activity.Welcome##com.boxer.email", "com.google.android.gm.ConversationListActivityGmail##com.google.android.gm", "com.vivo.email.activity.Welcome##com.vivo.email"};
        for(String entry : mailActivities) {
            categoryMap.put(entry, "mail");
        }

        categoryMap.put("com.samsung.android.email.provider", "mail");
        categoryMap.put("com.android.email", "mail");
        categoryMap.put("com.boxer.email", "mail");
        categoryMap.put("com.google.android.gm", "mail");
        categoryMap.put("com.vivo.email", "mail");


        // The bare keys below cover three of the four packages named here; the remaining one is
        // mapped only through its full component string.
        String[] browserActivities = {"com.android.browser.BrowserActivity##com.android.browser", "com.android.browser.BrowserLauncher##com.cyngn.browser", "com.appsgeyser.multiTabApp.MainNavigationActivity##com.wIndianBrowser_4974621","com.google.android.apps.chrome.Main##com.android.browser", "com.vivo.browser.BrowserActivity##com.vivo.browser"};
        for(String entry : browserActivities) {
            categoryMap.put(entry, "browser");
        }
        categoryMap.put("com.android.browser", "browser");
        categoryMap.put("com.cyngn.browser", "browser");
        categoryMap.put("com.vivo.browser", "browser");

        String[] fileManagerActivities = {"com.sec.android.app.myfiles.common.Launcher##com.sec.android.app.myfiles", "com.android.fileexplorer.FileExplorerTabActivity##com.android.fileexplorer", "com.cyanogenmod.filemanager.activities.NavigationActivity##com.cyanogenmod.filemanager","com.android.documentsui.LauncherActivity##com.android.documentsui", "com.oneplus.filemanager.HomePageActivity##com.oneplus.filemanager", "com.huawei.hidisk.filemanager.FileManager##com.huawei.hidisk", "com.mediatek.filemanager.FileManagerOperationActivity##com.mediatek.filemanager", "com.android.filemanager.FileManagerActivity##com.android.filemanager", "com.lewa.filemanager.FileManagerMainActivity##com.lewa.filemanager", "com.nimblesoft.filemanager.FileExplorerTabActivity##com.nimblesoft.filemanager", "com.sec.android.app.myfiles.Launcher##com.sec.android.app.myfiles"};
        for(String entry : fileManagerActivities) {
            categoryMap.put(entry, "file_manager");
        }
        categoryMap.put("com.sec.android.app.myfiles", "file_manager");
        categoryMap.put("com.android.fileexplorer", "file_manager");
        categoryMap.put("com.cyanogenmod.filemanager", "file_manager");
        categoryMap.put("com.android.documentsui", "file_manager");
        categoryMap.put("com.oneplus.filemanager", "file_manager");
        categoryMap.put("com.huawei.hidisk", "file_manager");
        categoryMap.put("com.mediatek.filemanager", "file_manager");
        categoryMap.put("com.android.filemanager", "file_manager");
        categoryMap.put("com.lewa.filemanager", "file_manager");
        categoryMap.put("com.nimblesoft.filemanager", "file_manager");


        String[] downloadsActivities = {"com.android.providers.downloads.ui.DownloadList##com.android.providers.downloads.ui","com.android.providers.downloads.ui.DownloadPagerActivity##com.lewa.providers.downloads.ui"};
        for(String entry : downloadsActivities) {
            categoryMap.put(entry, "downloads");
        }
        categoryMap.put("com.android.providers.downloads.ui", "downloads");
        categoryMap.put("com.lewa.providers.downloads.ui", "downloads");

        // These two keys use underscores instead of dots and get their own category rather than
        // "browser".
        categoryMap.put("com_uc_browser_en","uc_browser");
        categoryMap.put("com_ucmobile_intl","uc_browser");

    }

    /**
     * Index into songs of the current track and its position in milliseconds; every playback
     * method shares them, and they are saved under songIndexKey and seekTimerKey so onCreate can
     * restore them.
     */
    public static int currentIndex = 0;
    public static long currentPosition = 0L;
    /**
     * Static, so the progress chain is not tied to one Launcher instance; it stops only when the
     * seek bar touch handlers remove it or when mediaPlayer is null.
     */
    private static Handler progressHandler = new Handler();
    /**
     * Once a second, copies the player's position into currentPosition, updates the time labels
     * and the seek bar, and saves the position; startProgressUpdates starts it.
     */
    private static Runnable progressUpdater = new Runnable() {

        // A field of this single Runnable, reassigned at the start of every run before it is read.
        long lastPosition;

        @Override
        public void run() {

            // With no player the Runnable does not repost, which ends the chain.
            if (mediaPlayer != null) {
                final long duration = mediaPlayer.getDuration();

                // A paused player keeps the current position, which onCreate restores in a new
                // process.
                if (mediaPlayer.isPlaying()) {
                    lastPosition = mediaPlayer.getCurrentPosition();
                } else {
                    lastPosition = currentPosition;
                }

                // After a seek or prepareSong the flag is true, so while paused one tick reads the
                // player's real position instead of the stale currentPosition and then clears the
                // flag. A missing key reads as true.
                if (!mediaPlayer.isPlaying() && prefs.getBoolean(isSeekBarTouchedKey, true)) {
                    lastPosition = mediaPlayer.getCurrentPosition();
                    prefs.edit().putBoolean(isSeekBarTouchedKey, false).apply();
                }

                currentTimeView.setText(LauncherHelper.formatDuration(currentPosition));
                durationView.setText(LauncherHelper.formatDuration(duration));

                // A position equal to the duration means the track ran to its end, so the saved
                // position becomes 0: for a 180000 ms song at 180000 the next restore starts from
                // the beginning.
                if (duration == lastPosition)
                    currentPosition = 0L;
                else
                    currentPosition = lastPosition;

                // Seek bar to reflect the progress of current song
                int progress = LauncherHelper.getUsagePercentage(currentPosition, duration);
                progressBar.setProgress(progress);
                // The position in milliseconds, not the bar's percentage, is stored under
                // seekTimerKey; onCreate, onCompletion and MusicFragment read it back into
                // currentPosition.
                prefs.edit().putInt(seekTimerKey, (int) currentPosition).apply();

                // Runs this Runnable again after 1 second
                progressHandler.postDelayed(this, 1000L);
            }
        }
    };
    Launcher.MainPagerAdapter pagerAdapter;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first after
        // super.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        // These statics are set before loadAppList and the helpers below read them.
        appContext = this;
        activity = this;
        prefs = appContext.getSharedPreferences("com.alvaria.visionarylauncher.pro", Context.MODE_PRIVATE);
        digitalFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/digital-7.ttf");
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        unitSize = screenWidth / 60;
        loadAppList();

        // Runs on first start and whenever the installed version code exceeds the stored one,
        // whose default is 1. With stored 5 and installed 6 it rewrites every default below, theme
        // and status bar colors included, and records 6.
        if (prefs.getBoolean("IS_FIRST_TIME_INITIALIZATION", true) || LauncherHelper.getVersionCode(this) > prefs.getInt("APP_STORE_VERSION_CODE", 1)) {
            prefs.edit().putBoolean("IS_FIRST_TIME_INITIALIZATION", false).apply();
            prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();

            prefs.edit().putBoolean("IS_RATING_DONE", false).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 1).apply();
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 9).apply();
            prefs.edit().putInt("APP_STORE_VERSION_CODE", LauncherHelper.getVersionCode(this)).apply();
            prefs.edit().putBoolean(animationStatusKey, true).apply();

            prefs.edit().putBoolean("IS_STATUS_BAR_VISIBLE", false).apply();
            prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();

            prefs.edit().putString("THEME_COLOR", "00FF00").apply();
            prefs.edit().putString("STATUS_BAR_COLOR", "000000").apply();
            prefs.edit().putBoolean(isSeekBarTouchedKey, false).apply();
            prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", false).apply();
            prefs.edit().putBoolean("IS_THEME_COLOR_CHANGED", false).apply();
        }
        themeColor = prefs.getString("THEME_COLOR", "00FF00");
        statusBarColor = prefs.getString("STATUS_BAR_COLOR", "000000");
        // The first-run block stores false, so a fresh install goes fullscreen; the default true
        // applies only if the key was never written.
        if (!prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            // Without fullscreen the usable height loses the status bar height, e.g. 1920 minus 63
            // gives 1857.
            screenHeight = getResources().getDisplayMetrics().heightPixels - LauncherHelper.getStatusBarHeight(appContext);

            // Window.setStatusBarColor exists only from API 21, and the stored hex gets its "#"
            // here, so "000000" becomes "#000000".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(Color.parseColor("#" + statusBarColor));
        }

        // A new empty list each onCreate; SongLoaderTask fills it later, so until then there are
        // no songs for the playback methods to index.
        songs = new ArrayList<>();
        currentIndex = prefs.getInt(songIndexKey, 0);
        // This restores the position in milliseconds saved by progressUpdater and pauseAndSave,
        // which playSong and prepareSong pass to seekTo.
        currentPosition = prefs.getInt(seekTimerKey, 0);
        // Reusing an existing player keeps its completion listener pointing at the Launcher
        // instance that created it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }

        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View seekBarLayout = null;
        if (inflater != null) {
            // The seek bar layout is inflated without a parent, which is what the InflateParams
            // suppression covers; the bar is kept in a static for the song methods.
            seekBarLayout = inflater.inflate(R.layout.seekbar_layout, null);
        }
        progressBar = (SeekBar) (seekBarLayout != null ? seekBarLayout.findViewById(R.id.songProgressBar) : null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setProgress(0);
        // The 0 to 100 range is a percentage, matching getUsagePercentage in progressUpdater and
        // the division by 100.0 in calculateSeekPosition.
        progressBar.setMax(100);

        pager = (ViewPager) findViewById(R.id.pager);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(pagerParams);
        pagerAdapter = new Launcher.MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Page 2 is HomeFragment in MainPagerAdapter, so the launcher opens on the home page.
        pager.setCurrentItem(2);

        wallPaperView = (WallPaperView) findViewById(R.id.baseLayout);
        // The wallpaper style index defaults to 10 when none was chosen, and the theme color is
        // passed along with it.
        int wallpaperIndex = prefs.getInt(selectedWallpaperKey, 10);
        wallPaperView.setStyleAndColor(wallpaperIndex, themeColor);

        WeatherLoader.refreshWeather(appContext, prefs);
        applyLocale();
        setupLauncherDialog();
        setupSettingsDialog();
        // Both updaters are started by calling run() directly, which also schedules their repeats.
        // Each onCreate, including each recreate(), starts a chain that onDestroy removes.
        infoUpdater.run();
        visibilityUpdater.run();

        showTermsDialog();
    }

    /**
     * Shows the terms layout inside the launcher popup while its preference flag is true,
     * including when the key is missing. The flag is written back as true here, so the dialog
     * returns on every onCreate until some other code stores false; the same flag also blocks back
     * handling and the rating prompt.
     */
    private void showTermsDialog() {

        if (prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {

            // popupContainer must already be assigned by setupLauncherDialog, which onCreate calls
            // first.
            RelativeLayout options = (RelativeLayout) popupContainer.getChildAt(0);
            // The first child of the popup container holds the dialog content; clearing it first
            // means only the terms layout is shown there.
            options.removeAllViews();
            options.addView(TermsDialog.createTermsLayout(appContext, prefs, screenWidth));
            popupContainer.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true).apply();
        }

    }

    /**
     * Posts recreate() with a 1 ms delay so it runs after the current callback, such as onResume
     * or onBackPressed, has returned.
     */
    private void restartActivity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        }, 1);

    }

    // Change app locale to Selected Language
    public void applyLocale() {

        // With no LANGUAGE_CODE saved the getString default comes back and the locale is left as
        // it is.
        if (!prefs.getString("LANGUAGE_CODE", "NOT_FOUND").equals("NOT_FOUND")) {

            String languageCode = prefs.getString("LANGUAGE_CODE", "NOT_FOUND");
            Locale myLocale = new Locale(languageCode);

            // Codes in resource-qualifier form such as "zh-rTW" are not language codes that Locale
            // understands, so the two Chinese variants map to the JDK constants; any other code is
            // used as the language alone.
            if (languageCode.equals("zh-rTW")) {
                myLocale = Locale.TRADITIONAL_CHINESE;
            } else if (languageCode.equals("zh-rCN")) {
                myLocale = Locale.SIMPLIFIED_CHINESE;
            }

            Locale.setDefault(myLocale);

            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = myLocale;
            // Updates the base context's resources so that later resource lookups use the chosen
            // locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        }

    }

    /**
     * Loads every tile from TileDatabase into the static appEntries.
     */
    private void loadAppList() {

        TileDatabase tileDatabase = new TileDatabase(appContext);

        // The database is opened and closed around a single read; LauncherHelper.finishTileSelection
        // reads it again when a tile is rebound.
        tileDatabase.open();
        appEntries = tileDatabase.getAllTiles();
        tileDatabase.close();

    }

    private void setupLauncherDialog() {

        // Tapping the container closes it; if the status bar flag was set in the meantime it first
        // recreates the activity at once, without restartActivity's delay.
        popupContainer = (RelativeLayout) findViewById(R.id.launcherActivityDialogLayout);
        popupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)) {
                    prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                    // recreates the activity by destroying and creating it again
                    activity.recreate();
                }

                popupContainer.setVisibility(View.GONE);

            }
        });
        // The container starts hidden; showTermsDialog may make it visible again right after.
        popupContainer.setVisibility(View.GONE);
    }

    private void setupSettingsDialog() {

        // leftPanel is a shared static that onResume looks up again; a tap on the panel hides it.
        leftPanel = (RelativeLayout) findViewById(R.id.settingsDialogLayout);
        leftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftPanel.setVisibility(View.GONE);
            }
        });
        leftPanel.setVisibility(View.GONE);
    }

    /**
     * A fresh ScreenStateMonitor for each start; when the screen turns on, the pager returns to
     * the home page unless the music page at index 1 is showing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        screenStateMonitor = new ScreenStateMonitor(this);
        screenStateMonitor.setListener(new ScreenStateListener() {
            @Override
            public void onScreenOn() {
                if (pager != null)
                    if (pager.getCurrentItem() != 1)
                        pager.setCurrentItem(2);
            }

            @Override
            public void onScreenOff() {
            }
        });
        screenStateMonitor.register();
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with register() in onStart, so the monitor listens only while the activity is
        // started.
        screenStateMonitor.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both chains matters because onCreate starts new ones after each recreate; the
        // static progressUpdater is not removed here.
        infoHandler.removeCallbacks(infoUpdater);
        visibilityHandler.removeCallbacks(visibilityUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeatherActivity points the shared second layer at its own view; take it back.
        leftPanel = (RelativeLayout) findViewById(R.id.settingsDialogLayout);

        // The rating prompt is offered on a resume only once the terms flag is false.
        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {

            LauncherHelper.showRatingPrompt(appContext, themeColor);

        }

        // The first-run block never writes isWallpaperChangedKey, so while the key is absent the
        // default true causes one recreate on the first resume and the flag is then stored as
        // false.
        if (prefs.getBoolean(isWallpaperChangedKey, true)) {

            prefs.edit().putBoolean(isWallpaperChangedKey, false).apply();
            activity.recreate();

        }

        // When the status bar flag is set the activity restarts in every branch, and the branches
        // only decide which one, if any, of the language and theme flags is cleared with it;
        // without that flag a restart happens only if one of those two is set.
        if (prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)) {

            prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();

            if (prefs.getBoolean("IS_LANGUAGE_CHANGED", true)) {

                prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", false).apply();
                restartActivity();

            } else if (prefs.getBoolean("IS_THEME_COLOR_CHANGED", true)) {

                prefs.edit().putBoolean("IS_THEME_COLOR_CHANGED", false).apply();
                restartActivity();

            } else {

                restartActivity();

            }

        } else {

            if (prefs.getBoolean("IS_LANGUAGE_CHANGED", true)) {

                prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", false).apply();
                restartActivity();

            } else if (prefs.getBoolean("IS_THEME_COLOR_CHANGED", true)) {

                prefs.edit().putBoolean("IS_THEME_COLOR_CHANGED", false).apply();
                restartActivity();

            }

        }

    }

    /**
     * Does nothing while the terms dialog is open and never calls super, so back never leaves the
     * launcher. Otherwise each press closes one layer: the full player first, then the settings
     * panel, then the popup, and finally it returns the pager to home.
     */
    @Override
    public void onBackPressed() {

        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {

            // A hidden music bottom bar is made visible again on every handled press, before any
            // other layer is checked.
            if (MusicFragment.bottomBar != null) {
                if (MusicFragment.bottomBar.getVisibility() == View.GONE)
                    MusicFragment.bottomBar.setVisibility(View.VISIBLE);
            }

            if (playerLayout != null && playerLayout.getVisibility() == View.VISIBLE)
                playerLayout.setVisibility(View.GONE);
            else if (popupContainer != null && popupContainer.getVisibility() == View.VISIBLE) {

                if (leftPanel != null && leftPanel.getVisibility() == View.VISIBLE) {
                    leftPanel.setVisibility(View.GONE);

                    // Closing a layer while the status bar flag is set also restarts the activity,
                    // so onCreate applies the stored status bar settings.
                    if (prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)) {

                        prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                        restartActivity();

                    }

                } else {

                    if (prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)) {

                        prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                        restartActivity();

                    }

                    popupContainer.setVisibility(View.GONE);

                }
            } else if (pager != null) {
                pager.setCurrentItem(2);
            }

        }

    }

    /**
     * The flag, set by playSong and prepareSong, turns on auto-advance: the next index is played,
     * and past the last song the index wraps to 0 and the first song is only prepared, paused.
     * With 10 songs, finishing index 9 gives 10, which is out of range, so index 0 is loaded
     * paused at position 0.
     */
    @Override
    public void onCompletion(MediaPlayer player) {

        if (prefs.getBoolean(isPlaySongCompletedKey, false)) {
            // The pre-increment changes the static currentIndex itself, so the later save and
            // playSong see the new index.
            int index = ++currentIndex;

            if (index >= 0 && index < songs.size()) {
                currentPosition = 0L;
                prefs.edit().putInt(songIndexKey, currentIndex).apply();

                playSong(currentIndex, songs);

            } else {
                currentIndex = 0;
                currentPosition = 0L;
                progressBar.setProgress(0);

                // Prepare the first song again, if any
                if (songs.size() > 0) {
                    prepareSong(currentIndex, songs);
                }

                // Update currently playing song's index in shared preferences
                prefs.edit().putInt(songIndexKey, currentIndex).apply();
            }

        } else if (!mediaPlayer.isPlaying()) {

            // Reached when completion fires with the flag false. The saved position is
            // loaded and the current song is prepared, paused, at that spot.
            currentPosition = prefs.getInt(seekTimerKey, 0);

            if (currentIndex >= 0 && currentIndex < songs.size()) {
                prefs.edit().putInt(songIndexKey, currentIndex).apply();
                prepareSong(currentIndex, songs);
            }

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops the progress chain while the thumb is dragged so the updater does not move it
        // back.
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        progressHandler.removeCallbacks(progressUpdater);

        // On API 23 and up (above LOLLIPOP_MR1, which is 22) the seek runs only with storage read
        // permission; without it a request with code 23 is made and this drag is not applied, and
        // onRequestPermissionsResult loads the songs if it is granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                final int totalDuration = mediaPlayer.getDuration();
                int seekToPosition = calculateSeekPosition(seekBar.getProgress(), totalDuration);
                mediaPlayer.seekTo(seekToPosition); // Move song to new position
                // Setting the flag lets progressUpdater read the new position once even while
                // paused; startProgressUpdates then restarts the chain removed above.
                prefs.edit().putBoolean(isSeekBarTouchedKey, true).apply();
                startProgressUpdates();

            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
            }

        } else {

            final int totalDuration = mediaPlayer.getDuration();
            int seekToPosition = calculateSeekPosition(seekBar.getProgress(), totalDuration);
            mediaPlayer.seekTo(seekToPosition); // Move song to new position
            prefs.edit().putBoolean(isSeekBarTouchedKey, true).apply();
            startProgressUpdates();

        }
    }

    /**
     * Turns a 0 to 100 progress into milliseconds in whole seconds: the duration is cut to whole
     * seconds by integer division, scaled, truncated and multiplied back. For max 215500 and value
     * 40: 215 × 0.4 = 86.0, giving 86000 ms. A duration under 1000 ms always gives 0.
     */
    private static int calculateSeekPosition(int value, int max) {

        return (int) ((max / 1000) * (value / 100.0)) * 1000;
    }

    /**
     * Reads the cover from the media store's album-art content URI for this album id; a null
     * bitmap or any exception shows the default music image instead, so a failed load never leaves
     * the previous cover in place.
     */
    private static void loadAlbumArt(long id) {

        try {
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), id);
            InputStream stream = appContext.getContentResolver().openInputStream(uri);
            final Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap != null) {
                albumArt = new AlbumArtDrawable(bitmap);
                albumArtView.setImageDrawable(albumArt);
            } else
                albumArtView.setImageResource(R.drawable.music_node1);

        } catch (FileNotFoundException fnfe) {
            albumArtView.setImageResource(R.drawable.music_node1);
        } catch (Exception e) {
            albumArtView.setImageResource(R.drawable.music_node1);
        }
    }

    /**
     * Loads the song at position and starts it at currentPosition, then updates title, artist, art
     * and play button and saves name, artist, index and flags. A null path falls back to song 0
     * from its start. Art comes from Launcher.songs while the texts use the parameter; every call
     * shown here passes Launcher.songs, so they agree. Player errors are printed and the remaining
     * updates skipped.
     */
    public static void playSong(int position, ArrayList<Song> songs) {

        try {
            String path = songs.get(position).getPath();
            if (path == null) {
                position = 0;
                currentPosition = 0L;
                path = songs.get(0).getPath();
            }

            // reset returns the player to the idle state, which setDataSource requires once the
            // player has been used.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread, here the main thread, until
            // the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start(); // Starts playing song
            // Seeking after start resumes at the saved millisecond position; callers that want the
            // beginning set currentPosition to 0 first, as onItemClick and onCompletion do.
            mediaPlayer.seekTo((int) currentPosition); // Move song to last played position
            playPauseButton.setImageResource(R.drawable.pause_white);
            playPauseButton.setX(0f);

            loadAlbumArt(Launcher.songs.get(position).getAlbumId());

            titleView.setText(songs.get(position).getTitle());
            artistView.setText(songs.get(position).getArtist());
            prefs.edit().putString(tempSongNameKey, songs.get(position).getTitle()).apply();
            prefs.edit().putString(tempArtistNameKey, songs.get(position).getArtist()).apply();
            prefs.edit().putInt(songIndexKey, position).apply();
            prefs.edit().putBoolean(isPlaySongCompletedKey, true).apply();
            prefs.edit().putBoolean(isMediaPlayerFirstTimeKey, true).apply();

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates title, artist, art and the play or pause icon for the song at position without
     * touching the player, then resets the seek bar and starts the progress chain. The icon shows
     * pause only if the player is already playing.
     */
    private static void showSongInfo(int position, ArrayList<Song> songs) {

        try {

            titleView.setText(songs.get(position).getTitle());
            artistView.setText(songs.get(position).getArtist());

            prefs.edit().putString(tempSongNameKey, songs.get(position).getTitle()).apply();
            prefs.edit().putString(tempArtistNameKey, songs.get(position).getArtist()).apply();

            loadAlbumArt(Launcher.songs.get(position).getAlbumId());

            if (mediaPlayer != null && mediaPlayer.isPlaying())
                playPauseButton.setImageResource(R.drawable.pause_white);
            else
                playPauseButton.setImageResource(R.drawable.play);

            progressBar.setProgress(0); // reset progress bar
            progressBar.setMax(100);
            startProgressUpdates();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loading steps as playSong, but it pauses right after the seek so the song waits
     * silently at currentPosition; onCompletion uses it to leave a track ready without playing it.
     */
    public static void prepareSong(int position, ArrayList<Song> songs) {

        try {
            String path = songs.get(position).getPath();
            if (path == null) {
                position = 0;
                currentPosition = 0L;
                path = songs.get(0).getPath();
            }

            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // The start, seek and pause sequence leaves the player paused at the restored
            // position, from which a later start resumes.
            mediaPlayer.start(); // Starts playing song
            mediaPlayer.seekTo((int) currentPosition); // Move song to last played position
            mediaPlayer.pause();

            // An index or art failure here only resets the image, so the texts and preferences
            // below are still written.
            try {
                loadAlbumArt(Launcher.songs.get(position).getAlbumId());
            } catch (Exception no_albumart) {
                albumArtView.setImageResource(R.drawable.music_node1);
            }

            playPauseButton.setImageResource(R.drawable.play);

            titleView.setText(songs.get(position).getTitle());
            artistView.setText(songs.get(position).getArtist());
            prefs.edit().putString(tempSongNameKey, songs.get(position).getTitle()).apply();
            prefs.edit().putString(tempArtistNameKey, songs.get(position).getArtist()).apply();
            prefs.edit().putInt(songIndexKey, position).apply();
            prefs.edit().putBoolean(isPlaySongCompletedKey, true).apply();
            // The song waits paused, so progressUpdater reads its position once, as after a seek.
            prefs.edit().putBoolean(isSeekBarTouchedKey, true).apply();

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call posts one more run of the static progressUpdater; removeCallbacks in the touch
     * handlers drops every pending post of it.
     */
    private static void startProgressUpdates() {
        progressHandler.postDelayed(progressUpdater, 100L); // Seekbar is updated after the delay of 100 milliseconds
    }

    public static void pauseAndSave() {

        // currentPosition is saved in milliseconds under the same key that progressUpdater fills,
        // so whichever write came last is the position restored.
        prefs.edit().putInt(seekTimerKey, (int) currentPosition).apply();
        // pause() relies on the player that onCreate creates.
        mediaPlayer.pause();

    }

    /**
     * Request code 23 covers both storage and calendar permissions, so each returned permission is
     * matched by name and read with the grant result at the same index. A storage grant starts
     * SongLoaderTask; a denial hides the list and letter index behind the empty view.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 23:
                for (int i = 0; i < permissions.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                prefs.edit().putBoolean(isReadWritePermGrantedKey, true).apply();
                                new SongLoaderTask().execute(); //Asynchronously load songs
                            } else {
                                // permission denied
                                prefs.edit().putBoolean(isReadWritePermGrantedKey, false).apply();
                                if ((emptyView != null && sideIndexView != null && songListView != null))//Show the empty view instead of the song list
                                {
                                    songListView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    sideIndexView.setVisibility(View.GONE);
                                }
                            }
                            break;

                        case Manifest.permission.READ_CALENDAR:
                            // The launch string joins the same candidates as calendarActivities,
                            // separated by "|".
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                prefs.edit().putBoolean(isCalendarPermGrantedKey, true).apply();
                                //launch calendar activity
                                LauncherHelper.launchPackage(appContext, "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar");
                            } else {
                                prefs.edit().putBoolean(isCalendarPermGrantedKey, false).apply();
                            }
                            break;
                    }
                }
        }
    }

    /**
     * Loads the device's music: onPreExecute clears songs on the main thread, doInBackground reads
     * the external MediaStore audio table sorted by title and appends one Song per row, and
     * onPostExecute binds the list, restores the current song and sets up the click and letter
     * listeners.
     */
    public static class SongLoaderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            songs.clear();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            ContentResolver musicResolver = appContext.getContentResolver();
            Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // A null projection and selection return every column of every audio row.
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, android.provider.MediaStore.Audio.Media.TITLE + " ASC");

            // An empty or failed query leaves songs empty, which onPostExecute shows as the empty
            // view.
            if (musicCursor != null && musicCursor.moveToFirst()) {

                //get columns
                int titleColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);

                int idColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);

                int artistColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);

                int durationColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);

                int dataColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);

                int albumColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);

                int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                int albumKeyColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY);

                //add songs to list
                do {
                    long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    String thisArtist = musicCursor.getString(artistColumn);
                    String thisDuration = musicCursor.getString(durationColumn);
                    String thisPath = musicCursor.getString(dataColumn);
                    String thisAlbum = musicCursor.getString(albumColumn);
                    long thisAlbumId = musicCursor.getLong(albumIdColumn);
                    String thisAlbumKey = musicCursor.getString(albumKeyColumn);
                    String key;

                    // The section letter is the title's first character in upper case, "Z" for a
                    // null or empty title, and "#" for anything outside A to Z: "abba" gives "A",
                    // "42" gives "#", and "" gives "Z".
                    if (thisTitle != null) {
                        if (thisTitle.length() >= 2) {
                            key = thisTitle.substring(0, 1).toUpperCase();
                        } else if (thisTitle.length() == 1) {
                            key = thisTitle.toUpperCase();
                        } else {
                            key = "Z";
                        }
                    } else {
                        key = "Z";
                    }
                    Song song = new Song();
                    song.setId(thisId);
                    song.setAlbumId(thisAlbumId);
                    song.setTitle(thisTitle);
                    song.setArtist(thisArtist);
                    song.setDuration(thisDuration);
                    song.setPath(thisPath);
                    song.setAlbum(thisAlbum);

                    if (key.matches("[A-Z]")) {
                        song.setSectionLetter(key.toUpperCase());
                    } else {
                        song.setSectionLetter("#");
                    }

                    songs.add(song);
                }
                while (musicCursor.moveToNext());
            }

            if (musicCursor != null)
                musicCursor.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (songListView != null)
                songListView.setVisibility(View.VISIBLE);

            // With songs present the adapter is built from the same list, and the saved index is
            // kept if in range or reset to 0; a saved 12 with 8 songs becomes 0.
            if (songs.size() > 0 && songListView != null) {
                emptyView.setVisibility(View.GONE);
                songListView.setVisibility(View.VISIBLE);
                sideIndexView.setVisibility(View.VISIBLE);

                songAdapter = new SongAdapter(songs, appContext);
                songListView.setAdapter(songAdapter);

                if (currentIndex < songs.size()) {
                    showSongInfo(currentIndex, songs);
                    prefs.edit().putInt(songIndexKey, currentIndex).apply();
                    loadAlbumArt(songs.get(currentIndex).getAlbumId());
                } else {
                    currentIndex = 0;
                    showSongInfo(currentIndex, songs);
                    prefs.edit().putInt(songIndexKey, currentIndex).apply();
                    loadAlbumArt(songs.get(currentIndex).getAlbumId());
                }

            } else {
                // With no songs the list stays visible under the empty view and the letter index
                // is hidden.
                if (emptyView != null && sideIndexView != null && songListView != null)//Show the empty view and hide the letter index
                {
                    songListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    sideIndexView.setVisibility(View.GONE);
                }
            }

            if (songListView != null) {
                // The click position indexes songs directly because the adapter was built from
                // that list; a picked song starts at 0 ms and the full player layout is closed.
                songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        currentPosition = 0L;
                        currentIndex = position;
                        prefs.edit().putInt(songIndexKey, currentIndex).apply();
                        playSong(currentIndex, songs);
                        playerLayout.setVisibility(View.GONE);
                        playPauseButton.setImageResource(R.drawable.pause_white);
                    }
                });
            }

            if (songListView != null && sideIndexView != null) {
                // Touching a letter selects the first row of that section; -1 means no song falls
                // under it.
                sideIndexView.setOnTouchingLetterChangedListener(new LetterIndexView.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        char firstChar = s.charAt(0);
                        int position = songAdapter.getPositionForSection(firstChar);
                        if (position != -1) {
                            songListView.setSelection(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Supplies the four launcher pages by position (0 weather, 1 music, 2 home, 3 all apps), each
     * built with its own position.
     */
    public static class MainPagerAdapter extends FragmentStatePagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {

                case 0:
                    fragment = WeatherFragment.newInstance(position);
                    break;

                case 1:
                    fragment = MusicFragment.newInstance(position);
                    break;

                case 2:
                    fragment = HomeFragment.newInstance(position);
                    break;

                case 3:
                    fragment = AllAppsFragment.newInstance(position);
                    break;

                // With getCount returning 4, positions beyond 3 never reach this branch; it only
                // completes the switch.
                default:
                    fragment = HomeFragment.newInstance(position);
                    break;
            }
            return fragment;
        }

        /**
         * Because every page reports POSITION_NONE, each notifyDataSetChanged rebuilds all live
         * pages through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE (-2) makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }
}
