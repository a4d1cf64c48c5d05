/*
 * Static wrappers that write the push module's debug and error lines to Android's log under one
 * fixed tag, optionally with a throwable's stack trace.
 */
package com.lorvalix.push.utils;

import android.util.Log;

/**
 * Log output of the push module (tag "LorvalixPush").
 */
public class LogUtil {
    private static final String TAG = "LorvalixPush";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
