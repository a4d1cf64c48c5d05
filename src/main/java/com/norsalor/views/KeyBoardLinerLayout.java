package com.norsalor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports the soft keyboard: when its height shrinks by more than a quarter of
 * the screen the keyboard is taken as shown (state 1), when it grows back as hidden (state 0).
 */
public class KeyBoardLinerLayout extends LinearLayout {

    public static final int KEYBOARD_HIDE = 0;
    public static final int KEYBOARD_SHOW = 1;

    /**
     * Screens implement the callback under one of these names; each gets every change.
     */
    public interface KeyBoardStateListener {
        /**
         * Empty defaults let a screen override just the name it uses.
         */
        default void onKeyBoardStateChanged(int state) {
        }

        default void onKeyBoardStateChange(int state) {
        }

        default void onKeyboardStateChanged(int state) {
        }
    }

    private KeyBoardStateListener listener;

    public KeyBoardLinerLayout(Context context) {
        super(context);
    }

    public KeyBoardLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardStateListener(KeyBoardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout, not a keyboard. A width change means rotation or a resize,
        // so the heights are not compared.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        // Example: on a 1920 px tall screen the threshold is 480, so a drop from 1800 to 1200
        // (600) reports SHOW.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        // Changes of a quarter of the screen or less report nothing, in either direction.
        if (oldh - h > threshold) {
            notifyState(KEYBOARD_SHOW);
        } else if (h - oldh > threshold) {
            notifyState(KEYBOARD_HIDE);
        }
    }

    private void notifyState(int state) {
        // All three are called, so a screen that overrides two of them gets each change twice.
        listener.onKeyBoardStateChanged(state);
        listener.onKeyBoardStateChange(state);
        listener.onKeyboardStateChanged(state);
    }
}
