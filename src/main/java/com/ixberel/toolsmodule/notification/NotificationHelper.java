/*
 * Builds, posts and cancels system notifications through one shared helper. Callers fill a
 * NotificationData, turn it into a Notification with buildNotification, then post it under an id
 * with showNotification. cancelNotification removes it by that same id. Every call uses the
 * Context stored by the first getInstance call.
 */
package com.ixberel.toolsmodule.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.umeng.analytics.MobclickAgent;

public class NotificationHelper {
    private static NotificationHelper instance;
    private Context context;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single helper; the context argument only counts on the first call and is
     * ignored afterwards.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public void showNotification(int id, Notification notification) {
        // The event is recorded before notify, so it is counted even when posting fails.
        MobclickAgent.onEvent(context, "SCB_PUSH_NOTIFICATION_POPUP");
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exceptions from notify are printed and swallowed, so callers get no sign of failure.
        try {
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Notification buildNotification(NotificationData data) {
        NotificationCompat.Builder notibuilder = new NotificationCompat.Builder(context);
        // Auto-cancel makes a tap dismiss the notification while it opens the target activity.
        notibuilder.setContentTitle(data.title).setContentText(data.content)
                .setContentIntent(createContentIntent(16, data.targetActivity))
                .setWhen(data.when).setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(data.icon);
        return notibuilder.build();
    }

    private PendingIntent createContentIntent(int flags,Class targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        // Lets the opened activity tell that it was launched from a notification.
        intent.putExtra("from_notification", true);
        return PendingIntent.getActivity(context, 1, intent, flags);
    }

    public void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
