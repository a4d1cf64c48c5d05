/*
 * Draws a header view that is not a list child over the top rows, chosen from the first visible
 * position. onScroll and onLayout both call configureHeader, which asks the PinnedHeaderAdapter
 * for a state, lets it fill the header, and places the header at y 0 or shifted up. dispatchDraw
 * then paints the header only while headerVisible is set. onTouchEvent takes taps inside the
 * header and expands or collapses the top group, writing 1 or 0 as the adapter's group state. The
 * header is shown only when the adapter given to setAdapter implements PinnedHeaderAdapter.
 */
package com.norsalor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the top group pinned while its children scroll;
 * the next group's header pushes it out. Tapping the pinned header collapses or expands the group.
 */
public class PinnedView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** Adapter side of the pinned header. */
    public interface PinnedHeaderAdapter {
        /** 0: no header, 1: header pinned at the top, 2: header being pushed up by the next group */
        int getPinnedHeaderState(int groupPosition, int childPosition);

        /**
         * alpha runs from 0 to 255 and falls as the next group pushes the header out.
         */
        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * This class writes 0 after a collapse and 1 after an expand.
         */
        void setGroupState(int groupPosition, int state);

        int getGroupState(int groupPosition);
    }

    private static final int MAX_ALPHA = 255;

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter pinnedAdapter;
    /**
     * Set on DOWN, so that an UP counts as a tap only when the whole gesture started in the
     * header.
     */
    private boolean downInHeader;

    public PinnedView(Context context) {
        super(context);
        // The view is its own scroll listener. Another setOnScrollListener call on it replaces
        // this one, and then the header no longer follows scrolling.
        super.setOnScrollListener(this);
    }

    public PinnedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setPinnedHeader(View view) {
        headerView = view;
        if (headerView != null) {
            // The header is never added as a child, so it gets its layout params here for
            // measureChild.
            headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without the interface leaves this null, and configureHeader then hides the
        // header.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs, so it gets the list's width constraint.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Starts at the top-left corner; configureHeader may move it up.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows, so it covers the first one.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            // The hit test uses the measured size from the top-left corner.
            boolean inHeader = ev.getX() <= headerWidth && ev.getY() <= headerHeight;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downInHeader = inHeader;
                    if (inHeader) {
                        // Consuming DOWN keeps the rest of the gesture coming to this view.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (downInHeader && inHeader) {
                        downInHeader = false;
                        toggleTopGroup();
                        return true;
                    }
                    // Any other UP clears the flag and goes on to the list.
                    downInHeader = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void toggleTopGroup() {
        // Packs the first visible flat position as group and child. The group is -1 when that
        // position maps to no group.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        if (group < 0) {
            return;
        }
        if (isGroupExpanded(group)) {
            collapseGroup(group);
            if (pinnedAdapter != null) {
                pinnedAdapter.setGroupState(group, 0);
            }
        } else {
            expandGroup(group);
            if (pinnedAdapter != null) {
                pinnedAdapter.setGroupState(group, 1);
            }
        }
        // Scrolls the toggled group to the top.
        setSelectedGroup(group);
    }

    private void configureHeader(int firstVisiblePosition) {
        if (headerView == null || pinnedAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            headerVisible = false;
            return;
        }
        // Maps the flat position to a packed group and child, the same way toggleTopGroup does.
        long packed = getExpandableListPosition(firstVisiblePosition);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        if (group < 0) {
            headerVisible = false;
            return;
        }
        int state = pinnedAdapter.getPinnedHeaderState(group, child);
        switch (state) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                pinnedAdapter.configurePinnedHeader(headerView, group, child, MAX_ALPHA);
                // Re-lays the header only when it has moved, so most scroll events skip the layout
                // call.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View first = getChildAt(0);
                // Bottom of the first visible row; with no row it falls back to headerHeight,
                // giving y 0 and full alpha.
                int bottom = first != null ? first.getBottom() : headerHeight;
                int y;
                int alpha;
                // Example: with headerHeight 60 and bottom 45, y is -15 and alpha is 255*45/60 =
                // 191 after integer division.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                pinnedAdapter.configurePinnedHeader(headerView, group, child, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            // Any state other than 0, 1 or 2 hides the header.
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll callback places the header again for the new first row.
        configureHeader(firstVisibleItem);
    }
}
