/*
 * Lets the user pick a day, hour and minute on three NumberPicker wheels and reports the
 * combination as a Date. setup fills the shared days list and the startHour/endHour bounds, and
 * setSelectedDate stores the value to preselect. Both may be called before or after the view
 * exists, because they only push into the wheels when dayWheel is non-null. onCreateView builds
 * the layout in code, creates the wheels and calls bindWheels, which turns days and the hour
 * bounds into wheel ranges and restores selectedDate. On confirm, getWheelDate combines the three
 * wheel values, and onDestroyView drops the wheels so that later calls only store state.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.impl.ResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time picker shown as a fragment: three wheels (day, hour, minute). The days run from the
 * start date given to setup() for the given number of days, the hours cover the given "HH:mm-HH:mm"
 * range. "确定" hands the chosen Date to the ResultCallback (the caller closes the widget), "取消"
 * closes it.
 */
public class DateWheelWidget extends DialogFragment {

    /**
     * Used to build the views only when getActivity() returns null; the no-argument constructor
     * leaves it null.
     */
    private final Context context;
    /**
     * Midnight of each selectable day, in order; index i of the day wheel maps to element i. setup
     * always leaves at least one entry.
     */
    private final List<Date> days = new ArrayList<Date>();
    /**
     * Pattern used to parse the startTime passed to setup; a later setup call with a null format
     * keeps the last one.
     */
    private String format = "yyyy-MM-dd EEEE HH:mm";
    /**
     * Inclusive hour bounds of the hour wheel, reset to the whole day (0..23) on each setup call
     * before the range is parsed.
     */
    private int startHour = 0;
    private int endHour = 23;
    /**
     * Value to preselect when the wheels are bound, and the last confirmed value once the user has
     * confirmed.
     */
    private Date selectedDate;
    private ResultCallback resultCallback;

    /**
     * Null while no view exists; the null check on dayWheel is what tells setup and
     * setSelectedDate whether to rebind.
     */
    private NumberPicker dayWheel;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;

    public DateWheelWidget() {
        this(null, null);
    }

    /**
     * Starts with seven days beginning today, the full 0..23 hour range and the default format.
     */
    public DateWheelWidget(Context context, String tag) {
        this.context = context;
        setup(null, null, 7, format);
    }

