package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Asks for the brands of the store's parts (command 2004).
 */
public class InventoryBrankRequest implements Serializable {
    /**
     * The store whose part brands are listed.
     */
    public Long deptId;
}
