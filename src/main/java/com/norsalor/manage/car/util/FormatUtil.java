/*
 * Static string helpers for dates and mileage; each catches its own exceptions and returns a
 * fallback string instead of throwing.
 */
package com.norsalor.manage.car.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtil {
	
	/**
	 * Parses date with format, adds time units of the Calendar field type, and formats the result
	 * with the same pattern. A parse failure leaves mi null, setTime then throws, and the outer
	 * catch returns a single space.
	 */
	public static String shiftDate(String date, final int time,final int type,final String format){
		String retDate = "";
		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat dfSimpleDateFormat = new SimpleDateFormat(format);
			
			Date mi = null;
			try {
				mi = dfSimpleDateFormat.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
				c.setTime(mi);
				c.add(type, time);
				retDate = dfSimpleDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return " ";
		}
		return retDate;
	}
	
	public static String currentDate(){
		String date = "";
		
		try {
			// Formats today's date with the device's default time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	/**
	 * Divides by 10000 and rounds to a whole number in DecimalFormat's default half-even mode, so
	 * 123456 gives 12 and 15000 gives 2. A null argument fails on unboxing and leaves 0.0.
	 */
	public static String formatMileage(Double d){
		String retString = "0.0";
		try{
			DecimalFormat df = new DecimalFormat("##0" );
			double mileage = d/10000;
			retString = df.format(mileage);
		}catch(Exception e){
			e.printStackTrace();
		}
		return retString;
	}
}
