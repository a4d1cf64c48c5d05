/*
 * Content of one list response: a page of entries plus the two counts that the fragment reports.
 */
package com.app.inventory.manage.http;

import java.io.Serializable;
import java.util.List;

public class InventoryManageBean implements Serializable {

    /**
     * 库存管理车辆总数
     */
    public int total;

    /**
     * 库存管理车辆 - 车辆信息列表
     */
    public List<InventoryManageVehicleBean> vehicleInventoryList;

    public int inventoryAllVehicleNum;
}
