/*
 * Builds, entirely in code, a full-size overlay holding a small white rounded panel with two rows,
 * grid and list, for choosing how the all-apps screen shows its entries. Tapping a row label
 * stores the choice under "LIST_SELECTED_TYPE" in Launcher.prefs, hides the shared
 * PreferenceKeys.popupContainer and calls AllAppsFragment.reloadApps(), in that order. A tap on
 * the overlay that no label consumes only hides the container. Which check mark is visible is read
 * from the stored value once, while the views are built, so a later change shows only in a newly
 * built selector.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.allapps.AllAppsFragment;

public class ListTypeDialog {

    /**
     * The width and height arguments size the overlay and place the panel, and width also sizes
     * the check circles. Row heights and text size come from Launcher.screenHeight and
     * Launcher.screenWidth instead. Example with width 1080: padding is 27, the panel is 540 wide,
     * each circle is 72 px and each tick is 54 px.
     */
    public static RelativeLayout createListTypeSelector(Context context, int width, int height, String from) {
        final int padding = width / 40;
        RelativeLayout listTypeContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        listTypeContainer.setLayoutParams(layoutParams);
        // Catches taps that reach the overlay itself, including taps on the panel outside the
        // labels, since the panel has no listener of its own; these close the popup without saving
        // anything.
        listTypeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceKeys.popupContainer.setVisibility(View.GONE);
            }
        });

        LinearLayout dialogBox = new LinearLayout(context);
        LinearLayout.LayoutParams dialogBoxParams = new LinearLayout.LayoutParams(
                width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogBox.setLayoutParams(dialogBoxParams);
        dialogBox.setOrientation(LinearLayout.VERTICAL);
        dialogBox.setBackgroundColor(Color.WHITE);
        // The panel is placed by translation, not by layout rules. It is half the overlay's width
        // and starts at the halfway point, so its right edge meets the overlay's right edge. With
        // height 1920 its top sits 192 px down.
        dialogBox.setX(width / 2);
        dialogBox.setY(height / 10);

        listTypeContainer.addView(dialogBox);

        GradientDrawable rectShapedrawable = new GradientDrawable();
        rectShapedrawable.setShape(GradientDrawable.RECTANGLE);
        rectShapedrawable.setColor(Color.WHITE);
        rectShapedrawable.setStroke(0, Color.WHITE);
        rectShapedrawable.setCornerRadius(20.0f);
        // Replaces the flat white background set just above with a white rectangle with 20 px
        // rounded corners; the zero-width stroke draws no border.
        dialogBox.setBackgroundDrawable(rectShapedrawable);

        // row for the grid option
        LinearLayout buttonsContainerLay = new LinearLayout(context);
        // Each row is one twelfth of the screen height tall, e.g. 200 px on a 2400 px screen, and
        // centres its children vertically.
        LinearLayout.LayoutParams buttonsContainerLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenHeight / 12);
        buttonsContainerLay.setLayoutParams(buttonsContainerLp);
        dialogBox.addView(buttonsContainerLay);

        buttonsContainerLay.setOrientation(LinearLayout.HORIZONTAL);
        buttonsContainerLay.setGravity(Gravity.CENTER_VERTICAL);

        TextView gridTypeTextView = new TextView(context);
        // Weight 1.0 lets the label take whatever row width the fixed-size check circle leaves,
        // which keeps the circle at the row's end.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                Launcher.screenHeight / 12, 1.0f);
        gridTypeTextView.setLayoutParams(textViewParams);

        gridTypeTextView.setText(context.getResources().getString(R.string.gridView));
        gridTypeTextView.setTextColor(Color.DKGRAY);
        gridTypeTextView.setEllipsize(TextUtils.TruncateAt.END);
        gridTypeTextView.setMaxLines(1);
        gridTypeTextView.setGravity(Gravity.CENTER);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth / 22, gridTypeTextView, false);
        buttonsContainerLay.addView(gridTypeTextView);

        gridTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "GRID_TYPE" is also the default used when the check marks are chosen below, so
                // an unset preference and an explicit grid choice look the same. apply() updates
                // the in-memory preferences at once, so the reload that follows already sees the
                // new value.
                Launcher.prefs.edit().putString("LIST_SELECTED_TYPE", "GRID_TYPE").apply();
                PreferenceKeys.popupContainer.setVisibility(View.GONE);
                AllAppsFragment.reloadApps();
            }
        });


        // check mark shown beside the selected option
        RelativeLayout radioBtn1 = new RelativeLayout(context);
        LinearLayout.LayoutParams radioButton1LayoutParams = new LinearLayout.LayoutParams(
                width / 15, width / 15);
        // The 10 px top margin and the right margin of one padding unit (width / 40) space the
        // circle from the row's top and right edge.
        radioButton1LayoutParams.setMargins(0, 10, padding, 0);
        radioBtn1.setLayoutParams(radioButton1LayoutParams);
        radioBtn1.setGravity(Gravity.CENTER);
        buttonsContainerLay.addView(radioBtn1);
        GradientDrawable radioButton1DrawableBackground = new GradientDrawable();
        radioButton1DrawableBackground.setShape(GradientDrawable.OVAL);
        radioButton1DrawableBackground.setColor(Color.WHITE);
        radioButton1DrawableBackground.setStroke(1, Color.BLACK);
        // The circle is drawn as a white oval with a 1 px black outline, and the tick image sits
        // inside it.
        radioBtn1.setBackgroundDrawable(radioButton1DrawableBackground);

        ImageView radioButton1Item = new ImageView(context);
        radioButton1Item.setLayoutParams(new RelativeLayout.LayoutParams(width / 20, width / 20));
        radioButton1Item.setImageResource(R.drawable.right_black);
        radioBtn1.addView(radioButton1Item);

        // row for the list option
        LinearLayout buttonsContainerLay2 = new LinearLayout(context);
        LinearLayout.LayoutParams buttonsContainerLp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenHeight / 12);
        buttonsContainerLay2.setLayoutParams(buttonsContainerLp2);
        dialogBox.addView(buttonsContainerLay2);

        buttonsContainerLay2.setOrientation(LinearLayout.HORIZONTAL);
        buttonsContainerLay2.setGravity(Gravity.CENTER_VERTICAL);

        TextView listTypeTextView = new TextView(context);
        LinearLayout.LayoutParams listTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Launcher.screenHeight / 12, 1.0f);
        listTypeTextView.setLayoutParams(listTextViewParams);
        // The margins are set after the params are attached, but they still apply because the view
        // keeps this same params object and reads it at layout time.
        listTextViewParams.setMargins(5, 5, 5, 5);
        listTypeTextView.setText(context.getResources().getString(R.string.listView));
        listTypeTextView.setTextColor(Color.DKGRAY);
        listTypeTextView.setGravity(Gravity.CENTER);
        listTypeTextView.setPadding(0, 20, 10, 10);
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth / 22, listTypeTextView, false);
        buttonsContainerLay2.addView(listTypeTextView);

        listTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "LIST_TYPE". The visibility check below treats any value other than
                // "GRID_TYPE" as the list choice.
                Launcher.prefs.edit().putString("LIST_SELECTED_TYPE", "LIST_TYPE").apply();
                PreferenceKeys.popupContainer.setVisibility(View.GONE);
                AllAppsFragment.reloadApps();
            }
        });

        RelativeLayout radioBtn2 = new RelativeLayout(context);
        LinearLayout.LayoutParams radioButton2LayoutParams = new LinearLayout.LayoutParams(
                width / 15, width / 15);
        radioButton2LayoutParams.setMargins(0, 0, padding, 0);
        radioBtn2.setLayoutParams(radioButton2LayoutParams);
        radioBtn2.setGravity(Gravity.CENTER);
        buttonsContainerLay2.addView(radioBtn2);

        // Exactly one tick is shown. INVISIBLE rather than GONE keeps the hidden circle's space,
        // so both labels keep the same width and stay aligned.
        if (Launcher.prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")) {
            radioBtn1.setVisibility(View.VISIBLE);
            radioBtn2.setVisibility(View.INVISIBLE);
        } else {
            radioBtn2.setVisibility(View.VISIBLE);
            radioBtn1.setVisibility(View.INVISIBLE);
        }

        GradientDrawable radioButton2DrawableBackground = new GradientDrawable();
        radioButton2DrawableBackground.setShape(GradientDrawable.OVAL);
        radioButton2DrawableBackground.setColor(Color.WHITE);
        radioButton2DrawableBackground.setStroke(1, Color.BLACK);
        radioBtn2.setBackgroundDrawable(radioButton2DrawableBackground);

        ImageView radioButton2Item = new ImageView(context);
        radioButton2Item.setLayoutParams(new RelativeLayout.LayoutParams(width / 20, width / 20));
        radioButton2Item.setImageResource(R.drawable.right_black);
        radioBtn2.addView(radioButton2Item);

        return listTypeContainer;

    }
}
