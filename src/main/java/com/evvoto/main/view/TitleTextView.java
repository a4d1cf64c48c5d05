/*
 * A tab label that sets its own look from its selected state on every draw. When selected, it uses
 * a text size 3 larger than its base size, the selected color, and a small triangle in the
 * indicator color at the bottom center. When not selected, it returns to the base size and the
 * normal color. The base size and normal color are captured from the first setTextSize and
 * setTextColor calls.
 */
package com.evvoto.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleTextView extends TextView {
    private Path indicatorPath;
    private Paint indicatorPaint;
    private int normalTextColor;
    private int selectedTextColor;
    private int indicatorColor;
    private float baseTextSize;

    public TitleTextView(Context context) {
        super(context);
        init();
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        indicatorPath = new Path();
        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Only the first nonzero size is kept as the base, so the +3 used while selected does not
        // build up across draws. For example, a base of 22 draws as 25 when selected and 22
        // otherwise.
        if(baseTextSize == 0) {
            baseTextSize = size;
        }

    }

    public void setSelectedTextColor(int selectedTextColor){
        this.selectedTextColor = selectedTextColor;
    }
    public void setIndicatorColor(int indicatorColor){
        this.indicatorColor = indicatorColor;
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The first color that differs from selectedTextColor and comes while no normal color is
        // stored becomes the normal color. Later calls made from onDraw do not replace it.
        if(color != selectedTextColor && normalTextColor == 0) {
            normalTextColor = color;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getMeasuredWidth() / 2;
        if (isSelected()) {
            setTextSize(baseTextSize + 3);
            if (selectedTextColor == 0) {
                setTextColor(Color.WHITE);
            } else {
                setTextColor(selectedTextColor);
            }
            if (indicatorColor == 0) {
                indicatorPaint.setColor(Color.WHITE);
            } else {
                indicatorPaint.setColor(indicatorColor);
            }
            // The triangle has a 40 px base on the bottom edge, a tip 20 px above it, and is
            // centered horizontally. The path is reset after drawing so it does not grow across
            // draws.
            indicatorPath.moveTo(centerX - 20, getMeasuredHeight());
            indicatorPath.lineTo(centerX + 20, getMeasuredHeight());
            indicatorPath.lineTo(centerX, getMeasuredHeight() - 20);
            indicatorPath.close();

            canvas.drawPath(indicatorPath, indicatorPaint);
            indicatorPath.reset();
        } else {
            setTextSize(baseTextSize);
            setTextColor(normalTextColor);
        }
    }
}
