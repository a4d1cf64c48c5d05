/*
 * Turns system minute ticks into a listener callback that gets a date string and a time string,
 * both formatted from the same Date. When no listener is set, or the broadcast is not
 * ACTION_TIME_TICK, nothing happens.
 */
package com.norsalor.homepage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeReceiver extends BroadcastReceiver {

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private TimeListener listener;
    private Date lastDate;

    public interface TimeListener {
        void onTimeChanged(String date, String time);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(null!=listener) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                try {
                    // One Date feeds both formats, so the date and time strings cannot straddle a
                    // minute or day boundary.
                    lastDate = new Date(System.currentTimeMillis());
                    listener.onTimeChanged(dateFormat.format(lastDate),timeFormat.format(lastDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
