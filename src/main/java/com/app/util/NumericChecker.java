package com.app.util;

/**
 * True when the text is made of digits only.
 */
public class NumericChecker {
    public static boolean isNumeric(String text) {
        // Needs at least one digit; null, empty text, signs and decimal points give false.
        return text != null && text.matches("[0-9]+");
    }
}
