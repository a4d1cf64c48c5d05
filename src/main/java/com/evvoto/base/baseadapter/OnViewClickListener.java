package com.evvoto.base.baseadapter;

import android.view.View;

/**
 * Click callback for one view of a list row, set through {@link CommonViewHolder#setOnViewClickListener}.
 */
public interface OnViewClickListener {
    void onViewClick(View v);
}
