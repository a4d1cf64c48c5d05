/*
 * Measures the default display's pixel size once, at construction, into the public width and
 * height fields.
 */
package com.ixberel.ocr.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕分辩率辅助类
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class ScreenSize {

    public int width;
    public int height;
    private boolean initialized = false;

    public ScreenSize(Context context) {
        measureDisplay(context);
    }

    @SuppressLint("NewApi")
    private void measureDisplay(Context context) {
        int width = 0, height = 0;
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        // API levels 13 and 17 are the same thresholds CameraManager names HONEYCOMB_MR2 and
        // JELLY_BEAN_MR1. From 17, getRealSize includes the system bars; below that, getSize
        // excludes them; before 13, the older getWidth and getHeight are used.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= 17) {
                d.getRealSize(size);
                width = size.x;
                height = size.y;
            } else {
                d.getSize(size);
                width = size.x;
                height = size.y;
            }
        } else {
            width = d.getWidth();
            height = d.getHeight();
        }
        this.width = width;
        this.height = height;
    }


}
