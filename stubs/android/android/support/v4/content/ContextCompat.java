package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/** Stand-in for support-v4's ContextCompat (support-v4 r7 has no such class). */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Calls the API 23 overload on every release; the library uses getColor(id) below API 23.
        return context.getResources().getColor(id, context.getTheme());
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
