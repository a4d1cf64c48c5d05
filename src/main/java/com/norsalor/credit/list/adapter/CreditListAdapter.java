/*
 * Adapts a list of credit application beans to rows of the credit_list_item layout, filling in
 * name, phone, dates, distributor, status and a voided marker. replaceItems swaps the whole list
 * and appendItems adds to its end; both create the backing list on first use and notify the
 * ListView. Tapping a row opens CreditDetailActivity for that bean's creditId through the activity
 * passed to the constructor, with request code 85, so the result returns to that activity.
 */
package com.norsalor.credit.list.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalor.credit.detail.activity.CreditDetailActivity;
import com.norsalor.credit.list.http.CreditListItemBean;
import com.norsalor.imagepicker.DateFormatter;
import com.ucs.R;

import java.util.ArrayList;

/**
 * 授信业务申请单列表的适配器
 */
public class CreditListAdapter extends BaseAdapter {
    /**
     * Null until replaceItems or appendItems runs; getCount reports 0 until then, so the ListView
     * never asks getBean for a row.
     */
    private ArrayList<CreditListItemBean> items;
    private Activity activity;

    public CreditListAdapter(Activity context) {
        activity= context;
    }

    public void replaceItems(ArrayList<CreditListItemBean> data){
        if(items == null){
            items = new ArrayList<CreditListItemBean>();
        }else {
            // Clearing notifies at once, so the list redraws empty before the new rows are added
            // and notified again.
            items.clear();
            notifyDataSetChanged();
        }
        // A null argument leaves the list empty, which is how callers clear it.
        if(data!=null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendItems(ArrayList<CreditListItemBean> data){
        if(items == null){
            items = new ArrayList<CreditListItemBean>();
        }
        if(data!=null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public CreditListItemBean getBean(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CreditListItemBean bean= getBean(position);
        ViewHolder holder;
        if (null == convertView) {
            holder= new ViewHolder();
            convertView = View.inflate(activity, R.layout.credit_list_item, null);
            //名称
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            //电话
            holder.phoneView = (TextView)convertView.findViewById(R.id.phone_number);
            //状态
            holder.statusView = (TextView)convertView.findViewById(R.id.status);
            //创建时间
            holder.createTimeView = (TextView)convertView.findViewById(R.id.create_time);
            //经销商
            holder.companyView = (TextView)convertView.findViewById(R.id.company);
            //修改时间
            holder.updateTimeView = (TextView)convertView.findViewById(R.id.update_time);
            //是否作废
            holder.invalidIcon = (ImageView)convertView.findViewById(R.id.fx_invalid_icon);

            convertView.setTag(holder);
        } else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(bean.contacts);
        holder.phoneView.setText(bean.telephone);
        String createTime= DateFormatter.formatDate(bean.createTime);
        holder.createTimeView.setText(createTime);
        String updateTime= DateFormatter.formatDate(bean.updateTime);
        // When the formatted update time is empty, the creation time is shown in its place.
        if(TextUtils.isEmpty(updateTime)) {
            holder.updateTimeView.setText(createTime);
        } else {
            holder.updateTimeView.setText(updateTime);
        }

        //经销商
        holder.companyView.setText(bean.distName);
        //状态
        holder.statusView.setText(bean.creditApplyStatusName);
        //是否作废
        if(bean.efficientStatus != null && bean.efficientStatus.intValue() == 2) {
            // A status of 2 shows the marker, and null or any other value hides it; both branches
            // are needed because recycled rows keep their last visibility.
            holder.invalidIcon.setVisibility(View.VISIBLE);
        }else {
            holder.invalidIcon.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled row opens the bean it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(activity, CreditDetailActivity.class);
                intent.putExtra("creditID", bean.creditId);
                activity.startActivityForResult(intent,85);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        public TextView nameView;
        public TextView phoneView;
        public TextView statusView;
        public TextView createTimeView;
        public TextView companyView;
        public TextView updateTimeView;
        public ImageView invalidIcon;
    }
}
