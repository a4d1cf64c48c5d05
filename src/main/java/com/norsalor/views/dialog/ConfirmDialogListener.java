package com.norsalor.views.dialog;

import android.view.View;

/**
 * Button callbacks of the two-button confirm dialogs (PromptDialog, ChoiceDialog).
 */
public interface ConfirmDialogListener {
    /**
     * PromptDialog and ChoiceDialog call these after dismissing; view is the tapped button.
     */
    void onConfirm(View view);

    void onCancel(View view);
}
