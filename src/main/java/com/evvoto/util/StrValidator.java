package com.evvoto.util;

/**
 * Checks codes typed by hand before they are looked up.
 */
public class StrValidator {

    /**
     * A code is valid when it is not empty and holds only ASCII letters and digits.
     */
    public static boolean isValidCode(String code) {
        // The + rejects the empty string. matches() needs the whole string to fit, so a space or
        // any other character makes the code invalid.
        return code != null && code.matches("[A-Za-z0-9]+");
    }
}
