package com.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored attributes. Session attributes (the logged-in user, the session id) are cleared
 * at log-out and time-out; user attributes (the last user name, the patch version) stay.
 * Types for reading: 0 String, 1 Boolean, 2 Integer, 3 Float, 4 Long.
 */
public class SharePreferenceUtil {
    private static final String SESSION = "app_attributes";
    private static final String USER = "user_attributes";

    /**
     * Writes to the session file; a null value removes the key.
     */
    public static void saveOrUpdateAttribute(Context context, String key, Object value) {
        save(context.getSharedPreferences(SESSION, Context.MODE_PRIVATE), key, value);
    }

    /**
     * A fragment may read before it is attached (a pager shows its first page first): without a
     * context the application's is used.
     */
    public static Object getAttributeByKey(Context context, String key, int type) {
        if (context == null) {
            context = com.app.App.getInstance();
        }
        return read(context.getSharedPreferences(SESSION, Context.MODE_PRIVATE), key, type);
    }

    public static void saveOrUpdateUserAttribute(Context context, String key, Object value) {
        save(context.getSharedPreferences(USER, Context.MODE_PRIVATE), key, value);
    }

    /**
     * Needs a non-null context; only the session read falls back to the application.
     */
    public static Object getUserAttributeByKey(Context context, String key, int type) {
        return read(context.getSharedPreferences(USER, Context.MODE_PRIVATE), key, type);
    }

    /**
     * Drops the session attributes (time-out, restart).
     */
    public static void clearSharePreference(Context context) {
        // commit() writes synchronously, so the attributes are gone when this returns.
        context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Drops the session attributes (log-out).
     */
    public static void clearAppSharePreference(Context context) {
        clearSharePreference(context);
    }

    /**
     * The stored type follows the value's runtime class. Anything else is stored as its
     * toString(), so a Double or Short comes back only as a String (type 0).
     */
    private static void save(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // Synchronous, so a read right after this sees the new value.
        editor.commit();
    }

    /**
     * A missing key yields the default: false, 0, 0f or 0L, or an empty string for type 0 and any
     * number outside 1-4. Reading a key with another type than it was saved with throws
     * ClassCastException.
     */
    private static Object read(SharedPreferences prefs, String key, int type) {
        switch (type) {
            case 1:
                return prefs.getBoolean(key, false);
            case 2:
                return prefs.getInt(key, 0);
            case 3:
                return prefs.getFloat(key, 0f);
            case 4:
                return prefs.getLong(key, 0L);
            default:
                return prefs.getString(key, "");
        }
    }
}
