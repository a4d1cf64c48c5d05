package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Asks for the storage positions of one warehouse (command 2008).
 */
public class ShelvesRequest implements Serializable {
    public Long deptId;
    /**
     * A warehouse id from the command 2007 answer.
     */
    public Long storehouseId;
}
