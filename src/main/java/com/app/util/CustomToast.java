package com.app.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * A toast that knows whether it is still on screen, so that a new message can replace the text of
 * the one showing instead of queueing another.
 */
public class CustomToast {
    private final Toast toast;
    private final int duration;
    /**
     * -1 means never shown, so isShowing is false until show().
     */
    private long shownAt = -1;

    private CustomToast(Toast toast, int duration) {
        this.toast = toast;
        this.duration = duration;
    }

    public static CustomToast makeText(Context context, String text, int durationMillis) {
        // Over 2000 ms picks LENGTH_LONG, otherwise LENGTH_SHORT (for example, 3000 gives LONG).
        // durationMillis itself only drives isShowing.
        return new CustomToast(Toast.makeText(context, text,
                durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT), durationMillis);
    }

    public void setText(String text) {
        toast.setText(text);
    }

    public void show() {
        toast.show();
        // uptimeMillis does not jump when the wall clock changes.
        shownAt = SystemClock.uptimeMillis();
    }

    public boolean isShowing() {
        return shownAt >= 0 && SystemClock.uptimeMillis() - shownAt < duration;
    }
}
