/*
 * Stores each type's history as one string under the key history_<type>, with every entry ended by
 * a newline. loadHistory splits it back, saveHistory moves the new entry to the front and keeps
 * ten, and clearHistory drops the key.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The last searches of one search screen (by type), newest first, kept in preferences.
 */
public class SearchHistory {
    private static final String PREFS = "search_history";
    private static final int MAX = 10;
    private static final String SEPARATOR = "\n";

    public static List<String> loadHistory(Context context, int type) {
        String saved = prefs(context).getString(key(type), "");
        List<String> list = new ArrayList<String>();
        // Splitting "" gives one empty piece, which the length check drops, so no saved history
        // gives an empty list.
        for (String item : saved.split(SEPARATOR)) {
            if (item.length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    public static void saveHistory(Context context, String text, int type) {
        if (StringUtil.isEmpty(text)) {
            return;
        }
        // Newlines inside the text become spaces, since a newline would split the entry in two on
        // load.
        text = text.trim().replace(SEPARATOR, " ");
        List<String> list = loadHistory(context, type);
        // Removing an equal entry first keeps out duplicates: e.g. saving "b" over [a, b, c] gives
        // [b, a, c].
        list.remove(text);
        list.add(0, text);
        StringBuilder sb = new StringBuilder();
        // Only the first MAX entries are written, so the oldest drops once an eleventh is saved.
        for (int i = 0; i < list.size() && i < MAX; i++) {
            sb.append(list.get(i)).append(SEPARATOR);
        }
        prefs(context).edit().putString(key(type), sb.toString()).commit();
    }

    public static void clearHistory(Context context, int type) {
        prefs(context).edit().remove(key(type)).commit();
    }

    private static String key(int type) {
        return "history_" + type;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
