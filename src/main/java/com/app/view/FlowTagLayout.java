/*
 * Lays out tag views from a BaseAdapter in left-to-right rows that wrap at the layout's width, and
 * tracks which tags are selected. setAdapter only registers an observer; the tags are built when
 * the adapter reports a change, so callers must call notifyDataSetChanged after setting it.
 * setupItems adds one child per adapter item in order, so a child index always equals its adapter
 * position and its key in selectedItems. Each tag's click handler then acts according to
 * selectMode and reports through the click, select or change listeners.
 */
package com.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.app.bean.CarFilterBean;
import com.app.bean.FilterBean;
import com.app.bean.ScreenConditionSourceBean;
import com.app.callback.CompleteCallback;
import com.app.callback.TagClickListener;
import com.app.callback.TagsSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlowTagLayout extends ViewGroup {
	private static final String TAG = FlowTagLayout.class.getSimpleName();
	/**
	 * 0：单击回调 1：单选 2：多选 3：不接受任何事件
	 */
	private int selectMode = 0;
	private boolean touchEnabled = true;

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}
	/**
	 * Keyed by adapter position, which equals the child index; true means that tag is selected.
	 */
	public SparseBooleanArray selectedItems = new SparseBooleanArray();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When touch is disabled this returns false without dispatching, so neither this layout
		// nor any tag receives the event.
		return touchEnabled ? super.dispatchTouchEvent(ev) : touchEnabled;
	}

	TagClickListener tagClickListener;
	TagsSelectListener selectListener;
	private  CompleteCallback changeListener;
	BaseAdapter adapter;
	AdapterObserver adapterObserver;
	/**
	 * Both ConditionItem types are stored here, so each must be a FilterBean with an isSelect
	 * flag.
	 */
	private FilterBean selectedFilter;

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childrenWidthSize = 0;
		int childrenHeightSize = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		View child;
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			childWidth += childParams.leftMargin + childParams.rightMargin;
			childHeight += childParams.topMargin + childParams.bottomMargin;
			if (lineWidth + childWidth > measureWidth) {
				childrenWidthSize = Math.max(lineWidth, childWidth);
				lineWidth = childWidth;
				childrenHeightSize += childHeight;
				lineHeight = childHeight;
			}else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			
			if (i == cCount - 1) {
				childrenWidthSize = Math.max(lineWidth, childrenWidthSize);
				childrenHeightSize += lineHeight;
			}
			
			// Set inside the loop, so with no children the size from super.onMeasure stands.
			setMeasuredDimension(measureWidthMode == MeasureSpec.EXACTLY ? measureWidth : childrenWidthSize,
					measureHeightMode == MeasureSpec.EXACTLY ? measureHeight : childrenHeightSize);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int layoutWidth = getWidth();
		int cl = 0, ct = 0, cr = 0, cb = 0;
		View child;
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();

			if (cl + childParams.leftMargin + childWidth + childParams.rightMargin > layoutWidth) {
				cl = 0;
				ct = ct + childParams.topMargin + childHeight + childParams.bottomMargin;
			}
			cr = cl + childParams.leftMargin + childWidth;
			cb = ct + childParams.topMargin + childHeight;
			child.layout(cl + childParams.leftMargin, ct + childParams.topMargin, cr, cb);
			cl = cr + childParams.rightMargin;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	public ListAdapter getAdapter(){
		return adapter;
	}

	/**
	 * Rebuilds every tag from scratch, asking the adapter for a fresh view each time with no
	 * recycled view. Each position is first reset to unselected, then selected again if its
	 * ConditionItem has isSelect set.
	 */
	private void setupItems() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			selectedItems.put(i, false);
			final View tagView = adapter.getView(i, null, this);
			if(adapter.getItem(i) instanceof ScreenConditionSourceBean.ConditionItem){
				selectedFilter = (ScreenConditionSourceBean.ConditionItem) adapter.getItem(i);
				if(selectedFilter.isSelect){
					selectedItems.put(i, true);
    				tagView.setSelected(true);
				}
			}
			if(adapter.getItem(i) instanceof CarFilterBean.ConditionItem){
				selectedFilter = (CarFilterBean.ConditionItem) adapter.getItem(i);
				if(selectedFilter.isSelect){
					selectedItems.put(i, true);
					tagView.setSelected(true);
				}
			}
			this.addView(tagView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
                                        // Mode 3 ignores clicks. Mode 0, the default, only reports
                                        // the click and never changes the selection.
                                        if(!(selectMode==3)){
						if (selectMode == 0) {
							if (tagClickListener != null) {
								tagClickListener.onTagClick(FlowTagLayout.this, tagView, position);
							}
						} else if (selectMode == 1) { //单选
							if (position == 0 && selectedItems.get(position)) {
								return; // 单选拒绝取消操作，除非点击另外一个
							}
							// In single-select mode, clicking the selected tag does nothing, so
							// one tag stays selected once any is chosen.
							if (selectedItems.get(position)) {
								return;
							} else {
								  //把所有设置为未选中，然后设置选中单个就是单选
								for (int k = 0; k < adapter.getCount(); k++) {
									selectedItems.put(k, false);
									getChildAt(k).setSelected(false);
								}
								selectedItems.put(position, true);
								tagView.setSelected(true);
								// Only single-select mode calls the change callback, and it calls
								// it before the select listener.
								if(changeListener != null){
									changeListener.onComplete();
								}
								if (selectListener != null) {
									selectListener.onTagsSelected(FlowTagLayout.this,
											Arrays.asList(new Integer[] { position }));
								}
							}
						} else if (selectMode == 2) { //多选
							// In multi-select mode, position 0 acts as an exclusive choice:
							// selecting it clears every other tag, and clicking it again while
							// selected does nothing.
							if (position == 0) { // 选择了第一项，其他的取消选中，拒绝取消
								if (selectedItems.get(position)) {
								} else {
									for (int k = 0; k < adapter.getCount(); k++) {
										if (k == 0) {
											selectedItems.put(0, true);
											tagView.setSelected(true);
										} else {
											if (selectedItems.get(k)) {
												selectedItems.put(k, false);
												getChildAt(k).setSelected(false);
											}
										}
									}
									if (selectListener != null) {
										selectListener
												.onTagsSelected(FlowTagLayout.this, Arrays.asList(new Integer[] { position }));
									}
								}
							} else {
								// Other tags toggle. Selecting one clears tag 0, but deselecting
								// the last one does not reselect tag 0, so the reported list can
								// be empty.
								if (selectedItems.get(position)) {
									selectedItems.put(position, false);
									tagView.setSelected(false);
								} else {
									if (selectedItems.get(0)) {
										selectedItems.put(0, false);
										getChildAt(0).setSelected(false);
									}
									selectedItems.put(position, true);
									tagView.setSelected(true);
								}
								if (selectListener != null) {
									// Reports every selected position in ascending order, for
									// example [2, 5].
									List<Integer> sl = new ArrayList<Integer>();
									for (int k = 0; k < adapter.getCount(); k++) {
										if (selectedItems.get(k)) {
											sl.add(k);
										}
									}
									selectListener.onTagsSelected(FlowTagLayout.this, sl);
								}
							}
						}
					}	
				}

			});

		}
	}

	public void setOnTagSelectListener(TagsSelectListener listener) {
		this.selectListener = listener;
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregisters from the old adapter before switching, so the old adapter's later changes no
		// longer rebuild this layout.
		if (this.adapter != null && adapterObserver != null) {
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		removeAllViews();
		this.adapter = adapter;
		if (this.adapter != null) {
			adapterObserver = new AdapterObserver();
			this.adapter.registerDataSetObserver(adapterObserver);
		}
	}

	public void setSelectMode(int selMode) {
		this.selectMode = selMode;
	}
	public void setOnChangeListener(CompleteCallback onChangeListener){
		this.changeListener = onChangeListener;
	}

	class AdapterObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			// Any notifyDataSetChanged on the adapter rebuilds all tags and resets the selection
			// from the items' isSelect flags.
			setupItems();
		}
		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	}

}
