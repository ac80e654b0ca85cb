/*
 * Builds a square colour picker whose choice is saved either as the theme colour or as the status
 * bar colour, selected by dialogType ("ColorsDialog" or "StatusBarDialog"). A bordered frame holds
 * a title and, below it, a vertical column: three rows of four round preset swatches, then a
 * more-colours button that opens an AmbilWarnaDialog for any colour. Each preset click and each
 * confirmed custom colour goes through saveThemeColor or saveStatusBarColor. These write
 * SharedPreferences and then recreate the activity. Colours are stored as six uppercase hex digits
 * with no '#'. With any other dialogType the title stays empty and clicks store nothing.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Builds the theme-colour / status-bar-colour picker dialog.
 */
class ColorDialogBuilder {

    /**
     * Creates the colour picker layout; the chosen colour is saved as theme or status bar colour depending on dialogType.
     */
    static LinearLayout createColorDialog(final Context context, final SharedPreferences myPreferences, final Activity activity, int displayWidth, final String color, final String dialogType)
    {
        // For displayWidth 1080: dialogGap 27, totalWidth 918, and totalHeight 459 + 459 = 918, so
        // the frame is square.
        int dialogGap = displayWidth/40;
        int totalWidth = displayWidth - (dialogGap * 6);
        // Two halves of totalWidth make the frame square for even widths. For an odd width such as
        // 919, totalHeight is 459 + 459 = 918, one pixel less.
        int totalHeight = totalWidth/2+totalWidth/2;

        final LinearLayout mainLayout = new LinearLayout(context);
        // The outer layout is wider than the frame, by displayWidth minus 2 * dialogGap (1026 for
        // 1080). Gravity CENTER keeps the frame centred inside it.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(displayWidth-(dialogGap*2), LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);

        // The frame has a transparent background. The title and the swatch column are both added
        // to it directly, so they share its coordinate space and only their Y offsets keep them
        // apart.
        final BorderFrameView borderFrameView = new BorderFrameView(context, color);
        borderFrameView.setLayoutParams(new RelativeLayout.LayoutParams(totalWidth, totalHeight));
        borderFrameView.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(borderFrameView);

        // Button size for 1080: labelWidth is 459 + 91 = 550, and labelHeight is 550/7 = 78.
        int labelWidth = (totalWidth/2+totalWidth/10);
        int labelHeight = labelWidth/7;

        // The column is the same size as the frame. Because it is vertical, its children stack top
        // to bottom in the order they are added: row1, row2, row3, then the more-colours button.
        final LinearLayout colorsLayout = new LinearLayout(context);
        colorsLayout.setLayoutParams(new RelativeLayout.LayoutParams(totalWidth, totalHeight));
        colorsLayout.setBackgroundColor(Color.TRANSPARENT);
        colorsLayout.setOrientation(LinearLayout.VERTICAL);
        borderFrameView.addView(colorsLayout);
        colorsLayout.setX(0);
        // The column starts a quarter of the way down (918/4 = 229 for 1080). The title ends above
        // that, at 65 + 114 = 179.
        colorsLayout.setY(totalHeight/4);

        final TextView colorsLabelView = new TextView(context);
        // For 1080 the title box is 918 - 61 = 857 wide and 918/8 = 114 high, centred
        // horizontally.
        colorsLabelView.setLayoutParams(new RelativeLayout.LayoutParams(totalWidth-(totalWidth/15), totalHeight/8));
        ((RelativeLayout.LayoutParams)colorsLabelView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The status bar title gets a smaller size argument: totalWidth/15 = 61 instead of
        // totalWidth/12 = 76 for 1080. If dialogType matches neither string, the text and its
        // style are left unset.
        if(dialogType.equals("ColorsDialog")) {
            colorsLabelView.setText(context.getResources().getString(R.string.themes));

            LauncherHelper.setTextStyleRegular(context,totalWidth/12,colorsLabelView,false);
        }else if(dialogType.equals("StatusBarDialog")) {
            colorsLabelView.setText(context.getResources().getString(R.string.changeStatusbarColor));

            LauncherHelper.setTextStyleRegular(context,totalWidth/15,colorsLabelView,false);
        }
        // The title sits 918/14 = 65 pixels down the frame for 1080.
        colorsLabelView.setY(totalHeight/14);
        colorsLabelView.setTextColor(Color.WHITE);
        colorsLabelView.setEllipsize(TextUtils.TruncateAt.END);
        colorsLabelView.setMaxLines(1);
        colorsLabelView.setGravity(Gravity.CENTER);
        borderFrameView.addView(colorsLabelView);

        // Preset colour swatches, four per row
        final int swatchWidth = (totalWidth-(dialogGap*8))/5;

        final LinearLayout row1 = new LinearLayout(context);
        // This one params object is shared by all three rows (648 wide for 1080), so changing it
        // resizes every row.
        LinearLayout.LayoutParams rowParams1 = new LinearLayout.LayoutParams((totalWidth-(dialogGap*10)), LinearLayout.LayoutParams.WRAP_CONTENT);
        row1.setLayoutParams(rowParams1);
        // Every row is shifted right by five dialogGap (135 for 1080). Their width is totalWidth
        // minus ten dialogGap.
        row1.setX(dialogGap*5);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        colorsLayout.addView(row1);
        // Gravity CENTER centres the row's swatches horizontally within its width.
        row1.setGravity(Gravity.CENTER);

        TextView colorsIcon1 = new TextView(context);
        // This expression matches swatchWidth. All twelve swatches share this one params
        // object, so edits apply to every swatch.
        LinearLayout.LayoutParams colorsParams1 = new LinearLayout.LayoutParams((totalWidth-(dialogGap*8))/5, (totalWidth-(dialogGap*8))/5);
        colorsParams1.setMargins(swatchWidth/9,swatchWidth/9,swatchWidth/9,swatchWidth/9);
        colorsIcon1.setLayoutParams(colorsParams1);
        // An oval drawn on a square box renders as a circle. A stroke width of 0 draws no visible
        // outline.
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.OVAL);
        gradientDrawable1.setColor(Color.parseColor("#FF5E3A"));
        gradientDrawable1.setStroke(0, Color.WHITE);
        colorsIcon1.setBackgroundDrawable(gradientDrawable1);
        row1.addView(colorsIcon1);

        TextView colorsIcon2 = new TextView(context);
        colorsIcon2.setLayoutParams(colorsParams1);
        colorsIcon2.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.OVAL);
        gradientDrawable2.setColor(Color.parseColor("#FFCD02"));
        gradientDrawable2.setStroke(0, Color.WHITE);
        colorsIcon2.setBackgroundDrawable(gradientDrawable2);
        row1.addView(colorsIcon2);

