package com.app.endpoints;

/**
 * Shared constants and flags; the flags are mutable statics, not constants.
 */
public class AppConstants {
	public static final String[] ERROR_KEYS = new String[] {
			"errorMessage"
	};
	public static int DEFAULT_COUNT = 7;
	public static boolean IS_DEBUG = false;
	public static boolean IS_TEST = false;
	// Logger writes messages of this level and above (2 debug, 3 info, 4 warn, 5 error).
	public static int LOG_LEVEL = 4;
}
