/*
 * Callback carrying a view id, a tag, a string list and a type code.
 */
package com.app.callback;

import java.util.ArrayList;

public interface ResponseCallback {
	public void onResponse(int viewId, String tag, ArrayList<String> data, int type);
}
