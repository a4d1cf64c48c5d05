/*
 * Lays out three NumberPickers side by side: a day wheel whose labels are built from the
 * construction moment, and hour and minute wheels with two-digit labels. getTime combines the
 * picked day offset with the picked hour and minute into a Calendar.
 */
package com.ixberel.toolsmodule.timepicker.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picker of one moment: a day (today and the following DAYS - 1 days), the hour (00-23) and the
 * minute.
 */
public class RadialPickerLayout extends LinearLayout {

    /**
     * Day wheel values run 0 to 89, each the number of days after the first day.
     */
    private static final int DAYS = 90;
    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar counts Sunday as 1 and Saturday as 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Taken when the layout is built, so the first day is the day of construction, not of the
     * pick.
     */
    private final Calendar firstDay = Calendar.getInstance();
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public RadialPickerLayout(Context context, int hourOfDay, int minute) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        String[] days = new String[DAYS];
        // A copy is advanced for the labels so firstDay itself stays at day 0.
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            days[i] = (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日 "
                    + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Weight 2 against 1 and 1 makes the day wheel half the row and the hour and minute wheels
        // a quarter each.
        dayPicker = addPicker(0, DAYS - 1, days, 2);
        hourPicker = addPicker(0, 23, twoDigits(24), 1);
        minutePicker = addPicker(0, 59, twoDigits(60), 1);
        hourPicker.setValue(hourOfDay);
        minutePicker.setValue(minute);
    }

    private NumberPicker addPicker(int min, int max, String[] labels, float weight) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        // Blocks focus on the picker's inner text field, so tapping a wheel does not open the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return picker;
    }

    /**
     * Labels for 0 to count - 1, zero-padded below 10: 7 becomes "07" and 12 stays "12".
     */
    private static String[] twoDigits(int count) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return labels;
    }

    public int getHours() {
        return hourPicker.getValue();
    }

    public int getMinutes() {
        return minutePicker.getValue();
    }

    /** The picked day at the picked hour and minute. */
    public Calendar getTime() {
        // Adds the day offset to a copy of firstDay, so month and year rollovers come from
        // Calendar; day value 3 at 09:30 gives firstDay plus three days at 09:30:00.000.
        Calendar time = (Calendar) firstDay.clone();
        time.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        time.set(Calendar.HOUR_OF_DAY, getHours());
        time.set(Calendar.MINUTE, getMinutes());
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /**
     * NumberPicker keeps one listener, so a second call replaces the first.
     */
    public void setOnMinuteChangeListener(NumberPicker.OnValueChangeListener listener) {
        minutePicker.setOnValueChangedListener(listener);
    }
}
