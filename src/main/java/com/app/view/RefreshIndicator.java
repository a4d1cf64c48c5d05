/*
 * Draws a pull-to-refresh header onto a canvas: an icon plus a bold title and a plain subtitle,
 * centered across the view and clipped to a rectangle. The owning view sets the bounds and width,
 * pushes text, direction and state through update, and calls draw from its own drawing.
 * startSpinning and showSuccess flip the spinning flag that draw reads; while it is set, draw asks
 * for the next animation frame itself. Each frame drawContent picks a cached bitmap, rotates it
 * into a new bitmap and lays it out against the bottom of the bounds (direction 0) or the top.
 * recycleBitmaps frees the cached bitmaps, and the getters decode them again on next use.
 */
package com.app.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.app.App;
import com.app.util.DimensionUtils;
import com.ucs.R;

final class RefreshIndicator {


	/**
	 * Title drawn in bold; draw overwrites it with loadingText on every spinning frame, and
	 * showSuccess replaces it with the success string.
	 */
	private String titleText;
	private String subtitleText;


	/**
	 * Width used only to center both text lines horizontally; it stays 0 until setViewWidth is
	 * called, which centers the text on x = 0.
	 */
	private int viewWidth;



	/**
	 * Decoded lazily by the getters and cached until recycleBitmaps; arrowBitmap is used only in
	 * mode 1 while not spinning.
	 */
	private Bitmap arrowBitmap;
	private Bitmap spinnerBitmap;
	private Bitmap successBitmap;

	private  int textColor;

	/**
	 * State 2 selects the success icon and stops the offset-based rotation; in mode 1, states 0
	 * and 1 combine with direction to decide whether the arrow is flipped.
	 */
	private int state;

    /** The padding between the text and the arrow/spinner */
    private int padding;

    /** The left position of the arrow/spinner */
    private int iconCenterX;


	/**
	 * Indicator mode: 0 rotates the icon with the offset, 1 shows an arrow flipped by direction */
	private int mode;

	/** The current arrow image direction */
	private int direction;

	/** The actual spinning state */
	private boolean spinning;

	/** The start time of the spinning animation */
	private long animStartTime;

	/** The resources for the icons */
    private  int arrowResId;
    private  int spinnerResId;
    private int successResId;

	/** The size of the text used for the strings */
    private  float textSize;

    private long stopTime;


	/** This bounds of this indicator */
	private Rect bounds = new Rect();
	
	/** The paint used for drawing the text and the icon */
	private final Paint paint = new Paint(); 

	/**
	 * Replaces the title on every frame while spinning, so it must be set before startSpinning or
	 * drawText receives null.
	 */
	private String loadingText;
	// 旋转后的位图
	private Bitmap drawBitmap=null;

	/** This view which holds the indicator and is used for invalidating */
	private View view;

	/**
	 * Sizes are derived from screen density; with density 2.0, padding becomes 10 px and
	 * iconCenterX becomes 120 px. The two getter calls decode the icons up front, so the first
	 * frame does not have to.
	 */
	public RefreshIndicator(View view,float textSize,int textColor,int spinnerResId,int arrowResId,int successResId,int mode) {
		
		this.view = view;
        float density = (view.getResources().getDisplayMetrics().density);

		this.textSize = textSize;
		this.textColor = textColor;

		this.spinnerResId = spinnerResId;
		this.arrowResId = arrowResId;
		this.successResId = successResId;

		this.padding = (int) (5 * density);
		this.iconCenterX = (int) (60 * density);
		this.mode = mode;
		getSpinnerBitmap();
		getSuccessBitmap();
	}

	void update(String title, String subtitle, int direction, int state) {
		// Clearing the start time here means that if spinning is still on, the elapsed time is
		// measured from the epoch of the animation clock, so the angle jumps.
		animStartTime = 0;
		this.titleText = title;
		this.subtitleText = subtitle;
		this.direction = direction;
		this.state = state;
        // Redraws on the next display frame so the new text and flip show up at once.
        ViewCompat.postInvalidateOnAnimation(view);
	}

	void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	
	void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	void startSpinning() {
		if (!spinning) {
			// Recording the start only on the first call makes the rotation begin at 0 degrees;
			// repeated calls neither restart the angle nor post another redraw.
			animStartTime = AnimationUtils.currentAnimationTimeMillis();
			spinning = true;
			view.postInvalidate();
		}
	}

