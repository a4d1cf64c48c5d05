/*
 * Normalizes a date string to yyyy-MM-dd, returning an empty string when parsing or formatting
 * fails.
 */
package com.norsalor.imagepicker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	public static String formatDate(String srcDate) {
		String newStr = "";
		SimpleDateFormat sdf = null;
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Only the leading date is parsed, so "2020-05-06 12:00" gives "2020-05-06"; a failed
			// parse returns null, making format throw and the empty default survive.
			Date date = sdf.parse(srcDate, new ParsePosition(0));
			newStr = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newStr;
	}
}
