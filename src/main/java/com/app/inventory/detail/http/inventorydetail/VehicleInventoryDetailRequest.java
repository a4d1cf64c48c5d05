/*
 * Body of the detail call, naming the detail record and the requesting user.
 */
package com.app.inventory.detail.http.inventorydetail;

import java.io.Serializable;

/**
 * 车辆盘点明细请求体
 */
public class VehicleInventoryDetailRequest implements Serializable {
    public Long inventoryDetailId;
    public Long userId;
}
