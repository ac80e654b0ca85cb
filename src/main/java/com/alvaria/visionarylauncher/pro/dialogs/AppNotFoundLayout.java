/*
 * Builds the card headed by the application_not_found string: a heading, a message and two
 * side-by-side buttons. The first button starts BindAppActivity. The second opens the store page
 * for a package id derived from infoText. That id is infoText itself unless a key in infoText
 * resolves through Launcher.categoryMap to one of the listed categories, in which case a fixed
 * package for that category is used. Every size is computed from screenWidth, and both buttons
 * hide PreferenceKeys.popupContainer after acting.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.bindappactivity.BindAppActivity;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

public class AppNotFoundLayout {

    /**
     * infoText serves both as the lookup key or keys for Launcher.categoryMap and as the fallback
     * store id. themeColor is prefixed with alpha digits and "#" for Color.parseColor, so it must
     * be six hex digits. For screenWidth 1080 the gap is 27 and the card is 918 by 765.
     */
    public static RelativeLayout createNotFoundView(final Context context, int screenWidth, String infoText, String themeColor) {

        RelativeLayout relativeNotFoundView;

        int dialogGap;
        int dialogWidth;
        int dialogHeight;
        dialogGap = screenWidth / 40;
        dialogWidth = screenWidth - (dialogGap * 6);
        dialogHeight = ((dialogWidth / 2) + (dialogWidth / 3));
        relativeNotFoundView = new RelativeLayout(context);
        // The wrapper is two gaps narrower than the screen (1026 px at 1080), uses LinearLayout
        // params, and centers the card inside itself.
        relativeNotFoundView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (dialogGap * 2),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        relativeNotFoundView.setGravity(Gravity.CENTER);

        BorderFrameView borderFrameView = new BorderFrameView(context, Launcher.themeColor);
        RelativeLayout.LayoutParams borderLayoutParams =
                new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        borderFrameView.setLayoutParams(borderLayoutParams);

        // An eight-digit value whose alpha byte is 00 gives a fully transparent fill.
        borderFrameView.setBackgroundColor(Color.parseColor("#00000000"));
        relativeNotFoundView.addView(borderFrameView);

        //Heading
        TextView headingView = new TextView(context);
        RelativeLayout.LayoutParams headingParam = new RelativeLayout.LayoutParams(dialogWidth - (dialogWidth / 15), RelativeLayout.LayoutParams.WRAP_CONTENT);
        headingParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headingView.setLayoutParams(headingParam);
        headingView.setText(context.getResources().getString(R.string.application_not_found));

        LauncherHelper.setTextStyleRegular(context, dialogWidth / 12, headingView,
                false);

        // The heading sits a twelfth of the card height down (63 px at 765). CENTER_HORIZONTAL
        // centers it across the card.
        headingView.setY(dialogHeight / 12);

        headingView.setTextColor(Color.WHITE);
        headingView.setMaxLines(1);
        headingView.setEllipsize(TextUtils.TruncateAt.END);
        headingView.setGravity(Gravity.CENTER);
        headingView.setPadding(20,15,15,15);

        borderFrameView.addView(headingView);

        //TextView
        TextView textViewMessage = new TextView(context);
        // The message column is ten gaps narrower than the card, 918 - 270 = 648, and wraps to at
        // most seven lines before it ellipsizes.
        textViewMessage.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth - dialogGap * 10,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textViewMessage.setText(context.getResources().getString(R.string.messageappnotfnd));
        LauncherHelper.setTextStyleRegular(context, dialogWidth / 24, textViewMessage,
                false);
        // A shift of five gaps (135 px) centers the 648 px column in the 918 px card. Its top is
        // half the height minus six gaps: 382 - 162 = 220.
        textViewMessage.setX(dialogGap * 5);
        textViewMessage.setY((dialogHeight / 2) - (dialogGap * 6));
        textViewMessage.setTextColor(Color.WHITE);
        textViewMessage.setMaxLines(7);
        textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
        textViewMessage.setGravity(Gravity.LEFT);
        textViewMessage.setPadding(20,15,15,15);
        borderFrameView.addView(textViewMessage);

        //LinearLayout layout
        LinearLayout linearLayoutBtn = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParama = new LinearLayout.LayoutParams(dialogWidth - (dialogGap * 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParama.setMargins(0, screenWidth / 14, 0, screenWidth / 28);
        linearLayoutBtn.setLayoutParams(linearLayoutParama);
        linearLayoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutBtn.setX((dialogGap * 5));
        // The button row starts below the message at 382 + 202 = 584 for a 1080 px screen. Integer
        // division turns 27 * 15 / 2 into 405 / 2 = 202.
        linearLayoutBtn.setY((dialogHeight / 2) + (dialogGap * 15 / 2));

        linearLayoutBtn.setGravity(Gravity.CENTER);
        borderFrameView.addView(linearLayoutBtn);

        //change
        LinearLayout linearChange = new LinearLayout(context);
        // Each button is half of the card width less thirteen gaps: (918 - 351) / 2 = 283. With
        // one gap of inner margin on each button, the pair takes 283 + 27 + 27 + 283 = 620 of the
        // 648 px row.
        LinearLayout.LayoutParams linearLayoutParamsChange = new LinearLayout.LayoutParams((dialogWidth - (dialogGap * 13)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParamsChange.setMargins(0, 0, dialogGap, 0);
        linearChange.setLayoutParams(linearLayoutParamsChange);
        linearChange.setOrientation(LinearLayout.HORIZONTAL);

        linearChange.setGravity(Gravity.CENTER);
        linearLayoutBtn.addView(linearChange);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        gd1.setColor(Color.parseColor("#4D" + themeColor));
        gd1.setStroke(dialogGap / 7, Color.parseColor("#" + themeColor));
        gd1.setCornerRadius(20.0f);
        linearChange.setBackgroundDrawable(gd1);

        // Starts BindAppActivity from the passed context, then hides the popup if one is set.
        linearChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,BindAppActivity.class));
                if (PreferenceKeys.popupContainer != null) {
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

        TextView ltext1 = new TextView(context);
        // The label is a third of the screen less a twentieth of that third: 360 - 18 = 342 at
        // 1080.
        LinearLayout.LayoutParams ltextParam1 = new LinearLayout.LayoutParams((screenWidth / 2) - (screenWidth / 6) - ((screenWidth / 2) - (screenWidth / 6)) / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        ltext1.setLayoutParams(ltextParam1);
        ltext1.setText(R.string.changeApp);
        LauncherHelper.setTextStyleRegular(context, dialogWidth / 24, ltext1,
                false);
        ltext1.setTextColor(Color.WHITE);
        ltext1.setGravity(Gravity.CENTER);
        ltext1.setMaxLines(1);
        ltext1.setEllipsize(TextUtils.TruncateAt.END);
        ltext1.setPadding(10,5,10,5);

        linearChange.addView(ltext1);

        //Install
        LinearLayout linearInstall = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParamsInstall = new LinearLayout.LayoutParams((dialogWidth - (dialogGap * 13)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParamsInstall.setMargins(dialogGap, 0, 0, 0);
        linearInstall.setLayoutParams(linearLayoutParamsInstall);
        linearInstall.setOrientation(LinearLayout.HORIZONTAL);
        linearInstall.setBackgroundResource(R.drawable.all_corner_white);

        linearInstall.setGravity(Gravity.CENTER);
        linearLayoutBtn.addView(linearInstall);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.parseColor("#4D" + themeColor));
        gd.setStroke(dialogGap / 7, Color.parseColor("#" + themeColor));
        gd.setCornerRadius(20.0f);
        linearInstall.setBackgroundDrawable(gd);

        // Look up the app's category and suggest a store package for it
        String category="";
        // Keys joined by "|" are tried in order, and the first key present in Launcher.categoryMap
        // sets the category. The pipe is escaped because split takes a regular expression. For
        // "a|b" where only b is mapped, category becomes b's value.
        if(infoText.contains("|")) {

            String infoKeys[] = infoText.split("\\|");
            for (int i = 0; i < infoKeys.length; i++) {
                if (Launcher.categoryMap.containsKey(infoKeys[i])) {
                    category = Launcher.categoryMap.get(infoKeys[i]);
                    break;
                }
            }
        }
        else if(!infoText.contains("|"))
        {
            // A single key is looked up only if it contains "##". Otherwise category stays empty,
            // no case matches, and infoText is used unchanged as the store id.
            if(infoText.contains("##"))
            {
                if (Launcher.categoryMap.containsKey(infoText)) {
                    category = Launcher.categoryMap.get(infoText);

                }
            }
        }

        // A matching category replaces infoText with a fixed store package id, and several
        // categories share the same id. Any other category, including the empty default, leaves
        // infoText unchanged.
        switch (category) {
            case "phone":
                infoText = "com.lw.win10dialer";
                break;
            case "contacts":
                infoText = "com.lw.idialer";
                break;
            case "messaging":
                infoText = "com.google.android.apps.messaging";
                break;
            case "calculator":
                infoText = "com.google.android.calculator";
                break;
            case "camera":
                infoText = "com.google.android.apps.photos.scanner";
                break;
            case "calendar":
                infoText = "com.google.android.calendar";
                break;
            case "clock":
                infoText = "com.google.android.deskclock";
                break;
            case "music":
                infoText = "com.lw.metro.player";
                break;
            case "gallery":
                infoText = "com.lw.filemanager";
                break;
            case "settings":
                infoText = "com.google.android.apps.enterprise.cpanel";
                break;
            case "mail":
                infoText = "com.google.android.gm";
                break;
            case "browser":
                infoText = "com.android.chrome";
                break;
            case "file_manager":
                infoText = "com.lw.filemanager";
                break;
            case "downloads":
                infoText = "com.lw.filemanager";
                break;

        }

        TextView ltext2 = new TextView(context);
        LinearLayout.LayoutParams ltextParam2 = new LinearLayout.LayoutParams((screenWidth / 2) - (screenWidth / 6) - ((screenWidth / 2) - (screenWidth / 6)) / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        ltext2.setLayoutParams(ltextParam2);
        ltext2.setText(context.getResources().getString(R.string.installApp));
        LauncherHelper.setTextStyleRegular(context, dialogWidth / 24, ltext2,
                false);
        ltext2.setTextColor(Color.WHITE);
        ltext2.setGravity(Gravity.CENTER);
        ltext2.setEllipsize(TextUtils.TruncateAt.END);
        ltext2.setMaxLines(1);
        ltext2.setPadding(10,5,10,5);

        linearInstall.addView(ltext2);
        // infoText is reassigned above, so it is not effectively final and the anonymous listener
        // cannot capture it. This final copy carries the chosen id into onClick.
        final String marketId = infoText;

        linearInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exception from startActivity is caught and ignored, for example when no
                // activity handles market: URIs. In that case the tap only closes the popup.
                try {

                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + marketId)));

                }  catch (Exception anfe) {

                }
                    // The popup is hidden only when it is currently visible, and this runs whether
                    // or not the store page opened.
                    if (PreferenceKeys.popupContainer != null && PreferenceKeys.popupContainer.getVisibility()==View.VISIBLE) {
                        PreferenceKeys.popupContainer.setVisibility(View.GONE);
                    }

            }
        });
        return relativeNotFoundView;
    }
}
