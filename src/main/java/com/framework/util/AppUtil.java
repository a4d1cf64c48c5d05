/*
 * Returns the display metrics of the given context's resources.
 */
package com.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
