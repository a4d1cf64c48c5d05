/*
 * Callback that delivers a single string value.
 */
package com.app.callback;

public interface TextCallback {
	public void onText(String text);
}
