/*
 * Task summary passed to headListener with each car-list page. It holds start and planned end
 * times, counts of waiting, finished, abnormal and inconsistent vehicles, and the inventory speed
 * with its display name.
 */
package com.app.inventory.carlist.http;

import java.io.Serializable;
import java.util.Date;

public class VehicleInventoryDetailHeadDTO implements Serializable
{
    /**
     * 任务开始时间
     */
    public Date taskBeginTime;

    /**
     * 任务计划完成时间
     */
    public Date planEndTime;

    /**
     * 等待数量
     */
    public int waitInventoryNum;

    /**
     * 完成数量
     */
    public int finishInventoryNum;

    /**
     * 异常数量
     */
    public int abnormalNum;

    /**
     * 不一致数量
     */
    public int unanimousNum;

    /**
     * 盘点速度
     */
    public int inventorySpeed;

    public String inventorySpeedName;
}
