package com.app.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyListHeadersListView: besides the rows it gives each row's section id and the
 * header view of a section.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header view of the section of the row at position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows with the same id belong to one section and share one header. */
    long getHeaderId(int position);
}
