package com.evvoto.inventory.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the committed (inventoried) sheets, with the total over all pages.
 */
public class InventoryListBean implements Serializable {
    /**
     * Count over all pages, not the size of hasInventoryList.
     */
    public int totalNum;
    public List<InventoryItemBean> hasInventoryList;
}
