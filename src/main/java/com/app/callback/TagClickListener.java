/*
 * Listener told which tag view, at which position, was clicked inside a FlowTagLayout.
 */
package com.app.callback;

import android.view.View;

import com.app.view.FlowTagLayout;

public interface TagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