    /**
     * @param startTime first selectable day, formatted with {@code format}; null means today
     * @param timeRange selectable hours as "HH:mm-HH:mm", e.g. "08:00-20:00"; null means all day
     * @param dayCount  number of selectable days
     * @param format    the format of {@code startTime}
     */
    public void setup(String startTime, String timeRange, int dayCount, String format) {
        if (format != null) {
            this.format = format;
        }
        // Starts from the current time; if parsing fails the stack trace is printed and today is
        // kept as the first day.
        Calendar start = Calendar.getInstance();
        if (startTime != null) {
            try {
                start.setTime(new SimpleDateFormat(this.format, Locale.CHINA).parse(startTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Truncating to midnight makes every days entry an exact day start, which bindWheels
        // relies on when it looks a selected date up with indexOf.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        days.clear();
        // Zero or a negative dayCount still yields one day, so the day wheel never has an empty
        // range.
        for (int i = 0; i < Math.max(1, dayCount); i++) {
            days.add(start.getTime());
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        startHour = 0;
        endHour = 23;
        // Only the hour part of each side is used and the minutes are ignored, so "08:30-20:45"
        // gives 8..20. If a number fails to parse, values already set stay: a bad end keeps the
        // parsed start with an end of 23.
        if (timeRange != null && timeRange.contains("-")) {
            String[] range = timeRange.split("-");
            try {
                startHour = Integer.parseInt(range[0].split(":")[0].trim());
                endHour = Integer.parseInt(range[1].split(":")[0].trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (dayWheel != null) {
            bindWheels();
        }
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
        if (dayWheel != null) {
            bindWheels();
        }
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the constructor's context when the fragment is not attached to an
        // activity.
        Context ctx = getActivity() != null ? getActivity() : context;
        int padding = dp(ctx, 12);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Makes the root consume touches that land on its blank areas.
        root.setClickable(true);

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(padding, 0, padding, 0);
        Button cancel = new Button(ctx);
        cancel.setText("取消");
        TextView space = new TextView(ctx);
        Button confirm = new Button(ctx);
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero-width view with weight 1 takes the remaining width, pushing cancel to the left
        // edge and confirm to the right.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(ctx);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        dayWheel = new NumberPicker(ctx);
        hourWheel = new NumberPicker(ctx);
        minuteWheel = new NumberPicker(ctx);
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        for (NumberPicker wheel : new NumberPicker[]{dayWheel, hourWheel, minuteWheel}) {
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        // Weights 2:1:1 give the day wheel, whose labels are the longest, half the row.
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        // Must run after the wheels exist; it also restores a selectedDate that was set before the
        // view was created.
        bindWheels();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed value is stored so that a later bindWheels call, after setup or
                // when the view is rebuilt, preselects it.
                selectedDate = getWheelDate();
                if (resultCallback != null) {
                    resultCallback.onResult(selectedDate);
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the wheels makes setup and setSelectedDate only store values until onCreateView
        // creates new wheels.
        dayWheel = null;
        hourWheel = null;
        minuteWheel = null;
    }

    /**
     * Requires the three wheels to exist. Sets the day wheel to indexes 0..days.size()-1, labelled
     * by month, day and weekday. Sets the hour wheel to startHour..endHour and the minute wheel to
     * 0..59, then moves the wheels to selectedDate when one is set.
     */
    private void bindWheels() {
        String[] dayNames = new String[days.size()];
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd EEEE", Locale.CHINA);
        for (int i = 0; i < days.size(); i++) {
            dayNames[i] = dayFormat.format(days.get(i));
        }
        // Old labels are cleared before the range changes, so a shorter label array from an
        // earlier setup is never paired with a larger range.
        dayWheel.setDisplayedValues(null);
        dayWheel.setMinValue(0);
        dayWheel.setMaxValue(days.size() - 1);
        dayWheel.setDisplayedValues(dayNames);
        hourWheel.setMinValue(startHour);
        // A range whose end is before its start collapses to a single hour: "20:00-08:00" gives
        // 20..20.
        hourWheel.setMaxValue(Math.max(startHour, endHour));
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);

        if (selectedDate != null) {
            Calendar selected = Calendar.getInstance();
            selected.setTime(selectedDate);
            int hour = selected.get(Calendar.HOUR_OF_DAY);
            int minute = selected.get(Calendar.MINUTE);
            selected.set(Calendar.HOUR_OF_DAY, 0);
            selected.set(Calendar.MINUTE, 0);
            selected.set(Calendar.SECOND, 0);
            selected.set(Calendar.MILLISECOND, 0);
            // The lookup matches only because both sides are midnight Dates. A selected day
            // outside the list gives -1, and the wheel then falls back to the first day.
            int dayIndex = days.indexOf(selected.getTime());
            dayWheel.setValue(Math.max(0, dayIndex));
            // Clamps the hour into the wheel's range: 21:30 with an 8..20 range selects hour 20
            // and minute 30.
            hourWheel.setValue(Math.min(Math.max(hour, hourWheel.getMinValue()), hourWheel.getMaxValue()));
            minuteWheel.setValue(minute);
        }
    }

    /**
     * Seconds and milliseconds come out zero because each days entry is a midnight.
     */
    private Date getWheelDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(days.get(dayWheel.getValue()));
        calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
        calendar.set(Calendar.MINUTE, minuteWheel.getValue());
        return calendar.getTime();
    }

    /**
     * Converts density-independent pixels to pixels, truncating; 12dp at density 2 gives 24.
     */
    private static int dp(Context ctx, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                ctx.getResources().getDisplayMetrics());
    }
}
