/*
 * Callback told the old and new index when a selection moves.
 */
package com.app.callback2;

public interface IndexChangeListener {
	public void onIndexChanged(int oldIndex,int newIndex);
}
