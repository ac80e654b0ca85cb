/*
 * Fetches current weather and a seven-day forecast for a saved city from a web service, shows it
 * in the weather fragment and activity views, and caches it in shared preferences. refreshWeather
 * stores the context and preferences in static fields and starts a WeatherFetchTask. The task's
 * background step builds the query URL, reads the JSON response, parses it into the class's static
 * string fields and returns the city, or an empty string on any failure. On the main thread,
 * showWeather then either displays and saves those fields or, on an empty result, redisplays the
 * values cached by an earlier success.
 */
package com.alvaria.visionarylauncher.pro.weatheractivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.allapps.WeatherFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background task to retrieve the weather from the weather API.
 */
public class WeatherLoader {

    /**
     * Set only by refreshWeather and read by both task steps, so refreshWeather must run before
     * any WeatherFetchTask is executed directly, or the network check and the preference writes
     * have nothing to use.
     */
    public static SharedPreferences preferences;
    public static Context context;
    /**
     * These fields hold what is displayed before the first successful fetch; a successful parse
     * overwrites them on the background thread before showWeather reads them on the main thread.
     */
    static String city = "New York, NY, United States";
    static String temperature = "27°";
    static String condition = "Partly Cloudy";
    /**
     * The unit of the last successfully parsed temperature, copied from tempUnit only after the
     * response is read, so the suffix shown with the temperature matches the data even if the
     * requested unit changes later.
     */
    static String currentUnit = "C";
    /**
     * The unit requested by the latest refresh, taken from the TEMP_UNIT preference and appended
     * to every forecast range and to minTemp and maxTemp.
     */
    static String tempUnit = "C";
    static String forecastRange0 = "0 - 10°C";
    static String forecastDay0 = "Sun";

    /**
     * Days one to six of the forecast array; ranges take the form "low - high°unit", for example
     * "18 - 26°C".
     */
    public static String forecastRange1 = "18 - 26°C";
    public static String forecastDay1 = "Mon";
    public static String forecastRange2 = "20 - 27°C";
    public static String forecastDay2 = "Tue";
    public static String forecastRange3 = "21 - 25°C";
    public static String forecastDay3 = "Wed";
    public static String forecastRange4 = "21 - 26°C";
    public static String forecastDay4 = "Thu";
    public static String forecastRange5 = "18 - 23°C";
    public static String forecastDay5 = "Fri";
    public static String forecastRange6 = "15 - 20°C";
    public static String forecastDay6 = "Sat";

    /**
     * Both come from forecast entry 0, so they are today's low and high with the unit appended,
     * for example "10°C".
     */
    public static String minTemp = "10°C";
    public static String maxTemp = "30°C";
    /**
     * The weather service's base address, before "?q=": the system property weather.url when
     * set, else the public service's address.
     */
    static String serviceUrl() {
        return System.getProperty("weather.url", "https://query.yahooapis.com/v1/public/yql");
    }

    /**
     * Stores the context and preferences, then starts loading the weather for the saved city and unit.
     * @param context
     * @param preferences
     */
    public static void refreshWeather(Context context, SharedPreferences preferences) {
        // The preferences and context must be stored before the task starts, because the
        // background step reads context and showWeather reads preferences.
        WeatherLoader.preferences = preferences;
        WeatherLoader.context = context;
        WeatherLoader.tempUnit = preferences.getString("TEMP_UNIT","C");
        String unit = preferences.getString("TEMP_UNIT","C");
        // The city preference defaults to "New York" and the unit to "C"; these become param[0]
        // and param[1] of fetchWeather.
        new WeatherFetchTask().execute(preferences.getString("TEMP_CITY_NAME", "New York"), unit, "");
    }

