/*
 * Static helpers for a launcher UI. They read device status (battery, charging, Wi-Fi, Bluetooth,
 * network, external storage), format durations and sizes, build the sorted list of launchable
 * apps, and launch or draw icons for tiles. A tile's target is a string of entries split on "|",
 * each either a bare package or "activity##package". Several methods share static state in
 * Launcher (prefs, themeColor, appContext, screenWidth, categoryMap, appEntries) and in
 * PreferenceKeys (popupContainer, touchedView, isPresentDayReady). Callers must set popupContainer
 * before any popup is shown, and must set touchedView before finishTileSelection runs.
 */
package com.alvaria.visionarylauncher.pro;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.apps.AppEntry;
import com.alvaria.visionarylauncher.pro.dialogs.AppNotFoundLayout;
import com.alvaria.visionarylauncher.pro.dialogs.RateUsLayout;
import com.alvaria.visionarylauncher.pro.tiles.TileDatabase;

import java.io.File;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Silences deprecation warnings for older platform APIs used below, such as NetworkInfo,
 * PackageInfo.versionCode and StatFs.getBlockSize.
 */
@SuppressWarnings("deprecation")
public class LauncherHelper {


    /**
     * Orders entries by their category string, not their label. getLaunchableApps sets the
     * category to the label, or to a long run of "z" characters when the label is empty, so
     * unlabeled apps sort last.
     */
    public static final Comparator<AppEntry> appNameComparator = new Comparator() {
        // The Collator uses the default locale, created once at class load, so ordering follows
        // that locale's rules rather than raw character codes.
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(Object object1, Object object2) {
            return compareApps((AppEntry) object1, (AppEntry) object2);
        }

        public int compareApps(AppEntry obj1, AppEntry obj2) {
            return collator.compare(obj1.getCategory(), obj2.getCategory());
        }
    };

    /**
     * Looks up this launcher's own fixed package name and returns 0 when the package manager
     * cannot find it.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = "com.alvaria.visionarylauncher.pro";
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Reads the platform "status_bar_height" dimension by name. getIdentifier returns 0 when no
     * such resource exists, and the height then stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The background colour is "#BF" plus Launcher.themeColor, so alpha is 0xBF (about 75%
     * opaque). parseColor accepts only #RRGGBB or #AARRGGBB, so themeColor must be six hex digits
     * with no '#'; for example "3F51B5" gives "#BF3F51B5". The action button dismisses the
     * snackbar.
     */
    public static void showSnackbar(View view, String message, int duration) {
        final Snackbar snackbar = Snackbar.make(view ,message, duration);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(Color.parseColor("#BF" + Launcher.themeColor));
        snackbar.setAction(Launcher.appContext.getResources().getString(R.string.dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * Passing a null receiver returns the last sticky battery broadcast without registering
     * anything. The level is scaled to a percentage: level 3 with scale 5 gives 60.0. A null
     * context, no broadcast, or a missing extra all return the neutral value 50.
     */
    public static float getBatteryLevel(Context context) {
        if(null!=context) {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (null != batteryIntent) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                if (level == -1 || scale == -1) {
                    return 50.0f;
                }
                return ((float) level / (float) scale) * 100.0f;
            }
            return 50.0f;
        }else{
            return 50.0f;
        }
    }

    /**
     * A null default adapter means the device has no Bluetooth hardware, which is reported as off.
     * Results are localized strings.
     */
    public static String getBluetoothState(Context context){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String state;
        if(null == mBluetoothAdapter){
            state=context.getResources().getString(R.string.off);
        }else {
            if (mBluetoothAdapter.isEnabled()) {
                state=context.getResources().getString(R.string.on);
            } else {
                state=context.getResources().getString(R.string.off);
            }
        }
        return state;
    }

    public static String getWifiState(Context context){
        // The unlocalized "Off" survives only when the lookup below throws. Otherwise the
        // localized on/off string replaces it.
        String state="Off";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Only WIFI_STATE_ENABLED counts as on. The enabling, disabling and unknown states all
            // report off.
            if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
                state = context.getResources().getString(R.string.on);
            } else {
                state = context.getResources().getString(R.string.off);
            }
        }catch (Exception e){
        }
        return state;
    }

