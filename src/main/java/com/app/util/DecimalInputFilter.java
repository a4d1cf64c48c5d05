/*
 * Trims an edit field's text to at most two digits after the decimal point, then puts the cursor
 * at the end. For example, "3.14159" has its dot at index 1 and five fraction digits, so it
 * becomes "3.14".
 */
package com.app.util;

import com.app.view.ContainsEmojiEditText;

public class DecimalInputFilter {

	public static void limitDecimalPlaces(ContainsEmojiEditText editText) {
		String temp=  editText.getText().toString().trim();
		int posDot = temp.indexOf(".");
		if (!StringUtil.isEmpty(temp)&&posDot >= 0) {
			if (temp.length() - posDot - 1 > 2) {
				try {
					String newStr = editText.getText().toString().trim();
					newStr = newStr.substring(0,  posDot + 3);
					editText.setText(newStr);
				} catch (Exception e) {
					editText.setText("");
					e.printStackTrace();
				}
				// setText resets the cursor, so it is moved back to the end of the new text.
				editText.setSelection(editText.getText().toString().trim().length());
			}
		}
	}
}
