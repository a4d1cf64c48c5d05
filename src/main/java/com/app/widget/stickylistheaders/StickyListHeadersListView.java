/*
 * Puts a ListView and, over it in the same FrameLayout, one pinned header view. WrapperAdapter
 * wraps each adapter row in a RowView and inserts the section header above rows that start a
 * section. The scroll listener calls updateStickyHeader with the first visible position, which
 * finds the section start and asks the adapter for a header only when the section id changes. The
 * pinned header is shown unless the section's own inline header is fully in view. stickyHeader,
 * stickyHeaderId and stickyPosition are reset together by removeStickyHeader whenever the adapter
 * or its data change.
 */
package com.app.widget.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped into sections (StickyListHeadersAdapter.getHeaderId). The first row
 * of each section shows the section header above it, and the header of the topmost visible section
 * stays pinned at the top of the list while its rows scroll.
 */
public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    /**
     * Added first, so the pinned header, added later, is drawn over it.
     */
    private final ListView list;
    private StickyListHeadersAdapter adapter;
    private WrapperAdapter wrapperAdapter;
    private OnHeaderClickListener headerClickListener;
    private View stickyHeader;
    /**
     * Position of the first row of the pinned section, reported on header clicks; -1 when nothing
     * is pinned.
     */
    private int stickyPosition = -1;
    /**
     * Section id of the pinned header, or null when none is pinned, which forces the next update
     * to fetch a header.
     */
    private Long stickyHeaderId;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setCacheColorHint(0);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader(firstVisibleItem);
            }
        });
    }

    /**
     * A null adapter empties the list and removes the pinned header.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        list.setAdapter(wrapperAdapter);
        removeStickyHeader();
        updateStickyHeader(list.getFirstVisiblePosition());
    }

    public StickyListHeadersAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    /** Scrolls the list so that the row at position is at the top. */
    public void setSelection(int position) {
        list.setSelection(position);
    }

    /**
     * Compares only with the previous row, so a section is a run of equal ids: ids 1, 1, 2, 1 form
     * three sections.
     */
    private boolean isSectionStart(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private void removeStickyHeader() {
        if (stickyHeader != null) {
            removeView(stickyHeader);
        }
        stickyHeader = null;
        stickyHeaderId = null;
        stickyPosition = -1;
    }

    /**
     * Runs on every scroll callback, as well as when the adapter is set.
     */
    private void updateStickyHeader(int firstVisible) {
        // With no data, or a position outside the data, no header is pinned.
        if (adapter == null || adapter.getCount() == 0 || firstVisible < 0 || firstVisible >= adapter.getCount()) {
            removeStickyHeader();
            return;
        }
        long headerId = adapter.getHeaderId(firstVisible);
        int sectionStart = firstVisible;
        // Walks back to the first row of the run: for ids 1, 1, 2, 2, 2 and firstVisible 4 the
        // start is 2. The cost grows with the number of rows above firstVisible in the same
        // section.
        while (sectionStart > 0 && adapter.getHeaderId(sectionStart - 1) == headerId) {
            sectionStart--;
        }
        // The Long is unboxed for the comparison, so equal ids compare by value and no new header
        // is fetched within one section.
        if (stickyHeaderId == null || stickyHeaderId != headerId) {
            View old = stickyHeader;
            // The current pinned view is offered as convertView; when the adapter returns it
            // unchanged, nothing is removed or re-added.
            View header = adapter.getHeaderView(sectionStart, old, this);
            if (header != old) {
                if (old != null) {
                    removeView(old);
                }
                // A view can have only one parent, so a header still inside another view is
                // detached before being added here.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerClickListener != null && stickyHeaderId != null) {
                            // Reads stickyPosition and stickyHeaderId at click time, so the click
                            // reports the section pinned now.
                            headerClickListener.onHeaderClick(StickyListHeadersListView.this, v,
                                    stickyPosition, stickyHeaderId, true);
                        }
                    }
                });
            }
            stickyHeader = header;
            stickyHeaderId = headerId;
        }
        stickyPosition = sectionStart;
        // the header of the row at the top is pinned, so the row's own header is hidden under it
        View first = list.getChildAt(0);
        // If the first visible row starts a section and its top is at 0, its inline header shows
        // fully and the pinned copy is made INVISIBLE; once that row's top is -5, the pinned copy
        // shows.
        stickyHeader.setVisibility(first != null && first.getTop() >= 0 && isSectionStart(firstVisible)
                ? INVISIBLE : VISIBLE);
    }

    /** A row: the section header (shown on a section's first row) above the adapter's row. */
    private static class RowView extends LinearLayout {
        /**
         * Views currently held by the row, passed back to the adapter as convertView when the row
         * is reused.
         */
        View header;
        View item;

        RowView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            // Any data change drops the pinned header, since section ids may have changed, and
            // then forwards the change to the ListView.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    removeStickyHeader();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    removeStickyHeader();
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Forwarding the delegate's view types makes the list reuse a RowView only for rows of
            // the same type, so row.item suits the delegate as a convertView.
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the wrapper row when the list passes one back.
            RowView row = convertView instanceof RowView ? (RowView) convertView : new RowView(getContext());
            View item = delegate.getView(position, row.item, row);
            // A different view replaces the previous item, after being detached from any old
            // parent.
            if (item != row.item) {
                if (row.item != null) {
                    row.removeView(row.item);
                }
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                row.addView(item);
                row.item = item;
            }
            if (isSectionStart(position)) {
                View header = delegate.getHeaderView(position, row.header, row);
                if (header != row.header) {
                    if (row.header != null) {
                        row.removeView(row.header);
                    }
                    if (header.getParent() instanceof ViewGroup) {
                        ((ViewGroup) header.getParent()).removeView(header);
                    }
                    // Index 0 puts the header above the item.
                    row.addView(header, 0);
                    row.header = header;
                }
                header.setVisibility(VISIBLE);
                final long headerId = delegate.getHeaderId(position);
                // The listener reports this row's position and header id, with currentlySticky
                // false.
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerClickListener != null) {
                            headerClickListener.onHeaderClick(StickyListHeadersListView.this, v, position,
                                    headerId, false);
                        }
                    }
                });
            } else if (row.header != null) {
                // A hidden header stays in the row as GONE, taking no space, so it can be reused
                // when the row next starts a section.
                row.header.setVisibility(GONE);
            }
            return row;
        }
    }
}
