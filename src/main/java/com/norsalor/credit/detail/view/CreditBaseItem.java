/*
 * CreditBase row built from the base item layout. initViews binds its title and detail EditTexts
 * before CreditBase applies the attributes.
 */
package com.norsalor.credit.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ucs.R;

public class CreditBaseItem extends CreditBase {

    public CreditBaseItem(Context context) {
        super(context);
    }

    public CreditBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditBaseItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs only when the three-argument constructor is called directly. The shorter
        // constructors chain through CreditBase's own constructors and skip it.
        setClickable(true);
    }

    @Override
    protected void initViews(Context mContext) {
        super.initViews(mContext);
        titleView = (EditText) findViewById(R.id.credit_base_title);
        detailView = (EditText) findViewById(R.id.credit_base_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.credit_detail_base_item;
    }
}
