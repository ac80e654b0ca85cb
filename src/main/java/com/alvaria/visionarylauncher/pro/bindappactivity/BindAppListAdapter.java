/*
 * Feeds a ListView a flat list, supplied through setItems, whose entries are either an app or a
 * section title. getItemViewType tells the two kinds apart and getView inflates a separate layout
 * for each. App rows are sized from BindAppActivity's screen measures, show the icon and label,
 * and carry the app's activity##package key and label as tags on the row view.
 */
package com.alvaria.visionarylauncher.pro.bindappactivity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.R;

import java.util.List;

public class BindAppListAdapter extends BaseAdapter {

	/**
	 * A common base so that apps and section titles can share one list; it holds nothing itself.
	 */
	public static abstract class ListEntry {

	}

	/**
	 * Shares its simple name with the apps package's AppEntry, so the wrapped type is written out
	 * in full; inside this file, AppEntry means this nested class.
	 */
	public static final class AppEntry extends ListEntry {

		public final com.alvaria.visionarylauncher.pro.apps.AppEntry info;

		public AppEntry(com.alvaria.visionarylauncher.pro.apps.AppEntry info) {
			super();
			this.info = info;

		}
	}

	public static final class SectionEntry extends ListEntry {

		public final String title;

		public SectionEntry(String title) {
			super();
			this.title = title;
		}
	}

	/**
	 * Set only by setItems. getCount calls items.size(), so setItems must run before the list asks
	 * for its count.
	 */
	private List<ListEntry> items;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public void setItems(List<ListEntry> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public ListEntry getEntry(int index) {
		return items.get(index);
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
		// Apps are type 0 and section titles are type 1; getView and isEnabled both rely on this
		// numbering.
		return getEntry(position) instanceof SectionEntry ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section titles are not apps to pick; only app rows take taps.
		return getItemViewType(position) == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// A recycled view only comes back for the same view type, so a non-null convertView
			// here already has the app row layout.
			if (convertView == null) {
				convertView = ((LayoutInflater) parent
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.listview_list_row, parent, false);
			}
			final AppEntry appEntry = ((AppEntry) getEntry(position));
			LinearLayout listContainer = convertView
					.findViewById(R.id.llContainer);
			RelativeLayout listRowLayout = convertView
					.findViewById(R.id.listrow);
			// The row is a tenth of the screen height tall, with unitSize margins above and below.
			LinearLayout.LayoutParams listRowLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					BindAppActivity.screenHeight / 10);
			listRowLayoutParams.setMargins(0, BindAppActivity.unitSize, 0,
					BindAppActivity.unitSize);
			listRowLayout.setLayoutParams(listRowLayoutParams);
			listRowLayout.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout iconLayout = convertView
					.findViewById(R.id.add_Layout_for_icon_background_design);
			RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
					BindAppActivity.screenWidth / 7,
					BindAppActivity.screenWidth / 7);
			iconLayoutParams.setMargins(BindAppActivity.unitSize,
					BindAppActivity.unitSize / 2, 0,
					BindAppActivity.unitSize / 2);
			iconLayout.setLayoutParams(iconLayoutParams);
			iconLayout.setBackgroundColor(Color.TRANSPARENT);
			ImageView appIcon = convertView
					.findViewById(R.id.appIconImageView);
			RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(
					BindAppActivity.screenWidth / 7,
					BindAppActivity.screenWidth / 7);
			appIconParams.setMargins(BindAppActivity.unitSize,
					BindAppActivity.unitSize / 2, 0, BindAppActivity.unitSize);
			appIcon.setLayoutParams(appIconParams);
			appIcon.setPadding(BindAppActivity.unitSize * 2,
					BindAppActivity.unitSize * 2, BindAppActivity.unitSize * 2,
					BindAppActivity.unitSize * 2);
			LauncherHelper.loadAppIcon(BindAppActivity.appContext, appIcon,
					(appEntry.info.getActivityName()) + "##"
							+ (appEntry.info.getPackageName()));
			TextView appName = convertView
					.findViewById(R.id.appNameTextView);
			RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, BindAppActivity.screenWidth / 7);
			appNameLayoutParams
					.setMargins(BindAppActivity.unitSize * 2,
							BindAppActivity.unitSize, 0,
							BindAppActivity.unitSize);
			appName.setLayoutParams(appNameLayoutParams);
			// The name starts just after the icon box, at screenWidth / 7 plus two units; with a
			// width of 700 that is 100 px plus 2 * unitSize.
			appName.setX(BindAppActivity.screenWidth / 7
					+ BindAppActivity.unitSize * 2);
			appName.setTextColor(Color.parseColor("#FFFFFF"));
			appName.setText(appEntry.info.getLabel());
			appName.setGravity(Gravity.CENTER_VERTICAL);
			LauncherHelper.setTextStyleRegular(BindAppActivity.appContext,
					BindAppActivity.screenWidth / 26, appName, false);

			// The key and label are stored on the row under resource-id tag keys, with the key in
			// the same activity##package form used to load the icon.
			convertView.setTag(R.string.ACTIVITY_AND_PKG_STR_TAG,
					(appEntry.info.getActivityName()) + "##"
							+ (appEntry.info.getPackageName()));
			convertView.setTag(R.string.ALL_APP_APP_NAME,
					(appEntry.info.getLabel()));
		} else {
			// Section rows are inflated from their own layout and show their entry's title.
			if (convertView == null) {
				convertView = ((LayoutInflater) parent
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.listview_row_section, parent, false);
			}
			((TextView) convertView.findViewById(R.id.sectionTitleTextView))
					.setText(((SectionEntry) getEntry(position)).title);
		}
		return convertView;
	}
}
