/*
 * List adapter that renders each item as a tag, showing text only for String items. It keeps its
 * own copy of the items, so later changes to the caller's list show only after setItems is called.
 */
package com.norsalor.manage.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class GenericTagAdapter <T extends Object> extends BaseAdapter{

	private final Context context;
	private final List<T> items;
	
	public GenericTagAdapter(final Context context, final List<T> items){
		super();
		this.context = context;
		this.items = new ArrayList<T>();
		if(items != null){
			this.items.addAll(items);
		}
	}
	
	/**
	 * A null list keeps the current items, but the change notification is still sent.
	 */
	public void setItems(final List<T> items){
		if(items != null){
			this.items.clear();
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_screen_distributiont, null);
		}
		
		final TextView tv = (TextView) convertView.findViewById(R.id.tv_screen_tag);
		final T i = items.get(position);
		// Non-String items leave the text unchanged, so a recycled view can keep an earlier tag's
		// text.
		if(i instanceof String){
			tv.setText((String) i);
		}
		return convertView;
	}

}
