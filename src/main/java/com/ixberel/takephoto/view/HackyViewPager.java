package com.ixberel.takephoto.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the photo previews. Pinch gestures on a PhotoView can hand the pager a pointer it
 * never saw go down, which makes ViewPager throw; such events are ignored.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index the pager never saw go down makes ViewPager throw; declining to
            // intercept leaves the gesture to the PhotoView instead of crashing.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reporting the event as unhandled drops it, and the pager keeps its current page and
            // scroll state.
            return false;
        }
    }
}
