/*
 * One inventory task row: its id, start and planned end times, progress as a number and as text,
 * title and vehicle count.
 */
package com.app.inventory.manage.http;

import java.io.Serializable;
import java.util.Date;

public class InventoryManageVehicleBean implements Serializable {

    public long inventoryId;

    /**
     * 任务时间
     */
    public Date taskBeginTime;

    /**
     * 计划结束时间
     */
    public Date planEndTime;

    public int inventorySpeed;

    public String inventorySpeedStr;

    /**
     * 任务标题
     */
    public String inventoryTitle;

    /**
     * 车辆数量
     */
    public int inventoryVehicleNum;
}
