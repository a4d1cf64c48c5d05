/*
 * Shows a dialog built in code: a title line, a RadialPickerLayout for day, hour and minute, and
 * cancel and confirm buttons. newInstance stores the listener and start time on the fragment, and
 * onCreateDialog builds the views and keeps the picker in a field. Confirm, or any minute change
 * while closing on minute is enabled, runs deliver, which may vibrate, reads the picker and calls
 * the listener once before dismissing. Cancel dismisses without calling the listener.
 */
package com.ixberel.toolsmodule.timepicker;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixberel.toolsmodule.timepicker.view.RadialPickerLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dialog that picks a date and a time of day. The listener gets the picked moment as
 * "yyyy-MM-dd HH:mm" together with 上午/下午.
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Called once per confirmed pick, after the vibration and before the dialog is dismissed.
     */
    public interface OnTimeSetListener {
        /**
         * @param ampm 上午 or 下午
         * @param time the picked day and time, "yyyy-MM-dd HH:mm"
         */
        void onTimeSet(RadialPickerLayout view, String ampm, int hourOfDay, int minute, String time);
    }

    private OnTimeSetListener listener;
    private int initialHour;
    private int initialMinute;
    private boolean vibrate;
    /**
     * False unless setCloseOnSingleTapMinute is called, so by default only the confirm button
     * delivers.
     */
    private boolean closeOnMinute;
    /**
     * Set in onCreateDialog; deliver reads it, so nothing can be delivered before the dialog is
     * built.
     */
    private RadialPickerLayout picker;

    /**
     * @param is24HourMode hours are always shown 00-23
     * @param vibrate      whether a pick vibrates
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                              boolean is24HourMode, boolean vibrate) {
        // The hour and minute only preset the picker; the day always starts at the first day it
        // offers.
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.initialHour = hourOfDay;
        dialog.initialMinute = minute;
        dialog.vibrate = vibrate;
        return dialog;
    }

    /** Whether a pick vibrates. */
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** Whether changing the minute already confirms the pick. */
    public void setCloseOnSingleTapMinute(boolean closeOnMinute) {
        this.closeOnMinute = closeOnMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has no title bar of its own; the title TextView below takes that place.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getActivity());
        title.setText("选择日期和时间");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        // The picker is rebuilt each time the dialog is created, so its day list starts from the
        // day of creation.
        picker = new RadialPickerLayout(getActivity(), initialHour, initialMinute);
        root.addView(picker);
        picker.setOnMinuteChangeListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                // With closing on minute enabled, every scroll step of the minute wheel delivers
                // and dismisses, so the first change ends the dialog.
                if (closeOnMinute) {
                    deliver();
                }
            }
        });

        LinearLayout buttons = new LinearLayout(getActivity());
        TextView cancel = button("取消", pad);
        TextView confirm = button("确定", pad);
        // Zero width with weight 1 each gives cancel and confirm equal halves of the row whatever
        // their label lengths.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; the listener is not called.
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Builds one button as a clickable TextView with the shared size, color, centering and
     * padding.
     */
    private TextView button(String label, int pad) {
        TextView button = new TextView(getActivity());
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#2A82E4"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /**
     * Vibrates for 30 ms when enabled, then passes the picked hour, minute, morning or afternoon
     * label and the formatted moment to the listener. For a pick of 14:05 on the third offered day
     * the label is 下午, hour 14, minute 5, and the time string is that day's date followed by
     * "14:05".
     */
    private void deliver() {
        if (vibrate) {
            try {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            int hour = picker.getHours();
            // Formats the Calendar's Date with a fixed pattern and locale, so the string does not
            // depend on the device's locale.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(picker.getTime().getTime());
            // Hours 0 to 11 get 上午 and 12 to 23 get 下午; 0 is 上午 and 12 is 下午.
            listener.onTimeSet(picker, hour < 12 ? "上午" : "下午", hour, picker.getMinutes(), time);
        }
        // Dismisses even when no listener is set, so confirm always closes the dialog.
        dismiss();
    }
}
