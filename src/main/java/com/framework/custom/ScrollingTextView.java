/*
 * A TextView that always reports itself as focused and passes only focus gains to TextView, so
 * losing focus never reaches the superclass and a single-line text keeps its marquee scrolling.
 */
package com.framework.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
	
	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollingTextView(Context context) {
		super(context);
	}

	/* 重写下面三个函数，让textview 每时每刻都保持得到焦点的状态.
	 	并且有SingleLine属性支持的话，就能实现字幕一样的滚动效果*/
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Focus losses are swallowed, so TextView never switches to its unfocused state.
		if (focused)
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused)
			super.onWindowFocusChanged(focused);
	}

	/**
	 * @see android.view.View#isFocused()
	 */
	@Override
	public boolean isFocused() {
		// Returns true regardless of real focus, which the marquee scrolling relies on.
		return true;
	}

}
