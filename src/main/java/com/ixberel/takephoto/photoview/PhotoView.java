/*
 * Zooms by changing the view's own scaleX and scaleY and pans by its translation, not by the image
 * matrix. Pinch and double tap both go through applyScale, which clamps the scale to 1 to 4 and
 * recentres the view at 1. Dragging works only while zoomed and is limited so the scaled edges
 * never move inside the view's bounds.
 */
package com.ixberel.takephoto.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView of the photo previews: fits the photo in the view, zooms by pinching (1x to 4x) and
 * toggles 2x / 1x on a double tap; a zoomed photo can be dragged.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply: e.g. at 2x a pinch factor of 1.5 gives 3x, and a further 1.5
                // is clamped to 4x.
                applyScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x returns to 1x; at 1x it goes to 2x.
                applyScale(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                // Pan limit: at 2x in a 1000px wide view the view may move 500px either way,
                // keeping the scaled edges at or beyond the view's bounds.
                float maxX = getWidth() * (scale - 1f) / 2f;
                float maxY = getHeight() * (scale - 1f) / 2f;
                // Translation moves against the scroll distance, which is the previous point minus
                // the new one.
                setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                return true;
            }
        });
    }

    private void applyScale(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the parent pager must not take the drag.
        if (getParent() != null) {
            // Also while a second finger is down, so a pinch starting at 1x is not taken by the
            // parent.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // The event is always consumed so the detectors receive the rest of each gesture.
        return true;
    }
}
