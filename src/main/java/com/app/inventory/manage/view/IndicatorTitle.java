/*
 * Tab title view that shows a label with a count in brackets above a divider line, and restyles
 * both when the selection changes. The constructors read the highlight color and the label from
 * the IndicatorTitle styleable and then inflate the layout. setSelected switches the text color
 * and the divider's height and color, and setCount rewrites the label.
 */
package com.app.inventory.manage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;
import com.evvoto.util.DensityUtil2;

public class IndicatorTitle extends RelativeLayout {

    private TextView titleView;

    private View divider;

    private String title;

    private int count = 0;

    private int selectedColor;

    private Context context;

    public IndicatorTitle(Context context) {
        this(context, null);
    }

    public IndicatorTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorTitle);
        // Indexes 0 and 1 are the first two attributes of the IndicatorTitle styleable; a missing
        // color falls back to indicator_default_color and a missing label to an empty string.
        selectedColor = typedArray.getColor(0,
                getResources().getColor(R.color.indicator_default_color));
        title = typedArray.getString(1);
        if (title == null) {
            title = "";
        }
        // The array is recycled before initView because only the copied values are used after this
        // point.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_indicator_title, this);
        titleView = (TextView) findViewById(R.id.title);
        divider = findViewById(R.id.divider);
        // The label shows (0) until setCount is called.
        titleView.setText(this.title + "(0)");
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateIndicator(selected);
        if (selected) {
            titleView.setTextColor(selectedColor);
        } else {
            titleView.setTextColor(Color.BLACK);
        }

    }

    public void setCount(int count) {
        this.count = count;
        if (titleView != null) {
            // For example, with label A and count 5 the text reads A(5).
            titleView.setText(this.title + "(" + count + ")");
        }
        invalidate();
    }

    private void updateIndicator(boolean selected) {
        // A selected tab gets a 2dp divider in the highlight color and any other tab a 1dp grey
        // one; the params are passed back through setLayoutParams so that the new height takes
        // effect.
        RelativeLayout.LayoutParams params = (LayoutParams) divider.getLayoutParams();
        if (selected) {
            params.height = DensityUtil2.dip2px(context, 2.0F);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(selectedColor);
        } else {
            params.height = DensityUtil2.dip2px(context, 1.0F);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(Color.parseColor("#ebe9e9"));
        }
    }

}
