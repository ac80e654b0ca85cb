/*
 * Shows the launchable apps grouped into first-character sections, in a list or a grid, and a tap
 * passes the tapped view's tags to LauncherHelper.finishTileSelection and closes the activity.
 * onCreate sizes the views from the screen width, wires the search, close and scroll handlers,
 * then calls reloadApps, which starts GridLoadTask or ListLoadTask depending on the
 * LIST_SELECTED_TYPE preference. Each task loads appList on a worker thread. Back on the UI thread
 * it rebuilds the shared static section data, sets the adapter and restyles the search and side
 * index views. The search field and the drag handler read sectionIndex and sectionPositions to
 * move the selection to a section, and onResume repeats the load when the package-change flag is
 * set.
 */
package com.alvaria.visionarylauncher.pro.bindappactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.apps.AppEntry;
import com.alvaria.visionarylauncher.pro.apps.RowItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class BindAppActivity extends ListActivity {
    //Variables
    static int screenWidth, screenHeight, unitSize;
    public static SharedPreferences prefs;
    public static String statusBarColor;
    public static String themeColor;
    @SuppressLint("StaticFieldLeak") public static Context appContext;
    public static Activity activity;
    /**
     * Replaced by each load task on its worker thread and read by the section builders in
     * onPostExecute on the UI thread.
     */
    public static ArrayList<AppEntry> appList;
    private static int totalItems;
    /**
     * Running sum of the finger's displacement from gestureDetector's onScroll, which is the only
     * code that changes them, so they carry over from one drag to the next.
     */
    private static float scrollOffsetX, scrollOffsetY;
    /**
     * One entry per section: {uppercase key, row index of its header, row index of its last app},
     * in the order the sections appear in appList.
     */
    private static List<Object[]> sectionIndex = new ArrayList<>();
    /**
     * Uppercase key to the row the list should select. In list mode this is the header row index;
     * in grid mode it is the running sum of sectionCounts.
     */
    private static HashMap<String, Integer> sectionPositions = new HashMap<>();
    private static Set<String> sectionKeys = new LinkedHashSet<>();
    static LinearLayout sideIndexLay;
    static TextView sideIndexText;
    public static EditText searchEt;
    private static ImageView searchIv;
    private static ImageView closeIv;
    private static LinearLayout searchLay;
    private static LinearLayout searchViewBack;
    private GestureDetector gestureDetector;
    private static ListView listView;
    public static RelativeLayout mainLayout;
    private static LinearLayout progressBarLay;
    private static int sectionTotal;
    /**
     * Uppercase key to that section's apps. It is filled only by the grid build and replaced with
     * a new map by reloadApps.
     */
    static HashMap<String, ArrayList<AppEntry>> sectionApps;
    /**
     * Rows each grid section takes: one header row plus one row per started group of four apps.
     */
    private static LinkedHashMap<String, Integer> sectionCounts;
    /**
     * A single adapter instance shared by every list load; setItems swaps in the rows of the
     * newest build.
     */
    private static BindAppListAdapter listAdapter = new BindAppListAdapter();
    static BindAppGridAdapter gridAdapter;

    //List View Layout type
    private static class ListLoadTask extends AsyncTask<String, Void, String> {
        Context context;
        public ListLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            // doInBackground returns null, so onPostExecute always passes null on to the builder.
            appList = LauncherHelper.getLaunchableApps(appContext);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            buildListSections(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        /**
         * Sections follow runs of equal keys in appList order, with case ignored. For apps
         * "Apple", "Alarm", "Bus", the rows become [header A, Apple, Alarm, header B, Bus],
         * sectionIndex gets ["A",0,2] and ["B",3,4], and sectionPositions maps A to 0 and B to 3.
         * A key that comes back later in appList starts another section, and its later start
         * overwrites the earlier one in sectionPositions.
         */
        protected void buildListSections(String filter) {
            // Both load tasks share the section data, so it is cleared on the UI thread when a load
            // is built; a load that overlaps another cannot add its entries twice.
            sectionIndex.clear();
            sectionPositions.clear();
            List<BindAppListAdapter.ListEntry> rows = new ArrayList<>();
            Pattern integersOnly = null;
            AppEntry app = null;
            String c, k = null;
            int secStart = 0;
            integersOnly = Pattern.compile("[0-9]");

            for (int i = 0; i < appList.size(); i++) {
                app = appList.get(i);
                // An empty label cannot be cut with substring, so it is given the key ".".
                if(!app.getLabel().isEmpty()){
                    c = app.getLabel().substring(0,1);
                }
                else{
                    c = ".";
                }
                // This is the previous key in upper case, or null before the first app, which is
                // what makes the first app open a section.
                String lastKey = k != null ? k.toUpperCase() : k;
                // The pattern matches one digit and c is one character, so every label starting
                // with 0-9 falls into the single "#" section.
                if (integersOnly.matcher(c).matches()) {
                    k = "#";
                } else {
                    k = c;
                }
                // The key has changed, so the previous section is closed. The new header is not
                // added yet, so rows.size() - 1 is the last app of the old section, and secStart
                // moves to where the new header will go.
                if (lastKey != null && !k.toUpperCase().equals(lastKey)) {
                    int cnt = rows.size() - 1;
                    Object[] sectionEntry = new Object[3];
                    sectionEntry[0] = lastKey.toUpperCase(Locale.UK);
                    sectionEntry[1] = secStart;
                    sectionEntry[2] = cnt;
                    sectionIndex.add(sectionEntry);
                    secStart = cnt + 1;
                }
                // The new header is added at index secStart, so the position stored for the key
                // selects the header itself.
                if (!k.toUpperCase().equals(lastKey)) {
                    rows.add(new BindAppListAdapter.SectionEntry(k));
                    sectionPositions.put(k.toUpperCase(), secStart);
                }
                rows.add(new BindAppListAdapter.AppEntry(app));
            }
            // k is still null only when appList is empty. Then sectionIndex stays empty and
            // refreshSideIndexStyle returns before styling anything.
            if (k != null) {
                Object[] sectionEntry = new Object[3];
                sectionEntry[0] = k.toUpperCase(Locale.UK);
                sectionEntry[1] = secStart;
                sectionEntry[2] = rows.size() - 1;
                sectionIndex.add(sectionEntry);
            }
            progressBarLay.setVisibility(View.GONE);
            // Rows are handed over only after the whole build, so the adapter never sees a partly
            // built section.
            listAdapter.setItems(rows);
            listView.setAdapter(listAdapter);
            refreshSideIndexStyle();
        }
    }

    //Grid View Layout type
    private static class GridLoadTask extends AsyncTask<String, Void, String> {
        Context context;
        public GridLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The progress view stays visible until buildGridSections hides it in onPostExecute.
            progressBarLay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            appList = LauncherHelper.getLaunchableApps(appContext);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            buildGridSections(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        /**
         * Same grouping as the list build, but apps are also collected per uppercase key into
         * sectionApps for the grid adapter. sectionApps is not cleared here; onResume gives a
         * reload new maps.
         */
        protected void buildGridSections(String filter) {
            sectionIndex.clear();
            sectionPositions.clear();
            // These rows only supply the indexes stored in sectionIndex; the grid adapter is built
            // from sectionApps.
            List<Object> rows = new ArrayList<>();
            ArrayList<AppEntry> appEntryList = null;
            AppEntry app = null;
            String c, k = null;
            int secStart = 0;
            Pattern integersOnly = Pattern.compile("[0-9]");
            for (int i = 0; i < appList.size(); i++) {
                app = appList.get(i);
                if(!app.getLabel().isEmpty()){
                    c = app.getLabel().substring(0,1);
                }
                else{
                    c = ".";
                }
                String lastKey = k != null ? k.toUpperCase() : k;
                if (integersOnly.matcher(c).matches()) {
                    k = "#";
                } else {
                    k = c;
                }
                if (lastKey != null && !k.toUpperCase().equals(lastKey)) {
                    int cnt = rows.size() - 1;
                    Object[] sectionEntry = new Object[3];
                    sectionEntry[0] = lastKey.toUpperCase(Locale.UK);
                    sectionEntry[1] = secStart;
                    sectionEntry[2] = cnt;
                    sectionIndex.add(sectionEntry);
                    secStart = cnt + 1;
                }
                if (!k.toUpperCase().equals(lastKey)) {
                    rows.add(new RowItems.SectionRow(k));
                    // Each new run of a key gets a fresh list. If the key returns later in
                    // appList, the put below replaces the earlier list for that key.
                    appEntryList = new ArrayList<>();
                }
                appEntryList.add(app);
                // The same list is put again for every app in the run. A LinkedHashMap keeps a
                // key's first insertion position, so sections stay in first-seen order.
                sectionApps.put(k.toUpperCase(), appEntryList);
                rows.add(new RowItems.AppRow(app));
            }
            if (k != null) {
                Object[] sectionEntry = new Object[3];
                sectionEntry[0] = k.toUpperCase(Locale.UK);
                sectionEntry[1] = secStart;
                sectionEntry[2] = rows.size() - 1;
                sectionIndex.add(sectionEntry);
            }
            // This must run before the loop that sets sectionPositions, which walks sectionCounts.
            computeSectionCounts();
            GradientDrawable touchesDrawable = new GradientDrawable();
            touchesDrawable.setShape(GradientDrawable.OVAL);
            touchesDrawable.setColor(Color.parseColor("#" + themeColor));
            touchesDrawable.setStroke(screenWidth / 160, Color.WHITE);
            progressBarLay.setVisibility(View.GONE);
            // The grid gets nine-tenths of the screen width, for example 972 px on a 1080 px
            // screen.
            gridAdapter = new BindAppGridAdapter(appContext, sectionApps, screenWidth-screenWidth/10, themeColor);
            listView.setAdapter(gridAdapter);
            // Positions here are cumulative grid rows. With A holding 5 apps (3 rows) and B
            // holding 4 (2 rows), A maps to 0 and B to 3.
            int st = 0;
            for (String sectionHeader : sectionCounts.keySet()) {
                sectionPositions.put(sectionHeader, st);
                st += sectionCounts.get(sectionHeader);
            }
            refreshSideIndexStyle();
        }

        /**
         * Rows are ceil(n / 4) plus one header row. For 5 apps, 5 / 4 is 1 and the remainder bumps
         * it to 2, so 3 rows are stored. Every list in sectionApps has at least one app.
         */
        private void computeSectionCounts() {
            for (String sectionHeader : sectionApps.keySet()) {
                int secCount = sectionApps.get(sectionHeader).size();
                int noOfRows = secCount / 4;
                if (secCount % 4 != 0) {
                    ++noOfRows;
                }
                sectionCounts.put(sectionHeader, (noOfRows + 1));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bindapp);
        // Stored statically because the static load tasks and helper methods have no other way to
        // reach the activity.
        appContext = this;
        activity = this;
        prefs = appContext.getSharedPreferences("com.alvaria.visionarylauncher.pro", Context.MODE_PRIVATE);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        unitSize = screenWidth / 60;
        // Colors are stored as six hex digits without '#'. Each use prepends '#' before
        // Color.parseColor, which throws on a malformed value.
        themeColor = prefs.getString("THEME_COLOR", "00FF00");
        statusBarColor = prefs.getString("STATUS_BAR_COLOR", "000000");

        // With the status bar hidden the window goes fullscreen and keeps the full display height.
        // Otherwise the bar's height is subtracted.
        if (!prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            screenHeight = getResources().getDisplayMetrics().heightPixels - LauncherHelper.getStatusBarHeight(appContext);
        }
        if (prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            // Window.setStatusBarColor exists only from API level 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#" + statusBarColor));
            }
        }
        mainLayout = findViewById(R.id.mainLayFragTwo);

        //Search Views
        searchLay = findViewById(R.id.searchLay);
        // Bar height is a seventh of the width, and both icons are half of that: 1080 px gives 154
        // and 77.
        int searchBarHeight = screenWidth / 7;
        searchLay.getLayoutParams().height = searchBarHeight;
        searchViewBack = findViewById(R.id.searchViewBack);
        searchIv = findViewById(R.id.searchIv);
        searchIv.getLayoutParams().width = searchBarHeight / 2;
        searchIv.getLayoutParams().height = searchBarHeight / 2;
        searchEt = findViewById(R.id.bindappsearchEt);
        LauncherHelper.setTextStyleRegular(appContext, screenWidth / 20, searchEt, false);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit jumps by the first character of the text. The close icon is shown only
                // while the field holds text.
                if (sectionPositions != null && s != null) {
                    jumpToLetter(s.toString());
                }
                if (s != null && s.toString().isEmpty()) {
                    closeIv.setVisibility(View.GONE);
                } else {
                    closeIv.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        closeIv = findViewById(R.id.imageViewClose);
        closeIv.getLayoutParams().width = searchBarHeight / 2;
        closeIv.getLayoutParams().height = searchBarHeight / 2;
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeIv.setVisibility(View.GONE);
                // Clearing the text fires onTextChanged with an empty string, so the list goes
                // back to row 0.
                searchEt.setText("");
            }
        });

        //Alpha Bar
        sideIndexLay = findViewById(R.id.alphabetSideIndex);
        // The side index is a square a sixth of the screen width wide, centred over the list.
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        sideIndexLay.setLayoutParams(params);
        sideIndexText = findViewById(R.id.alphabetSideIndexTextView);
        LauncherHelper.setTextStyleRegular(appContext, screenWidth / 15, sideIndexText, false);
        progressBarLay = findViewById(R.id.progressBarLay);

        //Load Apps
        sectionKeys = new HashSet<String>();
        // The task is started before listView is assigned below. This works because onPostExecute
        // runs on the UI thread only after onCreate returns.
        reloadApps();

        //Scroller
        gestureDetector = new GestureDetector(appContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous minus the current position, so
                // subtracting them adds up the finger's movement. A negative total skips the
                // section jump.
                scrollOffsetX -= distanceX;
                scrollOffsetY -= distanceY;
                if (scrollOffsetX < 0 || scrollOffsetY < 0) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                scrollToSelectedSection();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        listView = getListView();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the side index overlay.
                if (sideIndexLay != null) {
                    sideIndexLay.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                getListView().setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The flag is cleared before reloading so the reload runs once per package change. New
        // maps keep sections of the previous load out, and the reload uses the chosen layout.
        if(prefs.getBoolean("IS_PACKAGE_ADDED_REMOVED", false)) {
            prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", false).apply();
            reloadApps();
        }
    }

    /**
     * Loads the apps into new section maps, in the chosen layout.
     */
    private void reloadApps(){
        sectionApps = new LinkedHashMap<String, ArrayList<AppEntry>>();
        sectionCounts = new LinkedHashMap<String, Integer>();
        // Any stored value other than GRID_TYPE selects the list layout, and a missing value
        // selects the grid.
        if(prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")){
            new GridLoadTask(appContext).execute();
        }
        else{
            new ListLoadTask(appContext).execute();
        }
    }

    //Refreshing side Index Style
    private static void refreshSideIndexStyle() {
        sectionKeys.clear();
        // sectionTotal is kept here because scrollToSelectedSection divides by it.
        sectionTotal = sectionIndex.size();
        if (sectionTotal < 1) {
            return;
        }
        GradientDrawable searchBackDrawable = new GradientDrawable();
        searchBackDrawable.setShape(GradientDrawable.RECTANGLE);
        searchBackDrawable.setColor(Color.TRANSPARENT);
        // Stroke and corner radius are fixed pixel values and, unlike the other sizes, do not
        // scale with the screen width.
        searchBackDrawable.setStroke(5, Color.parseColor("#FFFFFF"));
        searchBackDrawable.setCornerRadius(25);
        searchViewBack.setBackgroundDrawable(searchBackDrawable);
        GradientDrawable sideIndexDrawable = new GradientDrawable();
        sideIndexDrawable.setShape(GradientDrawable.RECTANGLE);
        sideIndexDrawable.setStroke(0, Color.parseColor("#FFFFFF"));
        sideIndexDrawable.setColor(Color.parseColor("#" + themeColor));
        sideIndexDrawable.setCornerRadius(25);
        sideIndexLay.setBackgroundDrawable(sideIndexDrawable);
    }

    //Scroll to selected section
    private static void scrollToSelectedSection() {
        // Maps the vertical drag offset to a section index. totalItems is never assigned here, so
        // it stays 0, itemsPerSection is 0 and the division yields infinity or NaN. The bounds
        // check then rejects the result.
        double itemsPerSection = totalItems / (double) sectionTotal;
        int sectionNo = (int) (scrollOffsetY / itemsPerSection);
        if (sectionNo < 0 || sectionNo >= sectionIndex.size()) {
            return;
        }

        // The section's key, uppercased with Locale.UK, is looked up in sectionPositions, and the
        // same key is shown in the side index text.
        Object[] sec = sectionIndex.get(sectionNo);
        int pos = sectionPositions.get(sec[0]);
        listView.setSelection(pos);
        sideIndexText.setText(String.valueOf(sec[0]));
    }

    //Jump to Selected letter
    public static void jumpToLetter(String s) {
        // An empty query selects the first row.
        if (!s.equals("")) {
            // Only the first character counts, so "bus" jumps to B. A leading digit stays a digit
            // and never matches the "#" key, so the selection does not move.
            s = s.substring(0, 1).toUpperCase();
            // If no key matches, the selection is left unchanged.
            for (String key : sectionPositions.keySet()) {
                if (key.equals(s)) {
                    int pos = sectionPositions.get(s);
                    listView.setSelection(pos);
                    break;
                }
            }
        } else {
            listView.setSelection(0);
        }
    }

    //On Clicking Items
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // The tag values are read from the tapped view and turned into strings with
            // String.valueOf, so a missing tag is passed on as "null".
            LauncherHelper.finishTileSelection(appContext, String.valueOf(v.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG)), String.valueOf(v.getTag(R.string.ALL_APP_APP_NAME)));
            if(PreferenceKeys.popupContainer!=null) {
                PreferenceKeys.popupContainer.setVisibility(View.GONE);
            }
            // The toast uses the application context handed to it, so it is still shown after
            // finish.
            activity.finish();
            Toast.makeText(appContext, v.getTag(R.string.ALL_APP_APP_NAME) + " " + appContext.getResources().getString(R.string.changedAppMsg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            activity.finish();
            if(PreferenceKeys.popupContainer!=null) {
                PreferenceKeys.popupContainer.setVisibility(View.GONE);
            }
        }
    }
}
