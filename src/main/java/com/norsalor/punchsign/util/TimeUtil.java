/*
 * Labels an HH:mm:ss time as morning or afternoon from Calendar.AM_PM: hours 00 to 11 give 上午, and
 * 12 to 23 give 下午, so 13:05:00 gives 下午. Unparsable input returns an empty string.
 */
package com.norsalor.punchsign.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间格式转换
 */

public class TimeUtil {
  public static String toAmPm(String time) {
    String result = "";
    try {
      Calendar cal = Calendar.getInstance();
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
      cal.setTime(sdf.parse(time));
      long timeTemp = cal.getTimeInMillis();
      cal.setTimeInMillis(timeTemp);
      int ampm = cal.get(Calendar.AM_PM);
      if (ampm == 0) {
        result = "上午";
      } else {
        result = "下午";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
