/*
 * Carries the values buildNotification reads to build one notification.
 */
package com.ixberel.toolsmodule.notification;

public class NotificationData {
    public String title;
    public String content;
    public long when;
    public Class targetActivity;
    public int icon;
}
