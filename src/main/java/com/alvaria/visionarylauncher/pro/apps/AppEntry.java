/*
 * Represents one launchable activity of an installed app, built from its ApplicationInfo and
 * ResolveInfo, and caches a label, an activity name and a category that callers set. getLabel and
 * getActivityName return null until loadLabel and loadActivityName have run. The label falls back
 * to the package name when the file at sourceDir is missing or the activity has no label.
 */
package com.alvaria.visionarylauncher.pro.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

public class AppEntry
{
    private final Context context;
    private final ApplicationInfo appInfo;
    private final ResolveInfo resolveInfo;
    private final File sourceFile;
    private String category, label, fallbackLabel, activityName;
    private boolean sourceExists;

    public AppEntry(Context context, ApplicationInfo appInfo, ResolveInfo resolveInfo)
    {
        this.context = context;
        this.appInfo = appInfo;
        this.resolveInfo = resolveInfo;

        // The path is fixed here, so each loadLabel call checks whether a file exists at that same
        // path now.
        sourceFile = new File(appInfo.sourceDir);
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public ApplicationInfo getAppInfo()
    {
        return appInfo;
    }

    public String getPackageName()
    {
        return getAppInfo().packageName;
    }

    public String getLabel()
    {
        return label;
    }

    public void loadLabel() {
        // sourceExists starts false, so the first call always loads. Once a label has been loaded
        // with the file present, later calls do nothing. While the file is missing, each call
        // checks again.
        if ((label == null && fallbackLabel == null) || !sourceExists) {
            if (!sourceFile.exists()) {
                sourceExists = false;
                label = appInfo.packageName;
            } else {
                sourceExists = true;
                CharSequence charSequence = resolveInfo.activityInfo.loadLabel(context.getPackageManager());
                if (charSequence != null) {
                    label = charSequence.toString();
                } else {
                    label = appInfo.packageName;
                }
            }
        }
    }
    public String getActivityName()
    {
         return activityName;
    }

    public void loadActivityName()
    {
        activityName = resolveInfo.activityInfo.name;
    }

}
