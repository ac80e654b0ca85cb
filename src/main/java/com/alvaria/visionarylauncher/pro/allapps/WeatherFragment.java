/*
 * Builds the weather page entirely in code and returns it from onCreateView. onCreateView creates
 * a full-screen root and then calls four builders in a fixed order: title, control buttons,
 * current-conditions header, five-day forecast. Each builder adds its views to the shared static
 * rootLayout. Every displayed value is read from Launcher.prefs, falling back to a literal or to a
 * WeatherLoader static field when the key is absent, and every size and offset is derived from
 * Launcher.screenWidth and Launcher.screenHeight. The text views, icon and animations are kept in
 * public static fields, and taps open WeatherActivity, refresh through WeatherLoader, or move the
 * launcher pager.
 */
package com.alvaria.visionarylauncher.pro.allapps;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.icons2.CircleFrameView;
import com.alvaria.visionarylauncher.pro.customviews.icons2.ArcRingView;
import com.alvaria.visionarylauncher.pro.customviews.icons2.ChevronFrameView;
import com.alvaria.visionarylauncher.pro.customviews.icons2.BracketFrameView;
import com.alvaria.visionarylauncher.pro.customviews.icons2.ColumnFrameView;
import com.alvaria.visionarylauncher.pro.customviews.icons2.RoundedFrameView;
import com.alvaria.visionarylauncher.pro.customviews.shapes.BracketView;
import com.alvaria.visionarylauncher.pro.customviews.icons.ShapeIconView;
import com.alvaria.visionarylauncher.pro.weatheractivity.WeatherActivity;
import com.alvaria.visionarylauncher.pro.weatheractivity.WeatherLoader;

public class WeatherFragment extends Fragment {
    /**
     * These hold the views created by the most recent onCreateView call. They stay null until that
     * runs, and each later call overwrites them, so with several instances only the last-built
     * page is referenced here.
     */
    public static TextView conditionText,locationText,temperatureText,maxText,minText,day1Name, day1Temp, day2Name, day2Temp, day3Name, day3Temp, day4Name, day4Temp, day5Name, day5Temp;
    public static ImageView refreshIcon;
    /**
     * refreshAnimation is created in addControlButtons and cloudAnimation in
     * addTemperatureDisplay, both during onCreateView.
     */
    public static RotateAnimation refreshAnimation,cloudAnimation;
    /**
     * Holds the Bundle passed to onCreate, which is null when the fragment is created fresh rather
     * than restored.
     */
    Bundle savedState;
    /**
     * Page number taken from the "val" argument in onCreate, or 1 when the fragment has no
     * arguments.
     */
    int pageIndex;
    /**
     * Root of the page, assigned first in onCreateView. Every builder adds to it, and the offline
     * branch of the refresh tap shows its snackbar on it, so it must be set before any builder
     * runs.
     */
    public static BracketView rootLayout;
    /**
     * Stores val in the argument bundle under "val", which onCreate reads back into pageIndex.
     * Passing it as an argument rather than through a constructor lets it survive the framework
     * recreating the fragment.
     */
    public static WeatherFragment newInstance(int val) {
        WeatherFragment pageFragment = new WeatherFragment();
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
    public void onCreate(Bundle state) {
        // Keeps the incoming state before the superclass handles it. It is null on first creation.
        savedState = state;
        super.onCreate(state);
        // For example, newInstance(3) yields pageIndex 3, while a fragment built without arguments
        // falls back to 1.
        pageIndex = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is sized to the full screen in pixels. The builders below add children in call
        // order, and since a parent draws its children in the order they were added, later views
        // paint over earlier ones wherever they overlap.
        rootLayout = new BracketView(Launcher.appContext,Launcher.themeColor);
        RelativeLayout.LayoutParams parentParam=new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight);
        rootLayout.setLayoutParams(parentParam);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        // rootLayout must already be assigned here because each of these four calls adds views to
        // it.
        addTitle();
        addControlButtons();
        addWeatherHeader();
        addForecast();
        return rootLayout;
    }

