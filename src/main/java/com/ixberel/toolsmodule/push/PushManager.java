/*
 * Static wrappers that start and stop the push service. Stopping uses the application context of
 * the given activity and logs at error level.
 */
package com.ixberel.toolsmodule.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorvalix.push.PushService;

public class PushManager {

    public static void stopPush(Activity activity) {
        PushService.stop(activity.getApplicationContext());
        Log.e(PushManager.class.toString(), "stopPush");
    }

    public static void startPush(Context context) {
        PushService.start(context);
    }
}
