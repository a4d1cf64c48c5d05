/*
 * Shows vehicles in a sticky-header list grouped by model and opens another screen when a row is
 * tapped. The constructor flattens each model's modelBaseList into vehicleList and copies the
 * group's modelNum onto every vehicle. getHeaderView can then print the count from any row, while
 * getHeaderId groups consecutive rows by modelId. selectType fixes the target screen for the whole
 * adapter. The depot id and name given to the constructor are written onto the tapped vehicle
 * before it is sent.
 */
package com.norsalor.manage.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.norsalor.manage.car.CarDetailsActivity;
import com.norsalor.manage.car.bean.ModelListBean;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;
import com.norsalor.manage.car.util.FormatUtil;
import com.norsalor.manage.followup.activity.DistributorFollowActivity;
import com.norsalor.orders.detail.create.activity.OrderCreateActivity;
import com.norsalor.orders.detail.edit.activity.OrderEditActivity;
import com.norsalor.subscribemanage.feedback.activity.SubscribeFeedBackActivity;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class ModelListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private Context context;
	private ArrayList<ModelListBean> modelList;
	public List<VehicleDisplayInfo> vehicleList = new ArrayList<VehicleDisplayInfo>();
	private Long depotId;
	private String depotName;
	private int selectType;

	/**
	 * modelList and each group's modelBaseList must be non-null because both are iterated without
	 * checks. The flattened list holds the same vehicle objects, which gain the group's modelNum
	 * here.
	 */
	public ModelListAdapter(Context context, ArrayList<ModelListBean> modelList, Long depotId,
			String depotName,int selectType) {
		this.context = context;
		this.modelList = modelList;
		this.depotId = depotId;
		this.depotName = depotName;
		this.selectType = selectType;
		for (int i = 0; i < modelList.size(); i++) {
			for (VehicleDisplayInfo displayInfo : modelList.get(i).modelBaseList) {
				displayInfo.modelNum = modelList.get(i).modelNum;
			}
			vehicleList.addAll(modelList.get(i).modelBaseList);
		}
	}

	@Override
	public int getCount() {
		return vehicleList != null && vehicleList.size() > 0 ? vehicleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return vehicleList != null && vehicleList.size() > 0 ? vehicleList.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ModelViewHolder holder;
		if (convertView == null) {
			holder = new ModelViewHolder();
			convertView = View.inflate(context, R.layout.item_models_car, null);
			holder.plateText = (TextView) convertView.findViewById(R.id.car_plate_number);
			holder.yearText = (TextView) convertView.findViewById(R.id.card_year);
			holder.mileageText = (TextView) convertView.findViewById(R.id.tv_mileage);
			holder.operationText = (TextView) convertView.findViewById(R.id.tv_operation);
			holder.setupText = (TextView) convertView.findViewById(R.id.tv_setup);

			convertView.setTag(holder);
		} else {
			holder = (ModelViewHolder) convertView.getTag();
		}
		if(vehicleList != null){
			// Views are recycled, so plate, operation and mileage text are cleared when empty
			// to keep a reused row from showing the previous vehicle's text.
			if(!StringUtil.isEmpty(vehicleList.get(position).frameNo)){
				holder.plateText.setText(context.getString(R.string.fx_models_frame_number)+vehicleList.get(position).frameNo);
			}else{
				holder.plateText.setText("");
			}
			// Visibility is set in both branches, so a recycled row whose year was hidden shows it
			// again.
			if(!StringUtil.isEmpty(vehicleList.get(position).dateOfBrand)){
				holder.yearText.setVisibility(View.VISIBLE);
				holder.yearText.setText(context.getString(R.string.fx_models_card)+vehicleList.get(position).dateOfBrand+"年");
			}else{
				holder.yearText.setVisibility(View.GONE);
			}
			// Above 10000 km, mileage is shown in units of ten thousand through FormatUtil;
			// otherwise the whole kilometres are shown. A null mileage clears the text.
			if(vehicleList.get(position).miles != null && vehicleList.get(position).miles > 10000){
				holder.mileageText.setText(context.getString(R.string.fx_models_mileages) + FormatUtil.formatMileage(vehicleList.get(position).miles) + "万公里");
			}else{
				if(vehicleList.get(position).miles != null){
					// intValue drops any fraction, so 8500.7 shows as 8500. Exactly 10000 also
					// lands here and reads as 10000公里.
					holder.mileageText.setText(context.getString(R.string.fx_models_mileages) + vehicleList.get(position).miles.intValue() + "公里");
				}else{
					holder.mileageText.setText("");
				}
			}
			if(!StringUtil.isEmpty(vehicleList.get(position).natureName)){
				holder.operationText.setText(vehicleList.get(position).natureName);
			}else{
				holder.operationText.setText("");
			}
			if(!StringUtil.isEmpty(vehicleList.get(position).setupStatusName)){
				holder.setupText.setText(vehicleList.get(position).setupStatusName);
			}else{
				holder.setupText.setText("");
			}
		}
		
		// A new listener is attached on every bind so that it captures the current position; a
		// recycled view therefore never opens the previous row's vehicle.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = null;
					// The rules match the vehicle search screen: 546 opens
					// DistributorFollowActivity and 548 opens SubscribeFeedBackActivity. 2 and 3
					// open order create and edit only when basePrice is positive, and any other
					// value opens CarDetailsActivity by id.
					if(selectType == 546){
						intent = new Intent(context, DistributorFollowActivity.class);
						vehicleList.get(position).depotId = depotId;
						vehicleList.get(position).depotName = depotName;
						intent.putExtra("vehicleDisplayInfo", vehicleList.get(position));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}else if(selectType == 548){
						intent = new Intent(context,SubscribeFeedBackActivity.class);
						vehicleList.get(position).depotId = depotId;
						vehicleList.get(position).depotName = depotName;
						intent.putExtra("vehicleDisplayInfo", vehicleList.get(position));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}else if(selectType == 2) {
						// A vehicle without a positive basePrice cannot be picked for an order;
						// the toast explains this, and no screen opens.
						if (vehicleList.get(position).basePrice <= 0) {
							ToastUtil2.show(context, context.getString(R.string.vehicle_select_not_query));
							return;
						} else {
							intent = new Intent(context, OrderCreateActivity.class);
							vehicleList.get(position).depotId = depotId;
							vehicleList.get(position).depotName = depotName;
							intent.putExtra("vehicleDisplayInfo", vehicleList.get(position));
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
					}else if(selectType == 3){
						if (vehicleList.get(position).basePrice <= 0) {
							ToastUtil2.show(context, context.getString(R.string.vehicle_select_not_query));
							return;
						} else {
							intent = new Intent(context, OrderEditActivity.class);
							vehicleList.get(position).depotId = depotId;
							vehicleList.get(position).depotName = depotName;
							intent.putExtra("vehicleDisplayInfo", vehicleList.get(position));
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
					}else {
						intent = new Intent(context, CarDetailsActivity.class);
						intent.putExtra("id", vehicleList.get(position).id);
					}
					context.startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.distribution_brand_header_layout, null);
			HeaderViewHolder holder = new HeaderViewHolder();
			
			holder.headerText = (TextView) convertView.findViewById(R.id.header_name);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		}
		HeaderViewHolder holder = (HeaderViewHolder)convertView.getTag();

		// The header text comes from the vehicle at the given position; its modelNum was copied
		// from its group in the constructor.
		holder.headerText.setText(vehicleList.get(position).modelName);
		holder.numberText.setText(vehicleList.get(position).modelNum+context.getString(R.string.fx_models_cars));

		return convertView;
	}
	class HeaderViewHolder {
		TextView headerText;
		TextView numberText;
	}

	@Override
	public long getHeaderId (int position) {
		try{
			if(vehicleList != null && vehicleList.size() > 0){
				// Returns 0 for an empty list or when reading modelId throws.
				return vehicleList.get(position).modelId;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0l;
	}

	class ModelViewHolder {
		TextView plateText;
		TextView yearText;
		TextView mileageText;
		TextView operationText;
		TextView setupText;
	}
}
