/*
 * Draws a pill-shaped horizontal progress bar. The background fills the whole view with rounded
 * ends. The progress fill sits inside it, inset by the padding, with a length set by progress/max.
 * Max, progress, both colours and the padding are read from XML once at construction, and the
 * paints are built right after. onDraw draws the background first, so the fill lies on top.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ucs.R;

/**
 * 自定义水平进度条
 */
public class HorizontalProgressBar extends View {

    private Paint progressPaint;
    private Paint backgroundPaint;

    private int max;
    private int progress;

    // 底色背景色
    private int backgroundColor;
    // 进度条颜色
    private int progressColor;

    // 内边距
    private int padding;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 初始化定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);

        // Defaults are max 100 and progress 0; indices are positions in the HorizontalProgressBar
        // styleable.
        max = typedArray.getInteger(3, 100);
        progress = typedArray.getInteger(4, 0);

        backgroundColor = typedArray.getColor(1, 0xff3f51b5);
        progressColor = typedArray.getColor(2, 0xffff4081);

        // The default 2 is already in pixels, as getDimensionPixelSize returns pixels.
        padding = typedArray.getDimensionPixelSize(0, 2);

        typedArray.recycle();

        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas) {
        int width = getWidth();
        // An odd size is rounded down to even so that halving it for the end caps gives whole
        // pixels.
        if(width%2 != 0) {
            width--;
        }

        float percent = 0.0f;
        if(max != 0) {
            // For progress 30 and max 100 percent is 0.3; when max is 0 percent stays 0 rather
            // than dividing by zero.
            percent = progress*1.0f/max;
        }

        int height = getHeight()-(padding*2);
        if(height%2 != 0) {
            height--;
        }
        // The distance the right cap's centre travels from the left cap's centre. With width 200,
        // padding 2 and view height 24, height is 20 and progressPoint is (200-4-20)*0.3 = 52.8,
        // so the fill spans x 2 to 74.8. At percent 1 it reaches x 198, two pixels short of the
        // edge.
        float progressPoint = (((width-(padding*2)-height))*percent);

        // 左半圆
        canvas.drawCircle(padding+(height/2), padding+(height/2), height/2, progressPaint);
        // 右半圆
        canvas.drawCircle(padding+(height/2)+progressPoint, padding+(height/2), height/2, progressPaint);
        // 中间方形
        canvas.drawRect(new RectF(padding+(height/2), padding, padding+(height/2)+progressPoint, height+padding), progressPaint);
    }

    /**
     * 绘制底色背景
     */
    private void drawBackground(Canvas canvas) {
        // The background uses the full view size: for 200 x 24 the caps are centred at x 12 and
        // 188 with radius 12, joined by a rectangle from 12 to 188.
        int height = getHeight();
        if(height%2 != 0) {
            height--;
        }

        int width = getWidth();
        if(width%2 != 0) {
            width--;
        }

        // 左半圆
        canvas.drawCircle(height/2, height/2, height/2, backgroundPaint);
        // 右半圆
        canvas.drawCircle(width-(height/2), height/2, height/2, backgroundPaint);
        // 中间方形
        canvas.drawRect(new RectF(height/2, 0, width-(height/2), height), backgroundPaint);
    }
}
