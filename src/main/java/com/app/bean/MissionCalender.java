/*
 * One calendar day's task strings and id, with the server time.
 */
package com.app.bean;

import java.io.Serializable;

/**
 * 日历任务 实体
 */
public class MissionCalender implements Serializable {
    public String calendarStr;
    public String rvisitStr;
    public String resercationStr;
    public  String time;//后台传回的时间
    public int calenderId;

    /**
     * Argument order differs from field order: calenderId comes before time.
     */
    public MissionCalender(String calendarStr, String rvisitStr, String resercationStr, int calenderId,String time) {
        this.calendarStr = calendarStr;
        this.rvisitStr = rvisitStr;
        this.resercationStr = resercationStr;
        this.calenderId = calenderId;
        this.time =time;
    }

    /**
     * Sets the strings to empty and the id to 0, but leaves time null.
     */
    public MissionCalender(){
        this.calendarStr  ="";
        this.rvisitStr ="";
        this.resercationStr ="";
        this.calenderId =0;
    };
}
