/*
 * Hosts one child and turns it by 0, 90, 180 or 270 degrees while keeping it inside the layout's
 * bounds. onMeasure swaps the child's width and height specs for 90 and 270, sizes the layout to
 * the rotated box, then sets the child's rotation and translation. onLayout gives the child its
 * unrotated box at the origin.
 */
package com.ixberel.ocr.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("NewApi")
@TargetApi(11)
public class RotateLayout extends ViewGroup {
	private View child;
	private int rotation;

	public RotateLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		setBackgroundResource(android.R.color.transparent);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onFinishInflate() {
		child = getChildAt(0);

		// With the pivot at the top-left corner, rotating moves the child out of bounds; the
		// translation set in onMeasure shifts it back.
		child.setPivotX(0);
		child.setPivotY(0);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r,
			final int b) {
		final int width = r - l;
		final int height = b - t;

		switch (rotation) {
		case 0:
		case 180:
			child.layout(0, 0, width, height);
			break;
		case 90:
		case 270:
			child.layout(0, 0, height, width);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width;
		final int height;
		switch (rotation) {
		case 0:
		case 180:
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			width = child.getMeasuredWidth();
			height = child.getMeasuredHeight();
			break;
		case 90:
		case 270:
			measureChild(child, heightMeasureSpec, widthMeasureSpec);
			width = child.getMeasuredHeight();
			height = child.getMeasuredWidth();
			break;
		default:
			width = 0;
			height = 0;
			break;
		}

		setMeasuredDimension(width, height);

		switch (rotation) {
		case 0:
			child.setTranslationX(0);
			child.setTranslationY(0);
			break;
		case 90:
			child.setTranslationX(0);
			// E.g. a child measured 600 wide and 400 tall makes the layout 400 by 600. Turning it
			// -90 about the top-left puts it at y -600 to 0, so it is moved down by height.
			child.setTranslationY(height);
			break;
		case 180:
			child.setTranslationX(width);
			child.setTranslationY(height);
			break;
		case 270:
			child.setTranslationX(width);
			child.setTranslationY(0);
			break;
		default:
			break;
		}
		child.setRotation(-rotation);
	}

}
