/*
 * Produces yyyy-MM-dd date strings, either by reparsing given text or from the current clock, and
 * returns an empty string on failure.
 */
package com.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String normalizeDate(String aDate) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Parsing is lenient, so out-of-range fields roll over, and an unpadded month or day comes
		// back zero-padded.
		SimpleDateFormat AtestimeSDF = new SimpleDateFormat("yyyy-MM-dd");
		String normalizedDate = "";
		try {
			normalizedDate = AtestimeSDF.format(AtestimeSDF.parse(aDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return normalizedDate;
	}

	public static String getToday() {
		SimpleDateFormat AtestimeSDF = new SimpleDateFormat("yyyy-MM-dd");
		String normalizedDate = "";
		try {
			Date nowTime = new Date(System.currentTimeMillis());
			normalizedDate = AtestimeSDF.format(nowTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return normalizedDate;
	}
}
