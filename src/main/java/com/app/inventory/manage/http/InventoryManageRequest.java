/*
 * Request body for one list page: paging bounds, inventory category and user id.
 */
package com.app.inventory.manage.http;

import java.io.Serializable;

/**
 * 请求库存管理列表 - 请求体
 */

public class InventoryManageRequest implements Serializable {

    /**
     * 起始值
     */
    public int limitStart;

    /**
     * 结束值
     */
    public int limitEnd;

    public int inventoryStatusType;

    public long userId;
}
