/*
 * Replaces only the right compound drawable of a TextView and keeps the left, top and bottom ones
 * as they are; the other four methods all forward to setDrawable.
 */
package com.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts a drawable (e.g. the "choose" arrow) at the right end of a text view; -1 removes it.
 */
public class ViewDecorator {
    public static void setDrawable(Context context, TextView view, int drawableId) {
        if (view == null) {
            return;
        }
        Drawable drawable = null;
        if (drawableId != -1) {
            drawable = context.getResources().getDrawable(drawableId);
            // setCompoundDrawables shows nothing for a drawable without bounds, so they are set to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // getCompoundDrawables returns left, top, right, bottom, so indexes 0, 1 and 3 keep the
        // other sides.
        Drawable[] current = view.getCompoundDrawables();
        view.setCompoundDrawables(current[0], current[1], drawable, current[3]);
    }

    public static void setRightDrawable(Context context, TextView view, int drawableId) {
        setDrawable(context, view, drawableId);
    }

    public static void setEndDrawable(Context context, TextView view, int drawableId) {
        setDrawable(context, view, drawableId);
    }

    public static void applyDrawable(Context context, TextView view, int drawableId) {
        setDrawable(context, view, drawableId);
    }

    public static void decorate(Context context, TextView view, int drawableId) {
        setDrawable(context, view, drawableId);
    }
}
