/*
 * Routes each level method to write with the matching android.util.Log priority, and write prints
 * through Log.println.
 */
package com.framework.util;

import android.util.Log;

/**
 * Writes log messages to the platform log.
 */
public class LoggerStrategyDefault implements ILoggerStrategy {
    @Override
    public void write(int level, String TAG, String msg) {
        // A null tag becomes empty and a null message becomes the text "null", so every call has
        // values to print.
        Log.println(level, TAG == null ? "" : TAG, msg == null ? "null" : msg);
    }

    @Override
    public void d(String TAG, String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    @Override
    public void i(String TAG, String msg) {
        write(Log.INFO, TAG, msg);
    }

    @Override
    public void w(String TAG, String msg) {
        write(Log.WARN, TAG, msg);
    }

    @Override
    public void e(String TAG, String msg) {
        write(Log.ERROR, TAG, msg);
    }

    @Override
    public void v(String TAG, String msg) {
        write(Log.VERBOSE, TAG, msg);
    }
}
