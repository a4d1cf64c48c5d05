/*
 * Shows a list of city names, one text row per string in the given list. Each row's position is
 * also its item id, and recycled rows reuse the holder stored in the view's tag.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ucs.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String> cities;
	
	public CityAdapter(Context context,ArrayList<String> cities) {
		this.context = context;
		this.cities = cities;
	}
	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder holder;
		// A view is inflated only when there is none to recycle; the tag then saves a second
		// findViewById for every later bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pick_city_item, null);
			holder = new CityHolder();
			holder.cityName = (TextView) convertView
					.findViewById(R.id.city_name);
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		holder.cityName.setText(cities.get(position));
		return convertView;
	}
	
	
	class CityHolder {
		TextView cityName;
	}

}
