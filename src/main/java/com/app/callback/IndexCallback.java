/*
 * Callback that receives the int index of a selected item.
 */
package com.app.callback;

public interface IndexCallback {
	public void onIndexSelected(int index);
}
