package com.app.widget.stickylistheaders;

/**
 * StickyListHeadersAdapter under the name the app's adapters implement.
 */
public interface StickyHeaderAdapter extends StickyListHeadersAdapter {
}
