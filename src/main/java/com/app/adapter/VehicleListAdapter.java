/*
 * Shows vehicle listings, each row with a picture, tags, brand and model names, price and a detail
 * line. The list is copied from the constructor argument and replaced wholesale through
 * setVehicles, which also refreshes the view. Rows are recycled through a public holder kept in
 * the view tag.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bean.VehicleListItem;
import com.app.util.StringUtil;
import com.app.util.TagViewHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	private List<VehicleListItem> vehicles;
	
	public VehicleListAdapter(Context context,List items) {
		this.context = context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vehicles = new ArrayList<VehicleListItem>();
		if(items!=null) {
			vehicles.addAll(items);
		}
	}
	
	/**
	 * Clears and refills the adapter's own list instead of keeping the caller's, so a null
	 * argument simply empties it before the redraw.
	 */
	public void setVehicles(List<VehicleListItem> vehicles) {
		if(this.vehicles==null) {
			this.vehicles = new ArrayList<VehicleListItem>();
		}
		this.vehicles.clear();
		if(vehicles!=null) {
			this.vehicles.addAll(vehicles);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return vehicles!=null&&vehicles.size()>0?vehicles.size():0;
	}

	@Override
	public Object getItem(int position) {
		return vehicles!=null&&vehicles.size()>0?Integer.valueOf(vehicles.size()):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VehicleViewHolder vehicleViewHolder;
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.look_car_level_item_layout, null);
			vehicleViewHolder = new VehicleViewHolder();
			vehicleViewHolder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
			vehicleViewHolder.carNameText = (TextView) convertView.findViewById(R.id.car_name_text);
			vehicleViewHolder.carStyleText = (TextView) convertView.findViewById(R.id.car_style_text);
			vehicleViewHolder.carDetailText = (TextView) convertView.findViewById(R.id.car_detial);
			vehicleViewHolder.carPriceText = (TextView) convertView.findViewById(R.id.car_price_text);
			vehicleViewHolder.carTagLayout = (LinearLayout) convertView.findViewById(R.id.car_tag_layout);
			vehicleViewHolder.carTagText = (TextView)convertView.findViewById(R.id.car_tag);

			// The new-car tag text is set once per inflated row and starts hidden; each bind only
			// toggles its visibility.
			vehicleViewHolder.carTagText.setText(R.string.new_car);
			vehicleViewHolder.carTagText.setVisibility(View.GONE);
			convertView.setTag(vehicleViewHolder);
		}else {
			vehicleViewHolder = (VehicleViewHolder) convertView.getTag();
		}

		// Glide loads the picture with full disk caching, shows car_default while loading and on
		// failure, and skips the fade-in so recycled rows switch images at once.
		Glide.with(context).load(vehicles.get(position).getPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.car_default).error(R.drawable.car_default)
        .dontAnimate().into(vehicleViewHolder.carImage);
		
		TagViewHelper.showTags(context, vehicleViewHolder.carTagLayout, vehicles.get(position).getTagDetail());
		
		vehicleViewHolder.carNameText.setText(vehicles.get(position).getBrandName());
		vehicleViewHolder.carStyleText.setText(vehicles.get(position).getModelName());
		// Appending an empty string hands setText text rather than the raw value.
		vehicleViewHolder.carPriceText.setText(vehicles.get(position).getSellPrice() + "");

        // detailStr gathers optional parts, each followed by " | ", and the department name always
        // ends it.
        VehicleListItem item = vehicles.get(position);
        StringBuilder detailStr = new StringBuilder();
        if(item != null && item.productLine != null){
            if(item.productLine == 2 || item.productLine == 3){
                vehicleViewHolder.carTagText.setVisibility(View.VISIBLE);
            }else{
                if (!StringUtil.isEmpty(vehicles.get(position).getDateOfBrand())) {
                    detailStr.append(vehicles.get(position).getDateOfBrand() + context.getString(R.string.car_on_card) + " | ");
                }
                // The check runs on the mileage's text, so a value such as 0 still counts as
                // present.
                if (!StringUtil.isEmpty(vehicles.get(position).getMiles() + "")) {
                    detailStr.append(vehicles.get(position).getMiles() + context.getString(R.string.million_kilometers) + " | ");
                }
                vehicleViewHolder.carTagText.setVisibility(View.GONE);
            }
        }

		detailStr.append(vehicles.get(position).getDeptName());
		vehicleViewHolder.carDetailText.setText(detailStr.toString() + "");

		return convertView;
	}
	
	public static class VehicleViewHolder{
		public ImageView carImage;
		public  TextView carNameText;
		public TextView carStyleText;
		public TextView carDetailText;
		public TextView carPriceText;
		public LinearLayout carTagLayout;
		public TextView carTagText;
	}

}
