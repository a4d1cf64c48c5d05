/*
 * Car-list query: task id, user id, frameNo, status filter, and the limitStart and limitEnd paging
 * pair.
 */
package com.app.inventory.carlist.http;

import java.io.Serializable;

public class InventoryCarListRequest implements Serializable
{
    public long inventoryId;

    public long userId;

    public String frameNo;
    /**
     * 盘点状态
     */
    public Integer inventoryStatusType;

    public int limitStart;

    public int limitEnd;
}
