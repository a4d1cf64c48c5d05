/*
 * Binds a list of VehicleDisplayInfo to rows of item_models_car, showing frame number, brand year,
 * mileage, nature name and setup status for each vehicle. The constructor keeps the caller's list
 * reference, and replaceItems clears and refills that same list before notifying, so a list handed
 * to the constructor is changed by later replacements too.
 */
package com.norsalor.manage.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;
import com.norsalor.manage.car.util.FormatUtil;
import com.ucs.R;

import java.util.ArrayList;

public class VehicleListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VehicleDisplayInfo> items;
	
	public VehicleListAdapter(Context c, ArrayList<VehicleDisplayInfo> vos){
		this.context = c;
		this.items = vos;
	}
	
	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (items!=null&&items.size()>0) ? items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder vHolder;
		
		// Only new rows inflate the layout and cache their five TextViews in a ViewHolder tag.
		// Recycled rows reuse that tag, so every field below must be set or cleared on each call,
		// or a recycled row would keep the previous vehicle's text.
		if(convertView==null){
			vHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_models_car, null);
			vHolder.plateNumber = ((TextView)convertView.findViewById(R.id.car_plate_number));
			vHolder.year = ((TextView)convertView.findViewById(R.id.card_year));
			vHolder.mileage = ((TextView)convertView.findViewById(R.id.tv_mileage));
			vHolder.operation = ((TextView)convertView.findViewById(R.id.tv_operation));
			vHolder.setup = ((TextView)convertView.findViewById(R.id.tv_setup));
			convertView.setTag(vHolder);
		}
		else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		
		if(!StringUtil.isEmpty(items.get(position).frameNo)){
			vHolder.plateNumber.setText(context.getString(R.string.fx_models_frame_number)+items.get(position).frameNo);
		}else{
			vHolder.plateNumber.setText("");
		}
		// The year view is hidden rather than blanked when dateOfBrand is empty.
		if(!StringUtil.isEmpty(items.get(position).dateOfBrand)){
			vHolder.year.setVisibility(View.VISIBLE);
			vHolder.year.setText(context.getString(R.string.fx_models_card)+items.get(position).dateOfBrand+"年");
		}else {
			vHolder.year.setVisibility(View.GONE);
		}
		
		//行车里程
		if(items.get(position).miles==null){
			vHolder.mileage.setText(context.getString(R.string.fx_models_mileages));
		}else if(items.get(position).miles>10000){
			vHolder.mileage.setText(context.getString(R.string.fx_models_mileages)+FormatUtil.formatMileage(items.get(position).miles)+"万公里");
		}else{
			vHolder.mileage.setText(context.getString(R.string.fx_models_mileages)+items.get(position).miles+"km");
		}
		
		if(!StringUtil.isEmpty(items.get(position).natureName)){
			vHolder.operation.setText(items.get(position).natureName);
		}else{
			vHolder.operation.setText("");
		}
		
		if(!StringUtil.isEmpty(items.get(position).setupStatusName)){
			vHolder.setup.setText(items.get(position).setupStatusName);
		}else{
			vHolder.setup.setText("");
		}
		return convertView;
	}

	public void replaceItems(ArrayList<VehicleDisplayInfo> ar){
		
		// Recreates the list when the adapter was built with null, so the clear and addAll below
		// have a target.
		if(items == null)
			items = new ArrayList<VehicleDisplayInfo>();
		
		items.clear();
		
		// A null argument leaves the list empty, and the notify still runs.
		if(ar!=null){
			items.addAll(ar);
		}
		this.notifyDataSetChanged();
	}
	class ViewHolder{
		TextView plateNumber;
		TextView year;
		TextView mileage;
		TextView operation;
		TextView setup;
	}
}
