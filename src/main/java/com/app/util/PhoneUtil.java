package com.app.util;

/**
 * Checks a mainland mobile number: 11 digits starting with 1.
 */
public class PhoneUtil {
    public static boolean isValidPhone(String phone) {
        // Outer blanks are trimmed; inner blanks or any prefix fail.
        return phone != null && phone.trim().matches("1[0-9]{10}");
    }
}
