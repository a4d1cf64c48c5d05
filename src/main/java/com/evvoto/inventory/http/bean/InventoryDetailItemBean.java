package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * One product line of an inventory sheet: its stock count, how many were scanned so far and where
 * it is stored. Also stored locally in the inventory_detail table.
 */
public class InventoryDetailItemBean implements Serializable {
    /**
     * Fields are public and set directly; being Serializable, the bean can go into an Intent or
     * Bundle.
     */
    public long inventoryItemId;
    public String productNo;
    public String componentName;
    /**
     * Stock count the scanned count is measured against, for example 3 scanned of 5 in stock.
     */
    public int stockTotalNum;
    public long storehouseId;
    public String storehouseName;
    public String positionName;
    public long brandId;
    public String brandName;
    public long seriesId;
    public String seriesName;
    public String modelName;
    public String qualityLevel;
    public String oemCode;
    public String batchNo;
    public long supplierId;
    public String supplierName;
    public String specification;
    public String unit;
    /** unique code of the product, matched against scanned codes */
    public String qrcode;
    /** count found by scanning */
    public int scannernum;
    public int scannerComplete;
}