	void showSuccess(){
        if(spinning){
            spinning=false;
            // Has effect only while spinning, so a success string never appears on an idle header;
            // the subtitle is left unchanged.
            titleText = App.getInstance().getString(R.string.refresh_successd);
            // State 2 makes drawContent use the success bitmap with no rotation on later frames.
            state=2;
            view.postInvalidate();
        }
    }

    void draw(Canvas canvas) {
        int height = bounds.height();
        // The save count is restored at the end so the clip set below does not leak into the
        // caller's later drawing.
        int save = canvas.save();

        canvas.clipRect(bounds);

        // While spinning draw the loading text and keep animating,
        // otherwise draw the normal content when there is room for it
        if (spinning || stopTime > 0) {
            if (!spinning) {
                stopTime = 0;
                return;
            }
            titleText = loadingText;
            drawContent(canvas, height);
            // Asking for another frame each time keeps the spinner turning for as long as spinning
            // is true.
            ViewCompat.postInvalidateOnAnimation(view);
        } else if (height > 0) {
            // The visible height is passed on as the rotation angle, so in mode 0 the icon turns
            // as the header is pulled open; with zero height nothing is drawn.
            drawContent(canvas, height);
        }

        canvas.restoreToCount(save);
    }

    private void drawContent(Canvas canvas, int translation) {

        paint.setAntiAlias(true);

        /**获取旋转位图*/
        Bitmap bitmap = (state == 2) ? getSuccessBitmap() : getSpinnerBitmap();

        /**旋转角度*/
        Matrix rotateMatrix = new Matrix();
        // Bitmap.createBitmap uses only the bounding box of the mapped rectangle, so this
        // translation does not shift the result; only the rotation that follows matters.
        rotateMatrix.setTranslate(bitmap.getWidth() >> 1, bitmap.getHeight() >> 1);
        if (spinning) {
            // The angle is elapsed milliseconds mod 360, i.e. one degree per millisecond and a
            // full turn every 360 ms; after 900 ms the icon is at 180 degrees.
            rotateMatrix.postRotate((AnimationUtils.currentAnimationTimeMillis() - animStartTime) % 360);
        } else if (this.mode==0) {
            // Mode 0 ties the angle to the pulled height: at 400 px the icon sits at 40 degrees.
            // The success icon is never rotated.
            if (state != 2)
                rotateMatrix.postRotate(translation % 360);
        } else if (direction == 0){
            // Mode 1 with direction 0 turns the arrow upside down only in state 1; with direction
            // 1 it is turned only in state 0, so the two directions point opposite ways for the
            // same state.
            if(state==1)
                rotateMatrix.postRotate(180);
        }else if (direction == 1){
            if(state==0){
                rotateMatrix.postRotate(180);
            }
        }
        // A fresh rotated copy is made on every frame and kept in the field so recycleBitmaps can
        // free the latest one.
        drawBitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),rotateMatrix,true);


        int drawWidth =  bitmap.getWidth();
        int drawHeigth =  bitmap.getHeight();
        // For angles that are not multiples of 90 the rotated copy is larger than the source, so
        // later offsets subtract half the growth to keep the icon's center fixed. For a 40 px icon
        // rotated to 56 px, x becomes iconCenterX - (28 - 20) = iconCenterX - 8.
        int rotateDrawWidth = drawBitmap.getWidth();
        int rotateDrawHeight = drawBitmap.getHeight();
        final int textHeight = DimensionUtils.getTextHeight(textSize);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        if(direction==0) {
            // The y term reduces to bottom - 2*textHeight - rotatedHeight/2, which centers the
            // icon on the title baseline. With bottom 300, textHeight 20 and a 40 px icon, y = 240
            // and the title baseline is 260.
            canvas.drawBitmap(drawBitmap, iconCenterX - ((rotateDrawWidth >> 1) - (drawWidth >> 1)),
                    ((drawHeigth >> 1) - (rotateDrawHeight >> 1))+(bounds.bottom - (drawHeigth >> 1) - (textHeight << 1)), paint);
            paint.setFakeBoldText(true);
            canvas.drawText(titleText, (viewWidth >> 1) - ((int) paint.measureText(titleText) >> 1),
                    bounds.bottom - (textHeight << 1), paint);
            // The paint is shared across frames, so fake bold is switched off again before the
            // subtitle and stays off for the next call.
            paint.setFakeBoldText(false);
            canvas.drawText(subtitleText, (viewWidth >> 1) - ((int) paint.measureText(subtitleText) >> 1),
                    bounds.bottom - textHeight, paint);
        }else{
            // Addition binds tighter than the shift, so this is (padding + 2*textHeight) / 2. With
            // padding 10 and textHeight 20 it gives 25, which puts the icon center at bounds.top +
            // 35, between the title baseline at top + 30 and the subtitle baseline at top + 60.
            int heightOffset = padding + (textHeight << 1)>>1;
            float top = bounds.top + heightOffset  + padding - (rotateDrawHeight >> 1) ;
            canvas.drawBitmap(drawBitmap,
                    iconCenterX - ((rotateDrawWidth >> 1) - (drawWidth >> 1)),
                    top, paint);
            paint.setFakeBoldText(true);
            canvas.drawText(titleText,(viewWidth >> 1) - ((int)paint.measureText(titleText) >> 1),
                    bounds.top + padding + textHeight, paint);
            paint.setFakeBoldText(false);
            canvas.drawText(subtitleText, (viewWidth >> 1) - ((int)paint.measureText(subtitleText) >> 1),
                    bounds.top  + (textHeight << 1) + (padding << 1), paint);

        }
    }


    /**
     * Set the bounds of this indicator view
     * 绘制矩形区域
     * @param left The left
     * @param top The top
     * @param right The right
     * @param bottom The bottom
     */
    void setBounds(int left, int top, int right, int bottom) {
        // draw clips to this rectangle and drawContent anchors its layout to its top or bottom, so
        // it must be set before the first draw.
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    private Bitmap getSpinnerBitmap() {

        // In mode 0 this always returns the spinner image. In mode 1 it returns the spinner while
        // spinning and the arrow otherwise. A cached bitmap that was recycled is decoded again.
        if (this.mode==0
                && this.spinnerBitmap != null && !this.spinnerBitmap.isRecycled())
            return this.spinnerBitmap;
        else if(this.mode==0) {
            this.spinnerBitmap = BitmapFactory.decodeResource(this.view.getResources(), this.spinnerResId);
            return this.spinnerBitmap;
        }else if(this.mode==1){
            if(spinning){
                if (this.spinnerBitmap != null && !this.spinnerBitmap.isRecycled())
                    return this.spinnerBitmap;
                else {
                    this.spinnerBitmap = BitmapFactory.decodeResource(this.view.getResources(), this.spinnerResId);
                    return this.spinnerBitmap;
                }
            }else{
                if (this.arrowBitmap != null && !this.arrowBitmap.isRecycled())
                    return this.arrowBitmap;
                else {
                    this.arrowBitmap = BitmapFactory.decodeResource(this.view.getResources(), this.arrowResId);
                    return this.arrowBitmap;
                }
            }
        }
        // Only modes 0 and 1 get a bitmap; any other mode yields null here.
        return null;


	}

	/**
	 * Decodes again after recycleBitmaps, so a recycled bitmap is never handed to drawing.
	 */
	private Bitmap getSuccessBitmap() {
		if (this.successBitmap != null && !this.successBitmap.isRecycled())
			return this.successBitmap;
		else {
			this.successBitmap = BitmapFactory.decodeResource(this.view.getResources(), this.successResId);
			return this.successBitmap;
		}
	}

	/**
	 * Each field is nulled after recycling so that the getters decode fresh bitmaps if the
	 * indicator is drawn again; calling this twice is harmless because of the isRecycled checks.
	 */
	void recycleBitmaps() {
		if (this.spinnerBitmap != null && !this.spinnerBitmap.isRecycled()) {
			this.spinnerBitmap.recycle();
			this.spinnerBitmap = null;
		}
		if (this.arrowBitmap != null && !this.arrowBitmap.isRecycled()) {
			this.arrowBitmap.recycle();
			this.arrowBitmap = null;
		}
		if (this.successBitmap != null && !this.successBitmap.isRecycled()) {
			this.successBitmap.recycle();
			this.successBitmap = null;
		}
		if(drawBitmap!=null&&!drawBitmap.isRecycled()){
			drawBitmap.recycle();
			drawBitmap=null;
		}
	}

}
