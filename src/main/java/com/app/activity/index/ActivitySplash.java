/*
 * Shows the app name and schedules the login screen after DELAY. No layout id is given, so the
 * name is built in code as a TextView. The same Runnable is removed when the screen is left, so
 * only the timer's own run opens login.
 */
package com.app.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.ucs.R;

/**
 * The launcher: shows the app's name for a moment, then opens the login screen.
 */
public class ActivitySplash extends BaseFragmentActivity {
    /**
     * In milliseconds, as postDelayed expects.
     */
    private static final long DELAY = 1500;
    private final Handler handler = new Handler();
    private final Runnable openLogin = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(ActivitySplash.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    public int getContentViewID() {
        return 0;
    }

    @Override
    public View createContentView() {
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(28);
        name.setTextColor(Color.WHITE);
        name.setBackgroundColor(Color.rgb(0xd9, 0x3a, 0x3a));
        name.setGravity(Gravity.CENTER);
        return name;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        handler.postDelayed(openLogin, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable stops login from opening after the splash has been
        // destroyed or left with back.
        handler.removeCallbacks(openLogin);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(openLogin);
        super.onBackPressed();
    }
}
