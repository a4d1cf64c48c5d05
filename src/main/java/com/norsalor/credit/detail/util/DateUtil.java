package com.norsalor.credit.detail.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates of the credit forms, written and read as yyyy-MM-dd. The date picker writes months and
 * days without zero padding (2018-3-5), which parse accepts too.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * Returns an empty string for a null date.
     */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter per call, because SimpleDateFormat keeps parse state and must not be
        // shared between threads.
        return new SimpleDateFormat(PATTERN).format(date);
    }

    /**
     * Returns null for empty or unparseable text.
     */
    public static Date parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // The ParsePosition overload returns null instead of throwing when no date can be read.
        return new SimpleDateFormat(PATTERN).parse(text.trim(), new ParsePosition(0));
    }
}
