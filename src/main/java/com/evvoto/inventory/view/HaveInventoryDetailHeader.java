/*
 * Header view that inflates a fixed layout into itself and exposes five of its children as public
 * fields. Callers then set the text directly; the class holds no state or logic of its own.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * HaveInventory明细头部视图
 */
public class HaveInventoryDetailHeader extends RelativeLayout {
    public TextView haveInventoryNum;
    public TextView storageNum;
    public NoPadTextView lossNum;
    public TextView kindsProgressTotal;
    public TextView kindsProgress;


    public HaveInventoryDetailHeader(Context context) {
        super(context);
        initViews(context, null);
    }

    public HaveInventoryDetailHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // inflate attaches the layout to this view, so the lookups below find its children. The
        // layout's inventory_loss_num must be a NoPadTextView or the cast throws
        // ClassCastException.
        inflate(context, R.layout.have_inventory_detail_header, this);
        haveInventoryNum = (TextView)findViewById(R.id.have_inventory_num);
        storageNum = (TextView)findViewById(R.id.storage_num);
        lossNum = (NoPadTextView)findViewById(R.id.inventory_loss_num);
        kindsProgressTotal = (TextView)findViewById(R.id.inventory_kinds_progress_total);
        kindsProgress = (TextView)findViewById(R.id.inventory_kinds_progress);
    }
}
