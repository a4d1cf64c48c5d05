/*
 * Static holder for the app's private preferences file and an in-memory bitmap cache, both created
 * on first use of the class, which needs App.getInstance() to be ready by then.
 */
package com.app.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.app.App;

public class SharePrefs {

    public static final SharedPreferences prefs;

    public static final LruCache<String, Bitmap> cache;

    static {
        prefs = App.getInstance().getSharedPreferences("ZuchePreferences", Context.MODE_PRIVATE);

        // The LruCache sizes each entry by its bitmap's byte count, so this limit is 409600
        // bytes.
        cache = new LruCache<String, Bitmap>(409600) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Example: a bitmap with 400-byte rows and 100 rows counts as 40000 bytes, so ten
                // of them fit.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized void putString(String key, String value) {
        if ((key == null) || (value == null)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        // commit writes synchronously; null keys or values were already ignored above.
        editor.commit();
    }


}
