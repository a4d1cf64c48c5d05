package com.app.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.app.widget.CustomDialog;
import com.ucs.R;

/**
 * CustomDialog.Builder that also takes a styled (CharSequence) message and a message style:
 * style 1 centres the message, any other style aligns it left.
 */
public class CustomDialogBuilder extends CustomDialog.Builder {

    /**
     * Defaults to 0, so the message is left-aligned unless setStyle(1) is called.
     */
    private int style;

    public CustomDialogBuilder(Context context) {
        super(context);
    }

    public CustomDialogBuilder setMessage(CharSequence message) {
        setMessageText(message);
        return this;
    }

    public CustomDialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    @Override
    public CustomDialog create() {
        CustomDialog dialog = super.create();
        // Looked up after create() so the dialog's layout exists; without an R.id.message view the
        // gravity is left unchanged.
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        if (messageView != null) {
            messageView.setGravity(style == 1 ? Gravity.CENTER : Gravity.LEFT);
        }
        return dialog;
    }
}
