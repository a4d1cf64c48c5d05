/*
 * Builds a message dialog in code: a title, a message and one row of three buttons, laid out with
 * PromptDialog's helpers. setTwoButtonMode shows either the left/right pair or the single button,
 * never both, and the constructor starts in two-button mode. Each button first dismisses the
 * dialog and then calls its callback. The pair calls dialogListener's onConfirm or onCancel, and
 * the single button calls dialogCallback, so a missing callback just closes the dialog.
 */
package com.norsalor.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalor.views.dialog.ConfirmDialogListener;

/**
 * Message dialog with either two buttons (left = confirm, right = cancel) or a single button.
 * The texts may be set after show(); a button closes the dialog and then calls back.
 */
public class ChoiceDialog extends Dialog {

    /** Callbacks of the two-button mode. */
    public interface OnButtonClickListener extends ConfirmDialogListener {
    }

    /** Callback of the single-button mode. */
    public interface DialogCallback {
        void onButtonClick(View view);
    }

    private TextView titleText;
    private TextView messageText;
    private TextView leftButton;
    private TextView rightButton;
    private TextView singleButton;
    /**
     * Only the left and right buttons use this field.
     */
    private ConfirmDialogListener dialogListener;
    /**
     * Only the single button uses this field.
     */
    private DialogCallback dialogCallback;

    public ChoiceDialog(Context context) {
        super(context);
        // Must run before setContentView, because the window feature cannot be changed once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels; it is the text padding and the buttons' vertical padding.
        int pad = PromptDialog.dp(context, 16);
        titleText = PromptDialog.addText(root, 18, pad);
        titleText.setTextColor(Color.BLACK);
        messageText = PromptDialog.addText(root, 15, pad);
        messageText.setTextColor(Color.DKGRAY);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = PromptDialog.addButton(buttons, "确定", pad);
        rightButton = PromptDialog.addButton(buttons, "取消", pad);
        // All three buttons share one row with weight 1, so the visible ones split its width
        // equally.
        singleButton = PromptDialog.addButton(buttons, "确定", pad);
        root.addView(buttons);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the callback runs.
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onConfirm(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onCancel(v);
                }
            }
        });
        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onButtonClick(v);
                }
            }
        });
        // The default mode is two buttons, so callers that want one button must call
        // setTwoButtonMode(false).
        setTwoButtonMode(true);
        // Fixed 280 dp width, with a height that wraps the content.
        setContentView(root, new ViewGroup.LayoutParams(PromptDialog.dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Removes the window's default background, so only the white root shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Overrides Dialog.setTitle, because the window title is disabled and the text has to go to
     * the custom view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        // A null or empty title hides the title row. The message row has no such rule and stays
        // visible even when empty.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    /**
     * The left button starts as 确定 and calls onConfirm.
     */
    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    /**
     * The right button starts as 取消 and calls onCancel.
     */
    public void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * Text of the single-button mode only.
     */
    public void setButtonText(String text) {
        singleButton.setText(text);
    }

    public void setTwoButtonMode(boolean twoButtons) {
        leftButton.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        singleButton.setVisibility(twoButtons ? View.GONE : View.VISIBLE);
    }

    public void setDialogListener(ConfirmDialogListener listener) {
        this.dialogListener = listener;
    }

    public void setDialogCallback(DialogCallback callback) {
        this.dialogCallback = callback;
    }
}
