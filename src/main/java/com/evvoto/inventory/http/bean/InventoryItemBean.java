package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * One inventory sheet: a created (not yet committed) sheet stored in the inventory_list table, or
 * a committed sheet of the inventoried list.
 */
public class InventoryItemBean implements Serializable {
    /**
     * Fields are public and set directly; being Serializable, a sheet can go into an Intent or
     * Bundle.
     */
    public long inventoryItemId;
    public long inventorySheetId;
    public long storehouseId;
    public String storehouseName;
    public String positionName;
    public long brandId;
    public long seriesId;
    public String componentName;
    public String oemCode;
    public String supplierName;
    public int itemSize;
    /** stock total of the sheet's products */
    public int productTotalNum;
    /** count found so far */
    public int haveInventoryNum;
    public int profitAndLoss;
    public String createTime;
    public int inventoryStatus;
    /** 1 once the sheet was opened */
    public int click;
    /** committed sheets: counted total, stock total, number of product lines, time of commit */
    public int inventoryNum;
    public int stockNum;
    public int inventoryItemNum;
    public String lastInventoryTime;
}
