package com.evvoto.util;

import android.content.Context;

/**
 * Converts dp values to pixels with the display density of the given context.
 */
public class DensityUtil2 {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 13 dp at
        // density 1.5 gives 19.5 + 0.5, which is 20 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
