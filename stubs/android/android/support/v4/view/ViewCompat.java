package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for support-v4's ViewCompat: r7 lacks postInvalidateOnAnimation, so this class replaces
 * r7's whole, keeping the members r7's own classes call (canScrollHorizontally, getOverScrollMode).
 */
public class ViewCompat {
    public static final int OVER_SCROLL_ALWAYS = View.OVER_SCROLL_ALWAYS;
    public static final int OVER_SCROLL_IF_CONTENT_SCROLLS = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
    public static final int OVER_SCROLL_NEVER = View.OVER_SCROLL_NEVER;

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static int getOverScrollMode(View view) {
        return view.getOverScrollMode();
    }

    public static void setOverScrollMode(View view, int mode) {
        view.setOverScrollMode(mode);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
