/*
 * Builds one page of a launcher home screen in code, with no layout file. onCreateView creates a
 * full-screen BracketView and passes it to a chain of add methods. Each method creates decorated
 * views, sizes and places them as fractions of Launcher.screenWidth and Launcher.screenHeight, and
 * attaches click handlers. App shortcut tiles come from createIconTile using fixed positions 0 to
 * 13 in Launcher.appEntries, so that list must hold at least fourteen entries. Status text views
 * and the dial animation live in public static fields that are replaced each time the view is
 * rebuilt.
 */
package com.alvaria.visionarylauncher.pro.allapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.AppIconTouchListener;
import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.ClockView;
import com.alvaria.visionarylauncher.pro.customviews.decor.BatteryView;
import com.alvaria.visionarylauncher.pro.customviews.decor.BracketView;
import com.alvaria.visionarylauncher.pro.customviews.decor.MapsShortcutView;
import com.alvaria.visionarylauncher.pro.customviews.decor.WedgeView;
import com.alvaria.visionarylauncher.pro.customviews.calendar.CalendarBuilder;
import com.alvaria.visionarylauncher.pro.customviews.calendar.DecoratedFrameView;
import com.alvaria.visionarylauncher.pro.customviews.dial.GaugeView;
import com.alvaria.visionarylauncher.pro.customviews.dial.GlowDotsView;
import com.alvaria.visionarylauncher.pro.customviews.dial.RefreshView;
import com.alvaria.visionarylauncher.pro.customviews.icons.ShapeIconView;
import com.alvaria.visionarylauncher.pro.dialogs.SettingsPanel;
import com.alvaria.visionarylauncher.pro.tiles.TileInfo;

public class HomeFragment extends Fragment {
    /**
     * Endless 0 to 360 degree spin for rotatingDial; it is static so it can be reached without a
     * fragment reference, and addRotatingDial replaces it on every onCreateView.
     */
    public static RotateAnimation rotateAnimation;
    public static GlowDotsView rotatingDial;
    /**
     * Bundle given to onCreate: null on a first creation, non-null when the system restores the
     * fragment.
     */
    Bundle savedState;
    /**
     * Page number read from the "val" argument in onCreate; 1 when the fragment has no arguments.
     */
    int pageIndex;

    /**
     * These status views are public static so code without a reference to this fragment can reach
     * them. Each is null until addBatteryPanel or addRotatingDial has run, and a rebuild swaps in
     * new views.
     */
    public static TextView chargingStatus;

    public static TextView batteryPercent;
    public static TextView wifiStatus;
    public static TextView bluetoothStatus;
    public static TextView batteryLabel;
    public static TextView storageTotal;
    public static TextView storageAvailable;
    public static BatteryView batteryPanel;

