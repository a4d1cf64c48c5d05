/*
 * Serializable data holder for one row of the subscribe list response. It carries the customer and
 * staff names, the appointment time and number, the status as a number and as text, car counts
 * with their isShow flags, and two ids.
 */
package com.norsalor.subscribemanage.subscribelist.bean;

import java.io.Serializable;

public class SubscribeBean implements Serializable {
    public Long did;
    public String customerName;
    public String customerTel;
    public String receptionName;
    public String channelManagerName;
    public String appointmentTime;
    public String appointmentNo;
    public Integer appointmentStatus;
    public String appointmentStatusStr;
    public Integer appointmentCarNum;
    public Integer buyCarNum;
    public String applyDept;
    public Long id;
    public Integer isShowAppointmentCarNum;
    public Integer isShowBuyCarNum;
}
