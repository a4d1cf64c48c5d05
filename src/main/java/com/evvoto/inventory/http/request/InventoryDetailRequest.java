package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Asks for the product lines of a created sheet (command 2011), by the sheet id and the filters
 * it was created with.
 */
public class InventoryDetailRequest implements Serializable {
    /**
     * A primitive, so 0 is sent when unset; the boxed filters may be null.
     */
    public long inventoryItemId;
    public Long brandId;
    public Long seriesId;
    public Long storehouseId;
    public String storehouseName;
    public String positionName;
    public String componentName;
    public String oemCode;
    public String supplierName;
    public int itemSize;
}
