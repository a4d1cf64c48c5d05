/*
 * Header view for the detail page: it inflates its layout into itself and exposes the count and
 * progress text fields and a ProgressBar as public fields. Callers fill them in; the class holds
 * no logic.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * 明细页面头部信息
 */
public class InventoryDetailHeader extends RelativeLayout {
    public TextView haveInventoryNum;
    public TextView storageNum;
    public NoPadTextView lossNum;
    public TextView kindsProgressTotal;
    public TextView kindsProgress;

    public ProgressBar progressBar;

    public InventoryDetailHeader(Context context) {
        super(context);
        initViews(context, null);
    }

    public InventoryDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The layout must contain every id looked up below, with inventory_loss_num a
        // NoPadTextView and progress_bar a ProgressBar, or the casts throw.
        inflate(context, R.layout.inventory_detail_header, this);
        haveInventoryNum = (TextView)findViewById(R.id.have_inventory_num);
        storageNum = (TextView)findViewById(R.id.storage_num);

        lossNum = (NoPadTextView)findViewById(R.id.inventory_loss_num);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        kindsProgressTotal = (TextView)findViewById(R.id.inventory_kinds_progress_total);
        kindsProgress = (TextView)findViewById(R.id.inventory_kinds_progress);

    }
}
