/*
 * Builds the launcher's settings panel entirely in code and returns its outermost view for the
 * caller to place on screen. One static method nests frame containers sized from finalWidth, a
 * header and a scrollable column, then adds one row per setting, with separator lines between
 * rows. Each row's click handler does one of four things: swaps a colour dialog into
 * PreferenceKeys.leftPanel, starts an activity, flips a value in Launcher.prefs, or sends an
 * intent. Launcher.prefs, Launcher.screenWidth and the other Launcher statics must be set before
 * the call. Each build rebinds this class's static view fields and hides
 * PreferenceKeys.popupContainer after several actions.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.BackGroundWallpaperActivity;
import com.alvaria.visionarylauncher.pro.LanguageActivity;
import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.allapps.HomeFragment;
import com.alvaria.visionarylauncher.pro.allapps.MusicFragment;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Has no instance state. Every member is static, and each call to createSettingsPanel rebinds the
 * fields to the views of the newest panel.
 */
public class SettingsPanel {

    /**
     * Public and static, so after a build they point at that panel's wallpaper value and language
     * value labels. A later build replaces them.
     */
    public static TextView wallpaperLabel,languageLabel;
    /**
     * themeColorPreview shows theme_color and statusBarColorPreview shows Launcher.statusBarColor.
     * Both are reassigned on every build, like the labels above.
     */
    public static RelativeLayout themeColorPreview, statusBarColorPreview;
    /**
     * The status bar switch listener adds and removes this one instance from its container, so it
     * is kept in a field rather than a local.
     */
    private static LinearLayout statusBarRow;

