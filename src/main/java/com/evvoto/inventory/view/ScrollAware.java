package com.evvoto.inventory.view;

/**
 * Marks pages whose list takes part in the scrolling of a {@link ScrollableLayout}.
 */
public interface ScrollAware {

    /**
     * Same contract as ScrollHelper's listener, so such a page can be passed to
     * ScrollHelper.setCurrentScrollable.
     */
    interface ScrollAbleFragmentListener extends ScrollHelper.ScrollAbleFragmentListener {
    }
}
