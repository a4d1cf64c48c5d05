/*
 * Wraps the platform DatePickerDialog so that it opens on the current date, with the caller's
 * title and button texts. It reports the picked date through its own listener only when the
 * positive button is pressed.
 */
package com.norsalor.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog that opens on today; the listener gets the month zero-based.
 */
public class DateChooseDialog extends DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }

    /**
     * Adds nothing to OnDateSetListener; either type can be passed in.
     */
    public interface DateSetListener extends OnDateSetListener {
    }

    public DateChooseDialog(Context context, final OnDateSetListener listener, String title, String confirmText,
                            String cancelText) {
        // Passing null as the platform callback means the date arrives only through the positive
        // button below.
        super(context, null, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        setTitle(title);
        setButton(BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker picker = getDatePicker();
                // Clearing focus commits a value still being typed in a picker field before it is
                // read.
                picker.clearFocus();
                if (listener != null) {
                    listener.onDateSet(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        // A null listener makes the negative button only close the dialog.
        setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
    }
}
