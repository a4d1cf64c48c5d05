/*
 * Abstract LinearLayout row that pairs a read-only title EditText with a detail EditText,
 * configured from XML attributes. The constructor first copies each attribute into a field. It
 * then calls initViews, where a subclass inflates getLayoutId and binds titleView and detailView,
 * and finally applyAttributes, which sets the text, input type, colour, hint, focus and click
 * relay on those two views. Child view state stays out of the hierarchy's shared save container
 * and is stored in this view's own CreditBaseState. Restoring reapplies the attribute settings and
 * keeps the restored detail text.
 */
package com.norsalor.credit.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ucs.R;

/**
 * 经销商授信基本类
 */
public abstract class CreditBase extends LinearLayout {

    // 是否可点击
    public boolean clickable;

    // 标题、详情和提示文字
    private String titleText, detailText, hintText;

    // 输入类型
    private int inputType;

    // 详情文字颜色
    private int textColor;

    // 是否可以输入的标志
    private boolean focusable;

    // 标题和详情的view
    public EditText titleView, detailView;

    // 点击事件
    private OnClickListener clickListener;

    /**
     * 布局id(R.layout.***)
     */
    @LayoutRes
    protected abstract int getLayoutId();

    public CreditBase(Context context) {
        this(context, null);
    }

    public CreditBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.B);

        // Attributes are read by index position. When an attribute is absent, the row is not
        // focusable, not clickable, and has black text and input type 1.
        focusable = array.getBoolean(2, false);
        clickable = array.getBoolean(3, false);
        titleText = array.getString(0);
        detailText = array.getString(1);
        textColor = array.getColor(4, Color.BLACK);
        hintText = array.getString(6);
        inputType = array.getInteger(5, 1);

        array.recycle();

        setSaveEnabled(true); // 状态保存

        // These overridable methods run inside this constructor, before any subclass field
        // initializers. A subclass view field assigned in initViews must therefore not also have a
        // declaration initializer, since that would run afterwards and overwrite it.
        initViews(context);
        applyAttributes(context);
    }

    /**
     * 初始化view
     */
    protected void initViews(Context mContext) {
        // Inflates the subclass layout as children of this view. Overrides must call this first
        // and only then look up titleView and detailView.
        inflate(mContext, getLayoutId(), this);
    }

    /**
     * 为view设置属性值
     */
    protected void applyAttributes(Context mContext) {
        // 标题是不允许输入的
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        // Example: 2 gives a numeric keyboard and 3 a date-time one. The default 1, like any other
        // value, leaves the layout's input type unchanged.
        switch (inputType) {
            case 2:
                // 数字
                detailView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case 3:
                // 日期时间
                detailView.setInputType(InputType.TYPE_CLASS_DATETIME);
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(detailText)) {
            detailView.setText(detailText);
        }

        detailView.setTextColor(textColor);

        // An explicit hint wins. Otherwise an editable row gets the shared input prompt string,
        // and a read-only row gets an empty hint that clears any hint set by the layout.
        if (!TextUtils.isEmpty(hintText)) {
            detailView.setHint(hintText);
        } else if (focusable) {
            detailView.setHint(mContext.getString(R.string.hint_input_str));
        } else {
            detailView.setHint("");
        }

        if (focusable) {
            detailView.requestFocus();
        }

        detailView.setFocusable(focusable);
        detailView.setFocusableInTouchMode(focusable);


        // The relay reads clickListener at click time, so setItemClickListener may be called after
        // construction. When the clickable attribute is false, no relay is installed and a
        // listener set later is never called.
        if (clickable) {
            detailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置详情
     */
    public void setDetailText(String detail) {
        // A null value is ignored and the previous text stays. An empty string is stored and
        // clears the field.
        if (detail != null) {
            this.detailText = detail;
            detailView.setText(detailText);

            invalidate();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CreditBaseState ss = new CreditBaseState(superState);

        // Each direct child saves its whole subtree into this private array, keyed by view id.
        // Rows that reuse the same child ids therefore do not collide.
        ss.viewStates = new SparseArray<Parcelable>();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).saveHierarchyState(ss.viewStates);

        return ss;
    }

    public static class CreditBaseState extends BaseSavedState {

        SparseArray viewStates;

        CreditBaseState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(viewStates);
        }

        @Override
        public String toString() {
            return getClass().getName() + ":" + viewStates.toString();
        }

        public static final Parcelable.Creator<CreditBaseState> CREATOR
                = new Parcelable.Creator<CreditBaseState>() {
            @Override
            public CreditBaseState createFromParcel(Parcel in) {
                return new CreditBaseState(in);
            }

            @Override
            public CreditBaseState[] newArray(int size) {
                return new CreditBaseState[size];
            }
        };

        private CreditBaseState(Parcel in) {
            super(in);
            viewStates = in.readSparseArray(getClass().getClassLoader());
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof CreditBaseState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        CreditBaseState ss = (CreditBaseState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).restoreHierarchyState(ss.viewStates);

        // Runs after the children restore, so the attribute settings are laid over the restored
        // views; the restored detail text is kept.
        String restoredDetail = detailView.getText().toString();
        applyAttributes(getContext());
        detailView.setText(restoredDetail);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Puts only this view into the shared container and skips the normal pass over the
        // children, whose state already travels inside CreditBaseState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    public String getDetailText() {
        // Reads the live field rather than detailText and trims whitespace, so '  12 ' gives '12'.
        return detailView.getText().toString().trim();
    }

    /**
     * 设置点击事件
     */
    public void setItemClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

}
