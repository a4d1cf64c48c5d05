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
}
