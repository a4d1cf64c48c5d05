/*
 * Reserves one pixel under every row and paints it in a fixed colour. The line spans from the
 * list's left padding plus the inset to its right padding edge.
 */
package com.evvoto.inventory.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-pixel line between the rows of a vertical list, starting leftInset pixels from the left.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int leftInset;
    private final Paint paint = new Paint();

    public DividerDecoration(int leftInset) {
        this.leftInset = leftInset;
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom offset of 1 makes room for the line, so the line never overlaps the next row.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn in the reserved pixel just below each visible child.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + 1, paint);
        }
    }
}
