/*
 * Shows a grid of apps grouped by section, where each list position is either a section title or a
 * row of four app icons. getCount works out how many rows each section needs and stores those
 * counts in sectionRowCounts. isSectionHeader, isLastRow, getSectionName and getRowInSection then
 * walk the sections, subtracting each section's rows plus its header, to map a flat position back
 * to a section and a row. getView builds a row once with fixed child slots and refills the slots
 * from the section's app list on every call. A tap on an icon passes the app's activity##package
 * key and label to LauncherHelper.finishTileSelection and closes the activity.
 */
package com.alvaria.visionarylauncher.pro.bindappactivity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.apps.AppEntry;
import com.alvaria.visionarylauncher.pro.customviews.TrackView;
import com.alvaria.visionarylauncher.pro.customviews.icons.AllAppsIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BindAppGridAdapter extends BaseAdapter implements View.OnClickListener {

	private int width = -1;
	private int columnWidth = -1;
	private int itemsPerRow = -1;

	/**
	 * Rows per section, filled in by getCount. Every position helper reads it, so getCount must
	 * have run since sections last changed or the helpers work from stale counts.
	 */
	private LinkedHashMap<String, Integer> sectionRowCounts = new LinkedHashMap<String, Integer>();

	/**
	 * getCount and the helpers all iterate sections.keySet(), so sections appear on screen in the
	 * map's iteration order and that order must not change between calls.
	 */
	private HashMap<String, ArrayList<AppEntry>> sections = null;
	private Context context;
	private String themeColor;
	int iconSize = 0;
	/**
	 * Static, so it is shared by all instances; it holds the position of the most recent getView
	 * call.
	 */
	static int currentPosition;

	public BindAppGridAdapter(Context con,
			HashMap<String, ArrayList<AppEntry>> sectionedApps,
			int displayWidth, String themeColor) {
		super();

		this.sections = sectionedApps;

		this.width = displayWidth;
		this.itemsPerRow = 4;
		this.themeColor = themeColor;
		context = con;
		iconSize = Math.round((context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT) * 45);
		// Each of the four slots gets a quarter of the display width, e.g. 1080 / 4 = 270 px per
		// slot.
		this.columnWidth = width / itemsPerRow;
	}

	// One header row per section plus the grid rows needed for its apps.
	@Override
	public int getCount() {

		int viewCount = sections.size();

		sectionRowCounts.clear();

		for (String section : sections.keySet()) {

			int sectionSize = sections.get(section).size();
			// Rounds up: 9 apps give 9 / 4 = 2 rows plus one for the remainder of 1, so 3 rows,
			// and with its header the section takes 4 positions.
			int rowCount = sectionSize / this.itemsPerRow;

			int mod = sectionSize % this.itemsPerRow;

			if (mod != 0) {

				rowCount++;
			}

			sectionRowCounts.put(section, rowCount);

			viewCount += rowCount;
		}

		return viewCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		currentPosition = position;
		// Worked out before inflating because header and row views have different structures, and
		// a recycled view must match the kind being shown.
		boolean isSectionHeader = isSectionHeader(position);

		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (isSectionHeader) {

				view = new TrackView(context);
				// The header is a tenth of the screen width tall; it is cast to TextView when it
				// is bound below.
				view.setLayoutParams(new AbsListView.LayoutParams(BindAppActivity.screenWidth, BindAppActivity.screenWidth/10));
				view.setBackgroundColor(Color.TRANSPARENT);
			} else {

				view = inflater.inflate(R.layout.gridview_list_row, null);
				LinearLayout rowView = view
						.findViewById(R.id.gridview_row_item);
				rowView.setLayoutParams(new LinearLayout.LayoutParams(BindAppActivity.screenWidth,
						LayoutParams.WRAP_CONTENT));

				rowView.setOrientation(LinearLayout.HORIZONTAL);
				rowView.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				for (int i = 0; i < this.itemsPerRow; i++) {

					// Each slot is laid out from a fifth of the screen width. With a width of 1000
					// px, layoutDimension is 200, the icon box is 200 - 66 = 134 px square with 33
					// px padding, and the caption sits 150 px down.
					int layoutDimension = BindAppActivity.screenWidth/5;
					RelativeLayout itemContainer = new RelativeLayout(context);
					itemContainer.setLayoutParams(new RelativeLayout.LayoutParams(
							layoutDimension, layoutDimension));
					
					// Child 0 of each slot is this icon frame, which holds the ImageView, and
					// child 1 is the caption. The binding code fetches them by those indexes, so
					// the order of the addView calls must stay the same.
					AllAppsIconView transparentContainer = new AllAppsIconView(context, BindAppActivity.themeColor);
					RelativeLayout.LayoutParams transContainerRelativeParams = new RelativeLayout.LayoutParams(layoutDimension-layoutDimension/3, layoutDimension-layoutDimension/3);
					transContainerRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					transparentContainer.setLayoutParams(transContainerRelativeParams);
					transparentContainer.setY(layoutDimension/15);
					transparentContainer.setBackgroundColor(Color.TRANSPARENT);
					itemContainer.addView(transparentContainer);

					ImageView appIcon = new ImageView(context);
					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(layoutDimension-layoutDimension/3, layoutDimension-layoutDimension/3);
					relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					appIcon.setLayoutParams(relativeParams);
					int padding = layoutDimension/6; 
					appIcon.setPadding(padding, padding, padding, padding);
					transparentContainer.addView(appIcon);

					TextView imageCaption = new TextView(context);
					imageCaption.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					imageCaption.setTextColor(Color.WHITE);
					imageCaption.setMaxLines(1);
					imageCaption.setEllipsize(TextUtils.TruncateAt.END);
					imageCaption.setY(layoutDimension-layoutDimension/4);
					imageCaption.setGravity(Gravity.CENTER);
					imageCaption.setPadding(width/60, 0, width/60, 0);
					LauncherHelper.setTextStyleRegular(context, BindAppActivity.screenWidth/30, imageCaption, false);
					itemContainer.addView(imageCaption);

					// These LinearLayout params replace the RelativeLayout ones set above, so the
					// slot itself is columnWidth square within the row.
					rowView.addView(itemContainer, new LinearLayout.LayoutParams(
							this.columnWidth, this.columnWidth));

					// Empty spacer between items; items sit at even child indexes.
					if (i < this.itemsPerRow - 1) {
						RelativeLayout space = new RelativeLayout(context);
						RelativeLayout.LayoutParams relativeParamslayout = new RelativeLayout.LayoutParams(
								0, 0);
						rowView.addView(space, relativeParamslayout);
					}
				}
			}
		}

		String currentSection = getSectionName(position);

		if (isSectionHeader) {

			TextView sectionView = (TextView) view;
			sectionView.setGravity(Gravity.CENTER);
			sectionView.setText(currentSection);
			sectionView.setTextColor(Color.WHITE);
		} else {

			LinearLayout rowView = view
					.findViewById(R.id.gridview_row_item);

			boolean isLastRow = isLastRow(position);
			int rowPosition = getRowInSection(position);
			// Row r of a section starts at app index r * 4, so row 2 shows apps 8 to 11.
			int itemPos = rowPosition * this.itemsPerRow;

			ArrayList<AppEntry> sectionAppItems = this.sections
					.get(currentSection);

			// Walks all seven children, four slots and three spacers. Each child is reset to
			// visible because a recycled row may have had slots hidden as the last row of another
			// section. Only even indexes advance itemPos.
			for (int i = 0; i < (this.itemsPerRow * 2) - 1; i++) {

				RelativeLayout itemContainer = (RelativeLayout) rowView
						.getChildAt(i);
				itemContainer.setVisibility(View.VISIBLE);
				int modulusOfItem = i % 2;
				if (modulusOfItem == 0) {

					// Only slots that have an app behind them get a caption and an icon; the
					// remaining slots occur only in a section's last row and are hidden below.
					if (sectionAppItems.size() > itemPos) {
						String title = sectionAppItems.get(itemPos).getLabel();
						TextView imageCaption = (TextView) itemContainer
								.getChildAt(1);
						imageCaption.setText(title);
						
					}

					RelativeLayout imageContainer = (RelativeLayout) itemContainer
							.getChildAt(0);

					ImageView appIcon = (ImageView) imageContainer
							.getChildAt(0);

					if (sectionAppItems.size() > itemPos) {
						// The icon is looked up by the activity##package key, the same key the tag
						// carries to onClick.
						LauncherHelper.loadAppIcon(parent.getContext(),
								appIcon, (sectionAppItems.get(itemPos)
										.getActivityName())
										+ "##"
										+ (sectionAppItems.get(itemPos)
												.getPackageName()));
					}

					// A new tag is made on each binding, so an empty slot's tag has a null key and
					// label rather than those of an earlier binding.
					RowTag tag = new RowTag();
					tag.section = currentSection;
					tag.position = itemPos;
					tag.rowView = itemContainer;
					if (sectionAppItems.size() > itemPos){
					tag.key = (sectionAppItems.get(itemPos).getActivityName())
							+ "##"
							+ (sectionAppItems.get(itemPos).getPackageName());
					tag.label = (sectionAppItems.get(itemPos).getLabel());
					}
					appIcon.setTag(tag);
					appIcon.setOnClickListener(this);

					itemPos++;
				}
			}

			// Hide the unused slots of a partially filled last row.
			if (isLastRow) {

				int leftOver = this.sections.get(currentSection).size()
						% this.itemsPerRow;

				if (leftOver > 0) {

					// Starts at the spacer after the last filled slot. For 9 apps leftOver is 1
					// and k starts at 1, so children 1 to 6 are hidden and only slot 0 is left.
					for (int k = leftOver + (leftOver - 1); k < rowView
							.getChildCount(); k++) {
						rowView.getChildAt(k).setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		return view;
	}

	private boolean isLastRow(int position) {

		// Each section spans its rows plus one header. The position reaches exactly -1 only when
		// it pointed at the last row of the section just subtracted; with row counts 3 and 2,
		// position 3 gives 3 - 4 = -1.
		for (String section : this.sections.keySet()) {

			position -= sectionRowCounts.get(section) + 1;

			if (position == -1) {
				return true;
			}
		}

		return false;
	}

	private boolean isSectionHeader(int position) {

		// A position is a header when the remainder is 0 at the start of a section. With row
		// counts 3 and 2, position 4 becomes 4 - 4 = 0, and the second section's header matches on
		// the next pass.
		for (String section : this.sections.keySet()) {

			if (position == 0) {
				return true;
			}

			position -= sectionRowCounts.get(section) + 1;

			if (position < 0) {
				break;
			}
		}

		return false;
	}

	private String getSectionName(int position) {

		// Returns the first section whose span the position falls into, or null if the position
		// lies past the last section.
		for (String section : this.sections.keySet()) {

			position -= sectionRowCounts.get(section) + 1;

			if (position < 0) {

				return section;
			}
		}

		return null;
	}

	private int getRowInSection(int position) {

		// After the subtraction, the position lies between -(rows + 1) and -1 for the matching
		// section. Adding rows gives -1 for the header and 0 to rows - 1 for grid rows; with 3
		// rows, position 1 gives 1 - 4 + 3 = 0.
		for (String section : this.sections.keySet()) {

			position -= sectionRowCounts.get(section) + 1;

			if (position < 0) {
				return position + sectionRowCounts.get(section);
			}
		}

		return -1;
	}

	@Override
	public boolean isEnabled(int pos) {
		// False for every position, so the list never selects rows itself; choices come only
		// through the icon click listeners.
		return false;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are type 0 and rows are type 1, so the list only hands back a recycled view of
		// the same kind.
		return isSectionHeader(position) ? 0 : 1;
	}

	@Override
	public void onClick(final View v) {
		try {
			// The tag is the RowTag that getView set on the app icon.
			RowTag tag = (RowTag) v.getTag();
			LauncherHelper.finishTileSelection(context, tag.key, tag.label);
			if(PreferenceKeys.popupContainer != null)
			{PreferenceKeys.popupContainer.setVisibility(View.GONE);}
			BindAppActivity.activity.finish();
			Toast.makeText(context, tag.label+" "+context.getResources().getString(R.string.changedAppMsg), Toast.LENGTH_SHORT)
			.show();
		} catch (Exception e) {
			BindAppActivity.activity.finish();
			if(PreferenceKeys.popupContainer != null)
			{PreferenceKeys.popupContainer.setVisibility(View.GONE);}
		}
		
	}

	/**
	 * Attached to each icon; within this file only key and label are read, by onClick.
	 */
	private static class RowTag {
		int position;
		String section;
		View rowView;
		String key;
		String label;
	}
}