    /**
     * theme_color must be hex digits with no leading '#', because the code prefixes '#' before
     * Color.parseColor, which throws IllegalArgumentException on a malformed string. Returns
     * pannelContainer, the root of every view built here.
     */
    public static RelativeLayout createSettingsPanel(final Context context, int finalWidth, int finalHeight,
                                                     final String theme_color) {
        // All sizes come from finalWidth. For example, 1080 gives a margin of 27, a contentWidth
        // of 972 and a pannelHeight of 1296.
        final int margin = finalWidth/40;
        int contentWidth = finalWidth-(margin *4);
        // The panel is a third taller than it is wide. With contentWidth 972 that is 972 + 324 =
        // 1296.
        final int pannelHeight = contentWidth+contentWidth/3;

        // Outer frame that the caller receives. It wraps its content and centres baseContainer
        // inside it.
        BorderFrameView pannelContainer = new BorderFrameView(context,theme_color);
        pannelContainer.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        pannelContainer.setGravity(Gravity.CENTER);


        // Fixes the panel height at pannelHeight with a transparent background. Its width wraps
        // mainContainer, which is contentWidth wide.
        BorderFrameView baseContainer = new BorderFrameView(context,theme_color);
        baseContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, pannelHeight));
        baseContainer.setBackgroundColor(Color.TRANSPARENT);
        baseContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        pannelContainer.addView(baseContainer);

        LinearLayout mainContainer = new LinearLayout(context);
        // Leaves a twenty-fifth of the panel below the content. With pannelHeight 1296 this is
        // 1296 - 51 = 1245.
        mainContainer.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, pannelHeight - (pannelHeight / 25)));
        mainContainer.setBackgroundColor(Color.TRANSPARENT);
        mainContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mainContainer.setOrientation(LinearLayout.VERTICAL);


        baseContainer.addView(mainContainer);

        TextView mainHeader = new TextView(context);
        // Sized from Launcher.screenWidth, not finalWidth. On a 1080 screen it is 540 by 180,
        // nudged down by pannelHeight/80, which is 16 for 1296.
        mainHeader.setLayoutParams(new LinearLayout.LayoutParams( Launcher.screenWidth/2, Launcher.screenWidth/6));
        mainHeader.setGravity(Gravity.CENTER);
        mainHeader.setText(context.getResources().getString(R.string.settings));
        mainHeader.setY(pannelHeight/80);
        mainHeader.setTextColor(Color.WHITE);
        mainHeader.setEllipsize(TextUtils.TruncateAt.END);
        mainHeader.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/14, mainHeader,false);
        mainContainer.addView(mainHeader);

        LinearLayout headerSeperator = new LinearLayout(context);
        // One-pixel rule under the header. MATCH_PARENT stretches it across mainContainer's
        // contentWidth.
        headerSeperator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        headerSeperator.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        headerSeperator.setGravity(Gravity.CENTER);
        mainContainer.addView(headerSeperator);

        ScrollView scrollView = new ScrollView(context);
        // The scroll area is four margins narrower than the content column. With contentWidth 972
        // and margin 27 that is 864.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth - margin*4,ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setVerticalScrollBarEnabled(true);
        // setScrollBarSize exists only from API 16, so older devices keep the default thickness.
        // With margin 27 the thumb is 9 pixels thick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            scrollView.setScrollBarSize(margin/3);
        }

        // Replaces the vertical scroll thumb by reaching private framework members through
        // reflection. Any exception, such as a missing field or method, a null cache or refused
        // access, is caught and printed. The scroll view then keeps its default thumb, and the
        // rest of the panel is still built.
        try{

            Field f = View.class.getDeclaredField("mScrollCache");
            f.setAccessible(true); // Discover the private field
            Object scrollabilityCache = f.get(scrollView); // Object of type ScrollabilityCache containing the scrollBar

            Field fScrollBar = scrollabilityCache.getClass().getDeclaredField("scrollBar");
            fScrollBar.setAccessible(true); // Discover the private field of scrollBar
            Object scrollBar = fScrollBar.get(scrollabilityCache); // Object of type ScrollBarDrawable

            Method m = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            m.setAccessible(true);
            m.invoke(scrollBar, context.getResources().getDrawable(R.drawable.scroll_bar)); // Change the drawable

        }catch(Exception e){
            e.printStackTrace();
        }


        // Added after the header and its rule, so the vertical mainContainer places the scrolling
        // area below them.
        mainContainer.addView(scrollView);

        LinearLayout childContainer = new LinearLayout(context);
        // Same width as the scroll view (864 at finalWidth 1080). Its height wraps the rows, so
        // the scroll view scrolls only when the rows are taller than the space left.
        childContainer.setLayoutParams(new LinearLayout.LayoutParams(contentWidth - margin*4, ViewGroup.LayoutParams.WRAP_CONTENT));
        childContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        childContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(childContainer);

        LinearLayout themeColorContainer = new LinearLayout(context);
        // Most rows use this height, screenWidth/7. That is 154 on a 1080 screen.
        LinearLayout.LayoutParams themeColorRowLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenWidth / 7);
        themeColorRowLayoutParam.setMargins(margin, 0, margin, 0);
        themeColorContainer.setLayoutParams(themeColorRowLayoutParam);
        themeColorContainer.setGravity(Gravity.CENTER);
        themeColorContainer.setOrientation(LinearLayout.HORIZONTAL);

        childContainer.addView(themeColorContainer);


        // Takes the first child of PreferenceKeys.leftPanel, which must be a RelativeLayout or the
        // cast throws. It clears that child, inserts a freshly built colour dialog and shows the
        // left panel. The status bar colour row does the same, but passes a different final
        // string.
        themeColorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout leftPanelContainer = (RelativeLayout) PreferenceKeys.leftPanel.getChildAt(0);
                leftPanelContainer.removeAllViews();
                LinearLayout colorDialog = ColorDialogBuilder.createColorDialog(context, Launcher.prefs, Launcher.activity, Launcher.screenWidth, theme_color, "ColorsDialog");
                leftPanelContainer.addView(colorDialog);
                PreferenceKeys.leftPanel.setVisibility(View.VISIBLE);
            }
        });
        TextView themecolorLabel = new TextView(context);
        // Leaves room for the preview swatch. At 1080 the width is (972 - 162) - 108 = 702.
        themecolorLabel.setLayoutParams(new LinearLayout.LayoutParams((contentWidth-margin*6)-Launcher.screenWidth/10, ViewGroup.LayoutParams.MATCH_PARENT));

        themecolorLabel.setText(context.getResources().getString(R.string.themeColor));

        themecolorLabel.setTextColor(Color.WHITE);

        themecolorLabel.setGravity(Gravity.CENTER_VERTICAL);

        themecolorLabel.setEllipsize(TextUtils.TruncateAt.END);
        themecolorLabel.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, themecolorLabel,false);
        themeColorContainer.addView(themecolorLabel);


        themeColorPreview = new RelativeLayout(context);
        // The swatch is screenWidth/10 by screenWidth/20, 108 by 54 on a 1080 screen.
        RelativeLayout.LayoutParams themeColorPreviewParam = new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/20);
        themeColorPreview.setLayoutParams(themeColorPreviewParam);
        themeColorPreview.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // This plain colour is replaced a few lines down by the rounded drawable, which is what
        // finally shows.
        themeColorPreview.setBackgroundColor(Color.parseColor("#"+theme_color));
        themeColorContainer.addView(themeColorPreview);

        // Fills with the theme colour and adds a 1-pixel stroke and a 25-pixel corner radius. The
        // same '#' plus hex rule applies to theme_color here.
        GradientDrawable themecolor_border = new GradientDrawable();
        themecolor_border.setShape(GradientDrawable.RECTANGLE);
        themecolor_border.setColor(Color.parseColor("#"+theme_color));
        themecolor_border.setStroke(1, Color.parseColor("#26FFFFFF"));
        themecolor_border.setCornerRadius(25);
        themeColorPreview.setBackgroundDrawable(themecolor_border);

        LinearLayout holderSeperator = new LinearLayout(context);
        // This one LayoutParams object is shared by every later separator, so changing it changes
        // them all. Its width is screenWidth - 6 margins, 918 on a 1080 screen with margin 27.
        LinearLayout.LayoutParams holderLineLayout = new LinearLayout.LayoutParams(Launcher.screenWidth-margin*6, 1);
        holderSeperator.setLayoutParams(holderLineLayout);
        holderSeperator.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        holderSeperator.setGravity(Gravity.CENTER);
        childContainer.addView(holderSeperator);

        LinearLayout wallpaperContainer = new LinearLayout(context);
        LinearLayout.LayoutParams wallpaperRowLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenWidth / 7);
        wallpaperRowLayoutParam.setMargins(margin, 0, margin, 0);
        wallpaperContainer.setLayoutParams(wallpaperRowLayoutParam);
        wallpaperContainer.setGravity(Gravity.CENTER_VERTICAL);
        wallpaperContainer.setOrientation(LinearLayout.HORIZONTAL);

        childContainer.addView(wallpaperContainer);


        // Opens BackGroundWallpaperActivity. The null check lets the panel work when no popup
        // container has been set, and otherwise the popup is hidden.
        wallpaperContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BackGroundWallpaperActivity.class));
                if(PreferenceKeys.popupContainer!=null){
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout wallpaperTextColumn = new LinearLayout(context);
        // Same width as the theme label (702 at 1080) and the full row height, so the title and
        // value stack within the row.
        wallpaperTextColumn.setLayoutParams(new LinearLayout.LayoutParams((contentWidth-margin*6)-Launcher.screenWidth/10, Launcher.screenWidth/7));
        wallpaperTextColumn.setGravity(Gravity.CENTER_VERTICAL);
        wallpaperTextColumn.setOrientation(LinearLayout.VERTICAL);
        wallpaperContainer.addView(wallpaperTextColumn);

        TextView backgroundLabel = new TextView(context);
        // The title gets 3/5 of the row and the value gets 2/5: 92 and 61 pixels for a 154 row,
        // after integer division. Bottom gravity on the title and top gravity on the value make
        // the two lines meet at the split.
        backgroundLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (Launcher.screenWidth/7)*3/5));

        backgroundLabel.setText(context.getResources().getString(R.string.background));

        backgroundLabel.setTextColor(Color.WHITE);

        backgroundLabel.setGravity(Gravity.BOTTOM);

        backgroundLabel.setEllipsize(TextUtils.TruncateAt.END);
        backgroundLabel.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, backgroundLabel,false);
        wallpaperTextColumn.addView(backgroundLabel);

        LinearLayout wallpaperValueRow = new LinearLayout(context);
        wallpaperValueRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7)*2/5));
        wallpaperValueRow.setOrientation(LinearLayout.HORIZONTAL);
        wallpaperTextColumn.addView(wallpaperValueRow);

        wallpaperLabel = new TextView(context);
        LinearLayout.LayoutParams wallpaperRowValueLayoutParam= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wallpaperLabel.setLayoutParams(wallpaperRowValueLayoutParam);
        // The wallpaper string is followed directly by the saved index, with no separator. If
        // nothing is saved, the index shown is 10.
        String wallpaperValue = context.getResources().getString(R.string.wallpaper)+Launcher.prefs.getInt(PreferenceKeys.selectedWallpaperKey, 10);
        wallpaperLabel.setText(wallpaperValue);
        wallpaperLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        wallpaperLabel.setGravity(Gravity.TOP);

        wallpaperLabel.setEllipsize(TextUtils.TruncateAt.END);
        wallpaperLabel.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/30, wallpaperLabel,false);
        wallpaperValueRow.addView(wallpaperLabel);

        LinearLayout wallpaperSeperator = new LinearLayout(context);
        wallpaperSeperator.setLayoutParams(holderLineLayout);
        wallpaperSeperator.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        wallpaperSeperator.setGravity(Gravity.CENTER);
        childContainer.addView(wallpaperSeperator);

        // A RelativeLayout, so its children do not stack. Each one is placed by setX and setY
        // offsets. It starts one row high and grows when statusBarRow is attached.
        RelativeLayout statusBarContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams statusBarContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7));
        statusBarContainerLayoutParams.setMargins(margin, 0, margin, 0);
        statusBarContainer.setLayoutParams(statusBarContainerLayoutParams);
        childContainer.addView(statusBarContainer);


        TextView statusBar = new TextView(context);
        // The width is the label width minus the switch width, 810 - 180 = 630 at 1080, leaving
        // the right side for the switch.
        LinearLayout.LayoutParams statusBarLayoutParams = new LinearLayout.LayoutParams((contentWidth-margin*6)-Launcher.screenWidth/6, (Launcher.screenWidth/7)*3/5);
        statusBar.setLayoutParams(statusBarLayoutParams);


        statusBar.setText(context.getResources().getString(R.string.statusBar));

        statusBar.setTextColor(Color.WHITE);

        statusBar.setGravity(Gravity.BOTTOM);

        statusBar.setEllipsize(TextUtils.TruncateAt.END);
        statusBar.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, statusBar,false);
        statusBarContainer.addView(statusBar);


        TextView statusBarValue = new TextView(context);
        LinearLayout.LayoutParams statusBarValueLayoutParams = new LinearLayout.LayoutParams((contentWidth-margin*6)-Launcher.screenWidth/6, (Launcher.screenWidth/7)*2/5);
        statusBarValue.setLayoutParams(statusBarValueLayoutParams);

        // The key defaults to true. With no saved value, the row reads visible and the switch
        // starts on.
        if (Launcher.prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            statusBarValue.setText(context.getResources().getString(R.string.visible));
        } else {
            statusBarValue.setText(context.getResources().getString(R.string.invisible));
        }
        statusBarValue.setTextColor(Color.parseColor("#66FFFFFF"));

        statusBarValue.setGravity(Gravity.CENTER_VERTICAL);

        statusBarValue.setEllipsize(TextUtils.TruncateAt.END);
        statusBarValue.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/30, statusBarValue,false);
        // Moves the value below the title by the title's height, 92 pixels for a 154 row.
        statusBarValue.setY((Launcher.screenWidth/7)*3/5);
        statusBarContainer.addView(statusBarValue);


        // A second line that holds the status bar colour control. It is offset one row down (154
        // at 1080) and is screenWidth/8 high (135). It is attached only while the bar is marked
        // visible on API 21 and later.
        statusBarRow = new LinearLayout(context);
        RelativeLayout.LayoutParams statusBarRowLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/8));
        statusBarRow.setLayoutParams(statusBarRowLayoutParams);
        statusBarRow.setY(Launcher.screenWidth/7);
        statusBarRow.setGravity(Gravity.CENTER_VERTICAL);
        statusBarRow.setOrientation(LinearLayout.HORIZONTAL);

        // Same left-panel swap as the theme colour row. Only the final string passed to the dialog
        // builder differs.
        statusBarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout leftPanelContainer = (RelativeLayout) PreferenceKeys.leftPanel.getChildAt(0);
                leftPanelContainer.removeAllViews();
                LinearLayout colorDialog = ColorDialogBuilder.createColorDialog(context, Launcher.prefs, Launcher.activity, Launcher.screenWidth, theme_color, "StatusBarDialog");
                leftPanelContainer.addView(colorDialog);
                PreferenceKeys.leftPanel.setVisibility(View.VISIBLE);
            }
        });
        TextView statusBarColorLabel = new TextView(context);
        statusBarColorLabel.setLayoutParams(new LinearLayout.LayoutParams((contentWidth-margin*6)-Launcher.screenWidth/10, ViewGroup.LayoutParams.MATCH_PARENT));

        statusBarColorLabel.setText(context.getResources().getString(R.string.changeStatusbarColor));

        statusBarColorLabel.setTextColor(Color.WHITE);

        statusBarColorLabel.setGravity(Gravity.CENTER_VERTICAL);

        statusBarColorLabel.setEllipsize(TextUtils.TruncateAt.END);
        statusBarColorLabel.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, statusBarColorLabel,false);
        statusBarRow.addView(statusBarColorLabel);


        statusBarColorPreview = new RelativeLayout(context);
        RelativeLayout.LayoutParams statusBarColorPreviewParam = new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/20);
        statusBarColorPreview.setLayoutParams(statusBarColorPreviewParam);
        statusBarColorPreview.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        statusBarRow.addView(statusBarColorPreview);

        GradientDrawable statusBarColourPreview_border = new GradientDrawable();
        statusBarColourPreview_border.setShape(GradientDrawable.RECTANGLE);
        // Filled from Launcher.statusBarColor, which also needs to be hex without '#'. The stroke
        // here is 3 pixels, against 1 on the theme swatch.
        statusBarColourPreview_border.setColor(Color.parseColor("#"+Launcher.statusBarColor));
        statusBarColourPreview_border.setStroke(3, Color.parseColor("#26FFFFFF"));
        statusBarColourPreview_border.setCornerRadius(25);
        statusBarColorPreview.setBackgroundDrawable(statusBarColourPreview_border);

        final Switch statusBarSwitch = new Switch(context);
        LinearLayout.LayoutParams statusBarSwitchLayoutParams = new LinearLayout.LayoutParams(Launcher.screenWidth/6, Launcher.screenWidth/7);
        statusBarSwitch.setLayoutParams(statusBarSwitchLayoutParams);
        // The X offset equals the title width, 630 at 1080, so the 180-wide switch starts where
        // the title ends.
        statusBarSwitch.setX((contentWidth-margin*6)-Launcher.screenWidth/6);
        statusBarSwitch.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // setSwitchMinWidth exists only from API 16. The minimum width is screenWidth/8, 135
            // on a 1080 screen.
            statusBarSwitch.setSwitchMinWidth(Launcher.screenWidth/8);
        }

        statusBarSwitch.setPadding(20, 0, 0, 0);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/24,statusBarSwitch,false);
        statusBarContainer.addView(statusBarSwitch);

        // Initial layout follows the saved flag. The row is attached and the container grows to
        // 154 + 135 = 289 only on API 21 and later. On older versions the container stays one row
        // high.
        if (Launcher.prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            statusBarSwitch.setChecked(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                LinearLayout.LayoutParams statusBarContainerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7+Launcher.screenWidth/8));
                statusBarContainerLayoutParams1.setMargins(margin, 0, margin, 0);
                statusBarContainer.setLayoutParams(statusBarContainerLayoutParams1);
                // The title, value and switch were added first, so statusBarRow becomes child
                // index 3. The off branch of the listener removes index 3.
                statusBarContainer.addView(statusBarRow);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Clearing the tint lists on API 23 and later draws the switch's track and
                    // thumb without tint. Both branches do this.
                    statusBarSwitch.setTrackTintList(null);
                    statusBarSwitch.setThumbTintList(null);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    statusBarSwitch.setTrackTintList(null);
                    statusBarSwitch.setThumbTintList(null);
                }
            }
            // The checked state is set before the listener is attached below, so this initial call
            // writes no preferences.
            statusBarSwitch.setChecked(false);
        }
        // Each toggle writes IS_STATUS_BAR_CHANGED as true, stores the new visibility and updates
        // the value text. On API 21 and later it also attaches or detaches statusBarRow and
        // resizes the container. This listener only records preferences and reshapes the row; it
        // makes no other change.
        statusBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Launcher.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",true).apply();
                    Launcher.prefs.edit().putBoolean("IS_STATUS_BAR_VISIBLE", true).apply();
                    statusBarValue.setText(context.getResources().getString(R.string.visible));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        LinearLayout.LayoutParams statusBarContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7+Launcher.screenWidth/8));
                        statusBarContainer.setLayoutParams(statusBarContainerLayoutParams);
                        statusBarContainerLayoutParams.setMargins(margin, 0, margin, 0);
                        statusBarContainer.addView(statusBarRow);
                    }
                } else if(!isChecked) {
                    Launcher.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",true).apply();
                    Launcher.prefs.edit().putBoolean("IS_STATUS_BAR_VISIBLE", false).apply();
                    statusBarValue.setText(context.getResources().getString(R.string.invisible));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                        // Removes child index 3, which holds statusBarRow only after the on branch
                        // or the initial build attached it. It then shrinks the container back to
                        // one row.
                        statusBarContainer.removeViewAt(3);

                        LinearLayout.LayoutParams statusBarContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7));
                        statusBarContainerLayoutParams.setMargins(margin, 0, margin, 0);
                        statusBarContainer.setLayoutParams(statusBarContainerLayoutParams);
                    }
                }
            }
        });

        // Two separators are added back to back here, so a double rule follows the status bar
        // section.
        LinearLayout wallpaperSeperator2 = new LinearLayout(context);
        wallpaperSeperator2.setLayoutParams(holderLineLayout);
        wallpaperSeperator2.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        wallpaperSeperator2.setGravity(Gravity.CENTER);
        childContainer.addView(wallpaperSeperator2);

        LinearLayout statusBarVisibilitySeperator3 = new LinearLayout(context);
        statusBarVisibilitySeperator3.setLayoutParams(holderLineLayout);
        statusBarVisibilitySeperator3.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        statusBarVisibilitySeperator3.setGravity(Gravity.CENTER);
        childContainer.addView(statusBarVisibilitySeperator3);

        // Unlike the other rows, this one insets its content with padding instead of margins.
        LinearLayout stopAnimationContainer = new LinearLayout(context);
        LinearLayout.LayoutParams stopAnimationContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth / 7));
        stopAnimationContainer.setLayoutParams(stopAnimationContainerLayoutParams);
        stopAnimationContainer.setPadding(margin,0,margin,0);
        stopAnimationContainer.setBackgroundColor(Color.TRANSPARENT);
        stopAnimationContainer.setOrientation(LinearLayout.VERTICAL);
        stopAnimationContainer.setGravity(Gravity.CENTER_VERTICAL);
        childContainer.addView(stopAnimationContainer);

        final TextView stopAnimation = new TextView(context);
        // The title gets 3/5 of the row and is shifted down by margin (27 at 1080).
        RelativeLayout.LayoutParams stopAnimationLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(Launcher.screenWidth/7)*3/5);
        stopAnimationLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        stopAnimation.setLayoutParams(stopAnimationLayoutParams);

        stopAnimation.setMaxLines(1);
        stopAnimation.setEllipsize(TextUtils.TruncateAt.END);

        // The flag defaults to true, so animations count as running unless false has been saved.
        // The title then offers the opposite action.
        if (!Launcher.prefs.getBoolean(PreferenceKeys.animationStatusKey, true))
        {
            stopAnimation.setText(context.getResources().getString(R.string.StartAnimation));
        }
        else
        {
            stopAnimation.setText(context.getResources().getString(R.string.StopAnimation));
        }

        stopAnimation.setY(margin);
        stopAnimation.setTextColor(Color.WHITE);
        stopAnimation.setGravity(Gravity.LEFT);
        stopAnimationContainer.addView(stopAnimation);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, stopAnimation,false);


        // Decides from the stored flag at click time, not from the label. Starting replays the
        // stored animations on HomeFragment.rotatingDial and MusicFragment.discView, and stopping
        // clears them. Both static views must exist when the row is tapped. The row's two labels
        // keep the text set at build time.
        stopAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Launcher.prefs.getBoolean(PreferenceKeys.animationStatusKey, true))
                {
                    HomeFragment.rotatingDial.startAnimation(HomeFragment.rotateAnimation);
                    MusicFragment.discView.startAnimation(MusicFragment.discRotation);
                    Launcher.prefs.edit().putBoolean(PreferenceKeys.animationStatusKey, true).apply();
                    Toast.makeText(context, context.getResources().getString(R.string.Animationstarted), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Launcher.prefs.edit().putBoolean(PreferenceKeys.animationStatusKey, false).apply();
                    HomeFragment.rotatingDial.clearAnimation();
                    MusicFragment.discView.clearAnimation();
                    Toast.makeText(context, context.getResources().getString(R.string.Animationstoped), Toast.LENGTH_SHORT).show();
                }
                if(PreferenceKeys.popupContainer!=null) {
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

        TextView stopAnimationValue = new TextView(context);
        LinearLayout.LayoutParams stopAnimationValueLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7)*2/5);
        stopAnimationValue.setLayoutParams(stopAnimationValueLayoutParams);

        // Shows the current state from the same flag, which also defaults to running.
        if (!Launcher.prefs.getBoolean(PreferenceKeys.animationStatusKey, true))
        {
            stopAnimationValue.setText(context.getResources().getString(R.string.Animationstoped));
        }
        else
        {
            stopAnimationValue.setText(context.getResources().getString(R.string.AnimationRunning));
        }

        stopAnimationValue.setTextColor(Color.parseColor("#66FFFFFF"));

        stopAnimationValue.setGravity(Gravity.CENTER_VERTICAL);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/30, stopAnimationValue,false);
        stopAnimationContainer.addView(stopAnimationValue);


        LinearLayout wallpaperSeperator5 = new LinearLayout(context);
        wallpaperSeperator5.setLayoutParams(holderLineLayout);
        wallpaperSeperator5.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        wallpaperSeperator5.setGravity(Gravity.CENTER);
        childContainer.addView(wallpaperSeperator5);

