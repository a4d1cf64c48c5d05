/*
 * Single callback signalling that some operation has finished, with no result.
 */
package com.app.callback;

public interface CompleteCallback {
	public void onComplete();
}
