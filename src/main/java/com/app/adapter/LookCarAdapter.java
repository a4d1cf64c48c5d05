/*
 * Binds a list of look-car task items to rows that show a customer's level image, name, phone,
 * times, store visit count and a list of vehicles. The adapter keeps its own copy of the items,
 * which setItems replaces and addItems extends, each followed by a refresh. getView inflates and
 * fills a new row through CustomerViewHelper, or rebinds a recycled row through the holder kept in
 * its tag. Each bind also sets a click listener that opens the customer detail screen with the
 * item's data as extras.
 */
package com.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.customer.CustomerDetailActivity;
import com.app.bean.LookCarTaskBean.LookCarItem;
import com.app.bean.VehicleListItem;
import com.app.view.CarLevelItemView;
import com.app.view.VehicleView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class LookCarAdapter extends BaseAdapter {

	private Context context;
	private List<LookCarItem> lookCarItems;
	
	/**
	 * The raw list is copied into a new ArrayList, so later changes to the caller's list do not
	 * reach the adapter; null gives an empty list.
	 */
	public LookCarAdapter(Context context,List list) {
		this.context = context;
		this.lookCarItems = new ArrayList<LookCarItem>();
		if(list  !=null){
			this.lookCarItems.addAll(list);
		}
	}
	
	public List<LookCarItem> getLookCarItems() {
		return lookCarItems;
	}


	/**
	 * Replaces every item, with null leaving the list empty, then redraws.
	 */
	public void setItems(List<LookCarItem> items) {
		if (this.lookCarItems == null) {
			this.lookCarItems = new ArrayList<LookCarItem>();
		}
		this.lookCarItems.clear();
		if (items != null) {
			this.lookCarItems.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the current items rather than replacing them; null adds nothing but still
	 * triggers a redraw.
	 */
	public void addItems(List<LookCarItem> items) {
		if (this.lookCarItems == null) {
			this.lookCarItems = new ArrayList<LookCarItem>();
		}
		if (items != null) {
			this.lookCarItems.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lookCarItems != null && lookCarItems.size() > 0 ? lookCarItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getLookCarItem(position);
	}

	/**
	 * Returns null only when the list is empty; otherwise the position must be within range or get
	 * throws.
	 */
	public LookCarItem getLookCarItem(int position) {
		return lookCarItems != null && lookCarItems.size() > 0 ? lookCarItems
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view type is passed through, but the helper inflates the same layout for every type.
		if (convertView == null) {
			convertView = CustomerViewHelper.createView(context,
					position, getLookCarItem(position), getItemViewType(position));
		}else{
			CustomerViewHelper.updateView(context, 
					position, getLookCarItem(position), convertView, getItemViewType(position));
		}
		return convertView;
	}

	/*
	 * Creates new item views and rebinds recycled ones.
	 */
	static class CustomerViewHelper {
		/**
		 * Overwritten on each create or update call; the holder that belongs to a given row lives
		 * in that row's tag.
		 */
		private static CustomerViewHolder holder;
		public static View createView(Context context, int position,
				LookCarItem item, int viewType) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new CustomerViewHolder();  
	        View convertView = inflater.inflate(R.layout.fragment_reservation_page_list_item_layout, null); 
	        holder.initAndBind(convertView, position, item,context);
	        convertView.setTag(holder); 
			return convertView;
		}

		public static void updateView(Context context, int position,
				LookCarItem item, View convertView, int viewType) {
			holder = (CustomerViewHolder) convertView.getTag(); 
			holder.bind(item, position,context,convertView);
		}
	}

	/*
	 * Holder that keeps a reference to all the views we need.
	 */
	public static class CustomerViewHolder {
		private ImageView levelImage;
		private TextView userNameText;
		private TextView phoneNumText;
		private LinearLayout carListLayout;
		private TextView createTimeText;
		private TextView storeCustomerNumText;
		private TextView overdueTimeText;
		
		/**
		 * 绑定view
		 */
		void bind(LookCarItem item,int position,Context context, View view) {
			fillData(item, position,context,view);
		}

		/**
		 * Looks up the child views once per inflated row, then fills them the same way bind does.
		 */
		void initAndBind(View view, int position,
				LookCarItem item,Context context) {
			levelImage = (ImageView) view.findViewById(R.id.level_img);
			userNameText = (TextView) view.findViewById(R.id.user_name_text);
			phoneNumText = (TextView) view.findViewById(R.id.phone_num_text);
			createTimeText = (TextView) view.findViewById(R.id.create_time_text);
			storeCustomerNumText = (TextView) view
					.findViewById(R.id.come_store_num_text);
			carListLayout = (LinearLayout) view
					.findViewById(R.id.carlist_view);
			overdueTimeText = (TextView) view
					.findViewById(R.id.overdue_time_text);
			fillData(item, position,context,view);
		}

		/**
		 * The vehicle container is emptied before filling because a recycled row still holds the
		 * child views of the item it showed before.
		 */
		void fillData(final LookCarItem item, int position,final Context context,
				View view) {
			// Vehicle entries are used when present; only when vehicleInfo is null or empty does
			// the row fall back to the model and brand name lists.
			if (item .vehicleInfo != null && item .vehicleInfo.size() > 0) {
				if (carListLayout.getChildCount() > 0) {
					carListLayout.removeAllViews();
				}
				for (int i = 0; i < item.vehicleInfo.size(); i++) {
					VehicleView vehicleView = new VehicleView(context);
					vehicleView.bind(item.vehicleInfo.get(i));
					carListLayout.addView(vehicleView);
				}
			} else {
				if (carListLayout.getChildCount() > 0) {
					carListLayout.removeAllViews();
				}
				// brand and model carry over between passes, so a shorter brand list repeats its
				// last value: brandName [X] with vehicleModel [m1, m2] gives rows (X, m1) and (X,
				// m2).
				String brand = "";
				String model = "";
				for (int i = 0; i < item.vehicleModel.size(); i++) {
					CarLevelItemView itemView = new CarLevelItemView(context);
					if (i < item.brandName.size())
						brand = item.brandName.get(i);
					if (i < item.vehicleModel.size())
						model = item.vehicleModel.get(i);
					itemView.setData(brand, model);
					carListLayout.addView(itemView);
				}
			}
			// A null code is mapped to an empty string so the switch does not throw; any code not
			// listed leaves the image background as it was.
			switch (item.levelCode == null ? "" : item.levelCode) {
			case "1":
				// N
				levelImage.setBackgroundResource(R.drawable.customer_level_n);
				break;
			case "2":
				// A
				levelImage.setBackgroundResource(R.drawable.customer_level_a);
				break;
			case "3":
				// B
				levelImage.setBackgroundResource(R.drawable.customer_level_b);
				break;
			case "4":
				// C
				levelImage.setBackgroundResource(R.drawable.customer_level_c);
				break;
			case "5":
				// H
				levelImage.setBackgroundResource(R.drawable.customer_level_h);
				break;
			case "28":
				// F
				levelImage.setBackgroundResource(R.drawable.customer_level_fail);
				break;
			default:
				break;
			}
			userNameText.setText(item.memberName);
			phoneNumText.setText(item.mobile);
			createTimeText.setText(item.createTime);
			// Appending an empty string turns the count into text, so setText does not receive it
			// as a number.
			storeCustomerNumText.setText(item.storeCustomerNum  + "");
			overdueTimeText.setText(item.planTrackerTime);
			// Set on every bind, so the listener always refers to the item now shown in this row.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,CustomerDetailActivity.class);
					intent.putExtra("customerName", item.memberName);
					intent.putExtra(CustomerDetailActivity.ORIGIN_KEY, 0);
					intent.putExtra("mobile", item.mobile);
					intent.putExtra("id", item.memberId);
					
					// The model list goes out as seriesId and the brand ids of the vehicle entries
					// as vehicleId, both as string lists.
					ArrayList<String> strs = new ArrayList<String>();
					   for (String s : item.vehicleModel) {
					    strs.add(s);
					   }
					   ArrayList<String> vehicles = new ArrayList<String>();
					   // A null vehicleInfo adds no brand ids.
					   if (item.vehicleInfo != null) {
					   for (VehicleListItem vehicle : item.vehicleInfo) {
					    vehicles.add(vehicle.getBrandId()+"");
					   }
					   }
					   
					   intent.putStringArrayListExtra("vehicleId", vehicles);
					   intent.putStringArrayListExtra("seriesId", strs);
					   intent.putExtra("customerStatus", item.customerStatus);
					context.startActivity(intent);
				}
			});
		}

	}

	
	
}
