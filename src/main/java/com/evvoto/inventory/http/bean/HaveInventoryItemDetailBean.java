package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * One product line of a committed sheet: counted and stock numbers and where it is stored.
 */
public class HaveInventoryItemDetailBean implements Serializable {
    public String componentName;
    /**
     * inventoryNum is counted, stockTotalNum is in stock: for example, 8 counted against 10 in
     * stock.
     */
    public int inventoryNum;
    public int stockTotalNum;
    public String storehouseName;
    public String positionName;
    public String brandName;
    public String modelName;
    public String specification;
    public String unit;
    public String qualityLevel;
    public String oemCode;
    public String batchNo;
    public String supplierName;
}
