/*
 * Backs the inventory car list with an ArrayList it creates on first fill. replaceItems swaps in a
 * new page and appendItems adds the next one. getView binds each row through a recycled ViewHolder
 * and attaches a click listener that opens the vehicle detail screen for result with request code
 * 1102. The listener passes the row's detail id, type, a status adjusted by resolveStatus, and the
 * speed and inventory id given at construction.
 */
package com.app.inventory.carlist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.inventory.carlist.http.VehicleInventoryDetailForAppDTO;
import com.app.inventory.detail.activity.VehicleInventoryDetailActivity;
import com.app.inventory.status.InventoryStatusUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class InventoryCarListAdapter extends BaseAdapter{
	/**
	 * Stays null until the first replaceItems or appendItems call, which is why getCount returns 0
	 * before then.
	 */
	private ArrayList<VehicleInventoryDetailForAppDTO> items;
	private Activity activity;
	private int inventorySpeed;// 盘库速度
	private long inventoryId;
	
	public InventoryCarListAdapter(Activity activity,int inventorySpeed,long inventoryId){
		this.inventorySpeed = inventorySpeed;
		this.activity = activity;
		this.inventoryId = inventoryId;
	}
	
	
	public void replaceItems(List<VehicleInventoryDetailForAppDTO> items)
	{
		if (this.items == null)
			this.items = new ArrayList<VehicleInventoryDetailForAppDTO>();
		// The list is emptied and the change announced before the new rows are copied in. addAll
		// copies the elements, so callers may clear their own list later.
		this.items.clear();
		notifyDataSetChanged();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void setInventorySpeed(int inventorySpeed){
		this.inventorySpeed = inventorySpeed;
	}
	
	public void appendItems(List<VehicleInventoryDetailForAppDTO> items)
	{
		if (this.items == null)
			this.items = new ArrayList<VehicleInventoryDetailForAppDTO>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VehicleInventoryDetailForAppDTO item = null;
		try{
			 // If the index is out of range, the exception is printed and item stays null. The row
			 // is then inflated but left unbound.
			 item = items.get(position);
		}catch(Exception e){
			e.printStackTrace();
		}
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.adapter_inventory_car_list, null);
			holder = new ViewHolder();
			holder.leftTag = convertView.findViewById(R.id.left_tag);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.vehicleType = (TextView) convertView.findViewById(R.id.vehicle_type);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			holder.colorText = (TextView) convertView.findViewById(R.id.color);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.errorLayout = (RelativeLayout) convertView.findViewById(R.id.error_layout);
			holder.errorMessage = (TextView) convertView.findViewById(R.id.error_message);
			holder.inventoryTypeTag = (TextView) convertView.findViewById(R.id.inventory_type_tag);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(item != null){
			holder.title.setText(item.frameNo);
			holder.vehicleType.setText(item.modelName);
			holder.colorText.setText(item.colorName);
			// An empty operation name hides both the type tag and the type text for this row.
			String opName = InventoryStatusUtil.operationName(item.inventoryType);
			if(TextUtils.isEmpty(opName)){
				holder.inventoryTypeTag.setVisibility(View.GONE);
				holder.typeText.setVisibility(View.GONE);
			}else{
				holder.inventoryTypeTag.setVisibility(View.VISIBLE);
				holder.typeText.setVisibility(View.VISIBLE);
			}
			holder.typeText.setText(opName);
			// Only a rejectType of 1 shows the error panel with rejectResult, and recycled rows
			// hide it again otherwise.
			if(item.rejectType==1){
				holder.errorLayout.setVisibility(View.VISIBLE);
				holder.errorMessage.setText(item.rejectResult);
			}else{
				holder.errorLayout.setVisibility(View.GONE);
			}
			
			holder.statusText.setText(item.inventoryStatusName);
			// One colour resource drives both the left tag and the status text.
			int color = InventoryStatusUtil.statusColor(item.inventoryStatus,item.inventoryResult);
			int resColor = activity.getResources().getColor(color);
			holder.leftTag.setBackgroundColor(resColor);
			holder.statusText.setTextColor(resColor);
			// A new listener is attached on every bind, so a recycled row always opens the item it
			// currently shows.
			convertView.setOnClickListener(new VehicleItemClickListener(activity, item.inventoryDetailId, item.inventoryType, resolveStatus(item.inventoryStatus, item.inventoryResult), inventorySpeed,inventoryId));
		}
		return convertView;
	}
	
	/**
	 * Example: status 3 with a result of 1 becomes 2, status 3 with 0 stays 3, and status 1 with 5
	 * stays 1, since only status 3 is changed.
	 */
	private int resolveStatus(int inventoryStatus, int inventoryError) {
		// 状态为3时按异常数量区分：有异常为2，否则仍为3
		if (inventoryStatus == 3) {
			if (inventoryError > 0) {
				inventoryStatus = 2;
			} else {
				inventoryStatus = 3;
			}
		}
		return inventoryStatus;
	}
	
	private static class ViewHolder{
		private TextView title;
		private RelativeLayout errorLayout;
		private TextView errorMessage;
		private TextView vehicleType;
		private TextView statusText;
		private TextView colorText;
		private TextView typeText;
		private View leftTag;
		private TextView inventoryTypeTag;
	}
	
	private static class VehicleItemClickListener implements View.OnClickListener {

		private long detailId;
		private int inventoryType;
		private int inventoryStatus;
		private int speed;
		private long inventoryId;
		private Activity activity;
		
		VehicleItemClickListener(Activity activity,long detailId, int inventoryType, int inventoryStatus,int speed,long inventoryId) {
			this.detailId = detailId;
			this.inventoryType = inventoryType;
			this.inventoryStatus = inventoryStatus;
			this.speed = speed;
			this.inventoryId = inventoryId;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,VehicleInventoryDetailActivity.class);
			intent.putExtra("vehicle_inventory_detail_id", detailId);
			intent.putExtra("inventory_type", inventoryType);
			intent.putExtra("inventory_status", inventoryStatus);
			intent.putExtra("mInventoryId", inventoryId);
			// The speed is boxed as a Long, so the receiver has to read this extra as a long.
			intent.putExtra("inventory_speed", Long.valueOf(speed));
		    activity.startActivityForResult(intent, 1102);
		}

	}

}
