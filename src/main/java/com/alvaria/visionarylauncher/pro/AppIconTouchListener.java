/*
 * Handles taps and long presses on app icon views. A tap launches the package stored in the view's
 * tag. A long press fills the shared popup container with an app card for that app and shows it.
 * Both paths first record the pressed view in PreferenceKeys.touchedView.
 */
package com.alvaria.visionarylauncher.pro;

import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher.pro.dialogs.AppCardBuilder;

public class AppIconTouchListener implements View.OnClickListener, View.OnLongClickListener{

    @Override
    public void onClick(View v) {
        if(v != null) {
            PreferenceKeys.touchedView = v;
            final String packageName = String.valueOf(v.getTag(R.string.APP_PACKAGE_NAME));
            LauncherHelper.launchPackage(Launcher.appContext, packageName);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        PreferenceKeys.touchedView = v;
        if(v.getTag(R.string.APP_NAME) != null && v.getTag(R.string.APP_PACKAGE_NAME) != null){
            final String appName = String.valueOf(v.getTag(R.string.APP_NAME));
            final String packageName = String.valueOf(v.getTag(R.string.APP_PACKAGE_NAME));

            RelativeLayout layout = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
            layout.removeAllViews();
            layout.addView(AppCardBuilder.createAppCard(Launcher.activity, Launcher.screenWidth, Launcher.themeColor, appName, packageName));
            PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the long press, so Android does not also deliver a click and
        // launch the app.
        return true;
    }
}
