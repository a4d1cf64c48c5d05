package com.evvoto.base.baseadapter;

import android.view.View;

/**
 * Row click callback of {@link LoadMoreRecyclerAdapter}: the row view, its item and its position.
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(View view, Object item, int position);
}
