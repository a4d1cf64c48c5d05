package com.evvoto.inventory.view;

import android.view.View;

/**
 * Tells the {@link ScrollableLayout} whether the list of the current page is scrolled to its top,
 * so the header is only pulled back in when the list cannot scroll further up.
 */
public class ScrollHelper {

    public interface ScrollAbleFragmentListener {
        View getScrollableView();
    }

    private ScrollAbleFragmentListener currentScrollable;

    /**
     * Must be updated whenever the shown page changes, or isTop answers for the old list.
     */
    public void setCurrentScrollable(ScrollAbleFragmentListener scrollable) {
        this.currentScrollable = scrollable;
    }

    public boolean isTop() {
        // Without a list, the content counts as at its top so the header can come back.
        if (currentScrollable == null) {
            return true;
        }
        View view = currentScrollable.getScrollableView();
        // A list that cannot scroll further up is at its top; a null view counts as at the top.
        return view == null || !view.canScrollVertically(-1);
    }
}
