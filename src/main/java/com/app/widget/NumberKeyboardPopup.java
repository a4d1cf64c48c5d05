/*
 * Shows a digit keypad as a non-focusable popup that writes into a caller-supplied TextView. The
 * constructor inflates the keypad, sizes the popup to full width and wrapped height, and wires
 * each digit to appendDigit(). In replace mode appendDigit() sets the view to the pressed digit;
 * in append mode it builds a number of up to three digits with no leading zero. The delete
 * controls and the confirm key do not edit the text; they only hand its current value to the
 * caller's listeners, which must make any change themselves.
 */
package com.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

public class NumberKeyboardPopup extends PopupWindow {
    private Context context;
    private View contentView;
    private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    private RelativeLayout confirmLayout;
    private RelativeLayout deleteLayout;
    private ImageView deleteIcon;
    private TextView targetView;// 最终输出
    /**
     * Starts in replace mode, so each key press overwrites the whole text until
     * setReplaceMode(false) is called.
     */
    private boolean replaceMode = true;// 输入方式 true:覆盖模式 false:追加模式
    /**
     * appendDigit() reassigns this in append mode, where it becomes 3 before the length check.
     */
    private int maxLength = 6;// 最大输入限制

    public NumberKeyboardPopup(Activity context, final TextView targetView, final NumberConfirmListener confirmListener, final NumberDeleteListener deleteListener) {
        super(context);
        this.context = context;
        this.targetView = targetView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.number_keyboard, null);
        setContentView(contentView);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹出窗体不获取焦点
        setFocusable(false);
        // Fills the area behind the keys with translucent black.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        confirmLayout = (RelativeLayout) contentView.findViewById(R.id.btn_confirm);
        button1 = (Button) contentView.findViewById(R.id.btn_1);
        button2 = (Button) contentView.findViewById(R.id.btn_2);
        button3 = (Button) contentView.findViewById(R.id.btn_3);
        button4 = (Button) contentView.findViewById(R.id.btn_4);
        button5 = (Button) contentView.findViewById(R.id.btn_5);
        button6 = (Button) contentView.findViewById(R.id.btn_6);
        button7 = (Button) contentView.findViewById(R.id.btn_7);
        button8 = (Button) contentView.findViewById(R.id.btn_8);
        button9 = (Button) contentView.findViewById(R.id.btn_9);
        button0 = (Button) contentView.findViewById(R.id.btn_0);
        deleteLayout = (RelativeLayout) contentView.findViewById(R.id.btn_d);
        deleteIcon = (ImageView) contentView.findViewById(R.id.delete_img);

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
        // The delete area and the delete icon both report the current text without changing it; a
        // null listener makes them do nothing.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(targetView.getText().toString());
                }
            }
        });

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Passes the text as shown; the popup is not dismissed here.
                    confirmListener.onConfirm(targetView.getText().toString());
                }
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(targetView.getText().toString());
                }
            }
        });
    }

    private void appendDigit(Button button) {
        if (replaceMode) {
            // In replace mode the text becomes just the pressed digit: "4" followed by a press of
            // 7 gives "7".
            targetView.setText(button.getText().toString());
        } else {
            if (replaceMode) {
                maxLength = 6;
            } else {
                maxLength = 3;
            }

            // Append mode example: "12" plus 3 gives "123"; a fourth digit is ignored because a
            // length of 3 is not below 3.
            if (targetView.getText().length() < maxLength) {
                String textStr = targetView.getText().toString() + button.getText().toString();
                // Drops a leading zero once a second digit arrives: "0" plus 5 gives "5" rather
                // than "05".
                if (!TextUtils.isEmpty(textStr) && textStr.length() > 1 && textStr.startsWith("0")) {
                    textStr = textStr.substring(1, textStr.length());
                }
                targetView.setText(textStr);
            }
        }
    }

    public void setReplaceMode(boolean isReplace) {
        this.replaceMode = isReplace;
    }

    public interface NumberConfirmListener {
        void onConfirm(String value);
    }

    public interface NumberDeleteListener {
        void onDelete(String value);
    }
}
