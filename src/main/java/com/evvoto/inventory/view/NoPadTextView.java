package com.evvoto.inventory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView without the extra font padding above and below the text, so large numbers line up
 * with the labels beside them.
 */
public class NoPadTextView extends TextView {

    public NoPadTextView(Context context) {
        super(context);
        // No constructor delegates to another, so each must turn the padding off itself.
        setIncludeFontPadding(false);
    }

    public NoPadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    public NoPadTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIncludeFontPadding(false);
    }
}
