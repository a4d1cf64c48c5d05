/*
 * Request body for finishing an inventory task, carrying the task id and the user id.
 */
package com.app.inventory.carlist.http;

import java.io.Serializable;

/**
 * 盘点完成Bean
 */
public class InventoryCarListCompletedRequest implements Serializable
{
    public long inventoryId;

    public long userId;
}
