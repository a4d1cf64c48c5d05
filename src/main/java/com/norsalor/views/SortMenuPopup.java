/*
 * Builds a popup whose content is a vertical list of text rows, one per item, with the row at
 * selectedIndex drawn in a different colour. Tapping a row dismisses the popup first and then
 * reports that row's index to the listener. The window spans the full width, wraps its height, and
 * closes on a touch outside it.
 */
package com.norsalor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list of sort options; the current one is highlighted. A tap closes the menu and
 * reports the index.
 */
public class SortMenuPopup extends PopupWindow {

    public interface OnSortSelectedListener {
        void onSortSelected(int position);
    }

    public SortMenuPopup(Context context, List<String> items, int selectedIndex, final OnSortSelectedListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Converts 12dp to pixels with the display density. At density 2.0 this gives 24px, which
        // is used as padding on all four sides of each row.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        // A null list gives an empty popup with no rows. A selectedIndex outside the list's range
        // highlights no row.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Holds a final copy of i so the anonymous click listener reports its own row's
                // index.
                final int position = i;
                TextView item = new TextView(context);
                item.setText(items.get(i));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setTextColor(i == selectedIndex ? Color.parseColor("#2A82E4") : Color.parseColor("#333333"));
                item.setPadding(pad, pad, pad, pad);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is already closed when the listener runs. With a null listener
                        // the tap only closes the menu.
                        dismiss();
                        if (listener != null) {
                            listener.onSortSelected(position);
                        }
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touches and a non-null background together let a touch outside the popup
        // or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
