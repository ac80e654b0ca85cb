/*
 * Builds a card for one app: a bordered frame with transparent background that holds the app name
 * at the top and two rounded buttons below it. Sizes and positions all derive from the display
 * width, so the card scales with the screen. The first button starts BindAppActivity. The second
 * opens the system settings page for a package that is resolved once, while the card is built.
 * Both buttons then hide the shared popup container if one is set.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.bindappactivity.BindAppActivity;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

/**
 * Builds the app card layout with "change app" and "app info" actions.
 */
public class AppCardBuilder {

    /**
     * Creates the card showing the app name and its two action buttons.
     */
    public static RelativeLayout createAppCard(Context context, int displayWidth, final String color, String name, final String packageName)
    {
        // Sizes derive from the display width. For example, displayWidth 1080 gives dialogGap 27,
        // totalWidth 1080 - 162 = 918, and totalHeight 459 + 306 = 765. Each division truncates
        // toward zero.
        int dialogGap = displayWidth/40;
        int totalWidth = displayWidth - (dialogGap * 6);
        int totalHeight = totalWidth/2+totalWidth/3;

        // The outer layout fixes only the width. Its height wraps the frame, which is totalHeight
        // tall (765 for 1080).
        final RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(totalWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

        final BorderFrameView borderFrameView = new BorderFrameView(context,color);
        borderFrameView.setLayoutParams(new RelativeLayout.LayoutParams(totalWidth, totalHeight));
        // The "#00" prefix sets alpha to zero, so the frame background is fully transparent
        // whatever Launcher.themeColor holds. themeColor must still be six hex digits, or
        // parseColor throws IllegalArgumentException.
        borderFrameView.setBackgroundColor(Color.parseColor("#00"+Launcher.themeColor));
        mainLayout.addView(borderFrameView);


        // Button size for displayWidth 1080: labelWidth is 459 + 114 = 573, and labelHeight is
        // 573/7 = 81.
        int labelWidth = (totalWidth/2+totalWidth/8);
        int labelHeight = labelWidth/7;

        // The package is resolved once here, not on each click. The app-info listener captures
        // this result.
        final String actualPackageName = LauncherHelper.resolveAvailablePackage(context, packageName);

        final TextView labelView = new TextView(context);
        // The name row is totalWidth minus a fifteenth wide (918 - 61 = 857 for 1080) and
        // totalHeight/6 = 127 high. It sits 765/9 = 85 pixels down and shows one line, ellipsized
        // at the end.
        labelView.setLayoutParams(new RelativeLayout.LayoutParams(totalWidth-(totalWidth/15), totalHeight/6));
        ((RelativeLayout.LayoutParams)labelView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelView.setText(name);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setY(totalHeight/9);
        labelView.setTextColor(Color.WHITE);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setMaxLines(1);
        labelView.setGravity(Gravity.CENTER);
        borderFrameView.addView(labelView);

        LauncherHelper.setTextStyleRegular(context,totalWidth/12, labelView, false);

        final RelativeLayout changeAppLayout = new RelativeLayout(context);
        changeAppLayout.setLayoutParams(new RelativeLayout.LayoutParams(labelWidth, labelHeight));
        changeAppLayout.setBackgroundColor(Color.TRANSPARENT);
        // The button is centred horizontally (459 - 286 = 173 for 1080). Its top is at 382 - 63 =
        // 319, a little above the middle of the frame.
        changeAppLayout.setX((totalWidth/2)-(labelWidth/2));
        changeAppLayout.setY((totalHeight/2)-(totalHeight/12));
        borderFrameView.addView(changeAppLayout);

        TextView changeAppLabel = new TextView(context);
        changeAppLabel.setLayoutParams(new RelativeLayout.LayoutParams(labelWidth-(labelWidth/15), RelativeLayout.LayoutParams.MATCH_PARENT));
        ((RelativeLayout.LayoutParams)changeAppLabel.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        changeAppLabel.setText(context.getResources().getString(R.string.changeApp));
        changeAppLabel.setTextColor(Color.WHITE);
        changeAppLabel.setGravity(Gravity.CENTER);
        changeAppLayout.addView(changeAppLabel);

        LauncherHelper.setTextStyleRegular(context,totalWidth/20, changeAppLabel, false);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // color must be six hex digits without '#'. "#4D" adds alpha 0x4D (77 of 255) for a
        // translucent fill, and "#" alone gives the opaque stroke. Any other length makes
        // parseColor throw.
        gd.setColor(Color.parseColor("#4D"+color));
        // The stroke width is dialogGap / 7 pixels, which is 3 for displayWidth 1080. It becomes 0
        // once displayWidth is below 280.
        gd.setStroke(dialogGap/7, Color.parseColor("#"+color));
        gd.setCornerRadius(25);
        changeAppLabel.setBackgroundDrawable(gd);

        changeAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Launcher.appContext.startActivity(new Intent(Launcher.appContext, BindAppActivity.class));

                // popupContainer may be null, so it is hidden only when present.
                if(PreferenceKeys.popupContainer != null)
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
            }
        });

        final RelativeLayout appinfoLayout = new RelativeLayout(context);
        appinfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(labelWidth, labelHeight));
        appinfoLayout.setBackgroundColor(Color.TRANSPARENT);
        borderFrameView.addView(appinfoLayout);
        appinfoLayout.setX((totalWidth/2)-(labelWidth/2));
        // For 1080 the top is 382 + 40 + 81 = 503, which leaves 503 - (319 + 81) = 103 pixels
        // between the two buttons.
        appinfoLayout.setY((totalHeight/2)+(labelHeight/2+labelHeight));

        TextView infoLabel = new TextView(context);
        infoLabel.setLayoutParams(new RelativeLayout.LayoutParams(labelWidth-(labelWidth/15), RelativeLayout.LayoutParams.MATCH_PARENT));
        ((RelativeLayout.LayoutParams)infoLabel.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        infoLabel.setText(context.getResources().getString(R.string.appInfo));
        infoLabel.setTextColor(Color.WHITE);
        infoLabel.setGravity(Gravity.CENTER);
        appinfoLayout.addView(infoLabel);

        LauncherHelper.setTextStyleRegular(context,totalWidth/20, infoLabel, false);

        GradientDrawable gdInfo = new GradientDrawable();
        gdInfo.setShape(GradientDrawable.RECTANGLE);
        gdInfo.setColor(Color.parseColor("#4D"+color));
        gdInfo.setStroke(dialogGap/7, Color.parseColor("#"+color));
        gdInfo.setCornerRadius(25);
        infoLabel.setBackgroundDrawable(gdInfo);

        appinfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the package resolved at build time. If the available package changes after
                // the card is built, this click still opens settings for the earlier one.
                LauncherHelper.openAppSettings(context, actualPackageName);

                if(PreferenceKeys.popupContainer != null)
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
            }
        });

        // Only mainLayout is returned. The frame, label and buttons are reached through it.
        return mainLayout;
    }
}
