/*
 * CreditBase row whose layout also holds an image grid. initViews binds the title, the detail
 * field and the grid, while attribute handling stays the plain CreditBase behaviour.
 */
package com.norsalor.credit.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.ucs.R;

public class CreditPhotoItem extends CreditBase{

    public ListImageGridLayout photoGrid;

    public CreditPhotoItem(Context context) {
        super(context);
    }

    public CreditPhotoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditPhotoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context mContext) {
        super.initViews(mContext);
        titleView = (EditText) findViewById(R.id.credit_photo_title);
        detailView = (EditText) findViewById(R.id.credit_photo_detail);
        // Bound during the CreditBase constructor, so photoGrid can be used as soon as the row
        // exists; no attribute value is applied to it.
        photoGrid = (ListImageGridLayout) findViewById(R.id.photo_view);
    }

    @Override
    protected void applyAttributes(Context mContext) {
        // Only delegates, so the grid gets no attribute handling.
        super.applyAttributes(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.credit_detail_photo_item;
    }
}
