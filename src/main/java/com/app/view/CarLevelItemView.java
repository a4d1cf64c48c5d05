/*
 * Shows one vehicle-level option as two text fields taken from an inflated item layout. The layout
 * is inflated without a parent in the constructor. It is attached to this view only on the first
 * setData call.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * 车辆等级选项自定义
 */
public class CarLevelItemView extends LinearLayout {

    private Context context;

    public TextView levelText;
    public TextView nameText;

    private LayoutInflater inflater;
    private View itemView;

    public CarLevelItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates the item in the same way as the one-argument constructor.
     */
    public CarLevelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.car_series_item_layout, null);
        levelText = (TextView) itemView.findViewById(R.id.car_level);
        nameText = (TextView) itemView.findViewById(R.id.car_name);
    }

    /**
     * The parent check attaches the inflated item once, so later calls only replace the two texts.
     */
    public void setData(String level, String name) {
        levelText.setText(level);
        nameText.setText(name);
        if (itemView.getParent() == null) {
            addView(itemView);
        }
    }
}