    private void addWeatherHeader(){
        // Integer arithmetic on the screen size: on a 1080 by 1920 screen, the frame is 1080 - 108
        // = 972 wide and 1920 / 3 = 640 tall.
        int frameWidth=(Launcher.screenWidth-Launcher.screenWidth/10);
        int frameHeight=(Launcher.screenHeight/3);
        // When no weather has been stored yet, the defaults "10°" and "C" are concatenated into
        // "10°C" in addTemperatureDisplay.
        String temperature = Launcher.prefs.getString(PreferenceKeys.weatherTempKey, "10\u00b0");
        String temperatureUnit = Launcher.prefs.getString(PreferenceKeys.weatherDegreeTempKey, "C");

        ChevronFrameView chevronFrameView=new ChevronFrameView(Launcher.appContext,Launcher.themeColor);
        RelativeLayout.LayoutParams chevronParam=new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        chevronParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        chevronFrameView.setLayoutParams(chevronParam);
        // Prefixing "00" as the alpha byte to a six-hex-digit theme color gives a fully
        // transparent fill, so only what the custom view draws itself is visible.
        chevronFrameView.setBackgroundColor(Color.parseColor("#00"+Launcher.themeColor));
        // Moves the frame down from the top by a seventh of the screen height, 274 px on a 1920 px
        // screen, below the title.
        chevronFrameView.setY(Launcher.screenHeight/7);
        rootLayout.addView(chevronFrameView);

        // Configured but never attached to the layout
        ImageView weatherImageView=new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams weatherImageViewParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/5, Launcher.screenWidth/5);
        weatherImageView.setLayoutParams(weatherImageViewParam);
        weatherImageView.setImageResource(R.drawable.cloud_icon);
        weatherImageView.setX(Launcher.screenWidth/6);
        weatherImageView.setY(Launcher.screenHeight/3+Launcher.screenHeight/15);

