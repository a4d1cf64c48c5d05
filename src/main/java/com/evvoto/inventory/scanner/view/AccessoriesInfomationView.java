/*
 * Shows one stock item's title, code, remaining and total numbers, plus an editable count with
 * minus and plus buttons. clampCount keeps the count between 0 and maxNum. The buttons write the
 * clamped value back and report it through CountChangeListener. afterTextChanged clamps whatever
 * text is present and uses it to recolour the remaining number and dim the buttons. The soft
 * keyboard is turned off for the count field, and deleteLastChar and getCursorPosition let other
 * code edit it.
 */
package com.evvoto.inventory.scanner.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ucs.R;

import java.lang.reflect.Method;

public class AccessoriesInfomationView extends RelativeLayout implements
		TextWatcher, View.OnClickListener {
	private TextView titleText;
	private TextView qrCodeText;
	private TextView leftNumText;
	private TextView totalNumText;
	private EditText countInput;
	private ImageView minusButton;
	private ImageView plusButton;

	private CountChangeListener changeListener;
	/**
	 * Upper bound for the count; it is 0 until setMaxNum is called, which clamps every count to 0.
	 */
	private int maxNum;
	private int totalNum = 0;

	/**
	 * Does not call init, so no layout is inflated and every view field stays null; only the XML
	 * constructors produce a usable view.
	 */
	public AccessoriesInfomationView(Context context) {
		super(context);
	}

	public AccessoriesInfomationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AccessoriesInfomationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.view_accessories_infomation, this);
		titleText = (TextView) findViewById(R.id.title);
		qrCodeText = (TextView) findViewById(R.id.qr_code);
		leftNumText = (TextView) findViewById(R.id.left_num);
		totalNumText = (TextView) findViewById(R.id.total_num);

		countInput = (EditText) findViewById(R.id.count);
		countInput.addTextChangedListener(this);
		minusButton = (ImageView) findViewById(R.id.minus);
		minusButton.setOnClickListener(this);
		plusButton = (ImageView) findViewById(R.id.plus);
		plusButton.setOnClickListener(this);
		// The layout's total_num text must parse as an integer, or the constructor throws.
		totalNum = Integer.parseInt(totalNumText.getText().toString());
		if (countInput != null) {
			try {
				// Calls setShowSoftInputOnFocus(false) reflectively so focusing the count field
				// does not bring up the keyboard; if the call fails, the exception is printed and
				// the field keeps its default behaviour.
				Method method = EditText.class.getMethod(
						"setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
				method.setAccessible(true);
				method.invoke(countInput, new Object[] { Boolean.valueOf(false) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setQrCode(String code) {
		qrCodeText.setText(code);
	}

	public void setLeftNum(String num) {
		leftNumText.setText(num);
	}

	public void setTotalNum(String totalNum) {
		totalNumText.setText(totalNum);
		try {
			// A non-numeric value is still shown but leaves totalNum at its previous value.
			this.totalNum = Integer.parseInt(totalNum);
		} catch (Exception e) {
		}
	}

	public void setCountText(String text) {
		countInput.setText(text);
	}

	public void setCount(int count) {
		setCountText("" + count);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.minus) {
			try {
				// An empty or non-numeric count makes parseInt throw, and the tap does nothing; a
				// count of 0 stays 0 after clamping, and the listener still gets 0.
				int num = Integer.parseInt(countInput.getText().toString()) - 1;
				num = clampCount(num);
				setCount(num);
				if (changeListener != null) {
					changeListener.onDecrease(qrCodeText.getText().toString(),
							num);
				}
			} catch (Exception e) {
			}
		} else if (view.getId() == R.id.plus) {
			String info = countInput.getText().toString().trim();
			try {
				int num;
				// An empty field counts as 0, so the first tap gives 1 when maxNum is at least 1;
				// with count 4 and maxNum 5 a tap gives 5, and the next also gives 5 because 6 is
				// clamped.
				if (StringUtil.isEmpty(info)) {
					num = Integer.parseInt("0");
				} else {
					num = Integer.parseInt(info);
				}
				num += 1;
				num = clampCount(num);
				setCount(num);
				if (changeListener != null) {
					changeListener.onIncrease(qrCodeText.getText().toString(),
							num);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateStockColors(int num) {
		// The remaining number uses the ucarss_tag_red colour while below maxNum and ucarss_black
		// at or above it.
		int color = num < maxNum ? R.color.ucarss_tag_red
				: R.color.ucarss_black;
		leftNumText.setTextColor(getResources().getColor(color));
		setLeftNum(num + "");

		// Dims to alpha 100 the button that can no longer move the count: with maxNum 5, a count
		// of 0 dims minus, 3 leaves both at 255 and 5 dims plus; both drawables must be
		// BitmapDrawable for these casts.
		if (num <= 0) {
			BitmapDrawable plusDrawable = (BitmapDrawable) plusButton.getDrawable();
			plusDrawable.setAlpha(255);
			plusButton.setImageDrawable(plusDrawable);
			BitmapDrawable minusDrawable = (BitmapDrawable) minusButton.getDrawable();
			minusDrawable.setAlpha(100);
			minusButton.setImageDrawable(minusDrawable);
		} else if (num < maxNum) {
			BitmapDrawable plusDrawable = (BitmapDrawable) plusButton.getDrawable();
			plusDrawable.setAlpha(255);
			plusButton.setImageDrawable(plusDrawable);
			BitmapDrawable minusDrawable = (BitmapDrawable) minusButton.getDrawable();
			minusDrawable.setAlpha(255);
			minusButton.setImageDrawable(minusDrawable);
		} else {
			BitmapDrawable plusDrawable = (BitmapDrawable) plusButton.getDrawable();
			plusDrawable.setAlpha(100);
			plusButton.setImageDrawable(plusDrawable);
			BitmapDrawable minusDrawable = (BitmapDrawable) minusButton.getDrawable();
			minusDrawable.setAlpha(255);
			minusButton.setImageDrawable(minusDrawable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the text watcher and the listener reference when the view leaves the window;
		// neither is re-added on reattach.
		countInput.removeTextChangedListener(this);
		if (changeListener != null) {
			changeListener = null;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		countInput.setSelection(s.toString().length());
		// The watcher is detached while the display is updated, so nothing done here re-enters
		// this method.
		countInput.removeTextChangedListener(this);
		int qty = 0;
		try {
			// Empty or non-numeric text leaves qty at 0; the clamped value only drives
			// updateStockColors, and the field keeps the text as typed, e.g. "9" with maxNum 5
			// stays "9" while the remaining number shows 5.
			qty = Integer.parseInt(s.toString());
			qty = clampCount(qty);
		} catch (Exception e) {
		}
		updateStockColors(qty);
		countInput.addTextChangedListener(this);
	}

	private int clampCount(int num) {
		// With maxNum 5, 7 becomes 5, -2 becomes 0 and 3 is kept.
		if (num > maxNum) {
			num = maxNum;
		} else if (num <= 0) {
			num = 0;
		}
		return num;
	}

	public EditText getCountInput() {
		return countInput;
	}

	/**
	 * 当前光标位置
	 */
	public int getCursorPosition() {
		return countInput.getSelectionStart();
	}

	public void deleteLastChar() {
		// An empty field becomes "0" and nothing is deleted.
		if (StringUtil.isEmpty(countInput.getText().toString())) {
			countInput.setText("0");
			return;
		}
		// Deletes the character before the cursor; a cursor at 0 deletes nothing.
		countInput.getText().delete(Math.max(getCursorPosition() - 1, 0),
				getCursorPosition());
		// Removing the only digit, as in "5", leaves "0" rather than an empty field; otherwise the
		// cursor moves to the end, e.g. "12" with the cursor at 2 becomes "1".
		if (StringUtil.isEmpty(countInput.getText().toString())) {
			countInput.setText("0");
		} else {
			countInput.setSelection(countInput.getText().toString().length());
		}
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setOnCountChangeListener(CountChangeListener listener) {
		changeListener = listener;
	}

	public interface CountChangeListener {
		public void onIncrease(String qrCode, int num);

		public void onDecrease(String qrCode, int num);
	}

}
