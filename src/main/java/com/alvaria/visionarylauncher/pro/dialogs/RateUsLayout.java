/*
 * Builds the rating prompt card: a heading, a message, a row of five star images and two buttons,
 * all positioned from screenWidth. Tapping the star row or the rate button goes through
 * openMarketPage. That method opens the store page for this launcher's own package and, only if
 * the start succeeds, calls LauncherHelper.updateRatingState with 0 and 3 on Launcher.prefs. The
 * remind-later button instead calls it with 0 and 1 on the SharedPreferences passed in, and opens
 * nothing. Every button hides PreferenceKeys.popupContainer after acting.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

public class RateUsLayout {
	/**
	 * sharedPreferences is used only by the remind-later button. themeColor feeds the border frame
	 * and the button drawables, while the card fill reads Launcher.themeColor. At 1080 px the gap
	 * is 27 and the card is 918 by 765.
	 */
	public static RelativeLayout createRateView(final Context context, final SharedPreferences sharedPreferences, int screenWidth, String themeColor) {

        RelativeLayout relativeRateView;

        int dialogGap;
        int dialogWidth;
        int dialogHeight;
        dialogGap = screenWidth / 40;
        dialogWidth = screenWidth - (dialogGap * 6);
        dialogHeight = ((dialogWidth / 2) + (dialogWidth / 3));
        relativeRateView = new RelativeLayout(context);
        // The RelativeLayout params take a LinearLayout constant for the height. Both classes
        // inherit WRAP_CONTENT from ViewGroup.LayoutParams, so the wrapper's height wraps its
        // content.
        relativeRateView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - (dialogGap * 2),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        relativeRateView.setGravity(Gravity.CENTER);


        BorderFrameView borderFrameView = new BorderFrameView(context, themeColor);
        RelativeLayout.LayoutParams borderLayoutParams =
                new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        borderFrameView.setLayoutParams(borderLayoutParams);

        // The alpha byte 00 before Launcher.themeColor makes the fill fully transparent.
        // parseColor then requires the theme color to be six hex digits.
        borderFrameView.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        relativeRateView.addView(borderFrameView);



        //Heading
        TextView headingView = new TextView(context);
        RelativeLayout.LayoutParams headingParam = new RelativeLayout.LayoutParams(dialogWidth - (dialogWidth / 15), RelativeLayout.LayoutParams.WRAP_CONTENT);
        headingParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headingView.setLayoutParams(headingParam);
        headingView.setText(context.getResources().getString(R.string.rateUs));

        LauncherHelper.setTextStyleRegular(context, dialogWidth / 12, headingView,
                false);

        // The heading is placed a ninth of the card height down, 85 px at 765, and centered by
        // CENTER_HORIZONTAL.
        headingView.setY(dialogHeight / 9);
        headingView.setMaxLines(1);
        headingView.setEllipsize(TextUtils.TruncateAt.END);
        headingView.setTextColor(Color.WHITE);
        headingView.setGravity(Gravity.CENTER);

        borderFrameView.addView(headingView);

        //TextView
        TextView textViewMessage = new TextView(context);
        textViewMessage.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth - dialogGap * 10,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textViewMessage.setText(context.getResources().getString(R.string.rateOurApp));
        // The text size comes from the global Launcher.screenWidth, not the screenWidth argument.
        // Both give 45 when they are 1080, but they diverge if the two widths differ.
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth / 24, textViewMessage,
                false);
        textViewMessage.setX((dialogGap * 5));
        textViewMessage.setY((dialogHeight / 2) - (dialogGap * 6));
        // The message wraps to at most four lines in a 648 px column placed at x 135, y 220 for a
        // 1080 px screen, and ellipsizes beyond that.
        textViewMessage.setMaxLines(4);
        textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
        textViewMessage.setTextColor(Color.WHITE);
        textViewMessage.setGravity(Gravity.LEFT);
        textViewMessage.setPadding(20,15,15,15);
        borderFrameView.addView(textViewMessage);

        //LinearLayout layout
        LinearLayout linearRating = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParama = new LinearLayout.LayoutParams(dialogWidth - (dialogGap * 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParama.setMargins(0, 0, 0, 0);
        linearRating.setLayoutParams(linearLayoutParama);
        linearRating.setOrientation(LinearLayout.HORIZONTAL);
        linearRating.setGravity(Gravity.CENTER);
        linearRating.setX((dialogGap * 5));
        // The star row starts two gaps below the middle, 382 + 54 = 436, above the button row that
        // begins at 584.
        linearRating.setY((dialogHeight / 2) + (dialogGap * 2));
        borderFrameView.addView(linearRating);

        // The five stars are equal squares, each an eighth of the card height (95 px at 765), with
        // 10 px left and top margins. The row therefore needs 5 * 105 = 525 px of its 648.
        for (int loop = 0; loop < 5; loop++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dialogHeight / 8, dialogHeight / 8);
            layoutParams.setMargins(10, 10, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.star_rate);
            linearRating.addView(imageView);
        }

        // The ImageViews have no listeners, so a tap on any star or on the space between them
        // lands here. It shows a short toast, tries the store page, then closes the popup.
        linearRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, context.getResources().getString(R.string.click_star), Toast.LENGTH_SHORT).show();

                openMarketPage(context);
                if (PreferenceKeys.popupContainer != null) {
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

        //LinearLayout Btn
        LinearLayout linearLayoutBtn = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(dialogWidth - (dialogGap * 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParam.setMargins(0, screenWidth / 14, 0, screenWidth / 28);
        linearLayoutBtn.setLayoutParams(linearLayoutParam);
        linearLayoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutBtn.setX((dialogGap * 5));
        linearLayoutBtn.setY((dialogHeight / 2) + (dialogGap * 15 / 2));
        linearLayoutBtn.setGravity(Gravity.CENTER);
        borderFrameView.addView(linearLayoutBtn);

        //Rate
        LinearLayout linearRate = new LinearLayout(context);
        // Each button is (918 - 351) / 2 = 283 px at 1080. The single-gap inner margins make the
        // pair 620 wide, which fits the 648 px row.
        LinearLayout.LayoutParams linearLayoutParamsRate = new LinearLayout.LayoutParams((dialogWidth - (dialogGap * 13)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParamsRate.setMargins(0, 0, dialogGap, 0);
        linearRate.setLayoutParams(linearLayoutParamsRate);
        linearRate.setOrientation(LinearLayout.HORIZONTAL);


        linearRate.setGravity(Gravity.CENTER);
        linearLayoutBtn.addView(linearRate);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        gd1.setColor(Color.parseColor("#4D" + themeColor));
        gd1.setStroke(dialogGap / 7, Color.parseColor("#" + themeColor));
        gd1.setCornerRadius(20.0f);
        linearRate.setBackgroundDrawable(gd1);

        linearRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMarketPage(context);
                if (PreferenceKeys.popupContainer != null) {
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

        TextView ltext1 = new TextView(context);
        // The label is a third of the screen less a fifteenth of that third: 360 - 24 = 336 at
        // 1080.
        LinearLayout.LayoutParams ltextParam1 = new LinearLayout.LayoutParams((screenWidth / 2) - (screenWidth / 6) - ((screenWidth / 2) - (screenWidth / 6)) / 15, LinearLayout.LayoutParams.WRAP_CONTENT);
        ltext1.setLayoutParams(ltextParam1);
        ltext1.setText(context.getResources().getString(R.string.rateUs));
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth / 24, ltext1,
                false);
        ltext1.setTextColor(Color.WHITE);
        ltext1.setGravity(Gravity.CENTER);
        ltext1.setMaxLines(1);
        ltext1.setEllipsize(TextUtils.TruncateAt.END);
        ltext1.setPadding(10,5,10,5);
        linearRate.addView(ltext1);

        //Remind Later
        LinearLayout linearRemind = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParamsRemind = new LinearLayout.LayoutParams((dialogWidth - (dialogGap * 13)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParamsRemind.setMargins(dialogGap, 0, 0, 0);
        linearRemind.setLayoutParams(linearLayoutParamsRemind);
        linearRemind.setOrientation(LinearLayout.HORIZONTAL);
        linearRemind.setBackgroundResource(R.drawable.all_corner_white);

        linearRemind.setGravity(Gravity.CENTER);
        linearLayoutBtn.addView(linearRemind);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        // parseColor reads hex digits regardless of case, so "4d" gives the same translucent theme
        // fill as "4D" on the rate button.
        gd2.setColor(Color.parseColor("#4d" + themeColor));
        gd2.setStroke(dialogGap / 7, Color.parseColor("#" + themeColor));
        gd2.setCornerRadius(20.0f);
        linearRemind.setBackgroundDrawable(gd2);

        TextView ltext2 = new TextView(context);
        LinearLayout.LayoutParams ltextParam2 = new LinearLayout.LayoutParams((screenWidth / 2) - (screenWidth / 6) - ((screenWidth / 2) - (screenWidth / 6)) / 15, LinearLayout.LayoutParams.WRAP_CONTENT);
        ltext2.setLayoutParams(ltextParam2);
        ltext2.setText(context.getResources().getString(R.string.remindLater));
        LauncherHelper.setTextStyleRegular(context, Launcher.screenWidth / 24, ltext2,
                false);
        ltext2.setTextColor(Color.WHITE);
        ltext2.setGravity(Gravity.CENTER);
        ltext2.setMaxLines(1);
        ltext2.setEllipsize(TextUtils.TruncateAt.END);
        ltext2.setPadding(10,5,10,5);
        linearRemind.addView(ltext2);
        // This button only records state through updateRatingState(0, 1, ...) on the passed
        // preferences and closes the popup; no activity is started.
        linearRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherHelper.updateRatingState(0, 1, sharedPreferences);
                if (PreferenceKeys.popupContainer != null) {
                    PreferenceKeys.popupContainer.setVisibility(View.GONE);
                }
            }
        });

        //LinearLayout
        LinearLayout linearBtnDefaultMsg = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsBtnDefaultMsg = new LinearLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearBtnDefaultMsg.setLayoutParams(layoutParamsBtnDefaultMsg);
        linearBtnDefaultMsg.setPadding(0, 0, 0, 0);
        linearBtnDefaultMsg.setOrientation(LinearLayout.VERTICAL);
        borderFrameView.addView(linearBtnDefaultMsg);


        return relativeRateView;
    }


    /**
     * Opens the store details page for this launcher's own package id. updateRatingState(0, 3,
     * Launcher.prefs) runs only when startActivity returns without throwing. Any exception, for
     * example no activity for market: URIs, skips that call and is ignored.
     */
    public static void openMarketPage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvaria.visionarylauncher.pro")));
            LauncherHelper.updateRatingState(0, 3, Launcher.prefs);
        } catch (Exception anfe) {

        }
    }
}
