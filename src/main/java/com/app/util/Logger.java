/*
 * Level-gated logging that forwards to one shared LoggerStrategyDefault. Each level prints only
 * when AppConstants.LOG_LEVEL is at or below its threshold: debug 2, info 3, warn 4, error 5. So a
 * LOG_LEVEL of 4 lets only warn and error through.
 */
package com.app.util;

import com.app.endpoints.AppConstants;
import com.framework.util.ILoggerStrategy;
import com.framework.util.LoggerStrategyDefault;

public class Logger {
    private static final ILoggerStrategy strategy = new LoggerStrategyDefault();
    private static String defaultTag = "Logger";

    public static void debug(String clazz, String message) {
        if(AppConstants.LOG_LEVEL <= 2)
            strategy.d(clazz, message);
    }

    public static void error(String clazz, String message) {
        if(AppConstants.LOG_LEVEL <= 5)
            strategy.e(clazz, message);
    }

    public static void info(String clazz, String message) {
        if(AppConstants.LOG_LEVEL <= 3)
            strategy.i(clazz, message);
    }

    public static void warn(String clazz, String message) {
        if(AppConstants.LOG_LEVEL <= 4)
            strategy.w(clazz, message);
    }

    /**
     * The one-argument forms use the fixed tag "Logger".
     */
    public static void debug(String log) {
        debug(defaultTag, log);
    }

    public static void error(String log) {
        error(defaultTag, log);
    }
}
