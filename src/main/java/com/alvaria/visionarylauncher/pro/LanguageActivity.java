/*
 * Shows a themed list of interface languages and closes once one is tapped. The choice is stored
 * in the app's shared preferences, and the default locale and the base context's resource
 * configuration are switched to it. onCreate reads colours and screen width, styles the window and
 * header, and wires the list. The click handler passes the matching code to applyLanguage. The
 * list position is the only link between a displayed name and its code.
 */
package com.alvaria.visionarylauncher.pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class LanguageActivity extends Activity {

    Context context;
    ListView listView;
    LinearLayout mainLayout;
    SharedPreferences preferences;
    public static String themeColor, statusBarColor;
    static int unitSize, screenWidth;
    /**
     * Parallel to languageCodes: both hold 23 entries in the same order, and a tapped row's
     * position indexes both, so adding or reordering a language must change both arrays together.
     */
    String[] languageNames = {"العربية(Arabic) ", "简体中文 (Chinese simplified)",
            "中國傳統的 (Chinese traditional)", "English", "français (French)", "Deutsche (German)",
            "ελληνικά (Greek)", "हिंदी (Hindi)", "Magyar (Hungarian)", "bahasa Indonesia (Indonesian)",
            "italiano (Italian)", "日本語 (Japanese)", "Melayu (Malay)", "Polskie (Polish)",
            "português (Portugues)", "Română (Romanian)", "русский (Russian)", "Српски (Serbian)",
            "Español (Spanish)", "ไทย (Thai)", "Türk (Turkish)", "український (Ukrainian)", "Tiếng Việt (Vietnamese)"
    };
    /**
     * The two Chinese entries carry a region suffix in resource-qualifier style, which
     * applyLanguage maps to Locale constants instead of passing to the constructor.
     */
    String[] languageCodes = {"ar", "zh-rCN", "zh-rTW", "en", "fr", "de", "el", "hi", "hu", "in", "it",
            "ja", "ms", "pl", "pt", "ro", "ru", "sr", "es", "th", "tr", "uk", "vi"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        context = LanguageActivity.this;
        preferences = getSharedPreferences("com.alvaria.visionarylauncher.pro", Context.MODE_PRIVATE);
        // Colours are stored as hex digits without a leading hash, which is why every
        // Color.parseColor call prepends "#".
        themeColor = preferences.getString("THEME_COLOR", "00FF00");
        statusBarColor = preferences.getString("STATUS_BAR_COLOR", "000000");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Base unit for text sizes: a 1080-pixel-wide screen gives 18 by integer division, so the
        // header uses 72 and list rows 18*5/2 = 45.
        unitSize = screenWidth/60;

        boolean isStatusBarVisible = preferences.getBoolean("IS_STATUS_BAR_VISIBLE", true);
        if(!isStatusBarVisible) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Fullscreen above depends on this activity's own preferences, while status bar tinting
        // follows the launcher's preferences in Launcher.prefs.
        boolean isLauncherStatusBarVisible = Launcher.prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true);
        if(isLauncherStatusBarVisible) {
            // Window.setStatusBarColor exists only from API 21, so older devices keep the default
            // colour.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#"+statusBarColor));
            }
        }

        mainLayout = (LinearLayout)findViewById(R.id.mainBackLang);
        listView = (ListView)findViewById(R.id.listViewLanguage);

        TextView tv = (TextView)findViewById(R.id.languageActivityHeader);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.parseColor("#"+themeColor));

        LauncherHelper.setTextStyleBold(context, unitSize*4, tv, false);

        ArrayList<String> languages = new ArrayList<>();
        Collections.addAll(languages, languageNames);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.language_textview, languages){
            @Override
            public View getView(int position, View convertView, ViewGroup parent){
                // The row layout must be a bare TextView for this cast to hold; colour and font
                // are reapplied on each bind because list rows are recycled.
                TextView myText = (TextView) super.getView(position, convertView, parent);
                myText.setTextColor(Color.BLACK);
                LauncherHelper.setTextStyleRegular(context, unitSize*5/2, myText, false);
                return myText;
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                preferences.edit().putBoolean("IS_LANGUAGE_CHANGED", true).apply();
                preferences.edit().putString("LANGUAGE_NAME", languageNames[position]).apply();
                applyLanguage(languageCodes[position], preferences);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void applyLanguage(String lang, SharedPreferences preferences) {
        preferences.edit().putString("LANGUAGE_CODE", lang).apply();
        Locale locale;
        // Other codes become a language-only Locale; "zh-rTW" and "zh-rCN" are replaced because
        // the constructor would treat the whole string as a language name.
        locale = new Locale(lang);
        if(lang.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if(lang.equals("zh-rCN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        // Setting both the default and the base context's configuration makes later resource
        // lookups use the new language; Configuration.locale and updateConfiguration are
        // deprecated, hence the suppression.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        Toast.makeText(context, getResources().getString(R.string.languageset) , Toast.LENGTH_SHORT).show();
        finish();
    }
}
