/*
 * Builds the action card for one app: a themed BorderFrameView that holds the app's name and two
 * rounded buttons. The first button starts the system uninstall flow and the second opens the
 * app's system details page. createAppActions derives every size and offset from screenWidth, so
 * the proportions stay the same on any screen, and it returns the wrapper for the caller to place.
 * The packageName argument is split on "##", and both buttons act on its second segment. After
 * acting, each button hides PreferenceKeys.popupContainer when that is set, which is how the card
 * dismisses itself.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

public class AppActionsLayout {

    /**
     * Each size is derived from the one before it, starting at screenWidth, using integer
     * division. For 1080 px the gap is 27, the card is 918 wide (1080 - 162) and 765 tall (459 +
     * 306). The returned wrapper has the card as its only child.
     */
    public static RelativeLayout createAppActions(final Context context, int screenWidth, String appName, final String packageName) {

        RelativeLayout relativeActionsView;

        int dialogGap;
        int dialogWidth;
        int dialogHeight;
        dialogGap = screenWidth / 40;
        dialogWidth = screenWidth - (dialogGap * 6);
        dialogHeight = ((dialogWidth / 2) + (dialogWidth / 3));
        relativeActionsView = new RelativeLayout(context);
        relativeActionsView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - (dialogGap * 6),
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        BorderFrameView borderFrameView = new BorderFrameView(context, Launcher.themeColor);
        RelativeLayout.LayoutParams borderLayoutParams =
                new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        borderFrameView.setLayoutParams(borderLayoutParams);

        // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so Launcher.themeColor must be
        // exactly six hex digits here. The "00" prefix becomes the alpha byte, which makes the
        // card's fill fully transparent.
        borderFrameView.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        relativeActionsView.addView(borderFrameView);
        // A value such as "a##b" splits into ["a","b"], and both buttons use index 1 as the
        // package. A value without "##" yields a one-element array.
        String packageParts[] = packageName.split("##");

        // Each button box is five eighths of the card width and one seventh of that tall: 918
        // gives 459 + 114 = 573 by 81.
        int layoutWidth = dialogWidth / 2 + dialogWidth / 8;
        int layoutHeight = layoutWidth / 7;

        TextView textView = new TextView(context);

        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(dialogWidth - (dialogWidth / 15),
                (dialogHeight / 6));

        // Equal side margins of a quarter plus a twelfth of the button width (143 + 47 = 190 at
        // 573) keep the title away from the card edges. A name too long for one line is cut with
        // an ellipsis.
        textParam.setMargins(layoutWidth / 4 + (layoutWidth / 12), 0, layoutWidth / 4 + (layoutWidth / 12), 0);

        textView.setLayoutParams(textParam);
        textView.setText(appName);
        // The title is offset by a fourteenth of the card height (54 px at 765) instead of through
        // a layout rule.
        textView.setY(dialogHeight / 14);

        textView.setTextColor(Color.WHITE);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        borderFrameView.addView(textView);

        LauncherHelper.setTextStyleRegular(context, dialogWidth / 13, textView,
                false);

        RelativeLayout uninstallLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParam1 =
                new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        uninstallLayout.setLayoutParams(relativeLayoutParam1);

        uninstallLayout.setBackgroundColor(Color.TRANSPARENT);
        // The box is centered by hand at half the card minus half the box, 459 - 286 = 173.
        // Vertically it starts just above the middle, at 382 - 63 = 319.
        uninstallLayout.setX((dialogWidth / 2) - layoutWidth / 2);
        uninstallLayout.setY(dialogHeight / 2 - dialogHeight / 12);

        borderFrameView.addView(uninstallLayout);

        TextView ltext1 = new TextView(context);
        RelativeLayout.LayoutParams ltextParam1 = new RelativeLayout.LayoutParams(layoutWidth - (layoutWidth / 20), RelativeLayout.LayoutParams.MATCH_PARENT);

        ltextParam1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ltext1.setLayoutParams(ltextParam1);
        ltext1.setText(context.getResources().getString(R.string.uninstallApp));
        ltext1.setTextColor(Color.WHITE);
        ltext1.setMaxLines(1);
        ltext1.setEllipsize(TextUtils.TruncateAt.END);
        ltext1.setGravity(Gravity.CENTER);

        uninstallLayout.addView(ltext1);
        LauncherHelper.setTextStyleRegular(context, dialogWidth / 20, ltext1,
                false);

        GradientDrawable gdDefault1 = new GradientDrawable();
        gdDefault1.setShape(GradientDrawable.RECTANGLE);
        gdDefault1.setColor(Color.parseColor("#4D" + Launcher.themeColor));
        // The stroke is a seventh of the gap (3 px at 27). The fill uses the theme color with
        // alpha 4D and the stroke uses it fully opaque, so both need a six-digit themeColor.
        gdDefault1.setStroke(dialogGap / 7, Color.parseColor("#" + Launcher.themeColor));
        gdDefault1.setCornerRadius(25.0f);

        ltext1.setBackgroundDrawable(gdDefault1);

        // The label TextView has no listener of its own, so taps on it reach this listener on the
        // transparent wrapper.
        uninstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // The package comes from the second "##" segment captured above, in the package:
                // form that ACTION_UNINSTALL_PACKAGE reads.
                Uri packageUri = Uri.parse("package:" + packageParts[1]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);

                }

                // The activity is started through Launcher.appContext. startActivity returns at
                // once, so the flag below is written whether or not the user goes on to confirm
                // the removal.
                Launcher.appContext.startActivity(intent);

                // apply() stores the IS_PACKAGE_ADDED_REMOVED flag asynchronously; the popup is
                // hidden right after.
                Launcher.prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",true).apply();
                if (PreferenceKeys.popupContainer != null) {
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

        RelativeLayout buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeButtonLayoutParam1 =
                new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        buttonLayout.setLayoutParams(relativeButtonLayoutParam1);
        buttonLayout.setBackgroundColor(Color.TRANSPARENT);
        borderFrameView.addView(buttonLayout);
        buttonLayout.setX((dialogWidth / 2) - layoutWidth / 2);
        // This box sits one and a half button heights below the middle: 382 + 40 + 81 = 503. The
        // uninstall box ends at 319 + 81 = 400, so a gap is left between the two.
        buttonLayout.setY((dialogHeight / 2) + (layoutHeight / 2) + layoutHeight);

        TextView ltext2 = new TextView(context);
        RelativeLayout.LayoutParams ltextParam2 = new RelativeLayout.LayoutParams(layoutWidth - (layoutWidth / 20), RelativeLayout.LayoutParams.MATCH_PARENT);

        ltextParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ltext2.setLayoutParams(ltextParam2);
        ltext2.setText(context.getResources().getString(R.string.appInfo));
        ltext2.setTextColor(Color.WHITE);
        ltext2.setMaxLines(1);
        ltext2.setEllipsize(TextUtils.TruncateAt.END);
        ltext2.setGravity(Gravity.CENTER);

        buttonLayout.addView(ltext2);
        LauncherHelper.setTextStyleRegular(context, dialogWidth / 20, ltext2,
                false);
        GradientDrawable gdDefault2 = new GradientDrawable();
        gdDefault2.setShape(GradientDrawable.RECTANGLE);
        gdDefault2.setColor(Color.parseColor("#4D" + Launcher.themeColor));
        gdDefault2.setStroke(dialogGap / 7, Color.parseColor("#" + Launcher.themeColor));
        gdDefault2.setCornerRadius(25.0f);
        ltext2.setBackgroundDrawable(gdDefault2);

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // The guard means a packageName without "##" does nothing here, but the
                        // popup is still hidden.
                        if (packageParts.length > 1) {
                            openAppDetails(packageParts[1], context);
                        }
                if (PreferenceKeys.popupContainer != null) {
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

       return relativeActionsView;
    }

    /**
     * Opens the system app-details settings screen for packageName by passing it as a package:
     * data URI, using the context given to createAppActions.
     */
    private static void openAppDetails(String packageName,Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
