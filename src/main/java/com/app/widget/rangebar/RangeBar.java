/*
 * Draws a horizontal bar with seven evenly spaced ticks and two thumbs, and turns touches into
 * thumb moves. A touch down picks the thumb nearer the finger. Moves make it follow the finger
 * within limits set by the other thumb while its index snaps to the nearest tick, and release or
 * cancel commits the snapped index. leftIndex and rightIndex are the committed state, with
 * leftIndex <= rightIndex kept by setThumbIndices, clampDrag and updateIndex; draggingX holds the
 * finger position during a drag.
 */
package com.app.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with {@link #TICK_COUNT} ticks and two thumbs that the user drags; the thumbs snap to the
 * ticks and never cross. Every change of a thumb's tick is reported to the OnRangeChangeListener.
 */
public class RangeBar extends View {

    public interface OnRangeChangeListener {
        void onRangeChanged(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int TICK_COUNT = 7;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10dp in pixels; the bar ends are inset by this much so a thumb on the first or last tick is
     * not clipped.
     */
    private final float thumbRadius;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT - 1;
    /**
     * Finger x of the thumb being dragged, or -1 when no drag is active.
     */
    private float draggingX = -1;
    /**
     * Which thumb the current drag moves, chosen on ACTION_DOWN.
     */
    private boolean draggingLeft;
    private OnRangeChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barPaint.setColor(0xffcccccc);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(0xff2d8cf0);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(0xff2d8cf0);
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the thumbs on the given ticks (0 .. TICK_COUNT - 1; the lower one becomes the left). */
    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        // Out-of-range values are clamped and a reversed pair is swapped, so (9, 2) becomes left
        // 2, right 6. The listener is called even when the indices did not change.
        int a = Math.max(0, Math.min(TICK_COUNT - 1, leftThumbIndex));
        int b = Math.max(0, Math.min(TICK_COUNT - 1, rightThumbIndex));
        leftIndex = Math.min(a, b);
        rightIndex = Math.max(a, b);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftIndex, rightIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits a thumb's diameter, the vertical padding and 16dp of extra space; the width
        // takes what the parent offers.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()
                + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * Ticks split the bar into TICK_COUNT - 1 equal steps: with barLeft 20 and barRight 320 the
     * step is 50, and tick 3 sits at 170.
     */
    private float tickX(int index) {
        return barLeft() + (barRight() - barLeft()) * index / (TICK_COUNT - 1);
    }

    private int nearestTick(float x) {
        float step = (barRight() - barLeft()) / (TICK_COUNT - 1);
        // Rounds to the nearer tick. With the numbers above, x = 190 gives 3.4, so tick 3, and x =
        // 200 gives 3.6, so tick 4. Positions beyond the ends clamp to the first or last tick.
        int index = Math.round((x - barLeft()) / step);
        return Math.max(0, Math.min(TICK_COUNT - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(barLeft(), y, barRight(), y, barPaint);
        for (int i = 0; i < TICK_COUNT; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - thumbRadius / 2, x, y + thumbRadius / 2, barPaint);
        }
        // While dragging, the moving thumb follows the finger and the other stays on its tick.
        float leftX = draggingX >= 0 && draggingLeft ? draggingX : tickX(leftIndex);
        float rightX = draggingX >= 0 && !draggingLeft ? draggingX : tickX(rightIndex);
        canvas.drawLine(leftX, y, rightX, y, rangePaint);
        canvas.drawCircle(leftX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - tickX(leftIndex));
                float toRight = Math.abs(x - tickX(rightIndex));
                // When both thumbs share a tick the distances tie: a touch left of that tick takes
                // the left thumb and any other touch the right, so the two can be pulled apart.
                draggingLeft = toLeft < toRight || (toLeft == toRight && x < tickX(leftIndex));
                draggingX = clampDrag(x);
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                draggingX = clampDrag(x);
                // The index follows the finger live, but the listener hears only real changes.
                updateIndex(nearestTick(draggingX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the tick nearest the release point and ends the drag, so the dragged
                // thumb jumps back onto a tick.
                updateIndex(nearestTick(clampDrag(x)));
                draggingX = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Limits the dragged thumb to the stretch between the bar end on its side and the other
     * thumb's tick, so it cannot pass the other thumb.
     */
    private float clampDrag(float x) {
        float min = draggingLeft ? barLeft() : tickX(leftIndex);
        float max = draggingLeft ? tickX(rightIndex) : barRight();
        return Math.max(min, Math.min(max, x));
    }

    private void updateIndex(int index) {
        // Min and max keep the order even if the snapped tick lies beyond the other thumb.
        int newLeft = draggingLeft ? Math.min(index, rightIndex) : leftIndex;
        int newRight = draggingLeft ? rightIndex : Math.max(index, leftIndex);
        if (newLeft != leftIndex || newRight != rightIndex) {
            leftIndex = newLeft;
            rightIndex = newRight;
            if (listener != null) {
                listener.onRangeChanged(this, leftIndex, rightIndex);
            }
        }
    }
}
