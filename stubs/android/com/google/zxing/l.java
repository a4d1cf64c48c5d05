package com.google.zxing;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Stand-in for the scanner library's sound player (not part of zxing core): plays the app's short
 * raw sounds after a scan through the platform SoundPool.
 */
public class l {
    private static l instance;
    private SoundPool pool;
    private final SparseIntArray sounds = new SparseIntArray();
    private final Context context;

    private l(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Loads the raw sounds. */
    public synchronized void a(int... rawIds) {
        if (pool == null) {
            pool = new SoundPool(rawIds.length, AudioManager.STREAM_MUSIC, 0);
        }
        for (int id : rawIds) {
            if (sounds.indexOfKey(id) < 0) {
                sounds.put(id, pool.load(context, id, 1));
            }
        }
    }

    /** Plays a loaded sound, repeated loop more times. */
    public synchronized void a(int rawId, int loop) {
        if (pool != null && sounds.indexOfKey(rawId) >= 0) {
            pool.play(sounds.get(rawId), 1f, 1f, 1, loop, 1f);
        }
    }

    /** Releases the sounds. */
    public synchronized void a() {
        if (pool != null) {
            pool.release();
            pool = null;
        }
        sounds.clear();
    }
}