        TextView colorsIcon3 = new TextView(context);
        colorsIcon3.setLayoutParams(colorsParams1);
        colorsIcon3.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setShape(GradientDrawable.OVAL);
        gradientDrawable3.setColor(Color.parseColor("#0BD318"));
        gradientDrawable3.setStroke(0, Color.WHITE);
        colorsIcon3.setBackgroundDrawable(gradientDrawable3);
        row1.addView(colorsIcon3);

        TextView colorsIcon4 = new TextView(context);
        colorsIcon4.setLayoutParams(colorsParams1);
        colorsIcon4.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable4 = new GradientDrawable();
        gradientDrawable4.setShape(GradientDrawable.OVAL);
        // This swatch's colour is written in lowercase here. parseColor accepts either case, and
        // its click handler stores the uppercase "87CEFA", matching the other presets.
        gradientDrawable4.setColor(Color.parseColor("#87cefa"));
        gradientDrawable4.setStroke(0, Color.WHITE);
        colorsIcon4.setBackgroundDrawable(gradientDrawable4);
        row1.addView(colorsIcon4);

        final LinearLayout row2 = new LinearLayout(context);
        row2.setLayoutParams(rowParams1);
        row2.setX(dialogGap*5);
        row2.setOrientation(LinearLayout.HORIZONTAL);
        colorsLayout.addView(row2);
        row2.setGravity(Gravity.CENTER);

        TextView colorsIcon5 = new TextView(context);
        colorsIcon5.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable5 = new GradientDrawable();
        gradientDrawable5.setShape(GradientDrawable.OVAL);
        gradientDrawable5.setColor(Color.parseColor("#5856D6"));
        gradientDrawable5.setStroke(0, Color.WHITE);
        colorsIcon5.setBackgroundDrawable(gradientDrawable5);
        row2.addView(colorsIcon5);

        TextView colorsIcon6 = new TextView(context);
        colorsIcon6.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable6 = new GradientDrawable();
        gradientDrawable6.setShape(GradientDrawable.OVAL);
        gradientDrawable6.setColor(Color.parseColor("#FF2D55"));
        gradientDrawable6.setStroke(0, Color.WHITE);
        colorsIcon6.setBackgroundDrawable(gradientDrawable6);
        row2.addView(colorsIcon6);

