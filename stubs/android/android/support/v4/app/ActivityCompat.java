package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for support-v4's ActivityCompat: r7 lacks the runtime permission members, so this class
 * replaces r7's whole (keeping startActivities, which r7's TaskStackBuilder calls).
 */
public class ActivityCompat {
    /** Implemented by screens that take the answer of requestPermissions. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    /**
     * There is no API-level check here, unlike the library's pre-23 fallback.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
