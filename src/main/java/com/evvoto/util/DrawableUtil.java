package com.evvoto.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource with its own (mutated) state, so a changed alpha does not show on
 * other users of the same resource.
 */
public class DrawableUtil {

    /**
     * @param alpha 0 (transparent) to 255 (opaque)
     */
    public static Drawable getDrawableWithAlpha(Context context, int resId, int alpha) {
        // mutate() comes before setAlpha. Otherwise the alpha would land in the state shared by
        // every drawable loaded from this resource.
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        drawable.setAlpha(alpha);
        return drawable;
    }
}
