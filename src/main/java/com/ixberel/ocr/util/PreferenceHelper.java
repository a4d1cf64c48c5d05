/*
 * Stores and reads booleans in the private "config" SharedPreferences file.
 */
package com.ixberel.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏选项助手
 */

public class PreferenceHelper {

    //保存设置文件名
    private static String prefsName = "config";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean saveBoolean(Context context, String key, Boolean val) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, val);
        // commit writes synchronously and returns whether the write succeeded. A null val throws
        // when it is unboxed.
        return editor.commit();
    }

    public static boolean loadBoolean(Context context, String key, Boolean defval) {
        // A null defval also throws when it is unboxed.
        return getPreferences(context).getBoolean(key, defval);
    }




}
