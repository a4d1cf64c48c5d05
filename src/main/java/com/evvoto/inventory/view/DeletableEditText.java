/*
 * Builds a text field with a clear button: a LinearLayout inflated with an EditText and a delete
 * ImageButton, styled from XML attributes. A TextWatcher keeps a copy of the text before each
 * change. When one change inserts two or more characters and any of them is outside the accepted
 * ranges, it puts that copy back, shows a toast and moves the cursor to the end. The delete button
 * shows only while the field is focused and not empty. Watcher callbacks are then passed on to an
 * optional TextChangeListener.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.util.StringUtil;
import com.ucs.R;

/**
 * 带文字部分删除按钮的EditText
 */

public class DeletableEditText extends LinearLayout {
    private EditText editText;
    private ImageButton deleteButton;
    /**
     * Optional receiver of the watcher callbacks; while null, changes are handled here and go no
     * further.
     */
    private TextChangeListener listener;

    /**
     * Stores the context only; the child views, watcher and styling are set up only by the
     * attribute-set constructor.
     */
    public DeletableEditText(Context context) {
        super(context);
        this.context = context;
    }

    public DeletableEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeletableEditText);

        // getDimension returns pixels, and the 18sp default is converted to pixels too, so the
        // value is applied with COMPLEX_UNIT_PX below; on a display whose scaled density is 2.0
        // the default becomes 36 px.
        int textSize = (int) typedArray.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        int textColor = typedArray.getColor(1, Color.BLACK);
        int hintColor = typedArray.getColor(2, Color.BLACK);
        // Indices 0 to 3 are attribute positions in the DeletableEditText styleable; the hint is
        // null when the attribute is absent.
        String hintText = typedArray.getString(3);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout, so both lookups search the children
        // just added.
        editText = (EditText)inflater.inflate(R.layout.deleteable_edittext_layout, this, true).findViewById(R.id.edt_input);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is set just before the field is restored. The nested onTextChanged
                // caused by that setText sees it, clears it and skips the check, so the restored
                // text is never checked again.
                if (revertingText) {
                    revertingText = false;
                } else {
                    // 一次输入两个及以上字符时，检查新输入的内容
                    if(count >= 2) {
                        // 取出新输入的字符，若包含特殊字符，则还原为输入之前的内容
                        CharSequence inputStr = null;
                        // The inserted range is read from the change start reported by the
                        // watcher; if it runs past the text, the check is abandoned and the
                        // listener is not told.
                        try {
                            inputStr = s.subSequence(start, start + count);
                        } catch (Exception e) {
                            return;
                        }
                        if (containsUnsupportedChar(inputStr.toString())) {
                            // The order matters: the flag must be true before setInputText, so the
                            // nested beforeTextChanged does not overwrite lastText with the
                            // rejected text.
                            revertingText = true;
                            Toast.makeText(DeletableEditText.this.context, R.string.symbol_is_not_supported, Toast.LENGTH_SHORT).show();
                            // 还原为输入之前的内容
                            setInputText(lastText);
                            // 将光标挪到输入框最后位置
                            CharSequence text = editText.getText();
                            // Selection works only on a Spannable; an EditText's Editable text is
                            // one, so the cursor lands after the last restored character.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                try {
                                    Selection.setSelection(spanText, text.length());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached after a revert too, so the listener also hears about the change that was
                // undone.
                if (listener != null) {
                    listener.onChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // During a revert the copy is kept, so lastText always holds the text from before
                // the user's own edit.
                if (!revertingText) {
                    cursorPosition = editText.getSelectionEnd();
                    lastText = s.toString();
                }
                if (listener != null) {
                    listener.onBeforeChanged(s, start, count, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is recomputed only here, on text changes, so clearing the field with
                // the button hides the button at once.
                deleteButton.setVisibility((editText.isFocused() && s.length()>0)?View.VISIBLE:View.GONE);
                if (listener != null) {
                    listener.onAfterChanged(s);
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing inserts zero characters, so the unsupported-character check is skipped
                // and afterTextChanged hides the button.
                editText.setText("");
            }
        });

        // A missing hint attribute sets an empty hint, which replaces any hint from the inflated
        // layout.
        if(!StringUtil.isEmpty(hintText)) {
            editText.setHint(hintText);
        } else {
            editText.setHint("");
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);

        // All attribute values have been copied into locals above, so the array can go back to the
        // pool here.
        typedArray.recycle();
    }

    public void setInputHint(String hint ) {
        editText.setHint(hint);
    }

    /**
     * 返回去除首尾空格后的输入内容
     */
    public String getInputText() {
        // Surrounding whitespace is dropped: "  A12 " is returned as "A12".
        return editText.getText().toString().trim();
    }

    public void setInputText(String s) {
        editText.setText(s);
    }

    /**
     * 居左排列
     */
    public void prepareOemInput() {
        // setGravity replaces the whole gravity value, so this and applyOemInputStyle override
        // each other; whichever is called last wins.
        editText.setGravity(Gravity.LEFT);
    }

    /**
     * 选中输入下标
     */
    public void setInputSelection(int index) {
        // The index must lie between 0 and the current text length, otherwise the EditText throws
        // IndexOutOfBoundsException.
        editText.setSelection(index);
    }

    /**
     * 垂直居中
     */
    public void applyOemInputStyle() {
        editText.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops forwarding.
     */
    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {
        public void onAfterChanged(Editable s);
        public void onChanged(CharSequence s, int start, int before, int count);
        public void onBeforeChanged(CharSequence s, int start, int count, int after);
    }

    // 光标游标位
    private int cursorPosition;
    /**
     * Text as it was before the latest user change; the field is restored to it when input is
     * rejected.
     */
    private String lastText;

    // 是否需要还原输入框内容（主要是为了过滤掉特殊字符，如表情符号）
    private boolean revertingText;
    /**
     * Kept for the toast in the watcher.
     */
    private Context context;

    // 是否包含不支持的字符
    public static boolean containsUnsupportedChar(String str) {
        // Checks chars in order and stops at the first rejected one; an empty string returns
        // false.
        boolean result = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!isValidChar(str.charAt(i))) {
                result = true;
                break;
            }
        }
        return result;
    }

    // 是否为支持的字符
    private static boolean isValidChar(char c) {
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF)) || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }
}
