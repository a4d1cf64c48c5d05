package com.ixberel.takephoto.touch;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touch area of a view beyond its bounds.
 */
public class TouchAreaExpander {

    /**
     * Lets {@code view} also take touches up to the given number of pixels beyond each edge. The
     * parent's touch delegate is set once the view has been laid out.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left,
                                       final int right) {
        // The delegate is set on the parent, so a view whose parent is not a View is left
        // unchanged.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so getHitRect reads the bounds after layout; before layout they are empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The hit rect is in the parent's coordinates, the space in which the
                // TouchDelegate tests touches.
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds one touch delegate, so this replaces any set earlier for a
                // sibling.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
