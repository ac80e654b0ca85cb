package com.alvaria.visionarylauncher.pro.music;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the all-songs list: the title above the artist, in dark text for the white overlay.
 * Rows are built in code, so no layout resource is needed.
 */
public class SongAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so the caller's later changes show through the
     * adapter.
     */
    private ArrayList<Song> songs;
    private Context context;

    public SongAdapter(ArrayList<Song> songs, Context context) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter hands out comes from createRow and there
        // is one view type.
        LinearLayout row = (LinearLayout) convertView;
        // Only new rows are built here. A recycled row keeps its two text views and is refilled.
        if (row == null) {
            row = createRow();
        }
        Song song = songs.get(position);
        ((TextView) row.getChildAt(0)).setText(song.getTitle());
        ((TextView) row.getChildAt(1)).setText(song.getArtist());
        return row;
    }

    /**
     * Index of the first song filed under the given letter, or -1 when none is. The list is in
     * title order, so that song starts the letter's block.
     */
    public int getPositionForSection(char section) {
        // Linear scan, so a letter with no songs costs a full pass.
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getSectionLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private LinearLayout createRow() {
        // 12 dp. At a density of 3 this is 36 px at the sides and 18 px above and below.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        row.setPadding(padding, padding / 2, padding, padding / 2);

        addLine(row, 16, "#212121");
        addLine(row, 13, "#757575");
        return row;
    }

    private void addLine(LinearLayout row, int textSize, String color) {
        TextView line = new TextView(context);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        line.setTextColor(Color.parseColor(color));
        // Long titles and artists are cut to one line ending in an ellipsis.
        line.setMaxLines(1);
        line.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(line);
    }
}
