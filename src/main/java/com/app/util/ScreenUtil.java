/*
 * Converts dp to pixels by handing off to DimensionUtils.dip2px.
 */
package com.app.util;

import android.content.Context;

public class ScreenUtil {
    public static int dpToPx(Context context, float dp) {
        return DimensionUtils.dip2px(context, dp);
    }
}
