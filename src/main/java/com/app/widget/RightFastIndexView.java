/*
 * Draws a vertical A–Z strip and reports the letter under the user's finger. onDraw() and
 * dispatchTouchEvent() use the same slot height, (view height − 30) / 26 with integer division, so
 * a touch maps to the letter drawn at that spot. A touch down shows the tip view and a translucent
 * overlay, each new letter reached notifies the listener and is highlighted, and lifting the
 * finger clears the highlight and hides the tip view. setTipView() must be called before the first
 * touch, because touch down and touch up change the tip view's visibility.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ucs.R;

/**
 * 右侧字母快速索引条
 */
public class RightFastIndexView extends View {
	public RightFastIndexView(Context context) {
		super(context);
	}

	public RightFastIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightFastIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean flag = false;// 是否正在触摸
	public String[] letters = { "A", "B", "C", "D", "E", "F", "G", 
									"H", "I", "J", "K", "L", "M", "N", 
									"O", "P", "Q", "R", "S", "T", 
									"U", "V", "W", "X", "Y", "Z" };
	/**
	 * -1 means no letter is highlighted.
	 */
	int selectedIndex = -1;

	Paint paint = new Paint();

	private TextView tipView;

	public void setTipView(TextView tipView) {
		this.tipView = tipView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (flag) {
			// 触摸时的背景遮罩
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		// The bottom 30 px are left unused. For example, a 550 px view gives 520 / 26 = 20 px per
		// letter.
		int height = getHeight() - 30;
		int width = getWidth();
		int singleHeight = height / letters.length;// 每个字母的高度
		for (int i = 0; i < letters.length; i++) {
			String aString = letters[i];
			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd_dimen_10dp));
			// 高亮当前选中的字母
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// 水平居中，纵向按字母序号排列
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Each baseline sits at the bottom of its slot, so in the example above letter i is
			// drawn at y = 20 × (i + 1).
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset so the highlight colour and bold of the selected letter do not carry into the
			// next one.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final OnLetterChangedListener listener = RightFastIndexView.this.listener;
		// The touch index uses the same per-letter slot height as onDraw, so it matches the drawn
		// letters.
		int index = (int) (y / ((getHeight() - 30) / letters.length)); // 触摸位置对应的字母序号
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			tipView.setVisibility(View.VISIBLE);
			flag = true;
			// The listener is notified only when the slot changes and the index is within 0..25.
			// selectedIndex also moves only here, so without a listener no letter is highlighted.
			// For example, y = 95 with 20 px slots gives index 4, the letter E.
			if (oldSelectedIndex != index && listener != null && index >= 0
					&& index < letters.length) {
				listener.onLetterChanged(letters[index]);
				selectedIndex = index;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != index && listener != null && index >= 0
					&& index < letters.length) {
				listener.onLetterChanged(letters[index]);
				selectedIndex = index;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			flag = false;
			// Clears the selection so the next touch on the same letter notifies the listener
			// again.
			selectedIndex = -1;
			invalidate();
			tipView.setVisibility(View.GONE);
			break;
		}
		// Every touch event is consumed, so none reach the views behind the strip.
		return true;
	}

	public interface OnLetterChangedListener {
		public void onLetterChanged(String letter);
	}

	OnLetterChangedListener listener;

	public void setListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}
}
