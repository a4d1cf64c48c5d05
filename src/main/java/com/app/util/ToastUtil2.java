/*
 * Shows short messages through one shared CustomToast. While that toast is showing, new text
 * replaces its text instead of stacking another toast; otherwise a new toast is created and shown.
 * A null context or empty text is ignored.
 */
package com.app.util;

import android.content.Context;

public class ToastUtil2 {

	private static CustomToast toast;

	public static void show(Context con, String msg) {
		if (con == null) {
			return;
		}
		if (StringUtil.isEmpty(msg)) {
			return;
		}
		try {
			if (toast != null&&toast.isShowing()) {
				toast.setText(msg);
			} else {
				toast = CustomToast.makeText(con, msg, 1500);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void show(Context con, int textResId) {
		if (con==null) {
			return;
		}
		// Resolves the string resource, then follows the same path as the text version.
		show(con,con.getResources().getString(textResId));
	}

}
