/*
 * Shows every launchable app in a list fragment, either as a sectioned list or as a grid grouped
 * by first character, chosen by the LIST_SELECTED_TYPE preference. Once the view exists,
 * onActivityCreated stores the views in static fields, resets the shared section collections and
 * starts one of two AsyncTasks. Each task fetches the apps off the UI thread, then on the UI
 * thread groups them into sections, fills sectionIndexEntries and sectionPositions, sets the
 * adapter and rebuilds the side letter index. Touches on the side index, and drags that follow
 * them, map a height to a section entry and jump the list there. The search field either jumps by
 * first letter (grid) or filters the list. Because views, adapters and section data are static,
 * reloadApps and both tasks act on whichever fragment last ran onActivityCreated, and must not run
 * before one has.
 */
package com.alvaria.visionarylauncher.pro.allapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.apps.AppEntry;
import com.alvaria.visionarylauncher.pro.apps.AppGridAdapter;
import com.alvaria.visionarylauncher.pro.apps.MixedListAdapter;
import com.alvaria.visionarylauncher.pro.apps.RowItems;
import com.alvaria.visionarylauncher.pro.dialogs.AppActionsLayout;
import com.alvaria.visionarylauncher.pro.dialogs.ListTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Most state is static: views, adapters and section tables are shared by the static load tasks and
 * index handlers, so a later fragment instance replaces what an earlier one stored.
 */
public class AllAppsFragment extends ListFragment{

    View rootView;
    Bundle savedState;
    /**
     * The 'val' argument from newInstance, or 1 when the fragment was created without arguments.
     */
    int pageIndex;
    /**
     * Replaced by each load task's background step; the filter and both builders read it, so it
     * holds the result of the latest finished load.
     */
    public static ArrayList<AppEntry> allApps;

