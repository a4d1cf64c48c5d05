/*
 * Binds inventory-count detail records into a RecyclerView built on LoadMoreRecyclerAdapter. The
 * overridden hooks createItemViewHolder and bindItemViewHolder hand off to createHolder and
 * bindHolder. bindHolder casts getItem(position) to InventoryDetailItemBean and fills a
 * DetailViewHolder whose views were looked up once. Rows with a non-zero scanned count show a
 * scan-clear button, and its clicks reach the DetailItemClickListener with the row position.
 */
package com.evvoto.inventory.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ucs.R;
import com.evvoto.base.baseadapter.LoadMoreRecyclerAdapter;
import com.evvoto.forpublic.custom.format.TextFormatter;
import com.evvoto.inventory.http.bean.InventoryDetailItemBean;

/**
 * 盘点的全部详情Adapter
 */

public class InventoryDetailAdapter extends LoadMoreRecyclerAdapter {

    /**
     * This listener is read when the click happens, so it can be set after rows are bound.
     */
    private DetailItemClickListener itemClickListener;

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever builds DetailViewHolder instances.
        bindHolder((DetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public DetailViewHolder createHolder(ViewGroup parent, int type) {

        // Inflating against parent without attaching gives the row the layout params of the
        // parent, and leaves adding it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_detail_all_item, parent, false);

        return new DetailViewHolder(view);
    }

    public void bindHolder(DetailViewHolder holder, final int position) {

        // The item must be an InventoryDetailItemBean, or the cast throws.
        final InventoryDetailItemBean item = (InventoryDetailItemBean) getItem(position);

        // Only the first row shows the divider line.
        if (position == 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(item.componentName)) {
            holder.titleView.setText(item.componentName);
        } else {
            holder.titleView.setText("");
        }
        if (!StringUtil.isEmpty(item.storehouseName)) {
            holder.storageView.setText(item.storehouseName);
        } else {
            holder.storageView.setText("");
        }
        if (!StringUtil.isEmpty(item.positionName)) {
            // The position name gets a leading dot, so "A3" shows as ".A3".
            holder.positionView.setText("." + item.positionName);
        } else {
            holder.positionView.setText("");
        }
        if (!StringUtil.isEmpty(item.batchNo)) {
            holder.batchView.setText(item.batchNo);
        } else {
            holder.batchView.setText("");
        }

        String brand = "";
        if (!StringUtil.isEmpty(item.brandName)) {
            brand += item.brandName;
        }
        holder.brandView.setText(brand);
        if (!StringUtil.isEmpty(item.modelName)) {
            holder.carModelView.setText(item.modelName);
        } else {
            holder.carModelView.setText("");
        }

        String norms = TextFormatter.joinWithSlash(item.specification, item.unit);
        holder.normsView.setText(norms);

        if (!StringUtil.isEmpty(item.supplierName)) {
            holder.providerView.setText(item.supplierName);
        } else {
            holder.providerView.setText("");
        }
        if (!StringUtil.isEmpty(item.oemCode)) {
            holder.oemView.setText(item.oemCode);
        } else {
            // Unlike the other fields, a missing OEM code shows the placeholder "- -" instead of
            // empty text.
            holder.oemView.setText("- -");
        }

        // The left-hand count shows the scanned number scannernum, next to the stock total.
        holder.leftNumView.setText("" + item.scannernum);
        holder.totalNumView.setText("" + item.stockTotalNum);

        if (!StringUtil.isEmpty(item.qualityLevel)) {
            holder.qualityView.setText(item.qualityLevel);
        } else {
            holder.qualityView.setText("");
        }

        // Only rows that have scanned something show the clear button. The click handler reports
        // the position captured at this bind. A row with a zero count hides the button, so a
        // reused view doesn't keep it visible.
        if (item.scannernum != 0) {
            holder.scanClearView.setVisibility(View.VISIBLE);
            holder.scanClearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } else if (item.scannernum == 0) {
            holder.scanClearView.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up every field view once when the row is created, so binding does no findViewById
     * calls.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView leftNumView;
        public TextView totalNumView;
        public TextView storageView;
        public TextView positionView;
        public TextView brandView;
        public TextView qualityView;
        public TextView oemView;
        public TextView batchView;
        public TextView providerView;
        public TextView scanClearView;
        public View dividerView;
        public TextView normsView;
        public TextView carModelView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            leftNumView = (TextView) itemView.findViewById(R.id.left_num);
            totalNumView = (TextView) itemView.findViewById(R.id.total_num);
            storageView = (TextView) itemView.findViewById(R.id.storage_name);
            positionView = (TextView) itemView.findViewById(R.id.position_name);
            brandView = (TextView) itemView.findViewById(R.id.brand_name);
            qualityView = (TextView) itemView.findViewById(R.id.quality_kinds_name);
            oemView = (TextView) itemView.findViewById(R.id.oem_code);
            batchView = (TextView) itemView.findViewById(R.id.batch_code);
            providerView = (TextView) itemView.findViewById(R.id.provider);
            scanClearView = (TextView) itemView.findViewById(R.id.scan_clear);
            dividerView = itemView.findViewById(R.id.divider_line);
            normsView = (TextView) itemView.findViewById(R.id.norms_unit);
            carModelView = (TextView) itemView.findViewById(R.id.car_model_name);

        }
    }


    /**
     * Reports a scan-clear tap with the tapped view and the row position.
     */
    public interface DetailItemClickListener {
        public void onItemClick(View v, int position);
    }

    public void setItemClickListener(DetailItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
