/*
 * Title row whose right-hand label and divider colour come from XML attributes and whose other
 * views are exposed as public fields. Each constructor with an AttributeSet reads the attributes
 * first and then inflates the layout, because initView applies the values that readAttributes
 * stored. The single-argument constructor does neither, so all view fields stay null. Callers set
 * the remaining texts and counts themselves and hook the back icon through setOnBackClickListener.
 */
package com.evvoto.forpublic.custom.inoutput.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

public class InnerTitleLayout extends RelativeLayout {

    public TextView leftTextView;
    public TextView leftNumView;
    public TextView rightTextView;
    public TextView rightNumView;
    public ImageView backView;

    public View divider;

    private Context context;
    private String rightText;
    private String leftText;
    private int textColor;
    private int dividerColor;

    public InnerTitleLayout(Context context) {
        super(context);
    }

    public InnerTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public InnerTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Missing colour attributes fall back to white and missing strings to null. The values are
        // read by raw index into the styleable array, so each index depends on the attribute order
        // of that declared styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InnerTitleLayout);
        textColor = typedArray.getColor(3, Color.WHITE);
        dividerColor = typedArray.getColor(0, Color.WHITE);
        leftText = typedArray.getString(1);
        rightText = typedArray.getString(2);
        // Returns the TypedArray to the framework pool; it must not be read after this call.
        typedArray.recycle();
    }

    private void initView(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.inner_title_layout, this);
        leftTextView = findViewById(R.id.left_text);
        leftNumView = findViewById(R.id.left_num);
        rightTextView = findViewById(R.id.right_text);
        rightNumView = findViewById(R.id.right_num);
        // A missing or empty attribute keeps whatever text the layout XML already gives the right
        // label.
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }

        divider = findViewById(R.id.divider);
        // Because the default is white, this skips only when the attribute is set to a colour
        // whose int value is 0, fully transparent black; the layout's own background then stays.
        if (dividerColor != 0) {
            divider.setBackgroundColor(dividerColor);
        }
        backView = findViewById(R.id.back);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }


}
