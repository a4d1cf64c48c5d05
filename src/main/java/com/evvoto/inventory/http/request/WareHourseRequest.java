package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Asks for the store's warehouses (command 2007).
 */
public class WareHourseRequest implements Serializable {
    /**
     * The store whose warehouses are listed.
     */
    public Long deptId;
}