    /**
     * Packs the type into the argument bundle under 'val', where onCreate reads it back.
     */
    public static AllAppsFragment newInstance(int type){
        AllAppsFragment f= new AllAppsFragment();
        Bundle b = new Bundle();
        b.putInt("val", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        pageIndex = getArguments()!=null ? getArguments().getInt("val"):1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Runs after onCreateView, so rootView is inflated and the lookups below find their views; the
     * static view fields must be set before the load task starts, because its callbacks use
     * progressLayout, appList and sideIndexLayout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainLayout = rootView.findViewById(R.id.mainLayFragTwo);
        alphabetIndexLayout = rootView.findViewById(R.id.alphabetSideIndex);
        alphabetIndexText = rootView.findViewById(R.id.alphabetSideIndexTextView);
        appList = getListView();
        searchEditText = rootView.findViewById(R.id.bindappsearchEt);
        sideIndexLayout = rootView.findViewById(R.id.sideIndex);
        clearSearchButton = rootView.findViewById(R.id.imageViewClose);
        searchIcon = rootView.findViewById(R.id.searchIv);
        progressLayout = rootView.findViewById(R.id.progressBarLay);
        searchLayout = rootView.findViewById(R.id.searchLay);

        searchBackground = rootView.findViewById(R.id.searchViewBack);
        LinearLayout settingLayout = rootView.findViewById(R.id.settingBgLay);
        // The settings column takes a tenth of the screen width, e.g. 108 px on a 1080 px screen.
        settingLayout.getLayoutParams().width = Launcher.screenWidth/10;

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup container's first child is cast to RelativeLayout; its contents are
                // replaced by the list-type chooser and the container is shown.
                RelativeLayout menu = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
                menu.removeAllViews();
                menu.addView(ListTypeDialog.createListTypeSelector(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, Launcher.themeColor));
                PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
            }
        });


        // The letter bubble shown while using the index is a square a sixth of the screen wide,
        // centred in its parent: 180 px at 1080 px.
        RelativeLayout.LayoutParams paramAlpIndex = new RelativeLayout.LayoutParams(Launcher.screenWidth/6,Launcher.screenWidth/6);
        paramAlpIndex.addRule(RelativeLayout.CENTER_IN_PARENT);
        alphabetIndexLayout.setLayoutParams(paramAlpIndex);

        int minMargin = Launcher.screenWidth / 8;

        int maxWidth = Launcher.screenWidth;
        // For a 1080 px screen: 1080 - 135 = 945.
        sideIndexOffset = maxWidth - minMargin;

        // The search bar is a seventh of screen width tall (154 px at 1080) and both icons are
        // half that, 77 px square.
        int height = Launcher.screenWidth/7;
        searchLayout.getLayoutParams().height = height;
        searchIcon.getLayoutParams().width = height/2;
        searchIcon.getLayoutParams().height = height/2;
        clearSearchButton.getLayoutParams().width = height/2;
        clearSearchButton.getLayoutParams().height = height/2;

        // Sizes are raw pixels taken from screen width: 54 px for search text and 72 px for the
        // bubble letter at 1080 px.
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Launcher.screenWidth/20);
        searchEditText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        alphabetIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Launcher.screenWidth/15);
        alphabetIndexText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // Fresh collections before the first load, since buildGrid adds to sectionedApps and
        // sectionSizes without clearing them.
        shownSections = new HashSet<String>();
        sectionedApps = new LinkedHashMap<String, ArrayList<AppEntry>>();
        sectionSizes = new LinkedHashMap<String, Integer>();

        // Grid is the default when the preference is unset.
        if(Launcher.prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")){
            new GridLoadTask(Launcher.appContext).execute();
        } else {
            new ListLoadTask(Launcher.appContext).execute();
        }

        // Turns drags into a moving touch position for the side index.
        gestureDetector = new GestureDetector(Launcher.appContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e)  {
                return true;
            }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the current Y, so subtracting it moves touchY
                // with the finger: touchY 100 and a 15 px downward move (distanceY -15) give 115.
                touchY = touchY - distanceY;
                // Only non-negative positions are mapped, which keeps scrollToSection's computed
                // index from going below zero.
                if(touchX >= 0 && touchY >= 0){
                    scrollToSection();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        // Returning true for every event keeps the rest of a gesture on the root view, so the
        // detector receives the move events it turns into onScroll calls.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger hides the letter bubble.
                if(MotionEvent.ACTION_UP==event.getAction()){
                    alphabetIndexLayout.setVisibility(View.INVISIBLE);
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if (alphabetIndexLayout==v){
                        alphabetIndexLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (MotionEvent.ACTION_POINTER_UP==event.getAction()){
                    if (alphabetIndexLayout!=null){
                        alphabetIndexLayout.setVisibility(View.INVISIBLE);
                    }
                }
                if (gestureDetector.onTouchEvent(event)) {
                } else {
                }
                return true;
            }
        });

        // The mode is read from the preference on each change, so switching modes needs no new
        // watcher.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // In grid mode typing only jumps to the section of the first character; in list mode
            // it filters and hides the side index while the text is non-empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(Launcher.prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")){
                    if(sectionPositions != null && s != null)
                        scrollToLetter(s.toString());
                    if(s != null && s.toString().isEmpty()){
                        clearSearchButton.setVisibility(View.GONE);
                    } else {
                        clearSearchButton.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(listAdapter != null && allApps != null){
                        filterList(s.toString());
                        sideIndexLayout.setVisibility(View.GONE);
                    }
                    // An empty field shows the side index again; for that case filterList has
                    // already reloaded the full list.
                    if(s != null && s.toString().isEmpty()){
                        clearSearchButton.setVisibility(View.GONE);
                        sideIndexLayout.setVisibility(View.VISIBLE);
                    } else {
                        clearSearchButton.setVisibility(View.VISIBLE);
                        sideIndexLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged, which in list mode reloads all apps and
                // in grid mode scrolls to the top.
                clearSearchButton.setVisibility(View.GONE);
                searchEditText.setText("");
            }
        });

        appList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same popup container as the settings click; the app name and launch string come
                // from tags stored on the pressed row view.
                RelativeLayout menu = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
                menu.removeAllViews();
                menu.addView(AppActionsLayout.createAppActions(Launcher.appContext, Launcher.screenWidth, String.valueOf(view.getTag(R.string.ALL_APP_APP_NAME)), String.valueOf(view.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG))));
                PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
                return true;
            }
        });

        appList.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the letter bubble.
                if (alphabetIndexLayout!=null){
                    alphabetIndexLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, keeping the list background fully transparent.
                getListView().setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the view is returned unattached and the fragment places it in
        // the container.
        rootView = inflater.inflate(R.layout.allapps_fragment, container, false);
        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The row's tag holds the string LauncherHelper launches.
        LauncherHelper.launchPackage(Launcher.appContext,String.valueOf(v.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG)));
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onResume(){
        super.onResume();
        // A set flag means the installed apps changed; it is cleared before reloading so later
        // resumes skip the reload until it is set again.
        if(Launcher.prefs.getBoolean("IS_PACKAGE_ADDED_REMOVED", false)){
            Launcher.prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", false).apply();
            reloadApps();
        }
    }

    /**
     * Relies on the static views from onActivityCreated: a task started before they exist reaches
     * a null progressLayout in onPreExecute.
     */
    public static void reloadApps(){
        // New empty collections so the next grid build starts without earlier sections.
        shownSections = new HashSet<String>();
        sectionedApps = new LinkedHashMap<String, ArrayList<AppEntry>>();
        sectionSizes = new LinkedHashMap<String, Integer>();

        if(Launcher.prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")){
            new GridLoadTask(Launcher.appContext).execute();
        } else {
            new ListLoadTask(Launcher.appContext).execute();
        }
    }

    /**
     * Builds the sectioned list: a header item at each change of first character, followed by one
     * item per app.
     */
    public static class ListLoadTask extends AsyncTask<String, Void, String> {

        Context context;
        public ListLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the UI thread and only replaces allApps; its null return reaches onPostExecute
         * as result, which buildList does not use.
         */
        @Override
        protected String doInBackground(String... params) {
            allApps = LauncherHelper.getLaunchableApps(Launcher.appContext);
            return null;
        }

        /**
         * Runs on the UI thread, where the views may be changed.
         */
        @Override
        protected void onPostExecute(String result) {
            buildList(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // ignoring progress
        }


        /**
         * Walks allApps in the order LauncherHelper returned and groups consecutive apps that
         * share a first character.
         */
        protected void buildList(String result) {

            // Both load tasks share these static collections, so they are emptied on the UI thread
            // when a load is built; a load that overlaps another cannot add its entries twice.
            sectionIndexEntries.clear();
            sectionPositions.clear();
            List<MixedListAdapter.ListItem> items = new ArrayList<>();
            // Any single digit maps to the '#' section.
            Pattern p = Pattern.compile("[0-9]");
            String lastSection = null;
            int startIndex = 0;

            for (AppEntry appEntry : allApps) {
                String currentSection;
                // An empty label falls into the '.' section.
                String firstLetter = appEntry.getLabel().isEmpty()?".":appEntry.getLabel().substring(0,1);

                // Upper-casing the last section lets labels starting with 'a' and 'A' share one
                // section.
                String previousSection = lastSection!=null ? lastSection.toUpperCase() : lastSection;
                if (p.matcher(firstLetter).matches())
                    currentSection = "#";
                else
                    currentSection = firstLetter;


                // On a change the previous section ends at the last item added. Example: Alpha
                // then Beta give header A at 0, Alpha at 1, entry {A, 0, 1}, and B starts at 2.
                if (previousSection != null && !currentSection.toUpperCase().equals(previousSection)) {
                    int endIndex = items.size() - 1;
                    Object[] newSectionIndexEntry = {previousSection.toUpperCase(Locale.UK), startIndex, endIndex};
                    sectionIndexEntries.add(newSectionIndexEntry);
                    startIndex = endIndex + 1;
                }

                // The header goes at startIndex, so sectionPositions maps the upper-cased letter
                // to its header item.
                if (!currentSection.toUpperCase().equals(previousSection)) {
                    items.add(new MixedListAdapter.SectionItem(currentSection));
                    sectionPositions.put(currentSection.toUpperCase(), startIndex);
                }

                items.add(new MixedListAdapter.AppItem(appEntry));

                lastSection = currentSection;
            }



            // Closes the last open section; an empty app list adds no entry and leaves the side
            // index empty.
            if (lastSection != null) {
                int endIndex = items.size() - 1;
                Object[] newSectionIndexEntry = {lastSection.toUpperCase(Locale.UK), startIndex, endIndex};
                sectionIndexEntries.add(newSectionIndexEntry);
            }

            progressLayout.setVisibility(View.GONE);
            // The static adapter is reused across loads: its items are replaced, then it is
            // attached to the list view again.
            listAdapter.setItems(items);
            appList.setAdapter(listAdapter);
            buildSideIndex();
        }
    }

    /**
     * Groups apps the same way as the list task, but gives the grouped map to AppGridAdapter and
     * derives section positions from grid row counts.
     */
    public static class GridLoadTask extends AsyncTask<String, Void, String> {

        Context context;
        public GridLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            allApps = LauncherHelper.getLaunchableApps(Launcher.appContext);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            buildGrid(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // ignoring progress
        }


        /**
         * The local rows list only numbers the entries: the adapter gets sectionedApps, so start
         * and end in sectionIndexEntries count one row per app and header, while sectionPositions
         * below counts grid rows.
         */
        protected void buildGrid(String result) {
            sectionIndexEntries.clear();
            sectionPositions.clear();
            List rows = new ArrayList<>();
            String lastSection = null;
            ArrayList<AppEntry> appsInSection = null;
            Pattern p = Pattern.compile("[0-9]");
            int startIndex = 0;

            for (int i = 0; i < allApps.size(); i++) {
                AppEntry appEntry = allApps.get(i);

                String currentSection;
                String firstLetter = appEntry.getLabel().isEmpty()?".":appEntry.getLabel().substring(0,1);

                String previousSection = lastSection!=null ? lastSection.toUpperCase() : lastSection;
                if (p.matcher(firstLetter).matches())
                    currentSection = "#";
                else
                    currentSection = firstLetter;


                if (previousSection != null && !currentSection.toUpperCase().equals(previousSection)) {
                    int endIndex = rows.size() - 1;
                    Object[] newSectionIndexEntry = {previousSection.toUpperCase(Locale.UK), startIndex, endIndex};
                    sectionIndexEntries.add(newSectionIndexEntry);
                    startIndex = endIndex + 1;
                }

                if (!currentSection.toUpperCase().equals(previousSection)) {
                    rows.add(new RowItems.SectionRow(currentSection));
                    // One list per section; the same list is put again for each of its apps, so
                    // each key ends holding that section's complete list.
                    appsInSection = new ArrayList<AppEntry>();
                }
                // Never null here, since the first app always starts a section while
                // previousSection is null.
                appsInSection.add(appEntry);
                sectionedApps.put(currentSection.toUpperCase(), appsInSection);

                rows.add(new RowItems.AppRow(appEntry));
                lastSection = currentSection;
            }

            if (lastSection != null) {
                int endIndex = rows.size() - 1;
                Object[] newSectionIndexEntry = {lastSection.toUpperCase(Locale.UK), startIndex, endIndex};
                sectionIndexEntries.add(newSectionIndexEntry);
            }

            // Must follow the loop, as it reads the finished sectionedApps.
            computeSectionCounts();

            GradientDrawable gdProgress = new GradientDrawable();
            gdProgress.setShape(GradientDrawable.OVAL);
            gdProgress.setColor(Color.parseColor("#"+Launcher.themeColor));
            gdProgress.setStroke(Launcher.screenWidth/160, Color.WHITE);

            progressLayout.setVisibility(View.GONE);

            // The grid gets the screen width less the tenth given to the settings layout: 972 px
            // at 1080.
            gridAdapter = new AppGridAdapter(Launcher.appContext, sectionedApps, Launcher.screenWidth - Launcher.screenWidth/10, Launcher.themeColor);
            appList.setAdapter(gridAdapter);

            // each section starts after the header and grid rows of the sections before it
            int j=0;
            // Relies on sectionSizes keeping the insertion order of sectionedApps. Example: A with
            // 5 apps (3 rows) and B with 4 (2 rows) put A at 0 and B at 3.
            for (String section : sectionSizes.keySet()) {
                sectionPositions.put(section,j);
                j += sectionSizes.get(section);
            }

            buildSideIndex();
        }

        // rows per section: one header plus the app rows, four apps to a row
        private void computeSectionCounts() {
            for (String section : sectionedApps.keySet()){
                int sectionApps = sectionedApps.get(section).size();
                // Ceiling division by four: 5 apps give 1 + 1 = 2 rows, 3 with the header; 8 apps
                // give exactly 2, also 3 with the header.
                int rows = sectionApps/4;
                if (sectionApps%4 != 0)
                    rows += 1;
                sectionSizes.put(section, rows + 1);
            }
        }

    }


    /**
     * Builds app items only, with no headers, so sectionPositions no longer fits these positions
     * and the caller hides the side index.
     */
    private void filterList(String searchText) {
        // An empty search reloads the full list with its section rows, which the side index
        // positions count.
        if (searchText.isEmpty()) {
            reloadApps();
            return;
        }
        List<MixedListAdapter.ListItem> filteredItems = new ArrayList<>();
        for (AppEntry appEntry : allApps) {
            // Case-insensitive substring match.
            if (appEntry.getLabel().toLowerCase()
                    .contains(searchText.toLowerCase())) {
                filteredItems.add(new MixedListAdapter.AppItem(appEntry));
            }
        }
        // Each non-empty search rescans all of allApps and replaces the shared adapter's items.
        listAdapter.setItems(filteredItems);
        setListAdapter(listAdapter);
    }


    /**
     * Upper-cased section key to that section's apps; set to a LinkedHashMap before each load, so
     * iteration keeps first-seen order.
     */
    static HashMap<String, ArrayList<AppEntry>> sectionedApps;
    public static EditText searchEditText;
    int sideIndexOffset;
    /**
     * One adapter for all list-mode loads and searches.
     */
    private static MixedListAdapter listAdapter = new MixedListAdapter();
    /**
     * One Object[] per section in display order: {upper-case letter, first row, last row}; side
     * index letters and touch bands both come from it.
     */
    private static List<Object[]> sectionIndexEntries = new ArrayList<Object[]>();
    /**
     * Section key to adapter position: a header item index in list mode, a grid row index in grid
     * mode.
     */
    private static HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
    /**
     * Letters already placed in the side index, so a repeated letter is added once.
     */
    private static Set<String> shownSections = new LinkedHashSet<>();
    public static TextView sideIndexLetter;
    private GestureDetector gestureDetector;
    /**
     * Last touch position on the side index; the root gesture handler shifts touchY during a drag.
     */
    private static float touchY;
    /**
     * Number of section entries when the side index was last built; scrollToSection divides the
     * index height by it.
     */
    private static int itemCount;
    private static int sideIndexHeight;
    private static float touchX;


    static LinearLayout alphabetIndexLayout;
    private static ListView appList;
    public static LinearLayout sideIndexLayout;
    public static LinearLayout progressLayout;
    public static ImageView clearSearchButton;
    public static RelativeLayout mainLayout;
    public static LinearLayout searchLayout, searchBackground;
    public static ImageView searchIcon;
    static TextView alphabetIndexText;
    static AppGridAdapter gridAdapter;

    /**
     * Rebuilds the side letters from sectionIndexEntries; both build tasks call it after setting
     * their adapter.
     */
    public static void buildSideIndex(){
        sideIndexLayout.removeAllViews();
        shownSections.clear();
        itemCount = sectionIndexEntries.size();

        if (itemCount >=1){
            double stepCount = 1.0;
            // About 20 px per letter. Before layout the height is 0, so the loop halves
            // sectionsToShow down to 0 and every section gets a letter with step 1.
            int lettersThatFit = (int)Math.floor(sideIndexLayout.getHeight() / 20);
            // halve the number of letters until they fit the height of the index
            int sectionsToShow = itemCount;
            while (sectionsToShow > lettersThatFit) {
                sectionsToShow /= 2;
            }

            // Integer division happens before widening: 26 sections with 15 fitting halve to 13,
            // step 2, drawing entries 1, 3, ..., 25; 27 sections also give step 2 and draw 14
            // letters.
            if (sectionsToShow > 0)
                stepCount = itemCount / sectionsToShow;

            GradientDrawable gdProgress = new GradientDrawable();
            gdProgress.setShape(GradientDrawable.RECTANGLE);
            gdProgress.setColor(Color.TRANSPARENT);
            gdProgress.setStroke(5, Color.parseColor("#FFFFFF"));
            gdProgress.setCornerRadius(15);
            // The search outline and the theme-coloured bubble background are set here, so they
            // appear only once a load has at least one section.
            searchBackground.setBackgroundDrawable(gdProgress);

            gdProgress = new GradientDrawable();
            gdProgress.setShape(GradientDrawable.RECTANGLE);
            gdProgress.setStroke(0, Color.parseColor("#FFFFFF"));
            gdProgress.setColor(Color.parseColor("#"+Launcher.themeColor));
            gdProgress.setCornerRadius(25);
            alphabetIndexLayout.setBackgroundDrawable(gdProgress);

            // i counts from 1, so index - 1 is the entry read.
            for (double i = 1; i <= itemCount; i = i + stepCount) {
                int index = (int) i;
                String letter = sectionIndexEntries.get(index - 1)[0].toString();

                if (shownSections.add(letter)) {
                    sideIndexLetter = new TextView(Launcher.appContext);
                    sideIndexLetter.setText(letter);
                    sideIndexLetter.setGravity(Gravity.CENTER);
                    LauncherHelper.setTextStyleRegular(Launcher.appContext, Launcher.screenWidth/30, sideIndexLetter, false);
                    sideIndexLetter.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                    sideIndexLetter.setTextColor(Color.parseColor("#FFFFFF"));
                    // Weight 1 lets the added letters share the layout's free space equally.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                    sideIndexLetter.setLayoutParams(lp);
                    sideIndexLayout.addView(sideIndexLetter);
                }
            }
            sideIndexHeight = sideIndexLayout.getHeight();
            // Set again on each build, replacing the earlier listener. Returning false leaves each
            // event unconsumed, so it can pass on to enclosing views.
            sideIndexLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchX = event.getX();
                    touchY = event.getY();
                    alphabetIndexLayout.setVisibility(View.VISIBLE);
                    scrollToSection();
                    return false;
                }
            });
        }

    }

    /**
     * Splits the index height into itemCount equal bands, one per section entry, even when only
     * some letters are drawn. Example: 520 px and 26 sections give 20 px bands, so y = 65 selects
     * entry 3, the fourth section.
     */
    public static void scrollToSection(){
        sideIndexHeight = sideIndexLayout.getHeight();
        double y = touchY;
        double sectionHeight = (double)sideIndexHeight/itemCount;
        int currentItem = (int)(y/sectionHeight);
        // A touch past the last band is ignored. With no sections the division by 0 yields
        // infinity or NaN, the cast gives 0, and this check skips.
        if(currentItem < sectionIndexEntries.size()){
            Object[] indexEntry = sectionIndexEntries.get(currentItem);
            // Looked up by the entry's Locale.UK upper-case letter; the result is a grid row in
            // grid mode and a header item in list mode.
            int position = sectionPositions.get(indexEntry[0]);
            appList.setSelection(position);
            alphabetIndexText.setText(String.valueOf(indexEntry[0]));
        }
    }



    /**
     * Called only from the grid branch of the search watcher. A leading digit finds no key, since
     * digit sections are stored under '#', so the list stays put.
     */
    public void scrollToLetter(String text) {
        if(!text.equals("")){
            String letToScroll = text.substring(0, 1).toUpperCase();
            boolean isSectionFound=false;
            // Linear scan over the keys, with the same outcome as a direct key lookup.
            for(String section : sectionPositions.keySet()) {
                if (section.equals(letToScroll)) {
                    isSectionFound = true;
                    break;
                }
            }
            if (isSectionFound){
                int position = sectionPositions.get(letToScroll);
                appList.setSelection(position);
            }
        } else {
            // An empty search returns to the top.
            appList.setSelection(0);
        }
    }

    /**
     * Grid rows per section key, header included, in the order computeSectionCounts inserts them;
     * replaced by a new map before each load.
     */
    private static LinkedHashMap<String, Integer> sectionSizes;


}
