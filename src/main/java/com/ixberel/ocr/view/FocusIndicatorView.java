/*
 * A bare View subclass inflated from layout XML; it adds no drawing or state of its own.
 */
package com.ixberel.ocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FocusIndicatorView extends View {
	public FocusIndicatorView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
