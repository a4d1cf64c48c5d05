/*
 * Lets callers override the base strip's letter colour and size. Until a positive size is set,
 * drawing falls back to the base class. After that, each entry of the inherited letters array is
 * drawn centred in an equal slice of the height.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.app.widget.RightFastIndexView;

/**
 * The A-Z index strip with a settable letter colour and size.
 */
public class InventoryRightFastIndexView extends RightFastIndexView {

    private int indexTextColor = Color.BLACK;
    private int indexTextSize;
    private final Paint letterPaint = new Paint();

    public InventoryRightFastIndexView(Context context) {
        super(context);
    }

    public InventoryRightFastIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InventoryRightFastIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndexTextColor(int color) {
        indexTextColor = color;
        invalidate();
    }

    /**
     * @param size text size in pixels
     */
    public void setIndexTextSize(int size) {
        indexTextSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexTextSize <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Integer division, so any leftover pixels gather below the last letter.
        int singleHeight = getHeight() / letters.length;
        letterPaint.setAntiAlias(true);
        letterPaint.setTextSize(indexTextSize);
        letterPaint.setColor(indexTextColor);
        for (int i = 0; i < letters.length; i++) {
            float x = getWidth() / 2f - letterPaint.measureText(letters[i]) / 2f;
            // The baseline sits half the text size below the slot centre: with 20 px slots and
            // size 10, row 0 gets y = 15 and row 1 gets y = 35.
            float y = singleHeight * i + (singleHeight + indexTextSize) / 2f;
            canvas.drawText(letters[i], x, y, letterPaint);
        }
    }
}
