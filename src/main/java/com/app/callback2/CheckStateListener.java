/*
 * Callback reporting a checked state change for the item at index.
 */
package com.app.callback2;

public interface CheckStateListener {
	public void onCheckStateChanged(final boolean isChecked, final int index);
}
