package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for support-v4's ActivityCompat: r7 lacks the runtime permission members, so this class
 * replaces r7's whole (it keeps r7's invalidateOptionsMenu and startActivities, the latter used by
 * r7's TaskStackBuilder).
 */
public class ActivityCompat {
    /** Implemented by screens that take the answer of requestPermissions. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
