/*
 * Renders promotions with name, amount or deposit label, validity range and an optional remark.
 * The adapter keeps its own copy of the list, and setPromotionList replaces it and refreshes the
 * view. Row layout depends on the numeric type: 3 hides the sign and type labels, while 1 and 2
 * choose the type label text.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.PromotionInfoVO;
import com.app.util.StringUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠列表Adapter
 */
public class PromotionAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    // 优惠列表
    private List<PromotionInfoVO> promotionList;

    /**
     * Copies the given list, so the adapter never shares the caller's list; null gives an empty
     * adapter.
     */
    public PromotionAdapter(Context ctx, List<PromotionInfoVO> promotionList) {
        this.context = ctx;
        this.promotionList = new ArrayList<PromotionInfoVO>();
        if(promotionList!=null) {
            this.promotionList.addAll(promotionList);
        }
    }

    @Override
    public int getCount() {
        // The list is created in the constructor, so it is never null here.
        return promotionList.size();
    }

    @Override
    public Object getItem(int position) {
        return promotionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionViewHolder holder;
        if(convertView==null){
            holder=new PromotionViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.list_item_order_preferential,null);
            holder.reasonText=(TextView)convertView.findViewById(R.id.reason_desc);
            holder.cashText=(TextView)convertView.findViewById(R.id.tv_cash);
            holder.validityText=(TextView)convertView.findViewById(R.id.atart_endtime);
            holder.remarkText=(TextView)convertView.findViewById(R.id.tv_remark);
            holder.shakyTypeText=(TextView)convertView.findViewById(R.id.tv_shaky_type);
            holder.lineView=convertView.findViewById(R.id.view_line);
            holder.signText=(TextView)convertView.findViewById(R.id.tv_sign);
            convertView.setTag(holder);
        }else{
            holder= (PromotionViewHolder) convertView.getTag();
        }
        // A missing name is cleared explicitly so a recycled row shows no earlier name.
        if(!StringUtil.isEmpty(promotionList.get(position).name)){
            holder.reasonText.setText(promotionList.get(position).name);
        }else{
            holder.reasonText.setText("");
        }
        // Type 3 puts a fixed deposit text in the amount field and hides the sign and type labels.
        // Every other type shows the amount as text, for example 200 as "200", with both labels
        // visible.
        if (promotionList.get(position).type == 3) {
            holder.cashText.setText(R.string.premium_deposit);
            holder.signText.setVisibility(View.GONE);
            holder.shakyTypeText.setVisibility(View.GONE);
        } else {
            holder.cashText.setText(promotionList.get(position).amount + "");
            holder.signText.setVisibility(View.VISIBLE);
            holder.shakyTypeText.setVisibility(View.VISIBLE);
        }
        // Builds the localized prefix, then startTime, "~", endTime; string concatenation prints a
        // null time as "null".
        holder.validityText.setText(context.getString(R.string.term_of_validity)+promotionList.get(position).startTime+"~"+promotionList.get(position).endTime);
        // The remark and its divider line are shown or hidden together.
        if(StringUtil.isEmpty(promotionList.get(position).remark)){
            holder.remarkText.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.remarkText.setText(promotionList.get(position).remark);
        }
        // Types 1 and 2 choose the type label text; for type 3 the label was hidden above.
        if (promotionList.get(position).type == 1) {
            holder.shakyTypeText.setText(R.string.onsale_concessions);
        } else if (promotionList.get(position).type == 2) {
            holder.shakyTypeText.setText(R.string.onsale_deposit);
        }
        return convertView;
    }

    /**
     * Null input is ignored and the current rows stay. Otherwise the contents are replaced and the
     * view is notified.
     */
    public void setPromotionList(List<PromotionInfoVO> promotionList){
        if(this.promotionList!=null&&promotionList!=null){
            this.promotionList.clear();
            this.promotionList.addAll(promotionList);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches every view a promotion row binds, so recycling skips the lookups.
     */
    class PromotionViewHolder{
        TextView reasonText;
        TextView cashText;
        TextView validityText;
        TextView remarkText;
        TextView shakyTypeText;
        View lineView;

        TextView signText;

    }
}
