package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for support-v4's ViewCompat: r7 lacks postInvalidateOnAnimation, so this class replaces
 * r7's whole, keeping the members r7's own classes call (canScrollHorizontally, getOverScrollMode).
 */
public class ViewCompat {
    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static int getOverScrollMode(View view) {
        return view.getOverScrollMode();
    }

    public static void postInvalidateOnAnimation(View view) {
        // Calls the View method directly, which exists only from API 16; the library falls back to
        // another invalidate call below it.
        view.postInvalidateOnAnimation();
    }
}
