/*
 * Feeds a sticky-header list with car series grouped under their brands. setBrands flattens each
 * brand's series into seriesList and stamps the brand id and name on every series. Rows show
 * series names, while getHeaderId groups consecutive rows by brandId and getHeaderView shows
 * brandName. All row and header lookups index seriesList, which is public and is also returned by
 * getSeriesList.
 */
package com.norsalor.manage.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.norsalor.manage.car.bean.VehicleSimpleBean;
import com.norsalor.manage.car.http.BrandCarsResolver.BrandBean;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class BrandCarsAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private Context context;
	public List<VehicleSimpleBean> seriesList = new ArrayList<VehicleSimpleBean>();
	private ArrayList<BrandBean> brands;

	public BrandCarsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces all content: both lists are cleared first, so null or empty input leaves an empty
	 * list. Each brand's series must be non-null because it is iterated directly, and series keep
	 * the order of their brands.
	 */
	public void setBrands(ArrayList<BrandBean> brands) {
		if (this.brands == null) {
			this.brands = new ArrayList<>();
		}
		this.brands.clear();
		if (seriesList != null && seriesList.size() > 0) {
			seriesList.clear();
		}
		if (brands != null && brands.size() > 0) {
			this.brands.addAll(brands);
			for (int i = 0; i < this.brands.size(); i++) {
				for(VehicleSimpleBean simpleBean : this.brands.get(i).series){
					simpleBean.brandId = this.brands.get(i).id;
					simpleBean.brandName = this.brands.get(i).name;
				}
				this.seriesList.addAll(this.brands.get(i).series);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return seriesList != null && seriesList.size() > 0 ? 
				seriesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return seriesList != null && seriesList.size() > 0 ? 
				seriesList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;
		if (convertView == null) {
			holder = new BrandViewHolder();
			convertView = View.inflate(context, R.layout.item_brand_car, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_brand);

			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		
		holder.nameText.setText(seriesList.get(position).name);
		
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.distribution_brandcars_layout, null);
			SeriesViewHolder holder = new SeriesViewHolder();
			
			holder.nameText = (TextView) convertView.findViewById(R.id.brandCars_name);
			convertView.setTag(holder);
		}
		SeriesViewHolder holder = (SeriesViewHolder)convertView.getTag();
		String name = seriesList.get(position).brandName;
		holder.nameText.setText(name);
		return convertView;
	}
	class SeriesViewHolder {
		TextView nameText;
	}

	@Override
	public long getHeaderId (int position) {
		// Returns 0 for an empty list or when reading the brand id throws.
		try{
			if(seriesList != null && seriesList.size() > 0){
				return seriesList.get(position).brandId;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0l;
	}

	public List<VehicleSimpleBean> getSeriesList() {
		return seriesList;
	}

	class BrandViewHolder {
		TextView nameText;
	}
}
