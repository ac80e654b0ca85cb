/*
 * Builds a terms-and-conditions sheet: a full-height, semi-transparent dark overlay with a dark
 * panel pinned to its bottom. The panel shows a title, a subtitle, a disclaimer, two link lines
 * and a Continue button. The terms and privacy labels each start an ACTION_VIEW intent for a web
 * page from the given context, and any exception is only printed, so a failed launch leaves the
 * sheet as it is. Continue is the only control here that closes it: it hides the shared
 * PreferenceKeys.popupContainer and then writes false to "IS_TERM_CONDITION_DIALOG_OPEN" in the
 * preferences passed in.
 */
package com.alvaria.visionarylauncher.pro.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;

public class TermsDialog {

    /**
     * Every horizontal size, inset and text size is derived from width. Example with width 1080:
     * padding is 27, so side insets of padding * 2 are 54 px, and the text sizes passed are 77
     * (title), 49 (subtitle) and 43 (body).
     */
    public static RelativeLayout createTermsLayout(Context context, SharedPreferences prefs, int width) {
        final int padding = width / 40;
        RelativeLayout termsLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        termsLayout.setLayoutParams(layoutParams);
        // Bottom gravity anchors the wrap-content panel to the foot of the full-height overlay, so
        // the dimmed area fills the space above it.
        termsLayout.setGravity(Gravity.BOTTOM);
        termsLayout.setBackgroundColor(Color.parseColor("#80333333"));

        LinearLayout dialogBox = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogBox.setLayoutParams(layoutParams1);
        dialogBox.setOrientation(LinearLayout.VERTICAL);
        dialogBox.setGravity(Gravity.CENTER_VERTICAL);
        dialogBox.setBackgroundColor(Color.parseColor("#333333"));
        termsLayout.addView(dialogBox);

        TextView lwTitle = new TextView(context);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        lwTitle.setLayoutParams(titleLp);
        // The margins are changed after the params are attached, but they still apply because the
        // view reads this same object when it lays out.
        titleLp.setMargins(0, padding * 3, 0, 0);
        lwTitle.setText(context.getResources().getString(R.string.alvaria));
        LauncherHelper.setTextStyleRegular(context, width / 14, lwTitle, false);
        lwTitle.setPadding(padding * 2, 0, padding * 2, 0);
        lwTitle.setTextColor(Color.parseColor("#FE4D00"));
        dialogBox.addView(lwTitle);

        TextView lwSub = new TextView(context);
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        lwSub.setLayoutParams(subLp);
        subLp.setMargins(0, padding / 2, 0, padding * 2);
        lwSub.setText(context.getResources().getString(R.string.terms_and_conditions));
        LauncherHelper.setTextStyleRegular(context, width / 22, lwSub, false);
        lwSub.setPadding(padding * 2, 0, padding * 2, 0);
        lwSub.setTextColor(Color.WHITE);
        dialogBox.addView(lwSub);

        TextView disclaimerText = new TextView(context);
        LinearLayout.LayoutParams disclaimerTextLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        disclaimerText.setLayoutParams(disclaimerTextLp);
        disclaimerTextLp.setMargins(0, padding * 2, 0, 0);
        // The disclaimer is the app name followed by a space and the rest of the sentence from
        // resources.
        disclaimerText.setText(context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.do_not_fetch_any_contacts));
        // Adds 10 dp, converted to pixels for the current screen density, to each line's spacing
        // and scales the line height by 0.8.
        disclaimerText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0.8f);
        LauncherHelper.setTextStyleRegular(context, width / 25, disclaimerText, false);
        disclaimerText.setPadding(padding * 2, 0, padding * 2, 0);
        disclaimerText.setTextColor(Color.WHITE);
        dialogBox.addView(disclaimerText);

        // Lead-in text and the orange link share one horizontal row so they read as a single line.
        // Only the link label has a click listener.
        LinearLayout termsAndConditionsLay = new LinearLayout(context);
        LinearLayout.LayoutParams termsAndConditionsLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        termsAndConditionsLay.setLayoutParams(termsAndConditionsLp);
        termsAndConditionsLp.setMargins(0, padding * 2, 0, 0);
        termsAndConditionsLay.setOrientation(LinearLayout.HORIZONTAL);
        dialogBox.addView(termsAndConditionsLay);

        TextView byTextView = new TextView(context);
        byTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        byTextView.setPadding(padding * 2, 0, 0, 0);
        LauncherHelper.setTextStyleRegular(context, width / 25, byTextView, false);
        byTextView.setText(context.getResources().getString(R.string.by_continuing_you_agree));
        byTextView.setTextColor(Color.WHITE);
        termsAndConditionsLay.addView(byTextView);

        TextView termsTextView = new TextView(context);
        termsTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The leading space separates the link from the lead-in text, because the lead-in view has
        // no right padding.
        termsTextView.setText(" " + context.getResources().getString(R.string.terms_and_conditions));
        LauncherHelper.setTextStyleRegular(context, width / 25, termsTextView, false);
        termsTextView.setPadding(0, 0, padding * 2, 0);
        termsTextView.setTextColor(Color.parseColor("#FE4D00"));
        termsAndConditionsLay.addView(termsTextView);

        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure, such as no app being able to open the URL, is caught and
                    // printed, so tapping the link never throws into the click handler.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher-vendor.example/eula/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout privacyPolicyLay = new LinearLayout(context);
        LinearLayout.LayoutParams privacyPolicyLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyPolicyLay.setLayoutParams(privacyPolicyLp);
        privacyPolicyLay.setOrientation(LinearLayout.HORIZONTAL);
        dialogBox.addView(privacyPolicyLay);

        TextView andTextView = new TextView(context);
        andTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        andTextView.setPadding(padding * 2, 0, 0, 0);
        // The trailing space separates "and" from the privacy link, because the link view has no
        // left padding.
        andTextView.setText(context.getResources().getString(R.string.and) + " ");
        LauncherHelper.setTextStyleRegular(context, width / 25, andTextView, false);
        andTextView.setTextColor(Color.WHITE);
        privacyPolicyLay.addView(andTextView);

        TextView privacyPolicyTextView = new TextView(context);
        privacyPolicyTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        privacyPolicyTextView.setText(context.getResources().getString(R.string.privacy_policy));
        LauncherHelper.setTextStyleRegular(context, width / 25, privacyPolicyTextView, false);
        privacyPolicyTextView.setPadding(0, 0, padding * 2, 0);
        privacyPolicyTextView.setTextColor(Color.parseColor("#FE4D00"));
        privacyPolicyLay.addView(privacyPolicyTextView);

        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher-vendor.example/privacy-policy/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout continueLay = new LinearLayout(context);
        // The row is the panel width minus four padding units, with a right margin of two units,
        // and END gravity pushes the button to its right edge. With width 1080 the row is 972 px
        // wide with a 54 px right margin.
        LinearLayout.LayoutParams continueLp = new LinearLayout.LayoutParams(width - (padding * 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        continueLay.setLayoutParams(continueLp);
        continueLp.setMargins(0, padding * 2, padding * 2, padding * 4);
        continueLay.setGravity(Gravity.END);
        continueLay.setBackgroundColor(Color.TRANSPARENT);
        dialogBox.addView(continueLay);

        TextView continueTextView = new TextView(context);
        continueTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        continueTextView.setText(context.getResources().getString(R.string.continu));
        continueTextView.setPadding(padding * 3, 0, padding * 3, 0);
        LauncherHelper.setTextStyleRegular(context, width / 25, continueTextView, false);
        continueTextView.setBackgroundColor(Color.parseColor("#FE4D00"));
        continueTextView.setTextColor(Color.WHITE);
        continueTextView.setPadding(padding, padding, padding, padding);
        continueTextView.setGravity(Gravity.CENTER);
        continueLay.addView(continueTextView);

        continueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceKeys.popupContainer.setVisibility(View.GONE);
                // The popup is hidden first and the flag is then cleared, so the stored state
                // records that the terms sheet is closed; apply() writes the change to disk
                // asynchronously.
                prefs.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).apply();
            }
        });

        return termsLayout;

    }
}
