package com.app.widget.swipemenulistview;

/**
 * Fills the swipe menu of a row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {
    /**
     * Called once for each new row view; recycled rows keep the menu built then.
     */
    void create(SwipeMenu menu);
}
