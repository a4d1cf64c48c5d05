package com.app.callback;

/**
 * The tag selection callback of FlowTagLayout under the name CarFilterPopup uses.
 */
public interface OnTagSelectListener extends TagsSelectListener {
}
