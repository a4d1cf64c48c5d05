package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support-v7 LinearLayoutManager: gives the stand-in RecyclerView its orientation
 * (the RecyclerView lays the items out itself).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Unchecked here; support-v7 throws on other values.
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.scrollTo(0, 0);
            recyclerView.requestLayout();
        }
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }
}
