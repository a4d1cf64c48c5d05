package com.evvoto.inventory.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sheets created by one request.
 */
public class CreateInventoryListBean implements Serializable {
    /**
     * Each entry is one created sheet, as in InventoryItemBean.
     */
    public List<InventoryItemBean> inventoryItemList;
}
