/*
 * Flow layout of selectable filter tags. It wraps children left to right into rows, builds one tag
 * view per adapter item each time the adapter reports a change, and keeps each position's flag in
 * selectedStates next to the view's selected state. The selection mode decides what a click does:
 * 0 reports it to tagClickListener, 1 selects only the clicked tag, 2 toggles it, and 3 ignores
 * it. Condition items whose isSelect is set start selected. Child index i must match adapter
 * position i, since clicks and clearSelection reach views through getChildAt.
 */
package com.norsalor.manage.car.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.bean.CarFilterBean;
import com.app.bean.FilterBean;
import com.app.bean.ScreenConditionSourceBean;
import com.app.callback.CompleteCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选标签布局
 */
public class ScreenTagLayout extends ViewGroup {

    private static final String TAG = ScreenTagLayout.class.getSimpleName();
    private boolean touchEnabled = true;
    /**
     * Starts at 0, so a new layout only reports plain clicks; values other than 0 to 3 match no
     * branch, and clicks then do nothing.
     */
    private int selectionMode = 0;
    OnTagClickListener tagClickListener;
    OnSelectionChangedListener selectionListener;
    BaseAdapter adapter;
    AdapterDataObserver adapterObserver;
    /**
     * Selected flag per adapter position; SparseBooleanArray returns false for positions never
     * stored.
     */
    public SparseBooleanArray selectedStates = new SparseBooleanArray();
    /**
     * Scratch slot for refreshTags. Both condition item types are assigned to it, so both must be
     * FilterBean subtypes exposing isSelect.
     */
    private FilterBean filter;
    private CompleteCallback filterCallback;

    public ScreenTagLayout(Context context) {
        super(context);
    }

