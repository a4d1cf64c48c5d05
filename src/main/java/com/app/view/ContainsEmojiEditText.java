/*
 * An EditText that rejects pasted or typed text containing surrogate or control characters, which
 * is how emoji outside the basic plane arrive. Before each change the watcher saves the current
 * text. If an insertion of two or more chars fails the check, a toast is shown, the saved text is
 * restored and the cursor is moved to the end. The ignoreChange flag keeps the restoring setText
 * from overwriting the saved text or being checked again.
 */
package com.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.ucs.R;

public class ContainsEmojiEditText extends EditText {
	
	private String lastText;
	private int lastSelection;
	private Context context;
	private OnTextChangedListener listener;
	/**
	 * Set just before the restoring setText so that nested watcher call is skipped. That call's
	 * onTextChanged clears it again.
	 */
	private boolean ignoreChange;
	
	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWatcher();
	}
	
	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWatcher();
	}

	public ContainsEmojiEditText(Context context) {
		super(context);
		this.context = context;
		initWatcher();
	}
	
	private void initWatcher(){
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!ignoreChange){
					// Single-char insertions are never checked; a character outside the basic
					// plane is a UTF-16 surrogate pair, so it always arrives with count at least
					// 2.
					if(count >= 2){//表情符号的字符长度最小为2
						CharSequence input ;
						try {
							// The inserted range is read from the change start reported by the
							// watcher. If that range is out of bounds, the change is kept
							// unchecked.
							input = s.subSequence(start, start + count);
						} catch (Exception e) {
							return ;
						}
						if(containsEmoji(input.toString())){
							ignoreChange = true;
							Toast.makeText(context, R.string.symbol_is_not_supported, Toast.LENGTH_SHORT).show();
							setText(lastText);
							CharSequence text = getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								try {
									Selection.setSelection(spanText, text.length());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}else{
					// Reached by the watcher call caused by the restoring setText, which
					// re-enables checking for the next user edit.
					ignoreChange = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(!ignoreChange){
					lastSelection = getSelectionEnd();
					// Skipped while ignoreChange is set, so the restored text does not replace the
					// snapshot.
					lastText = s.toString();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, including the restoring setText.
				if (null != listener) {
					listener.onTextChanged(ContainsEmojiEditText.this);
				}
			}
		});
	}
	
	/**
	 * Returns true as soon as one char fails isValidChar. For example, any surrogate in
	 * 0xD800–0xDFFF, a control char such as 0x01, or 0xFFFE counts as unsupported.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isValidChar(codePoint)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isValidChar(char c) {
		// 允许空字符、制表、换行、回车及常规字符范围，代理字符视为不支持
        return c == 0x0000
                || c == 0x0009
                || c == 0x000A
                || c == 0x000D
                || c >= 0x0020
                && c <= 0xD7FF
                || c >= 0xE000
                && c <= 0xFFFD
                || c >= 0x10000
                && c <= 0x10FFFF;
    }	

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching drops the listener reference.
		if(null != listener){
			listener = null;
		}
	}
	
	public interface OnTextChangedListener{
		public void onTextChanged(EditText editText);
	}
	
}
