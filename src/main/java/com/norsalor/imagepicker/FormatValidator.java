package com.norsalor.imagepicker;

/**
 * Format checks of the distributor forms.
 */
public class FormatValidator {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits plus the check character (digit or
     * upper-case X) computed by GB 11643.
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number has no check character, so only its length and digits are checked.
        if (idCard.matches("[0-9]{15}")) {
            return true;
        }
        if (!idCard.matches("[0-9]{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 (0 to 10) picks the expected last character; a remainder of 2 requires X, and a
        // lower-case x never matches.
        return ID_CHECK_CODES[sum % 11] == idCard.charAt(17);
    }
}