//        Language
        LinearLayout languageLayout = new LinearLayout(context);
        LinearLayout.LayoutParams languageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth / 7));
        languageLayoutParams.setMargins(margin,0,margin,0);
        languageLayout.setLayoutParams(languageLayoutParams);

        languageLayout.setGravity(Gravity.CENTER_VERTICAL);
        languageLayout.setOrientation(LinearLayout.VERTICAL);
        childContainer.addView(languageLayout);

        // Opens LanguageActivity and hides the popup when one is set.
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LanguageActivity.class));
                if(PreferenceKeys.popupContainer!=null){
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });
        TextView language = new TextView(context);
        LinearLayout.LayoutParams languageLayoutParams1= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7)*3/5);
        language.setLayoutParams(languageLayoutParams1);
        language.setText(context.getResources().getString(R.string.language));
        language.setTextColor(Color.WHITE);
        language.setGravity(Gravity.BOTTOM);

        language.setEllipsize(TextUtils.TruncateAt.END);
        language.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, language,false);
        languageLayout.addView(language);

        languageLabel = new TextView(context);
        LinearLayout.LayoutParams languageLayoutParams2 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (Launcher.screenWidth/7)*2/5);
        languageLabel.setLayoutParams(languageLayoutParams2);
        // Shows the stored LANGUAGE_NAME, or English when none is saved. languageLabel is a static
        // field, so this text can be updated after the build.
        String languageValue = Launcher.prefs.getString("LANGUAGE_NAME","English");
        languageLabel.setText(languageValue);
        languageLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        languageLabel.setGravity(Gravity.CENTER_VERTICAL);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/30, languageLabel,false);
        languageLayout.addView(languageLabel);

        LinearLayout languageSeperator6 = new LinearLayout(context);
        languageSeperator6.setLayoutParams(holderLineLayout);
        languageSeperator6.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        languageSeperator6.setGravity(Gravity.CENTER);
        childContainer.addView(languageSeperator6);