        TextView colorsIcon7 = new TextView(context);
        colorsIcon7.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable7 = new GradientDrawable();
        gradientDrawable7.setShape(GradientDrawable.OVAL);
        gradientDrawable7.setColor(Color.parseColor("#C86EDF"));
        gradientDrawable7.setStroke(0, Color.WHITE);
        colorsIcon7.setBackgroundDrawable(gradientDrawable7);
        row2.addView(colorsIcon7);

        TextView colorsIcon8 = new TextView(context);
        colorsIcon8.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable8 = new GradientDrawable();
        gradientDrawable8.setShape(GradientDrawable.OVAL);
        gradientDrawable8.setColor(Color.parseColor("#FF3B30"));
        gradientDrawable8.setStroke(0, Color.WHITE);
        colorsIcon8.setBackgroundDrawable(gradientDrawable8);
        row2.addView(colorsIcon8);

        final LinearLayout row3 = new LinearLayout(context);
        row3.setLayoutParams(rowParams1);
        row3.setX(dialogGap*5);
        row3.setOrientation(LinearLayout.HORIZONTAL);
        colorsLayout.addView(row3);
        row3.setGravity(Gravity.CENTER);

        TextView colorsIcon9 = new TextView(context);
        colorsIcon9.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable9 = new GradientDrawable();
        gradientDrawable9.setShape(GradientDrawable.OVAL);
        gradientDrawable9.setColor(Color.parseColor("#A4E786"));
        gradientDrawable9.setStroke(0, Color.WHITE);
        colorsIcon9.setBackgroundDrawable(gradientDrawable9);
        row3.addView(colorsIcon9);

        TextView colorsIcon10 = new TextView(context);
        colorsIcon10.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable10 = new GradientDrawable();
        gradientDrawable10.setShape(GradientDrawable.OVAL);
        gradientDrawable10.setColor(Color.parseColor("#D1EEFC"));
        gradientDrawable10.setStroke(0, Color.WHITE);
        colorsIcon10.setBackgroundDrawable(gradientDrawable10);
        row3.addView(colorsIcon10);

        TextView colorsIcon11 = new TextView(context);
        colorsIcon11.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable11 = new GradientDrawable();
        gradientDrawable11.setShape(GradientDrawable.OVAL);
        gradientDrawable11.setColor(Color.parseColor("#E4DDCA"));
        // This is the only swatch with a 1-pixel white outline. Every other swatch uses width 0.
        gradientDrawable11.setStroke(1, Color.WHITE);
        colorsIcon11.setBackgroundDrawable(gradientDrawable11);
        row3.addView(colorsIcon11);

        TextView colorsIcon12 = new TextView(context);
        colorsIcon12.setLayoutParams(colorsParams1);
        GradientDrawable gradientDrawable12 = new GradientDrawable();
        gradientDrawable12.setShape(GradientDrawable.OVAL);
        gradientDrawable12.setColor(Color.parseColor("#EF4DB6"));
        gradientDrawable12.setStroke(0, Color.WHITE);
        colorsIcon12.setBackgroundDrawable(gradientDrawable12);
        row3.addView(colorsIcon12);

        final RelativeLayout additionalColorsLayout = new RelativeLayout(context);
        // For 1080 the button is 550 by 78 and sits at 459 - 275 = 184 from the left edge.
        additionalColorsLayout.setLayoutParams(new RelativeLayout.LayoutParams(labelWidth, labelHeight));
        additionalColorsLayout.setBackgroundColor(Color.TRANSPARENT);
        additionalColorsLayout.setX((totalWidth/2)-(labelWidth/2));
        // setX and setY run before the first layout, while the view's left and top are still 0.
        // They therefore act as offsets from the slot the layout assigns, so the button lands 15
        // pixels below the third row.
        additionalColorsLayout.setY(15);
        colorsLayout.addView(additionalColorsLayout);

