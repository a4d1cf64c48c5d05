package com.evvoto.inventory.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Product lines of one inventory sheet.
 */
public class InventoryDetailBean implements Serializable {
    /**
     * Each entry is one product line, as in InventoryDetailItemBean.
     */
    public List<InventoryDetailItemBean> inventoryItemList;
}
