/*
 * Shows app sections as a list in which each section takes one header row followed by rows of four
 * app icons. getCount rebuilds sectionRowCounts, and the position helpers read it, so getCount
 * must have run for the current sections before getView. Both getCount and the helpers walk the
 * same keySet, so their section order matches while the map is unchanged. Tapping an icon launches
 * the app by its "activity##package" key. A long press fills the shared popup container with that
 * app's actions.
 */
package com.alvaria.visionarylauncher.pro.apps;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.customviews.TrackView;
import com.alvaria.visionarylauncher.pro.customviews.icons.AllAppsIconView;
import com.alvaria.visionarylauncher.pro.dialogs.AppActionsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AppGridAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    public interface ItemClickListener {
        void onItemClick(String sectionName, int position, View v);
    }

    private int width = -1;
    private int itemSize = -1;
    private int columns = -1;
    private HashMap<String, ArrayList<AppEntry>> sections = null;
    // For each section, how many rows are needed to show the items
    private LinkedHashMap<String, Integer> sectionRowCounts = new LinkedHashMap<>();
    private Context context = null;
    String themeColor;
    /**
     * Roughly 45 points of horizontal inset in pixels, for example xdpi 320 gives 320/160*45 = 90
     * px.
     */
    int padding = 0;
    private AppGridAdapter.ItemClickListener listener = null;

    public AppGridAdapter(Context context, HashMap<String, ArrayList<AppEntry>> sections, int width, String themeColor) {
        this.sections = sections;
        this.width = width;
        // The number of columns is fixed at four, and getView's child indexing depends on it.
        this.columns = 4;
        this.themeColor = themeColor;
        this.context = context;
        padding=Math.round(context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * 45);
        // Cell edge length, for example width 1080 and padding 90 give 1080/4 - 90/4 = 270 - 22 =
        // 248 px.
        itemSize = this.width / columns - padding / columns;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the GridTag that getView set on the icon's ImageView.
        GridTag gridTag = (GridTag) v.getTag();
        if (listener != null) {
            listener.onItemClick(gridTag.sectionName, gridTag.position, gridTag.view);
        }
        RelativeLayout popupcontainer = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
        popupcontainer.removeAllViews();
        // The first child of the popup container is emptied and then refilled with the action
        // layout for this app, which is keyed by its label and "activity##package" string.
        popupcontainer.addView(AppActionsLayout.createAppActions(Launcher.appContext, Launcher.screenWidth, gridTag.label, gridTag.key));
        PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so onClick does not also fire and launch the
        // app.
        return true;
    }

    @Override
    public int getCount() {
        sectionRowCounts.clear();
        // Starts at the number of sections so that each section gets one header row. For example,
        // A with 9 apps and B with 4 apps give 2 + 3 + 1 = 6 rows.
        int totalRows = sections.size();
        for (String sectionName : sections.keySet()) {
            int itemsCount = sections.get(sectionName).size();
            // Rounds up, so 9 apps need 2 full rows plus 1 partial row, giving 3.
            int rowsPerSection = itemsCount / columns;
            if (itemsCount % columns != 0) {
                rowsPerSection++;
            }
            sectionRowCounts.put(sectionName, rowsPerSection);
            totalRows += rowsPerSection;
        }
        return totalRows;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no single item, so getView works from the position itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is decided before reuse. getItemViewType keeps headers and app rows apart, so a
        // recycled convertView always has the right shape.
        final boolean isSectionHeader = isSectionHeader(position);
        // Init views if not yet done
        View v = convertView;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (isSectionHeader) {
                // The fill step below casts this header view to TextView.
                v = new TrackView(context);
                v.setLayoutParams(new AbsListView.LayoutParams(Launcher.screenWidth-padding,Launcher.screenWidth/10));
                v.setBackgroundColor(Color.TRANSPARENT);
            }
            else {
                v = li.inflate(R.layout.list_row, null);
                LinearLayout row_item = v.findViewById(R.id.row_item);
                row_item.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth-padding, LinearLayout.LayoutParams.WRAP_CONTENT));
                row_item.setOrientation(LinearLayout.HORIZONTAL);
                row_item.setGravity(Gravity.CENTER);
                // Children alternate between cell and zero-size spacer, so four columns give seven
                // children. Cells sit at even indices 0, 2, 4 and 6, and the fill loop depends on
                // this order.
                for (int i=0;i<columns;i++) {
                    // For example, a screen width of 1080 gives unit 216, and the icon background
                    // is 216 - 72 = 144 px square.
                    int unit=Launcher.screenWidth/5;
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(unit, unit));
                    relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                    AllAppsIconView bgIconView=new AllAppsIconView(context, Launcher.themeColor);
                    RelativeLayout.LayoutParams bgIconViewLayoutParams = new RelativeLayout.LayoutParams(unit-unit/3,unit-unit/3);
                    bgIconViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    bgIconView.setLayoutParams(bgIconViewLayoutParams);
                    bgIconView.setY(unit/15);
                    bgIconView.setBackgroundColor(Color.TRANSPARENT);
                    relativeLayout.addView(bgIconView);
                    ImageView appIcon = new ImageView(context);
                    RelativeLayout.LayoutParams appIconLayoutParams = new RelativeLayout.LayoutParams(unit-unit/3, unit-unit/3);
                    appIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    appIcon.setLayoutParams(appIconLayoutParams);
                    appIcon.setPadding(unit/6, unit/6, unit/6, unit/6);
                    // The icon ImageView is child 0 of the background view, which is child 0 of
                    // the cell, and the name is child 1 of the cell. The fill step finds them by
                    // these indices.
                    bgIconView.addView(appIcon);
                    TextView appName=new TextView(context);
                    RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    appNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    appName.setLayoutParams(appNameLayoutParams);
                    appName.setTextColor(Color.WHITE);
                    appName.setMaxLines(1);
                    appName.setEllipsize(TextUtils.TruncateAt.END);
                    appName.setGravity(Gravity.CENTER);
                    appName.setPadding(width/60, 0, width/60, 0);
                    LauncherHelper.setTextStyleRegular(context,Launcher.screenWidth/30,appName,false);
                    relativeLayout.addView(appName);
                    // These parameters replace the unit-sized ones set above, so every cell ends
                    // up itemSize square.
                    LinearLayout.LayoutParams relativeLayoutLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    row_item.addView(relativeLayout, relativeLayoutLayoutParams);
                    if(i<columns-1) {
                        RelativeLayout spaceLayout = new RelativeLayout(context);
                        RelativeLayout.LayoutParams appSpaceLayoutParams = new RelativeLayout.LayoutParams(0, 0);
                        row_item.addView(spaceLayout, appSpaceLayoutParams);
                    }
                }
            }
        }
        // Fill them
        String sectionName = getSectionName(position);
        // A header only shows the section name, while app rows are filled from the section's app
        // list.
        if (isSectionHeader) {
            TextView tv = (TextView) v;
            tv.setGravity(Gravity.CENTER);
            tv.setText(sectionName);
            tv.setTextColor(Color.WHITE);
        } else {
            LinearLayout row_item = v.findViewById(R.id.row_item);
            boolean isLastRowOfSection = isLastRowOfSection(position);
            int rowIdx = getRowInSection(position);
            ArrayList<AppEntry> apps = sections.get(sectionName);
            int itemsOnRow = columns;
            // For example, row 2 of a section starts at app index 8.
            int firstItemIndex = rowIdx * columns;
            // The loop runs over all seven children but fills only the even ones. Spacers are just
            // made visible.
            for (int i = 0; i < columns*2-1; i++) {
                RelativeLayout item = (RelativeLayout) row_item.getChildAt(i);
                // A recycled row may have had trailing cells hidden when it was the last row of a
                // section, so every child is shown again first.
                item.setVisibility(View.VISIBLE);
                if(i%2==0) {
                    // Past the end of the list, a cell keeps the recycled text and icon but gets a
                    // tag with no key, and the last-row step below hides it.
                    if (apps.size()>firstItemIndex) {
                        String appName = apps.get(firstItemIndex).getLabel();
                        ((TextView) item.getChildAt(1)).setText(appName);
                    }
                    ImageView imageView = (ImageView) ((RelativeLayout) item.getChildAt(0)).getChildAt(0);
                    if (apps.size()>firstItemIndex) LauncherHelper.loadAppIcon(parent.getContext(), imageView, apps.get(firstItemIndex).getActivityName() + "##" + apps.get(firstItemIndex).getPackageName());
                    GridTag gridTag = new GridTag();
                    gridTag.sectionName = sectionName;
                    gridTag.position = firstItemIndex;
                    gridTag.view = item;
                    if (apps.size()>firstItemIndex) {
                        gridTag.key = apps.get(firstItemIndex).getActivityName() + "##" + apps.get(firstItemIndex).getPackageName();
                        gridTag.label = apps.get(firstItemIndex).getLabel();
                    }
                    // The tag is attached to the icon, not the cell, so clicks and long presses
                    // come in through the ImageView.
                    imageView.setTag(gridTag);
                    imageView.setOnClickListener(this);
                    imageView.setOnLongClickListener(this);
                    firstItemIndex++;
                }
            }
            if (isLastRowOfSection) {
                // For example, 9 apps with 4 columns leave 1 app in the last row. A remainder of 0
                // means the row is full, and nothing is hidden.
                int itemsInLastRow = sections.get(sectionName).size() % columns;
                if (itemsInLastRow > 0) {
                    // Counts the used cells plus the spacers between them. One app gives 1, so
                    // children 1 to 6 are hidden. Three apps give 5, so children 5 and 6 are
                    // hidden.
                    itemsOnRow = itemsInLastRow+itemsInLastRow-1;
                    for (int i = itemsOnRow; i < row_item.getChildCount(); i++) {
                        row_item.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return v;
    }

    /**
     * Each section takes 1 + rows positions. With A at 3 rows and B at 1, the header of A is 0,
     * its rows are 1 to 3, the header of B is 4 and its row is 5. The check succeeds at 3 and 5.
     */
    private boolean isLastRowOfSection(int position) {
        for (String sectionName : sections.keySet()) {
            int rowsInSection = 1 + sectionRowCounts.get(sectionName);
            if (position == rowsInSection - 1) {
                return true;
            }
            position -= rowsInSection;
        }
        return false;
    }

    /**
     * Subtracting each section's span in turn, the position lands on 0 exactly at a header.
     */
    private boolean isSectionHeader(int position) {
        for (String sectionName : sections.keySet()) {
            int rowsInSection = 1 + sectionRowCounts.get(sectionName);
            if (position == 0) {
                return true;
            }
            position -= rowsInSection;
        }
        return false;
    }

    /**
     * Returns null for a position past the last section.
     */
    private String getSectionName(int position) {
        for (String sectionName : sections.keySet()) {
            int rowsInSection = 1 + sectionRowCounts.get(sectionName);
            if (position < rowsInSection) {
                return sectionName;
            }
            position -= rowsInSection;
        }
        return null;
    }

    /**
     * Subtracts 1 because the first slot of a section is its header, so position 5 in the example
     * above reduces to 1 and gives row 0.
     */
    private int getRowInSection(int position) {
        for (String sectionName : sections.keySet()) {
            int rowsInSection = 1 + sectionRowCounts.get(sectionName);
            if (position < rowsInSection) {
                return position - 1;
            }
            position -= rowsInSection;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a header and type 1 is an app row, which lets convertView reuse stay within
        // each shape.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // List rows themselves are not selectable. Taps reach the adapter only through the icon
        // listeners.
        return false;
    }

    @Override
    public void onClick(View view) {
        GridTag gridTag = (GridTag) view.getTag();
        if (listener != null) {
            listener.onItemClick(gridTag.sectionName, gridTag.position, gridTag.view);
        }
        // Cells past the end of a section have no key, so tapping them notifies the listener but
        // launches nothing.
        if(gridTag.key!=null) {
            LauncherHelper.launchPackage(context, gridTag.key);
        }
    }

    /**
     * position is the app's index in its section list, view is the cell layout, and key is
     * "activity##package".
     */
    public static class GridTag {
        String sectionName;
        int position;
        View view;
        String key;
        String label;
    }

}
