/*
 * Creates a SettingsDialog with the logout listener set, shows it, and then stretches its window
 * across the bottom edge of the screen.
 */
package com.app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.app.widget.SettingsDialog;
import com.ucs.R;

/**
 * Shows the settings dialog across the full width at the bottom of the screen.
 */
public class DialogHelper {
    public static SettingsDialog showFullWidthDialog(Activity activity, SettingsDialog.LogoutListener listener) {
        SettingsDialog dialog = new SettingsDialog(activity, R.style.full_width_dialog_at_screen_bottom);
        dialog.setLogoutListener(listener);
        dialog.show();
        // The window is sized after show(), once it exists; getWindow may return null, hence the
        // check.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
