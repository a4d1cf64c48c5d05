package com.ixberel.basemodule.app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Draws a watermark image onto a photo.
 */
public class Watermark {

    /**
     * Returns a copy of {@code source} with {@code mark} drawn in its bottom right corner (a margin
     * of 2% of the width). The source is recycled once copied; without a mark it is returned as it
     * is.
     */
    public static Bitmap addWatermark(Bitmap source, Bitmap mark) {
        if (source == null || mark == null || mark.isRecycled()) {
            return source;
        }
        // A mutable copy is needed because a Canvas draws only into a mutable bitmap.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return source;
        }
        // Example: a 1000-pixel-wide photo gets a 20-pixel margin from the right and bottom edges.
        int margin = result.getWidth() / 50;
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mark, result.getWidth() - mark.getWidth() - margin,
                result.getHeight() - mark.getHeight() - margin, null);
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
