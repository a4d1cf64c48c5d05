package com.framework.util;

import android.content.Context;

import com.app.util.ToastUtil2;

/**
 * Shows a short message to the user.
 */
public class ToastUtil {
    /**
     * Same as show; both pass straight to ToastUtil2.
     */
    public static void makeText(Context context, String text) {
        ToastUtil2.show(context, text);
    }

    public static void show(Context context, String text) {
        ToastUtil2.show(context, text);
    }
}
