/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException from the superclass is
 * caught and printed instead of being thrown.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the superclass throws, false is returned, so the event counts as neither handled nor
        // intercepted.
        boolean mineResult = false;
        try {
            mineResult = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return mineResult;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean mineResult = false;
        try {
            mineResult = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return mineResult;
    }
}
