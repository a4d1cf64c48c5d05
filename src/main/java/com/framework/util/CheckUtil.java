/*
 * One static test treats null, whitespace-only text, empty collections and maps, and zero-length
 * object arrays as empty.
 */
package com.framework.util;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for any value: null, blank text, empty collection, map or array.
 */
public class CheckUtil {
    public static boolean IsEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return value.toString().trim().length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Only reference arrays match Object[]; an empty int[] falls through and counts as not
        // empty.
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return false;
    }
}
