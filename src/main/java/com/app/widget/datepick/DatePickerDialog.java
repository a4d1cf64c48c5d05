/*
 * Wraps a DatePicker in an AlertDialog built once in the constructor, so show may be called
 * repeatedly on the same instance. The confirm button reads the picker's values and passes them to
 * the listener.
 */
package com.app.widget.datepick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picking dialog with a title and confirm/cancel buttons; it opens on today and reports the
 * chosen date (month zero-based, as DatePicker gives it) to its listener on confirm.
 */
public class DatePickerDialog {

    public interface DateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    private final AlertDialog dialog;

    public DatePickerDialog(Context context, final DateSetListener listener, String title,
                            String confirmText, String cancelText) {
        final DatePicker picker = new DatePicker(context);
        Calendar today = Calendar.getInstance();
        // No change listener is needed, because values are read only when confirm is pressed.
        picker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), null);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Clearing focus commits a value still being typed into one of the
                        // picker's fields before it is read.
                        picker.clearFocus();
                        // A null listener is allowed; the dialog then just closes.
                        if (listener != null) {
                            listener.onDateSet(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
