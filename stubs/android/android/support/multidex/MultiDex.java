package android.support.multidex;

import android.content.Context;

/** Stand-in for the multidex support library: the app runs from one class path, so install does nothing. */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
