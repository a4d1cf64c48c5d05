/*
 * Unlike the real pager, this one saves no instance state, so the current page is not restored
 * when the view is made again. It also has no keyboard paging, no edge glow, no page margin and no
 * page width from PagerAdapter.getPageWidth.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for support-v4's ViewPager: r7 lacks add/removeOnPageChangeListener, so this class
 * replaces r7's whole (keeping what r7's PagerTitleStrip calls). Each page fills the pager; the
 * adapter's pages within the offscreen limit of the current one exist, the others are destroyed.
 * Pages are first made at the first measure (as the real pager does). A horizontal swipe settles on
 * the nearest page (or the next one on a fling); setCurrentItem jumps to the page at once.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Used by r7's PagerTitleStrip. */
    interface OnAdapterChangeListener {
        void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    /** Implemented by r7's PagerTitleStrip. */
    interface Decor {
    }

    private static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private PagerAdapter adapter;
    private OnPageChangeListener pageChangeListener;
    private OnPageChangeListener internalPageChangeListener;
    private OnAdapterChangeListener adapterChangeListener;
    private int curItem;
    private int offscreenLimit = 1;
    private int scrollState;
    private boolean firstLayout = true;
    private boolean inLayout;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledPagingTouchSlop();
        minFlingVelocity = (int) (400 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter old = adapter;
        if (old != null) {
            old.unregisterDataSetObserver(observer);
            old.startUpdate(this);
            for (ItemInfo ii : items) {
                old.destroyItem(this, ii.position, ii.object);
            }
            old.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(observer);
            if (firstLayout) {
                requestLayout();
            } else {
                populate();
            }
        }
        if (adapterChangeListener != null && old != newAdapter) {
            adapterChangeListener.onAdapterChanged(old, newAdapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Always jumps at once. The real one-argument setCurrentItem scrolls smoothly once the first
     * layout is done.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, false);
    }

    /**
     * The smoothScroll argument is ignored and the pager always jumps. The real pager animates to
     * the page when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, false);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    OnPageChangeListener setInternalPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener old = internalPageChangeListener;
        internalPageChangeListener = listener;
        return old;
    }

    void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (!firstLayout) {
            populate();
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int stride() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setCurrentItemInternal(int item, boolean smooth) {
        int n = count();
        if (n <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, n - 1));
        boolean changed = item != curItem;
        curItem = item;
        if (!firstLayout) {
            populate();
            int dest = item * stride();
            if (smooth && dest != getScrollX()) {
                setScrollState(SCROLL_STATE_SETTLING);
                // Settling always takes a fixed 250 ms. The real pager scales the duration with
                // the distance and fling speed, up to a cap.
                scroller.startScroll(getScrollX(), 0, dest - getScrollX(), 0, 250);
                postInvalidateOnAnimation();
            } else {
                scroller.abortAnimation();
                scrollTo(dest, 0);
                dispatchScrolled(dest);
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
        if (changed) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(item);
            }
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
                l.onPageSelected(item);
            }
            if (internalPageChangeListener != null) {
                internalPageChangeListener.onPageSelected(item);
            }
        }
    }

    /** Makes the pages around the current one and destroys the others. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int n = adapter.getCount();
        int from = Math.max(0, curItem - offscreenLimit);
        int to = Math.min(n - 1, curItem + offscreenLimit);
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < from || ii.position > to) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int p = from; p <= to; p++) {
            if (infoForPosition(p) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = p;
                ii.object = adapter.instantiateItem(this, p);
                items.add(ii);
            }
        }
        ItemInfo cur = infoForPosition(curItem);
        if (cur != null) {
            adapter.setPrimaryItem(this, curItem, cur.object);
        }
        adapter.finishUpdate(this);
        if (!inLayout) {
            requestLayout();
        }
    }

    /** Called when the adapter's data changed: drops pages at POSITION_NONE, moves the others. */
    void dataSetChanged() {
        int n = adapter.getCount();
        int newCur = curItem;
        boolean updating = false;
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int pos = adapter.getItemPosition(ii.object);
            if (pos == PagerAdapter.POSITION_NONE) {
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            } else if (pos != PagerAdapter.POSITION_UNCHANGED && pos != ii.position) {
                if (ii.position == curItem) {
                    newCur = pos;
                }
                ii.position = pos;
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        newCur = Math.max(0, Math.min(newCur, n - 1));
        if (newCur != curItem && n > 0) {
            setCurrentItemInternal(newCur, false);
        } else if (!firstLayout) {
            populate();
        } else {
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (inLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        inLayout = true;
        try {
            populate();
        } finally {
            inLayout = false;
        }
        int w = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(w, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int stride = stride();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            // A child that no page claims, such as a decor title strip, is skipped and never given
            // a position in this stub. The real pager lays decor views out at the top or bottom
            // according to their gravity.
            if (child.getVisibility() == GONE || ii == null) {
                continue;
            }
            int left = getPaddingLeft() + ii.position * stride;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (firstLayout || (scroller.isFinished() && !dragging)) {
            scrollTo(curItem * stride, 0);
        }
        firstLayout = false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        int x = getScrollX();
        return direction < 0 ? x > 0 : count() > 0 && x < (count() - 1) * stride();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
            return false;
        }
        track(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                startDrag();
            }
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                startDrag();
                lastX = ev.getX();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (count() == 0) {
            return false;
        }
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    float max = (count() - 1) * stride();
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
                    lastX = ev.getX();
                    scrollTo(x, 0);
                    dispatchScrolled(x);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    int stride = Math.max(1, stride());
                    int page = getScrollX() / stride;
                    float offset = (getScrollX() - page * stride) / (float) stride;
                    int target = Math.abs(vx) > minFlingVelocity ? (vx < 0 ? page + 1 : page) : Math.round(page + offset);
                    endDrag();
                    setCurrentItemInternal(target, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    setCurrentItemInternal(curItem, true);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            dispatchScrolled(scroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void track(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
            l.onPageScrollStateChanged(state);
        }
        if (internalPageChangeListener != null) {
            internalPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void dispatchScrolled(int x) {
        int stride = stride();
        if (stride <= 0) {
            return;
        }
        int position = x / stride;
        int offsetPixels = x - position * stride;
        float offset = offsetPixels / (float) stride;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
        if (internalPageChangeListener != null) {
            internalPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }
}
