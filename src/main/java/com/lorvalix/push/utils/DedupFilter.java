package com.lorvalix.push.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * Drops messages the server delivers twice: remembers the ids of the last MAX_IDS messages, also
 * across restarts.
 */
public class DedupFilter {

    private static final int MAX_IDS = 100;
    private static final String PREFS = "lorvalix_push_dedup";
    private static final String KEY = "ids";

    private final SharedPreferences prefs;
    private final LinkedList<String> ids = new LinkedList<String>();

    public DedupFilter(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            // Ids must not contain commas, because they are stored comma-joined and split again
            // here.
            for (String id : saved.split(",")) {
                ids.add(id);
            }
        }
    }

    /** Whether the id was seen before; an unseen id is remembered. A null id is never a duplicate. */
    public synchronized boolean isDuplicate(String uuid) {
        // A null or empty id is neither reported as a duplicate nor remembered.
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        if (ids.contains(uuid)) {
            return true;
        }
        ids.addLast(uuid);
        // The oldest ids drop out first, so an id older than the last 100 passes again.
        while (ids.size() > MAX_IDS) {
            ids.removeFirst();
        }
        // apply() writes in the background, and each new id rewrites the whole list.
        prefs.edit().putString(KEY, TextUtils.join(",", ids)).apply();
        return false;
    }
}
