package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the design library's CoordinatorLayout: a FrameLayout that puts every child without
 * a vertical layout_gravity below its AppBarLayout child (what the scrolling-view behaviour does
 * while the bar is expanded); children with a vertical gravity (e.g. a bottom button) stay where
 * FrameLayout puts them.
 */
public class CoordinatorLayout extends FrameLayout {
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }
    }

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View bar = appBar();
        if (bar == null) {
            return;
        }
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - barHeight(bar);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (belowBar(child)) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY),
                                lp.topMargin + lp.bottomMargin, lp.height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bar = appBar();
        if (bar == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (belowBar(child)) {
                int childTop = getPaddingTop() + barHeight(bar) + ((LayoutParams) child.getLayoutParams()).topMargin;
                child.layout(child.getLeft(), childTop, child.getRight(), childTop + child.getMeasuredHeight());
            }
        }
    }

    private View appBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout && getChildAt(i).getVisibility() != GONE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int barHeight(View bar) {
        LayoutParams lp = (LayoutParams) bar.getLayoutParams();
        return lp.topMargin + bar.getMeasuredHeight() + lp.bottomMargin;
    }

    private boolean belowBar(View child) {
        // Unlike the library's CoordinatorLayout, which moves a child below the bar only when it
        // carries the scrolling-view behaviour, this stub reads no behaviour, anchor or inset and
        // chooses by gravity alone, so a child without a vertical gravity is moved even with no
        // behaviour.
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return !(child instanceof AppBarLayout) && child.getVisibility() != GONE
                && (gravity == LayoutParams.UNSPECIFIED_GRAVITY || (gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof FrameLayout.LayoutParams) {
            return new LayoutParams((FrameLayout.LayoutParams) p);
        }
        return p instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) p) : new LayoutParams(p);
    }
}
