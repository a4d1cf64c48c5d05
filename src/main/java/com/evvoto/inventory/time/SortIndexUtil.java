package com.evvoto.inventory.time;

import java.io.UnsupportedEncodingException;

/**
 * Gives the index letter a name sorts under: the letter itself for Latin names, the initial of
 * the pinyin for Chinese names (level-1 GB2312 characters, which are ordered by pinyin), and "#"
 * for anything else.
 */
public class SortIndexUtil {

    /** GB2312 codes where the characters of each initial start; the last entry ends level 1. */
    private static final int[] INITIAL_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
            0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
            0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * 23 letters, one for each interval between consecutive entries of INITIAL_STARTS, which has
     * 24.
     */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getSortIndex(String name) {
        // Null and blank names sort under "#".
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        char c = name.trim().charAt(0);
        // Latin letters are upper-cased, so "a" and "A" share an index.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // Only two-byte codes are looked up; anything encoded as a single byte gets "#".
            if (bytes.length == 2) {
                // Bytes are signed, so each is masked first; without it 0xB0 would read as -80 and
                // the shift would sign-extend.
                int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
                for (int i = 0; i < INITIALS.length(); i++) {
                    // i + 1 stays within INITIAL_STARTS since i stops at 22; codes before the
                    // first start or at or after the last get "#".
                    if (code >= INITIAL_STARTS[i] && code < INITIAL_STARTS[i + 1]) {
                        return String.valueOf(INITIALS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If GB2312 is not available, every non-Latin name falls through to "#".
            e.printStackTrace();
        }
        return "#";
    }
}
