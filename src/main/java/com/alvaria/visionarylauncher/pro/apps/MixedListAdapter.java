/*
 * Backs a flat list that mixes section title rows with app rows taken from the list given to
 * setItems. getCount reads that list directly, so setItems must be called before the list queries
 * the adapter. A SectionItem row gets type 1 and the row_section layout, and any other row gets
 * type 0 and row_item. App rows are sized from Launcher screen metrics, load their icon by an
 * "activity##package" key, and store that key and the label as view tags.
 */
package com.alvaria.visionarylauncher.pro.apps;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.R;

import java.util.List;

public class MixedListAdapter extends BaseAdapter {

    /**
     * Empty marker base. getItemViewType treats any item that is not a SectionItem as an app row
     * and casts it to AppItem.
     */
    public static abstract class ListItem {
    }

    public static final class SectionItem extends ListItem {

        public final String title;

        public SectionItem(String title) {
            this.title = title;
        }
    }

    public static final class AppItem extends ListItem {

        public final AppEntry entry;

        public AppItem(AppEntry entry) {
            this.entry = entry;
        }
    }

    /**
     * The caller's list is kept as given, without a copy.
     */
    private List<ListItem> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ListItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a SectionItem counts as an app row, and getView then casts it to
        // AppItem.
        return getItemAt(position) instanceof SectionItem ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section titles open nothing; only app rows take taps and long presses.
        return getItemViewType(position) == 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Type 0 is an app row. A recycled v of the same type already has the row_item layout, so
        // it is only refilled.
        if (getItemViewType(position) == 0) { // APP ITEM
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_item, parent, false);
            }

            AppItem item = (AppItem) getItemAt(position);
            TextView txtListChild=v.findViewById(R.id.appNameTextView);
            // Style and sizes are applied again on every bind, so recycled rows are always reset
            // to the same layout.
            LauncherHelper.setTextStyleRegular(Launcher.appContext, Launcher.screenWidth/30,txtListChild, false);
            // This local value shadows Launcher.unitSize. For example, a screen width of 1080
            // gives 154 px rows and icon frames.
            int unitSize=Launcher.screenWidth/7;
            LinearLayout linearLayoutParent = v.findViewById(R.id.listrow);
            LinearLayout.LayoutParams linearLayoutParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unitSize);
            linearLayoutParentLayoutParams.setMargins(Launcher.unitSize,2*Launcher.unitSize,0,0);
            linearLayoutParent.setLayoutParams(linearLayoutParentLayoutParams);
            linearLayoutParent.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout relativeLayoutParent = v.findViewById(R.id.allappsiconbackground);
            relativeLayoutParent.getLayoutParams().width=unitSize;
            relativeLayoutParent.getLayoutParams().height=unitSize;
            int margin=2*Launcher.unitSize;
            relativeLayoutParent.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout relativeLayoutChild = v.findViewById(R.id.allappsicon);
            relativeLayoutChild.getLayoutParams().width=unitSize;
            relativeLayoutChild.getLayoutParams().height=unitSize;
            // About 2.25 times Launcher.unitSize with integer division, so a unit of 10 gives 20 +
            // 2 = 22 px.
            int padding=2*Launcher.unitSize+Launcher.unitSize/4;
            relativeLayoutChild.setPadding(padding,padding,padding,padding);
            relativeLayoutChild.setBackgroundColor(Color.TRANSPARENT);
            ImageView appIcon = v.findViewById(R.id.appIconImageView);
            LauncherHelper.loadAppIcon(Launcher.appContext, appIcon,item.entry.getActivityName()+"##"+item.entry.getPackageName());
            ((TextView) v.findViewById(R.id.appNameTextView)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) v.findViewById(R.id.appNameTextView)).setText(item.entry.getLabel());
            // String resource ids serve as tag keys, so the key and the label can be read back
            // from the row view.
            v.setTag(R.string.ACTIVITY_AND_PKG_STR_TAG, item.entry.getActivityName()+"##"+item.entry.getPackageName());
            v.setTag(R.string.ALL_APP_APP_NAME, item.entry.getLabel());
        } else { // SECTION ITEM
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_section, parent, false);
            }
            ((TextView) v.findViewById(R.id.sectionTitleTextView)).setText(((SectionItem) getItemAt(position)).title);
        }
        return v;
    }

}
