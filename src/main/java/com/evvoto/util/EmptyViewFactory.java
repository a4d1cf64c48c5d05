package com.evvoto.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Builds the list footer that tells the user the last page has been loaded.
 */
public class EmptyViewFactory {

    public static TextView createNoMoreDataView(Context context) {
        TextView view = new TextView(context);
        // The footer goes into a list view, whose children use AbsListView.LayoutParams. Its
        // height is a fixed 40 dp.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil2.dip2px(context, 40.0F)));
        view.setGravity(Gravity.CENTER);
        // setTextSize(int) takes scaled pixels, so the text follows the user's font size setting.
        view.setTextSize(13);
        view.setTextColor(Color.parseColor("#999999"));
        view.setText("没有更多数据了");
        return view;
    }
}
