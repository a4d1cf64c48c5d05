/*
 * Response of the detail call, whose re holds the parsed VehicleInventoryDetailBean.
 */
package com.app.inventory.detail.http.inventorydetail;

import com.app.bean.resolver.BaseResolver;

/**
 * 车辆盘点明细返回接收类
 */
public class VehicleInventoryDetailResolver extends BaseResolver{
    public VehicleInventoryDetailBean re;
}
