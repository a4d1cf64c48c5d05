/*
 * Listener receiving the list of positions currently selected in a FlowTagLayout.
 */
package com.app.callback;

import com.app.view.FlowTagLayout;

import java.util.List;

public interface TagsSelectListener {
    void onTagsSelected(FlowTagLayout parent, List<Integer> selectedPosList);
}
