/*
 * Shows a scrollable white page of eleven numbered wallpaper previews, two per row, and records
 * the one the user taps. onCreate reads the theme colour, the status-bar colour and the status-bar
 * visibility from the app's private shared preferences. It then builds the whole view tree in code
 * through buildLayout and adjusts the window afterwards. Each preview pane has a click listener
 * that writes its number (1 to 11) and a changed flag into those same preferences and then closes
 * the activity. The choice is passed on only through the stored values, since no activity result
 * is set. Every size comes from the display's pixel width and height, so the layout scales with
 * the screen rather than using density-independent units.
 */
package com.alvaria.visionarylauncher.pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.customviews.WallPaperView;

public class BackGroundWallpaperActivity extends Activity {

    /**
     * Assigned to this activity at the start of onCreate, before buildLayout runs. buildLayout and
     * every view it creates depend on it, so that assignment has to come first.
     */
    Context context;
    /**
     * Static, so all instances of this activity share it, and the click listeners built in
     * buildLayout read it when they are tapped. Each onCreate reassigns it to the same private
     * preferences file.
     */
    static SharedPreferences preferences;
    /**
     * Six hex digits with no leading '#', read in onCreate and handed to every WallPaperView. It
     * must be loaded before buildLayout is called, or each preview would receive null.
     */
    String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android refuses window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        // The click listeners later write to this same file and mode, so the selection is stored
        // where this screen read its own settings.
        preferences = context.getSharedPreferences("com.alvaria.visionarylauncher.pro", Context.MODE_PRIVATE);

        // Both colours are stored as bare hex digits, and the defaults apply only when a key is
        // absent.
        themeColor = preferences.getString("THEME_COLOR", "00FF00");
        // Used only when the status bar stays visible, and then only on Lollipop or newer.
        String bgColor = preferences.getString("STATUS_BAR_COLOR", "000000");

        // The layout is built after themeColor is loaded, because buildLayout passes that value to
        // every preview.
        setContentView(buildLayout());