    /**
     * Stores the page number under the key "val", which onCreate reads back, so both strings must
     * stay equal. Passing it through arguments rather than a constructor keeps it when the system
     * recreates the fragment with its no-argument constructor.
     */
    public static HomeFragment newInstance(int val) {

        HomeFragment pageFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("val", val);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedState) {

        this.savedState = savedState;
        super.onCreate(savedState);
        // getArguments() is null when the fragment was made with new HomeFragment() rather than
        // newInstance; page 1 is then used. If the bundle exists but lacks "val", getInt returns
        // 0.
        pageIndex = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflater and container are not used. The BracketView is the parent of everything placed
        // below, so setX and setY values are measured from its top-left corner.
        BracketView home_screen = new BracketView(Launcher.appContext, Launcher.themeColor);
        home_screen.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight));
        home_screen.setBackgroundColor(Color.TRANSPARENT);

        // Children draw in the order they are added, so the hexagon group added last lies on top
        // wherever it overlaps earlier views.
        addSettingsShortcuts(home_screen);

        addNavigationButtons(home_screen);
        addAlarmWidget(home_screen);

        addRotatingDial(home_screen);

        addCalendarShortcut(home_screen);

        addBatteryPanel(home_screen);

        addMapsShortcut(home_screen);

        addHexagonDecorations(home_screen);

        return home_screen;
    }

    /**
     * Groups the hexagon tiles for appEntries 10 to 13 in one transparent square box, so their
     * offsets are relative to the box. On a 1080 by 1920 screen, tile_size is 360 + 72 = 432. The
     * box starts at x = 1080 - 540 - 154 = 386 and y = 1920 - 960 + 192 = 1152, and each tile is
     * 108 pixels square.
     */
    private void addHexagonDecorations(BracketView home_screen) {
        int tile_size = Launcher.screenWidth / 3 + Launcher.screenWidth / 15;
        RelativeLayout hexagonVIew = new RelativeLayout(Launcher.appContext);
        hexagonVIew.setLayoutParams(new RelativeLayout.LayoutParams(tile_size, tile_size));
        // Color.parseColor needs "#00" + themeColor to form #AARRGGBB. themeColor must therefore
        // be six hex digits with no leading '#', or parseColor throws IllegalArgumentException.
        // The 00 alpha makes the box fully transparent, and every "#00" + themeColor call in this
        // class follows the same rule.
        hexagonVIew.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        hexagonVIew.setX(Launcher.screenWidth - Launcher.screenWidth / 2 - Launcher.screenWidth / 7);
        hexagonVIew.setY(Launcher.screenHeight - Launcher.screenHeight / 2 + Launcher.screenHeight / 10);
        home_screen.addView(hexagonVIew);


        // With tile_size 432, this tile sits at x = 432 - 144 = 288, y = 43, and the next one sits
        // below it at y = 144.
        RelativeLayout explore_container = createIconTile(Launcher.appContext, tile_size / 4, tile_size / 4, tile_size - tile_size / 3, tile_size / 10, Launcher.appEntries.get(10), "hexagon");
        hexagonVIew.addView(explore_container);

        RelativeLayout home_shortcut = createIconTile(Launcher.appContext, tile_size / 4, tile_size / 4, tile_size - tile_size / 3, tile_size / 3, Launcher.appEntries.get(11), "hexagon");
        hexagonVIew.addView(home_shortcut);

        // The left pair sits at x = 432 - 216 - 17 = 199 with y values 94 and 195, between the
        // right pair's 43 and 144, which staggers the four tiles.
        RelativeLayout music_shortcut = createIconTile(Launcher.appContext, tile_size / 4, tile_size / 4, tile_size - tile_size / 2 - tile_size / 25, tile_size / 5 + tile_size / 50, Launcher.appEntries.get(12), "hexagon");
        hexagonVIew.addView(music_shortcut);

        RelativeLayout mail_shortcut = createIconTile(Launcher.appContext, tile_size / 4, tile_size / 4, tile_size - tile_size / 2 - tile_size / 25, tile_size / 2 - tile_size / 20, Launcher.appEntries.get(13), "hexagon");
        hexagonVIew.addView(mail_shortcut);
    }

    /**
     * A third of the screen wide and half that tall; at 1080 by 1920 it is 360 by 180 at (270,
     * 384).
     */
    private void addMapsShortcut(final BracketView home_screen) {
        int maps_width = Launcher.screenWidth / 3;
        final MapsShortcutView mapsShortcutView = new MapsShortcutView(Launcher.appContext, Launcher.themeColor);
        mapsShortcutView.setLayoutParams(new RelativeLayout.LayoutParams(maps_width, maps_width / 2));
        mapsShortcutView.setBackgroundColor(Color.TRANSPARENT);
        mapsShortcutView.setX(Launcher.screenWidth / 4);
        mapsShortcutView.setY(Launcher.screenHeight / 5);
        home_screen.addView(mapsShortcutView);

        mapsShortcutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the maps package named here to LauncherHelper.launchApp, with an empty
                // first string and the "OPEN_FOR_PACKAGE" mode.
                LauncherHelper.launchApp(Launcher.appContext, Launcher.appContext.getPackageManager(), "", "com.google.android.apps.maps", "OPEN_FOR_PACKAGE");
            }
        });
    }

    /**
     * Builds the right-hand battery card and fills the static batteryPanel, batteryLabel,
     * chargingStatus and batteryPercent fields. Their texts show the state at build time, since
     * nothing in this class refreshes them. At 1080 by 1920 the card is 432 by 274 pixels.
     */
    private void addBatteryPanel(BracketView home_screen) {
        int battery_width = Launcher.screenWidth / 3 + Launcher.screenWidth / 15;
        int battery_height = Launcher.screenHeight / 7;

        batteryPanel = new BatteryView(Launcher.appContext, Launcher.themeColor);
        RelativeLayout.LayoutParams batteryLayoutParams = new RelativeLayout.LayoutParams(battery_width, battery_height);
        // setX below runs before layout, while the view's left is still 0, so it acts as a
        // translation. It shifts the right-aligned card 72 pixels in from the right edge at 1080
        // width rather than placing it at x = -72.
        batteryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        batteryPanel.setLayoutParams(batteryLayoutParams);
        batteryPanel.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        batteryPanel.setX(-Launcher.screenWidth / 15);
        // At 1920 height this is 320 + 34 = 354.
        batteryPanel.setY(Launcher.screenHeight / 6 + Launcher.screenHeight / 55);
        home_screen.addView(batteryPanel);

        RelativeLayout batteryPanelContainer = new RelativeLayout(Launcher.appContext);
        // A transparent tap area covering the right four fifths of the card (346 of 432 pixels),
        // so taps on the leftmost fifth do not open the power screen.
        RelativeLayout.LayoutParams batteryPanelContainerLayoutParams = new RelativeLayout.LayoutParams(battery_width - battery_width / 5, battery_height);
        batteryPanelContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        batteryPanelContainer.setLayoutParams(batteryPanelContainerLayoutParams);
        batteryPanelContainer.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        batteryPanel.addView(batteryPanelContainer);

        batteryPanelContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                // resolveActivity returns null when nothing handles ACTION_POWER_USAGE_SUMMARY, so
                // on such devices the tap is ignored instead of throwing
                // ActivityNotFoundException.
                if (Launcher.appContext.getPackageManager().resolveActivity(intent, 0) != null) {
                    Launcher.appContext.startActivity(intent);
                }
            }
        });

        /** Added Battery label **/

        batteryLabel = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams batteryLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        batteryLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        batteryLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        batteryLabel.setLayoutParams(batteryLayoutParams1);
        batteryLabel.setText(Launcher.appContext.getResources().getString(R.string.battery));
        batteryLabel.setTextColor(Color.WHITE);
        // The small negative offsets pull the label just inside the card's bottom-right corner:
        // -14 across and -27 up for a 432 by 274 card.
        batteryLabel.setX(-battery_width / 30);
        batteryLabel.setY(-battery_height / 10);
        // Text sizes are fractions of the card width: the label uses 1/12, the status 1/15 and the
        // percentage 1/10, so they keep their proportions on any screen.
        LauncherHelper.setTextStyleRegular(Launcher.appContext, battery_width / 12, batteryLabel, false);
        batteryPanel.addView(batteryLabel);

        /** Added Battery Status label **/

        chargingStatus = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams chargingStatusLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chargingStatusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        chargingStatusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        chargingStatus.setLayoutParams(chargingStatusLayoutParams);
        chargingStatus.setX(-battery_width / 30);
        chargingStatus.setY(battery_height / 10);
        // The wording is picked once from LauncherHelper.isCharging at build time and is not
        // changed here when a charger is later plugged in or removed.
        if (LauncherHelper.isCharging(Launcher.appContext)) {
            chargingStatus.setText(Launcher.appContext.getResources().getString(R.string.charging));
        } else {
            chargingStatus.setText(Launcher.appContext.getResources().getString(R.string.disCharging));
        }
        chargingStatus.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, battery_width / 15, chargingStatus, false);
        batteryPanel.addView(chargingStatus);

        /** Battery Percentage **/

        batteryPercent = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams batteryPercentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        batteryPercentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        batteryPercent.setLayoutParams(batteryPercentLayoutParams);
        // The (int) cast drops any fraction of the level, so 87.9 would show as "87%".
        batteryPercent.setText(((int) LauncherHelper.getBatteryLevel(Launcher.appContext)) + "%");
        // Bottom-left of the card, moved right by a fifth of its width (86 pixels at 432).
        batteryPercent.setX(battery_width / 5);
        batteryPercent.setY(-battery_height / 10);
        batteryPercent.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, battery_width / 10, batteryPercent, false);
        batteryPanel.addView(batteryPercent);

    }

    /**
     * A square card one third of the screen wide, placed at x = 72 and y = 1920 - 480 - 128 = 1312
     * on a 1080 by 1920 screen. A month view 72 pixels narrower is nested inside it.
     */
    private void addCalendarShortcut(BracketView home_screen) {
        final DecoratedFrameView calendarView = new DecoratedFrameView(Launcher.appContext, Launcher.themeColor);
        calendarView.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth / 3, Launcher.screenWidth / 3));
        calendarView.setX(Launcher.screenWidth / 15);
        calendarView.setY(Launcher.screenHeight - Launcher.screenHeight / 4 - Launcher.screenHeight / 15);

        calendarView.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        home_screen.addView(calendarView);

        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached. Both text colors are white and the accent is the theme color.
        LinearLayout calendarContainer = CalendarBuilder.createCalendar(getActivity(), Launcher.screenWidth / 3 - Launcher.screenWidth / 15, Launcher.screenWidth / 3 - Launcher.screenWidth / 15, "#FFFFFF", "#FFFFFF", Launcher.themeColor);
        calendarView.addView(calendarContainer);

        calendarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // From Android 6.0 calendar access is granted at run time. If it is missing,
                    // the tap only requests it through Launcher.activity with request code 23 and
                    // opens nothing; a later tap after the grant opens the calendar. Older
                    // versions launch directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(Launcher.appContext, android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Launcher.activity, new String[]{android.Manifest.permission.READ_CALENDAR}, 23);
                        } else {
                            // The argument lists candidate calendar screens, each written as
                            // activity##package and separated by '|'. The same string is repeated
                            // in the pre-6.0 branch, so edit both together.
                            LauncherHelper.launchPackage(Launcher.appContext, "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar");
                        }
                    } else {
                        LauncherHelper.launchPackage(Launcher.appContext, "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar");
                    }

                } catch (ActivityNotFoundException e) {

                }
            }
        });
    }

    /**
     * Builds the centre dial: a square RefreshView three quarters of the screen wide and centred
     * on the page. A GaugeView sits in its middle with the spinning GlowDotsView inside that. At
     * 1080 width the frame is 810 pixels and the gauge is 405 - 135 = 270 pixels.
     */
    private void addRotatingDial(BracketView home_screen) {
        int rotating_frame_width = Launcher.screenWidth - Launcher.screenWidth / 4;
        final RefreshView rotatingFrame = new RefreshView(Launcher.appContext, Launcher.themeColor);
        RelativeLayout.LayoutParams mainlayoutParams = new RelativeLayout.LayoutParams(rotating_frame_width, rotating_frame_width);
        mainlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotatingFrame.setLayoutParams(mainlayoutParams);
        rotatingFrame.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        home_screen.addView(rotatingFrame);

        int gauge_width = rotating_frame_width / 2 - rotating_frame_width / 6;
        GaugeView gaugeView = new GaugeView(Launcher.appContext, Launcher.themeColor);
        RelativeLayout.LayoutParams gaugeViewLayoutParams = new RelativeLayout.LayoutParams(gauge_width, gauge_width);
        gaugeViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gaugeView.setLayoutParams(gaugeViewLayoutParams);
        gaugeView.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        rotatingFrame.addView(gaugeView);

        // Tapping the gauge opens the same settings panel as the settings icon in
        // addSettingsShortcuts.
        gaugeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PreferenceKeys.popupContainer must be set, and its first child must be a
                // RelativeLayout, or this throws. removeAllViews runs first so repeated taps
                // replace the panel instead of stacking copies.
                RelativeLayout menuContainer = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
                menuContainer.removeAllViews();
                menuContainer.addView(SettingsPanel.createSettingsPanel(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, Launcher.themeColor));
                PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
            }
        });

        rotatingDial = new GlowDotsView(Launcher.appContext, Launcher.themeColor);
        // Same size as the gauge (270 pixels at 1080 width) and centred in it, so the dial fills
        // the gauge.
        RelativeLayout.LayoutParams rotatingDialLayoutParams = new RelativeLayout.LayoutParams(rotating_frame_width / 2 - rotating_frame_width / 6, rotating_frame_width / 2 - rotating_frame_width / 6);
        rotatingDialLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotatingDial.setLayoutParams(rotatingDialLayoutParams);
        rotatingDial.setBackgroundColor(Color.TRANSPARENT);
        gaugeView.addView(rotatingDial);

        // The pivot is half the dial size in the view's own coordinates, so a 270 pixel dial turns
        // about (135, 135), its centre. Linear timing with INFINITE repeats gives one steady
        // revolution every 30000 ms with no easing at the loop point.
        rotateAnimation = new RotateAnimation(0, 360, ((rotating_frame_width / 2 - rotating_frame_width / 6) / 2), (rotating_frame_width / 2 - rotating_frame_width / 6) / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(30000);

        rotatingDial.startAnimation(rotateAnimation);

        // Animation is on by default when the preference was never saved. When it is off,
        // clearAnimation leaves the dial still.
        if (Launcher.prefs.getBoolean(PreferenceKeys.animationStatusKey, true)) {
            rotatingDial.startAnimation(rotateAnimation);
        } else {
            rotatingDial.clearAnimation();
        }

        // Both label helpers take the frame width, so their fonts and positions scale with the
        // dial.
        addBluetoothWifiLabels(rotating_frame_width, rotatingFrame);
        addStorageLabels(rotating_frame_width, rotatingFrame);
    }

    /**
     * Adds two labels on the right of the dial frame, each a third of the frame wide. At 810 width
     * both start at x = 810 - 270 - 27 = 513. The available label sits at y = 115 + unitSize/2,
     * above the total label at y = 162 + unitSize/2.
     */
    private void addStorageLabels(int rotating_frame_width, RefreshView rotatingFrame) {

        storageTotal = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams storageTotalLayoutParams = new RelativeLayout.LayoutParams(rotating_frame_width / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        storageTotal.setLayoutParams(storageTotalLayoutParams);
        storageTotal.setX(rotating_frame_width - rotating_frame_width / 3 - rotating_frame_width / 30);
        storageTotal.setY(rotating_frame_width / 5 + Launcher.unitSize / 2);
        storageTotal.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, rotating_frame_width / 35, storageTotal, false);
        rotatingFrame.addView(storageTotal);

        storageAvailable = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams storageAvailableLayoutParams = new RelativeLayout.LayoutParams(rotating_frame_width / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        storageAvailable.setLayoutParams(storageAvailableLayoutParams);
        storageAvailable.setX(rotating_frame_width - rotating_frame_width / 3 - rotating_frame_width / 30);
        storageAvailable.setY(rotating_frame_width / 7 + Launcher.unitSize / 2);
        storageAvailable.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, rotating_frame_width / 35, storageAvailable, false);
        rotatingFrame.addView(storageAvailable);

        // The texts are filled only when external storage is mounted; otherwise both labels stay
        // empty.
        if (LauncherHelper.isExternalStorageMounted()) {

            long total = LauncherHelper.getTotalStorageBytes();
            long available = LauncherHelper.getAvailableStorageBytes();
            long used = total - available;

            double progressGB = 0;
            double internalStorageTotalGB = 50;
            try {
                // Parsing expects formatFileSize to return a bare number. On any exception the
                // catch blocks keep the default, and the labels below are still filled.
                internalStorageTotalGB = Double.parseDouble(String.valueOf(LauncherHelper.formatFileSize(total)));
            } catch (NumberFormatException e) {

            } catch (Exception e2) {

            }
            double scale = (internalStorageTotalGB / 120);
            try {
                progressGB = Double.parseDouble(String.valueOf(LauncherHelper.formatFileSize(used))) / scale;
            } catch (NumberFormatException e) {

            } catch (Exception e2) {

            }

            // The localized prefix is joined directly to the size string from
            // formatFileSizeWithUnit; no separator is added here.
            storageTotal.setText(Launcher.appContext.getResources().getString(R.string.total) + LauncherHelper.formatFileSizeWithUnit(total));
            storageAvailable.setText(Launcher.appContext.getResources().getString(R.string.Available) + LauncherHelper.formatFileSizeWithUnit(available));
        }
    }

    /**
     * Places the Wi-Fi and Bluetooth lines in the lower left of the dial frame. At 810 width both
     * start at x = 81, with Wi-Fi at y = 608 and Bluetooth below it at 608 + 45 = 653. Each state
     * string is read once, at build time.
     */
    private void addBluetoothWifiLabels(int rotating_frame_width, RefreshView rotatingFrame) {
        bluetoothStatus = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams bluetoothStatusLayoutParams = new RelativeLayout.LayoutParams(rotating_frame_width / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bluetoothStatus.setLayoutParams(bluetoothStatusLayoutParams);
        bluetoothStatus.setTextColor(Color.WHITE);
        bluetoothStatus.setText(Launcher.appContext.getResources().getString(R.string.bluetooth) + LauncherHelper.getBluetoothState(Launcher.appContext));
        bluetoothStatus.setX(rotating_frame_width / 10);
        bluetoothStatus.setY(rotating_frame_width - rotating_frame_width / 4 + rotating_frame_width / 18);
        // One line with an end ellipsis stops a long state string from wrapping. Bluetooth gets a
        // third of the frame width (270 pixels) and Wi-Fi a quarter (202).
        bluetoothStatus.setMaxLines(1);
        bluetoothStatus.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, rotating_frame_width / 35, bluetoothStatus, false);
        rotatingFrame.addView(bluetoothStatus);

        wifiStatus = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams wifiStatusLayoutParams = new RelativeLayout.LayoutParams(rotating_frame_width / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wifiStatus.setLayoutParams(wifiStatusLayoutParams);
        wifiStatus.setTextColor(Color.WHITE);
        wifiStatus.setText(Launcher.appContext.getResources().getString(R.string.WiFi) + LauncherHelper.getWifiState(Launcher.appContext));
        wifiStatus.setX(rotating_frame_width / 10);
        wifiStatus.setY(rotating_frame_width - rotating_frame_width / 4);
        wifiStatus.setMaxLines(1);
        wifiStatus.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, rotating_frame_width / 35, wifiStatus, false);
        rotatingFrame.addView(wifiStatus);
    }

    /**
     * Builds the top-right clock card: at 1080 by 1920 it is 468 by 320 pixels, starts at x = 540
     * and touches the top edge. Hours and minutes are separate ClockView texts built with "hh" and
     * "mm". The card's lower half is a tap target for the alarm screen.
     */
    private void addAlarmWidget(BracketView home_screen) {
        int clock_width = Launcher.screenWidth / 2 - Launcher.screenWidth / 15;
        int clock_height = Launcher.screenHeight / 6;

        WedgeView clockFrame = new WedgeView(Launcher.appContext, Launcher.themeColor);
        RelativeLayout.LayoutParams clockFrameLayoutParams = new RelativeLayout.LayoutParams(clock_width, clock_height);
        clockFrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        clockFrame.setLayoutParams(clockFrameLayoutParams);
        clockFrame.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        clockFrame.setX(Launcher.screenWidth / 2);
        home_screen.addView(clockFrame);

        /** Hours **/

        ClockView hoursView = new ClockView(Launcher.appContext, "hh");
        hoursView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        hoursView.setTextColor(Color.WHITE);
        // Hours sit at x = 66 and y = 160 + 7 = 167 inside the 468 by 320 card. Minutes share that
        // y at x = 468 - 156 - 13 = 299. Both use a font a fifth of the card width, 93 pixels.
        hoursView.setX(clock_width / 7);
        hoursView.setY(clock_height - clock_height / 2 + clock_height / 45);
        hoursView.setMaxLines(1);
        hoursView.setBackgroundColor(Color.TRANSPARENT);
        hoursView.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, clock_width / 5, hoursView, false);
        clockFrame.addView(hoursView);

        /** Minutes **/

        ClockView minutesView = new ClockView(Launcher.appContext, "mm");
        minutesView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        minutesView.setTextColor(Color.WHITE);
        minutesView.setX(clock_width - clock_width / 3 - clock_width / 35);
        minutesView.setY(clock_height - clock_height / 2 + clock_height / 45);
        minutesView.setMaxLines(1);
        minutesView.setBackgroundColor(Color.TRANSPARENT);
        minutesView.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, clock_width / 5, minutesView, false);
        clockFrame.addView(minutesView);

        /** Lower half of the clock opens the alarm screen **/

        RelativeLayout alarmContainer = new RelativeLayout(Launcher.appContext);
        // Covers the bottom half of the card (468 by 160). It is added after the time views, so it
        // lies above them and takes taps in that area first.
        RelativeLayout.LayoutParams alarmContainerLayoutParams = new RelativeLayout.LayoutParams(clock_width, clock_height / 2);
        alarmContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        alarmContainer.setLayoutParams(alarmContainerLayoutParams);
        alarmContainer.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        clockFrame.addView(alarmContainer);

        alarmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resolveActivity guards against devices with no handler for SET_ALARM, so the tap
                // then does nothing. startActivity goes through the fragment, which must still be
                // attached when the tap arrives.
                Intent intent = new Intent("android.intent.action.SET_ALARM");
                if (Launcher.appContext.getPackageManager().resolveActivity(intent, 0) != null) {
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the bottom-right cluster: an apps button, a column of three tiles above it, a row of
     * two tiles to its left, and a music button at the bottom left. Every offset mirrors one in
     * addSettingsShortcuts measured from the opposite corner, so the two clusters are
     * point-symmetric.
     */
    private void addNavigationButtons(BracketView home_screen) {

        int icon_width = Launcher.screenWidth / 9;

        /** Added FAB Icon **/

        ShapeIconView fab = new ShapeIconView(Launcher.appContext, Launcher.themeColor, "circle");
        // A seventh of the screen wide (154 pixels at 1080), placed at (854, 1742), which mirrors
        // the settings button at (72, 24).
        RelativeLayout.LayoutParams fabLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 7, Launcher.screenWidth / 7);
        fab.setLayoutParams(fabLayoutParams);
        fab.setX(Launcher.screenWidth - Launcher.screenWidth / 7 - Launcher.screenWidth / 15);
        fab.setY(Launcher.screenHeight - Launcher.screenWidth / 7 - Launcher.screenHeight / 80);
        fab.setBackgroundColor(Color.TRANSPARENT);
        home_screen.addView(fab);

        ImageView appsIcon = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams appsIconLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 10, Launcher.screenWidth / 10);
        appsIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        appsIcon.setLayoutParams(appsIconLayoutParams);
        appsIcon.setImageResource(R.drawable.allapps);
        appsIcon.setBackgroundColor(Color.TRANSPARENT);
        fab.addView(appsIcon);

        // The listener is on the inner icon only; it moves Launcher.pager to page index 3.
        appsIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Launcher.pager.setCurrentItem(3);
            }
        });

        /** Added Tiles **/

        RelativeLayout meditation_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth - icon_width - Launcher.screenWidth / 12, Launcher.screenHeight - icon_width - (Launcher.screenWidth / 6 + Launcher.unitSize), Launcher.appEntries.get(1),"circle");
        home_screen.addView(meditation_container);

        RelativeLayout spin_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth - icon_width - Launcher.screenWidth / 12, Launcher.screenHeight - icon_width - (Launcher.screenWidth / 4 + Launcher.screenWidth / 15), Launcher.appEntries.get(2),"circle");
        home_screen.addView(spin_container);

        RelativeLayout logbook_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth - icon_width - Launcher.screenWidth / 12, Launcher.screenHeight - icon_width - (Launcher.screenWidth / 2 - Launcher.screenWidth / 19), Launcher.appEntries.get(4),"circle");
        home_screen.addView(logbook_container);

        // The two row tiles share y = 1762 and sit at x = 714 and 570.
        RelativeLayout study_log_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth - icon_width - Launcher.screenWidth / 5 - Launcher.screenWidth / 35, Launcher.screenHeight - icon_width - Launcher.screenHeight / 50, Launcher.appEntries.get(3),"circle");
        home_screen.addView(study_log_container);

        RelativeLayout memories_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth - icon_width - Launcher.screenWidth / 3 - Launcher.screenWidth / 35, Launcher.screenHeight - icon_width - Launcher.screenHeight / 50, Launcher.appEntries.get(0),"circle");
        home_screen.addView(memories_container);

        /** Added Music FAB **/

        ShapeIconView bottomleftFab = new ShapeIconView(Launcher.appContext, Launcher.themeColor, "circle");
        RelativeLayout.LayoutParams bottomleftFabLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 7, Launcher.screenWidth / 7);
        bottomleftFab.setLayoutParams(bottomleftFabLayoutParams);
        bottomleftFab.setX(Launcher.screenWidth / 15);
        bottomleftFab.setY(Launcher.screenHeight - Launcher.screenWidth / 7 - Launcher.screenHeight / 80);
        bottomleftFab.setBackgroundColor(Color.TRANSPARENT);
        home_screen.addView(bottomleftFab);
        // Here the listener is on the outer circle, so the whole button moves the pager to page
        // index 1.
        bottomleftFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Launcher.pager.setCurrentItem(1);
            }
        });
        ImageView musicIcon = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams musicIconLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 10, Launcher.screenWidth / 10);
        musicIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        musicIcon.setLayoutParams(musicIconLayoutParams);

        musicIcon.setImageResource(R.drawable.music_node);
        // unitSize padding on every side shrinks the note image inside its 108 pixel box.
        musicIcon.setPadding(Launcher.unitSize, Launcher.unitSize, Launcher.unitSize, Launcher.unitSize);
        musicIcon.setBackgroundColor(Color.TRANSPARENT);
        bottomleftFab.addView(musicIcon);

    }

    /**
     * Builds the top-left cluster: the settings button, a column of three tiles below it and a row
     * of two tiles to its right, using appEntries 5 to 9.
     */
    private void addSettingsShortcuts(BracketView home_screen) {

        /** Added Settings Icon **/

        ShapeIconView settings = new ShapeIconView(Launcher.appContext, Launcher.themeColor, "circle");
        RelativeLayout.LayoutParams settingsLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 7, Launcher.screenWidth / 7);
        settings.setLayoutParams(settingsLayoutParams);
        settings.setX(Launcher.screenWidth / 15);
        settings.setY(Launcher.screenHeight / 80);
        settings.setBackgroundColor(Color.TRANSPARENT);
        home_screen.addView(settings);

        ImageView settingsIcon = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams settingsIconLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 15, Launcher.screenWidth / 15);
        settingsIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        settingsIcon.setLayoutParams(settingsIconLayoutParams);
        settingsIcon.setImageResource(R.drawable.settings);
        settings.addView(settingsIcon);

        // Same steps as the gauge tap in addRotatingDial: clear the popup's first child, add a new
        // settings panel and show the popup. Both copies must change together.
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RelativeLayout menuContainer = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
                menuContainer.removeAllViews();
                menuContainer.addView(SettingsPanel.createSettingsPanel(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, Launcher.themeColor));
                PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
            }
        });

        /** Added Tiles **/

        int icon_width = Launcher.screenWidth / 9;

        // At 1080 width the column tiles sit at x = 90 with y values of 180 + unitSize, 342 and
        // 484. Those y values come from the screen width, not its height. The row tiles at y = 38
        // use x = 246 and 390.
        RelativeLayout whatsapp_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth / 12, Launcher.screenWidth / 6 + Launcher.unitSize, Launcher.appEntries.get(5),"circle");
        home_screen.addView(whatsapp_container);

        RelativeLayout sms_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth / 12, Launcher.screenWidth / 4 + Launcher.screenWidth / 15, Launcher.appEntries.get(6),"circle");
        home_screen.addView(sms_container);

        RelativeLayout chrome_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth / 12, Launcher.screenWidth / 2 - Launcher.screenWidth / 19, Launcher.appEntries.get(7),"circle");
        home_screen.addView(chrome_container);

        RelativeLayout dial_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth / 5 + Launcher.screenWidth / 35, Launcher.screenHeight / 50, Launcher.appEntries.get(8),"circle");
        home_screen.addView(dial_container);

        RelativeLayout play_store_container = createIconTile(Launcher.appContext, icon_width, icon_width, Launcher.screenWidth / 3 + Launcher.screenWidth / 35, Launcher.screenHeight / 50, Launcher.appEntries.get(9),"circle");
        home_screen.addView(play_store_container);
    }

    /**
     * Builds one app tile and returns its outer box for the caller to add; the caller's x and y go
     * on that box. The box holds a square icon container, which holds the shaped background, which
     * holds the app image, so shape and image share one centre.
     */
    private RelativeLayout createIconTile(Context context, int tile_width, int tile_height, int tile_x, int tile_y, TileInfo tileInfo, String tileShape) {

        /** Added Tiles **/

        RelativeLayout mainContainer = new RelativeLayout(context);
        mainContainer.setLayoutParams(new RelativeLayout.LayoutParams(tile_width, tile_height));
        mainContainer.setBackgroundColor(Color.TRANSPARENT);
        mainContainer.setX(tile_x);
        mainContainer.setY(tile_y);

        RelativeLayout iconContainer = new RelativeLayout(context);
        // Uses tile_width for both sides even if tile_height differs. Every call here passes equal
        // sizes, so the nested boxes stay square.
        RelativeLayout.LayoutParams iconContainerLayoutParams = new RelativeLayout.LayoutParams(tile_width, tile_width);
        iconContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconContainer.setLayoutParams(iconContainerLayoutParams);
        iconContainer.setBackgroundColor(Color.TRANSPARENT);
        mainContainer.addView(iconContainer);

        ShapeIconView iconView = new ShapeIconView(context, Launcher.themeColor, tileShape);
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(tile_width, tile_height));
        iconView.setBackgroundColor(Color.TRANSPARENT);
        iconContainer.addView(iconView);

        ImageView appsIcon = new ImageView(context);
        RelativeLayout.LayoutParams appsIconLayoutParams = new RelativeLayout.LayoutParams(tile_width, tile_width);
        appsIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        appsIcon.setLayoutParams(appsIconLayoutParams);
        // Each side is padded by a quarter plus a fifteenth of the width. A 120 pixel tile loses
        // 30 + 8 = 38 per side, leaving a 44 pixel icon; a 108 pixel hexagon tile leaves 108 - 2 ×
        // 34 = 40.
        appsIcon.setPadding(tile_width / 4 + tile_width / 15, tile_width / 4 + tile_width / 15, tile_width / 4 + tile_width / 15, tile_width / 4 + tile_width / 15);
        appsIcon.setBackgroundColor(Color.TRANSPARENT);
        iconView.addView(appsIcon);

        // The icon image is found from the tile's package name.
        LauncherHelper.loadAppIcon(context, appsIcon, tileInfo.getPackageName());

        // The app name, package and tile number are stored as tags on iconContainer, the same view
        // that gets the click and long-click listeners below.
        LauncherHelper.updateTileTags(iconContainer, tileInfo.getAppName(), tileInfo.getPackageName(), tileInfo.getTileNo());

        // Separate AppIconTouchListener instances handle the click and the long click on
        // iconContainer.
        AppIconTouchListener appIconTouchListener = new AppIconTouchListener();
        iconContainer.setOnClickListener(appIconTouchListener);
        iconContainer.setOnLongClickListener(new AppIconTouchListener());

        return mainContainer;
    }
}
