package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ucs.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical layout around one list/scroll view: pulling the content down past its top shows a header
 * and calls {@link OnHeaderRefreshListener}, pulling it up past its bottom shows a footer and calls
 * {@link OnFooterRefreshListener}. The refresh state lasts until onHeaderRefreshComplete() /
 * onFooterRefreshComplete(). The header sits above the content with a negative top margin; moving
 * that margin shows the header (margin up to 0) or the footer (margin down to -2 * height).
 */
public class PullToRefreshView extends LinearLayout {

    /** Called when the user pulls the content down and lets go (refresh). */
    public interface OnHeaderRefreshListener {
        default void onHeaderRefresh(PullToRefreshView view) {
            onRefresh(view);
        }

        default void onRefresh(PullToRefreshView view) {
            onPullDownRefresh(view);
        }

        default void onPullDownRefresh(PullToRefreshView view) {
        }
    }

    /** Called when the user pulls the content up at its end and lets go (load more). */
    public interface OnFooterRefreshListener {
        default void onFooterRefresh(PullToRefreshView view) {
            onLoadMore(view);
        }

        default void onLoadMore(PullToRefreshView view) {
            onPullUpLoadMore(view);
        }

        default void onPullUpLoadMore(PullToRefreshView view) {
        }
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_HEADER_REFRESHING = 3;
    private static final int STATE_FOOTER_REFRESHING = 4;

    private TextView headerView;
    private TextView footerView;
    private int indicatorHeight;
    private int touchSlop;
    private float downY;
    private int state = STATE_IDLE;

    private boolean headerEnabled = true;
    private boolean footerEnabled = true;
    private boolean lastUpdateTimeVisible;
    private String lastUpdateTime;

    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        headerView = createIndicator();
        footerView = createIndicator();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
        lp.topMargin = -indicatorHeight;
        addView(headerView, 0, lp);
    }

    private TextView createIndicator() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xff666666);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addFooter();
    }

    private void addFooter() {
        if (footerView.getParent() == null) {
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        }
    }

    /** The list/scroll view that this layout wraps. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean isContentAtTop() {
        View content = getContentView();
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        View content = getContentView();
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_IDLE) {
                    return false;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && headerEnabled && isContentAtTop()) {
                    state = STATE_PULL_DOWN;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && footerEnabled && isContentAtBottom()) {
                    state = STATE_PULL_UP;
                    downY = ev.getY();
                    return true;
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
                downY = ev.getY();
                return state == STATE_IDLE && (headerEnabled || footerEnabled);
            case MotionEvent.ACTION_MOVE: {
                int offset = (int) ((ev.getY() - downY) / 2);
                if (state == STATE_IDLE) {
                    if (offset > 0 && headerEnabled && isContentAtTop()) {
                        state = STATE_PULL_DOWN;
                    } else if (offset < 0 && footerEnabled && isContentAtBottom()) {
                        state = STATE_PULL_UP;
                    }
                }
                if (state == STATE_PULL_DOWN) {
                    int pulled = Math.max(0, offset);
                    setHeaderTopMargin(-indicatorHeight + pulled);
                    setHeaderText(pulled >= indicatorHeight ? R.string.release_immediate_refresh
                            : R.string.pull_down_refresh);
                } else if (state == STATE_PULL_UP) {
                    int pulled = Math.max(0, -offset);
                    setHeaderTopMargin(-indicatorHeight - pulled);
                    footerView.setText(pulled >= indicatorHeight ? R.string.release_immediate_loading
                            : R.string.pull_up_load_more);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int margin = getHeaderTopMargin();
                if (state == STATE_PULL_DOWN) {
                    if (margin >= 0) {
                        headerRefreshing();
                    } else {
                        reset();
                    }
                } else if (state == STATE_PULL_UP) {
                    if (margin <= -2 * indicatorHeight) {
                        footerRefreshing();
                    } else {
                        reset();
                    }
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void headerRefreshing() {
        state = STATE_HEADER_REFRESHING;
        setHeaderTopMargin(0);
        setHeaderText(R.string.refreshing);
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        state = STATE_FOOTER_REFRESHING;
        setHeaderTopMargin(-2 * indicatorHeight);
        footerView.setText(R.string.loading_in);
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    private void reset() {
        state = STATE_IDLE;
        setHeaderTopMargin(-indicatorHeight);
    }

    private void setHeaderText(int resId) {
        String text = getContext().getString(resId);
        if (lastUpdateTimeVisible && lastUpdateTime != null) {
            text = text + "\n" + lastUpdateTime;
        }
        headerView.setText(text);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
    }

    /** Ends the pull-down refresh state. */
    public void onHeaderRefreshComplete() {
        if (state == STATE_HEADER_REFRESHING) {
            lastUpdateTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        }
        if (state == STATE_HEADER_REFRESHING || state == STATE_IDLE) {
            reset();
        }
    }

    /** Ends the pull-up load-more state. */
    public void onFooterRefreshComplete() {
        if (state == STATE_FOOTER_REFRESHING || state == STATE_IDLE) {
            reset();
        }
    }

    public void completeHeaderRefresh() {
        onHeaderRefreshComplete();
    }

    public void completeFooterRefresh() {
        onFooterRefreshComplete();
    }

    /** Ends whichever refresh state is on. */
    public void onRefreshComplete() {
        if (state == STATE_HEADER_REFRESHING) {
            onHeaderRefreshComplete();
        } else {
            onFooterRefreshComplete();
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    /** Shows the time of the last completed refresh under the header text. */
    public void setLastUpdateTimeVisible(boolean visible) {
        lastUpdateTimeVisible = visible;
    }

    /** Whether pulling down refreshes. */
    public void setHeaderRefreshEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    /** Whether pulling up loads more. */
    public void setFooterRefreshEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public void setHeaderRefreshEnable(boolean enabled) {
        setHeaderRefreshEnabled(enabled);
    }

    public void setHeaderEnabled(boolean enabled) {
        setHeaderRefreshEnabled(enabled);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setHeaderRefreshEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        setHeaderRefreshEnabled(enabled);
    }

    public void setPullDownEnabled(boolean enabled) {
        setHeaderRefreshEnabled(enabled);
    }

    public void setFooterRefreshEnable(boolean enabled) {
        setFooterRefreshEnabled(enabled);
    }

    public void setFooterEnabled(boolean enabled) {
        setFooterRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setFooterRefreshEnabled(enabled);
    }

    public void setPullLoadMoreEnabled(boolean enabled) {
        setFooterRefreshEnabled(enabled);
    }

    public void setPullUpEnabled(boolean enabled) {
        setFooterRefreshEnabled(enabled);
    }

    public void setHasMoreData(boolean hasMore) {
        setFooterRefreshEnabled(hasMore);
    }

    public void setHasMore(boolean hasMore) {
        setFooterRefreshEnabled(hasMore);
    }
}
