/*
 * Keeps every adapter item as a live child and scrolls the whole ViewGroup through its own scroll
 * offset. Each notifyDataSetChanged therefore binds every position again. Measuring, layout,
 * scroll bars and smooth scrolling all read the orientation through vertical() and the total
 * length that onMeasure stores in contentSize.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Stand-in for the support-v7 RecyclerView. A scrolling ViewGroup that makes and binds a holder
 * for every item of its adapter whenever the adapter is set or notifies a change (on a change,
 * holders of the same view type are reused; nothing is recycled while scrolling), lays the items out one after
 * another in the orientation of its LinearLayoutManager (vertical when it has none), applies the
 * ItemDecorations' offsets and drawing, and scrolls by drag and fling.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> hosts = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** No stable ids: -1 (the stand-in never asks for item ids). */
        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<RecyclerView>(hosts)) {
                rv.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Places the items; the stand-in lays them out itself, in the orientation a LinearLayoutManager gives. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        boolean isVertical() {
            return true;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    /** Passed to the ItemDecorations (holds nothing they ask for). */
    public static class State {
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        final Rect decorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final State state = new State();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private Adapter adapter;
    private LayoutManager layout;
    private VelocityTracker velocityTracker;
    private int contentSize;
    private int pendingPosition = -1;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastMain;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.hosts.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.hosts.add(this);
        }
        // Holders made by the earlier adapter are not reused by a new one.
        holders.clear();
        scroller.forceFinished(true);
        scrollTo(0, 0);
        rebuild();
    }

    /**
     * A layout manager that already belongs to another RecyclerView is taken over here without
     * complaint, unlike the support library, which throws IllegalArgumentException.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        if (layout != null) {
            layout.recyclerView = null;
        }
        layout = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        scrollTo(0, 0);
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    /** Makes (or reuses) and binds a holder for every item. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<ArrayList<ViewHolder>>();
        for (ViewHolder holder : holders) {
            ArrayList<ViewHolder> list = pool.get(holder.itemViewType);
            if (list == null) {
                pool.put(holder.itemViewType, list = new ArrayList<ViewHolder>());
            }
            list.add(holder);
        }
        holders.clear();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ArrayList<ViewHolder> list = pool.get(type);
            ViewHolder holder = list != null && !list.isEmpty() ? list.remove(0) : adapter.onCreateViewHolder(this, type);
            holder.itemViewType = type;
            holders.add(holder);
            adapter.onBindViewHolder(holder, position);
            if (holder.itemView.getParent() == null) {
                addView(holder.itemView);
            }
        }
        requestLayout();
        invalidate();
    }
    private boolean vertical() {
        return layout == null || layout.isVertical();
    }

    private int mainOffset() {
        return vertical() ? getScrollY() : getScrollX();
    }

    private int viewport() {
        return vertical() ? getHeight() : getWidth();
    }

    private int maxScroll() {
        return Math.max(0, contentSize - viewport());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int avail = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int main = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cross = 0;
        Rect insets = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.decorInsets.set(0, 0, 0, 0);
            for (ItemDecoration decor : decorations) {
                insets.set(0, 0, 0, 0);
                decor.getItemOffsets(insets, child, this, state);
                lp.decorInsets.left += insets.left;
                lp.decorInsets.top += insets.top;
                lp.decorInsets.right += insets.right;
                lp.decorInsets.bottom += insets.bottom;
            }
            int extraW = lp.decorInsets.left + lp.decorInsets.right + lp.leftMargin + lp.rightMargin;
            int extraH = lp.decorInsets.top + lp.decorInsets.bottom + lp.topMargin + lp.bottomMargin;
            int crossExtra = vertical ? extraW : extraH;
            int crossDim = vertical ? lp.width : lp.height;
            int mainDim = vertical ? lp.height : lp.width;
            int childCross;
            if (crossDim >= 0) {
                childCross = MeasureSpec.makeMeasureSpec(crossDim, MeasureSpec.EXACTLY);
            } else if (crossMode == MeasureSpec.UNSPECIFIED) {
                childCross = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childCross = MeasureSpec.makeMeasureSpec(Math.max(0, avail - crossExtra),
                        crossDim == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            int childMain = mainDim >= 0 ? MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(vertical ? childCross : childMain, vertical ? childMain : childCross);
            main += vertical ? child.getMeasuredHeight() + extraH : child.getMeasuredWidth() + extraW;
            cross = Math.max(cross, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossExtra);
        }
        contentSize = main;
        int crossSize = crossMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(crossSpec)
                : crossMode == MeasureSpec.AT_MOST ? Math.min(MeasureSpec.getSize(crossSpec), cross + crossPad) : cross + crossPad;
        int mainSize = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(mainSpec)
                : MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST ? Math.min(MeasureSpec.getSize(mainSpec), main) : main;
        crossSize = Math.max(crossSize, vertical ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
        mainSize = Math.max(mainSize, vertical ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth());
        setMeasuredDimension(vertical ? crossSize : mainSize, vertical ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int pos = vertical ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect d = lp.decorInsets;
            int left = vertical ? getPaddingLeft() + d.left + lp.leftMargin : pos + d.left + lp.leftMargin;
            int top = vertical ? pos + d.top + lp.topMargin : getPaddingTop() + d.top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            pos += vertical ? child.getMeasuredHeight() + d.top + d.bottom + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + d.left + d.right + lp.leftMargin + lp.rightMargin;
        }
        if (pendingPosition >= 0) {
            int position = pendingPosition;
            pendingPosition = -1;
            smoothScrollToPosition(position);
        } else if (mainOffset() > maxScroll()) {
            scrollByInternal(maxScroll() - mainOffset());
        }
    }

    /** Scrolls, animated, just enough for the item at the position to show whole. */
    public void smoothScrollToPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        if (isLayoutRequested() || getWidth() == 0) {
            pendingPosition = position;
            return;
        }
        View item = holders.get(position).itemView;
        int start = itemStart(position);
        int end = vertical() ? item.getBottom() : item.getRight();
        int offset = mainOffset();
        int target = start < offset ? start : end > offset + viewport() ? end - viewport() : offset;
        target = Math.max(0, Math.min(target, maxScroll()));
        if (target != offset) {
            // The animation always takes 250 ms, whereas the support library's linear smooth
            // scroller times it by distance.
            scroller.startScroll(vertical() ? 0 : offset, vertical() ? offset : 0,
                    vertical() ? 0 : target - offset, vertical() ? target - offset : 0, 250);
            postInvalidateOnAnimation();
        }
    }

    private int itemStart(int position) {
        View item = holders.get(position).itemView;
        LayoutParams lp = (LayoutParams) item.getLayoutParams();
        return vertical() ? item.getTop() - lp.decorInsets.top - lp.topMargin : item.getLeft() - lp.decorInsets.left - lp.leftMargin;
    }

    /**
     * Scrolling changes this view's own scroll offset with scrollTo and leaves the children in
     * place, unlike the support library, which keeps its scroll offset at zero and moves the
     * children. So a scrollTo call from outside also scrolls here, while the library ignores it.
     */
    private void scrollByInternal(int delta) {
        int old = mainOffset();
        int next = Math.max(0, Math.min(maxScroll(), old + delta));
        if (next == old) {
            return;
        }
        if (vertical()) {
            scrollTo(0, next);
        } else {
            scrollTo(next, 0);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(vertical() ? y : x);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollByInternal((vertical() ? scroller.getCurrY() : scroller.getCurrX()) - mainOffset());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? contentSize : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return vertical() ? getHeight() : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return vertical() ? getScrollY() : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : contentSize;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return vertical() ? super.computeHorizontalScrollExtent() : getWidth();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return vertical() ? 0 : getScrollX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        track(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            lastMain = vertical() ? downY : downX;
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            checkStartDrag(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastMain = vertical() ? downY : downX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev);
                }
                if (dragging) {
                    float now = vertical() ? ev.getY() : ev.getX();
                    scrollByInternal((int) (lastMain - now));
                    lastMain = now;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int v = (int) -(vertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                    if (Math.abs(v) > minFlingVelocity && maxScroll() > 0) {
                        int offset = mainOffset();
                        scroller.fling(vertical() ? 0 : offset, vertical() ? offset : 0, vertical() ? 0 : v, vertical() ? v : 0,
                                0, vertical() ? 0 : maxScroll(), 0, vertical() ? maxScroll() : 0);
                        postInvalidateOnAnimation();
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void checkStartDrag(MotionEvent ev) {
        float dMain = Math.abs(vertical() ? ev.getY() - downY : ev.getX() - downX);
        float dCross = Math.abs(vertical() ? ev.getX() - downX : ev.getY() - downY);
        if (dMain > touchSlop && dMain > dCross && maxScroll() > 0) {
            dragging = true;
            lastMain = vertical() ? ev.getY() : ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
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

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * The cross axis gets MATCH_PARENT here, unlike the support library's LinearLayoutManager,
     * which gives WRAP_CONTENT on both axes. With no layout manager this returns vertical
     * defaults, where the library throws IllegalStateException.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return vertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) p) : new LayoutParams(p);
    }
}
