/*
 * Binds OrderSaleItenBean rows to list item views for the order search list. It keeps the list it
 * is given rather than a copy, so replaceItems and appendItems change the caller's list and then
 * notify the view. getView reuses rows through a ViewHolder stored in the view's tag and fills
 * each text field, setting it to empty text when its value is empty.
 */
package com.norsalor.orders.detail.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.norsalor.orders.detail.fragment.http.OrderSaleItenBean;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object the constructor receives, shared with the caller.
     */
    private List<OrderSaleItenBean> items;

    public OrderListAdapter(Context context, List<OrderSaleItenBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order and change when the items are
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its seven TextViews are looked up once; recycled rows take
        // their holder from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item_distribution, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.order_distName);
            holder.statusView = (TextView)convertView.findViewById(R.id.tv_saleOrderStatus);
            holder.orderNoView = (TextView)convertView.findViewById(R.id.tv_orderNo);
            holder.createTimeView = (TextView)convertView.findViewById(R.id.tv_createTime);
            holder.payTypeView = (TextView)convertView.findViewById(R.id.tv_payTypeStr);
            holder.offerStoreView = (TextView)convertView.findViewById(R.id.tv_offerStore);
            holder.creditLevelView = (TextView)convertView.findViewById(R.id.order_dealers_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The credit level is hidden when empty, so a recycled row never keeps another order's
        // label.
        if(!StringUtil.isEmpty(items.get(position).creditLevelStr)){
            holder.creditLevelView.setVisibility(View.VISIBLE);
            holder.creditLevelView.setText(items.get(position).creditLevelStr);
        }else{
            holder.creditLevelView.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(items.get(position).distName)) {
            holder.nameView.setText(items.get(position).distName);
        } else {
            // Empty values are set to "" rather than skipped; a reused view would otherwise keep
            // the previous row's text.
            holder.nameView.setText("");
        }

        // Status text is set as it is, with no empty check.
        holder.statusView.setText(items.get(position).saleOrderStatusStr);

        //订单号
        if (!StringUtil.isEmpty(items.get(position).OrderNo)) {
            // Each label comes from a string resource and is put before the value, for example the
            // fx_orderNo label followed by the order number.
            holder.orderNoView.setText(context.getString(R.string.fx_orderNo) + items.get(position).OrderNo);
        } else {
            holder.orderNoView.setText("");
        }

        if (!StringUtil.isEmpty(items.get(position).payTypeStr)) {
            holder.payTypeView.setText(context.getString(R.string.fx_payTypeStr) + items.get(position).payTypeStr);
        } else {
            holder.payTypeView.setText("");
        }

        if (!StringUtil.isEmpty(items.get(position).createTime)) {
            holder.createTimeView.setText(context.getString(R.string.fx_createTime) + items.get(position).createTime);
        } else {
            holder.createTimeView.setText("");
        }

        if (!StringUtil.isEmpty(items.get(position).offerStore)) {
            holder.offerStoreView.setText(context.getString(R.string.fx_offerStore) + items.get(position).offerStore);
        } else {
            holder.offerStoreView.setText("");
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView statusView;
        TextView orderNoView;
        TextView createTimeView;
        TextView payTypeView;
        TextView offerStoreView;
        TextView creditLevelView;
    }

    /**
     * Clears and refills the held list in place, so the caller's list changes too; null input just
     * empties it.
     */
    public void replaceItems(List<OrderSaleItenBean> items) {
        if(this.items == null) {
            this.items = new ArrayList<OrderSaleItenBean>();
        }
        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end without clearing; null input adds nothing but still notifies the view.
     */
    public void appendItems(List<OrderSaleItenBean> items) {
        if(this.items == null) {
            this.items = new ArrayList<OrderSaleItenBean>();
        }

        if(items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself.
     */
    public List<OrderSaleItenBean> getItems() {
        return items;
    }
}
