/*
 * LinearLayout header that inflates its own layout, binds one TextView and sets it from the title
 * attribute. It keeps child state out of the shared save container the same way CreditBase does,
 * reusing CreditBase.CreditBaseState to carry the children's private SparseArray. After the
 * children are restored, it writes the attribute title back onto the TextView.
 */
package com.norsalor.credit.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * 标题栏
 */
public class CreditTitle extends LinearLayout {

    public TextView titleView;

    // 标题
    private String titleText;

    public CreditTitle(Context context) {
        this(context, null);
    }

    public CreditTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.B);

        // Reads index 0 as the title, the same index CreditBase reads for its title text. When the
        // attribute is absent, the layout's own text stays.
        titleText = array.getString(0);

        array.recycle();

        inflate(context, R.layout.credit_detail_title, this);
        titleView = (TextView) findViewById(R.id.credit_detail_title);

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Reuses CreditBase's state class so this header's child ids do not collide with those of
        // other views in the shared container.
        CreditBase.CreditBaseState ss = new CreditBase.CreditBaseState(superState);

        ss.viewStates = new SparseArray<Parcelable>();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).saveHierarchyState(ss.viewStates);

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof CreditBase.CreditBaseState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        CreditBase.CreditBaseState ss = (CreditBase.CreditBaseState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).restoreHierarchyState(ss.viewStates);

        // Runs after the children restore, so a non-empty attribute title replaces any restored
        // text. When the attribute is empty, the restored text stays.
        if (!TextUtils.isEmpty(titleText) && titleView != null) {
            titleView.setText(titleText);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view enters the shared container; its children travel in the CreditBaseState
        // array instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
