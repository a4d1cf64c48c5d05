/*
 * Receives the tapped calendar day's text so that day's tasks can be reloaded.
 */
package com.app.activity.mission;

public interface MissionTimeListener {
   public void onTimeSelected(String text);
}
