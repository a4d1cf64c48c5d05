/*
 * Converts "yyyy/MM/dd HH:mm" time text to epoch milliseconds, and milliseconds to whole days.
 */
package com.evvoto.inventory.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {
    /**
     * Parses in the device's default time zone; text that cannot be parsed is logged and gives 0.
     */
    public static long parseToMillis(String formatStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long timeMills = 0;
        try {
            Date date = format.parse(formatStr);
            timeMills = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMills;
    }

    public static long millisToDays(long millis) {
        // Integer division truncates: with 86,400,000 ms in a day, 90,000,000 ms gives 1.
        return millis / (3600 * 24 * 1000);
    }
}
