/*
 * Shows a numeric keypad dialog pinned to the bottom of the screen, which edits a caller-supplied
 * EditText directly in place of the system keyboard. The constructor requests a window feature and
 * then calls setupViews(), which inflates the keypad, wires every key and calls configureWindow().
 * configureWindow() suppresses the soft keyboard for both the activity and the field and stretches
 * the window to the display width. Digit and dot keys append through appendDigit(), delete and
 * reset edit the field text, and confirm and cancel pass the cleaned text from getInputText() to
 * the two listeners.
 */
package com.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ucs.R;

import java.lang.reflect.Method;

public class KeyboardDialog extends Dialog {
    private Context context;
    private CancelListener cancelListener;
    private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    private Button buttonDot;
    private Button confirmButton, cancelButton, resetButton;
    private EditText editText;
    private RelativeLayout deleteLayout;
    private ConfirmListener confirmListener;
    /**
     * Upper bound on the field length enforced by appendDigit(); once the field holds 9
     * characters, further key presses are ignored.
     */
    private int maxLength = 9;

    public KeyboardDialog(Activity context, EditText edittext, ConfirmListener confirmListener, CancelListener cancelListener) {
        super(context, R.style.keyboard_dialog);
        // Window features must be requested before setContentView, which setupViews() calls next,
        // so this order is required.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        this.editText = edittext;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        // context is the Activity passed in, which configureWindow() relies on when it casts it
        // back to Activity.
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.view_keyboard);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        resetButton = (Button) findViewById(R.id.btn_reset);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        button1 = (Button) findViewById(R.id.btn_1);
        button2 = (Button) findViewById(R.id.btn_2);
        button3 = (Button) findViewById(R.id.btn_3);
        button4 = (Button) findViewById(R.id.btn_4);
        button5 = (Button) findViewById(R.id.btn_5);
        button6 = (Button) findViewById(R.id.btn_6);
        button7 = (Button) findViewById(R.id.btn_7);
        button8 = (Button) findViewById(R.id.btn_8);
        button9 = (Button) findViewById(R.id.btn_9);
        button0 = (Button) findViewById(R.id.btn_0);
        buttonDot = (Button) findViewById(R.id.btn_t);
        deleteLayout = (RelativeLayout) findViewById(R.id.btn_d);

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button1);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button2);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button3);
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button4);
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button5);
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button6);
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button7);
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button8);
            }
        });
        button9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button9);
            }
        });
        button0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit(button0);
            }
        });
        buttonDot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dot key uses the same append path and length limit as the digits.
                appendDigit(buttonDot);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes the last character. With one character or an empty field it clears the
                // text, so an empty field stays empty.
                if (editText.getText().toString().length() > 1) {
                    String text = editText.getText().toString().substring(0,
                            editText.getText().toString().length() - 1);
                    editText.setText(text);
                } else {
                    editText.setText("");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog stays open after confirm; the listener decides whether to dismiss it.
                confirmListener.onConfirm(getInputText());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener receives the cleaned text before the dialog is dismissed.
                cancelListener.onCancel(getInputText());
                KeyboardDialog.this.dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editText.setText("");
            }
        });

        configureWindow();
    }

    private void configureWindow() {
        // 设定输入框不显示系统键盘
        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 设定输入框光标显示但不显示系统的输入框
        try {
            // A failure from the reflective call is printed and ignored, which leaves the system
            // keyboard able to appear on focus.
            if (editText != null)
                disableSoftInput(editText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window window = getWindow();
        // 显示在屏幕底部，宽度铺满
        window.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Makes the dialog as wide as the display, while gravity BOTTOM keeps it at the bottom
        // edge.
        lp.width = display.getWidth();
        window.setAttributes(lp);
    }

    public void disableSoftInput(EditText editText) throws Exception {
        // On API 10 and below, setting the input type to TYPE_NULL blocks the keyboard. Newer
        // levels call setShowSoftInputOnFocus(false) by reflection, which keeps the cursor and
        // editing but stops focus from opening the keyboard.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Method setShowSoftInputOnFocus = EditText.class.getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            // Throws if the method cannot be found or invoked; configureWindow() catches that.
            setShowSoftInputOnFocus.invoke(editText, false);
        }
    }

    /**
     * Returns the trimmed field text with one trailing dot removed, and writes the cleaned value
     * back into the field. For example, "12." becomes "12" in both the result and the field, while
     * "." alone is kept because only text longer than one character is trimmed.
     */
    private String getInputText() {
        // With no EditText, the result is the empty string.
        String valueStr = "";
        if (editText != null) {
            valueStr = editText.getText().toString().trim();
            try {
                if (valueStr.length() > 1) {
                    if (".".equals(valueStr.substring(valueStr.length() - 1,
                            valueStr.length()))) {
                        valueStr = valueStr.substring(0, valueStr.length() - 1);
                        editText.setText(valueStr);
                    }
                }
            } catch (Exception e) {
                editText.setText("");
                e.printStackTrace();
            }
            // Re-reads the field so the result matches what the user now sees, including cleared
            // text if the catch block ran.
            valueStr = editText.getText().toString().trim();
        }
        return valueStr;
    }

    private void appendDigit(Button button) {
        // Counts the raw text, so a 9-character field rejects every further key, the dot included.
        if (editText.getText().length() < maxLength) {
            editText.setText(editText.getText().toString() + button.getText().toString());
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled, without passing through Dialog's own key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ConfirmListener {
        void onConfirm(String value);
    }

    public interface CancelListener {
        void onCancel(String value);
    }
}
