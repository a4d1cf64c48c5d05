/*
 * Builds a confirm dialog in code: title and message text views above a row of 取消 and 确定 buttons.
 * Each button dismisses the dialog before calling the listener's onCancel or onConfirm. The
 * package-visible helpers dp, addText and addButton also lay out ChoiceDialog, so changing their
 * sizes, padding or colour changes both dialogs.
 */
package com.norsalor.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a message and the buttons 取消 / 确定. A button closes the dialog
 * and then calls the listener.
 */
public class PromptDialog extends Dialog {

    /** Same callbacks as {@link com.norsalor.views.dialog.ConfirmDialogListener}. */
    public interface ConfirmDialogListener extends com.norsalor.views.dialog.ConfirmDialogListener {
    }

    private TextView titleText;
    private TextView messageText;
    /**
     * Typed as the base listener, so both this nested interface and plain implementations of the
     * base interface can be set.
     */
    private com.norsalor.views.dialog.ConfirmDialogListener listener;

    public PromptDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot change after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        titleText = addText(root, 18, pad);
        titleText.setTextColor(Color.BLACK);
        messageText = addText(root, 15, pad);
        messageText.setTextColor(Color.DKGRAY);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // 取消 is added first, so it sits on the left and 确定 on the right.
        TextView cancel = addButton(buttons, "取消", pad);
        TextView confirm = addButton(buttons, "确定", pad);
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when onCancel runs.
                dismiss();
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
        // Fixed 280 dp width, with a height that wraps the content.
        setContentView(root, new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Transparent window background, so the white root is the only visible card.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitleText(String title) {
        titleText.setText(title);
        // A null or empty title hides the row; the message row is always shown.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    public void setListener(com.norsalor.views.dialog.ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels using the display density, and the cast truncates. For example, 16 dp
     * at density 2.0 gives 32 px.
     */
    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static TextView addText(LinearLayout parent, int sp, int pad) {
        TextView text = new TextView(parent.getContext());
        // Size in sp, so it follows the user's font scale.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        // No bottom padding, so stacked texts are spaced only by each one's top padding.
        text.setPadding(pad, pad, pad, 0);
        parent.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    static TextView addButton(LinearLayout parent, String label, int pad) {
        TextView button = new TextView(parent.getContext());
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#2A82E4"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad, 0, pad);
        // Width 0 with weight 1 splits the row equally among visible buttons; GONE buttons take no
        // share.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