        boolean isStatusBarVisible = preferences.getBoolean("IS_STATUS_BAR_VISIBLE", true);
        // When the stored flag is false, FLAG_FULLSCREEN hides the status bar and the stored bar
        // colour is ignored.
        if (!isStatusBarVisible) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            // Resets the decor view's system UI flags so the status bar shows normally before it
            // is coloured.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
            // default bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The '#' prefix turns a stored "000000" into "#000000" for Color.parseColor. A
                // stored value that is not valid hex makes parseColor throw
                // IllegalArgumentException, which would abort onCreate.
                getWindow().setStatusBarColor(Color.parseColor("#" + bgColor));
            }
        }
    }

    /**
     * The root is a white RelativeLayout the size of the display and holds a ScrollView. Inside is
     * a RelativeLayout tall enough for six rows. Each row is a full-width horizontal LinearLayout
     * placed with setY. It holds two half-width vertical panes (the last row holds one), and each
     * pane stacks a label over a WallPaperView. On a 1080x1920 display, commonMar is 36, each pane
     * is 540x960, each preview is 468x888 and the inner height is 6144.
     */
    private RelativeLayout buildLayout() {
        int bgWidth = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // One thirtieth of the width, e.g. 1080 / 30 = 36. It pads the header and shrinks every
        // preview by two margins in each direction.
        int commonMar = bgWidth / 30;

        final RelativeLayout llayout = new RelativeLayout(context);
        llayout.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, height));
        // White backdrop, against which the black header and labels are drawn.
        llayout.setBackgroundColor(Color.WHITE);

        // The ScrollView makes the lower rows reachable, since the inner layout it wraps is more
        // than three screens tall.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        llayout.addView(scrollView);

        RelativeLayout innerlayout = new RelativeLayout(context);
        // Three and a fifth screen heights, e.g. 1920 * 3 + 384 = 6144. Every row's setY plus its
        // half-screen height must stay below this or the row is clipped. The last row at 1920 ends
        // at 5040 + 960 = 6000.
        innerlayout.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, height * 3 + height / 5));
        scrollView.addView(innerlayout);

        TextView headerTxt = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred at the top of the inner layout. The rows below use absolute setY offsets, not
        // RelativeLayout rules, so the header's height does not move them.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerTxt.setLayoutParams(params);
        headerTxt.setText(context.getResources().getString(R.string.setWallpaper));
        headerTxt.setTextColor(Color.BLACK);
        headerTxt.setGravity(Gravity.CENTER_VERTICAL);
        headerTxt.setPadding(commonMar, commonMar, commonMar, commonMar);
        innerlayout.addView(headerTxt);
        // Header text size is one fifteenth of screen width, e.g. 72 for a 1080-wide screen,
        // passed to LauncherHelper.setTextStyleBold.
        LauncherHelper.setTextStyleBold(context, bgWidth / 15, headerTxt, false);

        // First row. Rows are positioned by translation in pixels from the inner layout's top, so
        // each sits at its own fixed offset whatever its siblings measure.
        LinearLayout wall1Lay = new LinearLayout(context);
        wall1Lay.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, (height / 2)));
        wall1Lay.setX(0);
        // width / 6, e.g. 180 on a 1080-wide screen, which leaves room above for the header.
        wall1Lay.setY(bgWidth / 6);
        // No orientation is set on this row, so LinearLayout's default horizontal orientation puts
        // the two panes side by side.
        wall1Lay.setGravity(Gravity.CENTER);
        wall1Lay.setBackgroundColor(Color.TRANSPARENT);
        innerlayout.addView(wall1Lay);

        // Pane for wallpaper 1, a vertical stack of label and preview. The listener is on the
        // whole pane, so a tap on the label also selects.
        LinearLayout wall1Lay1 = new LinearLayout(context);
        wall1Lay1.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall1Lay1.setGravity(Gravity.CENTER);
        wall1Lay1.setBackgroundColor(Color.TRANSPARENT);
        wall1Lay1.setOrientation(LinearLayout.VERTICAL);
        wall1Lay.addView(wall1Lay1);
        wall1Lay1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Two separate apply calls. Each updates the in-memory preferences at once
                        // and writes to disk in the background. The number 1 and the changed flag
                        // are stored, and finish then closes this screen.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 1).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab = new TextView(context);
        lab.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The label is the shared resource text with the pane's number appended as a literal
        // suffix.
        String txt = context.getResources().getString(R.string.wallpaper) + "1";
        lab.setText(txt);
        // setTextSize(float) is in scaled pixels, while the padding values are raw pixels.
        lab.setTextSize(15);
        lab.setPadding(0, 5, 5, 5);
        lab.setGravity(Gravity.CENTER);
        lab.setTextColor(Color.BLACK);
        wall1Lay1.addView(lab);

        // The second argument is the pane's number, the same number its click listener stores, and
        // the theme colour is passed through unchanged.
        WallPaperView wall1 = new WallPaperView(context, 1, themeColor);
        // Pane size minus two margins each way, e.g. 540 - 72 = 468 wide and 960 - 72 = 888 tall
        // at 1080x1920.
        RelativeLayout.LayoutParams wall1Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall1Params.setMargins(0, commonMar, 0, 0);
        wall1.setLayoutParams(wall1Params);
        wall1.setBackgroundColor(Color.BLACK);
        wall1Lay1.addView(wall1);

        // Second pane of the first row. It is built like pane 1 and stores 2 when tapped.
        LinearLayout wall2Lay2 = new LinearLayout(context);
        wall2Lay2.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall2Lay2.setGravity(Gravity.CENTER);
        wall2Lay2.setBackgroundColor(Color.TRANSPARENT);
        wall2Lay2.setOrientation(LinearLayout.VERTICAL);
        wall1Lay.addView(wall2Lay2);
        wall2Lay2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 2 and closes, just as pane 1 does with its own number.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 2).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab2 = new TextView(context);
        lab2.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt2 = context.getResources().getString(R.string.wallpaper) + "2";
        lab2.setText(txt2);
        lab2.setTextSize(15);
        lab2.setPadding(0, 5, 5, 5);
        lab2.setGravity(Gravity.CENTER);
        lab2.setTextColor(Color.BLACK);
        wall2Lay2.addView(lab2);

        // The preview number 2 matches the value this pane's listener stores.
        WallPaperView wall2 = new WallPaperView(context, 2, themeColor);
        RelativeLayout.LayoutParams wall2Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall2Params.setMargins(0, commonMar, 0, 0);
        wall2.setLayoutParams(wall2Params);
        wall2.setBackgroundColor(Color.BLACK);
        wall2Lay2.addView(wall2);

        // Second row at height / 2 + width / 6, e.g. 960 + 180 = 1140. That is exactly where row 1
        // ends (180 + 960).
        LinearLayout wall3Hol = new LinearLayout(context);
        wall3Hol.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, (height / 2)));
        wall3Hol.setX(0);
        wall3Hol.setY(height / 2 + (bgWidth / 6));
        wall3Hol.setOrientation(LinearLayout.HORIZONTAL);
        wall3Hol.setBackgroundColor(Color.TRANSPARENT);
        wall3Hol.setGravity(Gravity.CENTER);
        innerlayout.addView(wall3Hol);

        // Left pane of row 2, which selects wallpaper 3.
        LinearLayout wall3Hol3 = new LinearLayout(context);
        wall3Hol3.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall3Hol3.setGravity(Gravity.CENTER);
        wall3Hol3.setBackgroundColor(Color.TRANSPARENT);
        wall3Hol3.setOrientation(LinearLayout.VERTICAL);
        wall3Hol.addView(wall3Hol3);
        wall3Hol3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 3 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 3).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab3 = new TextView(context);
        lab3.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt3 = context.getResources().getString(R.string.wallpaper) + "3";
        lab3.setText(txt3);
        lab3.setTextSize(15);
        lab3.setPadding(0, 5, 5, 5);
        lab3.setGravity(Gravity.CENTER);
        lab3.setTextColor(Color.BLACK);
        wall3Hol3.addView(lab3);

        WallPaperView wall3 = new WallPaperView(context, 3, themeColor);
        RelativeLayout.LayoutParams wall3Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall3Params.setMargins(0, commonMar, 0, 0);
        wall3.setLayoutParams(wall3Params);
        wall3.setBackgroundColor(Color.BLACK);
        wall3Hol3.addView(wall3);

        // Right pane of row 2, which selects wallpaper 4.
        LinearLayout wall3Hol4 = new LinearLayout(context);
        wall3Hol4.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall3Hol4.setGravity(Gravity.CENTER);
        wall3Hol4.setBackgroundColor(Color.TRANSPARENT);
        wall3Hol4.setOrientation(LinearLayout.VERTICAL);
        wall3Hol.addView(wall3Hol4);
        wall3Hol4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 4 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 4).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab4 = new TextView(context);
        lab4.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt4 = context.getResources().getString(R.string.wallpaper) + "4";
        lab4.setText(txt4);
        lab4.setTextSize(15);
        lab4.setPadding(0, 5, 5, 5);
        lab4.setGravity(Gravity.CENTER);
        lab4.setTextColor(Color.BLACK);
        wall3Hol4.addView(lab4);

        WallPaperView wall4 = new WallPaperView(context, 4, themeColor);
        RelativeLayout.LayoutParams wall4Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall4Params.setMargins(0, commonMar, 0, 0);
        wall4.setLayoutParams(wall4Params);
        wall4.setBackgroundColor(Color.BLACK);
        wall3Hol4.addView(wall4);

        // Third row at height + width / 6, e.g. 1920 + 180 = 2100, directly after row 2 ends at
        // 1140 + 960. It uses CENTER_VERTICAL rather than CENTER. On an even width the two
        // half-width panes fill the row, so horizontal centring would change nothing.
        LinearLayout wall5Hol = new LinearLayout(context);
        wall5Hol.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, (height / 2)));
        wall5Hol.setX(0);
        wall5Hol.setY(height + (bgWidth / 6));
        wall5Hol.setOrientation(LinearLayout.HORIZONTAL);
        wall5Hol.setBackgroundColor(Color.TRANSPARENT);
        wall5Hol.setGravity(Gravity.CENTER_VERTICAL);
        innerlayout.addView(wall5Hol);

        // Left pane of row 3, which selects wallpaper 5.
        LinearLayout wall5Hol5 = new LinearLayout(context);
        wall5Hol5.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall5Hol5.setGravity(Gravity.CENTER);
        wall5Hol5.setBackgroundColor(Color.TRANSPARENT);
        wall5Hol5.setOrientation(LinearLayout.VERTICAL);
        wall5Hol.addView(wall5Hol5);
        wall5Hol5.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 5 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 5).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab5 = new TextView(context);
        lab5.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt5 = context.getResources().getString(R.string.wallpaper) + "5";
        lab5.setText(txt5);
        lab5.setTextSize(15);
        lab5.setPadding(0, 5, 5, 5);
        lab5.setGravity(Gravity.CENTER);
        lab5.setTextColor(Color.BLACK);
        wall5Hol5.addView(lab5);

        WallPaperView wall5 = new WallPaperView(context, 5, themeColor);
        RelativeLayout.LayoutParams wall5Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall5Params.setMargins(0, commonMar, 0, 0);
        wall5.setLayoutParams(wall5Params);
        wall5.setBackgroundColor(Color.BLACK);
        wall5Hol5.addView(wall5);

        // Right pane of row 3, which selects wallpaper 6.
        LinearLayout wall6Hol = new LinearLayout(context);
        wall6Hol.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall6Hol.setGravity(Gravity.CENTER);
        wall6Hol.setBackgroundColor(Color.TRANSPARENT);
        wall6Hol.setOrientation(LinearLayout.VERTICAL);
        wall5Hol.addView(wall6Hol);
        wall6Hol.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 6 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 6).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab6 = new TextView(context);
        lab6.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt6 = context.getResources().getString(R.string.wallpaper) + "6";
        lab6.setText(txt6);
        lab6.setTextSize(15);
        lab6.setPadding(0, 5, 5, 5);
        lab6.setGravity(Gravity.CENTER);
        lab6.setTextColor(Color.BLACK);
        wall6Hol.addView(lab6);

        WallPaperView wall6 = new WallPaperView(context, 6, themeColor);
        RelativeLayout.LayoutParams wall6Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall6Params.setMargins(0, commonMar, 0, 0);
        wall6.setLayoutParams(wall6Params);
        wall6.setBackgroundColor(Color.BLACK);
        wall6Hol.addView(wall6);

        // Fourth row, whose offset uses only height terms: 1920 + 960 + 192 = 3072. Row 3 ends at
        // 2100 + 960 = 3060, so on this screen there is a 12-pixel gap.
        LinearLayout wall7Hol = new LinearLayout(context);
        wall7Hol.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, (height / 2)));
        wall7Hol.setX(0);
        wall7Hol.setY(height + (height / 2) + (height / 10));
        wall7Hol.setOrientation(LinearLayout.HORIZONTAL);
        wall7Hol.setBackgroundColor(Color.TRANSPARENT);
        wall7Hol.setGravity(Gravity.CENTER_VERTICAL);
        innerlayout.addView(wall7Hol);

        // Left pane of row 4, which selects wallpaper 7.
        LinearLayout wall7Hol7 = new LinearLayout(context);
        wall7Hol7.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall7Hol7.setGravity(Gravity.CENTER);
        wall7Hol7.setBackgroundColor(Color.TRANSPARENT);
        wall7Hol7.setOrientation(LinearLayout.VERTICAL);
        wall7Hol.addView(wall7Hol7);
        wall7Hol7.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 7 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 7).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab7 = new TextView(context);
        lab7.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt7 = context.getResources().getString(R.string.wallpaper) + "7";
        lab7.setText(txt7);
        lab7.setTextSize(15);
        lab7.setPadding(0, 5, 5, 5);
        lab7.setGravity(Gravity.CENTER);
        lab7.setTextColor(Color.BLACK);
        wall7Hol7.addView(lab7);

        WallPaperView wall7 = new WallPaperView(context, 7, themeColor);
        RelativeLayout.LayoutParams wall7Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall7Params.setMargins(0, commonMar, 0, 0);
        wall7.setLayoutParams(wall7Params);
        wall7.setBackgroundColor(Color.BLACK);
        wall7Hol7.addView(wall7);

        // Right pane of row 4, which selects wallpaper 8. It sets orientation before background,
        // but the result matches the other panes.
        LinearLayout wall8Hol8 = new LinearLayout(context);
        wall8Hol8.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wall8Hol8.setGravity(Gravity.CENTER);
        wall8Hol8.setOrientation(LinearLayout.VERTICAL);
        wall8Hol8.setBackgroundColor(Color.TRANSPARENT);
        wall7Hol.addView(wall8Hol8);
        wall8Hol8.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 8 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 8).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab8 = new TextView(context);
        lab8.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt8 = context.getResources().getString(R.string.wallpaper) + "8";
        lab8.setText(txt8);
        lab8.setTextSize(15);
        lab8.setPadding(0, 5, 5, 5);
        lab8.setGravity(Gravity.CENTER);
        lab8.setTextColor(Color.BLACK);
        wall8Hol8.addView(lab8);

        WallPaperView wall8 = new WallPaperView(context, 8, themeColor);
        RelativeLayout.LayoutParams wall8Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall8Params.setMargins(0, commonMar, 0, 0);
        wall8.setLayoutParams(wall8Params);
        wall8.setBackgroundColor(Color.BLACK);
        wall8Hol8.addView(wall8);

        // Fifth row at 2 * height + width / 5, e.g. 3840 + 216 = 4056. Row 4 ends at 3072 + 960 =
        // 4032, so this leaves a 24-pixel gap.
        LinearLayout wall9Hol = new LinearLayout(context);
        wall9Hol.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, (height / 2)));
        wall9Hol.setX(0);
        wall9Hol.setY((height * 2) + (bgWidth / 5));
        wall9Hol.setOrientation(LinearLayout.HORIZONTAL);
        wall9Hol.setBackgroundColor(Color.TRANSPARENT);
        wall9Hol.setGravity(Gravity.CENTER_VERTICAL);
        innerlayout.addView(wall9Hol);

        // Left pane of row 5, which selects wallpaper 9.
        LinearLayout wallNine = new LinearLayout(context);
        wallNine.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wallNine.setGravity(Gravity.CENTER);
        wallNine.setBackgroundColor(Color.TRANSPARENT);
        wallNine.setOrientation(LinearLayout.VERTICAL);
        wall9Hol.addView(wallNine);
        wallNine.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 9 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 9).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab9 = new TextView(context);
        lab9.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt9 = context.getResources().getString(R.string.wallpaper) + "9";
        lab9.setText(txt9);
        lab9.setTextSize(15);
        lab9.setPadding(0, 5, 5, 5);
        lab9.setGravity(Gravity.CENTER);
        lab9.setTextColor(Color.BLACK);
        wallNine.addView(lab9);

        WallPaperView wall9 = new WallPaperView(context, 9, themeColor);

        // Same sizing as the other previews. The extra parentheses do not change the result.
        RelativeLayout.LayoutParams wall9Params = new RelativeLayout.LayoutParams(((bgWidth / 2) - (2 * commonMar)), ((height / 2) - (2 * commonMar)));
        wall9Params.setMargins(0, commonMar, 0, 0);
        wall9.setLayoutParams(wall9Params);
        wall9.setBackgroundColor(Color.BLACK);
        wallNine.addView(wall9);

        // Right pane of row 5, which selects wallpaper 10.
        LinearLayout wallTen = new LinearLayout(context);
        wallTen.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wallTen.setGravity(Gravity.CENTER);
        wallTen.setBackgroundColor(Color.TRANSPARENT);
        wallTen.setOrientation(LinearLayout.VERTICAL);
        wall9Hol.addView(wallTen);
        wallTen.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 10 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 10).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab10 = new TextView(context);
        lab10.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The suffix here is two digits, so this label is one character longer than labels 1 to 9.
        String txt10 = context.getResources().getString(R.string.wallpaper) + "10";
        lab10.setText(txt10);
        lab10.setTextSize(15);
        lab10.setPadding(0, 5, 5, 5);
        lab10.setGravity(Gravity.CENTER);
        lab10.setTextColor(Color.BLACK);
        wallTen.addView(lab10);

        WallPaperView wall10 = new WallPaperView(context, 10, themeColor);
        RelativeLayout.LayoutParams wall10Params = new RelativeLayout.LayoutParams(((bgWidth / 2) - (2 * commonMar)), ((height / 2) - (2 * commonMar)));
        wall10Params.setMargins(0, commonMar, 0, 0);
        wall10.setLayoutParams(wall10Params);
        wall10.setBackgroundColor(Color.BLACK);
        wallTen.addView(wall10);

        // Sixth and last row at 2 * height + height / 2 + height / 8, e.g. 3840 + 960 + 240 =
        // 5040. Row 5 ends at 5016. This row holds a single half-width pane, and with
        // CENTER_VERTICAL gravity that pane sits in the left half.
        LinearLayout wall11Hol = new LinearLayout(context);
        wall11Hol.setLayoutParams(new RelativeLayout.LayoutParams(
                bgWidth, (height / 2)));
        wall11Hol.setX(0);
        wall11Hol.setY((height * 2) + (height / 2) + (height / 8));
        wall11Hol.setOrientation(LinearLayout.HORIZONTAL);
        wall11Hol.setBackgroundColor(Color.TRANSPARENT);
        wall11Hol.setGravity(Gravity.CENTER_VERTICAL);
        innerlayout.addView(wall11Hol);

        // Pane for wallpaper 11, the highest number this screen can store.
        LinearLayout wallElev = new LinearLayout(context);
        wallElev.setLayoutParams(new RelativeLayout.LayoutParams(
                (bgWidth / 2), (height / 2)));
        wallElev.setGravity(Gravity.CENTER);
        wallElev.setBackgroundColor(Color.TRANSPARENT);
        wallElev.setOrientation(LinearLayout.VERTICAL);
        wall11Hol.addView(wallElev);
        wallElev.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records wallpaper 11 and closes.
                        preferences.edit().putInt(PreferenceKeys.selectedWallpaperKey, 11).apply();
                        preferences.edit().putBoolean(PreferenceKeys.isWallpaperChangedKey, true).apply();
                        finish();
                    }
                }
        );

        TextView lab11 = new TextView(context);
        lab11.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String txt11 = context.getResources().getString(R.string.wallpaper) + "11";
        lab11.setText(txt11);
        lab11.setTextSize(15);
        lab11.setPadding(0, 5, 5, 5);
        lab11.setGravity(Gravity.CENTER);
        lab11.setTextColor(Color.BLACK);
        wallElev.addView(lab11);

        WallPaperView wall11 = new WallPaperView(context, 11, themeColor);
        RelativeLayout.LayoutParams wall11Params = new RelativeLayout.LayoutParams((bgWidth / 2) - (2 * commonMar), (height / 2) - (2 * commonMar));
        wall11Params.setMargins(0, commonMar, 0, 0);
        wall11.setLayoutParams(wall11Params);
        wall11.setBackgroundColor(Color.BLACK);
        wallElev.addView(wall11);


        // Returns the root, which onCreate hands to setContentView. The ScrollView and every row
        // are already attached below it.
        return llayout;
    }

}