        // Both sub-builders nest their views inside the chevron frame, reusing frameWidth and
        // frameHeight so that their sizes scale with it.
        addTemperatureDisplay(frameWidth,frameHeight,temperature,temperatureUnit,chevronFrameView);
        addConditionDetails(frameWidth,frameHeight,chevronFrameView);


    }

    /**
     * Places a circle a third of the frame width square near the frame's top-left corner. With
     * frameWidth 972 and frameHeight 640, that is a 324 px side at x = 19 and y = 16.
     */
    private void addTemperatureDisplay(int frameWidth,int frameHeight,String temperature,String temperatureUnit,ChevronFrameView frame){

        CircleFrameView circleFrame=new CircleFrameView(Launcher.appContext,Launcher.themeColor);
        circleFrame.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth/3, frameWidth/3));
        circleFrame.setBackgroundColor(Color.parseColor("#00"+Launcher.themeColor));
        circleFrame.setX(frameWidth/50);
        circleFrame.setY(frameHeight/40);
        frame.addView(circleFrame);

        // The assignment replaces the static temperatureText, so the field points to this page's
        // view from now on.
        temperatureText=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams temperatureTextParam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        temperatureText.setLayoutParams(temperatureTextParam);
        temperatureText.setTextColor(Color.WHITE);
        temperatureText.setText(temperature+temperatureUnit);
        // Font size scales with the frame: 972 / 15 = 64 for the example frame.
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/15, temperatureText, false);
        circleFrame.addView(temperatureText);
        // Tapping the temperature opens WeatherActivity, started from the launcher's stored
        // application context.
        temperatureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Launcher.appContext.startActivity(new Intent(Launcher.appContext, WeatherActivity.class));
            }
        });

        // The ring is the same size as the circle and is centred in it. Because it is added after
        // the text, it is drawn above the temperature.
        ArcRingView arcRingView=new ArcRingView(Launcher.appContext,Launcher.themeColor);
        RelativeLayout.LayoutParams arcParam=new RelativeLayout.LayoutParams(frameWidth/3, frameWidth/3);
        arcParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcRingView.setLayoutParams(arcParam);
        arcRingView.setBackgroundColor(Color.parseColor("#00"+Launcher.themeColor));
        circleFrame.addView(arcRingView);

        // The pivot is given in absolute pixels as half the ring's side, so the ring turns about
        // its own centre: 324 / 2 = 162 in the example. The linear interpolator and infinite
        // repeat make one steady full turn every 30 seconds.
        cloudAnimation = new RotateAnimation(0f, 360f, (frameWidth/3)/2, (frameWidth/3)/2);
        cloudAnimation.setInterpolator(new LinearInterpolator());
        cloudAnimation.setRepeatCount(Animation.INFINITE);
        cloudAnimation.setDuration(30000);

        arcRingView.startAnimation(cloudAnimation);

        // An absent preference counts as enabled. When it is false, clearAnimation removes the
        // animation started just above, leaving the ring still.
        if(Launcher.prefs.getBoolean(PreferenceKeys.animationStatusKey, true)){
            arcRingView.startAnimation(cloudAnimation);
        }else {
            arcRingView.clearAnimation();
        }

    }

    /**
     * Fills a box in the chevron frame's bottom-right corner with condition, location, and today's
     * low and high. The box is half the frame width and three quarters of its height, for example
     * 486 by 480 when the frame is 972 by 640.
     */
    private void addConditionDetails(int frameWidth,int frameHeight,ChevronFrameView frame){
        String condition = Launcher.prefs.getString(PreferenceKeys.weatherConditionKey, "mostly cloudy");
        String location = Launcher.prefs.getString(PreferenceKeys.weatherLocationKey, "New York, ny, United states");
        // If today's low or high has never been stored, the current values of
        // WeatherLoader.minTemp and WeatherLoader.maxTemp are shown instead.
        String min = Launcher.prefs.getString(PreferenceKeys.presentDayMinTempKey,WeatherLoader.minTemp);
        String max = Launcher.prefs.getString(PreferenceKeys.presentDayMaxTempKey,WeatherLoader.maxTemp);



        int boxWidth=frameWidth/2;
        int boxHeight=frameHeight-frameHeight/4;

        BracketFrameView bracketFrameView=new BracketFrameView(Launcher.appContext,Launcher.themeColor);
        RelativeLayout.LayoutParams brackerViewParam=new RelativeLayout.LayoutParams(boxWidth, boxHeight);
        brackerViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        brackerViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bracketFrameView.setLayoutParams(brackerViewParam);
        bracketFrameView.setBackgroundColor(Color.parseColor("#00"+Launcher.themeColor));
        frame.addView(bracketFrameView);
        // The whole details box is tappable and opens WeatherActivity, the same target as the
        // temperature text.
        bracketFrameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Launcher.appContext.startActivity(new Intent(Launcher.appContext, WeatherActivity.class));
            }
        });

        conditionText=new TextView (Launcher.appContext);
        // The text is a fifteenth narrower than the box so it clears the bracket edges: 486 - 32 =
        // 454 px. It allows up to two lines and ends with an ellipsis when the text is longer.
        RelativeLayout.LayoutParams conditionTextParam=new RelativeLayout.LayoutParams(boxWidth-boxWidth/15, ViewGroup.LayoutParams.WRAP_CONTENT);
        conditionTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        conditionText.setLayoutParams(conditionTextParam);
        conditionText.setTextColor(Color.WHITE);
        conditionText.setBackgroundColor(Color.TRANSPARENT);
        conditionText.setMaxLines(2);
        conditionText.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,boxWidth/10, conditionText, false);
        conditionText.setText(condition);
        conditionText.setGravity(Gravity.CENTER);
        // The condition sits just below the box's top edge (480 / 25 = 19 px). The location is
        // placed halfway down (480 - 240 = 240 px) and limited to a single line.
        conditionText.setY(boxHeight/25);
        bracketFrameView.addView(conditionText);

        locationText=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams locationTextParam=new RelativeLayout.LayoutParams(boxWidth-boxWidth/15, ViewGroup.LayoutParams.WRAP_CONTENT);
        locationTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        locationText.setLayoutParams(locationTextParam);
        locationText.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,boxWidth/12, locationText, false);
        locationText.setText(location);
        locationText.setMaxLines(1);
        locationText.setEllipsize(TextUtils.TruncateAt.END);
        locationText.setBackgroundColor(Color.TRANSPARENT);
        locationText.setGravity(Gravity.CENTER);
        locationText.setY((boxHeight-boxHeight/2));
        bracketFrameView.addView(locationText);

        minText=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams minTextParam=new RelativeLayout.LayoutParams(boxWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The low and high labels are each a third of the box wide. Both are aligned to the bottom
        // and then lifted by a twelfth of the box height (40 px), so they sit above the bracket's
        // lower edge.
        minTextParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        minText.setLayoutParams(minTextParam);
        // The visible text is the localized label followed directly by the stored value, with no
        // separator added here.
        minText.setText(Launcher.appContext.getResources().getString(R.string.min)+min);
        minText.setTextColor(Color.WHITE);
        minText.setBackgroundColor(Color.TRANSPARENT);
        // Inset from the left by a twentieth of the box width, 24 px for a 486 px box, matching
        // the right inset used for maxText.
        minText.setX(boxWidth/20);
        minText.setY(-boxHeight/12);
        minText.setMaxLines(1);
        minText.setEllipsize(TextUtils.TruncateAt.END);
        minText.setGravity(Gravity.CENTER);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,boxWidth/15, minText, false);
        bracketFrameView.addView(minText);



        maxText=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams maxTextParam=new RelativeLayout.LayoutParams(boxWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT);
        maxTextParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        maxText.setLayoutParams(maxTextParam);
        maxText.setText(Launcher.appContext.getResources().getString(R.string.max)+max);
        maxText.setBackgroundColor(Color.TRANSPARENT);
        maxText.setTextColor(Color.WHITE);
        // Mirrors minText's inset from the right edge: 486 - 162 - 24 = 300, so the label spans up
        // to 462, which is 24 px from the right side.
        maxText.setX(boxWidth-(boxWidth/3)-(boxWidth)/20);
        maxText.setY(-boxHeight/12);
        maxText.setMaxLines(1);
        maxText.setEllipsize(TextUtils.TruncateAt.END);
        maxText.setGravity(Gravity.CENTER);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,boxWidth/15, maxText, false);
        bracketFrameView.addView(maxText);
    }

    /**
     * Adds a single-line title, a third of the screen wide, centred horizontally and 1920 / 45 =
     * 42 px from the top. Longer translations are ellipsized.
     */
    private void addTitle(){
        TextView title=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams titleParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(titleParam);
        title.setY(Launcher.screenHeight/45);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.TRANSPARENT);
        title.setTextColor(Color.WHITE);
        title.setText(Launcher.appContext.getResources().getString(R.string.weather));
        LauncherHelper.setTextStyleRegular(Launcher.appContext,Launcher.screenWidth/15, title, false);
        rootLayout.addView(title);
    }

    /**
     * Adds three circular buttons, each a seventh of the screen width square (154 px on a 1080 px
     * screen). Refresh sits bottom-left, settings bottom-right and music top-right, and each
     * button holds a centred icon.
     */
    private void addControlButtons(){

        ShapeIconView refreshFrame=new ShapeIconView(Launcher.appContext,Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams refreshFrameParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/7,Launcher.screenWidth/7);
        refreshFrame.setLayoutParams(refreshFrameParam);
        refreshFrame.setX(Launcher.screenWidth/10);
        // Bottom placement: screen height minus the button size minus a 25th of the height, 1920 -
        // 154 - 76 = 1690 px. The settings button below uses the same y.
        refreshFrame.setY(Launcher.screenHeight-Launcher.screenWidth/7-Launcher.screenHeight/25);
        refreshFrame.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(refreshFrame);

        // Runs from 360 to 0 degrees, so the spin is counter-clockwise, one turn every 300 ms,
        // repeating without end. The pivot, half of screenWidth / 8 (67 px on a 1080 px screen),
        // is the centre of refreshIcon, which is created at that size further down.
        refreshAnimation = new RotateAnimation(360f, 0f, (Launcher.screenWidth/8)/2, (Launcher.screenWidth/8)/2);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setDuration(300);

        // The listener reads refreshIcon when clicked, not when registered. The field is assigned
        // later in this method, before any click can arrive.
        refreshFrame.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // When connected, the icon starts spinning, WeatherLoader.refreshWeather is called
                // with the shared preferences, and the success toast is shown as soon as that call
                // returns. This class never cancels the spin. The animation can be reached through
                // the public static field.
                if(LauncherHelper.isNetworkConnected(Launcher.appContext)) {
                    refreshIcon.startAnimation(refreshAnimation);
                    WeatherLoader.refreshWeather(Launcher.appContext,Launcher.prefs);
                   Toast.makeText(Launcher.appContext,Launcher.appContext.getResources().getString(R.string.weatherRefeshSuccess),Toast.LENGTH_SHORT).show();
                }else {
                    String message = Launcher.appContext.getResources().getString(R.string.connectToInternet);
                    // From API 22 onward the no-connection message is shown as a snackbar attached
                    // to rootLayout. Older versions fall back to a short toast with the same text.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){
                        LauncherHelper.showSnackbar(rootLayout,message,0);
                    }else{
                        Toast.makeText(Launcher.appContext,message,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        refreshIcon=new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams refreshIconParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/8, Launcher.screenWidth/8);
        refreshIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        refreshIcon.setLayoutParams(refreshIconParam);
        refreshIcon.setImageResource(R.drawable.refresh);
        // Padding of Launcher.unitSize on every side shrinks the drawable inside its square, so
        // the icon does not touch the circle outline.
        refreshIcon.setPadding(Launcher.unitSize,Launcher.unitSize,Launcher.unitSize,Launcher.unitSize);
        refreshIcon.setBackgroundColor(Color.TRANSPARENT);
        refreshFrame.addView(refreshIcon );


        ShapeIconView settingsFrame=new ShapeIconView(Launcher.appContext,Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams settingsFrameParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/7,Launcher.screenWidth/7);
        settingsFrame.setLayoutParams(settingsFrameParam);
        // Mirrors the refresh button across the screen: 1080 - 154 - 108 = 818 px from the left,
        // leaving the same 108 px margin on the right.
        settingsFrame.setX(Launcher.screenWidth-Launcher.screenWidth/7-Launcher.screenWidth/10);
        settingsFrame.setY(Launcher.screenHeight-Launcher.screenWidth/7-Launcher.screenHeight/25);
        settingsFrame.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(settingsFrame);

        // Settings opens the same WeatherActivity that the weather panels open.
        settingsFrame.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Launcher.appContext.startActivity(new Intent(Launcher.appContext, WeatherActivity.class));
            }
        });


        // The settings icon is screenWidth / 10 square (108 px), which is smaller than the refresh
        // icon's screenWidth / 8.
        ImageView settingsIcon=new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams settingsIconParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/10);
        settingsIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        settingsIcon.setLayoutParams(settingsIconParam);
        settingsIcon.setImageResource(R.drawable.settings);
        settingsIcon.setPadding(Launcher.unitSize,Launcher.unitSize,Launcher.unitSize,Launcher.unitSize);
        settingsIcon.setBackgroundColor(Color.TRANSPARENT);
        settingsFrame.addView(settingsIcon );

        ShapeIconView musicFrame=new ShapeIconView(Launcher.appContext,Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams musicFrameParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/7,Launcher.screenWidth/7);
        musicFrame.setLayoutParams(musicFrameParam);
        musicFrame.setX(Launcher.screenWidth-Launcher.screenWidth/7-Launcher.screenWidth/10);
        // Same x as the settings button, but placed a 25th of the screen height from the top, so
        // it sits in the top-right corner beside the title.
        musicFrame.setY(Launcher.screenHeight/25);
        musicFrame.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(musicFrame);

        musicFrame.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Switches the launcher's pager to item index 1.
                Launcher.pager.setCurrentItem(1);
            }
        });


        ImageView musicIcon=new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams musicIconParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/10);
        musicIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        musicIcon.setLayoutParams(musicIconParam);
        musicIcon.setImageResource(R.drawable.music_node);
        musicIcon.setPadding(Launcher.unitSize,Launcher.unitSize,Launcher.unitSize,Launcher.unitSize);
        musicIcon.setBackgroundColor(Color.TRANSPARENT);
        musicFrame.addView(musicIcon );

    }

    /**
     * Adds a forecast panel five sixths of the screen wide and a fifth of its height (900 by 384
     * on a 1080 by 1920 screen). It is centred in the root and then shifted down by a quarter of
     * the screen height (480 px), below the header.
     */
    private void addForecast(){
        int frameWidth=(Launcher.screenWidth-Launcher.screenWidth/6);
        int frameHeight=(Launcher.screenHeight/5);

        ColumnFrameView forecastFrameView=new ColumnFrameView(Launcher.appContext,Launcher.themeColor);
        RelativeLayout.LayoutParams forecastFrameParam=new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        forecastFrameView.setLayoutParams(forecastFrameParam);
        // The rule is added after setLayoutParams but still applies, because the view holds this
        // same params object and reads its rules at layout time.
        forecastFrameParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        forecastFrameView.setBackgroundColor(Color.parseColor("#00"+Launcher.themeColor));
        forecastFrameView.setY(Launcher.screenHeight/4);
        rootLayout.addView(forecastFrameView);

        // Tapping anywhere on the forecast panel that no child consumes opens WeatherActivity.
        forecastFrameView.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
               Launcher.appContext.startActivity(new Intent(Launcher.appContext, WeatherActivity.class));
            }
        });

        TextView forecastTitle=new TextView(Launcher.appContext);
        // The title strip is 900 - 45 = 855 px wide and 384 / 7 - 384 / 50 = 54 - 7 = 47 px tall,
        // starting 7 px below the panel top.
        RelativeLayout.LayoutParams forecastTitleParam=new RelativeLayout.LayoutParams(frameWidth-frameWidth/20, frameHeight/7-frameHeight/50);
        forecastTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        forecastTitle.setLayoutParams(forecastTitleParam);
        forecastTitle.setText(Launcher.appContext.getResources().getString(R.string.weatherforecast));
        forecastTitle.setTextColor(Color.WHITE);
        forecastTitle.setMaxLines(1);
        forecastTitle.setY(frameHeight/50);
        forecastTitle.setGravity(Gravity.CENTER);
        forecastTitle.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/30, forecastTitle, false);
        forecastFrameView.addView(forecastTitle);

        // The five cells are each 225 by 128 px in the example and alternate between an upper row
        // and a lower row. Days 1, 3 and 5 sit 96 px from the top at the left, centre and right.
        // Days 2 and 4 hang from the bottom between them.
        addForecastDay1(frameWidth,frameHeight,forecastFrameView);
        addForecastDay2(frameWidth,frameHeight,forecastFrameView);
        addForecastDay3(frameWidth,frameHeight,forecastFrameView);
        addForecastDay4(frameWidth,frameHeight,forecastFrameView);
        addForecastDay5(frameWidth,frameHeight,forecastFrameView);

    }

    /**
     * Builds the first forecast cell: a RoundedFrameView against the panel's left edge, inset by
     * frameWidth / 35 (25 px) and lowered by a quarter of the panel height (96 px), giving the
     * upper-row span 96 to 224.
     */
    private void addForecastDay1(int frameWidth,int frameHeight,ColumnFrameView forecastFrameView){
        // Missing day name or range falls back to the current values of WeatherLoader's matching
        // static fields.
        String average1 = Launcher.prefs.getString(PreferenceKeys.dayOneTempKey,WeatherLoader.forecastRange1);
        String day1 = Launcher.prefs.getString(PreferenceKeys.dayOneKey,WeatherLoader.forecastDay1);



        int width=frameWidth/4;
        int height=frameHeight/3;



        RoundedFrameView roundedFrameView=new RoundedFrameView(Launcher.appContext,Launcher.themeColor);
        RelativeLayout.LayoutParams roundedFrameViewParam=new RelativeLayout.LayoutParams(width, height);
        roundedFrameViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        roundedFrameView.setLayoutParams(roundedFrameViewParam);
        roundedFrameView.setBackgroundColor(Color.TRANSPARENT);
        roundedFrameView.setX(frameWidth/35);
        roundedFrameView.setY(frameHeight/4);
        forecastFrameView.addView(roundedFrameView);

        // The GradientDrawable replaces the background color set just above. It gives a black fill
        // with an opaque theme-colored border. The border is unitSize / 5 px by integer division,
        // so a unitSize of 10 gives 2 px and any unitSize below 5 gives a width of 0.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.BLACK);
        gd.setStroke(Launcher.unitSize/5, Color.parseColor("#"+Launcher.themeColor));
        gd.setCornerRadius(1);
        roundedFrameView.setBackgroundDrawable(gd);

        day1Name=new TextView(Launcher.appContext);
        // Both texts are the cell width minus a twentieth of the panel width (225 - 45 = 180 px)
        // and centred. The name is pinned to the cell's top and the range to its bottom.
        RelativeLayout.LayoutParams day1NameParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day1NameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day1Name.setLayoutParams(day1NameParam);
        day1Name.setText(day1);
        day1Name.setTextColor(Color.WHITE);
        day1Name.setMaxLines(1);
        day1Name.setGravity(Gravity.CENTER);
        day1Name.setEllipsize(TextUtils.TruncateAt.END);
        // Day texts use frameWidth / 22, 40 for a 900 px panel, the same size in all five cells.
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day1Name, false);
        roundedFrameView.addView(day1Name);

        day1Temp=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day1TempParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day1TempParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day1TempParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        day1Temp.setLayoutParams(day1TempParam);
        day1Temp.setText(average1);
        day1Temp.setTextColor(Color.WHITE);
        day1Temp.setMaxLines(1);
        day1Temp.setGravity(Gravity.CENTER);
        day1Temp.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day1Temp, false);
        roundedFrameView.addView(day1Temp);

    }

    /**
     * Second cell, in the lower row: it hangs from the panel bottom, sits frameWidth / 5 (180 px)
     * from the left and is lifted by frameHeight / 20 (19 px). With a 384 px panel its top is at
     * 384 - 128 - 19 = 237, below day 1's bottom at 224.
     */
    private void addForecastDay2(int frameWidth,int frameHeight,ColumnFrameView forecastFrameView){
        // Same fallback as day 1, using the day-two preference keys and WeatherLoader's second
        // forecast fields.
        String average2 = Launcher.prefs.getString(PreferenceKeys.dayTwoTempKey,WeatherLoader.forecastRange2);
        String day2 = Launcher.prefs.getString(PreferenceKeys.dayTwoKey,WeatherLoader.forecastDay2);


        int width=frameWidth/4;
        int height=frameHeight/3;

        RelativeLayout roundedFrameView=new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams roundedFrameViewParam=new RelativeLayout.LayoutParams(width, height);
        roundedFrameViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        roundedFrameView.setLayoutParams(roundedFrameViewParam);
        // The dark gray is replaced a few lines later when the GradientDrawable is set as the
        // background.
        roundedFrameView.setBackgroundColor(Color.DKGRAY);
        roundedFrameView.setX(frameWidth/5);
        roundedFrameView.setY(-frameHeight/20);
        forecastFrameView.addView(roundedFrameView);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.BLACK);
        gd.setStroke(Launcher.unitSize/5, Color.parseColor("#"+Launcher.themeColor));
        gd.setCornerRadius(1);
        roundedFrameView.setBackgroundDrawable(gd);

        // Same layout as day 1: name centred at the top and range centred at the bottom, both 180
        // px wide in the example.
        day2Name=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day2NameParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day2NameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day2Name.setLayoutParams(day2NameParam);
        day2Name.setText(day2);
        day2Name.setTextColor(Color.WHITE);
        day2Name.setMaxLines(1);
        day2Name.setGravity(Gravity.CENTER);
        day2Name.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day2Name, false);
        roundedFrameView.addView(day2Name);

        day2Temp=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day2TempParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day2TempParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day2TempParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        day2Temp.setLayoutParams(day2TempParam);
        day2Temp.setText(average2);
        day2Temp.setTextColor(Color.WHITE);
        day2Temp.setMaxLines(1);
        day2Temp.setGravity(Gravity.CENTER);
        day2Temp.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day2Temp, false);
        roundedFrameView.addView(day2Temp);
    }

    /**
     * Third cell, centred horizontally in the upper row: left edge at (900 - 225) / 2 = 337 and
     * top at 96, the same height as days 1 and 5.
     */
    private void addForecastDay3(int frameWidth,int frameHeight,ColumnFrameView forecastFrameView){
        // Reads the day-three keys, with WeatherLoader's third forecast fields as the fallback.
        String average3 = Launcher.prefs.getString(PreferenceKeys.dayThreeTempKey,WeatherLoader.forecastRange3);
        String day3 = Launcher.prefs.getString(PreferenceKeys.dayThreeKey,WeatherLoader.forecastDay3);


        int width=frameWidth/4;
        int height=frameHeight/3;

        RelativeLayout roundedFrameView=new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams roundedFrameViewParam=new RelativeLayout.LayoutParams(width, height);
        roundedFrameViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        roundedFrameView.setLayoutParams(roundedFrameViewParam);
        roundedFrameView.setBackgroundColor(Color.DKGRAY);
        roundedFrameView.setY(frameHeight/4);
        forecastFrameView.addView(roundedFrameView);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.BLACK);
        gd.setStroke(Launcher.unitSize/5, Color.parseColor("#"+Launcher.themeColor));
        gd.setCornerRadius(1);
        roundedFrameView.setBackgroundDrawable(gd);

        // The name and range views are stored in the static day3Name and day3Temp fields, which
        // this call overwrites.
        day3Name=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day3NameParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day3NameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day3Name.setLayoutParams(day3NameParam);
        day3Name.setText(day3);
        day3Name.setTextColor(Color.WHITE);
        day3Name.setMaxLines(1);
        day3Name.setGravity(Gravity.CENTER);
        day3Name.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day3Name, false);
        roundedFrameView.addView(day3Name);

        day3Temp=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day3TempParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day3TempParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day3TempParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        day3Temp.setLayoutParams(day3TempParam);
        day3Temp.setText(average3);
        day3Temp.setTextColor(Color.WHITE);
        day3Temp.setMaxLines(1);
        day3Temp.setGravity(Gravity.CENTER);
        day3Temp.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day3Temp, false);
        roundedFrameView.addView(day3Temp);
    }

    /**
     * Fourth cell, in the lower row: aligned to the bottom-right, then moved left by frameWidth /
     * 5. The right edge starts at 900, giving a left edge of 675 - 180 = 495 that mirrors day 2's
     * 180 px offset from the other side.
     */
    private void addForecastDay4(int frameWidth,int frameHeight,ColumnFrameView forecastFrameView){
        String average4 = Launcher.prefs.getString(PreferenceKeys.dayFourTempKey,WeatherLoader.forecastRange4);
        String day4 = Launcher.prefs.getString(PreferenceKeys.dayFourKey,WeatherLoader.forecastDay4);


        int width=frameWidth/4;
        int height=frameHeight/3;

        RelativeLayout roundedFrameView=new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams roundedFrameViewParam=new RelativeLayout.LayoutParams(width, height);
        roundedFrameViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        roundedFrameViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        roundedFrameView.setLayoutParams(roundedFrameViewParam);
        roundedFrameView.setBackgroundColor(Color.DKGRAY);
        roundedFrameView.setX(-frameWidth/5);
        // The same 19 px lift as day 2 keeps both lower cells on one line.
        roundedFrameView.setY(-frameHeight/20);
        forecastFrameView.addView(roundedFrameView);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.BLACK);
        gd.setStroke(Launcher.unitSize/5, Color.parseColor("#"+Launcher.themeColor));
        gd.setCornerRadius(1);
        roundedFrameView.setBackgroundDrawable(gd);

        // Uses the same text sizing and placement rules as the other cells, so any change to them
        // needs to be repeated in all five methods.
        day4Name=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day4NameParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day4NameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day4Name.setLayoutParams(day4NameParam);
        day4Name.setText(day4);
        day4Name.setTextColor(Color.WHITE);
        day4Name.setMaxLines(1);
        day4Name.setGravity(Gravity.CENTER);
        day4Name.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day4Name, false);
        roundedFrameView.addView(day4Name);

        day4Temp=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day4TempParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day4TempParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day4TempParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        day4Temp.setLayoutParams(day4TempParam);
        day4Temp.setText(average4);
        day4Temp.setTextColor(Color.WHITE);
        day4Temp.setMaxLines(1);
        day4Temp.setGravity(Gravity.CENTER);
        day4Temp.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day4Temp, false);
        roundedFrameView.addView(day4Temp);
    }

    /**
     * Fifth cell, mirroring day 1: aligned to the right edge and pulled in by frameWidth / 35, so
     * it spans 650 to 875 in the example, at the same 96 px height as days 1 and 3.
     */
    private void addForecastDay5(int frameWidth,int frameHeight,ColumnFrameView forecastFrameView){
        // Reads the day-five keys, with WeatherLoader's fifth forecast fields as the fallback.
        String average5 = Launcher.prefs.getString(PreferenceKeys.dayFiveTempKey,WeatherLoader.forecastRange5);
        String day5 = Launcher.prefs.getString(PreferenceKeys.dayFiveKey,WeatherLoader.forecastDay5);

        int width=frameWidth/4;
        int height=frameHeight/3;

        RelativeLayout roundedFrameView=new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams roundedFrameViewParam=new RelativeLayout.LayoutParams(width, height);
        roundedFrameViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        roundedFrameView.setLayoutParams(roundedFrameViewParam);
        roundedFrameView.setBackgroundColor(Color.DKGRAY);
        roundedFrameView.setX(-frameWidth/35);
        roundedFrameView.setY(frameHeight/4);
        forecastFrameView.addView(roundedFrameView);

        // The border and fill match the other four cells, so every cell shows the same black box
        // with a theme-colored outline.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.BLACK);
        gd.setStroke(Launcher.unitSize/5, Color.parseColor("#"+Launcher.themeColor));
        gd.setCornerRadius(1);
        roundedFrameView.setBackgroundDrawable(gd);

        day5Name=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day5NameParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day5NameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day5Name.setLayoutParams(day5NameParam);
        day5Name.setText(day5);
        day5Name.setTextColor(Color.WHITE);
        day5Name.setMaxLines(1);
        day5Name.setGravity(Gravity.CENTER);
        day5Name.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day5Name, false);
        roundedFrameView.addView(day5Name);

        // The range text is pinned to the cell's bottom, as in the other cells. It is a single
        // line with an ellipsis when a long range does not fit the 180 px width.
        day5Temp=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams day5TempParam=new RelativeLayout.LayoutParams(width-frameWidth/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        day5TempParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        day5TempParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        day5Temp.setLayoutParams(day5TempParam);
        day5Temp.setText(average5);
        day5Temp.setTextColor(Color.WHITE);
        day5Temp.setMaxLines(1);
        day5Temp.setGravity(Gravity.CENTER);
        day5Temp.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,frameWidth/22, day5Temp, false);
        roundedFrameView.addView(day5Temp);
    }
}
