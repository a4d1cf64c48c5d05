package com.app.util;

import android.content.Context;
import android.graphics.Paint;

/**
 * Converts dip to pixels and measures text.
 */
public class DimensionUtils {
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 10 dip gives
        // 15 and 3 dip (4.5) gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height in pixels of one line of text drawn at the given size.
     */
    public static int getTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height, rounded up.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
