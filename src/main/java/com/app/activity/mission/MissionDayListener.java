/*
 * Receives the date text picked when a calendar day is tapped.
 */
package com.app.activity.mission;

public interface MissionDayListener {
    public void onDaySelected(String text);
}
