/*
 * Keeps its own copy of the order rows and renders each into list_item_order through
 * OrderViewHolder, reusing recycled rows via the view tag. getView turns the price into plain text
 * and the status code into a label with statusText, and the holder joins the car names and adds
 * the 元 unit. SalesSlipAdapter reuses the holder, the layout and statusText, so changes to them
 * affect both lists.
 */
package com.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.SalesOrderListItemBean;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售订单列表适配器
 */
public class SalesOrderAdapter extends BaseAdapter {

	/** Status labels by salesOrderStatus, in the order of the detail screen's status icons. */
	private static final String[] STATUS = {"未提交", "审核中", "审核未通过", "审核通过", "已结算", "已取消",
			"已收款", "已退车"};

	private LayoutInflater inflater;
	/**
	 * Rows are copied in, so later changes to the caller's list do not show until setOrders or
	 * addOrders is called.
	 */
	private List<SalesOrderListItemBean> orders = new ArrayList<SalesOrderListItemBean>();

	public SalesOrderAdapter(Context context, List<SalesOrderListItemBean> list) {
		inflater = LayoutInflater.from(context);
		if (list != null) {
			orders.addAll(list);
		}
	}

	/**
	 * Returns the live list; editing it changes the rows without notifyDataSetChanged being
	 * called.
	 */
	public List<SalesOrderListItemBean> getOrders() {
		return orders;
	}

	/** Replaces the rows; null clears them. */
	public void setOrders(List<SalesOrderListItemBean> list) {
		orders.clear();
		if (list != null) {
			orders.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current rows; a null list only triggers a refresh.
	 */
	public void addOrders(List<SalesOrderListItemBean> list) {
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
		// The id is the position, so it changes when rows are inserted ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		// A recycled row keeps its holder in the tag, so findViewById runs only once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_order, parent, false);
			holder = new OrderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		SalesOrderListItemBean order = orders.get(position);
		// The price loses trailing zeros and never shows an exponent: 120000.00 gives 120000
		// rather than 1.2E+5, and 12.50 gives 12.5.
		holder.bind(order.salesOrderNo, order.salesOrderTime, order.memberName,
				order.brandName, order.seriesName, order.modelName,
				order.finalSellPrice == null ? null
						: new java.math.BigDecimal(order.finalSellPrice).stripTrailingZeros().toPlainString(),
				statusText(STATUS, order.salesOrderStatus));
		return convertView;
	}

	static String statusText(String[] labels, Integer status) {
		// Null or out-of-range codes give an empty label. With the eight sales labels, 3 gives
		// 审核通过 and 8 gives an empty string.
		if (status == null || status < 0 || status >= labels.length) {
			return "";
		}
		return labels[status];
	}

	/** Holds the views of one list_item_order row; shared with SalesSlipAdapter. */
	static class OrderViewHolder {
		TextView orderNoText;
		TextView orderTimeText;
		TextView statusText;
		TextView customerText;
		TextView carText;
		TextView priceText;

		OrderViewHolder(View view) {
			orderNoText = (TextView) view.findViewById(R.id.order_item_no);
			orderTimeText = (TextView) view.findViewById(R.id.order_item_time);
			statusText = (TextView) view.findViewById(R.id.order_item_status);
			customerText = (TextView) view.findViewById(R.id.order_item_customer);
			carText = (TextView) view.findViewById(R.id.order_item_car);
			priceText = (TextView) view.findViewById(R.id.order_item_price);
		}

		void bind(String orderNo, String time, String memberName, String brand, String series,
				String model, String price, String status) {
			orderNoText.setText(orderNo == null ? "" : orderNo);
			orderTimeText.setText(time == null ? "" : time);
			statusText.setText(status);
			customerText.setText(memberName == null ? "" : memberName);
			StringBuilder car = new StringBuilder();
			// Empty parts are skipped and the rest are joined by one space: brand A, no series and
			// model B give "A B".
			for (String part : new String[]{brand, series, model}) {
				if (!TextUtils.isEmpty(part)) {
					if (car.length() > 0) {
						car.append(' ');
					}
					car.append(part);
				}
			}
			carText.setText(car.toString());
			// An empty price shows nothing; otherwise the 元 unit is appended.
			priceText.setText(TextUtils.isEmpty(price) ? "" : price + "元");
		}
	}
}
