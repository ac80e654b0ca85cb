/*
 * Builds the weather screen entirely in code, from cached weather text and theme settings kept in
 * SharedPreferences. Every view is sized and placed from the screen's pixel width and height. The
 * bottom panel holds three tappable sections. Refresh calls WeatherLoader and stamps the time.
 * Change city and change unit each fill the overlay panel held in PreferenceKeys.leftPanel with a
 * view from CityChangeLayout or UnitChangeLayout, and the back key hides that panel before it
 * closes the screen. CityLookupTask turns typed place text into a "city, region, country" string
 * over HTTP and shows the result or a failure in CityChangeLayout's static views.
 */
package com.alvaria.visionarylauncher.pro.weatheractivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.LauncherHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Full-screen weather screen. The views and state it builds are kept in static fields so
 * CityLookupTask, the refresh handler and the city and unit panels can reach them without a
 * reference to this instance. Each onCreate overwrites them, so they always point at the most
 * recently created instance.
 */
public class WeatherActivity extends AppCompatActivity
{
    public static Activity activity;
    public static Context context;
    /**
     * Six hex digits with no '#', default "00FF00". The code prefixes "#" for text colours and
     * "#80" for dividers, so "#80" + "00FF00" gives "#8000FF00", the same colour at alpha 0x80
     * (about half opacity).
     */
    public static String themeColor;
    static SharedPreferences preferences;
    public static TextView temperatureText,locationText, conditionText,rangeText;
    /**
     * Written by CityLookupTask.doInBackground on a worker thread, and also returned from it.
     */
    public static String cityName;
    /**
     * Created in CityLookupTask.onPreExecute and dismissed in onPostExecute, so it is null until
     * the first lookup starts.
     */
    static ProgressDialog progressDialog;
    public static LinearLayout refreshRow, cityRow, unitRow, locationRow;
    public static TextView lastRefreshLabel, lastRefreshText, tempUnitText,cityText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather);
        // Set before initDialog and before any listener is attached, because the listeners and
        // CityLookupTask read these statics rather than this instance.
        context = this;
        activity = this;

        //retrieve screen width
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight;
        // One fortieth of the width, used four times as the horizontal inset of each section. On a
        // 1080 px wide screen, margin is 27 and sections are 1080 - 108 = 972 px wide.
        int margin = screenWidth / 40;
        preferences = getSharedPreferences("com.alvaria.visionarylauncher.pro", Context.MODE_PRIVATE);

        //panel initialization
        initDialog();


        themeColor = preferences.getString("THEME_COLOR","00FF00");
        String statusBarColor = preferences.getString("STATUS_BAR_COLOR","000000");

        // With the status bar hidden, the window goes fullscreen and the full display height is
        // used. Otherwise the status bar height is subtracted, so every height-based position
        // below fits the visible area.
        if (!preferences.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenHeight = getResources().getDisplayMetrics().heightPixels ;
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            screenHeight = getResources().getDisplayMetrics().heightPixels - LauncherHelper.getStatusBarHeight(context);
            // Window.setStatusBarColor exists only from API 21. Older devices keep the system
            // colour.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(Color.parseColor("#"+statusBarColor));
            }
        }

        // Children are added with no RelativeLayout rules, so each one sits at the top and setY
        // below places it vertically.
        final RelativeLayout backgroundLayout = findViewById(R.id.weatherBackground);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundLayout.setLayoutParams(backgroundLayoutParams);

        //location
        locationRow = new LinearLayout(context);
        // The row height, screenWidth/14, is also the icon's side and the height of the condition
        // and range lines. For example, 1080/14 = 77 px.
        LinearLayout.LayoutParams locationRowParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth/14);
        locationRow.setLayoutParams(locationRowParams);
        locationRow.setGravity(Gravity.CENTER);
        locationRow.setOrientation(LinearLayout.HORIZONTAL);
        locationRow.setY(margin*3);
        backgroundLayout.addView(locationRow);

        ImageView locationImage = new ImageView(context);
        RelativeLayout.LayoutParams locationImageParams = new RelativeLayout.LayoutParams(screenWidth/14,screenWidth/14);
        locationImage.setLayoutParams(locationImageParams);
        locationImage.setImageResource(R.drawable.location);
        locationRow.addView(locationImage);

        // The same stored location fills both the header and the city row's value further down.
        String location = preferences.getString(PreferenceKeys.weatherLocationCopyKey,"New York, NY, United States");
        locationText = new TextView(context);
        LinearLayout.LayoutParams locationTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        locationText.setLayoutParams(locationTextParams);
        locationText.setGravity(Gravity.CENTER);
        locationText.setText(location);
        locationText.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(context,screenWidth/22, locationText, false);
        locationRow.addView(locationText);

        //temperature
        String temperature = preferences.getString(PreferenceKeys.weatherTempKey,"22°");
        String degreeUnit = preferences.getString(PreferenceKeys.weatherDegreeTempKey,"C");
        String temperatureWithUnit = temperature+degreeUnit;
        temperatureText= new TextView(context);
        RelativeLayout.LayoutParams temperatureTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenHeight/5);
        temperatureText.setLayoutParams(temperatureTextParams);
        temperatureText.setText(temperatureWithUnit);
        temperatureText.setGravity(Gravity.CENTER);
        temperatureText.setTextColor(Color.parseColor("#"+themeColor));
        // The temperature block starts at one sixth of the height and is one fifth tall. The
        // condition line starts where it ends and the range line one row lower. With a height of
        // 1800 and a width of 1080, that is 300, then 300 + 360 = 660, then 660 + 77 = 737.
        temperatureText.setY(screenHeight/6);
        LauncherHelper.setTextStyleRegular(context, screenWidth/4, temperatureText, false);
        backgroundLayout.addView(temperatureText);

        //condition
        String condition = preferences.getString(PreferenceKeys.weatherConditionKey,"Clear");
        conditionText = new TextView(context);
        LinearLayout.LayoutParams conditionTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenWidth/14);
        conditionText.setLayoutParams(conditionTextParams);
        conditionText.setText(condition);
        conditionText.setGravity(Gravity.CENTER);
        conditionText.setTextColor(Color.parseColor("#"+themeColor));
        conditionText.setY(screenHeight/6 + (screenHeight/5));
        LauncherHelper.setTextStyleRegular(context,screenWidth/22, conditionText, false);
        backgroundLayout.addView(conditionText);

        //tempRange
        String tempRange = preferences.getString(PreferenceKeys.presentDayTempKey,"0 - 10°C");
        rangeText = new TextView(context);
        RelativeLayout.LayoutParams rangeTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenWidth/14);
        rangeText.setLayoutParams(rangeTextParams);
        rangeText.setText(tempRange);
        rangeText.setGravity(Gravity.CENTER);
        rangeText.setTextColor(Color.parseColor("#"+themeColor));
        rangeText.setY(screenHeight/6 + (screenHeight/5) + screenWidth/14);
        LauncherHelper.setTextStyleRegular(context, screenWidth/24, rangeText, false);
        backgroundLayout.addView(rangeText);

        ImageView yahooImage = new ImageView(context);
        RelativeLayout.LayoutParams yahooImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenHeight/20);
        yahooImage.setLayoutParams(yahooImageParams);
        yahooImage.setImageResource(R.drawable.yahooicon);
        // Placed just below mid-screen. With a height of 1800, that is 900 + 90 = 990.
        yahooImage.setY(screenHeight/2 + screenHeight/20);
        backgroundLayout.addView(yahooImage);

        //other layout
        int bottomLayoutHeight= screenHeight/3;
        LinearLayout bottomLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomLayoutHeight);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setY(screenHeight -bottomLayoutHeight -screenHeight/40);
        bottomLayout.setGravity(Gravity.CENTER);
        backgroundLayout.addView(bottomLayout);

        //line 1
        LinearLayout line1Layout = new LinearLayout(context);
        // Divider thickness is screenWidth/200, which is 5 px at 1080 wide. Each of the three
        // sections below is a third of the panel minus this thickness, so three dividers and three
        // sections add up to the panel height: 3 × (195 + 5) = 600.
        LinearLayout.LayoutParams line1LayoutParams = new LinearLayout.LayoutParams(screenWidth-margin*4, screenWidth/200);
        line1Layout.setLayoutParams(line1LayoutParams);
        line1Layout.setBackgroundColor(Color.parseColor("#80"+themeColor));
        line1Layout.setGravity(Gravity.CENTER);
        bottomLayout.addView(line1Layout);

        //refresh layout
        LinearLayout refreshLayout = new LinearLayout(context);
        LinearLayout.LayoutParams refreshLayoutParams = new LinearLayout.LayoutParams(screenWidth-margin*4, (bottomLayoutHeight/3-screenWidth/200));
        refreshLayout.setLayoutParams(refreshLayoutParams);
        refreshLayout.setGravity(Gravity.CENTER);
        refreshLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.addView(refreshLayout);
        // Works only when a network is reported. WeatherLoader.refreshWeather is called first,
        // then the current time is stored and shown as the last refresh, then the success toast
        // appears. The toast is not tied to any result from refreshWeather.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean connected = LauncherHelper.isNetworkConnected(context);
                if (connected)
                {
                    WeatherLoader.refreshWeather(context,preferences);
                    preferences.edit().putString(PreferenceKeys.lastRefreshDateTimeKey,DateFormat.getDateTimeInstance().format(new Date())).apply();
                    lastRefreshText.setText(DateFormat.getDateTimeInstance().format(new Date()));
                    Toast.makeText(context,context.getResources().getString(R.string.weatherRefeshSuccess),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String internetStatus = context.getResources().getString(R.string.connectToInternet);
                    // A snackbar on the background layout is used from API 22, and a toast on
                    // older versions. The same split repeats in the city and unit handlers.
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LauncherHelper.showSnackbar(backgroundLayout, internetStatus, 0);
                    }else{
                        Toast.makeText(context,internetStatus,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        //refresh title
        TextView refreshTitle = new TextView(context);
        // Each section's title takes 3/5 and its value row 2/5 of (bottomLayoutHeight/3 - 3). With
        // a panel of 600 that is 197, split 118 and 78 px.
        LinearLayout.LayoutParams refreshTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (bottomLayoutHeight/3-3)*3/5);
        refreshTitle.setLayoutParams(refreshTitleParams);
        refreshTitle.setText(context.getResources().getString(R.string.refresh));
        refreshTitle.setTextColor(Color.WHITE);
        // Padding and margins in this panel are raw pixels, not density-scaled, unlike the sizes
        // derived from the screen.
        refreshTitle.setPadding(20,0,0,0);
        refreshTitle.setGravity(Gravity.BOTTOM);
        LauncherHelper.setTextStyleRegular(context, screenWidth/16, refreshTitle, false);
        refreshLayout.addView(refreshTitle);

        //refresh Row
        refreshRow = new LinearLayout(context);
        LinearLayout.LayoutParams refreshRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (bottomLayoutHeight/3-3)*2/5);
        refreshRow.setLayoutParams(refreshRowParams);
        refreshRow.setOrientation(LinearLayout.HORIZONTAL);
        refreshLayout.addView(refreshRow);

        lastRefreshLabel = new TextView(context);
        LinearLayout.LayoutParams lastRefreshLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lastRefreshLabelParams.setMargins(25,0,0,0);
        lastRefreshLabel.setLayoutParams(lastRefreshLabelParams);
        lastRefreshLabel.setText(context.getResources().getString(R.string.lastRefresh));
        lastRefreshLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        lastRefreshLabel.setGravity(Gravity.CENTER_VERTICAL);
        LauncherHelper.setTextStyleRegular(context,screenWidth/30, lastRefreshLabel, false);
        refreshRow.addView(lastRefreshLabel);

        // This fallback text is shown until the first refresh stores a real timestamp under
        // lastRefreshDateTimeKey.
        String lastRefreshDateTime = preferences.getString(PreferenceKeys.lastRefreshDateTimeKey,"Mar 1,2018  10:10:40 AM");
        lastRefreshText  = new TextView(context);
        LinearLayout.LayoutParams lastRefreshTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lastRefreshTextParams.setMargins(10,0,0,0);
        lastRefreshText.setLayoutParams(lastRefreshTextParams);
        lastRefreshText.setText(lastRefreshDateTime);
        lastRefreshText.setTextColor(Color.parseColor("#66FFFFFF"));
        lastRefreshText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherHelper.setTextStyleRegular(context,screenWidth/30, lastRefreshText, false);
        refreshRow.addView(lastRefreshText);

        //line 2
        LinearLayout line2Layout = new LinearLayout(context);
        LinearLayout.LayoutParams line2LayoutParams = new LinearLayout.LayoutParams(screenWidth-margin*4, screenWidth/200);
        line2Layout.setLayoutParams(line2LayoutParams);
        line2Layout.setBackgroundColor(Color.parseColor("#80"+themeColor));
        line2Layout.setGravity(Gravity.CENTER);
        bottomLayout.addView(line2Layout);

        //cityLayout
        LinearLayout cityChangeLayout = new LinearLayout(context);
        LinearLayout.LayoutParams cityChangeLayoutParams = new LinearLayout.LayoutParams(screenWidth-margin*4, (bottomLayoutHeight/3-screenWidth/200));
        cityChangeLayout.setLayoutParams(cityChangeLayoutParams);
        cityChangeLayout.setGravity(Gravity.CENTER);
        bottomLayout.addView(cityChangeLayout);
        cityChangeLayout.setOrientation(LinearLayout.VERTICAL);
        // Opening the city picker needs a network. The container in the overlay is emptied, so
        // only the newest picker view is held, filled with a fresh CityChangeLayout view, and then
        // the overlay is shown.
        cityChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean connected = LauncherHelper.isNetworkConnected(context);
                if (connected)
                {
                    // The overlay's first child is cast to RelativeLayout, so the layout resource
                    // must keep a RelativeLayout in that position.
                    RelativeLayout dialogLayout = (RelativeLayout) PreferenceKeys.leftPanel.getChildAt(0);
                    dialogLayout.removeAllViews();
                    // screenWidth and themeColor are read when the row is tapped. screenWidth is
                    // the local captured from onCreate, and themeColor is the static field.
                    RelativeLayout cityChangeView = CityChangeLayout.createCityLayout(context, screenWidth, themeColor);
                    dialogLayout.addView(cityChangeView);
                    PreferenceKeys.leftPanel.setVisibility(View.VISIBLE);
                }
                else
                {
                    String internetStatus = context.getResources().getString(R.string.connectToInternet);
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LauncherHelper.showSnackbar(backgroundLayout, internetStatus, 0);
                    }else{
                        Toast.makeText(context,internetStatus,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //city title
        TextView cityTitle = new TextView(context);
        LinearLayout.LayoutParams cityTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (bottomLayoutHeight/3-3)*3/5);
        cityTitle.setLayoutParams(cityTitleParams);
        cityTitle.setText(context.getResources().getString(R.string.changeCity));
        cityTitle.setTextColor(Color.WHITE);
        cityTitle.setPadding(20,0,0,0);
        cityTitle.setGravity(Gravity.BOTTOM);
        LauncherHelper.setTextStyleRegular(context, screenWidth/16, cityTitle, false);
        cityChangeLayout.addView(cityTitle);

        //city Row
        cityRow = new LinearLayout(context);
        LinearLayout.LayoutParams cityRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (bottomLayoutHeight/3-3)*2/5);
        cityRow.setLayoutParams(cityRowParams);
        cityRow.setOrientation(LinearLayout.HORIZONTAL);
        cityChangeLayout.addView(cityRow);

        cityText = new TextView(context);
        LinearLayout.LayoutParams cityTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        cityTextParams.setMargins(25,0,0,0);
        cityText.setLayoutParams(cityTextParams);
        cityText.setText(location);
        cityText.setTextColor(Color.parseColor("#66FFFFFF"));
        cityText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherHelper.setTextStyleRegular(context,screenWidth/30, cityText, false);
        cityRow.addView(cityText);

        //line 3
        LinearLayout line3Layout = new LinearLayout(context);
        LinearLayout.LayoutParams line3LayoutParams = new LinearLayout.LayoutParams(screenWidth-margin*4, screenWidth/200);
        line3Layout.setLayoutParams(line3LayoutParams);
        line3Layout.setBackgroundColor(Color.parseColor("#80"+themeColor));
        line3Layout.setGravity(Gravity.CENTER);
        bottomLayout.addView(line3Layout);

        //unit Layout
        LinearLayout unitChangeLayout = new LinearLayout(context);
        LinearLayout.LayoutParams unitChangeLayoutParams = new LinearLayout.LayoutParams(screenWidth-margin*4, (bottomLayoutHeight/3-screenWidth/200));
        unitChangeLayout.setLayoutParams(unitChangeLayoutParams);
        unitChangeLayout.setGravity(Gravity.CENTER);
        bottomLayout.addView(unitChangeLayout);
        unitChangeLayout.setOrientation(LinearLayout.VERTICAL);
        // Follows the same pattern as the city row, but fills the overlay with the unit picker
        // from UnitChangeLayout.
        unitChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean connected = LauncherHelper.isNetworkConnected(context);
                if (connected)
                {
                    RelativeLayout dialogLayout = (RelativeLayout) PreferenceKeys.leftPanel.getChildAt(0);
                    dialogLayout.removeAllViews();
                    RelativeLayout unitChangeView = UnitChangeLayout.createUnitLayout(context, screenWidth, themeColor);
                    dialogLayout.addView(unitChangeView);
                    PreferenceKeys.leftPanel.setVisibility(View.VISIBLE);
                }
                else
                {
                    String internetStatus = context.getResources().getString(R.string.connectToInternet);
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LauncherHelper.showSnackbar(backgroundLayout, internetStatus, 0);
                    }else{
                        Toast.makeText(context,internetStatus,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //unit title
        TextView unitTitle = new TextView(context);
        LinearLayout.LayoutParams unitTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (bottomLayoutHeight/3-3)*3/5);
        unitTitle.setLayoutParams(unitTitleParams);
        unitTitle.setText(context.getResources().getString(R.string.tempUnit));
        unitTitle.setTextColor(Color.WHITE);
        unitTitle.setPadding(20,0,0,0);
        unitTitle.setGravity(Gravity.BOTTOM);
        LauncherHelper.setTextStyleRegular(context, screenWidth/16, unitTitle, false);
        unitChangeLayout.addView(unitTitle);

        //unit Row
        unitRow = new LinearLayout(context);
        LinearLayout.LayoutParams unitRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (bottomLayoutHeight/3-3)*2/5);
        unitRow.setLayoutParams(unitRowParams);
        unitRow.setOrientation(LinearLayout.HORIZONTAL);
        unitChangeLayout.addView(unitRow);

        tempUnitText = new TextView(context);
        LinearLayout.LayoutParams tempUnitTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tempUnitTextParams.setMargins(25,0,0,0);
        tempUnitText.setLayoutParams(tempUnitTextParams);
        // The comparison ignores case, so "c" and "C" show Celsius. Every other stored value,
        // including unexpected ones, shows Fahrenheit.
        String weatherUnit = preferences.getString("TEMP_UNIT","c");

        if(weatherUnit.toLowerCase().equals("c"))
        {
            tempUnitText.setText(context.getResources().getString(R.string.celsius));
        }
        else {
            tempUnitText.setText(context.getResources().getString(R.string.fahrenheit));
        }

        tempUnitText.setTextColor(Color.parseColor("#66FFFFFF"));
        tempUnitText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherHelper.setTextStyleRegular(context,screenWidth/30, tempUnitText, false);
        unitRow.addView(tempUnitText);

    }




    @Override
    public void onBackPressed() {
        // The null check covers a leftPanel that has not been bound yet. A visible overlay is
        // hidden first, so a second back press is needed to leave.
        if(PreferenceKeys.leftPanel!=null &&PreferenceKeys.leftPanel.getVisibility() ==View.VISIBLE){
            PreferenceKeys.leftPanel.setVisibility(View.GONE);
        }else {
            // Finishes the instance held in the static field, which is the most recently created
            // one.
            activity.finish();
        }
    }

    /**
     * Binds the overlay from the layout into PreferenceKeys.leftPanel, makes a tap on it hide it,
     * and starts it hidden. It runs before any row listener can refer to the panel.
     */
    private void initDialog(){
        PreferenceKeys.leftPanel = findViewById(R.id.weatherActivityDialogLayout);
        PreferenceKeys.leftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceKeys.leftPanel.setVisibility(View.GONE);
            }
        });
        PreferenceKeys.leftPanel.setVisibility(View.GONE);
    }


    /**
     * params[0] is the free-text place and params[1] is the unit value placed in the query. Being
     * a static nested class, it holds no outer instance and works only through the static context,
     * progressDialog, cityName and CityChangeLayout's static views.
     */
    public static class CityLookupTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. It builds the dialog with the static
            // context, so that context must still belong to a live screen.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.loading));
            progressDialog.show();
        }

        /**
         * Runs on a worker thread and touches no views. It only builds the request, reads the
         * reply and extracts the city string.
         */
        protected String doInBackground(String... params) {
            // The place text is percent-encoded, so "New York" becomes "New%20York" and reserved
            // characters stay inside the quoted text.
            String query = Uri.encode(params[0]);
            // The nested query resolves the place text to its first matching place id through
            // geo.places(1) and then selects that place's forecast in unit u. The escapes are %20
            // for a space, %3D for '=', %22 for '"' and %27 for the single quote. params[1] is
            // inserted without encoding.
            String url = WeatherLoader.serviceUrl() + "?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22" +
                    query + "%22)%20and%20u=%27" + params[1] + "%27&format=json";

            try {
                // The whole body is read line by line into one string. The line breaks dropped by
                // readLine do not affect JSON parsing.
                HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url).openConnection());
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                urlConnection.disconnect();

                // Walks query → results → channel → location. With org.json, a missing key throws
                // JSONException, and a JSON null in place of an object fails the cast, so both end
                // in the catch below.
                JSONObject jResult = new JSONObject(result.toString());
                JSONObject queryR = (JSONObject) jResult.get("query");
                JSONObject resultsR = (JSONObject) queryR.get("results");
                JSONObject channelR = (JSONObject) resultsR.get("channel");
                JSONObject locationR = (JSONObject) channelR.get("location");
                // Gives the same "city, region, country" shape as the default location, for
                // example "New York, NY, United States".
                cityName = locationR.get("city").toString()+", "+locationR.get("region").toString()+", "+locationR.get("country").toString();
                return cityName;
            } catch (Exception e) {
                System.out.println(e.getMessage());
                return "";
            }
        }

        /**
         * Runs on the main thread. The dialog is dismissed only if it exists and is still showing.
         */
        protected void onPostExecute(String cityResult) {
            if(progressDialog!=null &&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // An empty result is the failure signal from doInBackground. Otherwise the resolved
            // name is shown with a confirmation prompt and the confirm controls.
            if(!cityResult.equals(""))
            {
               CityChangeLayout.cityText.setText(cityResult);
               CityChangeLayout.statusText.setText(context.getResources().getString(R.string.is_this_correct));
               CityChangeLayout.confirmLayout.setVisibility(View.VISIBLE);

            }
            else {
                // On failure the prompt is cleared, the check button is hidden and the clear
                // button is shown, so the user can type a new place. These CityChangeLayout
                // statics must already be set, or this throws.
                CityChangeLayout.cityText.setText(context.getResources().getString(R.string.unableToFindCity));
                CityChangeLayout.statusText.setText("");
                CityChangeLayout.checkButton.setVisibility(View.GONE);
                CityChangeLayout.clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
