// Stand-in written for this project that replaces android.support.v4.app.ActivityCompat
// from the support-v4 library (this is not the library's code). It keeps the r7 member that
// r7's own classes call (startActivities, used by TaskStackBuilder) and adds the runtime
// permission calls r7 lacks. The framework does the work.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class ActivityCompat {

    /**
     * Starts the given intents as a task stack. Returns true, since every supported
     * platform version has Activity.startActivities.
     */
    public static boolean startActivities(Activity activity, Intent[] intents) {
        // Returns true even where the library would report false.
        activity.startActivities(intents);
        return true;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Asks the user for the permissions; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the library, this has no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
