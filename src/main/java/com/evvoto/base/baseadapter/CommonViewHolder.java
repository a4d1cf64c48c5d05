/*
 * Ties a row view to its holder through the view's tag, so SimpleListAdapter can reuse a recycled
 * row's holder instead of inflating the layout and searching the views again. get() returns the
 * tagged holder or inflates a new row. The set methods find views through the id cache, skip ids
 * that are not found and return the holder for chaining.
 */
package com.evvoto.base.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of one list row: keeps the row view (tagged with this holder) and caches the child views
 * looked up by id.
 */
public class CommonViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public CommonViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag is how get() recognises the row later; a row whose tag is replaced elsewhere is
        // inflated anew.
        convertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates the layout into a new row.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder) {
            return (CommonViewHolder) convertView.getTag();
        }
        // Passing false for attachToRoot uses the parent only for layout params, because the list
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id stores null, which get() cannot tell apart from an absent key, so a
            // missing id is searched again on every call.
            views.put(viewId, view);
        }
        return view;
    }

    public CommonViewHolder setText2(int viewId, CharSequence text) {
        // Throws ClassCastException when the id belongs to a view that is not a TextView.
        TextView view = (TextView) getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public CommonViewHolder setVisibility2(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public CommonViewHolder setOnViewClickListener(int viewId, final OnViewClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            // A null listener removes any click handler set earlier.
            if (listener == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewClick(v);
                    }
                });
            }
        }
        return this;
    }
}
