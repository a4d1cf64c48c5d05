/*
 * CreditBase row built from the address item layout. initViews binds its title and detail
 * EditTexts, and CreditBase then configures both of them.
 */
package com.norsalor.credit.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ucs.R;

public class CreditAddressItem extends CreditBase {
    public CreditAddressItem(Context context) {
        super(context);
    }

    public CreditAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditAddressItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context mContext) {
        super.initViews(mContext);
        // Both lookups must succeed here, because CreditBase calls applyAttributes right after
        // initViews and dereferences titleView and detailView.
        titleView = (EditText) findViewById(R.id.credit_address_title);
        detailView = (EditText) findViewById(R.id.credit_address_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.credit_detail_address_item;
    }
}
