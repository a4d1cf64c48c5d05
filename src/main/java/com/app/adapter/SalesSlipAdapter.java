/*
 * Reservation orders get the same structure as SalesOrderAdapter: copied rows, the shared
 * OrderViewHolder on list_item_order, and SalesOrderAdapter.statusText with six labels of their
 * own. Unlike the sales list, the price goes to the holder unformatted and the subscription date
 * fills the time field.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.adapter.SalesOrderAdapter.OrderViewHolder;
import com.app.bean.SubscribeOrderListBean.OrderBean;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订单列表适配器
 */
public class SalesSlipAdapter extends BaseAdapter {

	/** Status labels by bookOrderStatus, in the order of the detail screen's status icons. */
	private static final String[] STATUS = {"未提交", "审核中", "审核未通过", "审核通过", "已取消", "已关闭"};

	private LayoutInflater inflater;
	/**
	 * Rows are copied in; getOrders hands out this live list.
	 */
	private List<OrderBean> orders = new ArrayList<OrderBean>();

	public SalesSlipAdapter(Context context, List<OrderBean> list) {
		inflater = LayoutInflater.from(context);
		if (list != null) {
			orders.addAll(list);
		}
	}

	public List<OrderBean> getOrders() {
		return orders;
	}

	/** Replaces the rows; null clears them. */
	public void setOrders(List<OrderBean> list) {
		orders.clear();
		if (list != null) {
			orders.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current rows; a null list only triggers a refresh.
	 */
	public void addOrders(List<OrderBean> list) {
		if (list != null) {
			orders.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_order, parent, false);
			holder = new OrderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		OrderBean order = orders.get(position);
		// Status codes outside 0 to 5, or null, give an empty label: 4 gives 已取消 and 6 gives an
		// empty string.
		holder.bind(order.bookOrderNo, order.subscribeDate, order.memberName, order.brandName,
				order.seriesName, order.modelName, order.finalSellPrice,
				SalesOrderAdapter.statusText(STATUS, order.bookOrderStatus));
		return convertView;
	}
}
