/*
 * RecyclerView adapter for inbound details. It shows one header row followed by the remove items
 * and then the back items, joined into a single list. Adapter position 0 is the header, and every
 * later position maps to list index position − 1 through getItemId. splitIndex marks where the
 * back items start. Rows before it show the scanned count in red, plus a clear button once the
 * count is complete, while rows from it on show the total as finished. The clear button reports
 * the list index to the listener, and clearScannedNum takes that same index.
 */
package com.evvoto.inbound.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ucs.R;
import com.evvoto.forpublic.custom.format.TextFormatter;
import com.evvoto.forpublic.custom.inoutput.listener.InOutputSelectListener;
import com.evvoto.inbound.http.inputdetail.InputDetailProItemBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 入库详情 列表
 */
public class InputDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Remove items come first, then back items; a row's list index is its adapter position minus
     * one.
     */
    private ArrayList<InputDetailProItemBean> items;
    /**
     * Held softly, so the garbage collector may clear it under memory pressure.
     */
    private SoftReference<InOutputSelectListener> listenerRef;
    private String title;
    private Context context;
    /**
     * Adapter position of the first back item; the + 1 skips the header. With 3 remove items,
     * positions 1–3 are remove rows and splitIndex is 4.
     */
    private int splitIndex;

    public InputDetailAdapter(Context context, @NonNull ArrayList<InputDetailProItemBean> removeItems,
                              @NonNull ArrayList<InputDetailProItemBean> backItems, String title,
                              @NonNull InOutputSelectListener listener) {
        this.context = context;
        this.listenerRef = new SoftReference<>(listener);
        // A new list is built, so later changes to the caller's lists do not add or remove rows
        // here.
        this.items = new ArrayList<>();
        this.items.addAll(removeItems);
        splitIndex = removeItems.size() + 1;
        this.items.addAll(backItems);
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Type 0 only ever comes from position 0, the header.
        if (viewType == 0) {
            // Inflated without a parent, so layout params from the XML root are not applied. The
            // title is set only here, at creation, not in onBindViewHolder.
            View view = View.inflate(parent.getContext(), R.layout.adapter_top_view, null);
            holder = new HeaderViewHolder(view);
            ((HeaderViewHolder) holder).numberView.setText(title);
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_input_detail, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            // Position 1 maps to list index 0.
            InputDetailProItemBean bean = items.get((int) getItemId(position));

            ((ItemViewHolder) holder).titleView.setText(bean.componentName);
            ((ItemViewHolder) holder).totalNumView.setText(bean.num + "");
            // An empty location hides both its label and value, so a recycled row shows no stale
            // text.
            if (TextUtils.isEmpty(bean.positionName)) {
                ((ItemViewHolder) holder).addressView.setText("");
                ((ItemViewHolder) holder).addressView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).positionView.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).addressView.setText(bean.positionName);
                ((ItemViewHolder) holder).addressView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).positionView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(bean.brandName)) {
                ((ItemViewHolder) holder).brandNameView.setText("");
                ((ItemViewHolder) holder).brandNameView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).brandView.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).brandNameView.setText(bean.brandName);
                ((ItemViewHolder) holder).brandNameView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).brandView.setVisibility(View.VISIBLE);
            }

            // Specification and unit are shown as one string built by TextFormatter.
            String uintSpecString = TextFormatter.joinWithSlash(bean.specification, bean.unit);
            ((ItemViewHolder) holder).unitNameView.setText(uintSpecString);
            ((ItemViewHolder) holder).vehicleTypeNameView.setText(bean.matchModels);
            ((ItemViewHolder) holder).componentCodeView.setText(bean.componentNo);
            ((ItemViewHolder) holder).scanClearView.setVisibility(View.GONE);

            // With splitIndex 4, position 4 is the first back item: it shows its total count in
            // black with the completed layout.
            if (position >= splitIndex) {
                ((ItemViewHolder) holder).leftNumView.setText(bean.num + "");
                ((ItemViewHolder) holder).leftNumView.setTextColor(context.getResources().getColor(R.color.ucarss_black));
                ((ItemViewHolder) holder).commitCompleteLayout.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).incompleteView.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).leftNumView.setText(bean.scannedNum + "");
                ((ItemViewHolder) holder).leftNumView.setTextColor(context.getResources().getColor(R.color.ucarss_button_red));
                ((ItemViewHolder) holder).commitCompleteLayout.setVisibility(View.GONE);
                ((ItemViewHolder) holder).incompleteView.setVisibility(View.VISIBLE);
                // The button appears only when the scanned count equals the required count. For
                // example, with 5 of 5 scanned, the listener gets the list index, not the adapter
                // position.
                if (bean.scannedNum == bean.num) {
                    ((ItemViewHolder) holder).scanClearView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).scanClearView.setOnClickListener(new ScanClearListener(this, (int) getItemId(position)));
                }
            }


        } else {
            ((HeaderViewHolder) holder).titleView.setText("退库商品");
        }


    }

    /**
     * Converts an adapter position to a list index; position 0 would give −1, so it is only called
     * for positions above 0.
     */
    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so two empty lists still give a count of 1 and show just
        // the header.
        return items.size() + 1;
    }

    /**
     * Rebuilds the combined list in the same order as the constructor, recomputes splitIndex, and
     * refreshes every row.
     */
    public void updateItems(@NonNull ArrayList<InputDetailProItemBean> removeItems, @NonNull ArrayList<InputDetailProItemBean> backItems) {
        if (items != null) {
            items.clear();
            items.addAll(removeItems);
            splitIndex = removeItems.size() + 1;
            this.items.addAll(backItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Takes a list index, as passed to onSelect; index 0 is adapter position 1. Setting the count
     * to 0 makes that row show 0 and drop its clear button on redraw.
     */
    public void clearScannedNum(int position) {
        items.get(position).scannedNum = 0;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views once per holder so binding does not search the view tree each
     * time.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView leftNumView;
        public TextView totalNumView;
        public TextView addressView;
        public TextView brandNameView;
        public TextView vehicleTypeNameView;
        public TextView componentCodeView;
        public TextView incompleteView;
        public TextView scanClearView;
        public TextView positionView;
        public TextView brandView;
        public LinearLayout commitCompleteLayout;
        public TextView unitNameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            leftNumView = itemView.findViewById(R.id.left_num);
            totalNumView = itemView.findViewById(R.id.total_num);
            addressView = itemView.findViewById(R.id.address);
            brandNameView = itemView.findViewById(R.id.brand_name);
            vehicleTypeNameView = itemView.findViewById(R.id.vehicle_type_name);
            componentCodeView = itemView.findViewById(R.id.component_code);
            scanClearView = itemView.findViewById(R.id.scan_clear);
            incompleteView = itemView.findViewById(R.id.incomplete);
            positionView = itemView.findViewById(R.id.position);
            brandView = itemView.findViewById(R.id.brand);
            commitCompleteLayout = itemView.findViewById(R.id.commit_complete);
            unitNameView = itemView.findViewById(R.id.unit_name);

        }
    }

    /**
     * Caches the header's child views; the adapter sets numberView at creation and titleView on
     * bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView sourceView;
        public TextView numberView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            numberView = itemView.findViewById(R.id.number);
        }
    }

    /**
     * Click handler for the clear button. It keeps the adapter softly and forwards the stored list
     * index to the adapter's listener.
     */
    public static class ScanClearListener implements View.OnClickListener {
        private SoftReference<InputDetailAdapter> adapterRef;
        private int position;

        public ScanClearListener(InputDetailAdapter adapter, int position) {
            this.adapterRef = new SoftReference<>(adapter);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (adapterRef != null && adapterRef.get().listenerRef != null) {
                adapterRef.get().listenerRef.get().onSelect(position);
            }
        }
    }
}
