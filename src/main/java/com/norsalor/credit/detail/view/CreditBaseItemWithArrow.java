/*
 * CreditBase row built from the arrow item layout. It binds the same two EditTexts but keeps every
 * touch for itself instead of passing any to its children.
 */
package com.norsalor.credit.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ucs.R;

/**
 * 经销商授信基本类（有箭头），拦截所有触摸事件
 */
public class CreditBaseItemWithArrow extends CreditBase {

    public CreditBaseItemWithArrow(Context context) {
        super(context);
    }

    public CreditBaseItemWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditBaseItemWithArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As in CreditBaseItem, only a direct three-argument call marks the layout clickable.
        setClickable(true);
    }

    @Override
    protected void initViews(Context mContext) {
        super.initViews(mContext);
        titleView = (EditText) findViewById(R.id.credit_arrow_title);
        detailView = (EditText) findViewById(R.id.credit_arrow_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.credit_detail_base_item_with_arrow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for every event, including the first down, means the title and detail
        // fields never receive touches. The relay on the detail field is therefore not reached by
        // taps.
        return true;
    }
}