    /**
     * Async task to retrieve the weather and display the values in the relevant places.
     */
    public static class WeatherFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, which is why all view updates
            // happen here and not during the fetch.
            showWeather(result);
        }

        @Override
        protected String doInBackground(String... params) {
            // The framework passes the city, unit and spare value given to execute.
            return fetchWeather(params);
        }

        /**
         * Returns the city label on success; returns "" when there is no network connection, in
         * which case no request is made, and also when any step of the request or parse throws.
         */
        protected String fetchWeather(String...param) {

            // Without a connection the method returns "" at once, so showWeather falls back to the
            // cached preferences.
            if (LauncherHelper.isNetworkConnected(context)) {
                // The city is percent-encoded into the query; the unit is inserted unescaped inside
                // quotes, so "C" or "F" yields u='C' or u='F' in the request.
                String urlString = serviceUrl() + "?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22"
                        + Uri.encode(param[0]) + "%22)%20and%20u=%27" + param[1] + "%27&format=json";
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
                    // readLine drops line breaks, so the lines are joined directly; this is
                    // harmless because line breaks in JSON carry no meaning outside strings.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream, "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    urlConnection.disconnect();
                    // The response must nest query, results and channel objects; a missing key or
                    // a value of another type throws, and the catch turns that into an empty
                    // result.
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    JSONObject queryObject = (JSONObject) jsonObject.get("query");
                    JSONObject resultsObject = (JSONObject) queryObject.get("results");
                    JSONObject channelObject = (JSONObject) resultsObject.get("channel");
                    JSONObject locationObject = (JSONObject) channelObject.get("location");
                    // Joins three location parts, for example "Paris, Île-de-France, France"; the
                    // ", " separators make the result non-empty, which showWeather relies on to
                    // tell success from failure.
                    city = locationObject.get("city") + ", " + locationObject.get("region") + ", " + locationObject.get("country");
                    channelObject = (JSONObject) resultsObject.get("channel");
                    JSONObject itemObject = (JSONObject) channelObject.get("item");
                    JSONObject conditionObject = (JSONObject) itemObject.get("condition");
                    // The temperature keeps only the degree sign, for example "27°"; showWeather
                    // appends currentUnit when displaying it.
                    temperature = conditionObject.get("temp").toString() + "°";
                    condition = (String) conditionObject.get("text");
                    currentUnit = tempUnit;

                    JSONArray forecastArray = (JSONArray) itemObject.get("forecast");
                    // Entry 0 is today; with low "18", high "26" and unit "C" the range becomes
                    // "18 - 26°C". The array needs at least seven entries, or get throws and the
                    // whole fetch returns "".
                    forecastRange0 = ((JSONObject) forecastArray.get(0)).getString("low") + " - " + ((JSONObject) forecastArray.get(0)).getString("high") + "°" + tempUnit;
                    forecastDay0 = ((JSONObject) forecastArray.get(0)).getString("day");
                    // minTemp and maxTemp repeat today's low and high separately, for example
                    // "18°C" and "26°C", for the fragment's min and max labels.
                    minTemp = ((JSONObject) forecastArray.get(0)).getString("low") +"°"+ tempUnit;
                    maxTemp = ((JSONObject) forecastArray.get(0)).getString("high") +"°"+ tempUnit;

                    forecastRange1 = ((JSONObject) forecastArray.get(1)).getString("low") + " - " + ((JSONObject) forecastArray.get(1)).getString("high") + "°" + tempUnit;
                    forecastDay1 = ((JSONObject) forecastArray.get(1)).getString("day");

                    forecastRange2 = ((JSONObject) forecastArray.get(2)).getString("low") + " - " + ((JSONObject) forecastArray.get(2)).getString("high") + "°" + tempUnit;
                    forecastDay2 = ((JSONObject) forecastArray.get(2)).getString("day");

                    forecastRange3 = ((JSONObject) forecastArray.get(3)).getString("low") + " - " + ((JSONObject) forecastArray.get(3)).getString("high") + "°" + tempUnit;
                    forecastDay3 = ((JSONObject) forecastArray.get(3)).getString("day");

                    forecastRange4 = ((JSONObject) forecastArray.get(4)).getString("low") + " - " + ((JSONObject) forecastArray.get(4)).getString("high") + "°" + tempUnit;
                    forecastDay4 = ((JSONObject) forecastArray.get(4)).getString("day");

                    forecastRange5 = ((JSONObject) forecastArray.get(5)).getString("low") + " - " + ((JSONObject) forecastArray.get(5)).getString("high") + "°" + tempUnit;
                    forecastDay5 = ((JSONObject) forecastArray.get(5)).getString("day");

                    forecastRange6 = ((JSONObject) forecastArray.get(6)).getString("low") + " - " + ((JSONObject) forecastArray.get(6)).getString("high") + "°" + tempUnit;
                    forecastDay6 = ((JSONObject) forecastArray.get(6)).getString("day");

                    // Fields assigned before an exception keep their new values; the fallback
                    // branch in showWeather reads preferences first and uses those fields only as
                    // defaults.
                    return city;
                } catch (Exception e) {
                    // The exception message is printed to standard output and the method continues
                    // to return "".
                    System.out.println(e.getMessage());
                }
                return "";
            } else {
                return "";
            }
        }

        /**
         * A non-empty result means the static fields hold fresh data, so they are shown and saved;
         * an empty result means the cached preferences are shown instead. Each view is written
         * only when its static reference is non-null, so an absent view is skipped without error.
         */
        protected void showWeather(String results) {
            if (!results.equals("")) {
                // Combines the number and unit for display, for example "27°" and "C" give "27°C".
                String temperatureText = temperature + currentUnit;
                if (WeatherFragment.minText!= null) WeatherFragment.minText.setText(context.getResources().getString(R.string.min) + minTemp);
                if (WeatherFragment.maxText!= null) WeatherFragment.maxText.setText(context.getResources().getString(R.string.max) + maxTemp);
                if (WeatherFragment.conditionText != null) WeatherFragment.conditionText.setText(condition);
                if (WeatherFragment.locationText != null) WeatherFragment.locationText.setText(city);
                if (WeatherFragment.temperatureText != null) WeatherFragment.temperatureText.setText(temperatureText);
                if (WeatherFragment.day1Name != null) WeatherFragment.day1Name.setText(forecastDay1);
                if (WeatherFragment.day1Temp != null) WeatherFragment.day1Temp.setText(forecastRange1);
                if (WeatherFragment.day2Name != null) WeatherFragment.day2Name.setText(forecastDay2);
                if (WeatherFragment.day2Temp != null) WeatherFragment.day2Temp.setText(forecastRange2);
                if (WeatherFragment.day3Name != null) WeatherFragment.day3Name.setText(forecastDay3);
                if (WeatherFragment.day3Temp != null) WeatherFragment.day3Temp.setText(forecastRange3);
                if (WeatherFragment.day4Name != null) WeatherFragment.day4Name.setText(forecastDay4);
                if (WeatherFragment.day4Temp != null) WeatherFragment.day4Temp.setText(forecastRange4);
                if (WeatherFragment.day5Name != null) WeatherFragment.day5Name.setText(forecastDay5);
                if (WeatherFragment.day5Temp != null) WeatherFragment.day5Temp.setText(forecastRange5);


                if (WeatherActivity.conditionText != null) WeatherActivity.conditionText.setText(condition);
                if (WeatherActivity.temperatureText != null) WeatherActivity.temperatureText.setText(temperatureText);
                if (WeatherActivity.cityText != null) WeatherActivity.cityText.setText(city);
                if (WeatherActivity.locationText != null) WeatherActivity.locationText.setText(city);
                // The activity shows today's range from forecast entry 0, while the fragment shows
                // days one to five.
                if (WeatherActivity.rangeText != null) WeatherActivity.rangeText.setText(forecastRange0);

                //Update last refresh date time
                preferences.edit().putString(PreferenceKeys.lastRefreshDateTimeKey, DateFormat.getDateTimeInstance().format(new Date())).apply();
                // The same date-time format is stored in preferences and shown, using the device's
                // default locale and time zone.
                if (WeatherActivity.lastRefreshText != null) WeatherActivity.lastRefreshText.setText(DateFormat.getDateTimeInstance().format(new Date()));

                // Each value is saved with its own editor and apply, so each write is committed
                // asynchronously; the keys written here are the ones the fallback branch reads.
                preferences.edit().putString(PreferenceKeys.weatherLocationKey, city).apply();
                preferences.edit().putString(PreferenceKeys.weatherTempKey, temperature).apply();
                preferences.edit().putString(PreferenceKeys.weatherDegreeTempKey, currentUnit).apply();
                preferences.edit().putString(PreferenceKeys.weatherConditionKey, condition).apply();
                preferences.edit().putString(PreferenceKeys.presentDayTempKey, forecastRange0).apply();
                preferences.edit().putString(PreferenceKeys.presentDayMinTempKey, minTemp).apply();
                preferences.edit().putString(PreferenceKeys.presentDayMaxTempKey, maxTemp).apply();

                preferences.edit().putString(PreferenceKeys.dayOneTempKey, forecastRange1).apply();
                preferences.edit().putString(PreferenceKeys.dayOneKey, forecastDay1).apply();

                preferences.edit().putString(PreferenceKeys.dayTwoTempKey, forecastRange2).apply();
                preferences.edit().putString(PreferenceKeys.dayTwoKey, forecastDay2).apply();

                preferences.edit().putString(PreferenceKeys.dayThreeTempKey, forecastRange3).apply();
                preferences.edit().putString(PreferenceKeys.dayThreeKey, forecastDay3).apply();

                preferences.edit().putString(PreferenceKeys.dayFourTempKey, forecastRange4).apply();
                preferences.edit().putString(PreferenceKeys.dayFourKey, forecastDay4).apply();

                preferences.edit().putString(PreferenceKeys.dayFiveTempKey, forecastRange5).apply();
                preferences.edit().putString(PreferenceKeys.dayFiveKey, forecastDay5).apply();
            } else {
                //Getting weather from stored preferences
                city = preferences.getString(PreferenceKeys.weatherLocationKey, "New York, NY, United States");
                condition = preferences.getString(PreferenceKeys.weatherConditionKey, "Partly Cloudy");
                // The stored temperature already ends in "°", so appending the stored unit gives a
                // full label, for example "27°C"; unlike the success path, temperature now
                // includes the unit and is displayed as is.
                temperature = preferences.getString(PreferenceKeys.weatherTempKey, "22°") + preferences.getString(PreferenceKeys.weatherDegreeTempKey, "C");
                // Min, max and the forecast days are read from preferences too, as the page reads
                // them, falling back to the static fields when nothing was stored.
                if (WeatherFragment.minText!= null) WeatherFragment.minText.setText(context.getResources().getString(R.string.min) + preferences.getString(PreferenceKeys.presentDayMinTempKey, minTemp));
                if (WeatherFragment.maxText!= null) WeatherFragment.maxText.setText(context.getResources().getString(R.string.max) + preferences.getString(PreferenceKeys.presentDayMaxTempKey, maxTemp));
                if (WeatherFragment.conditionText != null) WeatherFragment.conditionText.setText(condition);
                if (WeatherFragment.locationText != null) WeatherFragment.locationText.setText(city);
                if (WeatherFragment.temperatureText != null) WeatherFragment.temperatureText.setText(temperature);
                if (WeatherFragment.day1Name != null) WeatherFragment.day1Name.setText(preferences.getString(PreferenceKeys.dayOneKey, forecastDay1));
                if (WeatherFragment.day1Temp != null) WeatherFragment.day1Temp.setText(preferences.getString(PreferenceKeys.dayOneTempKey, forecastRange1));
                if (WeatherFragment.day2Name != null) WeatherFragment.day2Name.setText(preferences.getString(PreferenceKeys.dayTwoKey, forecastDay2));
                if (WeatherFragment.day2Temp != null) WeatherFragment.day2Temp.setText(preferences.getString(PreferenceKeys.dayTwoTempKey, forecastRange2));
                if (WeatherFragment.day3Name != null) WeatherFragment.day3Name.setText(preferences.getString(PreferenceKeys.dayThreeKey, forecastDay3));
                if (WeatherFragment.day3Temp != null) WeatherFragment.day3Temp.setText(preferences.getString(PreferenceKeys.dayThreeTempKey, forecastRange3));
                if (WeatherFragment.day4Name != null) WeatherFragment.day4Name.setText(preferences.getString(PreferenceKeys.dayFourKey, forecastDay4));
                if (WeatherFragment.day4Temp != null) WeatherFragment.day4Temp.setText(preferences.getString(PreferenceKeys.dayFourTempKey, forecastRange4));
                if (WeatherFragment.day5Name != null) WeatherFragment.day5Name.setText(preferences.getString(PreferenceKeys.dayFiveKey, forecastDay5));
                if (WeatherFragment.day5Temp != null) WeatherFragment.day5Temp.setText(preferences.getString(PreferenceKeys.dayFiveTempKey, forecastRange5));

                if (WeatherActivity.conditionText != null) WeatherActivity.conditionText.setText(condition);
                if (WeatherActivity.temperatureText != null) WeatherActivity.temperatureText.setText(temperature);
                if (WeatherActivity.cityText != null) WeatherActivity.cityText.setText(city);
                if (WeatherActivity.locationText != null) WeatherActivity.locationText.setText(city);
                // Falls back to the static forecastRange0 only when no range has been saved by an
                // earlier success.
                if (WeatherActivity.rangeText != null) WeatherActivity.rangeText.setText(preferences.getString(PreferenceKeys.presentDayTempKey, forecastRange0));
            }
            // The refresh animation stops whether the fetch succeeded or failed.
            if (WeatherFragment.refreshIcon != null) WeatherFragment.refreshIcon.clearAnimation();
        }
    }

}
