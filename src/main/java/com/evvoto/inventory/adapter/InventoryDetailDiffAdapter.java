/*
 * Binds inventory detail items into rows of a load-more RecyclerView list, one inflated row per
 * item showing name, storage place, batch, brand, model, spec and unit, supplier, OEM code, counts
 * and quality grade. The base adapter calls createItemViewHolder and bindItemViewHolder, which
 * forward to createDiffViewHolder and bindItem. The holder looks up every row view once, so
 * binding only sets text and visibility. Rows with a non-zero scannernum show a clear control, and
 * a tap on it reports the row position through the ItemClickListener set by the owner.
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

public class InventoryDetailDiffAdapter extends LoadMoreRecyclerAdapter {
    /**
     * Null until setItemClickListener is called; while null, taps on the clear control do nothing.
     */
    private ItemClickListener itemClickListener;

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every item holder is built by createDiffViewHolder.
        bindItem((DiffViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createDiffViewHolder(parent, viewType);
    }

    public DiffViewHolder createDiffViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still using the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_detail_diff_item, parent, false);
        return new DiffViewHolder(view);
    }

    /**
     * 查缺补漏界面
     */
    public void bindItem(DiffViewHolder holder, final int position) {
        // The item is fetched from the base adapter's list by position; the cast assumes only
        // InventoryDetailItemBean objects were added.
        InventoryDetailItemBean item = (InventoryDetailItemBean) getItem(position);

        // Only the first row shows the divider, so a recycled holder that moves from position 0 to
        // a later one must have it hidden again.
        if (position == 0) {
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }

        //品名
        if (!StringUtil.isEmpty(item.componentName)) {
            holder.titleView.setText(item.componentName);
        } else {
            // Empty text is set explicitly because RecyclerView reuses holders; without it a row
            // would keep the previous item's name.
            holder.titleView.setText("");
        }

        //仓库
        if (!StringUtil.isEmpty(item.storehouseName)) {
            holder.storehouseView.setText(item.storehouseName);
        } else {
            holder.storehouseView.setText("");
        }

        //货架
        if (!StringUtil.isEmpty(item.positionName)) {
            // The shelf name gets a leading dot, e.g. "3" is shown as ".3"; an empty name shows
            // nothing.
            holder.positionView.setText("." + item.positionName);
        } else {
            holder.positionView.setText("");
        }

        //批次号
        if (!StringUtil.isEmpty(item.batchNo)) {
            holder.batchView.setText(item.batchNo);
        } else {
            holder.batchView.setText("");
        }

        //品牌
        String namesStr = "";
        if (!StringUtil.isEmpty(item.brandName)) {
            namesStr += item.brandName;
        } else {
            namesStr += "";
        }
        holder.brandView.setText(namesStr);

        //车型
        if (!StringUtil.isEmpty(item.modelName)) {
            holder.modelView.setText(item.modelName);
        } else {
            holder.modelView.setText("");
        }

        ///规格
        String norms = TextFormatter.joinWithSlash(item.specification, item.unit);
        holder.normsView.setText(norms);

        //供货商
        if (!StringUtil.isEmpty(item.supplierName)) {
            holder.supplierView.setText(item.supplierName);
        } else {
            holder.supplierView.setText("");
        }

        //OEM码
        if (!StringUtil.isEmpty(item.oemCode)) {
            holder.oemCodeView.setText(item.oemCode);
        } else {
            // A missing OEM code shows the "- -" placeholder, not blank text like the other
            // fields.
            holder.oemCodeView.setText("- -");
        }

        //剩余数量
        holder.leftNumView.setText("" + item.scannernum);

        //总数量
        holder.totalNumView.setText("" + item.stockTotalNum);

        //质量等级
        if (!StringUtil.isEmpty(item.qualityLevel)) {
            holder.qualityView.setText(item.qualityLevel);
        } else {
            holder.qualityView.setText("");
        }

        //扫码清零
        if (item.scannernum != 0) {
            holder.scanClearView.setVisibility(View.VISIBLE);
            holder.scanClearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        } else if (item.scannernum == 0) {
            // Zero counts hide the control; a listener left from an earlier bind stays attached,
            // but a gone view gets no taps.
            holder.scanClearView.setVisibility(View.GONE);
        }
    }

    /**
     * 查缺补漏单个item的点击事件监听器
     */
    public void setItemClickListener(ItemClickListener listener) {
        // The field is read when a clear control is tapped, so a listener set after rows were
        // bound still gets their taps.
        this.itemClickListener = listener;
    }

    /**
     * Keeps the row's views, found once in the constructor, so bindItem makes no findViewById
     * calls.
     */
    public static class DiffViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView leftNumView;
        public TextView totalNumView;
        public TextView storehouseView;
        public TextView positionView;
        public TextView brandView;
        public TextView qualityView;
        public TextView oemCodeView;
        public TextView batchView;
        public TextView supplierView;
        public TextView scanClearView;
        public TextView modelView;
        public TextView normsView;
        public View dividerLine;

        /**
         * Each id must exist in inventory_detail_diff_item, and the casts assume every view except
         * the divider is a TextView.
         */
        public DiffViewHolder(View root) {
            super(root);
            titleView = (TextView) root.findViewById(R.id.title);
            leftNumView = (TextView) root.findViewById(R.id.left_num);
            totalNumView = (TextView) root.findViewById(R.id.total_num);
            storehouseView = (TextView) root.findViewById(R.id.storage_name);
            positionView = (TextView) root.findViewById(R.id.position_name);
            brandView = (TextView) root.findViewById(R.id.brand_name);
            qualityView = (TextView) root.findViewById(R.id.quality_kinds_name);
            oemCodeView = (TextView) root.findViewById(R.id.oem_code);
            batchView = (TextView) root.findViewById(R.id.batch_code);
            supplierView = (TextView) root.findViewById(R.id.provider);
            scanClearView = (TextView) root.findViewById(R.id.scan_clear);
            dividerLine = root.findViewById(R.id.divider_line);

            normsView = (TextView) root.findViewById(R.id.norms_unit);
            modelView = (TextView) root.findViewById(R.id.car_model_name);
        }
    }

    public interface ItemClickListener {
        /**
         * Gets the tapped clear control and the adapter position of its row at bind time.
         */
        public void onItemClick(View view, int positon);
    }
}
