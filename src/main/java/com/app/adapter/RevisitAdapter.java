/*
 * Shows telephone revisit tasks as rows with a customer level image, name, phone, budget range,
 * times, store visit count and a row of tags. Like the other list adapters, it keeps its own copy
 * of the items, which setItems replaces and addItems extends before a refresh. Each getView fills
 * the row from the item at that position and builds a new tag adapter, with tags taken from the
 * member's preferred brands, series and models, in that order.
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

import com.app.bean.TelephonInverviewsTaskBean.TelephonInverview;
import com.app.view.FlowTagLayout;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class RevisitAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TelephonInverview> items;
	private List<String> tags;

	/**
	 * The inflater is fetched once here and used for every new row; the given list is copied, and
	 * null gives an empty list.
	 */
	public RevisitAdapter(Context context, List list) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<TelephonInverview>();
		if (list != null) {
			items.addAll(list);
		}
	}

	/**
	 * Clears and refills the adapter's own list, so the caller's list is never held.
	 */
	public void setItems(List<TelephonInverview> items) {
		if (this.items == null) {
			this.items = new ArrayList<TelephonInverview>();
		}
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	public void addItems(List<TelephonInverview> items) {
		if (this.items == null) {
			this.items = new ArrayList<TelephonInverview>();
		}
		if (items != null) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty instead of indexing into it.
		return items != null && items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RevisitHolder holder;
		// All child views are looked up once per inflated row and kept in the holder stored in the
		// row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_revisit_page_list_item_layout, null);
			holder = new RevisitHolder();
			holder.tagCloudView = (FlowTagLayout) convertView
					.findViewById(R.id.tag_cloud_view);
			holder.tagCloudView.setTouchEnabled(false);
			holder.revisitLayout = (LinearLayout) convertView
					.findViewById(R.id.revisit_layout);
			holder.levelImage = (ImageView) convertView
					.findViewById(R.id.level_img);
			holder.userNameText = (TextView) convertView
					.findViewById(R.id.user_name_text);
			holder.phoneNumText = (TextView) convertView
					.findViewById(R.id.phone_num_text);
			holder.carMoneyText = (TextView) convertView
					.findViewById(R.id.car_money_text);
			holder.createTimeText = (TextView) convertView
					.findViewById(R.id.create_time_text);
			holder.storeCustomerNumText = (TextView) convertView
					.findViewById(R.id.come_store_num_text);
			holder.overdueTimeText = (TextView) convertView
					.findViewById(R.id.overdue_time_text);
			convertView.setTag(holder);
		} else {
			holder = (RevisitHolder) convertView.getTag();
		}
		// A null level code becomes an empty string and matches no case; codes 29 to 33 all show
		// the hold image, and any unlisted code leaves the background unchanged.
		switch (items.get(position).levelCode == null ? "" : items.get(position).levelCode) {
		case "1":
			// N
			holder.levelImage.setBackgroundResource(R.drawable.customer_level_n);
			break;
		case "2":
			// A
			holder.levelImage.setBackgroundResource(R.drawable.customer_level_a);
			break;
		case "3":
			// B
			holder.levelImage.setBackgroundResource(R.drawable.customer_level_b);
			break;
		case "4":
			// C
			holder.levelImage.setBackgroundResource(R.drawable.customer_level_c);
			break;
		case "5":
			// H
			holder.levelImage.setBackgroundResource(R.drawable.customer_level_h);
			break;
		case "28":
			// F
			holder.levelImage
					.setBackgroundResource(R.drawable.customer_level_fail);
			break;
		case "29":
		case "30":
		case "31":
		case "32":
		case "33":
			holder.levelImage
					.setBackgroundResource(R.drawable.customer_level_hold);
		default:
			break;
		}
		// 添加标签
		TagAdapter2<String> tagAdapter = new TagAdapter2<>(context);
		holder.tagCloudView.setSelectMode(3);
		holder.tagCloudView.setAdapter(tagAdapter);
		// The field is replaced on every call and only holds the tags of the row being bound.
		tags = new ArrayList<String>();

		if (items.size() > 0) {
			holder.userNameText.setText(items.get(position).memberName);
			holder.phoneNumText.setText(items.get(position).mobile);
			if (items.get(position).memberPreference != null) {
				// The budget reads as min, a dash, max and then the unit string; for example, 10
				// and 20 give "10-20" followed by that unit.
				holder.carMoneyText.setText(items.get(position).memberPreference.minBudget + "-"
						+ items.get(position).memberPreference.maxBudget
						+ context.getString(R.string.revisitadapter_wan));
				List<String> brandName = items.get(position).memberPreference.brandName;
				List<String> vehicleModelName = items.get(position).memberPreference.vehicleModelName;
				List<String> vehicleSeriesName = items.get(position).memberPreference.vehicleSeriesName;
				if (brandName != null && brandName.size() > 0) {
					for (int i = 0; i < brandName.size(); i++) {
						// Each brand tag ends with a space; series and model tags are added as
						// they are, with null shown as "null".
						String brand = brandName.get(i) + " ";
						tags.add(brand);
					}
				}
				// 添加车系
				if (vehicleSeriesName != null && vehicleSeriesName.size() > 0) {
					for (int j = 0; j < vehicleSeriesName.size(); j++) {
						String series = "" + vehicleSeriesName.get(j);
						tags.add(series);
					}
				}
				// 添加车型
				if (vehicleModelName != null && vehicleModelName.size() > 0) {
					for (int k = 0; k < vehicleModelName.size(); k++) {
						String model = "" + vehicleModelName.get(k);
						tags.add(model);
					}
				}
			} else {
				// Cleared so that a recycled row does not keep the budget of the item it showed
				// before.
				holder.carMoneyText.setText("");
			}
			holder.createTimeText.setText(items.get(position).createTime);
			holder.storeCustomerNumText.setText(items
					.get(position).storeCustomerNum + "");
			holder.overdueTimeText.setText(items.get(position).planTrackerTime);

		}

		String tag = "";
		if (tag != null) {
			// Splitting an empty string yields one empty element, which the isEmpty check drops,
			// so this loop adds no tags.
			String[] split = tag.split(",");
			for (String str : split) {
				if (!str.isEmpty()) {
					tags.add(str);
				}
			}
		}
		tagAdapter.setItems(tags);

		return convertView;
	}

	public static class RevisitHolder {

		public FlowTagLayout tagCloudView;
		public LinearLayout revisitLayout;
		public ImageView levelImage;
		public TextView userNameText;
		public TextView phoneNumText;
		public TextView carMoneyText;
		public TextView createTimeText;
		public TextView storeCustomerNumText;
		public TextView overdueTimeText;
	}

	public List<TelephonInverview> getItems() {
		return items;
	}
}
