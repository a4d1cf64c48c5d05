/*
 * One vehicle row in an inventory task. It holds the vehicle's frame number, colour and model, the
 * inventory type, status and result codes, and any rejection code and reason.
 */
package com.app.inventory.carlist.http;

import java.io.Serializable;

public class VehicleInventoryDetailForAppDTO implements Serializable
{
    public Long inventoryDetailId;

    public String frameNo;

    public String colorName;

    public String modelName;

    public long modelId;

    /**
     * 盘点类型
     */
    public int inventoryType;

    /**
     * 盘点状态
     */
    public int inventoryStatus;

    /**
     * 盘点状态 内容
     */
    public String inventoryStatusName;

    /**
     * 盘点结果
     */
    public int inventoryResult;

    /**
     * 驳回状态
     */
    public Integer rejectType;

    /**
     * 驳回原因
     */
    public String rejectResult;
}
