package com.app.util;

/**
 * Guards the login time-out: several requests answered with code 3 at once lead to one return to
 * the login screen.
 */
public class TimeUtil {
    private static final long MIN_INTERVAL = 3000;
    /**
     * Starts at 0, so the first call with now of 3000 or more returns true.
     */
    private static long lastTimeout;

    /**
     * True when no time-out was handled in the last few seconds; marks this one as handled.
     */
    public static synchronized boolean isOverdue(long now) {
        // Only a true call moves lastTimeout. Calls at 10000, 12000 and 13000 give true, false,
        // true.
        if (now - lastTimeout < MIN_INTERVAL) {
            return false;
        }
        lastTimeout = now;
        return true;
    }
}