    /**
     * Returns true whenever an active NetworkInfo exists, without checking its connection state.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Reads the sticky battery broadcast the same way as getBatteryLevel. Being plugged into USB
     * or AC, or a status of CHARGING, each counts as charging.
     */
    public static boolean isCharging(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        // The initial true is always overwritten by one of the branches below.
        boolean returnBoolean=true;
        if(usbCharge){
            returnBoolean=true;
        }else if(acCharge){
            returnBoolean=true;
        }else if(isCharging){
            returnBoolean=true;
        }else{
            returnBoolean=false;
        }
        return returnBoolean;
    }

    /**
     * Only whether the lookup throws matters; the returned PackageInfo and its metadata are
     * discarded.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isPackageInstalled = true;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            isPackageInstalled = false;
        }
        return isPackageInstalled;
    }

    /**
     * The arguments are the activity class, then the package, while ComponentName takes the
     * package first. The component must resolve to an installed activity.
     */
    public static boolean isActivityResolvable(Context context, String activityName, String componentPackage){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(componentPackage, activityName));
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.resolveActivity(intent, 0) != null;
    }

    /**
     * Both values are cut to whole thousands before dividing, so current 512000 and max 2048000
     * give 512/2048 = 0.25, returned as 25. A max below 1000 makes the divisor zero; the double
     * division then yields Infinity or NaN, which intValue turns into Integer.MAX_VALUE or 0.
     */
    static int getUsagePercentage(long current, long max){
        Double usagePercentage = 0.0d;
        usagePercentage = (((double)(int)(current/1000) / (int)(max/1000)) * 100);
        return usagePercentage.intValue();
    }

    /**
     * Turns milliseconds into "h:m:ss", dropping the hour when it is zero. Minutes are not padded,
     * seconds are. For example, 3725000 ms gives "1:2:05" and 65000 ms gives "1:05".
     */
    public static String formatDuration(long duration){
        int second = (int) (duration / 1000) % 60;
        int minute = (int) ((duration / (1000*60)) % 60);
        int hour = (int) (duration / (1000*60*60));

        String durationText = "";
        if(hour > 0){
            durationText += hour + ":";
        }
        durationText += minute + ":";

        if(second < 10){
            durationText += "0"+second;
        }else{
            durationText += second+"";
        }
        return durationText;
    }

    /**
     * Nothing happens once IS_RATING_DONE is set. Otherwise each call raises the stored running
     * index by one until it reaches the target. With the defaults (running 1, target 15), fourteen
     * calls store 2 through 15 and the fifteenth shows the prompt.
     */
    public static void showRatingPrompt(Context context, String themeColor){
        boolean isRatingDone = Launcher.prefs.getBoolean("IS_RATING_DONE", false);
        if(!isRatingDone) {
            int currentRatingIndexValue = Launcher.prefs.getInt("APP_RATER_RUNNING_INDEX", 1);
            int targetRatingIndexValue = Launcher.prefs.getInt("APP_RATER_TARGET_INDEX", 15);

            if (currentRatingIndexValue >= targetRatingIndexValue) {
                // Type 4 resets the running index to 0 and raises the target to 25, so the next
                // prompt needs 25 more calls.
                updateRatingState(0, 4, Launcher.prefs);
                // popupContainer's first child must be a RelativeLayout. Its content is replaced
                // by the rate view, and the container is then made visible.
                RelativeLayout relativeLayout = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
                relativeLayout.removeAllViews();
                relativeLayout.addView(RateUsLayout.createRateView(context, Launcher.prefs, Launcher.screenWidth, themeColor));
                PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
            } else {
                currentRatingIndexValue = currentRatingIndexValue + 1;
                updateRatingState(currentRatingIndexValue, 0, Launcher.prefs);
            }
        }
    }

    /**
     * Applies the chosen tile to the view recorded in PreferenceKeys.touchedView. The view must
     * carry an Integer TILE_NUM tag. The method then saves the tile to TileDatabase and reloads
     * Launcher.appEntries from it. touchedView is cleared on every path, so a repeated call does
     * nothing.
     */
    public static void finishTileSelection(Context context, String tilePackageValue, String tileString){
        if(null!=PreferenceKeys.touchedView){
            int tileNo=(Integer) PreferenceKeys.touchedView.getTag(R.string.TILE_NUM);
            tagTileLayout(context, (RelativeLayout)PreferenceKeys.touchedView,tileString, tilePackageValue, tileNo);

            TileDatabase tileDatabase=new TileDatabase(context);
            tileDatabase.open();
            tileDatabase.updateTile(tileNo,tileString,tilePackageValue);
            Launcher.appEntries = tileDatabase.getAllTiles();
            tileDatabase.close();
        }
        PreferenceKeys.touchedView =null;
    }

    /**
     * The layout must nest a RelativeLayout at child 0 whose own child 0 is the ImageView that
     * gets the icon. A null layout is ignored.
     */
    public static void tagTileLayout(Context context, RelativeLayout relativeLayout, String tileName, String tilePackageName, int tileNo){
        if(null!=relativeLayout) {
            ImageView imageView=(ImageView) ((RelativeLayout)relativeLayout.getChildAt(0)).getChildAt(0);
            loadAppIcon(context,imageView,tilePackageName);
            relativeLayout.setTag(R.string.APP_NAME, tileName);
            relativeLayout.setTag(R.string.APP_PACKAGE_NAME, tilePackageName);
            relativeLayout.setTag(R.string.TILE_NUM, tileNo);
        }
    }

    /**
     * Returns the package of the first "activity##package" entry whose package is installed. The
     * scan stops at the first entry without "##". For "a.Main##com.x|b.Main##com.y" with only
     * com.y installed, the result is "com.y".
     */
    public static String resolveAvailablePackage(Context context, String tilePackageValue){
        // split takes a regex, so "|" must be escaped to be a literal separator.
        String[] launchAppArray = tilePackageValue.split("\\|");
        for (int index = 0; index < launchAppArray.length; index++) {
            if(null == launchAppArray[index] || !launchAppArray[index].contains("##")){
                break;
            }
            String [] packageAppArray = launchAppArray[index].split("##");
            if (LauncherHelper.isPackageInstalled(packageAppArray[1], context)) {
                return null != packageAppArray[1]? packageAppArray[1]:"com.android.setting";
            }
        }

        // The whole input is then checked as one package name. A bare "com.z" passes when
        // installed; anything else becomes the fixed settings fallback.
        if(!LauncherHelper.isPackageInstalled(tilePackageValue, context)){
            tilePackageValue = "com.android.setting";
        }
        return tilePackageValue;
    }

    /**
     * Text size is in raw pixels. The digital-clock font is loaded from the app's assets, and a
     * failure to load it falls back to bold sans-serif.
     */
    public static void setTextStyleBold(Context context, int textSize, TextView textView, boolean digitalClock) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        try {
            if (digitalClock) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }
            } else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            }
        } catch (Exception e) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        }
    }

    /**
     * Same as setTextStyleBold, but the non-digital and fallback typeface is normal weight.
     */
    public static void setTextStyleRegular(Context context, int textSize, TextView textView, boolean digitalClock) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        try {
            if (digitalClock) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }
            } else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
        } catch (Exception e) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    /**
     * Opens the system details screen for the package. If no activity handles that action, it
     * opens the general app management list instead.
     */
    public static void openAppSettings(Context context, String packageName){
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * A null name or package, or a position of -1, leaves that tag as it is, so callers can update
     * only some tags.
     */
    public static void updateTileTags(RelativeLayout relativeLayout, String tileNameValue, String packageNameValue, int tilePositionValue) {
        if (null != tileNameValue) {
            relativeLayout.setTag(R.string.APP_NAME, tileNameValue);
        }
        if (null != packageNameValue) {
            relativeLayout.setTag(R.string.APP_PACKAGE_NAME, packageNameValue);
        }
        if (-1 != tilePositionValue) {
            relativeLayout.setTag(R.string.TILE_NUM, tilePositionValue);
        }
    }

    /**
     * A single "activity##package" entry tries its exact activity, then the package's launch
     * intent, then the not-found popup. A single bare entry goes to launchPackageOrFallback. With
     * several entries, each is tried as an activity in order before falling back to package
     * launches. For "com.a.Main##com.a|com.b", the activity com.a.Main is tried first, then
     * package com.a, then com.b.
     */
    public static void launchPackage(Context context, String appString){
        String[] launchAppArray = appString.split("\\|");
        if(launchAppArray.length==1){
            if (launchAppArray[0].contains("##")) {
                if (!tryOpenActivity(context, launchAppArray[0])) {
                    if (!tryLaunchPackage(context, launchAppArray[0], true)) {
                        showFallbackTile(context, appString);
                    }
                }
            } else {
                launchPackageOrFallback(context, launchAppArray[0]);
            }
        }else if (launchAppArray.length>1){
            boolean appLaunched=false;
            for (int index = 0; index < launchAppArray.length; index++) {
                if(tryOpenActivity(context, launchAppArray[index])){
                    appLaunched=true;
                    break;
                }
            }
            if(!appLaunched) {
                if (!tryLaunchPackage(context, appString, false)) {
                    showFallbackTile(context, appString);
                }
            }
        }

    }

    /**
     * Succeeds only for a two-part entry whose component resolves and starts. A bare package
     * splits into one part and returns false.
     */
    private static boolean tryOpenActivity(Context context, String appString){
        String [] packageAppArray = appString.split("##");
        if (packageAppArray.length == 2 && LauncherHelper.isActivityResolvable(context, packageAppArray[0], packageAppArray[1])) {
            return launchApp(context, context.getPackageManager(),packageAppArray[0],packageAppArray[1], "OPEN_FOR_ACTIVITY");
        }
        return false;
    }


    /**
     * Its one caller passes a single entry with no "|", so the split yields one item and the name
     * is launched as is. A missing launch intent shows the not-found popup.
     */
    private static void launchPackageOrFallback(Context context, String appString){
        String[] installableApps = appString.split("\\|");
        if(installableApps.length > 1){
            for(int index=0; index<installableApps.length; index++){
                if(isPackageInstalled(installableApps[index], context)){
                    appString = installableApps[index];
                    break;
                }
            }
        }
        if(!launchApp(context, context.getPackageManager(),null,appString, "OPEN_FOR_PACKAGE")){
            showFallbackTile(context, appString);
        }
    }

    /**
     * Replaces the content of popupContainer's first child with the not-found view for appString.
     * It uses Launcher.appContext and Launcher's static sizes, not the given context.
     */
    private static void showFallbackTile(Context context, String appString){
        RelativeLayout relativeLayout = (RelativeLayout) PreferenceKeys.popupContainer.getChildAt(0);
        relativeLayout.removeAllViews();
        relativeLayout.addView(AppNotFoundLayout.createNotFoundView(Launcher.appContext, Launcher.screenWidth, appString, Launcher.themeColor));
        PreferenceKeys.popupContainer.setVisibility(View.VISIBLE);
    }

    /**
     * When activityOption is true, appString is one "activity##package" entry and only its package
     * is launched. Otherwise each "|" entry is retried that way in order, and a bare package entry
     * is launched when installed. The launchApp result is ignored for "##" entries, so an installed
     * package counts as success.
     */
    private static boolean tryLaunchPackage(Context context, String appString, boolean activityOption){
        if(activityOption){
            String[] packageAppArray = appString.split("##");
            if (packageAppArray.length == 2 && isPackageInstalled(packageAppArray[1], context)) {
                launchApp(context, context.getPackageManager(),null,packageAppArray[1], "OPEN_FOR_PACKAGE");
                return true;
            }
        }else{
            String[] installableApps = appString.split("\\|");
            for (int index = 0; index < installableApps.length; index++) {
                // For a bare entry, the recursive call fails because the split gives one part, so
                // the installed check and launch decide. For a "##" entry, the second check tests
                // the whole "activity##package" text as a package name.
                if(tryLaunchPackage(context, installableApps[index], true)
                        || (isPackageInstalled(installableApps[index], context) && launchApp(context, context.getPackageManager(), null, installableApps[index], "OPEN_FOR_PACKAGE"))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The option string picks the mode, and any other value returns false. In package mode,
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. A null launch
     * intent returns false, and a successful start sets PreferenceKeys.isPresentDayReady. Activity
     * mode starts the explicit component, and any exception is logged and returns false.
     */
    public static boolean launchApp(Context context, PackageManager packageManager, String activityName, String packageName, String option){
        if ("OPEN_FOR_PACKAGE".equals(option)) {
            try {
                Intent startAppIntent = packageManager.getLaunchIntentForPackage(packageName);
                if (startAppIntent != null) {
                    startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startAppIntent);
                    ApplicationInfo applicationInformation = packageManager.getApplicationInfo(packageName, 0);
                    PreferenceKeys.isPresentDayReady =true;
                    return true;
                }
            } catch (ActivityNotFoundException activityException) {
                Toast.makeText(context, "App not found", Toast.LENGTH_LONG).show();
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if ("OPEN_FOR_ACTIVITY".equals(option)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityName));
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG ERROR", e.toString());
            }
        }
        return false;
    }

    /**
     * Uses the first entry that has a mapping in Launcher.categoryMap and loads the icon of the
     * mapped name. If none maps, it uses the first entry: an activity icon for "##" entries,
     * otherwise a package icon.
     */
    public static void loadAppIcon(Context context, ImageView imageView, String appString){
        String launchPackageName = "";
        String[] installableApps = appString.split("\\|");
        for (int index = 0; index < installableApps.length; index++) {
            if(null != Launcher.categoryMap.get(installableApps[index])){
                launchPackageName = Launcher.categoryMap.get(installableApps[index]);
                loadIconFromPackage(context, imageView, launchPackageName);
                break;
            }
        }

        if(launchPackageName.isEmpty()){
            if (installableApps[0].contains("##")) {
                loadIconFromActivity(context, imageView, installableApps[0]);
            }else{
                loadIconFromPackage(context, imageView, installableApps[0]);
            }
        }
    }

    /**
     * Prefers a drawable bundled with this app, named from the package (or its categoryMap
     * mapping), lowercased with dots turned to underscores: "com.Foo.bar" becomes
     * "drawable/com_foo_bar". Without one, it shows the activity's own icon, or arrow_back when
     * the activity does not resolve.
     */
    private static void loadIconFromActivity(Context context, ImageView imageView, String launchPackageName){
        String [] packageAppArray = launchPackageName.split("##");
        String customResourceName = packageAppArray[1];
        if(null != Launcher.categoryMap.get(packageAppArray[1])){
            customResourceName = Launcher.categoryMap.get(packageAppArray[1]);
        }
        customResourceName = customResourceName.toLowerCase().replace(".","_");

        customResourceName="drawable/"+customResourceName;
        int resourceID = context.getResources().getIdentifier(customResourceName, null, context.getPackageName());
        if(resourceID == 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageAppArray[1], packageAppArray[0]));
            ResolveInfo rInfo = context.getPackageManager().resolveActivity(intent, 0);
            if(null!=rInfo) {
                Drawable drawable = rInfo.loadIcon(context.getPackageManager());
                if (null != drawable) {
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageResource(R.drawable.arrow_back);
                }
            }else{
                imageView.setImageResource(R.drawable.arrow_back);
            }
        }else {
            imageView.setImageResource(resourceID);
        }
    }

    /**
     * Checks for a bundled drawable in the same way. Otherwise underscores are turned back into
     * dots and the system icon is requested: "com.example.Notes" looks up
     * drawable/com_example_notes, then getApplicationIcon("com.example.notes"). If the package is
     * not found, arrow_back_white is shown.
     */
    private static void loadIconFromPackage(Context context, ImageView imageView, String launchPackageName){
        String customResourceName = launchPackageName;
        customResourceName = customResourceName.toLowerCase().replace(".","_");

        String drawableName="drawable/"+customResourceName;
        int resourceID = context.getResources().getIdentifier(drawableName, null, context.getPackageName());
        if(resourceID == 0) {
            try {
                launchPackageName = customResourceName.toLowerCase().replace("_",".");
                final PackageManager packageManager = context.getPackageManager();
                Drawable drawable = packageManager.getApplicationIcon(launchPackageName);
                imageView.setImageDrawable(drawable);
            } catch (PackageManager.NameNotFoundException e) {
                imageView.setImageResource(R.drawable.arrow_back_white);
                e.printStackTrace();
            }
        }else {
            imageView.setImageResource(resourceID);
        }
    }

    /**
     * Type 0 stores rateCount as the running index. Types 1 and 4 set the target to 25 and reset
     * the running index. Type 2 sets the target to 30 and resets it. Type 3 marks rating done,
     * which stops showRatingPrompt. Any other type writes nothing. Each value is written by its
     * own asynchronous apply.
     */
    public static void updateRatingState(int rateCount, int type, SharedPreferences preferences){
        if(type == 0) {
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", rateCount).apply();
        }else if(type == 1){
            preferences.edit().putInt("APP_RATER_TARGET_INDEX", 25).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }else if(type == 2){
            preferences.edit().putInt("APP_RATER_TARGET_INDEX", 30).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }else if(type == 3){
            preferences.edit().putBoolean("IS_RATING_DONE", true).apply();
        }else if(type == 4) {
            preferences.edit().putInt("APP_RATER_TARGET_INDEX", 25).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }
    }

    /**
     * Builds one entry per launcher activity, so a package with several such activities appears
     * several times. Packages that disappear between the query and the info lookup are skipped.
     * The list comes back sorted by category through appNameComparator.
     */
    public static ArrayList<AppEntry> getLaunchableApps(Context mContext) {
        final PackageManager packageManager = mContext.getPackageManager();

        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);

        // Get all apps based on the main intent
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(main, 0);

        ArrayList<AppEntry> appList = new ArrayList<AppEntry>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                AppEntry appEntry = new AppEntry(mContext, applicationInfo, resolveInfo);
                appEntry.loadLabel();
                appEntry.loadActivityName();
                if(appEntry.getLabel().isEmpty() || appEntry.getLabel().equals("")){
                    // This long "z" string is a sort key that places apps without a label after
                    // the labelled ones.
                    appEntry.setCategory("zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss");
                }else{
                    appEntry.setCategory(appEntry.getLabel());
                }
                appList.add(appEntry);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Collections.sort(appList,appNameComparator);

        return appList;
    }

    /**
     * The unit is the whole part of log base 1024 of the size: 1536 gives about 1.058, so unit 1
     * and 1536/1024 = 1.5. "###0.#" keeps at most one decimal, and no unit text is added. Sizes of
     * zero or less give "0", and an exception leaves "50".
     */
    public static String formatFileSize(long fileSize){
        String fileSizeValue = "50";
        try {
            if (fileSize <= 0) {
                return "0";
            }
            int fileSizeUnit = (int) (Math.log10(fileSize) / Math.log10(1024));
            fileSizeValue = new DecimalFormat("###0.#").format(fileSize / Math.pow(1024, fileSizeUnit));
        }catch (Exception exception){
        }
        return fileSizeValue;
    }

    /**
     * Same scaling as formatFileSize, with the unit appended: 3221225472 gives unit 3, so "3 GB".
     * Sizes of 1024^5 bytes or more give unit 5, which is past the five-name array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String formatFileSizeWithUnit(long fileSize){
        String fileSizeValue = "0";
        if (fileSize <= 0) {
            return "0";
        }
        final String[] fileSizeUnitArray = new String[] { "B", "KB", "MB", "GB", "TB" };
        int fileSizeUnit = (int) (Math.log10(fileSize) / Math.log10(1024));
        fileSizeValue = new DecimalFormat("###0.#").format(fileSize / Math.pow(1024, fileSizeUnit)) + " " + fileSizeUnitArray[fileSizeUnit];
        return fileSizeValue;
    }

    /**
     * Free space is available blocks times block size on external storage, or 0 when it is not
     * mounted. blockSize is held as a long, so the product is computed in long arithmetic.
     */
    public static long getAvailableStorageBytes(){
        long availableStorage = 0;
        if(isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableStorage = availableBlocks*blockSize;
        }
        return availableStorage;
    }

    /**
     * Total space is the block count times block size, with the same mount check and long
     * arithmetic as getAvailableStorageBytes.
     */
    public static long getTotalStorageBytes(){
        long totalStorage = 0;
        if(isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            totalStorage = totalBlocks*blockSize;
        }
        return totalStorage;
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts. A read-only mount or any other state makes both
     * storage methods return 0.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
