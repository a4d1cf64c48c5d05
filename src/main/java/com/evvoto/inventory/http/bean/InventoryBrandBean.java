package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * A brand to filter an inventory sheet by; brandIndex is its sort letter, set on the client.
 */
public class InventoryBrandBean implements Serializable {
    public long brandId;
    public String brandName;
    /**
     * Not part of the server data; filled on the client for sorting.
     */
    public String brandIndex;
}