        final TextView additionalColorsLabel = new TextView(context);
        additionalColorsLabel.setLayoutParams(new RelativeLayout.LayoutParams(labelWidth-(labelWidth/15), RelativeLayout.LayoutParams.MATCH_PARENT));
        ((RelativeLayout.LayoutParams)additionalColorsLabel.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        additionalColorsLabel.setText(context.getResources().getString(R.string.moreColors));
        additionalColorsLabel.setTextColor(Color.WHITE);
        additionalColorsLabel.setGravity(Gravity.CENTER);
        additionalColorsLabel.setMaxLines(1);
        additionalColorsLabel.setEllipsize(TextUtils.TruncateAt.END);
        LauncherHelper.setTextStyleRegular(context,totalWidth/20, additionalColorsLabel, false);
        additionalColorsLayout.addView(additionalColorsLabel);

        additionalColorsLabel.setBackgroundColor(Color.YELLOW);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Same scheme as the other buttons: a translucent fill from "#4D" plus the six-digit
        // color, and an opaque stroke of dialogGap/7 pixels. A color that is not valid hex makes
        // parseColor throw while the dialog is built.
        gd.setColor(Color.parseColor("#4D"+color));
        gd.setStroke(dialogGap/7, Color.parseColor("#"+color));
        gd.setCornerRadius(25);
        additionalColorsLabel.setBackgroundDrawable(gd);

        additionalColorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens on Color.GREEN, not on the colour currently stored.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        // The mask drops the alpha byte, and %06X pads to six uppercase digits.
                        // For example, Color.GREEN (0xFF00FF00) becomes "#00FF00", and
                        // substring(1) leaves "00FF00", the same form as the presets.
                        String hex = String.format("#%06X", (0xFFFFFF & color));
                        String hexValue = hex.substring(1);
                        // dialogType is checked when the user confirms, against the value captured
                        // at build time. Any other value discards the chosen colour.
                        if (dialogType.equals("ColorsDialog")) {
                            saveThemeColor(myPreferences, activity, hexValue);

                        } else if (dialogType.equals("StatusBarDialog")) {

                            saveStatusBarColor(myPreferences, activity, hexValue);
                        }

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                dialog.show();
            }
        });

        // Each preset listener repeats the same dispatch with its own literal. The literal must
        // match the swatch's drawable colour for the saved value to equal what the user tapped.
        colorsIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {
                    saveThemeColor(myPreferences, activity, "FF5E3A");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "FF5E3A");
                }
            }
        });

        colorsIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "FFCD02");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "FFCD02");
                }
            }
        });

        colorsIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "0BD318");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "0BD318");
                }
            }
        });

        colorsIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "87CEFA");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "87CEFA");
                }
            }
        });

        colorsIcon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "5856D6");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "5856D6");
                }
            }
        });

        colorsIcon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "FF2D55");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "FF2D55");
                }
            }
        });

        colorsIcon7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "C86EDF");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "C86EDF");
                }
            }
        });

        colorsIcon8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "FF3B30");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "FF3B30");
                }
            }
        });

        colorsIcon9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "A4E786");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "A4E786");
                }
            }
        });

        colorsIcon10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "D1EEFC");
                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "D1EEFC");
                }
            }
        });

        colorsIcon11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "E4DDCA");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "E4DDCA");
                }
            }
        });

        colorsIcon12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogType.equals("ColorsDialog")) {

                    saveThemeColor(myPreferences, activity, "EF4DB6");

                }else if (dialogType.equals("StatusBarDialog")) {

                    saveStatusBarColor(myPreferences, activity, "EF4DB6");
                }
            }
        });

        // The frame, rows, button and every listener hang off mainLayout, and only it is returned.
        // The caller decides where it is shown.
        return mainLayout;
    }

    /**
     * Stores the theme colour and leaves IS_STATUS_BAR_CHANGED false. The flag defaults to true
     * when absent, so a first save writes false, and a later save finds it already false. Both
     * branches end in recreate(), so the activity restarts either way.
     */
    private static void saveThemeColor(SharedPreferences myPreferences, Activity activity, String hexValue) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Reads through the same SharedPreferences after recreate() therefore see the new value.
        myPreferences.edit().putString("THEME_COLOR", hexValue).apply();

        if(myPreferences.getBoolean("IS_STATUS_BAR_CHANGED",true)) {
            myPreferences.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
            activity.recreate();
        }else {
            activity.recreate();
        }
    }

    /**
     * Stores the status bar colour, sets IS_STATUS_BAR_CHANGED to false and restarts the activity.
     * This is the same flag value saveThemeColor leaves.
     */
    private static void saveStatusBarColor(SharedPreferences myPreferences, Activity activity, String hexValue) {
        myPreferences.edit().putString("STATUS_BAR_COLOR", hexValue).apply();
        // Each edit() opens its own editor, so the colour and the flag are committed as two
        // separate writes rather than one batch.
        myPreferences.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();

        activity.recreate();
    }
}
