/*
 * Lenient number parsing and formatting. Every method catches its own exceptions, prints the stack
 * trace and returns a fixed fallback instead of throwing. Callers must therefore treat fallbacks
 * such as 0, "0.00", "0.0" or -10000 as possible failure signals.
 */
package com.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {
	public static int toInt(String doubleStr) {
		try {
			if (!StringUtil.isEmpty(doubleStr)) {
				// Parses the text as a double, then truncates toward zero: "3.9" gives 3 and
				// "-3.9" gives -3. Empty or unparsable text gives 0.
				return new BigDecimal(Double.parseDouble(doubleStr)).intValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Always gives two decimals with no grouping, so "1234.5" becomes "1234.50". Null or
	 * non-numeric input returns "0.00".
	 */
	public static String formatPrice(String priceStr) {
		String newPriceStr = "0.00";
		try {
			DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
			priceDecimalFormat.setGroupingUsed(false);// 不用千分位
			newPriceStr = priceDecimalFormat.format(Double.parseDouble(priceStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newPriceStr;
	}

	/**
	 * 保留两位小数 不带单位
	 * 123456.00
	 */
	public static String formatDecimal(double rateValue) {
		String sRateValue = "0.00";
		try {
			DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
			priceDecimalFormat.setGroupingUsed(false);// 不用千分位
			sRateValue = priceDecimalFormat.format(rateValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sRateValue;
	}

	/** 向下取整
	 */
	public static String floorToString(double value) {
		// Floors the value, then drops the ".0" that String.valueOf adds. For example, -2.5 floors
		// to -3.0 and returns "-3".
		String str = "0";
		try {
			str = String.valueOf(Math.floor(value));
			if (str.contains(".")) {
				str = str.substring(0, str.indexOf("."));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static boolean isPositive(String priceStr) {
		boolean isPositive = false;
		try {
			// Tests the value after rounding to two decimals, so "0.004" becomes "0.00" and counts
			// as not positive.
			if (!StringUtil.isEmpty(formatPrice(priceStr)) && Double.parseDouble(formatPrice(priceStr)) > 0) {
				isPositive = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPositive;
	}

	public static boolean isPositiveNumber(Double rate) {
		boolean isPositive = false;
		try {
			// A null rate fails unboxing inside the try, so the method returns false.
			if (!StringUtil.isEmpty(formatDecimal(rate)) && Double.parseDouble(formatDecimal(rate)) > 0) {
				isPositive = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPositive;
	}

	public static String formatScaledDown(Double valueToConvert) {
		String newString = "0.0";
		try {
			// Divides by 10000 and formats to two decimals: 123456 becomes 12.3456, then "12.35".
			// On failure, such as null input, the fallback is "0.0", with one decimal only.
			DecimalFormat sourceDF = new DecimalFormat("##0.00");
			newString = sourceDF.format(valueToConvert / 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newString;
	}

	public static String formatScaledDownString(String stringToParse) {
		String newString = "0.0";
		try {
			DecimalFormat sourceDF = new DecimalFormat("##0.00");
			// Same scaling as formatScaledDown, but the text is parsed first. Non-numeric or null
			// text returns "0.0".
			newString = sourceDF.format(Double.valueOf(stringToParse) / 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newString;
	}

	public static double parseDoubleSafe(String doubleStr) {
		double value = 0;
		try {
			value = Double.parseDouble(doubleStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int parseIntSafe(String intStr) {
		int value = 0;
		try {
			value = Integer.parseInt(intStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int parseIntOrNegative(String intStr) {
		// Uses -10000 as the failure value, so a parsed "0" can be told apart from bad input.
		int value = -10000;
		try {
			value = Integer.parseInt(intStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String doubleToString(double itemDouble) {
		String resultStr = "0.0";
		try {
			resultStr = String.valueOf(itemDouble);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static String integerToString(Integer itemint) {
		String resultStr = "0";
		try {
			// A null Integer becomes the text "null", unlike toStringSafe, which returns an empty
			// string.
			resultStr = String.valueOf(itemint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * The number as text; empty for null.
	 */
	public static String toStringSafe(Integer value) {
		return value == null ? "" : value.toString();
	}

	public static long parseLongSafe(String longStr) {
		long value = 0;
		try {
			value = Long.parseLong(longStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String scaleUp(Double valueToConvert) {
		String newString = "0.0";
		try {
			DecimalFormat sourceDF = new DecimalFormat("##0.00");
			// Multiplies by 10000 and formats to two decimals, so 0.12345 becomes "1234.50".
			newString = sourceDF.format(valueToConvert * 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newString;
	}

	public static Long integerToLong(Integer intValue) {
		Long longValue = 0l;
		try {
			// A null input fails unboxing and returns 0.
			longValue = intValue.longValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longValue;
	}

	public static Integer parseIntegerSafe(String quantityString) {
		Integer integerValue = Integer.valueOf(0);
		try {
			// Only whole-number text parses; "2.5", "abc" or empty input returns 0.
			if (!StringUtil.isEmpty(quantityString)) {
				integerValue = Integer.valueOf(quantityString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return integerValue;
	}

	public static double bigDecimalToDouble(BigDecimal bigDecimal) {
		double doubleValue = 0.00d;
		try {
			if (bigDecimal != null) {
				doubleValue = bigDecimal.doubleValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doubleValue;
	}
}
