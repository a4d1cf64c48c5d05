package com.app.util;

import java.text.DecimalFormat;

/**
 * String checks and money formatting shared by the screens.
 */
public class StringUtil {

    /**
     * True for null, empty or blank text and for the text "null" that JSON sometimes carries.
     */
    public static boolean isEmpty(String text) {
        // " NULL " counts as empty too, because the check is trimmed and ignores case.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * An amount with two decimals, e.g. 123456.00 (the finance screen reads it back as a number);
     * empty for null.
     */
    public static String formatAmount(Double amount) {
        // Pattern "0.00" always gives two decimals, with half-even rounding: 1234.5 becomes
        // "1234.50" and 0.125 becomes "0.12". Decimal symbols follow the default locale.
        return amount == null ? "" : new DecimalFormat("0.00").format(amount);
    }

    /**
     * An amount with two decimals and no separators, e.g. 123456.00; empty for null.
     */
    public static String formatMoney(Double amount) {
        return amount == null ? "" : new DecimalFormat("0.00").format(amount);
    }
}
