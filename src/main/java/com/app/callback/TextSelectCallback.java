/*
 * Callback that delivers a string chosen from some selection.
 */
package com.app.callback;

public interface TextSelectCallback {
	public void onTextSelected(String text);
}