//        More Apps
        TextView morApps = new TextView(context);
        LinearLayout.LayoutParams moreAppLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenWidth / 7);
        moreAppLayout.setMargins(margin,0,margin,0);
        morApps.setLayoutParams(moreAppLayout);


        morApps.setText(context.getResources().getString(R.string.moreApp));

        morApps.setTextColor(Color.WHITE);

        morApps.setGravity(Gravity.CENTER_VERTICAL);

        morApps.setEllipsize(TextUtils.TruncateAt.END);
        morApps.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, morApps,false);
        childContainer.addView(morApps);

        morApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        LinearLayout seperator1 = new LinearLayout(context);
        seperator1.setLayoutParams(holderLineLayout);
        seperator1.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        seperator1.setGravity(Gravity.CENTER);
        childContainer.addView(seperator1);

        // The share row's click builds a plain-text ACTION_SEND with a subject and a message,
        // wraps it in a chooser and starts it through Launcher.appContext rather than the passed
        // context. It then hides the popup.
        TextView shareField = new TextView(context);
        LinearLayout.LayoutParams shareLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenWidth / 7);
        shareLayout.setMargins(margin,0,margin,0);
        shareField.setLayoutParams(shareLayout);


        shareField.setText(context.getResources().getString(R.string.share));

        shareField.setTextColor(Color.WHITE);

        shareField.setGravity(Gravity.CENTER_VERTICAL);

        shareField.setEllipsize(TextUtils.TruncateAt.END);
        shareField.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, shareField,false);
        childContainer.addView(shareField);

        shareField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download this launcher");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Give a new style to your phone https://play.google.com/store/apps/details?id=com.example.visionarylauncher.pro");
                Launcher.appContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
                if(PreferenceKeys.popupContainer!=null){
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout seperator2 = new LinearLayout(context);
        seperator2.setLayoutParams(holderLineLayout);
        seperator2.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        seperator2.setGravity(Gravity.CENTER);
        childContainer.addView(seperator2);

        // Opens the launcher's store listing. Only ActivityNotFoundException is caught here, so no
        // matching app only prints a trace. Other exceptions are not caught.
        TextView rateUS = new TextView(context);
        LinearLayout.LayoutParams rateUSLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenWidth / 7);
        rateUSLayout.setMargins(margin,0,margin,0);
        rateUS.setLayoutParams(rateUSLayout);


        rateUS.setText(context.getResources().getString(R.string.rateUs));

        rateUS.setTextColor(Color.WHITE);

        rateUS.setGravity(Gravity.CENTER_VERTICAL);

        rateUS.setEllipsize(TextUtils.TruncateAt.END);
        rateUS.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, rateUS,false);
        childContainer.addView(rateUS);

        rateUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.visionarylauncher.pro")));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });

        LinearLayout seperator3 = new LinearLayout(context);
        seperator3.setLayoutParams(holderLineLayout);
        seperator3.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        seperator3.setGravity(Gravity.CENTER);
        childContainer.addView(seperator3);


        // The feedback row's click starts an email draft through a chooser.
        TextView feedBack = new TextView(context);
        LinearLayout.LayoutParams giveFeedbackLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenWidth / 7);
        giveFeedbackLayout.setMargins(margin,0,margin,0);
        feedBack.setLayoutParams(giveFeedbackLayout);


        feedBack.setText(context.getResources().getString(R.string.feedback));

        feedBack.setTextColor(Color.WHITE);

        feedBack.setGravity(Gravity.CENTER_VERTICAL);

        feedBack.setEllipsize(TextUtils.TruncateAt.END);
        feedBack.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth/20, feedBack,false);
        childContainer.addView(feedBack);

        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // ACTION_SENDTO with mailto data limits the choice to email apps. The subject
                    // is the feedback string, a colon and the app name, and the body is a prompt
                    // followed by a newline. Any exception prints a trace and shows the
                    // no-default-app toast.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback) + ": " + context.getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.writeYourFeedbackHere)+"\n");
                    i.setData(Uri.parse("mailto: feedback@example.com"));
                    context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.feedback)));

                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.No_default_app_found), Toast.LENGTH_SHORT).show();
                }   }});

        // The caller receives the outer frame. By now the static fields of this class point into
        // this view tree.
        return pannelContainer;
    }
}
