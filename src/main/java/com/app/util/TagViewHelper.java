/*
 * Builds tag labels as TextViews in code. Each call clears the row, then adds one outlined label
 * for every non-empty text. When the colour is missing or cannot be parsed, the label takes the
 * default colour.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ucs.R;

import java.util.List;
import java.util.Map;

/**
 * Small coloured tag labels in a row, and the "no more data" footer of the lists.
 */
public class TagViewHelper {
    private static final String DEFAULT_COLOR = "#f25e5e";

    /**
     * One tag per map: its "tag" text in its "color" (#rrggbb), outlined in that colour.
     */
    public static void showTags(Context context, LinearLayout layout, List<Map<String, String>> tags) {
        if (layout == null) {
            return;
        }
        // The row is cleared even when tags is null, so a null list empties it.
        layout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (Map<String, String> tag : tags) {
            // StringUtil.isEmpty also drops blank texts and the text "null".
            if (tag != null && !StringUtil.isEmpty(tag.get("tag"))) {
                addTag(context, layout, tag.get("tag"), tag.get("color"));
            }
        }
    }

    public static void showStringTags(Context context, LinearLayout layout, List<String> tags) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            if (!StringUtil.isEmpty(tag)) {
                addTag(context, layout, tag, null);
            }
        }
    }

    public static TextView createNoMoreDataView(Context context) {
        TextView view = new TextView(context);
        view.setText(R.string.no_more_data);
        view.setGravity(Gravity.CENTER);
        int padding = DimensionUtils.dip2px(context, 12);
        view.setPadding(0, padding, 0, padding);
        view.setTextColor(Color.GRAY);
        return view;
    }

    private static void addTag(Context context, LinearLayout layout, String text, String color) {
        int value;
        try {
            // Color.parseColor throws IllegalArgumentException on an unknown colour, so bad input
            // falls back to the default instead of crashing.
            value = Color.parseColor(StringUtil.isEmpty(color) ? DEFAULT_COLOR : color);
        } catch (IllegalArgumentException e) {
            value = Color.parseColor(DEFAULT_COLOR);
        }
        TextView tagView = new TextView(context);
        tagView.setText(text);
        tagView.setTextColor(value);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // All sizes come from 4dp: e.g. at density 2, h is 8, giving padding of 8/4/8/4 px, a 2px
        // stroke, 8px corners and an 8px gap to the next tag.
        int h = DimensionUtils.dip2px(context, 4);
        tagView.setPadding(h, h / 2, h, h / 2);
        GradientDrawable border = new GradientDrawable();
        // max keeps the stroke at least 1px at low density, where h/4 would be 0: at density 0.75,
        // h is 3.
        border.setStroke(Math.max(1, h / 4), value);
        border.setCornerRadius(h);
        tagView.setBackgroundDrawable(border);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = h;
        layout.addView(tagView, params);
    }
}
