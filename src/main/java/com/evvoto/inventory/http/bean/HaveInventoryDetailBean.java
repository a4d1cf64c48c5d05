/*
 * Serializable holder of a committed sheet's product lines and totalNum.
 */
package com.evvoto.inventory.http.bean;

import java.io.Serializable;
import java.util.List;

public class HaveInventoryDetailBean implements Serializable {
    public int totalNum;
    public List<HaveInventoryItemDetailBean> inventoryProductList;
}
