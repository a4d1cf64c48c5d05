/*
 * Car-list reply payload: the task's head counts plus one page of vehicle rows.
 */
package com.app.inventory.carlist.http;

import java.io.Serializable;

public class InventoryCarListRe implements Serializable
{
    public VehicleInventoryDetailHeadDTO inventoryHead;

    public VehicleInventoryDetailDTO inventoryDetail;
}