    public ScreenTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled this returns false, so no tag receives the event; touchEnabled
        // starts true.
        return touchEnabled ? super.dispatchTouchEvent(ev) : touchEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here stands only when there are no children, because the loop below sets
        // the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        // Example with widthSize 300 and three children each 120 wide and 40 high, margins
        // included: the third would make the row 360, so it wraps. Height becomes 40, the
        // last-child step adds its row, and the result is 240 by 80 unless a spec is EXACTLY.
        final int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // These casts need MarginLayoutParams on every child, which generateLayoutParams and
            // refreshTags supply.
            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
            cWidth = cWidth + cParams.leftMargin + cParams.rightMargin;
            cHeight = cHeight + cParams.topMargin + cParams.bottomMargin;
            // A child wraps when its margin-inclusive width would push the current row past
            // widthSize; the finished row's height is added before the new row starts.
            if (lineWidth + cWidth > widthSize) {
                width = Math.max(lineWidth, cWidth);
                lineWidth = cWidth;
                height += lineHeight;
                lineHeight = cHeight;
            } else {
                lineWidth += cWidth;
                lineHeight = Math.max(lineHeight, cHeight);
            }
            // The last child must close its row here, since no later wrap would add that row's
            // height.
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                    heightMode == MeasureSpec.EXACTLY ? heightSize : height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrapping as onMeasure, but against the laid-out width, and skips GONE
        // children. Each row's height is its tallest child plus that child's top and bottom
        // margins.
        int width = getWidth();
        int actualWidth = 0;
        int actualHeight = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
            if (actualWidth + cParams.leftMargin + cWidth + cParams.rightMargin > width) {
                actualWidth = 0;
                actualHeight += lineHeight;
                lineHeight = 0;

            }
            // The child is placed inside its left and top margins; the right margin only advances
            // actualWidth for the next child.
            child.layout(actualWidth + cParams.leftMargin, actualHeight + cParams.topMargin,
                    actualWidth + cParams.leftMargin + cWidth,
                    actualHeight + cParams.topMargin + cHeight);
            actualWidth += cParams.leftMargin + cWidth + cParams.rightMargin;
            lineHeight = Math.max(lineHeight, cParams.topMargin + cHeight + cParams.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, so the casts in onMeasure and
        // onLayout hold.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Rebuilds every tag view in position order. Each flag is reset to false before isSelect is
     * reapplied, so a selection made by clicking survives a rebuild only if the item's isSelect
     * reflects it.
     */
    private void refreshTags() {

        removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {

            final int position = i;

            selectedStates.put(position, false);

            // convertView is passed as null, so the adapter creates a fresh view for every tag.
            final View tagView = adapter.getView(position, null, this);
            if(adapter.getItem(position) instanceof ScreenConditionSourceBean.ConditionItem){
                filter = (ScreenConditionSourceBean.ConditionItem) adapter.getItem(position);
                if(filter.isSelect){
                    selectedStates.put(position, true);
                    tagView.setSelected(true);
                }
            }
            if(adapter.getItem(position) instanceof CarFilterBean.ConditionItem){
                filter = (CarFilterBean.ConditionItem) adapter.getItem(position);
                if(filter.isSelect){
                    selectedStates.put(position, true);
                    tagView.setSelected(true);
                }
            }
            // Tags get wrap-content MarginLayoutParams with zero margins and are added in order,
            // keeping child index equal to adapter position.
            addView(tagView, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));

            // The listener captures this position and tagView, so it stays tied to this tag until
            // the next rebuild.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mode 3: clicks are ignored
                    if (selectionMode == 3) {
                        return;
                    }

                    // mode 0: plain click callback
                    if (selectionMode == 0) {
                        if (tagClickListener != null)
                            tagClickListener.onItemClick(ScreenTagLayout.this, tagView, position);
                    }
                    // mode 1: single selection
                    else if (selectionMode == 1) {
                        // The condition reduces to the clicked tag already being selected. Nothing
                        // changes then and no callback fires, so single mode never deselects.
                        if ((position == 0 && selectedStates.get(position)) || selectedStates.get(position)) {
                            return;
                        }
                        // Clears every tag before selecting the clicked one; getChildAt(i) needs a
                        // child for each adapter position.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            selectedStates.put(i, false);
                            getChildAt(i).setSelected(false);
                        }

                        selectedStates.put(position, true);
                        tagView.setSelected(true);
                        // filterCallback runs before selectionListener, and both see the new
                        // state; clicking position 2 while 0 is selected reports [2].
                        if(filterCallback != null){
                            filterCallback.onComplete();
                        }
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(ScreenTagLayout.this, Arrays.asList(position));
                        }

                    }
                    // mode 2: multiple selection
                    else if (selectionMode == 2) {
                        // Multiple mode flips only the clicked tag and leaves the others as they
                        // are.
                        if (selectedStates.get(position)) {
                            selectedStates.put(position, false);
                            tagView.setSelected(false);
                        }
                        else {
                            selectedStates.put(position, true);
                            tagView.setSelected(true);
                        }

                        if (selectionListener != null) {
                            // Collects every selected position in ascending order, so selecting 3
                            // and then 0 reports [0, 3].
                            List<Integer> selectedPositions = new ArrayList<Integer>();
                            for (int i = 0; i < adapter.getCount(); i++) {
                                if (selectedStates.get(i)) {
                                    selectedPositions.add(i);
                                }
                            }
                            selectionListener.onSelectionChanged(ScreenTagLayout.this, selectedPositions);
                        }
                    }


                }
            });

        }

    }

    /**
     * Deselects all tags only when b is true and an adapter is set; no listener or callback is
     * told of the change.
     */
    public void clearSelection(boolean b) {
        if (!b || adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            if (selectedStates.get(i)) {
                selectedStates.put(i, false);
                getChildAt(i).setSelected(false);
            }
        }

    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detaches the old observer so the previous adapter no longer triggers rebuilds in this
        // layout.
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        removeAllViews();
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        // No tags are built here; they appear once the adapter calls notifyDataSetChanged, which
        // reaches refreshTags through this observer.
        adapterObserver = new AdapterDataObserver();
        this.adapter.registerDataSetObserver(adapterObserver);
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setFilterCallback(CompleteCallback filterCallback){
        this.filterCallback = filterCallback;
    }
    public interface OnTagClickListener {
        void onItemClick(ScreenTagLayout sender, View v, int position);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ScreenTagLayout sender, List<Integer> selectedPositions);
    }

    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // Every data change rebuilds all tags and resets their selection from the items.
            refreshTags();
        }

        @Override
        public void onInvalidated() {
            // Invalidation leaves the current tags and selection in place.
            super.onInvalidated();
        }
    }
}
