/*
 * Hosts a single child view that can be dragged down past its top edge to request a refresh, or up
 * past its bottom edge to request more data, with a RefreshIndicator drawn in the gap that opens.
 * onInterceptTouchEvent decides from the first moves whether a drag becomes a pull, using the
 * child's scroll ability captured on ACTION_DOWN and an angle limit. onTouchEvent then moves the
 * child by half the finger distance and switches the hint text once that distance passes
 * maxPullDistance. On release it either triggers a refresh or load, holding the child at
 * refreshTriggerOffset, or animates it back. Callers end the busy state with setRefreshing(false)
 * or setLoadingMore(false), which show the success icon and animate back after 500 ms.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import com.app.App;
import com.app.util.DimensionUtils;
import com.app.util.Logger;
import com.ucs.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SwipeRefreshLayout extends ViewGroup {
    private static final String TAG = SwipeRefreshLayout.class.getSimpleName();

    /**
     * Resolved once, when the class is first loaded, through the App singleton, so
     * App.getInstance() must already return an instance by then; the constructor uses them when
     * the matching XML text attribute is null or empty.
     */
    private static final String FOUND_IT_TEXT = App.getInstance().getString(R.string.you_found_it);
    private static final String REFRESHING_TEXT = App.getInstance().getString(R.string.refreshing);
    private static final String RELEASE_REFRESH_TEXT = App.getInstance().getString(R.string.release_immediate_refresh);
    private static final String PULL_UP_LOAD_TEXT = App.getInstance().getString(R.string.pull_up_load_more);
    private static final String LOADING_IN_TEXT = App.getInstance().getString(R.string.loading_in);
    private static final String RELEASE_IMMEDIATE_LOADING = App.getInstance().getString(R.string.release_immediate_loading);
    private RefreshIndicator indicator;
    View targetView;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    /**
     * isRefreshing turns true as soon as a refresh starts, but it is cleared only in resetListener
     * after the animation back ends, so touches stay blocked until the indicator has retracted;
     * refreshRequested follows the latest setRefreshing argument at once.
     */
    boolean isRefreshing;
    boolean refreshRequested;
    /**
     * Same split as isRefreshing and refreshRequested, for loading more.
     */
    boolean isLoadingMore;
    boolean loadRequested;
    /**
     * -1 until ensureTarget computes it; while busy, the child is held this many pixels below its
     * top (refresh) or above it (load).
     */
    int refreshTriggerOffset;
    private boolean isPulling;
    private boolean isAnimatingBack;
    /**
     * Child top as last recorded by offsetTargetView or resetListener; onLayout adds it to the top
     * padding, so a relayout keeps the child where the drag or animation left it.
     */
    int currentOffset;
    private float initialDownY;
    int startOffset;
    private int activePointerId;
    /**
     * How far the finger must move from the down point for a release to trigger; -1 until
     * ensureTarget finds a parent with a nonzero height.
     */
    private float maxPullDistance;
    /**
     * Last half-distance passed to updatePullOffset during a pull up, so each move shifts the
     * child only by the change; resetListener sets it back to 0.
     */
    int previousOffset;
    // 0 = pull down to refresh, 1 = pull up to load more
    private int pullDirection;
    private boolean canScrollUp;
    private boolean canScrollDown;
    private float initialDownX;
    // 0 = normal hint, 1 = release hint
    private int textMode;
    private int touchSlop;
    private String currentText;
    /**
     * Top that animateToTargetAnim ends at; ensureTarget sets it to the held offset while a
     * refresh or load is requested, otherwise to originalTop.
     */
    int targetTop;
    private String refreshTimeText;
    private String loadTimeText;
    private SimpleDateFormat dateFormat;
    private int originalTop;
    private int viewWidth;
    private int animDuration;

    private final DecelerateInterpolator decelerateInterpolator;
    /**
     * A drag counts as a pull only if its angle from vertical is below this, i.e. below the angle
     * of the screen diagonal.
     */
    private double angleThreshold;
    private int arrowResId;
    private int flipResId;
    private int doneResId;

    /**
     * Each frame interpolates the child top from startOffset to targetTop and shifts the child by
     * its distance from the current top. When startOffset already equals targetTop, the local top
     * stays 0 and the child is moved to top 0.
     */
    private final Animation animateToTargetAnim = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int targetTop = 0;
            if (startOffset != SwipeRefreshLayout.this.targetTop) {

                // Example: startOffset 0, targetTop 100, interpolatedTime 0.5 gives a top of 50.
                targetTop = startOffset + (int) (
                        (SwipeRefreshLayout.this.targetTop - startOffset) * interpolatedTime);
            }
            int offset = targetTop - targetView.getTop();
            final int currentTop = targetView.getTop();

            offsetTargetView(offset);
            // Uses the top read before the shift, so the indicator is sized from the previous
            // frame's position.
            updatePullProgress(currentTop);
        }
    };


    /**
     * Reads touch slop, animation length and styled attributes. Any text attribute left null or
     * empty takes the matching static string, and the indicator is built last, so it receives the
     * resolved size, colour, icons and type.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
        maxPullDistance = -1;
        activePointerId = -1;
        refreshTriggerOffset = -1;
        currentText = App.getInstance().getString(R.string.pull_down_refresh);
        refreshTimeText = "";
        loadTimeText = "";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // With the ViewGroup default, the framework may skip draw and call only dispatchDraw, and
        // the indicator painted in draw would never appear.
        setWillNotDraw(false);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        decelerateInterpolator = new DecelerateInterpolator(2f);
        // Example: a 1080 x 1920 screen gives atan(0.5625), about 0.51 rad or 29 degrees.
        angleThreshold = Math.atan((double) metric.widthPixels / (double) metric.heightPixels);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayout);
        setEnabled(true);
        // Attributes are read by plain index into R.styleable.SwipeRefreshLayout, so these indexes
        // must match the order of the declared attributes.
        arrowResId = a.getResourceId(3, R.drawable.default_ptr_rotate);
        flipResId = a.getResourceId(4, R.drawable.default_ptr_flip);
        doneResId = a.getResourceId(5, R.drawable.ic_done_grey600_18dp);
        pullToRefreshEnabled = a.getBoolean(6, true);
        pullToLoadEnabled = a.getBoolean(7, true);
        // Default size is 13 dp in pixels, e.g. 39 px at density 3.
        indicatorSize = a.getDimension(1, metric.density * 13f);
        indicatorColor = a.getColor(2, Color.BLACK);
        indicatorType = a.getInt(14, 1);
        pullDownText = a.getString(8);
        refreshingText = a.getString(9);
        releaseToRefreshText = a.getString(10);
        pullUpText = a.getString(11);
        loadingText = a.getString(12);
        releaseToLoadText = a.getString(13);
        if (pullDownText == null || pullDownText.equals("")) {
            this.pullDownText = FOUND_IT_TEXT;
        }
        if (refreshingText == null || refreshingText.equals("")) {
            this.refreshingText = REFRESHING_TEXT;
        }
        if (releaseToRefreshText == null || releaseToRefreshText.equals("")) {
            this.releaseToRefreshText = RELEASE_REFRESH_TEXT;
        }
        if (pullUpText == null || pullUpText.equals("")) {
            this.pullUpText = PULL_UP_LOAD_TEXT;
        }
        if (loadingText == null || loadingText.equals("")) {
            this.loadingText = LOADING_IN_TEXT;
        }
        if (releaseToLoadText == null || releaseToLoadText.equals("")) {
            this.releaseToLoadText = RELEASE_IMMEDIATE_LOADING;
        }
        this.indicator = new RefreshIndicator(SwipeRefreshLayout.this, indicatorSize,
                indicatorColor, arrowResId, flipResId, doneResId, indicatorType);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any animate-back posted earlier, so a stale delayed callback cannot move the child
        // after reattaching.
        removeCallbacks(animateBackAndRefreshRunnable);
        removeCallbacks(animateBackRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the 500 ms animate-back posted by setRefreshing(false) or setLoadingMore(false)
        // and releases the indicator's bitmaps.
        removeCallbacks(animateBackRunnable);
        removeCallbacks(animateBackAndRefreshRunnable);
        indicator.recycleBitmaps();
    }

    /**
     * The same Animation instance serves every call, so it is reset before each start; it runs on
     * the child from position toward whatever targetTop is at that moment.
     */
    private void animateToPosition(int position, Animation.AnimationListener listener) {

        startOffset = position;
        animateToTargetAnim.reset();
        animateToTargetAnim.setDuration(animDuration);
        animateToTargetAnim.setAnimationListener(listener);
        animateToTargetAnim.setInterpolator(decelerateInterpolator);
        targetView.startAnimation(animateToTargetAnim);
    }

    /**
     * Sizes the indicator to the gap the child opens. For a pull up, the band starts at the
     * child's bottom plus its bottom padding and is |position| tall; otherwise it runs from 0 down
     * to position, e.g. 0..80 for a top of 80. The hint, the matching time stamp, the direction
     * and the text mode are passed along.
     */
    private void updatePullProgress(float position) {
        if (pullDirection == 1) {

            indicator.setBounds(0, targetView.getBottom() + targetView.getPaddingBottom(),
                    viewWidth, targetView.getBottom() + targetView.getPaddingBottom()
                            + Math.abs((int) position));
            indicator.update(currentText, loadTimeText, pullDirection, textMode);
        } else {

            indicator.setBounds(0, 0, viewWidth, (int) position);
            indicator.update(currentText, refreshTimeText, pullDirection, textMode);
        }
        indicator.setViewWidth(viewWidth);
    }

    /**
     * Acts only on a change. Starting sets both flags, lets ensureTarget move targetTop to the
     * held offset, animates there and stamps the refresh time. Stopping clears only
     * refreshRequested, resets targetTop, shows success and posts the animation back for 500 ms
     * later, whose listener then clears isRefreshing.
     */
    public void setRefreshing(boolean refreshing) {

        if (isRefreshing != refreshing) {
            refreshRequested = refreshing;
            if (refreshing) {
                isRefreshing = refreshing;
            }
            ensureTarget();
            if (refreshing) {
                indicator.startSpinning();
                // Runs synchronously here rather than being posted, so the animation toward the
                // held offset starts within this call.
                animateBackRunnable.run();
                refreshTimeText = dateFormat.format(new Date());
                indicator.setLoadingText(refreshingText);
            } else {
                targetTop = originalTop;
                indicator.showSuccess();
                postDelayed(animateBackRunnable, 500);
            }
        }
    }

    /**
     * Mirror of setRefreshing for the pull-up side; here ensureTarget sets targetTop above the
     * original top, and no time stamp is written.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (isLoadingMore != loadingMore) {
            loadRequested = loadingMore;
            if (loadingMore) {
                isLoadingMore = loadingMore;
            }
            ensureTarget();
            if (loadingMore) {

                animateBackRunnable.run();
                indicator.startSpinning();
                indicator.setLoadingText(loadingText);
            } else {
                targetTop = originalTop;
                indicator.showSuccess();
                postDelayed(animateBackRunnable, 500);
            }
        }
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Binds the single child lazily and records its padded start top as originalTop. The trigger
     * offset and the maximum pull distance are each computed once. targetTop is recomputed from
     * the request flags on every call.
     */
    private void ensureTarget() {
        if (targetView == null) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException("SwipeRefreshLayout can host only one direct child");
            }
            targetView = getChildAt(0);
            originalTop = targetTop = targetView.getTop() + getPaddingTop();
        }
        DisplayMetrics metric = getResources().getDisplayMetrics();
        if (refreshTriggerOffset == -1) {
            // Example: density 3 and a text height of 40 px give 3*5*4 + 40*2 = 140 px.
            refreshTriggerOffset = (int) ((metric.density * 5f) * 4 + DimensionUtils.getTextHeight(indicatorSize) * 2);
        }
        if (refreshRequested) {
            targetTop = refreshTriggerOffset + getPaddingTop();
        } else if (loadRequested) {
            // Negative, so a load holds the child above its start and opens the gap at the bottom.
            targetTop = -refreshTriggerOffset + getPaddingTop();
        } else {
            targetTop = originalTop;
        }
        if (maxPullDistance == -1 && getParent() != null && ((View) getParent()).getHeight() > 0) {
            // Example: a parent 1800 px tall at density 3 gives min(1080, 360) = 360 px.
            maxPullDistance = (int) Math.min((((View) getParent()).getHeight() * 0.60f),
                    metric.density * 120f);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Painted after super.draw, so the indicator lies on top of the child.
        this.indicator.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        viewWidth = width;

        if (getChildCount() != 0) {
            final View child = getChildAt(0);
            final int childLeft = getPaddingLeft();
            // Adding currentOffset keeps a dragged or held child in place across layout passes.
            final int childTop = getPaddingTop() + currentOffset;
            final int childWidth = width - getPaddingLeft() - getPaddingRight();
            final int childHeight = height - getPaddingTop() - getPaddingBottom();
            child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1 && !isInEditMode()) {
            throw new IllegalStateException("SwipeRefreshLayout can host only one direct child");
        }
        if (getChildCount() > 0) {
            // The child is always measured to exactly the padded size of this layout, whatever its
            // own layout params say.
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft()
                            - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop()
                            - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * True when the child can still scroll toward its start, meaning a downward drag belongs to
     * the child. Below API 14 it checks the list's first visible position and first child's top,
     * or scrollY for other views.
     */
    public boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < 14) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return targetView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(targetView, -1);
        }
    }

    /**
     * Mirror of canChildScrollUp for the end of the content, used to decide whether an upward drag
     * may become a pull up.
     */
    public boolean canChildScrollDown() {
        if (Build.VERSION.SDK_INT < 14) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                View child = absListView.getChildAt(absListView.getChildCount() - 1);
                if (child != null) {
                    boolean mIsBotton = (absListView.getLastVisiblePosition() == absListView
                            .getCount() - 1)
                            && (child.getBottom() >= absListView.getPaddingBottom());
                    return !mIsBotton;
                }
            } else {
                return (targetView.getHeight() - targetView.getScrollY()) > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(targetView, 1);
        }

        // Reached only below API 14 for an AbsListView that has no children.
        return false;
    }

    /**
     * Never intercepts while disabled, animating back, refreshing or loading. It returns
     * isPulling, so the child keeps receiving events until a move qualifies as a pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            float y;
            ensureTarget();
            final int action = MotionEventCompat.getActionMasked(ev);
            // isAnimatingBack is cleared only here and in onTouchEvent, so the first new touch
            // after an animation back starts re-enables pulling.
            if (isAnimatingBack && action == MotionEvent.ACTION_DOWN) {
                isAnimatingBack = false;
            }
            if (!isEnabled() || isAnimatingBack || isRefreshing() || isLoadingMore) {
                return false;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    initialDownY = ev.getY();
                    initialDownX = ev.getX();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isPulling = false;
                    // Scroll ability is captured once per gesture and not rechecked during moves.
                    canScrollUp = canChildScrollUp();
                    canScrollDown = canChildScrollDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == -1) {
                        Logger.error(TAG,
                                "Got ACTION_MOVE event but don't have an active pointer id.");
                        return false;
                    }
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    if (pointerIndex < 0) {
                        Logger.error(TAG,
                                "Got ACTION_MOVE event but have an invalid active pointer id.");
                        return false;
                    }

                    final float x = MotionEventCompat.getX(ev, pointerIndex);
                    y = MotionEventCompat.getY(ev, pointerIndex);
                    final float yDiff = y - initialDownY;
                    final float xDiffAbs = Math.abs(x - initialDownX);
                    final float yDiffAbs = Math.abs(y - initialDownY);
                    Logger.info("onInterceptTouchEvent", "up:" + canScrollUp + ";down:"
                            + canScrollDown + ";pull2load:" + pullToLoadEnabled + ";pull2refresh:"
                            + pullToRefreshEnabled);
                    // Pull down is tested first; pull up only when the child can scroll up but not
                    // down; if it can scroll both ways, the move is left to the child. A child
                    // that cannot scroll at all only ever gets pull down.
                    if (!canScrollUp) {

                        if (pullToRefreshEnabled) {
                            // Float division by zero does not throw: with no vertical move the
                            // angle is pi/2 or NaN, and the test fails. Example: dx 20, dy 60
                            // gives atan(0.333), about 0.32 rad, which passes a 0.51 threshold.
                            final double angle = Math.atan(xDiffAbs / yDiffAbs);
                            if (yDiff > touchSlop && angle < angleThreshold) {
                                pullDirection = 0;
                                isPulling = true;
                            }
                        }
                    } else if (!canScrollDown) {
                        if (pullToLoadEnabled) {
                            final double angle = Math.atan(xDiffAbs / yDiffAbs);
                            if ((-yDiff) > touchSlop && angle < angleThreshold) {
                                pullDirection = 1;
                                isPulling = true;
                            }
                        }
                    } else {
                        return false;
                    }
                    break;
                case MotionEventCompat.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isPulling = false;
                    activePointerId = -1;
                    break;
            }
            return isPulling;
        } catch (IllegalArgumentException e) {
            Logger.error("error", e.getMessage());
        }
        return false;
    }

    /**
     * Drives the drag: moves the child, updates the hint and indicator, and on release decides
     * whether to trigger. It returns true for every handled action except up and cancel, so it
     * keeps getting the stream.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            int action = MotionEventCompat.getActionMasked(ev);
            if (isAnimatingBack && action == MotionEvent.ACTION_DOWN) {
                isAnimatingBack = false;
            }
            if (!isEnabled() || isAnimatingBack || isRefreshing() || isLoadingMore) {
                return false;
            }
            float y;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    initialDownY = ev.getY();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isPulling = false;
                    canScrollUp = canChildScrollUp();
                    canScrollDown = canChildScrollDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    if (pointerIndex < 0) {
                        Logger.error(TAG,
                                "Got ACTION_MOVE event but have an invalid active pointer id.");
                        return false;
                    }
                    y = MotionEventCompat.getY(ev, pointerIndex);
                    float yDiff = y - initialDownY;
                    Logger.info("onTouchEvent", "up" + canScrollUp + ";down" + canScrollDown
                            + ";pull2load" + pullToLoadEnabled + ";pull2refresh"
                            + pullToRefreshEnabled);
                    // Unlike onInterceptTouchEvent, this path does not check the angle.
                    if (!canScrollUp) {

                        if (pullToRefreshEnabled && (yDiff) > touchSlop) {
                            pullDirection = 0;
                            isPulling = true;
                        }
                    } else if (!canScrollDown) {
                        if (pullToLoadEnabled && (-yDiff) > touchSlop) {
                            pullDirection = 1;
                            isPulling = true;
                        }
                    } else {
                        return false;
                    }
                    if (isPulling) {
                        if (pullDirection == 0) {
                            // Example: with maxPullDistance 360, a yDiff of 400 shows the release
                            // hint and sets textMode 1.
                            if (yDiff > maxPullDistance) {
                                textMode = 1;
                                currentText = releaseToRefreshText;
                            } else {
                                textMode = 0;
                                currentText = pullDownText;
                            }
                            // The time stamp is written on the first pull only and is kept
                            // afterwards, except where setRefreshing(true) rewrites it.
                            if (refreshTimeText.equals("")) {
                                refreshTimeText = dateFormat.format(new Date());
                            }
                            updatePullProgress(this.targetView.getTop());
                            // The cast happens before the shift, so the child moves half the
                            // finger distance, rounded toward negative infinity: 300 becomes 150
                            // and -301 becomes -151.
                            final int moveDistance = (int) yDiff >> 1;
                            // Sets the child top absolutely; negative values clamp to 0, so a pull
                            // down never moves the child above its start.
                            moveToOffset(moveDistance);
                        } else {
                            if (-yDiff > maxPullDistance) {
                                textMode = 1;
                                currentText = releaseToLoadText;
                            } else {
                                textMode = 0;
                                currentText = pullUpText;
                            }
                            if (loadTimeText.equals("")) {
                                loadTimeText = dateFormat.format(new Date());
                            }
                            updatePullProgress(this.targetView.getTop());

                            final int moveDistance = (int) yDiff >> 1;
                            // Pull up moves the child relatively through previousOffset, unlike
                            // the absolute positioning used for pull down.
                            updatePullOffset(moveDistance);
                        }
                    }
                    break;
                case MotionEventCompat.ACTION_POINTER_DOWN: {
                    // The newest finger becomes the tracked one.
                    final int index = MotionEventCompat.getActionIndex(ev);
                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                }

                case MotionEventCompat.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;

                case MotionEvent.ACTION_UP:
                    // For a pull down, release past maxPullDistance triggers a refresh; a shorter
                    // pull animates back. The pull-up branch below mirrors this with the negated
                    // distance.
                    if (pullDirection == 0) {
                        final int pointerIndex2 = MotionEventCompat.findPointerIndex(ev,
                                activePointerId);
                        if (pointerIndex2 < 0) {
                            Logger.error(TAG,
                                    "Got ACTION_MOVE event but have an invalid active pointer id.");
                            return false;
                        }
                        y = MotionEventCompat.getY(ev, pointerIndex2);
                        final float overScrollTop = y - initialDownY;
                        // A release that passes the slop and never saw a qualifying move still
                        // counts as a pull.
                        if (!isPulling && pullToRefreshEnabled && overScrollTop > touchSlop) {
                            isPulling = true;
                        }
                        if (isPulling) {
                            if (overScrollTop > maxPullDistance) {
                                triggerRefresh();
                            } else {
                                animateBackRunnable.run();
                            }
                        }
                    } else {
                        final int pointerIndex2 = MotionEventCompat.findPointerIndex(ev,
                                activePointerId);
                        if (pointerIndex2 < 0) {
                            Logger.error(TAG,
                                    "Got ACTION_MOVE event but have an invalid active pointer id.");
                            return false;
                        }
                        y = MotionEventCompat.getY(ev, pointerIndex2);
                        final float overScrollTop = y - initialDownY;
                        if (!isPulling && overScrollTop > touchSlop) {
                            isPulling = true;
                        }
                        if (isPulling) {
                            // Example: a finger 400 px above the down point against a maximum of
                            // 360 triggers loading more.
                            if (-overScrollTop > maxPullDistance) {
                                triggerLoadMore();
                            } else {
                                animateBackRunnable.run();
                            }
                        }
                    }
                    // Clears the gesture state so the next ACTION_DOWN starts fresh.
                    isPulling = false;
                    activePointerId = -1;
                    return false;

                case MotionEvent.ACTION_CANCEL:
                    isPulling = false;
                    activePointerId = -1;
                    return false;
            }

            return true;
        } catch (IllegalArgumentException e) {
            Logger.error("error", e.getMessage());
        }
        return false;
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * After each animation back, parks currentOffset at the held offset if a request is still
     * active, otherwise at 0, so onLayout keeps the child there. It clears each busy flag only for
     * a request that has ended.
     */
    private final Animation.AnimationListener resetListener = new EmptyAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (refreshRequested) {
                currentOffset = refreshTriggerOffset;
            } else if (loadRequested) {
                currentOffset = -refreshTriggerOffset;
            } else {
                currentOffset = 0;
            }
            previousOffset = 0;
            if (!refreshRequested) {
                isRefreshing = false;
            }
            if (!loadRequested) {
                isLoadingMore = false;
            }
        }
    };
    private final Animation.AnimationListener emptyListener = new EmptyAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };
    /**
     * Animates the child from its current padded top toward targetTop. The same runnable both
     * moves to the held position and retracts, depending on what ensureTarget or setRefreshing
     * last stored in targetTop.
     */
    private final Runnable animateBackRunnable = new Runnable() {
        @Override
        public void run() {
            isAnimatingBack = true;

            animateToPosition(currentOffset + getPaddingTop(), resetListener);
        }
    };
    /**
     * Runs scrollAnimation on this layout, which refreshes the indicator every frame, alongside
     * the child's move back.
     */
    private final Runnable animateBackAndRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            isAnimatingBack = true;
            if (indicator != null) {

                scrollAnimation.setDuration(animDuration);
                scrollAnimation.setAnimationListener(emptyListener);
                scrollAnimation.reset();
                scrollAnimation.setInterpolator(decelerateInterpolator);
                startAnimation(scrollAnimation);
            }

            animateToPosition(currentOffset + getPaddingTop(), resetListener);
        }
    };
    /**
     * Only recomputes the indicator bounds from the child's current top on each frame; it moves
     * nothing itself.
     */
    private Animation scrollAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {

            updatePullProgress(targetView.getTop());
        }
    };

    /**
     * Busy state is set before the listener runs; touches stay blocked until setRefreshing(false)
     * is called and the animation back ends.
     */
    private void triggerRefresh() {
        removeCallbacks(animateBackAndRefreshRunnable);
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void triggerLoadMore() {
        setLoadingMore(true);
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    /**
     * Positive values clamp to 0. The first move shifts by the full value, later ones by the
     * change: -40 then -70 shift the child by -40, then -30.
     */
    private void updatePullOffset(int offsetY) {
        if (offsetY > 0) {
            offsetY = 0;
        }
        int offset = offsetY;
        if (previousOffset != 0) {
            offset = (offsetY - previousOffset);
        }
        previousOffset = offsetY;
        offsetTargetView(offset);
    }

    /**
     * Example: an offset of 150 with the child top at 120 shifts the child by 30.
     */
    private void moveToOffset(int offsetY) {
        int y = offsetY < 0 ? 0 : offsetY;
        int offset = y - targetView.getTop();
        offsetTargetView(offset);
    }

    /**
     * Every drag and animation step goes through here, so currentOffset always matches the child's
     * real top after a shift.
     */
    final void offsetTargetView(int offset) {
        targetView.offsetTopAndBottom(offset);
        currentOffset = targetView.getTop();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        // When the tracked finger lifts, tracking passes to pointer index 0, or to index 1 if the
        // lifted finger was index 0.
        if (pointerId == activePointerId) {

            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * Read on every move, so pulling in either direction can be switched on or off at run time;
     * both start from XML attributes, defaulting to true.
     */
    public boolean pullToRefreshEnabled;
    public boolean pullToLoadEnabled;
    private float indicatorSize;
    private int indicatorColor;
    private int indicatorType;
    private String pullDownText;
    private String refreshingText;
    private String releaseToRefreshText;
    private String pullUpText;
    private String loadingText;
    private String releaseToLoadText;
    /**
     * Called right after setRefreshing(true) when a pull down is released past maxPullDistance.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * No-op base, so the listeners above override only onAnimationEnd.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }
}
