package com.app.util;

/**
 * Cuts a long server message so that it fits a dialog.
 */
public class TextShortener {
    private static final int MAX_LENGTH = 100;

    public static String truncate(String text) {
        if (text == null || text.length() <= MAX_LENGTH) {
            return text;
        }
        // The result can be up to 103 characters: 100 plus the three dots.
        return text.substring(0, MAX_LENGTH) + "...";
    }
}
