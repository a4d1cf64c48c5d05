/*
 * Measures the header at its natural height and lays the children out in a space that much taller
 * than this view. It then scrolls the whole layout between 0 and that height. Upward drags are
 * taken while the header still shows. Downward drags are taken only when the layout is scrolled
 * and the helper reports the page's list at its top; a taken gesture then scrolls this view
 * directly.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away when the content below is
 * dragged up, and comes back when it is dragged down while the current page's list is at its top
 * (see {@link #a()}). The content below the header is given the whole height of this view.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollHelper helper = new ScrollHelper();
    private final int touchSlop;
    /**
     * Header height and so the largest allowed scroll offset; 0 when there is no visible header.
     */
    private int maxY;
    private float downY;
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The helper that knows the list of the current page.
     */
    public ScrollHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null && header.getVisibility() != GONE) {
            // An unspecified height lets the header report its full natural height.
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Children get the height plus the header, but the view reports only the height. With
            // 800 and a 200 px header, the content below gets 800 and scrolling runs from 0 to
            // 200.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        // Keeps the offset valid if the header became shorter.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy also ends up here, so every scroll is clamped to 0..maxY.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0 && getScrollY() < maxY;
                    boolean down = dy > 0 && getScrollY() > 0 && helper.isTop();
                    if (up || down) {
                        // Resetting lastY stops the first scroll step from jumping by the slop
                        // distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the following move events coming here.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A finger moving up makes y smaller, so the difference is positive and more of
                // the header is hidden.
                scrollBy(0, (int) (lastY - y));
                lastY = y;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
