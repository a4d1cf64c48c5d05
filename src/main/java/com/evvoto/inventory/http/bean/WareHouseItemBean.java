package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * A warehouse of the store.
 */
public class WareHouseItemBean implements Serializable {
    /**
     * storehouseId is the value ShelvesRequest and CreateInventoryRequest send.
     */
    public long storehouseId;
    public String storehouseName;
}
